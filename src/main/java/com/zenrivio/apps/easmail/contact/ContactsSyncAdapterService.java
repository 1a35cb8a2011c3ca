package com.zenrivio.apps.easmail.contact;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenrivio.apps.easmail.K9;

/**
 * Hands the framework's sync requests to one shared adapter.
 */
public class ContactsSyncAdapterService extends Service {
	private static ContactsSyncAdapter sSyncAdapter = null;

	private static final String TAG = "ContactsSyncAdapterService";

	@Override
	public void onCreate() {
		super.onCreate();
		// One adapter per process (a new Application is a new process, as under tests), built on the
		// application context so it outlives this service.
		if (sSyncAdapter == null || sSyncAdapter.getContext() != K9.app) {
			sSyncAdapter = new ContactsSyncAdapter(K9.app);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return sSyncAdapter.getSyncAdapterBinder();
	}
}
