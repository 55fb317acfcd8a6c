/*
 * Pairs a title with its list of ProblemBean entries.
 */
package com.garlero.box.common.bean

data class HelpProblemBean(
    val title: String,
    val dataList: List<ProblemBean>
)
