/*
 * Controller that fills a SettingsTabletActionBar for the settings screen. It sets the bold
 * settings title and the default account's description, then routes taps on the navigation icon to
 * the SettingsTopBarInterface callback given at construction.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;

public class SettingsTabletBar implements View.OnClickListener {

	Account mAccount;
	SettingsTopBarInterface settingsTopBarInterface;
	
	public SettingsTabletBar(Context context, Intent intent, SettingsTopBarInterface settingsTopBarInterface) {
		// The account is read once here, so the bar shows whichever account was default when this
		// object was built.
		mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
		this.settingsTopBarInterface = settingsTopBarInterface;
	}

	public void setTabletTopButtons(SettingsTabletActionBar settingsTabletActionBar) {
		
		settingsTabletActionBar.itemTitle.setText(R.string.preferences_action);
		settingsTabletActionBar.itemTitle.setTypeface(null, android.graphics.Typeface.BOLD);
		settingsTabletActionBar.contentTitle.setText(mAccount.getDescription());
		
		settingsTabletActionBar.mNavigationMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		
		// setTabletTopButtons registers this listener only on the navigation icon; any other id
		// falls to default and does nothing.
		switch (view.getId()) {


		case R.id.menu_navigation:
			settingsTopBarInterface.onMenuNavigation();
			break;
			
		default:
			break;
		}
		
	}

}
