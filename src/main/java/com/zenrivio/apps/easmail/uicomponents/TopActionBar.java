/*
 * Base activity for the top dropdown menus; onCreate only calls through, so subclasses set their
 * own content view.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.app.Activity;
import android.os.Bundle;

public abstract class TopActionBar extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
