package tfm.media;

import java.net.URI;
import java.util.HashMap;

/**
 * The part (or file) each picture or media of a document came from, by its index.
 */
public final class MediaRegistry {

    private static final HashMap sources = new HashMap();

    private static final HashMap linked = new HashMap();

    private MediaRegistry() {
    }

    /** Records the source of the picture of the index; linked when it lies outside the document. */
    public static synchronized void register(int index, URI source, boolean isLinked) {
        sources.put(Integer.valueOf(index), source);
        linked.put(Integer.valueOf(index), Boolean.valueOf(isLinked));
    }

    public static synchronized URI getSource(int index) {
        return (URI) sources.get(Integer.valueOf(index));
    }

    public static synchronized boolean isLinked(int index) {
        return Boolean.TRUE.equals(linked.get(Integer.valueOf(index)));
    }

    public static synchronized void clear() {
        sources.clear();
        linked.clear();
    }
}
