package tfm.shapes;

import java.math.BigInteger;
import java.util.Date;

public class FileTimeUtil {
    
    /**
     * Milliseconds per minute (60 × 1000); DocumentPropertiesUpdater divides editing time by it.
     */
    public static long MILLIS_PER_MINUTE = 60000;

    /**
     * Converts a count of 100-nanosecond intervals, read as an unsigned value,
     * into whole minutes.
     * 
     * @param ticks - the 100-nanosecond intervals
     * @return the corresponding number of minutes
     */
    private static final BigInteger ticksToMinutes(long ticks) {
        BigInteger bUnsignedTicks = toUnsignedBigInteger(ticks);
        if (bUnsignedTicks != null) {
            // one minute is 600,000,000 intervals of 100 nanoseconds
            return bUnsignedTicks.divide(BigInteger.valueOf(600000000L));
        }
        return null;
    }

    /**
     * Convert a Date into the number of minutes elapsed since January 1, 1601 UTC, the FILETIME epoch.
     * 
     * @param date - the date to convert
     * @return the number of minutes corresponding to this date, or null for a null date
     */
    public static final BigInteger dateToMinutes(Date date) {

        if (date != null) {
            long ticks = dateToTicks(date);
            // Division truncates, so Date(0) yields 194,074,560 minutes.
            return FileTimeUtil.ticksToMinutes(ticks);
        }
        return null;
    }

    /**
     * Converts a date into a 64bits, 100-nanosecond intervals long integer.
     * 
     * @param date - the date to convert
     * @return a 100-nanosecond intervals long integer corresponding to this date:
     *         <ul>
     *         <li>count= (date.getTime() + 11644473600000l) * 10000l</li>
     *         </ul>
     */
    public static long dateToTicks(Date date) {

        // Shifts milliseconds from the Java epoch to the FILETIME epoch, then scales by 10,000
        // ticks per millisecond; Date(0) gives 116,444,736,000,000,000. Dates before the FILETIME
        // epoch give negative ticks, and very distant future dates overflow and wrap without
        // error.
        return (date.getTime() + 11644473600000l) * 10000l;
    }

    /**
     * Converts a signed primitive long to an unsigned java.math.BigInteger, treating the sign bit (bit 63)
     * as the highest value bit.
     * 
     * @param signedValue - value to convert
     * @return the unsigned value
     */
    private static final BigInteger toUnsignedBigInteger(long signedValue) {

        // Drop the sign of the long, convert to BigInteger and correct the "*sign*" later.
        BigInteger tUnsignedBigLong = BigInteger.valueOf(0x7fffffffffffffffL & signedValue);
        // Add 2^63 back if the signed value contains the sign bit.
        boolean isSigned = (0x8000000000000000L & signedValue) != 0;
        if (isSigned) {
            // 2^63 does not fit in a long, so it is added as Long.MAX_VALUE plus 1; -1L becomes
            // 2^64 − 1.
            tUnsignedBigLong = tUnsignedBigLong.add(BigInteger.valueOf(0x7fffffffffffffffL));
            tUnsignedBigLong = tUnsignedBigLong.add(BigInteger.valueOf(0x0000000000000001L));
        }

        return tUnsignedBigLong;
    }

}
