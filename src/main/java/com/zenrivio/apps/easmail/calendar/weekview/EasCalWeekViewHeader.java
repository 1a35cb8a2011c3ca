/*
 * Lays out one label and one right-edge line per column from the host's current date, shifted by
 * the host's horizontal scroll as EasCalWeekViewDays is, so each label stays over its column.
 * Inside any other context it draws nothing of its own.
 */
package com.zenrivio.apps.easmail.calendar.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenrivio.apps.easmail.calendar.activity.CalendarMainActivity;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateTime;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** The header of the calendar screen's week: each column's day and date, scrolled with the days. */
public class EasCalWeekViewHeader extends View {
    public EasCalWeekViewHeader(Context context) {
        super(context);
    }

    public EasCalWeekViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasCalWeekViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (isInEditMode() || !(getContext() instanceof CalendarMainActivity) || getWidth() == 0) {
            return;
        }
        CalendarMainActivity host = (CalendarMainActivity) getContext();
        int dayWidth = Math.max(CalendarMainActivity.DAY_WIDTH, 1);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.DKGRAY);
        // Text is half the header's height, at least 10 px, with its baseline at 70% of the
        // height.
        text.setTextSize(Math.max(getHeight() * 0.5f, 10f));
        Paint line = new Paint();
        line.setColor(Color.LTGRAY);
        // The abbreviated weekday and the day of the month, such as "Mon 5", formatted in UTC
        // rather than in the device's zone.
        SimpleDateFormat f = new SimpleDateFormat("EEE d");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        EasCalDateTime first = host.getCurrentDate().clone();
        // Width / dayWidth + 2 labels, the count of columns EasCalWeekViewDays draws: a 700 px
        // view with 100 px days gives 9.
        for (int d = 0; d <= getWidth() / dayWidth + 1; d++) {
            int x = d * dayWidth - host.getScrollX();
            canvas.drawText(f.format(first.clone().addDays(d).toJavaDate()), x + 4, getHeight() * 0.7f, text);
            canvas.drawLine(x + dayWidth - 1, 0, x + dayWidth - 1, getHeight(), line);
        }
    }
}
