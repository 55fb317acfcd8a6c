/*
 * Implements ParameterizedType directly so Gson can be handed a generic type whose arguments are
 * chosen at runtime. The owner type is always null.
 */
package com.jalnovo.base.pack.json

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 泛型类型：raw<args...>，供Gson解析如 Response<Data> 这样的嵌套泛型
 */
class GsonTypeTokenObjectUtils(private val raw: Class<*>, private val args: Array<Type>) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> = args

    override fun getRawType(): Type = raw

    override fun getOwnerType(): Type? = null
}
