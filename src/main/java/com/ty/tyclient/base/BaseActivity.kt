package com.ty.tyclient.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity

import butterknife.ButterKnife
import butterknife.Unbinder

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.ty.tyclient.R
import com.ty.tyclient.bean.LoginBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity: AppCompatActivity() {
    protected var mUnBinder: Unbinder? = null
    protected var mContext: Activity? = null
    // 获取屏幕是否关闭状态
    val isScreenOff: Boolean
        get() {
            val pm = mContext?.getSystemService(Context.POWER_SERVICE) as PowerManager
            return !pm.isScreenOn
        }
    private var currentName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //全局沉浸式
        setStatusBarLightMode(this, true)
        currentName = javaClass.simpleName
        setContentView()     //判断setContentView设置的布局文件
        EventBus.getDefault().register(this)
        mUnBinder = ButterKnife.bind(this)
        mContext = this
        onViewCreated()
        initData(savedInstanceState)
    }

    open fun setContentView() {
        setContentView(getLayout())
    }

    protected abstract fun getLayout(): Int

    protected open fun onViewCreated() {}

    protected abstract fun initData(savedInstanceState: Bundle?)

    protected fun onPreDestroy() {
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mUnBinder != null) {
            mUnBinder!!.unbind()
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            onPreDestroy()
        }
    }

    /**
     * 默认传递消息接受
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginBean) {
    }

    /**
     * 按id查找控件
     *
     * @param resId 控件id
     * @param <T> 类型
     * </T> */
    protected fun <T : View> `$`(@IdRes resId: Int): T {
        return super.findViewById<View>(resId) as T
    }

    /**
     * 短时间显示Toast
     *
     * @param msg 信息
     */
    fun showToast(msg: String) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 可选时间显示Toast
     *
     * @param msg     信息
     * @param isLong  长显示
     */
    fun showToast(msg: String, isLong: Boolean) {
        if (isLong) {
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 使用应用上下文显示Toast
     *
     * @param msg     信息
     */
    fun showApplicationToast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 带参数带跳转的，可以多次跳转
     *
     * @param targetActivity 目标类
     * @param bundle 参数
     */
    fun toActivity(targetActivity: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this, targetActivity)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        toActivity(intent)
    }

    /**
     * 带请求码跳转
     */
    fun toActivityForResult(targetActivity: Class<*>, bundle: Bundle? = null, requestCode: Int) {
        val intent = Intent(this, targetActivity)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }

    /**
     * 返回结果
     *
     * @param toClsActivity 返回的实体
     * @param bundle 参数
     * @param requestCode 请求码
     */
    fun toActivityResultNormal(
        toClsActivity: Class<*>,
        bundle: Bundle?,
        requestCode: Int
    ) {
        val intent = Intent(this, toClsActivity)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode);
    }

    fun toActivity(intent: Intent) {
        startActivity(intent)
    }

    /**
     * 设置标题
     *
     * @param title 标题的内容
     */
    fun setTitleBar(title: String) {
        findViewById<TitleBar>(R.id.titleBar)
            .setTitle(title)
        findViewById<TitleBar>(R.id.titleBar)
            .setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(view: View) {
                    finish()
                }

                override fun onTitleClick(view: View) {

                }

                override fun onRightClick(view: View) {
                }

            })

    }

    /**
     * 设置状态栏浅色模式（深色字体）
     *
     * @param activity   Window the host Activity
     * @param isLightMode 是否使用深色字体
     */
    open fun setStatusBarLightMode(
        activity: Activity,
        isLightMode: Boolean
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.window
            val flag: Int = window.decorView.systemUiVisibility
            val flagNew: Int
            flagNew = if (isLightMode) {
                flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flag and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() //清除黑色字体
            }
            window.decorView.systemUiVisibility = flagNew
        }
    }

    /**
     * 使状态栏透明
     */
     open fun makeStatusBarTransparent(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        val window: Window = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val decorView: View = window.getDecorView()
            var option: Int = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        }
    }


}
