package com.ty.tyclient.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import butterknife.ButterKnife
import butterknife.Unbinder

import com.ty.tyclient.base.BaseActivity

abstract class BaseFragment : Fragment() {
    protected var mContext: Context? = null
    protected var mView: View? = null
    private var mUnBinder: Unbinder? = null
    protected lateinit var mActivity: BaseActivity
    protected var isVisibleToUser = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity = context as BaseActivity
        mContext = context!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(layout, container, false)
        mUnBinder = ButterKnife.bind(this, mView!!)
        interruptInject()
        initView(mView!!)
        return mView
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

    protected abstract val layout: Int

    protected open fun interruptInject() {}

    protected open fun initView(view: View) {}

    protected fun initDataWithSaveInstance(saveInstanceState: Bundle?) {
        initEventAndData()
    }

    protected open fun initEventAndData() {}

    protected fun <T : View> `$`(resId: Int): T {
        return mView!!.findViewById<View>(resId) as T
    }

    fun showToast(msg: String) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }

    override fun setUserVisibleHint(isVisible: Boolean) {
        super.setUserVisibleHint(isVisible)
        isVisibleToUser = isVisible
        if (isVisible) {
            prepareFetchData()
        }
    }

    protected open fun prepareFetchData() {}

}
