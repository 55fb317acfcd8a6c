package com.jalnovo.base.base.mvp

/**
 * MVP 的 Model 层标记接口
 */
interface BaseModel
