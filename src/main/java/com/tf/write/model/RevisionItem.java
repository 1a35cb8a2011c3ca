package com.tf.write.model;

/**
 * One step of the structure of inserted text, as the layout index applies it. Types: 1 start of
 * a branch, 2 end of a branch, 3 content (getAction). Directions: 4 join the previous element, 5 join the
 * next one, 6 start a new one, 7 split the element.
 */
public class RevisionItem {
    private int propertiesIndex;
    private final short type;
    private short direction = 6;
    private final int length;
    private final ElementType elementType;
    private final char[] chars;
    private final int offset;

    public RevisionItem(int propertiesIndex, short type) {
        this(propertiesIndex, type, 0);
    }

    public RevisionItem(int propertiesIndex, short type, int length) {
        this(propertiesIndex, type, null, 0, length, null);
    }

    public RevisionItem(int propertiesIndex, short type, ElementType elementType) {
        this(propertiesIndex, type, null, 0, 0, elementType);
    }

    public RevisionItem(int propertiesIndex, short type, char[] chars, int offset, int length) {
        this(propertiesIndex, type, chars, offset, length, null);
    }

    private RevisionItem(int propertiesIndex, short type, char[] chars, int offset, int length, ElementType elementType) {
        this.propertiesIndex = propertiesIndex;
        this.type = type;
        this.chars = chars;
        this.offset = offset;
        this.length = length;
        this.elementType = elementType;
    }

    public ElementType getType() {
        return elementType;
    }

    public short getAction() {
        return type;
    }

    public short getDirection() {
        return direction;
    }

    public void setDirection(short direction) {
        this.direction = direction;
    }

    public int getLength() {
        return length;
    }

    public int getPropertiesIndex() {
        return propertiesIndex;
    }

    public void setPropertiesIndex(int index) {
        propertiesIndex = index;
    }

    public ElementType getElementType() {
        return elementType;
    }

    public char[] getChars() {
        return chars;
    }

    public int getOffset() {
        return offset;
    }
}
