/*
 * Provides day counts and year lengths for the date bases; YEARFRAC divides getInterval by
 * getDaysPerYear. Serial numbers are turned into year, month and day through DateMath, honouring
 * the 1904 date system flag.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.format.DateMath;

/**
 * Day counts of the financial functions by basis: 0 US 30/360, 1 actual/actual, 2 actual/360,
 * 3 actual/365, 4 European 30/360.
 */
public final class DateUtil {
    private DateUtil() {
    }

    private static boolean isLeap(int y) {
        return (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
    }

    /**
     * The date array holds year, month and day at indexes 1, 2 and 3.
     */
    private static boolean isLastDayOfFebruary(int[] d) {
        return d[2] == 2 && d[3] == (isLeap(d[1]) ? 29 : 28);
    }

    /** The days from start to end under the basis. */
    public static int getInterval(boolean is1904, double start, double end, int basis) {
        // Only whole days count; fractions of a day are dropped first.
        start = Math.floor(start);
        end = Math.floor(end);
        if (basis == 0 || basis == 4) {
            int[] s = DateMath.toDateArray(is1904, start);
            int[] e = DateMath.toDateArray(is1904, end);
            int d1 = s[3];
            int d2 = e[3];
            if (basis == 0) {
                // US rule: when both dates are the last day of February, the end day becomes 30,
                // and a start on that day becomes 30. An end on the 31st becomes 30 only when the
                // start day is by then 30 or 31.
                if (isLastDayOfFebruary(s) && isLastDayOfFebruary(e)) {
                    d2 = 30;
                }
                if (isLastDayOfFebruary(s)) {
                    d1 = 30;
                }
                if (d2 == 31 && d1 >= 30) {
                    d2 = 30;
                }
                if (d1 == 31) {
                    d1 = 30;
                }
            } else {
                // European rule: a 31st becomes 30 at either end.
                if (d1 == 31) {
                    d1 = 30;
                }
                if (d2 == 31) {
                    d2 = 30;
                }
            }
            // 31 January to 31 March under basis 4 gives 0*360 + 2*30 + (30 - 30) = 60.
            return (e[1] - s[1]) * 360 + (e[2] - s[2]) * 30 + (d2 - d1);
        }
        // Bases 1, 2 and 3 count actual days.
        return (int) (end - start);
    }

    /** The length of the year under the basis, for the period from start to end. */
    public static double getDaysPerYear(boolean is1904, double start, double end, int basis) {
        // Basis 1 uses the calendar year length, or the average over all years spanned. Basis 3
        // uses 365, and every other basis uses 360.
        switch (basis) {
            case 1: {
                int y1 = DateMath.getYear(is1904, start);
                int y2 = DateMath.getYear(is1904, end);
                if (y1 == y2) {
                    return isLeap(y1) ? 366 : 365;
                }
                double days = (double) (java.time.LocalDate.of(y2 + 1, 1, 1).toEpochDay() - java.time.LocalDate.of(y1, 1, 1).toEpochDay());
                return days / (y2 - y1 + 1);
            }
            case 3:
                return 365;
            default:
                return 360;
        }
    }
}
