/*
 * Finds a rectangular block of cells around a seed cell on the sheet given through setSheet.
 * getRange makes a one-cell seed. If a cell exists there, expandCell picks a small block or runs
 * the four directional scans. expandToFit then grows the result side by side over free cells until
 * it stops changing. isOccupied counts positions past the sheet edges as taken, and each candidate
 * passes through expandMerged so that overlapping merged regions are pulled in.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.format.CellFormat;

/**
 * Expander class of MergedRange
 */
public class MergeRangeExpander {
	/** 
	 * seed cell(column, row)의 위쪽에 대한 영역을 확장한다.
	 */
	private CVRange expandUp(int col, int row) {
		// Runs only when (col - 1, row + 1) is free. It scans lines r = row + 2, row + 3, ...
		// across positions col - 1 to col + 1. The first free position after col - 1 ends the scan
		// with a range from (col - 1, row) to it. If col - 1 is free and its neighbour differs
		// from the default format, the range reaches that neighbour. If the neighbour matches the
		// default format, the pair is skipped and the next line is tried. A line with all three
		// positions taken returns null.
		CVRange retval = null;
		int startCol = col - 1;
		int endCol = col + 1;
		int endRow = row + 1;
		if (!isOccupied(startCol, endRow)) {
			int r = endRow + 1;
			while (true) {
				boolean skipped = false;
				int i = startCol;
				while (i <= endCol) {
					// 채워진 셀은 건너뛴다.
					if (isOccupied(i, r)) {
						i++;
						continue;
					}
					if (i != startCol) {
						retval = expandMerged(new CVRange(startCol, row, i, r));
						return retval;
					}
					// 첫 셀이 비어 있으면 다음 셀의 서식을 검사한다.
					if (!isFormatDifferent(i + 1, r)) {
						skipped = true;
						i += 2;
						continue;
					}
					retval = expandMerged(new CVRange(startCol, row, i + 1, r));
					return retval;
				}
				if (!skipped) {
					return retval;
				}
				r++;
			}
		}
		return retval;
	}
	
	/** 
	 * seed를 포함한 아래쪽 영역을 확장한다. 
	 */
	private CVRange expandDown(int col, int row) {
		// Same scan as expandUp, but it needs (col - 1, row) free, starts on line row and lowers r
		// by one each pass. Its ranges run from line r back to row.
		CVRange retval = null;
		int startCol = col - 1;
		int endCol = col + 1;
		int endRow = row + 1;
		if (!isOccupied(startCol, row)) {
			int r = endRow - 1;
			while (true) {
				boolean skipped = false;
				int i = startCol;
				while (i <= endCol) {
					if (isOccupied(i, r)) {
						i++;
						continue;
					}
					if (i != startCol) {
						retval = expandMerged(new CVRange(startCol, r, i, row));
						return retval;
					}
					// 첫 셀이 비어 있으면 다음 셀의 서식을 검사한다.
					if (!isFormatDifferent(i + 1, r)) {
						skipped = true;
						i += 2;
						continue;
					}
					retval = expandMerged(new CVRange(startCol, r, i + 1, row));
					return retval;
				}
				if (!skipped) {
					return retval;
				}
				r--;
			}
		}
		return retval;
	}
	
	/**
	 * Returns the range unchanged unless a merged region overlaps it. In that case the range from
	 * getMergedBounds is returned, so callers must use the returned value.
	 */
	private CVRange expandMerged(CVRange range) {
		// 이미 합쳐진(Merged) Range인지 확인한다.
		CVMergedCells cells = sheet.getMergedCells();
		if (cells.findOverlapping(range) != null) {
			// 큰 범위의 Merged range를 구한다
			CVRange expand = cells.getMergedBounds(range);
			return expand;
		}
		return range;
	}
	
	/** 
	 * seed를 포함한 오른쪽 영역을 확장한다. 
	 */
	private CVRange expandRight(int col, int row) {
		// Same scan with the two coordinates swapped. It needs (col + 1, row - 1) free, then walks
		// c = col + 2, col + 3, ... over positions row - 1 to row + 1. Its ranges run from (col,
		// row - 1) to (c, i).
		CVRange retval = null;
		int startCol = col + 1;
		int startRow = row - 1;
		int endRow = row + 1;
		if (!isOccupied(startCol, startRow)) {
			int c = startCol + 1;
			while (true) {
				boolean skipped = false;
				int i = startRow;
				while (i <= endRow) {
					if (isOccupied(c, i)) {
						i++;
						continue;
					}
					if (i != startRow) {
						retval = expandMerged(new CVRange(col, startRow, c, i));
						return retval;
					}
					// 첫 셀이 비어 있으면 다음 셀의 서식을 검사한다.
					if (!isFormatDifferent(c, i + 1)) {
						skipped = true;
						i += 2;
						continue;
					}
					retval = expandMerged(new CVRange(col, startRow, c, i + 1));
					return retval;
				}
				if (!skipped) {
					return retval;
				}
				c++;
			}
		}
		return retval;
	}
	
	/** 
	 * seed를 포함한 왼쪽 영역을 확장한다. 
	 */
	private CVRange expandLeft(int col, int row) {
		// Mirror of expandRight: it needs (col, row - 1) free and walks c from col - 1 downward.
		// Its ranges run from (c, row - 1) to (col, i).
		CVRange retval = null;
		int startCol = col - 1;
		int startRow = row - 1;
		int endRow = row + 1;
		if (!isOccupied(col, startRow)) {
			int c = startCol;
			while (true) {
				boolean skipped = false;
				int i = startRow;
				while (i <= endRow) {
					if (isOccupied(c, i)) {
						i++;
						continue;
					}
					if (i != startRow) {
						retval = expandMerged(new CVRange(c, startRow, col, i));
						return retval;
					}
					// 첫 셀이 비어 있으면 다음 셀의 서식을 검사한다.
					if (!isFormatDifferent(c, i + 1)) {
						skipped = true;
						i += 2;
						continue;
					}
					retval = expandMerged(new CVRange(c, startRow, col, i + 1));
					return retval;
				}
				if (!skipped) {
					return retval;
				}
				c--;
			}
		}
		return retval;
	}
	
	private boolean isOccupied(int c, int r) {
		// c outside 0..getMaxRow or r outside 0..getMaxCol counts as occupied, which stops every
		// scan at the sheet edge.
		if (c > sheet.getMaxRow() || c < 0 || r > sheet.getMaxCol() || r < 0) {
			return true;
		}
		CVMergedCells ranges = sheet.getMergedCells();
		int index = ranges.indexOf(c, r);
		// A position inside a merged region counts as occupied only if the region's first cell
		// exists.
		if (index > -1) {
			CVRange range = ranges.get(index);
			if (sheet.hasCell(range.getFirstRow(), range.getFirstCol(), true)) {
				return true;
			}
		} else if (sheet.hasCell(c, r, true)) {
			return true;
		}
		
		return false;
	}
	
	private CVRange expandCell(int seedC, int seedR) {
		CVRange retval = null;
		// These flags are true when the neighbour is occupied, not free.
		boolean canExpandDown = isOccupied(seedC, seedR + 1);
		boolean canExpandRight = isOccupied(seedC + 1, seedR);
		boolean canExpandDiag = isOccupied(seedC + 1, seedR + 1);
		// At the sheet's far corner or edge next to a taken neighbour, or with the right, lower
		// and diagonal neighbours all taken, the four scans are tried. They run in the order
		// expandUp, expandRight, expandDown, expandLeft, and the first non-null result wins.
		if ((seedC == sheet.getMaxRow() && seedR == sheet.getMaxCol()) ||
				(seedC == sheet.getMaxRow() && canExpandDown) ||
				(seedR == sheet.getMaxCol() && canExpandRight) ||
				(canExpandDown && canExpandRight && canExpandDiag)) {
			retval = expandUp(seedC, seedR);
			if (retval == null) {
				retval = expandRight(seedC, seedR);
				if (retval == null) {
					retval = expandDown(seedC, seedR);
					if (retval == null) {
						retval = expandLeft(seedC, seedR);
					}
				}
			}
		} else {
			// Exactly one side neighbour is taken here. For seed (5, 7) with (6, 7) and (6, 8)
			// taken and (5, 8) free, the range is (5, 7)-(5, 8).
			if (canExpandDiag && (canExpandDown || canExpandRight)) {
				if (!canExpandDown) {
					retval = expandMerged(new CVRange(seedC, seedR, seedC, seedR + 1));
				} else {
					retval = expandMerged(new CVRange(seedC, seedR, seedC + 1, seedR));
				}
			} else {
				// Reached when the diagonal is free or both side neighbours are free; the result
				// is the 2x2 block starting at the seed.
				retval = expandMerged(new CVRange(seedC, seedR, seedC + 1, seedR + 1));
			}
		}
		return retval;
	}
	
	private CellFormat defaultFormat;
	/** 해당 위치의 비교 정보를 이용, Cell Format의 내용을 비교한다. */
	private boolean isFormatDifferent(int col, int row) {
		// 해당 위치에 입력된 셀이면서 Visual이 true일 때 비교...
		if (sheet.hasCell(col, row, true)) {
			CellFormat cf = sheet.getCellFormat(col, row);
			// Format 0 is fetched on first use and kept for later calls.
			if (defaultFormat == null) {
				defaultFormat = sheet.getFormat(0);
			}
			// 기본 서식과 같은지 검사
			if (cf.getBackground() == defaultFormat.getBackground() && cf.getLeftBorder() == defaultFormat.getLeftBorder() && cf.getRightBorder() == defaultFormat.getRightBorder() 
					&& cf.getTopBorder() == defaultFormat.getTopBorder() && cf.getBottomBorder() == defaultFormat.getBottomBorder()
					&& cf.getDiagonalBorder() == defaultFormat.getDiagonalBorder()) {
				return false;
			}
			return true;
		}
		// A position with no cell always counts as different, which ends the skipping in the
		// scans.
		return true;
	}

	protected CVCalcSheet sheet;
	/** Sheet 정보를 설정합니다. */
	public void setSheet(CVCalcSheet sheet) {
		this.sheet = sheet;
	}

	/** 해당 column/row의 주에서 range를 차지할 수 있는 영역을 찾는다. */
	protected CVRange expandToFit(CVRange range) {
		// Each pass grows bounds and copies it back into range, so the caller's range object is
		// changed in place.
		CVRange bounds = new CVRange(range.getFirstRow(), range.getFirstCol(), range.getLastRow(), range.getLastCol());
		boolean left = true, right = true, top = true, bottom = true;
		int leftIndex, rightIndex, topIndex, bottomIndex;
		while (true) {
			leftIndex = range.getFirstRow() - 1;
			rightIndex = range.getLastRow() + 1;
			topIndex = range.getFirstCol() - 1;
			bottomIndex = range.getLastCol() + 1;
			if (leftIndex >= 0) {
				ViewHandler row = sheet.getRowAt(leftIndex);
				if (row != null && row.hasCellsIn(topIndex, bottomIndex)) {
					// On the first pass, or when this side moved last pass, the whole outer line
					// is scanned and one free cell moves the side. Otherwise only the corner cells
					// next to sides that moved are checked.
					if (left) {
						for (int i = topIndex; i <= bottomIndex; ++i) {
							if (!isOccupied(leftIndex, i)) {
								bounds.setFirstRow(leftIndex);
								break;
							}
						}
					} else {
						if (top) {
							if (!isOccupied(leftIndex, topIndex)) {
								bounds.setFirstRow(leftIndex);
							}
						}
						if (bottom) {
							if (!isOccupied(leftIndex, bottomIndex)) {
								bounds.setFirstRow(leftIndex);
							}
						}
					}
				}
			}
			if (rightIndex <= sheet.getMaxRow()) {
				ViewHandler row = sheet.getRowAt(rightIndex);
				if (row != null && row.hasCellsIn(topIndex, bottomIndex)) {
					if (right) {
						for (int i = topIndex; i <= bottomIndex; ++i) {
							if (!isOccupied(rightIndex, i)) {
								bounds.setLastRow(rightIndex);
								break;
							}
						}
					} else {
						if (top) {
							if (!isOccupied(rightIndex, topIndex)) {
								bounds.setLastRow(rightIndex);
							}
						}
						if (bottom) {
							if (!isOccupied(rightIndex, bottomIndex)) {
								bounds.setLastRow(rightIndex);
							}
						}
					}
				}
			}
			if (topIndex >= 0) {
				if (top) {
					for (int i = leftIndex; i <= rightIndex; ++i) {
						if (!isOccupied(i, topIndex)) {
							bounds.setFirstCol(topIndex);
							break;
						}
					}
				} else {
					if (left) {
						if (!isOccupied(leftIndex, topIndex)) {
							bounds.setFirstCol(topIndex);
						}
					}
					if (right) {
						if (!isOccupied(rightIndex, topIndex)) {
							bounds.setFirstCol(topIndex);
						}
					}
				}
			}
			if (bottomIndex <= sheet.getMaxCol()) {
				if (bottom) {
					for (int i = leftIndex; i <= rightIndex; ++i) {
						if (!isOccupied(i, bottomIndex)) {
							bounds.setLastCol(bottomIndex);
							break;
						}
					}
				} else {
					if (left) {
						if (!isOccupied(leftIndex, bottomIndex)) {
							bounds.setLastCol(bottomIndex);
						}
					}
					if (right) {
						if (!isOccupied(rightIndex, bottomIndex)) {
							bounds.setLastCol(bottomIndex);
						}
					}
				}
			}
			
			// Merged regions touched by the grown bounds widen it before the fixed-point test.
			bounds = expandMerged(bounds);
			
			// No change means a fixed point: a single cell yields null, and anything larger is
			// returned.
			if (range.equals(bounds)) {
				return range.isSingleCell() ? null : range;
			}
			left = false;
			if (range.getFirstRow() != bounds.getFirstRow()) {
				left = true;
			}
			right = false;
			if (range.getLastRow() != bounds.getLastRow()) {
				right = true;
			}
			top = false;
			if (range.getFirstCol() != bounds.getFirstCol()) {
				top = true;
			}
			bottom = false;
			if (range.getLastCol() != bounds.getLastCol()) {
				bottom = true;
			}
			range.set(bounds.getFirstRow(), bounds.getFirstCol(), bounds.getLastRow(), bounds.getLastCol());
		}
	}
	
	/** find the merged cells that section(l, t, r, b) */
	public CVRange getRange(int col, int row) {
		if (sheet == null) {
			return null;
		}
		
		CVRange seedRange = null;
		int seedC = col;
		int seedR = row;
		seedRange = new CVRange(seedC, seedR, seedC, seedR);
		
		// expandCell runs only when the seed cell exists; an empty seed goes straight to
		// expandToFit.
		if (seedRange.isSingleCell() == true && sheet.hasCell(seedRange.getFirstRow(), seedRange.getFirstCol(), true)) {
			seedRange = expandCell(seedRange.getFirstRow(), seedRange.getFirstCol());
		}
		
		// A null from expandCell means no scan found a block, and the whole sheet range is
		// returned.
		if (seedRange == null) {
			seedRange = new CVRange(0, 0, sheet.getMaxRow(), sheet.getMaxCol());
		} else {
			// expandToFit returns null when a single-cell seed cannot grow, and that null is
			// passed on.
			seedRange = expandToFit(seedRange);
		}
		
		return seedRange;
	}
	
	public CVRange getRange(CVRange range) {
		if (sheet == null) {
			return null;
		}
		
		CVRange ret = getRange(range.getFirstRow(), range.getFirstCol());
		if (ret == null) {
			return null;
		}
		// Keeps only the expanded last row; the first row and both column bounds come from the
		// given range. For example, input (2, 4)-(2, 6) with an expansion of (1, 3)-(5, 8) gives
		// (2, 4)-(5, 6).
		ret.setFirstRow(range.getFirstRow());
		ret.setColumns(range.getFirstCol(), range.getLastCol());
		return ret;
	}
}
