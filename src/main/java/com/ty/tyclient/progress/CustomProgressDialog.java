/*
 * A centered loading dialog that the user cannot dismiss, showing a text label and a spinning
 * image. The constructors set the layout and first label through init. Each later window focus
 * change rewrites the label from the stored text, or the default when it is null, and restarts the
 * rotation. createDialog keeps the newest instance in a static field shared by all instances;
 * onDetachedFromWindow may dismiss that instance and then clears the field, and both dismiss and
 * detach cancel the rotation.
 */
package com.ty.tyclient.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ty.tyclient.R;

/**
 * <pre>
 *          用来显示加载动画的Dialog
 * </pre>
 */
public class CustomProgressDialog extends Dialog {

    // 最近一次通过createDialog()创建的Dialog及其Context
    private static CustomProgressDialog mCustomProgressDialog;
    /**
     * This dialog's own Context; the rotation animation loads with it.
     */
    private Context mContext;

    private AnimationDrawable mAnimationDrawable;

    /**
     * Replaced on every focus change; dismiss and detach cancel it and set it to null.
     */
    Animation rotate;

    /**
     * Label text read on each focus change, so a value set after construction appears at the next
     * focus change; null means the default label.
     */
    private String text;

    /**
     * Only stores the value; the view is not touched until onWindowFocusChanged runs.
     */
    public void setText(String text) {
        this.text = text;
    }

    public  CustomProgressDialog(Context context) {
        // Goes through the theme constructor, which calls init(null), so the default label shows.
        this(context, R.style.CustomProgressDialog);
    }

    public CustomProgressDialog(Context context, String text) {
        super(context, R.style.CustomProgressDialog);
        mContext = context;
        init(text);
    }

    public  CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init(null);
    }

    /**
     * setContentView must run before findViewById, or the label lookup finds no view.
     */
    private void init(String text) {
        // 设置Loading界面布局
        this.setContentView(R.layout.layout_custom_loading);
        // 设置居中显示
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        // 点击Dialog外部时不取消
        this.setCanceledOnTouchOutside(false);
        // 设置按返回键（back）的时候，无效
        this.setCancelable(false);
        TextView textView = (TextView) this.findViewById(R.id.tv_progress);
        if (text == null) {
            textView.setText("正在加载中...");
        } else {
            textView.setText(text);
            // Kept so later focus changes show this text again instead of reverting to the
            // default.
            this.text = text;
        }
    }

    /**
     * 当窗口焦点改变时调用，刷新文字并启动旋转动画
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // hasFocus is not checked, so gaining and losing focus both reset the label and start a
        // fresh rotation.
        super.onWindowFocusChanged(hasFocus);
        TextView textView = (TextView) this.findViewById(R.id.tv_progress);
        if (this.text != null) {
            textView.setText(this.text);
        } else {
            textView.setText("正在加载中...");
        }

        ImageView imageView = (ImageView) findViewById(R.id.iv_progress);
        imageView.setImageResource(R.mipmap.loading_pc);
        rotate = AnimationUtils.loadAnimation(mContext, R.anim.anim_loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the spin at a constant speed, with no easing at the start or
        // end of each turn.
        rotate.setInterpolator(lin);
        imageView.startAnimation(rotate);
    }

    public static CustomProgressDialog createDialog(Context context) {
        // Overwrites any dialog stored by an earlier call, which then is no longer reachable
        // through the static field.
        mCustomProgressDialog = new CustomProgressDialog(context);
        mCustomProgressDialog.setCanceledOnTouchOutside(false);
        return mCustomProgressDialog;
    }


    /**
     * 关闭Dialog
     */
    @Override
    public void dismiss() {
        // Setting rotate to null after cancelling lets a repeated dismiss skip the cancel.
        super.dismiss();

        if (null != mAnimationDrawable) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
        if (rotate != null) {
            rotate.cancel();
            rotate = null;
        }
    }

    /**
     * 从窗口移除时关闭Dialog并停止动画
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the dialog from the last createDialog() is dismissed, and only while this dialog's
        // Activity is not finishing.
        if (mContext != null && mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing() && mCustomProgressDialog != null) {
                mCustomProgressDialog.dismiss();
            }
        }
        // Cleared even when no dismiss happened, such as when the Activity is finishing or the
        // Context is not an Activity.
        mCustomProgressDialog = null;
        if (null != mAnimationDrawable) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
        if (rotate != null) {
            rotate.cancel();
            rotate = null;
        }
    }
}
