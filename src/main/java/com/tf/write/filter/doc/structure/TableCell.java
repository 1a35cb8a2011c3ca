/*
 * Holds one table cell's decoded layout: a packed flag word, a signed width and four borders.
 * readFrom fills every field from a 20-byte run in the buffer, the setters let callers build or
 * change a cell field by field, and copy uses them to produce a duplicate. The boolean accessors
 * test single flag bits, while getWidthType translates the stored width-type code into a different
 * numbering.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.model.struct.ByteArrayReader;

public class TableCell {
    public void setHideMark(byte hideMark) {
        this.hideMark = hideMark;
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    public void setBottomBorder(BorderCode bottomBorder) {
        this.bottomBorder = bottomBorder;
    }

    /**
     * Bit fields of the first word read by readFrom: single bits except verticalAlign (2 bits, 0
     * to 3) and widthType (3 bits, 0 to 7).
     */
    private short firstMerged, merged, verticalMerge, vertical, backward, rotated,
            fitText, verticalAlign, widthType;

    /**
     * noWrap and hideMark are single bits; borderType takes the top two bits.
     */
    private byte noWrap, hideMark, borderType;

    private int cellWidth;

    /**
     * Each border starts as a fresh BorderCode, so a cell made with new already has four non-null
     * borders before readFrom or any setter runs.
     */
    private BorderCode topBorder = new BorderCode(), leftBorder = new BorderCode(),
            bottomBorder = new BorderCode(), rightBorder = new BorderCode();

    /**
     * Layout in order: 2-byte flag word, 2-byte signed width, then top, left, bottom and right
     * borders of 4 bytes each, 20 bytes in all from offset.
     */
    void readFrom(ByteArrayReader buffer, int offset) {
        int index = offset;
        // The word is read unsigned and cast to short; the masks below still give non-negative
        // fields, so bits 14 and 15 yield borderType 0 to 3 even when the short is negative.
        short code = (short) buffer.readUShort(index);
        index += 2;
        firstMerged = (short) ((code & 0x0001));
        merged = (short) ((code & 0x0002) >> 1);
        verticalMerge = (short) ((code & 0x0004) >> 2);
        vertical = (short) ((code & 0x0008) >> 3);
        backward = (short) ((code & 0x0010) >> 4);
        rotated = (short) ((code & 0x0020) >> 5);
        fitText = (short) ((code & 0x0040) >> 6);
        // Example: code 0x0280 sets bits 7 and 9, giving verticalAlign 1 and widthType 1, for
        // which getWidthType returns 3.
        verticalAlign = (short) ((code & 0x0180) >> 7);
        widthType = (short) ((code & 0x0E00) >> 9);
        noWrap = (byte) ((code & 0x1000) >> 12);
        hideMark = (byte) ((code & 0x2000) >> 13);
        borderType = (byte) ((code & 0xC000) >> 14);

        // Signed read, so stored widths above 32767 come back negative.
        cellWidth = buffer.readShort(index);
        index += 2;

        topBorder.read(buffer, index);
        index += 4;
        leftBorder.read(buffer, index);
        index += 4;
        bottomBorder.read(buffer, index);
        index += 4;
        // The right border is last, so the index is not advanced after it.
        rightBorder.read(buffer, index);
    }

    public void setFirstMerged(short firstMerged) {
        this.firstMerged = firstMerged;
    }

    /**
     * Only the value 1 counts as set; readFrom stores only 0 or 1, but the setter accepts any
     * byte.
     */
    public boolean isHideMark() {
    	return hideMark == 1;
    }

    public void setNoWrap(byte noWrap) {
        this.noWrap = noWrap;
    }

    public void setLeftBorder(BorderCode leftBorder) {
        this.leftBorder = leftBorder;
    }

    public void setMerged(short merged) {
        this.merged = merged;
    }

    public boolean isNoWrap() {
    	return noWrap == 1;
    }

    public void setBorderType(byte borderType) {
        this.borderType = borderType;
    }

    public void setRightBorder(BorderCode rightBorder) {
        this.rightBorder = rightBorder;
    }

    public void setVertical(short vertical) {
        this.vertical = vertical;
    }

    public boolean isRotated() {
        return rotated == 1;
    }

    public void setTopBorder(BorderCode topBorder) {
        this.topBorder = topBorder;
    }

    public void setBackward(short backward) {
        this.backward = backward;
    }

    public boolean isFitText() {
        return fitText == 1;
    }

    public void setVerticalMerge(short verticalMerge) {
        this.verticalMerge = verticalMerge;
    }

    public boolean isFirstMerged() {
        return FlagUtil.isTrue(firstMerged);
    }

    public void setRotated(short rotated) {
        this.rotated = rotated;
    }

    public boolean isMerged() {
        return FlagUtil.isTrue(merged);
    }

    /**
     * Maps the stored codes 0, 1, 2, 3 to 0, 3, 1, 2; codes 4 to 7, which the 3-bit field allows,
     * fall to 2 and raise an assertion.
     */
    public int getWidthType() {
        int ftsTcW = 0;

        switch (widthType) {
        case 0:
            ftsTcW = 0;
            break;

        case 1:
            ftsTcW = 3;
            break;

        case 2:
            ftsTcW = 1;
            break;

        case 3:
            ftsTcW = 2;
            break;

        default:
            if (DebugLog.assertEnabled)
                DebugLog.check(false, "tcW type값이 바르지 않음.", true);
            ftsTcW = 2;
            break;
        }

        return ftsTcW;
    }

    public void setFitText(short fitText) {
        this.fitText = fitText;
    }

    public BorderCode getBottomBorder() {
        return bottomBorder;
    }

    public void setVerticalAlign(short verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public BorderCode getLeftBorder() {
        return leftBorder;
    }

    public void setWidthType(short widthType) {
        this.widthType = widthType;
    }

    public BorderCode getRightBorder() {
        return rightBorder;
    }

    public BorderCode getTopBorder() {
        return topBorder;
    }

    public short getVerticalAlign() {
        return verticalAlign;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    /**
     * Borders are copied with BorderCode.copy, so the new cell shares no border objects with this
     * one. Where this cell's border is null, the new cell keeps its own fresh default border
     * rather than null.
     */
    public TableCell copy() {
        TableCell newCell = new TableCell();
        newCell.setFirstMerged(firstMerged);
        newCell.setMerged(merged);
        newCell.setVerticalMerge(verticalMerge);
        newCell.setVertical(vertical);
        newCell.setBackward(backward);
        newCell.setRotated(rotated);
        newCell.setFitText(fitText);
        newCell.setVerticalAlign(verticalAlign);
        // The raw stored code is copied rather than getWidthType's mapped value, so the copy's
        // getWidthType matches the original's.
        newCell.setWidthType(widthType);
        newCell.setNoWrap(noWrap);
        newCell.setHideMark(hideMark);
        newCell.setBorderType(borderType);
        newCell.setCellWidth(cellWidth);
        // A border is null only if a setter stored null, since the field initializers never leave
        // one null.
        if (topBorder != null) {
            newCell.setTopBorder(topBorder.copy());
        }
        if (leftBorder != null) {
            newCell.setLeftBorder(leftBorder.copy());
        }
        if (bottomBorder != null) {
            newCell.setBottomBorder(bottomBorder.copy());
        }
        if (rightBorder != null) {
            newCell.setRightBorder(rightBorder.copy());
        }
        return newCell;
    }
}
