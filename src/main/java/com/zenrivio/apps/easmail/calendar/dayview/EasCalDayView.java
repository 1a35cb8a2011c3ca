/*
 * Paints one calendar day as an Android view and maps touches back to days, times and events. Each
 * full draw reads the host activity's scroll offsets and selected date, stacks all-day events as
 * rows in a header strip, copies a cached hour-grid bitmap below it, arranges timed events into
 * side-by-side columns, and records every placed event as a Rectangle before drawing their cached
 * bitmaps. The first draw after construction or dimensionsChanged() only runs initialize(), which
 * fixes the pixel scales from the view size and asks the activity to refresh. whatWasUnderneath
 * and getSelectedDateTime read the scroll, header height, first visible day and rectangles left by
 * the last full draw, so a full draw must have happened first. Scales and widths are static fields
 * of CalendarMainActivity: initialize() writes the vertical scale and draw() writes the day width.
 */
package com.zenrivio.apps.easmail.calendar.dayview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrivio.apps.easmail.calendar.activity.CalendarMainActivity;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateTime;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalSimpleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EasCalDayView extends View implements View.OnTouchListener{
	private int viewHeight;
	private int viewWidth;
	/**
	 * Scroll offsets in pixels, copied from the activity in initialize() and on every full draw.
	 */
	private int dayscrollX; 
	private int dayscrollY;

	/**
	 * Height of the all-day strip, HDepth rows of headerItemHeight, or 0 when the header event
	 * list is empty; the grid and timed events start below it.
	 */
	private int headerHeight;
	private int headerItemHeight;
	private Paint workPaint;
	private List<EasCalSimpleEvent> HSimpleList;
	/**
	 * Row count of the last header table, equal to the number of events inside the header window,
	 * since each gets its own row.
	 */
	private int HDepth;
	
	private CalendarMainActivity context;
	private CalendarMainActivity tabletContext;
	private boolean isInitialized = false;
	private int gridHeight;
	/**
	 * Seconds after the day start shown at the view's top edge, scrollY times seconds per pixel;
	 * scroll 90 at 60 s/px gives 5400, 01:30.
	 */
	private int topSec;
	/**
	 * Rectangles of every event placed in the current draw, header ones first; null until the
	 * first full draw.
	 */
	private List<Rectangle> eventsDisplayed;
	private EasCalDateTime firstVisibleDay;
	private long currentEpoch;
	private int headerSecondsPerPixel;
	private int headerSpanSeconds;
	/**
	 * The header window starts at the selected day and moves back headerSecondsPerPixel seconds
	 * per pixel of horizontal scroll.
	 */
	private long headerStartEpoch;
	private long headerEndEpoch;
	private EasCalSimpleEvent[][]headerTimeTable; 
	/**
	 * Opaque dark-grey fill used to blit event bitmaps at the end of draw().
	 */
	Paint fillPaint=new Paint();
	private Paint paint=new Paint();

	public EasCalDayView(Context context) {
		super(context);
		initialise(context);
	}
	
	public EasCalDayView(Context context, AttributeSet attr) {
		super(context, attr);
		initialise(context);
	}
	
	public EasCalDayView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initialise(context);
	}

	private void initialise(Context context){
		fillPaint.setStyle(Paint.Style.FILL);
	   	fillPaint.setColor(0xFF555555);
		if(!this.isInEditMode()){		
			// Unless in the layout editor, the host must be the calendar activity, whose day view
			// settings (DAY_VIEW_*) this view uses. tabletContext, the week screen's host, stays
			// null, so every branch below that tests it takes the day view's side.
			if(!( context instanceof CalendarMainActivity || context instanceof CalendarMainActivity )){
				throw new IllegalStateException("Day View Started with invalid tabletContext.");
			}
			this.context = (CalendarMainActivity) context;
		}

	}
	public int getHeaderHeight(){
		return headerHeight;
	}
	
	
	/**
	 * Clamps a proposed vertical scroll between uncovering the whole header and the bottom of the
	 * day plus 5 px; at 60 s/px the day is 1440 px, so with viewHeight 1000 the cap is 445. A
	 * value below the lower limit returns without the upper check.
	 */
	public int checkScrollY(int y){
		int scrollYEnds;
		if(y<-headerHeight){y=-headerHeight;}
		else{
			if (tabletContext instanceof CalendarMainActivity) {
				scrollYEnds = (86400/CalendarMainActivity.SECONDS_PER_PIXEL)-viewHeight+5;
			}else{
				scrollYEnds = (86400/CalendarMainActivity.DAY_VIEW_SECONDS_PER_PIXEL )-viewHeight+5;
			}
			if(y>scrollYEnds){
				y=scrollYEnds;
			}
		}
		return y;
	}
	
	
	/**
	 * Lays out and draws the all-day events for the header window and sets headerHeight, which
	 * draw() relies on for everything drawn below.
	 */
	private void drawHeader(Canvas canvas, Paint headerPaint){
		headerStartEpoch= currentEpoch-dayscrollX*headerSecondsPerPixel;
		headerEndEpoch = headerStartEpoch+headerSpanSeconds;
			EasCalDateTime headerStart = new EasCalDateTime().setEpoch(headerStartEpoch);
			EasCalDateTime headerEnd = headerStart.clone().setEpoch(headerEndEpoch);
			EasCalDateRange headerrange = new EasCalDateRange(headerStart, headerEnd);
			// Also sets HDepth and HSimpleList.
			headerTimeTable = getFullDayEventList(headerrange);
		
		if(headerTimeTable.length > 0){
			// Three events in the window give HDepth 3, so the strip is three item heights tall;
			// an empty table leaves 0.
			headerHeight =  (HDepth+0)  * headerItemHeight ;
			headerPaint.setStyle(Paint.Style.STROKE);
			int color = Color.parseColor("#000000");
			headerPaint.setColor(color);
			if (tabletContext instanceof CalendarMainActivity) {
				canvas.drawRect(0, 0, CalendarMainActivity.DAY_WIDTH*7, headerHeight, headerPaint);
			}else{
				canvas.drawRect(0, 0, CalendarMainActivity.DAY_VIEW_WIDTH*7, headerHeight, headerPaint);
			}
			// The outer index is a table row, passed as the depth, not a day; rows fill from the
			// top, so the first empty row ends the loop.
			for(int dayCounter = 0; dayCounter<headerTimeTable.length; dayCounter++){
				boolean hasEvent = false;
				for( int performedEvents = 0 ; performedEvents < headerTimeTable[dayCounter].length ; performedEvents++){
					if(headerTimeTable[dayCounter][performedEvents]!=null){
						EasCalSimpleEvent event = headerTimeTable[dayCounter][performedEvents];
							drawHorizontal(event, canvas,dayCounter);
						hasEvent = true;
							}else{
								// Cells fill from column 0, so a null marks the end of the row.
								break;
							}
					}
					if(!hasEvent){ 
						break;
					}
				}
			}else{
			headerHeight = 0;
		}
	}
	
	/**
	 * Makes the next draw run initialize() again with the current size; that pass paints only the
	 * base view.
	 */
	public void dimensionsChanged(){
		isInitialized  = false;
	}
	
	public boolean isInitialized(){
		return isInitialized;
	}
	/**
	 * Takes the view size, derives the vertical and header scales, copies the activity's scroll
	 * and asks it to refresh; it runs in place of a full pass, so events are laid out only on a
	 * later draw.
	 */
	private void initialize(){
		
		viewWidth = CalendarMainActivity.DAY_WIDTH*7;
		viewHeight = getHeight();
		
		if (tabletContext instanceof CalendarMainActivity) {
			viewWidth = CalendarMainActivity.DAY_WIDTH*7;
			CalendarMainActivity.SECONDS_PER_PIXEL = Math.max(CalendarMainActivity.SECONDS_PER_PIXEL, 60);
			CalendarMainActivity.SECONDS_PER_PIXEL = Math.min(CalendarMainActivity.SECONDS_PER_PIXEL, ((86400/viewHeight)+1));
			headerSecondsPerPixel = 86400/CalendarMainActivity.DAY_WIDTH;
			headerSpanSeconds = viewWidth*headerSecondsPerPixel;
			headerItemHeight = CalendarMainActivity.FULLDAY_ITEM_HEIGHT;
		}else{
			viewWidth = getWidth();
			// Caps the vertical scale so the day is about one view tall or more; viewHeight 1000
			// gives 86400/1000+1 = 87 s/px, a day of about 993 px. draw() calls this only when the
			// height is non-zero.
			CalendarMainActivity.DAY_VIEW_SECONDS_PER_PIXEL = Math.min(CalendarMainActivity.DAY_VIEW_SECONDS_PER_PIXEL, ((86400/viewHeight)+1));
			// A 480 px day width gives 180 s/px, so headerSpanSeconds is 480*180 = 86400, one day.
			headerSecondsPerPixel = 86400/CalendarMainActivity.DAY_VIEW_WIDTH;
			headerSpanSeconds = CalendarMainActivity.DAY_VIEW_WIDTH*headerSecondsPerPixel;
			headerItemHeight = 	CalendarMainActivity.FULLDAY_ITEM_HEIGHT;
		}
		this.workPaint = new Paint();
		this.workPaint.setStyle(Paint.Style.FILL);
		this.workPaint.setColor(Color.parseColor("#ffffff"));
		isInitialized  = true;
		if (tabletContext instanceof CalendarMainActivity) {
			dayscrollY = tabletContext.getScrollY();
			dayscrollX= tabletContext.getScrollX(); 
			tabletContext.refreshView();
		}else{
			dayscrollY = context.getDayScrollY();
			dayscrollX= context.getDayScrollX();
			context.refreshDayView();
		}
	}
	/**
	 * An empty size or layout-editor preview paints only the base view; an uninitialized view runs
	 * initialize() instead; otherwise the pass runs header, grid, timed events, event bitmaps,
	 * header shadow. The header goes first because its height shifts the grid and clips timed
	 * events.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if(getWidth() == 0 || getHeight() == 0 ){
			//no screen
			
		}else if(isInEditMode()){
				
		}else
		if(!isInitialized){
			initialize();
		}else{
			// Written back every pass so the header, grid and layout code use the current width.
			CalendarMainActivity.DAY_VIEW_WIDTH =this.getWidth();
			// Rebuilt each pass; drawHorizontal and drawVertical both append to it.
			eventsDisplayed = new ArrayList<Rectangle>();
			if (tabletContext instanceof CalendarMainActivity) {
				dayscrollY = tabletContext.getScrollY();
				dayscrollX= tabletContext.getScrollX(); 
				firstVisibleDay = tabletContext.getCurrentDate();
			}else{
				dayscrollY = context.getDayScrollY();
				dayscrollX= context.getDayScrollX();
				firstVisibleDay = context.getSelectedDate();
			}
			EasCalDateTime currentDay = firstVisibleDay.clone();
			currentEpoch = currentDay.getEpoch();
			
			paint.reset();

		drawHeader(canvas,paint);
		
		int dayWidth, dayX=0;

		gridHeight = viewHeight - headerHeight;
		if (tabletContext instanceof CalendarMainActivity) {
			dayWidth = CalendarMainActivity.DAY_WIDTH;
			dayX = 0-dayWidth+tabletContext.getScrollX();
			topSec = dayscrollY*CalendarMainActivity.SECONDS_PER_PIXEL;
		}else{
			dayWidth = CalendarMainActivity.DAY_VIEW_WIDTH;
			dayX = 0;
			topSec = dayscrollY*CalendarMainActivity.DAY_VIEW_SECONDS_PER_PIXEL;
		}
		drawDayViewGrid(canvas, paint);
		
		// Each row is a block of chain-overlapping events, one per column; an event still running
		// past a shorter neighbour is repeated in the next row.
		EasCalSimpleEvent[][] timeTable = getInDayEventList(currentDay);
		if(timeTable.length>0){
			paint.reset();
			paint.setStyle(Paint.Style.FILL);

			long thisDayEpoch = currentDay.getEpoch();
			// Events already placed, so a repeated one keeps its earlier column instead of being
			// drawn twice.
			Set<EasCalSimpleEvent> drawn = new HashSet<EasCalSimpleEvent>();
			for(int count = 0 ; count < timeTable.length ; count++){
				int curWidth = 0;
				int curX = 0;
				int totalEventsInABlock = 0;
				int drawnWidth =0, drawnCount=0;
				// This first pass only counts the row's events, which sets how many share its
				// width.
				for( int blockCnt = 0 ; blockCnt < timeTable[count].length ; blockCnt++){
					if(timeTable[count][blockCnt]!=null){
						totalEventsInABlock ++;
					}
				}
				for( int blockCnt = 0 ; blockCnt < timeTable[count].length ; blockCnt++){
	
					if(timeTable[count][blockCnt]!=null){
						boolean found = drawn.contains(timeTable[count][blockCnt]);
						// Placed in an earlier row: skip its width and count that space as taken
						// for the rest of this row.
						if(found){
							//starts in another day or drawn
							curX += timeTable[count][blockCnt].getLastWidth();
							drawnWidth = curX;
							drawnCount ++;
						}else{
							drawn.add(timeTable[count][blockCnt]);
							curWidth = dayWidth -drawnWidth;
							// New events share what carried ones leave, in whole pixels; with day
							// width 480, carried A (240) plus new B gives B (480-240)/(2-1) = 240
							// at x 240, and three new events get 160 each at 0, 160, 320.
							float singleWidth = curWidth / (totalEventsInABlock - drawnCount);
							EasCalSimpleEvent event = timeTable[count][blockCnt];
							drawVertical(event, canvas, dayX + curX, (int) singleWidth, thisDayEpoch);
							// Kept so a later row holding the same event can skip this width.
							event.setLastWidth((int)singleWidth);
							curX += (int) singleWidth;
						}
					}
				}
			}
		}
		
		// Bitmaps are drawn only now, after drawVertical has finished trimming overlapping
		// rectangles; header rectangles are in this list too.
		for(Rectangle currentEvent : eventsDisplayed){
				Bitmap bitmap = context.getDayViewImageCache().getEventBitmap(currentEvent.event, currentEvent.x2-currentEvent.x1, currentEvent.y2-currentEvent.y1, currentEvent.x2-currentEvent.x1, currentEvent.y2-currentEvent.y1);
				if(bitmap!=null){
					canvas.drawBitmap(bitmap,currentEvent.x1, currentEvent.y1, fillPaint);
				}
		}
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xff333333);
		if(headerHeight!=0){
			// fading shadow below the all-day header
			int hhh;
			int alphaTemp = 0xc0;
			if (tabletContext instanceof CalendarMainActivity) {
				// The shadow covers 1200 seconds at the current scale and alpha drops by an equal
				// step per line; at 60 s/px that is 20 lines with step 0xc0/20 = 9, alpha 192 down
				// to 12.
				hhh = 1200 / CalendarMainActivity.SECONDS_PER_PIXEL ;
			}else{
				hhh = 1200 /CalendarMainActivity.DAY_VIEW_SECONDS_PER_PIXEL;
			}
		int holder = alphaTemp /hhh;
		
			hhh+=headerHeight;
			// Alpha goes in the top byte over a fixed grey.
			int color = (alphaTemp<<24)+0x444444;
			paint.setColor(color);
			canvas.drawLine(0, headerHeight, viewWidth, headerHeight, paint);
			for(int randObject=headerHeight; randObject < hhh; randObject++){
				alphaTemp-=holder;
				color = (alphaTemp<<24)+0x444444;
				paint.setColor(color);
				canvas.drawLine(0, randObject, viewWidth, randObject, paint);
			}
		}
		
		// Each completed full pass closes the shared progress dialog if it is showing.
		if (tabletContext instanceof CalendarMainActivity) {
			if (CalendarMainActivity.progressDialog != null && CalendarMainActivity.progressDialog.isShowing()) {
				CalendarMainActivity.progressDialog.dismiss();
			}
		}else{
			if (CalendarMainActivity.progressDialog != null && CalendarMainActivity.progressDialog.isShowing()) {
				CalendarMainActivity.progressDialog.dismiss();
			}
		}
		}
	}
	/**
	 * Copies a window of the cached hour-grid bitmap into the area below the header; the bitmap is
	 * requested one hour taller than the view so that window always fits.
	 */
	public void drawDayViewGrid(Canvas canvas, Paint paint){				
		paint.setStyle(Paint.Style.FILL);
		Bitmap dayViewGrid;
		int startY = headerHeight;
		EasCalDateTime currentDay;
		int dayX=0;
		Rect src, dst;
		if (tabletContext instanceof CalendarMainActivity) {
			dayX = 0-CalendarMainActivity.DAY_WIDTH+dayscrollX;
			currentDay = tabletContext.getCurrentDate().clone();
			dayViewGrid = tabletContext.getImageCache().getDayBox(viewHeight+3600/CalendarMainActivity.SECONDS_PER_PIXEL);
		}else{
			currentDay = context.getSelectedDate().clone();
			dayViewGrid = context.getDayViewImageCache().getDayBox(viewHeight+3600/CalendarMainActivity.DAY_VIEW_SECONDS_PER_PIXEL);
		}
		
		// The window starts at the scroll's remainder within the hour, so the lines move with the
		// scroll and wrap hourly; topSec 5400 at 60 s/px starts 1800/60 = 30 px below
		// headerHeight.
		int topImageY;
		if (tabletContext instanceof CalendarMainActivity) {
			topImageY = headerHeight+topSec%3600/CalendarMainActivity.SECONDS_PER_PIXEL;
		}else{
			topImageY = headerHeight+topSec%3600/CalendarMainActivity.DAY_VIEW_SECONDS_PER_PIXEL;
		}
		// Its bottom is viewHeight plus less than an hour of pixels, inside the requested bitmap
		// height.
		src = new Rect(0, 		topImageY, dayViewGrid.getWidth(), gridHeight+topImageY);
		if (tabletContext instanceof CalendarMainActivity) {
			while(dayX<=viewWidth){
				dst= new Rect(dayX, 	startY, dayViewGrid.getWidth()+dayX, gridHeight+startY);
				canvas.drawBitmap(dayViewGrid, src, dst, paint);
				
			dayX+=CalendarMainActivity.DAY_WIDTH;
			currentDay.addDays(1);
			}
		}else{
				paint.setColor(Color.parseColor("#000000"));
			// Copied one to one vertically and scaled horizontally to the view width.
			dst= new Rect(0, 					startY, CalendarMainActivity.DAY_VIEW_WIDTH, gridHeight+startY);
			canvas.drawBitmap(dayViewGrid, src, dst, paint);

		}
	}
	
	
	/**
	 * Strict comparisons: boxes sharing only an edge, such as x 0..120 and 120..240, do not
	 * intersect.
	 */
	boolean isEventIntersecting( Rectangle previousEvent, Rectangle currentEvent){
		if( (currentEvent.x1 < previousEvent.x2) && (currentEvent.x2 > previousEvent.x1 )){
			if( (currentEvent.y1 < previousEvent.y2) && (currentEvent.y2 > previousEvent.y1 )){
				return true;
			}			
		}
		return false;
	}
	/**
	 * Computes a timed event's box in the given column and adds it to eventsDisplayed, trimming it
	 * and the first existing box it hits; nothing is painted here. Y is (time - (dayStart +
	 * topSec)) / seconds per pixel, in pixels from the view top.
	 */
	public void drawVertical(EasCalSimpleEvent event, Canvas c, int x, int width, long dayStart){
		long topStart = dayStart + topSec ;
		// A column starting left of the view is clipped, and one entirely off the left is dropped.
		if(x<0){
			width+=x;
			x=0;
		}
		if(width<1){
			return;
		}
		int y2;
		
		int endBlob,startBlob;
			endBlob  = ( int )((event.end -topStart)/CalendarMainActivity.DAY_VIEW_SECONDS_PER_PIXEL);
			// Ends above the header's lower edge, so nothing is visible.
			if(endBlob< headerHeight){
				return;
			}
			startBlob  = ( int )((event.start -topStart)/CalendarMainActivity.DAY_VIEW_SECONDS_PER_PIXEL);
			if(startBlob> viewHeight){
				return;
			}
		
		// Short events are stretched to the minimum height from their start.
		int height = Math.max((endBlob - startBlob),CalendarMainActivity.DAY_VIEW_MINIMUM_DAY_EVENT_HEIGHT);
		int startY = startBlob;
		int endY = endBlob;
			
			// The part hidden under the header is cut from the top, keeping the bottom edge.
			if(startY< headerHeight){
				height-=headerHeight-startY;
				startY = headerHeight;
			}
			if(endY> viewHeight){
				endY = viewHeight;
			}
			int x2;
			int nx1, ny1;
			if(height >=1){
				nx1 = x; x2= x+width; ny1=startY; y2= startY+height;
					Rectangle currentEvent = new Rectangle(nx1, ny1, x2,  y2, event);
					boolean isAdded = false; 
					// Sorted by left edge, so the loop meets boxes from left to right; header
					// boxes end at headerHeight and never match.
					Collections.sort(eventsDisplayed);
					for(Rectangle rect: eventsDisplayed ){
						
						if(isEventIntersecting(rect, currentEvent)){
							int newWidth;
							// Starts left of the box it hits: cut to end at that box's left edge.
							if(currentEvent.x1<rect.x1){
								newWidth = rect.x1;
								currentEvent = new Rectangle(nx1, ny1, newWidth, y2, event);
							}else{
								newWidth = (rect.x2-rect.x1)/2;
								
								// Starts inside the other: the other is cut to end here and this
								// one runs to the other's right edge.
								if(currentEvent.x1>rect.x1){
									newWidth = currentEvent.x1-rect.x1;
									x2 = rect.x2;
									Rectangle tempRect = new Rectangle(rect.x1, rect.y1, rect.x1+newWidth, rect.y2, rect.event );
									eventsDisplayed.remove(rect);
									eventsDisplayed.add(tempRect);
								}else{
									// Same left edge: the old box keeps its left half and the new
									// one takes the right half, so two 0..240 boxes become 0..120
									// and 120..240.
									x2 = rect.x2;
									nx1 +=newWidth;
									Rectangle tempRect = new Rectangle(rect.x1, rect.y1, rect.x2-newWidth, rect.y2, rect.event );
									eventsDisplayed.remove(rect);
									eventsDisplayed.add(tempRect);
								}
								if(nx1 == x2){
									x2 +=newWidth;
								}
								currentEvent = new Rectangle(nx1, ny1, x2,  y2, event);
								
							}
							eventsDisplayed.add(currentEvent);
							isAdded =true;
							// The list changed inside the loop, so leaving at once keeps the
							// iterator from stepping over a modified list.
							break;
						}
					}
					if(!isAdded){
						eventsDisplayed.add(currentEvent);
			
					}
			}
		}
	/**
	 * Draws one all-day bar at row depth and records its box; the width is rounded up to whole day
	 * widths, at least one, so with day width 480 a computed 500 becomes 960.
	 */
	public void drawHorizontal(EasCalSimpleEvent event, Canvas c, int depth){
		int width = event.calulateMaxWidth(viewWidth, headerSecondsPerPixel);
		if(width<=CalendarMainActivity.DAY_VIEW_WIDTH){
			width=CalendarMainActivity.DAY_VIEW_WIDTH;
		}else{
			double doubleWidth = width; doubleWidth /=  CalendarMainActivity.DAY_VIEW_WIDTH;
			width =  (int) Math.ceil(doubleWidth);
			width *= CalendarMainActivity.DAY_VIEW_WIDTH;
		}
		if(width< 0){
			return;
		}
		
		// Offset from the window start in pixels, snapped down to a day boundary: 93600 s at 180
		// s/px is 520 px, snapped to 480; earlier starts end up at 0.
		int x = (int) (event.start - headerStartEpoch);
		x /=headerSecondsPerPixel;
		
		if (tabletContext instanceof CalendarMainActivity) {
			x /=CalendarMainActivity.DAY_WIDTH;
			x *=CalendarMainActivity.DAY_WIDTH;
		}else{
			x /=CalendarMainActivity.DAY_VIEW_WIDTH;
			x *=CalendarMainActivity.DAY_VIEW_WIDTH;
		}

		if(x< 0){
			x =0;
		}
		int y = (headerItemHeight) * depth;
		if(width>0){
			if (tabletContext instanceof CalendarMainActivity) {
				Bitmap workBitmap =tabletContext.getImageCache().getEventBitmap(event, width, headerItemHeight, width, headerItemHeight);
				if(workBitmap != null){
					c.drawBitmap(workBitmap, x, y, new Paint());
				}
			}else{
				Bitmap workBitmap =context.getDayViewImageCache().getEventBitmap(event, width, headerItemHeight, width, headerItemHeight);
				if(workBitmap != null){
					c.drawBitmap(workBitmap, x, y, new Paint());
				}
			}
		eventsDisplayed.add(new Rectangle(x, y, x+width, y+headerItemHeight, event ));
		}
}
	
	/**
	 * Fetches the range's events from the activity, sorts them and gives each event inside the
	 * header window its own row in column 0, in sorted order; three such events fill rows 0 to 2
	 * and set HDepth 3.
	 */
	private EasCalSimpleEvent[][] getFullDayEventList(EasCalDateRange range){
		List<EasCalSimpleEvent> hlist = new ArrayList<EasCalSimpleEvent>();
		if (tabletContext instanceof CalendarMainActivity) {
			hlist = tabletContext.getEventsForDays(range, 4);
		}else{
			hlist = context.getSelectedDayEvents(range, 4);
		}
		HSimpleList = hlist;
		
		Collections.sort(HSimpleList);
		EasCalSimpleEvent[][] timeTable = new EasCalSimpleEvent[HSimpleList.size()][HSimpleList.size()];

		int maxX = 0;
		int x=0;
		int y;
		
		for(int performedEvents = 0; performedEvents <HSimpleList.size(); performedEvents++){
			EasCalSimpleEvent seo = HSimpleList.get(performedEvents);
			// Out-of-window events still size the table, so drawHeader can see a non-empty table
			// with HDepth 0.
			if(seo.start >= headerEndEpoch || seo.end <= headerStartEpoch){
				continue;
			}
			y=0;
				boolean goContinue =true;
	
					while(goContinue){
						if(timeTable[y][x] == null){
							timeTable[y][x] = seo;
							goContinue = false;
						}
						y++;
					}
				// y is one past the row just filled.
				maxX =Math.max(maxX, y);
		}
		HDepth = maxX;
		return timeTable;
	}


/**
 * Builds the block table for one day's timed events: each event starts at row 0, column 0, moves
 * right on overlap, otherwise drops to column 0 of the next row, and lands in the first empty
 * cell. If A sits at (0,0) and an overlapping B ends earlier, A is copied to (1,0) and B lands at
 * (0,1), so the next block still reserves A's column.
 */
private EasCalSimpleEvent[][] getInDayEventList(EasCalDateTime day){
		List<EasCalSimpleEvent> x= new ArrayList<EasCalSimpleEvent>();
		if (tabletContext instanceof CalendarMainActivity) {
			x = tabletContext.getEventsForDays(new EasCalDateRange(day, day.clone().addDays(1)), 2);
		}else{
			x = context.getSelectedDayEvents(new EasCalDateRange(day, day.clone().addDays(1)), 2);
		}
		Collections.sort(x);
		EasCalSimpleEvent[][] timeTable = new EasCalSimpleEvent[x.size()][x.size()];
	
		int maxX = 0;
		for(EasCalSimpleEvent seo : x){ 
			int x1=0;
			int y1=0;
			while(timeTable[y1][x1] != null){
				if( seo.overlaps (timeTable[y1][x1] ) ){
					if(seo.end < timeTable[y1][x1].end ){
						timeTable[y1 +1][x1] = timeTable[y1][x1];
					}
					x1++;
				}else{
					x1=0;
					y1++;
				}

		}
		timeTable[y1][x1] = seo;
		maxX= Math.max(maxX, x1);
	}
	return timeTable;
	}


	/**
	 * An event's box in view pixels; edges are exclusive for intersection and inclusive for hit
	 * tests.
	 */
	private class Rectangle implements Comparable<Rectangle>{
		int x1, y1, x2, y2;
		EasCalSimpleEvent event;
		
		Rectangle(int x1, int y1, int x2, int y2, EasCalSimpleEvent event){
			this.x1=x1;
			this.y1=y1;
			this.x2=x2;
			this.y2=y2;
			this.event= event;
		}
	
	/**
	 * Orders by left edge only; equal x1 compares as 0, and Collections.sort keeps such boxes in
	 * list order.
	 */
	@Override
	public int compareTo(Rectangle another) {
		//sort from the left
		if( this.x1 <  another.x1  ){
			return -1;
		}
		if( this.x1 > another.x1  ){
			return 1;
		}
		return 0;
	}
	
}

/**
 * Returns the touched day, the seconds from the day start or -1 inside the header, then each event
 * whose box contains the point. The time mapping matches drawVertical: scroll 100 and touchY 300
 * at 60 s/px give 24000 s, 06:40.
 */
public List<Object> whatWasUnderneath(float touchX, float touchY){
	List<Object> result=new ArrayList<Object>();
	int dayIndex = 0;
	if (tabletContext instanceof CalendarMainActivity) {
		dayIndex = (int) ((touchX-dayscrollX)/CalendarMainActivity.DAY_WIDTH);
		result.add(firstVisibleDay.clone().addDays(dayIndex));
	}else{
		// Horizontal scroll is subtracted before dividing by the day width, so a touch within the
		// first width is index 0.
		dayIndex = (int) ((touchX-dayscrollX)/CalendarMainActivity.DAY_VIEW_WIDTH);
		result.add(firstVisibleDay.clone().addDays(dayIndex));
	}
	if(touchY<headerHeight){
		result.add(-1);
	}else{
		int seconds=0;
		if (tabletContext instanceof CalendarMainActivity) {
			seconds = (int) ((dayscrollY+touchY) * CalendarMainActivity.SECONDS_PER_PIXEL);
		}else{
			seconds = (int) ((dayscrollY+touchY) * CalendarMainActivity.DAY_VIEW_SECONDS_PER_PIXEL);
		}
		result.add(seconds);
	}
	
	// Edges count as inside, and overlapping boxes each add their event.
	for(Rectangle r: eventsDisplayed){
		if( ( r.x1 <= touchX && r.x2 >= touchX) &&  ( r.y1 <= touchY && r.y2 >= touchY) ) {
			result.add(r.event);
		}	
	}
	return result;

}

/**
 * Same day and time as whatWasUnderneath without the event lookup; firstVisibleDay still comes
 * from a full draw.
 */
public List<Object> getSelectedDateTime(float touchX, float touchY){
	List<Object> result=new ArrayList<Object>();
	int dayIndex = 0;
	if (tabletContext instanceof CalendarMainActivity) {
		dayIndex = (int) ((touchX-dayscrollX)/CalendarMainActivity.DAY_WIDTH);
		result.add(firstVisibleDay.clone().addDays(dayIndex));
	}else{
		dayIndex = (int) ((touchX-dayscrollX)/CalendarMainActivity.DAY_VIEW_WIDTH);
		result.add(firstVisibleDay.clone().addDays(dayIndex));
	}
	if(touchY<headerHeight){
		result.add(-1);
	}else{
		int seconds=0;
		if (tabletContext instanceof CalendarMainActivity) {
			seconds = (int) ((dayscrollY+touchY) * CalendarMainActivity.SECONDS_PER_PIXEL);
		}else{
			seconds = (int) ((dayscrollY+touchY) * CalendarMainActivity.DAY_VIEW_SECONDS_PER_PIXEL);
		}
		result.add(seconds);
	}
	return result;
}

/**
 * Touch handling is left to the activity, which gets the view and event unchanged.
 */
@Override
public boolean onTouch(View v, MotionEvent event) {
	if (tabletContext instanceof CalendarMainActivity)
		return tabletContext.onTouch(v, event);
	else
		return context.onTouch(v, event);
}

/**
 * Cancels the view's own pending long press, then forwards the cancel to the activity.
 */
@Override
public void cancelLongPress() {
	super.cancelLongPress();
	if (tabletContext instanceof CalendarMainActivity){
		tabletContext.cancelLongPress();
	}else{
		context.cancelLongPress();
	}
}

}
