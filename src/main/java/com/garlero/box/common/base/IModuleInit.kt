/*
 * Declares the two init hooks a module implements; each gets the Application and returns a
 * Boolean.
 */
package com.garlero.box.common.base

import android.app.Application

/**
 * #### 初始化接口定义
 *
 */
interface IModuleInit {
    fun onInitAhead(application: Application): Boolean
    fun onInitLow(application: Application): Boolean
}
