/*
 * Wraps the FIB bytes in a ByteArrayReader and reads them at fixed offsets: the word at 2, a flags
 * word at 10 with three single-bit tests, a 16-bit count at 152, and unsigned 32-bit values at set
 * offsets. readLong and readPairedLong check their position against a limit derived from that
 * count, while the getLongAt methods read without any check.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.model.struct.ByteArrayReader;

/**
 * FIB 헤더를 읽기 위한 클래스.
 * readLong(), readPairedLong() 은 헤더 크기를 벗어난 오프셋에 대해 0을 돌려준다.
 *
 */
public class FibHeader extends ByteArrayReader {
    public FibHeader() {
    }

    public FibHeader(byte[] data) {
        super(data);
    }

    private boolean isInBounds(int offset) {
        // The limit is 154 plus 8 per unit counted at offset 152, so a count of 10 admits offsets
        // below 234; only the start offset is compared, not the 4 bytes that follow.
        return (154 + 8 * getSizeUnits()) > offset;
    }

    public int getVersion() {
        return readUShort(2);
    }

    public long readLong(int offset) {
        return isInBounds(offset) ? readUInt(offset) : 0;
    }

    /** the FIB's bytes, into which the loader copies the decrypted part of an encrypted FIB */
    public byte[] getHeaderBytes() {
        return getData();
    }

    public int getFlags() {
        return readUShort(10);
    }

    /**
     * Reads the second 4-byte value of the 8-byte pair starting at offset, and checks that
     * position rather than offset itself.
     */
    public long readPairedLong(int offset) {
        int i = offset + 4;
        return isInBounds(i) ? readUInt(i) : 0;
    }

    /**
     * Returns 1 or 0 rather than a boolean; flags 0x0300 give 1 from isBit8 and isBit9 and 0 from
     * isBit14.
     */
    public int isBit8() {
        return ((getFlags() & 0x100) != 0) ? 1 : 0;
    }

    public int isBit9() {
        return ((getFlags() & 0x200) != 0) ? 1 : 0;
    }

    public int isBit14() {
        return ((getFlags() & 0x4000) != 0) ? 1 : 0;
    }

    public long getLongAt14() {
        return readUInt(14);
    }

    public long getLongAt28() {
        return readUInt(28);
    }

    public long getLongAt76() {
        return readUInt(76);
    }

    public long getLongAt80() {
        return readUInt(80);
    }

    public long getLongAt84() {
        return readUInt(84);
    }

    public long getLongAt88() {
        return readUInt(88);
    }

    public long getLongAt92() {
        return readUInt(92);
    }

    public long getLongAt96() {
        return readUInt(96);
    }

    public long getLongAt100() {
        return readUInt(100);
    }

    public long getLongAt104() {
        return readUInt(104);
    }

    public int getSizeUnits() {
        return readUShort(152);
    }

    public boolean isKnownVersion() {
        // The cast turns unsigned values of 2^31 and above negative, which is how the negative
        // case can match; only 52 returns true, and unlisted values also log when debugging is
        // enabled.
        int version = (int) getLongAt14();
        switch(version) {
            case -1653092728:
            case 184:
            case 190:
            case 194:
            case 196:
            case 198:
            case 226:
            case 234:
            case 236:
                return false;
            case 52:
                return true;
        }
        if (DebugLog.enabled) DebugLog.check(false, "invalid value: " + version, true);
        return false;
    }
}
