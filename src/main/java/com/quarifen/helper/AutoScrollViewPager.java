package com.quarifen.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page every interval, wrapping from the last page to the
 * first. Scrolling pauses while the user touches it. The duration factors slow down or speed up
 * the page animation of automatic and of swiped scrolls; the slide border mode says whether a swipe
 * past the first or last page is left to the parent view.
 */
public class AutoScrollViewPager extends ViewPager {

    // A swipe past the border does nothing.
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    // A swipe past the border is left to the parent view (the mode the home's breaking news uses).
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private long interval = 1500;
    private double autoScrollFactor = 1.0;
    private double swipeScrollFactor = 1.0;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean autoScroll = false;
    private float downX;
    private DurationScroller scroller;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                if (scroller != null) {
                    scroller.factor = autoScrollFactor;
                }
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
                if (scroller != null) {
                    scroller.factor = swipeScrollFactor;
                }
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewPager has no setter for its scroll duration: its own Scroller is swapped for one
        // that scales every duration.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(context, (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, interval);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double factor) {
        autoScrollFactor = factor;
    }

    public void setSwipeScrollDurationFactor(double factor) {
        swipeScrollFactor = factor;
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (autoScroll) {
            // Held still while touched, going again once let go.
            removeCallbacks(scrollTask);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                postDelayed(scrollTask, interval);
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        boolean handled = super.dispatchTouchEvent(ev);
        PagerAdapter adapter = getAdapter();
        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && adapter != null && adapter.getCount() > 1) {
            int current = getCurrentItem();
            if ((current == 0 && ev.getX() > downX) || (current == adapter.getCount() - 1 && ev.getX() < downX)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    /**
     * A Scroller whose scroll durations are multiplied by factor.
     */
    private static class DurationScroller extends Scroller {

        double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
