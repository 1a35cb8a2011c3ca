package tfm.library;

/**
 * Holds the handler of the viewer that is open, which frees the native resources (decoded
 * pictures, fonts) that viewer keeps when memory runs out or the viewer closes.
 */
public final class LibraryManager {
    /** What a viewer frees. */
    public interface Handler {
        void release();
    }

    private static final LibraryManager INSTANCE = new LibraryManager();
    private static Handler handler;

    private LibraryManager() {
    }

    public static LibraryManager getInstance() {
        return INSTANCE;
    }

    public static synchronized void setHandler(Handler h) {
        handler = h;
    }

    /** Asks the current viewer's handler to free what it holds. */
    public void release() {
        Handler h;
        synchronized (LibraryManager.class) {
            h = handler;
        }
        if (h != null) {
            h.release();
        }
    }
}
