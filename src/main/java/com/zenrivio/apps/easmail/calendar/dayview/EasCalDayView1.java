/*
 * Draws one calendar day as an Android view: a header band of all-day events, an hour-grid bitmap
 * scrolled by the fragment's vertical offset, timed events placed side by side where they overlap,
 * and a fading shadow under the header. The first draw with a nonzero size only runs initialize(),
 * which sets the scale fields shared through DayViewFragment; later draws paint, and
 * dimensionsChanged() forces that setup again. During a painting draw, drawHeader, drawHorizontal
 * and drawVertical queue Rectangles into eventsDisplayed, and each queued rectangle is then drawn
 * from the fragment's image cache. whatWasUnderneath reads the same rectangles to map a touch back
 * to events.
 */
package com.zenrivio.apps.easmail.calendar.dayview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrivio.apps.easmail.calendar.activity.DayViewFragment;
import com.zenrivio.apps.easmail.calendar.activity.NestedDayView;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateTime;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalSimpleEvent;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("ResourceAsColor") 
/**
 * View that draws a day-view calendar.
 */
public class EasCalDayView1 extends View implements View.OnTouchListener
{
	private int viewHeight;
	private int viewWidth;
	/**
	 * Copied from the fragment's selected date on each painting draw; it stays null until then,
	 * which the touch lookups check.
	 */
	private EasCalDateTime firstVisibleDay;
	private FragmentActivity context1;
	private long currentEpoch;
	private NestedDayView nestedDayView;
	private DayViewFragment dayViewFragment = null;
	private boolean isInitialized = false;
	/**
	 * Fill paint used only for drawing the event bitmaps.
	 */
	Paint p = new Paint();
	private int dayscrollX;
	private int dayscrollY;
	private Paint paint = new Paint();
	private Paint workPaint;
	private int gridPixelHeight;
	/**
	 * Seconds into the day at the top of the view: dayscrollY times seconds per pixel, so a scroll
	 * of 100 px at 60 s/px gives 6000.
	 */
	private int topSec;
	public RectF rect1;
	private int headerPixelHeight;
	private int headerItemHeight;
	private int headerDepth;
	private EasCalSimpleEvent[][] headerTimeTable;
	private long headerStartTime;
	private long headerEndTime;
	/**
	 * Seconds per pixel times view width, so integer division can make it shorter than a day; a
	 * width of 1000 gives 86 s/px and a span of 86000 seconds.
	 */
	private int headerSpanSeconds;
	private int headerSecondsPerPixel;
	private List<EasCalSimpleEvent> simpleEvents;
	/**
	 * Rebuilt on every painting draw and read afterwards by whatWasUnderneath, so hit tests match
	 * the last frame.
	 */
	private List<Rectangle> eventsDisplayed;

	public EasCalDayView1(Context context) {
		super(context);

		initialise(context);
	}

	public EasCalDayView1(Context context, AttributeSet attr) {
		super(context, attr);

		initialise(context);
	}
	
	public EasCalDayView1(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);

		initialise(context);
	}
	
	/**
	 * Requires the context to be a FragmentActivity holding a NestedDayView under its class name;
	 * otherwise the cast throws ClassCastException, or findFragmentByTag returns null and the next
	 * line throws NullPointerException.
	 */
	private void initialise(Context context) 
	{
		p.setStyle(Paint.Style.FILL);
		context1 = (FragmentActivity) context;
		this.nestedDayView = (NestedDayView) context1.getSupportFragmentManager().findFragmentByTag(NestedDayView.class.getName());
		dayViewFragment = nestedDayView.getDayViewFragment();
		
		if (this.isInEditMode()) {
		}
	}
	
	public int getHeaderHeight()
	{
		return headerPixelHeight;
	}
	/**
	 * Clamps a vertical scroll between the negative header height and the pixel height of a full
	 * day minus the view height plus 5; at 60 s/px and a view 800 px high the maximum is 1440 -
	 * 800 + 5 = 645.
	 */
	public int checkScrollY(int oldY)
	{
		int newScrollY;
		if (oldY < -headerPixelHeight)
			newScrollY = -headerPixelHeight;
		else if (oldY > ((86400/DayViewFragment.DAY_VIEW_SECONDS_PER_PIXEL)-viewHeight+5))
			newScrollY = ((86400/DayViewFragment.DAY_VIEW_SECONDS_PER_PIXEL)-viewHeight+5);
		else
			newScrollY = oldY;
		return newScrollY;
	}
	/**
	 * Uses currentEpoch and dayscrollX from the current draw, so it must run after draw() has
	 * refreshed them.
	 */
	private void drawHeader(Canvas canvas, Paint workPaint)
	{
		//------- Create object to draw Header
		headerStartTime = currentEpoch - (long)(dayscrollX * headerSecondsPerPixel);
		headerEndTime = headerStartTime + (long)(headerSpanSeconds);
		EasCalDateTime dayStart = new EasCalDateTime().setEpoch(headerStartTime);
		EasCalDateTime dayEnd = dayStart.clone().setEpoch(headerEndTime);
		EasCalDateRange thisDay = new EasCalDateRange(dayStart, dayEnd);
		headerTimeTable = getFullDayEventList(thisDay);
		// The table is as long as the number of events returned, so it can be non-empty with none
		// in the window; headerDepth is then 0 and so is the header height.
		if (headerTimeTable.length > 0)
		{
			headerPixelHeight = headerDepth * headerItemHeight;
			workPaint.setStyle(Paint.Style.STROKE);
			workPaint.setColor(Color.parseColor("#000000"));
			canvas.drawRect(0, 0, DayViewFragment.DAY_VIEW_WIDTH *7, headerPixelHeight, workPaint);
			for (int x=0; x<headerTimeTable.length; x++)
			{
				boolean paintedEvent = false;
				// Each row holds at most one event, in column 0, so the inner loop draws it and
				// the outer loop stops at the first empty row.
				for (int y=0;y<headerTimeTable[x].length;y++)
				{
					if (headerTimeTable[x][y] == null)
						break;
					paintedEvent = true;
					EasCalSimpleEvent thisOne = headerTimeTable[x][y];
					drawHorizontal(thisOne, canvas, x);
				}
				if (!paintedEvent)
					break;
			}
		}
		else
			headerPixelHeight = 0;
	}
	/**
	 * Makes the next draw rerun initialize() and skip painting for that frame.
	 */
	public void dimensionsChanged()
	{
		isInitialized = false;
	}
	
	public boolean isInitialized()
	{
		return isInitialized;
	}
	
	/**
	 * Changes static scale fields of DayViewFragment that other code reads; the second assignment
	 * to viewWidth replaces the first.
	 */
	private void initialize()
	{
		viewWidth = DayViewFragment.DAY_WIDTH * 7;
		viewHeight = this.getHeight();
		viewWidth = this.getWidth();
		// Caps seconds per pixel so a day is about as tall as the view or taller; with a view 800
		// px high the cap is 86400/800 + 1 = 109. draw() has already ruled out a zero height here.
		DayViewFragment.DAY_VIEW_SECONDS_PER_PIXEL = Math.min(DayViewFragment.DAY_VIEW_SECONDS_PER_PIXEL, 86400/viewHeight + 1);
		DayViewFragment.DAY_VIEW_WIDTH = this.getWidth();
		headerSecondsPerPixel = 86400/DayViewFragment.DAY_VIEW_WIDTH;
		headerSpanSeconds = headerSecondsPerPixel * DayViewFragment.DAY_VIEW_WIDTH;
		headerItemHeight = DayViewFragment.FULLDAY_ITEM_HEIGHT;
		workPaint = new Paint();
		workPaint.setStyle(Paint.Style.FILL);
		workPaint.setColor(Color.parseColor("#ffffff"));
		isInitialized = true;
		dayscrollY = dayViewFragment.getDayScrollY();
		dayscrollX = dayViewFragment.getDayScrollX();
		dayViewFragment.refreshDayView();
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		// Zero sizes must not reach initialize(), which divides by the height and width.
		if (this.getWidth() == 0 || this.getHeight() == 0  || (this.isInEditMode()))
			return ;
		if (!isInitialized)
			initialize();
		else
		{
			eventsDisplayed = new ArrayList<Rectangle>();
			dayscrollY = dayViewFragment.getDayScrollY();
			dayscrollX = dayViewFragment.getDayScrollX();
			firstVisibleDay = dayViewFragment.getSelectedDate();
			EasCalDateTime today = firstVisibleDay.clone();
			currentEpoch = today.getEpoch();
			paint.reset();
			// The header goes first because its height sets gridPixelHeight and the top clipping
			// used by the grid and by drawVertical.
			drawHeader(canvas, paint);
			gridPixelHeight = viewHeight - headerPixelHeight;
			int dayWidth = DayViewFragment.DAY_VIEW_WIDTH;
			int xOffset = 0;
			//	Draw Grid for this day
			topSec = dayscrollY * DayViewFragment.DAY_VIEW_SECONDS_PER_PIXEL;
			drawDayViewGrid(canvas, paint);
			
			EasCalSimpleEvent[][] timetable = getInDayEventList(today);
			if (timetable.length > 0)
			{
				paint.reset();
				paint.setStyle(Paint.Style.FILL);
				long thisDayEpoch = today.getEpoch();
				Set<EasCalSimpleEvent> painted = new HashSet<EasCalSimpleEvent>();
				// Rows come from getInDayEventList; an event copied into a later row was already
				// painted, so its stored width is skipped, and the remaining width is shared among
				// the events not yet counted as painted.
				for (int i=0;i<timetable.length;i++)
				{
					int lastLeft = 0;
					int count = 0;
					for (int k2=0;k2<timetable[i].length;k2++)
					{
						if (timetable[i][k2] != null)
							count++;
					}
					int done = 0;
					int sofar = 0;
					for (int j=0;j<timetable[i].length;j++)
					{
						EasCalSimpleEvent ev;
						if (timetable[i][j] == null)
							continue;
						if (painted.contains(timetable[i][j]))
						{
							lastLeft += timetable[i][j].getLastWidth();
							sofar = lastLeft;
							done++;
							continue;
						}
						painted.add(timetable[i][j]);
						// Integer division happens before the float conversion; with dayWidth 300,
						// sofar 150, count 2 and done 1 the width is 150.
						float width = (dayWidth-sofar) / (count-done);
						ev = timetable[i][j];
						drawVertical(ev, canvas, xOffset+lastLeft, (int)width, thisDayEpoch);
						ev.setLastWidth((int)width);
						lastLeft += width;
					}
				}
			}
			// Each bitmap is recycled once drawn, so none is kept between frames.
			for (Rectangle rect : eventsDisplayed)
			{
		    	Bitmap recBitmap = dayViewFragment.getDayViewImageCache().getEventBitmap(rect.event, (rect.right-rect.left), (rect.bottom-rect.top), (rect.right-rect.left), (rect.bottom-rect.top));
		    	if (recBitmap != null)
		    	{
			    	canvas.drawBitmap(recBitmap, rect.left, rect.top, p);
			    	recBitmap.recycle();

		    	}
			}
			//	Draw Header bottom, to delineate between 'header' and 'body' of DayView
			paint.reset();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xff333333);
			if (headerPixelHeight != 0)
			{
				// shadow below the header, fading out over 1200 seconds of the grid
				int shadowHeight = 1200;
				int shadowHeightPixels = shadowHeight / DayViewFragment.DAY_VIEW_SECONDS_PER_PIXEL;
				int color = 0x444444;
				int alpha = 0xc0;
				int alphaD = 0xc0 / shadowHeightPixels;
				color += 0xc0 << 24;
				paint.setColor(color);
				canvas.drawLine(0, headerPixelHeight, viewWidth, headerPixelHeight, paint);
				for (int y=headerPixelHeight;y<headerPixelHeight + shadowHeightPixels;y++)
				{
					alpha -= alphaD;
					color = 0x444444;
					color += alpha << 24;
					paint.setColor(color);
					canvas.drawLine(0, y, viewWidth, y, paint);
				}

			}
		}
	}

	/**
	 * Draws the hour grid of the visible part of the day below the header.
	 */
	public synchronized void drawDayViewGrid(Canvas paint, Paint workPaint) {
		workPaint.setStyle(Paint.Style.FILL);

		dayViewFragment.getSelectedDate().clone();
		EasCalImageCacheForDay dayViewImageCache = dayViewFragment.getDayViewImageCache();
		// The box is one hour of pixels taller than the view, so a source window shifted by less
		// than an hour always fits inside it.
		Bitmap box = dayViewImageCache.getDayBox(viewHeight + 3600 / DayViewFragment.DAY_VIEW_SECONDS_PER_PIXEL);
		int y0 = headerPixelHeight;
		// Aligns the grid to the hour lines: a topSec of 5400 at 60 s/px leaves 1800 seconds, a 30
		// px shift into the box.
		int extra = topSec % (3600);
		int srcTop = headerPixelHeight + (extra/DayViewFragment.DAY_VIEW_SECONDS_PER_PIXEL);
		int srcBottom = srcTop + gridPixelHeight;
		Rect src = new Rect(0, srcTop, box.getWidth(), srcBottom);
		workPaint.setColor(Color.BLACK);
		
		Rect dst = new Rect(0, y0, DayViewFragment.DAY_VIEW_WIDTH, y0+gridPixelHeight);
		paint.drawBitmap(box, src, dst, workPaint);
	}


	/**
	 * Determine whether two event rectangles overlap.
	 */
	boolean isEventIntersecting(Rectangle event1, Rectangle event2) { 
		if (event2.left >= event1.right)
			return false;
		if (event2.right <= event1.left)
			return false;
		if (event2.top >= event1.bottom)
			return false;
		if (event2.bottom <= event1.top)
			return false;
		return true;
	}

	/**
	 * Queue a timed event for drawing, narrowing it against an already queued event it overlaps.
	 */
	public void drawVertical(EasCalSimpleEvent event, Canvas workPaint, int left, int width, long tmpDay)
	{
		long dayMoment = tmpDay + topSec;
		if (left < 0)
		{	
			width += left;
			left = 0;
		}
		if (width < 1)
			return ;
		int bottom = (int)((event.end - dayMoment)/(long)DayViewFragment.DAY_VIEW_SECONDS_PER_PIXEL);
		if (bottom < headerPixelHeight)
			return ;
		int top = (int)((event.start - dayMoment)/(long)DayViewFragment.DAY_VIEW_SECONDS_PER_PIXEL);
		if (top > viewHeight)
				return ;
		// Short events are stretched to the minimum height; the part under the header is then cut
		// off.
		int height = Math.max(bottom - top, DayViewFragment.DAY_VIEW_MINIMUM_DAY_EVENT_HEIGHT);
		int actualTop = top;
		if (actualTop < headerPixelHeight)
		{	height = height - (headerPixelHeight - actualTop);
			actualTop = headerPixelHeight;
		}
		int actualBottom = bottom;
		if (actualBottom > viewHeight)
			actualBottom = viewHeight;
		if (height < 1)
			return ;
		Rectangle thisRect = new Rectangle(left, actualTop, left+width, actualTop+height, event);
		boolean newEvent = false;
		// Sorting by left edge makes the loop test previously queued rectangles from left to
		// right; only the first one overlapped is adjusted.
		Collections.sort(eventsDisplayed);
		for (Rectangle previousRect : eventsDisplayed)
		{
			if (isEventIntersecting(previousRect, thisRect))
			{
				if (thisRect.left < previousRect.left)	// this rect is left of overlapped event, chop the right side of this event
				{
					thisRect = new Rectangle(left, actualTop, previousRect.left, actualTop+height, event);
				}
				else	// this rect is not left of overlapped event, chop the left side of this event and the right side of previous
				{
					int offset = (previousRect.right-previousRect.left)/2;
					int right = previousRect.right;
					Rectangle newPreviousRect;
					// If this rectangle starts inside the previous one, the previous one ends at
					// this left edge and this one spans to the previous right edge: previous
					// 0..200 and this 50..150 become 0..50 and 50..200. With equal left edges the
					// previous one is halved: two 0..200 become 0..100 and 100..200.
					if (thisRect.left > previousRect.left) 
					{
						offset = thisRect.left - previousRect.left; 
						newPreviousRect = new Rectangle(previousRect.left, previousRect.top, previousRect.left+offset, previousRect.bottom, previousRect.event);
					}
					else
					{
						left = left+offset;
						newPreviousRect = new Rectangle(previousRect.left, previousRect.top, previousRect.right-offset, previousRect.bottom, previousRect.event);
					}
					// The list is changed inside the loop, but the break right after keeps the
					// iteration from continuing.
					eventsDisplayed.remove(previousRect);
					eventsDisplayed.add(newPreviousRect);
					if (left == right)
						right = right + offset;
					thisRect = new Rectangle(left, actualTop, right, actualTop+height, event);
				}
				eventsDisplayed.add(thisRect);
				newEvent = true;
				break;
			}
		}
		if (!newEvent)
			eventsDisplayed.add(thisRect);
	}

	/**
	 * Queue an all-day event for drawing in the header, aligned and widened to whole days.
	 * 
	 * @param event1
	 *            event to paint
	 * @param c
	 *            canvas to paint on
	 * @param y
	 *            header row of the event
	 */
	public void drawHorizontal(EasCalSimpleEvent event1, Canvas c, int y)  
	{
		int width = event1.calulateMaxWidth(viewWidth, headerSecondsPerPixel);
		if (width <= DayViewFragment.DAY_VIEW_WIDTH)
			width = DayViewFragment.DAY_VIEW_WIDTH;
		else
		{
			// Widths are rounded up to whole days: at 300 px per day, 450 px becomes 2 days, 600
			// px.
			double exactDays = (width / (double)(DayViewFragment.DAY_VIEW_WIDTH));
			int fullDays = (int) Math.ceil(exactDays);
			width = fullDays * DayViewFragment.DAY_VIEW_WIDTH; 
		}
		if (width < 0)
			return ;
		
		// The offset from the header start becomes pixels, then is snapped down to the start of
		// its day and clamped at 0.
		int left = (int)(event1.start-headerStartTime)/headerSecondsPerPixel;
		int dayAligned = left/DayViewFragment.DAY_VIEW_WIDTH;
		left = dayAligned * DayViewFragment.DAY_VIEW_WIDTH;  
		if (left < 0)
			left = 0;
		int top = headerItemHeight * y;   
        int bottom = top + headerItemHeight;
        int height = bottom - top;
       
        if (width > 0)
        	eventsDisplayed.add(new Rectangle(left, top, left+width, top+height, event1));
	}

	/**
	 * Compares by left edge only; remove() in drawVertical still matches by identity, because
	 * equals is not overridden.
	 */
	private class Rectangle implements Comparable<Rectangle>
	{
		int left;
		int top;
		int right;
		int bottom;
		EasCalSimpleEvent event;
		Rectangle(int left, int top, int right, int bottom, EasCalSimpleEvent event)
		{
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.event = event;
		}

		@Override
		public int compareTo(Rectangle another) {
			if (this.left < another.left)
				return -1;
			if (this.left > another.left)
				return 1;
			return 0;
		}		
	}
	/**
	 * Puts the all-day events within the header range into the first column, one per row,
	 * and sets the header depth to the number of rows used.
	 */
	private EasCalSimpleEvent[][] getFullDayEventList(EasCalDateRange lookDay)
	{
		new ArrayList<EasCalSimpleEvent>();
		simpleEvents = dayViewFragment.getSelectedDayEvents(lookDay, 4);
		Collections.sort(simpleEvents);
		int[] dim = new int[] {simpleEvents.size(), simpleEvents.size()};
		EasCalSimpleEvent[][] timetable = (EasCalSimpleEvent[][]) Array.newInstance(EasCalSimpleEvent.class, dim);
		int maxY = 0;
		for (EasCalSimpleEvent evt : simpleEvents)
		{
			if (evt.start >= headerEndTime || evt.end <= headerStartTime)
				continue;
			boolean keepLooking = true;
			int y = 0;
			while (keepLooking)
			{
				if (timetable[y][0] == null)
				{
					timetable[y][0] = evt;
					keepLooking = false;
				}
				y++;
			}
			maxY = Math.max(maxY, y);
		}
		headerDepth = maxY;
		return timetable;
	}
	/**
	 * Arranges the timed events of the day into rows of overlapping events.
	 */
	private EasCalSimpleEvent[][] getInDayEventList(EasCalDateTime lookDay)
	{
		new ArrayList<EasCalSimpleEvent>();
		int[] dim = new int[2];
		EasCalDateTime dayAfter = lookDay.clone().addDays(+1);
		EasCalDateRange lookRange = new EasCalDateRange(lookDay, dayAfter);
		List<EasCalSimpleEvent> selectedDayEvents = dayViewFragment.getSelectedDayEvents(lookRange, 2);
		Collections.sort(selectedDayEvents);
		dim[0] = selectedDayEvents.size();
		dim[1] = selectedDayEvents.size();		
		EasCalSimpleEvent[][] timetable = (EasCalSimpleEvent[][]) Array.newInstance(EasCalSimpleEvent.class, dim);
		int maxX = 0;
		for (EasCalSimpleEvent evt : selectedDayEvents)
		{
			int nextX = 0;
			int nextY = 0;
			while (timetable[nextY][nextX] != null)
			{
				if (evt.overlaps(timetable[nextY][nextX]))
				{
					if (evt.end < timetable[nextY][nextX].end)
						timetable[nextY+1][nextX] = timetable[nextY][nextX];
					nextX++;
				}
				else
				{
					nextX = 0;
					nextY++;
				}
			}
			
			timetable[nextY][nextX] = evt;
			maxX = nextX > maxX ? nextX : maxX;
		}
		return timetable;
	}

	
	/**
 	* Convert a touch position on the view into a day, a time and the events drawn there.
	 * 
	 * @param x
	 *            horizontal touch position
	 * @param y
	 *            vertical touch position
	 * @return the day, the seconds into the day (-1 in the header) and the events under the position;
	 *         empty before the first draw
	 */
	public List<Object> whatWasUnderneath(float x, float y)
	{
		List<Object> returnList = new ArrayList<Object>();
		if (firstVisibleDay == null)
			return returnList;
		// The day offset is truncated toward zero; the time adds the vertical scroll to y, so at
		// 60 s/px, scroll 100 and y 200 it gives 18000 seconds.
		returnList.add(firstVisibleDay.clone().addDays((int) ((x-dayscrollX)/DayViewFragment.DAY_VIEW_WIDTH)));
		if (y < headerPixelHeight)
			returnList.add(-1);
		else
			returnList.add((int)((dayscrollY + y) * DayViewFragment.DAY_VIEW_SECONDS_PER_PIXEL));
		// Edges count as hits; every queued rectangle covering the point is added, header ones
		// included.
		for (Rectangle r : eventsDisplayed)
		{
			if (r.left > x || r.right < x)
				continue;
			if (r.top > y || r.bottom < y)
				continue;
			returnList.add(r.event);
		}
		return returnList;
	}
	
	/**
	 * The same day and time lookup as whatWasUnderneath, without the event hit test.
	 */
	public List<Object> getSelectedDateTime(float x, float y) {
		List<Object> returnList = new ArrayList<Object>();
		if (firstVisibleDay == null)
			return returnList;
		returnList.add(firstVisibleDay.clone().addDays((int) ((x-dayscrollX)/DayViewFragment.DAY_VIEW_WIDTH)));
		if (y < headerPixelHeight)
			returnList.add(-1);
		else
			returnList.add((int)((dayscrollY + y) * DayViewFragment.DAY_VIEW_SECONDS_PER_PIXEL));
		return returnList;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	
		return true;
	}
	

	
	@Override
    public void cancelLongPress() {
        super.cancelLongPress();
    }
}
