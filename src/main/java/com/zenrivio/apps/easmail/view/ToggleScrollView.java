/*
 * Lets a ScrollView's scrolling be switched off. While it is on, touch moves are intercepted only
 * when a gesture detector reports that the scroll is mainly vertical, so horizontal drags reach
 * the child views.
 */
package com.zenrivio.apps.easmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ToggleScrollView extends ScrollView {

	private boolean mScrolling = true;
	private GestureDetector mDetector;

	public ToggleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(new YScrollDetector());
	}

	public void setScrolling(boolean scrolling) {
		mScrolling = scrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While disabled, the event is consumed without scrolling.
		return mScrolling ? super.onTouchEvent(ev) : true;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;

		// While disabled, nothing is intercepted, so children get every event.
		if (!mScrolling) {
			result = false;

		} else {
			result = super.onInterceptTouchEvent(ev);

			// only intercept moves that are mainly vertical
			if (!mDetector.onTouchEvent(ev) && ev.getAction() != MotionEvent.ACTION_DOWN) {
				// ACTION_DOWN keeps the parent's result, since the detector reports no scroll on a
				// down event.
				result = false;
			}
		}
		return result;
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			try {
				// For example, distanceX 3 and distanceY 10 give true, so the move is intercepted.
				if (Math.abs(distanceY) > Math.abs(distanceX)) {
					return true;
				}
			} catch (Exception e) {
			}

			return false;
		}
	}
}
