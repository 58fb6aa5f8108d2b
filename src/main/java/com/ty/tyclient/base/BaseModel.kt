/*
 * Base data layer for models: on construction it builds an HttpHelper from NetConfigWrapper
 * settings and a Gson instance. Subclasses then use the createBody overloads to turn beans, id
 * lists, maps or files into OkHttp request parts.
 */
package com.ty.tyclient.base

import com.google.gson.Gson
import com.zenrofen.lib_common.data.network.HttpHelper

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * @description ： 基础数据层
 */
open class BaseModel {
    protected lateinit var mHttpHelper: HttpHelper
    protected var mGson:Gson

    /**
     * createHttp runs first, then Gson is set, so both are ready before any subclass body calls
     * createBody.
     */
    init {
        createHttp()
        mGson = Gson()

    }

    protected fun createHttp() {
        mHttpHelper = HttpHelper
            .Builder(NetConfigWrapper.create())
            .build()
    }

    /**
     * 创建请求体
     *
     * @param bean 请求参数
     */
    protected fun createBody(bean: Any?): RequestBody {
        // Gson serializes the bean as JSON; a null bean gives the body "null".
        return mGson.toJson(bean).toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull())
    }

    protected fun createBody(idList: MutableList<Int>): RequestBody {
        // An id list of 1, 2 and 3 becomes the JSON array [1,2,3].
        return mGson.toJson(idList).toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull())
    }
    /**
     * 创建请求体
     *
     * @param map 请求参数
     */
    protected fun createBody(map: Map<String, Any?>): RequestBody {
        // Maps go through JSONObject instead of Gson, so their values follow JSONObject's
        // conversion rules.
        val jsonObject = JSONObject(map)
        return jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull())
    }
    /**
     * 创建文件上传的表单部分
     *
     */
    protected  fun createBody(file: File?):MultipartBody.Part{
        // The file must not be null. It is sent under form field "file_key_1", with its own name
        // as filename and an octet-stream type.
        return MultipartBody.Part.createFormData("file_key_1", file!!.name,
            file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
    }
}
