/*
 * Fragment that shows the view_invites layout and adds a single MAIN icon item sending
 * CALENDAR_NEW_MEETING, the same item Frame adds first.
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

public class ViewInvites extends Fragment implements PopulateActionBarItems {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.view_invites, container, false);
	}

	/**
	 * Always returns null; this fragment supplies its items only through getActionBarOptions.
	 */
	public ArrayList<ActionBarItem> getActionBarItems() {
		return null;
	}

	@Override
	public void getActionBarOptions(
			ArrayList<ActionBarItem> actionBarItems) {
		// Appends one item without clearing the list; resourceId must be a drawable because
		// ItemFactory renders ICON items with ImageView.setImageResource.
		ActionBarItem actnBar = new ActionBarItem();
		actnBar.setMessage(MessageID.CALENDAR_NEW_MEETING);
		actnBar.setActionType(ActionType.MAIN);
		actnBar.setType(ItemType.ICON);
		actnBar.setResourceId(R.drawable.content_new_event);
		actionBarItems.add(actnBar);
	}
	//Loaded in Portrait mode only
	@Override
	public Load getLoadOptions() {
		return Load.POTRAIT;
	}

}
