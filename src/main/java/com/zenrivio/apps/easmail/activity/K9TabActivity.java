/*
 * Base tab activity that applies the app's chosen language and, optionally, theme before the
 * window is built, keeps locale-aware date and time formats that subclasses read through the
 * getters, and turns touch gestures into navigation. Every touch passes through dispatchTouchEvent
 * to a gesture listener: a horizontal fling calls the empty onNext or onPrevious hooks, and a
 * double tap near the top or bottom of the screen scrolls mTopView. Subclasses get this set-up by
 * calling onCreate(Bundle, boolean); the one-argument onCreate skips it, leaving the detector and
 * formats null until onResume fills the formats.
 */
package com.zenrivio.apps.easmail.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import android.widget.TabHost;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.helper.DateFormatter;
import com.zenrivio.apps.easmail.helper.EASLogWriter;

import java.text.DateFormat;
import java.util.Locale;

public class K9TabActivity extends TabActivity {
	
	
	/**
	 * Format used to display dates.
	 */
	private java.text.DateFormat mDateFormat;

	/**
	 * Format used to display times.
	 */
	private java.text.DateFormat mTimeFormat;
	private TabHost mTabHost;
	private GestureDetector gestureDetector;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}

	public void onCreate(Bundle icicle, boolean useTheme) {
		// set language
		K9TabActivity.setLanguage(this, K9.getK9Language());
		if (useTheme) {
			// set theme before setContentView()
			setTheme(K9.getK9Theme());
		}
		super.onCreate(icicle);
		setupFormats();
		// Only this overload creates the detector, so activities started through the one-argument
		// onCreate get no swipe or double-tap handling.
		gestureDetector = new GestureDetector(new MyGestureDetector());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only observes the event; it is still passed on to the normal dispatch so
		// views keep receiving touches.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A five-character code with an underscore at index 2 is split into language and country, so
	 * "en_US" gives Locale("en", "US"); any other non-empty code, such as "de", becomes a
	 * language-only locale. The locale is written into the context's resource configuration.
	 */
	public static void setLanguage(Context context, String language) {

		Locale locale;

		// If language is not set, use the default
		if ((language == null) || (language.equals(""))) {
			locale = Locale.getDefault();
		} else {
			// Split language into locale and country if available.
			if ((language.length() == 5) && (language.charAt(2) == '_')) {
				locale = new Locale(language.substring(0, 2),
						language.substring(3));
			} else {
				locale = new Locale(language);
			}
		}

		// Update configuration with selected locale
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config,
				context.getResources().getDisplayMetrics());
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();	
				
		// Formats are rebuilt on each resume so that date or time settings changed while the
		// activity was paused are picked up.
		setupFormats();
	}
	
	 private void setupFormats() 
	 {
	    mDateFormat = DateFormatter.getDateFormat(this);
	    mTimeFormat = android.text.format.DateFormat.getTimeFormat(this);	 
	 }

	 public DateFormat getTimeFormat()
	 {
		 return mTimeFormat;
	 }
	 
	 public DateFormat getDateFormat()
	 {
		 return mDateFormat;
	 }
	 
	 class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private static final float SWIPE_MIN_DISTANCE_DIP = 130;
		private static final float SWIPE_MAX_OFF_PATH_DIP = 250;
		private static final float SWIPE_THRESHOLD_VELOCITY_DIP = 325;

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			super.onDoubleTap(e);
			if (mTopView != null) {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				int h = metrics.heightPixels;
				// With heightPixels 800, a double tap above y 200 scrolls to the top, one below y
				// 600 scrolls to the bottom, and one in between does nothing.
				if (e.getRawY() < h / 4) {
					mTopView.fullScroll(View.FOCUS_UP);
				} else if (e.getRawY() > h - h / 4) {
					mTopView.fullScroll(View.FOCUS_DOWN);
				}
			}
			// Returning false leaves the double tap unconsumed.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if(K9.gesturesEnabled()) {
				final float mGestureScale = getResources().getDisplayMetrics().density;
				// The dip thresholds are converted to pixels with rounding; at density 2.0 the
				// minimum distance is 260, the velocity threshold 650 and the vertical limit 500
				// pixels.
				final int SWIPE_MIN_DISTANCE = (int) (SWIPE_MIN_DISTANCE_DIP * mGestureScale + 0.5f);
				final int SWIPE_THRESHOLD_VELOCITY = (int) (SWIPE_THRESHOLD_VELOCITY_DIP* mGestureScale + 0.5f);
				final int SWIPE_MAX_OFF_PATH = (int) (SWIPE_MAX_OFF_PATH_DIP * mGestureScale + 0.5f);
				try {
	
					if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
						// Ignore movement that strays too far vertically
						return false;
					// Detect right-to-left swipe
					if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
							&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						onNext();
					}
					// Detect left-to-right swipe
					else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
							&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						onPrevious();
					}
				} catch (Exception e) {
					// Any exception from the coordinate checks or from the hooks is logged and
					// swallowed, so a failed fling cannot end the activity.
					EASLogWriter.write(e, "Gesturelistener onFling Tab", "onFling", "K9abActivity");
				}
			}
			return false;
		}
	}

	protected void onNext() {}
	
	protected void onPrevious() {}

	
	protected Animation inFromRightAnimation() {
	
		// Starts one parent width to the right and ends in place.
		return slideAnimation(1.0f, 0.0f);

	}

	protected Animation outToLeftAnimation() {

		// Starts in place and ends one parent width to the left.
		return slideAnimation(0.0f, -1.0f);

	}
	
	/**
	 * Builds a horizontal slide animation relative to the parent.
	 * @param fromX start position as a fraction of the parent's width
	 * @param toX end position as a fraction of the parent's width
	 */
	private Animation slideAnimation(float fromX, float toX) {
	
		Animation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX, 
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
	
		// Fill-before holds the start position from the moment the animation is applied, and the
		// accelerating interpolator makes the slide speed up toward its end.
		slide.setDuration(125);
		slide.setFillBefore(true);
		slide.setInterpolator(new AccelerateInterpolator());
		return slide;

	}
	
	/**
	 * Not assigned in this class; double-tap scrolling is skipped while it is null.
	 */
	protected ScrollView mTopView;
}
