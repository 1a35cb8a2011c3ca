/*
 * Configures the calendar screen's top bar and opens CalendarTopActionBar as its section menu.
 * setTopButtons hides the mail count, sets the bold calendar title and the new-event icon, and
 * registers this object as click listener. onClick then starts the menu activity with the three
 * fixed arrays below and the account extra read from the intent given at construction.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.Utility;

public class CalendarTopBar implements TopInterface, View.OnClickListener {

	private Context mContext;
	private Account mAccount;
	private Intent mApplicationIntent;
	/**
	 * Parallel arrays in the order inbox, calendar, contacts, settings, which CalendarTopActionBar
	 * maps to its list positions. All three must keep the same length because the menu indexes
	 * them together.
	 */
	private int[] listIcons = { R.drawable.email_icon, R.drawable.event,
			R.drawable.contacts, R.drawable.settings_icon_grey };
	private int[] listTitles = { R.string.special_mailbox_name_inbox, R.string.contacts_calender_label, R.string.contact_app_name,
			R.string.preferences_action };
	/**
	 * Every row gets a transparent status icon, so no entry shows a marker.
	 */
	private int[] sortStatusIcons = { R.drawable.transparent_background,
			R.drawable.transparent_background, R.drawable.transparent_background,
			R.drawable.transparent_background };

	public CalendarTopBar(Context con, Intent applicationIntent) {
		mContext = con;
		mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
		mApplicationIntent = applicationIntent;
	}

	@Override
	public void setTopButtons(TopComponent topComp) {
		
		topComp.mailCount.setVisibility(View.GONE);
		
		topComp.itemTitle.setText(R.string.contacts_calender_label);
		topComp.itemTitle.setTypeface(null, Typeface.BOLD);
		
		topComp.newitem.setImageResource(R.drawable.content_new_event_blue);
		
		topComp.tapImage.setOnClickListener(this);
		topComp.newitem.setOnClickListener(this);
		
		//for tablets , disable homescreen navigation icon
		if (!Utility.isTablet()) {
			topComp.mNavigationMenu.setOnClickListener(this);
		}

	}

	public void onClick(View v) {

		// Tapping the image and tapping the navigation menu build the same intent, so both open an
		// identical menu.
		switch (v.getId()) {
		//calendar screen Tapicon click listener
		case R.id.tapimage: {
			Intent newIntent = new Intent(mContext, CalendarTopActionBar.class);
			newIntent.addFlags(newIntent.FLAG_ACTIVITY_CLEAR_TOP);
			// NEW_TASK lets startActivity succeed even when mContext is not an Activity. CLEAR_TOP
			// reuses a menu instance already in the task.
			newIntent.addFlags(newIntent.FLAG_ACTIVITY_NEW_TASK);
			newIntent.putExtra("account",
					mApplicationIntent.getStringExtra("account"));
			newIntent.putExtra("listIcons", listIcons);
			newIntent.putExtra("listTitles", listTitles);
			newIntent.putExtra("sortStatusIcons", sortStatusIcons);
			mContext.startActivity(newIntent);
		}
			break;
		//calendar screen Navigation menu click listener
		case R.id.menu_navigation: {
			Intent newIntent1 = new Intent(mContext, CalendarTopActionBar.class);
			newIntent1.addFlags(newIntent1.FLAG_ACTIVITY_CLEAR_TOP);
			newIntent1.addFlags(newIntent1.FLAG_ACTIVITY_NEW_TASK);
			newIntent1.putExtra("account",
					mApplicationIntent.getStringExtra("account"));
			newIntent1.putExtra("listIcons", listIcons);
			newIntent1.putExtra("listTitles", listTitles);
			newIntent1.putExtra("sortStatusIcons", sortStatusIcons);
			mContext.startActivity(newIntent1);
		}
			break;
		}

	}

}
