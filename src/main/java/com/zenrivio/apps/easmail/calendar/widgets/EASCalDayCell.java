package com.zenrivio.apps.easmail.calendar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrivio.apps.easmail.calendar.activity.CalendarContainer_New;
import com.zenrivio.apps.easmail.calendar.activity.MonthView;

import java.util.Calendar;

/**
 * A calendar item, that is contained by the MonthView class.
 */
public class EASCalDayCell extends View {
	// Day name font size in pixels
	private static final float fTextSize = 18.0f;
	// The size of the internal margin
	private static final int iMargin = 1,
	// Transparency value for the "old months" days
	iAlphaInactiveMonth = 136;

	/**
	 * Computed in drawDayView from the shared selected dates and cleared again in drawDayNumber.
	 * Each draw therefore works it out afresh, unlike bSelected.
	 */
	private boolean isSelected = false;
	private int iDateYear = 0;
	private int iDateMonth = 0;
	private int iDateDay = 0;

	// My own click listener
	private OnItemClick itemClick = null;

	// Paints/Drawing objects
	private Paint pt = new Paint();
	private Paint p = new Paint();
	private RectF rect = new RectF();

	// Label
	private String sDate = "";

	// Am I selected
	private boolean bSelected = false;
	private boolean bIsActiveMonth = false, bToday = false;
	// Has some linger before click (multiselect)
	public boolean bTouchedDown = false;

	/**
	 * Class constructor.
	 * 
	 * @param ctx
	 *            - Application context.
	 * @param iWidth
	 *            - The width of the item
	 * @param iHeight
	 *            - The height of the item
	 */

	public EASCalDayCell(Context ctx, int iWidth, int iHeight) {
		super(ctx);

		setFocusable(true);

		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
	}

	/**
	 * Check if the item is selected by touch or keyboard, or stays on top of
	 * the selected item.
	 * 
	 * @return - True if selected, false otherwise.
	 */

	public boolean getSelected() {
		return bSelected;
	}

	/**
	 * Select or deselect the item.
	 * 
	 * @param bSel
	 *            - The selected state.
	 */
	@Override
	public void setSelected(boolean bSel) {
		// Redraws only when the state actually changes.
		if (bSelected != bSel) {
			bSelected = bSel;
			invalidate();
		}
	}

	/**
	 * Sets the item data for drawing in the calendar and make the preparations
	 * for drawing optimization
	 * 
	 * @param isMeeting
	 *            - Whether the day has a meeting.
	 * @param iDateYear
	 *            - The year, the item represents.
	 * @param iDateMonth
	 *            - The month, the item represents.
	 * @param iDateDay
	 *            - The day of the month, the item represents.
	 * @param bToday
	 *            - Is the item for today
	 * @param iActiveMonth
	 *            - The active month that is displayed in the view.
	 * @param dayCellW
	 *            - The day cell
	 */
	public void setData(boolean isMeeting, int iDateYear, int iDateMonth,
			int iDateDay, boolean bToday, int iActiveMonth, EASCalDayCell dayCellW) {
		this.iDateYear = iDateYear;
		this.iDateMonth = iDateMonth;
		this.iDateDay = iDateDay;
		this.isMeeting = isMeeting;
		sDate = Integer.toString(iDateDay);
		// Only the month is compared, not the year. Days of neighbouring months drawn in this grid
		// count as inactive and are faded.
		bIsActiveMonth = iDateMonth == iActiveMonth;
		this.bToday = bToday;
		dayCell = dayCellW;
	}

	public void isSelectedDate(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Set a click listener to the widget (for internal use only).
	 * 
	 * @param click
	 *            - The click listener.
	 */
	public void setItemClick(OnItemClick click) {
		itemClick = click;
	}

	/**
	 * Get the height of the label text, associated with the cell.
	 * 
	 * @return - The text height.
	 */

	private int getTextHeight() {
		return (int) (-pt.ascent() + pt.descent());
	}

	/**
	 * Item click listener (for internal use).
	 */
	public interface OnItemClick {
		void OnClick(EASCalDayCell view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The click fires on key down for ENTER or DPAD_CENTER. The framework's own result is
		// returned unchanged.
		boolean bResult = super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
			doItemClick();

		return bResult;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bResult = super.onKeyUp(keyCode, event);

		return bResult;
	}

	/**
	 * Process the click event.
	 */

	public void doItemClick() {
		if (itemClick != null)
			itemClick.OnClick(this);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		invalidate();
	}

	/**
	 * Retrieve the calendar cell date.
	 * 
	 * @return - The bound calendar date
	 */
	public Calendar getDate() {
		Calendar calDate = Calendar.getInstance();
		// clear() zeroes the time fields, so the result is midnight of the cell's date. iDateMonth
		// uses Calendar's zero-based months.
		calDate.clear();

		calDate.set(Calendar.YEAR, iDateYear);
		calDate.set(Calendar.MONTH, iDateMonth);
		calDate.set(Calendar.DATE, iDateDay);

		return calDate;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The margin is applied twice, once here and once by inset, leaving 2 px per side. For
		// example, a 50 px wide cell gives a rect from 2 to 48.
		rect.set(iMargin, iMargin, getWidth() - iMargin, getHeight() - iMargin);
		rect.inset(iMargin, iMargin);
		boolean bFocused = isViewFocused();
		// This grey first fills the whole cell, so it shows as a border around the smaller rect.
		p.setColor(Color.parseColor("#CCCCCC"));

		drawDayView(canvas, bFocused);
		drawDayNumber(canvas, bFocused);

	}

	/**
	 * Draw the day background.
	 * 
	 * @param canvas
	 *            - Canvas object for drawing.
	 */

	private void drawDayView(Canvas canvas, boolean bFocused) {
		
		p.setStrokeWidth(0);
		canvas.drawRect(0, 0, getWidth(), getHeight(), p);
		
		p.setStrokeWidth(7);
		// In day view, every draw copies the flinged date into MonthView's selected day, so the
		// month grid follows the day view.
		if (CalendarContainer_New.currentCalendarContainerView == DAY_VIEW_VISIBLE) {

			Calendar Flingedate = CalendarContainer_New.selectedFlingedDate;
			Calendar setDate = Calendar.getInstance();
			setDate.setTimeInMillis(Flingedate.getTimeInMillis());

			MonthView.setSelectedMonthDay(setDate);

			if (iDateYear == CalendarContainer_New.selectedFlingedDate
					.get(Calendar.YEAR)
					&& iDateMonth == CalendarContainer_New.selectedFlingedDate
							.get(Calendar.MONTH)
					&& iDateDay == CalendarContainer_New.selectedFlingedDate
							.get(Calendar.DATE)) {
				isSelected = true;
			}
		} else if (CalendarContainer_New.currentCalendarContainerView == WEEK_VIEW_VISIBLE) {
			if (iDateYear == CalendarContainer_New.selectedFlingedWeek
					.get(Calendar.YEAR)
					&& iDateMonth == CalendarContainer_New.selectedFlingedWeek
							.get(Calendar.MONTH)
					&& iDateDay == CalendarContainer_New.selectedFlingedWeek
							.get(Calendar.DATE)) {
				isSelected = true;
				MonthView
						.setSelectedMonthDay(CalendarContainer_New.selectedFlingedWeek);
			}

		} else {
			if (iDateYear == MonthView.selectedMonthDay.get(Calendar.YEAR)
					&& iDateMonth == MonthView.selectedMonthDay
							.get(Calendar.MONTH)
					&& iDateDay == MonthView.selectedMonthDay
							.get(Calendar.DATE)) {
				isSelected = true;
			}
		}

		// Highlighting needs the day of month to match MonthView's selected day and the cell to be
		// in the active month.
		if (isSelected && MonthView.selectedMonthDay.get(Calendar.DATE) == iDateDay  
				&& bIsActiveMonth) {

			pt.setColor(Color.parseColor("#A5ACAF"));
			canvas.drawRect(rect, pt);
			
			if(isMeeting && !bSelected && !bFocused){
				
				p.setColor(Color.parseColor("#ffffff"));
				// The meeting marker is a line inset 8 px from each side and 9 px above the
				// bottom. It is white here so it shows on the grey highlight.
				canvas.drawLine(8, getHeight()-9, getWidth()-8,getHeight()-9, p);
			}
			
		} 
		else if ((CalendarContainer_New.currentCalendarContainerView == WEEK_VIEW_VISIBLE && isSelected )
				&& CalendarContainer_New.selectedFlingedWeek
						.get(Calendar.DATE) == iDateDay  && bIsActiveMonth) {
			// Highlight the selected day of the week view
			pt.setColor(Color.parseColor("#A5ACAF"));
			canvas.drawRect(rect, pt);
			
			if(isMeeting && !bSelected && !bFocused){
				
				p.setColor(Color.parseColor("#ffffff"));
				canvas.drawLine(8, getHeight()-9, getWidth()-8,getHeight()-9, p);
			}
			
		}else {
			// Cells outside the active month never keep a selection.
			if (!bIsActiveMonth) {
				bSelected = false;
			}
			if (bSelected || bFocused) {
				if (!bIsActiveMonth) {
					pt.setColor(Color.parseColor("#ffffff"));
				}

				pt.setColor(Color.parseColor("#A5ACAF"));

				canvas.drawRect(rect, pt);
			} else if (!bSelected && !bFocused) {

				pt.setColor(Color.parseColor("#ffffff"));
				canvas.drawRect(rect, pt);
			}
		
			// The blue meeting line is drawn only on unhighlighted cells of the active month.
			if (isMeeting && !bSelected && !bFocused && bIsActiveMonth) {
				canvas.drawRect(rect, pt);
				p.setColor(Color.parseColor("#6497BE"));
				canvas.drawLine(8, getHeight()-9, getWidth()-8,getHeight()-9, p);
			}

		}

		Paint et = new Paint();

		// Today is drawn last, with a blue fill and shadow, so it covers any selection or plain
		// background drawn above.
		if (bToday && bIsActiveMonth) {
			et.setColor(Color.parseColor("#6497BE"));
			et.setShadowLayer(10, -5, -5, Color.BLACK);
			canvas.drawRect(rect, et);
			
			if(isMeeting ){
				p.setColor(Color.parseColor("#ffffff"));
				canvas.drawLine(8, getHeight()-9, getWidth()-8,getHeight()-9, p);
			}
			
		}
	}

	/**
	 * Draw the day label in the widget.
	 * 
	 * @param canvas
	 *            - Canvas object for drawing.
	 */

	public void drawDayNumber(Canvas canvas, boolean bFocused) {
		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setFakeBoldText(true);
		pt.setTextSize(fTextSize);
		pt.setColor(Color.parseColor("#000000"));
		// Highlighted and today labels turn white. Clearing isSelected here means drawDayView must
		// set it again on the next draw.
		if ((isSelected && MonthView.selectedMonthDay
				.get(Calendar.DATE) == iDateDay && bIsActiveMonth)	 ) {
			pt.setColor(Color.parseColor("#ffffff"));
			isSelected = false;

		}

		if (bToday && bIsActiveMonth) {

			pt.setColor(Color.parseColor("#ffffff"));
			isSelected = false;
		}

		// Centres the label. For example, with rect 2..48 (width 46) and text 20 px wide: 48 - 20
		// - (23 - 10) = 15, so the text spans 15..35 around the centre 25.
		int iTextPosX = (int) rect.right - (int) pt.measureText(sDate);
		int iTextPosY = (int) rect.bottom + (int) -pt.ascent()
				- getTextHeight();
		iTextPosX -= ((int) rect.width() >> 1)
				- ((int) pt.measureText(sDate) >> 1);
		// The y value becomes a baseline that centres the ascent-to-descent box within the rect
		// height.
		iTextPosY -= ((int) rect.height() >> 1) - (getTextHeight() >> 1);

		// Applied after setColor, because setColor also sets alpha and would override it; 136 of
		// 255.
		if (!bIsActiveMonth)
			pt.setAlpha(iAlphaInactiveMonth);

		canvas.drawText(sDate, iTextPosX, iTextPosY +1, pt);
	}

	/**
	 * Checks if the view is focused, including linger before touch.
	 * 
	 * @return - The focus state.
	 */

	public boolean isViewFocused() {
		// A pending touch (bTouchedDown) counts as focus, so the highlight appears before the
		// click lands.
		return isFocused() || bTouchedDown;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public int getiDateYear() {
		return iDateYear;
	}

	public void setiDateYear(int iDateYear) {
		this.iDateYear = iDateYear;
	}

	public int getiDateMonth() {
		return iDateMonth;
	}

	public void setiDateMonth(int iDateMonth) {
		this.iDateMonth = iDateMonth;
	}

	public int getiDateDay() {
		return iDateDay;
	}

	public void setiDateDay(int iDateDay) {
		this.iDateDay = iDateDay;
	}

	private boolean isMeeting = false;
	EASCalDayCell dayCell = null;
	/**
	 * Compared with CalendarContainer_New.currentCalendarContainerView. Any other value falls back
	 * to MonthView's selected day.
	 */
	final int DAY_VIEW_VISIBLE = 1;
	final int WEEK_VIEW_VISIBLE = 3;

}
