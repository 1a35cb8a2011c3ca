package com.tf.spreadsheet.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Merged ranges of a sheet: finding the range of a cell and growing a range so that it cuts no
 * merged range.
 */
@RunWith(RobolectricTestRunner.class)
public class MergedCellsTest {

    @Test
    public void findsTheMergedRangeOfACell() {
        CVMergedCells merged = new CVMergedCells();
        merged.add(new CVRange(1, 1, 2, 3));    // B2:D3
        merged.add(new CVRange(5, 0, 6, 0));    // A6:A7
        assertEquals(new CVRange(1, 1, 2, 3), merged.find(2, 3));
        assertEquals(1, merged.indexOf(6, 0));
        assertNull(merged.find(0, 0));
        assertEquals(new CVRange(4, 4, 4, 4), merged.getMergedRange(4, 4));
    }

    @Test
    public void growsARangeOverTheMergedRangesItCuts() {
        CVMergedCells merged = new CVMergedCells();
        merged.add(new CVRange(1, 1, 2, 3));    // B2:D3
        merged.add(new CVRange(3, 3, 4, 5));    // D4:F5, touching the first through the grown range
        CVRange grown = merged.getMergedBounds(new CVRange(0, 0, 1, 1));   // A1:B2
        assertEquals(new CVRange(0, 0, 2, 3), grown);
        CVRange grownAgain = merged.getMergedBounds(new CVRange(2, 2, 3, 3));   // C3:D4
        assertEquals(new CVRange(1, 1, 4, 5), grownAgain);
    }
}
