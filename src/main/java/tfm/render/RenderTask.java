package tfm.render;

/** Drawing work that has been scheduled and can still be cancelled. */
public interface RenderTask {
	void cancel();
}
