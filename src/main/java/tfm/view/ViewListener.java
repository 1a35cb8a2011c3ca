/*
 * Declares a single callback, onViewChanged, which receives a ViewEvent.
 */
package tfm.view;

public interface ViewListener {
	
	public void onViewChanged(ViewEvent event);
}
