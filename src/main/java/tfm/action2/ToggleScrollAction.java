/*
 * Toggles between vertical and horizontal page scrolling. doAction is overridden, so no 'which'
 * dispatch or slide event happens. After each toggle, the menu item's title and icon name the mode
 * the next tap switches to. The icon is changed only below API level 11, while the title is always
 * updated.
 */
package tfm.action2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.show.ShowActivity;

public class ToggleScrollAction extends ShowAction {

	public ToggleScrollAction(ShowActivity activity, int itemId) {
		super(activity, itemId);
	}

	@Override
	protected void doAction(ActionParams params) {
	    ShowActivity activity = getActivity();
	    IActionbarManager actionbarManager = activity.getActionbarManager();
	    Resources resource = activity.getResources();
	    int itemId = getActionId();
	    Drawable newIcon;
	    
	    if (activity.isVerticalPageScrolling()) {
	    	// Now horizontal, so the item offers vertical scrolling next.
	    	activity.setVerticalPageScrolling(false);
	    	actionbarManager.changeOptionsMenuItemTitile(itemId, resource.getString(R.string.vertical_page_scrolling));
	    	newIcon = resource.getDrawable(R.drawable.show_icon_menu_vertical_page_scrolling);
	    } 
	    else {
	    	// Now vertical, so the item offers horizontal scrolling next.
	    	activity.setVerticalPageScrolling(true);
	    	newIcon = resource.getDrawable(R.drawable.show_icon_menu_horizontal_page_scrolling);
	    	actionbarManager.changeOptionsMenuItemTitile(itemId, resource.getString(R.string.horizontal_page_scrolling));
	    }
	    
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	    	actionbarManager.setIcon(itemId, newIcon);
	    }
	}
}
