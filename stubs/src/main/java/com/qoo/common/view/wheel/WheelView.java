/*
 * Stand-in for the helper library com.qoo.common: a wheel picker. It shows a few items of its
 * adapter around the current one, which sits between two lines in the middle. Dragging scrolls the
 * items, a fling keeps them going, and when the wheel stops it settles on the nearest item. The
 * scroll listeners hear when scrolling starts and when it has finished.
 */
package com.qoo.common.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.qoo.common.view.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION = 300;

    private final Scroller scroller;
    private final int minFling;
    private final int maxFling;
    private final Paint linePaint = new Paint();
    private final List<View> itemViews = new ArrayList<View>();
    private final List<OnWheelScrollListener> listeners = new ArrayList<OnWheelScrollListener>();
    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    /** How far the items are moved down from their resting place, in pixels. */
    private int offset;
    private int itemHeight;
    private boolean scrolling;
    private boolean snapping;
    private int lastTouchY;
    private int lastScrollerY;
    private VelocityTracker velocityTracker;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        itemViews.clear();
        itemHeight = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows item index as the current one; an index outside the items is ignored. */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        currentItem = index;
        offset = 0;
        invalidate();
    }

    public void addChangingListener(OnWheelScrollListener listener) {
        listeners.add(listener);
    }

    /** Redraws the items from the adapter; clearCaches also drops the item views kept for reuse. */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            itemViews.clear();
            offset = 0;
        }
        invalidate();
    }

    private int itemHeight() {
        if (itemHeight == 0 && adapter != null && adapter.getItemsCount() > 0) {
            View view = adapter.getItem(0, null);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            itemHeight = view.getMeasuredHeight();
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        if (h == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int centreTop = (getHeight() - h) / 2;
        int half = getHeight() / h / 2 + 1;
        int slot = 0;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            View view = adapter.getItem(i, slot < itemViews.size() ? itemViews.get(slot) : null);
            if (slot == itemViews.size()) {
                itemViews.add(view);
            }
            slot++;
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), h);
            canvas.save();
            canvas.translate(0, centreTop + (i - currentItem) * h + offset);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centreTop, getWidth(), centreTop, linePaint);
        canvas.drawLine(0, centreTop + h, getWidth(), centreTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemHeight() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(animation);
                snapping = false;
                lastTouchY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                startScrolling();
                scrollItems(y - lastTouchY);
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFling) {
                    startScrolling();
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
                    postOnAnimation(animation);
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    /** Moves the items down by delta pixels (up if negative), changing the current item as they pass. */
    private void scrollItems(int delta) {
        int h = itemHeight();
        offset += delta;
        int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - offset / h));
        offset -= (currentItem - target) * h;
        currentItem = target;
        // Past either end the items move at most one item further.
        offset = Math.max(-h, Math.min(h, offset));
        invalidate();
    }

    private void step() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollItems(y - lastScrollerY);
            lastScrollerY = y;
        }
        boolean pastEnd = (currentItem == 0 && offset > 0)
                || (currentItem == adapter.getItemsCount() - 1 && offset < 0);
        if (!snapping && pastEnd) {
            scroller.forceFinished(true);
        }
        if (!scroller.isFinished()) {
            postOnAnimation(animation);
        } else if (!snapping) {
            snap();
        } else {
            finishScrolling();
        }
    }

    /** Settles on the item nearest the middle. */
    private void snap() {
        int h = itemHeight();
        int distance = -offset;
        if (offset > h / 2 && currentItem > 0) {
            distance = h - offset;
        } else if (offset < -h / 2 && currentItem < adapter.getItemsCount() - 1) {
            distance = -h - offset;
        }
        if (distance == 0) {
            finishScrolling();
            return;
        }
        snapping = true;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, SNAP_DURATION);
        postOnAnimation(animation);
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : listeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        snapping = false;
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : listeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
