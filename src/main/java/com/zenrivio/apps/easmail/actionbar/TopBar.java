/*
 * Top action bar that inflates the topbar layout, keeping the root view and its TopBar
 * LinearLayout in inherited ActionBar fields.
 */
package com.zenrivio.apps.easmail.actionbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrivio.apps.easmail.R;

public class TopBar extends ActionBar implements MessageHandler {

	@Override
	public View populateActionBar(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("inside TOPBAR populateActionBar");
		view = inflater.inflate(R.layout.topbar, container, false);
		layout = (LinearLayout)view.findViewById(R.id.TopBar);
		return view;
		}
		@Override
		public void onDestroyView() {
		super.onDestroyView();
	}
	public void process(Message message) {
		// Only CALENDAR_SEARCH is acted on, by printing to standard output; every other message ID
		// falls through the switch and is ignored.
		switch(message.getMessageID()){
		case CALENDAR_SEARCH:
			System.out.println("CONHAS - SEARCH");
			break;
		}
	}
	public void handle(Message message) {
	}
}
