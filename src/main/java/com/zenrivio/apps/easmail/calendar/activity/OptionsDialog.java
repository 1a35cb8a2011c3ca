/*
 * Offers a choice of four calendar views as a small activity started for a result. Each button
 * sets a matching CalendarConstant result code and closes, a touch on the background layout closes
 * with RESULTCODE_NOTHING, and the menu key closes with RESULTCODE_MENU. Every user interaction
 * also stamps K9Activity.mTimelastintract.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;

public class OptionsDialog extends Activity implements View.OnClickListener {

	Context context;
	Button mAgendaButton = null;
	Button mDayButton = null;
	Button mWeekButton = null;
	Button mMonthButton = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cal_options);
		ViewGroup rl = (ViewGroup) findViewById(R.id.relativeLayout1);

		// The listener is on the root layout, so a touch that reaches the background rather than a
		// button dismisses without a choice; returning true consumes the event.
		rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setResult(CalendarConstant.RESULTCODE_NOTHING);
				finish();
				return true;
			}
		});
		mAgendaButton = (Button) findViewById(R.id.agendaButton);
		mDayButton = (Button) findViewById(R.id.dayButton);
		mWeekButton = (Button) findViewById(R.id.weekButton);
		mMonthButton = (Button) findViewById(R.id.monthButton);

		mAgendaButton.setOnClickListener(this);
		mDayButton.setOnClickListener(this);
		mWeekButton.setOnClickListener(this);
		mMonthButton.setOnClickListener(this);

	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Each button id maps to one result code before finishing; any other id falls back to
		// RESULTCODE_NOTHING.
		switch (v.getId()) {
		case R.id.agendaButton:
			setResult(CalendarConstant.RESULTCODE_AGENDA);
			finish();
			break;
		case R.id.dayButton:
			setResult(CalendarConstant.RESULTCODE_DAY);
			finish();
			break;
		case R.id.weekButton:
			setResult(CalendarConstant.RESULTCODE_WEEK);
			finish();
			break;
		case R.id.monthButton:
			setResult(CalendarConstant.RESULTCODE_MONTH);
			finish();
			break;
		default:
			setResult(CalendarConstant.RESULTCODE_NOTHING);
			finish();
			break;
		}
	}

	/***
	 * On menu button press we are closing this view and invoking the actual
	 * settings for the calendar
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setResult(CalendarConstant.RESULTCODE_MENU);
		finish();
		// Returning false keeps Android from showing a menu, since the activity is already
		// finishing.
		return false;
	}

	/**
	 * Called when the user interacts with the screen. We use this to record
	 * the last interaction time for session time out.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		K9Activity.mTimelastintract = System.currentTimeMillis();
	}

}
