package com.zenrivio.apps.easmail.calendar.dayview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenrivio.apps.easmail.calendar.activity.CalendarMainActivity;

/**
 * Side bar of the calendar screen's day (EasCalWeekViewSideBar: week): the cached bitmap of the hours, offset by
 * the view's scroll position. The view must be inflated in CalendarMainActivity.
 */
public class EasCalDayViewSideBar extends View {
    public EasCalDayViewSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EasCalDayViewSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasCalDayViewSideBar(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (isInEditMode() || getWidth() == 0 || getHeight() == 0 || !(getContext() instanceof CalendarMainActivity)) {
            return;
        }
        CalendarMainActivity host = (CalendarMainActivity) getContext();
        Bitmap bitmap = sideBar(host);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, -scrollY(host), new Paint());
        }
    }

    /** The host's bitmap of the hours, null until its days are laid out. */
    protected Bitmap sideBar(CalendarMainActivity host) {
        return host.dayViewInitialized() ? host.getDayViewImageCache().getSPSideBar(getWidth()) : null;
    }

    protected int scrollY(CalendarMainActivity host) {
        return host.getDayScrollY();
    }
}
