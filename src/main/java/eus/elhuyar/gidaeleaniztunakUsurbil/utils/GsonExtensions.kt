/*
 * JSON decoding helpers whose reified type lets Gson see the full generic type, such as
 * List<Language>, instead of an erased class.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Builds a new Gson on every call.
 */
inline fun <reified T> fromJson(json: String):T{
    val gson = Gson()
    val type = object : TypeToken<T>() {}.type
    return gson.fromJson(json, type)
}

/**
 * Variant on a Gson the caller supplies; a null json string yields null.
 */
inline fun <reified T> Gson.fromJson(json: String?): T? {
    return fromJson(json, object : TypeToken<T>() {}.type)
}
