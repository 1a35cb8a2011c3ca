/*
 * Declares the contract for a popup that holds content views under integer ids, wraps a view in a
 * FrameLayout, shows, hides or dismisses itself, and answers whether it is empty, in tab mode or
 * showing a submenu.
 */
package tfm.popup;

import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import com.tf.thinkdroid.common.spopup.ITabView;
import com.tf.thinkdroid.common.widget.IItemStateContainer;

/**
 * Because it extends IItemStateContainer, a popup manager also answers item state queries such as
 * enabled, selected and visibility.
 */
public interface PopupManager extends IItemStateContainer {

    public FrameLayout wrapInFrame(View v);
    
    public void dismiss();
    public void clearItems();

    /**
     * Receives the whole Configuration, whereas the actionbar managers' onConfigurationChanged
     * receives only an orientation int.
     */
    public void applyConfiguration(Configuration newConfig);
    public void hide();
    public void show();
    
    public void addTitledPopupItem(Integer id, Integer i, String string, View content);
    public void addPopupItem(Integer id, Integer i, String publicStyleCaption, View content);
    
    public ITabView getTabView(Integer id);
    public boolean isEmpty();

    public void refresh();
    public void setShowing(boolean visible);

    public boolean isSubmenuShowing();
    public void setPopupType(int type);
    public boolean isTabMode();

}
