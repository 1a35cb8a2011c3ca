package com.tf.show.doc.text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import tfm.edit.EditEvent;
import tfm.edit.EditListener;
import tfm.edit.ListenerList;
import tfm.table.item.ItemList;
import tfm.table.item.ItemListener;

/**
 * The characters of a story and the edits on them; {@link TextStory} keeps the text tree. The
 * text always ends with a newline that is not counted in {@link #getLength()}.
 */
public abstract class TextStoryBase implements TextDocument {

    /** Item types of the edits. */
    static final int INSERT = 1, CHANGE = 2, REMOVE = 3;

    private final StringBuilder content = new StringBuilder("\n");

    /** Caches of laid-out runs, attributes and text kept by the views; cleared on each edit. */
    protected HashMap runCache = new HashMap();

    protected HashMap attributeCache = new HashMap();

    protected HashMap textCache = new HashMap();

    private final ReentrantLock lock = new ReentrantLock();

    private final ListenerList listeners = new ListenerList();

    private final SimpleAttributeSet defaultAttributes = new SimpleAttributeSet();

    private final SimpleAttributeSet defaultCharAttributes = new SimpleAttributeSet();

    private float scale = -1;

    private int textType = -1;

    private int textAnchor = -1;

    protected TextStoryBase() {
        defaultAttributes.setResolveParent(defaultCharAttributes);
    }

    public abstract TextRun getRootRun();

    @Override
    public abstract TextRun getParagraphRun(int offset);

    String contentString() {
        return content.toString();
    }

    // locking and events

    public final void writeLock() {
        lock.lock();
    }

    public final void writeUnlock() {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    public void addEditListener(EditListener listener) {
        listeners.add(EditListener.class, listener);
    }

    public void removeEditListener(EditListener listener) {
        listeners.remove(EditListener.class, listener);
    }

    public void addItemListener(ItemListener listener) {
        listeners.add(ItemListener.class, listener);
    }

    public void removeItemListener(ItemListener listener) {
        listeners.remove(ItemListener.class, listener);
    }

    protected void fireEdit(EditEvent event) {
        java.util.EventListener[] list = listeners.getListeners(EditListener.class);
        for (int i = 0; i < list.length; i++) {
            ((EditListener) list[i]).editPerformed(event);
        }
    }

    private void fireItem(ItemList item, int type) {
        clearCaches();
        java.util.EventListener[] list = listeners.getListeners(ItemListener.class);
        for (int i = 0; i < list.length; i++) {
            ItemListener l = (ItemListener) list[i];
            if (type == INSERT) {
                l.onItemAdded(item);
            } else if (type == REMOVE) {
                l.onItemRemoved(item);
            } else {
                l.onItemChanged(item);
            }
        }
    }

    /** Attributes of a range changed: caches are dropped and listeners told. */
    protected void updateRegion(ItemList item) {
        fireItem(item, CHANGE);
    }

    /** Same as {@link #updateRegion(ItemList)} for edits that change the layout of the range. */
    protected void formatRegion(ItemList item) {
        fireItem(item, CHANGE);
    }

    /** Called before characters are removed from the tree. */
    protected void refreshRange(ItemList item) {
    }

    /** Called after characters are inserted, to fit the tree to them. */
    protected void applyRunAttributes(ItemList item, CharFormat attributes) {
    }

    public void clearCaches() {
        runCache.clear();
        attributeCache.clear();
        textCache.clear();
    }

    // characters

    @Override
    public int getLength() {
        return content.length() - 1;
    }

    public int length() {
        return getLength();
    }

    @Override
    public String getText(int offset, int length) throws TextException {
        check(offset, length);
        return content.substring(offset, offset + length);
    }

    @Override
    public void getText(int offset, int length, Segment segment) throws TextException {
        check(offset, length);
        char[] chars = new char[length];
        content.getChars(offset, offset + length, chars, 0);
        segment.array = chars;
        segment.offset = 0;
        segment.count = length;
    }

    private void check(int offset, int length) throws TextException {
        if (offset < 0 || length < 0 || offset + length > content.length()) {
            throw new TextException("Invalid range", offset);
        }
    }

    @Override
    public void insertString(int offset, String text, CharFormat attributes) throws TextException {
        if (text == null || text.length() == 0) {
            return;
        }
        if (offset < 0 || offset > getLength()) {
            throw new TextException("Invalid insert", offset);
        }
        writeLock();
        try {
            content.insert(offset, text);
            shiftLeaves(getRootRun(), offset, text.length());
            ItemList item = new ItemList(this, offset, text.length(), INSERT);
            applyRunAttributes(item, attributes);
            item.end();
            fireItem(item, INSERT);
            fireEdit(new EditEvent(this, item));
        } finally {
            writeUnlock();
        }
    }

    /** Leaves at or after the offset move by length; a leaf that starts there takes the text. */
    private void shiftLeaves(TextRun node, int offset, int length) {
        if (node.isLeaf()) {
            PropertyLookupState leaf = (PropertyLookupState) node;
            if (leaf.start > offset) {
                leaf.start += length;
            }
            if (leaf.end > offset) {
                leaf.end += length;
            }
            return;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            shiftLeaves(node.getChild(i), offset, length);
        }
    }

    @Override
    public void remove(int offset, int length) throws TextException {
        if (length <= 0) {
            return;
        }
        if (offset < 0 || offset + length > getLength()) {
            throw new TextException("Invalid remove", offset);
        }
        writeLock();
        try {
            ItemList item = new ItemList(this, offset, length, REMOVE);
            refreshRange(item);
            content.delete(offset, offset + length);
            item.end();
            fireItem(item, REMOVE);
            fireEdit(new EditEvent(this, item));
        } finally {
            writeUnlock();
        }
    }

    public void replace(int offset, int length, String text, CharFormat attributes) throws TextException {
        remove(offset, length);
        insertString(offset, text, attributes);
    }

    // structure

    public TextRun getRootElement() {
        return getRootRun();
    }

    public TextRun getParagraphRoot() {
        return getRootRun();
    }

    public TextRun getRootParagraph() {
        return getRootRun();
    }

    /** The leaf run that holds the offset. */
    @Override
    public TextRun getCharacterRun(int offset) {
        TextRun node = getRootRun();
        while (!node.isLeaf()) {
            node = node.getChild(node.getChildIndex(offset));
        }
        return node;
    }

    public TextRun getRunAt(int offset) {
        return getCharacterRun(offset);
    }

    public TextRun getRun(int offset) {
        return getCharacterRun(offset);
    }

    /** The number of characters, for callers that walk the runs offset by offset. */
    public int getRunCount() {
        return getLength();
    }

    public TextRun getParagraphElement(int offset) {
        return getParagraphRun(offset);
    }

    public TextRun getParagraphAt(int offset) {
        return getParagraphRun(offset);
    }

    public TextRun findParagraphAt(int offset) {
        return getParagraphRun(offset);
    }

    public int getParagraphCount() {
        return getRootRun().getChildCount();
    }

    /** The paragraph of the given index (not offset). */
    public TextRun getParagraph(int index) {
        return getRootRun().getChild(index);
    }

    /** The runs of the paragraph of the given index. */
    public List getParagraphRuns(int index) {
        List runs = new ArrayList();
        TextRun paragraph = getParagraph(index);
        if (paragraph != null) {
            runs.add(paragraph);
        }
        return runs;
    }

    public int getLevelCount() {
        int max = 0;
        TextRun root = getRootRun();
        for (int i = 0; i < root.getChildCount(); i++) {
            max = Math.max(max, ParagraphUtils.getIndentLevel(root.getChild(i)) + 1);
        }
        return max;
    }

    // attributes

    /** The story's defaults, the last resolve parent of every paragraph. */
    public CharFormat getDefaultAttributes() {
        return defaultAttributes;
    }

    public void setDefaultParagraphAttributes(CharFormat attributes) {
        defaultAttributes.clear(defaultAttributes);
        defaultAttributes.addAttributes(attributes);
    }

    public void setDefaultCharacterAttributes(CharFormat attributes) {
        defaultCharAttributes.clear(defaultCharAttributes);
        defaultCharAttributes.addAttributes(attributes);
    }

    @Override
    public void setCharacterAttributes(int offset, int length, CharFormat attributes, boolean replace) {
        ((TextStory) this).applyCharAttributes(offset, length, attributes, replace);
    }

    public void setCharAttributes(int offset, int length, CharFormat attributes, boolean replace) {
        setCharacterAttributes(offset, length, attributes, replace);
    }

    public void applyCharacterAttributes(int offset, int length, CharFormat attributes, boolean replace) {
        setCharacterAttributes(offset, length, attributes, replace);
    }

    @Override
    public void setParagraphAttributes(int offset, int length, CharFormat attributes, boolean replace) {
        ((TextStory) this).replaceAttributesInRange(offset, length, attributes, replace);
    }

    public void mergeParagraphAttributes(int offset, int length, CharFormat attributes, boolean replace) {
        setParagraphAttributes(offset, length, attributes, replace);
    }

    public void applyParagraphAttributes(int offset, int length, CharFormat attributes, boolean replace) {
        setParagraphAttributes(offset, length, attributes, replace);
    }

    /** Sets the attributes on every paragraph. */
    public void applyAttributes(CharFormat attributes) {
        setParagraphAttributes(0, getLength() + 1, attributes, false);
    }

    /** Copies of the attributes of the leaves in the range, for undo. */
    protected ArrayList saveCharacterAttributes(int offset, int length) {
        ArrayList saved = new ArrayList();
        for (int i = offset; i < offset + length;) {
            TextRun run = getCharacterRun(i);
            saved.add(run.copyAttributes());
            if (run.getEndOffset() <= i) {
                break;
            }
            i = run.getEndOffset();
        }
        return saved;
    }

    /** Copies of the attributes of the paragraphs in the range, for undo. */
    protected ArrayList saveParagraphAttributes(int offset, int length) {
        ArrayList saved = new ArrayList();
        TextRun root = getRootRun();
        int first = root.getChildIndex(offset);
        int last = root.getChildIndex(offset + Math.max(0, length - 1));
        for (int i = first; i <= last; i++) {
            saved.add(root.getChild(i).copyAttributes());
        }
        return saved;
    }

    /** Whether the run attributes also carry paragraph attributes (a paragraph marker run). */
    protected boolean needsParagraphFormat(CharFormat attributes) {
        return attributes instanceof TabSet && attributes != SimpleAttributeSet.EMPTY
                && ParagraphUtils.isParagraphMarker(attributes);
    }

    /**
     * The story's style of the kind and level, made (taking what it lacks from the parent style)
     * when the story has none.
     */
    public TextStyle obtainTextStyle(TextType type, int level, CharFormat parent) {
        AttributeValue style = getNamedAttribute(type, level);
        if (style == null) {
            style = setNamedAttribute(type, level, (AttributeValue) null);
            style.setResolveParent(parent);
        }
        return style;
    }

    /** The level style of the kind; the default kind's when the story has none of its own. */
    public LevelStyle getLevelStyle(TextType type, int level) {
        AttributeValue style = getNamedAttribute(type, level);
        return style != null ? style : getNamedAttribute(StyleType.DEFAULT, level);
    }

    public void setLevelStyle(TextType type, int level, LevelStyle style) {
        setNamedAttribute(type, level, style);
    }

    // story settings

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public int getTextAnchor() {
        return textAnchor;
    }

    public void setTextAnchor(int textAnchor) {
        this.textAnchor = textAnchor;
    }

    @Override
    public String toString() {
        return content.substring(0, getLength());
    }
}
