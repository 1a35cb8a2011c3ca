/*
 * Parses raw MIME bytes into header maps and decoded bodies, then sorts the part tree for display.
 * parseEntity fills a header map and, for a multipart entity, calls itself on each piece to build
 * BodyPart children; otherwise it returns the body with decodeTransfer's decoding applied.
 * unfoldAndDecode and parseDate read header values. collectParts walks the tree through collect,
 * visit and sortPart, and getTextFromPart turns a text part's bytes into a String.
 */
package com.zenrivio.apps.easmail.mail.internet;

import com.zenrivio.apps.easmail.mail.Body;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.Part;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.net.QuotedPrintableCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reading MIME entities: headers, multipart bodies, transfer encodings, charsets and file types. */
public class MimeUtility {

    /** The MIME type of each file extension that attachments are recognised by. */
    public static final Map<String, String> mimeExtensionMap = new HashMap<String, String>();

    static {
        // Each row is an extension, lower case without a dot, and its MIME type; HashMap lookups
        // are case-sensitive, and a repeated extension keeps its later row.
        String[][] types = {
            { "txt", "text/plain" }, { "htm", "text/html" }, { "html", "text/html" }, { "csv", "text/csv" },
            { "ics", "text/calendar" }, { "vcf", "text/x-vcard" }, { "rtf", "application/rtf" },
            { "pdf", "application/pdf" }, { "zip", "application/zip" },
            { "doc", "application/msword" }, { "dot", "application/msword" },
            { "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
            { "xls", "application/vnd.ms-excel" },
            { "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
            { "ppt", "application/vnd.ms-powerpoint" }, { "pps", "application/vnd.ms-powerpoint" },
            { "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
            { "jpg", "image/jpeg" }, { "jpeg", "image/jpeg" }, { "png", "image/png" }, { "gif", "image/gif" },
            { "bmp", "image/bmp" }, { "mp3", "audio/mpeg" }, { "wav", "audio/x-wav" }, { "mp4", "video/mp4" },
            { "3gp", "video/3gpp" }, { "xml", "text/xml" }, { "eml", "message/rfc822" },
        };
        for (String[] t : types) {
            mimeExtensionMap.put(t[0], t[1]);
        }
    }

    /**
     * Group 1 is the charset, group 2 the letter B or Q in either case, group 3 the encoded text,
     * which may be empty but holds no '?'.
     */
    private static final Pattern ENCODED_WORD = Pattern.compile("=\\?([^?]+)\\?([bBqQ])\\?([^?]*)\\?=");

    private MimeUtility() {
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies in 8 KB chunks until read returns 0 or less; the stream is left open for the
        // caller to close.
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Reads an entity's headers into {@code headers} (names in lower case, folded lines joined).
     * A multipart entity's parts go into {@code parts} and null is returned; else the decoded body.
     */
    static Body parseEntity(byte[] data, Map<String, String> headers, List<Part> parts) {
        // ISO-8859-1 maps each byte to one char and back, so body bytes survive the String round
        // trips below unchanged.
        String text = new String(data, Charset.forName("ISO-8859-1"));
        int end = text.indexOf("\r\n\r\n");
        int bodyStart = end + 4;
        int lf = text.indexOf("\n\n");
        // Headers end at the first blank line: CRLF CRLF unless a bare LF LF comes earlier. For
        // "A: b\n\nbody" end is 4 and the body starts at 6; with no blank line at all, everything
        // is headers and the body is empty.
        if (end < 0 || (lf >= 0 && lf < end)) {
            end = lf;
            bodyStart = lf + 2;
        }
        if (end < 0) {
            end = text.length();
            bodyStart = text.length();
        }
        String name = null;
        for (String line : text.substring(0, end).split("\r?\n")) {
            // A line starting with space or tab continues the previous header and joins its value
            // after one space.
            if ((line.startsWith(" ") || line.startsWith("\t")) && name != null) {
                headers.put(name, headers.get(name) + " " + line.trim());
            } else {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    name = line.substring(0, colon).trim().toLowerCase(Locale.US);
                    // The first occurrence of a header wins; lines with no colon, or starting with
                    // one, are skipped.
                    if (!headers.containsKey(name)) {
                        headers.put(name, line.substring(colon + 1).trim());
                    }
                }
            }
        }
        String body = text.substring(Math.min(bodyStart, text.length()));
        String contentType = headers.get("content-type");
        String type = mimeTypeOf(contentType);
        String boundary = getHeaderParameter(contentType, "boundary");
        // A multipart type with no boundary is decoded as a single body.
        if (type.startsWith("multipart/") && boundary != null) {
            String delimiter = "--" + boundary;
            // Splits where the delimiter starts the body or follows a line break. Piece 0 is the
            // preamble and is skipped; a piece starting "--" follows the closing delimiter, so the
            // loop ends there and the epilogue is ignored.
            String[] pieces = body.split("(^|\r?\n)" + Pattern.quote(delimiter));
            for (int i = 1; i < pieces.length; i++) {
                String piece = pieces[i];
                if (piece.startsWith("--")) {
                    break;
                }
                // Drops the rest of the delimiter line, so the piece begins at its own headers.
                piece = piece.replaceFirst("^[ \t]*\r?\n", "");
                MimeMessage.BodyPart part = new MimeMessage.BodyPart();
                part.body = parseEntity(piece.getBytes(Charset.forName("ISO-8859-1")), part.headers, part.parts);
                parts.add(part);
            }
            return null;
        }
        byte[] raw = body.getBytes(Charset.forName("ISO-8859-1"));
        String encoding = headers.get("content-transfer-encoding");
        return new MimeMessage.BinaryMemoryBody(decodeTransfer(raw, encoding));
    }

    static byte[] decodeTransfer(byte[] raw, String encoding) {
        // No header, or any value but base64 and quoted-printable (7bit, 8bit ...), returns the
        // bytes unchanged.
        if (encoding == null) {
            return raw;
        }
        encoding = encoding.trim().toLowerCase(Locale.US);
        if (encoding.equals("base64")) {
            return Base64.decodeBase64(raw);
        }
        if (encoding.equals("quoted-printable")) {
            try {
                // Soft line breaks ('=' at line end) are removed first; malformed input is
                // returned undecoded.
                String soft = new String(raw, Charset.forName("ISO-8859-1")).replaceAll("=\r?\n", "");
                return QuotedPrintableCodec.decodeQuotedPrintable(soft.getBytes(Charset.forName("ISO-8859-1")));
            } catch (DecoderException e) {
                return raw;
            }
        }
        return raw;
    }

    /** The value of a parameter of a header such as Content-Type (name="x"; charset=utf-8). */
    public static String getHeaderParameter(String header, String name) {
        if (header == null) {
            return null;
        }
        // The parameter must follow ';', its name matches in any case, and the value is either
        // quoted, returned without quotes, or a token up to ';' or whitespace: text/plain;
        // charset="utf-8" gives utf-8. Only the first match counts.
        Matcher m = Pattern.compile("(?i);\\s*" + Pattern.quote(name) + "\\s*=\\s*(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        if (m.find()) {
            return m.group(2) != null ? m.group(2) : m.group(1);
        }
        return null;
    }

    public static String mimeTypeOf(String contentType) {
        // Null or blank gives text/plain; else the part before any ';', trimmed and lower-cased,
        // so "Text/HTML; charset=x" gives text/html.
        if (contentType == null || contentType.trim().length() == 0) {
            return "text/plain";
        }
        int semi = contentType.indexOf(';');
        return (semi < 0 ? contentType : contentType.substring(0, semi)).trim().toLowerCase(Locale.US);
    }

    public static String contentIdOf(String contentId) {
        if (contentId == null) {
            return null;
        }
        return contentId.trim().replaceAll("^<|>$", "");
    }

    public static String fileNameOf(String disposition, String contentType) {
        // A Content-Disposition filename takes priority over a Content-Type name.
        String name = getHeaderParameter(disposition, "filename");
        if (name == null) {
            name = getHeaderParameter(contentType, "name");
        }
        return name == null ? null : unfoldAndDecode(name);
    }

    /** Undoes RFC 2047 encoded words (=?charset?B|Q?text?=) in a header value. */
    public static String unfoldAndDecode(String value) {
        if (value == null) {
            return null;
        }
        // Line breaks go, and whitespace between two encoded words is dropped, so adjacent words
        // join as RFC 2047 requires.
        value = value.replaceAll("\r?\n", "").replaceAll("\\?=\\s+=\\?", "?==?");
        Matcher m = ENCODED_WORD.matcher(value);
        StringBuffer sb = new StringBuffer();
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        String charset = null;
        int start = 0;
        int end = -1;
        // Adjacent words in one charset collect their bytes in pending and are decoded together,
        // so a multibyte character split across two words comes out whole; start and end mark the
        // run in value for the fallback.
        while (m.find()) {
            byte[] bytes;
            try {
                if (m.group(2).equalsIgnoreCase("B")) {
                    bytes = Base64.decodeBase64(m.group(3));
                } else {
                    bytes = QuotedPrintableCodec.decodeQuotedPrintable(
                            m.group(3).replace('_', ' ').getBytes(Charset.forName("US-ASCII")));
                }
            } catch (DecoderException e) {
                bytes = null;
            }
            // The open run is flushed when this word is undecodable, does not directly follow the
            // last one, or names another charset.
            if (charset != null && (bytes == null || m.start() != end || !m.group(1).equalsIgnoreCase(charset))) {
                sb.append(decodeWords(pending, charset, value.substring(start, end)));
                charset = null;
            }
            if (bytes == null) {
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
            } else {
                if (charset == null) {
                    pending.reset();
                    charset = m.group(1);
                    start = m.start();
                }
                pending.write(bytes, 0, bytes.length);
                end = m.end();
                // The word is replaced with nothing here; its text arrives when the run is
                // flushed, before any plain text that follows it.
                m.appendReplacement(sb, "");
            }
        }
        if (charset != null) {
            sb.append(decodeWords(pending, charset, value.substring(start, end)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String decodeWords(ByteArrayOutputStream bytes, String charset, String original) {
        try {
            return bytes.toString(charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset keeps the run's original encoded text.
            return original;
        }
    }

    static Date parseDate(String date) {
        // Tries each pattern in turn with English day and month names; parse(String) may stop
        // before the end, so a trailing (UTC) is tolerated. If none fits, null.
        String[] patterns = { "EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm Z" };
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(date.trim());
            } catch (ParseException e) {
                // the next pattern
            }
        }
        return null;
    }

    /**
     * Sorts the parts of a message into those to show (its text, the richest of each alternative)
     * and its attachments.
     */
    public static void collectParts(Message message, List<Part> viewables, List<Part> attachments)
            throws MessagingException {
        // A message that is not a MimeMessage adds nothing; one with no parts is sorted as a
        // single part.
        if (message instanceof MimeMessage) {
            MimeMessage mime = (MimeMessage) message;
            if (mime.getParts().isEmpty()) {
                sortPart(mime, viewables, attachments);
            } else {
                collect(mime.getMimeType(), mime.getParts(), viewables, attachments);
            }
        }
    }

    private static void collect(String type, List<Part> parts, List<Part> viewables, List<Part> attachments) {
        // The last text or multipart alternative is chosen, as alternatives run from plainest to
        // richest: for text/plain then text/html the HTML is shown. The other alternatives go into
        // neither list.
        if (type.equals("multipart/alternative")) {
            Part chosen = null;
            for (Part p : parts) {
                if (p.getMimeType().startsWith("text/") || p.getMimeType().startsWith("multipart/")) {
                    chosen = p;
                }
            }
            for (Part p : parts) {
                if (p == chosen) {
                    visit(p, viewables, attachments);
                }
            }
            return;
        }
        // Any other multipart type, such as mixed or related, visits every part.
        for (Part p : parts) {
            visit(p, viewables, attachments);
        }
    }

    private static void visit(Part p, List<Part> viewables, List<Part> attachments) {
        // A body part with children is walked as a multipart of its own type.
        if (p instanceof MimeMessage.BodyPart && !((MimeMessage.BodyPart) p).parts.isEmpty()) {
            collect(p.getMimeType(), ((MimeMessage.BodyPart) p).parts, viewables, attachments);
        } else {
            sortPart(p, viewables, attachments);
        }
    }

    private static void sortPart(Part p, List<Part> viewables, List<Part> attachments) {
        String disposition = p.getHeader("Content-Disposition");
        // A disposition starting with attachment always makes an attachment; otherwise only
        // text/plain and text/html are shown, and every other type, inline images included,
        // becomes an attachment.
        boolean attachment = disposition != null && disposition.trim().toLowerCase(Locale.US).startsWith("attachment");
        if (!attachment && (p.getMimeType().equals("text/plain") || p.getMimeType().equals("text/html"))) {
            viewables.add(p);
        } else {
            attachments.add(p);
        }
    }

    /** A text part's content, decoded with its charset (UTF-8 when it names none or an unsupported one). */
    public static String getTextFromPart(Part part) {
        try {
            // A multipart part has a null body and gives null; a failure reading the bytes also
            // gives null through the outer catch.
            if (part.getBody() == null) {
                return null;
            }
            String charset = getHeaderParameter(part.getHeader("Content-Type"), "charset");
            byte[] bytes = part.getBody().getBytes();
            try {
                return new String(bytes, charset == null ? "UTF-8" : charset);
            } catch (UnsupportedEncodingException e) {
                return new String(bytes, "UTF-8");
            }
        } catch (Exception e) {
            return null;
        }
    }
}
