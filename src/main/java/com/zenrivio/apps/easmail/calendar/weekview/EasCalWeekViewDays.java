/*
 * Each draw reads the host's current date and its scroll, fetches the all-day events of the
 * visible days and the timed events day by day, and paints the cached day column and a bitmap per
 * event from the host's image cache. Every painted rectangle is kept with its event, so
 * whatWasUnderneath can map a touch back to events by the layout of the last draw.
 * getSelectedDateTime uses the same scroll and headerHeight, so hit results follow whatever was
 * last drawn. Touches and the cancelling of a long press are handed on to the host.
 */
package com.zenrivio.apps.easmail.calendar.weekview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrivio.apps.easmail.calendar.activity.CalendarMainActivity;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of the calendar screen's week: a column a day from the screen's current date, the
 * all-day events in a strip at the top and each timed event in a box at its hours. It must be
 * inflated in CalendarMainActivity, which scrolls it and takes its touches.
 */
public class EasCalWeekViewDays extends View implements View.OnTouchListener {
    /**
     * Each entry pairs a Rect in view coordinates with its EasCalSimpleEvent, in drawing order;
     * the list is cleared at the start of every draw.
     */
    private final List<Object[]> drawn = new ArrayList<Object[]>();
    /**
     * Height of the all-day strip at the last draw: 0 with no all-day events, else one
     * FULLDAY_ITEM_HEIGHT row for each event, at most three.
     */
    private int headerHeight = 0;
    private boolean initialized = false;

    public EasCalWeekViewDays(Context context) {
        super(context);
    }

    public EasCalWeekViewDays(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasCalWeekViewDays(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null when the view is not inside CalendarMainActivity, as in a layout editor; draw then
     * paints nothing of its own.
     */
    private CalendarMainActivity host() {
        return getContext() instanceof CalendarMainActivity ? (CalendarMainActivity) getContext() : null;
    }

    private static int spp() {
        return Math.max(CalendarMainActivity.SECONDS_PER_PIXEL, 1);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Keeps a scroll between the header's top and the end of the day. */
    public int checkScrollY(int newScrollY) {
        // The lowest scroll shows the end of the day plus 5 px. At 60 seconds a pixel, a 1440 px
        // day, an 800 px view and a 40 px strip give a maximum of 1440 − 800 + 40 + 5 = 685. The
        // highest scroll is −headerHeight.
        int max = 86400 / spp() - getHeight() + headerHeight + 5;
        if (newScrollY > max) {
            newScrollY = max;
        }
        if (newScrollY < -headerHeight) {
            newScrollY = -headerHeight;
        }
        return newScrollY;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        CalendarMainActivity host = host();
        if (isInEditMode() || host == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dayWidth = Math.max(CalendarMainActivity.DAY_WIDTH, 1);
        int scrollX = host.getScrollX();
        int scrollY = host.getScrollY();
        EasCalDateTime first = host.getCurrentDate().clone();
        // Two columns more than fit, so that the partial columns at either edge are covered while
        // scrolled sideways.
        int days = getWidth() / dayWidth + 2;
        List<EasCalSimpleEvent> allDay = host.getEventsForDays(
                new EasCalDateRange(first, first.clone().addDays(days)), CalendarMainActivity.INCLUDE_ALL_DAY_EVENTS);
        headerHeight = allDay.isEmpty() ? 0 : CalendarMainActivity.FULLDAY_ITEM_HEIGHT * Math.min(allDay.size(), 3);
        drawn.clear();
        Paint p = new Paint();
        // One hour taller than the view, so a source window shifted down by up to an hour stays
        // inside the bitmap.
        Bitmap box = host.getImageCache().getDayBox(getHeight() + 3600 / spp());
        // The scroll within the hour, made non-negative: with 60 px hours, a scroll of −25 gives
        // ((−25 % 60) + 60) % 60 = 35. The grid repeats each hour, so this offset lines it up at
        // any scroll.
        int topOffset = ((scrollY % (3600 / spp())) + 3600 / spp()) % (3600 / spp());
        for (int d = 0; d < days; d++) {
            int x = d * dayWidth - scrollX;
            canvas.drawBitmap(box, new Rect(0, topOffset, box.getWidth(), topOffset + getHeight() - headerHeight),
                    new Rect(x, headerHeight, x + box.getWidth(), getHeight()), p);
            // Midnight of column d, in the same wall-clock seconds as the events' start and end.
            EasCalDateTime day = first.clone().addDays(d).setDaySecond(0);
            long dayStart = day.getEpoch();
            for (EasCalSimpleEvent e : host.getEventsForDays(new EasCalDateRange(day, day.clone().addDays(1)),
                    CalendarMainActivity.INCLUDE_IN_DAY_EVENTS)) {
                // The event is cut to this day: one that began the day before starts at the column
                // top, and one that runs past midnight ends at the bottom. At 60 seconds a pixel,
                // 09:00–10:30 gives y1 = header + 540 − scrollY and y2 = header + 630 − scrollY.
                int y1 = headerHeight + (int) ((Math.max(e.start, dayStart) - dayStart) / spp()) - scrollY;
                int y2 = headerHeight + (int) ((Math.min(e.end, dayStart + 86400) - dayStart) / spp()) - scrollY;
                // An event of no length still gets a 1 px box.
                if (y2 <= y1) {
                    y2 = y1 + 1;
                }
                // Two pixels narrower and drawn at x + 1, leaving a 1 px gap on each side of the
                // column.
                Bitmap b = host.getImageCache().getEventBitmap(e, dayWidth - 2, y2 - y1, dayWidth - 2, y2 - y1);
                canvas.drawBitmap(b, x + 1, y1, p);
                // getEventBitmap makes a new bitmap each time, so it is freed as soon as it is
                // painted.
                b.recycle();
                drawn.add(new Object[] { new Rect(x, y1, x + dayWidth, y2), e });
            }
        }
        int row = 0;
        for (EasCalSimpleEvent e : allDay) {
            // Only the first three all-day events are drawn, matching the cap on headerHeight.
            if (row >= 3) {
                break;
            }
            long start = first.clone().setDaySecond(0).getEpoch();
            // x1 counts whole days from the first column's midnight; x2 rounds the end up to the
            // next day boundary. An event from day 1's midnight to day 3's midnight gives columns
            // 1 to 3, two columns wide.
            int x1 = (int) ((e.start - start) / 86400) * dayWidth - scrollX;
            int x2 = (int) ((e.end - start + 86399) / 86400) * dayWidth - scrollX;
            // Rows stack from the top of the view and do not scroll vertically.
            int y1 = row * CalendarMainActivity.FULLDAY_ITEM_HEIGHT;
            Bitmap b = host.getImageCache().getEventBitmap(e, Math.max(x2 - x1, 1), CalendarMainActivity.FULLDAY_ITEM_HEIGHT,
                    Math.max(x2 - x1, 1), CalendarMainActivity.FULLDAY_ITEM_HEIGHT);
            canvas.drawBitmap(b, x1, y1, p);
            b.recycle();
            drawn.add(new Object[] { new Rect(x1, y1, x2, y1 + CalendarMainActivity.FULLDAY_ITEM_HEIGHT), e });
            row++;
        }
        // Set only after a draw has gone all the way through.
        initialized = true;
    }

    /** The day and the second of it at a point, then the event there, if any. */
    public List<Object> whatWasUnderneath(float x, float y) {
        // The list holds the day, then the second (or −1), then every event whose rectangle holds
        // the point; overlapping boxes add each of their events.
        List<Object> ret = getSelectedDateTime(x, y);
        for (Object[] d : drawn) {
            if (((Rect) d[0]).contains((int) x, (int) y)) {
                ret.add(d[1]);
            }
        }
        return ret;
    }

    /** The day at a point, and the second of the day (-1 in the all-day strip). */
    public List<Object> getSelectedDateTime(float x, float y) {
        List<Object> ret = new ArrayList<Object>();
        CalendarMainActivity host = host();
        int dayWidth = Math.max(CalendarMainActivity.DAY_WIDTH, 1);
        EasCalDateTime date = host.getCurrentDate().clone();
        // The column index is (x + scrollX) / dayWidth, truncated, counted from the host's current
        // date.
        ret.add(date.addDays((int) ((x + host.getScrollX()) / dayWidth)));
        if (y < headerHeight) {
            ret.add(Integer.valueOf(-1));
        } else {
            // At 60 seconds a pixel, with scrollY 480, y 100 and a 40 px strip: (480 + 100 − 40) ×
            // 60 = 32400, which is 09:00.
            ret.add(Integer.valueOf((int) ((host.getScrollY() + y - headerHeight) * spp())));
        }
        return ret;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CalendarMainActivity host = host();
        // False when there is no host, so the touch is not consumed.
        return host != null && host.onTouch(v, event);
    }

    @Override
    public void cancelLongPress() {
        // The host is told as well, so that it drops any long press it has pending.
        super.cancelLongPress();
        CalendarMainActivity host = host();
        if (host != null) {
            host.cancelLongPress();
        }
    }
}
