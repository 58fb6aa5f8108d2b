package com.ty.tyclient.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import butterknife.ButterKnife
import butterknife.Unbinder

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

abstract class BaseFragment: Fragment() {

    protected var mContext: Context? = null
    private var mUnBinder: Unbinder? = null
    protected lateinit var mActivity:BaseActivity
    protected var mView: View? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity = getContext() as BaseActivity
        mContext = context!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(getLayout(), container, false)
        mUnBinder = ButterKnife.bind(this, mView!!)
        interruptInject()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(mView!!)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDataWithSaveInstance(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mUnBinder!!.unbind()
        mView = null
    }

    override fun onDetach() {
        super.onDetach()
    }

    protected open fun interruptInject() {}

    /**
     * 初始化Fragment数据
     *
     * 调用时间：[Fragment.onActivityCreated]
     *
     * @param saveInstanceState
     */
    protected fun initDataWithSaveInstance(saveInstanceState: Bundle?) {
        initEventAndData()
    }


    /**
     * 处理初始化Fragment
     *
     * 调用时间：[Fragment.onActivityCreated]
     *
     */
    protected open fun initEventAndData() {}

    protected abstract fun getLayout(): Int

    abstract fun initView(view: View)

    /**
     * 按id查找控件
     *
     * @param resId
     * 控件id
     * @return
     */
    protected fun <T : View> `$`(@IdRes resId: Int): T {
        return mView!!.findViewById<View>(resId) as T
    }

    /**
     * 设置Fragment
     *
     * @param fragment 切换显示的Fragment
     * @param resId 显示的布局
     */
    open fun replaceFragment(fragment: Fragment, resId: Int) {
        val fragmentManager: FragmentManager = getChildFragmentManager()
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(resId, fragment)
        transaction.commit()
    }

    /**
     * 短时间显示Toast
     *
     * @param msg
     * 信息
     */
    fun showToast(msg: String) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 带参数带跳转的，可以多次跳转
     *
     * @param targetActivity
     * 目标类
     * @param bundle
     * 参数
     */
    fun toActivity(targetActivity: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this@BaseFragment.mContext, targetActivity)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        if (mContext != null) {
            this@BaseFragment.mContext?.startActivity(intent)
        }
    }

    fun toActivity(intent: Intent) {
        startActivity(intent)
    }

    fun finishRefresh(smartRefreshLayout: SmartRefreshLayout, isSuccess: Boolean) {
        if (smartRefreshLayout.state == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh(isSuccess)
        } else if (smartRefreshLayout.state == RefreshState.Loading) {
            smartRefreshLayout.finishLoadMore(isSuccess)
        }
    }
}
