/*
 * Listener passed to the controller's submenu popup container; each update call clears the
 * selected state of the given item on the action bar widget.
 */
package tfm.actionbar;

import com.tf.thinkdroid.common.widget.ISubmenuUpdateListener;

class SubmenuUpdateAdapter implements ISubmenuUpdateListener {
 final ActionbarController owner;

 SubmenuUpdateAdapter(ActionbarController owner) {
     this.owner = owner;
 }

 @Override
 public void update(int itemId) {
     this.owner.actionbar.setSelected(itemId, false);
 }
}
