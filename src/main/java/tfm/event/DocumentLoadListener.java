package tfm.event;

/** A load listener of the view: it calls the end of the load onLoadComplete. */
public interface DocumentLoadListener extends IFastDocumentLoadListener {
    void onLoadComplete();

    @Override
    default void onLoadFinished() {
        onLoadComplete();
    }
}
