/*
 * Rewrites parsed formula token arrays after workbook edits: sheets inserted, deleted or moved,
 * rows or columns inserted or deleted, cells cut and pasted, copied, sorted or merged. Each public
 * entry wraps the array in a CVByteReadWriter, reads the 2-byte length of the token area, and
 * walks tokens up to that length plus 2, dispatching on the ptg byte through PtgManager
 * predicates. Reference and area tokens are rewritten in place at the same width, or for cut and
 * paste re-emitted into a second writer so a token can change type and size. Every other token is
 * stepped over or copied with fixed operand widths, which must match the encoding or the walk
 * loses its place.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.LogCategory;
import com.tf.base.Logger;
import com.tf.spreadsheet.doc.CVBook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVXTIMgr;
import com.tf.spreadsheet.doc.util.RangeUtils;

/**
 * Holds no state; every method is static and works only on the book, arrays and readers passed in,
 * so one formula array can go through several of these passes in turn.
 */
public class CVFormulaModifier implements PtgTokens {

    /**
     * Cut-and-paste area outcomes, chosen by updateAreaForCutPaste and updateArea3dForCutPaste and
     * acted on in their switch: 0 keeps the area as read, 1 shifts all four bounds by the paste
     * offset, 2 keeps the part inside the cut block shifted, 3 keeps the part left after
     * subtracting the cut block, 4 spans that remainder and the shifted overlap, 5 writes an error
     * token, 6 keeps what the destination does not cover, and 7 spans the shifted overlap and a
     * one-row or one-column strip at the area's far edge.
     */
    private static final int UPDATE_FORMULA_TYPE_0 = 0;
    private static final int UPDATE_FORMULA_TYPE_1 = 1;
    private static final int UPDATE_FORMULA_TYPE_2 = 2;
    private static final int UPDATE_FORMULA_TYPE_3 = 3;
    private static final int UPDATE_FORMULA_TYPE_4 = 4;
    private static final int UPDATE_FORMULA_TYPE_5 = 5;
    private static final int UPDATE_FORMULA_TYPE_6 = 6;
    private static final int UPDATE_FORMULA_TYPE_7 = 7;

    /**
     * Reads the 2-byte sheet field of a 3D token, the reader being just past the ptg byte, remaps
     * its first and last sheet through deleteSheetAt, then rewrites the field in place. The reader
     * ends at the start of the cell operands, so callers must still skip 8 or 16 bytes to reach
     * the next token.
     */
    private static void _deleteSheetAt(CVByteReadWriter reader, int deleteSheetIndex) {
        CVRange3D range = new CVRange3D();
        reader.readRef3DSheet(range);

        int refSheetIndex = range.getFirstSheet();
        // e.g. deleting sheet 2 maps a first sheet of 2 to -1, 5 to 4 and 1 to 1.
        int deletedRefSheetIndex = deleteSheetAt(deleteSheetIndex, refSheetIndex);
        range.setFirstSheet(deletedRefSheetIndex);

        refSheetIndex = range.getLastSheet();
        deletedRefSheetIndex = deleteSheetAt(deleteSheetIndex, refSheetIndex);
        range.setLastSheet(deletedRefSheetIndex);

        // Rewinds exactly the two bytes readRef3DSheet consumed, so writeSheetInfo overwrites the
        // same field; without it the sheet info would land on the row operand.
        reader.movePos(-2);
        reader.writeSheetInfo(range);
    }

    /**
     * Replaces one exact sheet index and passes every other through, e.g. _getIndex(4, 4, 0) is 0
     * and _getIndex(5, 4, 0) is 5; neighbouring indices are not shifted.
     */
    private static int _getIndex(int nIndex, int FromIndex, int nToIndex) {
        return (nIndex == FromIndex) ? nToIndex : nIndex;
    }

    /**
     * Same read, remap, rewind and rewrite of the 3D sheet field as _deleteSheetAt, using
     * insertSheetOn so indices at or after the inserted position move up one.
     */
    private static void _insertSheetOn(CVByteReadWriter reader, int insertSheetIndex) {
        CVRange3D range = new CVRange3D();
        reader.readRef3DSheet(range);

        int refSheetIndex = range.getFirstSheet();
        int insertedRefSheetIndex = insertSheetOn(insertSheetIndex, refSheetIndex);
        range.setFirstSheet(insertedRefSheetIndex);

        refSheetIndex = range.getLastSheet();
        insertedRefSheetIndex = insertSheetOn(insertSheetIndex, refSheetIndex);
        range.setLastSheet(insertedRefSheetIndex);

        reader.movePos(-2);
        reader.writeSheetInfo(range);
    }

    /**
     * Remaps the 3D sheet field for a move to a lower index. The rewind happens right after the
     * read instead of after both remaps; the last sheet is already held in range by then, so the
     * result is the same.
     */
    private static void _moveSheetFromToDecDir(CVByteReadWriter wr, int from, int to) {

        CVRange3D range = new CVRange3D();
        wr.readRef3DSheet(range);

        int firstSheet = range.getFirstSheet();
        wr.movePos(-2);
        firstSheet = moveSheetFromToDecDir(from, to, firstSheet);
        range.setFirstSheet(firstSheet);

        firstSheet = range.getLastSheet();
        firstSheet = moveSheetFromToDecDir(from, to, firstSheet);
        range.setLastSheet(firstSheet);

        // If remapping reverses the span, the first sheet is raised by one. e.g. a move from 3 to
        // 1 on a span 1..3: first 1 lies in [1, 3) and becomes 2, last 3 equals from and becomes
        // 1, and since 2 > 1 the first becomes 3.
        if (range.getFirstSheet() > range.getLastSheet()) {
            range.setFirstSheet(range.getFirstSheet() + 1);
        }

        wr.writeSheetInfo(range);
    }

    /**
     * Same in-place remap of the 3D sheet field as the decreasing case, using
     * moveSheetFromToIncDir for moves to a higher index.
     */
    private static void _moveSheetFromToIncDir(CVByteReadWriter wr, int from, int to) {

        CVRange3D range = new CVRange3D();
        wr.readRef3DSheet(range);

        int temp = range.getFirstSheet();
        int sheetIndex = temp;

        wr.movePos(-2);
        sheetIndex = moveSheetFromToIncDir(from, to, sheetIndex);
        range.setFirstSheet(sheetIndex);

        sheetIndex = range.getLastSheet();
        sheetIndex = moveSheetFromToIncDir(from, to, sheetIndex);
        range.setLastSheet(sheetIndex);

        // e.g. a move from 1 to 4 on a span 1..2: first 1 equals from and becomes 3, last 2 lies
        // in (1, 4) and becomes 1, and since 3 > 1 the first becomes 4.
        if (range.getFirstSheet() > range.getLastSheet()) {
            range.setFirstSheet(range.getFirstSheet() + 1);
        }

        wr.writeSheetInfo(range);
    }

    /**
     * Copies one non-reference token verbatim from the reader's array into dest. The ptg byte has
     * already been read, so the token starts one byte back; each branch advances rd over the
     * operands and copies the operand width plus one. Widths mirror skipElsePtg, with names added
     * at 2 bytes; an unmatched ptg is copied as its single byte.
     */
    private static void copyElsePtg(CVByteReadWriter rd, CVByteReadWriter dest, byte ptg) {
        byte[] array = rd.getByteArray();
        int pos = rd.getPos() - 1;
        int tmp = 0;

        if (PtgManager.isPtgConstant(ptg)) {
            // Length-prefixed constant: a 2-byte length n and then n bytes, n + 3 in all with the
            // ptg; e.g. n = 5 copies 8 bytes.
            if (ptg == 23) {
                tmp = rd.readShort();
                rd.movePos(tmp);
                dest.write(array, pos, tmp + 3);
            }
            else if ((ptg == 28) || (ptg == 29)) {
                // Ptg 28 and 29 carry one operand byte, so 2 bytes are copied.
                rd.movePos(1);
                dest.write(array, pos, 2);
            }
            else if (ptg == 30) {
                // A 2-byte operand, so 3 bytes are copied.
                rd.movePos(2);
                dest.write(array, pos, 3);
            }
            else if (ptg == 31) {
                // An 8-byte operand, so 9 bytes are copied.
                rd.movePos(8);
                dest.write(array, pos, 9);
            }
            else {
                // Any other constant has no operand and is copied as its ptg byte alone.
                dest.write(array, pos, 1);
            }
        }
        else if (ptg == 25) {
            // Attribute token: a 1-byte id, then either 2 bytes or, for id 4, a 2-byte count n
            // followed by (n + 1) * 2 bytes.
            byte id = rd.readByte();

            if (id == 4) {
                // e.g. n = 2 gives 6 extra bytes and 10 copied: ptg, id, the 2-byte count and
                // those 6 bytes.
                tmp = (rd.readShort() + 1) * 2;
                rd.movePos(tmp);
                dest.write(array, pos, tmp + 4);
            }
            else if (id == 16) {
                // Id 16, like every id other than 4, is followed by two bytes, so 4 bytes are
                // copied with the ptg and id.
                rd.movePos(2);
                dest.write(array, pos, 4);
            }
            else {
                rd.movePos(2);
                dest.write(array, pos, 4);
            }
        }
        else if (PtgManager.isPtgFunc(ptg)) {
            // Fixed widths from here on, each copied with its ptg byte: function 2,
            // variable-argument function 3, array 7, extern name 4, memory area 2, ref error 8, 3D
            // ref error 10, area error 16, 3D area error 18 and name 2.
            rd.movePos(2);
            dest.write(array, pos, 3);
        }
        else if (PtgManager.isPtgFuncVar(ptg)) {
            rd.movePos(3);
            dest.write(array, pos, 4);
        }
        else if (PtgManager.isPtgArray(ptg)) {
            rd.movePos(7);
            dest.write(array, pos, 8);
        }
        else if (PtgManager.isPtgExternName(ptg)) {
            rd.movePos(4);
            dest.write(array, pos, 5);
        }
        else if (PtgManager.isPtgMemArea(ptg)) {
            rd.movePos(2);
            dest.write(array, pos, 3);
        }
        else if (PtgManager.isPtgRefErr(ptg)) {
            rd.movePos(8);
            dest.write(array, pos, 9);
        }
        else if (PtgManager.isPtgRefErr3d(ptg)) {
            rd.movePos(10);
            dest.write(array, pos, 11);
        }
        else if (PtgManager.isPtgAreaErr(ptg)) {
            rd.movePos(16);
            dest.write(array, pos, 17);
        }
        else if (PtgManager.isPtgAreaErr3d(ptg)) {
            rd.movePos(18);
            dest.write(array, pos, 19);
        }
        else if (PtgManager.isPtgName(ptg)) {
            rd.movePos(2);
            dest.write(array, pos, 3);
        }
        else {
            // A ptg matched by no branch is copied as one byte with no operands.
            dest.write(array, pos, 1);
        }
    }

    /**
     * Shifts the relative parts of each reference and area in place by deltaR rows and deltaC
     * columns; note that columns come first in the argument list. With bAutoSum the offsets from
     * (from_r, from_c) are first swapped, as updateRelativeRef and updateRelativeArea show. 3D
     * tokens whose XTI entry CVXTIMgr reports as relative are left as read; names and all other
     * tokens are skipped unchanged.
     */
    public static final void copyRef(CVBook book, byte[] array, int from_r, int from_c, int deltaC,
            int deltaR, boolean bAutoSum) {
        CVByteReadWriter rd = new CVByteReadWriter(book, array);
        // The first two bytes give the byte length of the token area, so tokens end at that length
        // plus the 2 header bytes; bytes after limit are never visited.
        int assigedCount = rd.readShort();
        int limit = assigedCount + 2;
        try {
            while (rd.getPos() < limit) {
                byte ptg = rd.readByte();
                if (PtgManager.isPtgRef(ptg)) {
                    updateRelativeRef(book.getXTIMgr(), rd, from_r, from_c, deltaC, deltaR, false, bAutoSum);
                }
                else if (PtgManager.isPtgArea(ptg)) {
                    updateRelativeArea(book.getXTIMgr(), rd, from_r, from_c, deltaC, deltaR, false, bAutoSum);
                }
                else if (PtgManager.isPtgRef3d(ptg)) {
                    updateRelativeRef(book.getXTIMgr(), rd, from_r, from_c, deltaC, deltaR, true, bAutoSum);
                }
                else if (PtgManager.isPtgArea3d(ptg)) {
                    updateRelativeArea(book.getXTIMgr(), rd, from_r, from_c, deltaC, deltaR, true, bAutoSum);
                }
                else if (PtgManager.isPtgName(ptg)) {
                    // A name carries a 2-byte operand that is never shifted.
                    rd.movePos(2);
                }
                else {
                    skipElsePtg(rd, ptg);
                }
            }
        }
        catch (Exception e) {
            // A malformed token surfaces as an exception; it is logged and tokens already
            // rewritten stay rewritten, so the array can be left partly shifted.
            Logger.logException(LogCategory.CALC, e.getMessage(), e);
        }
    }

    /**
     * ref, area 중 상대참조인 경우만 이동.
     */
    public static final void copyRefForSort(CVBook book, byte[] array, int dC, int dR) {
        // Same walk as copyRef with origin (0, 0) and no auto-sum: single-cell refs go through
        // updateRelativeRef, which turns any out-of-sheet result into an error, while areas go
        // through updateRelativeAreaForSort, which can clamp a bound to the sheet edge instead.
        CVByteReadWriter rd = new CVByteReadWriter(book, array);
        int assigedCount = rd.readShort();
        int limit = assigedCount + 2;

        try {
            while (rd.getPos() < limit) {
                byte ptg = rd.readByte();
                if (PtgManager.isPtgRef(ptg)) {
                    updateRelativeRef(book.getXTIMgr(), rd, 0, 0, dC, dR, false, false);
                }
                else if (PtgManager.isPtgArea(ptg)) {
                    updateRelativeAreaForSort(rd, dC, dR, false);
                }
                else if (PtgManager.isPtgRef3d(ptg)) {
                    updateRelativeRef(book.getXTIMgr(), rd, 0, 0, dC, dR, true, false);
                }
                else if (PtgManager.isPtgArea3d(ptg)) {
                    updateRelativeAreaForSort(rd, dC, dR, true);
                }
                else if (PtgManager.isPtgName(ptg)) {
                    rd.movePos(2);
                }
                else {
                    skipElsePtg(rd, ptg);
                }
            }
        }
        catch (Exception e) {
            Logger.logException(LogCategory.CALC, e.getMessage(), e);
        }
    }

    /**
     * Sheet index after deleting sheetIndex: the deleted sheet becomes -1, later sheets move down
     * one, earlier sheets and the value 65535 stay. e.g. deleting 2 maps 2 to -1, 5 to 4 and 1 to
     * 1.
     */
    private static int deleteSheetAt(int sheetIndex, int refSheetIndex) {
        if (refSheetIndex == sheetIndex) {
            refSheetIndex = -1;
        }
        else if ((refSheetIndex > sheetIndex) && (refSheetIndex != 65535)) {
            refSheetIndex--;
        }
        return refSheetIndex;
    }

    /**
     * Applies a sheet deletion to the sheet field of each 3D ref and area in place; 2D tokens
     * carry no sheet, so skipPtg steps over them, refs, areas and names included.
     */
    public static final void deleteSheetAt(CVBook book, byte[] array, int sheetIndex) {
        CVByteReadWriter rd = new CVByteReadWriter(book, array);

        int limit = rd.readShort() + 2;

        try {
            while (rd.getPos() < limit) {
                byte ptg = rd.readByte();

                if (PtgManager.isPtgRef3d(ptg)) {
                    deleteSheetAtRef3d(rd, sheetIndex);
                }
                else if (PtgManager.isPtgArea3d(ptg)) {
                    deleteSheetAtArea3d(rd, sheetIndex);
                }
                else {
                    skipPtg(rd, ptg);
                }
            }
        }
        catch (Exception e) {
            Logger.logException(LogCategory.CALC, e.getMessage(), e);
        }
    }

    /**
     * After the sheet field is rewritten, the 16 area operand bytes are stepped over to reach the
     * next token.
     */
    private static void deleteSheetAtArea3d(CVByteReadWriter reader, int deleteSheetIndex) {
        _deleteSheetAt(reader, deleteSheetIndex);
        reader.movePos(16);
    }

    /**
     * A 3D ref has 8 cell operand bytes after its sheet field.
     */
    private static void deleteSheetAtRef3d(CVByteReadWriter reader, int deleteSheetIndex) {
        _deleteSheetAt(reader, deleteSheetIndex);
        reader.movePos(8);
    }

    /**
     * Cut-and-paste update with bByRow off.
     */
    public static byte[] getUpdatedFormulaForCutPaste(CVBook book, byte[] orgFormula, int prevSheet,
            int fromSheet, CVRange orgRange, int toSheet, CVRange newRange) {
        return getUpdatedFormulaForCutPaste(book, orgFormula, prevSheet, fromSheet, orgRange, toSheet,
                newRange, false);
    }

    /**
     * Builds a new formula array for a cut of orgRange on fromSheet pasted to newRange on toSheet.
     * Tokens are read from the original and re-emitted to a separate writer, because a 2D token
     * can grow into a 3D one or become an error token; the length header is reserved first and
     * patched at the end. prevSheet is compared with fromSheet and toSheet to decide when a 2D
     * token must be pinned to a sheet.
     */
    public static byte[] getUpdatedFormulaForCutPaste(CVBook book, byte[] orgFormula, int prevSheet,
            int fromSheet, CVRange orgRange, int toSheet, CVRange newRange, boolean bByRow) {
        CVByteReadWriter rd = new CVByteReadWriter(book, orgFormula);
        CVByteReadWriter wr = new CVByteReadWriter(book, orgFormula.length);
        int assigedCount = rd.readShort();
        int limit = assigedCount + 2;
        // Leaves room for the 2-byte length, written once the new token area size is known.
        wr.movePos(2);
        try {
            while (rd.getPos() < limit) {
                byte ptg = rd.readByte();

                if (PtgManager.isPtgRef(ptg)) {
                    updateRefForCutPaste(book, rd, wr, ptg, prevSheet, fromSheet, orgRange, toSheet,
                            newRange);
                }
                else if (PtgManager.isPtgRefN(ptg)) {
                    updateRefNForCutPaste(book, rd, wr, ptg, prevSheet, fromSheet, orgRange, toSheet,
                            newRange);
                }
                else if (PtgManager.isPtgArea(ptg)) {
                    updateAreaForCutPaste(book, rd, wr, ptg, prevSheet, fromSheet, orgRange, toSheet,
                            newRange, bByRow);
                }
                else if (PtgManager.isPtgAreaN(ptg)) {
                    updateAreaNForCutPaste(book, rd, wr, ptg, prevSheet, fromSheet, orgRange, toSheet,
                            newRange, bByRow);
                }
                else if (PtgManager.isPtgRef3d(ptg)) {
                    updateRef3dForCutPaste(book, rd, wr, ptg, fromSheet, orgRange, toSheet, newRange);
                }
                else if (PtgManager.isPtgArea3d(ptg)) {
                    updateArea3dForCutPaste(book, rd, wr, ptg, prevSheet, fromSheet, orgRange, toSheet,
                            newRange, bByRow);
                }
                else if (PtgManager.isPtgExp(ptg)) {
                    // Exp token: two ints, row then column, moved by the same offset as the pasted
                    // block; e.g. row 4 with orgRange at row 2 and newRange at row 7 becomes 9.
                    int r = rd.readInt();
                    int c = rd.readInt();
                    int dR = newRange.getFirstRow() - orgRange.getFirstRow();
                    int dC = newRange.getFirstCol() - orgRange.getFirstCol();

                    wr.write(ptg);
                    wr.write(r + dR);
                    wr.write(c + dC);
                }
                else {
                    copyElsePtg(rd, wr, ptg);
                }
            }
        }
        catch (Exception e) {
            Logger.logException(LogCategory.CALC, e.getMessage(), e);
        }

        // wr's position now counts the 2-byte header plus the rewritten tokens; everything after
        // rd's position in the original, such as data past the token area, is then appended
        // verbatim.
        assigedCount = wr.getPos();
        int remainedCount = rd.getByteArray().length - rd.getPos();

        wr.write(rd.getByteArray(), rd.getPos(), remainedCount);

        wr.setPos(0);
        // The header holds the token area size only, so 2 is taken off; e.g. a position of 16
        // stores 14.
        wr.write((short) (assigedCount - 2));

        // Trims to header, tokens and trailing bytes; e.g. 16 bytes written plus 3 trailing gives
        // a 19-byte result.
        byte[] result = new byte[assigedCount + remainedCount];
        System.arraycopy(wr.getByteArray(), 0, result, 0, assigedCount + remainedCount);

        return result;
    }

    /**
     * Remaps the sheet field of each 3D ref and area in place through CVRange3D.shiftSheetIndex
     * with the two given indices; 2D refs and areas are skipped by their fixed 8 and 16 operand
     * bytes.
     */
    public static final void incDecSheetIndexFrom(CVBook book, byte[] array, int nSheetIndex,
            int newSheetIndex) {
        CVByteReadWriter rd = new CVByteReadWriter(book, array);

        int assigedCount = rd.readShort();
        int limit = assigedCount + 2;

        try {
            while (rd.getPos() < limit) {
                byte ptg = rd.readByte();

                if (PtgManager.isPtgRef(ptg)) {
                    rd.movePos(8);
                }
                else if (PtgManager.isPtgArea(ptg)) {
                    rd.movePos(16);
                }
                else if (PtgManager.isPtgRef3d(ptg)) {
                    updateSheetIndexRef3d(rd, nSheetIndex, newSheetIndex);
                }
                else if (PtgManager.isPtgArea3d(ptg)) {
                    updateSheetIndexArea3d(rd, nSheetIndex, newSheetIndex);
                }
                else if (PtgManager.isPtgName(ptg)) {
                    rd.movePos(2);
                }
                else {
                    skipElsePtg(rd, ptg);
                }
            }
        }
        catch (Exception e) {
            Logger.logException(LogCategory.CALC, e.getMessage(), e);
        }
    }

    /**
     * Replaces sheet index currSheetIndex with currRefSheetIndex in each 3D token's first and last
     * sheet and changes no other index; e.g. a span 2..4 with currSheetIndex 2 and
     * currRefSheetIndex 0 becomes 0..4.
     */
    public static final void incDecSheetIndexFromExceptCurrSheet(CVBook book, byte[] array,
            int currSheetIndex, int currRefSheetIndex) {
        CVByteReadWriter rd = new CVByteReadWriter(book, array);
        int assigedCount = rd.readShort();
        int limit = assigedCount + 2;

        try {
            while (rd.getPos() < limit) {
                byte ptg = rd.readByte();

                if (PtgManager.isPtgRef(ptg)) {
                    rd.movePos(8);
                }
                else if (PtgManager.isPtgArea(ptg)) {
                    rd.movePos(16);
                }
                else if (PtgManager.isPtgRef3d(ptg)) {
                    updateSheetIndexRef3dExceptCurrSheet(rd, currSheetIndex, currRefSheetIndex);
                }
                else if (PtgManager.isPtgArea3d(ptg)) {
                    updateSheetIndexArea3dExceptCurrSheet(rd, currSheetIndex, currRefSheetIndex);
                }
                else if (PtgManager.isPtgName(ptg)) {
                    rd.movePos(2);
                }
                else {
                    skipElsePtg(rd, ptg);
                }
            }
        }
        catch (Exception e) {
            Logger.logException(LogCategory.CALC, e.getMessage(), e);
        }
    }

    /**
     * Adjusts references after amount rows (isRow) or columns are inserted, when positive, or
     * deleted, when negative, at orgRange's first row or column. Only tokens on refSheetIndex
     * change: a 2D token when currSheetIndex equals it, a 3D token when it spans exactly that
     * sheet. Tokens keep their width; a reference pushed off the sheet or lying in a deleted block
     * has its type byte turned into an error code.
     */
    public static void insDelRowCol(CVBook book, byte[] array, int currSheetIndex, int srcSheetIndex,
            int dstSheetIndex, int refSheetIndex, CVRange orgRange, int amount, boolean isRow) {
        CVByteReadWriter rd = new CVByteReadWriter(book, array);
        int assigedCount = rd.readShort();
        int limit = assigedCount + 2;

        try {
            while (rd.getPos() < limit) {
                byte ptg = rd.readByte();
                if (PtgManager.isPtgRef(ptg)) {
                    updateRef(rd, currSheetIndex, srcSheetIndex, dstSheetIndex, refSheetIndex, orgRange,
                            amount, isRow, false);
                }
                else if (PtgManager.isPtgRefN(ptg)) {
                    updateRefN(rd, currSheetIndex, srcSheetIndex, dstSheetIndex, refSheetIndex,
                            orgRange, amount, isRow, false);
                }
                else if (PtgManager.isPtgArea(ptg)) {
                    updateArea(rd, currSheetIndex, srcSheetIndex, dstSheetIndex, refSheetIndex, orgRange,
                            amount, isRow, false);
                }
                else if (PtgManager.isPtgRef3d(ptg)) {
                    updateRef(rd, currSheetIndex, srcSheetIndex, dstSheetIndex, refSheetIndex, orgRange,
                            amount, isRow, true);
                }
                else if (PtgManager.isPtgArea3d(ptg)) {
                    updateArea(rd, currSheetIndex, srcSheetIndex, dstSheetIndex, refSheetIndex, orgRange,
                            amount, isRow, true);
                }
                else if (PtgManager.isPtgName(ptg)) {
                    // Name field 는 변경하지 않는다. 즉 skip 해야 한다.
                    rd.movePos(2);
                }
                else {
                    skipElsePtg(rd, ptg);
                }
            }
        }
        catch (Exception e) {
            Logger.logException(LogCategory.CALC, e.getMessage(), e);
        }
    }

    /**
     * Passes -1 for the source and destination sheet indices.
     */
    public static void insDelRowCol(CVBook book, byte[] array, int currSheetIndex, int refSheetIndex,
            CVRange orgRange, int amount, boolean isRow) {
        insDelRowCol(book, array, currSheetIndex, -1, -1, refSheetIndex, orgRange, amount, isRow);
    }

    /**
     * Sheet index after inserting a sheet at sheetIndex: indices at or above it move up one, lower
     * ones and 65535 stay. e.g. inserting at 2 maps 2 to 3, 4 to 5 and 1 to 1.
     */
    private static int insertSheetOn(int sheetIndex, int refSheetIndex) {
        return ((refSheetIndex >= sheetIndex) && (refSheetIndex != 65535))
                ? refSheetIndex + 1
                : refSheetIndex;
    }

    /**
     * Applies a sheet insertion to the sheet field of each 3D ref and area in place, skipping all
     * other tokens with skipPtg.
     */
    public static final void insertSheetOn(CVBook book, byte[] array, int sheetIndex) {
        CVByteReadWriter rd = new CVByteReadWriter(book, array);
        int limit = rd.readShort() + 2;

        try {
            while (rd.getPos() < limit) {
                byte ptg = rd.readByte();
                if (PtgManager.isPtgRef3d(ptg)) {
                    insertSheetOnRef3d(rd, sheetIndex);
                }
                else if (PtgManager.isPtgArea3d(ptg)) {
                    insertSheetOnArea3d(rd, sheetIndex);
                }
                else {
                    skipPtg(rd, ptg);
                }
            }
        }
        catch (Exception e) {
            Logger.logException(LogCategory.CALC, e.getMessage(), e);
        }
    }

    /**
     * The 16 area operand bytes follow the rewritten sheet field.
     */
    private static void insertSheetOnArea3d(CVByteReadWriter reader, int insertSheetIndex) {
        _insertSheetOn(reader, insertSheetIndex);
        reader.movePos(16);
    }

    /**
     * The 8 cell operand bytes follow the rewritten sheet field.
     */
    private static void insertSheetOnRef3d(CVByteReadWriter reader, int insertSheetIndex) {
        _insertSheetOn(reader, insertSheetIndex);
        reader.movePos(8);
    }

    /**
     * Picks the remapping by direction; from equal to to takes the decreasing path, where only
     * from matches and maps back to itself, so nothing changes.
     */
    public static final void moveSheetFromTo(CVBook book, byte[] array, int from, int to) {
        if (from < to) {
            moveSheetFromToIncDir(book, array, from, to);
        }
        else {
            moveSheetFromToDecDir(book, array, from, to);
        }
    }

    /**
     * Index map for moving sheet from to a lower position to: the moved sheet takes to and each
     * sheet in [to, from) moves up one. e.g. from 3 to 1 maps 3 to 1, 1 to 2, 2 to 3 and leaves 4
     * as 4.
     */
    private static int moveSheetFromToDecDir(int from, int to, int sheetIndex) {
        if (sheetIndex == from) {
            sheetIndex = to;
        }
        else if ((sheetIndex >= to) && (sheetIndex < from)) {
            sheetIndex++;
        }
        return sheetIndex;
    }

    /**
     * Walks the token area, remapping each 3D token's sheet field in place for a move to a lower
     * index and skipping every other token.
     */
    private static void moveSheetFromToDecDir(CVBook book, byte[] array, int from, int to) {
        CVByteReadWriter rd = new CVByteReadWriter(book, array);
        int limit = rd.readShort() + 2;
        try {
            while (rd.getPos() < limit) {
                byte ptg = rd.readByte();

                if (PtgManager.isPtgRef3d(ptg)) {
                    moveSheetFromToDecDirRef3d(rd, from, to);
                }
                else if (PtgManager.isPtgArea3d(ptg)) {
                    moveSheetFromToDecDirArea3d(rd, from, to);
                }
                else {
                    skipPtg(rd, ptg);
                }
            }
        }
        catch (Exception e) {
            Logger.logException(LogCategory.CALC, e.getMessage(), e);
        }
    }

    private static void moveSheetFromToDecDirArea3d(CVByteReadWriter wr, int from, int to) {
        _moveSheetFromToDecDir(wr, from, to);
        wr.movePos(16);
    }

    private static void moveSheetFromToDecDirRef3d(CVByteReadWriter wr, int from, int to) {
        _moveSheetFromToDecDir(wr, from, to);
        wr.movePos(8);
    }

    /**
     * Index map for moving sheet from to a higher position: the moved sheet lands on to - 1 and
     * each sheet strictly between from and to moves down one. e.g. from 1 to 4 maps 1 to 3, 2 to
     * 1, 3 to 2 and leaves 4 as 4.
     */
    private static int moveSheetFromToIncDir(int from, int to, int sheetIndex) {
        if (sheetIndex == from) {
            sheetIndex = to - 1;
        }
        else if ((sheetIndex > from) && (sheetIndex < to)) {
            sheetIndex--;
        }
        return sheetIndex;
    }

    /**
     * Walks the token area, remapping each 3D token's sheet field in place for a move to a higher
     * index and skipping every other token.
     */
    private static void moveSheetFromToIncDir(CVBook book, byte[] array, int from, int to) {
        CVByteReadWriter rd = new CVByteReadWriter(book, array);
        int limit = rd.readShort() + 2;
        try {
            while (rd.getPos() < limit) {
                byte ptg = rd.readByte();

                if (PtgManager.isPtgRef3d(ptg)) {
                    moveSheetFromToIncDirRef3d(rd, from, to);
                }
                else if (PtgManager.isPtgArea3d(ptg)) {
                    moveSheetFromToIncDirArea3d(rd, from, to);
                }
                else {
                    skipPtg(rd, ptg);
                }
            }
        }
        catch (Exception e) {
            Logger.logException(LogCategory.CALC, e.getMessage(), e);
        }
    }

    private static void moveSheetFromToIncDirArea3d(CVByteReadWriter wr, int from, int to) {
        _moveSheetFromToIncDir(wr, from, to);
        wr.movePos(16);
    }

    private static void moveSheetFromToIncDirRef3d(CVByteReadWriter wr, int from, int to) {
        _moveSheetFromToIncDir(wr, from, to);
        wr.movePos(8);
    }

    /**
     * Steps over an attribute token after its ptg byte: the id byte, then 2 bytes or, for id 4, a
     * 2-byte count n plus (n + 1) * 2 bytes; e.g. n = 3 skips 1 + 2 + 8 bytes.
     */
    private static void skipAttrPtg(CVByteReadWriter rd) {
        byte id = rd.readByte();
        if (id == 4) {
            int tmp = (rd.readShort() + 1) * 2;
            rd.movePos(tmp);
        }
        else {
            rd.movePos(2);
        }
    }

    /**
     * Steps over constant operands with the widths copyElsePtg copies: a length-prefixed run for
     * 23, 1 byte for 28 and 29, 2 for 30, 8 for 31, and none for any other constant.
     */
    private static void skipConstantPtg(CVByteReadWriter rd, byte ptg) {
        if (ptg == 23) {
            // e.g. a stored length of 6 skips the 2-byte length and then 6 bytes.
            int tmp = rd.readShort();
            rd.movePos(tmp);
        }
        else if ((ptg == 28) || (ptg == 29)) {
            rd.movePos(1);
        }
        else if (ptg == 30) {
            rd.movePos(2);
        }
        else if (ptg == 31) {
            rd.movePos(8);
        }
    }

    /**
     * Skips the operand bytes of ptgs other than refs, areas and names.
     */
    static void skipElsePtg(CVByteReadWriter rd, byte ptg) {
        // Widths here must match copyElsePtg token for token; there is no branch for names, refs
        // or areas, so callers test those first, and a ptg matching no branch advances nothing
        // past its own byte.
        if (PtgManager.isPtgConstant(ptg)) {
            skipConstantPtg(rd, ptg);
        }
        else if (ptg == 25) {
            skipAttrPtg(rd);
        }
        else if (PtgManager.isPtgFunc(ptg)) {
            rd.movePos(2);
        }
        else if (PtgManager.isPtgFuncVar(ptg)) {
            rd.movePos(3);
        }
        else if (PtgManager.isPtgArray(ptg)) {
            rd.movePos(7);
        }
        else if (PtgManager.isPtgExternName(ptg)) {
            rd.movePos(4);
        }
        else if (PtgManager.isPtgMemArea(ptg)) {
            rd.movePos(2);
        }
        else if (PtgManager.isPtgRefErr(ptg)) {
            rd.movePos(8);
        }
        else if (PtgManager.isPtgRefErr3d(ptg)) {
            rd.movePos(10);
        }
        else if (PtgManager.isPtgAreaErr(ptg)) {
            rd.movePos(16);
        }
        else if (PtgManager.isPtgAreaErr3d(ptg)) {
            rd.movePos(18);
        }
    }

    /**
     * Steps over any token's operands, refs, areas, names and 3D tokens included, for passes that
     * touch only 3D sheet fields. Widths: array 7, function 2, variable function 3, name 2, ref 8,
     * area 16, memory area 2, ref error 8, area error 16, extern name 4, 3D ref and 3D ref error
     * 10, 3D area and 3D area error 18. Several other kinds only write a log line.
     */
    public static void skipPtg(CVByteReadWriter wr, byte ptg) {
        if (PtgManager.isPtgConstant(ptg)) {
            skipConstantPtg(wr, ptg);
        }
        else if (ptg == 25) {
            skipAttrPtg(wr);
        }
        else if (PtgManager.isPtgArray(ptg)) {
            wr.movePos(7);
        }
        else if (PtgManager.isPtgFunc(ptg)) {
            wr.movePos(2);
        }
        else if (PtgManager.isPtgFuncVar(ptg)) {
            wr.movePos(3);
        }
        else if (PtgManager.isPtgName(ptg)) {
            wr.movePos(2);
        }
        else if (PtgManager.isPtgRef(ptg)) {
            wr.movePos(8);
        }
        else if (PtgManager.isPtgArea(ptg)) {
            wr.movePos(16);
        }
        else if (PtgManager.isPtgMemArea(ptg)) {
            wr.movePos(2);
        }
        else if (PtgManager.isPtgMemErr(ptg)) {
            Logger.log(LogCategory.CALC, "not implemented => PtgMemErr");
        }
        else if (PtgManager.isPtgMemNoMem(ptg)) {
            Logger.log(LogCategory.CALC, "not implemented => PtgMemNoMem");
        }
        else if (PtgManager.isPtgMemFunc(ptg)) {
            Logger.log(LogCategory.CALC, "not implemented => PtgMemFunc");
        }
        else if (PtgManager.isPtgRefErr(ptg)) {
            wr.movePos(8);
        }
        else if (PtgManager.isPtgAreaErr(ptg)) {
            wr.movePos(16);
        }
        else if (PtgManager.isPtgRefN(ptg)) {
            Logger.log(LogCategory.CALC, "not implemented => ptgRefN");
        }
        else if (PtgManager.isPtgAreaN(ptg)) {
            Logger.log(LogCategory.CALC, "not implemented => PtgAreaN");
        }
        else if (PtgManager.isPtgMemAreaN(ptg)) {
            Logger.log(LogCategory.CALC, "not implemented => PtgMemAreaN");
        }
        else if (PtgManager.isPtgMemNoMemN(ptg)) {
            Logger.log(LogCategory.CALC, "not implemented => PtgMemNoMemN");
        }
        else if (PtgManager.isPtgNameX(ptg)) {
            wr.movePos(4);
        }
        else if (PtgManager.isPtgRef3d(ptg)) {
            wr.movePos(10);
        }
        else if (PtgManager.isPtgArea3d(ptg)) {
            wr.movePos(18);
        }
        else if (PtgManager.isPtgRefErr3d(ptg)) {
            wr.movePos(10);
        }
        else if (PtgManager.isPtgAreaErr3d(ptg)) {
            wr.movePos(18);
        }
        else if ((ptg < 1) || (ptg > 27)) {
            // A ptg matched by no branch consumes only its own byte; those outside 1..27 are also
            // logged in hex.
            Logger.log(LogCategory.CALC, "not implemented =>" + Integer.toHexString(ptg));
        }
    }

    /**
     * Converts relative-form tokens in place, with (r, c) as the base cell: RefN and AreaN are
     * given the ptg value 8 lower (0x2C to 0x24 and so on), and each bound flagged relative has r
     * or c added. Other tokens are stepped over with skipPtg, whose exceptions are logged per
     * token while the walk goes on. The reader's byte array is returned.
     */
    public static final byte[] toNormalFormula(CVBook book, byte[] array, int r, int c) {
        CVByteReadWriter rd = new CVByteReadWriter(book, array);
        boolean bRelRow = false, bRelCol = false;
        // Token area length plus the 2-byte header gives the end of the walk.
        int limit = rd.readShort() + 2;

        while (rd.getPos() < limit) {
            byte ptg = rd.readByte();
            if (PtgManager.isPtgRefN(ptg)) {
                // RefN operands are four shorts: row, row flags, column, column flags; bit 0x8000
                // of a flags field marks that bound as relative.
                int row = rd.readShort();
                bRelRow = ((rd.readShort() & 0x8000) == 0x8000);
                int col = rd.readShort();
                bRelCol = ((rd.readShort() & 0x8000) == 0x8000);
                if (bRelRow) {
                    // e.g. a relative row offset of 3 with base r = 10 gives row 13.
                    row += r;
                }
                if (bRelCol) {
                    col += c;
                }
                // Back over the 8 operand bytes and the ptg byte, so the type byte is replaced
                // first.
                rd.movePos(-9);
                if (ptg == 0x2C) {
                    rd.write((byte) 0x24);
                }
                else if (ptg == 0x4C) {
                    rd.write((byte) 0x44);
                }
                else if (ptg == 0x6C) {
                    rd.write((byte) 0x64);
                }
                // Rewrites the same 8 bytes: row and its flags as shorts, the column through a
                // single byte write and a one-byte step, then the column flags.
                rd.write((short) row);
                rd.write((short) (bRelRow ? 0x8000 : 0));
                rd.write((byte) col);
                rd.movePos(1);
                rd.write((short) (bRelCol ? 0x8000 : 0));
            }
            else if (PtgManager.isPtgAreaN(ptg)) {
                // Row bounds are read as signed shorts, so a stored offset above 0x7FFF acts as
                // negative; e.g. 0xFFFE with base r = 10 gives row 8.
                short rowFirst = (short) rd.readShort();
                bRelRow = ((rd.readShort() & 0x8000) == 0x8000);
                // rel row 였을 경우만 base row 를 더한다.
                if (bRelRow) {
                    rowFirst = (short) (r + rowFirst);
                }
                int rowLast = (short) rd.readShort();
                bRelRow = ((rd.readShort() & 0x8000) == 0x8000);
                if (bRelRow) {
                    rowLast = (short) (r + rowLast);
                }
                // Column bounds are narrowed to a signed byte, so a column offset ranges from -128
                // to 127; e.g. 0xFE with base c = 5 gives column 3.
                byte colFirst = (byte) rd.readShort();
                bRelCol = ((rd.readShort() & 0x8000) == 0x8000);
                // rel col 였을 경우만 base col 을 더한다.
                if (bRelCol) {
                    colFirst = (byte) (c + colFirst);
                }
                int colLast = (byte) rd.readShort();
                bRelCol = ((rd.readShort() & 0x8000) == 0x8000);
                if (bRelCol) {
                    colLast = (byte) (c + colLast);
                }
                // full row : last row 0xffff, full col : last col 0xff
                if (rowLast == -1) {
                    // The -1 test runs after any base was added, so only a bound still equal to -1
                    // is widened to the book's last row or column.
                    rowLast = book.getMaxRow();
                }
                if (colLast == -1) {
                    colLast = book.getMaxCol();
                }
                // Back over the 16 operand bytes and the ptg byte.
                rd.movePos(-17);
                if (ptg == 0x2D) {
                    rd.write((byte) 0x25);
                }
                else if (ptg == 0x4D) {
                    rd.write((byte) 0x45);
                }
                else if (ptg == 0x6D) {
                    rd.write((byte) 0x65);
                }
                // The four bounds are written as ints in the order first row, last row, first
                // column, last column, each with bit 0x80000000 set whatever its original flag,
                // filling the 16 operand bytes.
                rd.write(0x80000000 | rowFirst);
                rd.write(rowLast | 0x80000000);
                rd.write(0x80000000 | colFirst);
                rd.write(colLast | 0x80000000);
            }
            else {
                try {
                    skipPtg(rd, ptg);
                }
                catch (Exception e) {
                    Logger.logException(LogCategory.CALC, e.getMessage(), e);
                }
            }
        }
        return rd.getByteArray();
    }

    /**
     * Adjusts one area token, 2D or 3D, for inserting or deleting |amount| rows or columns from
     * oldRange's first row or column, rewriting its 16 bound bytes in place or turning it into an
     * error token. Tokens not on refSheetIndex, and 3D areas spanning more than one sheet, keep
     * their bounds. Relative flags are written back as read.
     */
    private static void updateArea(CVByteReadWriter rd, int currentSheetIndex, int dstSheetIndex,
            int newRefSheetIndex, int refSheetIndex, CVRange oldRange, int amount, boolean isRow,
            boolean is3d) {
        int firstRow, firstCol, lastRow, lastCol;
        boolean bRelRowFirst, bRelRowLast, bRelColFirst, bRelColLast;
        boolean bDeleted = false;
        CVRange3D range = new CVRange3D();

        if (is3d) {
            rd.readArea3d(range);
        }
        else {
            rd.readArea(range);
        }
        firstRow = range.getFirstRow();
        lastRow = range.getLastRow();
        firstCol = range.getFirstCol();
        lastCol = range.getLastCol();
        bRelRowFirst = range.isFirstRowRelative();
        bRelRowLast = range.isLastRowRelative();
        bRelColFirst = range.isFirstColRelative();
        bRelColLast = range.isLastColRelative();

        // A 2D area counts when currentSheetIndex equals refSheetIndex; a 3D one only when its
        // first and last sheet both equal refSheetIndex.
        if (((!is3d && (currentSheetIndex == refSheetIndex))
                || (is3d && (range.getFirstSheet() == range.getLastSheet())
                        && (range.getFirstSheet() == refSheetIndex)))) {
            if (isRow) { // insert / del row
                int startRowIndex = oldRange.getFirstRow();
                // Inclusive last row of the changed block; e.g. start 3 and amount -2 give 4.
                int endRowIndex = startRowIndex + Math.abs(amount) - 1;
                // Rows shift only when oldRange's columns cover the area's columns and the area is
                // not a full column from row 0 to the last row; such a full column keeps its
                // bounds.
                if (oldRange.containsCols(firstCol, lastCol)
                        && ((firstRow != 0) || (lastRow != rd.getMaxRow()))) {
                    int rangeRowIndex = oldRange.getFirstRow();
                    // insert row
                    if (amount > 0) {
                        // Insertion: each bound at or after the insert row moves down; a first row
                        // pushed past the last row erases the area, while a last row pushed past
                        // is clamped. e.g. inserting 3 rows at row 5 moves 4..8 to 4..11.
                        if (firstRow >= rangeRowIndex) {
                            firstRow += amount;
                            if (firstRow > rd.getMaxRow()) { // ref err
                                bDeleted = true;
                            }
                        }
                        if (lastRow >= rangeRowIndex) {
                            lastRow += amount;
                            if (lastRow > rd.getMaxRow()) {
                                lastRow = rd.getMaxRow();
                            }
                        }
                    }
                    else { // del row
                        // end becomes one past the last deleted row, e.g. deleting 2 rows at 3
                        // gives 5. Then an area 3..4 is erased, 4..7 becomes 3..5, 6..9 becomes
                        // 4..7, 2..6 becomes 2..4 and 1..3 becomes 1..2.
                        endRowIndex = rangeRowIndex - amount;
                        if (firstRow >= rangeRowIndex) {
                            if (lastRow < endRowIndex) {
                                bDeleted = true;
                            }
                            else if (firstRow < endRowIndex) {
                                lastRow += amount;
                                firstRow = rangeRowIndex;
                            }
                            else {
                                firstRow += amount;
                                lastRow += amount;
                            }
                        }
                        else if (lastRow >= rangeRowIndex) {
                            if (lastRow >= endRowIndex) {
                                lastRow += amount;
                            }
                            else {
                                lastRow = rangeRowIndex - 1;
                            }
                        }
                    }
                }
                else if ((startRowIndex <= firstRow) && (endRowIndex >= lastRow)) {
                    // Reached otherwise, when all the area's rows lie in the block; only a
                    // deletion acts, trimming the area's columns by oldRange's columns or erasing
                    // it when they are covered. e.g. deleting rows 3..4 over columns 0..2 turns an
                    // area at rows 3..4, columns 1..5 into columns 3..5.
                    if (amount < 0) {
                        if (oldRange.getFirstCol() <= firstCol) {
                            if (oldRange.getLastCol() >= lastCol) {
                                bDeleted = true;
                            }
                            else {
                                firstCol = oldRange.getLastCol() + 1;
                            }
                        }
                        else if (oldRange.getLastCol() >= lastCol) {
                            lastCol = oldRange.getFirstCol() - 1;
                        }
                    }
                }
            }
            else { // insert / del col
                // Column case: the same rules with rows and columns exchanged.
                int startColIndex = oldRange.getFirstCol();
                int endColIndex = startColIndex + Math.abs(amount) - 1;
                // Columns shift only when oldRange covers the area's rows and the area is not a
                // full row from column 0 to the last column.
                if (oldRange.containsRows(firstRow, lastRow)
                        && ((firstCol != 0) || (lastCol != rd.getMaxCol()))) {
                    int rangeColIndex = oldRange.getFirstCol();
                    // insert col
                    if (amount > 0) {
                        // e.g. inserting 2 columns at column 3 moves an area at columns 3..6 to
                        // 5..8 and one at 1..4 to 1..6.
                        if (firstCol >= rangeColIndex) {
                            firstCol += amount;
                            if (firstCol > rd.getMaxCol()) {
                                // ref err
                                bDeleted = true;
                            }
                        }
                        if (lastCol >= rangeColIndex) {
                            lastCol += amount;
                            if (lastCol > rd.getMaxCol()) {
                                lastCol = rd.getMaxCol();
                            }
                        }
                    }
                    else { // del col
                        // e.g. deleting 3 columns at column 2 makes end 5, so an area at columns
                        // 4..9 becomes 2..6.
                        endColIndex = rangeColIndex - amount;

                        if (firstCol >= rangeColIndex) {
                            if (lastCol < endColIndex) {
                                bDeleted = true;
                            }
                            else if (firstCol < endColIndex) {
                                lastCol += amount;
                                firstCol = rangeColIndex;
                            }
                            else {
                                firstCol += amount;
                                lastCol += amount;
                            }
                        }
                        else if (lastCol >= rangeColIndex) {
                            if (lastCol >= endColIndex) {
                                lastCol += amount;
                            }
                            else {
                                lastCol = rangeColIndex - 1;
                            }
                        }
                    }
                }
                else if ((startColIndex <= firstCol) && (endColIndex >= lastCol)) {
                    // All the area's columns lie in the deleted block: its rows are cut back to
                    // those outside oldRange's rows, or the area is erased when they all fall
                    // inside.
                    if (amount < 0) {
                        if (oldRange.getFirstRow() <= firstRow) {
                            if (oldRange.getLastRow() >= lastRow) {
                                bDeleted = true;
                            }
                            else {
                                firstRow = oldRange.getLastRow() + 1;
                            }
                        }
                        else if (oldRange.getLastRow() >= lastRow) {
                            lastRow = oldRange.getFirstRow() - 1;
                        }
                    }
                }
            }
        }
        // An erased area keeps its operand bytes but gets a new type byte: the reader steps back
        // over operands and ptg (17 bytes, or 19 with the 3D sheet field), writes 0x2b or 0x3d,
        // and steps forward to the token's end.
        if (bDeleted) {
            if (is3d) {
                rd.movePos(-19);
                rd.write((byte) 0x3d);
                rd.movePos(18);
            }
            else {
                rd.movePos(-17);
                rd.write((byte) 0x2b);
                rd.movePos(16);
            }
        }
        else {
            // Only the 16 bound bytes are rewritten; a 3D token's sheet field before them stays as
            // read.
            rd.movePos(-16);
            rd.writePtgArea(firstRow, lastRow, firstCol, lastCol, bRelRowFirst, bRelRowLast, bRelColFirst,
                    bRelColLast);
        }
    }

    /**
     * Re-emits one 3D area for a cut and paste. A token whose XTI entry is relative is copied
     * unchanged. Otherwise the area is classified against the cut block range0 on fromSheet and
     * the pasted block range1 on toSheet into one of the UPDATE_FORMULA_TYPE outcomes, and written
     * as an error token or as a 3D area over a sheet span that may have changed.
     */
    private static void updateArea3dForCutPaste(CVBook book, CVByteReadWriter rd, CVByteReadWriter wr,
            byte ptg, int prevSheet, int fromSheet, CVRange range0, int toSheet, CVRange range1,
            boolean bByRow) {
        CVRange3D range = new CVRange3D();

        rd.readArea3d(range);
        int refSheetFirst = range.getFirstSheet();
        int refSheetLast = range.getLastSheet();

        int r1 = range.getFirstRow();
        int r2 = range.getLastRow();
        int c1 = range.getFirstCol();
        int c2 = range.getLastCol();
        boolean bR0 = range.isFirstRowRelative();
        boolean bR1 = range.isLastRowRelative();
        boolean bC0 = range.isFirstColRelative();
        boolean bC1 = range.isLastColRelative();

        if (book.getXTIMgr().isRelativeRef(range.getXtiIndex())) {
            // sheet-relative references are written back unchanged
            wr.writePtgArea3d(ptg, refSheetFirst, refSheetLast, r1, r2, c1, c2, bR0, bR1, bC0, bC1,
                    range.getXtiIndex());
        }
        else {
            CVRange orgCellRange = range0;
            CVRange newCellRange = range1;
            CVRange orgRefRange = null;

            // Unless a branch below picks another outcome, the area is written back with its
            // bounds and sheets as read.
            int resultRefRange = UPDATE_FORMULA_TYPE_0;
            boolean bRefError = false;

            // Paste offset; e.g. a cut block starting at row 2, column 1 pasted at row 7, column 4
            // gives dR 5 and dC 3.
            int dR = newCellRange.getFirstRow() - orgCellRange.getFirstRow();
            int dC = newCellRange.getFirstCol() - orgCellRange.getFirstCol();
            // True when the paste stays on the sheet it was cut from.
            boolean isFromSheetAll = fromSheet == toSheet;

            // First test: the cut sheet lies in the token's sheet span and the cut block overlaps
            // the area.
            if (refSheetFirst <= fromSheet && fromSheet <= refSheetLast && orgCellRange.intersects(range)) {
                if (!isFromSheetAll) {
                    // Pasting to another sheet: an area wholly inside the cut block moves with it
                    // and, unless bByRow, its span narrows to toSheet; a partly cut area keeps its
                    // moved part when bByRow, else the part left behind, except that with neither
                    // isColsInside nor isRowsInside holding and bByRow off it stays as read.
                    if (orgCellRange.contains(range)) {
                        resultRefRange = UPDATE_FORMULA_TYPE_1;
                        if (!bByRow) {
                            refSheetFirst = toSheet;
                            refSheetLast = toSheet;
                        }
                    }
                    else if (!range.isColsInside(orgCellRange) && !range.isRowsInside(orgCellRange)) {
                        if (bByRow) {
                            resultRefRange = UPDATE_FORMULA_TYPE_2;
                        }
                    }
                    else {
                        resultRefRange = bByRow ? UPDATE_FORMULA_TYPE_2 : UPDATE_FORMULA_TYPE_3;
                    }
                }
                /*
                 * 전체범위 삭제
                 */
                else if (orgCellRange.contains(range)) {
                    // Same-sheet paste from here; an area wholly inside the cut block simply
                    // moves.
                    resultRefRange = UPDATE_FORMULA_TYPE_1;
                }
                else if (range.isColsInside(orgCellRange)) {
                    // The area changes only if the pasted block shares columns with it. When
                    // isColsInside also holds against the destination, a sideways move keeps the
                    // moved part (type 2) and a move keeping the first column spans both parts
                    // (type 4).
                    if (newCellRange.overlapsCols(range)) {
                        if (range.isColsInside(newCellRange)) {
                            resultRefRange = (orgCellRange.getFirstCol() != newCellRange.getFirstCol())
                                    ? UPDATE_FORMULA_TYPE_2
                                    : UPDATE_FORMULA_TYPE_4;
                        }
                        else if (orgCellRange.getFirstCol() == newCellRange.getFirstCol()) {
                            // With the first column unchanged the move is vertical; the flag
                            // records whether the cut block holds the area's first row.
                            boolean bUpwardCopy = orgCellRange.containsRow(range.getFirstRow());
                            if (newCellRange.intersects(range)) {
                                // When the pasted block lands on the area, the uncut end is kept
                                // as a one-row strip: the area's last row if the cut block holds
                                // its first row, else its first row. e.g. area rows 2..8 with a
                                // cut block holding row 2 keeps row 8.
                                orgRefRange = (bUpwardCopy)
                                        ? new CVRange(range.getLastRow(), range.getFirstCol(), range.getLastRow(),
                                                range.getLastCol())
                                        : new CVRange(range.getFirstRow(), range.getFirstCol(),
                                                range.getFirstRow(), range.getLastCol());
                                resultRefRange = UPDATE_FORMULA_TYPE_7;
                            }
                            else if ((bUpwardCopy && (orgCellRange.getFirstRow() > newCellRange.getFirstRow()))
                                    || (!bUpwardCopy && (orgCellRange.getLastRow() < newCellRange.getLastRow()))) {
                                // Without overlap with the destination, type 4 applies only when
                                // the cut block holds the first row and the destination starts
                                // above it, or holds the other end and the destination ends below
                                // it.
                                resultRefRange = UPDATE_FORMULA_TYPE_4;
                            }
                        }
                    }
                }
                else if (range.isRowsInside(orgCellRange) && newCellRange.overlapsRows(range)) {
                    // Mirror of the column case with rows and columns exchanged, reached only when
                    // the pasted block shares rows with the area.
                    if (range.isRowsInside(newCellRange)) {
                        resultRefRange = (orgCellRange.getFirstRow() != newCellRange.getFirstRow())
                                ? UPDATE_FORMULA_TYPE_2
                                : UPDATE_FORMULA_TYPE_4;
                    }
                    else if (orgCellRange.getFirstRow() == newCellRange.getFirstRow()) {
                        // Records whether the cut block holds the area's first column; the kept
                        // strip is then the area's last column, else its first.
                        boolean bLeftCopy = orgCellRange.containsCol(range.getFirstCol());
                        if (newCellRange.intersects(range)) {
                            orgRefRange = (bLeftCopy)
                                    ? new CVRange(range.getFirstRow(), range.getLastCol(), range.getLastRow(),
                                            range.getLastCol())
                                    : new CVRange(range.getFirstRow(), range.getFirstCol(), range.getLastRow(),
                                            range.getFirstCol());
                            resultRefRange = UPDATE_FORMULA_TYPE_7;
                        }
                        else if ((bLeftCopy && (orgCellRange.getFirstCol() > newCellRange.getFirstCol()))
                                || (!bLeftCopy && (orgCellRange.getLastCol() < newCellRange.getLastCol()))) {
                            resultRefRange = UPDATE_FORMULA_TYPE_4;
                        }
                    }
                }
            }
            else if (refSheetFirst <= toSheet && toSheet <= refSheetLast && newCellRange.intersects(range)) {
                // Second test, only when the first fails: the paste sheet lies in the span and the
                // pasted block overlaps the area. Full cover becomes an error; partial cover
                // passing isColsInside or isRowsInside keeps what the destination leaves
                // uncovered.
                if (newCellRange.contains(range)) {
                    resultRefRange = UPDATE_FORMULA_TYPE_5;
                }
                else if (range.isColsInside(newCellRange)) {
                    resultRefRange = UPDATE_FORMULA_TYPE_6;
                }
                else if (range.isRowsInside(newCellRange)) {
                    resultRefRange = UPDATE_FORMULA_TYPE_6;
                }
            }

            switch (resultRefRange) {
                case UPDATE_FORMULA_TYPE_1: { // the whole reference moves with the cut range
                    // e.g. an area at rows 1..2, column 1 with dR 10 and dC 2 becomes rows 11..12,
                    // column 3.
                    r1 += dR;
                    r2 += dR;
                    c1 += dC;
                    c2 += dC;
                    break;
                }
                case UPDATE_FORMULA_TYPE_2: { // 삭제 부분의 겹치는 부분만 유지해야 할때
                    // e.g. an overlap at rows 4..6, columns 0..1 with dR 3 and dC 0 is written as
                    // rows 7..9, columns 0..1.
                    CVRange fragment = RangeUtils.intersect(range, orgCellRange);
                    r1 = fragment.getFirstRow() + dR;
                    r2 = fragment.getLastRow() + dR;
                    c1 = fragment.getFirstCol() + dC;
                    c2 = fragment.getLastCol() + dC;
                    break;
                }
                case UPDATE_FORMULA_TYPE_3: { // 삭제 부분의 겹치지 않는 부분만 유지해야 할때
                    // The remaining fragment stays where it was, so no offset is added.
                    CVRange fragment = RangeUtils.subtract(range, orgCellRange);
                    r1 = fragment.getFirstRow();
                    r2 = fragment.getLastRow();
                    c1 = fragment.getFirstCol();
                    c2 = fragment.getLastCol();
                    break;
                }
                case UPDATE_FORMULA_TYPE_4: { // 현재 위치로는 새로운 영역을
                    // 커버 못하는데 새로운 영역에
                    // 의한 참조는 있어야 할때.
                    CVRange orgFragment = RangeUtils.subtract(range, orgCellRange);
                    CVRange newFragment = RangeUtils.intersect(range, orgCellRange);
                    // Only the overlap moves by the paste offset before both parts are spanned;
                    // e.g. rows 4..6 with dR 3 become 7..9.
                    newFragment.set(newFragment.getFirstRow() + dR, newFragment.getFirstCol() + dC,
                            newFragment.getLastRow() + dR, newFragment.getLastCol() + dC);
                    CVRange mergedRange = RangeUtils.boundingUnion(orgFragment, newFragment);
                    r1 = mergedRange.getFirstRow();
                    r2 = mergedRange.getLastRow();
                    c1 = mergedRange.getFirstCol();
                    c2 = mergedRange.getLastCol();
                    break;
                }
                case UPDATE_FORMULA_TYPE_5: { // target 값을 바꾸려고 했는데 모두 삭제됐다.
                    // Chosen only when the pasted block wholly covers the area.
                    bRefError = true;
                    break;
                }
                case UPDATE_FORMULA_TYPE_6: { // 새로운 영역에 의한 참조가
                    // 커버하건 말건 상관없이 처음 기존
                    // 참조를 무시해야 할때.
                    CVRange fragment = RangeUtils.subtract(range, range1);
                    // The subtraction is against range1, the pasted block, and no offset is added.
                    r1 = fragment.getFirstRow();
                    r2 = fragment.getLastRow();
                    c1 = fragment.getFirstCol();
                    c2 = fragment.getLastCol();
                    break;
                }
                case UPDATE_FORMULA_TYPE_7: {
                    // The part of the area inside the cut block is moved by the offset and spanned
                    // with the strip held in orgRefRange, which every path choosing type 7 sets
                    // first.
                    CVRange overlapped = RangeUtils.intersect(orgCellRange, range);
                    int movedFirstRow = overlapped.getFirstRow() + dR;
                    int movedLastRow = overlapped.getLastRow() + dR;
                    overlapped.set(movedFirstRow, overlapped.getFirstCol() + dC, movedLastRow,
                            overlapped.getLastCol() + dC);
                    CVRange union = RangeUtils.boundingUnion(overlapped, orgRefRange);
                    r1 = union.getFirstRow();
                    r2 = union.getLastRow();
                    c1 = union.getFirstCol();
                    c2 = union.getLastCol();
                    break;
                }
                default:
                    break;
            }

            // An error becomes writePtgRefErr3D; otherwise the area is written with the new sheet
            // span and -1 in place of the XTI index read from the token.
            if (bRefError) {
                wr.writePtgRefErr3D();
            }
            else {
                wr.writePtgArea3d(ptg, refSheetFirst, refSheetLast, r1, r2, c1, c2, bR0, bR1, bC0, bC1, -1);
            }
        }
    }

    /**
     * Re-emits one 2D area for a cut and paste with the same outcome classification as the 3D
     * version, except that membership is tested through prevSheet instead of a sheet span, and the
     * area may leave as a 3D area pinned to one sheet.
     */
    private static void updateAreaForCutPaste(CVBook book, CVByteReadWriter rd, CVByteReadWriter wr,
            byte ptg, int prevSheet, int fromSheet, CVRange range0, int toSheet, CVRange range1,
            boolean bByRow) {
        CVRange3D range = new CVRange3D();

        rd.readArea(range);

        int r1 = range.getFirstRow();
        int r2 = range.getLastRow();
        int c1 = range.getFirstCol();
        int c2 = range.getLastCol();
        boolean bR0 = range.isFirstRowRelative();
        boolean bR1 = range.isLastRowRelative();
        boolean bC0 = range.isFirstColRelative();
        boolean bC1 = range.isLastColRelative();

        int dR = range1.getFirstRow() - range0.getFirstRow();
        int dC = range1.getFirstCol() - range0.getFirstCol();
        int refSheetLast = 0;
        boolean isFromSheetAll = fromSheet == toSheet;
        // With bByRow, prevSheet takes fromSheet's value, so the first test reduces to the cut
        // block overlapping the area.
        if (bByRow) {
            prevSheet = fromSheet;
        }
        int refSheetFirst = 0;
        // Set when the 2D area must be written as a 3D one over refSheetFirst..refSheetLast.
        boolean refCellCopy = false;
        boolean bRefError = false;
        int resultRefRange = UPDATE_FORMULA_TYPE_0;

        CVRange orgCellRange = range0;
        CVRange newCellRange = range1;
        CVRange orgRefRange = null;

        // First test: prevSheet is the cut sheet and the cut block overlaps the area.
        if (fromSheet == prevSheet && orgCellRange.intersects(range)) {
            if (!isFromSheetAll) {
                // Pasting to another sheet, an area wholly inside the cut block moves and, unless
                // bByRow, becomes a 3D area on toSheet.
                if (orgCellRange.contains(range)) {
                    resultRefRange = UPDATE_FORMULA_TYPE_1;
                    if (!bByRow) {
                        refSheetFirst = toSheet;
                        refSheetLast = toSheet;
                        refCellCopy = true;
                    }
                }
                else if (range.isColsInside(orgCellRange) || range.isRowsInside(orgCellRange)) {
                    // Partly cut: the moved part when bByRow, else the part left behind.
                    resultRefRange = bByRow ? UPDATE_FORMULA_TYPE_2 : UPDATE_FORMULA_TYPE_3;
                }
                else if (bByRow) {
                    resultRefRange = UPDATE_FORMULA_TYPE_2;
                }
            }
            /*
             * 전체범위 삭제
             */
            else if (orgCellRange.contains(range)) {
                resultRefRange = UPDATE_FORMULA_TYPE_1;
            }
            else if (range.isColsInside(orgCellRange)) {
                // Same-sheet column case, identical to the 3D version: the area changes only if
                // the pasted block shares columns with it.
                if (newCellRange.overlapsCols(range)) {
                    if (range.isColsInside(newCellRange)) {
                        if (orgCellRange.getFirstCol() != newCellRange.getFirstCol()) {
                            resultRefRange = UPDATE_FORMULA_TYPE_2;
                        }
                        else {
                            resultRefRange = UPDATE_FORMULA_TYPE_4;
                        }
                    }
                    else if (orgCellRange.getFirstCol() == newCellRange.getFirstCol()) {
                        // Records whether the cut block holds the area's first row; the kept strip
                        // is then the area's last row, else its first.
                        boolean bUpwardCopy = orgCellRange.containsRow(range.getFirstRow());
                        if (newCellRange.intersects(range)) {
                            orgRefRange = (bUpwardCopy)
                                    ? new CVRange(range.getLastRow(), range.getFirstCol(), range.getLastRow(),
                                            range.getLastCol())
                                    : new CVRange(range.getFirstRow(), range.getFirstCol(), range.getFirstRow(),
                                            range.getLastCol());
                            resultRefRange = UPDATE_FORMULA_TYPE_7;
                        }
                        else if ((bUpwardCopy && (orgCellRange.getFirstRow() > newCellRange.getFirstRow()))
                                || (!bUpwardCopy && (orgCellRange.getLastRow() < newCellRange.getLastRow()))) {
                            // Type 4 without overlap: the destination starts above a cut block
                            // holding the first row, or ends below one holding the other end.
                            resultRefRange = UPDATE_FORMULA_TYPE_4;
                        }
                    }
                }
            }
            else if (range.isRowsInside(orgCellRange) && newCellRange.overlapsRows(range)) {
                // Row case, mirroring the columns when the pasted block shares rows with the area.
                if (range.isRowsInside(newCellRange)) {
                    if (orgCellRange.getFirstRow() != newCellRange.getFirstRow()) {
                        resultRefRange = UPDATE_FORMULA_TYPE_2;
                    }
                    else {
                        resultRefRange = UPDATE_FORMULA_TYPE_4;
                    }
                }
                else if (orgCellRange.getFirstRow() == newCellRange.getFirstRow()) {
                    boolean bLeftCopy = orgCellRange.containsCol(range.getFirstCol());
                    if (newCellRange.intersects(range)) {
                        orgRefRange = (bLeftCopy)
                                ? new CVRange(range.getFirstRow(), range.getLastCol(), range.getLastRow(),
                                        range.getLastCol())
                                : new CVRange(range.getFirstRow(), range.getFirstCol(), range.getLastRow(),
                                        range.getFirstCol());
                        resultRefRange = UPDATE_FORMULA_TYPE_7;
                    }
                    else if ((bLeftCopy && (orgCellRange.getFirstCol() > newCellRange.getFirstCol()))
                            || (!bLeftCopy && (orgCellRange.getLastCol() < newCellRange.getLastCol()))) {
                        resultRefRange = UPDATE_FORMULA_TYPE_4;
                    }
                }
            }
        }
        else if (toSheet == prevSheet && newCellRange.intersects(range)) {
            // Second test: prevSheet is the paste sheet and the pasted block overlaps the area;
            // full cover is an error, partial cover keeps the uncovered part.
            if (newCellRange.contains(range)) {
                resultRefRange = UPDATE_FORMULA_TYPE_5;
            }
            else if (range.isColsInside(newCellRange)) {
                resultRefRange = UPDATE_FORMULA_TYPE_6;
            }
            else if (range.isRowsInside(newCellRange)) {
                resultRefRange = UPDATE_FORMULA_TYPE_6;
            }
        }
        else if (bByRow && fromSheet != toSheet) {
            // the reference keeps pointing at the source sheet
            refSheetFirst = prevSheet;
            refSheetLast = prevSheet;
            refCellCopy = true;
        }

        switch (resultRefRange) {
            case UPDATE_FORMULA_TYPE_1: { // the whole reference moves with the cut range
                // Same shift as the 3D case; the order of the four additions does not matter.
                r2 += dR;
                c1 += dC;
                c2 += dC;
                r1 += dR;
                break;
            }
            case UPDATE_FORMULA_TYPE_2: { // 삭제 부분의 겹치는 부분만 유지해야 할때
                CVRange fragment = RangeUtils.intersect(range, orgCellRange);
                r1 = fragment.getFirstRow() + dR;
                r2 = fragment.getLastRow() + dR;
                c1 = fragment.getFirstCol() + dC;
                c2 = fragment.getLastCol() + dC;
                break;
            }
            case UPDATE_FORMULA_TYPE_3: { // 삭제 부분의 겹치지 않는 부분만 유지해야 할때
                CVRange fragment = RangeUtils.subtract(range, orgCellRange);
                r1 = fragment.getFirstRow();
                r2 = fragment.getLastRow();
                c1 = fragment.getFirstCol();
                c2 = fragment.getLastCol();
                break;
            }
            case UPDATE_FORMULA_TYPE_4: { // 현재 위치로는 새로운 영역을 커버 못하는데 새로운
                // 영역에 의한 참조는 있어야 할때.
                CVRange orgFragment = RangeUtils.subtract(range, orgCellRange);
                CVRange newFragment = RangeUtils.intersect(range, orgCellRange);
                newFragment.set(newFragment.getFirstRow() + dR, newFragment.getFirstCol() + dC,
                        newFragment.getLastRow() + dR, newFragment.getLastCol() + dC);
                CVRange mergedRange = RangeUtils.boundingUnion(orgFragment, newFragment);
                r1 = mergedRange.getFirstRow();
                r2 = mergedRange.getLastRow();
                c1 = mergedRange.getFirstCol();
                c2 = mergedRange.getLastCol();
                break;
            }
            case UPDATE_FORMULA_TYPE_5: { // target 값을 바꾸려고 했는데 모두 삭제됐다.
                bRefError = true;
                break;
            }
            case UPDATE_FORMULA_TYPE_6: { // 새로운 영역에 의한 참조가 커버하건 말건 상관없이
                // 처음 기존 참조를 무시해야 할때.
                CVRange fragment = RangeUtils.subtract(range, range1);
                r1 = fragment.getFirstRow();
                r2 = fragment.getLastRow();
                c1 = fragment.getFirstCol();
                c2 = fragment.getLastCol();
                break;
            }
            case UPDATE_FORMULA_TYPE_7: {
                CVRange overlapped = RangeUtils.intersect(orgCellRange, range);
                int movedFirstRow = overlapped.getFirstRow() + dR;
                int movedLastRow = overlapped.getLastRow() + dR;
                overlapped.set(movedFirstRow, overlapped.getFirstCol() + dC, movedLastRow,
                        overlapped.getLastCol() + dC);
                CVRange union = RangeUtils.boundingUnion(overlapped, orgRefRange);
                r1 = union.getFirstRow();
                r2 = union.getLastRow();
                c1 = union.getFirstCol();
                c2 = union.getLastCol();
                break;
            }
            default:
                break;
        }

        if (refCellCopy) {
            // A pinned area becomes a 3D area whose type code is getPtgBase(ptg) plus 0x3B, with
            // -1 as the XTI index; this branch is checked before the error branch.
            wr.writePtgArea3d((byte) (PtgManager.getPtgBase(ptg) + 0x3B), refSheetFirst,
                    refSheetLast, r1, r2, c1, c2, bR0, bR1, bC0, bC1, -1);
        }
        else if (bRefError) {
            // Type 5 comes only from the second test while refCellCopy is set only on the other
            // paths, so an error is never also pinned.
            wr.writePtgRefErr();
        }
        else {
            wr.writePtgArea(ptg, r1, r2, c1, c2, bR0, bR1, bC0, bC1);
        }
    }

    /**
     * Widens an area on the current sheet so that it does not cut a merged block partway. The 16
     * bound bytes are rewritten only when something changes; otherwise the reader is left past the
     * token.
     */
    private static void updateAreaForMergedRange(CVByteReadWriter rd, short currentSheetIndex,
            CVRange mergedRange, boolean is3d) {
        short refSheetIndex = 0;
        int r1 = 0, c1 = 0, r2 = 0, c2 = 0;
        boolean bR0 = false;
        boolean bR1 = false;
        boolean bC0 = false;
        boolean bC1 = false;

        CVRange3D range = new CVRange3D();

        if (is3d) {
            rd.readArea3d(range);
            // A 3D area is compared with the current sheet only when its first and last sheets
            // agree; a span of several sheets gets -1.
            refSheetIndex = (range.getFirstSheet() == range.getLastSheet())
                    ? (short) range.getFirstSheet()
                    : (short) -1;
        }
        else {
            rd.readArea(range);
            refSheetIndex = currentSheetIndex;
        }
        r1 = range.getFirstRow();
        r2 = range.getLastRow();
        c1 = range.getFirstCol();
        c2 = range.getLastCol();
        bR0 = range.isFirstRowRelative();
        bR1 = range.isLastRowRelative();
        bC0 = range.isFirstColRelative();
        bC1 = range.isLastColRelative();

        if (refSheetIndex == currentSheetIndex) {
            // An area the merged block contains becomes the whole merged block; e.g. one cell
            // inside rows 2..3, columns 1..2 becomes that 2 by 2 block.
            if (mergedRange.containsArea(r1, c1, r2, c2)) {
                r1 = mergedRange.getFirstRow();
                c1 = mergedRange.getFirstCol();
                r2 = mergedRange.getLastRow();
                c2 = mergedRange.getLastCol();

                rd.movePos(-16);
                rd.writePtgArea(r1, r2, c1, c2, bR0, bR1, bC0, bC1);
            }
            else if (mergedRange.intersectsArea(r1, c1, r2, c2)) {
                // For a partial overlap matching the area's rows, the columns widen to take in the
                // merged columns; matching its columns, the rows widen. e.g. merged rows 2..3,
                // columns 1..2 and area rows 2..3, columns 2..4 overlap at rows 2..3, column 2, so
                // the columns become 1..4.
                CVRange range1 = new CVRange();
                range1.setIntersection(range, mergedRange);

                if (range1.matchesRows(r1, r2)) {
                    c1 = Math.min(mergedRange.getFirstCol(), c1);
                    c2 = Math.max(mergedRange.getLastCol(), c2);

                    rd.movePos(-16);
                    rd.writePtgArea(r1, r2, c1, c2, bR0, bR1, bC0, bC1);
                }
                else if (range1.matchesCols(c1, c2)) {
                    r1 = Math.min(mergedRange.getFirstRow(), r1);
                    r2 = Math.max(mergedRange.getLastRow(), r2);

                    rd.movePos(-16);
                    rd.writePtgArea(r1, r2, c1, c2, bR0, bR1, bC0, bC1);
                }
            }
        }
    }

    /**
     * Re-emits a relative-form area, deciding each bound separately by whether its stored value
     * lies in the cut block's rows or columns; the token keeps its ptg and width.
     */
    private static void updateAreaNForCutPaste(CVBook book, CVByteReadWriter rd, CVByteReadWriter wr,
            byte ptg, int prevSheet, int fromSheet, CVRange range0, int toSheet, CVRange range1,
            boolean bByRow) {
        CVRange range = new CVRange();
        rd.readArea(range);

        int r1 = range.getFirstRow();
        int r2 = range.getLastRow();
        int c1 = range.getFirstCol();
        int c2 = range.getLastCol();
        boolean bR0 = range.isFirstRowRelative();
        boolean bR1 = range.isLastRowRelative();
        boolean bC0 = range.isFirstColRelative();
        boolean bC1 = range.isLastColRelative();

        int dR = range1.getFirstRow() - range0.getFirstRow();
        int dC = range1.getFirstCol() - range0.getFirstCol();

        // Inside the block an absolute bound gains the offset and a relative one stays; outside, a
        // relative bound loses the offset and an absolute one stays. e.g. dR 3 with a block at
        // rows 2..5: absolute 4 becomes 7, relative 4 stays 4, relative 1 becomes -2.
        if (range0.containsRow(r1)) {
            r1 = (bR0) ? r1 : (r1 + dR);
        }
        else {
            r1 = (!bR0) ? r1 : (r1 - dR);
        }
        if (range0.containsRow(r2)) {
            r2 = (bR1) ? r2 : (r2 + dR);
        }
        else {
            r2 = (!bR1) ? r2 : (r2 - dR);
        }
        // Columns follow the same rule with dC.
        if (range0.containsCol(c1)) {
            c1 = (bC0) ? c1 : (c1 + dC);
        }
        else {
            c1 = (!bC0) ? c1 : (c1 - dC);
        }
        if (range0.containsCol(c2)) {
            c2 = (bC1) ? c2 : (c2 + dC);
        }
        else {
            c2 = (!bC1) ? c2 : (c2 - dC);
        }

        wr.writePtgArea(ptg, r1, r2, c1, c2, bR0, bR1, bC0, bC1);

    }

    /**
     * Lines references on sheetIndex up with mergedRange: a cell inside the merged block moves to
     * its top-left cell, and an area inside or partly over it is stretched to cover it. A null
     * array is ignored.
     */
    public static final void updateRangeForMergedRange(CVBook book, byte[] array, int sheetIndex,
            CVRange mergedRange) {
        byte ptg;
        CVByteReadWriter dest;
        if (array != null) {
            dest = new CVByteReadWriter(book, array);
            int assigedCount = dest.readShort();
            int limit = assigedCount + 2;

            try {
                while (dest.getPos() < limit) {
                    ptg = dest.readByte();
                    // 2D and 3D refs and areas share the helpers; is3d decides how much is read
                    // and whether a sheet span is compared.
                    if (PtgManager.isPtgRef(ptg)) {
                        updateRefForMergedRange(dest, (short) sheetIndex, mergedRange, false);
                    }
                    else if (PtgManager.isPtgArea(ptg)) {
                        updateAreaForMergedRange(dest, (short) sheetIndex, mergedRange, false);
                    }
                    else if (PtgManager.isPtgRef3d(ptg)) {
                        updateRefForMergedRange(dest, (short) sheetIndex, mergedRange, true);
                    }
                    else if (PtgManager.isPtgArea3d(ptg)) {
                        updateAreaForMergedRange(dest, (short) sheetIndex, mergedRange, true);
                    }
                    else if (PtgManager.isPtgName(ptg)) {
                        // defined name은 merged range로 변경되지 않아야 한다
                        dest.movePos(2);
                    }
                    else {
                        skipElsePtg(dest, ptg);
                    }
                }
            }
            catch (Exception e) {
                Logger.logException(LogCategory.CALC, e.getMessage(), e);
            }
        }
    }

    /**
     * Adjusts one ref token, 2D or 3D, for inserting or deleting |amount| rows or columns from
     * oldRange's first row or column. e.g. deleting 2 rows at row 3 erases a ref at row 4, moves
     * row 7 to 5 and leaves row 2; inserting 3 rows at row 3 moves row 7 to 10.
     */
    private static void updateRef(CVByteReadWriter rd, int currentSheetIndex, int dstSheetIndex,
            int newRefSheetIndex, int refSheetIndex, CVRange oldRange, int amount, boolean isRow,
            boolean is3d) {
        CVRange3D range = new CVRange3D();
        int refRow = 0, refCol = 0;
        boolean bRefRow = false, bRefCol = false, bDeleted = false;

        if (is3d) {
            rd.readRef3d(range);
        }
        else {
            rd.readRef(range);
        }
        refRow = range.getFirstRow();
        refCol = range.getFirstCol();
        bRefRow = range.isFirstRowRelative();
        bRefCol = range.isFirstColRelative();

        // A deletion passes a negative amount; its size sets the block's last index.
        int amt = Math.abs(amount);
        if (((!is3d && (currentSheetIndex == refSheetIndex))
                || (is3d && (range.getFirstSheet() == range.getLastSheet())
                        && (range.getFirstSheet() == refSheetIndex)))) {
            if (isRow) { // insert / del row
                int startRowIndex = oldRange.getFirstRow();
                int endRowIndex = startRowIndex + amt - 1;

                // Only a reference at or after the first changed row moves, and only when oldRange
                // covers its column; e.g. with oldRange columns 0..3, a ref at column 5 is never
                // shifted.
                if ((refRow >= startRowIndex) && (oldRange.containsCol(refCol))) {
                    // insert row
                    if (amount > 0) {
                        refRow += amount;
                        if (refRow > rd.getMaxRow()) { // ref err
                            bDeleted = true;
                        }
                    }
                    else { // del row
                        // A cell inside the deleted block is erased; one after it moves up by the
                        // number of rows deleted.
                        if ((startRowIndex <= refRow) && (endRowIndex >= refRow)) {
                            bDeleted = true;
                        }
                        else {
                            refRow += amount;
                            if (refRow < 0) {
                                bDeleted = true;
                            }
                        }
                    }
                }
            }
            else { // insert / del col
                int startColIndex = oldRange.getFirstCol();
                int endColIndex = startColIndex + amt - 1;

                // The column case mirrors the row case and needs oldRange to cover the reference's
                // row.
                if ((refCol >= startColIndex) && (oldRange.containsRow(refRow))) {
                    // insert col
                    if (amount > 0) {
                        refCol += amount;
                        if (refCol > rd.getMaxCol()) {
                            // ref err
                            bDeleted = true;
                        }
                    }
                    else { // del col
                        if ((startColIndex <= refCol) && (endColIndex >= refCol)) {
                            bDeleted = true;
                        }
                        else {
                            refCol += amount;
                            if (refCol < 0) {
                                bDeleted = true;
                            }
                        }
                    }
                }
            }
        }
        // Marks the reference as deleted by replacing its type code with 0x2a (0x3c for 3D). 9 is
        // the ptg byte plus 8 operands, and each case then steps forward to the token's end.
        if (bDeleted) {
            if (is3d) {
                rd.movePos(-11);
                rd.write((byte) 0x3c);
                rd.movePos(10);
            }
            else {
                rd.movePos(-9);
                rd.write((byte) 0x2a);
                rd.movePos(8);
            }
        }
        else {
            // Only the 8 cell bytes are rewritten; a 3D token's sheet field stays as read.
            rd.movePos(-8);
            rd.writePtgRef(refRow, refCol, bRefRow, bRefCol);
        }
    }

    /**
     * Re-emits one 3D ref for a cut and paste. A token whose XTI entry is relative is copied
     * unchanged; otherwise a cell in the cut block on exactly fromSheet moves by the paste offset
     * to toSheet, and a cell covered by the pasted block on exactly toSheet becomes an error.
     */
    private static void updateRef3dForCutPaste(CVBook book, CVByteReadWriter rd, CVByteReadWriter wr,
            byte ptg, int fromSheet, CVRange range0, int toSheet, CVRange range1) {
        CVRange3D range = new CVRange3D();

        rd.readRef3d(range);
        int refSheetFirst = range.getFirstSheet();
        int refSheetLast = range.getLastSheet();
        int refRow = range.getFirstRow();
        int refCol = range.getFirstCol();
        boolean bRefRow = range.isFirstRowRelative();
        boolean bRefCol = range.isFirstColRelative();

        if (book.getXTIMgr().isRelativeRef(range.getXtiIndex())) {
            // sheet-relative references are written back unchanged
            wr.writePtgRef3d(ptg, refSheetFirst, refSheetLast, refRow, refCol, bRefRow, bRefCol,
                    range.getXtiIndex());
        }
        else {
            boolean bRefError = false;
            int dR = range1.getFirstRow() - range0.getFirstRow();
            int dC = range1.getFirstCol() - range0.getFirstCol();

            // The token points at exactly the cut sheet when both ends of its span equal
            // fromSheet.
            boolean is1D = (fromSheet == refSheetFirst) && (fromSheet == refSheetLast);
            boolean isCellInRange = range0.containsCell(refRow, refCol);

            boolean is2D = (toSheet == refSheetFirst) && (toSheet == refSheetLast);
            boolean isToInRange = range1.containsCell(refRow, refCol);

            CVRange fragment = null;
            // The region the cut and pasted blocks share is computed only when the paste stays on
            // one sheet and the cell, on that sheet, lies in both blocks.
            if ((fromSheet == toSheet) && (is1D && isCellInRange) && (is2D && isToInRange)
                    && range0.intersects(range1)) {
                fragment = new CVRange();
                fragment.setIntersection(range0, range1);
            }

            // A covered cell is an error unless it lies in the shared region, since then it was
            // itself moved. e.g. cut rows 0..4 pasted to rows 2..6 on one sheet: row 3 moves to 5,
            // row 5 becomes an error and row 1 moves to 3.
            if (is2D && isToInRange && ((fragment == null) || (!fragment.containsCell(refRow, refCol)))) {
                bRefError = true;
            }
            else {
                if (is1D && isCellInRange) {
                    refRow += dR;
                    refCol += dC;
                    refSheetFirst = refSheetLast = toSheet;
                }
            }

            if (bRefError) {
                wr.writePtgRefErr3D();
            }
            else {
                // -1 replaces the XTI index read from the token.
                wr.writePtgRef3d(ptg, refSheetFirst, refSheetLast, refRow, refCol, bRefRow, bRefCol, -1);
            }
        }
    }

    /**
     * Re-emits one 2D ref for a cut and paste. A cell the pasted block covers on a same-sheet
     * paste becomes an error unless it lies where the blocks overlap; a cell inside the cut block
     * moves by the paste offset. A moved cell becomes a 3D ref to toSheet when toSheet differs
     * from prevSheet, and an unmoved one a 3D ref to fromSheet when fromSheet differs from
     * prevSheet.
     */
    private static void updateRefForCutPaste(CVBook book, CVByteReadWriter rd, CVByteReadWriter wr,
            byte ptg, int prevSheet, int fromSheet, CVRange range0, int toSheet, CVRange range1) {
        CVRange3D range = new CVRange3D();

        rd.readRef(range);
        int refRow = range.getFirstRow();
        int refCol = range.getFirstCol();
        boolean bRefRow = range.isFirstRowRelative();
        boolean bRefCol = range.isFirstColRelative();

        boolean refCellCopy = false;
        boolean bRefError = false;
        int refSheetFirst = 0;
        int refSheetLast = 0;
        int dR = range1.getFirstRow() - range0.getFirstRow();
        int dC = range1.getFirstCol() - range0.getFirstCol();

        // Whether the cell lies in the cut block and whether it lies in the pasted block, both by
        // its stored row and column.
        boolean isCellInRange = range0.containsCell(refRow, refCol);
        boolean isToInRange = range1.containsCell(refRow, refCol);
        CVRange fragment = null;
        // Overlap of the two blocks, computed only for a paste within one sheet; a cell there is
        // both moved away and covered, so it is not an error.
        if ((fromSheet == toSheet) && (range0.intersects(range1))) {
            fragment = new CVRange();
            fragment.setIntersection(range0, range1);
        }

        // e.g. cut rows 0..4 pasted to rows 3..7, column 0, on one sheet: row 6 becomes an error,
        // row 4 moves to 7 and row 1 moves to 4.
        if ((fromSheet == toSheet) && isToInRange
                && ((fragment == null) || (!fragment.containsCell(refRow, refCol)))) {
            bRefError = true;
        }
        else {
            if (isCellInRange) {
                refRow += dR;
                refCol += dC;
                if (toSheet != prevSheet) {
                    refSheetFirst = toSheet;
                    refSheetLast = toSheet;
                    refCellCopy = true;
                }
            }
            else {
                if (fromSheet != prevSheet) {
                    refSheetFirst = fromSheet;
                    refSheetLast = fromSheet;
                    refCellCopy = true;
                }
            }
        }

        if (refCellCopy) {
            // A pinned ref becomes a 3D ref whose type code is getPtgBase(ptg) plus 0x3A, with -1
            // as the XTI index.
            wr.writePtgRef3d((byte) (PtgManager.getPtgBase(ptg) + 0x3A), refSheetFirst,
                    refSheetLast, refRow, refCol, bRefRow, bRefCol, -1);
        }
        else if (bRefError) {
            wr.writePtgRefErr();
        }
        else {
            wr.writePtgRef(ptg, refRow, refCol, bRefRow, bRefCol);
        }
    }

    /**
     * Moves a reference on the current sheet that falls inside the merged block to the block's
     * top-left cell, keeping its relative flags; e.g. row 3, column 2 inside rows 2..4, columns
     * 1..2 becomes row 2, column 1.
     */
    private static void updateRefForMergedRange(CVByteReadWriter rd, short currentSheetIndex,
            CVRange mergedRange, boolean is3d) {
        short refSheetIndex = 0;
        int refRow = 0, refCol = 0;
        boolean bRefRow = false, bRefCol = false;

        CVRange3D range = new CVRange3D();

        if (is3d) {
            rd.readRef3d(range);
            refSheetIndex = (range.getFirstSheet() == range.getLastSheet())
                    ? (short) range.getFirstSheet()
                    : (short) -1;
        }
        else {
            rd.readRef(range);
            refSheetIndex = currentSheetIndex;
        }
        refRow = range.getFirstRow();
        refCol = range.getFirstCol();
        bRefRow = range.isFirstRowRelative();
        bRefCol = range.isFirstColRelative();

        // A 3D ref spanning several sheets was given sheet -1 above, so it is left as read.
        if ((refSheetIndex == currentSheetIndex) && (mergedRange.containsCell(refRow, refCol))) {
            refRow = mergedRange.getFirstRow();
            refCol = mergedRange.getFirstCol();

            rd.movePos(-8);
            rd.writePtgRef(refRow, refCol, bRefRow, bRefCol);
        }
    }

    /**
     * Same row and column rules as updateRef, applied to RefN tokens through the same reader
     * calls.
     */
    private static void updateRefN(CVByteReadWriter rd, int currentSheetIndex, int dstSheetIndex,
            int newRefSheetIndex, int refSheetIndex, CVRange oldRange, int amount, boolean isRow,
            boolean is3d) {
        CVRange3D range = new CVRange3D();
        int refRow = 0, refCol = 0;
        boolean bRefRow = false, bRefCol = false, bDeleted = false;

        if (is3d) {
            rd.readRef3d(range);
        }
        else {
            rd.readRef(range);
        }
        refRow = range.getFirstRow();
        refCol = range.getFirstCol();
        bRefRow = range.isFirstRowRelative();
        bRefCol = range.isFirstColRelative();

        int amt = Math.abs(amount);
        if (((!is3d && (currentSheetIndex == refSheetIndex))
                || (is3d && (range.getFirstSheet() == range.getLastSheet())
                        && (range.getFirstSheet() == refSheetIndex)))) {
            if (isRow) { // insert / del row
                int startRowIndex = oldRange.getFirstRow();
                int endRowIndex = startRowIndex + amt - 1;

                if ((refRow >= startRowIndex) && (oldRange.containsCol(refCol))) {
                    // insert row
                    if (amount > 0) {
                        refRow += amount;
                        if (refRow > rd.getMaxRow()) { // ref err
                            bDeleted = true;
                        }
                    }
                    else { // del row
                        if ((startRowIndex <= refRow) && (endRowIndex >= refRow)) {
                            bDeleted = true;
                        }
                        else {
                            refRow += amount;
                            if (refRow < 0) {
                                bDeleted = true;
                            }
                        }
                    }
                }
            }
            else { // insert / del col
                int startColIndex = oldRange.getFirstCol();
                int endColIndex = startColIndex + amt - 1;

                if ((refCol >= startColIndex) && (oldRange.containsRow(refRow))) {
                    // insert col
                    if (amount > 0) {
                        refCol += amount;
                        if (refCol > rd.getMaxCol()) {
                            // ref err
                            bDeleted = true;
                        }
                    }
                    else { // del col
                        if ((startColIndex <= refCol) && (endColIndex >= refCol)) {
                            bDeleted = true;
                        }
                        else {
                            refCol += amount;
                            if (refCol < 0) {
                                bDeleted = true;
                            }
                        }
                    }
                }
            }
        }
        if (bDeleted) {
            if (is3d) {
                rd.movePos(-11);
                rd.write((byte) 0x3c);
            }
            else {
                rd.movePos(-9);
                rd.write((byte) 0x2a);
                rd.movePos(8);
            }
        }
        else {
            rd.movePos(-8);
            rd.writePtgRef(refRow, refCol, bRefRow, bRefCol);
        }
    }

    /**
     * Single-cell counterpart of updateAreaNForCutPaste; the token keeps its ptg and width.
     */
    private static void updateRefNForCutPaste(CVBook book, CVByteReadWriter rd, CVByteReadWriter wr,
            byte ptg, int prevSheet, int fromSheet, CVRange range0, int toSheet, CVRange range1) {
        CVRange range = new CVRange();
        rd.readRef(range);

        int refRow = range.getFirstRow();
        int refCol = range.getFirstCol();
        boolean bRefRow = range.isFirstRowRelative();
        boolean bRefCol = range.isFirstColRelative();

        int dR = range1.getFirstRow() - range0.getFirstRow();
        int dC = range1.getFirstCol() - range0.getFirstCol();

        // Inside the cut block absolute parts gain the offset and relative ones stay; outside,
        // relative parts lose it and absolute ones stay. e.g. dR 2, dC 1: an absolute row 3,
        // column 0 inside the block becomes row 5, column 1.
        if (range0.containsCell(refRow, refCol)) {
            refRow = (bRefRow) ? refRow : (refRow + dR);
            refCol = (bRefCol) ? refCol : (refCol + dC);
        }
        else {
            refRow = (!bRefRow) ? refRow : (refRow - dR);
            refCol = (!bRefCol) ? refCol : (refCol - dC);
        }

        wr.writePtgRef(ptg, refRow, refCol, bRefRow, bRefCol);
    }

    /**
     * Shifts the relative bounds of one area in place for a copy; absolute bounds keep their
     * bytes. 3D tokens with a relative XTI entry are left as read. A bound that goes negative
     * turns the token into an error; upper limits are not checked here.
     */
    private static void updateRelativeArea(CVXTIMgr xtiMgr, CVByteReadWriter rd, int fromRow,
            int fromCol, int dC, int dR, boolean is3d, boolean bAutoSum) {
        int firstRow, firstCol, lastRow, lastCol;
        boolean bRefError = false;
        boolean bRelRowFirst, bRelRowLast, bRelColFirst, bRelColLast;

        CVRange3D range = new CVRange3D();

        if (is3d) {
            rd.readArea3d(range);
            if (xtiMgr.isRelativeRef(range.getXtiIndex())) {
                return;
            }
        }
        else {
            rd.readArea(range);
        }

        firstRow = range.getFirstRow();
        lastRow = range.getLastRow();
        firstCol = range.getFirstCol();
        lastCol = range.getLastCol();
        bRelRowFirst = range.isFirstRowRelative();
        bRelRowLast = range.isLastRowRelative();
        bRelColFirst = range.isFirstColRelative();
        bRelColLast = range.isLastColRelative();

        int nDoneRow, nDoneCol, nTotRows, nTotCols;
        // deltas for the first row / first col; dR and dC apply to the last row / last col
        int newDR, newDC;

        // Auto-sum transposes the area about (fromRow, fromCol): the first cell's offsets and the
        // height and width are swapped, then dR and dC added. e.g. from (0, 0), dR = dC = 0, rows
        // 2..4, column 1: newDR = 0 + 1 - 2 = -1, last-row delta -1 - 2 + 0 = -3, newDC = 0 + 2 -
        // 1 = 1, last-column delta 1 - 0 + 2 = 3, giving row 1, columns 2..4.
        if (bAutoSum) {
            nDoneRow = firstRow - fromRow;
            nDoneCol = firstCol - fromCol;
            nTotRows = lastRow - firstRow;
            nTotCols = lastCol - firstCol;
            newDR = dR + nDoneCol - nDoneRow;
            newDC = dC + nDoneRow - nDoneCol;
            dR = newDR - nTotRows + nTotCols;
            dC = newDC - nTotCols + nTotRows;
        }
        else {
            newDR = dR;
            newDC = dC;
        }

        if (bRelRowFirst) {
            firstRow += newDR;
        }

        if (bRelRowLast) {
            lastRow += dR;
        }

        if (bRelColFirst) {
            firstCol += newDC;
        }
        if (bRelColLast) {
            lastCol += dC;
        }

        // Only negative bounds are rejected; a bound past the last row or column is written as
        // computed.
        if ((firstRow < 0) || (firstCol < 0) || (lastRow < 0) || (lastCol < 0)) {
            bRefError = true;
        }

        // When a pair of bounds is reversed, both bounds are written
        // at their places with the relative flags exchanged.
        boolean bFlagRowFirst, bFlagRowLast;
        boolean bFlagColFirst, bFlagColLast;

        // e.g. firstRow 6 and lastRow 4 with only the first row relative: row 6 is written with
        // the last row's absolute flag and row 4 with the relative flag, both being written.
        if (firstRow > lastRow) {
            bFlagRowFirst = bRelRowLast;
            bFlagRowLast = bRelRowFirst;
            bRelRowFirst = bRelRowLast = true;
        }
        else {
            bFlagRowFirst = bRelRowFirst;
            bFlagRowLast = bRelRowLast;
        }

        if (firstCol > lastCol) {
            bFlagColFirst = bRelColLast;
            bFlagColLast = bRelColFirst;
            bRelColFirst = bRelColLast = true;
        }
        else {
            bFlagColFirst = bRelColFirst;
            bFlagColLast = bRelColLast;
        }

        // An error keeps the operand bytes and only changes the type byte to 0x2b, or 0x3d for 3D,
        // as in updateArea.
        if (bRefError) {
            if (is3d) {
                rd.movePos(-19);
                rd.write((byte) 0x3d);
                rd.movePos(18);
            }
            else {
                rd.movePos(-17);
                rd.write((byte) 0x2b);
                rd.movePos(16);
            }
        }
        else {
            // Bounds go in the order first row, last row, first column, last column, 4 bytes each;
            // an absolute bound is stepped over so its bytes stay unchanged.
            rd.movePos(-16);
            if (bRelRowFirst) {
                rd.writePtgRowCol(firstRow, bFlagRowFirst);
            }
            else {
                rd.movePos(4);
            }
            if (bRelRowLast) {
                rd.writePtgRowCol(lastRow, bFlagRowLast);
            }
            else {
                rd.movePos(4);
            }
            if (bRelColFirst) {
                rd.writePtgRowCol(firstCol, bFlagColFirst);
            }
            else {
                rd.movePos(4);
            }
            if (bRelColLast) {
                rd.writePtgRowCol(lastCol, bFlagColLast);
            }
            else {
                rd.movePos(4);
            }
        }
    }

    /**
     * Shifts the relative bounds of one area in place by dR rows and dC columns for a sort,
     * clamping a bound to the sheet edge where the checks allow instead of failing. The XTI entry
     * of a 3D token is not consulted here.
     */
    public static final void updateRelativeAreaForSort(CVByteReadWriter rd, int dC, int dR,
            boolean is3d) {
        int firstRow, firstCol, lastRow, lastCol;
        boolean bRefError = false;
        boolean bRelRowFirst, bRelRowLast, bRelColFirst, bRelColLast;

        CVRange3D range = new CVRange3D();

        if (is3d) {
            rd.readArea3d(range);
        }
        else {
            rd.readArea(range);
        }
        firstRow = range.getFirstRow();
        lastRow = range.getLastRow();
        firstCol = range.getFirstCol();
        lastCol = range.getLastCol();
        bRelRowFirst = range.isFirstRowRelative();
        bRelRowLast = range.isLastRowRelative();
        bRelColFirst = range.isFirstColRelative();
        bRelColLast = range.isLastColRelative();

        if (bRelRowFirst) {
            firstRow += dR;
        }

        if (bRelRowLast) {
            lastRow += dR;
        }

        if (bRelColFirst) {
            firstCol += dC;
        }
        if (bRelColLast) {
            lastCol += dC;
        }

        // The sign of dC selects the row check: with dC > 0 a first row past the last row is an
        // error and a last row past it is clamped; otherwise a last row below 0 is an error and a
        // first row below 0 becomes 0. e.g. with dC 0, rows -2..3 become 0..3.
        if (dC > 0) {
            if (firstRow > rd.getMaxRow()) {
                bRefError = true;
            }
            else if (lastRow > rd.getMaxRow()) {
                lastRow = rd.getMaxRow();
            }
        }
        else {
            if (lastRow < 0) {
                bRefError = true;
            }
            else if (firstRow < 0) {
                firstRow = 0;
            }
        }

        // Columns are checked the same way by the sign of dR; e.g. with dR 1 and a last column one
        // past getMaxCol, the last column is set to getMaxCol.
        if (dR > 0) {
            if (firstCol > rd.getMaxCol()) {
                bRefError = true;
            }
            else if (lastCol > rd.getMaxCol()) {
                lastCol = rd.getMaxCol();
            }
        }
        else {
            if (lastCol < 0) {
                bRefError = true;
            }
            else if (firstCol < 0) {
                firstCol = 0;
            }
        }

        if (bRefError) {
            if (is3d) {
                rd.movePos(-19);
                rd.write((byte) 0x3d);
                rd.movePos(18);
            }
            else {
                rd.movePos(-17);
                rd.write((byte) 0x2b);
                rd.movePos(16);
            }
        }
        else {
            // When a pair of bounds is reversed, both bounds are written
            // at their places with the relative flags exchanged.
            boolean bFlagRowFirst, bFlagRowLast;
            boolean bFlagColFirst, bFlagColLast;

            if (firstRow > lastRow) {
                bFlagRowFirst = bRelRowLast;
                bFlagRowLast = bRelRowFirst;
                bRelRowFirst = bRelRowLast = true;
            }
            else {
                bFlagRowFirst = bRelRowFirst;
                bFlagRowLast = bRelRowLast;
            }

            if (firstCol > lastCol) {
                bFlagColFirst = bRelColLast;
                bFlagColLast = bRelColFirst;
                bRelColFirst = bRelColLast = true;
            }
            else {
                bFlagColFirst = bRelColFirst;
                bFlagColLast = bRelColLast;
            }

            // Same write-back as updateRelativeArea: each relative bound is rewritten as 4 bytes
            // and each absolute one stepped over.
            rd.movePos(-16);
            if (bRelRowFirst) {
                rd.writePtgRowCol(firstRow, bFlagRowFirst);
            }
            else {
                rd.movePos(4);
            }
            if (bRelRowLast) {
                rd.writePtgRowCol(lastRow, bFlagRowLast);
            }
            else {
                rd.movePos(4);
            }
            if (bRelColFirst) {
                rd.writePtgRowCol(firstCol, bFlagColFirst);
            }
            else {
                rd.movePos(4);
            }
            if (bRelColLast) {
                rd.writePtgRowCol(lastCol, bFlagColLast);
            }
            else {
                rd.movePos(4);
            }
        }
    }

    /**
     * Shifts the relative parts of one ref in place by dR and dC; a result outside 0..getMaxRow or
     * 0..getMaxCol turns the token into an error. 3D tokens with a relative XTI entry are left as
     * read.
     */
    private static void updateRelativeRef(CVXTIMgr xtiMgr, CVByteReadWriter rd, int fromRow, int fromCol,
            int dC, int dR, boolean is3d, boolean bAutoSum) {
        CVRange3D range = new CVRange3D();
        int refRow = 0, refCol = 0, nDoneRow, nDoneCol, newDR, newDC;
        boolean bRelRow = false, bRelCol = false, bRefError = false;

        if (is3d) {
            rd.readRef3d(range);
            if (xtiMgr.isRelativeRef(range.getXtiIndex())) {
                return;
            }
        }
        else {
            rd.readRef(range);
        }
        refRow = range.getFirstRow();
        refCol = range.getFirstCol();
        bRelRow = range.isFirstRowRelative();
        bRelCol = range.isFirstColRelative();

        // Auto-sum swaps the cell's row and column offsets from (fromRow, fromCol) before adding
        // dR and dC, so the new row is fromRow + nDoneCol + dR. e.g. from (5, 2), cell (3, 2), dR
        // 0, dC 1: nDoneRow -2, nDoneCol 0, newDR 2, newDC -1, so a fully relative ref becomes (5,
        // 1).
        if (bAutoSum) {
            nDoneRow = refRow - fromRow;
            nDoneCol = refCol - fromCol;
            newDR = dR + nDoneCol - nDoneRow;
            newDC = dC + nDoneRow - nDoneCol;
            dR = newDR;
            dC = newDC;
        }

        if (bRelRow) {
            refRow += dR;
        }

        if (bRelCol) {
            refCol += dC;
        }

        // Unlike the area case, both lower and upper limits are checked for a single cell.
        if ((refRow < 0) || (refRow > rd.getMaxRow()) || (refCol < 0) || (refCol > rd.getMaxCol())) {
            bRefError = true;
        }

        if (bRefError) {
            if (is3d) {
                rd.movePos(-11);
                rd.write((byte) 0x3c);
                rd.movePos(10);
            }
            else {
                rd.movePos(-9);
                rd.write((byte) 0x2a);
                rd.movePos(8);
            }
        }
        else {
            // Row then column, 4 bytes each; an absolute part is stepped over and keeps its bytes.
            rd.movePos(-8);
            if (bRelRow) {
                rd.writePtgRowCol(refRow, bRelRow);
            }
            else {
                rd.movePos(4);
            }
            if (bRelCol) {
                rd.writePtgRowCol(refCol, bRelCol);
            }
            else {
                rd.movePos(4);
            }
        }
    }

    /**
     * Rewrites a 3D area's sheet field through CVRange3D.shiftSheetIndex with the two indices,
     * then skips the 16 area bytes.
     */
    private static void updateSheetIndexArea3d(CVByteReadWriter wr, int nSheetIndex, int newSheetIndex) {
        CVRange3D range = new CVRange3D();

        wr.readRef3DSheet(range);
        range.shiftSheetIndex(nSheetIndex, newSheetIndex);
        wr.movePos(-2);
        wr.writeSheetInfo(range);
        wr.movePos(16);
    }

    /**
     * Replaces nSheetIndex with nCurrSheet in a 3D area's first and last sheet through _getIndex,
     * then skips the 16 area bytes.
     */
    private static void updateSheetIndexArea3dExceptCurrSheet(CVByteReadWriter wr, int nSheetIndex,
            int nCurrSheet) {
        CVRange3D range = new CVRange3D();

        wr.readRef3DSheet(range);
        range.setFirstSheet(_getIndex(range.getFirstSheet(), nSheetIndex, nCurrSheet));
        range.setLastSheet(_getIndex(range.getLastSheet(), nSheetIndex, nCurrSheet));
        wr.movePos(-2);
        wr.writeSheetInfo(range);
        wr.movePos(16);
    }

    /**
     * Rewrites a 3D ref's sheet field through CVRange3D.shiftSheetIndex, then skips the 8 cell
     * bytes.
     */
    private static void updateSheetIndexRef3d(CVByteReadWriter wr, int nSheetIndex, int newSheetIndex) {
        CVRange3D range = new CVRange3D();

        wr.readRef3DSheet(range);
        range.shiftSheetIndex(nSheetIndex, newSheetIndex);
        wr.movePos(-2);
        wr.writeSheetInfo(range);
        wr.movePos(8);
    }

    /**
     * Replaces nSheetIndex with nCurrSheet in a 3D ref's first and last sheet through _getIndex,
     * then skips the 8 cell bytes.
     */
    private static void updateSheetIndexRef3dExceptCurrSheet(CVByteReadWriter wr, int nSheetIndex,
            int nCurrSheet) {
        CVRange3D range = new CVRange3D();

        wr.readRef3DSheet(range);
        range.setFirstSheet(_getIndex(range.getFirstSheet(), nSheetIndex, nCurrSheet));
        range.setLastSheet(_getIndex(range.getLastSheet(), nSheetIndex, nCurrSheet));
        wr.movePos(-2);
        wr.writeSheetInfo(range);
        wr.movePos(8);
    }
}
