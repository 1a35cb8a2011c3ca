package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.ADocument;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.RangeRef;


/**
 * A class to support utility functions on {@link com.tf.spreadsheet.doc.CVRegion}s and {@link CVRange}s.
 */
public class RangeUtils {
	
    /**
     * Adds to the given gap region the parts of the given rows and columns that are
     * not covered by the sub ranges of the given region. The return is 
     * not the area of the gaps but the row index of the end of the continuous 
     * areas during collecting gaps.
     * @param direction 0 or 1 for the parts left or right of a sub range, -1 for none.
     * @param range the range to be considered.
     * @param region the region of sub ranges.
     * @param row1 the top row of the range.
     * @param row2 the bottom row of the range.
     * @param col1 the left column of the range.
     * @param col2 the right column of the range.
     * @param gap the gap region to which results are added.
     * @return the row index of the end of the continuous areas.
     */
	public static final int collectGaps(byte direction, CVRange range, CVRegion region,
	        int row1, int row2, int col1, int col2, CVRegion gap) {
        int outMost = -1;

		// This range spans col1..col2 and is used only to test column overlap against each sub
		// range.
		CVRange gapCandidate = new CVRange(); 
		gapCandidate.setCols(col1, col2);
		gapCandidate.setRow(row1);

		// This is the first row not yet added as a gap or passed over as covered.
		int gapRowBoundStart = row1;
		int row = row1;
		for (; row <= row2; row++) {
			for (int r = 0; r < region.size(); r++) {
        		CVRange rr = region.get(r);
        		// Each sub range is clipped to the outer range before comparing.
        		int left = Math.max(rr.getCol1(), range.getCol1());
        		int right = Math.min(rr.getCol2(), range.getCol2());
        		if (!(gapCandidate.overlapsCols(left, right))) {
        			continue;
        		}
                int top = Math.max(rr.getRow1(), range.getRow1());
                int bottom = Math.min(rr.getRow2(), range.getRow2());
        		// Only a sub range whose clipped top is the current row acts. Rows from
        		// gapRowBoundStart down to row - 1 become one full-width gap.
        		if (top == row) {
        			if (row - 1 >= gapRowBoundStart) {
        				gap.add(new CVRange(col1, gapRowBoundStart, col2, row - 1));
        			}
        			
        			// The strip left of the sub range is collected by recursion. With direction 0
        			// it may run down to bottom, past row2. The part right of the sub range below
        			// row2 is then collected with direction -1.
        			if (left > col1) {
        				if (direction == 0) {
        					outMost = Math.max(outMost, collectGaps((byte) 0, range, region, row, 
        							bottom, col1, left - 1, gap));
        					if (bottom > row2 && right < col2) {
        						outMost = Math.max(outMost, collectGaps((byte) -1, range, region, 
        								row2 + 1, bottom, right + 1, range.getCol2(), gap));
        					}
        				} else {
        					outMost = Math.max(outMost, collectGaps((byte) 0, range, region, row, 
        							Math.min(bottom, row2), col1, left - 1, gap));
        				}
        			}
        			
        			// This mirrors the left strip for the columns right of the sub range.
        			if (right < col2) {
        				if (direction == 1) {
        					outMost = Math.max(outMost, collectGaps((byte) 1, range, region, row, 
        							bottom, right + 1, col2, gap));
        					if (bottom > row2 && left > col1) {
        						outMost = Math.max(outMost, collectGaps((byte) -1, range, region, 
        								row2 + 1, bottom, range.getCol1(), left - 1, gap));
        					}
        				} else {
        					outMost = Math.max(outMost, collectGaps((byte) 1, range, region, row, 
        							Math.min(bottom, row2), right + 1, col2, gap));
        				}
        			}
        			
        			// Scanning jumps past the covered rows, to bottom or to the furthest row the
        			// recursion reached, and row2 may grow to match. The loop's row++ then resumes
        			// below.
        			if (outMost == -1) {
        				row2 = Math.max(row2, bottom);
        				row = bottom;
        				gapRowBoundStart = bottom + 1;
        			} else {
        				row2 = Math.max(row2, outMost);
        				row = outMost;
        				gapRowBoundStart = outMost + 1;
        			}
        		}
			}
		}
		
		// After the loop row is row2 + 1, so the rest down to row2 is added as a gap.
		if (gapRowBoundStart <= row2) {
			gap.add(new CVRange(col1, gapRowBoundStart, col2, row - 1));
		}

		return (outMost == -1) ? row2 : outMost;
	}
	
    /**
     * Subtracts the given region from the given range.
     * It has to consider the first subtraction from the given range 
     * to make gap collection better.
     * @param range the range to which it subtract.
     * @param region the region to be subtracted.
     * @param gap the gap region to which results are added.
     */
	public static final void subtractRegion(CVRange range, CVRegion region, CVRegion gap) {
		// removeOverlaps changes the ranges of the given region in place, and must run before
		// collecting gaps.
		removeOverlaps(region);
		collectGaps((byte) -1, range, region,
				range.getRow1(), range.getRow2(), range.getCol1(), range.getCol2(), gap);
	}

	/**
	 * Moves down the top row of each range that overlaps the rows of a range
	 * above it which covers its columns.
	 * @param region the region whose ranges are adjusted.
	 */
	public static final void removeOverlaps(CVRegion region) {
		for (int l = 0; l < region.size(); l++) {
			CVRange ll = region.get(l);
			for (int r = 0; r < region.size(); r++) {
				if (r == l) {
					continue;
				}
				CVRange rr = region.get(r);
				// When one range covers another's columns and partly overlaps its rows, the
				// lower-starting one is pushed below it. For example, rows 1-5 over cols 1-10
				// moves a range at rows 3-8, cols 2-4, to rows 6-8.
				if (ll.containsCols(rr)) {
					if (ll.overlapsRows(rr.getRow1(), rr.getRow2())
							&& !ll.containsRows(rr)) {
						if (rr.getRow1() > ll.getRow1()) {
							rr.adjustRow1(ll.getRow2() + 1);
						}
					}

				}

			}
		}
	}

    /**
     * Subtracts the given parts from the given region.
     * @param region the region to be changed to have the result.
     * @param parts the parts to be subtracted.
     */
	private static final void subtractAll(CVRegion region, CVRegion parts) {
		CVRegion part = new CVRegion();
		CVRegion gap = new CVRegion();
		for (int g = 0; g < parts.size(); g++) {
			CVRange gg = parts.get(g);
			part.add(gg);
			for (int r = 0; r < region.size(); r++) {
				CVRange rr = region.get(r);
				// Each intersecting range is removed and only its remainder is kept. r-- keeps the
				// scan on the next element.
				if (rr.intersects(gg)) {
					region.remove(r);
					subtractRegion(rr, part, gap);
					r--;
				}
			}
			// The remainders are appended only after the scan, so they are not tested again
			// against the same part.
			region.addAll(gap);
			part.clear();
			gap.clear();
		}
	}

	/**
	 * Returns the new index after shifting from 'fromIndex' to 'toIndex' in the given maximum index.
	 * @param fromIndex shift from this index
	 * @param toIndex shift to this index
	 * @param maximumIndex maximum index
	 */
	private static final int shiftIndex(int fromIndex, int toIndex, int maximumIndex) {
		
		if(toIndex == 0) {
			return fromIndex;
		}
		
		int result = fromIndex;
		
		// Only one overflow past maximumIndex is wrapped. For example, 1020 + 10 with maximum 1023
		// gives 6.
		result += toIndex;
		if (result > maximumIndex) {
			result -= maximumIndex + 1;
		}
		
		return result;
	}
	
	/**
	 * Returns the new index after wrapping from 'fromIndex' to 'toIndex' in the given maximum index.
	 * @param fromIndex shift from this index
	 * @param toIndex shift to this index
	 * @param maximumIndex maximum index
	 */
	private static final int wrapIndex(int fromIndex, int toIndex, int maximumIndex) {
	
		if(toIndex == 0) {
			return fromIndex;
		}
		
		// This steps back with wraparound. For example, 6 - 10 with maximum 1023 gives 1020.
		int result = fromIndex - toIndex;
		
		if (result > 0) {
			
		} else if (result < 0) {			
			result += maximumIndex + 1;
		} else {
			result = 0;
		}
		
		return result;
	}
	
	/**
	 * Shifts 'range' by 'row' rows and 'col' cols as like if you shift spread-sheet.
	 */
	public static final void shiftRange(ADocument doc, CVRange range, 
			int row, int col) {
		
		// row
		if(row != 0) {
			int maxRow = doc.getMaxRow();
			// Only relative ends move, and absolute ends stay where they are.
			if (range.isRow1Relative()) {
				range.setRow1(shiftIndex(range.getRow1(), row, maxRow));
			}
			if (range.isRow2Relative()) {
				range.setRow2(shiftIndex(range.getRow2(), row, maxRow));
			}
		}
		
		// col
		if(col != 0) {
			short maxCol = doc.getMaxCol();
			if (range.isCol1Relative()) {
				range.setCol1(shiftIndex(range.getCol1(), col, maxCol));
			}
			if (range.isCol2Relative()) {
				range.setCol2(shiftIndex(range.getCol2(), col, maxCol));
			}
		}
	
	}
	
	
	/**
	 * Shifts 'range' by 'row' rows and 'col' cols.
	 */
	public static final void unshiftRange(ADocument doc, CVRange range, 
			int row, int col) {
		
		// row
		if(row != 0) {
			int maxRow = doc.getMaxRow();
			if (range.isRow1Relative()) {
				range.setRow1(wrapIndex(range.getRow1(), row, maxRow));
			}
			if (range.isRow2Relative()) {
				range.setRow2(wrapIndex(range.getRow2(), row, maxRow));
			}
		}
		
		// col
		if(col != 0) {
			short maxCol = doc.getMaxCol();
			if (range.isCol1Relative()) {
				range.setCol1(wrapIndex(range.getCol1(), col, maxCol));
			}
			if (range.isCol2Relative()) {
				range.setCol2(wrapIndex(range.getCol2(), col, maxCol));
			}
		}
	
	}

	/**
	 * Takes any number of RangeRef objects and returns a valid range that 
	 * contains them all.
	 * @param refs
	 *            the references to combine
	 * @return a range containing all the given refs.
	 */
	public static final CVRange unionOf(RangeRef[] refs) {
	
		CVRange ref = null;

		// A null array gives null. An empty array throws.
		if (refs == null) {
		}
		else {
			// The result is a new range, so refs[0] itself is never the object grown.
			ref = new CVRange(refs[0].getCol1(), refs[0].getRow1(), refs[0].getCol2(), refs[0].getRow2());
			if (refs.length == 1) {
				
			}
			else {
				CVRange refRange = new CVRange();
				for (int i = 1; i < refs.length; i++) {
					
					if (refs[i] instanceof CVRange) {
						ref.union((CVRange)refs[i]);
					}
					else {
						// refRange is reused as scratch for each non-CVRange reference.
						refRange.set(refs[i].getCol1(), refs[i].getRow1(), refs[i].getCol2(), refs[i].getRow2());					
						ref.union(refRange);
					}					
				}
			}	
		}
		
		return ref;		
	}
	
	
	/**
	 * Consider the range 'first' and the range 'second', returns the intersection of 'first' and 'second'<BR>
	 * if there is not intersection, It returns null.
	 * @param first - a first range 
	 * @param second - a second range
	 * @return the intersection of 'first' and 'second' or null;
	 */
	public static CVRange intersect(CVRange first, CVRange second) {
		
        // The start is the larger start and the end the smaller end. For example, cols 1-5 and 3-8
        // give 3-5. The result is null when either span is empty.
        int tCol = first.getCol1() <= second.getCol1() ? second.getCol1() : first.getCol1();
        int rCol = first.getCol2() >= second.getCol2() ? second.getCol2() : first.getCol2();
        int tRow = first.getRow1() <= second.getRow1() ? second.getRow1() : first.getRow1();
        int bRow = first.getRow2() >= second.getRow2() ? second.getRow2() : first.getRow2();
        
        if (tCol <= rCol && tRow <= bRow) {
        	return new CVRange(tCol, tRow, rCol, bRow);
        }

		return null;
	}

    /**
     * Returns a range bounding both given ranges.
     */
	public static CVRange boundingUnion(CVRange first, CVRange second) {

        boolean eFlag, fFlag, gFlag, hFlag;

        // jcol and lcol hold rows, not columns.
        int icol = Math.min(first.getCol1(), second.getCol1());
        int jcol = Math.min(first.getRow1(), second.getRow1());
        int kcol = Math.max(first.getCol2(), second.getCol2());
        int lcol = Math.max(first.getRow2(), second.getRow2());

        // Each end counts as relative when either input's end does. The flags are passed negated
        // to the constructor.
        eFlag = (first.isCol1Relative() || second.isCol1Relative());
        fFlag = (first.isRow1Relative() || second.isRow1Relative());
        gFlag = (first.isCol2Relative() || second.isCol2Relative());
        hFlag = (first.isRow2Relative() || second.isRow2Relative());
        
        return new CVRange(!eFlag, icol, !fFlag, jcol, !gFlag, kcol, !hFlag, lcol);
    }
	

	/**
	 * using first and second, returns a range less second range,
	 * @param first - a first range
	 * @param second - a second range
	 * @return a range less intersection of first and second
	 */
	public static CVRange subtract(CVRange first, CVRange second) {

		// Rows covered means only columns can be cut, and columns covered means only rows can be
		// cut.
		final boolean bContained = second.containsRows(first);  
		final boolean aContained = second.containsCols(first);
		
		// first range is completely included by second range
		if (bContained && aContained) {
			return null;
		}
		
        int icol = first.getCol1();
        int kcol = first.getCol2();
        int jcol = first.getRow1();
        int lcol = first.getRow2();
        // For example, cols 1-10 and rows 1-5 minus cols 1-4 and rows 1-9 gives cols 5-10. A
        // second range lying strictly inside first's columns cuts nothing, and a new range equal
        // to first is returned.
        if (bContained){
            int first1Col = first.getCol1();
            if (second.getCol1() <= first1Col && first1Col <= second.getCol2()) {
                icol = second.getCol2() + 1;
            }
            int last1Col = first.getCol2();
            if (second.getCol1() <= last1Col && last1Col <= second.getCol2()) {
                kcol = second.getCol1() - 1;
            }
       }
        if (aContained){
            int first1Row = first.getRow1();
            if (second.getRow1() <= first1Row && first1Row <= second.getRow2()) {
                jcol = second.getRow2() + 1;
            }
            int last1Row = first.getRow2();
            if (second.getRow1() <= last1Row && last1Row <= second.getRow2()) {
                lcol = second.getRow1() - 1;
            }
        }

		CVRange result = new CVRange(icol, jcol, kcol, lcol);
		return result;

	}
	
	
	/**
	 * get n ranges to merge and return the merged ranges.
	 * The range list that ranges is not contained in other ranges.
	 * @param ranges to merge
	 * @return merged ranges
	 */
	public static final CVRange[] mergeRanges(CVRange[] ranges) {
		
		// Arrays with fewer than two ranges are returned as the same array.
		if (ranges.length < 2) {
			return ranges;
		}
		
		CVRegion gap = new CVRegion();
		CVRegion union = new CVRegion();
	
		// union the ranges
		for (int i = 0; i < ranges.length; i++) {
			union.add(ranges[i]);
		}
		
		// remove the ranges not intersected
		for (int i = 0; i < union.size(); i++) { 
			CVRange ll = union.get(i);
			boolean contained = false;
			for (int j = 0; j < union.size(); j++) {
				if (i == j) {
					continue;
				}
				CVRange rr = union.get(j);				
				if (rr.intersects(ll)) {
					contained = true;
					break;
				}
			}
			// not intersected then move from union to the result
			if (!contained) {
				gap.add(ll);
				union.remove(i);
				i--;
			}
		}

		// remove the ranges contained in other range
		for (int l = 0; l < union.size(); l++) {
			CVRange ll = union.get(l);		
			for (int r = 0; r < union.size(); r++) {
				if (l == r) {
					continue;
				}
				CVRange rr = union.get(r);				
				if (rr.contains(ll)) {
					union.remove(l);
					l--;
					break;
				}						
			}
		}
		
		if (union.size() != 0) {
			union = union.copy();
			
			while (union.size() > 0) {
				
				if (union.size() == 1) {
					gap.add(union.get(0));
					break;
				}
				
				// The first range is taken and all remaining ranges are subtracted from it before
				// its pieces are kept. The last range is added whole, so the result pieces do not
				// overlap.
				CVRegion region = new CVRegion();
				region.add(union.get(0));
				union.remove(0);
				// subtract the remaining ranges from the first range
				subtractAll(region, union);
				gap.addAll(region);
			}
		}
		
		ranges = gap.toArray();
		return ranges;	
	}
	
}
