/*
 * Sets the shared widget state once, when this class is constructed, from the default account and
 * two booleans: whether access is currently valid and a static flag choosing mail or calendar.
 * With no default account the state is not-configured. The flag is static, so setMailFlag must run
 * before construction to affect the chosen state.
 */
package com.zenrivio.apps.easmail.widget;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.helper.Utility;

public class SecureContainerAppWidgetConfigure {
	/**
	 * Static, so each new instance overwrites the account read by earlier ones.
	 */
	private static Account mAccount;
	
	public static boolean getMailFlag() {
		return isMailFlag;
	}

	public static void setMailFlag(boolean mailFlag) {
		isMailFlag = mailFlag;
	}

	/**
	 * Starts false, so the calendar states are chosen until setMailFlag(true) is called.
	 */
	private static boolean isMailFlag = false;
	
	public SecureContainerAppWidgetConfigure() {
		
		mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
		
		// Pick the widget state from the lock state and whether mail or calendar is shown
     	if (mAccount != null) {
			// Each combination of the two booleans reaches one branch; for example valid access
			// with the flag false ends at stateCalendarUnLock.
			if (!Utility.isValidAccess() && getMailFlag()) {
				 Utility.setWidgetState(Utility.enumState.stateMailLock);
			} else if (!Utility.isValidAccess() && !getMailFlag()) {
				 Utility.setWidgetState(Utility.enumState.stateCalendarLock);
			} else if (Utility.isValidAccess() && getMailFlag()) {
				 Utility.setWidgetState(Utility.enumState.stateMailUnLock);
			} else if (Utility.isValidAccess() && !getMailFlag()) {
					Utility.setWidgetState(Utility.enumState.stateCalendarUnLock);
			}
		}
		else {
			Utility.setWidgetState(Utility.enumState.stateNotConfigured);
		 }
	}
}
