/*
 * Callbacks that switch a screen between its idle and search-result states.
 */
package com.garlero.box.module.home.ui.activity

interface ISearchState {

    /**
     * 恢复状态
     */
    fun onIdleSate()

    /**
     * 搜索结果
     */
    fun onSearchResultState()
}
