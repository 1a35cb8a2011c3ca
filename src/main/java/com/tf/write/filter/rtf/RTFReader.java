package com.tf.write.filter.rtf;

import com.tf.base.Fragile;
import com.tf.common.util.FileTypeDetector;
import com.tf.drawing.DrawingGroupContainer;
import com.tf.write.filter.FilterException;
import com.tf.write.filter.ImportProperties;
import com.tf.write.filter.UcsInfo;
import com.tf.write.filter.WordMLImporter;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.Dst_RTF;
import com.tf.write.filter.xmlmodel.wordml.Font;
import com.tf.write.filter.xmlmodel.wordml.Style;
import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.struct.ColorValue;
import office.docio.DocumentSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import tfm.xml.XmlWriter;

/**
 * Reads an RTF file into the WordML object model. The tokenizer splits the file into groups,
 * control words with their parameters, control symbols, text (with \'hh bytes and \\uN
 * characters) and binary data, and hands each to the current destination; a destination changes
 * for the rest of its group only.
 */
public class RTFReader implements Fragile, WordMLImporter
{
    /** What one open group knows: its destination, \\uc count and whether it is skipped. */
    private static final class GroupState
    {
        /**
         * The destination that receives tokens in this group; changeDestination replaces it for
         * the rest of the group only.
         */
        Destination destination;
        int uc;
        /**
         * When true, text, words and nested groups are dropped, but \bin data and \'hh digits are
         * still consumed so the position stays in step.
         */
        boolean skip;

        GroupState(Destination destination, int uc, boolean skip)
        {
            this.destination = destination;
            this.uc = uc;
            this.skip = skip;
        }
    }

    private final DocumentSession documentSession;
    private final WordDocumentWriter wordDocument = new WordDocumentWriter();
    private final UcsInfo ucs = new UcsInfo();

    private final Map<Integer, Font> fonts = new HashMap<>();
    private final List<ColorValue> colors = new ArrayList<>();
    private final Map<Integer, Style> styles = new HashMap<>();
    private final List<String> authors = new ArrayList<>();
    private final Map<Integer, Integer> listDefinitions = new HashMap<>();

    /**
     * Saved states of the enclosing groups, innermost last; the open group's own state is held in
     * state, not in this list.
     */
    private final ArrayList<GroupState> groups = new ArrayList<>();
    /**
     * The innermost group's state; it is null until read starts, which setUC checks for.
     */
    private GroupState state;
    private Dst_RTF dstRTF;

    /**
     * Defaults until header words change them; flushText decodes with charset, and setCharset does
     * not touch codePage.
     */
    private int codePage = 1252;
    private String charset = "windows-1252";
    private int characterSet = 67;
    private boolean pasteMode = false;
    private int fitTextId = 0;
    private int annotationId = 0;

    private byte[] data;
    private int pos;
    /**
     * Raw text bytes not yet decoded, so a multi-byte character made of plain bytes and \'hh
     * escapes is decoded as one string.
     */
    private final ByteArrayOutputStream pendingText = new ByteArrayOutputStream();
    /**
     * Set by \* and read by the very next control word only, which then decides whether its group
     * is skipped.
     */
    private boolean ignorableNext = false;

    public RTFReader(DocumentSession session)
    {
        this.documentSession = session;
    }

    // ---- the importer

    @Override
    public void readContent(FileTypeDetector source, BaseWriteModel model, ImportProperties props) throws FilterException
    {
        // The stream is closed by try-with-resources, and any IOException is rethrown as
        // FilterException(0).
        try (InputStream in = source.getSource().createInputStream())
        {
            read(in);
        }
        catch (IOException e)
        {
            throw new FilterException(0);
        }
    }

    @Override
    public void readContent(InputStream source, BaseWriteModel model, ImportProperties props) throws FilterException
    {
        try
        {
            read(source);
        }
        catch (IOException e)
        {
            throw new FilterException(0);
        }
    }

    /** Reads the whole file into the document of getW_wordDocument(). */
    public void read(InputStream in) throws IOException
    {
        // The whole input is held in memory because the tokenizer peeks at the next byte and \bin
        // copies a counted run of bytes.
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Stops at the first read that returns 0 or -1.
        for (int n; (n = in.read(buf)) > 0;)
        {
            all.write(buf, 0, n);
        }
        data = all.toByteArray();
        pos = 0;
        dstRTF = new Dst_RTF(this);
        state = new GroupState(dstRTF, state == null ? Dst_RTF.DEFAULT_UC : state.uc, false);
        parse();
        // Text after the last token would otherwise never reach a destination, and the root
        // destination is closed only after that flush.
        flushText();
        dstRTF.close();
    }

    @Override
    public WordDocumentWriter getW_wordDocument()
    {
        return wordDocument;
    }

    @Override
    public InputStream getXmlSource()
    {
        // Serialises the whole document into memory on each call.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlWriter xml = new XmlWriter(bytes);
        wordDocument.writeDocument(xml);
        xml.flush();
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    @Override
    public DocumentSession getDocumentSession()
    {
        return documentSession;
    }

    @Override
    public boolean isPasteMode()
    {
        return pasteMode;
    }

    @Override
    public void setPasteMode(boolean flag)
    {
        this.pasteMode = flag;
    }

    /** Text pasted from the clipboard is read in paste mode. */
    public boolean isClipboardImport()
    {
        return pasteMode;
    }

    @Override
    public void closeImporter()
    {
    }

    @Override
    public boolean isDirectConversion()
    {
        return false;
    }

    @Override
    public Hashtable getDataTable()
    {
        return null;
    }

    @Override
    public DrawingGroupContainer getDrawingGroupContainer()
    {
        return null;
    }

    // ---- the tokenizer

    private void parse()
    {
        int ucSkip = 0;
        while (pos < data.length)
        {
            int c = data[pos++] & 0xFF;
            switch (c)
            {
            case '{':
                // Text before a brace belongs to the outer state, so it is flushed before the
                // state changes; a brace also cancels any pending fallback count.
                flushText();
                ucSkip = 0;
                beginGroup();
                break;
            case '}':
                flushText();
                ucSkip = 0;
                endGroup();
                break;
            case '\\':
                if (ucSkip > 0)
                {
                    // a fallback character given as a control word or \'hh counts as one
                    ucSkip--;
                    skipControl();
                    break;
                }
                ucSkip = control();
                break;
            // Bare line breaks are not text in RTF; only a backslash before one means \par (see
            // symbol).
            case '\r':
            case '\n':
                break;
            default:
                if (ucSkip > 0)
                {
                    ucSkip--;
                }
                else if (!state.skip)
                {
                    // Bytes are only buffered here; decoding waits for flushText.
                    pendingText.write(c);
                }
                break;
            }
        }
    }

    private void beginGroup()
    {
        if (!state.skip)
        {
            state.destination.begingroup();
        }
        groups.add(state);
        state = new GroupState(state.destination, state.uc, state.skip);
    }

    private void endGroup()
    {
        // An unmatched closing brace is ignored instead of emptying the stack.
        if (groups.isEmpty())
        {
            return;
        }
        GroupState inner = state;
        state = groups.remove(groups.size() - 1);
        // A destination installed inside the group ends with it, and only then does the outer
        // destination get endgroup.
        if (inner.destination != state.destination)
        {
            inner.destination.close();
        }
        if (!state.skip)
        {
            state.destination.endgroup();
        }
    }

    /** Passes over one control word or symbol after a backslash, as a skipped fallback. */
    private void skipControl()
    {
        if (pos >= data.length)
        {
            return;
        }
        // Mirrors control() without dispatching: \'hh takes three bytes, a word takes its letters,
        // an optional sign and digits and one space, and any other symbol takes one byte.
        int c = data[pos] & 0xFF;
        if (c == '\'')
        {
            pos = Math.min(data.length, pos + 3);
        }
        else if (isLetter(c))
        {
            while (pos < data.length && isLetter(data[pos] & 0xFF)) pos++;
            if (pos < data.length && (data[pos] == '-' || isDigit(data[pos]))) pos++;
            while (pos < data.length && isDigit(data[pos])) pos++;
            if (pos < data.length && data[pos] == ' ') pos++;
        }
        else
        {
            pos++;
        }
    }

    /**
     * Reads the control word or symbol after a backslash and hands it on. Returns the number of
     * fallback characters to skip (after \\uN), otherwise 0.
     */
    private int control()
    {
        if (pos >= data.length)
        {
            return 0;
        }
        int c = data[pos] & 0xFF;
        if (!isLetter(c))
        {
            pos++;
            symbol(c);
            return 0;
        }
        int start = pos;
        while (pos < data.length && isLetter(data[pos] & 0xFF)) pos++;
        // Names are ASCII letters only, as isLetter allows.
        String name = new String(data, start, pos - start, java.nio.charset.StandardCharsets.US_ASCII);
        boolean hasParam = false;
        int param = 0;
        // A parameter is a '-' or digit right after the letters, e.g. \fs24 gives 24 and \li-360
        // gives -360; a lone '-' gives 0 with hasParam set.
        if (pos < data.length && (data[pos] == '-' || isDigit(data[pos])))
        {
            boolean negative = data[pos] == '-';
            if (negative) pos++;
            long value = 0;
            while (pos < data.length && isDigit(data[pos]))
            {
                value = value * 10 + (data[pos++] - '0');
            }
            param = (int) (negative ? -value : value);
            hasParam = true;
        }
        // One space after a word is its delimiter and is consumed; any further space is text.
        if (pos < data.length && data[pos] == ' ')
        {
            pos++;
        }
        // The \* flag is cleared here whether or not this word uses it, so it never carries past
        // one word.
        boolean ignorable = ignorableNext;
        ignorableNext = false;

        // \bin is handled before the skip test because its bytes must be consumed even in a
        // skipped group, or they would be parsed as RTF.
        if (name.equals("bin"))
        {
            flushText();
            // The count is clamped to 0 and to what remains, so \bin-5 copies nothing and a count
            // past the end copies only the rest.
            int n = Math.max(0, Math.min(param, data.length - pos));
            byte[] bytes = new byte[n];
            System.arraycopy(data, pos, bytes, 0, n);
            pos += n;
            if (!state.skip)
            {
                state.destination.handleBytes(bytes);
            }
            return 0;
        }
        if (state.skip)
        {
            return 0;
        }
        if (name.equals("uc"))
        {
            // Stored in this group's state only, so it reverts when the group ends.
            state.uc = Math.max(0, param);
            return 0;
        }
        if (name.equals("u"))
        {
            flushText();
            state.destination.handleUnicode(param < 0 ? param + 65536 : param);
            // The caller drops this many following characters as the fallback.
            return state.uc;
        }
        flushText();
        ControlWord word = ControlWord.get(name);
        boolean handled = false;
        // A toggle word without a parameter means on, so \b is passed on as \b1.
        if (word != null && !hasParam && word.getType() == ControlWord.TYPE_TOGGLE)
        {
            hasParam = true;
            param = 1;
        }
        if (word != null)
        {
            handled = hasParam ? state.destination.handleControlWord(word, param)
                    : state.destination.handleControlWord(word);
        }
        // A word missing from ControlWord's table is never handled, so an ignorable unknown word
        // drops its whole group.
        if (!handled && ignorable)
        {
            // an ignorable destination that nobody takes is skipped with its group
            state.skip = true;
        }
        return 0;
    }

    private void symbol(int c)
    {
        // In a skipped group only \'hh is still parsed, so that its two hex digits are consumed.
        if (state.skip && c != '\'')
        {
            return;
        }
        switch (c)
        {
        case '\'':
        {
            // Character.digit accepts both letter cases, e.g. \'e9 writes byte 233; an invalid or
            // missing digit drops the byte but the position still moves past two bytes.
            int hi = pos < data.length ? Character.digit(data[pos], 16) : -1;
            int lo = pos + 1 < data.length ? Character.digit(data[pos + 1], 16) : -1;
            pos = Math.min(data.length, pos + 2);
            if (hi >= 0 && lo >= 0 && !state.skip)
            {
                pendingText.write(hi * 16 + lo);
            }
            break;
        }
        // Marks the next control word as ignorable; see control().
        case '*':
            ignorableNext = true;
            break;
        case '\\':
        case '{':
        case '}':
            // Escaped braces and backslash are literal text bytes.
            pendingText.write(c);
            break;
        case '~':
            // Pending text is flushed first so order is kept; \~ gives a no-break space, \- a soft
            // hyphen and \_ a non-breaking hyphen.
            flushText();
            state.destination.handleText("\u00A0");
            break;
        case '-':
            flushText();
            state.destination.handleText("\u00AD");
            break;
        case '_':
            flushText();
            state.destination.handleText("\u2011");
            break;
        case '\r':
        case '\n':
            // a backslash before a line break stands for \par
            flushText();
            state.destination.handleControlWord(ControlWord.get("par"));
            break;
        case '\t':
            flushText();
            state.destination.handleControlWord(ControlWord.get("tab"));
            break;
        // Other control symbols are dropped.
        default:
            break;
        }
    }

    private void flushText()
    {
        if (pendingText.size() == 0)
        {
            return;
        }
        byte[] bytes = pendingText.toByteArray();
        // The buffer is emptied even in a skipped group, so skipped bytes never reach a later
        // destination.
        pendingText.reset();
        if (state.skip)
        {
            return;
        }
        // The body decodes with the charset of its current character properties; any other
        // destination uses the document charset.
        String cs = state.destination == dstRTF
                ? dstRTF.get_docBody().getPAR().getCHP().getCurrentCharset() : charset;
        Charset decoder;
        try
        {
            decoder = Charset.forName(cs);
        }
        catch (RuntimeException e)
        {
            // An unknown or unsupported charset name falls back to windows-1252 rather than
            // failing the import.
            decoder = Charset.forName("windows-1252");
        }
        state.destination.handleText(new String(bytes, decoder));
    }

    /**
     * ASCII letters only; a byte above 127 ends a word.
     */
    private static boolean isLetter(int c)
    {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private static boolean isDigit(byte c)
    {
        return c >= '0' && c <= '9';
    }

    // ---- what the destinations use

    /** Makes the destination current for the rest of the group that its word opened. */
    public void changeDestination(Destination destination)
    {
        if (destination == null)
        {
            return;
        }
        // Only the innermost state changes, so the previous destination returns when endGroup
        // restores the outer state.
        state.destination = destination;
        // A destination that reports isNeedSkipData turns off all input for the rest of the group.
        state.skip = destination.isNeedSkipData();
        // open runs after the switch, so anything it asks of the reader already sees the new
        // state.
        destination.open();
    }

    public void setUC(int uc)
    {
        // Before read creates the first state there is nothing to set.
        if (state != null)
        {
            state.uc = uc;
        }
    }

    public Dst_RTF getDstRTF()
    {
        return dstRTF;
    }

    public WordDocumentWriter getWordDocument()
    {
        return wordDocument;
    }

    public UcsInfo getUCS()
    {
        return ucs;
    }

    public int getCodePage()
    {
        return codePage;
    }

    public void setCodePage(int codePage)
    {
        this.codePage = codePage;
    }

    /** The Java charset of the document's text (from \\ansicpg); null keeps the current one. */
    public void setCharset(String charset)
    {
        if (charset != null)
        {
            this.charset = charset;
        }
    }

    public String getCharset()
    {
        return charset;
    }

    /** The key of the character set word (\\ansi, \\mac, \\pc, \\pca). */
    public void setCharacterSet(int characterSet)
    {
        this.characterSet = characterSet;
        // Only three keys change the charset; any other key keeps the current one.
        switch (characterSet)
        {
        case 671:
            setCharset("x-MacRoman");
            break;
        case 766:
            setCharset("IBM437");
            break;
        case 767:
            setCharset("IBM850");
            break;
        default:
            break;
        }
    }

    public int getCharacterSet()
    {
        return characterSet;
    }

    public void addFont(int index, Font font)
    {
        fonts.put(index, font);
        // Each font is also added to the style sheet.
        wordDocument.getStyleSheet().addFont(font);
    }

    public Font getFont(int index)
    {
        return fonts.get(index);
    }

    /** The font that \\deff names. */
    public Font getDefaultFont()
    {
        // Null before read and when no font has the \deff index.
        return dstRTF == null ? null : fonts.get(dstRTF.getDeff());
    }

    public void addColor(ColorValue color)
    {
        colors.add(color);
    }

    /** The colour table's entry; an empty entry and an index outside the table are "auto". */
    public ColorValue getColor(int index)
    {
        // For example, with three entries, index 3 or -1 gives AUTO.
        ColorValue color = index >= 0 && index < colors.size() ? colors.get(index) : null;
        return color == null ? ColorValue.AUTO : color;
    }

    public void addStyle(int index, Style style)
    {
        // Each style is also added to the document's binary data.
        styles.put(index, style);
        wordDocument.getBinaryData().addStyle(style);
    }

    public Style getStyle(int index)
    {
        return styles.get(index);
    }

    public String getStyleID(int index)
    {
        Style style = styles.get(index);
        return style == null ? null : style.getStyleId();
    }

    /** The list definition (its listDefId) that a list id names. */
    public void putListDefinition(int listId, int listDefId)
    {
        listDefinitions.put(listId, listDefId);
    }

    public Integer getListDefinition(int listId)
    {
        return listDefinitions.get(listId);
    }

    public void addAuthor(String author)
    {
        authors.add(author);
    }

    public String getAuthor(int index)
    {
        // An index outside the list gives null.
        return index >= 0 && index < authors.size() ? authors.get(index) : null;
    }

    public int generateFitTextId()
    {
        // Returns 0, 1, 2 and so on, in order.
        return fitTextId++;
    }

    public String generateAnnotationId()
    {
        // Dst_PICT numbers its pictures from this counter too, so pictures and annotations share
        // it.
        return String.valueOf(annotationId++);
    }
}
