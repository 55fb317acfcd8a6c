/*
 * Shows one help problem whose title and detail come from a ProblemBean parsed out of the json
 * field, which the ARouter injector fills from the intent extras.
 */
package com.garlero.box.module.settings.ui

import com.jalnovo.base.base.BaseActivity
import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.common.bean.ProblemBean
import com.garlero.box.module.settings.R
import kotlinx.android.synthetic.main.activity_help_detail.*

class HelpDetailActivity(private val layoutId: Int = R.layout.activity_help_detail) : BaseActivity() {

    override fun getLayoutId() = layoutId

    @JvmField
    var json: String? = null

    override fun initContentView() {
        setContentView(getLayoutId())
        // Copied to a local so the null check smart-casts it; when json is null, the text views
        // keep whatever the layout sets.
        val json = this.json
        if (json != null) {
            val problemBean = JsonParseProxy.toObject(json, ProblemBean::class.java)
            tv_title.text = problemBean.title
            tv_detail.text = problemBean.detail
        }
    }

    override fun initClick() {
        super.initClick()
        titlebar_view.setOnClickForIconLeft {
            finish()
        }
    }


}
