package com.tf.thinkdroid.pdf.app;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

/**
 * Moves the view's offset by (-dx, -dy) over a duration, slowing towards the end, one frame per
 * message loop turn. The steps go through scrollDelta with source 3.
 */
class ScrollAnimator implements Runnable {
	private final RenderView view;
	private final DecelerateInterpolator interpolator = new DecelerateInterpolator();
	private int dx;
	private int dy;
	private int doneX;
	private int doneY;
	private long start;
	private int duration;
	private boolean scrolling;

	ScrollAnimator(RenderView view) {
		this.view = view;
	}

	void startScroll(int dx, int dy, int duration) {
		stop();
		this.dx = dx;
		this.dy = dy;
		this.doneX = 0;
		this.doneY = 0;
		this.duration = Math.max(1, duration);
		this.start = SystemClock.uptimeMillis();
		scrolling = true;
		view.post(this);
	}

	void stop() {
		if (scrolling) {
			scrolling = false;
			view.removeCallbacks(this);
			view.animating = false;
		}
	}

	boolean isScrolling() {
		return scrolling;
	}

	public void run() {
		if (!scrolling) {
			return;
		}
		float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) duration);
		float f = interpolator.getInterpolation(t);
		int x = Math.round(dx * f);
		int y = Math.round(dy * f);
		int stepX = x - doneX;
		int stepY = y - doneY;
		doneX = x;
		doneY = y;
		if (t >= 1f) {
			scrolling = false;
		}
		if (stepX != 0 || stepY != 0) {
			view.scrollDelta(-stepX, -stepY, 3);
		}
		if (scrolling) {
			view.postDelayed(this, 16);
		} else {
			view.animating = false;
			view.syncVisiblePage();
			view.invalidate();
			// reading aloud goes on with the screen the scroll has brought
			view.continueTTS();
		}
	}
}
