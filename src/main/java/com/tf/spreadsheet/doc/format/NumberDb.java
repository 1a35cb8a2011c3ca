/*
 * Keeps one locale's numbers as parallel long and String arrays, filled directly by
 * LocaleFormatCache.loadNumberDb; callers pick an array by flag or hint.
 */
package com.tf.spreadsheet.doc.format;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * An instance of this class holds a database of localized numbers for a single
 * locale.
 */
public class NumberDb {
    /**
     * Null until loadNumberDb fills all five, each with the same size read first from the raw
     * data.
     */
    long[]   longValues    = null;
    long[]   altLongValues = null;
    String[] strings       = null;
    String[] altStrings    = null;
    String[] extraStrings  = null;


    @SuppressFBWarnings("EI_EXPOSE_REP")
	public final long[] getLongValues(boolean thing) {
        // true selects altLongValues, false longValues; the internal array itself is returned.
        return (thing == true ? altLongValues : longValues);
    }
    
    public final String[] getStrings(int formatHint) {
        // For example, hint 2 gives altStrings; unknown hints fall back to strings.
        switch (formatHint) {
        case 1:
            return strings;
            
        case 2:
            return altStrings;
            
        case 3:
            return extraStrings;
            
        default:
            return strings;
        }
    }

    
}
