/*
 * A compound LinearLayout that inflates display_today_date_compund_layout into itself and writes
 * today's day of the month into its date_today text. The constructor used from code also sizes the
 * view from the bottom-bar item dimensions with weight 1. The XML constructor leaves layout params
 * to the inflater.
 */
package com.zenrivio.apps.easmail.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;

import java.util.Calendar;

public class Display_Today extends LinearLayout {

	/**
	 * Computed once per instance, after super returns but before the constructor body, so the
	 * number stays fixed (for example "9" on the ninth) until the view is recreated.
	 */
	String date = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	Context context;

	public Display_Today(Context context) {
		super(context);
		setWillNotDraw(false);
		this.context = context;

		LayoutParams params = new LayoutParams(
				(int) getResources().getDimension(R.dimen.bottom_bar_item_width),
				(int) getResources().getDimension(R.dimen.bottom_bar_item_height));
		params.weight = 1;
		setLayoutParams(params);
		
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(
				R.layout.display_today_date_compund_layout,
				this, true);

		TextView title = (TextView) findViewById(R.id.date_today);
		title.setText(date);
	}

	public Display_Today(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(
				R.layout.display_today_date_compund_layout,
				this, true);

		TextView title = (TextView) findViewById(R.id.date_today);
		title.setText(date);

	}
}
