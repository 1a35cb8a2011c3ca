package com.zenrivio.apps.easmail.calendar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrivio.apps.easmail.R;

import java.util.Calendar;

/**
 * This class draws the Days of the week header in the calendar widget. (Sun,
 * Mon, Tue...)
 */
public class EASCalDateWidgetDayHeader extends View {
	private static final int iDayHeaderFontSize = 16;

	private Paint pt = new Paint();
	private RectF rect = new RectF();

	/**
	 * -1 means no weekday has been set yet; drawDayHeader draws nothing until setData supplies a
	 * Calendar.DAY_OF_WEEK value.
	 */
	private int iWeekDay = -1;
	private String weekDayName = "";
	boolean bHoliday = false;
	private Context ctx;

	/**
	 * Class constructor
	 * 
	 * @param context
	 *            - Application context.
	 * @param iWidth
	 *            - Width of the widget.
	 * @param iHeight
	 *            - Height of the widget.
	 */
	public EASCalDateWidgetDayHeader(Context context, int iWidth, int iHeight) {
		super(context);
		ctx = context;

		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
	}

	/**
	 * Set the header data.
	 * 
	 * @param iWeekDay
	 *            - Weekday type source: Calendar.DAY_OF_WEEK.
	 * @param weekDayName
	 *            - Weekday name. (Sun,Mon,Tue,Wed..)
	 */
	public void setData(int iWeekDay, String weekDayName) {
		this.weekDayName = weekDayName;
		this.iWeekDay = iWeekDay;

		// Reset before the test so a reused header doesn't keep the flag from an earlier weekend
		// day.
		bHoliday = false;
		if (iWeekDay == Calendar.SATURDAY || iWeekDay == Calendar.SUNDAY)
			bHoliday = true;
	}

	/**
	 * Draw the weekday header in the widget.
	 * 
	 * @param canvas
	 *            - Canvas object for drawing.
	 */
	private void drawDayHeader(Canvas canvas) {

		if (iWeekDay != -1) {
			pt.setColor(ctx.getResources().getColor(R.color.cal_view_header));
			canvas.drawRect(rect, pt);

			pt.setTypeface(null);
			pt.setTextSize(iDayHeaderFontSize);
			pt.setAntiAlias(true);
			pt.setFakeBoldText(true);
			pt.setColor(Color.parseColor("#ffffff"));

			int iTextPosY = getTextHeight();

			String sDayName = weekDayName;
			// Centres the name horizontally using halved widths. For example, a 40 px wide rect at
			// 0 with 20 px of text starts at 0 + 20 - 10 = 10.
			int iDayNamePosX = (int) rect.left
					+ ((int) rect.width() >> 1)
					- ((int) pt.measureText(sDayName) >> 1);

			// The baseline sits the full text height plus 2 px below the top, so descenders stay
			// inside the header.
			canvas.drawText(sDayName, iDayNamePosX, rect.top + iTextPosY + 2,
					pt);

		}

	}

	/**
	 * Get the height of the header text.
	 * 
	 * @return - The text height.
	 */
	private int getTextHeight() {
		// ascent() is negative, so it is negated to give a positive height.
		return (int) (-pt.ascent() + pt.descent());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rebuilt on every draw so the header follows the current view size.
		rect.set(0, 0, (float) getWidth(), (float) getHeight());

		drawDayHeader(canvas);
	}
}
