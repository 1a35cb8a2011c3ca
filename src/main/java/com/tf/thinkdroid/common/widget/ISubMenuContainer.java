package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Holds the submenus of action bar items and shows one of them under its item.
 */
public interface ISubMenuContainer extends IItemStateContainer {

    void addColorItem(int id, int parentId, String title, Drawable icon, boolean isEnabled, boolean isSupportAutomatic,
            boolean isSelected, Boolean hideTitleInPopup);

    void addTextItem(int id, int parentId, String title, Drawable icon);

    void addTextItem(int id, int parentId, String title, Drawable icon, Integer style);

    /**
     * Shows the submenu of the item, if it has one, next to the anchor.
     *
     * @return whether a submenu was shown
     */
    boolean showSubMenu(int parentId, View anchor);

    void setCurrentSubmenu(int parentId);

    void setSubMenuListener(ISubmenuUpdateListener listener);

    void onConfigurationChanged(int orientation);
}
