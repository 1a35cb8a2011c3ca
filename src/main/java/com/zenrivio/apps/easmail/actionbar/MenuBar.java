/*
 * Bottom action bar: populateActionBar inflates the bottombar layout, stores the root view and its
 * MenuBar LinearLayout in fields inherited from ActionBar, then returns the root view.
 */
package com.zenrivio.apps.easmail.actionbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrivio.apps.easmail.R;

public class MenuBar extends ActionBar {
	@Override
	public View populateActionBar(LayoutInflater inflater,	ViewGroup container, Bundle savedInstanceState) {
		System.out.println("inside MENUBAR populateActionBar");
		view = inflater.inflate(R.layout.bottombar, container, false);
		layout = (LinearLayout)view.findViewById(R.id.MenuBar);
		return view;
	}
}
