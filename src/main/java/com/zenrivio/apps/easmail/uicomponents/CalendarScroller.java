/*
 * A Gallery that shows a looping strip of label strings; its fling and single-tap overrides just
 * return true, and setAdapter starts the selection in the middle of the adapter's range.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.hcl.fragment.handler.Message;
import com.hcl.fragment.handler.MessageHandler;

public class CalendarScroller extends Gallery implements MessageHandler {	
	
	/**
	 * Set only by the two-argument constructor, and only when the context implements
	 * MessageHandler.
	 */
	MessageHandler handler;
	Message message;

	public CalendarScroller(Context context) {

		super(context);
		init();
	}

	
	public CalendarScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		if (context instanceof MessageHandler) {
			handler = (MessageHandler) context;
		}
	}

	public CalendarScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Sets the item spacing and disables the horizontal fading edge
	 */
	private void init() {
		setSpacing(10);
		setHorizontalFadingEdgeEnabled(false);
	}

	public void setAdapter(int[] texts) {
		setAdapter(new CalendarScrollerAdapter(getContext(), texts));
		// The adapter reports Integer.MAX_VALUE items, so starting at the middle, 1073741823,
		// leaves room to scroll both ways; with four labels that position shows index 1073741823 %
		// 4 = 3.
		int pos = getCount() / 2;
		setSelection(pos);
	}

	@Override
	public void process(Message message) {

	}

	@Override
	public void request(Message message) {

	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning true without calling Gallery's onFling drops the fling momentum.
		return true;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
	
		// Returning true skips Gallery's own tap handling.
		return true;
	}
}
