package com.tf.thinkdroid.common.widget.contextmenu;

import android.view.View;

/**
 * Builds and shows a viewer's context menu.
 */
public interface ContextMenuHandler {

    /**
     * Prepares the menu for the touched position of the view.
     *
     * @return whether there is a menu to show there
     */
    boolean prepare(int touchX, View view, int position, int x, int y);

    void show(int touchX);

    TFContextMenu getContextMenu();

    void dismiss();
}
