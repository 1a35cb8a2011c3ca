package com.tf.thinkdroid.pdf.app;

import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * One-finger gestures on the page: a drag scrolls, a fling scrolls on with the finger's speed and
 * a tap follows the link under it. The tap waits for the double-tap timeout as message 0, which a
 * new touch cancels.
 */
class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	private final RenderView view;

	GestureHandler(RenderView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		view.scroller.stop();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		view.scrollDelta(Math.round(distanceX), Math.round(distanceY), 1);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// a quarter second's travel at the release speed
		view.animating = true;
		view.scroller.startScroll(Math.round(velocityX / 4), Math.round(velocityY / 4), 500);
		return true;
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		// the detector's long press is off, so a held press ends here too: it is no tap
		final int link = e.getEventTime() - e.getDownTime() < ViewConfiguration.getLongPressTimeout() ? view.findLinkAt(e) : -1;
		if (link != -1) {
			Message msg = view.uiHandler.obtainMessage(0, new Runnable() {
				public void run() {
					view.selectedLink = link;
					view.followLink(link);
				}
			});
			view.uiHandler.sendMessageDelayed(msg, ViewConfiguration.getDoubleTapTimeout());
			return true;
		}
		return false;
	}
}
