/*
 * Static helpers for Escher records with no state of their own. They pack little-endian byte
 * values held one per int into shorts and ints, and write ints low byte first to a Writer or
 * OutputStream. They also create empty records with default header values, decode blip payloads
 * through BlipDataUtil, and map one set of shape-type codes onto another. createRecord builds its
 * header through createHeader, so the version set there is in place before the record class is
 * chosen.
 */
package com.tf.drawing.filter;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.util.BlipDataUtil;
import com.tf.drawing.filter.record.MsofbtArcRule;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtBlipMeta;
import com.tf.drawing.filter.record.MsofbtCalloutRule;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;

import java.io.OutputStream;
import java.io.Writer;

import office.docio.DocumentSession;
import office.docio.RoBinary;

public class EscherUtil {
    
    /**
     * Joins two byte values, low first, and truncates to a signed short: 0x34, 0x12 give 0x1234
     * and 0xFF, 0xFF give -1. Inputs are not masked, so values outside 0-255 spill into other
     * bits.
     */
    public static final short packShort(int b0, int b1) {
        int i = (b1 << 8) + (b0 << 0);
        return (short) i;
    }

    /**
     * Little-endian int; a top byte of 0x80 or more makes the result negative.
     */
    public static final int packInt(int b0, int b1, int b2, int b3) {
        return (b3 << 24) + (b2 << 16) + (b1 << 8) + (b0 << 0);
    }

    /**
     * src[0] is the lowest byte. Example: {0x01, 0x02} gives 0x0201. Java masks int shift
     * distances to five bits, so from the fifth element on the shift wraps back to 0, 8, ... and
     * those values add into the low bytes.
     */
    public static final int packBytes(int[] src) {
        int result = 0;
        for (int idx = 0; idx < src.length; idx++) {
            result += src[idx] << (idx * 8);
        }
        return result;
    }

    /**
     * The short is sign-extended, so the result ranges from -32768 to 32767 even though the return
     * type is int.
     */
    public static final int readShortAt(int[] src, int offset) {
        return packShort(src[offset], src[offset + 1]);
    }

    public static final int readIntAt(int[] src, int offset) {
        return packInt(src[offset], src[offset + 1], src[offset + 2], src[offset + 3]);
    }

    /**
     * Each value is widened to long before shifting, so four 0xFF values give 4294967295 where
     * packInt gives -1.
     */
    public static final long packUnsignedInt(int b0, int b1, int b2, int b3) {
        long b0Pos = ((long) b0 << 0);
        long b1Pos = ((long) b1 << 8);
        long b2Pos = ((long) b2 << 16);
        long b3Pos = ((long) b3 << 24);
        return b3Pos + b2Pos + b1Pos + b0Pos;
    }

    public static final long readUnsignedIntAt(int[] src, int offset) {
        return packUnsignedInt(src[offset], src[offset + 1], src[offset + 2], src[offset + 3]);
    }
    
    /**
     * Offsets index the atom's one-int-per-byte payload, as filled by
     * EscherRecordReader.createAtom; offsets past the end throw ArrayIndexOutOfBoundsException.
     */
    public static final int readAtomShort(MAtom atom, int offset) {
        return EscherUtil.packShort(atom.data[offset], atom.data[offset + 1]);
    }

    public static final int readAtomInt(MAtom atom, int offset) {
        return EscherUtil.packInt(atom.data[offset], atom.data[offset + 1], atom.data[offset + 2], atom.data[offset + 3]);
    }

    /**
     * Writes four chars, low byte first, each 0-255; whether each becomes one output byte depends
     * on the Writer's encoding. Failures are logged and rethrown unchecked.
     */
    public static final void writeInt4ToWriter(Writer wtr, int test) {
        int o1 = test & 0xFF;
        int o2 = (test >> 8) & 0xFF;
        int o3 = (test >> 16) & 0xFF;
        int o4 = (test >> 24) & 0xFF;

        try {
            wtr.write(o1);
            wtr.write(o2);
            wtr.write(o3);
            wtr.write(o4);
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Two chars, low byte first, with the same logging and unchecked rethrow.
     */
    public static final void writeInt2ToWriter(Writer wtr, int test) {
        int o1 = test & 0xFF;
        int o2 = (test >> 8) & 0xFF;

        try {
            wtr.write(o1);
            wtr.write(o2);
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Same low-byte-first order as raw bytes; OutputStream.write(int) keeps only the low 8 bits,
     * which the masks already ensure.
     */
    public static final void writeInt4ToStream(OutputStream wtr, int test) {
        int o1 = test & 0xFF;
        int o2 = (test >> 8) & 0xFF;
        int o3 = (test >> 16) & 0xFF;
        int o4 = (test >> 24) & 0xFF;

        try {
            wtr.write(o1);
            wtr.write(o2);
            wtr.write(o3);
            wtr.write(o4);
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Creates an empty record for filling and writing. Some types get a version/instance and a
     * fixed body length here; the cases that call setRecordLength nowhere keep the length of 0
     * from createHeader, and the caller must set it.
     */
    public static EscherRecord createRecord(int recordId, DocumentSession docSession) {
        MHeader header = EscherUtil.createHeader(recordId);
        EscherRecord out = null;
        
        switch(recordId) {
            case 61456:
                out = new MsofbtClientAnchor(header);
                break;

            case 61455:
                out = new MsofbtChildAnchor(header);
                break;

            case 61451:
                out = new MsofbtOPT(header, docSession);
                break;
                
            case 61450:
                out = new MsofbtSp(header);
                out.setRecordVerInstance(2, 0);
                out.setRecordLength(8);
                break;

            case 61449:
                out = new MsofbtSpgr(header);
                out.setRecordVerInstance(1, 0);
                out.setRecordLength(16);
                break;

            case 61446:
                out = new MsofbtDgg(header);
                break;

            case 61448:
                out = new MsofbtDg(header);
                out.setRecordLength(8);
                break;

            case 61730:
                out = new MsofbtExOPT(header, docSession);
                break;

            case 61463:
                out = new MsofbtCalloutRule(header);
                out.setRecordLength(8);
                break;

            case 61460:
                out = new MsofbtArcRule(header);
                out.setRecordLength(8);
                break;

            case 61726:
                out = new MsofbtSplitMenuColors(header);
                out.setRecordVerInstance(0, 4);
                out.setRecordLength(16);
                break;

            case 61447:
                out = new MsofbtBSE(header);
                out.setRecordVerInstance(2, 0);
                break;
                
            case 61466:
            case 61467:
            case 61468:
                out = new MsofbtBlipMeta(header, docSession);
                ((MsofbtBlip) out).setInstance();
                break;
                
            case 61469:
            case 61470:
            case 61471:
                out = new MsofbtBlip(header, docSession);
                ((MsofbtBlip) out).setInstance();
                break;
                
            default:
                // Unlisted ids become generic containers or atoms, decided by the header's
                // container flag.
                if(header.isContainer()) {
                    out = new MContainer(header);
                } else {
                    out = new MAtom(header);
                }
        }
        
        return out;
    }

    public static MHeader createHeader(int recordId) {
        // Every header starts at version 0 and length 0; only the ids listed below get version
        // 0x0F, and no instance is set here.
        MHeader result = new MHeader(0, recordId, 0);
        
        switch(recordId) {
            case 61440:
            case 61441:
            case 61442:
            case 61443:
            case 61444:
            case 61445:
            case 61452:
                result.setRecordVersion(0x0F);
                break;
        }

        return result;
    }
    
    public static RoBinary decodeBlipData(RoBinary source, int recordInstance, 
            DocumentSession docSession) {
        // Picks how to call BlipDataUtil.extract from the record instance: 512 is passed for
        // instance 8, no offset for instance 10, and other instances check the first two bytes.
        // Any exception or error, including one from source.get on a source shorter than two
        // bytes, is logged and yields null.
        RoBinary ret = null;
        
        try {
            switch(recordInstance) {
                case 8:
                    ret = BlipDataUtil.extract(source, 512, docSession);
                    break;
                case 10:
                    ret = BlipDataUtil.extract(source, docSession);
                    break;
                default:
                    // Skip a 22-byte header when the data starts with 0xD7 0xCD.
                    if (source.get(0) == (byte) 0xD7 && source.get(1) == (byte) 0xCD) {
                        ret = BlipDataUtil.extract(source, 0x16, docSession);
                    } else {
                        ret = BlipDataUtil.extract(source, docSession);
                    }
            }
        } catch (Exception e) {
            CategoryLog.d(LogCategory.DRAWING, e.getMessage(), e);
        } catch(Throwable e) {
            CategoryLog.d(LogCategory.DRAWING, e.getMessage(), e);
        }
        
        return ret;
    }
    
    /**
     * Maps a shape type to the matching drawing shape type.
     * 
     * @param shapeType The input shape type.
     * @return The mapped shape type, or -1 if there is none.
     */
    public static int mapShapeType(int shapeType) {
        // Fixed table: 2→7, 3→2, 4→10, 5→1, 6→4, 7→6; every other input returns -1.
        int result = -1;

        switch (shapeType) {
            case 2:
                result = 7;
                break;

            case 3:
                result = 2;
                break;

            case 4:
                result = 10;
                break;

            case 5:
                result = 1;
                break;

            case 6:
                result = 4;
                break;

            case 7:
                result = 6;
                break;
        }

        return result;
    }

}
