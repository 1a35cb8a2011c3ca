/*
 * Fragment that builds an action bar from ActionBarItem entries and sends their clicks to the
 * hosting activity. onAttach keeps the activity as the listener when it implements
 * ActionBarListener, and onCreateView records the container and returns whatever populateActionBar
 * gives. Each item passed to setActionBarItems gets its view from ItemFactory, and a click on that
 * view passes the item's MessageID and the view to handleMessage.
 */
package com.zenrivio.apps.easmail.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ActionBar extends Fragment{
	
	/**
	 * Static, so one list is shared by every ActionBar instance.
	 */
	static public ArrayList<ActionBarItem> actionBarItems;
	LinearLayout layout;
	PopulateActionBarItems firstLoad;
	ActionBarListener actionBarListener;
	ViewGroup container;
	View view;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("INSIDE onCreate!!!");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An activity that does not implement the interface leaves the listener null.
		if(activity instanceof ActionBarListener){
			actionBarListener = (ActionBarListener) activity;
		}
		System.out.println("INSIDE ONATTACH!!!");
	}
	
	
	public View getActionItem(final ActionBarItem actnBar, ViewGroup layout){
	 	View vw = ItemFactory.getInstance(getActivity()).setIcon(actnBar, layout);
		// The message is read once here, so a later setMessage on the item does not change what
		// this click sends.
		final MessageID message = actnBar.getMessage();
		vw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionBarListener.handleMessage(message, vw);
			}
		});
	 	return vw;
	 }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.container = container;
		System.out.println("INSIDE onCreateView!!!");
		return populateActionBar(inflater, container, savedInstanceState);
	}
	
	public View populateActionBar(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}
	
	public void setActionBarItems(ActionBarItem actionBarItem){
		// The calendar overflow item is added to the layout's parent, beside the layout, and gives
		// that parent 25 px of right padding; every other item is appended to layout, which must
		// already be set.
		if(actionBarItem.getMessage() == MessageID.MORE_OPTIONS_MENU_CAL){
			ViewGroup vw = (ViewGroup)layout.getParent();
			vw.addView(getActionItem(actionBarItem, vw));
			vw.setPadding(0, 0, 25, 0);
		}else{
			layout.addView(getActionItem(actionBarItem, layout));
		}
		
	}
}
