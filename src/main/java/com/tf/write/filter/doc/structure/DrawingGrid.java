/*
 * Parses a record of four signed 16-bit values followed by a 16-bit word that packs two 7-bit
 * counts and two single-bit flags. The values are then served through getters and a dump that logs
 * only in verbose mode. The two display getters check that their value lies in 0 to 30 when debug
 * logging is enabled, but return the value either way. read must run first, since every field is
 * zero until then.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.model.struct.ByteArrayReader;

/**
 * DOGRID
 */
public class DrawingGrid {
    private short xaGrid;
    private short yaGrid;
    private short dxaGrid;
    private short dyaGrid;
    private short dyGridDisplay;
    private short fTurnItOff;
    private short dxGridDisplay;
    private short fFollowMargins;

    public void read(ByteArrayReader reader, int offset) {
        xaGrid = (short) reader.readShort(offset);
        offset += 2;

        yaGrid = (short) reader.readShort(offset);
        offset += 2;

        dxaGrid = (short) reader.readShort(offset);
        offset += 2;

        dyaGrid = (short) reader.readShort(offset);
        offset += 2;

        // The packed word is the last item, so offset is not advanced after it. Bits 0-6 and 8-14
        // hold the counts, and bits 7 and 15 hold the flags. For example, 0x8305 gives
        // dyGridDisplay 5, fTurnItOff 0, dxGridDisplay 3 and fFollowMargins 1.
        short b1 = (short) reader.readShort(offset);

        dyGridDisplay = (short) (b1 & 0x007f);
        fTurnItOff = (short) ((b1 & 0x0080) >> 7);
        dxGridDisplay = (short) ((b1 & 0x7f00) >> 8);
        fFollowMargins = (short) ((b1 & 0x8000) >> 15);
    }

    public short getDxGridDisplay() {

        if (DebugLog.enabled) {
            DebugLog.check(dxGridDisplay >= 0 && dxGridDisplay <= 30, "Invalid Value", true);
        }
        return dxGridDisplay;
    }

    public short getDyGridDisplay() {
        if (DebugLog.enabled) {
            DebugLog.check(dyGridDisplay >= 0 && dyGridDisplay <= 30, "Invalid Value", true);
        }
        return dyGridDisplay;
    }

    public boolean isFollowMargins() {
        // Negates FlagUtil.isSet on the stored bit, so the result is true exactly when that check
        // reports the bit as not set.
        return !FlagUtil.isSet(fFollowMargins);
    }

    public short getDxaGrid() {
        return dxaGrid;
    }

    public short getDyaGrid() {
        return dyaGrid;
    }

    public short getXaGrid() {
        return xaGrid;
    }

    public short getYaGrid() {
        return yaGrid;
    }

    public void dump() {

        if (DebugLog.verbose) {
            DebugLog.log(1, "DOGRID : ");
            DebugLog.log(2, "_xaGrid : " + xaGrid);
            DebugLog.log(2, "_yaGrid : " + yaGrid);
            DebugLog.log(2, "_dxaGrid(drawingGridHorizontalSpacing) : " + dxaGrid);
            DebugLog.log(2, "_dyaGrid(drawingGridVerticalSpaciing) : " + dyaGrid);
            DebugLog.log(2, "_dyGridDisplay(displayVerticalDrawingGridEvery) : " + dyGridDisplay);
            DebugLog.log(2, "_fTurnItOff : " + fTurnItOff);
            DebugLog.log(2, "_dxGridDisplay(displayHorizontalDrawingGridEvery) : " + dxGridDisplay);
            DebugLog.log(2, "_fFollowMargins(useMarginsForDrawingGridOrigin) : " + fFollowMargins);
        }
    }
}
