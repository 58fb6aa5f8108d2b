/*
 * Connects an MVP presenter to the activity and turns loading-dialog requests into messages for a
 * ProgressDialogHandler. onViewCreated builds the handler, then creates and attaches the
 * presenter, and onDestroy undoes this. RxJava Disposables passed to addSubscribe go into a
 * CompositeDisposable created on first use; unSubscribe disposes them and drops the container.
 * Touch dispatch hides the soft keyboard when a press lands outside the focused EditText. There
 * are also helpers to replace a fragment and to end a SmartRefreshLayout refresh or load-more.
 */
package com.ty.tyclient.base

import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.KeyboardUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.ty.tyclient.progress.ProgressDialogHandler
import com.zenrofen.lib_common.base.BasePresenter
import com.zenrofen.lib_common.base.BaseView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * @title activity基类
 */

abstract class BaseMvpActivity<T : BasePresenter<out BaseView>?> : BaseActivity(), BaseView {
    /**
     * Set in onViewCreated. It is null before then, and stays null if createPresenter returns
     * null.
     */
    var mPresenter: T? = null
        protected set

    /**
     * Null until onViewCreated, so show and hide calls made earlier are skipped by the safe calls.
     */
    private var mProgressDialogHandler: ProgressDialogHandler? = null

    /**
     * Created by addSubscribe on first use and set back to null by unSubscribe.
     */
    protected var mCompositeDisposable: CompositeDisposable? = null

    override fun onViewCreated() {
        super.onViewCreated()
        mProgressDialogHandler = ProgressDialogHandler(this, null, true, "正在加载中...")
        // The handler already exists here, so dialog messages sent once the presenter is attached
        // have a target.
        mPresenter = createPresenter()
        mPresenter?.attachView(this)
    }

    /**
     * May return null, in which case no presenter is attached.
     */
    protected abstract fun createPresenter(): T?

    protected fun unSubscribe() {
        // clear() disposes every added Disposable. Setting the field to null makes the next
        // addSubscribe start a new container.
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.clear()
            mCompositeDisposable = null
        }
    }

    protected fun addSubscribe(subscription: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(subscription)
    }

    /**
     * Detaches the presenter and disposes subscriptions before super.onDestroy. The close message
     * is only queued, so the dialog closes after this method returns.
     */
    override fun onDestroy() {
        mPresenter?.detachView()
        // 2: 关闭进度框
        mProgressDialogHandler?.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG)
            ?.sendToTarget()
        unSubscribe()
        super.onDestroy()
    }

    override fun showLoadingDialog(text: String) {
        // 1: 显示进度框
        mProgressDialogHandler?.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG)
            ?.sendToTarget()
    }


    /**
     * Only queues a message; the dialog appears when the handler processes it.
     */
    override fun showLoadingDialog() {
        mProgressDialogHandler?.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG)
            ?.sendToTarget()
    }

    override fun hideLoadingDialog() {
        mProgressDialogHandler?.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG)
            ?.sendToTarget()
    }

    override fun onLoginStatusError() {
        // isDestroyed exists only from API 17, so on older devices this early return is not
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed) return
        }
        if (isFinishing) {
        }
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.apply {
            // Only a press starts the check. The event always goes on to super afterwards, so
            // hiding the keyboard never consumes the touch.
            if (action == MotionEvent.ACTION_DOWN) {
                currentFocus?.apply {
                    if (isShouldHideKeyboard(this, ev)) {
                        KeyboardUtils.hideSoftInput(this@BaseMvpActivity)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // 触摸点落在输入框之外时返回true
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // A null or non-EditText focus returns false, so the keyboard is left alone.
        if (v != null && v is EditText) {
            var leftTop = intArrayOf(0, 0)
            // Window coordinates of the field's top-left corner, compared with the event's x and
            // y. Example: a field at (40,100) sized 200x50 spans x 40..240 and y 100..150. A touch
            // at (300,120) is outside, so the method returns true. The bounds are exclusive, so a
            // touch exactly at x=40 also counts as outside.
            v.getLocationInWindow(leftTop)
            var left = leftTop[0]
            var top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    open fun replaceFragment(fragment: Fragment, resId: Int) {
        // commit() schedules the transaction rather than running it at once.
        supportFragmentManager.beginTransaction().replace(resId, fragment).commit()
    }

    fun log(str: String) {
        // Logs at error level under the tag "test".
        Log.e("test", str)
    }

    override fun hideRefreshLoadingDialog() {

    }

    fun finishRefresh(smartRefreshLayout: SmartRefreshLayout, isSuccess: Boolean) {
        when {
            // Ends whichever action is running. In any other state, such as idle, neither finish
            // call is made.
            smartRefreshLayout.state == RefreshState.Refreshing -> {
                smartRefreshLayout.finishRefresh(isSuccess)
            }
            smartRefreshLayout.state == RefreshState.Loading -> {
                smartRefreshLayout.finishLoadMore(isSuccess)
            }
        }
    }
}
