package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

/**
 * The bar over the page with the zoom buttons (layout tfp_toolbar). Shown on a touch, it hides
 * itself again after a few seconds when asked to.
 */
public class ToolBar extends LinearLayout implements Runnable {
	public ZoomControls zoomControls;

	public ToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		zoomControls = (ZoomControls) findViewById(ResourceLookup.getId("tfp_zoom_controls"));
	}

	public void show(boolean autoHide) {
		setVisibility(VISIBLE);
		removeCallbacks(this);
		if (autoHide) {
			postDelayed(this, 3000);
		}
	}

	public void run() {
		setVisibility(GONE);
	}
}
