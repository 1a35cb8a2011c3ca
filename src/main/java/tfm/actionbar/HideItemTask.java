/*
 * A runnable posted by the visibility controller that hides one view id when its delay runs out,
 * then removes its own map entry so the next schedule creates a new task.
 */
package tfm.actionbar;

class HideItemTask implements Runnable {
 final ActionbarVisibilityController owner;
 final int what;

 HideItemTask(ActionbarVisibilityController owner, int what) {
     this.owner = owner;
     this.what = what;
 }

 @Override
 public void run() {
     owner.hide(what);
     owner.pendingHides.remove(Integer.valueOf(what));
 }
}
