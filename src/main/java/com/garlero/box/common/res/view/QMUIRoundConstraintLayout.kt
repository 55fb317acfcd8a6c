package com.garlero.box.common.res.view

/** The same round-cornered layout as com.jalnovo.view's. */
typealias QMUIRoundConstraintLayout = com.jalnovo.view.QMUIRoundConstraintLayout
