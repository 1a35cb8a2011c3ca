/*
 * Callbacks the hosting activity implements; ActionBar calls handleMessage with an item's
 * MessageID and view on each click.
 */
package com.zenrivio.apps.easmail.actionbar;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

public interface ActionBarListener {
	void handleMessage(MessageID message, View vw);
	void clearOptions();
	void removeOption(int resourceId);
	void getActionBarOptions(ArrayList<ActionBarItem> optionArray, LayoutInflater inflater);
}
