/*
 * Shows and dismisses a context menu through a handler, remembering the position and anchor point
 * of the last successful show.
 */
package tfm.contextmenu;

import android.view.View;

import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuHandler;
import com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu;

public class ContextMenuController {

    private ContextMenuHandler menu;
    private int position;
    private Coordinates anchor;
    private boolean enabled;

    public void show(int touchX, View dd, int pos, int x, int y) {
        // Does nothing unless enabled; an open menu is dismissed before a new one is shown.
        if (enabled) {
            if (isShowing()) {
                dismiss();
            }

            // Position and anchor are recorded only when prepare succeeds; an existing anchor is
            // updated in place.
            if (menu.prepare(touchX, dd, pos, x, y)) {
                this.position = pos;
                if (this.anchor != null) {
                    this.anchor.setPosition(x, y);
                } else {
                    this.anchor = new Coordinates(x, y);
                }
                menu.show(touchX);
            }
        }
    }

    public boolean isShowing() {
        // Without a handler or its menu, nothing counts as showing.
        if (menu == null) {
            return false;
        }
        TFContextMenu cm = menu.getContextMenu();
        return cm != null ? cm.isShowing() : false;
    }

    public void dismiss() {
        if (menu != null) {
            menu.dismiss();
        }
    }

}
