/*
 * Checks that unfoldAndDecode joins adjacent encoded words, here split inside the bytes of é,
 * dropping the folding whitespace between them.
 */
package com.zenrivio.apps.easmail.mail.internet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Header values with RFC 2047 encoded words. */
public class MimeUtilityTest {
    @Test
    public void adjacentEncodedWordsJoinWithoutTheirSpace() {
        assertEquals("Caf\u00e9 menu", MimeUtility.unfoldAndDecode("=?UTF-8?Q?Caf=C3?=\r\n =?UTF-8?Q?=A9_menu?="));
    }
}
