/*
 * Parses a little-endian stream of Escher records into a tree of record objects. Each read starts
 * with an 8-byte header of two unsigned 16-bit values and an unsigned 32-bit length. createRecord
 * picks a builder by the header's type, and container records recurse through createContainer
 * until their declared child bytes are used up. Most builders fill fixed fields through the typed
 * read helpers, which turn the stream's -1 end marker into EOFException; most of them catch that,
 * log it and return the record partly filled. Blip builders do not copy picture bytes; they wrap a
 * window of streamSrc at _stream's current position and seek past it, so the two must share the
 * same offsets. Every read advances the shared _stream, so calls must follow the on-disk field
 * order.
 */
package com.tf.drawing.filter;

import com.tf.base.DebugLog;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtBlipMeta;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.io.SeekableStream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import office.crypt.OleDocumentDecryptor;
import office.docio.DocumentSession;
import office.docio.OpaquePartialBinary;
import office.docio.RoBinary;

public class EscherRecordReader {
    /**
     * Caps the first allocation for arrays sized by a length read from the file, which can be any
     * unsigned 32-bit value; buffers start at most this size and double only after the earlier
     * bytes have actually been read.
     */
    private static final int INITIAL_CAPACITY = 4096;

	/**
	 * Random-access view of the bytes behind _stream; the blip builders use _stream's position
	 * directly as an offset into it.
	 */
	protected RoBinary streamSrc;
    protected InputStream _stream = null;
    /**
     * Passed to the blip and OPT record classes when they are constructed.
     */
    protected DocumentSession session;

    public EscherRecordReader(InputStream istream, RoBinary streamSrc, DocumentSession session) {
        _stream = istream;
        this.streamSrc = streamSrc;
        this.session = session;
    }

    /**
     * Returns the stream's available() estimate, or -1 when that call throws (the exception is
     * logged).
     */
    public final int available() {
        int inbytes = -1;

        try {
            inbytes = _stream.available();
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
        }

        return inbytes;
    }

    /**
     * Reads the record body as unsigned bytes, one int per byte, so that unknown records still
     * consume their body. On a short stream the EOF is logged, the bytes read so far are dropped,
     * and the atom is returned without this method assigning data.
     */
    protected MAtom createAtom(MHeader header) {
        MAtom atom = new MAtom(header);
        
        try {
            int dataLen = (int) atom.getRecordLength();
            int[] data = readUByteArray(dataLen);

            atom.data = data;
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
            if(DebugLog.isEnabled()) {
                DebugLog.log("RecordReader", "_stream is of " + _stream.getClass());
                ex.printStackTrace();
            }
        }

        return atom;
    }

    /**
     * Child byte counts come from each child's declared length, not from what its builder
     * consumed. Example: a container of length 40 holding children of lengths 24 and 0 stops after
     * 8+24 + 8+0 = 40. An EOFException from readHeader or a nested container propagates out.
     */
    protected void createContainer(MContainer container) throws EOFException {
        long parsedBytes = 0;
        long containerCount = container.getRecordLength();

        while(parsedBytes < containerCount) {
            MHeader header = readHeader();
            EscherRecord child = createRecord(header);
            // 8 bytes of record header plus the record body
            parsedBytes += 8 + child.getRecordLength();
            container.addRecord(child);
        }
    }

    /**
     * Reads the fixed part in file order: two single bytes, rgbUid filled to its preallocated
     * size, a signed 16-bit tag, three unsigned 32-bit values, then four single bytes.
     */
    protected MsofbtBSE createMsofbtBSE(MHeader header) {
        MsofbtBSE bse = new MsofbtBSE(header);

        try {
            bse.btWin32 = readUByte();
            bse.btMacOS = readUByte();
            readByteArray(bse.rgbUid);
            bse.tag = readSInt2();
            bse.size = readUInt4();
            bse.cRef = readUInt4();
            bse.foDelay = readUInt4();
            bse.usage = readUByte();
            bse.cbName = readUByte();
            bse.unused2 = readUByte();
            bse.unused3 = readUByte();

            // A length other than 36 means more follows the fixed part: the name bytes, read and
            // dropped, and then a nested blip record with its own header.
            if (header.getRecordLength() != 36) {
                readUByteArray(bse.cbName);
                // btWin32 values 2, 3 and 4 send the nested record to createMsofbtBlipMeta and all
                // other values to createMsofbtBlip; the nested header's own type is not consulted.
                switch (bse.btWin32) {
                    case 2:
                    case 3:
                    case 4:
                        MHeader hd = readHeader();
                        bse.setBlipData(createMsofbtBlipMeta(hd));

                        break;

                    default:
                        MHeader blipHeader = readHeader();
                        bse.setBlipData(createMsofbtBlip(blipHeader));

                        break;
                }
            }
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
        }

        return bse;
    }

    /**
     * Example: position 1000 and record length 5000 give a window of 5000 bytes at offset 1000 and
     * leave _stream at 6000. If _stream is not a SeekableStream the cast throws
     * ClassCastException; IOExceptions are rethrown unchecked and are not caught here.
     */
    protected MsofbtBlip createMsofbtBlip(MHeader header) {
        MsofbtBlip blip = new MsofbtBlip(header, this.session);
        int blipDataLen = (int) header.getRecordLength();
        OpaquePartialBinary blipData;
        try {
			SeekableStream src = (SeekableStream)_stream;
			int offset = (int)(src.getPosition());
			blipData = new OpaquePartialBinary(this.streamSrc, offset, blipDataLen);
			src.seek(offset+blipDataLen);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
        blip.importBlipData(blipData);

        return blip;
    }

    /**
     * Same windowing and seek as createMsofbtBlip; only the record class differs.
     */
    protected MsofbtBlipMeta createMsofbtBlipMeta(MHeader header) {
        MsofbtBlipMeta blip = new MsofbtBlipMeta(header, this.session);
        int blipDataLen = (int) header.getRecordLength();
        OpaquePartialBinary blipData;
        try {
			SeekableStream src = (SeekableStream)_stream;
			int offset = (int)(src.getPosition());
			blipData = new OpaquePartialBinary(this.streamSrc, offset, blipDataLen);
			src.seek(offset+blipDataLen);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
        blip.importBlipData(blipData);

        return blip;
    }

    /**
     * Keeps the whole body as raw bytes in m_anchor for the record class to decode.
     */
    protected MsofbtChildAnchor createMsofbtChildAnchor(MHeader header) {
        MsofbtChildAnchor ca = new MsofbtChildAnchor(header);

        try {
            ca.m_anchor = readBytes((int) ca.getRecordLength());
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
        }

        return ca;
    }

    /**
     * Same raw-byte capture as createMsofbtChildAnchor.
     */
    protected MsofbtClientAnchor createMsofbtClientAnchor(MHeader header) {
        MsofbtClientAnchor ca = new MsofbtClientAnchor(header);

        try {
            ca.m_anchor = readBytes((int) ca.getRecordLength());
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
        }

        return ca;
    }

    /**
     * Six signed 32-bit values in order; an EOF part-way through is only logged, and the later
     * fields are not assigned by this method.
     */
    protected MsofbtConnectorRule createMsofbtConnectorRule(MHeader header) {
        MsofbtConnectorRule rule = new MsofbtConnectorRule(header);

        try {
            rule.ruid = readSInt4();
            rule.spidA = readSInt4();
            rule.spidB = readSInt4();
            rule.spidC = readSInt4();
            rule.cptiA = readSInt4();
            rule.cptiB = readSInt4();
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
        }

        return rule;
    }

    /**
     * Two unsigned 32-bit values; on EOF the rest of the body is left unread.
     */
    protected MsofbtDg createMsofbtDg(MHeader header) {
        MsofbtDg dg = new MsofbtDg(header);

        try {
            dg.csp = readUInt4();
            dg.spidCur = readUInt4();
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
        }

        return dg;
    }

    /**
     * Reads four unsigned 32-bit counters, then cidcl - 1 pairs of unsigned 32-bit values into
     * fidcl. Example: cidcl 3 gives two entries and 16 bytes after the counters.
     */
    protected MsofbtDgg createMsofbtDgg(MHeader header) {
        MsofbtDgg dgg = new MsofbtDgg(header);

        try {
            dgg.spidMax = readUInt4();
            dgg.cidcl = readUInt4();
            dgg.cspSaved = readUInt4();
            dgg.cdgSaved = readUInt4();

            // Set the FIDCL structure
            int cidclIdx = (int) dgg.cidcl - 1;
            // The loop below grows the array by doubling, capped at cidclIdx, when idx reaches its
            // length. Example: cidclIdx 10000 grows 4096 → 8192 → 10000.
            dgg.fidcl = new MsofbtDgg.FIDCL[Math.min(cidclIdx, INITIAL_CAPACITY)];

            for (int idx = 0; idx < cidclIdx; idx++) {
                if (idx == dgg.fidcl.length) {
                    dgg.fidcl = Arrays.copyOf(dgg.fidcl,
                            (int) Math.min((long) cidclIdx, dgg.fidcl.length * 2L));
                }
                dgg.fidcl[idx] = new MsofbtDgg.FIDCL();
                dgg.fidcl[idx].dgid = (int) readUInt4();
                dgg.fidcl[idx].cspidCur = (int) readUInt4();
            }
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
        }

        return dgg;
    }

    /**
     * Copies the body as unsigned bytes, then hands them to setChildren. setChildren runs even
     * after an early stop; on EOF the array keeps its current size and slots past the last byte
     * read stay 0.
     */
    protected MsofbtExOPT createMsofbtExOPT(MHeader header) {
        MsofbtExOPT opt = new MsofbtExOPT(header, this.session);
        int dataLen = (int) opt.getRecordLength();
        opt.data = new int[Math.min(dataLen, INITIAL_CAPACITY)];

        // The try is inside the loop so that the first EOF is logged once and ends the copy
        // through break.
        for (int idx = 0; idx < dataLen; idx++) {
            try {
                if (idx == opt.data.length) {
                    opt.data = Arrays.copyOf(opt.data,
                            (int) Math.min((long) dataLen, opt.data.length * 2L));
                }
                opt.data[idx] = readUByte();
            } catch (Exception ex) {
                CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
                break;
            }
        }

        opt.setChildren();

        return opt;
    }

    /**
     * Same as createMsofbtExOPT except for the record class constructed.
     */
    protected MsofbtOPT createMsofbtOPT(MHeader header) {
        MsofbtOPT opt = new MsofbtOPT(header, this.session);
        int dataLen = (int) opt.getRecordLength();
        opt.data = new int[Math.min(dataLen, INITIAL_CAPACITY)];

        for (int idx = 0; idx < dataLen; idx++) {
            try {
                if (idx == opt.data.length) {
                    opt.data = Arrays.copyOf(opt.data,
                            (int) Math.min((long) dataLen, opt.data.length * 2L));
                }
                opt.data[idx] = readUByte();
            } catch (Exception ex) {
                CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
                break;
            }
        }

        opt.setChildren();

        return opt;
    }

    /**
     * Two unsigned 32-bit values, spid first.
     */
    protected MsofbtSp createMsofbtSp(MHeader header) {
        MsofbtSp sp = new MsofbtSp(header);

        try {
            sp.spid = readUInt4();
            sp.grfPersistent = readUInt4();
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
        }

        return sp;
    }

    /**
     * Same raw-byte capture as the anchor builders, stored in m_anchor.
     */
    protected MsofbtSpgr createMsofbtSpgr(MHeader header) {
        MsofbtSpgr spgr = new MsofbtSpgr(header);

        try {
            spgr.m_anchor = readBytes((int) spgr.getRecordLength());
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
        }

        return spgr;
    }

    /**
     * Each value is 0-255. The array doubles, capped at length, only when the next byte is due. A
     * short stream throws EOFException and loses what was read; a length of 0 returns an empty
     * array.
     */
    private int[] readUByteArray(int length) throws EOFException {
        int[] data = new int[Math.min(length, INITIAL_CAPACITY)];
        for (int idx = 0; idx < length; idx++) {
            if (idx == data.length) {
                data = Arrays.copyOf(data, (int) Math.min((long) length, data.length * 2L));
            }
            data[idx] = readUByte();
        }
        return data;
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked. A read of 0 or -1 ends the
     * loop, so the result can be shorter than length or hold zeros past the last byte read, and no
     * count is returned.
     */
    private byte[] readBytes(int length) throws IOException {
        byte[] data = new byte[Math.min(length, INITIAL_CAPACITY)];
        int filled = 0;
        while (filled < length) {
            if (filled == data.length) {
                data = Arrays.copyOf(data, (int) Math.min((long) length, data.length * 2L));
            }
            // Asks only for the free space in the current buffer; since the buffer never exceeds
            // length, reading never goes past the record.
            int n = _stream.read(data, filled, data.length - filled);
            if (n <= 0) {
                break;
            }
            filled += n;
        }
        return data;
    }

    /**
     * Read the escher record.
     * 
     * @exception EOFException
     */
    protected EscherRecord createRecord(MHeader header) throws EOFException {
        // After building, any MContainer has its children read recursively and then finish()
        // called, so a container is complete on return. Exceptions other than EOFException thrown
        // by a builder propagate.
        EscherRecord record = null;

        switch (header.getRecordType()) {
            case 61450:
                record = createMsofbtSp(header);

                break;

            case 61451:
                record = createMsofbtOPT(header);

                break;

            case 61449:
                record = createMsofbtSpgr(header);

                break;

            case 61446:
                record = createMsofbtDgg(header);

                break;

            case 61448:
                record = createMsofbtDg(header);

                break;

            case 61456:
                record = createMsofbtClientAnchor(header);

                break;

            case 61455:
                record = createMsofbtChildAnchor(header);

                break;

            case 61458:
                record = createMsofbtConnectorRule(header);

                break;

            case 61730:
                record = createMsofbtExOPT(header);

                break;

            case 61447:
                record = createMsofbtBSE(header);

                break;

            case 61726:
                record = createSplitMenuColors(header);

                break;

            case 61466:
            case 61467:
            case 61468:
                record = createMsofbtBlipMeta(header);

                break;

            case 61469:
            case 61470:
            case 61471:
                record = createMsofbtBlip(header);

                break;

            // Type 4096 is always built as a container, whatever isContainer reports.
            case 4096:
                record = new MContainer(header);

                break;

            default:

                // For unlisted types the header's container flag decides; non-containers go
                // through createAtom, which reads the body so that the stream is aligned for the
                // next header.
                if (header.isContainer()) {
                    record = new MContainer(header);
                } else {
                    record = createAtom(header);
                }
        }

        // Both container paths, type 4096 and the default, are filled here, after the record
        // object exists.
        if (record instanceof MContainer) {
            createContainer((MContainer) record);
            ((MContainer) record).finish();
        }

        return record;
    }

    /**
     * Reads the next record header.
     */
    protected MHeader createRecordHeader() throws EOFException {
        // The three fields total 8 bytes, matching the 8 that createContainer counts per child
        // header.
        int ver = readUInt2();
        int type = readUInt2();
        long length = readUInt4();

        return new MHeader(ver, type, length);
    }

    /**
     * Four unsigned 32-bit colour values in this fixed order.
     */
    protected MsofbtSplitMenuColors createSplitMenuColors(MHeader header) {
        MsofbtSplitMenuColors colors = new MsofbtSplitMenuColors(header);

        try {
            colors.fillColor = readUInt4();
            colors.lineColor = readUInt4();
            colors.shadowColor = readUInt4();
            colors._3dColor = readUInt4();
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
        }

        return colors;
    }

    /**
     * Reads and then returns the next container in the stream, without skipping.
     */
    public MContainer getContainer() throws EOFException {

        // The cast throws ClassCastException if the next record is not built as an MContainer.
        return (MContainer) createRecord(readHeader());
    }

    /**
     * Reads and then returns the next container in the stream after skipping the given bytes.
     */
    public MContainer getContainer(int skipbytes) throws java.io.IOException {
        _stream.skip(skipbytes);

        return getContainer();
    }

    /**
     * Reads and then returns the next record in the stream, without skipping.
     */
    public EscherRecord getRecord() throws EOFException {
        EscherRecord record = null;

        MHeader header = readHeader();
        record = createRecord(header);

        return record;
    }

    /**
     * Reads and then returns the next record in the stream, decrypting its header at the given offset.
     */
    public EscherRecord getRecord(int offset) throws java.io.IOException {
        // Takes the 8 header bytes straight from _stream, decrypts them with the given offset, and
        // decodes the same ver/type/length layout as createRecordHeader. The body is then parsed
        // by createRecord through the normal read helpers.
        byte[] bytes = new byte[8];
        _stream.read(bytes);
     // Decrypt.
        bytes = OleDocumentDecryptor.getInstance().decryptBytesAt(bytes, offset);
        int ver = (int) read2Int(bytes, 0x0);
        int type = (int) read2Int(bytes, 0x2);
        int len = (int) readInt(bytes, 0x4);
        MHeader header = new MHeader(ver, type, len);
        EscherRecord record = createRecord(header);

        return record;
    }

    /**
     * Reads a single byte of data from the InputStream.
     * 
     * @returns The value (as an int) of the byte read, or -1 on failure.
     */
    protected final int read() {
        // Returns -1 both at end of stream and when the stream throws (logged), so every typed
        // reader treats either case as EOF.
        int readbyte = -1;

        try {
            readbyte = _stream.read();
        } catch (Exception ex) {
            CategoryLog.d(LogCategory.DRAWING, ex.getMessage(), ex);
        }

        return readbyte;
    }

    /**
     * Example: bytes 0x34, 0x12 at idx give 0x1234.
     */
    protected final long read2Int(byte[] data, int idx) {
        return ((long)(data[idx+0] & 0x000000ff) <<  0) +
               ((long)(data[idx+1] & 0x000000ff) <<  8);
    }
    
    /**
     * Reads a single byte of data.
     * 
     * @exception java.io.EOFException
     * @returns The value (as a boolean) of the byte read.
     */
    protected final boolean readBool1() throws EOFException {
        // Any nonzero byte reads as true.
        int res = read();

        if (res < 0) {
            throw new EOFException();
        } else {
            return (res > 0);
        }
    }

    /**
     * Read a series of bytes, and store them in a byte array.
     * 
     * @param out The byte array to store the read bytes in.
     * @exception java.io.IOException
     */
    protected final void readByteArray(byte[] out) throws java.io.IOException {
        _stream.read(out);
    }

    /**
     * Hook used by createContainer, createMsofbtBSE, getContainer and getRecord(); a subclass can
     * change how headers are obtained for all of them at once.
     */
    protected MHeader readHeader() throws EOFException {
        return createRecordHeader();
    }
    
    /**
     * Low byte first. The sum is computed in int before widening, so a top byte of 0x80 or more
     * gives a negative long.
     */
    protected final long readInt(byte[] data, int idx) {
        return ((data[idx+0] & 0x000000ff) <<  0) +
               ((data[idx+1] & 0x000000ff) <<  8) +
               ((data[idx+2] & 0x000000ff) << 16) +
               ((data[idx+3] & 0x000000ff) << 24);
    }

    /**
     * Returns the next 8 bytes converted to a long.
     * 
     * @exception java.io.EOFException
     */
    protected final long readLong() throws EOFException {
        int low = readSInt4();
        int high = readSInt4();

        // Low word first; masking low stops its sign from reaching the high word. Example: low -1,
        // high 0 gives 0xFFFFFFFF, not -1.
        return ((long) high << 32L) + (low & 0xffffffffL);
    }

    /**
     * 2 bytes, little endian
     * 
     * @exception java.io.EOFException
     */
    protected final short readSInt2() throws EOFException {
        int b0 = read();
        int b1 = read();

        // The OR is negative only when a read returned -1, because real bytes are 0-255; the same
        // test guards the other readers.
        if ((b0 | b1) < 0) {
            throw new EOFException();
        } else {
            int i = (b0 << 0) + (b1 << 8);

            // The cast keeps 16 bits, so bytes 0xFF, 0xFF give -1.
            return (short) i;
        }
    }

    /**
     * Four bytes, little endian.
     * 
     * @exception java.io.EOFException
     */
    protected final int readSInt4() throws EOFException {
        int b0 = read();
        int b1 = read();
        int b2 = read();
        int b3 = read();

        if ((b0 | b1 | b2 | b3) < 0) {
            throw new EOFException();
        } else {
            // int arithmetic wraps, so four 0xFF bytes give -1.
            return (b0 << 0) + (b1 << 8) + (b2 << 16) + (b3 << 24);
        }
    }

    protected final int readUByte() throws EOFException {
        int res = read();

        if (res < 0) {
            throw new EOFException();
        } else {
            return res;
        }
    }

    protected final int readUInt2() throws EOFException {
        int b0 = read();
        int b1 = read();

        if ((b0 | b1) < 0) {
            throw new EOFException();
        } else {
            // Result ranges from 0 to 65535.
            return (b0 << 0) + (b1 << 8);
        }
    }

    protected final long readUInt4() throws EOFException {
        // Bytes are widened to long before shifting, so four 0xFF bytes give 4294967295 instead of
        // -1.
        long b0 = read();
        long b1 = read();
        long b2 = read();
        long b3 = read();

        if ((b0 | b1 | b2 | b3) < 0) {
            throw new EOFException();
        } else {
            return (b0 << 0) + (b1 << 8) + (b2 << 16) + (b3 << 24);
        }
    }
}
