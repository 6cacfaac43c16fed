/*
 * TextView whose height is fixed at a set fraction of its measured width, so the box keeps the
 * same shape at any width.
 */
package com.ixvoro.android.dcapp.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RatioTextView extends TextView {
    public RatioTextView(Context context) {
        super(context);
    }

    public RatioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates: width 500 gives height 300, and width 333 gives 199.
        int h = (int) (w * 0.6);
        // 高度取宽度的 0.6 倍，沿用宽度的测量模式
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
