package tfm.draw;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.format.DateMath;
import com.tf.spreadsheet.doc.format.FillStyleListParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A utility class to normalize (convert) dates to different time scales
 */
public class DateConverter {

    public static final long EPOCH_1900 = new Date ("1900/01/00").getTime ();
    public static final long EPOCH_1904 = new Date ("1904/01/00").getTime ();

    private static final GregorianCalendar calendar = (GregorianCalendar)
                GregorianCalendar.getInstance ();
    private static final SimpleDateFormat dateFormat =
                new SimpleDateFormat ("yyyy-MM-dd");
    private static Book book = null;

    private DateConverter () {}


    /**
     * Convert a date value to <code>time_units</code>
     * @param value           a date value
     * @param timeUnits       the time scale (0 days, 1 months, 2 years)
     * @param base_on_1904    whether to use the 1904 epoch
     * @throws  FillStyleListParser   if there is a problem determining the date
     */
    public static int toBaseUnits (double value, short timeUnits, boolean base_on_1904)
        throws FillStyleListParser {
        // Both DateMath calls run before the switch, so even the days case (0) can throw.
        int y = DateMath.getYear (base_on_1904, value), m = DateMath
        .getMonth (base_on_1904, value);
        // Years since the epoch year, e.g. y 1950 on the 1900 base gives 50; the years case (2)
        // returns this as is.
        int num = y-(base_on_1904 ? 1904 : 1900);
        switch (timeUnits) {
            case 0:
                // Days keep the raw value, truncated toward zero by the cast.
                num = (int)value;
                break;
            case 1:
                // y 1901 and m 3 on the 1900 base give 12 + 2 = 14, so m is treated as counting
                // from 1.
                num = (num*12) + (m-1);
                break;
            case 2:
                break;
            default:
                throw new IllegalArgumentException ("Base unit must be 0, 1, 2");
        }
        return num;
    }

    /**
     * Convert from <code>time_units</code> back to a date value
     * @param value           a value in normalized <code>time_units</code>
     * @param timeUnits       the time scale (0 days, 1 months, 2 years)
     * @param base_on_1904    whether to use the 1904 epoch
     */
    public static int fromBaseUnits (double value, short timeUnits, boolean base_on_1904)
        throws FillStyleListParser {
        // The shared calendar is reset to January 1 of the epoch year before each conversion,
        // because add() below moves it from whatever it holds.
        calendar.set (base_on_1904 ? 1904 :
            1900, 0, 1);
            int num = 0;
            switch (timeUnits) {
                case 0:
                    num = (int)value;
                    break;

                case 1:
                    // value is truncated to whole months; add() carries months beyond twelve into
                    // years.
                    calendar.add (Calendar.MONTH,
                        (int)value);
                    num = (int)DateMath.toSerial (
                            base_on_1904, calendar);
                    break;

                case 2:
                    calendar.add (Calendar.YEAR,
                        (int)value);
                    num = (int)DateMath.toSerial (
                            base_on_1904, calendar);
                    break;

                default:
                    throw new IllegalArgumentException (
                            "base unit must be 0,1,2");
            }
        return num;
    }
}
