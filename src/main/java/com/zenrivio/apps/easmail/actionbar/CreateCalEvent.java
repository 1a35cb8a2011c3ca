/*
 * Provides the content fragment for creating a calendar event: it inflates the create_cal_event
 * layout and describes the buttons the host activity should show for it. The activity passes an
 * empty list to getActionBarOptions and splits the result by action type. The MAIN new-event icon,
 * added only on phones, goes to the top bar, and the three SECONDARY icons go to the menu bar.
 * getLoadOptions tells the activity which bottom layout to use on a phone in portrait.
 */
package com.zenrivio.apps.easmail.actionbar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.ArrayList;

public class CreateCalEvent extends Fragment implements PopulateActionBarItems {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.create_cal_event, container,
				false);

		return view;
	}

	@Override
	public void getActionBarOptions(ArrayList<ActionBarItem> actionBarItems) {
		// Tablets get no MAIN item from this fragment, so their top bar receives nothing from it.
		if (!Utility.isTablet()) {
			ActionBarItem item_main = new ActionBarItem();
			item_main.setMessage(com.zenrivio.apps.easmail.actionbar.MessageID.CALENDAR_NEW_MEETING);
			item_main.setActionType(com.zenrivio.apps.easmail.actionbar.ActionBarItem.ActionType.MAIN);
			item_main.setType(com.zenrivio.apps.easmail.actionbar.ActionBarItem.ItemType.ICON);
			item_main.setResourceId(R.drawable.content_new_event);
			actionBarItems.add(item_main);
		}

		// All three secondary items carry SEND_CAL and differ only in their icon.
		ActionBarItem item1 = new ActionBarItem();
		item1.setMessage(com.zenrivio.apps.easmail.actionbar.MessageID.SEND_CAL);
		item1.setResourceId(R.drawable.send);
		item1.setActionType(com.zenrivio.apps.easmail.actionbar.ActionBarItem.ActionType.SECONDARY);
		item1.setType(com.zenrivio.apps.easmail.actionbar.ActionBarItem.ItemType.ICON);
		actionBarItems.add(item1);

		ActionBarItem item2 = new ActionBarItem();
		item2.setMessage(com.zenrivio.apps.easmail.actionbar.MessageID.SEND_CAL);
		item2.setResourceId(R.drawable.download);
		item2.setActionType(com.zenrivio.apps.easmail.actionbar.ActionBarItem.ActionType.SECONDARY);
		item2.setType(com.zenrivio.apps.easmail.actionbar.ActionBarItem.ItemType.ICON);
		actionBarItems.add(item2);

		ActionBarItem item3 = new ActionBarItem();
		item3.setMessage(com.zenrivio.apps.easmail.actionbar.MessageID.SEND_CAL);
		item3.setResourceId(R.drawable.contentdiscard);
		item3.setActionType(com.zenrivio.apps.easmail.actionbar.ActionBarItem.ActionType.SECONDARY);
		item3.setType(com.zenrivio.apps.easmail.actionbar.ActionBarItem.ItemType.ICON);
		actionBarItems.add(item3);

	}

	@Override
	public ActionBarItem.Load getLoadOptions() {
		// POTRAIT makes the activity show the extra new-event buttons instead of loading a bottom
		// menu bar.
		return ActionBarItem.Load.POTRAIT;
	}

}
