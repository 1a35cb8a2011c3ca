package com.tf.write.filter.rtf.util;

import java.util.Calendar;
import java.util.Date;

/** Date and time packed in a DTTM long, as RTF revision words carry it. */
public final class DTTMUtil
{
    private DTTMUtil()
    {
    }

    /**
     * Bits 0-5 minute, 6-10 hour, 11-15 day of month, 16-19 month, 20-28 year since 1900, 29-31
     * weekday (not needed to build the date).
     */
    public static Date parseDTTM(int dttm)
    {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(1900 + ((dttm >>> 20) & 0x1FF), ((dttm >>> 16) & 0xF) - 1, (dttm >>> 11) & 0x1F,
                (dttm >>> 6) & 0x1F, dttm & 0x3F);
        return c.getTime();
    }
}
