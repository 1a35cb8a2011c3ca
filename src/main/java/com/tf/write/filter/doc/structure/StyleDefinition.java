/*
 * Parses one style definition record from a byte buffer and keeps its decoded fields for later
 * lookup. readStyle walks the record in order: three packed 16-bit words (identifier with flags,
 * group code with base-style index, cupx with next-style index), a 16-bit bchUpe, then readFlags
 * for any optional fixed fields, then readName for the variable-length name, and last hands the
 * following offset to StyleProperties.read. readName fills name, alternateName and cleanName, and
 * cleanName then feeds resolveBuiltinName, cacheBuiltinName and setXmlName, so those should run
 * only after readStyle. The other methods answer questions about the group code and identifier and
 * expose the run, paragraph and table properties.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.xmlmodel.wordml.UniqueNames;
import com.tf.write.model.struct.ByteArrayReader;

import java.util.Vector;

/**
 * StyleDefinition (STD)
 */
public class StyleDefinition {
    /**
     * Text before the first comma of the stored name; stays null when readName skips the name,
     * which makes isDefined return false.
     */
    private String name;

    /**
     * Text after the first comma of the stored name, comma excluded; null when the name has no
     * comma or was not read at all.
     */
    private String alternateName;

    /**
     * Low 12 bits of the first record word, so 0 to 4095; picks the fixed name in
     * resolveBuiltinName and decides in readName whether the name is read.
     */
    private int styleIdentifier;

    private byte scratch;

    private byte invalidHeight;

    private byte hasUpe;

    private byte massCopy;

    /**
     * Low 4 bits of the second record word; printDebug labels 1 to 4 as paragraph, character,
     * table and list, and isTableStyle is true only for 3.
     */
    private int styleGroupCode;

    /**
     * Low 4 bits of the third record word, returned by getCupx.
     */
    private int cupx;

    /**
     * The whole fourth 16-bit word, kept unsplit; within this class it is only printed by
     * printDebug.
     */
    private int bchUpe;

    private byte autoRedef;

    private byte hidden;

    private byte lidsSet97;

    private byte copyLang;

    private byte personalCompose;

    private byte personalReply;

    private byte personal;

    private byte noHtmlExport;

    private byte semiHidden;

    private byte locked;

    private byte internalUse;

    private byte unusedBits;

    /**
     * Low 12 bits of the optional word decoded by readFlags; stays 0 when those optional bytes are
     * absent.
     */
    private int linkedStyle;

    private byte hasOriginalStyle;

    private byte spare;

    /**
     * Stays -1 unless readFlags finds exactly 8 optional bytes; printDebug uses -1 to leave the
     * value out.
     */
    private long rsid = -1;

    /**
     * Filled at the end of readStyle, starting at the offset readName returns.
     */
    private StyleProperties properties = new StyleProperties();

    /**
     * null until setXmlName runs.
     */
    private String xmlName = null;

    /**
     * null until cacheBuiltinName runs; getBuiltinName returns this cached value and never
     * resolves it itself.
     */
    private String builtinName = null;

    /**
     * name with control characters removed by buildCleanName; used as the fallback name in
     * resolveBuiltinName and as the input to setXmlName.
     */
    private String cleanName = null;

    /**
     * Taken from the high 12 bits of the second record word; -1 only before readStyle has run.
     */
    private int baseStyle = -1;

    /**
     * Taken from the high 12 bits of the third record word; -1 only before readStyle has run.
     */
    private int nextStyle = -1;

    /**
     * Reads the style name (xstzName). A comma separates the name from the
     * alternate name.
     *
     * @return the offset after the name
     */
    private int readName(ByteArrayReader reader, StyleContext cSST, int nxOffset) {
        // count becomes 1 once a comma splits the name, which turns on the second loop that
        // collects alternateName.
        int count = 0, xstzName = 0;

        // Identifiers at or below the context's highest built-in id count as built-in.
        boolean isBuiltInStyleName = styleIdentifier <= cSST.getMaxBuiltinStyleId();
        // A built-in style's name is read only when the context's names-written value is 1, any
        // other style's name always; when skipped, name stays null and the offset comes back
        // unchanged.
        if (cSST.getStyleNamesWritten() == 1 && isBuiltInStyleName || !isBuiltInStyleName) {
            // The leading unsigned 16-bit value is the character count, each character taking 2
            // bytes. Trace for stored "Ab,x" with count 4: 'A' and 'b' go to name, the comma at
            // i=2 sets i to 3 and stops, 'x' goes to alternateName, and the offset grows by 2 +
            // 4*2 + 2 = 12 counting the terminator.
            xstzName = reader.readUShort(nxOffset);
            nxOffset = nxOffset + 2;
            StringBuffer sb = new StringBuffer(xstzName);
            int i;
            for (i = 0; i < xstzName; i++) {
                int intCode = reader.readUShort(nxOffset);
                // Only the first comma splits; any later comma lands in alternateName as an
                // ordinary character.
                if (intCode == (int) ',') {
                    // Advancing i here keeps the comma out of the second loop, which resumes at
                    // the next character.
                    i++;
                    nxOffset = nxOffset + 2;
                    count = 1;
                    break;
                } else {
                    sb.append((char) intCode);
                    nxOffset = nxOffset + 2;
                }
            }

            // Set even for a count of 0, which gives an empty string rather than null.
            name = sb.toString();

            if (count == 1) {
                StringBuffer sb2 = new StringBuffer(xstzName);
                for (; i < xstzName; i++) {
                    int intCode = reader.readUShort(nxOffset);
                    sb2.append((char) intCode);
                    nxOffset = nxOffset + 2;
                }
                alternateName = sb2.toString();
            }

            // Must follow the name assignment, because buildCleanName reads name.
            buildCleanName();
            // The 2-byte terminator after the characters is stepped over without being checked.
            nxOffset = nxOffset + 2; // add null codepoint value
            if (DebugLog.debugEnabled)
                System.out.println(" xstzName:  " + name + "   nOffset: " + nxOffset);
        }

        return nxOffset;
    }

    /**
     * Splits the 16-bit flag word at nxOffset into eleven one-bit flags and five high unused bits,
     * then measures how many bytes remain before baseOffset plus the context's base size to choose
     * what follows. Returns the offset just past whatever it decoded or skipped.
     */
    private int readFlags(ByteArrayReader reader, StyleContext cSST, int baseOffset, int nxOffset) {
        // The only optional layout this method decodes is 8 bytes long.
        int max = 8;

        int code = reader.readUShort(nxOffset);

        autoRedef = (byte) ((code & 0x0001));
        hidden = (byte) ((code & 0x0002) >> 1);
        lidsSet97 = (byte) ((code & 0x0004) >> 2);
        copyLang = (byte) ((code & 0x0008) >> 3);
        personalCompose = (byte) ((code & 0x0010) >> 4);
        personalReply = (byte) ((code & 0x0020) >> 5);
        personal = (byte) ((code & 0x0040) >> 6);
        noHtmlExport = (byte) ((code & 0x0080) >> 7);
        semiHidden = (byte) ((code & 0x0100) >> 8);
        locked = (byte) ((code & 0x0200) >> 9);
        internalUse = (byte) ((code & 0x0400) >> 10);
        unusedBits = (byte) ((code & 0xF800) >> 11);
        nxOffset += 2;

        // Example: after the four fixed words (8 bytes) and this flag word (2 bytes), a base size
        // of 18 leaves diff 8 and a base size of 10 leaves diff 0.
        int diff = (baseOffset + cSST.getStdBaseSize()) - nxOffset;
        // Eight remaining bytes hold a 2-byte link word, a 4-byte rsid and 2 bytes checked as zero
        // under assertions: 2 + 4 + 2 = 8.
        if (diff == max) {
            code = reader.readUShort(nxOffset);
            // Low 12 bits are the linked style index, bit 12 the original-style flag and the top
            // three bits spare.
            linkedStyle = (code & 0x0fff);
            hasOriginalStyle = (byte) ((code & 0x1000) >> 12);
            spare = (byte) ((code & 0xe000) >> 13);
            nxOffset += 2;

            rsid = reader.readUInt(nxOffset);
            nxOffset += 4;

            if (DebugLog.assertEnabled) {
                DebugLog.check(reader.readShort(nxOffset) == 0 ? true : false, true);
            }
            // These two bytes are stepped over whether or not the assertion ran.
            nxOffset += 2;

        } else if (diff == 0) {
            // nothing left to skip
        } else if ((diff > 0 && diff < 8) || diff > max) {
            if (DebugLog.assertEnabled) {
                DebugLog.check(false, true);
            }
            // Any other positive remainder is skipped unread, so the offset lands exactly on
            // baseOffset plus the base size, where readName begins.
            nxOffset += diff; // ignore value
        } else if (diff < 0) {
            if (DebugLog.assertEnabled) {
                // A negative remainder means the flag word already ran past the base size; the
                // offset is left as it is and only assertions report it.
                DebugLog.check(false, true);
            }
        }

        return nxOffset;

    }

    /**
     * Maps identifiers 0 to 155 to fixed English style names. 4094 and any unlisted value return
     * cleanName, the unlisted ones also raising an assertion, while 4095 only logs and returns the
     * empty string. Relies on cleanName, so readStyle must have read the name first.
     */
    public String resolveBuiltinName() {

        String name = "";

        switch (styleIdentifier) {
            case 0:
                name = "Normal";
                break;

            case 1:
                name = "heading 1";
                break;

            case 2:
                name = "heading 2";
                break;

            case 3:
                name = "heading 3";
                break;

            case 4:
                name = "heading 4";
                break;

            case 5:
                name = "heading 5";
                break;

            case 6:
                name = "heading 6";
                break;

            case 7:
                name = "heading 7";
                break;

            case 8:
                name = "heading 8";
                break;

            case 9:
                name = "heading 9";
                break;

            case 10:
                name = "Index 1";
                break;

            case 11:
                name = "Index 2";
                break;

            case 12:
                name = "Index 3";
                break;

            case 13:
                name = "Index 4";
                break;

            case 14:
                name = "Index 5";
                break;

            case 15:
                name = "Index 6";
                break;

            case 16:
                name = "Index 7";
                break;

            case 17:
                name = "Index 8";
                break;

            case 18:
                name = "Index 9";
                break;

            case 19:
                name = "toc 1";
                break;

            case 20:
                name = "toc 2";
                break;

            case 21:
                name = "toc 3";
                break;

            case 22:
                name = "toc 4";
                break;

            case 23:
                name = "toc 5";
                break;

            case 24:
                name = "toc 6";
                break;

            case 25:
                name = "toc 7";
                break;

            case 26:
                name = "toc 8";
                break;

            case 27:
                name = "toc 9";
                break;

            case 28:
                name = "Normal Indent";
                break;

            case 29:
                name = "footnote text";
                break;

            case 30:
                name = "annotation text";
                break;

            case 31:
                name = "header";
                break;

            case 32:
                name = "footer";
                break;

            case 33:
                name = "Index Heading";
                break;

            case 34:
                name = "caption";
                break;

            case 35:
                name = "Table of Figures";
                break;

            case 36:
                name = "Envelope Address";
                break;

            case 37:
                name = "Envelope Return";
                break;

            case 38:
                name = "footnote reference";
                break;

            case 39:
                name = "annotation reference";
                break;

            case 40:
                name = "line number";
                break;

            case 41:
                name = "page number";
                break;

            case 42:
                name = "endnote reference";
                break;

            case 43:
                name = "endnote text";
                break;

            case 44:
                name = "Table of Authorities";
                break;

            case 45:
                name = "Macro Text";
                break;

            case 46:
                name = "TOA Heading";
                break;

            case 47:
                name = "List";
                break;

            case 48:
                name = "List Bullet";
                break;

            case 49:
                name = "List Number";
                break;

            case 50:
                name = "List 2";
                break;

            case 51:
                name = "List 3";
                break;

            case 52:
                name = "List 4";
                break;

            case 53:
                name = "List 5";
                break;

            case 54:
                name = "List Bullet 2";
                break;

            case 55:
                name = "List Bullet 3";
                break;

            case 56:
                name = "List Bullet 4";
                break;

            case 57:
                name = "List Bullet 5";
                break;

            case 58:
                name = "List Number 2";
                break;

            case 59:
                name = "List Number 3";
                break;

            case 60:
                name = "List Number 4";
                break;

            case 61:
                name = "List Number 5";
                break;

            case 62:
                name = "Title";
                break;

            case 63:
                name = "Closing";
                break;

            case 64:
                name = "Signature";
                break;

            case 65:
                name = "Default Paragraph Font";
                break;

            case 66:
                name = "Body Text";
                break;

            case 67:
                name = "Body Text Indent";
                break;

            case 68:
                name = "List Continue";
                break;

            case 69:
                name = "List Continue 2";
                break;

            case 70:
                name = "List Continue 3";
                break;

            case 71:
                name = "List Continue 4";
                break;

            case 72:
                name = "List Continue 5";
                break;

            case 73:
                name = "Message Header";
                break;

            case 74:
                name = "Subtitle";
                break;

            case 75:
                name = "Salutation";
                break;

            case 76:
                name = "Date";
                break;

            case 77:
                name = "Body Text First Indent";
                break;

            case 78:
                name = "Body Text First Indent 2";
                break;

            case 79:
                name = "Note Heading";
                break;

            case 80:
                name = "Body Text 2";
                break;

            case 81:
                name = "Body Text 3";
                break;

            case 82:
                name = "Body Text Indent 2";
                break;

            case 83:
                name = "Body Text Indent 3";
                break;

            case 84:
                name = "Block Text";
                break;

            case 85:
                name = "Hyperlink";
                break;

            case 86:
                name = "Followed Hyperlink";
                break;

            case 87:
                name = "Strong";
                break;

            case 88:
                name = "Emphasis";
                break;

            case 89:
                name = "Document Map";
                break;

            case 90:
                name = "Plain Text";
                break;

            case 91:
                name = "E-mail Signature";
                break;

            case 92:
                name = "z-Top of Form";
                break;

            case 93:
                name = "z-Bottom of Form";
                break;

            case 94:
                name = "Normal (Web)";
                break;

            case 95:
                name = "HTML Acronym";
                break;

            case 96:
                name = "HTML Address";
                break;

            case 97:
                name = "HTML Cite";
                break;

            case 98:
                name = "HTML Code";
                break;

            case 99:
                name = "HTML Definition";
                break;

            case 100:
                name = "HTML Keyboard";
                break;

            case 101:
                name = "HTML Preformatted";
                break;

            case 102:
                name = "HTML Sample";
                break;

            case 103:
                name = "HTML Typewriter";
                break;

            case 104:
                name = "HTML Variable";
                break;

            case 105:
                name = "Normal Table";
                break;

            case 106:
                name = "annotation subject";
                break;

            case 107:
                name = "No List";
                break;

            case 108:
                name = "Outline List 1";
                break;

            case 109:
                name = "Outline List 2";
                break;

            case 110:
                name = "Outline List 3";
                break;

            case 111:
                name = "Table Simple 1";
                break;

            case 112:
                name = "Table Simple 2";
                break;

            case 113:
                name = "Table Simple 3";
                break;

            case 114:
                name = "Table Classic 1";
                break;

            case 115:
                name = "Table Classic 2";
                break;

            case 116:
                name = "Table Classic 3";
                break;

            case 117:
                name = "Table Classic 4";
                break;

            case 118:
                name = "Table Colorful 1";
                break;

            case 119:
                name = "Table Colorful 2";
                break;

            case 120:
                name = "Table Colorful 3";
                break;

            case 121:
                name = "Table Columns 1";
                break;

            case 122:
                name = "Table Columns 2";
                break;

            case 123:
                name = "Table Columns 3";
                break;

            case 124:
                name = "Table Columns 4";
                break;

            case 125:
                name = "Table Columns 5";
                break;

            case 126:
                name = "Table Grid 1";
                break;

            case 127:
                name = "Table Grid 2";
                break;

            case 128:
                name = "Table Grid 3";
                break;

            case 129:
                name = "Table Grid 4";
                break;

            case 130:
                name = "Table Grid 5";
                break;

            case 131:
                name = "Table Grid 6";
                break;

            case 132:
                name = "Table Grid 7";
                break;

            case 133:
                name = "Table Grid 8";
                break;

            case 134:
                name = "Table List 1";
                break;

            case 135:
                name = "Table List 2";
                break;

            case 136:
                name = "Table List 3";
                break;

            case 137:
                name = "Table List 4";
                break;

            case 138:
                name = "Table List 5";
                break;

            case 139:
                name = "Table List 6";
                break;

            case 140:
                name = "Table List 7";
                break;

            case 141:
                name = "Table List 8";
                break;

            case 142:
                name = "Table 3D effects 1";
                break;

            case 143:
                name = "Table 3D effects 2";
                break;

            case 144:
                name = "Table 3D effects 3";
                break;

            case 145:
                name = "Table Contemporary";
                break;

            case 146:
                name = "Table Elegant";
                break;

            case 147:
                name = "Table Professional";
                break;

            case 148:
                name = "Table Subtle 1";
                break;

            case 149:
                name = "Table Subtle 2";
                break;

            case 150:
                name = "Table Web 1";
                break;

            case 151:
                name = "Table Web 2";
                break;

            case 152:
                name = "Table Web 3";
                break;

            case 153:
                name = "Balloon Text";
                break;

            case 154:
                name = "Table Grid";
                break;

            case 155:
                name = "Table Theme";
                break;

            // Takes the stored name like an unlisted identifier, but without the assertion.
            case 4094:
                name = cleanName;
                break;

            // name keeps its empty-string start value in this case.
            case 4095: // max for 12bits
                if (DebugLog.assertEnabled) {
                    DebugLog.log("stiNill : max for 12 bits " + styleIdentifier);
                }
                break;

            default: // this style is user created style. so use exact name
                if (DebugLog.assertEnabled) {
                    DebugLog.check(false, "Invalid Value : " + styleIdentifier + " " + cleanName, true);
                }
                name = cleanName;
                break;
        }

        return name;
    }

    /**
     * Stores whatever UniqueNames.makeUniqueName returns for cleanName; call only after readStyle
     * so cleanName is set.
     */
    public void setXmlName(UniqueNames uniqueNames) {
        xmlName = uniqueNames.makeUniqueName(cleanName);
    }

    /**
     * Decodes one record starting at baseOffset; the fixed fields, optional fields, name and
     * properties are all set by this single call, in byte order.
     */
    public void readStyle(ByteArrayReader buffer, Vector uniqueIds, int x, StyleContext styleContext, int baseOffset, int linkedChPapOffset,
                          WordDoc wordDoc) {

        int nxOffset = baseOffset;

        // Example: 0x4001 gives styleIdentifier 1 and hasUpe 1, with the other three flags 0.
        int code = buffer.readUShort(nxOffset);
        styleIdentifier = (code & 0x0FFF);
        scratch = (byte) ((code & 0x1000) >> 12);
        invalidHeight = (byte) ((code & 0x2000) >> 13);
        hasUpe = (byte) ((code & 0x4000) >> 14);
        massCopy = (byte) ((code & 0x8000) >> 15);
        nxOffset += 2;

        // Example: 0x0011 gives styleGroupCode 1 and baseStyle 1.
        code = buffer.readUShort(nxOffset);
        styleGroupCode = (code & 0x000f);
        baseStyle = (code & 0xfff0) >> 4;
        nxOffset += 2;

        code = buffer.readUShort(nxOffset);
        cupx = (code & 0x000f);
        nextStyle = (code & 0xfff0) >> 4;
        nxOffset += 2;

        bchUpe = buffer.readUShort(nxOffset);
        nxOffset += 2;

        if (DebugLog.debugEnabled)
            System.out.println(" ***** STD sgc: " + styleGroupCode);

        // xstzName는 variable length 이므로, 아래에서 동적으로 처리된다.
        if (baseOffset + styleContext.getStdBaseSize() > nxOffset) {
            // Flags are read only when the context's base size reaches past the first 8 bytes;
            // otherwise the name starts right after the fourth word.
            nxOffset = readFlags(buffer, styleContext, baseOffset, nxOffset);
        }

        // The name always follows the fixed part, whatever readFlags consumed or skipped.
        nxOffset = readName(buffer, styleContext, nxOffset);

        // Properties start right after the name's terminator, or where the name would sit when
        // readName skipped it.
        properties.read(buffer, nxOffset, wordDoc, this);
    }

    /**
     * A nextStyle of 4095 never counts as different. Example: nextStyle 3 with styleIndex 5 gives
     * true, with styleIndex 3 gives false.
     */
    public boolean isNextStyleDifferent(int styleIndex) {
        return this.nextStyle != 4095 && styleIndex != this.nextStyle;
    }

    /**
     * Prints nothing unless DebugLog.debugEnabled; labels use the record's short field names, and
     * rsid is left out while it is still -1.
     */
    public void printDebug(int i) {

        if (DebugLog.debugEnabled) {

            DebugLog.log(0, "\n♥♥Style의 정보♥♥♥♥♥♥♥♥♥♥♥♥♥♥♥♥  " + i);

            DebugLog.log(0, "sti : " + styleIdentifier);
            DebugLog.log(0, "fScratch : " + scratch);
            DebugLog.log(0, "fInvalHeight : " + invalidHeight);
            DebugLog.log(0, "fHasUpe : " + hasUpe);
            DebugLog.log(0, "fMasscopy : " + massCopy);
            DebugLog.trace(0, "sgc : " + styleGroupCode);
            if (getStyleGroup() == 1)
                DebugLog.log(0, "  -paragraph");
            else if (getStyleGroup() == 2)
                DebugLog.log(0, "  -character");
            else if (getStyleGroup() == 3)
                DebugLog.log(0, "  -table");
            else if (getStyleGroup() == 4)
                DebugLog.log(0, "  -list");

            DebugLog.log(0, "istdBase : " + baseStyle);
            DebugLog.log(0, "cupx : " + cupx);
            DebugLog.log(0, "istdNext : " + nextStyle);
            DebugLog.log(0, "bchUpe : " + bchUpe);
            DebugLog.log(0, "fAutoRedef : " + autoRedef);
            DebugLog.log(0, "fHidden : " + hidden);
            DebugLog.log(0, "f97LidsSet : " + lidsSet97);
            DebugLog.log(0, "fCopyLang : " + copyLang);
            DebugLog.log(0, "fPersonalCompose : " + personalCompose);
            DebugLog.log(0, "fPersonalReply : " + personalReply);
            DebugLog.log(0, "fPersonal : " + personal);
            DebugLog.log(0, "fNoHtmlExport : " + noHtmlExport);
            DebugLog.log(0, "fSemiHidden : " + semiHidden);
            DebugLog.log(0, "fLocked : " + locked);
            DebugLog.log(0, "fInteralUse : " + internalUse);
            DebugLog.log(0, "unused : " + unusedBits);
            DebugLog.log(0, "istdLink : " + linkedStyle);
            DebugLog.log(0, "fHasOriginalStyle : " + hasOriginalStyle);
            DebugLog.log(0, "fSpare : " + spare);
            if (rsid != -1)
                DebugLog.log(0, "rsid : " + rsid);
            DebugLog.log(0, "stiName : " + name);
        }
    }

    /**
     * True only for identifiers 0, 65, 105 and 107, which resolveBuiltinName names Normal, Default
     * Paragraph Font, Normal Table and No List.
     */
    public boolean isDefaultStyle() {
        boolean isDefault = false;

        switch (styleIdentifier) {
            case 0:
            case 105:
            case 107:
            case 65:
                isDefault = true;
                break;
            default:
                break;
        }
        return isDefault;
    }

    /** A style of the sheet with its name read (empty slots are no StyleDefinition at all). */
    public boolean isDefined() {
        return name != null;
    }

    /**
     * Returns false only for 4095, the largest value the 12-bit index can hold; before readStyle
     * baseStyle is -1, which counts as having a base.
     */
    public boolean hasBaseStyle() {
        return baseStyle != 4095;
    }

    /**
     * Returns the raw group code; values outside 1 to 4 are reported only when
     * DebugLog.assertEnabled, and are returned either way.
     */
    public int getStyleGroup() {
        int sgc = styleGroupCode;

        if (DebugLog.assertEnabled) {
            switch (sgc) {
                case 1:
                case 2:
                case 3:
                case 4:
                    break;
                default:
                    DebugLog.check(false, "STD: sgc Invalid Value : " + sgc, true);
                    break;

            }
        }

        return sgc;

    }

    /**
     * True only for group code 3; 1, 2 and 4 give false, and any other value is passed to
     * DebugLog.check on every call, without the assertEnabled guard, before false is returned.
     */
    public boolean isTableStyle() {
        boolean isTable = false;

        switch (styleGroupCode) {
            case 1:
                break;
            case 2:
            case 4:
                break;
            case 3:
                isTable = true;
                break;
            default:
                DebugLog.check(false, "STD: sgc Invalid Value : " + styleGroupCode, true);
                break;
        }

        return isTable;
    }

    /**
     * Keeps every character whose code is above 31, dropping control characters; for example
     * "Ti\tle" becomes "Title". Needs name to be non-null, so it cannot run while readName has
     * skipped the name.
     */
    public void buildCleanName() {
        StringBuffer sb = new StringBuffer();

        char c;
        for (int i = 0; i < name.length(); i++) {
            c = name.charAt(i);
            if (c < 0 || c > 31) {
                sb.append(c);
            }
        }
        cleanName = sb.toString();
    }

    /**
     * True for paragraph-group styles (group code 1) except identifier 0, which resolveBuiltinName
     * names Normal.
     */
    public boolean isCustomParagraphStyle() {
        return styleIdentifier != 0 && styleGroupCode == 1;
    }

    /**
     * The cached value does not follow later changes to cleanName or styleIdentifier; call again
     * after rereading.
     */
    public void cacheBuiltinName() {
        this.builtinName = resolveBuiltinName();
    }

    //
    // Getters
    //

    public CharacterProperties getRunProperties() {
        // This and the next two getters return what properties.read stored from the bytes after
        // the name.
        return properties.getRunProperties();
    }

    public PAP getParagraphProperties() {
        return properties.getParagraphProperties();
    }

    public TAP getTableProperties() {
        return properties.getTableProperties();
    }

    public int getBaseStyle() {
        return baseStyle;
    }

    public String getXmlName() {
        return xmlName;
    }

    public int getStyleId() {
        return styleIdentifier;
    }

    public String getBuiltinName() {
        return builtinName;
    }

    public int getNextStyle() {
        return nextStyle;
    }

    public int getCupx() {
        return cupx;
    }

    /**
     * hasOriginalStyle is bit 12 of the optional link word and stays 0 when readFlags did not find
     * the 8 optional bytes.
     */
    public boolean isOriginalStyle() {
        return FlagUtil.isTrue(hasOriginalStyle);
    }
}
