/*
 * Connects an activity's item state to an action bar widget and to the options menu. The
 * overridden registration calls pass each item to the base manager first and then to the widget.
 * Later property changes in the shared items store reach the widget through the listener added in
 * initActionbar. The options menu is built from the store's text ids, and on prepare it takes in
 * the pending changes and then clears them. Show and hide go through the visibility controller,
 * which finds the bar by the view id 7 given in setParentView, so setParentView must run before
 * those calls.
 */
package tfm.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.Actionbar;
import com.tf.thinkdroid.common.widget.IActionbar;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;

import java.util.Enumeration;

public class ActionbarController extends BaseActionbarManager {

    /**
     * Created in initActionbar; it looks views up on the activity by id, so it only reaches the
     * bar once setParentView has given the bar id 7.
     */
    protected ActionbarVisibilityController visibilityController;

    protected IActionbar actionbar;

    protected boolean autoShow = true;

    public ActionbarController(ActionFrameWorkActivity activity) {
        super(activity);
        
        // Both constructors end in initActionbar, so the visibility controller, popup container
        // and store listener exist before any other call.
        this.actionbar = createActionbar(this.activity);
        initActionbar();
    }

    public ActionbarController(ActionFrameWorkActivity activity, int actionbarId) {
        super(activity);
        // The cast requires the view with this id to be an Actionbar; initActionbar then runs
        // exactly as in the other constructor.
        this.actionbar = (Actionbar) activity.findViewById(actionbarId);
        initActionbar();
    }

    protected Actionbar createActionbar(Context context) {
        return new Actionbar(context);
    }

    protected void initActionbar() {
        this.visibilityController = new ActionbarVisibilityController(this, activity);
        this.subMenuContainer = createPopupContainer(activity);
        // Submenu updates come back through SubmenuUpdateAdapter, which clears the selected state
        // of the item on the bar.
        subMenuContainer.setSubMenuListener(new SubmenuUpdateAdapter(this));

        // From here on, every setValue in the items store that changes a value is forwarded to the
        // widget by ActionbarItemListener.
        this.items.addListener(new ActionbarItemListener(this));
    }

    /**
     * Title and icon come from the items store; a click listener is attached only when the item
     * was registered with hasSpecificAction true, otherwise none is set here.
     */
    protected void addMenuItem(Menu menu, int itemId) {
        MenuItem item = menu.add(Menu.NONE, itemId, Menu.NONE, items.getText(itemId));
        item.setIcon(items.getIcon(itemId));

        if(items.hasSpecificAction(itemId)){
 		   item.setOnMenuItemClickListener(activity.getAction(itemId));
		}
    }

    protected void addMenuItems(Menu menu, Enumeration e) {
        while (e.hasMoreElements()) {
            Integer itemId = (Integer) e.nextElement();
            int parentId = items.getParentId(itemId.intValue());    

            // getParentId yields 0 when no parentId was stored, so 0 means a top-level entry; for
            // any other value the parent must already be in this menu, added earlier in the
            // enumeration.
            if (parentId != 0) {
                MenuItem parent = menu.findItem(parentId);

                SubMenu subMenu;
                // A plain MenuItem cannot hold children, so the parent is removed and added back
                // as a submenu with the same group, id, order and title, and its icon is copied to
                // both the new item and the submenu header. Example: item 10 is added plain; child
                // 11 with parentId 10 turns 10 into a submenu, and child 12 reuses it through
                // getSubMenu.
                if (!parent.hasSubMenu()) {
                    menu.removeItem(parentId);
                    subMenu = menu.addSubMenu(parent.getGroupId(), parent.getItemId(), parent.getOrder(), parent.getTitle());
                    menu.findItem(parent.getItemId()).setIcon(parent.getIcon());
                    subMenu.setHeaderIcon(parent.getIcon());

                } else {
                    subMenu = parent.getSubMenu();
                }
                addMenuItem(subMenu, itemId.intValue());

            } else {
                addMenuItem(menu, itemId.intValue());
            }
        }
    }

    @Override
    public void addColorItem(int id, Drawable color, boolean hasNoneMenu, boolean hasTransparentMenu,
            boolean hasAutomaticMenu, Boolean isTransparant, boolean isImage) {

        super.addColorItem(id, color, hasNoneMenu, hasTransparentMenu, hasAutomaticMenu,
        		isTransparant, isImage);
        
        this.actionbar.addColorItem(id, color, hasNoneMenu, hasTransparentMenu, hasAutomaticMenu,
        		isTransparant, isImage);
    }

    @Override
    public void addIconButton(Integer itemId, String text, Drawable icon) {
        super.addIconButton(itemId, text, icon);
        this.actionbar.addIconButton(itemId, text, icon);
    }
    
    @Override
    public void addIconButton(Integer itemId, String text, Drawable icon, boolean defaultAction) {
        // defaultAction goes only to the base manager; the widget gets the same three arguments as
        // the shorter overload.
        super.addIconButton(itemId, text, icon, defaultAction);
        this.actionbar.addIconButton(itemId, text, icon);
    }
    
    @Override
    public void addTitleIconButton(Integer itemId, String text, Drawable icon, boolean defaultAction){
        super.addTitleIconButton(itemId, text, icon, defaultAction);
        this.actionbar.addTitleIconButton(itemId, text, icon);
    }

    protected PopupContainer createPopupContainer(Context context) {
        return new PopupContainer(context, 0);
    }

    public void setTitleColor(int colorHexValue){
        this.actionbar.setActionbarTitleTextColor(colorHexValue);
    }
    
    @Override
    public View findActionbarItem(int itemId) {
        // Returns null rather than throwing when no widget was set.
        return actionbar != null ? actionbar.findActionItemById(itemId) : null;
    }

    @Override
    public int getActionbarHeight() {
        // The cast requires the widget to be a concrete Actionbar, as both constructors provide.
        return ((Actionbar)actionbar).getHeight();
    }

    @Override
    public int getActionbarVisibility() {
        // 7 is the id setParentView gives the bar's view, so this reads the bar's own visibility.
        return visibilityController.getVisibility(7);
    }

    @Override
    public void hideActionbar() {
        visibilityController.hide(7);
    }

    @Override
    public void hideActionbarItems() {
        actionbar.hideActionbarItems();
    }

    @Override
    public void invalidate() {
        actionbar.invalidate();
    }

    @Override
    public boolean isShowActionbarItems() {
        // Returns false whatever the widget currently shows.
        return false;
    }

    @Override
    public void onConfigurationChanged(int orientation) {
        // Both the bar and the submenu popup are told of the new orientation.
        actionbar.onCongifurationChanged(orientation);
        subMenuContainer.onConfigurationChanged(orientation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only text ids are turned into menu entries; icon-only items stay on the bar.
        addMenuItems(menu, items.getTextIds());
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        try {
            // Each pending id that has an entry in this menu gets its title, icon and enabled
            // state from the store. isEnabled gives false when no "enabled" value was stored, so
            // such an entry shows disabled.
            Enumeration e = items.getPendingIds();
            while (e.hasMoreElements()) {
                int itemId = ((Integer)e.nextElement()).intValue();
                MenuItem item = menu.findItem(itemId);

                if (item != null) {
                    item.setTitle(items.getText(itemId));
                    item.setIcon(items.getIcon(itemId));
                    item.setEnabled(items.isEnabled(itemId));
                }
            }
            
            // The pending list is cleared even for ids that had no menu entry; if an exception is
            // thrown earlier, it is printed and the list stays as it is.
            items.clearPending();
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void setActionbarIcon(int resourceId) {
        actionbar.setTitleImage(resourceId);
    }

    @Override
    public void setActionbarTitle(String title) {
        actionbar.setActionbarTitle(title);
    }
    
    @Override
    public void setActionbarTitleVisibility(int visibility){
        actionbar.setActionbarTitleVisibility(visibility);
    }

    @Override
    public void setParentView(ViewGroup parent) {
        try {
            View view = (View)actionbar;
            // The id 7 is what the visibility controller later looks up to show or hide the bar.
            view.setId(7);

            // A view can have only one parent, so it is first detached from any earlier one;
            // otherwise addView throws.
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }

            // Needs ActionbarDimens.init to have been called; the bar fills the parent's width at
            // the configured item height.
            int height = ActionbarDimens.getActionbarItemHeight();
            parent.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, height));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setProgressIndicatorVisibility(boolean visible, int progressId) {
        actionbar.setProgressIndicatorVisibility(visible, progressId);
        
    }

    @Override
    public void setSplitMode(boolean splitMode) {
        actionbar.setSplitMode(splitMode);
    }

    @Override
    public void setUISet(int uiSet) {
        actionbar.setUISet(uiSet);
    }

    @Override
    public void setViewerMode(boolean viewerMode) {
    	// The flag is always stored, but the widget is only told when it is true; switching viewer
    	// mode off is not passed to the widget.
    	this.viewerMode = viewerMode;
    	
        if (viewerMode) {
            actionbar.setViewerMode(viewerMode);
        }
    }

    @Override
    public void showActionbar() {
        // Shown without auto-hide, so no delayed hide task is scheduled.
        visibilityController.show(7, false);
    }

    @Override
    public void showActionbarItems() {
        actionbar.showActionbarItems();
    }

    @Override
    public void setLimitedMode(boolean limitedMode) {
        // As with viewer mode, only a true value reaches the widget.
        this.limitedMode = limitedMode;
    	
        if(limitedMode){
            actionbar.setLimitedMode(limitedMode);
        }
    }

}
