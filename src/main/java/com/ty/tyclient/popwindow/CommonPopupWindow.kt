/*
 * Wraps a PopupWindow that dims its host activity while it is open. A Builder collects the layout,
 * size, dim level, animation and a view callback; create() inflates the layout, lets the callback
 * wire up its child views, and builds a focusable window that also closes on touches outside it.
 * showAtLocation shows the window and then lowers the activity window's alpha to the chosen level.
 */
package com.ty.tyclient.popwindow

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * 通用弹窗：由Builder设置布局、宽高、背景变暗和动画；弹出时背景变暗，关闭时恢复
 */
class CommonPopupWindow private constructor(
    private val mActivity: Activity?,
    private val mPopupWindow: PopupWindow,
    private val mLevel: Float
) {

    init {
        // Set once here, so the alpha goes back to 1.0f however the window closes: through
        // dismiss(), a touch outside or the back key.
        mPopupWindow.setOnDismissListener { setBackGroundLevel(mActivity, 1.0f) }
    }

    val isShowing: Boolean
        get() = mPopupWindow.isShowing

    fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        mPopupWindow.showAtLocation(parent, gravity, x, y)
        setBackGroundLevel(mActivity, mLevel)
    }

    fun dismiss() {
        mPopupWindow.dismiss()
    }

    /**
     * 给弹窗里的控件设置内容和点击事件
     */
    interface ViewInterface {
        fun getChildView(view: View, layoutResId: Int)
    }

    class Builder(private val context: Context?) {
        private var layoutResId = 0
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var level = 1.0f
        /**
         * -1 means no style was chosen, and create() then leaves the PopupWindow's default
         * animation in place.
         */
        private var animationStyle = -1
        private var listener: ViewInterface? = null

        fun setView(layoutResId: Int): Builder {
            this.layoutResId = layoutResId
            return this
        }

        fun setWidthAndHeight(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            return this
        }

        /**
         * 弹出时背景的透明度，0.0f到1.0f，1.0f不变暗
         */
        fun setBackGroundLevel(level: Float): Builder {
            this.level = level
            return this
        }

        fun setAnimationStyle(animationStyle: Int): Builder {
            this.animationStyle = animationStyle
            return this
        }

        fun setViewOnclickListener(listener: ViewInterface): Builder {
            this.listener = listener
            return this
        }

        fun create(): CommonPopupWindow {
            // Inflating with a null parent drops the root's own layout params; the popup's size
            // comes from width and height instead.
            val view = LayoutInflater.from(context).inflate(layoutResId, null)
            // The callback runs before the PopupWindow exists, so it can only reach the inflated
            // views, not the window itself.
            listener?.getChildView(view, layoutResId)
            val popupWindow = PopupWindow(view, width, height, true)
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.isOutsideTouchable = true
            if (animationStyle != -1) {
                popupWindow.animationStyle = animationStyle
            }
            // A context that is not an Activity gives null here, and setBackGroundLevel then
            // returns at once, so the popup shows without dimming.
            return CommonPopupWindow(context as? Activity, popupWindow, level)
        }
    }

    companion object {
        /**
         * 测量View的宽高
         */
        fun measureWidthAndHeight(view: View) {
            // A size of 0 with UNSPECIFIED lets the view take whatever size its content asks for;
            // afterwards measuredWidth and measuredHeight hold it, for instance to offset the
            // popup before it is shown.
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
        }

        private fun setBackGroundLevel(activity: Activity?, level: Float) {
            val window = activity?.window ?: return
            val params = window.attributes
            params.alpha = level
            window.attributes = params
        }
    }
}
