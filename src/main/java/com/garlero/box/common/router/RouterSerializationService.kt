/*
 * Lets ARouter turn objects into JSON and back. The two class-based calls delegate to
 * JsonParseProxy, while parseObject builds a fresh Gson on each call so that a full generic Type
 * can be parsed.
 */
package com.garlero.box.common.router

import android.content.Context

import com.alibaba.android.arouter.facade.service.SerializationService
import com.jalnovo.base.pack.json.JsonParseProxy
import com.google.gson.Gson

import java.lang.reflect.Type

class RouterSerializationService : SerializationService {

    override fun init(context: Context) {

    }

    override fun <T : Any?> json2Object(input: String, clazz: Class<T>) = JsonParseProxy.toObject(input, clazz)

    override fun object2Json(instance: Any) = JsonParseProxy.toJsonString(instance)

    override fun <T : Any?> parseObject(input: String, clazz: Type): T {
        return Gson().fromJson(input, clazz)
    }
}
