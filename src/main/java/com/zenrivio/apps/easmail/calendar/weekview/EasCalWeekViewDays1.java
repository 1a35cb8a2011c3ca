/*
 * Draws one week of a calendar onto a custom Android view: an all-day header strip at the top and,
 * under it, eight day columns of timed events laid over a cached hour-grid bitmap, shifted by the
 * owning week fragment's horizontal and vertical scroll. The first draw after construction or
 * dimensionsChanged only runs initialize, which measures the view, clamps the shared
 * seconds-per-pixel scale and calls the fragment's refreshView. Later draws read the scroll and
 * first visible day, place header events in rows with getMultiDayTimeTable, paint the grid, place
 * each day's events with getInDayTimeTable and paint them. Each placed event's screen rectangle
 * goes into eventsDisplayed, which whatWasUnderneath hit-tests against touch points, while touch
 * and long-press handling go to the fragment.
 */
package com.zenrivio.apps.easmail.calendar.weekview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.activity.NestedWeekView;
import com.zenrivio.apps.easmail.calendar.activity.WeekViewFragment;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EasCalWeekViewDays1 extends View implements View.OnTouchListener {

	/**
	 * Stays false until draw has run initialize; dimensionsChanged clears it so the next draw
	 * measures again instead of painting.
	 */
	private boolean isInitialized = false;

	private WeekViewFragment weekView;

	private Paint workPaint;

	Paint outlinePaint = new Paint();

	private Paint drawPaint = new Paint();

	private int viewWidth; // total width in pixels of the seven day columns
	private int viewHeight; // height of the view in pixels

	private int scrollOffsetY; // by how many pixels did the user scroll
								// vertically
	private int scrollOffsetX; // by how many pixels did the user scroll
								// horizontally

	private List<Rectangle> eventsDisplayed;
	/**
	 * Epoch of the first visible day, refreshed on each painting draw; drawHeader anchors the
	 * header time range to it.
	 */
	private long currentEpoch;
	private EasCalDateTime firstVisibleDay;
	/**
	 * Seconds from the start of a day to the top pixel row, scrollOffsetY times SECONDS_PER_PIXEL;
	 * event y positions are measured from day start plus this.
	 */
	private int topSeconds;
	private int gridHeight;

	private List<EasCalSimpleEvent> headerEvents;
	/**
	 * Row index is the header level an all-day event is drawn on; rows are filled from column 0
	 * with no gaps.
	 */
	private EasCalSimpleEvent[][] headerTimeTable;
	private int headerHeight;
	/**
	 * Count of rows in use in the header table, set by getMultiDayTimeTable; times
	 * headerItemHeight it gives headerHeight.
	 */
	private int headerDepth;
	private int headerItemHeight;
	public int getHeaderHeight() {
		return headerHeight;
	}
	private long headerStart; // epoch value of start of header content
	private long headerEnd; // epoch value of end of header content
	/**
	 * In the header one whole day spans DAY_WIDTH pixels, so with DAY_WIDTH 144 each pixel is 600
	 * seconds.
	 */
	private int headerSecondsPerPixel;
	private NestedWeekView nestedWeekView;
	private int headerSpanSeconds;
	private FragmentActivity activity;
	private Account mAccount ;

	public EasCalWeekViewDays1(Context context) {
		super(context);
		initialise(context);
	}

	public EasCalWeekViewDays1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise(context);
	}

	public EasCalWeekViewDays1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialise(context);
	}

	/**
	 * Outside the layout editor the context must be a FragmentActivity whose fragment manager
	 * holds a NestedWeekView tagged with its class name; the week fragment comes from that view.
	 */
	private void initialise(Context context) {
		outlinePaint.setStyle(Paint.Style.FILL);
		outlinePaint.setColor(0xff555555);
		if (!isInEditMode()) {
			activity = (FragmentActivity) context;
			nestedWeekView = (NestedWeekView) activity
					.getSupportFragmentManager().findFragmentByTag(
							NestedWeekView.class.getName());
			weekView = nestedWeekView.getWeekViewFragment();
		}
	}

	/**
	 * Clamps a proposed vertical scroll: it can go up by the header height, and down only until
	 * the end of the day plus 5 pixels is visible. With SECONDS_PER_PIXEL 60 and viewHeight 600
	 * the limit is 1440 - 600 + 5 = 845.
	 */
	public int checkScrollY(int newScrollY) {

		if (newScrollY < -headerHeight) {
			newScrollY = -headerHeight;
		} else {
			int maxScroll = (24 * 60 * 60 / WeekViewFragment.SECONDS_PER_PIXEL
					- viewHeight + 5);
			if (newScrollY > maxScroll)
				newScrollY = maxScroll;
		}
		return newScrollY;
	}

	/**
	 * Works out the header's time span from the horizontal scroll, lays out the all-day events in
	 * it, sets headerHeight from the number of rows used, then draws the column boxes and each
	 * event row by row.
	 */
	private void drawHeader(Canvas c, Paint p) {
		// A positive horizontal scroll moves the header start earlier; with 600 seconds per pixel,
		// 72 pixels of scroll is 43200 seconds, half a day.
		headerStart = currentEpoch - scrollOffsetX * headerSecondsPerPixel;
		headerEnd = headerStart + headerSpanSeconds;
		EasCalDateTime headerStartDateTime = new EasCalDateTime()
				.setEpoch(headerStart);
		EasCalDateTime headerEndDateTime = headerStartDateTime.clone()
				.setEpoch(headerEnd);
		EasCalDateRange headerRange = new EasCalDateRange(headerStartDateTime,
				headerEndDateTime);
		headerTimeTable = getMultiDayTimeTable(headerRange);
		// The table has one row per fetched event, so it is empty only when there are none; if
		// events exist but none fall in the range, headerDepth is 0 and so is headerHeight.
		if (headerTimeTable.length > 0) {
			// fill the allday header area time table
			headerHeight = headerDepth * headerItemHeight;
			p.setStyle(Style.STROKE);
			p.setColor(Color.DKGRAY);
			c.drawRect(0, 0, 7 * WeekViewFragment.DAY_WIDTH, headerHeight, p);
			// Starting one column to the left puts the first box at x 0; the loop draws eight
			// boxes.
			int curx = 0 - WeekViewFragment.DAY_WIDTH;
			for (int i = 0; i < 8; i++) {
				curx += WeekViewFragment.DAY_WIDTH;
				c.drawRect(curx, 0, curx + WeekViewFragment.DAY_WIDTH,
						headerHeight, p);
			}
			for (int y = 0; y < headerTimeTable.length; y++) {
				boolean rowEmpty = true;
				// Rows hold events from column 0 with no gaps, so the first null ends the row and
				// an empty row ends the table.
				for (int x = 0; x < headerTimeTable[y].length; x++) {
					if (headerTimeTable[y][x] != null) {
						EasCalSimpleEvent cse = headerTimeTable[y][x];
						drawHorizontal(cse, c, y);
						rowEmpty = false;
					} else {
						break;
					}
				}
				if (rowEmpty)
					break;
			}
		} else {
			headerHeight = 0;
		}
	}

	public void dimensionsChanged() {
		isInitialized = false;
	}

	public boolean isInitialized() {
		return isInitialized;
	}

	/**
	 * viewHeight must be read before the scale is clamped, since the upper bound depends on it;
	 * draw only reaches here with a nonzero height, so the division is safe.
	 */
	private void initialize() {
		viewWidth = 7 * WeekViewFragment.DAY_WIDTH;
		viewHeight = this.getHeight();
		viewWidth = 7 * WeekViewFragment.DAY_WIDTH;

		// SECONDS_PER_PIXEL is static and shared with the fragment. It is kept between 60 and a
		// value that lets a whole day fit the view: with viewHeight 720 the cap is 86400 / 720 + 1
		// = 121.
		WeekViewFragment.SECONDS_PER_PIXEL = Math.max(
				WeekViewFragment.SECONDS_PER_PIXEL, 60);
		WeekViewFragment.SECONDS_PER_PIXEL = Math.min(
				WeekViewFragment.SECONDS_PER_PIXEL,
				(24 * 60 * 60) / viewHeight + 1);

		headerSecondsPerPixel = 24 * 60 * 60 / WeekViewFragment.DAY_WIDTH;
		headerSpanSeconds = viewWidth * headerSecondsPerPixel;

		headerItemHeight = WeekViewFragment.FULLDAY_ITEM_HEIGHT;
		workPaint = new Paint();
		workPaint.setStyle(Paint.Style.FILL);
		workPaint.setColor(Color.parseColor("#ffffff"));
		isInitialized = true;
		// This draw paints nothing beyond super.draw; scroll offsets are set up here and the
		// fragment's refreshView is called.
		scrollOffsetY = weekView.getScrollY();
		scrollOffsetX = weekView.getScrollX();
		weekView.refreshView();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if ((getWidth() == 0) || (getHeight() == 0) || isInEditMode())
			return;

		if (!isInitialized) {
			initialize();
		} else {

			// Rebuilt on each draw so hit tests only see what this frame painted.
			eventsDisplayed = new ArrayList<Rectangle>();
			scrollOffsetY = weekView.getScrollY();
			scrollOffsetX = weekView.getScrollX();
			firstVisibleDay = weekView.getCurrentDate();

			EasCalDateTime currentDay = firstVisibleDay.clone();
			currentEpoch = currentDay.getEpoch();

			drawPaint.reset();
			drawHeader(canvas, drawPaint);

			// Uses the headerHeight just set by drawHeader, so the header must be laid out before
			// the grid.
			gridHeight = viewHeight - headerHeight;
			int columnWidth = WeekViewFragment.DAY_WIDTH;
			// Starting one column to the left, with the day moved back one at the step below, lets
			// the eight columns cover the partly visible day on each side.
			int currentX = 0 - columnWidth + weekView.getScrollX();
			topSeconds = scrollOffsetY * WeekViewFragment.SECONDS_PER_PIXEL;
			drawGrid(canvas, drawPaint);
			drawPaint.reset();

			currentDay.addDays(-1);
			// get all events and populate the time tables
			for (int dayCount = 0; dayCount < 8; dayCount++) {
				EasCalSimpleEvent[][] TimeTable = getInDayTimeTable(currentDay);
				if (TimeTable.length > 0) {
					drawPaint.reset();
					drawPaint.setStyle(Style.FILL);
					long thisDayEpoch = currentDay.getEpoch();
					// An event can fill several rows of the day table, because getInDayTimeTable
					// copies it down a row; this set makes it drawn once, and in later rows its
					// saved width is skipped over.
					Set<EasCalSimpleEvent> eventDrawn = new HashSet<EasCalSimpleEvent>();
					for (int y = 0; y < TimeTable.length; y++) {
						int currentOffset = 0;
						int numberOfEventsInABlock = 0;
						for (int x = 0; x < TimeTable[y].length; x++) {
							if (TimeTable[y][x] != null) {
								numberOfEventsInABlock++;
							}
						}
						// width taken by events already drawn in an earlier row
						int totalWidthUsed = 0;
						int colsModified = 0;
						for (int x = 0; x < TimeTable[y].length; x++) {
							if (TimeTable[y][x] != null) {
								if (eventDrawn.contains(TimeTable[y][x])) {
									currentOffset += TimeTable[y][x]
											.getLastWidth();
									totalWidthUsed = currentOffset;
									colsModified++;
									continue;
								}
								eventDrawn.add(TimeTable[y][x]);
								// Width left in the column is split evenly among the events still
								// to draw in this row. Column 120 wide, three events, the first
								// already drawn 40 wide: (120 - 40) / (3 - 1) = 40 each. Both
								// operands are int, so the division truncates.
								float eventWidth = (columnWidth - totalWidthUsed)
										/ (numberOfEventsInABlock - colsModified);
								EasCalSimpleEvent cse = TimeTable[y][x];
								drawVertical(cse, canvas, currentX
										+ currentOffset, (int) eventWidth,
										thisDayEpoch);
								cse.setLastWidth((int) eventWidth);
								currentOffset += (eventWidth);
							}
						}
					}

				}
				currentDay.addDays(1);
				currentX += columnWidth;
			}
			
			
			// White is the border colour around every event rectangle drawn below.
			outlinePaint.setColor(Color.WHITE);
			for (Rectangle r : eventsDisplayed) {
				eventPaint.setStyle(Style.FILL);
				// All-day events get the purple colour; otherwise, when the default account's
				// server type is "Lotus", the colour comes from the meeting status; for other
				// accounts a free event is a dark-grey outline and tentative, busy and
				// out-of-office get their background colour by busy status.
				if (r.event.isAllDay) {
					eventPaint.setColor(activity.getResources().getColor(
							R.color.purple_all_day));
				} else {

					mAccount = Preferences.getPreferences(activity)
											.getDefaultAccount();
				if (	mAccount.getServerType().equals("Lotus"))
				{	
					eventPaint.setColor(CalendarUtility.getEventBackgroundColour(activity, r.event.meetingStatus));
				}
				else
				{
					eventPaint.setStyle(Style.FILL);

					switch (r.event.getBusyStatus()) {
					case CalendarConstant.EVENT_BUSY_STATUS_FREE:
						eventPaint.setStyle(Style.STROKE);
						eventPaint.setColor(Color.DKGRAY);
						break;
					case CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE:
						eventPaint	.setColor(CalendarUtility.getEventBackgroundColour(activity, r.event.getBusyStatus()));
						break;
						
					case CalendarConstant.EVENT_BUSY_STATUS_BUSY:
						eventPaint	.setColor(CalendarUtility.getEventBackgroundColour(activity, r.event.getBusyStatus()));
						break;
					case CalendarConstant.EVENT_BUSY_STATUS_OUT_OF_OFFICE:
						eventPaint	.setColor(CalendarUtility.getEventBackgroundColour(activity, r.event.getBusyStatus()));
						break;
					default:
					}
				}
			}

					
				// The outer rectangle is filled white and an inner one, inset by one pixel, is
				// filled with the event paint, leaving a one-pixel white border.
				RectF rect = new RectF(r.x1, r.y1, r.x2, r.y2);
				RectF rect2 = new RectF(r.x1 + 1, r.y1 + 1, r.x2 - 1, r.y2 - 1);
				canvas.drawRoundRect(rect, 2f, 2f, outlinePaint);
				canvas.drawRoundRect(rect, 1f, 1f, outlinePaint);
				canvas.drawRoundRect(rect2, 5f, 5f, eventPaint);
			}

			drawPaint.reset();
			drawPaint.setStyle(Style.STROKE);
			drawPaint.setColor(0xFF333333);

			if (headerHeight != 0) {
				// shadow below the all-day header, fading out over twenty minutes
				int fadeDistance = (20 * 60) / WeekViewFragment.SECONDS_PER_PIXEL;
				int startAlpha = 192;
				int fadeCount = startAlpha / fadeDistance;
				int baseColor = 0x444444;
				// 0xC0 in the top byte is alpha 192, matching startAlpha.
				int color = baseColor + 0xC0000000;
				drawPaint.setColor(color);
				canvas.drawLine(0, headerHeight, viewWidth, headerHeight,
						drawPaint);
				for (int cnt = headerHeight; cnt < (headerHeight + fadeDistance); cnt++) {
					startAlpha -= fadeCount;
					color = baseColor + (startAlpha << 24);
					drawPaint.setColor(color);
					canvas.drawLine(0, cnt, viewWidth, cnt, drawPaint);
				}
			}

		}
	}

	/**
	 * Copies one strip of the cached day-box bitmap into each column. The bitmap is viewHeight
	 * plus one hour of pixels tall, so shifting the source down by the position inside the current
	 * hour still leaves gridHeight rows to copy. With topSeconds 5400 and 60 seconds per pixel the
	 * shift is 1800 / 60 = 30 pixels past headerHeight.
	 */
	public synchronized void drawGrid(Canvas canvasIn, Paint p) {
		p.setStyle(Style.FILL);
		final Canvas canvas = canvasIn;
		int currentX = 0 - WeekViewFragment.DAY_WIDTH + scrollOffsetX;
		EasCalDateTime currentDay = weekView.getCurrentDate().clone();
		Bitmap b = weekView.getImageCache().getDayBox(viewHeight + 3600
				/ WeekViewFragment.SECONDS_PER_PIXEL);
		currentDay.addDays(-1);
		// Holds the top y of the destination: the grid starts right under the header.
		int startx = headerHeight;
		int topOffset = headerHeight + ((topSeconds % 3600)) / WeekViewFragment.SECONDS_PER_PIXEL;
		int gridHeight = this.gridHeight;
		Rect src = new Rect(0, topOffset, b.getWidth(), topOffset + gridHeight);
		Rect dest;
		int maxX = viewWidth;
		// Columns start one column left of the scrolled origin and are drawn until one begins past
		// viewWidth.
		while (currentX <= maxX) {
			int columnWidth = WeekViewFragment.DAY_WIDTH;
			dest = new Rect(currentX, startx, currentX + b.getWidth(), startx
					+ gridHeight);
			canvas.drawBitmap(b, src, dest, p);
			currentX += columnWidth;
			currentDay.addDays(1);
		}
	}
	
	Paint eventPaint = new Paint();

	/**
	 * Computes an event's rectangle like drawVertical but paints nothing; it fits the rectangle
	 * among those already placed. At the first overlap, scanning by left edge: if the new one
	 * starts further left it is cut to end at the other's left edge; if it starts further right,
	 * the other is cut to end where the new one starts and the new one takes the rest; with equal
	 * left edges each gets half. For two rectangles both at 0..100, the old one becomes 0..50 and
	 * the new one 50..100.
	 */
	public void drawVerticalSP(EasCalSimpleEvent se, Canvas c, int x0,
			int eventWidth, long thisDayEpoch) {
		// Epoch shown at the top pixel row of this day's column.
		long startingTime = thisDayEpoch + topSeconds;
		// A column partly off the left edge is clipped, its width reduced by the hidden part.
		if (x0 < 0) {
			eventWidth += x0;
			x0 = 0;
		}
		if (eventWidth < 1)
			return;
		int y0 = 0;
		// Pixel rows below the scrolled time, so an event ending 3600 seconds after startingTime
		// at 60 seconds per pixel ends at 60; rows above headerHeight are under the header.
		int y1 = (int) ((se.end - startingTime) / WeekViewFragment.SECONDS_PER_PIXEL);
		if (y1 < headerHeight)
			return; // nothing to draw here
		y0 = (int) ((se.start - startingTime) / WeekViewFragment.SECONDS_PER_PIXEL);
		if (y0 > viewHeight)
			return; // nothing to draw here
		// Short events still get MINIMUM_DAY_EVENT_HEIGHT pixels.
		int y2 = Math.max(y1 - y0, WeekViewFragment.MINIMUM_DAY_EVENT_HEIGHT);
		if (y0 < headerHeight) { // event begins before the grid but ends after
									// top of grid
			y2 = y2 - headerHeight + y0;
			y0 = headerHeight;
		}

		if (y2 < 1)
			return;

		int newx0 = x0;
		int newx1 = x0 + eventWidth;

		Rectangle rectangleToDraw = new Rectangle(newx0, y0, newx1, y0 + y2,
				se);
		boolean proceed = false;
		// Sorted by left edge so the first overlap found is the leftmost placed rectangle.
		Collections.sort(eventsDisplayed);
		// share the column with the first already placed event it overlaps
		for (Rectangle tmp : eventsDisplayed) {
			if (!isEventIntersecting(tmp, rectangleToDraw))
				continue;

			if (rectangleToDraw.x1 < tmp.x1) {
				newx1 = tmp.x1;
				rectangleToDraw = new Rectangle(newx0, y0, newx1, y0 + y2, se);
			} else {
				int availableWidth = (tmp.x2 - tmp.x1) / 2;
				if (rectangleToDraw.x1 > tmp.x1) {
					availableWidth = rectangleToDraw.x1 - tmp.x1;
					newx1 = tmp.x2;
					eventsDisplayed.remove(tmp);
					tmp = new Rectangle(tmp.x1, tmp.y1, tmp.x1 + availableWidth, tmp.y2,
							tmp.event);
					eventsDisplayed.add(tmp);
				} else {
					newx1 = tmp.x2;
					newx0 += availableWidth;
					eventsDisplayed.remove(tmp);
					tmp = new Rectangle(tmp.x1, tmp.y1, tmp.x2 - availableWidth,
							tmp.y2, tmp.event);
					eventsDisplayed.add(tmp);
				}

				// If the split left no width, the new rectangle is given availableWidth so it is
				// not empty.
				if (newx0 == newx1)
					newx1 += availableWidth;
				rectangleToDraw = new Rectangle(newx0, y0, newx1, y0 + y2, se);
			}
			eventsDisplayed.add(rectangleToDraw);
			proceed = true;
			break;
		}
		if (!proceed)
			eventsDisplayed.add(rectangleToDraw);
	}

	/**
	 * Inequalities are strict, so rectangles that only share an edge do not count as overlapping.
	 */
	boolean isEventIntersecting(Rectangle previousEvent, Rectangle currentEvent) {
		boolean overlapsEvent = currentEvent.x1 < previousEvent.x2
				&& currentEvent.x2 > previousEvent.x1
				&& currentEvent.y1 < previousEvent.y2
				&& currentEvent.y2 > previousEvent.y1;

		return overlapsEvent;
	}

	/**
	 * Uses the same vertical math as drawVerticalSP, then asks the image cache for a bitmap of the
	 * clipped size, also passing the width and height before clipping, draws it and records the
	 * clipped rectangle for hit tests.
	 */
	public void drawVertical(EasCalSimpleEvent se, Canvas c, int x, int maxWidth,
			long thisDayEpoch) {
		long startingTime = thisDayEpoch + topSeconds;
		int originalMaxWidth = maxWidth;
		if (x < 0) {
			maxWidth += x;
			x = 0;
		}
		if (maxWidth < 1.0)
			return;
		int y = 0;
		int y2 = (int) ((se.end - startingTime) / WeekViewFragment.SECONDS_PER_PIXEL);
		if (y2 < headerHeight)
			return; // nothing to draw here
		y = (int) ((se.start - startingTime) / WeekViewFragment.SECONDS_PER_PIXEL);
		if (y > viewHeight)
			return; // nothing to draw here
		int maxHeight = Math
				.max(y2 - y, WeekViewFragment.MINIMUM_DAY_EVENT_HEIGHT);
		int height = maxHeight;
		if (y < headerHeight) { // event begins before the grid but ends after
								// top of grid
			height = height - headerHeight + y;
			y = headerHeight;
		}

		if (height < 1)
			return;

		Bitmap img = ((weekView.getImageCache().getEventBitmap(se, maxWidth,
				height, originalMaxWidth, maxHeight)));
		if (img != null)
			c.drawBitmap(((img)), x, y, outlinePaint);
		eventsDisplayed.add(new Rectangle(x, y, x + maxWidth, y + height, se));
		// The bitmap is recycled right after drawing, so each draw asks the cache again.
		if (img != null)
			img.recycle();
	}

	/**
	 * Screen bounds of one drawn event, top-left x1,y1 and bottom-right x2,y2. compareTo orders by
	 * left edge only, so rectangles with equal x1 compare equal.
	 */
	private class Rectangle implements Comparable<Rectangle> {
		int x1;
		int y1;
		int x2;
		int y2;
		EasCalSimpleEvent event;

		Rectangle(int x1, int y1, int x2, int y2, EasCalSimpleEvent event) {
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
			this.event = event;
		}

		@Override
		public int compareTo(Rectangle rect) {
			if (x1 < rect.x1)
				return -1;
			if (x1 > rect.x1)
				return 1;

			return 0;
		}

	}

	/**
	 * Places an all-day event on header row level: x is the start's offset from headerStart in
	 * header pixels, clamped at 0, and width is the least of the event's own width, the room to
	 * the right edge and the end's offset. With 600 seconds per pixel, an event starting 86400
	 * seconds after headerStart begins at x 144.
	 */
	public void drawHorizontal(EasCalSimpleEvent se, Canvas c, int level) {
		int lev = level;
		int maxWidth = se.calulateMaxWidth(viewWidth, headerSecondsPerPixel);
		if (maxWidth < 0)
			return;
		// The cast applies to the long difference before dividing.
		int startWillBe = (int) (se.start - headerStart) / headerSecondsPerPixel;
		if (startWillBe < 0)
			startWillBe = 0;
		int yWillBe = lev * headerItemHeight;
		{
			int actualWidth = (int) Math.min(
					Math.min((se.getActualWidth()), viewWidth - startWillBe),
					(se.end - headerStart) / headerSecondsPerPixel);
			if (actualWidth <= 0)
				return;
			Bitmap img = (weekView.getImageCache().getEventBitmap(se,
					actualWidth, headerItemHeight, maxWidth, headerItemHeight));
			if (img != null)
				c.drawBitmap((img), startWillBe, yWillBe, new Paint());
			eventsDisplayed.add(new Rectangle(startWillBe, yWillBe, startWillBe
					+ actualWidth, yWillBe + headerItemHeight, se));
			if (img != null)
				img.recycle();
		}
	}

	/**
	 * Places the event like drawHorizontal, then covers the bitmap with a white rectangle and a
	 * purple one inset by a pixel before recording it.
	 */
	public void drawHorizontalSP(EasCalSimpleEvent se, Canvas c, int level) {
		int lev = level;
		int maxWidth = se.calulateMaxWidth(viewWidth, headerSecondsPerPixel);
		if (maxWidth < 0)
			return;
		int startWillBe = (int) (se.start - headerStart) / headerSecondsPerPixel;
		if (startWillBe < 0)
			startWillBe = 0;
		int yWillBe = lev * headerItemHeight;
		{
			int actualWidth = (int) Math.min(
					Math.min((se.getActualWidth()), viewWidth - startWillBe),
					(se.end - headerStart) / headerSecondsPerPixel);
			if (actualWidth <= 0)
				return;
			Bitmap img = (weekView.getImageCache().getEventBitmap(se,
					actualWidth, headerItemHeight, maxWidth, headerItemHeight));
			if (img != null)
				c.drawBitmap((img), startWillBe, yWillBe, new Paint());
			Paint tmp = new Paint();
			tmp.setColor(activity.getResources().getColor(
					R.color.purple_all_day));
			outlinePaint.setColor(Color.WHITE);
			c.drawRect(startWillBe, yWillBe, startWillBe + actualWidth,
					yWillBe + headerItemHeight, outlinePaint);
			c.drawRect(startWillBe + 1, yWillBe + 1, startWillBe + actualWidth
					- 1, yWillBe + headerItemHeight - 1, tmp);
			eventsDisplayed.add(new Rectangle(startWillBe, yWillBe, startWillBe
					+ actualWidth, yWillBe + headerItemHeight, se));
			img.recycle();
		}
	}

	/**
	 * Builds a square table, one row and one column per fetched event, and places each event, in
	 * sorted order, that overlaps the header range set by drawHeader. From row 0, column 0: an
	 * occupied cell whose event ends after the new one starts sends it to the next row at column
	 * 0, otherwise to the next column. If A spans days 1 to 3 and B days 2 to 4, B lands in row 1;
	 * C starting on day 3 fits beside A in row 0, since A's end is not after C's start.
	 */
	private EasCalSimpleEvent[][] getMultiDayTimeTable(EasCalDateRange range) {
		headerEvents = weekView.getEventsForDays(range, 4);
		Collections.sort(headerEvents);

		int maxNumberOfX = headerEvents.size();
		EasCalSimpleEvent[][] TimeTable = new EasCalSimpleEvent[maxNumberOfX][];
		for (int cnt = 0; cnt < TimeTable.length; cnt++) {
			TimeTable[cnt] = new EasCalSimpleEvent[maxNumberOfX];
		}

		int currentCol = 0;
		int currentRow = 0;
		int maxY = 0;
		for (int cnt = 0; cnt < headerEvents.size(); cnt++) {
			EasCalSimpleEvent se = headerEvents.get(cnt);
			if ((se.start < headerEnd) && (se.end > headerStart)) {
				boolean ready = false;
				currentCol = 0;
				currentRow = 0;
				while (!ready) {
					while ((TimeTable[currentRow][currentCol] != null)) {
						if (TimeTable[currentRow][currentCol].end > se.start) {
							currentRow++;
							currentCol = 0;
						} else {
							currentCol++;
						}
					}
					TimeTable[currentRow][currentCol] = se;
					break;
				}
				// depth counts the rows in use
				maxY = Math.max(maxY, currentRow + 1);
			}
		}
		headerDepth = maxY;
		return TimeTable;
	}

	/**
	 * Fetches one day's events and places each one, in sorted order, by walking cells from row 0,
	 * column 0. An overlapping occupant moves it one column right, and if the new event ends
	 * earlier, the occupant is also copied to the same column of the next row so its block
	 * continues; a free slot moves it to the next row, column 0. For A 9 to 11 and B 9:30 to 10, A
	 * is copied to [1][0] and B goes to [0][1].
	 */
	private EasCalSimpleEvent[][] getInDayTimeTable(EasCalDateTime firstVisibleDay) {
		List<EasCalSimpleEvent> events = weekView.getEventsForDays(
				new EasCalDateRange(firstVisibleDay, firstVisibleDay.clone().addDays(1)),
				2);
		Collections.sort(events);
		int maxNumberOfX = events.size();
		EasCalSimpleEvent[][] TimeTable = new EasCalSimpleEvent[maxNumberOfX][];
		for (int cnt = 0; cnt < TimeTable.length; cnt++) {
			TimeTable[cnt] = new EasCalSimpleEvent[maxNumberOfX];
		}

		int currentCol = 0;
		int currentRow = 0;
		int maxX = 0;
		
		for (EasCalSimpleEvent se: events) {

			currentCol = 0;
			currentRow = 0;
			
			while ((TimeTable[currentRow][currentCol] != null)) {
				if(se.overlaps(TimeTable[currentRow][currentCol]))
				{
					if(se.end < TimeTable[currentRow][currentCol].end)
						TimeTable[currentRow+1][currentCol] = TimeTable[currentRow][currentCol];
					currentCol++;
				}
				else
				{
					currentCol = 0;
					currentRow++;
				}
			}
			TimeTable[currentRow][currentCol] = se;
			if (currentCol > maxX)
				maxX = currentCol;

		}
		
		return TimeTable;
	}
	
	/**
	 * Returns the day under x, then the seconds from day start under y (or -1 inside the header),
	 * then each recorded event whose rectangle contains the point, edges included. The day is
	 * firstVisibleDay plus (x - scrollOffsetX) / DAY_WIDTH truncated: DAY_WIDTH 100, no scroll and
	 * x 250 give two days on.
	 */
	public List<Object> whatWasUnderneath(float x, float y) {
		List<Object> ret = new ArrayList<Object>();
		EasCalDateTime date = firstVisibleDay.clone();
		ret.add(date.addDays((int) ((x - scrollOffsetX) / WeekViewFragment.DAY_WIDTH)));
		if (y < headerHeight) {
			ret.add(Integer.valueOf(-1));
		} else {
			ret.add((int) ((scrollOffsetY + y) * WeekViewFragment.SECONDS_PER_PIXEL));
		}
		for (Rectangle r : eventsDisplayed) {
			if ((r.x1 <= x) && (r.x2 >= x) && (r.y1 <= y) && (r.y2 >= y))
				ret.add(r.event);
		}
		return ret;
	}

	/**
	 * Gives the same first two entries as whatWasUnderneath, without the events.
	 */
	public List<Object> getSelectedDateTime(float x, float y) {
		List<Object> ret = new ArrayList<Object>();
		EasCalDateTime date = firstVisibleDay.clone();
		ret.add(date.addDays((int) ((x - scrollOffsetX) / WeekViewFragment.DAY_WIDTH)));
		if (y < headerHeight) {
			ret.add(Integer.valueOf(-1));
		} else {
			ret.add((int) ((scrollOffsetY + y) * WeekViewFragment.SECONDS_PER_PIXEL));
		}
		return ret;
	}

	/**
	 * Touches are left to the week fragment, whose result is returned as-is.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return weekView.onTouch(v, event);
	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		weekView.cancelLongPress();
	}

}
