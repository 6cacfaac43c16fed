/*
 * Horizontal pager ViewGroup. It lays its children side by side, each one the group's width, and
 * scrolls between them with a Scroller. Touches past the touch slop are intercepted and drag the
 * content, and on release a fling or the nearest-page rule picks the target page, which
 * scrollToPage animates through computeScroll. currentPage and dragState are shared between the
 * touch handlers and the paging methods.
 */
package com.ixvoro.android.dcapp.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ixvoro.android.dcapp.ui.LoginActivity;

import java.util.List;

public class MultiViewGroup extends ViewGroup {

    /**
     * Index of the page last scrolled to. scrollToPage clamps it to at most the last child, and
     * nextPage increments it.
     */
    public int currentPage = 0;

    private Scroller scroller = null;
    /**
     * 0 means idle and 1 means dragging. It is set when interception starts and reset on up or
     * cancel.
     */
    private int dragState = 0;
    private int touchSlop = 0;
    private float lastTouchX = 0;

    /**
     * Horizontal fling speed in pixels per second (the tracker is computed with units of 1000)
     * needed to change page on release.
     */
    public static int swipeVelocityThreshold = 600;
    private VelocityTracker velocityTracker = null;
    private Context context;

    public MultiViewGroup(Context context) {
        super(context);
        this.context = context;
    }

    public MultiViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Outside the layout editor, scroller and touchSlop are created only by setPage, so
        // setPage must run before scrolling, paging or computeScroll is used.
        if (isInEditMode()) {
            init();
        }
    }

    private void scrollToPage(int page) {
        currentPage = page;
        if (currentPage > getChildCount() - 1) {
            currentPage = getChildCount() - 1;
        }
        // newX is the distance to move, not the destination, and the duration is 2 ms per pixel.
        // Example: width 1080, page 1 and scrollX 300 give dx 780 over 1560 ms.
        int newX = currentPage * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, newX, 0, Math.abs(newX) * 2);
        invalidate();
    }

    private void snapToNearestPage() {
        //最小从0卷到0开始，最多可以卷到最大-1
        int whichPage = (getScrollX() + (getWidth() / 2)) / getWidth();
        scrollToPage(whichPage);
    }

    private void init() {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void computeScroll() {
        // Called on each redraw while the animation runs. It applies the Scroller's position and
        // requests another frame until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public void nextPage() {
        // Animates one width to the right from the current page's left edge over 500 ms. The
        // post-increment advances currentPage after the start position is read.
        scroller.startScroll(getWidth() * currentPage++, 0, getWidth(), 0, 500);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag has begun, every further move goes to onTouchEvent without checking the slop
        // again.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && dragState != 0) {
            return true;
        }

        final float x = ev.getX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) Math.abs(lastTouchX - x);
                if (deltaX > touchSlop) {
                    dragState = 1;   //如果大于最小距离，就认为是拖动状态
                }
                break;
            case MotionEvent.ACTION_UP:
                dragState = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                // A down press while an animation is still running counts as dragging at once, so
                // the user can catch a moving page.
                dragState = scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragState = 0;
                break;
        }
        return dragState != 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int childLeft = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Each child spans the group's width and LoginActivity.screenHeight. Hidden (GONE)
                // children are skipped, but childLeft still advances, so they keep their page
                // slot.
                child.layout(childLeft, 0, childLeft + getWidth(), 0 + LoginActivity.screenHeight);
            }
            childLeft = childLeft + getWidth();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The group takes the sizes offered, whatever their mode, and every child is measured to
        // exactly its width and LoginActivity.screenHeight.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        //子视图宽度与 ViewGroup 相同，高度取 LoginActivity.screenHeight
        View child;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(LoginActivity.screenHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        super.onTouchEvent(event);
        final float x = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scroller != null) {
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragState = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves content opposite to the finger. lastTouchX is updated at the end of the
                // method only after DOWN and MOVE, because the other cases return early.
                scrollBy((int) (lastTouchX - x), 0);
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000);
                int xVelocity = (int) velocityTracker.getXVelocity();

                // A positive velocity means the finger moved right, so the previous page is shown.
                // Both branches check the page bounds before changing page, and anything else
                // falls back to the nearest page.
                if (xVelocity > swipeVelocityThreshold && currentPage > 0) {
                    scrollToPage(currentPage - 1);
                } else if (xVelocity < -swipeVelocityThreshold && currentPage < getChildCount() - 1) {
                    scrollToPage(currentPage + 1);
                } else {
                    snapToNearestPage();
                }

                // The tracker is recycled and cleared, so the next touch obtains a fresh one.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                dragState = 0;
                return true;
            default:
                return true;
        }
        lastTouchX = x;
        return true;
    }

    /**
     * Inflates each layout resource id in list order as one page and creates the scroller and
     * touch slop that the paging code depends on.
     */
    public void setPage(List<Integer> list) {
        scroller = new Scroller(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int item : list) {
            this.addView(inflater.inflate(item, null));
        }
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
}
