/*
 * Implementers append action bar items to a supplied list and name their Load option.
 */
package com.zenrivio.apps.easmail.actionbar;

import java.util.ArrayList;

public interface PopulateActionBarItems {
	public void getActionBarOptions(
			ArrayList<ActionBarItem> actionBarItems);
	public ActionBarItem.Load getLoadOptions();
}
