package tfm.chartxml;

import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.SharedStringProvider;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.io.PackageFile;
import tfm.context.CommandCode;
import office.docio.DocumentSession;
import tfm.ai.ChartLoadException;
import app.model.ShortTriple;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xml.sax.SAXException;

public class SharedStringsReader extends PartHandler implements SharedStringProvider {
    static final char[] sstTag;
    static final char[] siTag;
    static final char[] tTag;
    static final char[] phoneticPrTag;
    static final char[] rTag;
    static final char[] szTag;
    static final char[] colorTag;
    static final char[] rFontTag;
    static final char[] rPrTag;
    static final char[] rPhTag;
    static final char[] boldTag;
    static final char[] familyTag;
    static final char[] charsetTag;
    static final char[] schemeTag;
    static final char[] strikeTag;
    static final char[] vertAlignTag;
    static final char[] underlineTag;
    static final char[] italicTag;
    static final char[] uniqueCountTag;
    Workbook doc;
    boolean uniqueCountFound;
    CellFont currentFont;
    protected char[] tokenBuf;
    protected char[] textBuf;
    protected HashMap attributes;
    protected int tagId;
    protected int tokenLen;
    protected int textLen;
    char[] richText;
    int richLen;
    ShortTriple[] runs;
    int runCount;
    boolean reading;
    int pos;
    char[] xmlChars;
    int[][] entryRanges;
    int entryIndex;
    boolean inPhonetic;
    
    public SharedStringsReader(final Workbook doc, final PartHandler partHandler, final PackageFile packagePart, final String s, final DocumentSession documentSession) throws ChartLoadException {
        super(partHandler, packagePart, s, documentSession);
        this.doc = null;
        this.uniqueCountFound = false;
        this.currentFont = null;
        this.tokenBuf = new char[512];
        this.textBuf = new char[512];
        this.attributes = new HashMap(5);
        this.tagId = -1;
        this.richText = new char[512];
        this.doc = doc;
    }
    
    // Scans xmlChars[start, end) with a small state machine and dispatches start/end tag events.
    private void parseRange(final int start, final int end) throws SAXException {
        char state = '\0';
        String attrName = null;
        this.reading = true;
        this.pos = start;
        while (this.reading && this.pos < end) {
            final char ch = this.xmlChars[this.pos++];
            handled: {
                switch (state) {
                    default: {
                        throw new SAXException("Illegal state.");
                    }
                    case 0: {
                        if (ch == '<') {
                            state = '\u0001';
                            break;
                        }
                        if (ch == '&') {
                            state = '\r';
                            break;
                        }
                        this.ensureTokenCapacity();
                        this.tokenBuf[this.tokenLen++] = ch;
                        break;
                    }
                    case 1: {
                        this.attributes.clear();
                        if (this.isLetter(ch)) {
                            this.tokenBuf[0] = ch;
                            this.tokenLen = 1;
                            state = '\u0002';
                            break;
                        }
                        if (ch == '/') {
                            this.appendToken();
                            state = '\n';
                            break;
                        }
                        if (ch == '?') {
                            state = '\u000e';
                            break;
                        }
                        if (ch != '!') {
                            throw new SAXException("Illegal tag name.");
                        }
                        if (this.lookAhead(this.pos) == '-' && this.lookAhead(this.pos + 1) == '-') {
                            state = '\u000f';
                            this.pos += 2;
                            break;
                        }
                        break;
                    }
                    case 10: {
                        if (!this.isLetter(ch)) {
                            throw new SAXException("Illegal tag name.");
                        }
                        this.tokenBuf[0] = ch;
                        this.tokenLen = 1;
                        state = '\u000b';
                        break;
                    }
                    case 11: {
                        if (!this.isLetter(ch) && !this.isDigit(ch) && ch != ':') {
                            if (ch == '>') {
                                this.tagId = this.resolveTagName();
                                this.handleEndTag();
                                this.tokenLen = 0;
                                state = '\0';
                                break;
                            }
                            if (!this.isWhitespace(ch)) {
                                throw new SAXException("Illegal tag name.");
                            }
                            this.tagId = this.resolveTagName();
                            state = '\f';
                            break;
                        }
                        else {
                            this.ensureTokenCapacity();
                            this.tokenBuf[this.tokenLen++] = ch;
                            break;
                        }
                    }
                    case 12: {
                        if (ch == '>') {
                            this.tagId = this.resolveTagName();
                            this.handleEndTag();
                            this.tokenLen = 0;
                            state = '\0';
                            break;
                        }
                        if (!this.isWhitespace(ch)) {
                            throw new SAXException("Illegal tag name.");
                        }
                        state = '\f';
                        break;
                    }
                    case 16:
                        if (this.isLetter(ch)) {
                            this.tokenBuf[0] = ch;
                            this.tokenLen = 1;
                            state = '\u0004';
                            break handled;
                        }
                        if (ch == '/') {
                            state = '\t';
                            break handled;
                        }
                        if (ch != '>') {
                            break handled;
                        }
                        this.handleStartTag();
                        this.tokenLen = 0;
                        state = '\0';
                        continue;
                    case 3:
                        if (this.isLetter(ch)) {
                            this.tokenBuf[0] = ch;
                            this.tokenLen = 1;
                            state = '\u0004';
                            break handled;
                        }
                        if (!this.isWhitespace(ch)) {
                            throw new SAXException("Illegal tag name.");
                        }
                        break handled;
                    case 4: {
                        if (!this.isLetter(ch) && !this.isDigit(ch) && ch != ':') {
                            if (this.isWhitespace(ch)) {
                                attrName = new String(this.tokenBuf, 0, this.tokenLen);
                                state = '\u0005';
                                break handled;
                            }
                            if (ch == '=') {
                                attrName = new String(this.tokenBuf, 0, this.tokenLen);
                                state = '\u0006';
                                break handled;
                            }
                            throw new SAXException("Illegal tag name.");
                        }
                        else {
                            this.ensureTokenCapacity();
                            this.tokenBuf[this.tokenLen++] = ch;
                            break handled;
                        }
                    }
                    case 5: {
                        if (this.isWhitespace(ch)) {
                            break handled;
                        }
                        if (ch != '=') {
                            throw new SAXException("Illegal tag name.");
                        }
                        state = '\u0006';
                        break handled;
                    }
                    case 6:
                        if (ch == '\"') {
                            this.tokenLen = 0;
                            state = '\u0007';
                            break handled;
                        }
                        break handled;
                    case 7: {
                        if (ch == '\"') {
                            if (attrName != null) {
                                this.attributes.put(attrName, new String(this.tokenBuf, 0, this.tokenLen));
                            }
                            state = '\b';
                            break handled;
                        }
                        this.ensureTokenCapacity();
                        this.tokenBuf[this.tokenLen++] = ch;
                        break handled;
                    }
                    case 8: {
                        if (this.isWhitespace(ch)) {
                            state = '\u0010';
                            break handled;
                        }
                        if (ch == '/') {
                            state = '\t';
                            break handled;
                        }
                        if (ch == '>') {
                            this.handleStartTag();
                            this.tokenLen = 0;
                            state = '\0';
                            break handled;
                        }
                        break handled;
                    }
                    case 9: {
                        if (ch == '>') {
                            this.handleStartTag();
                            this.handleEndTag();
                            this.tokenLen = 0;
                            state = '\0';
                            break handled;
                        }
                        if (!this.isWhitespace(ch)) {
                            throw new SAXException("Illegal tag name.");
                        }
                        break handled;
                    }
                    case 13: {
                        // Character and entity references after '&'
                        this.ensureTokenCapacity();
                        entity: {
                            if (ch == 'l') {
                                if (this.lookAhead(this.pos) == 't' && this.lookAhead(this.pos + 1) == ';') {
                                    this.tokenBuf[this.tokenLen++] = '<';
                                    this.pos += 2;
                                    break entity;
                                }
                                this.tokenBuf[this.tokenLen++] = '&';
                                this.tokenBuf[this.tokenLen++] = ch;
                                break entity;
                            }
                            else if (ch == 'g') {
                                if (this.lookAhead(this.pos) == 't' && this.lookAhead(this.pos + 1) == ';') {
                                    this.tokenBuf[this.tokenLen++] = '>';
                                    this.pos += 2;
                                    break entity;
                                }
                                this.tokenBuf[this.tokenLen++] = '&';
                                this.tokenBuf[this.tokenLen++] = ch;
                                break entity;
                            }
                            else if (ch == 'q') {
                                if (this.lookAhead(this.pos) == 'u' && this.lookAhead(this.pos + 1) == 'o' && this.lookAhead(this.pos + 2) == 't' && this.lookAhead(this.pos + 3) == ';') {
                                    this.tokenBuf[this.tokenLen++] = '\"';
                                    this.pos += 4;
                                    break entity;
                                }
                                this.tokenBuf[this.tokenLen++] = '&';
                                this.tokenBuf[this.tokenLen++] = ch;
                                break entity;
                            }
                            else if (ch == 'a') {
                                if (this.lookAhead(this.pos) == 'm') {
                                    if (this.lookAhead(this.pos + 1) == 'p' && this.lookAhead(this.pos + 2) == ';') {
                                        this.tokenBuf[this.tokenLen++] = '&';
                                        this.pos += 3;
                                        break entity;
                                    }
                                    this.tokenBuf[this.tokenLen++] = '&';
                                    this.tokenBuf[this.tokenLen++] = ch;
                                    break entity;
                                }
                                else {
                                    if (this.lookAhead(this.pos) != 'p') {
                                        break handled;
                                    }
                                    if (this.lookAhead(this.pos + 1) == 'o' && this.lookAhead(this.pos + 2) == 's' && this.lookAhead(this.pos + 3) == ';') {
                                        this.tokenBuf[this.tokenLen++] = '\'';
                                        this.pos += 4;
                                        break entity;
                                    }
                                    this.tokenBuf[this.tokenLen++] = '&';
                                    this.tokenBuf[this.tokenLen++] = ch;
                                    break entity;
                                }
                            }
                            else {
                                if (ch != '#') {
                                    break handled;
                                }
                                final int entityStart = this.pos;
                                int radix = 10;
                                if (this.lookAhead(this.pos) == 'x') {
                                    radix = 16;
                                    ++this.pos;
                                }
                                int digits = 0;
                                int code = 0;
                                while (this.pos < end && this.lookAhead(this.pos) != ';' && digits <= 6) {
                                    if (this.isDigit(this.xmlChars[this.pos])) {
                                        code = code * radix + (this.xmlChars[this.pos] - '0');
                                    }
                                    else if (this.isLetter(this.xmlChars[this.pos])) {
                                        if (this.xmlChars[this.pos] >= 'A' && this.xmlChars[this.pos] <= 'F') {
                                            code = code * radix + (this.xmlChars[this.pos] - 'A' + 10);
                                        }
                                        else {
                                            code = code * radix + (this.xmlChars[this.pos] - 'a' + 10);
                                        }
                                    }
                                    ++this.pos;
                                    ++digits;
                                }
                                if (digits <= 6 && this.pos < end) {
                                    if (code >= 0x10000 && code <= 0x10FFFF) {
                                        this.tokenBuf[this.tokenLen++] = (char)(0xD800 + ((code - 0x10000) >> 10));
                                        this.tokenBuf[this.tokenLen++] = (char)(0xDC00 + ((code - 0x10000) & 0x3FF));
                                    }
                                    else {
                                        this.tokenBuf[this.tokenLen++] = (char)code;
                                    }
                                    ++this.pos;
                                }
                                else {
                                    this.tokenBuf[this.tokenLen++] = '&';
                                    this.tokenBuf[this.tokenLen++] = ch;
                                    this.pos = entityStart;
                                }
                                state = '\0';
                                break entity;
                            }
                        }
                        state = '\0';
                        break handled;
                    }
                    case 14:
                        if (ch == '?' && this.lookAhead(this.pos) == '>') {
                            ++this.pos;
                            state = '\0';
                            break handled;
                        }
                        break handled;
                    case 15:
                        if (ch != '-') {
                            break handled;
                        }
                        if (this.lookAhead(this.pos) == '-' && this.lookAhead(this.pos + 1) == '>') {
                            this.tokenLen = 0;
                            this.pos += 2;
                            state = '\0';
                            break handled;
                        }
                        throw new SAXException("Illegal comment.");
                    case 2: {
                        if (!this.isLetter(ch) && !this.isDigit(ch) && ch != ':') {
                            if (ch == '/') {
                                this.tagId = this.resolveTagName();
                                state = '\t';
                                break handled;
                            }
                            if (this.isWhitespace(ch)) {
                                this.tagId = this.resolveTagName();
                                state = '\u0003';
                                break handled;
                            }
                            if (ch != '>') {
                                throw new SAXException("Illegal tag name.");
                            }
                            this.tagId = this.resolveTagName();
                            this.handleStartTag();
                            this.tokenLen = 0;
                            state = '\0';
                            break handled;
                        }
                        else {
                            this.ensureTokenCapacity();
                            this.tokenBuf[this.tokenLen++] = ch;
                            break handled;
                        }
                    }
                }
            }
        }
    }
    
    private void parseStream(final InputStream in) throws IOException, SAXException {
        this.tokenLen = 0;
        this.entryIndex = 0;
        final int available = in.available();
        if (available >= 1) {
            final InputStreamReader inputStreamReader = new InputStreamReader(in, "utf8");
            this.xmlChars = new char[available];
            inputStreamReader.read(this.xmlChars);
            inputStreamReader.close();
            this.parseRange(0, available);
            if (this.uniqueCountFound) {
                // Record the bounds of each <si> entry so entries can be parsed on demand
                int n = 0;
                while (this.pos < available && n < this.entryRanges.length) {
                    if (this.xmlChars[this.pos] == '<' && this.lookAhead(this.pos + 1) == 's' && this.lookAhead(this.pos + 2) == 'i' && (this.lookAhead(this.pos + 3) == '>' || this.isWhitespace(this.lookAhead(this.pos + 3)))) {
                        this.entryRanges[n][0] = this.pos;
                        this.pos += 3;
                        while (this.pos < available && this.xmlChars[this.pos] != '>') {
                            ++this.pos;
                        }
                        while (this.pos < available) {
                            if (this.xmlChars[this.pos] == '<' && this.lookAhead(this.pos + 1) == '/' && this.lookAhead(this.pos + 2) == 's' && this.lookAhead(this.pos + 3) == 'i' && this.lookAhead(this.pos + 4) == '>') {
                                this.entryRanges[n][1] = this.pos + 4 + 1;
                                this.pos += 4;
                                ++n;
                                break;
                            }
                            ++this.pos;
                        }
                    }
                    ++this.pos;
                }
            }
        }
    }
    
    private boolean matchPrefix(final char[] array, final char[] array2, final int n) {
        boolean result = false;
        for (int i = 0; i < n; ++i) {
            if (array[i] != array2[i]) {
                return result;
            }
        }
        result = true;
        return result;
    }
    
    private char lookAhead(final int index) {
        return index < this.xmlChars.length ? this.xmlChars[index] : '\0';
    }
    
    private boolean isDigit(final int n) {
        return n >= 48 && n <= 57;
    }
    
    private boolean isLetter(final int n) {
        return (n >= 97 && n <= 122) || (n >= 65 && n <= 90);
    }
    
    private boolean isWhitespace(final int n) {
        return n == 32 || n == 9 || n == 10 || n == 13;
    }
    
    private void growRuns(final int count) {
        final ShortTriple[] array = new ShortTriple[count];
        System.arraycopy(this.runs, 0, array, 0, count);
        this.runs = array;
    }
    
    private void ensureTokenCapacity() {
        if (this.tokenLen + 1 >= this.tokenBuf.length) {
            final char[] tokenBuf = this.tokenBuf;
            final int length = this.tokenBuf.length;
            System.arraycopy(tokenBuf, 0, this.tokenBuf = new char[length + 512], 0, length);
        }
    }
    
    @Override
    protected ElementHandler createHandler(final String s) {
        return null;
    }
    
    @Override
    public void selectEntry(final int entryIndex) {
        this.entryIndex = entryIndex;
        if (this.entryRanges != null) {
            try {
                this.parseRange(this.entryRanges[entryIndex][0], this.entryRanges[entryIndex][1]);
            }
            catch (SAXException ex) {
                System.out.println(ex.toString());
            }
        }
    }
    
    @Override
    public boolean parse2() {
        InputStream stream = null;
        try {
            stream = this.openPartStream();
            this.parseStream(stream);
            return true;
        }
        catch (SAXException ex) {
            CategoryLog.error(LogCategory.CALC, ex.getMessage(), ex);
            return false;
        }
        catch (IOException ex2) {
            CategoryLog.error(LogCategory.CALC, ex2.getMessage(), ex2);
            return false;
        }
        finally {
            if (stream != null) {
                try {
                    stream.close();
                }
                catch (IOException ex3) {}
            }
        }
    }
    
    @Override
    protected void initHandlers() {
    }
    
    @Override
    public boolean isLoaded() {
        return this.xmlChars != null && this.entryRanges != null;
    }
    
    protected void appendToken() {
        switch (this.tagId) {
            case 2: {
                if (this.textBuf.length <= this.textLen + this.tokenLen) {
                    final char[] textBuf = this.textBuf;
                    this.textBuf = new char[(int)(Math.ceil((this.textLen + this.tokenLen) / 512.0) * 512.0)];
                    if (this.textLen > 0) {
                        System.arraycopy(textBuf, 0, this.textBuf, 0, this.textLen);
                    }
                }
                System.arraycopy(this.tokenBuf, 0, this.textBuf, this.textLen, this.tokenLen);
                this.textLen += this.tokenLen;
                break;
            }
        }
    }
    
    protected int resolveTagName() {
        switch (this.tokenLen) {
            default: {
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.phoneticPrTag, this.tokenLen)) {
                    return 3;
                }
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.charsetTag, this.tokenLen)) {
                    return 12;
                }
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.vertAlignTag, this.tokenLen)) {
                    return 15;
                }
                break;
            }
            case 6: {
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.schemeTag, this.tokenLen)) {
                    return 13;
                }
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.familyTag, this.tokenLen)) {
                    return 11;
                }
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.strikeTag, this.tokenLen)) {
                    return 14;
                }
                break;
            }
            case 5: {
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.colorTag, this.tokenLen)) {
                    return 6;
                }
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.rFontTag, this.tokenLen)) {
                    return 7;
                }
                break;
            }
            case 3: {
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.sstTag, this.tokenLen)) {
                    return 0;
                }
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.rPrTag, this.tokenLen)) {
                    return 8;
                }
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.rPhTag, this.tokenLen)) {
                    return 9;
                }
                break;
            }
            case 2: {
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.siTag, this.tokenLen)) {
                    return 1;
                }
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.szTag, this.tokenLen)) {
                    return 5;
                }
                break;
            }
            case 1: {
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.tTag, this.tokenLen)) {
                    return 2;
                }
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.rTag, this.tokenLen)) {
                    return 4;
                }
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.boldTag, this.tokenLen)) {
                    return 10;
                }
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.italicTag, this.tokenLen)) {
                    return 17;
                }
                if (this.matchPrefix(this.tokenBuf, SharedStringsReader.underlineTag, this.tokenLen)) {
                    return 16;
                }
                break;
            }
        }
        return -1;
    }
    
    protected void handleStartTag() {
        switch (this.tagId) {
            case 0: {
                final String s = (String) this.attributes.get("uniqueCount");
                if (s != null) {
                    this.uniqueCountFound = true;
                    final int parseInt = Math.min(Math.max(Integer.parseInt(s), 0), this.xmlChars.length);
                    this.doc.getSharedStrings().setSize(parseInt);
                    this.entryRanges = new int[parseInt][2];
                }
                // Stop after the <sst> header; entries are parsed later through selectEntry
                this.reading = false;
                break;
            }
            case 1: {
                this.runs = new ShortTriple[10];
                this.runCount = 0;
                this.richLen = 0;
                break;
            }
            case 4: {
                this.currentFont = (CellFont)this.doc.getFontMgr().getFont(0).clone();
                break;
            }
            case 5: {
                this.currentFont.setSize(Float.parseFloat((String) this.attributes.get("val")));
                break;
            }
            case 6: {
                final byte resolveColorIndex = CellStyleConverter.resolveColorIndex((String) this.attributes.get("theme"), (String) this.attributes.get("tint"), (String) this.attributes.get("rgb"), (String) this.attributes.get("auto"), (String) this.attributes.get("index"), this.doc);
                if (resolveColorIndex != -1) {
                    this.currentFont.setColorIndex(resolveColorIndex);
                    break;
                }
                break;
            }
            case 7: {
                this.currentFont.setName((String) this.attributes.get("val"));
                break;
            }
            case 2: {
                this.textLen = 0;
                break;
            }
            case 11: {
                final String family = (String) this.attributes.get("val");
                if (family != null) {
                    this.currentFont.setFamily(Byte.parseByte(family));
                    break;
                }
                break;
            }
            case 10: {
                this.currentFont.setBold(true);
                break;
            }
            case 17: {
                this.currentFont.setItalic(true);
                break;
            }
            case 16: {
                this.currentFont.setUnderline((byte)1);
                break;
            }
            case 14: {
                this.currentFont.setStrikeout(true);
                break;
            }
            case 15: {
                final String vertAlign = (String) this.attributes.get("val");
                if (vertAlign == null) {
                    break;
                }
                if (vertAlign.equals("subscript")) {
                    this.currentFont.setSubscript(true);
                    break;
                }
                if (vertAlign.equals("superscript")) {
                    this.currentFont.setSuperscript(true);
                    break;
                }
                break;
            }
            case 9: {
                this.inPhonetic = true;
                this.propagateSetting(CommandCode.code3022);
                break;
            }
        }
    }
    
    protected void appendRun() {
        if (!this.inPhonetic) {
            final CellFontMgr fontMgr = this.doc.getFontMgr();
            if (this.runs.length <= this.runCount) {
                final ShortTriple[] array = new ShortTriple[this.runs.length + 10];
                System.arraycopy(this.runs, 0, array, 0, this.runs.length);
                this.runs = array;
            }
            if (this.currentFont == null) {
                if (this.richText.length <= this.richLen + this.textLen) {
                    final char[] richText = this.richText;
                    this.richText = new char[(int)(Math.ceil((this.textLen + this.richLen) / 512.0) * 512.0)];
                    if (this.richLen > 0) {
                        System.arraycopy(richText, 0, this.richText, 0, this.richLen);
                    }
                }
                System.arraycopy(this.textBuf, 0, this.richText, this.richLen, this.textLen);
                this.richLen += this.textLen;
                this.runs[this.runCount] = new ShortTriple((short)(this.richLen - this.textLen), (short)0);
                ++this.runCount;
            }
            else {
                int fontIndex = fontMgr.indexOf(this.currentFont);
                if (fontIndex == -1) {
                    fontIndex = fontMgr.add((CellFont)this.currentFont.clone());
                }
                if (this.richText.length <= this.richLen + this.textLen) {
                    final char[] richText2 = this.richText;
                    this.richText = new char[(int)(Math.ceil((this.textLen + this.richLen) / 512.0) * 512.0)];
                    if (this.richLen > 0) {
                        System.arraycopy(richText2, 0, this.richText, 0, this.richLen);
                    }
                }
                final short start = (short)this.richLen;
                System.arraycopy(this.textBuf, 0, this.richText, this.richLen, this.textLen);
                this.richLen += this.textLen;
                this.runs[this.runCount] = new ShortTriple(start, (short)fontIndex);
                ++this.runCount;
            }
        }
    }
    
    protected void handleEndTag() throws SAXException {
        switch (this.tagId) {
            case 2: {
                this.appendRun();
                this.textLen = 0;
                break;
            }
            case 1: {
                if (this.richLen == 0) {
                    this.runs = null;
                    final CVUnicodeString cvUnicodeString = new CVUnicodeString("", this.runs);
                    if (!this.uniqueCountFound) {
                        throw new SAXException();
                    }
                    this.doc.getSharedStrings().setString(this.entryIndex, cvUnicodeString);
                    break;
                }
                else {
                    this.growRuns(this.runCount);
                    if (this.runCount < 2) {
                        this.runs = null;
                    }
                    final CVUnicodeString cvUnicodeString2 = new CVUnicodeString(new String(this.richText, 0, this.richLen), this.runs);
                    if (!this.uniqueCountFound) {
                        throw new SAXException();
                    }
                    this.doc.getSharedStrings().setString(this.entryIndex, cvUnicodeString2);
                    this.richLen = 0;
                    this.runs = null;
                    break;
                }
            }
            case 9: {
                this.inPhonetic = false;
                break;
            }
            case 4: {
                this.currentFont = null;
                break;
            }
        }
    }
    
    public boolean hasUniqueCount() {
        return this.uniqueCountFound;
    }
    
    static {
        sstTag = "sst".toCharArray();
        siTag = "si".toCharArray();
        tTag = "t".toCharArray();
        phoneticPrTag = "phoneticPr".toCharArray();
        rTag = "r".toCharArray();
        szTag = "sz".toCharArray();
        colorTag = "color".toCharArray();
        rFontTag = "rFont".toCharArray();
        rPrTag = "rPr".toCharArray();
        rPhTag = "rPh".toCharArray();
        boldTag = "b".toCharArray();
        familyTag = "family".toCharArray();
        charsetTag = "charset".toCharArray();
        schemeTag = "scheme".toCharArray();
        strikeTag = "strike".toCharArray();
        vertAlignTag = "vertAlign".toCharArray();
        underlineTag = "u".toCharArray();
        italicTag = "i".toCharArray();
        uniqueCountTag = "uniqueCount".toCharArray();
    }
}
