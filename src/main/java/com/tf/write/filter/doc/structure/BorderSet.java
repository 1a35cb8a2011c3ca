/*
 * Holds up to eight BorderCode slots for one element, addressed by index 0 to 7 in the order top,
 * left, bottom, right, insideHorizontal, insideVertical, diagonalDown, diagonalUp. readAt,
 * readBrcAt and readColorAt create a slot on first use and then decode into the existing object,
 * so several reads for one index build up one BorderCode. readBorderTypes does the same for the
 * four sides, using one type byte each. Slots stay null until set or read, so callers of the
 * getters must handle null.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.model.struct.ByteArrayReader;

public class BorderSet {
    private BorderCode top;
    private BorderCode left;
    private BorderCode bottom;
    private BorderCode right;
    private BorderCode insideHorizontal;
    private BorderCode insideVertical;
    private BorderCode diagonalDown; //대각선
    private BorderCode diagonalUp; //대각선

    /**
     * These nulls match the field defaults; every slot starts empty.
     */
    public BorderSet() {
        super();
        this.top = null;
        this.left = null;
        this.bottom = null;
        this.right = null;
        this.insideHorizontal = null;
        this.insideVertical = null;
        this.diagonalDown = null;
        this.diagonalUp = null;
    }

    /**
     * Returns null both for an empty slot and for an index outside 0 to 7, which is logged when
     * debugging is enabled.
     */
    private BorderCode getBorder(int value) {
        BorderCode result;
        switch (value) {
            case 0:
                result = top;
                break;
            case 1:
                result = left;
                break;
            case 2:
                result = bottom;
                break;
            case 3:
                result = right;
                break;
            case 4:
                result = insideHorizontal;
                break;
            case 5:
                result = insideVertical;
                break;
            case 6:
                result = diagonalDown;
                break;
            case 7:
                result = diagonalUp;
                break;
            default:
            	if (DebugLog.enabled) {
            		DebugLog.check(false, "Invalid Value", true);
            	}
            	result = null;
        }
        return result;
    }

    /**
     * dest의 border Type값을 srcBorder 값으로 설정해준다.
     * @param dest
     * @param srcBorder
     */
    private void applyBrcType(BorderCode dest, int srcBorder) {
        BorderCode b;
        // readBorderTypes creates each slot before calling, so there dest is never null and the
        // type lands in the stored object.
        if (dest == null) {
            b = new BorderCode();
        } else {
            b = dest;
        }
        b.setBrcType(srcBorder);
    }

    public BorderCode getBottom() {
        return bottom;
    }

    /**
     * An index outside 0 to 7 is logged when debugging is enabled and otherwise ignored; passing
     * null empties the slot.
     */
    public void setBorder(int value, BorderCode border) {
        switch (value) {
            case 0:
                top = border;
                break;
            case 1:
                left = border;
                break;
            case 2:
                bottom = border;
                break;
            case 3:
                right = border;
                break;
            case 4:
                insideHorizontal = border;
                break;
            case 5:
                insideVertical = border;
                break;
            case 6:
                diagonalDown = border;
                break;
            case 7:
                diagonalUp = border;
                break;
            default:
            	if (DebugLog.enabled) {
            		DebugLog.check(false, "Invalid Value", true);
            	}
            	break;
        }
    }

    /**
     * Creates the slot on first use. Later reads for the same index update that object instead of
     * replacing it, so a color read and a packed-word read for one index end up in one
     * BorderCode.
     */
    public void readColorAt(int value, ByteArrayReader stream, int offset) {
        BorderCode borderInfo = getBorder(value);
        if (borderInfo == null) {
            borderInfo = new BorderCode();
            setBorder(value, borderInfo);
        }
        borderInfo.readColor(stream, offset);
    }

    public void setBottom(BorderCode bottom) {
        this.bottom = bottom;
    }

    /**
     * Reads four unsigned bytes from offset to offset+3 as raw types for top, left, bottom and
     * right in that order; for example bytes 01 00 01 03 give types 1, 0, 1 and 3. Existing slots
     * keep their width, color and other fields.
     */
    public void readBorderTypes(ByteArrayReader stream, int offset) {
        int idx = offset;

        if (this.top == null) {
            this.top = new BorderCode();
        }
        applyBrcType(this.top, stream.readUByte(idx++));
        if (this.left == null) {
            this.left = new BorderCode();
        }
        applyBrcType(this.left, stream.readUByte(idx++));
        if (this.bottom == null) {
            this.bottom = new BorderCode();
        }
        applyBrcType(this.bottom, stream.readUByte(idx++));
        if (this.right == null) {
            this.right = new BorderCode();
        }
        applyBrcType(this.right, stream.readUByte(idx++));
    }

    public BorderCode getInsideHorizontal() {
        return insideHorizontal;
    }

    /**
     * Decodes the 4-byte packed form through BorderCode.read.
     */
    public void readAt(int value, ByteArrayReader stream, int offset) {
        BorderCode borderInfo = getBorder(value);
        // For an index outside 0 to 7, setBorder ignores the new object, so it is decoded and then
        // dropped.
        if (borderInfo == null) {
            borderInfo = new BorderCode();
            setBorder(value, borderInfo);
        }
        borderInfo.read(stream, offset);
    }

    public void setInsideHorizontal(BorderCode insideHorizontal) {
        this.insideHorizontal = insideHorizontal;
    }

    /**
     * Decodes the 6-byte color, width and type form through BorderCode.readBrc.
     */
    public void readBrcAt(int value, ByteArrayReader stream, int offset) {
        BorderCode borderInfo = getBorder(value);
        if (borderInfo == null) {
            borderInfo = new BorderCode();
            setBorder(value, borderInfo);
        }
        borderInfo.readBrc(stream, offset);
    }

    public BorderCode getInsideVertical() {
        return insideVertical;
    }

    public void setInsideVertical(BorderCode insideVertical) {
        this.insideVertical = insideVertical;
    }

    public BorderCode getLeft() {
        return left;
    }

    public void setLeft(BorderCode left) {
        this.left = left;
    }

    public BorderCode getRight() {
        return right;
    }

    public void setRight(BorderCode right) {
        this.right = right;
    }

    public BorderCode getDiagonalDown() {
        return diagonalDown;
    }

    public void setDiagonalDown(BorderCode diagonalDown) {
        this.diagonalDown = diagonalDown;
    }

    public BorderCode getTop() {
        return top;
    }

    public void setTop(BorderCode top) {
        this.top = top;
    }

    public BorderCode getDiagonalUp() {
        return diagonalUp;
    }

    public void setDiagonalUp(BorderCode diagonalUp) {
        this.diagonalUp = diagonalUp;
    }

    /**
     * Copies each present border with BorderCode.copy() and leaves null slots null. The result
     * shares no BorderCode with this set, though ColorValue objects are still shared.
     */
    public BorderSet copy() {
    	BorderSet borderSet = new BorderSet();
        if (this.top != null) {
        	borderSet.setTop(this.top.copy());
        }

        if (this.left != null) {
        	borderSet.setLeft(this.left.copy());
        }

        if (this.bottom != null) {
        	borderSet.setBottom(this.bottom.copy());
        }

        if (this.right != null) {
        	borderSet.setRight(this.right.copy());
        }

        if (this.insideHorizontal != null) {
        	borderSet.setInsideHorizontal(this.insideHorizontal.copy());
        }

        if (this.insideVertical != null) {
        	borderSet.setInsideVertical(this.insideVertical.copy());
        }

        if (this.diagonalDown != null) {
        	borderSet.setDiagonalDown(this.diagonalDown.copy());
        }

        if (this.diagonalUp != null) {
        	borderSet.setDiagonalUp(this.diagonalUp.copy());
        }
        return borderSet;
    }
}
