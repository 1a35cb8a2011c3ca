/*
 * Writes XML text straight to a Writer as calls arrive, keeping the names of open elements on a
 * stack so that endElement and endDocument know what to close. The tagOpen flag leaves the last
 * start tag unterminated, so attribute calls can still add to it. The next child, text, comment or
 * processing instruction first writes the closing ">", while an end with nothing in between writes
 * "/>". Attribute values and text pass through escape, and I/O failures surface as
 * UncheckedIOException.
 */
package tfm.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * A streaming XML writer. A start tag stays open until content, another element or its end
 * follows, so attributes go right after startElement. Namespaces declared before a start tag are
 * written on it.
 */
public class XmlWriter {
    private final Writer out;
    /**
     * Stack of open element names: startElement pushes and endElement pops the most recent, so
     * ends match starts in reverse order; ArrayDeque.pop throws NoSuchElementException when
     * endElement is called with nothing open.
     */
    private final ArrayDeque<String> open = new ArrayDeque<>();
    private final ArrayList<String[]> pendingNamespaces = new ArrayList<>();
    /**
     * True only between startElement and the next write that closes the tag; attribute depends on
     * it to know a start tag can still take attributes.
     */
    private boolean tagOpen;

    public XmlWriter(Writer out) {
        this.out = out;
    }

    /** Writes UTF-8 to the stream. */
    public XmlWriter(OutputStream out) {
        this(new OutputStreamWriter(out, StandardCharsets.UTF_8));
    }

    private void write(String s) {
        try {
            out.write(s);
        } catch (IOException e) {
            // Wrapping keeps every public method free of checked exceptions, so callers need no
            // throws clauses.
            throw new UncheckedIOException(e);
        }
    }

    private void closeTag() {
        // Does nothing when no start tag is pending, so each content method may call it
        // unconditionally.
        if (tagOpen) {
            write(">");
            tagOpen = false;
        }
    }

    public void startDocument() {
        write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
    }

    /** Closes every element still open and flushes the output. */
    public void endDocument() {
        while (!open.isEmpty()) {
            // Pops deepest first, so nested elements close inside out before the flush.
            endElement();
        }
        flush();
    }

    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeProcessingInstruction(String pi) {
        closeTag();
        write("<?" + pi + "?>\n");
    }

    /** Binds the prefix on the next start tag. */
    public void declareNamespace(String prefix, String uri) {
        pendingNamespaces.add(new String[] {prefix, uri});
    }

    public void startElement(String name) {
        closeTag();
        write("<" + name);
        for (String[] ns : pendingNamespaces) {
            // A null or empty prefix gives a default namespace declaration, written as plain
            // xmlns="uri".
            write(" xmlns" + (ns[0] == null || ns[0].isEmpty() ? "" : ":" + ns[0]) + "=\"" + escape(ns[1], true) + "\"");
        }
        // Clearing here limits the declarations to this one start tag; the next element gets none
        // unless declared again.
        pendingNamespaces.clear();
        open.push(name);
        tagOpen = true;
    }

    public void endElement() {
        String name = open.pop();
        // Nothing was written since the start tag, so it becomes self-closing, e.g.
        // startElement("a") then endElement() gives "<a/>".
        if (tagOpen) {
            write("/>");
            tagOpen = false;
        } else {
            write("</" + name + ">");
        }
    }

    /** An element with neither attributes nor content. */
    public void emptyElement(String name) {
        startElement(name);
        endElement();
    }

    public void writeEmptyElement(String name) {
        emptyElement(name);
    }

    /** An attribute of the start tag just written; a null value writes nothing. */
    public void attribute(String name, String value) {
        if (value == null) {
            return;
        }
        // Reached after text, a child or a comment has already closed the start tag, where an
        // attribute could no longer be written.
        if (!tagOpen) {
            throw new IllegalStateException("attribute " + name + " outside a start tag");
        }
        write(" " + name + "=\"" + escape(value, true) + "\"");
    }

    public void writeAttribute(String name, String value) {
        attribute(name, value);
    }

    public void addAttribute(String name, String value) {
        attribute(name, value);
    }

    public void text(String text) {
        if (text == null) {
            return;
        }
        closeTag();
        write(escape(text, false));
    }

    public void writeText(String text) {
        text(text);
    }

    public void comment(String text) {
        closeTag();
        // Applied twice because one pass can leave a new "--": "---" becomes "- --" after the
        // first and "- - -" after the second.
        write("<!--" + text.replace("--", "- -").replace("--", "- -") + "-->");
    }

    public void writeComment(String text) {
        comment(text);
    }

    /** A fragment marker (StartFragment, EndFragment), written as a comment. */
    public void marker(String name) {
        comment(name);
    }

    public void writeMarker(String name) {
        marker(name);
    }

    /**
     * Returns s itself when nothing needs changing; the builder is made only at the first
     * replacement and first copies the characters before it. For example, "a<b" gives "a", then
     * "&lt;", then "b".
     */
    static String escape(String s, boolean attribute) {
        StringBuilder sb = null;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            String r = null;
            switch (c) {
                case '<': r = "&lt;"; break;
                case '>': r = "&gt;"; break;
                case '&': r = "&amp;"; break;
                case '"': if (attribute) r = "&quot;"; break;
                // In text mode newline and tab fall through with r still null, so they are copied
                // unchanged.
                case '\n': if (attribute) r = "&#10;"; break;
                case '\t': if (attribute) r = "&#9;"; break;
                default:
                    // Other control characters below 0x20 are dropped in both modes, while
                    // carriage return is kept as is.
                    if (c < 0x20 && c != '\n' && c != '\r' && c != '\t') r = "";
            }
            if (r != null) {
                if (sb == null) {
                    sb = new StringBuilder(s.length() + 16).append(s, 0, i);
                }
                sb.append(r);
            } else if (sb != null) {
                sb.append(c);
            }
        }
        return sb == null ? s : sb.toString();
    }
}
