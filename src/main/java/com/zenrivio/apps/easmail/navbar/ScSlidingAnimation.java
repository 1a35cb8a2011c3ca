/*
 * Sets a view's height on every animation frame: to match its parent and visible in EXPAND mode,
 * otherwise to zero, with no heights in between.
 */
package com.zenrivio.apps.easmail.navbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScSlidingAnimation extends Animation {
	private View mView;
	private ViewGroup.LayoutParams mLayoutParams;
	public static final int EXPAND=0;
	public static final int COLLAPSE=1;
	/**
	 * Stays EXPAND (0) until setmType is called.
	 */
	private int mType;
	public ScSlidingAnimation(View view,int duration)
	{
		setDuration(duration);
		mView=view;
		// The view's own LayoutParams object is kept and changed in place on each frame.
		mLayoutParams=view.getLayoutParams();
	}
	public void setmType(int type)
	{
		mType=type;
	}
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if(mType==EXPAND)
		{
			mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mView.requestLayout();
			mView.setVisibility(View.VISIBLE);
		}
		else
		{
			mLayoutParams.height = 0;
		}

	}

}
