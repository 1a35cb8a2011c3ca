/*
 * Lists what the program's own action bar view must offer. Callers add color, icon and titled icon
 * items under ids, then find them and change their enabled, selected, visibility and icon state by
 * id. It also covers the title, the title image, the progress indicator and the display modes.
 */
package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * An action bar drawn by the program itself (before the platform had one): a title and icon buttons.
 */
public interface IActionbar {

    void addColorItem(int id, Drawable color, boolean hasNoneMenu, boolean hasTransparentMenu, boolean hasAutomaticMenu,
            Boolean isTransparent, boolean isImage);

    void addIconButton(Integer id, String text, Drawable icon);

    void addTitleIconButton(Integer id, String text, Drawable icon);

    View findActionItemById(int id);

    void hideActionbarItems();

    void showActionbarItems();

    /**
     * Matches View.invalidate, so a View implementation such as Actionbar satisfies it without a
     * method of its own.
     */
    void invalidate();

    void onCongifurationChanged(int orientation);

    void setActionbarTitle(String title);

    void setActionbarTitleTextColor(int color);

    void setActionbarTitleVisibility(int orientation);

    void setTitleImage(int resId);

    void setProgressIndicatorVisibility(boolean visible, int orientation);

    void setSplitMode(boolean splitMode);

    void setUISet(int uiSet);

    void setViewerMode(boolean viewerMode);

    void setLimitedMode(boolean limitedMode);

    void setIcon(int id, Drawable icon);

    void setEnabled(int id, boolean enabled);

    void setSelected(int id, boolean selected);

    /**
     * Sets a selection value rather than a flag; Actionbar applies it only to TouchColorButton
     * items.
     */
    void setSelected(int id, Object selected);

    void setItemVisibility(int id, int visibility);
}
