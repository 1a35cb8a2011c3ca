package com.tf.write.model;

/**
 * The story of a text frame or an object that sits in another story: where it is anchored, in
 * which story.
 */
public class ObjectReference extends PlaceholderStory {
    private int position = -1;
    private int id = -1;

    public ObjectReference(ElementType type, BaseWriteModel document, int index) {
        super(type, document, index);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOffset(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getOwnerKey() {
        return getOwner();
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The story's root element. */
    public ModelElement getElement() {
        return getRoot();
    }

    /** Forgets the anchor, when the anchoring text is gone. */
    public void invalidate() {
        position = -1;
    }
}
