// Stand-in for MagicIndicator's LinePagerIndicator: draws a rounded line of lineHeight along the bottom of the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private float mLineHeight;
    private float mRoundRadius;
    private View mSelectedTitle;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    /** The line takes the first colour. */
    public void setColors(int... colors) {
        // Only the first colour counts, unlike the library, which picks one per page and blends
        // them while scrolling.
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
            invalidate();
        }
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        // The line jumps at once, while the library slides it as pages scroll.
        mSelectedTitle = selectedTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSelectedTitle == null) {
            return;
        }
        mLineRect.set(mSelectedTitle.getLeft(), getHeight() - mLineHeight, mSelectedTitle.getRight(), getHeight());
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
