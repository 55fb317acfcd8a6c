/*
 * Copies the intent extra "extends_extends_list_launch" into LaunchListActivity.json when the
 * activity is injected.
 */
package com.garlero.box.module.exten.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LaunchListActivity$$ARouter$$Autowired`: ISyringe {

	private var serializationService: SerializationService? = null

	override fun inject(target: Any) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as LaunchListActivity
		// If the extras are missing, or the key is absent, json keeps the value it already had.
		substitute.json = substitute.intent.extras?.getString("extends_extends_list_launch", substitute.json) ?: substitute.json
	}

}
