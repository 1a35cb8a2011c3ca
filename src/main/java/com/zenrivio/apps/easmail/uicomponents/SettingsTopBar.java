/*
 * Controller that sets up a phone-style TopComponent for the settings screen. It sets the bold
 * settings title, hides the new-item button and mail count, and wires the tap image to itself. Off
 * tablets, it also wires the navigation icon. Either tap starts SettingsTopActionBar with the
 * three parallel resource-id arrays below as extras, which that activity turns into its section
 * list.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.Utility;

public class SettingsTopBar implements TopInterface, View.OnClickListener {

	private Account mAccount;
	/**
	 * The three arrays are parallel by index, and their order fixes the positions
	 * SettingsTopActionBar handles: inbox 0, calendar 1, contacts 2, settings 3.
	 */
	private int[] listIcons = {R.drawable.email_icon, R.drawable.event, R.drawable.contacts,
			R.drawable.settings_icon_grey};
	private int[] listTitles = {R.string.special_mailbox_name_inbox,
			R.string.contacts_calender_label, R.string.contact_app_name,
			R.string.preferences_action};
	/**
	 * Every row gets a transparent status icon, so no row shows a marker.
	 */
	private int[] sortStatusIcons = {R.drawable.transparent_background,
			R.drawable.transparent_background, R.drawable.transparent_background,
			R.drawable.transparent_background};
	private Context mContext;
    
	public SettingsTopBar(Context context,Intent intent) {
		// Kept to start the menu activity; the NEW_TASK flag set in onClick lets startActivity
		// work even when this context is not an activity.
		mContext = context;
		
		Preferences prefs = Preferences.getPreferences(K9.app);
		mAccount = prefs.getDefaultAccount();
	}

	@Override
	public void setTopButtons(TopComponent topComponent) {
		topComponent.itemTitle.setText(R.string.preferences_action);
		topComponent.itemTitle.setTypeface(null, android.graphics.Typeface.BOLD);

		topComponent.newitem.setVisibility(View.INVISIBLE);
		topComponent.mailCount.setVisibility(View.GONE);
		topComponent.tapImage.setOnClickListener(this);
		
		Preferences prefs = Preferences.getPreferences(K9.app);
		mAccount = prefs.getDefaultAccount();
		
		// On tablets the navigation icon gets no listener from this class.
		if (!Utility.isTablet()){
			topComponent.mNavigationMenu.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {

		// Both cases build the same intent, so the tap image and the navigation icon open the same
		// menu.
		case R.id.tapimage:
			Intent newIntent = new Intent(mContext, SettingsTopActionBar.class);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			newIntent.putExtra("listIcons", listIcons);
			newIntent.putExtra("listTitles", listTitles);
	        newIntent.putExtra("sortStatusIcons", sortStatusIcons);

			mContext.startActivity(newIntent);

			break;

		case R.id.menu_navigation:
			Intent newIntent1 = new Intent(mContext, SettingsTopActionBar.class);
			newIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			newIntent1.putExtra("listIcons", listIcons);
			newIntent1.putExtra("listTitles", listTitles);
	        newIntent1.putExtra("sortStatusIcons", sortStatusIcons);

			mContext.startActivity(newIntent1);

			break;
			
		default:
			break;
		}
		
	}

}
