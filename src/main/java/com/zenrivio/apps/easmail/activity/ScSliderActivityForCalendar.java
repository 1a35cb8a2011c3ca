/*
 * Hosts content in a sliding side pane like ScSliderActivity, closing it on outside touches and
 * when the app goes to the background, and adds an animation played on the navigation list.
 * animateSCSlider sets the animation's type, resets it and starts it. Type 0 goes with opening and
 * with move events that reach the content; type 1 goes with a close caused by an outside touch.
 * slidingAnimation stays null until the first onResume creates it, so animateSCSlider, and the
 * openPanel and touch paths that call it, depend on onResume having run.
 */
package com.zenrivio.apps.easmail.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.ScSlidingAnimation;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;

public class ScSliderActivityForCalendar extends K9Activity {

	protected ScSlidingPane mSlidingLayout;
	private static final int SLIDER_LENGTH = 250;
	private ScSlidingAnimation slidingAnimation = null;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.base_xml); // customize ScSliding pane layout
		mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout_base);
		
		mSlidingLayout.setSliderFadeColor(Color.TRANSPARENT);
	
	}

	public void openPanel() {
		if (mSlidingLayout != null) {
			mSlidingLayout.openPane();
			animateSCSlider(0);
		}
	}
	
	public void animateSCSlider(int type)
	{
		slidingAnimation.setmType(type);
		// Calling reset lets the same Animation object be started again after it has already
		// played.
		slidingAnimation.reset();
		mSlidingLayout.startAnimation(slidingAnimation);
	}

	/**
	 * This closes the pane without animation; only the outside-touch path in dispatchTouchEvent
	 * plays type 1.
	 */
	public void closePanel() {
		if (mSlidingLayout != null) {
			
			
			mSlidingLayout.closePane();
			
		}
	}

	public void sliderOpenClose() {
		if (mSlidingLayout != null && mSlidingLayout.isOpen()) {
			closePanel();
		} else {
			openPanel();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (Utility.mPanelOpen && !isInSliderView(ev)) {
			Utility.mPanelOpen = false;
			if (mSlidingLayout != null) {
				mSlidingLayout.closePane();
				animateSCSlider(1);
			}
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				Utility.hideSoftKeyBoard(this);
			}
			else if( ev.getAction() == MotionEvent.ACTION_MOVE )
			{
				// A move event that reaches the content plays the open animation, unless it is still running.
				if (!slidingAnimation.hasStarted() || slidingAnimation.hasEnded()) {
					animateSCSlider(0);     
				}
			}

			return super.dispatchTouchEvent(ev);
		}

		return true;
	}

	/**
	 * method to check whether the screen touched is on slider or not. if it's
	 * on slider width of slider then the touch is on slider otherwise not.
	 * 
	 * @param ev
	 * @return true/false
	 */
	private boolean isInSliderView(MotionEvent ev) {
		float touchXcod = ev.getX();

		float density = getResources().getDisplayMetrics().density;
		// 250 dp in pixels, rounded: at density 1.5 this gives 375, so x from 0 to 375 is inside
		// the slider.
		int dipSliderLength = (int) (SLIDER_LENGTH * density + 0.5f);

		if (touchXcod >= 0 && touchXcod <= dipSliderLength) {
			return true;
		}

		return false;
	}

	Handler home_handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				if (Utility.isApplicationSentToBackground(ScSliderActivityForCalendar.this)) {
					if (mSlidingLayout != null) {
						mSlidingLayout.closePane();
						Utility.mPanelOpen = false;
					}

				}
				break;
			}
			default: {
				break;
			}

			}
			return false;
		}
	});

	@Override
	protected void onPause() {
		super.onPause();
		// The handler checks the background state after onPause returns and closes the pane
		// without animation.
		home_handler.sendEmptyMessage(1);
	}

	@TargetApi(11)
	@Override
	public void onResume() {
		super.onResume();
		if (!Utility.mPanelOpen) {
			closePanel();
		}
		// The animation is created once, on the first resume, so the nav_list view must exist by
		// then; closePanel above does not need it because it plays no animation.
		if(slidingAnimation == null){
			slidingAnimation = new ScSlidingAnimation(findViewById(R.id.nav_list), 1000);
		mSlidingLayout.setAnimation(slidingAnimation);
		}
	}
}
