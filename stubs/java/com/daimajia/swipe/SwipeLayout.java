// Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout, not served on Maven Central): a frame
// whose last child (the surface) is dragged sideways to show the first child (the actions) under it.
// Only the members the app calls.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    /**
     * Only two edges here, unlike the library's SwipeLayout, whose DragEdge also has Top and
     * Bottom.
     */
    public enum DragEdge { Left, Right }

    public enum Status { Open, Close, Middle }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private DragEdge dragEdge = DragEdge.Right;
    private boolean swipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private Status lastStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView() && isEdgeEnabled();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getBottomWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int w = getBottomWidth();
                return dragEdge == DragEdge.Right ? Math.max(-w, Math.min(0, left)) : Math.max(0, Math.min(w, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                dispatchSwipeEvent(left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener l : new ArrayList<>(listeners)) l.onHandRelease(SwipeLayout.this, xvel, yvel);
                int w = getBottomWidth();
                // Open or closed is chosen by position alone: past half the bottom width it opens,
                // for example more than 60 of 120 px. The library also opens or closes on a fast
                // enough fling and weighs the position against its own thresholds.
                boolean open = Math.abs(releasedChild.getLeft()) > w / 2;
                dragHelper.settleCapturedViewAt(open ? openLeft() : 0, 0);
                invalidate();
            }
        });
    }

    private boolean isEdgeEnabled() {
        return swipeEnabled && (dragEdge == DragEdge.Right ? rightSwipeEnabled : leftSwipeEnabled);
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getBottomWidth() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private int openLeft() {
        return dragEdge == DragEdge.Right ? -getBottomWidth() : getBottomWidth();
    }

    private void dispatchSwipeEvent(int left) {
        Status status = getOpenStatus();
        if (lastStatus == Status.Close && status != Status.Close) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        } else if (lastStatus == Status.Open && status != Status.Open) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        }
        for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(this, left, 0);
        if (status == Status.Open && lastStatus != Status.Open) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onOpen(this);
        } else if (status == Status.Close && lastStatus != Status.Close) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onClose(this);
        }
        lastStatus = status;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View surface = getSurfaceView();
        int offset = surface == null ? 0 : surface.getLeft();
        super.onLayout(changed, l, t, r, b);
        View bottom = getBottomView();
        if (bottom != null) {
            int w = bottom.getMeasuredWidth();
            int left = dragEdge == DragEdge.Right ? getWidth() - w : 0;
            bottom.layout(left, bottom.getTop(), left + w, bottom.getBottom());
        }
        if (surface != null && offset != 0) surface.offsetLeftAndRight(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEdgeEnabled() && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEdgeEnabled()) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        int left = surface == null ? 0 : surface.getLeft();
        if (left == 0) return Status.Close;
        return Math.abs(left) >= getBottomWidth() ? Status.Open : Status.Middle;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        moveSurfaceTo(openLeft(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        moveSurfaceTo(0, smooth);
    }

    private void moveSurfaceTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) return;
        if (smooth && dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            surface.offsetLeftAndRight(left - surface.getLeft());
            dispatchSwipeEvent(left);
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setDragEdge(DragEdge edge) {
        dragEdge = edge;
        requestLayout();
    }

    public DragEdge getDragEdge() {
        return dragEdge;
    }
}
