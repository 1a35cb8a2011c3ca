/*
 * Contract for initializing with a Context and reading master auto-sync state.
 */
package com.zenrivio.apps.easmail.helper;

import android.content.Context;

public interface IAutoSync {

	public boolean getMasterSyncAutomatically();
	public void initialize(Context context) throws NoSuchMethodException;
		
	
	
}
