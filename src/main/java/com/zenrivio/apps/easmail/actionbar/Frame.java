/*
 * A fragment that inflates the frame layout and, when asked through getActionBarOptions, appends
 * nine action bar item descriptions to a list the caller passes in: one MAIN icon, four SECONDARY
 * items and four OTHERS menu entries. Each description carries a message ID, a display type and
 * resource IDs that ItemFactory later turns into views according to that type. On attach it keeps
 * the activity as its message handler when the activity implements MessageHandler. Its own process
 * and handle methods do nothing, and getLoadOptions reports BOTH.
 */
package com.zenrivio.apps.easmail.actionbar;

import android.app.Activity;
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

public class Frame extends Fragment implements PopulateActionBarItems, MessageHandler {
	
	/**
	 * Returned as is by getActionBarItems. Nothing in this class assigns it, and
	 * getActionBarOptions fills the list passed as its parameter, which shadows this field.
	 */
	public ArrayList<ActionBarItem> actionBarItems;
	MessageHandler handler;
	 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    public void onAttach (Activity activity) {
    	super.onAttach(activity);
    	// An activity that does not implement MessageHandler leaves handler unchanged, so on a
    	// first attach it stays null.
    	if(activity instanceof MessageHandler) {
    		handler = (MessageHandler)activity;
    	}
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frame, container, false);
    }
    public ArrayList<ActionBarItem> getActionBarItems(){
        return actionBarItems;
    }

	@Override
	public void process(Message message) {}

	@Override
	public void getActionBarOptions(
			ArrayList<ActionBarItem> actionBarItems) {
		// Items are appended in order without clearing the list, so a second call on the same list
		// adds all nine again.
		ActionBarItem actnBar = new ActionBarItem();
		actnBar.setMessage(MessageID.CALENDAR_NEW_MEETING);
		actnBar.setActionType(ActionType.MAIN);
		actnBar.setType(ItemType.ICON);
		actnBar.setResourceId(R.drawable.content_new_event);
		actionBarItems.add(actnBar);
		
		actnBar = new ActionBarItem();
		actnBar.setMessage(MessageID.CALENDAR_REFRESH);
		// For a WIDGET item this value is not a resource: ItemFactory builds a Display_Today view
		// only when it equals 11.
		actnBar.setResourceId(11);		
		actnBar.setActionType(ActionType.SECONDARY);
		actnBar.setType(ItemType.WIDGET);
		actionBarItems.add(actnBar);
		
		actnBar = new ActionBarItem();
		actnBar.setMessage(MessageID.CALENDAR_GOTO_TODAY);
		// TEXT items keep a string resource in resourceId, which ItemFactory passes to
		// TextView.setText.
		actnBar.setResourceId(R.string.today);
		actnBar.setType(ItemType.TEXT);
		actnBar.setActionType(ActionType.SECONDARY);
		actionBarItems.add(actnBar);
		
		actnBar = new ActionBarItem();
		actnBar.setMessage(MessageID.CALENDAR_GOTO_TODAY);
		actnBar.setResourceId(R.string.widget);
		actnBar.setActionType(ActionType.SECONDARY);
		actnBar.setType(ItemType.TEXT);
		actionBarItems.add(actnBar);
		
		actnBar = new ActionBarItem();
		actnBar.setMessage(MessageID.MORE_OPTIONS_MENU_CAL);
		actnBar.setResourceId(R.drawable.multi_icon_stack);
		actnBar.setType(ItemType.ICON);
		actnBar.setActionType(ActionType.SECONDARY);
		actionBarItems.add(actnBar);

		
		actnBar = new ActionBarItem();
		actnBar.setMessage(MessageID.VIEW_INVITATIONS_CAL);
		actnBar.setResourceId(R.drawable.av_add_to_queue);
		// MENU items need both IDs: ItemFactory uses resourceId as the icon drawable and textId as
		// the label.
		actnBar.setTextId(R.string.invitations);
		actnBar.setType(ItemType.MENU);
		actnBar.setActionType(ActionType.OTHERS);
		actionBarItems.add(actnBar);
		
		actnBar = new ActionBarItem();
		actnBar.setMessage(MessageID.SEARCH_CAL);
		actnBar.setResourceId(R.drawable.ic_menu_search);
		actnBar.setTextId(R.string.search);
		actnBar.setType(ItemType.MENU);
		actnBar.setActionType(ActionType.OTHERS);
		actionBarItems.add(actnBar);
		
		actnBar = new ActionBarItem();
		actnBar.setMessage(MessageID.VIEW_DRAFTS_CAL);
		actnBar.setResourceId(R.drawable.content_copy);
		actnBar.setTextId(R.string.drafts);
		actnBar.setType(ItemType.MENU);
		actnBar.setActionType(ActionType.OTHERS);
		actionBarItems.add(actnBar);

		actnBar = new ActionBarItem();
		actnBar.setMessage(MessageID.REFRESH_CAL);
		actnBar.setResourceId(R.drawable.ic_menu_refresh);
		actnBar.setTextId(R.string.cal_refresh);
		actnBar.setType(ItemType.MENU);
		actnBar.setActionType(ActionType.OTHERS);
		actionBarItems.add(actnBar);
	}

	@Override
	public void handle(Message message) {}

	@Override
	public Load getLoadOptions() {
		return ActionBarItem.Load.BOTH;
	}
}
