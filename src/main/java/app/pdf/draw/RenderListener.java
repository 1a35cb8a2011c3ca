package app.pdf.draw;

/**
 * Progress and cancellation hooks that page rendering passes on to image decoding.
 */
public interface RenderListener {
	void reportProgress(int progress, int max);
	boolean isCancelled();
}
