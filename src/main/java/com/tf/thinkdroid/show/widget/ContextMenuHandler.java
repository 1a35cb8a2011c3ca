package com.tf.thinkdroid.show.widget;

import android.view.View;
import android.widget.PopupMenu;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * The menu opened on a slide or a thumbnail. A viewer offers what does not change the document:
 * the slide show from the slide, and the notes.
 */
public class ContextMenuHandler {

    private final ShowActivity activity;

    /** The most items the menu shows. */
    private final int maxItems;

    public ContextMenuHandler(ShowActivity activity, int maxItems) {
        this.activity = activity;
        this.maxItems = maxItems;
    }

    /**
     * Shows the menu by the anchor.
     *
     * @param menuId the kind of menu (5: a thumbnail's)
     * @param anchor the view the menu opens by
     * @param position where the menu opens (2 below, 3 beside)
     * @param x the screen abscissa of the touch
     * @param y the screen ordinate of the touch
     */
    public void showContextMenu(int menuId, View anchor, int position, int x, int y) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        int order = 0;
        if (order < maxItems) {
            menu.getMenu().add(0, R.id.show_action_slideshow, order++, activity.getString(R.string.show_label_slideshow));
        }
        if (order < maxItems) {
            menu.getMenu().add(0, R.id.show_action_view_note, order++, activity.getString(R.string.show_label_note));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                com.tf.thinkdroid.common.app.Action action = activity.getAction(item.getItemId());
                return action != null && action.onMenuItemClick(item);
            }
        });
        menu.show();
    }
}
