package com.tf.show.doc.text;

/**
 * A date, time, header, footer or slide number field of the binary format: its kind, the
 * calendar (1 lunar, -1 none) and, for a custom format, the format text.
 */
public class DateTimeInfo extends AttributeEntry {

    private final int calendarType;

    private final String format;

    public DateTimeInfo(int kind, int calendarType) {
        this(kind, calendarType, null);
    }

    public DateTimeInfo(int kind, int calendarType, String format) {
        super(kind, Integer.valueOf(calendarType));
        this.calendarType = calendarType;
        this.format = format;
    }

    public int getCalendarType() {
        return calendarType;
    }

    public String getFormat() {
        return format;
    }
}
