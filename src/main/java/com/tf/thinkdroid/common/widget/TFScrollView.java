/*
 * A ScrollView that passes each scroll change on to its registered listeners and tracks a
 * three-value scroll state. A drag gesture sets touch-scroll. Lifting the finger after a drag, or
 * a page or full scroll that moved, sets fling. A self-reposting check then returns the state to
 * idle once the vertical offset stops changing between two polls. Listeners hear of a state change
 * only when the value really changes. onLayout can put back the offset from before layout when
 * updateScrollOnLayout is cleared.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import tfm.scroll.ScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrolling container of a document view. It tells its listeners each scroll and whether the user
 * scrolls (1), it flings or a page action scrolls it (2) or it rests (0), and can keep its position when its content is laid out again.
 */
public class TFScrollView extends ScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    /**
     * Poll interval in milliseconds; a scroll counts as settled when getScrollY() is the same at
     * two polls this far apart.
     */
    private static final long SETTLE_DELAY = 100L;

    /**
     * Kept in the order added and without duplicates, since adding a listener already present is
     * ignored.
     */
    private final List<ScrollListener> listeners = new ArrayList<ScrollListener>();
    private boolean updateScrollOnLayout = true;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Vertical offset seen at the previous poll; settleCheck compares the current offset against
     * it.
     */
    private int lastY;

    /**
     * Polls again while the offset still moves, for example lastY 300 and offset 420 stores 420
     * and reposts; the next poll sees 420 and goes idle. Only the vertical offset is compared.
     */
    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastY) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                lastY = getScrollY();
                postDelayed(this, SETTLE_DELAY);
            }
        }
    };

    public TFScrollView(Context context) {
        super(context);
    }

    public TFScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollChangedListener(ScrollListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnScrollChangedListener(ScrollListener listener) {
        listeners.remove(listener);
    }

    /**
     * Whether laying out the content again may move the scroll position (the platform's way).
     */
    public void setUpdateScrollOnLayout(boolean update) {
        updateScrollOnLayout = update;
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            // Iterates over a copy so that a listener may add or remove listeners inside its
            // callback without a ConcurrentModificationException.
            for (ScrollListener listener : new ArrayList<ScrollListener>(listeners)) {
                listener.onScrollStateChanged(state);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ScrollListener listener : new ArrayList<ScrollListener>(listeners)) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The platform handles the touch first; the state tracking below only watches the action
        // and never changes the returned value.
        boolean handled = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            setScrollState(SCROLL_STATE_TOUCH_SCROLL);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A touch that had no ACTION_MOVE, such as a tap, leaves the state as it was and
            // starts no settle check.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                setScrollState(SCROLL_STATE_FLING);
                lastY = getScrollY();
                postDelayed(settleCheck, SETTLE_DELAY);
            }
            break;
        default:
            break;
        }
        return handled;
    }

    @Override
    public boolean pageScroll(int direction) {
        return settle(super.pageScroll(direction));
    }

    @Override
    public boolean fullScroll(int direction) {
        return settle(super.fullScroll(direction));
    }

    /** A page action's scroll moves by itself, as a fling does, and rests (0) once it stops. */
    private boolean settle(boolean moved) {
        if (moved) {
            setScrollState(SCROLL_STATE_FLING);
            lastY = getScrollY();
            // Drops any pending check so that only one polling chain runs; when nothing moved, the
            // state is left untouched.
            removeCallbacks(settleCheck);
            postDelayed(settleCheck, SETTLE_DELAY);
        }
        return moved;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Taken before super.onLayout, which may move the offset, so the same position can be
        // restored afterwards.
        int x = getScrollX();
        int y = getScrollY();
        super.onLayout(changed, l, t, r, b);
        if (!updateScrollOnLayout) {
            scrollTo(x, y);
        }
    }
}
