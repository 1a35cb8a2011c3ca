package com.zenrivio.apps.easmail.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The plain text of an event's RTF notes. */
public class RTFToPlainTextConverterTest {
    @Test
    public void aBackslashAtTheLineEndBreaksTheParagraph() {
        assertEquals("One\nTwo", RTFToPlainTextConverter.getPlainText("{\\rtf1 One\\\nTwo}"));
    }

    @Test
    public void noFallbackIsSkippedAfterUc0() {
        assertEquals("\u00e9t\u00e9", RTFToPlainTextConverter.getPlainText("{\\rtf1\\uc0 \\u233 t\\u233 }"));
    }
}
