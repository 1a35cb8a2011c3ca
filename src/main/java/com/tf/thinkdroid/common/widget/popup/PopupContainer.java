/*
 * Keeps a table of items by id and a parent-to-children list of ids, both filled by the add
 * methods. The state getters and setters work on that table and do nothing for unknown ids.
 * showSubMenu filters a parent's children to the enabled, visible ones and shows them as a list
 * dialog titled with the static caption. Choosing an entry dismisses the dialog, runs the
 * activity's action for that child id with ActionParams(1), then tells the submenu listener that
 * the parent changed. Only the last dialog shown is remembered, so that onConfigurationChanged can
 * close it.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.ISubmenuUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The submenus of action bar items. Each item keeps its state; showing the submenu of an item lists its
 * shown and enabled children, and choosing one runs the activity's action with the child's id.
 */
public class PopupContainer implements ISubMenuContainer {

    /**
     * Static, so captions are shared by every container in the process; a parent with no stored
     * name gives the dialog a null title.
     */
    private static final SparseArray<String> captionNames = new SparseArray<String>();

    private static final class Item {
        final int parentId;
        final String title;
        boolean enabled;
        Object selected;
        /**
         * New items start visible; only setItemVisibility changes this.
         */
        int visibility = View.VISIBLE;

        Item(int parentId, String title, boolean enabled) {
            this.parentId = parentId;
            this.title = title;
            this.enabled = enabled;
        }
    }

    private final Context context;
    private final int style;
    private final SparseArray<Item> items = new SparseArray<Item>();
    /**
     * Maps a parent id to its child ids in the order they were first added.
     */
    private final SparseArray<List<Integer>> children = new SparseArray<List<Integer>>();
    private ISubmenuUpdateListener listener;
    private int currentSubmenu;
    private AlertDialog shown;

    public PopupContainer(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    /**
     * Keeps the caption that the popup of an item shows.
     */
    public static void putCaptionName(int id, String name) {
        captionNames.put(id, name);
    }

    /**
     * Adding an id again replaces its Item but keeps its first place in the list; with a different
     * parentId, the id is also listed under the new parent and stays under the old one.
     */
    private void add(int id, Item item) {
        items.put(id, item);
        List<Integer> list = children.get(item.parentId);
        if (list == null) {
            list = new ArrayList<Integer>();
            children.put(item.parentId, list);
        }
        if (!list.contains(id)) {
            list.add(id);
        }
    }

    @Override
    public void addColorItem(int id, int parentId, String title, Drawable icon, boolean isEnabled,
            boolean isSupportAutomatic, boolean isSelected, Boolean hideTitleInPopup) {
        Item item = new Item(parentId, title, isEnabled);
        // Color items start with a Boolean selection, so isSelected reports it until
        // setSelected(int, Object) stores something else.
        item.selected = Boolean.valueOf(isSelected);
        add(id, item);
    }

    @Override
    public void addTextItem(int id, int parentId, String title, Drawable icon) {
        // Text items always start enabled, with a null selection.
        add(id, new Item(parentId, title, true));
    }

    @Override
    public void addTextItem(int id, int parentId, String title, Drawable icon, Integer style) {
        // The style argument is ignored.
        addTextItem(id, parentId, title, icon);
    }

    @Override
    public boolean showSubMenu(final int parentId, View anchor) {
        List<Integer> list = children.get(parentId);
        // A parent with no children shows nothing and reports false.
        if (list == null) {
            return false;
        }
        final List<Integer> ids = new ArrayList<Integer>();
        List<String> titles = new ArrayList<String>();
        for (Integer id : list) {
            // Never null, because each id in a child list was put into items by add.
            Item item = items.get(id.intValue());
            if (item.enabled && item.visibility == View.VISIBLE) {
                ids.add(id);
                titles.add(item.title);
            }
        }
        // When every child is disabled or hidden, no dialog appears.
        if (ids.isEmpty()) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(captionNames.get(parentId));
        // ids and titles grow together, so which indexes the filtered list; with children 10, 11
        // and 12 where 11 is disabled, which 1 is id 12.
        builder.setItems(titles.toArray(new String[titles.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the action runs.
                dialog.dismiss();
                choose(parentId, ids.get(which).intValue());
            }
        });
        shown = builder.show();
        return true;
    }

    void choose(int parentId, int id) {
        // The action runs only when the context is the framework activity and it has an action for
        // the id; the listener is told in either case.
        if (context instanceof ActionFrameWorkActivity) {
            Action action = ((ActionFrameWorkActivity) context).getAction(id);
            if (action != null) {
                action.execute(new ActionParams(1));
            }
        }
        if (listener != null) {
            listener.update(parentId);
        }
    }

    @Override
    public void setCurrentSubmenu(int parentId) {
        currentSubmenu = parentId;
    }

    @Override
    public void setSubMenuListener(ISubmenuUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * A shown submenu is closed when the screen turns.
     */
    @Override
    public void onConfigurationChanged(int orientation) {
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        // Cleared even when the dialog was already closed, so a later change doesn't reach a stale
        // dialog.
        shown = null;
    }

    @Override
    public Boolean isEnabled(int id) {
        Item item = items.get(id);
        // Three states: null means the id is unknown.
        return item == null ? null : Boolean.valueOf(item.enabled);
    }

    @Override
    public void setEnabled(int id, boolean enabled) {
        Item item = items.get(id);
        if (item != null) {
            item.enabled = enabled;
        }
    }

    @Override
    public Boolean isSelected(int id) {
        Item item = items.get(id);
        // Null both for an unknown id and for a selection that isn't a Boolean, such as a color.
        return item != null && item.selected instanceof Boolean ? (Boolean) item.selected : null;
    }

    @Override
    public Object getSelected(int id) {
        Item item = items.get(id);
        return item == null ? null : item.selected;
    }

    @Override
    public void setSelected(int id, boolean selected) {
        setSelected(id, Boolean.valueOf(selected));
    }

    @Override
    public void setSelected(int id, Object selected) {
        Item item = items.get(id);
        if (item != null) {
            item.selected = selected;
        }
    }

    @Override
    public int getItemVisibility(int id) {
        Item item = items.get(id);
        // Unknown ids report GONE.
        return item == null ? View.GONE : item.visibility;
    }

    @Override
    public void setItemVisibility(int id, int visibility) {
        Item item = items.get(id);
        if (item != null) {
            item.visibility = visibility;
        }
    }
}
