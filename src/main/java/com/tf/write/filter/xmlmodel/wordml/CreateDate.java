package com.tf.write.filter.xmlmodel.wordml;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The time an annotation was made, written as aml:createdate. */
public class CreateDate {
    private final Date date;

    public CreateDate(Date date) {
        this.date = date;
    }

    /** The time in UTC, as "2003-05-01T10:20:00Z". */
    public String toXmlString() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }
}
