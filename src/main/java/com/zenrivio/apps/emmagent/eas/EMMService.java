/*
 * Hands out an EMMServiceImpl binder only to clients whose intent action matches the EMM action
 * string, ignoring case; any other action gets null.
 */
package com.zenrivio.apps.emmagent.eas;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EMMService extends Service {
	private static String mEmmAction = "com.zenrivio.apps.emmagent.action.ACTION_EMM";
	private EMMServiceImpl mEmmServiceImpl = null;

	@Override
	public IBinder onBind(Intent intent) {
		String callingAction = intent.getAction();
		if (mEmmAction.equalsIgnoreCase(callingAction)) {
			// Created on first matching bind and reused until onUnbind clears it.
			if (mEmmServiceImpl == null)
				mEmmServiceImpl = new EMMServiceImpl(EMMService.this);
			return mEmmServiceImpl;
		} else
			return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (mEmmServiceImpl != null)
			mEmmServiceImpl = null;

		// Returning false means onRebind is not called for later binds.
		return false;
	}
}
