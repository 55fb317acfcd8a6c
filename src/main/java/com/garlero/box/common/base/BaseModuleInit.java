/*
 * Module initializer whose early hook starts ARouter with the application; the late hook does no
 * work.
 */
package com.garlero.box.common.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

public class BaseModuleInit implements IModuleInit {
    @Override
    public boolean onInitAhead(Application application) {
        ARouter.init(application);
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        return false;
    }
}
