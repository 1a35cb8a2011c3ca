/*
 * Fragment that shows the view_drafts_calendar layout and contributes two MAIN icon items to the
 * action bar, one sending CALENDAR_SAVE_DRAFT and one sending CALENDAR_CANCEL_DRAFT. Both are ICON
 * items, so their resource IDs must be drawables for ItemFactory to load.
 */
package com.zenrivio.apps.easmail.actionbar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.actionbar.ActionBarItem.ActionType;
import com.zenrivio.apps.easmail.actionbar.ActionBarItem.ItemType;
import com.zenrivio.apps.easmail.actionbar.ActionBarItem.Load;

import java.util.ArrayList;

public class ViewDraftsCalendar extends Fragment implements PopulateActionBarItems{
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot stays false because the fragment manager attaches the returned view.
		return inflater.inflate(R.layout.view_drafts_calendar, container,
		false);
	}
	@Override
	public void getActionBarOptions(
	ArrayList<ActionBarItem> actionBarItems) {
		// Appends after whatever the list already holds, save first and cancel second, so the list
		// keeps this order.
		ActionBarItem actnBar = new ActionBarItem();
		actnBar.setMessage(MessageID.CALENDAR_SAVE_DRAFT);
		actnBar.setActionType(ActionType.MAIN);
		actnBar.setType(ItemType.ICON);
		actnBar.setResourceId(R.drawable.download);
		actionBarItems.add(actnBar);
		
		actnBar = new ActionBarItem();
		actnBar.setMessage(MessageID.CALENDAR_CANCEL_DRAFT);
		actnBar.setActionType(ActionType.MAIN);
		actnBar.setType(ItemType.ICON);
		actnBar.setResourceId(R.drawable.navigation_cancel);
		actionBarItems.add(actnBar);
	}

	//Loaded in Portrait mode only
	@Override
	public Load getLoadOptions() {
		return Load.POTRAIT;
	}
}
