/*
 * Resolves values of a table style for one element by testing numbered overrides of a
 * TableStyleOverrides in a fixed priority. Each getter reads two strings of '0' and '1': the
 * conditional flags of the element's parent, through RowPropertiesLookup, and the break flags of
 * the element itself, through CellPropertiesLookup. It tests single 1-based positions with
 * isStyleFlagSet. The first matching row position picks a branch, and that branch maps override
 * ids to entries of the element's PropertiesPool until one defines the role, with override 0 as
 * the last fallback. resolveStyleValue applies this scheme to border lines and also tests the
 * cell's place in the table.
 */
package com.tf.write.model.properties;

import com.tf.base.DebugLog;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.StyleValueGroup;
import com.tf.write.model.struct.TableStyleOverrides;

import app.text.format.MeasureUtil;

/**
 * Holds no state: every member is static, and each call reads only its arguments, the pool of the
 * element passed in and the lookup helpers, so calls can come in any order. The int, boolean and
 * object getters share one branch shape. They differ only in which id they take from an override
 * (table cell, paragraph or character properties) and which defined-check and getter they call on
 * the pool entry.
 */
public class TablePropertyResolver {

    /**
     * <p>
     * 테이블 스타일의 셀 속성 int 값을 구한다.
     * </p>
     * 
     * @param tsos
     * @param role
     * @param tableRow
     * @param listener
     * @return int
     */
    public static int getPropertyInt(TableStyleOverrides tsos, int role, ModelElement tableRow,
        UsageListener listener) {

        // Resolves an int from table cell properties. The row flag is tested at positions 1, 2, 7,
        // 8, 5 and 6 in that order, and only the first set position picks a branch. When none is
        // set, the first set break-flag position from 1 to 8 picks a single override. Each branch
        // tries its overrides in sequence and returns on the first whose entry defines the role.
        // If all fail, override 0 is tried, and 0 is returned without calling the listener.
        int value = 0; // return
        int styleId = 0;
        // The pool comes from the element passed as tableRow, and every styleId taken from an
        // override below is looked up in this same pool, so those ids must index entries of this
        // pool.
        final PropertiesPool pool = tableRow.getPropertiesPool(); // get data
        // The conditional flags come from the parent element's row lookup. When the parent's
        // properties id is -1 the flag stays null, isStyleFlagSet then answers false for every
        // position, and control goes straight to the break-flag chain at the end of the cascade.
        final String flag = (tableRow.getParent().getPropertiesId() != -1) ? (RowPropertiesLookup
            .lookup(tableRow.getParent()).getConditionalFlags()) : (null); // break 적용된 항목인지 판별
        // The break flags are read from the element itself through the cell lookup. With a
        // properties id of -1 this is null, so only the row-flag branches without break tests and
        // override 0 can still select a value.
        final String breakFlag = tableRow.getPropertiesId() != -1 ? CellPropertiesLookup
            .lookup(tableRow).getBreakFlags() : null; // break 적용된 항목인지 판별

        /** 행 flag, break flag 순서에 따라서 값을 찾는다. */
        if (isStyleFlagSet(flag, 0x0001)) {

            // Positions 10 and 9 are exclusive through else-if. When position 10 is set, override
            // 0xA is the only one of the two tried, even if it lacks the role, and override 9 is
            // never consulted before control moves on to override 1.
            if (isStyleFlagSet(breakFlag, 0x000A)) { // 이 플래그가 우선임.

                // The assignment inside the condition keeps styleId for the return below. An id of
                // -1 means the override has no table cell properties, and the short-circuit &&
                // keeps the pool from being asked for id -1. Example: override 0xA has id 4 and
                // entry 4 defines the role as 120, so the listener fires and 120 is returned.
                if (-1 != (styleId = tsos.getOverride(0xA).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    // onUsed runs only on a hit, right before the return. A caller can therefore
                    // tell a styled value from the default 0, even when the styled value is itself
                    // 0.
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0009)) { // 이 플래그가 우선임.

                // Tried only when position 10 is clear and position 9 is set; a miss continues to
                // override 1.
                if (-1 != (styleId = tsos.getOverride(0x9).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            }

            // Override 1 is tried whenever position 1 of the row flag is set, whatever the break
            // flags hold, once the 10/9 step has returned nothing.
            if (-1 != (styleId = tsos.getOverride(0x1).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

            // Only the first of break positions 3, 4, 5 and 6 that is set is tried, and a miss
            // leaves the branch and drops to override 0. Example: break flag '001100...' sets
            // positions 3 and 4, so only override 3 is checked.
            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if (-1 != (styleId = tsos.getOverride(0x3).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if (-1 != (styleId = tsos.getOverride(0x4).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = tsos.getOverride(0x5).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if (-1 != (styleId = tsos.getOverride(0x6).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            }

        } else if (isStyleFlagSet(flag, 0x0002)) {

            // The second row-flag branch has the same shape, with positions 12 and 11 in place of
            // 10 and 9 and override 2 in place of override 1. A break flag tested at position 12
            // must be at least 12 characters long, or charAt throws
            // StringIndexOutOfBoundsException.
            if (isStyleFlagSet(breakFlag, 0x000C)) {

                if (-1 != (styleId = tsos.getOverride(0xC).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x000B)) {

                if (-1 != (styleId = tsos.getOverride(0xB).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            }

            // Override 2 is tried after the 12/11 step whatever the break flags hold. A hit ends
            // the search before break overrides 3 to 6 are looked at.
            if (-1 != (styleId = tsos.getOverride(0x2).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if (-1 != (styleId = tsos.getOverride(0x3).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if (-1 != (styleId = tsos.getOverride(0x4).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = tsos.getOverride(0x5).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if (-1 != (styleId = tsos.getOverride(0x6).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            }

        } else if (isStyleFlagSet(flag, 0x0007)) {

            // In the branch for row position 7 the break overrides come first and the row's own
            // override 7 comes last, the reverse of branches 1 and 2. Break position 4 is not
            // among the positions tested here.
            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if (-1 != (styleId = tsos.getOverride(0x3).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = tsos.getOverride(0x5).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if (-1 != (styleId = tsos.getOverride(0x6).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            }

            // Reached when no break position among 3, 5 and 6 is set, or when the chosen break
            // override lacks the role.
            if (-1 != (styleId = tsos.getOverride(0x7).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(flag, 0x0008)) {

            // The branch for row position 8 repeats the one for position 7 and ends in override 8.
            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if (-1 != (styleId = tsos.getOverride(0x3).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = tsos.getOverride(0x5).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if (-1 != (styleId = tsos.getOverride(0x6).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getTableCellProperties(styleId).getInt(role);
                }

            }

            // Reached after break overrides 3, 5 or 6 miss, or when none of those positions is
            // set.
            if (-1 != (styleId = tsos.getOverride(0x8).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(flag, 0x0005)) {

            // For row positions 5 and 6 only the override of the same number is tried, and break
            // flags play no part. Row position 5 is reached only when positions 1, 2, 7 and 8 are
            // all clear.
            if (-1 != (styleId = tsos.getOverride(0x5).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(flag, 0x0006)) {

            if (-1 != (styleId = tsos.getOverride(0x6).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0001)) {

            // The break-flag chain runs only when the row flag is null or has none of positions 1,
            // 2, 7, 8, 5 or 6 set. Exactly one override is tried: the one for the lowest set break
            // position from 1 to 8. Example: break flag '00001000' picks override 5.
            if (-1 != (styleId = tsos.getOverride(0x1).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0002)) {

            if (-1 != (styleId = tsos.getOverride(0x2).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0003)) {

            if (-1 != (styleId = tsos.getOverride(0x3).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0004)) {

            if (-1 != (styleId = tsos.getOverride(0x4).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0005)) {

            if (-1 != (styleId = tsos.getOverride(0x5).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0006)) {

            if (-1 != (styleId = tsos.getOverride(0x6).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0007)) {

            if (-1 != (styleId = tsos.getOverride(0x7).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0008)) {

            if (-1 != (styleId = tsos.getOverride(0x8).getTableCellPropertiesId())
                && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

        }

        /** 기본 설정을 가져온다. */
        TableStyleOverride override = tsos.getOverride(0x0);

        // Override 0 is the only index checked for null before use. The other indices are
        // dereferenced directly, so getOverride must return an object for every index a branch
        // reaches.
        if (null != override) { // 오버라이드가 없을 수 있다.

            if ((-1 != (styleId = override.getTableCellPropertiesId()))

            && pool.getTableCellProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getTableCellProperties(styleId).getInt(role);
            }

        }

        // Still 0 here: nothing along the chosen path or in override 0 defined the role, and the
        // listener has not been called.
        return value;

    }

    /**
     * <pre>
     * 테이블 스타일의 borderProps를 구한다.
     * </pre>
     * 
     * @param styleMgr
     * @param cell
     * @param location
     * 
     * @return
     */
    public static BorderLine resolveStyleValue(TableStyleOverrides styleMgr,
        ModelElement cell, int location) {

        // Picks the border line for one side of a cell. location is passed unchanged to
        // findCellValue as the border position, while positions 4 and 5 serve only as fallbacks in
        // some branches. Unlike the property getters, this method tests the cell's place in the
        // table through MeasureUtil and by comparing child elements, and it returns null when no
        // override supplies a line.
        final PropertiesPool pool = cell.getPropertiesPool(); // get data

        // flag here holds the cell's break flags and rowFlag holds the conditional flags of its
        // parent; the names are swapped compared with the property getters.
        final String flag = CellPropertiesLookup.lookup(cell).getBreakFlags(); // 해당셀에 break 적용
        // Both lookups run without the -1 properties-id test used by the getters, so the cell and
        // its parent must both resolve through their lookups.
        final String rowFlag = RowPropertiesLookup.lookup(cell.getParent()).getConditionalFlags(); // row에 각 틀성적용

        // borderLine is reused as the result of each findCellValue call. Each test assigns and
        // checks it in one expression and returns as soon as it is non-null.
        BorderLine borderLine;

        /** 테이블의 스타일 FLAG 조건문 시작 */
        if (isStyleFlagSet(rowFlag, 0x01)) {

            // In the branch for row position 1, break positions 3, 4, 5, 6, 9 and 10 are tested in
            // that else-if order, so only the first set one applies. When its tests fail, control
            // reaches the override 1 switch below.
            if (isStyleFlagSet(flag, 0x03)) {

                // Override 10 is tried only for a cell that MeasureUtil reports as top-left and
                // whose break flag also has position 10. Both must hold, and a miss continues into
                // the location switch.
                if (MeasureUtil.isTopLeftCell(cell)
                    && isStyleFlagSet(flag, 0x000A)) {
                    if (null != (borderLine = findCellValue(location, styleMgr, 0xA, pool)))
                        return borderLine;
                }

                // For each location, the cell must match a chosen cell of the table by identity
                // before override 3 is used.
                switch (location) {

                case 0:
                    // row is the cell's grandparent. Its children are treated as rows, so
                    // getChild(0) below is the first of them.
                    ModelElement row = cell.getParent().getParent();

                    ModelElement firstRow = row.getChild(0);

                    // paraFlag is the flag string of the first row as returned by getFlagString,
                    // and its position 1 helps decide whether that row is skipped.
                    String paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    ModelElement firstCell;
                    // findCellValue is called here only as a test: its line is discarded, and what
                    // matters is whether override 1 has a border at this location. When it has one
                    // and the first row's flag has position 1, the reference cell becomes child 0
                    // of row 1; otherwise it is child 0 of row 0.
                    if ((null != findCellValue(location, styleMgr, 0x1, pool) && isStyleFlagSet(
                        paraFlag, 0x01))) {
                        // Example: a first-row flag starting with '1', plus a border in override 1
                        // at location 0, makes child 0 of the second row the cell to match.
                        firstRow = row.getChild(1);
                        firstCell = firstRow.getChild(0);
                    } else {
                        firstCell = firstRow.getChild(0);
                    }

                    // The comparison is by reference, so only the very object selected above
                    // qualifies, not another element with equal content.
                    if (firstCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x3, pool)))
                            return borderLine;
                    }
                    break;

                case 1:
                case 3:
                    // Locations 1 and 3 repeat the location 0 test unchanged, so the same
                    // reference cell decides for both sides.
                    row = cell.getParent().getParent();

                    firstRow = row.getChild(0);

                    paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    if ((null != findCellValue(location, styleMgr, 0x1, pool) && isStyleFlagSet(
                        paraFlag, 0x01))) {
                        firstRow = row.getChild(1);
                        firstCell = firstRow.getChild(0);
                    } else {
                        firstCell = firstRow.getChild(0);
                    }

                    if (firstCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x3, pool)))
                            return borderLine;
                    }
                    break;

                case 2:
                    // Location 2 looks at the last row instead. Here only position 2 of that row's
                    // flag decides the skip, without asking override 1 for a border.
                    row = cell.getParent().getParent();

                    // Despite its name, firstRow now holds the last child of row, at index
                    // getChildCount() - 1.
                    firstRow = row.getChild(row.getChildCount() - 1);

                    paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    // When the last row's flag has position 2, the reference cell is child 0 of
                    // the row before it, at index getChildCount() - 2. Example: with five rows and
                    // position 2 set on row 4, child 0 of row 3 is compared.
                    if ((isStyleFlagSet(paraFlag, 0x02))) {
                        firstRow = row.getChild(row.getChildCount() - 2);
                        firstCell = firstRow.getChild(0);
                    } else {
                        firstCell = firstRow.getChild(0);
                    }

                    if (firstCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x3, pool)))
                            return borderLine;
                    }
                    break;
                }

            } else if (isStyleFlagSet(flag, 0x04)) {

                // Break position 4 path: override 9 comes first, but only for a cell MeasureUtil
                // reports as top-right that also has break position 9 set.
                if (MeasureUtil.isTopRightCell(cell)
                    && isStyleFlagSet(flag, 0x09)) {
                    if (null != (borderLine = findCellValue(location, styleMgr, 0x9, pool))) {
                        return borderLine;
                    }
                }

                // This switch mirrors the one above, but it compares against the second-to-last
                // child of the chosen row, at getChildCount() - 2, and reads override 4 instead of
                // override 3.
                switch (location) {

                case 0:
                    ModelElement row = cell.getParent().getParent();

                    ModelElement firstRow = row.getChild(0);

                    String paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    ModelElement lastCell;
                    // As in the break-position-3 switch, the first row is skipped when override 1
                    // has a border at this location and the first row's flag has position 1.
                    if ((null != (findCellValue(location, styleMgr, 0x1, pool)) && isStyleFlagSet(paraFlag, 0x01))) {
                        firstRow = row.getChild(1);
                        // Example: a row with six children gives index 4, the fifth child, as the
                        // cell to match.
                        lastCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    } else {
                        lastCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    }

                    // Identity match with the selected child; any other cell in the row skips
                    // override 4 at this location.
                    if (lastCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x4, pool))) {
                            return borderLine;
                        }
                    }
                    break;

                case 1:
                case 3:
                    row = cell.getParent().getParent();

                    firstRow = row.getChild(0);

                    paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    // For locations 1 and 3, the first row is skipped only when override 0x1 has a
                    // border and the first row's flag has bit 0x01.
                    if ((null != (findCellValue(location, styleMgr, 0x1, pool)) && isStyleFlagSet(paraFlag, 0x01))) {
                        firstRow = row.getChild(1);
                        lastCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    } else {
                        lastCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    }

                    if (lastCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x4, pool))) {
                            return borderLine;
                        }
                    }
                    break;

                // Location 2 again uses the last row, stepping up one row when that row's flag has
                // position 2, and takes the second-to-last child of whichever row is chosen.
                case 2:
                    row = cell.getParent().getParent();

                    firstRow = row.getChild(row.getChildCount() - 1);

                    paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    if ((isStyleFlagSet(paraFlag, 0x02))) {
                        firstRow = row.getChild(row.getChildCount() - 2);
                        lastCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    } else {
                        lastCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    }

                    if (lastCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x4, pool))) {
                            return borderLine;
                        }
                    }
                    break;
                }

            } else if (isStyleFlagSet(flag, 0x05)) {

                // Break positions 5 and 6 read their override for every cell at locations 1 and 3.
                // At location 0 they apply only to a cell MeasureUtil marks as band start, and at
                // location 2 only to one marked as band end.
                switch (location) {

                case 0:
                    if (MeasureUtil.isBandStartCell(cell)) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x5, pool)))
                            return borderLine;
                    }
                    break;

                case 1:
                case 3:
                    // No position test applies for locations 1 and 3, so any cell with break
                    // position 5 can take override 5's line here.
                    if (null != (borderLine = findCellValue(location, styleMgr, 0x5, pool)))
                        return borderLine;
                    break;

                case 2:
                    if (MeasureUtil.isBandEndCell(cell)) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x5, pool)))
                            return borderLine;
                    }
                    break;
                }

            } else if (isStyleFlagSet(flag, 0x06)) {

                // Same rules as break position 5, reading override 6.
                switch (location) {

                case 0:
                    if (MeasureUtil.isBandStartCell(cell)) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x6, pool)))
                            return borderLine;
                    }
                    break;

                case 1:
                case 3:
                    if (null != (borderLine = findCellValue(location, styleMgr, 0x6, pool)))
                        return borderLine;
                    break;

                case 2:
                    if (MeasureUtil.isBandEndCell(cell)) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x6, pool)))
                            return borderLine;
                    }
                    break;
                }

            } else if (isStyleFlagSet(flag, 0x09)) {

                // Reached only when none of break positions 3 to 6 is set. Break position 9 or 10
                // then reads its override for any location and any cell.
                if (null != (borderLine = findCellValue(location, styleMgr, 0x9, pool))) {
                    return borderLine;
                }

            } else if (isStyleFlagSet(flag, 0x0A)) {

                if (null != (borderLine = findCellValue(location, styleMgr, 0xA, pool))) {
                    return borderLine;
                }

            }

            // Row override 1 is the fallback once the break overrides gave no line. Locations 0
            // and 2 take its line for any cell.
            switch (location) {

            case 0:
            case 2:
                if (null != (borderLine = findCellValue(location, styleMgr, 0x1, pool)))
                    return borderLine;
                break;

            case 1:
                // Location 1 takes override 1's own line only for a cell reported as top-left.
                // Otherwise it tries override 1's line at border position 5.
                if ((null != (borderLine = findCellValue(location, styleMgr, 0x1, pool))) && MeasureUtil.isTopLeftCell(cell))
                    return borderLine;

                // 디폴트
                if ((null != (borderLine = findCellValue(5, styleMgr, 0x1, pool))))
                    return borderLine;

                // case 3 의 처리로 이어진다.

            case 3:
                // Reached for location 3, and also by fall-through from case 1, which has no
                // break. For a top-right cell the line at the current location is returned;
                // otherwise position 5 is tried again. Example: at location 1, a cell that is
                // neither top-left nor top-right, with no line at 5 in override 1, makes four
                // findCellValue calls before the break.
                if ((null != (borderLine = findCellValue(location, styleMgr, 0x1, pool)))
                    && MeasureUtil.isTopRightCell(cell))
                    return borderLine;

                // 디폴트
                if ((null != (borderLine = findCellValue(5, styleMgr, 0x1, pool))))
                    return borderLine;

                // Leaving this switch ends the branch for row position 1, and the method returns
                // null below.
                break;
            }

        } else if (isStyleFlagSet(rowFlag, 0x02)) {

            // The branch for row position 2 repeats the row-1 branch using the table's last rows.
            // It uses override 12 for a bottom-left cell, override 11 for bottom-right and
            // override 2 where the row-1 branch uses override 1. Break positions 5 and 6 are not
            // tested in this branch.
            if (isStyleFlagSet(flag, 0x03)) {

                // Override 12 needs both a cell MeasureUtil reports as bottom-left and break
                // position 12 set on the cell.
                if (MeasureUtil.isBottomLeftCell(cell)
                    && isStyleFlagSet(flag, 0x000C)) {
                    if (null != (borderLine = findCellValue(location, styleMgr, 0xC, pool)))
                        return borderLine;
                }

                // Unlike the row-1 branch, all three locations here pick the reference cell from
                // the last rows.
                switch (location) {

                case 0:
                    ModelElement row = cell.getParent().getParent();

                    // firstRow is the last child of row; the next test may replace it with the one
                    // before.
                    ModelElement firstRow = row.getChild(row.getChildCount() - 1);

                    String paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    ModelElement firstCell;
                    // The line from override 2 is discarded. Its presence at this location,
                    // together with position 2 on the last row's flag, moves the reference up one
                    // row.
                    if ((null != (findCellValue(location, styleMgr, 0x2, pool)) && isStyleFlagSet(paraFlag, 0x02))) {
                        firstRow = row.getChild(row.getChildCount() - 2);
                        firstCell = firstRow.getChild(0);
                    } else {
                        firstCell = firstRow.getChild(0);
                    }

                    if (firstCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x3, pool)))
                            return borderLine;
                    }
                    break;

                case 1:
                case 3:
                    row = cell.getParent().getParent();

                    firstRow = row.getChild(row.getChildCount() - 1);

                    paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    if ((null != (findCellValue(location, styleMgr, 0x2, pool)) && isStyleFlagSet(paraFlag, 0x02))) {
                        firstRow = row.getChild(row.getChildCount() - 2);
                        firstCell = firstRow.getChild(0);
                    } else {
                        firstCell = firstRow.getChild(0);
                    }

                    if (firstCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x3, pool)))
                            return borderLine;
                    }
                    break;

                case 2:
                    row = cell.getParent().getParent();

                    firstRow = row.getChild(row.getChildCount() - 1);

                    paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    // Location 2 skips the last row on its flag alone, without checking override 2
                    // for a border.
                    if ((isStyleFlagSet(paraFlag, 0x02))) {
                        firstRow = row.getChild(row.getChildCount() - 2);
                        firstCell = firstRow.getChild(0);
                    } else {
                        firstCell = firstRow.getChild(0);
                    }

                    if (firstCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x3, pool)))
                            return borderLine;
                    }
                    break;
                }

            } else if (isStyleFlagSet(flag, 0x04)) {

                // Override 11 requires a cell reported as bottom-right and break position 11.
                if (MeasureUtil.isBottomRightCell(cell)
                    && isStyleFlagSet(flag, 0x000B)) {
                    if (null != (borderLine = findCellValue(location, styleMgr, 0xB, pool)))
                        return borderLine;
                }

                switch (location) {

                case 0:
                    ModelElement row = cell.getParent().getParent();

                    ModelElement firstRow = row.getChild(row.getChildCount() - 1);

                    String paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    ModelElement firstCell;
                    if ((findCellValue(location, styleMgr, 0x2, pool) != null && isStyleFlagSet(paraFlag, 0x02))) {
                        firstRow = row.getChild(row.getChildCount() - 2);
                        // The second-to-last child of the row above the last one is the reference
                        // here. Example: with rows of five children, the cell at index 3 is
                        // compared.
                        firstCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    } else {
                        firstCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    }

                    if (firstCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x4, pool)))
                            return borderLine;
                    }
                    break;

                case 1:
                case 3:
                    row = cell.getParent().getParent();

                    firstRow = row.getChild(row.getChildCount() - 1);

                    paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    if (findCellValue(location, styleMgr, 0x2, pool) != null && isStyleFlagSet(paraFlag, 0x02)) {
                        firstRow = row.getChild(row.getChildCount() - 2);
                        firstCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    } else {
                        firstCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    }

                    if (firstCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x4, pool)))
                            return borderLine;
                    }
                    break;

                case 2:
                    row = cell.getParent().getParent();

                    firstRow = row.getChild(row.getChildCount() - 1);

                    paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    // Same row rule as location 2 in the break-position-3 switch, but matched
                    // against the second-to-last child and read from override 4.
                    if ((isStyleFlagSet(paraFlag, 0x02))) {
                        firstRow = row.getChild(row.getChildCount() - 2);
                        firstCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    } else {
                        firstCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    }

                    if (firstCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x4, pool)))
                            return borderLine;
                    }
                    break;
                }

            } else if (isStyleFlagSet(flag, 0x09)) {

                if (null != (borderLine = findCellValue(location, styleMgr, 0x9, pool))) {
                    return borderLine;
                }

            } else if (isStyleFlagSet(flag, 0x0A)) {

                if (null != (borderLine = findCellValue(location, styleMgr, 0xA, pool))) {
                    return borderLine;
                }
            }

            // Override 2 is the row-2 fallback after the break overrides. Its handling of each
            // location copies the row-1 switch, with bottom-left and bottom-right in place of
            // top-left and top-right.
            switch (location) {

            case 0:
            case 2:
                if (null != (borderLine = findCellValue(location, styleMgr, 0x2, pool))) {
                    return borderLine;
                }
                break;

            case 1:
                // A line for location 1 is returned only for a bottom-left cell; otherwise
                // override 2's line at position 5 is tried.
                if ((null != (borderLine = findCellValue(location, styleMgr, 0x2, pool)))
                    && MeasureUtil.isBottomLeftCell(cell)) {
                    return borderLine;
                }

                // 디폴트
                if ((null != (borderLine = findCellValue(5, styleMgr, 0x2, pool))))
                    return borderLine;

                // case 3 의 처리로 이어진다.

            case 3:
                // Reached for location 3 and by fall-through from case 1. Example: location 3 on a
                // bottom-right cell, with override 2 defining a line there, returns that line at
                // once.
                if ((null != (borderLine = findCellValue(location, styleMgr, 0x2, pool)))
                    && MeasureUtil.isBottomRightCell(cell)) {
                    return borderLine;
                }

                // 디폴트
                if ((null != (borderLine = findCellValue(5, styleMgr, 0x2, pool))))
                    return borderLine;

                break;
            }

        } else if (isStyleFlagSet(rowFlag, 0x07)) {

            // In the branch for row position 7 only break positions 3 and 4 are tested, and no
            // cell is compared by identity; MeasureUtil alone decides the position checks.
            if (isStyleFlagSet(flag, 0x03)) {

                // The line for the current location is fetched once and shared by all cases of the
                // switch below.
                borderLine = findCellValue(location, styleMgr, 0x3, pool);

                switch (location) {

                case 0:
                    // Location 0 keeps override 3's own line only for a top-left cell. Any other
                    // cell falls back to override 3's line at border position 4.
                    if (null != borderLine && MeasureUtil.isTopLeftCell(cell)) {
                        return borderLine;
                    }

                    // Example: location 0 on a cell that is not top-left, with override 3 holding
                    // a line at position 4, returns that position-4 line.
                    if (null != (borderLine = findCellValue(4, styleMgr, 0x3, pool)))
                        return borderLine;
                    break;
                case 1:
                case 3:
                    // Locations 1 and 3 use override 3's line for any cell, with no position
                    // check.
                    if (null != borderLine) {
                        return borderLine;
                    }
                    break;
                case 2:
                    // Location 2 uses the bottom-left check, then the same position-4 fallback as
                    // location 0.
                    if (null != borderLine && MeasureUtil.isBottomLeftCell(cell)) {
                        return borderLine;
                    }

                    if (null != (borderLine = findCellValue(4, styleMgr, 0x3, pool)))
                        return borderLine;
                    break;
                }

            } else if (isStyleFlagSet(flag, 0x04)) {

                // Break position 4 runs the same switch as position 3 with override 4, using the
                // same top-left and bottom-left checks.
                borderLine = findCellValue(location, styleMgr, 0x4, pool);

                switch (location) {

                case 0:
                    if (null != borderLine && MeasureUtil.isTopLeftCell(cell)) {
                        return borderLine;
                    }

                    if (null != (borderLine = findCellValue(4, styleMgr, 0x4, pool)))
                        return borderLine;
                    break;
                case 1:
                case 3:
                    if (null != borderLine) {
                        return borderLine;
                    }
                    break;
                case 2:
                    if (null != borderLine && MeasureUtil.isBottomLeftCell(cell)) {
                        return borderLine;
                    }

                    if (null != (borderLine = findCellValue(4, styleMgr, 0x4, pool)))
                        return borderLine;
                    break;
                }
            }

            // Row override 7 is fetched once the break overrides gave nothing. Per MeasureUtil,
            // locations 0 and 2 accept its line for any cell, location 1 only in the first column
            // and location 3 only in the last column.
            borderLine = findCellValue(location, styleMgr, 0x7, pool);

            switch (location) {

            case 0:
            case 2:
                if (null != borderLine) {
                    return borderLine;
                }
                break;

            case 1:
                // The column test runs first; the null check then keeps a missing line from being
                // returned.
                if (MeasureUtil.isFirstColumnCell(cell) && null != borderLine) {
                    return borderLine;
                }
                break;

            case 3:
                if (MeasureUtil.isLastColumnCell(cell) && null != borderLine) {
                    return borderLine;
                }
                break;

            }

        } else if (isStyleFlagSet(rowFlag, 0x08)) {

            // The branch for row position 8 reuses, unchanged, the break-position 3 and 4 handling
            // of the position-7 branch.
            if (isStyleFlagSet(flag, 0x03)) {

                borderLine = findCellValue(location, styleMgr, 0x3, pool);

                switch (location) {

                case 0:
                    if (null != borderLine && MeasureUtil.isTopLeftCell(cell)) {
                        return borderLine;
                    }

                    if (null != (borderLine = findCellValue(4, styleMgr, 0x3, pool)))
                        return borderLine;
                    break;
                case 1:
                case 3:
                    if (null != borderLine) {
                        return borderLine;
                    }
                    break;
                case 2:
                    if (null != borderLine && MeasureUtil.isBottomLeftCell(cell)) {
                        return borderLine;
                    }

                    if (null != (borderLine = findCellValue(4, styleMgr, 0x3, pool)))
                        return borderLine;
                    break;
                }

            } else if (isStyleFlagSet(flag, 0x04)) {

                borderLine = findCellValue(location, styleMgr, 0x4, pool);

                switch (location) {

                case 0:
                    if (null != borderLine && MeasureUtil.isTopLeftCell(cell)) {
                        return borderLine;
                    }

                    if (null != (borderLine = findCellValue(4, styleMgr, 0x4, pool)))
                        return borderLine;
                    break;
                case 1:
                case 3:
                    if (null != borderLine) {
                        return borderLine;
                    }
                    break;
                case 2:
                    if (null != borderLine && MeasureUtil.isBottomLeftCell(cell)) {
                        return borderLine;
                    }

                    if (null != (borderLine = findCellValue(4, styleMgr, 0x4, pool)))
                        return borderLine;
                    break;
                }
            }

            // Override 8 closes the branch for every location, with no column or corner test,
            // unlike override 7.
            if (null != (borderLine = findCellValue(location, styleMgr, 0x8, pool))) {
                return borderLine;
            }

        } else {

            // When rowFlag is null or has none of positions 1, 2, 7 or 8 set, only break positions
            // 3 to 6 are examined, in that order. Override 0 is never consulted for borders.
            if (isStyleFlagSet(flag, 0x03)) {

                // A top-left cell with break position 10 tries override 10; otherwise a
                // bottom-left cell with position 12 tries override 12. At most one of the two is
                // attempted.
                if (MeasureUtil.isTopLeftCell(cell)
                    && isStyleFlagSet(flag, 0x000A)) {
                    if (null != (borderLine = findCellValue(location, styleMgr, 0xA, pool)))
                        return borderLine;
                } else if (MeasureUtil.isBottomLeftCell(cell)
                    && isStyleFlagSet(flag, 0x000C)) {
                    if (null != (borderLine = findCellValue(location, styleMgr, 0xC, pool)))
                        return borderLine;
                }

                // Entered when the corner override gives nothing or does not apply.
                switch (location) {

                case 0:
                    ModelElement row = cell.getParent().getParent();

                    ModelElement firstRow = row.getChild(0);

                    String paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    ModelElement firstCell;
                    // Here the first row is skipped on position 1 of its flag alone, without the
                    // override-1 border test used in the row-1 branch.
                    if (isStyleFlagSet(paraFlag, 0x01)) {
                        firstRow = row.getChild(1);
                        firstCell = firstRow.getChild(0);
                    } else {
                        firstCell = firstRow.getChild(0);
                    }

                    if (firstCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x3, pool)))
                            return borderLine;
                    }
                    break;

                case 1:
                case 3:
                    // Locations 1 and 3 use override 3 for any cell that MeasureUtil places in the
                    // first column.
                    if (MeasureUtil.isFirstColumnCell(cell)) {
                        if (!(isStyleFlagSet(rowFlag, 0x01))) {
                            if (null != (borderLine = findCellValue(location, styleMgr, 0x3, pool)))
                                return borderLine;
                        }
                    }

                    break;

                // Location 2 selects child 0 of the last row, or of the row before it when the
                // last row's flag has position 2.
                case 2:
                    row = cell.getParent().getParent();

                    firstRow = row.getChild(row.getChildCount() - 1);

                    paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    if ((isStyleFlagSet(paraFlag, 0x02))) {
                        firstRow = row.getChild(row.getChildCount() - 2);
                        firstCell = firstRow.getChild(0);
                    } else {
                        firstCell = firstRow.getChild(0);
                    }

                    if (firstCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x3, pool)))
                            return borderLine;
                    }
                    break;
                } // end switch

            } else if (isStyleFlagSet(flag, 0x04)) {

                // Mirror of the position-3 corner test: a top-right cell with position 9 tries
                // override 9; otherwise a bottom-right cell with position 11 tries override 11.
                if (MeasureUtil.isTopRightCell(cell)
                    && isStyleFlagSet(flag, 0x09)) {
                    if (null != (borderLine = findCellValue(location, styleMgr, 0x9, pool)))
                        return borderLine;
                } else if (MeasureUtil.isBottomRightCell(cell)
                    && isStyleFlagSet(flag, 0x000B)) {
                    if (null != (borderLine = findCellValue(location, styleMgr, 0xB, pool)))
                        return borderLine;
                }

                // Locations 0 and 2 compare against a chosen row's cells; locations 1 and 3 use a
                // last-column test.
                switch (location) {

                case 0:
                    ModelElement row = cell.getParent().getParent();

                    ModelElement firstRow = row.getChild(0);

                    String paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    ModelElement firstCell;
                    // Location 0 here compares with child 0 of the first kept row, not with the
                    // second-to-last child used at location 2.
                    if (isStyleFlagSet(paraFlag, 0x01)) {
                        firstRow = row.getChild(1);
                        firstCell = firstRow.getChild(0);
                    } else {
                        firstCell = firstRow.getChild(0);
                    }

                    if (firstCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x4, pool)))
                            return borderLine;
                    }
                    break;

                case 1:
                case 3:
                    // Any cell that MeasureUtil reports in the last column takes override 4's line
                    // at locations 1 and 3.
                    if (MeasureUtil.isLastColumnCell(cell)) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x4, pool)))
                            return borderLine;
                    }
                    break;

                case 2:
                    row = cell.getParent().getParent();

                    firstRow = row.getChild(row.getChildCount() - 1);

                    paraFlag = RowPropertiesLookup.getFlagString(firstRow);

                    // When the last row has bit 0x02, the second-to-last child of the row above is
                    // compared. Otherwise the second-to-last child of the last row is compared.
                    if ((isStyleFlagSet(paraFlag, 0x02))) {
                        firstRow = row.getChild(row.getChildCount() - 2);
                        firstCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    } else {
                        firstCell = firstRow.getChild(firstRow.getChildCount() - 2);
                    }

                    if (firstCell == cell) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x4, pool)))
                            return borderLine;
                    }
                    break;
                }

            } else if (isStyleFlagSet(flag, 0x05)) {

                // Break positions 5 and 6 follow the same band start, any and band end rule as in
                // the row-1 branch.
                switch (location) {

                case 0:
                    if (MeasureUtil.isBandStartCell(cell)) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x5, pool)))
                            return borderLine;
                    }
                    break;

                case 1:
                case 3:
                    if (null != (borderLine = findCellValue(location, styleMgr, 0x5, pool)))
                        return borderLine;

                    break;

                case 2:
                    if (MeasureUtil.isBandEndCell(cell)) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x5, pool)))
                            return borderLine;
                    }
                    break;
                }

            } else if (isStyleFlagSet(flag, 0x06)) {

                switch (location) {

                case 0:
                    if (MeasureUtil.isBandStartCell(cell)) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x6, pool)))
                            return borderLine;
                    }
                    break;

                case 1:
                case 3:
                    if (null != (borderLine = findCellValue(location, styleMgr, 0x6, pool)))
                        return borderLine;

                    break;

                case 2:
                    if (MeasureUtil.isBandEndCell(cell)) {
                        if (null != (borderLine = findCellValue(location, styleMgr, 0x6, pool)))
                            return borderLine;
                    }
                    break;
                }
            }

        }

        // Reached when no branch produced a line; null tells the caller that the table style gives
        // no border for this side of the cell.
        return null;
    }

    /**
     * @param borderPosition
     * @param styleMgr
     * @param styleType
     * @param pool
     * @return
     */
    private static BorderLine findCellValue(int borderPosition, TableStyleOverrides styleMgr,
        int styleType, PropertiesPool pool) {

        // Returns the border at borderPosition from the table cell properties of override
        // styleType, or null. The debug log only reports a missing override. Logging does not
        // change control flow: the lookup below runs whether or not the override was found.
        if (DebugLog.isEnabled() && styleMgr.getOverride(styleType) == null) {
            CategoryLog.log(LogCategory.WRITE, "cnf내용과 if문이 일치하지 않습니다");
        }

        int styleId;

        // An id of -1 means the override carries no table cell properties, and null is returned
        // with no pool lookup.
        if ((-1 != (styleId = styleMgr.getOverride(styleType).getTableCellPropertiesId()))) {

            // Each of the three steps (the pool entry, its StyleValueGroup and the group's line at
            // borderPosition) may yield null, and any null makes the method return null.
            TableCellProperties TableCellProperties = pool.getTableCellProperties(styleId);

            if (null != TableCellProperties) {

                StyleValueGroup group;

                if (null != (group = TableCellProperties.getStyleValueGroup())) {

                    BorderLine line;

                    // borderPosition is passed straight through. Callers use 0 to 3 as a cell
                    // location and 4 and 5 as fallback positions.
                    if (null != (line = group.getBorderLine(borderPosition))) {
                        return line;
                    }
                }
            }
        }
        // null is the one signal of no border; callers either test it or use the call only as a
        // presence check.
        return null;
    }

    /**
     * <pre>
     * 테이블 스타일로부터 해당하는 object 타입의 property를 구한다.
     * </pre>
     * 
     * @param styleMgr
     * @param role
     * @param tableRow
     * @return
     */
    public static Object getPropertyObject(TableStyleOverrides styleMgr, int role, ModelElement tableRow) {

        // Object counterpart of getPropertyInt. It walks the same row and break branches over
        // table cell properties, testing isDefinedObject and returning getObject, but takes no
        // listener. null is returned when nothing matches, including override 0.
        Object obj = null; // return

        PropertiesPool pool = tableRow.getPropertiesPool(); // get data
        final String flag;
        final String breakFlag;

        int styleId;

        // The row flag comes from the parent element and the break flag from the element itself;
        // each is null when that element's properties id is -1.
        flag = tableRow.getParent().getPropertiesId() != -1 ? RowPropertiesLookup.lookup(
            tableRow.getParent()).getConditionalFlags() : null; // break 적용된 항목인지 판별

        breakFlag = tableRow.getPropertiesId() != -1 ? CellPropertiesLookup.lookup(
            tableRow).getBreakFlags() : null;

        // Row position 1 tries override 10 or 9, then override 1, then the first set break
        // override among 3 to 6, and the first defined object wins.
        if (isStyleFlagSet(flag, 0x0001)) {

            if (isStyleFlagSet(breakFlag, 0x000A)) {

                // isDefinedObject guards getObject, so an entry that does not define the role lets
                // the search continue instead of ending it.
                if ((-1 != (styleId = styleMgr.getOverride(0xA).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0009)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x9).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            }

            // Tried after the 10/9 step, regardless of the break flags.
            if ((-1 != (styleId = styleMgr.getOverride(0x1).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x4).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = styleMgr.getOverride(0x5).getTableCellPropertiesId())
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            }

        } else if (isStyleFlagSet(flag, 0x0002)) {

            // Row position 2 uses override 12 or 11, then override 2, then break overrides 3 to 6.
            if (isStyleFlagSet(breakFlag, 0x000C)) {

                if ((-1 != (styleId = styleMgr.getOverride(0xC).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x000B)) {

                if ((-1 != (styleId = styleMgr.getOverride(0xB).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            }

            if ((-1 != (styleId = styleMgr.getOverride(0x2).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x4).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            }

        } else if (isStyleFlagSet(flag, 0x0007)) {

            // Row positions 7 and 8 try break override 3, 5 or 6 before their own override.
            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            }

            if ((-1 != (styleId = styleMgr.getOverride(0x7).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }

        } else if (isStyleFlagSet(flag, 0x0008)) {

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getTableCellPropertiesId()))
                    && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                    return pool.getTableCellProperties(styleId).getObject(role);
                }

            }

            if ((-1 != (styleId = styleMgr.getOverride(0x8).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }

        } else if (isStyleFlagSet(flag, 0x0005)) {

            // Row positions 5 and 6 consult only their own override.
            if ((-1 != (styleId = styleMgr.getOverride(0x5).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }

        } else if (isStyleFlagSet(flag, 0x0006)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x6).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0001)) {

            // This break-flag chain is used only when the row flag selects no branch; the lowest
            // set break position from 1 to 8 picks the single override tried.
            if ((-1 != (styleId = styleMgr.getOverride(0x1).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0002)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x2).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0003)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x3).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0004)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x4).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0005)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x5).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0006)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x6).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0007)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x7).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }
        } else if (isStyleFlagSet(breakFlag, 0x0008)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x8).getTableCellPropertiesId()))
                && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
                return pool.getTableCellProperties(styleId).getObject(role);
            }
        }

        /** cell style 과 characteristics option 이 모두 적용된 Object 가 없는 경우 */

        TableStyleOverride override = styleMgr.getOverride(0x0);

        // Override 0 is null-checked before use, and its pool entry must pass isDefinedObject
        // before its object is returned.
        if (override != null
            && (-1 != (styleId = override.getTableCellPropertiesId()))
            && pool.getTableCellProperties(styleId).isDefinedObject(role)) {
            return pool.getTableCellProperties(styleId).getObject(role);
        }

        // obj is never reassigned in this method, so the result here is null.
        return obj;

    }

    /**
     * flag 문자열에서 characteristic 번째 문자가 '1' 인지 확인한다.
     */
    public static boolean isStyleFlagSet(String flag, int characteristic) {

        // Reads flag positions as 1-based: characteristic n tests the character at index n - 1. A
        // null flag answers false for any position, which lets callers pass flags they skipped
        // looking up.
        if (null != flag) { // 적용된 break flag가 있을 수 있다.

            // Only the character '1' counts; any other character gives false. Example: flag '0010'
            // with characteristic 3 reads index 2, which is '1', so the answer is true.
            // characteristic must lie between 1 and flag.length(), otherwise charAt throws
            // StringIndexOutOfBoundsException; testing position 12 needs a flag of at least 12
            // characters.
            return flag.charAt(characteristic - 1) == '1';
        }

        // Reached only for a null flag.
        return false;

    }

    /**
     * @param styleMgr
     * @param role
     * @param tableRow
     * @return
     */
    public static Object getParagraphPropertyObject(TableStyleOverrides styleMgr, int role,
        ModelElement tableRow) {
        // Resolves an object from paragraph properties along the same branches, taking
        // getParagraphPropertiesId from each override. There is no defined-check here: a candidate
        // counts as a hit only when getObject returns non-null, and a null result moves on to the
        // next candidate.
        Object obj = null; // return

        final PropertiesPool pool = tableRow.getPropertiesPool(); // get data
        final String flag;
        final String breakFlag;

        int styleId;

        // flag and breakFlag come from the same two lookups as in the other getters and are null
        // for a properties id of -1.
        flag = tableRow.getParent().getPropertiesId() != -1 ? RowPropertiesLookup.lookup(
            tableRow.getParent()).getConditionalFlags() : null; // break 적용된 항목인지 판별

        breakFlag = tableRow.getPropertiesId() != -1 ? CellPropertiesLookup.lookup(
            tableRow).getBreakFlags() : null;

        if (isStyleFlagSet(flag, 0x0001)) {

            if (isStyleFlagSet(breakFlag, 0x000A)) {

                // An id of -1 skips the override without touching the pool. Otherwise the pool
                // entry for the id is used directly, with no null check on the entry.
                if (-1 != (styleId = styleMgr.getOverride(0xA).getParagraphPropertiesId())) {

                    // The same assignment both stores the candidate and tests it; a null result
                    // leaves obj null and the search moves on.
                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0009)) {

                if (-1 != (styleId = styleMgr.getOverride(0x9).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }
            }

            // Override 1 is tried after the 10/9 step whenever row position 1 is set.
            if (-1 != (styleId = styleMgr.getOverride(0x1).getParagraphPropertiesId())) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if (-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if (-1 != (styleId = styleMgr.getOverride(0x4).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if (-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            }

        } else if (isStyleFlagSet(flag, 0x0002)) {

            if (isStyleFlagSet(breakFlag, 0x000C)) {

                if (-1 != (styleId = styleMgr.getOverride(0xC).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x000B)) {

                if (-1 != (styleId = styleMgr.getOverride(0xB).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            }

            // Override 2 plays the part of override 1 for row position 2.
            if (-1 != (styleId = styleMgr.getOverride(0x2).getParagraphPropertiesId())) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if (-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if (-1 != (styleId = styleMgr.getOverride(0x4).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if (-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            }

        } else if (isStyleFlagSet(flag, 0x0007)) {

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if (-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if (-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            }

            // For row position 7 the row's own override is tried last, after break override 3, 5
            // or 6.
            if (-1 != (styleId = styleMgr.getOverride(0x7).getParagraphPropertiesId())) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(flag, 0x0008)) {

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if (-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if (-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId())) {

                    if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            }

            if (-1 != (styleId = styleMgr.getOverride(0x8).getParagraphPropertiesId())) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(flag, 0x0005)) {

            if (-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId())) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(flag, 0x0006)) {

            if (-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId())) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0001)) {

            // This break-flag chain is reached only when the row flag selects nothing, and only
            // one override is tried.
            if (-1 != (styleId = styleMgr.getOverride(0x1).getParagraphPropertiesId())) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0002)) {

            if (-1 != (styleId = styleMgr.getOverride(0x2).getParagraphPropertiesId())) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0003)) {

            if (-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId())) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0004)) {

            if (-1 != (styleId = styleMgr.getOverride(0x4).getParagraphPropertiesId())) {
                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0005)) {

            if (-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId())) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0006)) {

            if (-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId())) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0007)) {

            if (-1 != (styleId = styleMgr.getOverride(0x7).getParagraphPropertiesId())) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }
        } else if (isStyleFlagSet(breakFlag, 0x0008)) {

            if (-1 != (styleId = styleMgr.getOverride(0x8).getParagraphPropertiesId())) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }
        }

        /** cell style 과 characteristics option 이 모두 적용된 Object 가 없는 경우 */

        TableStyleOverride override = styleMgr.getOverride(0x0);

        // Override 0 is the final fallback and the only override checked for null first.
        if (override != null) {

            if ((-1 != (styleId = override.getParagraphPropertiesId()))) {

                if (null != (obj = pool.getParagraphProperties(styleId).getObject(role))) {
                    return obj;
                }
            }
        }

        // Every non-null obj returns as soon as it is found, so obj is null here.
        return obj;

    }

    /**
     * @param styleMgr
     * @param role
     * @param tableRow
     * @param listener
     * @return
     */
    public static boolean getParagraphPropertyBoolean(TableStyleOverrides styleMgr,
        int role, ModelElement tableRow, UsageListener listener) {

        // Resolves a boolean from paragraph properties. Most branches do not return on the first
        // match; they store the matching entry in pp, so a later match overwrites an earlier one.
        // pp is read at a few checkpoints and finally at the end, before override 0. false is
        // returned, without the listener, when nothing defines the role.
        boolean value = false; // return
        final PropertiesPool pool = tableRow.getPropertiesPool(); // get data

        final String flag;
        final String breakFlag;

        flag = tableRow.getParent().getPropertiesId() != -1 ? RowPropertiesLookup.lookup(
            tableRow.getParent()).getConditionalFlags() : null; // break 적용된 항목인지 판별

        breakFlag = tableRow.getPropertiesId() != -1 ? CellPropertiesLookup.lookup(
            tableRow).getBreakFlags() : null;

        // pp is set only after isDefined(role) held for the entry, so a non-null pp defines the
        // role at each checkpoint below.
        ParagraphProperties pp = null;

        int styleId;

        if (isStyleFlagSet(flag, 0x0001)) {

            // Sets pp but does not return, so a later match in this branch replaces this entry.
            if (isStyleFlagSet(breakFlag, 0x000A)) { // 이 플래그가 우선임.

                if ((-1 != (styleId = styleMgr.getOverride(0xA).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {
                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0009)) { // 이 플래그가 우선임.

                if ((-1 != (styleId = styleMgr.getOverride(0x9).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {
                    pp = pool.getParagraphProperties(styleId);
                }

            }

            // Override 1 replaces any pp chosen by the 10/9 step when it defines the role.
            // Example: if overrides 0xA and 1 both define the role, the value of override 1 is
            // returned. If a break override from 3 to 6 also defines it, that override's value is
            // returned instead.
            if (-1 != (styleId = styleMgr.getOverride(0x1).getParagraphPropertiesId())
                && pool.getParagraphProperties(styleId).isDefined(role)) {

                pp = pool.getParagraphProperties(styleId);
            }

            // The first set break position among 3 to 6 may replace pp once more, and this is the
            // last store before the checkpoint.
            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if (-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId())
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if (-1 != (styleId = styleMgr.getOverride(0x4).getParagraphPropertiesId())
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId())
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if (-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId())
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            }

            // Checkpoint for row position 1: pp holds the last matching entry from the steps
            // above. When pp is null the branch ends, and control passes the final check and
            // reaches override 0.
            if (null != pp && pp.isDefined(role)) {
                listener.onUsed();
                return pp.getBoolean(role);
            }

        } else if (isStyleFlagSet(flag, 0x0002)) {

            // Row position 2 checks its 12/11 result right away, so here the earlier match is the
            // one returned.
            if (isStyleFlagSet(breakFlag, 0x000C)) {

                if ((-1 != (styleId = styleMgr.getOverride(0xC).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x000B)) {

                if ((-1 != (styleId = styleMgr.getOverride(0xB).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            }

            // Returns the 12/11 entry before override 2 is looked at.
            if (null != pp && pp.isDefined(role)) {
                listener.onUsed();
                return pp.getBoolean(role);
            }

            // Override 2 returns at once when it defines the role, so break overrides 3 to 6 are
            // reached only when it does not.
            if (-1 != (styleId = styleMgr.getOverride(0x2).getParagraphPropertiesId())
                && pool.getParagraphProperties(styleId).isDefined(role)) {

                listener.onUsed();
                return pool.getParagraphProperties(styleId).getBoolean(role);
            }

            // These only set pp; with no checkpoint in this branch, the result is read by the
            // final check after the whole chain.
            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x4).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            }

        } else if (isStyleFlagSet(flag, 0x0007)) {

                // Though indented deeper, this block is the branch for row position 7 in the same
                // else-if chain as positions 1 and 2. The chain continues through positions 8, 5
                // and 6 and the break flags up to the brace before the final check.
                if (isStyleFlagSet(breakFlag, 0x0003)) {

                    if ((-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId()))
                        && pool.getParagraphProperties(styleId).isDefined(role)) {

                        pp = pool.getParagraphProperties(styleId);
                    }

                } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                    if ((-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId()))
                        && pool.getParagraphProperties(styleId).isDefined(role)) {

                        pp = pool.getParagraphProperties(styleId);
                    }

                } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                    if ((-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId()))
                        && pool.getParagraphProperties(styleId).isDefined(role)) {

                        pp = pool.getParagraphProperties(styleId);
                    }

                }

                // A break override that defines the role is returned before override 7 is tried.
                if (null != pp && pp.isDefined(role)) {
                    listener.onUsed();
                    return pp.getBoolean(role);
                }

                // Override 7's entry is only stored; the final check after the chain returns it.
                if (-1 != (styleId = styleMgr.getOverride(0x7).getParagraphPropertiesId())
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(flag, 0x0008)) {

                if (isStyleFlagSet(breakFlag, 0x0003)) {

                    if ((-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId()))
                        && pool.getParagraphProperties(styleId).isDefined(role)) {

                        pp = pool.getParagraphProperties(styleId);
                    }

                } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                    if ((-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId()))
                        && pool.getParagraphProperties(styleId).isDefined(role)) {

                        pp = pool.getParagraphProperties(styleId);
                    }

                } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                    if ((-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId()))
                        && pool.getParagraphProperties(styleId).isDefined(role)) {

                        pp = pool.getParagraphProperties(styleId);
                    }

                }

                if (null != pp && pp.isDefined(role)) {
                    listener.onUsed();
                    return pp.getBoolean(role);
                }

                if (-1 != (styleId = styleMgr.getOverride(0x8).getParagraphPropertiesId())
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(flag, 0x0005)) {

                // Row positions 5 and 6, like each break position below, only store pp and leave
                // the return to the final check.
                if ((-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(flag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0001)) {

                // Break chain, reached only when no row position picked a branch.
                if ((-1 != (styleId = styleMgr.getOverride(0x1).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0002)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x2).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x4).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0007)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x7).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0008)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x8).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            }

        // Final checkpoint for every branch: a stored pp returns its boolean and notifies the
        // listener; otherwise override 0 is tried.
        if (null != pp && pp.isDefined(role)) {
            listener.onUsed();
            return pp.getBoolean(role);
        } else {
            /** 기본 설정을 가져온다. */
            TableStyleOverride override = styleMgr.getOverride(0x0);

            // Override 0 may be null, and it is the only override checked for null.
            if (null != override) { // 오버라이드가 없을 수 있다.

                if ((-1 != (styleId = override.getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefined(role)) {
                    listener.onUsed();
                    return pool.getParagraphProperties(styleId).getBoolean(role);
                }

            }

        }

        // false with no listener call means neither an override on the path nor override 0 defined
        // the role.
        return value;

    }

    /**
     * @param styleMgr
     * @param role
     * @param tableRow
     * @param listener
     * @return
     */
    public static int getParagraphPropertyInt(TableStyleOverrides styleMgr, int role,
        ModelElement tableRow, UsageListener listener) {

        // Int counterpart of getParagraphPropertyBoolean with the same store-and-overwrite
        // structure, testing isDefinedInt and reading getInt. The result is 0, without the
        // listener, when nothing defines the role.
        int value = 0; // return
        final PropertiesPool pool = tableRow.getPropertiesPool(); // get data
        final String flag;
        final String breakFlag;

        flag = tableRow.getParent().getPropertiesId() != -1 ? RowPropertiesLookup.lookup(
            tableRow.getParent()).getConditionalFlags() : null; // break 적용된 항목인지 판별

        breakFlag = tableRow.getPropertiesId() != -1 ? CellPropertiesLookup.lookup(
            tableRow).getBreakFlags() : null;

        int styleId;

        // pp holds the last paragraph properties entry found to define the role as an int.
        ParagraphProperties pp = null;

        if (isStyleFlagSet(flag, 0x0001)) {

            if (isStyleFlagSet(breakFlag, 0x000A)) {

                if ((-1 != (styleId = styleMgr.getOverride(0xA).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0009)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x9).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            }

            // When override 1 defines the role it replaces a 10 or 9 match, and a later break
            // override from 3 to 6 replaces it in turn.
            if ((-1 != (styleId = styleMgr.getOverride(0x1).getParagraphPropertiesId()))
                && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                pp = pool.getParagraphProperties(styleId);
            }

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x4).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            }

            // Checkpoint for row position 1; a null pp stays null through the final check and
            // leads on to override 0.
            if (null != pp && pp.isDefinedInt(role)) {
                listener.onUsed();
                return pp.getInt(role);
            }

        } else if (isStyleFlagSet(flag, 0x0002)) {

            if (isStyleFlagSet(breakFlag, 0x000C)) {

                if ((-1 != (styleId = styleMgr.getOverride(0xC).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x000B)) {

                if ((-1 != (styleId = styleMgr.getOverride(0xB).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            }

            // Row position 2 returns its 12/11 match before override 2 is tried.
            if (null != pp && pp.isDefinedInt(role)) {
                listener.onUsed();
                return pp.getInt(role);
            }

            // Returned directly, so the stores that follow run only when override 2 lacks the
            // role.
            if ((-1 != (styleId = styleMgr.getOverride(0x2).getParagraphPropertiesId()))
                && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                listener.onUsed();
                return pool.getParagraphProperties(styleId).getInt(role);
            }

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x4).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            }

        } else if (isStyleFlagSet(flag, 0x0007)) {

                // Belongs to the row position 7 branch of the same else-if chain, despite the
                // deeper indentation.
                if (isStyleFlagSet(breakFlag, 0x0003)) {

                    if ((-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId()))
                        && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                        pp = pool.getParagraphProperties(styleId);
                    }

                } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                    if ((-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId()))
                        && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                        pp = pool.getParagraphProperties(styleId);
                    }

                } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                    if ((-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId()))
                        && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                        pp = pool.getParagraphProperties(styleId);
                    }

                }

                if (null != pp && pp.isDefinedInt(role)) {
                    listener.onUsed();
                    return pp.getInt(role);
                }

                // Stored only; the final check below returns it.
                if ((-1 != (styleId = styleMgr.getOverride(0x7).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(flag, 0x0008)) {

                if (isStyleFlagSet(breakFlag, 0x0003)) {

                    if ((-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId()))
                        && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                        pp = pool.getParagraphProperties(styleId);
                    }

                } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                    if ((-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId()))
                        && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                        pp = pool.getParagraphProperties(styleId);
                    }

                } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                    if ((-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId()))
                        && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                        pp = pool.getParagraphProperties(styleId);
                    }

                }

                if (null != pp && pp.isDefinedInt(role)) {
                    listener.onUsed();
                    return pp.getInt(role);
                }

                if ((-1 != (styleId = styleMgr.getOverride(0x8).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(flag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(flag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0001)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x1).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0002)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x2).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x4).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0007)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x7).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0008)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x8).getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {

                    pp = pool.getParagraphProperties(styleId);
                }

            }

        // Every branch ends here unless it already returned, and a stored pp wins over override 0.
        if (null != pp && pp.isDefinedInt(role)) {
            listener.onUsed();
            return pp.getInt(role);
        } else {
            /** 기본 설정을 가져온다. */
            TableStyleOverride override = styleMgr.getOverride(0x0);

            if (null != override) { // 오버라이드가 없을 수 있다.

                if ((-1 != (styleId = override.getParagraphPropertiesId()))
                    && pool.getParagraphProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getParagraphProperties(styleId).getInt(role);
                }

            }

        }

        // 0 with no listener call: no override defined the role as an int.
        return value;

    }

    /**
     * @param styleMgr
     * @param role
     * @param tableRow
     * @return
     */
    public static Object getCellPropertyObject(TableStyleOverrides styleMgr, int role,
        ModelElement tableRow) {

        // Despite the name, each candidate comes from getCharacterPropertiesId and the character
        // properties entries of the pool. The branches and fallback match
        // getParagraphPropertyObject, and a hit is a non-null getObject result.
        Object obj = null; // return

        final PropertiesPool pool = tableRow.getPropertiesPool(); // get data
        final String flag;
        final String breakFlag;

        int styleId;

        flag = tableRow.getParent().getPropertiesId() != -1 ? RowPropertiesLookup.lookup(
            tableRow.getParent()).getConditionalFlags() : null; // break 적용된 항목인지 판별

        breakFlag = tableRow.getPropertiesId() != -1 ? CellPropertiesLookup.lookup(
            tableRow).getBreakFlags() : null;

        if (isStyleFlagSet(flag, 0x0001)) {

            if (isStyleFlagSet(breakFlag, 0x000A)) {

                // An id of -1 means the override has no character properties and is skipped.
                if (-1 != (styleId = styleMgr.getOverride(0xA).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0009)) {

                if (-1 != (styleId = styleMgr.getOverride(0x9).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            }

            // Override 1 follows the 10/9 step for row position 1.
            if (-1 != (styleId = styleMgr.getOverride(0x1).getCharacterPropertiesId())) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if (-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if (-1 != (styleId = styleMgr.getOverride(0x4).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if (-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            }

        } else if (isStyleFlagSet(flag, 0x0002)) {

            if (isStyleFlagSet(breakFlag, 0x000C)) {

                if (-1 != (styleId = styleMgr.getOverride(0xC).getCharacterPropertiesId())) {
                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x000B)) {

                if (-1 != (styleId = styleMgr.getOverride(0xB).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            }

            if (-1 != (styleId = styleMgr.getOverride(0x2).getCharacterPropertiesId())) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if (-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if (-1 != (styleId = styleMgr.getOverride(0x4).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if (-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            }

        } else if (isStyleFlagSet(flag, 0x0007)) {

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if (-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if (-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            }

            if (-1 != (styleId = styleMgr.getOverride(0x7).getCharacterPropertiesId())) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(flag, 0x0008)) {

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if (-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if (-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if (-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId())) {

                    if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                        return obj;
                    }
                }

            }

            if (-1 != (styleId = styleMgr.getOverride(0x8).getCharacterPropertiesId())) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(flag, 0x0005)) {

            // Row positions 5 and 6 try only their own override.
            if (-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId())) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(flag, 0x0006)) {

            if (-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId())) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0001)) {

            if (-1 != (styleId = styleMgr.getOverride(0x1).getCharacterPropertiesId())) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0002)) {

            if (-1 != (styleId = styleMgr.getOverride(0x2).getCharacterPropertiesId())) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0003)) {

            if (-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId())) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0004)) {

            if (-1 != (styleId = styleMgr.getOverride(0x4).getCharacterPropertiesId())) {
                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0005)) {

            if (-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId())) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0006)) {

            if (-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId())) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0007)) {

            if (-1 != (styleId = styleMgr.getOverride(0x7).getCharacterPropertiesId())) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }
        } else if (isStyleFlagSet(breakFlag, 0x0008)) {

            if (-1 != (styleId = styleMgr.getOverride(0x8).getCharacterPropertiesId())) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }
        }

        /** cell style 과 characteristics option 이 모두 적용된 Object 가 없는 경우 */

        TableStyleOverride override = styleMgr.getOverride(0x0);

        // Override 0 is the null-checked final fallback.
        if (override != null) {

            if ((-1 != (styleId = override.getCharacterPropertiesId()))) {

                if (null != (obj = pool.getCharacterProperties(styleId).getObject(role))) {
                    return obj;
                }
            }
        }

        // Always null here, since a non-null obj returns at once.
        return obj;

    }

    /**
     * @param styleMgr
     * @param role
     * @param tableRow
     * @param listener
     * @return
     */
    public static int getCellPropertyInt(TableStyleOverrides styleMgr,
        int role, ModelElement tableRow, UsageListener listener) {

        // Reads an int from character properties in the first-match order of getPropertyInt. Each
        // branch returns the first override whose entry defines the role; failing that, override 0
        // is tried, then 0 is returned. The listener is called just before each return of a found
        // value.
        int value = 0; // return
        final PropertiesPool pool = tableRow.getPropertiesPool();
        final String flag;
        final String breakFlag;

        flag = tableRow.getParent().getPropertiesId() != -1 ? RowPropertiesLookup.lookup(
            tableRow.getParent()).getConditionalFlags() : null; // break 적용된 항목인지 판별

        breakFlag = tableRow.getPropertiesId() != -1 ? CellPropertiesLookup.lookup(
            tableRow).getBreakFlags() : null;

        int styleId;

        // Row position 1 tries override 10 or 9, then override 1, then the first set break
        // position among 3 to 6.
        if (isStyleFlagSet(flag, 0x0001)) {

            if (isStyleFlagSet(breakFlag, 0x000A)) {

                if ((-1 != (styleId = styleMgr.getOverride(0xA).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0009)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x9).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            }

            // Example: with row position 1 set, break flag null and override 1's entry defining
            // the role as 2, the 10/9 tests are false and 2 is returned here.
            if ((-1 != (styleId = styleMgr.getOverride(0x1).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x4).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            }

        } else if (isStyleFlagSet(flag, 0x0002)) {

            if (isStyleFlagSet(breakFlag, 0x000C)) {

                if ((-1 != (styleId = styleMgr.getOverride(0xC).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x000B)) {

                if ((-1 != (styleId = styleMgr.getOverride(0xB).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            }

            if ((-1 != (styleId = styleMgr.getOverride(0x2).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x4).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            }

        } else if (isStyleFlagSet(flag, 0x0007)) {

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            }

            // Row positions 7 and 8 fall back to their own override after break override 3, 5 or
            // 6.
            if ((-1 != (styleId = styleMgr.getOverride(0x7).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(flag, 0x0008)) {

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getInt(role);
                }

            }

            if ((-1 != (styleId = styleMgr.getOverride(0x8).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(flag, 0x0005)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(flag, 0x0006)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0001)) {

            // Break chain for rows with no branching row position; one override is tried.
            if ((-1 != (styleId = styleMgr.getOverride(0x1).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0002)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x2).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0003)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0004)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x4).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0005)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0006)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0007)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x7).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0008)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x8).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }
        }

        /** cell style 과 characteristics option 이 모두 적용된 값이 없는 경우 */

        TableStyleOverride override = styleMgr.getOverride(0x0);

        // Override 0 may be absent and is the only override tested for null.
        if (override != null) {

            if ((-1 != (styleId = override.getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedInt(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getInt(role);
            }
        }

        // 0 with no listener call when no candidate defined the role.
        return value;

    }

    /**
     * @param styleMgr
     * @param role
     * @param tableRow
     * @param listener
     * @return
     */
    public static boolean getCellPropertyBoolean(TableStyleOverrides styleMgr,
        int role, ModelElement tableRow, UsageListener listener) {

        // Boolean form of getCellPropertyInt on character properties, testing isDefinedBoolean.
        // The first defined candidate returns at once; false is returned without the listener when
        // none is defined.
        boolean value = false; // return
        final PropertiesPool pool = tableRow.getPropertiesPool();
        final String flag;
        final String breakFlag;

        flag = tableRow.getParent().getPropertiesId() != -1 ? RowPropertiesLookup.lookup(
            tableRow.getParent()).getConditionalFlags() : null; // break 적용된 항목인지 판별

        breakFlag = tableRow.getPropertiesId() != -1 ? CellPropertiesLookup.lookup(
            tableRow).getBreakFlags() : null;

        int styleId;

        if (isStyleFlagSet(flag, 0x0001)) {

            if (isStyleFlagSet(breakFlag, 0x000A)) {

                // isDefinedBoolean separates a stored false from an undefined role, so an override
                // that sets false still ends the search and calls the listener.
                if ((-1 != (styleId = styleMgr.getOverride(0xA).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0009)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x9).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            }

            // Override 1 runs after the 10/9 step, whichever break positions are set.
            if ((-1 != (styleId = styleMgr.getOverride(0x1).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x4).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            }

        } else if (isStyleFlagSet(flag, 0x0002)) {

            if (isStyleFlagSet(breakFlag, 0x000C)) {

                if ((-1 != (styleId = styleMgr.getOverride(0xC).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x000B)) {

                if ((-1 != (styleId = styleMgr.getOverride(0xB).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            }

            if ((-1 != (styleId = styleMgr.getOverride(0x2).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0004)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x4).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            }

        } else if (isStyleFlagSet(flag, 0x0007)) {

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            }

            // Own override for row position 7, tried after the break overrides.
            if ((-1 != (styleId = styleMgr.getOverride(0x7).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }

        } else if (isStyleFlagSet(flag, 0x0008)) {

            if (isStyleFlagSet(breakFlag, 0x0003)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0005)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            } else if (isStyleFlagSet(breakFlag, 0x0006)) {

                if ((-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId()))
                    && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }

            }

            if ((-1 != (styleId = styleMgr.getOverride(0x8).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }

        } else if (isStyleFlagSet(flag, 0x0005)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }

        } else if (isStyleFlagSet(flag, 0x0006)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0001)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x1).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0002)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x2).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0003)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x3).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0004)) {

            // Same test as for the other break positions, written as two nested ifs.
            if ((-1 != (styleId = styleMgr.getOverride(0x4).getCharacterPropertiesId()))) {
                if (pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                    listener.onUsed();
                    return pool.getCharacterProperties(styleId).getBoolean(role);
                }
            }

        } else if (isStyleFlagSet(breakFlag, 0x0005)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x5).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0006)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x6).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0007)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x7).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }

        } else if (isStyleFlagSet(breakFlag, 0x0008)) {

            if ((-1 != (styleId = styleMgr.getOverride(0x8).getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }
        }

        /** cell style 과 characteristics option 이 모두 적용된 Object 가 없는 경우 */

        TableStyleOverride override = styleMgr.getOverride(0x0);

        // Final fallback to override 0.
        if (override != null) {

            if ((-1 != (styleId = override.getCharacterPropertiesId()))
                && pool.getCharacterProperties(styleId).isDefinedBoolean(role)) {
                listener.onUsed();
                return pool.getCharacterProperties(styleId).getBoolean(role);
            }
        }

        // false here means no candidate defined the role; the listener was not called.
        return value;

    }

    /** The column grid of a table. */
    public static com.tf.write.model.struct.TableGrid getGrid(ModelElement table) {
        // Delegates to getTableProperties, so the grid comes from whatever properties that lookup
        // resolves for the element.
        return getTableProperties(table).getGrid();
    }

    /**
     * Thin wrapper over TablePropertiesLookup.getTableProperties for the given element.
     */
    public static TableProperties getTableProperties(ModelElement table) {
        return TablePropertiesLookup.getTableProperties(table);
    }
}
