// Stand-in for ARouter's IProvider (arouter-api needs the old support library and a dex scan):
// a service that routes can hand out.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
