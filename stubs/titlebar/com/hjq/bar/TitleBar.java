// Stand-in for hjq TitleBar: a bar with a left "返回" text, a centred title and a right text; the layout gives the title as android:title and the right text as android:subtitle.
package com.hjq.bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        int padding = (int) (15 * density);
        mLeftView = addText(15, Gravity.START | Gravity.CENTER_VERTICAL, padding, 0xFF666666);
        mTitleView = addText(18, Gravity.CENTER, padding, 0xFF222222);
        mRightView = addText(15, Gravity.END | Gravity.CENTER_VERTICAL, padding, 0xFF666666);
        // The left side here is the fixed text "返回", whereas hjq TitleBar shows a back-arrow icon
        // there by default.
        mLeftView.setText("返回");
        mTitleView.setText(layoutText(attrs, "title"));
        mRightView.setText(layoutText(attrs, "subtitle"));
        mLeftView.setOnClickListener(v -> {
            if (mListener != null) mListener.onLeftClick(v);
        });
        mTitleView.setOnClickListener(v -> {
            if (mListener != null) mListener.onTitleClick(v);
        });
        mRightView.setOnClickListener(v -> {
            if (mListener != null) mListener.onRightClick(v);
        });
    }

    private TextView addText(int sizeSp, int gravity, int padding, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setPadding(padding, 0, padding, 0);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    /** A literal attribute value, or the string it refers to. */
    private CharSequence layoutText(AttributeSet attrs, String name) {
        if (attrs == null) {
            return "";
        }
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        if (resId != 0) {
            return getContext().getText(resId);
        }
        String value = attrs.getAttributeValue(ANDROID_NS, name);
        return value == null ? "" : value;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    public void setRightTitle(CharSequence rightTitle) {
        mRightView.setText(rightTitle);
    }

    public void setRightColor(int color) {
        mRightView.setTextColor(color);
    }

    public OnTitleBarListener getOnTitleBarListener() {
        return mListener;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }
}
