/*
 * Declares everything a viewer uses to build and drive its action bar. Items and options-menu
 * entries are added under ids, with parent ids for submenu entries, alongside separators and
 * custom views. It also covers title, icon, visibility, mode and height queries. Item state is
 * reached by id through the inherited IItemStateContainer methods, and submenus through
 * getSubContainer. The options-menu methods return booleans as the activity's own menu callbacks
 * do, so an activity can hand those callbacks on to it.
 */
package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

/**
 * The action bar of a viewer activity: its title, its icon buttons and the items of its options menu,
 * each registered under the id of the action that it runs.
 */
public interface IActionbarManager extends IItemStateContainer {

    /**
     * The forms with a parentId place the item under the item with that id.
     */
    void addColorItem(int id, int parentId, String title, Drawable icon, boolean isEnabled, boolean isSupportAutomatic,
            boolean isSelected, Boolean hideTitleInPopup);

    void addColorItem(int id, Drawable icon, boolean isEnabled, boolean isSupportAutomatic, boolean hasSubMenu,
            Boolean isSelected, boolean isNoColorEnabled);

    void addCustomView(int id, View view);

    void addIconButton(Integer id, String title, Drawable icon);

    void addIconButton(Integer id, String title, Drawable icon, boolean isEnabled);

    void addOptionsMenuItem(int id, String title, Drawable icon);

    void addOptionsMenuItem(int id, String title, Drawable icon, boolean isEnabled);

    void addOptionsSubMenuItem(int parentId, int id, String title, Drawable icon);

    void addOptionsSubMenuItem(int parentId, int id, String title, Drawable icon, boolean isEnabled);

    void addSeparator(Drawable icon);

    void addTextItem(int id, int parentId, String title, Drawable icon);

    void addTextItem(int id, int parentId, String title, Drawable icon, Integer style);

    void addTitleIconButton(Integer itemId, String title, Drawable icon, boolean isEnabled);

    void changeOptionsMenuItemTitile(int id, String title);

    View findActionbarItem(int id);

    int getActionbarHeight();

    int getActionbarVisibility();

    /**
     * Gives the container that holds submenus, which shares the same id-based state methods.
     */
    ISubMenuContainer getSubContainer();

    void hideActionbar();

    void hideActionbarItems();

    /**
     * Has the same signature as View.invalidate.
     */
    void invalidate();

    boolean isLimitedMode();

    boolean isShowActionbarItems();

    void onConfigurationChanged(int orientation);

    boolean onCreateOptionsMenu(Menu menu);

    boolean onPrepareOptionsMenu(Menu menu);

    void setActionbarIcon(int resId);

    void setActionbarTitle(String title);

    void setActionbarTitleVisibility(int orientation);

    void setIcon(int id, Drawable icon);

    void setLimitedMode(boolean limitedMode);

    /**
     * The listener is given the manager itself, so it can change item state before the menu is
     * prepared.
     */
    void setOnPrepareOptionsMenuListener(OnPrepareOptionsMenuListener listener);

    void setParentView(ViewGroup parent);

    void setProgressIndicatorVisibility(boolean visible, int orientation);

    void setShowActionbarTitleOnPortrait(boolean showTitleOnPortrait);

    void setSplitMode(boolean split);

    void setTitle(int id, String title);

    void setUISet(int uiSet);

    void setViewerMode(boolean viewerMode);

    void showActionbar();

    void showActionbarItems();
}
