/*
 * Passes property changes from the items store to the controller's action bar widget, one widget
 * setter for each property name. Only item types 1, 2 and 5 are handled; ItemStateStore gives
 * these to icon buttons, color items and ids registered twice. Other types, such as submenu
 * entries (4) and custom views (6), and any other property name are ignored.
 */
package tfm.actionbar;

import android.graphics.drawable.Drawable;

class ActionbarItemListener implements ItemCallback {
    final ActionbarController owner;

    ActionbarItemListener(ActionbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemChanged(int itemId, int type, String name, Object value,
            Object newValue) {

        if (type == 1
                || type == 2
                || type == 5) {

            // Bad casts are printed and swallowed here; otherwise the exception would stop the
            // store's listener loop and reach its setValue.
            try {
                if (name.equals("icon")) {
                    this.owner.actionbar.setIcon(itemId, (Drawable)newValue);

                } else if (name.equals("text")) {
                    // text changes are not forwarded to the action bar
                } else if (name.equals("enabled")) {
                    this.owner.actionbar.setEnabled(itemId,
                            ((Boolean)newValue).booleanValue());

                } else if (name.equals("selected")) {
                    this.owner.actionbar.setSelected(itemId,
                            ((Boolean)newValue).booleanValue());

                } else if (name.equals("selectedWithObject")) {
                    // The selection object is passed on without a cast.
                    this.owner.actionbar.setSelected(itemId, newValue);

                } else if (name.equals("visibility")) {
                    this.owner.actionbar.setItemVisibility(itemId,
                        ((Integer)newValue).intValue());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
