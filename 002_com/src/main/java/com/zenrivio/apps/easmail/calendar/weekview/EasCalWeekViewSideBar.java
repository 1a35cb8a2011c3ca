package com.zenrivio.apps.easmail.calendar.weekview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenrivio.apps.easmail.calendar.activity.CalendarMainActivity;

/**
 * Side bar of the calendar screen: the cached bitmap of the hours, offset by the view's scroll
 * position. The view must be inflated in CalendarMainActivity.
 */
public class EasCalWeekViewSideBar extends View {
    public EasCalWeekViewSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EasCalWeekViewSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasCalWeekViewSideBar(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (isInEditMode() || getWidth() == 0 || getHeight() == 0 || !(getContext() instanceof CalendarMainActivity)) {
            return;
        }
        CalendarMainActivity host = (CalendarMainActivity) getContext();
        if (!host.daysInitialized()) {
            return;
        }
        Bitmap bitmap = host.getImageCache().getSPSideBar(getWidth());
        canvas.drawBitmap(bitmap, 0, -host.getScrollY(), new Paint());
    }
}
