/*
 * Holds a table row's properties as a map from string keys to values, and fills that map by
 * decoding table sprms one at a time in applySprm. Each case reads its operand at the given offset
 * and stores the result through the typed setters; the getOrCreate helpers and array growers
 * supply the objects it changes, and the getters cast values back, returning null when a key is
 * absent. Per-cell arrays (cells, cell borders, shadings, margins) are sized from the stored cell
 * count, so a sprm that sets the count must come before the sprms that index cells. clone
 * deep-copies some entries, and retainStructuralProps and case 104 keep a trimmed set or snapshot
 * when the old-properties flag and the revision mark are both set.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.filter.doc.TableStyleProps;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.model.struct.ByteArrayReader;

import java.lang.reflect.Array;
import java.util.HashMap;

public class TAP implements Cloneable {
    /**
     * Every property lives here under a string key, and an absent key means it was never set,
     * which the getters report as null. Values are Integers, arrays or descriptor objects, so each
     * getter's cast must match what its setter stores.
     */
    private HashMap props = new HashMap();

    // Maps a stored width type to the unit code used by the model.
    private int toWidthUnits(int widthType) {
        // The unit code starts at 1 and each case changes it: type 1 gives 3, type 2 keeps 1 and
        // type 3 gives 2. Any other type fails the debug check when asserts are on and then falls
        // back to 2.
        int units = 1;
        switch (widthType) {
            case 1:
                units = 3;
                break;
            case 2:
                break;
            case 3:
                units = 2;
                break;
            default:
                if (DebugLog.ASSERTS) {
                    DebugLog.check(false, "table width type\uc774 \uc801\uc808\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. " + widthType, true);
                }
                units = 2;
                break;
        }
        return units;
    }

    /**
     * True when at least one floating-position value has been stored, whatever that value is: a
     * distance from text on any side, the anchor, the horizontal or vertical position, or the
     * overlap flag.
     */
    public boolean hasAnyTableProps() {
        return getLeftFromText() != null || getRightFromText() != null || getTopFromText() != null || getBottomFromText() != null || getPositionRelativeTo() != null || getPositionHorz() != null || getPositionVert() != null || getAllowOverlap() != null;
    }

    /**
     * The flag must be set, since intValue() on an absent value throws NullPointerException. The
     * same holds for the next two flag readers.
     */
    public boolean isRowCantSplit() {
        return FlagUtil.isSet(getCantSplit().intValue());
    }

    public boolean isRowHeader() {
        return FlagUtil.isSet(getTableHeader().intValue());
    }

    public boolean isBidiVisual() {
        return FlagUtil.isSet(getBidiVisual().intValue());
    }

    /**
     * A row counts as empty only when the before and after widths are absent or zero, the
     * cant-split and header flags are absent or clear, and no row height or cell spacing is
     * stored. The null checks run first, so the flag readers never see an absent value. Cells,
     * borders and the other properties do not affect the result.
     */
    public boolean isEmpty() {
        return (getWBefore() == null || getWBefore().intValue() == 0) && (getWAfter() == null || getWAfter().intValue() == 0) && (getCantSplit() == null || !isRowCantSplit()) && getRowHeight() == null && (getTableHeader() == null || !isRowHeader()) && getCellSpacing() == null;
    }

    // Compares the floating position settings (distances from text and anchor position).
    public boolean hasSamePosition(TAP other) {
        // Each of the seven values matches when both objects lack it or both hold the same int, so
        // a missing value never equals a present one: left 0 against an absent left gives false.
        // The overlap flag is not compared, and other must not be null.
        return (getLeftFromText() == null && other.getLeftFromText() == null || getLeftFromText() != null && other.getLeftFromText() != null && getLeftFromText().intValue() == other.getLeftFromText().intValue())
                && (getRightFromText() == null && other.getRightFromText() == null || getRightFromText() != null && other.getRightFromText() != null && getRightFromText().intValue() == other.getRightFromText().intValue())
                && (getTopFromText() == null && other.getTopFromText() == null || getTopFromText() != null && other.getTopFromText() != null && getTopFromText().intValue() == other.getTopFromText().intValue())
                && (getBottomFromText() == null && other.getBottomFromText() == null || getBottomFromText() != null && other.getBottomFromText() != null && getBottomFromText().intValue() == other.getBottomFromText().intValue())
                && (getPositionRelativeTo() == null && other.getPositionRelativeTo() == null || getPositionRelativeTo() != null && other.getPositionRelativeTo() != null && getPositionRelativeTo().intValue() == other.getPositionRelativeTo().intValue())
                && (getPositionHorz() == null && other.getPositionHorz() == null || getPositionHorz() != null && other.getPositionHorz() != null && getPositionHorz().intValue() == other.getPositionHorz().intValue())
                && (getPositionVert() == null && other.getPositionVert() == null || getPositionVert() != null && other.getPositionVert() != null && getPositionVert().intValue() == other.getPositionVert().intValue());
    }

    private void applyBorderEntries(BorderSet[] borders, int side, int size, ByteArrayReader reader, int p) {
        // Callers pass getCellBorders() directly, so with no cell borders stored nothing is
        // created and nothing changes.
        if (borders == null) {
            return;
        }
        // Each entry is 4 bytes, one per cell in order. For example, size 12 updates cells 0 to 2,
        // and the loop also stops at the array length, so extra entries are ignored.
        int nBorders = size / 4;
        for (int i = 0; i < nBorders && i < borders.length; i++) {
            borders[i].readColorAt(side, reader, p);
            p += 4;
        }
    }

    private void applyBorder(BorderSet[] borders, int side, ByteArrayReader reader, int p) {
        // Reads one border code at p and puts it on the given side of the first cell's border set
        // only.
        BorderCode brc = new BorderCode();
        brc.readBrc(reader, p);
        borders[0].setBorder(side, brc);
    }

    private void applyBorderRun(BorderSet[] borders, ByteArrayReader reader, int p, int size) {
        // Uses 4 bytes per cell starting at cell 0, so size 8 reads border types for two cells;
        // the array length caps the count.
        int nBorders = size / 4;
        for (int i = 0; i < nBorders && i < borders.length; i++) {
            borders[i].readBorderTypes(reader, p);
            p += 4;
        }
    }

    // Returns an array of the given length holding copies of the existing cells, padded with new cells.
    private static TableCell[] growCells(TableCell[] src, int len) {
        // len must be at least src.length, or the copy loop runs past dst; callers grow only
        // arrays that are shorter than the cell count.
        int i = 0;
        TableCell[] dst = new TableCell[len];
        // Every slot first gets a new cell, so slots past the old length are never null, then the
        // leading slots are overwritten with copies. For example, src length 2 and len 4 give
        // copies at 0 and 1 and new cells at 2 and 3.
        for (int i2 = 0; i2 < len; i2++) {
            dst[i2] = new TableCell();
        }
        for (; i < src.length; i++) {
            dst[i] = src[i].copy();
        }
        return dst;
    }

    private static BorderSet[] growBorders(BorderSet[] src, int len) {
        int i = 0;
        BorderSet[] dst = new BorderSet[len];
        // Uses the same fill-then-copy order as growCells, with the same requirement that len is
        // not below src.length.
        for (int i2 = 0; i2 < len; i2++) {
            dst[i2] = new BorderSet();
        }
        for (; i < src.length; i++) {
            dst[i] = src[i].copy();
        }
        return dst;
    }

    private int getCellCountOrZero() {
        // An absent cell count is treated as zero; callers use the result as loop bounds and array
        // sizes.
        return getCellCount() == null ? 0 : getCellCount().intValue();
    }

    private TableLook getOrCreateTableLook() {
        // Returns the stored look or a new one. A new object is not stored here, so callers must
        // pass it to setTableLook.
        TableLook exist = getTableLook();
        return exist == null ? new TableLook() : exist;
    }

    private int[] getOrCreateColumnCenters() {
        int[] exist = getColumnCenters();
        // A missing column-centers array is made with 65 zeroed entries, and the callers bound
        // their loops by this length.
        return exist == null ? new int[65] : exist;
    }

    private TableCell[] getOrCreateCells() {
        TableCell[] cells = getCells();
        int nCells = getCellCountOrZero();
        // With no stored cells a new array is made, and a count of zero still yields one cell, so
        // index 0 is usable by sprms that arrive before the count. For example, count 3 gives
        // three new cells.
        if (cells == null) {
            if (nCells == 0) {
                nCells = 1;
            }
            cells = new TableCell[nCells];
            for (int i = 0; i < nCells; i++) {
                cells[i] = new TableCell();
            }
            return cells;
        } else if (cells.length >= nCells) {
            return cells;
        } else {
            return growCells(cells, nCells);
        }
    }

    private ShadingDescriptor getOrCreateShading() {
        ShadingDescriptor exist = getShading();
        return exist == null ? new ShadingDescriptor() : exist;
    }

    private ShadingDescriptor[] getOrCreateCellShadings() {
        ShadingDescriptor[] shadings = getCellShadings();
        // Unlike cells and cell borders, an existing shading array is returned as it is even when
        // it is shorter than the cell count, so callers bound their loops by its length.
        if (shadings == null) {
            int nShadings = getCellCountOrZero();
            if (nShadings == 0) {
                nShadings = 1;
            }
            shadings = new ShadingDescriptor[nShadings];
            for (int i = 0; i < nShadings; i++) {
                shadings[i] = new ShadingDescriptor();
            }
        }
        return shadings;
    }

    private BorderSet getOrCreateBorders() {
        BorderSet exist = getBorderTable();
        return exist == null ? new BorderSet() : exist;
    }

    private BorderSet[] getOrCreateCellBorders() {
        BorderSet[] borders = getCellBorders();
        int nCells = getCellCountOrZero();
        // Sizing matches getOrCreateCells: a missing array gets max(count, 1) new sets, a shorter
        // one is grown with copies and a longer one is kept.
        if (borders == null) {
            if (nCells == 0) {
                nCells = 1;
            }
            borders = new BorderSet[nCells];
            for (int i = 0; i < nCells; i++) {
                borders[i] = new BorderSet();
            }
        } else if (borders.length < nCells) {
            borders = growBorders(borders, nCells);
        }
        return borders;
    }

    private int[][] getOrCreateSpacing() {
        int[][] spacing = getCellSpacing();
        if (spacing == null) {
            // Array.newInstance with dimensions {64, 4} builds a zeroed int[64][4]. Case 51
            // indexes the rows by cell and the columns by side.
            spacing = (int[][]) Array.newInstance(Integer.TYPE, new int[]{64, 4});
        }
        return spacing;
    }

    private CellMargins getOrCreateCellMargin() {
        CellMargins exist = getCellMargin();
        return exist == null ? new CellMargins() : exist;
    }

    private CellMargins[] getOrCreateCellMargins() {
        CellMargins[] margins = getCellMargins();
        // As with cell shadings, an existing margins array is not grown to the cell count.
        if (margins == null) {
            int nMargins = getCellCountOrZero();
            if (nMargins == 0) {
                nMargins = 1;
            }
            margins = new CellMargins[nMargins];
            for (int i = 0; i < nMargins; i++) {
                margins[i] = new CellMargins();
            }
        }
        return margins;
    }

    private TableStyleProps getOrCreateStylePr() {
        TableStyleProps exist = getStylePr();
        return exist == null ? new TableStyleProps() : exist;
    }

    private RevisionMark getOrCreatePropRMark() {
        RevisionMark exist = getPropRMark();
        return exist == null ? new RevisionMark() : exist;
    }

    public ShadingDescriptor[] getCellShadings() {
        return (ShadingDescriptor[]) this.props.get("rgshd");
    }

    public BorderSet[] getCellBorders() {
        return (BorderSet[]) this.props.get("rgBrcCells");
    }

    public CellMargins[] getCellMargins() {
        return (CellMargins[]) this.props.get("cellMar");
    }

    public TableCell[] getCells() {
        return (TableCell[]) this.props.get("rgtc");
    }

    public int[] getColumnCenters() {
        return (int[]) this.props.get("rgdxaCenter");
    }

    /**
     * Rows are cells and the four columns are the side slots that case 51 writes.
     */
    public int[][] getCellSpacing() {
        return (int[][]) this.props.get("cellSpacing");
    }

    public BorderSet getBorderTable() {
        return (BorderSet) this.props.get("rgBrcTable");
    }

    public int getGapHalfOrZero() {
        // An absent gap counts as 0, so the column-center arithmetic in applySprm works before any
        // gap sprm arrives.
        return getGapHalf() == null ? 0 : getGapHalf().intValue();
    }

    public void setAllowOverlap(int allowOverlap) {
        this.props.put("allowOverlap", new Integer(allowOverlap));
    }

    public void setBottomFromText(int bottomFromText) {
        this.props.put("bottomFromText", new Integer(bottomFromText));
    }

    public void setCellBorders(BorderSet[] cellBorders) {
        this.props.put("rgBrcCells", cellBorders);
    }

    public void setCellMargin(CellMargins margin) {
        // Stored under tblCellMar, a different key from setCellMargins, which keeps the per-cell
        // array under cellMar.
        this.props.put("tblCellMar", margin);
    }

    public void setCellMargins(CellMargins[] cellMargins) {
        this.props.put("cellMar", cellMargins);
    }

    public void setCellShadings(ShadingDescriptor[] shadings) {
        this.props.put("rgshd", shadings);
    }

    public void setCells(TableCell[] cell) {
        this.props.put("rgtc", cell);
    }

    public void setColumnCenters(int[] columnCenters) {
        this.props.put("rgdxaCenter", columnCenters);
    }

    public void setBorderTable(BorderSet borderTable) {
        this.props.put("rgBrcTable", borderTable);
    }

    public void setTableLayout(int tableLayout) {
        this.props.put("tblLayout", new Integer(tableLayout));
    }

    public void setStyleColBandSize(int styleColBandSize) {
        this.props.put("tblStyleColBandSize", new Integer(styleColBandSize));
    }

    public void setStyleRowBandSize(int styleRowBandSize) {
        this.props.put("tblStyleRowBandSize", new Integer(styleRowBandSize));
    }

    public void setTableLook(TableLook tlp) {
        this.props.put("tlp", tlp);
    }

    public void setBiDi(int fBiDi) {
        this.props.put("fBiDi", new Integer(fBiDi));
    }

    public void setCellSpacing(int[][] intArr) {
        this.props.put("cellSpacing", intArr);
    }

    public void setGapHalf(int gapHalf) {
        this.props.put("dxaGapHalf", new Integer(gapHalf));
    }

    public void setCellCount(int cellCount) {
        this.props.put("itcMac", new Integer(cellCount));
    }

    public void setIndentType(int indentType) {
        this.props.put("tblInd_type", new Integer(indentType));
    }

    public void setJustification(int justification) {
        this.props.put("jc", new Integer(justification));
    }

    public void setLeftFromText(int leftFromText) {
        this.props.put("leftFromText", new Integer(leftFromText));
    }

    public void setBidiVisual(int bidiVisual) {
        this.props.put("fBidiVisual", new Integer(bidiVisual));
    }

    public void setRightFromText(int rightFromText) {
        this.props.put("rightFromText", new Integer(rightFromText));
    }

    public void setRowHeight(int rowHeight) {
        this.props.put("dyaRowHeight", new Integer(rowHeight));
    }

    public void setCantSplit(int cantSplit) {
        this.props.put("fCantSplit", new Integer(cantSplit));
    }

    public void setTableHeader(int tableHeader) {
        this.props.put("fTableHeader", new Integer(tableHeader));
    }

    public void setWidthType(int widthType) {
        this.props.put("tblW_type", new Integer(widthType));
    }

    public void setPositionRelativeTo(int positionRelativeTo) {
        this.props.put("tblp_relativeTo", new Integer(positionRelativeTo));
    }

    public void setPositionHorz(int positionHorz) {
        this.props.put("tblp_horz", new Integer(positionHorz));
    }

    public void setPositionVert(int positionVert) {
        this.props.put("tblp_vert", new Integer(positionVert));
    }

    public void setWAfterType(int wAfterType) {
        this.props.put("wAfter_type", new Integer(wAfterType));
    }

    public void setWAfter(int afterWidth) {
        this.props.put("wAfter_w", new Integer(afterWidth));
    }

    public void setWBefore(int beforeWidth) {
        this.props.put("wBefore_w", new Integer(beforeWidth));
    }

    public void setWBeforeType(int beforeWidthType) {
        this.props.put("wBefore_type", new Integer(beforeWidthType));
    }

    public void setStyleIndex(int styleIndex) {
        this.props.put("istd", new Integer(styleIndex));
    }

    public void setIndentWidth(int indentWidth) {
        this.props.put("tblInd_w", new Integer(indentWidth));
    }

    public void setWidth(int width) {
        this.props.put("tblW_w", new Integer(width));
    }

    public void setTopFromText(int topFromText) {
        this.props.put("topFromText", new Integer(topFromText));
    }

    public void setStylePr(TableStyleProps stylePr) {
        this.props.put("tblStylePr", stylePr);
    }

    public void setShading(ShadingDescriptor shading) {
        this.props.put("tblShd", shading);
    }

    public void setPropRMark(RevisionMark rm) {
        this.props.put("propRMark", rm);
    }

    public void setPropsRM(TAP tableProperty) {
        // The TAP is stored by reference, so later changes to it are visible through getPropsRM.
        this.props.put("propsRM", tableProperty);
    }

    public void setHasOldProps(int hasOldProps) {
        // The int is boxed automatically here instead of through new Integer, but it is still
        // stored as an Integer, so the cast in getHasOldProps holds.
        this.props.put("fHasOldProps", hasOldProps);
    }

    public Integer getStyleColBandSize() {
        return (Integer) this.props.get("tblStyleColBandSize");
    }

    public Integer getTableLayout() {
        return (Integer) this.props.get("tblLayout");
    }

    public Integer getStyleRowBandSize() {
        return (Integer) this.props.get("tblStyleRowBandSize");
    }

    public Integer getBiDi() {
        return (Integer) this.props.get("fBiDi");
    }

    public Integer getGapHalf() {
        return (Integer) this.props.get("dxaGapHalf");
    }

    public Integer getCellCount() {
        return (Integer) this.props.get("itcMac");
    }

    public Integer getIndentType() {
        return (Integer) this.props.get("tblInd_type");
    }

    public Integer getJustification() {
        return (Integer) this.props.get("jc");
    }

    public Integer getLeftFromText() {
        return (Integer) this.props.get("leftFromText");
    }

    public Integer getBidiVisual() {
        return (Integer) this.props.get("fBidiVisual");
    }

    public Integer getRightFromText() {
        return (Integer) this.props.get("rightFromText");
    }

    public Integer getRowHeight() {
        return (Integer) this.props.get("dyaRowHeight");
    }

    public Integer getCantSplit() {
        return (Integer) this.props.get("fCantSplit");
    }

    public Integer getTableHeader() {
        return (Integer) this.props.get("fTableHeader");
    }

    public Integer getWidthType() {
        return (Integer) this.props.get("tblW_type");
    }

    public Integer getPositionRelativeTo() {
        return (Integer) this.props.get("tblp_relativeTo");
    }

    public Integer getPositionHorz() {
        return (Integer) this.props.get("tblp_horz");
    }

    public Integer getPositionVert() {
        return (Integer) this.props.get("tblp_vert");
    }

    public Integer getWBeforeType() {
        return (Integer) this.props.get("wBefore_type");
    }

    public Integer getWAfterType() {
        return (Integer) this.props.get("wAfter_type");
    }

    public Integer getStyleIndex() {
        return (Integer) this.props.get("istd");
    }

    public Integer getAllowOverlap() {
        return (Integer) this.props.get("allowOverlap");
    }

    public Integer getWAfter() {
        return (Integer) this.props.get("wAfter_w");
    }

    public Integer getBottomFromText() {
        return (Integer) this.props.get("bottomFromText");
    }

    public Integer getIndentWidth() {
        return (Integer) this.props.get("tblInd_w");
    }

    public Integer getWBefore() {
        return (Integer) this.props.get("wBefore_w");
    }

    public Integer getWidth() {
        return (Integer) this.props.get("tblW_w");
    }

    public Integer getTopFromText() {
        return (Integer) this.props.get("topFromText");
    }

    public TableLook getTableLook() {
        return (TableLook) this.props.get("tlp");
    }

    public TableStyleProps getStylePr() {
        return (TableStyleProps) this.props.get("tblStylePr");
    }

    public ShadingDescriptor getShading() {
        return (ShadingDescriptor) this.props.get("tblShd");
    }

    public CellMargins getCellMargin() {
        return (CellMargins) this.props.get("tblCellMar");
    }

    public RevisionMark getPropRMark() {
        return (RevisionMark) this.props.get("propRMark");
    }

    public TAP getPropsRM() {
        return (TAP) this.props.get("propsRM");
    }

    public Integer getHasOldProps() {
        return (Integer) this.props.get("fHasOldProps");
    }

    @Override
    public Object clone() {
        // Cloning the map copies only the key-value pairs, so the steps below replace selected
        // values with copies to keep the two objects from sharing them.
        TAP tap = new TAP();
        tap.props = (HashMap) this.props.clone();
        // The border table, table shading, per-cell margins, cell borders, cell shadings, table
        // cell margin and cells are copied. Column centers, spacing, table look, style properties,
        // the revision mark and propsRM stay shared, so in-place edits such as applySprm's
        // column-center updates reach both objects.
        if (getBorderTable() != null) {
            tap.setBorderTable(getBorderTable().copy());
        }
        if (getShading() != null) {
            tap.setShading(getShading().copy());
        }
        if (getCellMargins() != null) {
            CellMargins[] margins = getCellMargins();
            int length = margins.length;
            CellMargins[] marginsCopy = new CellMargins[length];
            // Each element is copied through its own copy(), so every element of these arrays must
            // be non-null.
            for (int i = 0; i < length; i++) {
                marginsCopy[i] = margins[i].copy();
            }
            tap.setCellMargins(marginsCopy);
        }
        if (getCellBorders() != null) {
            BorderSet[] borders = getCellBorders();
            int length = borders.length;
            BorderSet[] bordersCopy = new BorderSet[length];
            for (int i = 0; i < length; i++) {
                bordersCopy[i] = borders[i].copy();
            }
            tap.setCellBorders(bordersCopy);
        }
        if (getCellShadings() != null) {
            ShadingDescriptor[] shadings = getCellShadings();
            int length = shadings.length;
            ShadingDescriptor[] shadingsCopy = new ShadingDescriptor[length];
            for (int i = 0; i < length; i++) {
                shadingsCopy[i] = shadings[i].copy();
            }
            tap.setCellShadings(shadingsCopy);
        }
        if (getCellMargin() != null) {
            tap.setCellMargin(getCellMargin().copy());
        }
        if (getCells() != null) {
            TableCell[] cells = getCells();
            int length = cells.length;
            TableCell[] cellsCopy = new TableCell[length];
            for (int i = 0; i < length; i++) {
                cellsCopy[i] = cells[i].copy();
            }
            tap.setCells(cellsCopy);
        }
        return tap;
    }

    public int getTableLayoutValue() {
        // Starts at 1: a stored 0 or an absent value keeps 1, a stored 1 gives 0, and any other
        // value fails the debug check when asserts are on and returns 1.
        int val = 1;
        if (getTableLayout() != null) {
            switch (getTableLayout()) {
                case 0:
                    break;
                case 1:
                    val = 0;
                    break;
                default:
                    if (DebugLog.ASSERTS) {
                        DebugLog.check(false, "Invalid Value", true);
                    }
                    break;
            }
        }
        return val;
    }

    public int getCheckedPositionRelativeTo() {
        // The 0 to 240 range is checked only when asserts are on. The value must be set either
        // way, because intValue() is called on it.
        if (DebugLog.ASSERTS) {
            boolean z;
            if (getPositionRelativeTo().intValue() < 0 || getPositionRelativeTo().intValue() > 240) {
                z = false;
            } else {
                z = true;
            }
            DebugLog.check(z, "Invalid Value", true);
        }
        return getPositionRelativeTo().intValue();
    }

    public int getIndentUnits() {
        // Each of these four unit readers needs its type property set before it is called, then
        // maps the type through toWidthUnits.
        return toWidthUnits(getIndentType().intValue());
    }

    public int getWidthUnits() {
        return toWidthUnits(getWidthType().intValue());
    }

    public int getWBeforeUnits() {
        return toWidthUnits(getWBeforeType().intValue());
    }

    public int getWAfterUnits() {
        return toWidthUnits(getWAfterType().intValue());
    }

    public boolean isHasOldProps() {
        // An absent flag reads as false instead of throwing.
        if (getHasOldProps() != null) {
            return FlagUtil.isSet(getHasOldProps().intValue());
        }
        return false;
    }

    public boolean hasPropRMarkFlag() {
        if (getPropRMark() != null) {
            // Only a stored revision mark is tested, by passing its value to
            // CharacterProperties.isToggleValue, so getValue() must return non-null.
            return CharacterProperties.isToggleValue(getPropRMark().getValue().intValue());
        }
        return false;
    }

    public void copyFrom(TAP tblPAP) {
        // Assigns the other object's map itself, not a copy, so later setters on either TAP change
        // both until one of them replaces its map, as retainStructuralProps does.
        this.props = tblPAP.props;
    }

    public void retainStructuralProps() {
        // Builds a new map that holds only the width type, width, column centers, cell count,
        // table look, cells, revision mark and stored old properties. Borders, shadings, margins,
        // positions and all other entries are dropped. The kept objects are shared with the old
        // map, not copied.
        TAP newTAP = new TAP();
        if (getWidthType() != null) {
            newTAP.setWidthType(getWidthType().intValue());
        }
        if (getWidth() != null) {
            newTAP.setWidth(getWidth().intValue());
        }
        if (getColumnCenters() != null) {
            newTAP.setColumnCenters(getColumnCenters());
        }
        if (getCellCount() != null) {
            newTAP.setCellCount(getCellCount().intValue());
        }
        if (getTableLook() != null) {
            newTAP.setTableLook(getTableLook());
        }
        if (getCells() != null) {
            newTAP.setCells(getCells());
        }
        if (getPropRMark() != null) {
            newTAP.setPropRMark(getPropRMark());
        }
        if (getPropsRM() != null) {
            newTAP.setPropsRM(getPropsRM());
        }
        // Because the map is replaced rather than cleared, any TAP that shared the old map through
        // copyFrom keeps its entries.
        this.props = newTAP.props;
    }

    // Applies one table sprm read at p and returns the operand size consumed.
    public int applySprm(int sprm, ByteArrayReader reader, int p, WordDoc doc) {
        // Bits 10 to 12 of the sprm (mask 7168) must equal 5; otherwise nothing is read and 0 is
        // returned. For example, 0x5400 has 5 in those bits and 0 in its low nine bits, so it
        // reaches case 0.
        if (5 != (7168 & sprm) >> 10) {
            return 0;
        }
        int amt;
        int size;
        int val;
        int[] iArr;
        int temp;
        int nRows;
        int r;
        TableCell[] cells;
        BorderSet[] rowborders;
        int v;
        int t;
        int nCols;
        int index;
        int i;
        ShadingDescriptor[] shadings;
        ShadingDescriptor[] cellShadings;
        ShadingDescriptor shd;
        TableLook tlp;
        CellMargins[] margins;
        CellMargins tableMargin;
        MarginSpec spec;
        RevisionMark rm;
        TableStyleProps stylePr;
        // spra is the top three bits and decides the returned size. For any value but 6 the size
        // comes from WordDoc.getSpraOperandSize and the amt computed below is ignored; for 6, amt
        // is returned, and it counts the leading length byte. For 0x5400, spra is 2.
        int spra = (57344 & sprm) >> 13;
        // The low nine bits select the operation. p points at the first operand byte, so a
        // variable-length operand starts with a one-byte length at p.
        switch (511 & sprm) {
            case 0:
                setJustification(reader.readShort(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("jc: " + getJustification().intValue());
                    break;
                }
                break;
            case 1:
                // The operand is the new left edge, and the shift is its difference from the
                // current left, iArr[0] plus the gap. With iArr[0] -108, gap 108 and operand 200,
                // dxaDiff is 200, so each of the first cellCount+1 centers moves right by 200,
                // capped at the array length.
                val = reader.readShort(p);
                p += 2;
                iArr = getOrCreateColumnCenters();
                int dxaDiff = val - (iArr[0] + getGapHalfOrZero());
                amt = 0;
                for (int i2 = 0; i2 < getCellCountOrZero() + 1 && i2 < iArr.length; i2++) {
                    iArr[i2] = iArr[i2] + dxaDiff;
                }
                setColumnCenters(iArr);
                if (DebugLog.TRACE) {
                    System.out.println("dxaLeft: " + dxaDiff);
                    break;
                }
                break;
            case 2:
                val = reader.readShort(p);
                iArr = getOrCreateColumnCenters();
                // The gap is read before setGapHalf, so iArr[0] moves by the old gap minus the new
                // one: old 108 and new 150 lower it by 42. Storing the gap first would make the
                // shift zero.
                iArr[0] = iArr[0] + (getGapHalfOrZero() - val);
                setColumnCenters(iArr);
                setGapHalf(val);
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("dxaGapHalfNew: " + val + "  rgdxaCenter[0]: " + iArr[0]);
                    break;
                }
                break;
            case 3:
                setCantSplit(reader.readByte(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("fCantSplit: " + getCantSplit().intValue());
                    break;
                }
                break;
            case 4:
                setTableHeader(reader.readByte(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("fTableHeader: " + getTableHeader().intValue());
                    break;
                }
                break;
            case 5:
                // A length byte is followed by 4-byte entries for the table border set, at most
                // six of them. Length 24 reads entries 0 to 5, and length 32 still stops at 6. amt
                // counts the length byte as well.
                temp = p + 1;
                size = reader.readUByte(p);
                amt = size + 1;
                BorderSet borders = getOrCreateBorders();
                int borderCount = size / 4;
                if (borderCount > 6) {
                    borderCount = 6;
                }
                for (r = 0; r < borderCount; r++) {
                    borders.readAt(r, reader, temp);
                    temp += 4;
                }
                setBorderTable(borders);
                break;
            case 6:
                // The length-prefixed operand is skipped, and only its size is reported; cases 22,
                // 49 and 113 do the same.
                amt = reader.readUByte(p) + 1;
                break;
            case 7:
                if (DebugLog.TRACE) {
                    System.out.println("dyaRowHeight: " + reader.readShort(p));
                }
                setRowHeight(reader.readShort(p));
                amt = 0;
                break;
            case 8:
                // The operand size is a 16-bit value at p. The cell-count byte follows at p+2,
                // then cellCount+1 signed shorts of column boundaries.
                size = reader.readUShort(p);
                int p2 = p + 2;
                amt = size + 1;
                iArr = getOrCreateColumnCenters();
                int r2 = p2 + 1;
                // The count is stored before getOrCreateCells and getOrCreateCellBorders so that
                // those arrays are sized or grown to it.
                setCellCount(reader.readUByte(p2));
                for (r = 0; r < getCellCountOrZero() + 1; r++) {
                    if (r < iArr.length) {
                        iArr[r] = reader.readShort(r2);
                    }
                    // r2 advances even for boundaries that do not fit in the array, which keeps it
                    // aligned with the cell records that follow.
                    r2 += 2;
                }
                setColumnCenters(iArr);
                cells = getOrCreateCells();
                rowborders = getOrCreateCellBorders();
                // The bytes after the boundaries are 20-byte cell records. Count 3 uses 8 bytes of
                // boundaries, so size 88 gives (88 - 8) / 20 = 4 records, limited by both array
                // lengths.
                if (size > (getCellCountOrZero() + 1) * 2) {
                    t = (size - ((getCellCountOrZero() + 1) * 2)) / 20;
                    r = 0;
                    while (r < t && r < cells.length && r < rowborders.length) {
                        cells[r].readFrom(reader, r2);
                        // Each cell's four borders are copied into its border set as side 0 top, 1
                        // left, 2 bottom and 3 right.
                        rowborders[r].setBorder(0, cells[r].getTopBorder());
                        rowborders[r].setBorder(1, cells[r].getLeftBorder());
                        rowborders[r].setBorder(2, cells[r].getBottomBorder());
                        rowborders[r].setBorder(3, cells[r].getRightBorder());
                        r2 += 20;
                        r++;
                    }
                }
                setCells(cells);
                setCellBorders(rowborders);
                break;
            case 9:
                temp = p + 1;
                size = reader.readUByte(p);
                amt = size + 1;
                ShadingDescriptor[] shadingArr = getOrCreateCellShadings();
                // Each cell shading takes two bytes, so length 6 fills cells 0 to 2, bounded by
                // the array length.
                nRows = size / 2;
                for (r = 0; r < nRows && r < shadingArr.length; r++) {
                    shadingArr[r].read(reader, (r * 2) + temp);
                }
                setCellShadings(shadingArr);
                break;
            case 10:
                tlp = getOrCreateTableLook();
                // Reads the fixed-size operand into the stored look or a new one, then stores it.
                tlp.read(reader, p);
                setTableLook(tlp);
                amt = 0;
                break;
            case 11:
                setBiDi(reader.readUShort(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("fBiDi: " + getBiDi().intValue());
                    break;
                }
                break;
            case 13:
                setPositionRelativeTo(reader.readUByte(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("table position relative to: " + reader.readUByte(p));
                    break;
                }
                break;
            case 14:
                // Position values are signed shorts; hasSamePosition and hasAnyTableProps read
                // them later.
                setPositionHorz(reader.readShort(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("table position - horz: " + reader.readShort(p));
                    break;
                }
                break;
            case 15:
                setPositionVert(reader.readShort(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("table position - vert: " + reader.readShort(p));
                    break;
                }
                break;
            case 16:
                setLeftFromText(reader.readShort(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("leftFromText: " + reader.readShort(p));
                    break;
                }
                break;
            case 17:
                setTopFromText(reader.readShort(p));
                amt = 0;
                break;
            case 18:
                // Each RGB cell shading takes ten bytes, so length 30 updates cells 0 to 2.
                temp = p + 1;
                size = reader.readUByte(p);
                amt = size + 1;
                shadings = getOrCreateCellShadings();
                nRows = size / 10;
                for (r = 0; r < nRows && r < shadings.length; r++) {
                    shadings[r].readRgb(reader, (r * 10) + temp);
                }
                setCellShadings(shadings);
                break;
            case 19:
                temp = p + 1;
                size = reader.readUByte(p);
                amt = size + 1;
                BorderSet bs = getOrCreateBorders();
                // Table border entries take eight bytes each and are read by position r, so length
                // 48 gives entries 0 to 5.
                t = size / 8;
                for (r = 0; r < t; r++) {
                    bs.readBrcAt(r, reader, temp);
                    temp += 8;
                }
                setBorderTable(bs);
                break;
            case 20:
                // A type byte at p is followed by a signed short width at p+1, and getWidthUnits
                // maps the type later. Cases 23, 24 and 97 use the same layout.
                setWidthType(reader.readUByte(p));
                setWidth(reader.readShort(p + 1));
                amt = 0;
                break;
            case 21:
                setTableLayout(reader.readUByte(p));
                amt = 0;
                break;
            case 22:
                temp = p + 1;
                amt = reader.readUByte(p) + 1;
                break;
            case 23:
                setWBeforeType(reader.readUByte(p));
                setWBefore(reader.readShort(p + 1));
                amt = 0;
                break;
            case 24:
                setWAfterType(reader.readUByte(p));
                setWAfter(reader.readShort(p + 1));
                amt = 0;
                break;
            case 26:
                // Reads the length byte, updates side 0 of the existing cell borders only through
                // applyBorderEntries, then adds 1 to amt for the length byte. Cases 27 to 29 do
                // the same for sides 1 to 3.
                amt = reader.readUByte(p);
                applyBorderEntries(getCellBorders(), 0, amt, reader, p + 1);
                amt += 1;
                break;
            case 27:
                amt = reader.readUByte(p);
                applyBorderEntries(getCellBorders(), 1, amt, reader, p + 1);
                amt += 1;
                break;
            case 28:
                amt = reader.readUByte(p);
                applyBorderEntries(getCellBorders(), 2, amt, reader, p + 1);
                amt += 1;
                break;
            case 29:
                amt = reader.readUByte(p);
                applyBorderEntries(getCellBorders(), 3, amt, reader, p + 1);
                amt += 1;
                break;
            case 30:
                setRightFromText(reader.readShort(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("rightFromText: " + reader.readShort(p));
                    break;
                }
                break;
            case 31:
                setBottomFromText(reader.readShort(p));
                amt = 0;
                break;
            case 32:
                temp = p + 1;
                amt = reader.readUByte(p) + 1;
                // Applied only when cells exist and the document's current paragraph properties
                // hold an in-table value; otherwise only the size is reported.
                if (getCellCountOrZero() > 0 && doc.getPAP().getFInTable() != null) {
                    rowborders = getOrCreateCellBorders();
                    int index1 = temp + 1;
                    // After the length byte come the first cell, the limit cell and a side-mask
                    // byte, then the border data at r3. Cells from max(first, 0) up to limit-1 are
                    // updated.
                    t = reader.readByte(temp);
                    nCols = index1 + 1;
                    index = reader.readByte(index1);
                    int r3 = nCols + 1;
                    i = reader.readByte(nCols);
                    for (nCols = Math.max(t, 0); nCols < index && nCols < rowborders.length; nCols++) {
                        // Mask bits select sides: 8 is side 3, 4 is side 2, 2 is side 1, 1 is side
                        // 0, 32 is side 7 and 16 is side 6. Every selected side of every cell
                        // reads from the same offset r3, so mask 3 gives sides 0 and 1 of each
                        // cell in range the same data.
                        if ((i & 8) != 0) {
                            rowborders[nCols].readAt(3, reader, r3);
                        }
                        if ((i & 4) != 0) {
                            rowborders[nCols].readAt(2, reader, r3);
                        }
                        if ((i & 2) != 0) {
                            rowborders[nCols].readAt(1, reader, r3);
                        }
                        if ((i & 1) != 0) {
                            rowborders[nCols].readAt(0, reader, r3);
                        }
                        if ((i & 32) != 0) {
                            rowborders[nCols].readAt(7, reader, r3);
                        }
                        if ((i & 16) != 0) {
                            rowborders[nCols].readAt(6, reader, r3);
                        }
                    }
                    setCellBorders(rowborders);
                }
                break;
            case 33:
                // Inserts columns: t is the insert index, temp the number of new columns and nCols
                // the number of boundaries from t to the end. The tail is copied through tmp and
                // moved right by temp, then the gap is filled from the short at p+2.
                if (getCellCountOrZero() > 0 && doc.getPAP().getFInTable() != null) {
                    iArr = getOrCreateColumnCenters();
                    t = reader.readByte(p);
                    temp = reader.readByte(p + 1);
                    nCols = (getCellCountOrZero() + 1) - t;
                    // All three values must be non-negative and the moved tail must fit. With
                    // count 3, t 1 and temp 2, nCols is 3 and 1 + 2 + 3 = 6 fits in 65, so
                    // boundaries 1 to 3 move to 3 to 5 and the count becomes 5.
                    if (t >= 0 && temp >= 0 && nCols >= 0 && t + temp + nCols <= iArr.length) {
                        int[] tmp = new int[nCols];
                        System.arraycopy(iArr, t, tmp, 0, nCols);
                        System.arraycopy(tmp, 0, iArr, t + temp, nCols);
                        // Each inserted boundary gets the same operand value.
                        for (nCols = 0; nCols < temp; nCols++) {
                            iArr[t + nCols] = reader.readShort(p + 2);
                        }
                        setColumnCenters(iArr);
                        setCellCount(getCellCountOrZero() + temp);
                    }
                }
                amt = 0;
                break;
            case 34:
                iArr = getOrCreateColumnCenters();
                // Sets only the leftmost boundary; the other boundaries and the gap are unchanged.
                iArr[0] = reader.readShort(p);
                setColumnCenters(iArr);
                amt = 0;
                break;
            case 35:
                if (getCellCountOrZero() > 0 && doc.getPAP().getFInTable() != null) {
                    iArr = getOrCreateColumnCenters();
                    temp = p + 1;
                    // Reads a from index, a to index and a signed width. Boundary to becomes
                    // boundary from plus the width, and cell from gets that width with width type
                    // 3. With iArr[0] 0, from 0, to 1 and width 1440, iArr[1] and cell 0's width
                    // both become 1440.
                    t = reader.readUByte(p);
                    nCols = reader.readUByte(temp);
                    if (t < iArr.length && nCols < iArr.length) {
                        iArr[nCols] = reader.readShort(temp + 1) + iArr[t];
                        setColumnCenters(iArr);
                        cells = getOrCreateCells();
                        if (t < cells.length) {
                            cells[t].setCellWidth(iArr[nCols] - iArr[t]);
                            cells[t].setWidthType((short) 3);
                        }
                        setCells(cells);
                    }
                }
                amt = 0;
                break;
            case 36:
                // Cell t becomes the first merged cell, and cells t+1 up to nCols-1 are marked
                // merged; t 1 and nCols 4 mark cell 1 first and cells 2 and 3 merged. Negative or
                // out-of-range bounds are clipped.
                t = reader.readByte(p);
                nCols = reader.readByte(p + 1);
                cells = getOrCreateCells();
                if (t >= 0 && t < cells.length) {
                    cells[t].setFirstMerged((short) 1);
                }
                for (r = Math.max(t + 1, 0); r < nCols && r < cells.length; r++) {
                    cells[r].setMerged((short) 1);
                }
                setCells(cells);
                amt = 0;
                break;
            case 37:
                // Clears both merge flags on the cells from max(t, 0) up to nCols-1.
                t = reader.readByte(p);
                nCols = reader.readByte(p + 1);
                cells = getOrCreateCells();
                for (r = Math.max(t, 0); r < nCols && r < cells.length; r++) {
                    cells[r].setFirstMerged((short) 0);
                    cells[r].setMerged((short) 0);
                }
                setCells(cells);
                amt = 0;
                break;
            case 38:
                amt = 5;
                break;
            case 39:
                cellShadings = getOrCreateCellShadings();
                r = p + 1;
                // The cells from max(v, 0) to nCols-1 all read the same shading operand at p,
                // right after the two range bytes.
                v = reader.readByte(p);
                p = r + 1;
                nCols = reader.readByte(r);
                for (i = Math.max(v, 0); i < nCols && i < cellShadings.length; i++) {
                    cellShadings[i].read(reader, p);
                }
                setCellShadings(cellShadings);
                amt = 0;
                break;
            case 40:
                cellShadings = getOrCreateCellShadings();
                r = p + 1;
                t = reader.readByte(p);
                p = r + 1;
                nCols = reader.readByte(r);
                for (i = Math.max(t, 0); i < nCols && i < cellShadings.length; i++) {
                    // i/2 differs from (i+1)/2 only for odd i (1 gives 0 and 1, 2 gives 1 and 1),
                    // so only odd-indexed cells in the range read the shading.
                    if (i / 2 != (i + 1) / 2) {
                        cellShadings[i].read(reader, p);
                    }
                }
                setCellShadings(cellShadings);
                amt = 0;
                break;
            case 41:
                cells = getOrCreateCells();
                v = reader.readByte(p);
                // One byte of bits applies to the first cellCount cells: bit 1 is vertical merge,
                // bit 2 vertical and bit 4 backward, so 5 sets merge 1, vertical 0 and backward 1.
                // getOrCreateCells returns at least cellCount entries, and a zero count changes
                // nothing.
                for (nCols = 0; nCols < getCellCountOrZero(); nCols++) {
                    cells[nCols].setVerticalMerge((short) (v & 1));
                    cells[nCols].setVertical((short) ((v & 2) >> 1));
                    cells[nCols].setBackward((short) ((v & 4) >> 2));
                }
                setCells(cells);
                amt = 0;
                break;
            case 42:
                amt = 0;
                break;
            case 43:
                r = p + 1;
                // After the length byte come a cell index and a mode: 0 clears rotation and
                // fit-text, 1 sets rotation only, and 2 sets both.
                amt = reader.readUByte(p) + 1;
                cells = getOrCreateCells();
                p = r + 1;
                v = reader.readByte(r);
                temp = p + 1;
                if (v >= 0 && v < cells.length) {
                    switch (reader.readByte(p)) {
                        case 0:
                            cells[v].setRotated((short) 0);
                            cells[v].setFitText((short) 0);
                            break;
                        case 1:
                            cells[v].setRotated((short) 1);
                            cells[v].setFitText((short) 0);
                            break;
                        case 2:
                            cells[v].setRotated((short) 1);
                            cells[v].setFitText((short) 1);
                            break;
                        default:
                            if (DebugLog.ASSERTS) {
                                DebugLog.check(false, "Invalid Value", true);
                                break;
                            }
                            break;
                    }
                }
                setCells(cells);
                break;
            case 44:
                r = p + 1;
                amt = reader.readUByte(p) + 1;
                // Uses the same guard as case 32. The first cell, limit and vertical-alignment
                // value are read unsigned, and the value is applied to cells first through
                // limit-1.
                if (getCellCountOrZero() > 0 && doc.getPAP().getFInTable() != null) {
                    cells = getOrCreateCells();
                    p = r + 1;
                    t = reader.readUByte(r);
                    nCols = reader.readUByte(p);
                    v = reader.readUByte(p + 1);
                    for (r = t; r < nCols && r < cells.length; r++) {
                        if (r >= cells.length) {
                            System.out.println();
                        }
                        cells[r].setVerticalAlign((short) v);
                    }
                    setCells(cells);
                }
                break;
            case 47:
                temp = p + 1;
                amt = reader.readUByte(p) + 1;
                // After the length byte come the first cell, the limit and a side mask, then one
                // border code at a fixed offset. Mask bits map to sides as in case 32.
                rowborders = getOrCreateCellBorders();
                p = temp + 1;
                nCols = reader.readByte(temp);
                nRows = p + 1;
                t = reader.readByte(p);
                temp = nRows + 1;
                v = reader.readByte(nRows);
                p = temp;
                for (r = Math.max(nCols, 0); r < t && r < rowborders.length; r++) {
                    // A new code is read for each cell, but from the same offset, so every cell
                    // gets equal border values in separate objects.
                    BorderCode brc2 = new BorderCode();
                    brc2.readBrc(reader, p);
                    if ((v & 8) != 0) {
                        rowborders[r].setBorder(3, brc2);
                    }
                    if ((v & 4) != 0) {
                        rowborders[r].setBorder(2, brc2);
                    }
                    if ((v & 2) != 0) {
                        rowborders[r].setBorder(1, brc2);
                    }
                    if ((v & 1) != 0) {
                        rowborders[r].setBorder(0, brc2);
                    }
                    if ((v & 32) != 0) {
                        rowborders[r].setBorder(7, brc2);
                    }
                    if ((v & 16) != 0) {
                        rowborders[r].setBorder(6, brc2);
                    }
                }
                setCellBorders(rowborders);
                break;
            case 49:
                amt = reader.readUByte(p) + 1;
                break;
            case 50:
                r = p + 1;
                // Size 6 is the expected operand size; any other size only triggers the debug
                // check when asserts are on.
                size = reader.readUByte(p);
                amt = size + 1;
                if (DebugLog.ASSERTS) {
                    boolean z;
                    if (size == 6) {
                        z = true;
                    } else {
                        z = false;
                    }
                    DebugLog.check(z, "cell margin\uc744 \ub2e4\ub974\uac8c \uc124\uc815\ud574\uc57c \ud558\uaca0\ub124\uc694.", true);
                }
                margins = getOrCreateCellMargins();
                p = r + 1;
                t = reader.readByte(r);
                temp = p + 1;
                nCols = reader.readByte(p);
                // The end cell is nCols when the cell count is at least the range width nCols - t,
                // and the cell count otherwise. Count 3, t 0 and nCols 2 give 2, while count 1, t
                // 0 and nCols 4 give 1.
                index = getCellCountOrZero();
                if (index >= nCols - t) {
                    index = nCols;
                }
                // After the side-mask byte, one 3-byte MarginSpec is shared by all cells; bits 8,
                // 4, 2 and 1 set right, bottom, left and top.
                i = reader.readByte(temp);
                temp++;
                spec = new MarginSpec(reader, temp);
                temp += 3;
                for (r = Math.max(t, 0); r < index && r < margins.length; r++) {
                    if ((i & 8) != 0) {
                        margins[r].setRight(spec);
                    }
                    if ((i & 4) != 0) {
                        margins[r].setBottom(spec);
                    }
                    if ((i & 2) != 0) {
                        margins[r].setLeft(spec);
                    }
                    if ((i & 1) != 0) {
                        margins[r].setTop(spec);
                    }
                }
                setCellMargins(margins);
                break;
            case 51:
                r = p + 1;
                amt = reader.readUByte(p) + 1;
                // The operand holds a first cell, a limit and an unsigned side mask, then a 16-bit
                // value at the mask offset plus 2. That value is written to each selected side of
                // cells max(t, 0) to limit-1, capped at 64 rows, with mask bits 8, 4, 2 and 1
                // picking columns 3, 2, 1 and 0.
                int[][] spacing = getOrCreateSpacing();
                t = reader.readByte(r);
                p = r + 1;
                nCols = reader.readByte(p);
                temp = p + 1;
                i = reader.readUByte(temp);
                index = temp + 2;
                for (v = Math.max(t, 0); v < nCols && v < spacing.length; v++) {
                    if ((i & 8) != 0) {
                        spacing[v][3] = reader.readUShort(index);
                    }
                    if ((i & 4) != 0) {
                        spacing[v][2] = reader.readUShort(index);
                    }
                    if ((i & 2) != 0) {
                        spacing[v][1] = reader.readUShort(index);
                    }
                    if ((i & 1) != 0) {
                        spacing[v][0] = reader.readUShort(index);
                    }
                }
                setCellSpacing(spacing);
                break;
            case 52:
                r = p + 1;
                amt = reader.readUByte(p) + 1;
                // Uses the layout of case 50 but writes the single table-wide margin object. The
                // loop only repeats identical assignments, so the range bytes decide only whether
                // anything is set: nothing is set when t >= nCols.
                tableMargin = getOrCreateCellMargin();
                p = r + 1;
                t = reader.readByte(r);
                temp = p + 1;
                nCols = reader.readByte(p);
                i = reader.readByte(temp);
                temp++;
                spec = new MarginSpec();
                spec.read(reader, temp);
                temp += 3;
                for (r = t; r < nCols; r++) {
                    if ((i & 8) != 0) {
                        tableMargin.setRight(spec);
                    }
                    if ((i & 4) != 0) {
                        tableMargin.setBottom(spec);
                    }
                    if ((i & 2) != 0) {
                        tableMargin.setLeft(spec);
                    }
                    if ((i & 1) != 0) {
                        tableMargin.setTop(spec);
                    }
                }
                setCellMargin(tableMargin);
                break;
            case 53:
                r = p + 1;
                amt = reader.readUByte(p) + 1;
                // Uses the same guard as case 32 and applies the width-type byte and 16-bit width
                // to cells t through nCols-1.
                if (getCellCountOrZero() > 0 && doc.getPAP().getFInTable() != null) {
                    temp = r + 1;
                    t = reader.readUByte(r);
                    p = temp + 1;
                    nCols = reader.readUByte(temp);
                    temp = reader.readByte(p);
                    int w = reader.readUShort(p + 1);
                    cells = getOrCreateCells();
                    for (nRows = t; nRows < nCols && nRows < cells.length; nRows++) {
                        cells[nRows].setWidthType((short) temp);
                        cells[nRows].setCellWidth(w);
                    }
                    setCells(cells);
                }
                break;
            case 58:
                // When the old-properties flag and the revision mark are both set, everything but
                // the structural properties is dropped before the style index is stored, so later
                // sprms start from that trimmed set.
                if (isHasOldProps() && hasPropRMarkFlag()) {
                    retainStructuralProps();
                }
                setStyleIndex(reader.readUShort(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("istd: " + getStyleIndex());
                    break;
                }
                break;
            case 62:
                // Unlike case 50, each cell from t to nRows-1 reads its own 3-byte MarginSpec,
                // with p advancing by 3 per cell; mask bits map to sides as in case 50.
                temp = p + 1;
                amt = reader.readUByte(p) + 1;
                margins = getOrCreateCellMargins();
                p = temp + 1;
                t = reader.readUByte(temp);
                nCols = p + 1;
                nRows = reader.readUByte(p);
                p = nCols + 1;
                i = reader.readUByte(nCols);
                for (nCols = t; nCols < nRows && nCols < margins.length; nCols++) {
                    spec = new MarginSpec();
                    spec.read(reader, p);
                    p += 3;
                    if ((i & 8) != 0) {
                        margins[nCols].setRight(spec);
                    }
                    if ((i & 4) != 0) {
                        margins[nCols].setBottom(spec);
                    }
                    if ((i & 2) != 0) {
                        margins[nCols].setLeft(spec);
                    }
                    if ((i & 1) != 0) {
                        margins[nCols].setTop(spec);
                    }
                }
                setCellMargins(margins);
                break;
            case 96:
                amt = reader.readUByte(p) + 1;
                // The table-level RGB shading is read right after the length byte.
                shd = getOrCreateShading();
                shd.readRgb(reader, p + 1);
                setShading(shd);
                break;
            case 97:
                setIndentType(reader.readUByte(p));
                setIndentWidth(reader.readShort(p + 1));
                amt = 0;
                break;
            case 98:
                amt = reader.readUByte(p);
                // Border-type entries take four bytes each, one per cell from cell 0, and amt adds
                // the length byte after the call.
                applyBorderRun(getOrCreateCellBorders(), reader, p + 1, amt);
                amt += 1;
                break;
            case 100:
                setBidiVisual(reader.readUShort(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("fBidiVisual: " + getBidiVisual().intValue());
                    break;
                }
                break;
            case 101:
                setAllowOverlap(reader.readByte(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("allow overlap: " + reader.readByte(p));
                    break;
                }
                break;
            case 102:
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println(reader.readUByte(p));
                    break;
                }
                break;
            case 103:
                // The revision-mark data follows the length byte and is stored for
                // hasPropRMarkFlag.
                amt = reader.readByte(p) + 1;
                temp = p + 1;
                rm = getOrCreatePropRMark();
                rm.read(reader, temp);
                setPropRMark(rm);
                if (DebugLog.TRACE) {
                    System.out.println(rm.describe("PropRMark"));
                    break;
                }
                break;
            case 104:
                // The flag is stored before it is tested. When both flags hold, a deep clone
                // holding every property applied so far is kept under propsRM.
                setHasOldProps(reader.readUByte(p));
                amt = 0;
                if (isHasOldProps() && hasPropRMarkFlag()) {
                    setPropsRM((TAP) clone());
                }
                if (DebugLog.TRACE) {
                    System.out.println("fHasOldProps: " + getHasOldProps());
                    break;
                }
                break;
            case 105:
                amt = 0;
                break;
            case 106:
                // p moves past the length byte, and the next short is a nested sprm passed to the
                // style properties with its operand at p+2 and length amt-3. Length byte 10 gives
                // amt 11 and an 8-byte operand.
                p += 1;
                amt = reader.readUByte(p - 1) + 1;
                if (DebugLog.TRACE) {
                    System.out.println("tblStylePr\uc758 table \uc18d\uc131\ub4e4~~~~~~~~~~~ : " + (amt - 1));
                    System.out.println("type : " + Integer.toHexString(reader.readShort(p)));
                }
                stylePr = getOrCreateStylePr();
                stylePr.applySprm(reader.readShort(p), reader, p + 2, amt - 3, doc);
                setStylePr(stylePr);
                break;
            case 112:
                // Uses the same 10-byte RGB layout as case 18.
                temp = p + 1;
                size = reader.readUByte(p);
                amt = size + 1;
                shadings = getOrCreateCellShadings();
                t = size / 10;
                for (r = 0; r < t && r < shadings.length; r++) {
                    shadings[r].readRgb(reader, temp + (r * 10));
                }
                setCellShadings(shadings);
                break;
            case 113:
                temp = p + 1;
                amt = reader.readUByte(p) + 1;
                break;
            case 121:
                amt = 0;
                break;
            case 124:
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("cellNoWrapStyle ???: " + reader.readUByte(p));
                    break;
                }
                break;
            case 127:
                amt = reader.readUByte(p) + 1;
                rowborders = getOrCreateCellBorders();
                // Cases 127 to 134 each put one border code on the first cell's border set, on
                // sides 0, 2, 1, 3, 4, 5, 6 and 7 in that order.
                applyBorder(rowborders, 0, reader, p + 1);
                setCellBorders(rowborders);
                break;
            case 128:
                amt = reader.readUByte(p) + 1;
                rowborders = getOrCreateCellBorders();
                applyBorder(rowborders, 2, reader, p + 1);
                setCellBorders(rowborders);
                break;
            case 129:
                amt = reader.readUByte(p) + 1;
                rowborders = getOrCreateCellBorders();
                applyBorder(rowborders, 1, reader, p + 1);
                setCellBorders(rowborders);
                break;
            case 130:
                amt = reader.readUByte(p) + 1;
                rowborders = getOrCreateCellBorders();
                applyBorder(rowborders, 3, reader, p + 1);
                setCellBorders(rowborders);
                break;
            case 131:
                amt = reader.readUByte(p) + 1;
                rowborders = getOrCreateCellBorders();
                applyBorder(rowborders, 4, reader, p + 1);
                setCellBorders(rowborders);
                break;
            case 132:
                amt = reader.readUByte(p) + 1;
                rowborders = getOrCreateCellBorders();
                applyBorder(rowborders, 5, reader, p + 1);
                setCellBorders(rowborders);
                break;
            case 133:
                amt = reader.readUByte(p) + 1;
                rowborders = getOrCreateCellBorders();
                applyBorder(rowborders, 6, reader, p + 1);
                setCellBorders(rowborders);
                break;
            case 134:
                amt = reader.readUByte(p) + 1;
                rowborders = getOrCreateCellBorders();
                applyBorder(rowborders, 7, reader, p + 1);
                setCellBorders(rowborders);
                break;
            case 135:
                amt = reader.readUByte(p) + 1;
                cellShadings = getOrCreateCellShadings();
                // Only the first cell's shading is set from the RGB data.
                cellShadings[0].readRgb(reader, p + 1);
                setCellShadings(cellShadings);
                break;
            case 136:
                setStyleRowBandSize(reader.readUByte(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("tblStyleRowBandSize: " + getStyleRowBandSize().intValue());
                    break;
                }
                break;
            case 137:
                setStyleColBandSize(reader.readUByte(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("tblStyleRowBandSize: " + getStyleColBandSize().intValue());
                    break;
                }
                break;
            case 138:
                // Writes the same justification property as case 0 but reads it unsigned.
                setJustification(reader.readUShort(p));
                amt = 0;
                if (DebugLog.TRACE) {
                    System.out.println("jc(row align): " + getJustification());
                    break;
                }
                break;
            default:
                // Unknown operations read nothing, but for spra 6 the length byte is still used so
                // the caller can skip the operand.
                amt = 0;
                if (DebugLog.ASSERTS) {
                    DebugLog.warn("Table\uc758 \uc0c8\ub85c\uc6b4 \uc18d\uc131\uc774 \uc788\ub124\uc694.------------------------------------------------------------------------------------");
                }
                if (spra == 6) {
                    amt = reader.readUByte(p) + 1;
                    break;
                }
                break;
        }
        // For fixed-size operands spra alone sets the size, which is why most cases leave amt at
        // 0.
        if (spra != 6) {
            return WordDoc.getSpraOperandSize(spra);
        }
        return amt;
    }
}
