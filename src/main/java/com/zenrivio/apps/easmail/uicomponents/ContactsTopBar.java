/*
 * Sets up the shared top bar for the contacts screen and opens ContactsTopActionBar as a menu when
 * the title image or the navigation button is tapped. setTopButtons fills in the titles and
 * registers this object as the click listener. onClick then sends the three fixed parallel arrays
 * to the menu activity.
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

public class ContactsTopBar implements TopInterface, View.OnClickListener {

	private Context mContext;
	/**
	 * These three arrays are parallel by index and must keep the same length and order as the
	 * INBOX, CALENDAR, CONTACTS and SETTINGS constants in ContactsTopActionBar.
	 */
	private int[] listIcons = { R.drawable.email_icon, R.drawable.event,
			R.drawable.contacts, R.drawable.settings_icon_grey };
	private int[] listTitles = { R.string.special_mailbox_name_inbox,
			R.string.contacts_calender_label, R.string.contact_app_name,
			R.string.preferences_action };
	private int[] sortStatusIcons = { R.drawable.transparent_background,
			R.drawable.transparent_background, R.drawable.transparent_background,
			R.drawable.transparent_background, };
	private Account mAccount;

	public ContactsTopBar(Context activityContext, Intent intent) {
		mContext = activityContext;
		mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
	}

	@Override
	public void setTopButtons(TopComponent topActionBar) {
		topActionBar.mailCount.setVisibility(View.GONE);
		topActionBar.itemTitle.setText(R.string.contact_app_name);
		topActionBar.itemTitle.setTypeface(null, Typeface.BOLD);
		topActionBar.contentTitle.setText(R.string.local_address_book);
		topActionBar.newitem.setImageResource(R.drawable.social_add_person);
		topActionBar.tapImage.setOnClickListener(this);
		topActionBar.newitem.setOnClickListener(this);
		// On tablets no listener is set on the navigation menu button, so only the title image
		// opens the menu.
		if (!Utility.isTablet()) {
			topActionBar.mNavigationMenu.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_navigation:
		case R.id.tapimage:
			Intent intent = new Intent(mContext, ContactsTopActionBar.class);
			// NEW_TASK lets startActivity succeed even when mContext is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("listIcons", listIcons);
			intent.putExtra("listTitles", listTitles);
			intent.putExtra("sortStatusIcons", sortStatusIcons);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}

	}

}
