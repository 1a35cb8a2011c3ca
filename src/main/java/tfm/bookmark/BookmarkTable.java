package tfm.bookmark;

import com.tf.write.model.BaseWriteModel;

import java.util.ArrayList;
import java.util.HashMap;

/** The bookmarks and field result ranges of a document, by index and by name. */
public class BookmarkTable {
    private final BaseWriteModel model;
    private final HashMap anchors;
    private final ArrayList entries = new ArrayList();

    public BookmarkTable(BaseWriteModel model, HashMap anchors) {
        this.model = model;
        this.anchors = anchors;
    }

    /** Adds an empty entry and gives its index. */
    public synchronized int createEntry() {
        entries.add(new AnnotationEntry(entries.size()));
        return entries.size() - 1;
    }

    public int addEntry() {
        return createEntry();
    }

    public synchronized AnnotationEntry getEntry(int index) {
        return index >= 0 && index < entries.size() ? (AnnotationEntry) entries.get(index) : null;
    }

    public AnnotationEntry get(int index) {
        return getEntry(index);
    }

    /** The entry whose bookmark has the name, or null. */
    public synchronized AnnotationEntry getEntry(String name) {
        if (name == null) {
            return null;
        }
        for (int i = 0; i < entries.size(); i++) {
            AnnotationEntry e = (AnnotationEntry) entries.get(i);
            if (e != null && name.equalsIgnoreCase(e.getName())) {
                return e;
            }
        }
        return null;
    }

    public AnnotationEntry get(String name) {
        return getEntry(name);
    }

    public AnnotationEntry getBookmark(String name) {
        return getEntry(name);
    }

    public AnnotationEntry getBookmark(int index) {
        return getEntry(index);
    }

    public AnnotationEntry getAnnotation(int index) {
        return getEntry(index);
    }

    public AnnotationEntry getAnnotation(String name) {
        return getEntry(name);
    }

    public boolean contains(String name) {
        return getEntry(name) != null;
    }

    public boolean hasBookmark(String name) {
        return contains(name);
    }

    /** The named entry, or null. */
    public AnnotationEntry find(String name) {
        return getEntry(name);
    }

    /** The entry of the story that starts at the offset, or null. */
    public synchronized AnnotationEntry findAt(int offset, int story) {
        for (int i = 0; i < entries.size(); i++) {
            AnnotationEntry e = (AnnotationEntry) entries.get(i);
            if (e != null && e.getStoryIndex() == story && e.getStart() == offset) {
                return e;
            }
        }
        return null;
    }

    public AnnotationEntry find(int offset, int story) {
        return findAt(offset, story);
    }

    public synchronized void remove(int index) {
        if (index >= 0 && index < entries.size()) {
            entries.set(index, null);
        }
    }

    public synchronized int size() {
        return entries.size();
    }

    /** Forgets the entries that were only needed while reading. */
    public void clear() {
        anchors.clear();
    }

    public synchronized void release() {
        entries.clear();
    }

    /** The name of the entry at the index, or null. */
    public String getName(int index) {
        AnnotationEntry e = getEntry(index);
        return e != null ? e.getName() : null;
    }

    /** Adds a bookmark of the story over [start, end] and gives its index. */
    public synchronized int add(com.tf.write.model.TextModel story, String name, int start, int end) {
        int index = createEntry();
        AnnotationEntry e = getEntry(index);
        e.setName(name);
        e.setOwner(story.getIndex());
        e.setStart(start);
        e.setEnd(end);
        return index;
    }
}
