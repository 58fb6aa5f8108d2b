package com.zenrofen.lib_common.utils

import com.google.gson.Gson

object GsonUtil {
    private val gson = Gson()

    /**
     * Null for an empty text; malformed JSON throws JsonSyntaxException.
     */
    @JvmStatic
    fun <T> GsonToBean(json: String, cls: Class<T>): T? = gson.fromJson(json, cls)
}
