/*
 * Turns header text such as "Jane" <j@x>, k@y into Address objects and back. parse scans the list
 * once, splitting at ',' or ';' only outside quotes and angle brackets, and parseOne separates
 * each piece into name and address. pack joins each address's toString form with ", ", which
 * unpack reads back through parse, while packEmail joins the bare addresses with ';'. equals and
 * hashCode ignore case and the name.
 */
package com.zenrivio.apps.easmail.mail;

import com.zenrivio.apps.easmail.helper.Contacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/** A mail address with its display name, parsed from and packed into header form. */
public class Address {
    /**
     * Used with matches(), so the whole trimmed string must fit: letters, digits or ._%+'- then
     * '@' then letters, digits, dots or hyphens; "a@b" passes, "Jane <a@b>" does not.
     */
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+");

    private String mAddress;
    private String mPersonal;

    public Address(String address) {
        this(address, null);
    }

    public Address(String address, String personal) {
        mAddress = address == null ? null : address.trim();
        // A blank name is stored as null, so toString and toFriendly fall back to the address; the
        // setters below store values as given, without this trimming.
        mPersonal = personal == null || personal.trim().length() == 0 ? null : personal.trim();
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getPersonal() {
        return mPersonal;
    }

    public void setPersonal(String personal) {
        mPersonal = personal;
    }

    /**
     * Parses a list of addresses separated by ',' or ';', each "Name" <a@b>, Name <a@b> or a@b.
     * Entries without an address are left out.
     */
    public static Address[] parse(String list) {
        List<Address> out = new ArrayList<Address>();
        if (list == null) {
            return new Address[0];
        }
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        boolean angle = false;
        // Runs one step past the end, reading a made-up ',' there, so the last entry is flushed by
        // the same branch as the others.
        for (int i = 0; i <= list.length(); i++) {
            char c = i < list.length() ? list.charAt(i) : ',';
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '<' && !quoted) {
                angle = true;
            } else if (c == '>' && !quoted) {
                angle = false;
            }
            // A separator inside quotes or angle brackets is kept as text: "Doe, Jane" <j@x>; k@y
            // gives two entries. Quote and bracket characters are kept too, for parseOne to strip.
            if ((c == ',' || c == ';') && !quoted && !angle) {
                Address a = parseOne(cur.toString());
                if (a != null) {
                    out.add(a);
                }
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        return out.toArray(new Address[out.size()]);
    }

    private static Address parseOne(String text) {
        text = text.trim();
        if (text.length() == 0) {
            return null;
        }
        // Uses the last '<' and last '>', with '>' after '<': Jane <j@x> gives name Jane and
        // address j@x. One pair of surrounding quotes is then stripped from the name.
        int lt = text.lastIndexOf('<');
        int gt = text.lastIndexOf('>');
        if (lt >= 0 && gt > lt) {
            String personal = text.substring(0, lt).trim();
            if (personal.startsWith("\"") && personal.endsWith("\"") && personal.length() >= 2) {
                personal = personal.substring(1, personal.length() - 1);
            }
            return new Address(text.substring(lt + 1, gt), personal);
        }
        // Without an angle pair every double quote is removed, so "a@b" gives a@b with no name.
        return new Address(text.replace("\"", ""), null);
    }

    /** Parses a list of bare addresses, as typed in a recipient field. */
    public static Address[] parseEmails(String list) {
        return parse(list);
    }

    public static boolean isValidEmailAddress(String address) {
        return address != null && EMAIL.matcher(address.trim()).matches();
    }

    /** The addresses alone, ';'-separated. */
    public static String packEmail(Address[] addresses) {
        if (addresses == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Address a : addresses) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(a.getAddress());
        }
        return sb.toString();
    }

    /** The addresses in header form, ','-separated. */
    public static String pack(Address[] addresses) {
        if (addresses == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Address a : addresses) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            // toString quotes each name, so a comma in a name stays inside quotes and unpack
            // splits where pack joined.
            sb.append(a.toString());
        }
        return sb.toString();
    }

    /** Reads a list that {@link #pack(Address[])} wrote. */
    public static Address[] unpack(String packed) {
        return parse(packed);
    }

    @Override
    public String toString() {
        if (mPersonal != null) {
            // Inner quotes are dropped to keep the wrapping ones balanced: Jane "JJ" Doe with j@x
            // gives "Jane JJ Doe" <j@x>.
            return "\"" + mPersonal.replace("\"", "") + "\" <" + mAddress + ">";
        }
        return mAddress;
    }

    /** The names of the addresses (or the addresses where there is no name), ','-separated. */
    public static CharSequence toFriendly(Address[] addresses, Contacts contacts) {
        StringBuilder sb = new StringBuilder();
        if (addresses != null) {
            for (Address a : addresses) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(a.mPersonal != null ? a.mPersonal : a.mAddress);
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // An Address whose address is null equals no object.
        return o instanceof Address && mAddress != null && mAddress.equalsIgnoreCase(((Address) o).mAddress);
    }

    @Override
    public int hashCode() {
        // Hashes the lower-cased address, in Locale.ROOT so the device's locale does not change
        // it, to go with the case-insensitive equals.
        return mAddress == null ? 0 : mAddress.toLowerCase(Locale.ROOT).hashCode();
    }
}
