/*
 * Paints the day header row of a week view as eight boxes, one per day, laid out by the scroll
 * offset of a WeekViewFragment. The two-argument constructor, used for XML inflation, finds that
 * fragment through the NestedWeekView fragment. Each draw pass reads the current date and scroll
 * offset, then builds every box by inflating a TextView, rendering it into a bitmap and copying
 * that onto the canvas. The other constructors leave weekView unset, so drawing outside edit mode
 * needs the two-argument path.
 */
package com.zenrivio.apps.easmail.calendar.weekview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.activity.NestedWeekView;
import com.zenrivio.apps.easmail.calendar.activity.WeekViewFragment;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateTime;

import java.text.SimpleDateFormat;

public class EasCalWeekViewHeader1 extends View {

   
    private EasCalDateTime date;
    private FragmentActivity activity;
    private NestedWeekView nestedWeekView;
    private WeekViewFragment weekView;

    public EasCalWeekViewHeader1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            activity = (FragmentActivity) context;
    }

    public EasCalWeekViewHeader1(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
        	activity = (FragmentActivity) context;
            // The NestedWeekView fragment must already be registered under its class name tag
            // before this view is inflated.
            nestedWeekView = (NestedWeekView) activity.getSupportFragmentManager().findFragmentByTag(NestedWeekView.class.getName());
            weekView = nestedWeekView.getWeekViewFragment();
        }
    }

    public EasCalWeekViewHeader1(Context context) {
        super(context);
        if (!isInEditMode())
            activity = (FragmentActivity) context;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!isInEditMode()) {
            int currentX = 0;
            int currentY = 0;
            // Refreshed on every pass, so the header follows date changes without needing separate
            // notification.
            date = weekView.getCurrentDate();
            EasCalDateTime calendarDay = date.clone();
            calendarDay.addDays(-1); // start one day before the current date
            
            // Publishes this view's width to a static field shared with WeekViewFragment.
            WeekViewFragment.headerWidth = getWidth();
            int boxWidth = WeekViewFragment.DAY_WIDTH;
            currentX = 0 - boxWidth + weekView.getScrollX(); // first box lies one day width left of the scroll offset
            int boxHeight = getHeight();
            // Eight boxes cover the day before the current date through six days after it.
            // Example: with DAY_WIDTH 100 and scrollX 30, boxes start at -70, 30, 130 and so on up
            // to 630.
            for (int i = 0; i < 8; i++) {
                drawBox(currentX, currentY, boxWidth, boxHeight, canvas, calendarDay);
                calendarDay.addDays(1);
                currentX += boxWidth;
            }
        } else {
            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL);
            p.setColor(Color.parseColor("#333333"));
            canvas.drawRect(0, 0, canvas.getWidth(), getHeight(), p);
        }
    }

    private void drawBox(int x, int y, int w, int h, Canvas c, EasCalDateTime day) {
        // Every box inflates a fresh layout and allocates a new bitmap, on each draw pass.
        LayoutInflater In = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View A = In.inflate(R.layout.week_view_assets, null);
        TextView Day = (TextView) A.findViewById(R.id.WV_header_day_box);
        Day.setTextColor(Color.WHITE);
        Day.setBackgroundColor(Color.parseColor("#828282"));
        
        Day.setVisibility(TextView.VISIBLE);
        // The weekday abbreviation sits above the day number, upper-cased after formatting, in the
        // default locale.
        String format = "EEE\nd";
        Day.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Day.setText(formatter.format(day.toJavaDate()).toUpperCase());
        Day.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        // The one-pixel inset leaves an unpainted border inside the w by h bitmap.
        Day.layout(1, 1, w - 1, h - 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (b != null) {
            Canvas cv = new Canvas(b);
            Day.draw(cv);
            Paint drawLine = new Paint();
            drawLine.setStyle(Paint.Style.STROKE);
            drawLine.setColor(Color.WHITE);
            drawLine.setStrokeWidth(1);
            // A box starting exactly at x 0 gets no white divider. Every other box gets a divider
            // at its left edge, and its bitmap is shifted one pixel right of that line.
            if (x == 0) {
                c.drawBitmap(b, x, y + 1, new Paint());
            } else {
                c.drawLine(x, y, x, h, drawLine);
                c.drawBitmap(b, x + 1, y + 1, new Paint());
            }
        }
    }

}
