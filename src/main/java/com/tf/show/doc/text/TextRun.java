/*
 * Wraps a private SimpleAttributeSet, so edits through a node change only its own values. A lookup
 * tries the own values, then the style set as the private set's resolve parent; only when there is
 * no style does it go on to the parent node or, at the root, the story defaults. Subclasses give
 * the leaf test, type and offsets. The child accessors default to a node with no children, and the
 * element and run aliases lead to getChildCount, getChild and getChildIndex.
 */
package com.tf.show.doc.text;

import java.util.Enumeration;

/**
 * A node of a story's text tree: the root, a paragraph or a leaf run of characters. Its own
 * attributes are changed in place; a value it lacks is looked up in its resolve parent (a
 * paragraph's style, else the parent node).
 */
public abstract class TextRun implements TabSet {

    protected TextStoryBase story;

    protected TextRun parent;

    /**
     * The node's own values; the attrs given to the constructor are copied in, not kept.
     */
    private final SimpleAttributeSet attributes = new SimpleAttributeSet();

    protected TextRun(TextStoryBase story, TextRun parent, CharFormat attrs) {
        this.story = story;
        this.parent = parent;
        if (attrs != null) {
            attributes.addAttributes(attrs);
            // A style is taken only when attrs has one; otherwise getResolveParent falls back to
            // the parent node.
            if (attrs.getResolveParent() != null) {
                attributes.setResolveParent(attrs.getResolveParent());
            }
        }
    }

    public TextStoryBase getDocument() {
        return story;
    }

    public TextRun getParent() {
        return parent;
    }

    public abstract boolean isLeaf();

    /** "content" for a leaf, "paragraph" for a paragraph, "section" for the root. */
    public abstract String getType();

    public abstract int getStartOffset();

    public abstract int getEndOffset();

    public int getStart() {
        return getStartOffset();
    }

    public int getEnd() {
        return getEndOffset();
    }

    public int getChildCount() {
        return 0;
    }

    public TextRun getChild(int index) {
        return null;
    }

    /** The index of the child that holds the offset; -1 for a leaf. */
    public int getChildIndex(int offset) {
        return -1;
    }

    public int getElementCount() {
        return getChildCount();
    }

    public TextRun getElement(int index) {
        return getChild(index);
    }

    public int getRunCount() {
        return getChildCount();
    }

    public TextRun getRunAt(int index) {
        return getChild(index);
    }

    public int findRunIndexAt(int offset) {
        return getChildIndex(offset);
    }

    public int getRunIndex(int offset) {
        return getChildIndex(offset);
    }

    /**
     * These return the node itself, so changes made through the result edit the tree in place.
     */
    public CharFormat getAttributes() {
        return this;
    }

    public CharFormat getCharFormat() {
        return this;
    }

    public CharFormat getFormat() {
        return this;
    }

    /** The text of this node. */
    public String getText() {
        try {
            // A range the story rejects gives "" instead of an exception.
            return story.getText(getStartOffset(), getEndOffset() - getStartOffset());
        } catch (TextException e) {
            return "";
        }
    }

    // attribute set

    @Override
    public Object getAttribute(Object key) {
        // The private set has already searched its style chain. The parent node or story defaults
        // are asked only when there is no style, because with one, getResolveParent returns that
        // same style, and the check keeps it from being asked twice.
        Object value = attributes.getAttribute(key);
        if (value == null) {
            CharFormat parentSet = getResolveParent();
            if (parentSet != null && parentSet != attributes.getResolveParent()) {
                value = parentSet.getAttribute(key);
            }
        }
        return value;
    }

    @Override
    public boolean isDefined(Object key) {
        return attributes.isDefined(key);
    }

    @Override
    public boolean contains(Object key) {
        return attributes.isDefined(key);
    }

    @Override
    public boolean hasAttribute(Object key) {
        return getAttribute(key) != null;
    }

    @Override
    public boolean isEqual(CharFormat other) {
        // Only the own values are compared; the style and parent node are ignored.
        return attributes.isEqual(other);
    }

    @Override
    public int getAttributeCount() {
        return attributes.getAttributeCount();
    }

    @Override
    public Enumeration getAttributeNames() {
        return attributes.getAttributeNames();
    }

    /** The style set on this node, else the parent node. */
    @Override
    public CharFormat getResolveParent() {
        CharFormat style = attributes.getResolveParent();
        if (style != null) {
            return style;
        }
        // The root has no parent, so it resolves to the story's default attributes.
        return parent != null ? parent : story.getDefaultAttributes();
    }

    @Override
    public CharFormat copyAttributes() {
        // The copy keeps the own values and the style but not the parent node, so it no longer
        // follows the tree.
        SimpleAttributeSet copy = new SimpleAttributeSet(attributes);
        copy.setResolveParent(attributes.getResolveParent());
        return copy;
    }

    @Override
    public void addAttribute(Object key, Object value) {
        attributes.addAttribute(key, value);
    }

    @Override
    public void addAttributes(CharFormat attrs) {
        // Adding the node to itself would only re-add its own values, so it is skipped.
        if (attrs != this) {
            attributes.addAttributes(attrs);
        }
    }

    @Override
    public void removeAttribute(Object key) {
        attributes.removeAttribute(key);
    }

    @Override
    public void removeAttributes(CharFormat attrs) {
        // Passing the node itself hands the private set to itself, which empties it.
        attributes.removeAttributes(attrs == this ? attributes : attrs);
    }

    @Override
    public void setResolveParent(CharFormat style) {
        // A null style makes lookups fall back to the parent node again.
        attributes.setResolveParent(style);
    }

    @Override
    public String toString() {
        // For example "content[0,5]" followed by the own values.
        return getType() + "[" + getStartOffset() + "," + getEndOffset() + "]" + attributes;
    }
}
