/*
 * Drives the platform ActionBar on API 11 and later: items registered in the shared item store
 * become options-menu entries each time the framework rebuilds the menu, and popup submenus are
 * handed to a PopupContainer. Icon items go in first as always-shown action items handled by this
 * class, then text items go into the overflow, nested under parents that are turned into submenus
 * when needed. State changes mark the store dirty; invalidate() then asks the activity to rebuild
 * the menu, and onPrepareOptionsMenu applies pending text, enabled and visibility changes to
 * existing entries. How the title is shown depends on limited mode, viewer mode and orientation.
 */
package tfm.actionbar;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.actionitem.TouchColorButton;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;

import java.util.Enumeration;

public class NativeActionbarManager extends BaseActionbarManager implements MenuItem.OnMenuItemClickListener {
	
	/**
	 * Filter for disabling icon button.
	 */
	private static final ColorFilter dimFilter = new PorterDuffColorFilter(Color.rgb(222, 222, 222), PorterDuff.Mode.MULTIPLY);
	
    /**
     * Show-as-action flag for text items; 0 is MenuItem.SHOW_AS_ACTION_NEVER, so they land in the
     * overflow menu.
     */
    private final int titleMode = 0;
    private final int menuMode = MenuItem.SHOW_AS_ACTION_ALWAYS;
    private ActionBar actionBar;
    
    private boolean invalidating;

    /**
     * ActionbarDimens is initialised here before createButton reads its padding values; actionBar
     * may be null when the activity has no action bar, which the methods below check for.
     */
    public NativeActionbarManager(ActionFrameWorkActivity activity) {
        super(activity);
        
        subMenuContainer = new PopupContainer(this.activity, 7);
        actionBar = activity.getActionBar();

        ActionbarDimens.init(activity);
    }
    
    private CharSequence ellipsizeTitle(String title) {
        float screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Normal editing gives the title 12% of the screen width, and viewer or limited mode gives
        // it 40%; on a 1080 px wide screen that is 129.6 px versus 432 px, and a longer title
        // loses its middle to an ellipsis.
        float maxWidth = (!viewerMode && !limitedMode) ?
                                screenWidth * 0.12F : screenWidth * 0.4F;

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = activity.getResources().getDisplayMetrics().density;

        return TextUtils.ellipsize(title, paint, maxWidth,
                TextUtils.TruncateAt.MIDDLE);
    }
    
    /**
     * Linear scan used to skip duplicate ids. Because unused slots of the caller's array hold 0,
     * an id of 0 is always reported as already present.
     */
    private boolean isNotIn(int[] ids, int id)
    {
    	for (int i = 0; i < ids.length; i++)
    	{
    		if (ids[i] == id) return false;
    	}
    	return true;
    }
    
    protected void addMenuItem(Menu menu, int id, int mode, MenuItem.OnMenuItemClickListener l)
    {
    	// The entry is created under the item's own id, so later lookups through menu.findItem(id)
    	// find it.
    	MenuItem item = menu.add(0, id, 0, items.getText(id));
        // Icon buttons are shown as an action view rather than a menu icon; the button is built
        // once and cached in the store, so each menu rebuild reuses the same view with its padding
        // and state.
        if (items.isIconButton(id))
        {
        	View view = items.getCustomView(id);
        	if (view ==  null)
        	{
        		view = createButton(id);
        		view.setPadding(ActionbarDimens.getScribblePadCustomIconHorizontalPadding(), 
                        ActionbarDimens.getScribblePadCustomIconTopPadding(), 
                        ActionbarDimens.getScribblePadCustomIconHorizontalPadding(), 
                        ActionbarDimens.getScribblePadCustomIconBottomPadding());
        		items.setCustomView(id, view);
        	}
        	Object state = items.getSelected(id);
        	// The cast requires the cached view to be a TouchColorButton whenever a selected state
        	// is stored.
        	if (state != null) {
                ((TouchColorButton)view).setSelected(state);
            }
        	
        	item.setActionView(view);
        }
        else
        {
        	// Plain items carry their icon directly, and applyEnabled dims that icon when the item
        	// is disabled.
        	item.setIcon(items.getIcon(id));
        	item.setTitle(items.getText(id));
        	applyEnabled(item, items.isEnabled(id).booleanValue());
        }
        
        // Items with their own action use the activity's click listener for the id, or its action
        // when no listener is registered; other items get this manager as listener only if the
        // caller passed one, which onCreateOptionsMenu does for icon items but not for text items.
        // The passed listener itself is never installed.
        if (items.hasSpecificAction(id))
        {
        	int itemId = item.getItemId();
        	MenuItem.OnMenuItemClickListener listener = activity.getMenuClickListener(itemId);
        	item.setOnMenuItemClickListener(listener == null ? activity.getAction(itemId) : listener);
        } else if (l != null) {
        	item.setOnMenuItemClickListener(this);
        }
        item.setShowAsAction(mode);

        boolean isVisible = items.getItemVisibility(id) == View.VISIBLE;

        // An entry is visible only while items are shown and the store marks it VISIBLE, so
        // hideActionbarItems hides every entry on the next rebuild whatever each item's own
        // visibility is.
        if (this.itemsShown && isVisible)
        {
        	item.setVisible(true);
        } else {
        	item.setVisible(false);
        }
    }
    
    protected void addMenuItems(Menu menu, Enumeration ids, int mode, MenuItem.OnMenuItemClickListener l)
    {
        // The duplicate filter is sized by the store's icon count, so the enumeration must not
        // yield more distinct ids than that; an overflow throws and is caught in
        // onCreateOptionsMenu.
        int[] added = new int[items.getIconCount()];
        int myIdx = 0;
        while (ids.hasMoreElements())
        {
        	int id = ((Integer)ids.nextElement()).intValue();
        	if(isNotIn(added, id)==true)
        	{
        		added[myIdx++] = id;
        		addMenuItem(menu, id, mode, l);
        	}
        }
    }
    
    protected void applyVisibility(MenuItem item, int visible)
    {
    	if (visible == View.VISIBLE) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
    }
    
    protected void applyEnabled(MenuItem item, boolean enabled)
    {
    	if (item != null)
    	{
    		int id = item.getItemId();
    		// Type 4 entries are only enabled or disabled. Other entries change only when they
    		// have an icon: a disabled icon is multiplied by the light grey dimFilter and drawn at
    		// alpha 64 of 255, about a quarter opacity, while an enabled icon loses the filter and
    		// gets full alpha back. Icon-less entries of other types keep their enabled state.
    		if (items.getType(id) == 4)
    		{
    			item.setEnabled(enabled);
    		}
    		else
    		{
	    		Drawable icon = items.getIcon(id);
	    		if (icon != null)
	    		{
	    			if (enabled)
	    			{
	    			    icon.clearColorFilter();
	    			    icon.setAlpha(255);
	    			}
	    			else
	    			{
	    			    icon.setColorFilter(dimFilter);
	    			    icon.setAlpha(64);
	    			}
	    			item.setIcon(icon);
	    			item.setEnabled(enabled);
	    		}
    		}
    	}
    }
    
    protected View createButton(int id)
    {
    	return new TouchColorButton(activity, null, id, null, items.getIcon(id), items.isNone(id), items.isTransparent(id), 
    			items.isAutomatic(id), items.isSelectedItemVisible(id), items.isIconButton(id));
    }
    
    protected void addSubMenuItems(Menu menu, Enumeration ids, int mode, MenuItem.OnMenuItemClickListener l)
    {
        while(ids.hasMoreElements())
        {
        	Integer id = (Integer)ids.nextElement();
        	// A parent id of 0 means a top-level overflow entry.
        	int parent = items.getParentId(id.intValue());
        	if (parent == 0) {
        		addMenuItem(menu, id.intValue(), mode, l);
        	} else {
                MenuItem parentItem = menu.findItem(parent);
                SubMenu submenu;
                // The parent must already be in the menu, so parents must come before their
                // children, or findItem returns null and the exception is caught in
                // onCreateOptionsMenu. A plain parent is replaced by a submenu with the same
                // group, id, order and title, then given back its icon and enabled state; for
                // example, children 11 and 12 of parent 10 turn 10 into a submenu on the first
                // child and reuse it for the second.
                if (!parentItem.hasSubMenu()) {
                	menu.removeItem(parent);
                    submenu = menu.addSubMenu(parentItem.getGroupId(),
                    		parentItem.getItemId(), parentItem.getOrder(), parentItem.getTitle());
                    menu.findItem(parentItem.getItemId()).setIcon(parentItem.getIcon());
                    menu.findItem(parentItem.getItemId()).setEnabled(parentItem.isEnabled());
                    submenu.setHeaderIcon(parentItem.getIcon());
                } else {
                    submenu = parentItem.getSubMenu();
                }
                addMenuItem(submenu, id.intValue(), mode, l);
        	}
        }
    }
    
    @Override
    public View findActionbarItem(int id) {
        return activity != null ? activity.findViewById(id) : null;
    }

    @Override
    public int getActionbarHeight() {
        return actionBar == null ? 0 : actionBar.getHeight();
    }

    @Override
    public int getActionbarVisibility() {
        // Reports GONE both when the bar is hidden and when the activity has none.
        return actionBar != null && actionBar.isShowing() ? View.VISIBLE : View.GONE;
    }

    @Override
    public void hideActionbar() {
        if(actionBar != null)
        {
            actionBar.hide();
        }
    }
    
    @Override
    public void hideActionbarItems() {
        // Marking the store dirty makes invalidate rebuild the menu even if no item changed.
        itemsShown = false;
        items.setDirty(true);
        invalidate();
    }

    @Override
    public void invalidate() {
    	// Rebuilds only when something changed; invalidateOptionsMenu makes the framework call
    	// onCreateOptionsMenu again, and the dirty flag is cleared afterwards.
    	if (items.isDirty()) {
            invalidating = true;
    		activity.invalidateOptionsMenu();
    		items.setDirty(false);
            invalidating = false;
    	}
	}

	@Override
	public boolean isShowActionbarItems() {
        return itemsShown;
    }

	@Override
	public void onConfigurationChanged(int orientation) {
    	// The title is recomputed for the new orientation before the popup container is told about
    	// it.
    	setActionbarTitleVisibility(orientation);

        subMenuContainer.onConfigurationChanged(orientation);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    try {
            // Icon items are added first, so a text item whose parent is an icon item can find it
            // with findItem. Any exception is printed and true is still returned, so the menu
            // shows whatever entries were added before the failure.
            addMenuItems(menu, items.getIconIds(), menuMode, this);
            addSubMenuItems(menu, items.getTextIds(), titleMode, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

	    return true;
        }
	
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
    	// Opens the popup submenu for the clicked id, anchored to the view with that id, and
    	// records it as current only if a popup was shown; returning false leaves the click
    	// unconsumed, so normal menu handling still runs.
    	if (subMenuContainer.showSubMenu(item.getItemId(), activity.findViewById(item.getItemId())))
    	{
    		subMenuContainer.setCurrentSubmenu(item.getItemId());
    	}
    	return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	// The prepare listener runs before the pending changes are applied.
    	super.onPrepareOptionsMenu(menu);
        try {
            Enumeration enumer = items.getPendingIds();
            while(enumer.hasMoreElements())
            {
            	int id = ((Integer)enumer.nextElement()).intValue();
            	MenuItem item = menu.findItem(id);
            	if (item != null) {
                    // Only type 4 entries get their title, enabled state and visibility refreshed
                    // here; other pending ids, and ids not in the menu, are dropped when the
                    // pending set is cleared.
                    if (items.getType(id) == 4)
                    {
                    	item.setTitle(items.getText(id));
                    	applyEnabled(item, items.isEnabled(id).booleanValue());
            			applyVisibility(item, items.getItemVisibility(id));
                    }
            	}
            }
            items.clearPending();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void setActionbarIcon(int resId) {
        try {
            // The home view is cast to ImageView; any failure, including a cast error, is printed
            // and ignored.
            int id = android.R.id.home;
            View view = activity.findViewById(id);
            if (view != null)
                ((ImageView)view).setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void setActionbarTitle(String t) {
        // A null title is stored as an empty string. In limited mode setActionbarTitleVisibility
        // builds the text with the limited-mode postfix; otherwise the ellipsized title is set
        // directly.
        if (t == null)
            t = "";
        title = t;
        if (limitedMode && actionBar != null) {
            setActionbarTitleVisibility(activity.getResources().getConfiguration().orientation);
        } else {
            activity.setTitle(ellipsizeTitle(title));
        }
    }

    @Override
    public void setActionbarTitleVisibility(int orientation) {
    	if (actionBar != null)
    	{
    	    // XOR on DISPLAY_SHOW_TITLE is applied only after checking the current bit, so it
    	    // works as a plain set or clear; for example, options with the title bit on lose just
    	    // that bit in portrait normal mode.
    	    int bit = actionBar.getDisplayOptions();
            if (limitedMode) {

                if (ActionBar.DISPLAY_SHOW_TITLE != (bit & ActionBar.DISPLAY_SHOW_TITLE)) {
                    actionBar.setDisplayOptions(bit ^ ActionBar.DISPLAY_SHOW_TITLE);
                }
                // Limited mode always shows the title: portrait shows only the postfix, and
                // landscape shows the ellipsized title, a space and the postfix; other orientation
                // values leave the text as it is.
                String postfix = activity.getResources().getString(R.string.actionbar_limited_mode_title_postfix);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setTitle(postfix);
                    
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setTitle(ellipsizeTitle(title) + " " + postfix);
                }
            } else if (viewerMode || showTitleOnPortrait) {
                // Viewer mode or the portrait-title setting shows the ellipsized title in any
                // orientation.
                if (ActionBar.DISPLAY_SHOW_TITLE != (bit & ActionBar.DISPLAY_SHOW_TITLE)) {
                    actionBar.setDisplayOptions(bit ^ ActionBar.DISPLAY_SHOW_TITLE);
                }
                activity.setTitle(ellipsizeTitle(title));

            } else {
                // Otherwise portrait hides the title, and landscape shows it with the current
                // title text.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                	if (ActionBar.DISPLAY_SHOW_TITLE == (bit & ActionBar.DISPLAY_SHOW_TITLE)) {
                		actionBar.setDisplayOptions(bit ^ ActionBar.DISPLAY_SHOW_TITLE);
                    }
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                	if (ActionBar.DISPLAY_SHOW_TITLE != (bit & ActionBar.DISPLAY_SHOW_TITLE)) {
                		actionBar.setDisplayOptions(bit ^ ActionBar.DISPLAY_SHOW_TITLE);
                    }
                	
                	activity.setTitle(ellipsizeTitle(title));
                }
            }
        }
    }
    
    @Override
    public void setParentView(ViewGroup layout)
    {
    }

    @Override
    public void setProgressIndicatorVisibility(boolean show, int toastResId) {
        // toastResId is not used here; only the activity's indeterminate progress indicator is
        // toggled.
        activity.setProgressBarIndeterminateVisibility(show);
    }

    @Override
    public void setViewerMode(boolean viewerMode) {
        // Turning viewer mode off does not refresh the title; the change shows at the next title
        // or orientation update.
        this.viewerMode = viewerMode;
        if (viewerMode) {
            setActionbarTitleVisibility(activity.getResources().getConfiguration().orientation);
        }
    }

	@Override
	public void showActionbar() {
	    if(actionBar!=null) {
	        actionBar.show();
	    }
	}
	
	@Override
	public void showActionbarItems() {
        // Like hideActionbarItems, marks the store dirty so the menu is rebuilt, this time with
        // entries visible.
        itemsShown = true;
        items.setDirty(true);
        invalidate();
    }

}
