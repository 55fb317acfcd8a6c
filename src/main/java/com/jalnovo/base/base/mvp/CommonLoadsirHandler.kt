/*
 * Maps a nullable result to a view state: null shows the error view with an empty message, and a
 * non-null value shows success before the block runs.
 */
package com.jalnovo.base.base.mvp

/**
 * @dataList列表数据
 * @successBlockloadsir成功回调（不为空）
 */
fun <T> handleLoadsir(view: BaseView?, dataList: List<T>?,
                          successBlock: (List<T>)->Unit) {
    // The list overload also shows the empty view for an empty list, and the block is not called.
    when {
        //错误视图
        dataList == null -> view?.showError("")
        //空数据视图
        dataList.isEmpty() -> view?.showEmpty()
        //成功视图
        else -> {
            view?.showSuccess()
            successBlock.invoke(dataList)
        }
    }
}

fun <T> handleLoadsir(view: BaseView?, data: T?,
                          successBlock: (T)->Unit) {
    when {
        //错误视图
        data == null -> view?.showError("")
        //成功视图
        else -> {
            view?.showSuccess()
            successBlock.invoke(data)
        }
    }
}
