/*
 * At process start, hands the application to AppContext and creates the shared preferences helper
 * on the Constants.SPNAME file, before any activity can use it.
 */
package com.ty.tyclient.base

import android.app.Application
import com.ty.tyclient.common.Constants
import com.zenrofen.lib_common.utils.AppContext

class BaseApplication : Application() {

    companion object {
        // 键值存储，onCreate中创建
        lateinit var sharedPreferencesHelper: SharedPreferencesHelper
    }

    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
        sharedPreferencesHelper = SharedPreferencesHelper(this, Constants.SPNAME)
    }
}
