/*
 * Draws the day view's left time column by copying a slice of a bitmap cached by the day view
 * fragment, shifted up by the day view's current vertical scroll so the column moves with the
 * grid. Each constructor finds the NestedDayView fragment once, by a tag equal to its class name,
 * from the hosting FragmentActivity. Each draw then asks that fragment for its DayViewFragment,
 * and through it for the initialized state, the scroll offset and the cached bitmap. The hosting
 * fragment must already be added under that tag before the view is drawn outside edit mode.
 */
package com.zenrivio.apps.easmail.calendar.dayview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.activity.DayViewFragment;
import com.zenrivio.apps.easmail.calendar.activity.NestedDayView;

/**
 * Sidebar on the day fragment. This is a simple view that just draws a piece
 * of the cached side bar bitmap, offset by the current scroll position of the day view.
 */
public class EasCalDayViewSideBar1 extends View {

    /**
     * Set only outside edit mode; the constructor casts the Context, so the view must be inflated
     * directly by a FragmentActivity.
     */
    private FragmentActivity    activity;
    /**
     * Stays null if no fragment with the class-name tag exists at construction time, and draw
     * would then fail when it dereferences it.
     */
    private NestedDayView       nestedDayView;

    public EasCalDayViewSideBar1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (this.isInEditMode() == false) {
            activity = (FragmentActivity) context;
            nestedDayView = (NestedDayView) activity.getSupportFragmentManager().findFragmentByTag(NestedDayView.class.getName());
        }
    }

    public EasCalDayViewSideBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (this.isInEditMode() == false) {
            activity = (FragmentActivity) context;
            nestedDayView = (NestedDayView) activity.getSupportFragmentManager().findFragmentByTag(NestedDayView.class.getName());
        }
    }

    public EasCalDayViewSideBar1(Context context) {
        super(context);
        if (this.isInEditMode() == false) {
            activity = (FragmentActivity) context;
            nestedDayView = (NestedDayView) activity.getSupportFragmentManager().findFragmentByTag(NestedDayView.class.getName());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // nestedDayView is not looked up in edit mode
        DayViewFragment dayViewFragment = isInEditMode() ? null : nestedDayView.getDayViewFragment();
        // The isInEditMode check comes first so that dayViewFragment, which is null in edit mode,
        // is never dereferenced.
        boolean isDaysInitialized = !isInEditMode() && dayViewFragment.dayViewInitialized();

        // Until the day view reports itself initialized, the scroll offset and image cache are not
        // used; the area is filled with a fully transparent colour instead.
        if (isInEditMode() || isDaysInitialized == false) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            // fully transparent white
            paint.setColor(0x00FFFFFF);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

            return;
        }

        // A zero-sized view has nothing to show, and this also keeps a zero width from being
        // passed to the bitmap cache.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        Paint SPPaint = new Paint();
        SPPaint.setStyle(Paint.Style.FILL);
        SPPaint.setColor(activity.getResources().getColor(R.color.white));
        // The bitmap is drawn at the negated scroll, so with a scroll of 300 px it starts at y =
        // -300 and its row 300 lines up with the top of this view.
        final float translateY = -dayViewFragment.getDayScrollY();
        // The cache is asked for a bitmap matching this view's current width, so the column fills
        // the sidebar horizontally.
        Bitmap bitmap = dayViewFragment.getDayViewImageCache().getSPSideBar(getWidth());
        canvas.drawBitmap(bitmap, 0, translateY, SPPaint);

        SPPaint.setStyle(Paint.Style.STROKE);
        SPPaint.setColor(android.graphics.Color.DKGRAY);
    }

}
