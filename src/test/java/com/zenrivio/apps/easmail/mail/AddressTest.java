/*
 * Checks Address on a typed recipient list, its pack and unpack round trip, its bare-address and
 * friendly forms, address validity, and equality and hashing across locales.
 */
package com.zenrivio.apps.easmail.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

/** Address lists as typed in a recipient field and as kept in headers. */
public class AddressTest {
    @Test
    public void parsesNamesQuotesAndSeparators() {
        // The quotes keep the comma in "Baker, Bob" inside one name. Semicolons and commas both
        // separate entries, and the empty entries at the end add none, so three addresses remain.
        Address[] a = Address.parse("\"Baker, Bob\" <bob@zenrivio.test>; Carol Cole <carol@zenrivio.test>, dana@zenrivio.test,, ");
        assertEquals(3, a.length);
        assertEquals("Baker, Bob", a[0].getPersonal());
        assertEquals("bob@zenrivio.test", a[0].getAddress());
        assertEquals("Carol Cole", a[1].getPersonal());
        assertNull(a[2].getPersonal());
        // what pack writes, unpack reads back
        Address[] back = Address.unpack(Address.pack(a));
        // Packing the unpacked list again gives the same string, so pack's format survives a name
        // that holds a comma.
        assertEquals(Address.pack(a), Address.pack(back));
        assertEquals("Baker, Bob", back[0].getPersonal());
        // packEmail joins the bare addresses with semicolons. toFriendly shows a name where there
        // is one and the address otherwise.
        assertEquals("bob@zenrivio.test;carol@zenrivio.test;dana@zenrivio.test", Address.packEmail(a));
        assertEquals("Baker, Bob, Carol Cole, dana@zenrivio.test", Address.toFriendly(a, null).toString());
    }

    @Test
    public void tellsAddressesFromOtherWords() {
        assertTrue(Address.isValidEmailAddress("bob@zenrivio.test"));
        assertFalse(Address.isValidEmailAddress("Bob"));
        assertFalse(Address.isValidEmailAddress("bob@"));
        // Equality ignores the case of the address and the personal name.
        assertEquals(new Address("BOB@zenrivio.test"), new Address("bob@zenrivio.test", "Bob"));
    }

    @Test
    public void equalAddressesHashAlikeInATurkishLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(new Address("IAN@zenrivio.test").hashCode(), new Address("ian@zenrivio.test").hashCode());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
