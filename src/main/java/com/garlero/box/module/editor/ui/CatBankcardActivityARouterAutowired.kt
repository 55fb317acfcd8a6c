/*
 * Copies two intent extras into a CatBankcardActivity: "editor_bankcard_cat" into json and
 * "editor_recycler_hide" into recyclerHide.
 */
package com.garlero.box.module.editor.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CatBankcardActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * ref must be a CatBankcardActivity, or the cast throws.
     */
    override fun inject(ref: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (ref as CatBankcardActivity).let { activity ->
            val obj = activity.intent.extras
            if (null == obj) {
                activity.json = activity.json
        } else {
            // The field's current value is the default, so missing extras or a missing key leave
            // it unchanged.
            activity.json = obj.getString("editor_bankcard_cat", activity.json)
    }
            val obj1 = activity.intent.extras
            if (null == obj1) {
                activity.recyclerHide = activity.recyclerHide
        } else {
            activity.recyclerHide = obj1.getString("editor_recycler_hide", activity.recyclerHide)
    }
}
    }
}
