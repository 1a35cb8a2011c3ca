/*
 * Builds the bitmaps that the week views paint, at the scale that dayWidth and secondsPerPixel
 * give, which a subclass may override. The day column and the side bar are each cached in one
 * field and rebuilt only when missing, recycled or of another size than the call asks for; the
 * hour cell is built once. getEventBitmap instead makes a new bitmap on every call, which the
 * caller owns and recycles. Every size is held to at least 1 pixel, because Bitmap.createBitmap
 * rejects zero or negative dimensions.
 */
package com.zenrivio.apps.easmail.calendar.weekview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zenrivio.apps.easmail.calendar.activity.WeekViewFragment;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;

/**
 * Draws the pieces of the week view: one day's column of hour lines, the side bar of hours, and
 * each event's box with its subject. The scale is the view's: a column DAY_WIDTH pixels wide, a
 * pixel SECONDS_PER_PIXEL seconds tall.
 */
public class EasCalImageCacheForWeek {
    protected final Context context;
    /**
     * The last column made by getDayBox, of the width and height it was asked for then.
     */
    private Bitmap dayBox;
    private Bitmap sideBar;
    private Bitmap hourBox;

    public EasCalImageCacheForWeek(Context context) {
        this.context = context;
    }

    protected int dayWidth() {
        return WeekViewFragment.DAY_WIDTH;
    }

    /**
     * Held to at least 1 so that hourHeight never divides by zero.
     */
    protected int secondsPerPixel() {
        return Math.max(WeekViewFragment.SECONDS_PER_PIXEL, 1);
    }

    /**
     * Pixels per hour: 60 seconds a pixel gives 3600 / 60 = 60 px. Above 3600 seconds a pixel the
     * result is held at 1, so the loops that step by it still advance.
     */
    private int hourHeight() {
        return Math.max(3600 / secondsPerPixel(), 1);
    }

    /** A day's column of the given height: white, a line each hour, a dotted one each half hour. */
    public Bitmap getDayBox(int height) {
        int width = Math.max(dayWidth(), 1);
        height = Math.max(height, 1);
        // A call with the same height as the last one returns the cached column; a new height or
        // day width draws it again.
        if (dayBox == null || dayBox.isRecycled() || dayBox.getWidth() != width || dayBox.getHeight() != height) {
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(Color.WHITE);
            Paint line = new Paint();
            line.setColor(Color.LTGRAY);
            int hour = hourHeight();
            // Full lines at 0, hour, 2 × hour and so on: a height of 1500 with 60 px hours gives
            // 25 lines.
            for (int y = 0; y < height; y += hour) {
                c.drawLine(0, y, width, y, line);
            }
            line.setColor(0xffeeeeee);
            // Half-hour lines start at hour / 2; with 1 px hours that is 0, and they fall on the
            // hour lines.
            for (int y = hour / 2; y < height; y += hour) {
                c.drawLine(0, y, width, y, line);
            }
            line.setColor(Color.GRAY);
            // A grey right edge on each column, so that columns laid side by side are parted.
            c.drawLine(width - 1, 0, width - 1, height, line);
            dayBox = b;
        }
        return dayBox;
    }

    /**
     * Returns the cached column without building it, so it is null until getDayBox has run once.
     */
    public Bitmap getDayBox1() {
        return dayBox;
    }

    /**
     * Null until getSPSideBar has run once.
     */
    public Bitmap getSideBar() {
        return sideBar;
    }

    /** One hour's cell of a column. */
    public Bitmap getHourBox() {
        // Built at the scale in force at the first call; a later change of scale is not picked up
        // until this bitmap is recycled.
        if (hourBox == null || hourBox.isRecycled()) {
            hourBox = Bitmap.createBitmap(Math.max(dayWidth(), 1), hourHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(hourBox);
            c.drawColor(Color.WHITE);
            Paint line = new Paint();
            line.setColor(Color.LTGRAY);
            c.drawLine(0, 0, hourBox.getWidth(), 0, line);
        }
        return hourBox;
    }

    /** The side bar of a given width: the hours of the day (0 to 23), each at its line. */
    public Bitmap getSPSideBar(int width) {
        int hour = hourHeight();
        // Always the full 24 hours, whatever the view's height; the side bar views offset it by
        // their scroll.
        int height = hour * 24;
        width = Math.max(width, 1);
        if (sideBar == null || sideBar.isRecycled() || sideBar.getWidth() != width || sideBar.getHeight() != height) {
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(Color.WHITE);
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(Color.DKGRAY);
            // Text is 60% of an hour's height, at most 24 px: 30 px hours give 18 px, and 60 px
            // hours give 24 (36 capped).
            text.setTextSize(Math.min(hour * 0.6f, 24f));
            Paint line = new Paint();
            line.setColor(Color.LTGRAY);
            for (int h = 0; h < 24; h++) {
                int y = h * hour;
                c.drawLine(0, y, width, y, line);
                // The baseline sits one text size below the line, so each label hangs just under
                // its hour.
                c.drawText(String.format("%02d:00", h), 2, y + text.getTextSize(), text);
            }
            sideBar = b;
        }
        return sideBar;
    }

    /** An event's box: its colour by busy status (all-day events purple), its subject and place. */
    public Bitmap getEventBitmap(EasCalSimpleEvent event, int width, int height, int maxWidth, int maxHeight) {
        // A new bitmap on each call; EasCalWeekViewDays recycles it as soon as it has drawn it.
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        int colour;
        // All-day wins over busy status: an all-day event is purple whatever its status.
        if (event.isAllDay) {
            colour = 0xff9370db;
        } else {
            switch (event.getBusyStatus()) {
            case CalendarConstant.EVENT_BUSY_STATUS_FREE: colour = 0xffe0e0e0; break;
            case CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE: colour = 0xff87ceeb; break;
            case CalendarConstant.EVENT_BUSY_STATUS_OUT_OF_OFFICE: colour = 0xffba55d3; break;
            default: colour = 0xff4682b4; break;
            }
        }
        fill.setColor(colour);
        c.drawRoundRect(new RectF(0, 0, width, height), 4, 4, fill);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Black text only on the light grey of a free timed event; white on every other fill.
        text.setColor(event.getBusyStatus() == CalendarConstant.EVENT_BUSY_STATUS_FREE && !event.isAllDay ? Color.BLACK : Color.WHITE);
        // Text is 60% of the box height, kept between 8 and 22 px.
        text.setTextSize(Math.max(Math.min(height * 0.6f, 22f), 8f));
        String label = event.subject == null ? "" : event.subject;
        if (event.location != null && event.location.length() > 0) {
            label += " (" + event.location + ")";
        }
        c.save();
        // The clip keeps a long subject with its place inside the box, 2 px in from each side.
        c.clipRect(2, 0, width - 2, height);
        // The baseline is the text size plus 2, but no lower than 2 px above the bottom, so a
        // short box still shows the top of the text.
        c.drawText(label, 4, Math.min(text.getTextSize() + 2, height - 2), text);
        c.restore();
        return b;
    }
}
