package com.zenrivio.apps.easmail.mail.internet;

import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Body;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.Part;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A message that can be read from its MIME form (RFC 2045): the headers fill the message's fields,
 * and the body is either one part or, for a multipart type, a tree of parts.
 */
public class MimeMessage extends Message implements Part {

    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private Body mBody;
    private final List<Part> mParts = new ArrayList<Part>();

    public MimeMessage() {
    }

    public MimeMessage(Folder folder) {
        mFolder = folder;
    }

    /** Reads a message in MIME form. */
    public MimeMessage(InputStream in) throws IOException, MessagingException {
        byte[] data = MimeUtility.readAll(in);
        mBody = MimeUtility.parseEntity(data, mHeaders, mParts);
        String subject = getHeader("Subject");
        if (subject != null) {
            setSubject(MimeUtility.unfoldAndDecode(subject));
        }
        String from = getHeader("From");
        if (from != null) {
            Address[] a = Address.parse(MimeUtility.unfoldAndDecode(from));
            setFrom(a.length > 0 ? a[0] : null);
        }
        setRecipients(RecipientType.TO, Address.parse(MimeUtility.unfoldAndDecode(getHeader("To"))));
        setRecipients(RecipientType.CC, Address.parse(MimeUtility.unfoldAndDecode(getHeader("Cc"))));
        setReplyTo(Address.parse(MimeUtility.unfoldAndDecode(getHeader("Reply-To"))));
        String date = getHeader("Date");
        if (date != null) {
            setSentDate(MimeUtility.parseDate(date));
        }
    }

    /** The parts of a multipart message, else empty. */
    public List<Part> getParts() {
        return mParts;
    }

    public String getHeader(String name) {
        return mHeaders.get(name.toLowerCase(Locale.US));
    }

    public Body getBody() {
        return mBody;
    }

    /** One part of a multipart entity. */
    static class BodyPart implements Part {
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        final List<Part> parts = new ArrayList<Part>();
        Body body;

        public String getHeader(String name) {
            return headers.get(name.toLowerCase(Locale.US));
        }

        public Body getBody() {
            return body;
        }
    }

    /** A body held in memory, its transfer encoding undone. */
    static class BinaryMemoryBody implements Body {
        private final byte[] data;

        BinaryMemoryBody(byte[] data) {
            this.data = data;
        }

        public InputStream getInputStream() {
            return new ByteArrayInputStream(data);
        }

        public byte[] getBytes() {
            return data;
        }
    }
}
