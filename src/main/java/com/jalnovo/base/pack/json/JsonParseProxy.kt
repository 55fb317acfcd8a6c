/*
 * Passes every IJsonParse call unchanged to GsonFacade, so callers depend on this object rather
 * than on Gson directly.
 */
package com.jalnovo.base.pack.json

/**
 * Json解析任务代理类
 */
object JsonParseProxy : IJsonParse {

    /**
     * json解析核心的门面对象
     */
    private val parse: GsonFacade by lazy { GsonFacade }

    /**
     * Whatever GsonFacade returns is passed straight through. Nothing is caught here, so Gson
     * parse exceptions reach the caller.
     */
    override fun <T> toObject(json: String, cls: Class<T>): T {
        return parse.toObject(json, cls)
    }

    override fun <T, E> toObjectT(json: String, cls: Class<T>, clsChild: Class<E>): T {
        return parse.toObjectT(json, cls, clsChild)
    }

    override fun toJsonString(any: Any): String {
        return parse.toJsonString(any)
    }

    override fun <T> toList(json: String, cls: Class<T>): MutableList<T> {
        return parse.toList(json, cls)
    }

    override fun <T> toListMaps(json: String): MutableList<MutableMap<String, T>> {
        return parse.toListMaps(json)
    }

    override fun <T> toMaps(json: String): MutableMap<String, T> {
        return parse.toMaps(json)
    }
}
