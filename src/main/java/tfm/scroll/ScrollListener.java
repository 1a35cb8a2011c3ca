/*
 * Callback for scroll state changes and for position moves, giving current and previous offsets.
 */
package tfm.scroll;

public interface ScrollListener {

	public void onScrollStateChanged(int scrollState);
	public void onScrollChanged(int currentX, int currentY, int previousX, int previousY);

}
