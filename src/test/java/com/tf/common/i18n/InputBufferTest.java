/*
 * Checks charset detection over raw bytes. Each case encodes a string with a named JDK charset,
 * feeds the bytes to a fresh InputBuffer and compares the charset the buffer reports. The UTF-8
 * case also checks its confidence, and plain ASCII must come back below 100.
 */
package com.tf.common.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputBufferTest {

    private static final String JAPANESE = "\u65e5\u672c\u8a9e\u306e\u6587\u7ae0\u3067\u3059\u3002"
            + "\u3053\u308c\u306f\u30c6\u30b9\u30c8\u3067\u3059\u3002";

    /**
     * Encodes with the JDK, so the expected answer is exactly the charset that made the bytes;
     * Charset.forName throws if the JDK has no charset of that name.
     */
    private static CharsetMatch detect(String text, String charset) {
        InputBuffer buffer = new InputBuffer();
        buffer.feed(text.getBytes(Charset.forName(charset)));
        return buffer.detect();
    }

    /** The calc viewer applies a charset found with confidence 100 and asks the user otherwise. */
    @Test
    public void detectsTheCharsetOfAPlainTextFile() {
        CharsetMatch utf8 = detect("caf\u00e9, na\u00efve, \ud55c\uad6d\uc5b4 " + JAPANESE, "UTF-8");
        assertEquals("UTF-8", utf8.getCharsetName());
        assertEquals(100, utf8.getConfidence());

        assertEquals("Shift_JIS", detect(JAPANESE + JAPANESE, "Shift_JIS").getCharsetName());
        assertEquals("ISO-2022-JP", detect(JAPANESE, "ISO-2022-JP").getCharsetName());
        // The leading U+FEFF is encoded as a byte order mark (FF FE in UTF-16LE, 00 00 FE FF in
        // UTF-32BE), so these two cases hinge on the mark rather than on the text after it.
        assertEquals("UTF-16LE", detect("\ufeffhello", "UTF-16LE").getCharsetName());
        assertEquals("UTF-32BE", detect("\ufeffhello", "UTF-32BE").getCharsetName());

        // plain ASCII fits UTF-8 but proves nothing, so the user is asked
        CharsetMatch ascii = detect("just some ascii text", "US-ASCII");
        assertTrue(ascii.getConfidence() < 100);
    }
}
