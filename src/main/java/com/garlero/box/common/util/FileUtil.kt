package com.garlero.box.common.util

/** The same file helpers as the base module's. */
typealias FileUtil = com.jalnovo.base.util.FileUtil
