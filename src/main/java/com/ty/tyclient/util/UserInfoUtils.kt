/*
 * Reads the JSON stored under the "login" preference key, parses it with Gson as a LoginBean and
 * returns its body cast to LoginBodyBean.
 */
package com.ty.tyclient.util

import com.google.gson.Gson
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.bean.LoginBean

//用户信息工具类
object UserInfoUtils {

    fun getUserInfo(): LoginBean.LoginBodyBean =
        Gson().fromJson(BaseApplication.sharedPreferencesHelper.getSharedPreference("login", "") as String,
                LoginBean::class.java).body as LoginBean.LoginBodyBean

}
