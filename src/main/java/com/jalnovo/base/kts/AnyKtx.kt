/*
 * Converts any object to a string map by serializing it to JSON and parsing that JSON back.
 */
package com.jalnovo.base.kts

import com.jalnovo.base.pack.json.JsonParseProxy

fun Any.toMap() : Map<String, String?>{

    val json = JsonParseProxy.toJsonString(this)
    return JsonParseProxy.toMaps<String?>(json)
}
