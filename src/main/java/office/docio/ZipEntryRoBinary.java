/*
 * Presents one entry of an open zip archive as read-only binary data without keeping its bytes in
 * memory. Every read operation opens a fresh stream on the entry through the shared ZipFile and
 * uses skipFully to reach the offset it needs. Reaching any offset therefore means reading the
 * entry from its start, so equality is judged by entry name rather than byte by byte. close
 * releases nothing, and the ZipFile is never closed here.
 */
package office.docio;

import com.tf.base.DebugLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ZipFile 로 부터 바이너리를 읽어들이기 위한 클래스.
 * 
 * 
 */
public class ZipEntryRoBinary extends RoBinary {

    /**
     * Zip 파일.
     */
    ZipFile zipFile;

    /** Zip 파일의 entry. */
    ZipEntry zipEntry;

    /**
     * Constructor.
     * 
     * @param zipFile
     *            zipFile 객체
     * @param entryName
     *            entry 이름
     */
    public ZipEntryRoBinary(ZipFile zipFile, String entryName) {
        this.zipFile = zipFile;

        zipEntry = zipFile.getEntry(entryName);
    }

    /**
     * skip 하고 싶은 만큼 스킵
     * 
     * @param is
     *            실제 입력 스트림
     * @param skip
     *            건너 뛸 바이트 수
     * @throws IOException
     *             IOEexception
     */
    private void skipFully(InputStream is, int skip) throws IOException {
        // A zero or negative count skips nothing.
        if (skip > 0) {
            long remained = 0;
            // Despite its name, remained counts the bytes already passed over.
            while (remained < skip) {
                // InputStream.skip may return 0 without being at the end, so this result alone
                // cannot signal end of data.
                long actual = is.skip(skip - remained);
                if (actual > 0) {
                    remained += actual;
                } else if (is.read() < 0) {
                    break;
                } else {
                    remained++;
                }
            }
        }
    }

    /**
     * {@inheritDoc} 해제할 리소스가 없다.
     * 
     * @see RoBinary#close()
     */
    public void close() {
    }

    /**
     * {@inheritDoc}
     * 
     * @see RoBinary#copyToBytes(int, int)
     */
    public byte[] copyToBytes(int start, int length) {
        // The buffer is sized by length whatever the stream delivers, so copyToBytes(100, 20)
        // skips 100 bytes and then fills a 20-byte array.
        byte[] buffer = new byte[length];

        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            skipFully(bis, start);
            bis.read(buffer, 0, length);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
        }

        return buffer;
    }

    /**
     * {@inheritDoc}
     * 
     * @see RoBinary#createInputStream()
     */
    public InputStream createInputStream() {
        // On IOException the stack trace is printed and null is returned instead of a stream.
        BufferedInputStream bis = null;
        try {
            if (DebugLog.isEnabled())
                DebugLog.log("ZipEntryRoBinay.createInputStream() on " + zipEntry);

            bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bis;
    }

    /**
     * entry 이름으로 비교한다.
     * 
     * @see RoBinary#equals(java.lang.Object)
     */
    public boolean equals(Object other) {
        boolean result = false;
        if (other instanceof ZipEntryRoBinary) {
            // Only entry names are compared, so entries with the same name in two different
            // archives count as equal.
            String rhsName = ((ZipEntryRoBinary) other).zipEntry.getName();
            String lhsName = zipEntry.getName();
            result = lhsName.equals(rhsName);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see RoBinary#equalsWeakly(RoBinary)
     */
    public boolean equalsWeakly(RoBinary other) {
        // Weak comparison is the same name check, avoiding the random-position reads of the base
        // class, each of which would reopen the entry.
        return equals(other);
    }

    /**
     * {@inheritDoc}
     * 
     * @see RoBinary#get(int)
     */
    public byte get(int idx) {
        // Each call reopens the entry and reads through idx bytes before returning the one it
        // wants.
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            skipFully(bis, idx);
            return (byte) bis.read();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see RoBinary#getBytes()
     */
    public byte[] getBytes() {
        // The result is copyToBytes(0, getSize()), the whole entry.
        return copyToBytes();
    }

    /**
     * {@inheritDoc}
     * 
     * @see RoBinary#getSize()
     */
    public int getSize() {
        // The size is the uncompressed size recorded in the entry, narrowed from long to int.
        return (int) zipEntry.getSize();
    }

    /**
     * @param os
     * @exception IOException
     * @see RoBinary#writeTo(java.io.OutputStream)
     */
    public void writeTo(OutputStream os) throws IOException {
        // Only the entry stream opened here is closed. The caller's OutputStream stays open.
        BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
        try {
            IoUtils.copyStream(bis, os);
        } finally {
            bis.close();
        }
    }
}
