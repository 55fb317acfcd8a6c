/*
 * Demo model whose request never invokes the callback, so the view state never changes.
 */
package com.jalnovo.base.base.mvp.demo

import com.jalnovo.base.base.mvp.callback.IModelCallback

class DemoModel : DemoContract.Model {

    override fun requestData(callback: IModelCallback<List<String>>) {
    }
}
