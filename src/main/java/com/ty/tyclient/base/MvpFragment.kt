/*
 * Gives fragments the same presenter, subscription and dialog-message plumbing as the activity
 * base, with setup done in interruptInject. The fragment also registers with EventBus in onAttach
 * and unregisters in onDestroy, and receives LoginBean events on the main thread.
 * setUserVisibleHint records visibility and calls prepareFetchData each time the fragment becomes
 * visible. setSwipeRefreshLayout starts a SwipeRefreshLayout spinner, and hideRefreshLoadingDialog
 * stops it.
 */
package com.ty.tyclient.base

import android.app.Activity
import android.util.Log
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ty.tyclient.bean.LoginBean
import com.ty.tyclient.progress.ProgressDialogHandler
import com.zenrofen.lib_common.base.BasePresenter
import com.zenrofen.lib_common.base.BaseView
import com.zenrofen.lib_common.utils.AppContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @title fragment基类
 */

abstract class MvpFragment<T : BasePresenter<out BaseView>> : BaseFragment(), BaseView {
    /**
     * Null until interruptInject runs.
     */
    protected var mPresenter: T? = null
    /**
     * Created on first addSubscribe and reset to null by unSubscribe.
     */
    protected var mCompositeDisposable: CompositeDisposable? = null
    /**
     * Holds the last value passed to setUserVisibleHint; false before the first call.
     */
    protected var isVisibleToUser: Boolean = false

    private var mProgressDialogHandler: ProgressDialogHandler? = null
    /**
     * Stored so that hideRefreshLoadingDialog can stop the spinner of the last layout passed in.
     */
    protected var mBaseSwipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * 取消订阅
     */
    protected fun unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.clear()
            mCompositeDisposable = null
        }
    }

    /**
     * 添加订阅
     */
    protected fun addSubscribe(subscription: Disposable) {
        // Creates the container on first use, and again after each unSubscribe.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(subscription)
    }

    /**
     * 初始化ProgressDialogHandler及Presenter
     *
     */
    override fun interruptInject() {
        // The handler is built from the fragment's context before the presenter is created and
        // attached, the same order as the activity base.
        mProgressDialogHandler = ProgressDialogHandler(context, null, true, "正在加载中...")
        mPresenter = createPresenter()
        mPresenter?.attachView(this)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        // Here super runs first. Then the dialog close is queued, the presenter is detached,
        // subscriptions are disposed and the fragment leaves EventBus.
        super.onDestroy()
        // 2: 关闭进度框
        mProgressDialogHandler?.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG)
            ?.sendToTarget()
        mPresenter?.detachView()
        unSubscribe()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginBean) {
    }

    /**
     * 子类需要重写此处返回对应的Presenter
     *
     * @return 某子类Presenter
     */
    protected abstract fun createPresenter(): T

    override fun showErrorMsg(msg: String) {
        // Uses the context from AppContext rather than the fragment's own, so the toast call does
        // not depend on the fragment still being attached.
        Toast.makeText(AppContext.get(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun showLoadingDialog(text: String) {
        // 1: 显示进度框
        mProgressDialogHandler?.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG)
            ?.sendToTarget()
    }

    override fun showLoadingDialog() {
        mProgressDialogHandler?.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG)
            ?.sendToTarget()
    }

    override fun hideLoadingDialog() {
        mProgressDialogHandler?.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG)
            ?.sendToTarget()
    }

    /**
     * 对用户可见时由 [setUserVisibleHint] 调用，子类按需重写
     */
    protected open fun prepareFetchData() {
    }

    /**
     * 给下拉刷新控件设置刷新动画
     */
    fun setSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout) {
        mBaseSwipeRefreshLayout = swipeRefreshLayout
        // The spinner starts as soon as the layout is stored.
        swipeRefreshLayout.isRefreshing = true
    }

    /**
     * 给下拉刷新控件关闭刷新动画（如果有设置，会自动关闭）
     */
    override fun hideRefreshLoadingDialog() {
        // Does nothing if no layout was ever set.
        mBaseSwipeRefreshLayout?.isRefreshing = false
    }

    /**
     * 登录状态失效
     */
    override fun onLoginStatusError() {
        if (!isHidden && !isDetached && !isRemoving && !isAdded) {

        }

    }

    fun log(str: String) {
        Log.e("test", str)
    }

    /**
     * @param isVisibleToUser 对用户是否可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // super runs first, then the flag is stored. prepareFetchData runs on every true call, so
        // becoming visible again fetches again.
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            prepareFetchData()
        }
    }
}
