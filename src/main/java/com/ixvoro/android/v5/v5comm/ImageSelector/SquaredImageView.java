/*
 * An ImageView forced square: after the normal measure pass its measured height is set equal to
 * its measured width.
 */
package com.ixvoro.android.v5.v5comm.ImageSelector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

class SquaredImageView extends ImageView {
    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: 200 wide by 80 tall becomes 200 by 200, whatever the image's own aspect ratio.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
