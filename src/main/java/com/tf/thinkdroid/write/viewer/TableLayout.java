/*
 * Lays out a table model's rows as TableRowLayout children while tracking the height still free on
 * the page, and returns an integer code that tells the caller whether layout stopped, paused or
 * broke. breakLine sets the width from the grid, runs layoutRows, which stretches spanning cells,
 * then positions the table horizontally. draw paints the rows first and the borders last.
 * paintBorders keeps per-slot cell spans, resolved border groups and merge flags between calls.
 * putCell and setCurrentRow store state that other code reads back through the getters.
 */
package com.tf.thinkdroid.write.viewer;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.CellPropertiesLookup;
import com.tf.write.model.properties.CellMerge;
import com.tf.write.model.properties.RowPropertiesLookup;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TablePropertyResolver;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.LineStyle;
import com.tf.write.model.struct.StyleValueGroup;
import com.tf.write.model.struct.TableGrid;
import com.tf.write.model.struct.TrHeight;
import com.tf.write.util.UnitConverter;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;

import app.text.format.MeasureUtil;
import tfm.table.CellSpan;
import tfm.table.TableBorderPainter;

/**
 * Lays out table rows as TableRowLayout children stacked top to bottom and paints cell borders. The
 * table width is the sum of the grid column widths.
 */
public class TableLayout extends ContainerElement {

    /**
     * Maps a column number, boxed as an Integer key, to its TableCellLayout. It is created lazily
     * by putCell.
     */
    private HashMap cellMap;
    /**
     * The last row added while a page break is being handled, or null.
     */
    private TableRowLayout currentRow;

    private float width;

    public TableLayout(ViewNode parent, ModelElement element) {
        super(parent, element);
    }

    /**
     * Returns 3 when the root page pauses updates. Codes 1, 2 and 3 from a row stop the loop, 9
     * (page broken) and 10 (row breaking) end as 1, and any other code lets the loop continue.
     * breakWidth is the height available, and aRight counts down what remains of it.
     */
    private int layoutRows(int startOffset, float offsetY, float width, float breakWidth, boolean lastBreakInPage) {
		final ModelElement rowProps = getContent();
		final int rowCount = rowProps.getElementCount();

		final PageSectionLayout ps = getContext().getRootPage();

		// Look for the outermost enclosing section.
		final FlowBlock section = LayoutUtils.findEnclosingSection(this);
		// The first row is checked only when the section's start and end offsets differ;
		// every following row is always checked.
		boolean checkRowHeight = section.getStartOffset() != section.getEndOffset();

		// Y of the next row, starting at the offsetY passed by breakLine.
		float lineHeight = offsetY;

		int rowIndex = rowProps.getElementIndex(startOffset);
		TableRowLayout row = null;
		float aRight = breakWidth;
		float breakedLineHeightSum = 0;
		float maxContentHeight = 0;
		int breakResult = 0;

		rowLoop: for (; rowIndex < rowCount; rowIndex++) {
			final ModelElement data = rowProps.getElement(rowIndex);

			if (checkRowHeight) {
				// Stop when the row does not fit into the remaining height.
				final TrHeight trHeight = RowPropertiesLookup.getTrHeight(data);
				// A row whose declared height exceeds the remaining space stops the loop. For rule
				// 1 it stops only when the remaining space differs from the page's full body
				// height, so such a row is still laid out on an otherwise empty page.
				if (trHeight.getHeight() > aRight) {
					if (trHeight.getRule() != 1) {
					    breakResult = 1;
					    break rowLoop;
	                }
					else if (breakWidth != LayoutUtils.findBlockAncestor(this).getBodyHeight(lastBreakInPage)) {
						breakResult = 1;
						break rowLoop;
					}
				}
			}

			// Lets the first row resume from an offset inside it; later rows start at their own
			// start offset.
			final int start = Math.max(startOffset, data.getStartOffset());
			row = new TableRowLayout(this, data);

			row.setPosY(lineHeight);
			// Any growth of the section's left float width during breakLine is also charged to the
			// remaining height. Example: remaining 500, float width 0 then 20, row height 100
			// gives 380.
			final float before = section.getLeftFloatWidth();
			breakResult = row.breakLine(start, width, aRight, lastBreakInPage);

            // Layout is paused.
            if (ps.isUpdatePaused()) {
                return 3;
            }

			final float rowHeight = row.getHeight();
			aRight -= (section.getLeftFloatWidth() - before) + rowHeight;
			breakedLineHeightSum += rowHeight;
			maxContentHeight = Math.max(maxContentHeight, row.getContentHeight());

			if (aRight != Float.NaN) {
			switch (breakResult) {
			    case 1:
			    case 2:
			    case 3:
			        break rowLoop;
			    // The broken row is kept. Following rows are then laid out from its end offset for
			    // as long as they fit.
			    case 9:
			        {
			// ================
			// PAGE BREAKED
			// ================
    			addChild(row);

    			// 차일드 추가한 부분.
    			rowIndex++;

    			// Only rows that have content and are not the table's last row try to pull in
    			// following rows.
    			if (row.getTotalCount() > 0 && rowIndex < rowCount)
    			{
    				// 다음 Row까지 한 번에 breaking 되면서 페이지를 리턴 했을 때
    				// PAGE_BREAKED 로 들어오는 경우 다음 row의 존재유무를 확인함.
    				float nextY = row.getHeight() + lineHeight;
    				final int nextStart = row.getEndOffset();
    				while(rowIndex < rowCount) {
    					final ModelElement rowData = rowProps.getElement(rowIndex);
    					final TableRowLayout nextRow = new TableRowLayout(this,
    								rowData);

    					final float nextBefore = section.getLeftFloatWidth();
    					final int nextBreakResult = nextRow.breakLine(nextStart, width, aRight, lastBreakInPage);
    					// A following row that itself needs row breaking clears the current row
    					// and stops layout with code 1.
    					if(nextBreakResult == 10) {
    						// Breaking 전에 table 밑으로 넘어가는 low에 대한 모든 것을 무시함.
    						setCurrentRow(null);
    						breakResult = 1;
                            break rowLoop;
    					}

    					// Pulling stops when a row's height is not strictly below the remaining
    					// space.
    					if(nextBreakResult == 10 || !(nextRow.getHeight() < aRight)) {
    						break;
    					}

    					nextRow.setPosY(nextY);
    					addChild(nextRow);

    	            	final float nextHeight = nextRow.getHeight();
    	            	aRight -= (section.getLeftFloatWidth() - nextBefore) + nextHeight;
    	            	maxContentHeight = Math.max(maxContentHeight, nextRow.getContentHeight());

    	            	// The current row moves to each row pulled in, and the running totals
    	            	// advance as they would in the main loop.
    	            	setCurrentRow(nextRow);
    					rowIndex++;
    	            	breakedLineHeightSum += nextHeight;
    					// 다음 row가 또 page breaking 일어날 수 있으므로 계산해 준다.
    					nextY += nextHeight;
    				}
    			}
    			else
    			{
    				// With nothing pulled in, the broken row itself becomes the current row.
    				setCurrentRow(row);
    			}
    			breakResult = 1;
                break rowLoop;
                }
			    case 10:
			// ================
			// Table RowBreaking
			// ================
			        breakResult =  1;
			        break rowLoop;
			    default:
			        break;
			}
			}

			// A row with no children is not added, but its height still moves the next row down.
			if(row.getChildCount() > 0) {
				addChild(row);
			}
			lineHeight += rowHeight;
			// From the second row on, row heights are always checked.
			checkRowHeight = true;
		}

		// If the tallest content exceeds the summed row heights, the last added row and its cells
		// take the difference. Example: rows 100 and 80 with content 220 give the last row 40
		// more. It is skipped when no row has been added.
		if (maxContentHeight > breakedLineHeightSum && childCount > 0) {
			final float addHeight = maxContentHeight - breakedLineHeightSum;
			row = (TableRowLayout) this.children[childCount - 1];
			row.setHeight(row.getHeight() + addHeight);

			for (int i = 0; i < row.getChildCount(); i++) {
				final TableCellLayout cell = (TableCellLayout) row.getChildAt(i);
				cell.setCellHeight(cell.getHeight() + addHeight);

	        }
		}

		// Spanning cells are stretched only after all rows of this pass are placed.
		adjustRowSpans();

        return breakResult;
	}

	/**
	 * Walks the row's cells from its grid-before column, adding each cell's grid span. A cell is
	 * kept when its right edge falls in (startCell, endCell]. Example: grid-before 1, spans 2, 1,
	 * 3, startCell 3, endCell 6 gives edges 3, 4, 7, so only the second cell is kept.
	 */
	private void collectCells(ModelElement cell, int startCell, int endCell, ArrayList cells) {
		int edge = RowPropertiesLookup.getGridBefore(cell);
		for (int i = 0; i < cell.getElementCount() && edge < endCell; ++i) {
		    ModelElement child = cell.getElement(i);
			edge += CellPropertiesLookup.getGridSpan(child);
			if (startCell < edge && edge <= endCell) {
			    cells.add(child);
			}
		}
	}

	/**
	 * Substituted when printing without anti-aliasing for a side that has no border or has style 0
	 * or 66535.
	 */
	private static final BorderLine defaultBorder = new BorderLine(5, 2, 0, false, false, new Color(99, 154, 231));
	/**
	 * These tables are built on the first paint. Within this class they are rebuilt only when the
	 * printing mode or the laid-out row count changes.
	 */
	private CellSpan[][] cellInfos = null;
	private StyleValueGroup[][] cellBorders = null;
	private boolean[][][] cellFlags = null;
	/**
	 * Printing mode the cached tables were built for.
	 */
	private boolean cachedPrinting = false;
	private void paintBorders(CanvasPainter g, Rectangle clipBounds, float offsetX, float offsetY) {
		// Builds a pixel rectangle for every laid-out row and grid column, where a rectangle's
		// width is the column width and its height is the row height.
		final TableGrid tp = TablePropertyResolver.getGrid(getContent());
        final int rowCount = getChildCount();
	    final Rectangle[][] location = new Rectangle[rowCount][tp.getColumnCount()];

	    for (int r = 0; r < rowCount; ++r) {
	        final TableRowLayout row = (TableRowLayout) getChildAt(r);
            final int zeroRowTop = r==0
                                       ? Math.round(UnitConverter.toPixels(offsetY))
                                       : location[r-1][0].y + location[r - 1][0].height;
            final int rowTop = Math.round(UnitConverter.toPixels(row.getPosY() + offsetY));
            int top;
            // If a row starts below the previous row's bottom, the previous row is stretched to
            // meet it. Example: a previous row at y 100 with height 40 gives 140, and a row top at
            // 143 adds 3 to every cell of the previous row.
            if (r > 0 && rowTop != zeroRowTop) {
                final int diff = rowTop - zeroRowTop;
                for (int c = 0; c < location[r - 1].length; ++c) {
                    location[r - 1][c].height += diff;
                }
                top = rowTop;
            } else {
                top = zeroRowTop;
            }
            final int bottom = Math.round(UnitConverter.toPixels(row.getHeight()));

            int left = 0;
            for (int c = 0; c < location[r].length; ++c) {
                left = (c == 0)
                           ? Math.round(UnitConverter.toPixels(offsetX))
                           : location[r][c - 1].x+location[r][c - 1].width;
                final int right = Math.round(UnitConverter.toPixels(tp.getColumnWidth(c)));
                location[r][c] = new Rectangle(left, top, right, bottom);
            }
	    }

	    final boolean isPrinting = g.isPrinting();
	    // The caches are rebuilt when any is missing, when the printing mode changes, or when the
	    // laid-out row count changes.
	    if (this.cellInfos==null || this.cellBorders==null || this.cellFlags==null || isPrinting!=this.cachedPrinting
	            || this.cellInfos.length != rowCount) {
    	    this.cachedPrinting = isPrinting;
    	    final boolean isAntiAliased = g.isAntiAliased();

            final CellSpan[][] cellInfos = new CellSpan[rowCount][tp.getColumnCount()];
	        for (int row = 0; row < rowCount; ++row) {
	            final TableRowLayout cTr = (TableRowLayout) getChildAt(row);
	            for (int cnt = cTr.getChildCount(), c = 0; c < cnt; ++c) {
	                final ModelElement cell = ((TableCellLayout) cTr.getChildAt(c)).getContent();
	                final int cellStartCol = MeasureUtil.getStartColumn(cell);
					final int colNum = CellPropertiesLookup.getGridSpan(cell);
	                final int cellEndCol = cellStartCol + colNum;
					final int rowNum = MeasureUtil.getRowSpan(cell);

					// Every grid slot a cell covers, limited to the laid-out rows, gets its own
					// CellSpan. Any throwable, such as a column index outside the grid, is logged
					// and leaves that slot null.
					for (int r = row; r < Math.min(row + rowNum, rowCount); ++r) {
					    for (int i = cellStartCol; i < cellEndCol; ++i) {
				            try {
				                cellInfos[r][i] = new CellSpan(cell, cellStartCol, colNum, row, row + rowNum,
                                    rowNum);
				            } catch (Throwable ex) {
				                CategoryLog.error(LogCategory.WRITE, row + "," + rowNum + "," + cellStartCol + "," + cellEndCol
                                                     + "," + r + "," + i, ex);
				            }
					    }
					}
	            }
	        }
	        this.cellInfos = cellInfos;

			final StyleValueGroup[][] cellBorders = new StyleValueGroup[rowCount][tp.getColumnCount()];
	        final boolean[][][] cellFlags = new boolean[rowCount][tp.getColumnCount()][4];
			for (int r = 0; r < cellBorders.length; ++r) {
				for (int c = 0; c < cellBorders[r].length; ++c) {
				    // Slots no cell covers get no border group and no flags.
				    if (cellInfos[r][c] == null) {
				        continue;
				    }

	    			/*
	    			 * 왼쪽 BorderLine 구하기
	    			 */
	    			StyleValueGroup cellBorder = new CellBorders(this);
	    			cellBorders[r][c] = cellBorder;

	    			// Sides are indexed 0 top, 1 left, 2 bottom, 3 right. An outer or unshared
	    			// left side uses the cell's own resolved border; a shared side merges the left
	    			// neighbour's right border with this cell's left border.
	    			if (c == 0 || cellInfos[r][c - 1] == null) {
	    			    // 해당 셀이 가장 왼쪽의 셀이거나 전, 후 셀이 없을 때.
		    			BorderLine lBorder = CellPropertiesLookup.resolveBorder(cellInfos[r][c].getCell(), 1, false);
		    			if (lBorder != null) {
		    			    cellBorder.setBorder(1, lBorder);
		    			}
	    			} else {
	    			    //해당 셀이 가장 왼쪽의 셀이 아니고 전, 후 셀이 있을 때.
	    			    final BorderLine lBorder = BorderLine.resolve(CellPropertiesLookup.getBorder(cellInfos[r][c - 1].getCell(), 3),
                                CellPropertiesLookup.getBorder(cellInfos[r][c].getCell(), 1));
		    			cellBorder.setBorder(1, lBorder);
	    			}
	    			if(isPrinting && !isAntiAliased && (cellBorder.getBorder(1) == null || cellBorder.getBorder(1).style == 66535 || cellBorder.getBorder(1).style == 0)) {
	    				cellBorder.setBorder(1, defaultBorder);
	    			}

	    			if (c == cellBorders[r].length - 1 || cellInfos[r][c + 1] == null) {
	                    // 해당 셀이 가장 오른쪽의 셀이거나 전, 후 셀이 없을 때.
		    			final BorderLine rBorder = CellPropertiesLookup.resolveBorder(cellInfos[r][c].getCell(), 3, false);
		    			cellBorder.setBorder(3, rBorder);
	    			} else {
                        final BorderLine rBorder = BorderLine.resolve(CellPropertiesLookup.getBorder(cellInfos[r][c].getCell(), 3),
                                CellPropertiesLookup.getBorder(cellInfos[r][c + 1].getCell(), 1));
		    			cellBorder.setBorder(3, rBorder);
	    			}
	    			if(isPrinting && !isAntiAliased && (cellBorder.getBorder(3) == null || cellBorder.getBorder(3).style == 66535 || cellBorder.getBorder(3).style == 0)) {
	    				cellBorder.setBorder(3, defaultBorder);
	    			}

	    			/*
	    			 * 위쪽 BorderLine 구하기
	    			 */
	    			if (r == 0 || cellInfos[r - 1][c] == null) {
	    			    // 해당 셀이 가장 위쪽의 셀이거나 전, 후 셀이 없을 때.
	    			    ModelElement cCellProp = getContent().getElement(r).getElement(c);
	    			    if (cCellProp != null && CellPropertiesLookup.getVerticalMerge(cCellProp) != CellMerge.Continue) {
	    			        cCellProp = null;
	    			    }
	    			    final BorderLine tBorder = CellPropertiesLookup.resolveBorder(cCellProp==null ? cellInfos[r][c].getCell() : cCellProp, 0, false);
	    			    cellBorder.setBorder(0, tBorder);
	    			} else {
	    			    //해당 셀이 가장 위쪽의 셀이 아니고 전, 후 셀이 있을 때.
	    			    final ModelElement val = getContent();
                        final ModelElement cellProp = val.getElement(r).getElement(c);
                        // When the model cell continues a vertical merge, the model cells of this
                        // row and the row above decide the shared top border in place of the
                        // spanning cells.
                        final boolean isContinue = cellProp != null && CellPropertiesLookup.getVerticalMerge(cellProp) == CellMerge.Continue;
                        final ModelElement cCellProp = isContinue ? cellProp : null;
                        final ModelElement pCellProp = isContinue ? val.getElement(r - 1).getElement(c) : null;
                        final BorderLine tBorder = BorderLine.resolve(CellPropertiesLookup.getBorder(pCellProp==null ? cellInfos[r - 1][c].getCell() : pCellProp, 2),
                            CellPropertiesLookup.getBorder(cCellProp==null ? cellInfos[r][c].getCell() : cCellProp, 0));
                        cellBorder.setBorder(0, tBorder);
	    			}
					if(isPrinting && !isAntiAliased && (cellBorder.getBorder(0) == null || cellBorder.getBorder(0).style == 66535 || cellBorder.getBorder(0).style == 0)) {
						cellBorder.setBorder(0, defaultBorder);
					}

	    			/*
	    			 * 아래쪽 BorderLine 구하기
	    			 */
	    			if (r == cellBorders.length - 1
	    			    || cellInfos[r + 1][c] == null) {
	    			    // 해당 셀이 가장 아래쪽의 셀이거나 전, 후 셀이 없을 때.
                        BorderLine bBorder = null;
                        // For a bottom edge with a row span, the border comes from the first cell
                        // of the span's last model row that ends within the span's columns. If
                        // none is found, the spanning cell's own border is used.
                        if (cellInfos[r][c].getRowSpan() > 0) {
                            final ModelElement grPr = getContent().getElement(cellInfos[r][c].getEndRow() - 1);
                            if (grPr != null) {
                                final ArrayList cells = new ArrayList(1);
                                collectCells(grPr, cellInfos[r][c].getStartColumn(), cellInfos[r][c].getStartColumn()+cellInfos[r][c].getColumnSpan(), cells);
                                if (cells.size() > 0) {
                                    bBorder = CellPropertiesLookup.resolveBorder((ModelElement) cells.get(0), 2, false);
                                }
                            }
                        }
                        if (bBorder != null) {
                            cellBorder.setBorder(2, bBorder);
                        } else {
                            bBorder = CellPropertiesLookup.resolveBorder(cellInfos[r][c].getCell(), 2, false);
                            cellBorder.setBorder(2, bBorder);
                        }
	    			} else {
	    			    final ModelElement val = getContent();
	    			    final ModelElement cellProp = val.getElement(r).getElement(c);
	    			    final boolean isContinue = cellProp != null && CellPropertiesLookup.getVerticalMerge(cellProp) == CellMerge.Continue;
	    			    final ModelElement nCellProp = isContinue ? val.getElement(r + 1).getElement(c) : null;
	    			    final ModelElement cCellProp = isContinue ? cellProp : null;
                        final BorderLine bBorder = BorderLine.resolve(CellPropertiesLookup.getBorder(cCellProp==null ? cellInfos[r][c].getCell() : cCellProp, 2),
                                CellPropertiesLookup.getBorder(nCellProp==null ? cellInfos[r + 1][c].getCell() : nCellProp, 0));
                        cellBorder.setBorder(2, bBorder);
	    			}
					if(isPrinting && !isAntiAliased && (cellBorder.getBorder(2) == null || cellBorder.getBorder(2).style == 66535 || cellBorder.getBorder(2).style == 0)) {
						cellBorder.setBorder(2, defaultBorder);
					}

	    			cellBorder.setBorder(6, CellPropertiesLookup.getBorder(cellInfos[r][c].getCell(), 6));
	    			cellBorder.setBorder(7, CellPropertiesLookup.getBorder(cellInfos[r][c].getCell(), 7));

	    			// Slot flags: [3] marks the first column of a cell spanning several columns
	    			// and [1] a later column of it. [2] marks the first row of a vertical span
	    			// when that row is not the last laid-out row, and [0] a later row of it.
	    			if(cellInfos[r][c].getStartColumn() == c && cellInfos[r][c].getColumnSpan() > 1) {
	    				cellFlags[r][c][3] = true;
	    			}
	    			if(cellInfos[r][c].getStartColumn() < c)
	    			{
	    				cellFlags[r][c][1] = true;
	    			}
	    			if(cellInfos[r][c].getStartRow() == r && cellInfos[r][c].getRowSpan() > 1 && cellInfos.length - 1 > r)
	    			{
	    				cellFlags[r][c][2] = true;
	    			}
	    			if(cellInfos[r][c].getStartRow() < r)
	    			{
	    				cellFlags[r][c][0] = true;
	    			}
				}
			}
	        this.cellBorders = cellBorders;
	        this.cellFlags = cellFlags;
	    }

        // The painter gets the cached tables together with the freshly computed locations.
        TableBorderPainter.paint(g, clipBounds, cellInfos, location, cellBorders, cellFlags, g.getDrawMode());
	}

	/**
	 * For each row with content, every cell's height becomes its row height plus the heights of
	 * the following laid-out rows it spans. Example: a row span of 3 over rows of 30, 40 and 50
	 * gives 120; if only two of those rows are laid out, it gives 70.
	 */
	private void adjustRowSpans() {
		int rowCount = getChildCount();
		float maxContentHeight = 0;
		for (int rw = 0; rw < rowCount; rw++) {
			final TableRowLayout row = (TableRowLayout) getChildAt(rw);
			if (row.getTotalCount() > 0) {
    			final int cellCount = row.getChildCount();
    			for (int c = 0; c < cellCount; c++) {
    				final TableCellLayout cell = (TableCellLayout) row.getChildAt(c);
    				int rSpan = MeasureUtil.getRowSpan(cell.getContent()) - 1;
    				float height = row.getHeight();
    				for (int i = rw + 1; i < rowCount && rSpan > 0; i++, rSpan--) {
    					final TableRowLayout spannedRow = (TableRowLayout) getChildAt(i);
    					height += spannedRow.getHeight();
                    }
    				cell.setCellHeight(height);
    				maxContentHeight = Math.max(height, maxContentHeight);
                }
			}
		}
	}

    /**
     * Breaking an line.
     */
    @Override
    public int breakLine(int startOffset, float availableWidth, float availableHeight, boolean lastBreakInPage) {
		int tableWidth = 0;

        // The table width is the sum of all grid column widths.
        final TableGrid tableProps = TablePropertyResolver.getGrid(model);
        int i = tableProps.getColumnCount();
        while (--i > -1) {
        	tableWidth += tableProps.getColumnWidth(i);
        }
		setWidth(tableWidth);

        // The first new row is placed at the current last row's height, or at 0 when there are no
        // rows.
        float lastRowHeight = getChildCount() > 0
            ? getChildAt(getChildCount() - 1).getHeight()
            : 0;

        int breakResult = layoutRows(startOffset, lastRowHeight, this.width,
                availableHeight, lastBreakInPage);
        // Alignment runs after layout, using the width just set from the grid.
        alignHorizontally(availableWidth);
        return breakResult;
    }

    @Override
    public TextRange createRange(float x, float y, float offsetX, float offsetY) {
	    // Shifts the point by this table's position, then returns the first non-null range any row
	    // produces.
	    x += this.getPosX();
	    y += this.getPosY();

	    for(int i = 0; i < childCount; i++)
	    {
	    	TableRowLayout line = (TableRowLayout)this.children[i];

	    	if(line == null)
	    		continue;

	    	TextRange result = line.createRange(x, y, offsetX, offsetY);
	    	if(result != null)
	    		return result;
	    }
    	return null;
    }

    public void putCell(int col, TableCellLayout cell) {
        if (cellMap == null) {
            cellMap = new HashMap();
        }
        // The int key is autoboxed, so getCell's Integer.valueOf lookup finds the same entry.
        cellMap.put(col, cell);
    }

    public void setCurrentRow(final TableRowLayout currentRow) {
    	// The row's automatic bounds are switched off before it is stored.
    	if(currentRow != null)
    		currentRow.setAutoBounds(false);

    	this.currentRow = currentRow;
    }

    @Override
    public void draw(CanvasPainter g, Rectangle clip, float offsetX, float offsetY) {
    	float posX = offsetX + this.getPosX();
    	float posY = offsetY + this.getPosY();
        int rowCount = getChildCount();
        for (int i = 0; i < rowCount; ++i) {
            TableRowLayout cTr = (TableRowLayout) this.getChildAt(i);
            float trX = posX + cTr.getPosX();
            float trY = posY + cTr.getPosY();
            // Rows with no content are culled against the clip and can end the loop early. Rows
            // with content are always drawn.
            if(cTr.getTotalCount() == 0)
            {
            	if(clip.intersects(trX, trY, Math.max(1, cTr.getWidth()), cTr.getHeight()))
            	{
            		cTr.draw(g, clip, posX, posY);
            	}
            	else
        		{
        			int clipRightX = clip.x + clip.width;
        			int clipRightY = clip.y + clip.height;
        			if((getDirection() == TextDirection.topToBottom && clipRightY < trY) ||
        					(getDirection() == TextDirection.leftToRight && clipRightX < trX))
        			{
        				break;
        			}
        		}
            }
            else
            {
            	cTr.draw(g, clip, posX, posY);
            }
        }
        // Borders are painted after the rows, so they appear on top of the cell content.
        paintBorders(g, clip, posX, posY);
    }

    @Override
    public float getHeight() {
        // Adds the last row's right width to the height, which requires at least one row.
        return super.getHeight() +
            ((TableRowLayout) this.getChildAt(this.getChildCount() - 1)).getRightWidth();
    }

    @Override
    public float getWidth() {
        return width;
    }

    void alignHorizontally(float aWidth) {
        TableProperties tProp = TablePropertyResolver.getTableProperties(model);

        /*
         * Align table.
         */
        switch (tProp.getAlignment()) {
            // 0 adds the indent width to posX. 1 centres and 2 right-aligns, both with 105 added
            // to the free width. Example: aWidth 9000 and width 8000 give a centred posX of (1000
            // + 105) / 2 = 552.5.
            case 0 :
                LineStyle indents = tProp.getIndent();
                if (indents != null) {
                	this.posX += indents.width;
                }
                break;
            case 1 :
                this.posX = (aWidth - this.getWidth() + 105) / 2f;
                break;
            case 2 :
                this.posX += (aWidth - this.getWidth() + 105);
                break;
            default :
                break;
        }
    }

    @Override
    public TextDirection getDirection() {
        // draw relies on this direction to stop at the first row past the clip's bottom.
        return TextDirection.topToBottom;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public float getParentOffsetX() {
    	ViewNode parent = getParent();
		// Inside a TableCellLayout the value is that cell's available height; otherwise it is taken
		// from the parent chain, which must not be null.
		return (parent instanceof TableCellLayout) ? ((TableCellLayout) parent).getAvailableHeight() : parent.getParentOffsetX();
    }

	public int getCellCount() {
		// The number of distinct columns stored by putCell.
		return this.cellMap == null ? 0 : this.cellMap.size();
	}

	public TableCellLayout getCell(int index) {
		return this.cellMap == null ? null : (TableCellLayout) this.cellMap.get(Integer.valueOf(index));
	}

	public TableRowLayout getCurrentRow() {
		return currentRow;
	}

	public void setTableWidth(float width) {
		// breakLine overwrites this with the grid column sum.
		setWidth(width);
	}
}
