/*
 * Opens an OLE storage that holds an encrypted document, checks passwords against its encryption
 * info and exposes the decrypted package, streams and summary property sets. checkPassword must
 * succeed first: it builds the verifier in encryptionInfo, and decryption delegates to that
 * verifier's stream decryptor. In PowerPoint mode the encryption info is found by following
 * offsets from the Current User stream into the document stream, and streamOffset records where
 * readable data starts for openStream. The instance and cache statics are shared by all
 * decryptors: the newest constructed one is returned by getInstance, and those that pass
 * checkPassword are cached by session.
 */
package office.crypt;

import com.tf.base.DebugLog;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.ole2.PoiPropertySet;
import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.IOleFileSystemFactory;
import com.thinkfree.ole.OleFileSystemFactory;
import com.thinkfree.ole.PropertySet;
import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.StreamEntry;
import office.docio.DocumentSession;
import office.docio.IoUtils;
import office.docio.RoBinary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * decryptor for encrypted ole storage.
 */
public class OleDocumentDecryptor implements Decryptor {
    /**
     * Maps each session to the decryptor that passed checkPassword for it; writes synchronize on
     * the map.
     */
    private static HashMap cache = new HashMap();
    /**
     * Replaced by every constructor, so it refers to the most recently created decryptor.
     */
    static Decryptor instance;
    boolean powerPointMode;
    private StorageEntry root;
    BaseVerifier encryptionInfo;
    DocumentSession source;
    /**
     * Set by openDecryptedStream; openStream skips this many bytes. It stays 0 if that path never
     * runs.
     */
    long streamOffset;
    /**
     * Reported through getFlag(1).
     */
    boolean legacyFlag;

    public OleDocumentDecryptor(IOleFileSystem fs, DocumentSession source) {
        this(fs, source, false);
    }

    public OleDocumentDecryptor(IOleFileSystem fs, DocumentSession source, boolean powerPoint) {
        this.source = source;
        root = fs.getRoot();
        instance = this;
        powerPointMode = powerPoint;
    }

    public OleDocumentDecryptor(RoBinary binary, DocumentSession source) {
        this(binary, source, false);
    }

    /**
     * Failure to open the file system surfaces as a RuntimeException from openFileSystem.
     */
    public OleDocumentDecryptor(RoBinary binary, DocumentSession source, boolean powerPoint) {
        this(openFileSystem(binary, source), source, powerPoint);
    }

    /**
     * True only when both the EncryptionInfo and EncryptedPackage entries exist.
     */
    public static boolean hasEncryptionStreams(StorageEntry root) {
        StreamEntry se1, se2;
        se1 = (StreamEntry) root.getEntry("EncryptionInfo");
        se2 = (StreamEntry) root.getEntry("EncryptedPackage");
        return se1 != null && se2 != null;
    }

    /**
     * Reads exactly length bytes in chunks of up to 4096, throwing EOFException if the stream ends
     * first; the initial buffer is capped so a large length does not preallocate.
     */
    private static byte[] readBytes(InputStream in, int length) throws IOException {
        if (length < 0)
            throw new IOException("Invalid length: " + length);
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 4096));
        byte[] chunk = new byte[4096];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0)
                throw new EOFException();
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Decodes with the platform default charset.
     */
    private final String bytesToString(byte[] buf, int index, int len) {
        byte[] str = new byte[len];
        System.arraycopy(buf, index, str, 0, len);
        return new String(str);
    }

    /**
     * Follows a chain of offsets and returns the document stream positioned just past a matching
     * record header, or null. The caller owns the returned stream.
     */
    private InputStream openDecryptedStream(String name) {
        InputStream is = null;
        InputStream docStream = null;
        try {
            is = openStreamByName("Current User");
            if (is != null) {
                // Skips 8 bytes and discards the next 4, so the header value is read from bytes 12
                // to 15.
                is.skip(8);
                readUInt32(is);
                // The int is sign-extended to long, and the hex literals are negative ints widened
                // the same way, so the comparison matches.
                long valid = readInt32(is);
                if (valid == 0xF3D1C4DF || valid == 0xE391C05F) {

                    long offsetToCurrentEdit = readUInt32(is);
                    is.close();
                    is = null;
                    // Each stage reopens the stream because skip only moves forward, and a fresh
                    // stream makes every offset absolute.
                    docStream = openStreamByName(name);
                    // With offsetToCurrentEdit 100, this reads bytes 120 to 123; the later skip of
                    // 12 puts docPersistIdRef at bytes 136 to 139.
                    docStream.skip(offsetToCurrentEdit + 20);
                    streamOffset = readUInt32(docStream);

                    docStream.skip(12);
                    long docPersistIdRef = readUInt32(docStream);
                    docStream.close();
                    docStream = openStreamByName(name);
                    // Picks the 4-byte entry for docPersistIdRef: streamOffset 500 and ref 1 give
                    // offset 512.
                    docStream.skip(streamOffset + 8 + docPersistIdRef * 4);
                    long offset = readUInt32(docStream);
                    docStream.close();

                    docStream = openStreamByName(name);
                    docStream.skip(offset);
                    // The && reads the second 16-bit value only when the low nibble of the first
                    // is all ones.
                    if ((readUInt16(docStream) & 0x000F) == 0x000F && readUInt16(docStream) == 0x2F14) {
                        docStream.skip(4);
                        InputStream result = docStream;
                        // Cleared so the finally block does not close the stream being returned.
                        docStream = null;
                        return result;
                    }
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                    is = null;
                } catch (IOException io) {
                }
            }
            if (docStream != null) {
                try {
                    docStream.close();
                } catch (IOException io) {
                }
            }
        }
    }

    /**
    * Return the decryptor instance.
    * 
    * @return a decryptor instance.
    */
    public static Decryptor getInstance() {
        return instance;
    }

    /**
    * Check the password is valid or not for the document.
    */
    @Override
    public boolean checkPassword(String password) {
        // The encryption info stream is closed whether or not verification succeeds.
        InputStream is = null;
        try {
            is = openEncryptionInfo();
            if (is != null && verifyPassword(password, is)) {
                synchronized (cache) {
                    cache.put(source, this);
                }
                return true;
            }
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
    * Open the stream holding the encryption info.
    *
    * @return the encryption info stream, or null if there is none.
    */
    private InputStream openEncryptionInfo() {
        // In PowerPoint mode the encryption info is located through the document stream rather
        // than the EncryptionInfo entry.
        if (powerPointMode) {
            return openDecryptedStream("PowerPoint Document");
        }
        return openStreamByName("EncryptionInfo");
    }

    /**
    * Read EncriptionInfo stream and create BaseVerifier to check the password.
    * 
    * @param password Password to be checked.
    * @param is EncriptionInfo stream.
    * @return True if the password is correct, false otherwise.
    */
    private boolean verifyPassword(String password, InputStream is) {

        // Reads two 16-bit version fields. Version 4.4 builds an AgileVerifier from the raw
        // stream; any version other than 1.1 builds a StandardVerifier from the reader; 1.1
        // creates no new verifier. Any exception is printed and counts as a wrong password.
        LittleEndianReader reader = new LittleEndianReader(this, is, 0x2024);
        try {
            reader.fillBuffer(4);
            int majorVersion = reader.readShort();
            int minorVersion = reader.readShort();
            if (majorVersion == 0x0004 && minorVersion == 0x0004) {
                reader.fillBuffer(4);
                encryptionInfo = new AgileVerifier(this, is);

            } else if (majorVersion != 0x0001 || minorVersion != 0x0001) {
                encryptionInfo = new StandardVerifier(this, reader);
            }

            return encryptionInfo.verifyPassword(password);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static final IOleFileSystem openFileSystem(RoBinary binary, DocumentSession source) {
        IOleFileSystemFactory oleFsFactory = OleFileSystemFactory.getShared();
        try {
            return oleFsFactory.openFileSystem(binary, source);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The block key of a segment: its number as 4 little-endian bytes.
     */
    byte[] getBlockKey(long segment) {
        // Segment 258 (0x0102) becomes 02 01 00 00.
        return longToBytes(segment);
    }

    public static long bytesToUInt16(byte[] b, int index) {
        return ((b[index] & 0xff) << 0) + ((b[index + 1] & 0xff) << 8);
    }

    /**
     * Only the low 32 bits are kept, least significant byte first.
     */
    private final byte[] longToBytes(long x) {
        byte[] buffer = new byte[4];

        buffer[3] = (byte) (x >> 24 & 0xFF);
        buffer[2] = (byte) (x >> 16 & 0xFF);
        buffer[1] = (byte) (x >> 8 & 0xFF);
        buffer[0] = (byte) (x & 0xFF);

        return buffer;
    }

    /**
    * Check whether the binary is encrpted or not.
    * 
    * @param bin the binary to inspect.
    * @param src the document session.
    * @return true if the binary is encrypted, otherwise false.
    */
    public static boolean isEncryptedDocument(RoBinary bin, DocumentSession src) {
        // The file system is disposed even on failure; errors are logged only when debug logging
        // is on, and the result is then false.
        IOleFileSystem oleFs = null;
        boolean encrypted = false;
        try {
            oleFs = openFileSystem(bin, src);
            StorageEntry source = oleFs.getRoot();
            encrypted = hasEncryptionStreams(source);
        } catch (Exception e) {
            if (DebugLog.isEnabled()) {
                CategoryLog.d(LogCategory.COMMON, e.getMessage(), e);
            }
        } finally {
            if (oleFs != null) {
                oleFs.dispose();
            }
        }
        return encrypted;
    }

    /**
     * Little-endian read held in a long, so a set top bit stays positive: bytes 01 02 00 00 give
     * 513.
     */
    private final long readUInt32(InputStream input) throws IOException {
        long b1 = input.read();
        long b2 = input.read();
        long b3 = input.read();
        long b4 = input.read();
        if ((b1 | b2 | b3 | b4) < 0)
            throw new EOFException();
        return (b4 << 24) + (b3 << 16) + (b2 << 8) + (b1 << 0);
    }

    private final int readUInt16(InputStream in) throws IOException {
        int ch1 = in.read();
        int ch2 = in.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (ch2 << 8) + (ch1 << 0);
    }

    /**
     * Same little-endian read as readUInt32, but a set top bit makes the result negative.
     */
    private final int readInt32(InputStream input) throws IOException {
        int b1 = input.read();
        int b2 = input.read();
        int b3 = input.read();
        int b4 = input.read();
        if ((b1 | b2 | b3 | b4) < 0)
            throw new EOFException();
        return (b4 << 24) + (b3 << 16) + (b2 << 8) + (b1 << 0);
    }

    public static long bytesToUInt32(byte[] b, int index) {
        return ((b[index] & 0xff) << 0) + ((b[index + 1] & 0xff) << 8) + ((b[index + 2] & 0xff) << 16)
                + ((b[index + 3] & 0xff) << 24);
    }

    @Override
    public RoBinary getDecryptedPackage() {
        RoBinary bin = null;
        if (!powerPointMode) {
            InputStream in = null;
            try {
                in = openStreamByName("EncryptedPackage");
                bin = decryptStream(in);
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
        return bin;
    }

    /**
     * Decryption failures are logged and produce null rather than an exception.
     */
    public RoBinary decryptStream(InputStream in) {
        if (encryptionInfo != null) {
            try {
                return encryptionInfo.getStreamDecryptor().decryptToFile(in);
            } catch (IOException e) {
                CategoryLog.d(LogCategory.COMMON, e.getMessage(), e);
            }
        }
        return null;
    }

    @Override
    public boolean getFlag(int id) {
        // 1 reports legacyFlag, 2 reports PowerPoint mode, and any other id reports false.
        switch (id) {
        case 1:
            return legacyFlag;
        case 2:
            return powerPointMode;
        default:
            return false;
        }
    }

    /**
     * Skips streamOffset bytes, so in PowerPoint mode reading starts at the offset found by
     * openDecryptedStream.
     */
    @Override
    public InputStream openStream(String name) {
        InputStream stream = null;
        try {
            stream = openStreamByName(name);
            stream.skip(streamOffset);
        } catch (IOException e) {
            e.printStackTrace();
            stream = null;
        }
        return stream;
    }

    InputStream openStreamByName(String name) {
        StreamEntry entry = (StreamEntry) root.getEntry(name);
        // Null when the entry is absent.
        return entry != null ? entry.getBinary().createInputStream() : null;
    }

    /**
     * Reads the EncryptedSummary stream. Its first 8 bytes, decrypted as block 0, give the offset
     * and size of a descriptor table, which is also decrypted as block 0. Each descriptor names an
     * offset, a size and a block number for one encrypted property set, which is read from a
     * freshly opened stream, decrypted and parsed. Errors are printed: the result is then null if
     * no array was allocated yet, or partly filled otherwise.
     */
    @Override
    public PropertySet[] getPropertySets() {
        PropertySet[] propertySets = null;
        InputStream is = null;
        int setId = 0;
        PropertySet ps = null;
        try {

            is = openStreamByName("EncryptedSummary");

            if (is != null) {

                byte[] encryptedKey = new byte[8];
                is.read(encryptedKey);
                byte[] decryptedKey = encryptionInfo.getStreamDecryptor().decryptBlock(encryptedKey, 0);
                long packageSize8 = bytesToUInt32(decryptedKey, 0);
                int packageSize = (int) bytesToUInt32(decryptedKey, 4);

                // The 8 header bytes are already consumed, so 8 is subtracted to reach the table's
                // absolute offset.
                is.skip(packageSize8 - 8);
                byte[] encPackage = readBytes(is, packageSize);

                byte[] decryptedPackage = encryptionInfo.getStreamDecryptor().decryptBlock(encPackage, 0);
                int offSet = 0;
                int cbSection = 0;
                int dwSetCount = (int) bytesToUInt32(decryptedPackage, offSet);
                // The loop consumes at least 16 bytes per descriptor after the 4-byte count, so a
                // 68-byte table allows at most 4 sets.
                if (dwSetCount < 0 || dwSetCount > (decryptedPackage.length - 4) / 16)
                    throw new IOException("Invalid property set count: " + dwSetCount);
                propertySets = new PropertySet[dwSetCount];

                offSet += 4;
                for (int i = 0; i < dwSetCount; i++) {
                    long dwOffset;
                    int wPropSet;
                    int cbSectionSize;
                    int cchRichPrefix = 0;
                    String richPrefix = "";

                    dwOffset = bytesToUInt32(decryptedPackage, offSet);

                    offSet += 4;
                    cbSection = (int) bytesToUInt32(decryptedPackage, offSet);

                    offSet += 4;
                    wPropSet = (int) bytesToUInt16(decryptedPackage, offSet);

                    offSet += 2;
                    cchRichPrefix = decryptedPackage[offSet] & 0xff;
                    // The stored count is in two-byte characters, so it is doubled to give a byte
                    // length.
                    cchRichPrefix = cchRichPrefix * 2;

                    offSet++;
                    if ((decryptedPackage[offSet] & 0x01) == 0x01)
                        cbSectionSize = 5 + cchRichPrefix;
                    else
                        cbSectionSize = 4 + cchRichPrefix;

                    // Moves past the flag byte and the 4 bytes after it to reach the optional
                    // prefix.
                    offSet += 5;
                    if (cchRichPrefix > 0) {
                        richPrefix = bytesToString(decryptedPackage, offSet, cchRichPrefix);
                        // Skips the prefix and 2 more bytes that follow it.
                        offSet += cchRichPrefix + 2;
                    }

                    ByteArrayInputStream bis = null;
                    InputStream is2 = null;
                    try {
                        is2 = openStreamByName("EncryptedSummary");
                        // dwOffset is absolute, so a fresh stream is opened for each set.
                        is2.skip(dwOffset);
                        byte[] header = readBytes(is2, cbSection);
                        // Each section is decrypted with its own wPropSet value as the block
                        // number.
                        byte[] decryptedHeader = encryptionInfo.getStreamDecryptor().decryptBlock(header,
                                wPropSet);
                        bis = new ByteArrayInputStream(decryptedHeader);
                        ps = new PoiPropertySet(bis);
                        propertySets[setId] = ps;
                    } finally {
                        if (bis != null)
                            bis.close();
                        if (is2 != null)
                            is2.close();
                    }
                    setId++;
                } // end of for loop
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

        }
        return propertySets;
    }

    @Override
    public int getEncryptionType() {
        // 2 in PowerPoint mode, 1 otherwise.
        return powerPointMode ? 2 : 1;
    }

    @Override
    public byte[] decryptBytes(byte[] crypted) {
        return encryptionInfo.getStreamDecryptor().decryptBlock(crypted, 0);
    }

    @Override
    public byte[] decryptBytesAt(byte[] crypted, int block) {
        // block selects the block number handed to the stream decryptor, as getPropertySets does
        // with each section's wPropSet.
        return encryptionInfo.getStreamDecryptor().decryptBlock(crypted, block);
    }
}
