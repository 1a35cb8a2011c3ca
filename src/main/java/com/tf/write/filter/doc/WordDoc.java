/*
 * Reads a binary Word document into a write model. readData opens a WordDocumentLoader, keeps its
 * word stream and calls readFileAttributes, which uses FIB offset/length pairs to load each table
 * into fields and helper objects: pieces, styles, notes, sections, FKP bin tables, fonts, fields,
 * bookmarks, shapes, drawings and lists. readContent then calls importFile on the model and turns
 * a DocException into a FilterException. During the import, other classes pass CpRange positions
 * back in to fetch text, find paragraph and run bounds, and fill the shared m_Pap, m_Chp, m_Tap,
 * m_Sep and m_Pic holders from FKP pages and piece PRMs. readData must run before any text or
 * property lookup. A bound search (getParaBound, getCharBound) must run before the matching
 * getCurParaAttID or getCurTextAttID, because it loads the page and index they read.
 */
package com.tf.write.filter.doc;

import com.tf.base.Fragile;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.util.CommonRuntimeException;
import com.tf.common.util.FileTypeDetector;
import com.tf.common.util.algo.ArrayStack;
import com.tf.drawing.DrawingGroupContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Shape;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.write.filter.Assertions;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.FilterException;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.ImportContext;
import com.tf.write.filter.ImportProperties;
import com.tf.write.filter.PasswordProvider;
import com.tf.write.filter.UcsFlags;
import com.tf.write.filter.doc.structure.ParagraphHeight;
import com.tf.write.filter.doc.structure.CharacterProperties;
import com.tf.write.filter.doc.structure.DocumentProperties;
import com.tf.write.filter.doc.structure.FibHeader;
import com.tf.write.filter.doc.structure.FieldData;
import com.tf.write.filter.doc.structure.OffsetRange;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.PictureInfo;
import com.tf.write.filter.doc.structure.PrmOpcode;
import com.tf.write.filter.doc.structure.RevisionMark;
import com.tf.write.filter.doc.structure.SectionInfo;
import com.tf.write.filter.doc.structure.StyleDefinition;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.drawing.DrawingWorkflowElement;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.TextModel;
import com.tf.write.model.struct.BinaryReader;
import com.tf.write.model.struct.ByteArrayReader;

import lombok.SneakyThrows;
import tfm.convert.TimeOutFadeOutTask;
import tfm.dispatch.Dispatcher;
import tfm.dispatch.ObjectTask;
import tfm.dispatch.Tracker;
import app.cyvatia.WordDrawingConverter;
import office.docio.DocumentSession;
import office.docio.FileBinary;
import office.docio.RoBinary;
import tfm.loading.IFastLoadingListener;
import app.text.format.StoryUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * One instance holds every parsed table and every current property holder for one DocumentSession.
 * Property state is therefore shared across calls: a run or paragraph lookup leaves its result in
 * the public m_* holders until the next lookup replaces it.
 */
public class WordDoc implements IWriteImporter, ImportContext, Fragile {

    /**
     * Byte width of each position and page-number entry in the bin tables and in an FKP's rgfc
     * array. It is used both as a read stride and as an index multiplier.
     */
    static final int FC = 4;
    /**
     * Byte length of one PAPX BX entry in a paragraph FKP. getCurParaAttID copies this many bytes
     * and later feeds them to ParagraphHeight.read.
     */
    static final int PAPX_BX = 13;
    /**
     * Size of one FKP page. A bin-table page number times 512 gives the page's byte offset in the
     * word stream, and the page's last byte (offset 511) holds its entry count.
     */
    static final int PAGEBOUNDARY = 0x200;
    /**
     * These type constants are compared with bits 10 to 12 of an opcode, computed as (opcode &
     * 0x1C00) >> 10. For example, 0x2403 & 0x1C00 is 0x0400, which shifted right by 10 gives 1, so
     * it is SPRM_PAP.
     */
    public static final int SPRM_PAP = 0x01;
    public static final int SPRM_CHP = 0x02;
    public static final int SPRM_PIC = 0x03;
    public static final int SPRM_SEP = 0x04;
    public static final int SPRM_TAP = 0x05;
    /**
     * These select which grpprl walker setPropertyFromPRM runs for a piece: paragraph/table,
     * character or section.
     */
    static final int PROPERTY_PARA = 1;
    static final int PROPERTY_CHAR = 2;
    static final int PROPERTY_SECTION = 3;
    /**
     * Current property holders that sprm application mutates. getCurParaAttID and getCurTextAttID
     * replace m_Pap and m_Chp with new objects, so keep no old reference to them across a lookup.
     */
    public PAP m_Pap = new PAP(null);
    public CharacterProperties m_Chp = new CharacterProperties();
    public PictureInfo m_Pic = new PictureInfo();
    public SectionInfo m_Sep = new SectionInfo();
    public TAP m_Tap = new TAP();
    /**
     * Stays null unless readDOP finds a positive table length.
     */
    public DocumentProperties m_Dop = null;

    /**
     * Only stores the session and clears the piece and bin tables. Nothing can be looked up until
     * readData has filled them.
     */
    public WordDoc(DocumentSession documentSession) {
        this.documentSession = documentSession;
        m_nCurPAPXIndex = -1;
        m_pPlcfbteChpx = null;
        m_nCurPAPXIndex = -1;
        m_pPlcfbtePapx = null;
        m_pPCD_FC = null;
        m_pPCDs = null;
    }
    /**
     * Maps a single byte to a UTF-16 char. The switch rewrites selected values in 0x80 to 0x9F and
     * passes every other value through unchanged. For example, 0x93 becomes 0x201C, while 0x41 and
     * the unlisted 0x81 stay as they are.
     */
    private char convert_UTF8To16(int data) {
        char Value;

        switch (data) {
            case 0x0080:
                Value = 0x20AC;
                break;

            case 0x0082:
                Value = 0x201A;
                break;

            case 0x0083:
                Value = 0x0192;
                break;

            case 0x0084:
                Value = 0x201E;
                break;

            case 0x0085:
                Value = 0x2026;
                break;

            case 0x0086:
                Value = 0x2020;
                break;

            case 0x0087:
                Value = 0x2021;
                break;

            case 0x0088:
                Value = 0x02C6;
                break;

            case 0x0089:
                Value = 0x2030;
                break;

            case 0x008A:
                Value = 0x0160;
                break;

            case 0x008B:
                Value = 0x2039;
                break;

            case 0x008C:
                Value = 0x0152;
                break;

            case 0x008E:
                Value = 0x017D;
                break;

            case 0x0091:
                Value = 0x2018;
                break;

            case 0x0092:
                Value = 0x2019;
                break;

            case 0x0093:
                Value = 0x201C;
                break;

            case 0x0094:
                Value = 0x201D;
                break;

            case 0x0095:
                Value = 0x2022;
                break;

            case 0x0096:
                Value = 0x2013;
                break;

            case 0x0097:
                Value = 0x2014;
                break;

            case 0x0098:
                Value = 0x02DC;
                break;

            case 0x0099:
                Value = 0x2122;
                break;

            case 0x009A:
                Value = 0x0161;
                break;

            case 0x009B:
                Value = 0x203A;
                break;

            case 0x009C:
                Value = 0x0153;
                break;

            case 0x009E:
                Value = 0x017E;
                break;

            case 0x009F:
                Value = 0x0178;
                break;

            default:
                Value = (char) data;
                break;
        }
        return Value;
    }

    /**
     * Prints only when DebugLog.debugFlag is set, so calls cost nothing else in normal runs.
     */
    private void dumpSingleSPRM(String group, String propertyName, int opcode, int operand) {
        if (DebugLog.debugFlag) {
            System.out.println("****************sprm-complex-single(" + group + "): " + opcode);
            System.out.println(propertyName + ": " + operand);
        }
    }

    /**
     * Replaces only m_Pap with a PAP that has no context. The other holders and all tables stay as
     * they are. closeImporter calls this.
     */
    private void gc() {
        m_Pap = new PAP(null);
    }

    /**
     * Reads one byte per character starting at the stream position of startCPFC. The loop counter
     * runs over text positions from the start fc up to the end fc, so the character count is endFc
     * minus startFc. For example, position 0x600 with fc 10 to 14 reads bytes 0x600 to 0x603,
     * which gives four chars.
     */
    private StringBuilder getCharArray1Byte(StringBuilder text, CpRange startCPFC,
            CpRange endCPFC) {
        int start = startCPFC.getPosition();
        int end = startCPFC.getFc();
        for (; end < endCPFC.getFc(); end++, start++) {
            text.append(convert_UTF8To16(m_mainStruct.readUByte(start)));
        }
        return text;
    }

    /**
     * Same count rule as the 1-byte reader, but the stream position advances by 2 per character.
     * For example, position 0x800 with fc 10 to 13 reads shorts at 0x800, 0x802 and 0x804.
     */
    private StringBuilder getCharArray2Byte(StringBuilder text, CpRange startCPFC,
            CpRange endCPFC) {
        int start = startCPFC.getPosition();
        int end = startCPFC.getFc();
        for (; end < endCPFC.getFc(); end++, start += 2) {
            text.append((char) m_mainStruct.readUShort(start));
        }
        return text;
    }

    // Reads the current PAPX of the FKP and applies its properties to m_Pap.
    private void getCurParaAttID() {
        // Depends on getParaBound having loaded m_Papx and set m_nCurPAPXIndex. The rgfc array
        // holds count+1 four-byte entries, so BX entries begin at (count+1)*4. For example, with
        // count 5 and index 2, the BX starts at 24 + 2*13 = 50.
        int grpprlCount = m_Papx.readUByte(511);                     // page boundary(512) -1
        int papxOffsetInsideFKP = m_Papx.readUByte((grpprlCount + 1) * 4 + m_nCurPAPXIndex * 13) & 0xff;

        // The whole BX is kept because, beyond the first offset byte, it carries the
        // paragraph-height data read at the end of this method.
        byte[] self_PapxFKP = m_Papx.copyRange((grpprlCount + 1) * 4 + m_nCurPAPXIndex * 13, PAPX_BX);
        int length = 0;

        // An offset byte of 0 means the run has no PAPX. Table properties are cleared and the
        // paragraph gets style 0 with no sprms applied.
        if ((papxOffsetInsideFKP & 0xff) == 0) {
            TAP p = new TAP();
            // copyFrom a new TAP resets m_Tap in place, so the m_Tap object keeps its identity
            // while its values return to defaults.
            m_Tap.copyFrom(p);
            m_Pap = new PAP(this);
            m_Pap.setIstd(0);
        } else {
            // a non-zero value is the word offset of the PAPX
            papxOffsetInsideFKP *= 2;
            // The first PAPX byte counts 2-byte words. When it is 0, the count comes from the next
            // byte and the pointer moves onto it. For example, a first byte of 5 gives 10 bytes
            // covering the 2-byte istd and 8 bytes of sprms.
            length = (m_Papx.readUByte(papxOffsetInsideFKP) & 0xff) * 2;
            if (length == 0) {
                length = m_Papx.readUByte(++papxOffsetInsideFKP) * 2;        // Length of the following grpprl
            }
            // Step past the count byte onto the istd.
            papxOffsetInsideFKP += 1;

            int sti = m_Papx.readUShort(papxOffsetInsideFKP);
            papxOffsetInsideFKP += 2;						// jump sti

            // From here the length covers only the sprm bytes, because the istd has been consumed.
            length -= 2;

            TAP p = new TAP();
            m_Tap.copyFrom(p);
            m_Pap = new PAP(this);
            m_Pap.setIstd(sti);

            int opcode = 0;
            // Each pass consumes the 2-byte opcode plus the operand length that applySprm returns.
            // Types other than PAP and TAP leave _len at 0, so only their opcode bytes are
            // skipped.
            while (length > 2) {
                opcode = m_Papx.readUShort(papxOffsetInsideFKP);
                papxOffsetInsideFKP += 2;
                int sprmType = (opcode & 0x1C00) >> 0xA;
                int _len = 0;

                switch (sprmType) {
                    case SPRM_PAP:
                        if (DebugLog.debugFlag) {
                            System.out.println("\t\t****************sprms(PAP): " + Integer.toHexString(opcode));
                        }
                        _len = m_Pap.applySprm(opcode, m_Papx, papxOffsetInsideFKP);
                        break;
                    case SPRM_TAP:
                        if (DebugLog.debugFlag) {
                            System.out.println("\t\t****************sprms(TAP): " + Integer.toHexString(opcode));
                        }
                        _len = m_Tap.applySprm(opcode, m_Papx, papxOffsetInsideFKP, this);
                        break;
                    default:
                        if (DebugLog.debugFlag) {
                            System.out.println("\t\t****************sprms(???): " + Integer.toHexString(opcode));
                        }
                }   // end switch

                length -= 2;
                if (_len > 0) {
                    length -= _len;
                    papxOffsetInsideFKP += _len;
                }
            }   // end while
        }

        // The paragraph height is parsed from the BX copy. The mode passed to read is fTtp's value
        // when that sprm set it, and otherwise 0.
        ParagraphHeight p = null;
        ByteArrayReader papxRaw = new ByteArrayReader(self_PapxFKP);
        p = new ParagraphHeight();
        m_Pap.setPhe(p);

        if (m_Pap.getFTtp() != null) {
            m_Pap.getPhe().read(papxRaw, (m_Pap.getFTtp()).intValue());
        } else {
            m_Pap.getPhe().read(papxRaw, 0);
        }
    }

    private void getCurTextAttID() {
        // Requires getCharBound to have loaded m_Chpx and set m_nCurCHPXIndex. In a character FKP,
        // each run's offset is one byte wide, so the index is added without a stride, unlike the
        // 13-byte BX entries of paragraph pages.
        int grpprlCount = m_Chpx.readUByte(511);
        int charOffset = m_Chpx.readUByte((grpprlCount + 1) * 4 + m_nCurCHPXIndex) & 0xff;

        int length = 0;
        
        // An offset of 0xFF skips the whole block, so m_Chp keeps its previous object and values.
        // An offset of 0 leaves length at 0, so m_Chp becomes a new default object with no sprms
        // applied.
        if ((charOffset & 0xff) != 0xff) {
            int charGroupOffset = charOffset * 2;

            int grpprlOffset = 0;
            if (charGroupOffset != 0) {
                // The CHPX length is a byte count. When the first byte is 0, the next byte holds
                // the count and the grpprl starts one byte later. For example, offset 0x70 gives
                // byte 0xE0, and a count of 6 there means the grpprl spans 0xE1 to 0xE6.
                length = m_Chpx.readUByte(charGroupOffset);
                if (length == 0) {
                    length = m_Chpx.readUByte(charGroupOffset + 1);
                    grpprlOffset = charGroupOffset + 2;
                } else {
                    grpprlOffset = charGroupOffset + 1;
                }
            }
            m_Chp = new CharacterProperties();
            // Each sprm subtracts 2 for the opcode plus the operand size returned by applySprm.
            // Non-CHP types set _len to 0, so only their opcode is skipped.
            while (length > 0) {
                int opcode = m_Chpx.readUShort(grpprlOffset);
                grpprlOffset += 2;

                int sprmType = (opcode & 0x1C00) >> 0xA;
                int _len = 0;

                switch (sprmType) {
                    case SPRM_CHP:
                        if (DebugLog.debugFlag) {
                            System.out.println("\t\t****************sprms(CHP): " + Integer.toHexString(opcode));
                        }
                        _len = m_Chp.applySprm(opcode, m_Chpx, grpprlOffset);
                        break;

                    default:
                        if (DebugLog.debugFlag) {
                            System.out.println("\t\t****************sprms(???): " + Integer.toHexString(opcode));
                        }
                        _len = 0;
                }
                length -= 2;
                if (_len > 0) {
                    length -= _len;
                    grpprlOffset += _len;
                }

            }
        }
    }

    /**
     * A PLCF holds n+1 four-byte positions followed by n data elements, so its size is 4 + n*(4 +
     * cb) and n = (size - 4) / (4 + cb). For example, size 76 with 8-byte elements gives 72 / 12 =
     * 6.
     */
    private int getPLCF_iMac(int sizeOf_PLCF, int sizeOf_cellStruct) {
        return (sizeOf_PLCF - 4) / (4 + sizeOf_cellStruct);
    }

    /**
     * Finds the paragraph run containing cpOffset and returns that run's end from the FKP rgfc, or
     * -1 if no run is found. It first picks the bin-table page whose range holds the offset,
     * copies that 512-byte page into m_Papx, then scans the entries and records the matching index
     * in m_nCurPAPXIndex for getCurParaAttID.
     */
    private int getParaBound(int cpOffset) {
        int CPOffset = cpOffset;
        int startFC = 0;
        int boundOffest = -1;
        boolean found = false;

        int len = m_pPlcfbtePapx.length;
        for (int i = 0; i < len - 1; i++) {
            try {
                // The upper bound is inclusive here, unlike getCharBound, so an offset on a page
                // boundary tries the earlier page first. If no entry on that page matches, the
                // loop moves on to the next page.
                if ((CPOffset >= m_pPlcfbtePapx[i]) && (CPOffset <= m_pPlcfbtePapx[i + 1])) {
                    // For example, page number 7 gives byte offset 7 * 512 = 0xE00 in the word
                    // stream.
                    startFC = m_nPAPXPn[i] * PAGEBOUNDARY;
                    m_Papx.setData(m_mainStruct.copyRange(startFC, PAGEBOUNDARY));

                    int bxCount = m_Papx.readUByte(PAGEBOUNDARY - 1);
                    for (int k = 0; k < bxCount; k++) {
                        if ((CPOffset >= m_Papx.readUInt(k * FC))
                                && (CPOffset < m_Papx.readUInt((k + 1) * FC))) {                // PAPX
                            boundOffest = (int) m_Papx.readUInt((k + 1) * FC);
                            if (DebugLog.debugFlag) {
                                System.out.println("\n\t\t\tparagraph boundOffset: " + Integer.toHexString(CPOffset) + " ~ " + Integer.toHexString(boundOffest));
                            }
                            m_nCurPAPXIndex = k;
                            found = true;
                            break;
                        }
                    }
                }

                if (found == true) {
                    break;
                }
            } catch (Exception e) {
                // An exception prints its trace and stops the search, so the method returns -1
                // unless a match was already recorded.
                e.printStackTrace();
                break;
            }
        }
        return boundOffest;
    }

    /**
     * Returns the end of the paragraph that starts at startCPFC, clamped to endFC. Unlike the
     * public variant, this method loads no properties itself except through the recursive call it
     * makes.
     */
    private CpRange getParagraphBoundText(CpRange startCPFC, CpRange endFC) {
        // Equal text positions mean an empty range, so endFC is returned unchanged.
        if (startCPFC.getFc() != endFC.getFc()) {
            startCPFC = getValidedParaOffset(startCPFC);

            int curOffset = startCPFC.getPosition();
            int paraBoundOffset = getParaBound(curOffset);
            CpRange des_EndFC = getTextOfOffset_Para(startCPFC.getPcdIndex(), paraBoundOffset);
            if (des_EndFC == null) {
                des_EndFC = endFC;
            } else {
                // A bound more than one past the requested end is replaced by endFC, so callers
                // never get a paragraph that reaches beyond their range.
                if (des_EndFC.getFc() > endFC.getFc() + 1) {
                    des_EndFC = endFC;
                }
                // The character just before the bound decides whether the bound really ends a
                // paragraph. The search stops on 13, 10 and 7. Value 12 stops only where the
                // section table marks that position. Any other value continues the search from the
                // found bound.
                int nRetSingle = getSingleText(getTextOfOffset_FC(startCPFC.getPcdIndex(), des_EndFC.getFc() - 1));
                switch (nRetSingle) {
                    case 13:
                    case 10:
                    case 7:		// line, cell mark
                        break;
                    case 12:
                        if (!_sectDoc.isSectionMark(des_EndFC.getFc())) {
                            des_EndFC = getParagraphBoundTextAndSetNormalProperties(des_EndFC, endFC);
                        }
                        break;
                    default:
                        des_EndFC = getParagraphBoundTextAndSetNormalProperties(des_EndFC, endFC);
                }   // end switch
            }
            if (des_EndFC != endFC) {
                endFC = des_EndFC;
            }
        }
        return endFC;
    }

    /**
     * Maps the 3-bit spra field, taken as (opcode & 0xE000) >> 13, to an operand size in bytes.
     * The value 6 returns -1 for a variable length, which callers replace with a length read from
     * the operand. For example, 0xD608 has spra 6. Values outside 0 to 7 return 0.
     */
    public static int getSpraOperandSize(int nOperandType) {
        int Length = 0x0;
        switch (nOperandType) {
            case 0:
            case 1:								// 1 (one byte)
                Length = 0x1;
                break;

            case 2:
            case 4:
            case 5:								// 2 (one word)
                Length = 0x2;
                break;

            case 3:								// 4 (one double word)
                Length = 0x4;
                break;

            case 6:								// variable
                Length = -1;
                break;

            case 7:								// 3 (one triplet)
                Length = 0x3;
                break;

            default:
                Length = 0;
        }
        return Length;
    }

    /**
     * Keeps one map per kind (1 paragraph, 2 character, 3 table, 4 list) from document style names
     * to write-model style ids. Any other kind returns -1. A missing name gets a new pool id only
     * when addNewStyle is true, and that id is then reused for the same name. Without addNewStyle,
     * a missing name returns -1.
     */
    private int getStyleMappingID(String styleID, int styleType, boolean addNewStyle, BaseWriteModel document) {
        HashMap table = null;
        int writeModelStyleID = -1;
        switch (styleType) {
            case 1:
                table = paraStylesIDMap;
                break;
            case 2:
                table = charStylesIDMap;
                break;
            case 3:
                table = tableStyleIDMap;
                break;
            case 4:
                table = listStylesIDMap;
                break;
            default:
                return writeModelStyleID;
        }

        if (table.containsKey(styleID) == true) {
            Integer value = (Integer) table.get(styleID);
            writeModelStyleID = value.intValue();
        } else {
            if (addNewStyle == true) {
                writeModelStyleID = document.getPropertiesPool().newStyleId();
                table.put(styleID, writeModelStyleID);
            }
        }

        return writeModelStyleID;
    }

    /**
     * Collects the text between two positions piece by piece. getTextOfOffset_RunTextBound yields
     * the start of the next piece until the end piece is reached. Each piece is decoded as 1-byte
     * or 2-byte according to its isWide flag. For example, a start in piece 2 and an end in piece
     * 4 reads piece 2 up to the start of 3, then all of 3, then piece 4 up to the end.
     */
    private StringBuilder getText(CpRange startCPFC, CpRange endCPFC) {
        StringBuilder result = new StringBuilder();

        CpRange desFC;
        desFC = getTextOfOffset_RunTextBound(startCPFC, endCPFC);
        while (startCPFC.getPcdIndex() < endCPFC.getPcdIndex()) {
            // 1. this pcd is unicode or not.
            if (m_pPCDs[startCPFC.getPcdIndex()].isWide() == true) {
                result = getCharArray2Byte(result, startCPFC, desFC);
            } else {
                result = getCharArray1Byte(result, startCPFC, desFC);
            }
            CpRange nextFC = getTextOfOffset_RunTextBound(desFC, endCPFC);

            startCPFC = desFC;
            desFC = nextFC;
        }

        // check. the end pcd of run
        if (startCPFC.getPcdIndex() == endCPFC.getPcdIndex()) {
            if (m_pPCDs[startCPFC.getPcdIndex()].isWide() == true) {
                result = getCharArray2Byte(result, startCPFC, endCPFC);
            } else {
                result = getCharArray1Byte(result, startCPFC, endCPFC);
            }
        }

        return result;
    }

    /**
     * CpRange holds a stream byte position, a piece index and a text position. This method
     * converts a stream offset into such a triple for a run end. If none of the three cases
     * applies, the passed des_EndFC is returned unchanged. Index pcdindex+1 is always backed by
     * the extra end entry that readPCD allocates.
     */
    private CpRange getTextOfOffset_Offset_Run(int pcdindex, int offset, CpRange des_EndFC) {
        // 1. the offset is in pcd pcdindex
        if ((m_pPCDs[pcdindex]).contains(offset)) {
            int ind = m_pPCDs[pcdindex].toIndex(offset);
            des_EndFC = new CpRange(offset, pcdindex, m_pPCD_FC[pcdindex] + ind);
        } // 2. the offset is the last position of pcd pcdindex
        else if (offset == (m_pPCDs[pcdindex]).getEnd()) {
            des_EndFC = new CpRange((m_pPCDs[pcdindex + 1]).getStart(), pcdindex + 1,
                    m_pPCD_FC[pcdindex + 1]);
        }	// 3. the offset is not in the current pcd
        else if (pcdindex < des_EndFC.getPcdIndex()) {
            des_EndFC = new CpRange((m_pPCDs[pcdindex + 1]).getStart(), pcdindex + 1,
                    m_pPCD_FC[pcdindex + 1]);
        }
        return des_EndFC;
    }

    /**
     * Returns null when the start piece lies after the end piece, and getText's loop then stops.
     */
    private CpRange getTextOfOffset_RunTextBound(CpRange startCPFC,
            CpRange endCPFC) {
        int curPCD = startCPFC.getPcdIndex();

        // (1) pcd is not the last of run
        if (curPCD < endCPFC.getPcdIndex()) {
            curPCD++;
            return new CpRange(m_pPCDs[curPCD].getStart(), curPCD, m_pPCD_FC[curPCD]);
        } // (2) pcd is the end of run
        else if (curPCD == endCPFC.getPcdIndex()) {
            return endCPFC;
        }	// (3) error
        else {
            return null;
        }
    }

    /**
     * Picks the piece whose PRM carries section properties: the piece before the end piece when
     * the range spans pieces, or the only piece otherwise. For example, start piece 2 and end
     * piece 5 give 4. A reversed range raises a debug check and falls back to the end piece.
     */
    private int getVaildSecPCDIndex(CpRange start, CpRange end) {
        int vaildSecPCDIndex;
        if ((end.getPcdIndex() - start.getPcdIndex()) > 0) {
            vaildSecPCDIndex = end.getPcdIndex() - 1;
        } else if ((end.getPcdIndex() - start.getPcdIndex()) == 0) {
            vaildSecPCDIndex = end.getPcdIndex();
        } else {
            DebugLog.check(false, "Invaild value", true);
            // default
            vaildSecPCDIndex = end.getPcdIndex();
        }
        return vaildSecPCDIndex;
    }

    /**
     * Walks backwards from the piece before the end piece to the start piece and returns the first
     * valid one. If none is valid, it returns the end piece. For example, with start 1 and end 4,
     * where piece 3 is invalid and piece 2 is valid, the result is 2.
     */
    private int getVaildedParaEndPCDIndex(CpRange startCPFC,
            CpRange endCPFC) {
        int validedParaEndPCDIndex = -1;
        int startPCD = startCPFC.getPcdIndex();
        int desPCD = endCPFC.getPcdIndex();
        // is in one pcd?
        if (startPCD != desPCD) {
            for (int i = desPCD - 1; i >= startPCD; i--) {
                if (getPCD(i).isValid()) {
                    validedParaEndPCDIndex = i;
                    break;
                }
            }
            if (validedParaEndPCDIndex == -1) {
                validedParaEndPCDIndex = desPCD;
            }
        } else {
            validedParaEndPCDIndex = startPCD;
        }

        return validedParaEndPCDIndex;
    }

    private int get_indexPCD_FC(int offset) {
        return get_indexPCD_FC(0, offset);
    }

    /**
     * Returns the piece whose text range holds offset. For starts [0, 100, 250, 400], offset 120
     * gives 1 and offset 250 gives 2. An offset beyond the last start gives the array length, 4
     * here. An offset before the start of the piece at startIndex gives startIndex - 1, which is
     * -1 for startIndex 0.
     */
    private int get_indexPCD_FC(int startIndex, int offset) {
        for (int i = startIndex; i < m_pPCDs.length; i++) {
            if (m_pPCD_FC[i] == offset) {
                return i;
            } else if ((i + 1 < m_pPCD_FC.length) && (m_pPCD_FC[i] <= offset) && (m_pPCD_FC[i + 1] > offset)) {
                return i;
            } else if (m_pPCD_FC[i] > offset) {
                i--;
                return i;
            }
        }

        return m_pPCDs.length;
    }

    private void importFile(BaseWriteModel doc) {
        // Runs a TimeOutFadeOutTask built from this importer and the model before the list table
        // is dropped and the story is cleaned.
        TimeOutFadeOutTask _task = new TimeOutFadeOutTask(this, doc);
        _task.execute();

        // if List is changed, we can't reuse the List Properties anymore.
        deleteListProperties();

        StoryUtils.cleanupStory(doc);

        // Dispatches an ObjectTask for the model only when a dispatcher is active and the model's
        // tracker counter still equals Tracker.initialCounter.
        if (Dispatcher.isActive() && Tracker.initialCounter == Tracker.lookup(doc).getCounter()) {
            Dispatcher.dispatch(new ObjectTask(doc));
        }
    }

    /**
     * The table located by FIB pair 1050 is read as fixed 18-byte entries. For example, a length
     * of 90 gives 5 entries. The AnnotationDoc is created on first need and shared with the other
     * annotation readers.
     */
    private void readATRDPost10(FibHeader fib, ByteArrayReader inputDocument) {
        int tableOffset, length = (int) fib.readPairedLong(1050);

        if (length > 0) {
            if (_atnDocument == null) {
                _atnDocument = new AnnotationDoc(this);
            }
            tableOffset = (int) fib.readLong(1050);
            int item_count = length / 18;
            _atnDocument.loadAnnotationPost10(inputDocument, tableOffset, item_count);
        }
    }

    /**
     * The first table is a PLCF with 30-byte elements. For example, a length of 72 gives (72 - 4)
     * / 34 = 2 annotations. The flags table at pair 194 is read only when that first table exists,
     * using 4 bytes per item.
     */
    private void readAnnotation(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length;

        // Read Annotation Text
        length = (int) fib.readPairedLong(186);
        if (length > 0) {
            if (_atnDocument == null) {
                _atnDocument = new AnnotationDoc(this);
            }
            tableOffset = (int) fib.readLong(186);

            int item_count = getPLCF_iMac(length, 30);
            _atnDocument.loadAnnotations(wordStream, tableOffset, item_count);

            // Read Annotation Info Flags
            length = (int) fib.readPairedLong(194);
            if (length >= 0) {
                tableOffset = (int) fib.readLong(194);

                item_count = length / 4;
                _atnDocument.loadAnnotationFlags(wordStream, tableOffset, item_count);
            }
        }
    }

    /**
     * Annotation bookmark starts are a PLCF with 4-byte elements, while the matching ends in
     * readAtnBKL are a plain array of 4-byte positions, length / 4. All bookmark readers share one
     * lazily created BookmarkDoc.
     */
    private void readAtnBKF(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(490);

        if (length > 0) {
            if (_bkmkDocument == null) {
                _bkmkDocument = new BookmarkDoc();
            }
            tableOffset = (int) fib.readLong(490);

            int item_count = getPLCF_iMac(length, 4);
            _bkmkDocument.loadAtnBookmarkStarts(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Plain position array: a length of 40 gives 10 annotation bookmark ends.
     */
    private void readAtnBKL(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(498);

        if (length > 0) {
            if (_bkmkDocument == null) {
                _bkmkDocument = new BookmarkDoc();
            }
            tableOffset = (int) fib.readLong(498);

            int item_count = length / 4;
            _bkmkDocument.loadAtnBookmarkEnds(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Bookmark starts are a PLCF with 4-byte elements. For example, a length of 36 gives (36 - 4)
     * / 8 = 4 starts.
     */
    private void readBKF(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(330);

        if (length > 0) {
            if (_bkmkDocument == null) {
                _bkmkDocument = new BookmarkDoc();
            }
            tableOffset = (int) fib.readLong(330);

            int item_count = getPLCF_iMac(length, 4);
            _bkmkDocument.loadBookmarkStarts(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Bookmark ends are a plain array of 4-byte positions, so length / 4 gives the count.
     */
    private void readBKL(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(338);

        if (length > 0) {
            if (_bkmkDocument == null) {
                _bkmkDocument = new BookmarkDoc();
            }
            tableOffset = (int) fib.readLong(338);

            int item_count = length / 4;
            _bkmkDocument.loadBookmarkEnds(wordStream, tableOffset, item_count);
        }
    }

    /**
     * The names table has no count computed here. BookmarkDoc.loadBookmarkNames receives only the
     * start offset.
     */
    private void readBookmarksName(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(322);

        if (length > 0) {
            if (_bkmkDocument == null) {
                _bkmkDocument = new BookmarkDoc();
            }
            tableOffset = (int) fib.readLong(322);

            _bkmkDocument.loadBookmarkNames(wordStream, tableOffset);
        }
    }

    /**
     * DocumentProperties receives a start and an end offset computed as offset + length. m_Dop is
     * replaced on each call that finds data.
     */
    private void readDOP(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(402);

        if (length > 0) {
            m_Dop = new DocumentProperties();
            tableOffset = (int) fib.readLong(402);
            m_Dop.read(wordStream, tableOffset, tableOffset + length);
        }
    }

    /**
     * Creates a new drawing converter and converts the drawing records. It then reads the shape of
     * the drawing filter's first child, and a filled fill format on that shape sets UCS flag 128.
     */
    private void readDggInfo(FibHeader fib, ByteArrayReader inputDocument) {

        int tableOffset, length = (int) fib.readPairedLong(554);

        if (length > 0) {
            _drawingMgr = new WordDrawingConverter(this, documentSession);
            tableOffset = (int) fib.readLong(554);
            _drawingMgr.convertRecords(inputDocument, length, tableOffset, this);

            DrawingWorkflowElement wfEle = (DrawingWorkflowElement) _drawingMgr.getDrawingFilter().getChild(0);
            Shape sh = wfEle.getShape();

            if (sh != null) {
                FillFormat fm = sh.getFillFormat();
                if ((fm != null) && fm.isFilled()) {
                    getUCS().addFlag(128);
                }
            }
        }
    }

    /**
     * _fontInfo is created at field initialisation, so it exists even when no font table is
     * present.
     */
    private void readFFN(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(274);

        if (length > 0) {
            tableOffset = (int) fib.readLong(274);
            _fontInfo.loadFonts(wordStream, tableOffset);
        }
    }

    /**
     * The field readers all share this pattern: a PLCF with 2-byte elements for one story, loaded
     * into a StoryTableIndex created on first need. For example, a length of 22 gives (22 - 4) / 6
     * = 3 items. Only the FIB pair and the load method differ between them.
     */
    private void readFLD(FibHeader fib, ByteArrayReader wordStream) {
        // Read Field(Hyperlink) Text Boundary
        int tableOffset, length;

        length = (int) fib.readPairedLong(282);
        if (length > 0) {
            if (_fieldDoc == null) {
                _fieldDoc = new StoryTableIndex(this);
            }
            int item_count = getPLCF_iMac(length, 2);
            tableOffset = (int) fib.readLong(282);
            _fieldDoc.loadMain(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Field table for annotation text, located by FIB pair 306.
     */
    private void readFLD_Annotation(FibHeader fib, ByteArrayReader wordStream) {
        // Read Field(Hyperlink) Text Boundary
        int tableOffset, length;

        length = (int) fib.readPairedLong(306);
        if (length > 0) {
            if (_fieldDoc == null) {
                _fieldDoc = new StoryTableIndex(this);
            }
            int item_count = getPLCF_iMac(length, 2);
            tableOffset = (int) fib.readLong(306);
            _fieldDoc.loadAnnotation(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Field table for endnote text, located by FIB pair 538.
     */
    private void readFLD_Endnote(FibHeader fib, ByteArrayReader wordStream) {
        // Read Field(Hyperlink) Text Boundary
        int tableOffset, length;

        length = (int) fib.readPairedLong(538);
        if (length > 0) {
            if (_fieldDoc == null) {
                _fieldDoc = new StoryTableIndex(this);
            }
            int item_count = getPLCF_iMac(length, 2);
            tableOffset = (int) fib.readLong(538);
            _fieldDoc.loadEndnote(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Field table for footnote text, located by FIB pair 298.
     */
    private void readFLD_Footnote(FibHeader fib, ByteArrayReader wordStream) {
        // Read Field(Hyperlink) Text Boundary
        int tableOffset, length;

        length = (int) fib.readPairedLong(298);
        if (length > 0) {
            if (_fieldDoc == null) {
                _fieldDoc = new StoryTableIndex(this);
            }
            int item_count = getPLCF_iMac(length, 2);
            tableOffset = (int) fib.readLong(298);
            _fieldDoc.loadFootnote(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Field table for header text boxes, located by FIB pair 626.
     */
    private void readFLD_HdrTxbx(FibHeader fib, ByteArrayReader wordStream) {
        // Read Field(Hyperlink) Text Boundary
        int tableOffset, length;

        length = (int) fib.readPairedLong(626);
        if (length > 0) {
            if (_fieldDoc == null) {
                _fieldDoc = new StoryTableIndex(this);
            }
            int item_count = getPLCF_iMac(length, 2);
            tableOffset = (int) fib.readLong(626);
            _fieldDoc.loadHeaderTextbox(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Field table for header text, located by FIB pair 290.
     */
    private void readFLD_Header(FibHeader fib, ByteArrayReader wordStream) {
        // Read Field(Hyperlink) Text Boundary
        int tableOffset, length;

        length = (int) fib.readPairedLong(290);
        if (length > 0) {
            if (_fieldDoc == null) {
                _fieldDoc = new StoryTableIndex(this);
            }
            int item_count = getPLCF_iMac(length, 2);
            tableOffset = (int) fib.readLong(290);
            _fieldDoc.loadHeader(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Field table for macro text, located by FIB pair 314.
     */
    private void readFLD_Macro(FibHeader fib, ByteArrayReader wordStream) {
        // Read Field(Hyperlink) Text Boundary
        int tableOffset, length;

        length = (int) fib.readPairedLong(314);
        if (length > 0) {
            if (_fieldDoc == null) {
                _fieldDoc = new StoryTableIndex(this);
            }
            int item_count = getPLCF_iMac(length, 2);
            tableOffset = (int) fib.readLong(314);
            _fieldDoc.loadMacro(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Field table for text boxes, located by FIB pair 610.
     */
    private void readFLD_Txbx(FibHeader fib, ByteArrayReader wordStream) {
        // Read Field(Hyperlink) Text Boundary
        int tableOffset, length;

        length = (int) fib.readPairedLong(610);
        if (length > 0) {
            if (_fieldDoc == null) {
                _fieldDoc = new StoryTableIndex(this);
            }
            int item_count = getPLCF_iMac(length, 2);
            tableOffset = (int) fib.readLong(610);
            _fieldDoc.loadTextbox(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Main-text shape anchors form a PLCF with 26-byte elements. For example, a length of 64 gives
     * (64 - 4) / 30 = 2 shapes. Header shapes go into the same ShapeDoc through readHdrFSPA.
     */
    private void readFSPA(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(474);

        if (length != 0) {
            if (_shapeDoc == null) {
                _shapeDoc = new ShapeDoc(this);
            }
            int item_count = getPLCF_iMac(length, 26);
            tableOffset = (int) fib.readLong(474);
            _shapeDoc.loadShapes(wordStream, tableOffset, item_count);
        }
    }

    private boolean readFileAttributes() {
        // Runs every table reader in a fixed order and returns true. Failures surface as
        // exceptions rather than as a false result.
        FibHeader fib = m_reader.getFib();
        ByteArrayReader inputDocument = m_reader.getTableStream();
        // The same FIB bit makes readData throw DocException(11) when no import options are given.
        if (FlagUtil.isFlagSet(fib.isBit8())) {
            getUCS().addFlag(16);
        }

        // Read Text Pieces Info
        readPCD(fib, inputDocument);
        // Needs readPCD to have run first, because the first piece's start position becomes the
        // minimum text offset.
        m_fcMinText = m_pPCDs[0].getStart();
        // The story lengths read here feed every get_FC_* sum, so they must be in place before any
        // story text is located.
        readTextLength(fib);

        // StyleSheet
        readStyleSheet(fib, inputDocument);

        // Footnotes and endnotes
        readNoteInfo(fib, inputDocument);

        // Annotations
        readAnnotation(fib, inputDocument);

        // Sections
        readSection(fib, inputDocument);

        // Paragraph heights are read before the bin tables, and nothing later in this method
        // depends on them.
        readPHE(fib, inputDocument);

        // Header Text Boundary
        readHeader(fib, inputDocument);

        // Character and paragraph text boundaries
        readPlcfbteChpx(fib, inputDocument);
        // The CHPX and PAPX bin tables loaded here are what getCharBound and getParaBound search
        // through.
        readPlcfbtePapx(fib, inputDocument);

        // Font Information
        readFFN(fib, inputDocument);

        // Field Text Boundaries
        readFLD(fib, inputDocument);
        // Each story's field table goes into the same StoryTableIndex that readFLD may have
        // created.
        readFLD_Header(fib, inputDocument);
        readFLD_Footnote(fib, inputDocument);
        readFLD_Annotation(fib, inputDocument);
        readFLD_Macro(fib, inputDocument);
        readFLD_Endnote(fib, inputDocument);
        readFLD_Txbx(fib, inputDocument);
        readFLD_HdrTxbx(fib, inputDocument);

        // Bookmark Name
        readBookmarksName(fib, inputDocument);
        // Bookmark Starts
        readBKF(fib, inputDocument);
        // Bookmark Ends
        readBKL(fib, inputDocument);

        // document properties
        readDOP(fib, inputDocument);

        // Associated strings are kept in their own SttbfAssocDoc, which is replaced on each call
        // that finds data.
        readSttbfAssoc(fib, inputDocument);

        // Annotation Owners
        readGrpXstAtnOwners(fib, inputDocument);

        // Shapes of main text and header
        readFSPA(fib, inputDocument);
        // Header shapes are added to the ShapeDoc that readFSPA may already have created.
        readHdrFSPA(fib, inputDocument);

        // Annotation bookmark starts and ends
        readAtnBKF(fib, inputDocument);
        // Annotation bookmark starts and ends are read into the same BookmarkDoc as the plain
        // bookmarks, before finish() runs.
        readAtnBKL(fib, inputDocument);

        // Drawing Records
        readDggInfo(fib, inputDocument);

        // Revision Author Names
        readRMarkAuthor(fib, inputDocument);

        readSpellCheck(fib);

        // List definitions
        readLIST(fib, inputDocument);

        // Text Box Text Boundary
        readTextBox(fib, inputDocument);

        // Header Text Box Text Boundary
        readHdrTextBox(fib, inputDocument);

        // OCX(ActiveX Control)
        readOCXData(fib);

        // Macro
        readMacroInfo(fib);

        // The third bin table follows the same layout as the CHPX and PAPX tables: boundaries
        // followed by 4-byte page numbers.
        readPlcfBteLvc(fib, inputDocument);

        readGrammarCheck(fib);
        // The list name, level and override readers run after readLIST. readLIST always creates a
        // new ListTable, so running them earlier would lose their data.
        readSttbfListName(fib, inputDocument);

        read_lvl_tplc(fib, inputDocument);
        read_listStyleLinks(fib, inputDocument);
        readATRDPost10(fib, inputDocument);

        // finish() runs only after every bookmark and annotation-bookmark table has been loaded
        // into the shared BookmarkDoc.
        if (_bkmkDocument != null) {
            _bkmkDocument.finish();
        }
        return true;
    }

    private void readGrammarCheck(FibHeader fib) {
        int grammaticheckTableLength = (int) fib.readPairedLong(874);
        if (grammaticheckTableLength <= 0) {
            return;
        }
    }

    /**
     * The annotation owner strings are bounded by the offset and offset + length, and stored in
     * the shared AnnotationDoc.
     */
    private void readGrpXstAtnOwners(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(442);

        if (length > 0) {
            if (_atnDocument == null) {
                _atnDocument = new AnnotationDoc(this);
            }
            tableOffset = (int) fib.readLong(442);
            _atnDocument.loadAnnotationOwners(wordStream, tableOffset, tableOffset + length);
        }
    }

    /**
     * Header shape anchors use the same 26-byte PLCF layout as main-text shapes.
     */
    private void readHdrFSPA(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(482);

        if (length != 0) {
            if (_shapeDoc == null) {
                _shapeDoc = new ShapeDoc(this);
            }
            int item_count = getPLCF_iMac(length, 26);
            tableOffset = (int) fib.readLong(482);
            _shapeDoc.loadHeaderShapes(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Header text boxes form a PLCF with 22-byte elements. For example, a length of 56 gives (56 -
     * 4) / 26 = 2 boxes. The TextboxDoc is shared with readTextBox.
     */
    private void readHdrTextBox(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length;

        length = (int) fib.readPairedLong(618);
        if (length > 0) {
            if (_txbxDocument == null) {
                _txbxDocument = new TextboxDoc();
            }
            tableOffset = (int) fib.readLong(618);

            int item_count = getPLCF_iMac(length, 22);
            _txbxDocument.loadHeaderTextboxes(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Header boundaries are a plain array of 4-byte positions, so a length of 40 gives 10 entries.
     * m_fcPlcfhdd stays null when the table is empty, and isHeader checks for that.
     */
    private void readHeader(FibHeader fib, ByteArrayReader inputDocument) {

        int tableOffset, length = (int) fib.readPairedLong(242);

        if (length > 0) {
            tableOffset = (int) fib.readLong(242);

            length = length / 4;
            this.m_fcPlcfhdd = new int[length];
            if (DebugLog.debugFlag) {
                DebugLog.trace(0, "fcPlcfhdd(Header): ");
            }
            for (int i = 0; i < length; i++) {
                this.m_fcPlcfhdd[i] = (int) inputDocument.readUInt(i * 4 + tableOffset);
                if (DebugLog.debugFlag) {
                    DebugLog.trace(1, "" + this.m_fcPlcfhdd[i]);
                }
            }
        }
    }

    /**
     * Replaces any existing ListTable. The second table's offset and length come from FIB pair
     * 746.
     */
    private void readLIST(FibHeader fib, ByteArrayReader wordStream) {
        int length = (int) fib.readPairedLong(738);

        if (length > 0) {
            _listDoc = new ListTable();
            _listDoc.loadListData(wordStream, (int) fib.readLong(738), (int) fib.readLong(746), length,
                    (int) fib.readPairedLong(746));
        }
    }

    /**
     * Sets UCS flag 32 only when the table size is greater than 2.
     */
    private void readMacroInfo(FibHeader fib) {
        int tableSize = (int) fib.readPairedLong(346);   //table size of macro

        if (tableSize > 2) {
            getUCS().addFlag(32);
        }
    }

    /**
     * Loads four note tables into one lazily created FtnEdnDoc. The text boundaries are PLCFs with
     * 2-byte elements, and the reference positions are plain arrays of 4-byte entries. Always
     * returns true.
     */
    private boolean readNoteInfo(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(170);

        if (length > 0) {
            if (_ftnEdnDocument == null) {
                _ftnEdnDocument = new FtnEdnDoc(this);
            }
            tableOffset = (int) fib.readLong(170);

            int item_count = getPLCF_iMac(length, 2);
            _ftnEdnDocument.loadFootnotes(wordStream, tableOffset, item_count);
        }

        length = (int) fib.readPairedLong(178);

        if (length > 0) {
            if (_ftnEdnDocument == null) {
                _ftnEdnDocument = new FtnEdnDoc(this);
            }
            tableOffset = (int) fib.readLong(178);

            int item_count = length / 4;
            _ftnEdnDocument.loadFootnotePositions(wordStream, tableOffset, item_count);
        }

        // Read Endnote Text Boundary
        length = (int) fib.readPairedLong(522);
        if (length > 0) {
            if (_ftnEdnDocument == null) {
                _ftnEdnDocument = new FtnEdnDoc(this);
            }
            tableOffset = (int) fib.readLong(522);

            int item_count = getPLCF_iMac(length, 2);
            _ftnEdnDocument.loadEndnotes(wordStream, tableOffset, item_count);
        }

        //Read Endnote Text
        length = (int) fib.readPairedLong(530);
        if (length > 0) {
            if (_ftnEdnDocument == null) {
                _ftnEdnDocument = new FtnEdnDoc(this);
            }
            tableOffset = (int) fib.readLong(530);

            int item_count = length / 4;
            _ftnEdnDocument.loadEndnotePositions(wordStream, tableOffset, item_count);
        }

        return true;
    }

    /**
     * A non-empty table at FIB pair 834 sets UCS flag 1. Nothing else is read here.
     */
    private void readOCXData(FibHeader fib) {
        int tableSize = (int) fib.readPairedLong(834);

        if (tableSize > 0) {
            getUCS().addFlag(1);
        }
    }

    /**
     * Parses the Clx into m_pGrpprlArray, m_pPCD_FC and m_pPCDs. When byte 0 is 1, each property
     * group is a 2-byte length followed by that many bytes. The loop stops when the next byte is
     * 2. Otherwise the loop's own increment steps past the next marker. For example, bytes 01 03
     * 00 a b c 02 store one 3-byte group and leave the offset at 7.
     */
    private void readPCD(FibHeader fib, ByteArrayReader inputDocument) {

        int plcfpcd_offset = 1;
        int tableOffset = (int) fib.readLong(418);
        int length = (int) fib.readPairedLong(418);

        // Clx holds the optional property groups followed by the Plcfpcd.
        ByteArrayReader clx = new ByteArrayReader(inputDocument.copyRange(tableOffset, length));

        // (1) get Property information. optionally. if no information, just Plcfpcd exist.
        if (1 == clx.readUByte(0)) {
            // Stays null when the Clx has no property groups. setPropertyFromPRM checks for that
            // before indexing.
            m_pGrpprlArray = new Vector();
            for (; plcfpcd_offset < length; plcfpcd_offset++) {

                int grpprl_length = clx.readUShort(plcfpcd_offset);
                plcfpcd_offset += 2;

                byte[] grpprlO = clx.copyRange(plcfpcd_offset, grpprl_length);
                if (DebugLog.debugFlag) {
                    DebugLog.trace(0, " Complex, PCD-------");
                }

                plcfpcd_offset += grpprl_length;

                m_pGrpprlArray.add(grpprlO);
                if (2 == clx.readUByte(plcfpcd_offset)) {
                    plcfpcd_offset++;
                    break;
                }
            }
        }

        // (2) read Plcfpcd (Array of Character Position) + (Array of PCD)
        long plcfpcd_length = clx.readUInt(plcfpcd_offset);
        plcfpcd_offset += 4;
        // The declared Plcfpcd length is clamped to the bytes left in the Clx copy, so a bad
        // length cannot push the reads past the copied range.
        int available = Math.max(0, clx.remaining() - plcfpcd_offset);
        if (plcfpcd_length < 0 || plcfpcd_length > available) {
            plcfpcd_length = available;
        }

        // Pieces use 8-byte descriptors. For example, a length of 28 gives (28 - 4) / 12 = 2
        // pieces and 3 text positions. The extra position is where the last piece ends.
        int item_count = getPLCF_iMac((int) plcfpcd_length, 8);
        m_pPCD_FC = new int[item_count + 1];
        for (int i = 0; i < (item_count + 1); i++) {
            m_pPCD_FC[i] = (int) clx.readUInt(plcfpcd_offset);
            plcfpcd_offset += 4;
        }

        // One extra descriptor is allocated so that lookups at index i+1 after the last real piece
        // still find an object.
        m_pPCDs = new OffsetRange[item_count + 1];
        for (int i = 0; i < item_count; i++) {
            m_pPCDs[i] = new OffsetRange();
            m_pPCDs[i].read(clx, plcfpcd_offset);
            plcfpcd_offset += 8;

            // Each piece's span is the difference between consecutive text positions. For example,
            // positions 0 and 100 give a span of 100 for piece 0.
            m_pPCDs[i].setSpan((m_pPCD_FC[i + 1] - m_pPCD_FC[i]));
        }

        // the last one starts at the end of the previous pcd
        m_pPCDs[item_count] = new OffsetRange();
        // The extra descriptor starts where the last real piece ends, which lets the boundary
        // lookups treat the end of the text like the start of a piece.
        int start = m_pPCDs[item_count - 1].getEnd();
        m_pPCDs[item_count].setStart(start);
    }

    /**
     * A PLCF with 12-byte elements. The item_count+1 positions go to m_pPlcfphe, and the
     * ParagraphHeight objects go to m_pPHEs in the same order.
     */
    private void readPHE(FibHeader fib, ByteArrayReader inputDocument) {
        int tableOffset, length = (int) fib.readPairedLong(218);
        if (length > 0) {

            tableOffset = (int) fib.readLong(218);

            int item_count = getPLCF_iMac(length, 12);
            m_pPHEs = new Vector();
            m_pPlcfphe = new int[item_count + 1];

            for (int i = 0; i < (item_count + 1); i++) {
                m_pPlcfphe[i] = (int) inputDocument.readUInt(tableOffset);
                tableOffset += 4;
            }

            if (DebugLog.debugFlag) {
                DebugLog.trace(0, "");
            }

            for (int i = 0; i < item_count; i++) {
                ParagraphHeight phe = new ParagraphHeight();
                phe.readCell(inputDocument, tableOffset);
                tableOffset += 12;
                m_pPHEs.add(phe);
            }
        }
    }

    /**
     * Bin table with item_count+1 boundaries followed by item_count four-byte page numbers.
     */
    private void readPlcfBteLvc(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(842);

        if (length > 0) {
            int firstOffsetSize = 4;
            int item_count = getPLCF_iMac(length, firstOffsetSize);

            m_pPlcfBteLvc = new long[item_count + 1];
            tableOffset = (int) fib.readLong(842);
            for (int i = 0; i < (item_count + 1); i++) {
                m_pPlcfBteLvc[i] = wordStream.readUInt(tableOffset);
                tableOffset += 4;
            }
            m_nLvcPn = new int[item_count];

            for (int i = 0; i < item_count; i++) {
                m_nLvcPn[i] = (int) wordStream.readUInt(tableOffset);
                tableOffset += FC;
            }
        }
    }

    /**
     * Bin table for character FKPs: item_count+1 boundaries in m_pPlcfbteChpx, then one page
     * number per page in m_nCHPXPn. For example, a length of 20 gives (20 - 4) / 8 = 2 pages and 3
     * boundaries. getCharBound searches it.
     */
    private void readPlcfbteChpx(FibHeader fib, ByteArrayReader inputDocument) {

        int tableOffset, length = (int) fib.readPairedLong(250);

        if (length > 0) {
            int firstOffsetSize = FC;
            int item_count = getPLCF_iMac(length, firstOffsetSize);

            m_pPlcfbteChpx = new long[item_count + 1];
            tableOffset = (int) fib.readLong(250);
            if (DebugLog.debugFlag) {
                DebugLog.trace(0, " plcfbteChpx: ");
            }

            for (int i = 0; i < (item_count + 1); i++) {
                m_pPlcfbteChpx[i] = inputDocument.readUInt(tableOffset);
                tableOffset += FC;
                if (DebugLog.debugFlag) {
                    DebugLog.traceValue(1, Long.toHexString(m_pPlcfbteChpx[i]));
                }
            }
            if (DebugLog.debugFlag) {
                DebugLog.trace(0, "\n m_nCHPXPg: ");
            }

            m_nCHPXPn = new int[item_count];

            for (int i = 0; i < item_count; i++) {
                m_nCHPXPn[i] = (int) inputDocument.readUInt(tableOffset);
                tableOffset += FC;
                if (DebugLog.debugFlag) {
                    DebugLog.traceValue(1, Long.toHexString(m_nCHPXPn[i]));
                }
            }
        }
    }

    /**
     * Same layout as the CHPX bin table, filling m_pPlcfbtePapx and m_nPAPXPn, which getParaBound
     * searches.
     */
    private void readPlcfbtePapx(FibHeader fib, ByteArrayReader inputDocument) {
        int tableOffset, length = (int) fib.readPairedLong(258);

        if (length > 0) {
            int firstOffsetSize = FC;
            int item_count = getPLCF_iMac(length, firstOffsetSize);

            m_pPlcfbtePapx = new long[item_count + 1];
            tableOffset = (int) fib.readLong(258);

            if (DebugLog.debugFlag) {
                DebugLog.trace(0, "\n plcfbtePapx: ");
            }

            for (int i = 0; i < (item_count + 1); i++) {
                m_pPlcfbtePapx[i] = inputDocument.readUInt(tableOffset);
                tableOffset += FC;
                if (DebugLog.debugFlag) {
                    DebugLog.traceValue(1, Long.toHexString(m_pPlcfbtePapx[i]));
                }
            }
            if (DebugLog.debugFlag) {
                DebugLog.trace(0, "\n m_nPAPXPg: ");
            }

            m_nPAPXPn = new int[item_count];

            for (int i = 0; i < item_count; i++) {
                m_nPAPXPn[i] = (int) inputDocument.readUInt(tableOffset);
                tableOffset += FC;
                if (DebugLog.debugFlag) {
                    DebugLog.traceValue(1, Long.toHexString(m_nPAPXPn[i]));
                }
            }
            if (DebugLog.debugFlag) {
                DebugLog.trace(0, "");
            }
        }
    }

    /**
     * The author names go into an SttbfDoc created on first need.
     */
    private void readRMarkAuthor(FibHeader fib, ByteArrayReader inputDocument) {
        int tableOffset, length = (int) fib.readPairedLong(562);

        if (length > 0) {
            tableOffset = (int) fib.readLong(562);
            if (_sttbfs == null) {
                _sttbfs = new SttbfDoc();
            }
            _sttbfs.load(inputDocument, tableOffset);
        }
    }

    /**
     * A PLCF with 12-byte elements. The section loader reads from both the word stream and the
     * table stream and fills m_Sep, so readData must set m_mainStruct before this runs.
     */
    private void readSection(FibHeader fib, ByteArrayReader inputDocument) {
        int tableOffset, length = (int) fib.readPairedLong(202);

        if (length > 0) {

            int item_count = getPLCF_iMac(length, 12);
            if (DebugLog.debugFlag) {
                System.out.println("@@ readSEPX() @@@@@@@@@@@@@@@@@@@@@@@@@@@");
                System.out.println("\tnSEDCount: " + item_count);
            }
            tableOffset = (int) fib.readLong(202);

            _sectDoc.loadSections(m_mainStruct, inputDocument, tableOffset, item_count, m_Sep);
        }
    }

    private void readSpellCheck(FibHeader fib) {
        int grammaticheckTableLength = (int) fib.readPairedLong(594);
        if (grammaticheckTableLength <= 0) {
            return;
        }
    }

    /**
     * Replaces any previous SttbfAssocDoc when the table is present.
     */
    private void readSttbfAssoc(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(410);

        if (length > 0) {
            _sttbfAssocDoc = new SttbfAssocDoc();
            tableOffset = (int) fib.readLong(410);
            _sttbfAssocDoc.load(wordStream, tableOffset);
        }
    }

    /**
     * Adds list names to the ListTable from readLIST, creating one only if none exists.
     */
    private void readSttbfListName(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, tableSize = (int) fib.readPairedLong(882);

        if (tableSize > 0) {
            if (_listDoc == null) {
                _listDoc = new ListTable();
            }
            tableOffset = (int) fib.readLong(882);
            _listDoc.loadListNames(wordStream, tableOffset);
        }
    }

    /**
     * Runs even when the size is 0, in which case readStyles receives an end equal to its start.
     * _styles is replaced on each call.
     */
    private void readStyleSheet(FibHeader fib, ByteArrayReader inputDocument) {

        int tableSize = (int) fib.readPairedLong(162);
        int tableOffset = (int) fib.readLong(162);

        _styles = new StyleTable();
        _styles.readStyles(inputDocument, tableOffset, tableOffset + tableSize, this);
    }

    /**
     * Main text boxes form a PLCF with 22-byte elements in the shared TextboxDoc.
     */
    private void readTextBox(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, length = (int) fib.readPairedLong(602);

        if (length > 0) {
            if (_txbxDocument == null) {
                _txbxDocument = new TextboxDoc();
            }
            tableOffset = (int) fib.readLong(602);

            int item_count = getPLCF_iMac(length, 22);
            _txbxDocument.loadTextboxes(wordStream, tableOffset, item_count);
        }
    }

    /**
     * Stores the story lengths in the order main, footnote, header, macro, annotation, endnote,
     * text box, header text box. The get_FC_* methods add them up in that same order to find where
     * each story starts.
     */
    private void readTextLength(FibHeader fib) {
        this.m_nMainText = (int) fib.getLongAt76();
        this.m_nFtn = (int) fib.getLongAt80();
        this.m_nHdr = (int) fib.getLongAt84();
        this.m_nMcr = (int) fib.getLongAt88();
        this.m_nAtn = (int) fib.getLongAt92();
        this.m_nEdn = (int) fib.getLongAt96();
        this.m_nTxbx = (int) fib.getLongAt100();
        this.m_nHdrTxbx = (int) fib.getLongAt104();

        if (DebugLog.debugFlag) {
            DebugLog.trace(0, "text boundary");
            DebugLog.trace(1, "main text(" + get_indexPCD_FC(m_nMainText) + "): " + Integer.toHexString(m_nMainText));
            DebugLog.trace(1, "Footnote(" + get_indexPCD_FC(get_FC_footnote(m_nFtn)) + "): " + Integer.toHexString(m_nFtn));
            DebugLog.trace(1, "Header(" + get_indexPCD_FC(get_FC_header(m_nHdr)) + "): " + Integer.toHexString(m_nHdr));
            DebugLog.trace(1, "Micro(" + get_indexPCD_FC(get_FC_macro(m_nMcr)) + "): " + Integer.toHexString(m_nMcr));
            DebugLog.trace(1, "Annotation(" + get_indexPCD_FC(get_FC_annotation(m_nAtn)) + "): " + Integer.toHexString(m_nAtn));
            DebugLog.trace(1, "Endnote(" + get_indexPCD_FC(get_FC_endnote(m_nEdn)) + "): " + Integer.toHexString(m_nEdn));
            DebugLog.trace(1, "TextBox(" + get_indexPCD_FC(get_FC_textbox(m_nTxbx)) + "): " + Integer.toHexString(m_nTxbx));
            DebugLog.trace(1, "Header TextBox(" + get_indexPCD_FC(get_FC_HeaderTextbox(m_nHdrTxbx)) + "): " + Integer.toHexString(m_nHdrTxbx));
            DebugLog.trace(0, "fcMinText: " + Integer.toHexString(m_fcMinText));
            DebugLog.trace(0, "fcMax: " + Integer.toHexString((int) fib.getLongAt28()) + " + 1");
        }
    }

    /**
     * Overrides are added to the existing ListTable, or to a new one if readLIST found no list
     * data.
     */
    private void read_listStyleLinks(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, tableSize = (int) fib.readPairedLong(946);

        if (tableSize > 0) {
            if (_listDoc == null) {
                _listDoc = new ListTable();
            }
            tableOffset = (int) fib.readLong(946);
            _listDoc.loadOverrides(wordStream, tableOffset);
        }
    }

    /**
     * Levels are added to the existing ListTable, or to a new one if none exists.
     */
    private void read_lvl_tplc(FibHeader fib, ByteArrayReader wordStream) {
        int tableOffset, tableSize = (int) fib.readPairedLong(922);

        if (tableSize > 0) {
            if (_listDoc == null) {
                _listDoc = new ListTable();
            }
            tableOffset = (int) fib.readLong(922);
            _listDoc.loadLevels(wordStream, tableOffset);
        }
    }

    /**
     * Writes the bytes to the path through XFUtil. A FileNotFoundException is rethrown carrying
     * only the path. Any other IOException is caught and not rethrown.
     */
    private void saveFile(String strFilePath, byte[] contentBytes) throws FileNotFoundException {
        try {
            OutputStream outputStream = XFUtil.getOutputStream(new XFile(strFilePath));
            outputStream.write(contentBytes);
            outputStream.close();
        } catch (FileNotFoundException fe) {
            throw new FileNotFoundException(strFilePath);
        } catch (IOException ie) {
        }
    }

    /**
     * Walks a piece's grpprl and applies PAP and TAP sprms. Other types are skipped by their spra
     * size: a variable operand skips its first byte's value plus 1. For example, opcode 0x6645 has
     * spra 3, so 4 operand bytes are skipped.
     */
    private void setPropertyFormPRM_Para(ByteArrayReader grpprl) {
        int opcode;
        int grpprlOffset = 0;
        int grpprlCount = grpprl.remaining();
        int _len = 0;
        while (grpprlCount > 0) {
            opcode = grpprl.readUShort(grpprlOffset);
            grpprlOffset += 2;

            int OperandSize = (opcode & 0xE000) >> 0xD;
            int sprmType = (opcode & 0x1C00) >> 0xA;

            switch (sprmType) {
                default:
                    if (DebugLog.debugFlag) {
                        System.out.println("\t\t****************sprms-complex(none): " + Integer.toHexString(opcode));
                    }
                    if (OperandSize == 0x6) {
                        _len = grpprl.readUByte(grpprlOffset) + 1;
                    } else {
                        _len = getSpraOperandSize(OperandSize);
                    }
                    break;
                case SPRM_PAP:
                    if (DebugLog.debugFlag) {
                        System.out.println("\t\t****************sprms-complex(PAP): " + Integer.toHexString(opcode));
                    }
                    _len = m_Pap.applySprm(opcode, grpprl, grpprlOffset);

                    break;
                case SPRM_TAP:
                    if (DebugLog.debugFlag) {
                        System.out.println("\t\t****************sprms-complex(TAP): " + Integer.toHexString(opcode));
                    }
                    _len = m_Tap.applySprm(opcode, grpprl, grpprlOffset, this);

            }   // end switch

            // The counter drops by 2 for the opcode and by the operand length. A non-positive _len
            // advances only past the opcode.
            grpprlCount -= 2;
            if (_len > 0) {
                grpprlCount -= _len;
                grpprlOffset += _len;
            }

        }   // end while
    }

    // Applies the PRM of the given piece to the paragraph, character or section properties.
    private void setPropertyFromPRM(int wID, int propertyGroupType) {
        // The piece's PRM value comes from the descriptor's getLength. A value of 0 means the
        // piece carries no properties. A complex PRM indexes into the Clx property groups, and an
        // index outside that list is ignored. Any other PRM is one single sprm with its operand.
        int nOpCode = m_pPCDs[wID].getLength();

        if (nOpCode != 0) {
            PrmOpcode prmCode = new PrmOpcode(nOpCode);
            if (prmCode.isComplex() == true) {
                int groupIndex = prmCode.getGroupIndex();
                // Returns without change when the Clx held no groups or the index is out of range,
                // so a bad PRM leaves the holders as they were.
                if (m_pGrpprlArray == null || groupIndex < 0 || groupIndex >= m_pGrpprlArray.size()) {
                    return;
                }
                ByteArrayReader grpprl = new ByteArrayReader((byte[]) m_pGrpprlArray.get(groupIndex));
                switch (propertyGroupType) {
                    case PROPERTY_PARA:
                        setPropertyFormPRM_Para(grpprl);
                        break;
                    case PROPERTY_CHAR:
                        setPropertyFromPRM_Char(grpprl);
                        break;
                    case PROPERTY_SECTION:
                        setPropertyPRM_Sect(grpprl);
                        break;
                    default:
                        if (DebugLog.assertionsEnabled) {
                            DebugLog.check(false, "property group이 적절하지 않습니다.", false);
                        }
                        break;
                }
            } else {
                uncompressSingleSPRMOpCode(prmCode.getOpcode(), prmCode.getOperand());
            }
        }
    }

    /**
     * Same walk as the paragraph variant, but only CHP sprms are applied. For a variable operand,
     * opcode 0xD608 reads a 2-byte length while all others read a 1-byte length. For example, a
     * 2-byte value of 20 skips 21 bytes.
     */
    private void setPropertyFromPRM_Char(ByteArrayReader grpprl) {
        int opcode;
        int grpprlOffset = 0;
        int grpprlCount = grpprl.remaining();
        int _len = 0;

        while (grpprlCount > 0) {
            opcode = grpprl.readUShort(grpprlOffset);
            grpprlOffset += 2;

            int sprmType = (opcode & 0x1C00) >> 0xA;
            int OperandSize = (opcode & 0xE000) >> 0xD;
            switch (sprmType) {
                default:
                    if (DebugLog.debugFlag) {
                        System.out.println("\t\t****************sprms-complex(none): " + Integer.toHexString(opcode));
                    }
                    if (OperandSize == 0x6) {
                        if (opcode == 0xD608) {
                            _len = grpprl.readUShort(grpprlOffset) + 1;
                        } else {
                            _len = grpprl.readUByte(grpprlOffset) + 1;
                        }
                    } else {
                        _len = getSpraOperandSize(OperandSize);
                    }
                    break;
                case SPRM_CHP:
                    if (DebugLog.debugFlag) {
                        System.out.println("\t\t****************sprms-complex(CHP): " + Integer.toHexString(opcode));
                    }
                    _len = m_Chp.applySprm(opcode, grpprl, grpprlOffset);
            }   // end switch

            grpprlCount -= 2;
            if (_len > 0) {
                grpprlCount -= _len;
                grpprlOffset += _len;
            }

        }   // end while
    }

    /**
     * Same walk as the character variant, but only SEP sprms are applied to m_Sep.
     */
    private void setPropertyPRM_Sect(ByteArrayReader grpprl) {
        int opcode;
        int grpprlOffset = 0;
        int grpprlCount = grpprl.remaining();
        int _len = 0;

        while (grpprlCount > 0) {
            opcode = grpprl.readUShort(grpprlOffset);
            grpprlOffset += 2;

            int OperandSize = (opcode & 0xE000) >> 0xD;
            int sprmType = (opcode & 0x1C00) >> 0xA;

            switch (sprmType) {
                default:
                    if (DebugLog.debugFlag) {
                        System.out.println("\t\t****************sprms-complex(none): " + Integer.toHexString(opcode));
                    }
                    if (OperandSize == 0x6) {
                        if (opcode == 0xD608) {
                            _len = grpprl.readUShort(grpprlOffset) + 1;
                        } else {
                            _len = grpprl.readUByte(grpprlOffset) + 1;
                        }
                    } else {
                        _len = getSpraOperandSize(OperandSize);
                    }
                    break;
                case SPRM_SEP:
                    if (DebugLog.debugFlag) {
                        System.out.println("\t\t****************sprms-complex(SEP): " + Integer.toHexString(opcode));
                    }
                    _len = m_Sep.applySprm(opcode, grpprl, grpprlOffset);
            }   // end switch

            grpprlCount -= 2;
            if (_len > 0) {
                grpprlCount -= _len;
                grpprlOffset += _len;
            }

        }   // end while
    }

    // Applies a single (non-complex) PRM of a piece.
    private void uncompressSingleSPRMOpCode(int opcode, int operand) {
        // Maps single-PRM opcodes to setters on m_Pap, m_Chp or m_Pic. For example, opcode 85 with
        // operand 1 calls setFBold(1). Opcodes 61, 83 and 126 are ignored, 124 only prints debug
        // output, and any other unlisted opcode raises a debug assertion.
        switch (opcode) {
            case 4:
                // An istd that is already set and was changed is reset before the new value is
                // set.
                if (m_Pap.hasIstd() && m_Pap.isIstdChanged()) {
                    m_Pap.resetIstd();
                }
                m_Pap.setIstd(operand);
                break;
            case 5:
                m_Pap.setJc(operand);
                if (DebugLog.debugFlag) {
                    dumpSingleSPRM("PAP", "jc", opcode, operand);
                }
                break;
            case 6:
                m_Pap.setFSideBySide(operand);
                break;
            case 7:
                m_Pap.setFKeep(operand);
                break;
            case 8:
                m_Pap.setFKeepFollow(operand);
                break;
            case 9:
                m_Pap.setFPageBreakBefore(operand);
                break;
            case 10:
                m_Pap.setBrcl(operand);
                break;
            case 11:
                m_Pap.setBrcp(operand);
                break;
            case 12:
                m_Pap.setIlvl(operand);
                break;
            case 14:
                m_Pap.setFNoLnn(operand);
                break;
            case 24:
                m_Pap.setFInTable(operand);
                break;
            case 25:
                m_Pap.setFTtp(operand);
                break;
            case 29:
                m_Pap.setPcVert(operand);
                break;
            case 37:
                m_Pap.setWr(operand);
                break;
            case 44:
                m_Pap.setFNoAutoHyph(operand);
                break;
            case 50:
                m_Pap.setFLocked(operand);
                break;
            case 51:
                m_Pap.setFWidowControl(operand);
                break;
            case 53:
                m_Pap.setFKinsoku(operand);
                break;
            case 54:
                m_Pap.setFWordWrap(operand);
                break;
            case 55:
                m_Pap.setFOverflowPunct(operand);
                break;
            case 56:
                m_Pap.setFTopLinePunct(operand);
                break;
            case 57:
                m_Pap.setFAutoSpaceDE(operand);
                break;
            case 58:
                m_Pap.setFAutoSpaceDN(operand);
                break;
            case 61:
            case 83:
            case 126:
                break;
            case 65: {
                // Revision marks are fetched or created, given the operand, and stored back, so
                // m_Chp always ends up holding the mark.
                RevisionMark deleteMark = m_Chp.getRMarkDelOrNew();
                deleteMark.setMark(operand);
                m_Chp.setRMarkDel(deleteMark);
                break;
            }
            case 66: {
                RevisionMark insertMark = m_Chp.getRMarkOrNew();
                insertMark.setMark(operand);
                m_Chp.setRMark(insertMark);
                break;
            }
            case 67:
                m_Chp.setFFldVanish(operand);
                break;
            case 71:
                m_Chp.setFData(operand);
                break;
            case 75:
                m_Chp.setFOle2(operand);
                break;
            case 77:
                m_Chp.setFHighlight(operand);
                if (DebugLog.debugFlag) {
                    dumpSingleSPRM("CHP", "fHighlight", opcode, operand);
                }
                break;
            case 78:
                m_Chp.setSfxtText(operand);
                break;
            case 79:
                m_Chp.setFPropRMark(operand);
                break;
            case 85:
                m_Chp.setFBold(operand);
                if (DebugLog.debugFlag) {
                    dumpSingleSPRM("CHP", "fBold", opcode, operand);
                }
                break;
            case 86:
                m_Chp.setFItalic(operand);
                if (DebugLog.debugFlag) {
                    dumpSingleSPRM("CHP", "fItalic", opcode, operand);
                }
                break;
            case 87:
                m_Chp.setFStrike(operand);
                break;
            case 88:
                m_Chp.setFOutline(operand);
                break;
            case 89:
                m_Chp.setFShadow(operand);
                break;
            case 90:
                m_Chp.setFSmallCaps(operand);
                break;
            case 91:
                m_Chp.setFCaps(operand);
                break;
            case 92:
                m_Chp.setFVanish(operand);
                break;
            case 94:
                m_Chp.setKul(operand);
                if (DebugLog.debugFlag) {
                    dumpSingleSPRM("CHP", "kul", opcode, operand);
                }
                break;
            case 98:
                m_Chp.setIco(operand);
                if (DebugLog.debugFlag) {
                    dumpSingleSPRM("CHP", "ico", opcode, operand);
                }
                break;
            case 100:
                m_Chp.setHpsInc(operand);
                break;
            case 102:
                m_Chp.setHpsPosAdj(operand);
                break;
            case 104:
                m_Chp.setIss(operand);
                break;
            case 115:
                m_Chp.setFEmboss(operand);
                break;
            case 116:
                m_Chp.setFImprint(operand);
                break;
            case 117:
                m_Chp.setFSpec(operand);
                break;
            case 118:
                m_Chp.setFObj(operand);
                break;
            case 119:
                // The operand is narrowed to a byte before it reaches the picture info.
                m_Pic.setBrcl((byte) operand);
                break;
            case 120:
                m_Pap.setPropRMark(operand);
                break;
            case 124:
                if (DebugLog.debugFlag) {
                    dumpSingleSPRM("???", "???", opcode, operand);
                }
                break;
            default:
                if (DebugLog.assertionsEnabled) {
                    DebugLog.check(false, "single SPRM ??? " + opcode, true);
                }
                break;
        }   // end switch: opcode of single SPRM
    }

    /**
     * return ucs flags.
     */
    public UcsFlags getUCS() {
        // The same flag object collects every flag set during the table reads, such as 1, 16, 32
        // and 128.
        return ucs;
    }

    public void setCHP(CharacterProperties chp) {
        this.m_Chp = chp;
    }

    public void setPAP(PAP pap) {
        this.m_Pap = pap;
    }

    public void setPICF(PictureInfo pic) {
        this.m_Pic = pic;
    }

    public void setParaPropertiesFastsave(CpRange startFCCP, CpRange endFCCP) {
        // Paragraph properties come from the PRM of the last valid piece in the range, or of the
        // end piece if none is valid.
        int desPCD = getVaildedParaEndPCDIndex(startFCCP, endFCCP);

        // get property information of the end pcd
        setPropertyFromPRM(desPCD, PROPERTY_PARA);
    }

    public void setRunProperties(CpRange startFCCP,
            CpRange endFCCP) {
        // getCharBound must have run for this run first, because getCurTextAttID reads the page
        // and index it left. The start piece's PRM is applied after the FKP properties, so its
        // values take precedence.
        try {

            // get CHP from paragraph
            getCurTextAttID();

            int nStartPCD = startFCCP.getPcdIndex();
            setPropertyFromPRM(nStartPCD, PROPERTY_CHAR);
        } catch (NullPointerException e) {
            if (Assertions.enabled) {
                e.printStackTrace();
            } else {
                System.err.println("[WordDoc].setRunProperties(" + startFCCP + "," + endFCCP + ") setProperty skiped by NPE");
            }
        }
    }

    public void setSEP(SectionInfo sep) {
        this.m_Sep = sep;
    }

    public void setSectionProperties(CpRange startFCCP,
            CpRange endFCCP) {
        // Section properties come from the PRM of the piece chosen by getVaildSecPCDIndex.
        int nVaildPCD = getVaildSecPCDIndex(startFCCP, endFCCP);

        setPropertyFromPRM(nVaildPCD, PROPERTY_SECTION);
    }

    public void setTAP(TAP tap) {
        this.m_Tap = tap;
    }

    public void setUCS(UcsFlags UCS) {
        this.ucs = UCS;
    }

    /**
     * Applies a complex SPRM to the property group selected by its type bits.
     *
     * @return the operand length
     */
    public int uncompressSPRMOpCode(int opcode, ByteArrayReader inputDocument, int startOffset) {
        // Returns 0 for types 0 and 7, so a caller must then skip the operand itself.
        int _byte = 0;
        int sprmType = (opcode & 0x1C00) >> 0xA;

        // Complex SPRM (Type: 3 Bits from 10 ~ 12 Bits)
        if (sprmType >= 1 && sprmType <= 6) {
            switch (sprmType) {
                case SPRM_PAP:
                    _byte = m_Pap.applySprm(opcode, inputDocument, startOffset);
                    break;

                case SPRM_CHP:
                    _byte = m_Chp.applySprm(opcode, inputDocument, startOffset);
                    break;

                case SPRM_PIC:
                    _byte = m_Pic.readSprm(opcode, inputDocument, startOffset);
                    break;

                case SPRM_SEP:
                    _byte = m_Sep.applySprm(opcode, inputDocument, startOffset);
                    break;

                case SPRM_TAP:
                    _byte = m_Tap.applySprm(opcode, inputDocument, startOffset, this);
                    break;

                default:
            }
        }
        return _byte;
    }

    /**
     * Keeps a single listener, replacing any previous one. fireLoadedElement and readContent
     * notify it.
     */
    @Override
    public void addIFastLoadingListener(IFastLoadingListener anIFastLoadingAdapter) {
        iFastLoadingListener = anIFastLoadingAdapter;
    }

    /**
     * Maps a document style to a pool style id, looking up its built-in name first. An unknown
     * built-in name gets a new id from the per-kind map. A known one is reused only if the pool
     * style has the same type. The result is always recorded in duplecatedStyles under the XML
     * name, which is what the String overload checks first.
     */
    public int changeSTDIdToWriteModelStyleId(StyleDefinition styleDefinition, int styleType, BaseWriteModel document) {
        PropertiesPool pool = document.getPropertiesPool();
        int wID = pool.getStyleId(styleDefinition.getBuiltinName(), styleType);

        if (wID == -1) {
            wID = getStyleMappingID(styleDefinition.getXmlName(), styleDefinition.getStyleGroup(), true, document);
            duplecatedStyles.put(styleDefinition.getXmlName(), wID);
        } else {
            int writeModelWID = pool.getStyleId(styleDefinition.getXmlName());

            // When the XML name already names a different pool style, the suffixed name is pushed
            // onto changedStyleIdStack for later callers. The id returned here does not change
            // because of this.
            if (writeModelWID != -1 && writeModelWID != wID) {
                CategoryLog.d(LogCategory.WRITE, "Write default-style과에 styleId가 겹치는 style이 발견되었습니다");

                String styleID = styleDefinition.getXmlName() + "_tfo_";
                CategoryLog.d(LogCategory.WRITE, "styleId 변환 : " + styleDefinition.getXmlName() + " -> " + styleID
                );
                changedStyleIdStack.push(styleID);
            }

            // reuse the style only if its type matches, otherwise map a new one
            if (pool.getStyle(wID).getType() != styleType) {
                wID = getStyleMappingID(styleDefinition.getXmlName(), styleDefinition.getStyleGroup(), true, document);
            }
            duplecatedStyles.put(styleDefinition.getXmlName(), wID);
        }
        return wID;
    }

    /**
     * Resolves a referenced style name. An id recorded by the StyleDefinition overload wins.
     * Otherwise the pool is asked, and then the per-kind map without adding a new style, so -1 can
     * be returned.
     */
    public int changeSTDIdToWriteModelStyleId(String styleID, int styleType, BaseWriteModel document) {
        PropertiesPool pool = document.getPropertiesPool();
        int styleId;
        if (duplecatedStyles.containsKey(styleID)) {
            styleId = ((Integer) duplecatedStyles.get(styleID)).intValue();
        } else {

            CategoryLog.d(LogCategory.WRITE, "문서에 존재하지 않는 style(styleId=\"" + styleID + "\")을 참조하는 서식이 나타났습니다. Write default-style을 지정합니다");

            styleId = pool.getStyleId(styleID);
            if (styleId == -1) {
                styleId = getStyleMappingID(styleID, styleType, false, document);
            }
        }

        return styleId;
    }

    /**
     * Only resets m_Pap. Tables, streams and other holders stay allocated.
     */
    @Override
    public void closeImporter() {
        gc();
    }

    /**
     * Replaces any converter that readDggInfo created, discarding its converted records.
     */
    public void createInLinePictureDrawing() {
        _drawingMgr = new WordDrawingConverter(this, documentSession);
    }

    /**
     * After this, getListDoc returns null. importFile calls it once the import task has run.
     */
    public void deleteListProperties() {
        _listDoc = null;
    }

    /**
     * Returns null when no field table was loaded.
     */
    public FieldData findFld(int startTextIndex, int endTextIndex) {
        return _fieldDoc == null ? null : _fieldDoc.getItemByType(startTextIndex, endTextIndex);
    }

    public void fireLoadedElement(ModelElement anElement) {
        if (iFastLoadingListener != null) {
            iFastLoadingListener.onElementLoaded(anElement);
        }
    }

    public AnnotationDoc getAtnDoc() {
        return _atnDocument;
    }

    public HashMap getBookMarkMap() {
        return bookMarkMap;
    }

    public BookmarkDoc getBookmarkDoc() {
        return _bkmkDocument;
    }

    public CharacterProperties getCHP() {
        return this.m_Chp;
    }

    public Stack getChangedStyleIdStack() {
        return this.changedStyleIdStack;
    }

    public char[] getCharArray(CpRange startCPFC, CpRange endCPFC) {
        return getText(startCPFC, endCPFC).toString().toCharArray();
    }

    /**
     * The text must be non-empty, because deleteCharAt(-1) throws on an empty builder. The final
     * character, such as a paragraph mark, is dropped.
     */
    public char[] getCharArray_DeleteLastChar(CpRange startCPFC, CpRange endCPFC) {
        StringBuilder text = getText(startCPFC, endCPFC);
        text.deleteCharAt(text.length() - 1);
        return text.toString().toCharArray();
    }

    /**
     * Finds the character run containing cpOffset and returns the run's end, or -1. The matching
     * bin page is copied into m_Chpx and the entry index is stored in m_nCurCHPXIndex for
     * getCurTextAttID. The bin test uses a strict upper bound here.
     */
    public int getCharBound(int cpOffset) {
        int CPOffset = cpOffset;
        int startFC = 0;
        int boundOffest = -1;
        boolean found = false;

        int len = m_pPlcfbteChpx.length;
        for (int i = 0; i < len - 1; i++) {
            try {
                if ((CPOffset >= m_pPlcfbteChpx[i]) && (CPOffset < m_pPlcfbteChpx[i + 1])) {
                    startFC = m_nCHPXPn[i] * PAGEBOUNDARY;
                    m_Chpx.setData(m_mainStruct.copyRange(startFC, PAGEBOUNDARY));

                    int bxCount = m_Chpx.readUByte(PAGEBOUNDARY - 1);
                    for (int k = 0; k < bxCount; k++) {
                        // An entry matches when cpOffset lies between its start and the next
                        // entry's position. For example, entries 0x400, 0x420 and 0x460 with
                        // offset 0x430 give index 1 and a returned bound of 0x460.
                        if (CPOffset >= m_Chpx.readUInt(k * FC)) {
                            long runBoundary = m_Chpx.readUInt((k + 1) * FC);
                            if (CPOffset < runBoundary) {
                                boundOffest = (int) runBoundary;
                                if (DebugLog.debugFlag) {
                                    System.out.println("\n character boundOffset: " + Integer.toHexString(CPOffset) + " ~ " + Integer.toHexString(boundOffest));
                                }
                                m_nCurCHPXIndex = k;
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found == true) {
                        break;
                    }
                }

            } catch (Exception e) {
                // An exception prints its trace and stops the search, so the method returns -1
                // unless a match was already recorded.
                e.printStackTrace();
                break;
            }
        }
        return boundOffest;
    }

    public HashMap getCommentMap() {
        return commentMap;
    }

    public int getCurBlipIdx() {
        return Tracker.lookup(mDoc).getCounter();
    }

    /**
     * Always throws: this importer provides no data table.
     */
    @Override
    public Hashtable getDataTable() {
        throw new CommonRuntimeException();
    }

    public WordDocumentLoader getDocReader() {
        return m_reader;
    }

    /**
     * Needs readData to have created the loader, since the model is taken from it.
     */
    public BaseWriteModel getDocument() {
        return getDocReader().getModel();
    }

    @Override
    public final DocumentSession getDocumentSession() {
        return this.documentSession;
    }

    /**
     * Null until readDggInfo or createInLinePictureDrawing creates a converter.
     */
    @Override
    public DrawingGroupContainer getDrawingGroupContainer() {
        return (_drawingMgr != null) ? _drawingMgr.getDrawingFilter() : null;
    }

    public WordDrawingConverter getDrawingMgr() {
        return _drawingMgr;
    }

    public HashMap getDuplecatedStyles() {
        return duplecatedStyles;
    }

    public ArrayList getExtraAmlRunList() {
        return extraAmlRunList;
    }

    public int getFCMinText() {
        return m_fcMinText;
    }

    public FontTable getFontInfo() {
        return _fontInfo;
    }

    public FtnEdnDoc getFtnEdnDoc() {
        return _ftnEdnDocument;
    }

    public Integer getID(Integer aKey) {
        return (Integer) bookMarkMap.get(aKey);
    }

    public IFastLoadingListener getIFastLoadingListener() {
        return iFastLoadingListener;
    }

    public ListTable getListDoc() {
        return _listDoc;
    }

    public HashMap getListStyleLinkMap() {
        return listStyleLinkMap;
    }

    public PAP getPAP() {
        return m_Pap;
    }

    /**
     * No bounds check. Index equal to the piece count returns the extra end descriptor.
     */
    public OffsetRange getPCD(int i) {
        return m_pPCDs[i];
    }

    public PictureInfo getPICF() {
        return m_Pic;
    }

    /**
     * Finds the paragraph end from startCPFC and loads its PAPX into m_Pap and m_Tap. getParaBound
     * positions the FKP, and the character before the bound selects the case. When no bound is
     * found, m_Pap and m_Chp are cleared and endCPFC is returned. For example, with a start at fc
     * 100 and a 13 at fc 139, the bound is 140 and that run's properties are loaded.
     */
    public CpRange getParagraphBoundTextAndSetNormalProperties(CpRange startCPFC, CpRange endCPFC) {
        if (startCPFC.getFc() != endCPFC.getFc()) {
            startCPFC = getValidedParaOffset(startCPFC);

            int curOffset = startCPFC.getPosition();
            int nParaBoundOffset = getParaBound(curOffset);
            CpRange des_EndFC = getTextOfOffset_Para(startCPFC.getPcdIndex(), nParaBoundOffset);

            if (des_EndFC == null) {
                m_Pap.clear();
                m_Chp.clear();
                des_EndFC = endCPFC;
            } else {
                if (des_EndFC.getFc() > endCPFC.getFc() + 1) {
                    des_EndFC = endCPFC;
                }
                CpRange paraEndTextFC = getTextOfOffset_FC(startCPFC.getPcdIndex(), des_EndFC.getFc() - 1);

                int nRetSingle = getSingleText(paraEndTextFC);
                switch (nRetSingle) {
                    case 7:		// cell mark
                        getCurParaAttID();
                        break;
                    case 0x0A:
                    case 13:
                        // For 10 and 13, getParaBound runs again at the terminator's own stream
                        // position, so the PAPX index is that of the run ending there before
                        // properties are loaded.
                        getParaBound(paraEndTextFC.getPosition());
                        getCurParaAttID();
                        break;
                    case 12:
                        // A 12 that the section table does not mark is not a paragraph end.
                        // Properties are loaded and the search continues from the bound with
                        // getParagraphBoundText.
                        if (_sectDoc.isSectionMark(des_EndFC.getFc()) == false) {
                            nRetSingle = getSingleText(getTextOfOffset_FC(startCPFC.getPcdIndex(), des_EndFC.getFc() - 2));
                            if (nRetSingle == 13) {
                                getCurParaAttID();
                            }
                            getCurParaAttID();
                            des_EndFC = getParagraphBoundText(des_EndFC, endCPFC);
                        } else {
                            getCurParaAttID();
                        }
                        break;
                    default:

                        // Any other character means the bound did not end the paragraph, so the
                        // search recurses from the found bound. The recursion gets one level
                        // deeper for each such bound in a row.
                        des_EndFC = getParagraphBoundTextAndSetNormalProperties(des_EndFC, endCPFC);
                        break;
                }   // end switch
            }

            if (des_EndFC != endCPFC) {
                endCPFC = des_EndFC;
            }
        }
        return endCPFC;
    }

    public HashMap getPostProcessingStyles() {
        return postProcessingStyles;
    }

    public SectionInfo getSEP() {
        return m_Sep;
    }

    public SectionDoc getSectDoc() {
        return _sectDoc;
    }

    public ShapeDoc getShapeDoc() {
        return _shapeDoc;
    }

    /**
     * Reads one 2-byte or 1-byte unit at a text position. It finds the piece, subtracts the
     * piece's first text position and maps the remainder to a stream position. For example, textFC
     * 130 in a piece starting at 100 reads at toPosition(30).
     */
    public int getSingleText(int textFC) {
        int curPCD = get_indexPCD_FC(textFC);
        if (DebugLog.assertionsEnabled) {
            DebugLog.check(m_pPCD_FC.length >= curPCD, "범위가 올바르지 않네요. PCD index: " + curPCD, true);
        }
        int tmp = textFC - m_pPCD_FC[curPCD];
        OffsetRange pcd = m_pPCDs[curPCD];
        return pcd.isWide() ? m_mainStruct.readUShort(pcd.toPosition(tmp)) : m_mainStruct.readByte(pcd.toPosition(tmp));
    }

    public int getSingleText(CpRange paraEndFC) {
        // Reads at the stream position already held in the range, using the width of that range's
        // piece.
        return (m_pPCDs[paraEndFC.getPcdIndex()]).isWide() ? m_mainStruct.readUShort(paraEndFC.getPosition()) : m_mainStruct.readUByte(paraEndFC.getPosition());
    }

    public SttbfAssocDoc getSttbfAssoc() {
        return _sttbfAssocDoc;
    }

    public SttbfDoc getSttbfs() {
        return _sttbfs;
    }

    public StyleTable getStyles() {
        return _styles;
    }

    public TAP getTAP() {
        return m_Tap;
    }

    public CpRange getTextOfOffset_FC(int startPCD, int textFC) {
        // the piece starts end with the end of the last piece, so text in the last piece is found too
        for (int i = startPCD; i < m_pPCD_FC.length; i++) {
            // An exact match on a piece start returns that piece's start position. The first start
            // past textFC selects the previous piece and offsets into it. For example, starts [0,
            // 100, 250] with textFC 130 give piece 1 at toPosition(30). A textFC past every start
            // except an exact match on the end entry returns null.
            if (m_pPCD_FC[i] == textFC && i < m_pPCDs.length) {
                return new CpRange((m_pPCDs[i]).getStart(), i, textFC);

            } else if (m_pPCD_FC[i] > textFC) {
                int n = m_pPCDs[i - 1].toPosition(textFC - m_pPCD_FC[i - 1]);
                return new CpRange(n, i - 1, textFC);
            }
        }
        return null;
    }

    public CpRange getTextOfOffset_FC_Annotation(int offset) {
        // Annotation offsets are relative to their story, so they are turned into absolute text
        // positions first.
        return getTextOfOffset_FC(0, get_FC_annotation(offset));
    }

    public CpRange getTextOfOffset_FC_Endnote(int offset) {
        return getTextOfOffset_FC(0, get_FC_endnote(offset));
    }

    public CpRange getTextOfOffset_FC_Footnote(int offset) {
        return getTextOfOffset_FC(0, get_FC_footnote(offset));
    }

    public CpRange getTextOfOffset_FC_Header(int startIndex,
            int startRange) {
        // The header offset is startIndex minus startRange, which is then placed after the main
        // and footnote stories.
        return getTextOfOffset_FC(0, get_FC_header(startIndex - startRange));
    }

    public CpRange getTextOfOffset_FC_HeaderTextbox(int startCp, int startRange) {
        // The text-box start is first looked up in the TextboxDoc, shifted back by startRange,
        // then placed after the endnote and text-box stories.
        return getTextOfOffset_FC(0, get_FC_HeaderTextbox(_txbxDocument.getHeaderTextboxFc(startCp) - startRange));
    }

    public CpRange getTextOfOffset_FC_Textbox(int startCp, int startRange) {
        // Same as the header text-box variant, but placed after the endnote story.
        return getTextOfOffset_FC(0, get_FC_textbox(_txbxDocument.getTextboxFc(startCp) - startRange));
    }

    /**
     * Finds the end of the paragraph ending at desCP, starting from piece startPCD.
     * Invalid pieces are skipped and the paragraph boundary is searched again from
     * the start of the next piece.
     *
     * @return the end of the paragraph, or null if none is found
     */
    public CpRange getTextOfOffset_Para(int startPCD, int desCP) {
        // Stops before the extra end descriptor. Each skipped piece calls getParaBound again from
        // that piece's start, which also reloads m_Papx and m_nCurPAPXIndex.
        int i = startPCD;
        while (i < m_pPCDs.length - 1) {
            if (m_pPCDs[i].isValid() == true) {
                if ((m_pPCDs[i]).contains(desCP)) {
                    int ind = m_pPCDs[i].toIndex(desCP);
                    return new CpRange(desCP, i, m_pPCD_FC[i] + ind);

                } // the offset is the last position of pcd in the index
                else if (desCP == (m_pPCDs[i]).getEnd()) {
                    return new CpRange((m_pPCDs[i + 1]).getStart(), i + 1,
                            m_pPCD_FC[i + 1]);
                }
            }

            i++;
            desCP = getParaBound(m_pPCDs[i].getStart());
        }

        return null;
    }

    public CpRange getTextOfOffset_Run(int startPCD, int desCP,
            CpRange endCPFC) {
        CpRange desFC = getTextOfOffset_Offset_Run(startPCD, desCP, endCPFC);

        // Returns whichever of the run end and endCPFC comes first by text position.
        return desFC.getFc() < endCPFC.getFc() ? desFC : endCPFC;
    }

    public CpRange getTextOfOffset_section(int sectIndex) {
        int desCP = _sectDoc.getSectionCp(sectIndex);

        // for document end...
        if (desCP > m_nMainText) {
            int maxOffset = m_nMainText;
            return getTextOfOffset_FC(0, maxOffset);
        } else {
            return getTextOfOffset_FC(0, desCP);
        }
    }

    public CpRange getTextOfOffset_section_1(int sectIndex) {
        // Same clamp as getTextOfOffset_section, applied to the position one before the section's
        // start.
        int desCP = _sectDoc.getSectionCp(sectIndex) - 1;

        // for document end...
        if (desCP > m_nMainText) {
            int maxOffset = m_nMainText;
            return getTextOfOffset_FC(0, maxOffset);
        } else {
            return getTextOfOffset_FC(0, desCP);
        }
    }

    public CpRange getValidedParaOffset(CpRange paraStartFC) {
        // get vaild pcd to get TAP,PAP, CHP
        int startPCD = paraStartFC.getPcdIndex();
        // An invalid start piece is replaced by the start of the next valid piece. When none
        // follows, the original range is returned.
        if (getPCD(startPCD).isValid() == false) {
            for (int i = startPCD + 1; i < m_pPCDs.length; i++) {
                if (getPCD(i).isValid() == true) {
                    startPCD = i;
                    return new CpRange(getPCD(startPCD).getStart(), i,
                            m_pPCD_FC[i]);
                }
            }
        }
        return paraStartFC;
    }

    public TextModel getWorkingStory() {
        // Peeks at the story on top of the stack without removing it. pushStory and popStory nest
        // stories around it.
        return (TextModel) mWorkingStories.peek();
    }

    @Override
    public InputStream getXmlSource() {
        throw new UnsupportedOperationException();
    }

    public BookmarkInfo get_AtnInfo(int annoId) {
        return (_bkmkDocument == null) ? null : _bkmkDocument.getAnnotationInfo(annoId);
    }

    public BookmarkInfo get_AtnInfo(int prevId, int firstAtnId) {
        return (_bkmkDocument == null) ? null : _bkmkDocument.getAnnotationInfo(prevId, firstAtnId);
    }

    /**
     * Return DataStream
     * <p>
     * @return DataStream
     */
    public BinaryReader get_DataStruct() {
        return m_reader.getDataStream();
    }

    public int get_FC_HeaderTextbox(int offset) {
        // Story starts are running sums of the story lengths. For example, with main 1000,
        // footnotes 200, headers 300, macro 50, annotations 0, endnotes 0 and text boxes 40,
        // offset 5 maps to 1595.
        return m_nMainText + m_nFtn + m_nHdr + m_nMcr + m_nAtn + m_nEdn + m_nTxbx + offset;
    }

    public int get_FC_annotation(int offset) {
        // For example, with main 1000, footnotes 200, headers 300 and macro 50, offset 5 maps to
        // 1555.
        return m_nMainText + m_nFtn + m_nHdr + m_nMcr + offset;
    }

    public int get_FC_endnote(int offset) {
        return m_nMainText + m_nFtn + m_nHdr + m_nMcr + m_nAtn + offset;
    }

    public int get_FC_footnote(int offset) {
        // Footnote text follows the main text directly, so offset 5 with main 1000 maps to 1005.
        return m_nMainText + offset;
    }

    public int get_FC_header(int offset) {
        // For example, with main 1000 and footnotes 200, header offset 5 maps to 1205.
        return m_nMainText + m_nFtn + offset;
    }

    public int get_FC_macro(int offset) {
        return m_nMainText + m_nFtn + m_nHdr + offset;
    }

    public int get_FC_textbox(int offset) {
        return m_nMainText + m_nFtn + m_nHdr + m_nMcr + m_nAtn + m_nEdn + offset;
    }

    public Vector get_FSPAs() {
        return (_shapeDoc == null) ? null : _shapeDoc.getShapes();
    }

    public int get_FTXBXS(int proposedStart, int actualStart) {
        return (_txbxDocument == null) ? -1 : _txbxDocument.getTextboxIndex(proposedStart, actualStart);
    }

    public Vector get_HdrFSPAs() {
        return (_shapeDoc == null) ? null : _shapeDoc.getHeaderShapes();
    }

    public int get_atnId() {
        // Creates the BookmarkDoc on first use so the annotation id counter exists even with no
        // bookmark tables.
        if (_bkmkDocument == null) {
            _bkmkDocument = new BookmarkDoc();
        }
        return _bkmkDocument.getAtnId();
    }

    public int[] get_fcPlcfhdd() {
        return m_fcPlcfhdd;
    }

    public int get_lastCmtId() {
        // Uses the BookmarkDoc without a null check, unlike get_atnId and inceaseAtnId.
        return _bkmkDocument.getLastCommentId();
    }

    public void inceaseAtnId() {
        if (_bkmkDocument == null) {
            _bkmkDocument = new BookmarkDoc();
        }

        _bkmkDocument.nextAtnId();
    }

    public boolean isCmtRef(CpRange startCPInc) {
        return (_atnDocument == null) ? false : _atnDocument.hasCommentRef(startCPInc);
    }

    @Override
    public boolean isDirectConversion() {
        return true;
    }

    public boolean isEdnRef(CpRange startCPFC, int atnId) {
        return _ftnEdnDocument == null ? false : _ftnEdnDocument.isEndnoteRef(startCPFC, atnId);
    }

    public boolean isFtnEdn() {
        // True when either the footnote or the endnote story has a positive length.
        return m_nFtn > 0 || m_nEdn > 0;
    }

    public boolean isFtnRef(CpRange nCCP, int atnId) {
        return _ftnEdnDocument == null ? false : _ftnEdnDocument.isFootnoteRef(nCCP, atnId);
    }

    public boolean isHeader(int offsetAtPCD) {
        // A header slot is present when its next entry is greater than its own. For example, with
        // entries [0, 0, 15], isHeader(0) is false and isHeader(1) is true. A negative difference
        // raises a debug check, and an index out of range returns false.
        if (m_fcPlcfhdd != null) {
            if (m_fcPlcfhdd.length > offsetAtPCD + 1) {
                if ((m_fcPlcfhdd[offsetAtPCD + 1] - m_fcPlcfhdd[offsetAtPCD]) > 0) {
                    return true;
                } else if ((m_fcPlcfhdd[offsetAtPCD + 1] - m_fcPlcfhdd[offsetAtPCD]) != 0) {
                    if (DebugLog.assertionsEnabled) {
                        DebugLog.check(false, "Header index   Invalid Value : " + (m_fcPlcfhdd[offsetAtPCD + 1] - m_fcPlcfhdd[offsetAtPCD]), true);
                    }
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isPasteMode() {
        return false;
    }

    public int nextBlipIdx() {
        return Tracker.lookup(mDoc).nextValue();
    }

    public TextModel popStory() {
        return (TextModel) mWorkingStories.pop();
    }

    public void pushStory(TextModel story) {
        mWorkingStories.push(story);
    }

    @Override
    @SneakyThrows
    public void readContent(FileTypeDetector detector, BaseWriteModel model, ImportProperties options) {

        // The tracker is registered before reading so that blip index calls made during the import
        // find it for this model.
        Tracker.register(model, new Tracker());
        mDoc = model;
        String errorFileName = documentSession.getUri();

        try {
            if (readData(detector, model, options)) {
                // The drawing context is set on the model before importFile, so the import task
                // sees the converted drawing group.
                if (getDrawingGroupContainer() != null) {
                    model.setDrawingContext(getDrawingGroupContainer());
                }
                importFile(model);
                Tracker.lookup(model).markDone();
                // Shape conversion runs after markDone, using the shape anchors that the FSPA
                // readers loaded.
                if (_drawingMgr != null) {
                    _drawingMgr.convert(_shapeDoc);
                }
                if (iFastLoadingListener != null) {
                    iFastLoadingListener.onLoadFinished();
                }
            }
        } catch (DocException ex) {
            // Maps DocException types to FilterException codes. The code starts at 1 and stays 1
            // for type 3. Type 0 becomes 6, types 2 and 4 to 9 become 2, type 10 becomes 4, type
            // 11 becomes 3 and type 12 becomes 5. Any other type becomes -1 after an assertion.
            int errorType = 1;
            switch (ex.getType()) {
                case 0:
                    errorType = 6;
                    break;
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    errorType = 2;
                    break;
                case 3:
                    break;
                case 10:
                    errorType = 4;
                    break;
                case 11:
                    errorType = 3;
                    break;
                case 12:
                    errorType = 5;
                    break;
                default:
                    if (Assertions.enabled) Assertions.check(false, "이런 타입의 DocException은 없다!!! (type : " + ex.getType() + ")", true);
                    errorType = -1;
                    break;

            }
            // The FilterException carries the session's URI as an XFile, or null when the session
            // has no URI.
            throw new FilterException(errorType, errorFileName != null ? new XFile(errorFileName) : null);
        }
    }

    /**
     * The stream argument is not read. The file is opened from the session URI and its type
     * detected, then the detector overload runs.
     */
    @Override
    public void readContent(InputStream input, BaseWriteModel model, ImportProperties options) {
        FileBinary fileBinary = RoBinary.createFileRoBinary(new File(documentSession.getUri()));
        FileTypeDetector detector = new FileTypeDetector(fileBinary);
        detector.detect(documentSession);
        readContent(detector, model, options);
    }

    @SneakyThrows
    public boolean readData(FileTypeDetector detector, BaseWriteModel model, ImportProperties options) throws DocException {
        // The import options object is cast to PasswordProvider and handed to the loader.
        m_reader = new WordDocumentLoader(detector, documentSession, model, (PasswordProvider) options);

        // With no options, that FIB bit makes the read fail with type 11, which readContent
        // reports as FilterException code 3.
        if (options == null && FlagUtil.isFlagSet(m_reader.getFib().isBit8())) {
            throw new DocException(11);
        }

        // The word stream must be set before readFileAttributes, because readSection and all later
        // text lookups read from it.
        m_mainStruct = m_reader.getWordStream();
        if (!readFileAttributes()) {
            return false;
        }
        return true;
    }

    @Override
    public void setPasteMode(boolean isPasteMode) {
    }

    /**
     * Created by the annotation readers on first need. Null when the document has no annotation
     * tables.
     */
    private AnnotationDoc _atnDocument;
    /**
     * Shared by the bookmark and annotation-bookmark readers and created on first need. get_atnId
     * and inceaseAtnId may also create it.
     */
    private BookmarkDoc _bkmkDocument;
    private WordDrawingConverter _drawingMgr;
    /**
     * Holds the field tables of every story. Null when none was present.
     */
    private StoryTableIndex _fieldDoc;
    private FtnEdnDoc _ftnEdnDocument;
    /**
     * Null when the document has no list tables, and set to null again by deleteListProperties
     * after import.
     */
    private ListTable _listDoc;
    private ShapeDoc _shapeDoc;
    private SttbfAssocDoc _sttbfAssocDoc;
    private SttbfDoc _sttbfs;
    private StyleTable _styles;
    private TextboxDoc _txbxDocument;
    private IFastLoadingListener iFastLoadingListener;
    /**
     * The model being read, set by readContent and used as the key for tracker lookups.
     */
    private BaseWriteModel mDoc;
    /**
     * Stream position of the first piece, taken after readPCD.
     */
    private int m_fcMinText;
    /** Header text boundaries */
    private int[] m_fcPlcfhdd;
    private int m_nAtn;
    /** page numbers of the CHPX FKPs */
    int[] m_nCHPXPn;
    /** index of the current CHPX in its FKP */
    int m_nCurCHPXIndex;
    private int m_nEdn;
    private int m_nFtn;
    private int m_nHdr;
    private int m_nHdrTxbx;
    int[] m_nLvcPn;
    private int m_nMainText;
    private int m_nMcr;
    /** page numbers of the PAPX FKPs */
    int[] m_nPAPXPn;
    private int m_nTxbx;
    /**
     * One byte array per Clx property group, in file order, indexed by a complex PRM's group
     * index. Null when the Clx has no groups.
     */
    Vector m_pGrpprlArray;
    private Vector m_pPHEs;
    long[] m_pPlcfBteLvc;
    private int[] m_pPlcfphe;
    /**
     * Each holds a copy of one 512-byte FKP page. getCharBound and getParaBound replace the data
     * on each search.
     */
    ByteArrayReader m_Chpx = new ByteArrayReader();
    ByteArrayReader m_Papx = new ByteArrayReader();
    private FontTable _fontInfo = new FontTable();
    private SectionDoc _sectDoc = new SectionDoc();
    WordDocumentLoader m_reader = null;
    /**
     * The word stream. All character reads and FKP page copies index into it by stream position.
     */
    public ByteArrayReader m_mainStruct = null;
    private UcsFlags ucs = new UcsFlags();
    private HashMap commentMap = new HashMap();
    private HashMap bookMarkMap = new HashMap();
    private HashMap listStyleLinkMap = new HashMap();
    private ArrayList extraAmlRunList = new ArrayList();
    /**
     * Stack of the stories being filled, so that nested stories return to their parent when
     * popped.
     */
    private ArrayStack mWorkingStories = new ArrayStack();
    private final String WRITE_STYLE_SUFFIX = "_tfo_";
    private HashMap postProcessingStyles = new HashMap();
    private Stack changedStyleIdStack = new Stack();
    /**
     * Maps XML style names to model style ids. The StyleDefinition overload fills it, and the
     * String overload checks it first.
     */
    private HashMap duplecatedStyles = new HashMap();
    private HashMap paraStylesIDMap = new HashMap();
    private HashMap tableStyleIDMap = new HashMap();
    private HashMap charStylesIDMap = new HashMap();
    private HashMap listStylesIDMap = new HashMap();
    private DocumentSession documentSession;
    /** index of the current PAPX in its FKP */
    int m_nCurPAPXIndex;
    /**
     * Boundaries of the character FKP pages. There is always one more boundary than there are page
     * numbers in m_nCHPXPn.
     */
    long[] m_pPlcfbteChpx;
    /**
     * Boundaries of the paragraph FKP pages, matched by index with the page numbers in m_nPAPXPn.
     */
    long[] m_pPlcfbtePapx;
    /** character positions of the pieces */
    private int[] m_pPCD_FC;
    /** piece descriptors */
    private OffsetRange[] m_pPCDs;
}
