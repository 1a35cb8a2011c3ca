/*
 * Callback for reporting progress and polling cancellation while decoding.
 */
package app.pdf.draw;

public interface RenderListener {
	void reportProgress(int messageId, int value);
	boolean isCancelled();
}
