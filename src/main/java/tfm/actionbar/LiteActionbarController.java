/*
 * Drives a LiteTFActionbar with a smaller feature set. Icon buttons go only to the widget, without
 * the base manager or the item text. Show and hide do nothing, and the visibility always reads
 * VISIBLE. The options menu is built from the store's text ids with the same parent nesting as
 * ActionbarController. Enabled state goes to the base container when getContainer finds one for
 * the id, and to the widget otherwise.
 */
package tfm.actionbar;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.IItemStateContainer;
import com.tf.thinkdroid.common.widget.LiteTFActionbar;

import java.util.Enumeration;

public class LiteActionbarController extends BaseActionbarManager {

    private LiteTFActionbar liteActionbar;

    public LiteActionbarController(ActionFrameWorkActivity activity) {
        super(activity);
        // The widget is created here but only enters a layout through setParentView.
        liteActionbar = new LiteTFActionbar(activity);
    }

    protected void addMenuItem(Menu menu, int itemId) {
        MenuItem item = menu.add(Menu.NONE, itemId, Menu.NONE, items
                .getText(itemId));
        item.setIcon(items.getIcon(itemId));
        
        if(items.hasSpecificAction(itemId)){
            item.setOnMenuItemClickListener(activity.getAction(itemId));
		}
    }
    
    protected void addMenuItems(Menu menu, Enumeration e) {
        while (e.hasMoreElements()) {
            Integer itemId = (Integer) e.nextElement();
            // A non-zero parent id must belong to an entry added earlier in the enumeration,
            // because the parent is looked up in the menu built so far.
            int parentId = items.getParentId(itemId.intValue());

            if (parentId != 0) {
                MenuItem parent = menu.findItem(parentId);

                SubMenu subMenu;
                // A plain parent item is replaced by a submenu with the same group, id, order,
                // title and icon, so later children can be nested under it.
                if (!parent.hasSubMenu()) {
                    menu.removeItem(parentId);
                    subMenu = menu.addSubMenu(parent.getGroupId(), parent
                            .getItemId(), parent.getOrder(), parent.getTitle());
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
    public void addIconButton(Integer itemId, String text, Drawable icon) {
        // Only the id and icon reach the widget; the text is dropped and the base manager is not
        // called, so the id is not added to the items store here.
        liteActionbar.addActionIconButton(itemId, icon);
    }
    
    @Override
    public void addIconButton(Integer itemId, String text, Drawable icon, boolean defaultAction) {
        liteActionbar.addActionIconButton(itemId, icon);
    }

    @Override
    public void invalidate() {
        liteActionbar.invalidate();
    }

    @Override
    public void onConfigurationChanged(int orientation) {
        // Landscape shows a fixed title and portrait an empty one, replacing any title set through
        // setActionbarTitle.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            liteActionbar.setTitle("File Name");
        } else {
            liteActionbar.setTitle("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItems(menu, items.getTextIds());

        return true;
    }
    
    @Override
    public void setActionbarIcon(int resourceId) {
        Resources resources = activity.getResources();
        // Only a non-null drawable is passed to the widget.
        Drawable drawable = resources.getDrawable(resourceId);
        if(drawable != null){
            liteActionbar.setIcon(drawable);
        }
        
    }

    @Override
    public void setParentView(ViewGroup parent) {
        try {
            // Added with the parent's default layout params and no view id; if the widget already
            // has a parent, addView throws, and the exception is printed and ignored.
            parent.addView(liteActionbar);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isShowActionbarItems() {
        return false;
    }

    @Override
    public View findActionbarItem(int itemId) {
        // Always null, so callers must handle a missing view.
        return null;
    }


    @Override
    public int getActionbarHeight() {
        return liteActionbar.getHeight();
    }

    @Override
    public int getActionbarVisibility() {
        // Fixed at VISIBLE, matching the empty hide and show methods.
        return View.VISIBLE;
    }

    @Override
    public void hideActionbar() {
    }

    @Override
    public void showActionbar() {
    }

    @Override
    public void hideActionbarItems() {
    }

    @Override
    public void showActionbarItems() {
    }

    @Override
    public void setActionbarTitle(String title) {
        liteActionbar.setTitle(title);
    }
    @Override
    public void setActionbarTitleVisibility(int visibility){
        
    }

    @Override
    public void setEnabled(int id, boolean enabled) {
       // getContainer comes from the base manager; when it returns null for this id, the widget
       // keeps the enabled state itself.
       IItemStateContainer container = getContainer(id);
       if(container != null){
           container.setEnabled(id, enabled);
       }else{
           liteActionbar.setEnabled(id, enabled);
       }
    }
    
    @Override
    public Boolean isEnabled(int id){
        IItemStateContainer container = getContainer(id);
        // The widget's boolean is boxed to match the Boolean return type.
        return container != null? container.isEnabled(id):Boolean.valueOf(liteActionbar.isEnabled(id));
    }

    @Override
    public void setProgressIndicatorVisibility(boolean visible, int progressId) {
        
    }

    @Override
    public void setSelected(int id, boolean selelcted) {
        
    }

    @Override
    public Boolean isSelected(int id) {
        // Returns null rather than a Boolean value, so callers must not unbox the result directly.
        return null;
    }
}
