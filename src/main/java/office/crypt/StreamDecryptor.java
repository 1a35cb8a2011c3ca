/*
 * Decrypts an encrypted payload into a temp file, or decrypts single blocks on demand, using the
 * cipher and keys of the verifier linked through setVerifier. decryptToFile reads the 8-byte
 * plaintext length, then runs the rest of the stream through one cipher session in blockSize
 * chunks, dropping output beyond that length. decryptBlock instead re-initialises the cipher with
 * the key for its segment on each call.
 */
package office.crypt;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import office.docio.DocumentSession;
import office.docio.RoBinary;

import com.tf.base.DebugLog;

class StreamDecryptor {
    StreamDecryptor(OleDocumentDecryptor context, DocumentSession tempFiles, int segmentSize) {
        this.context = context;
        this.tempFiles = tempFiles;
        blockSize = segmentSize;
    }

    RoBinary decryptToFile(InputStream stream) throws IOException {
        CipherEngine cipher = verifier.getCipher();
        CipherParameters key = verifier.getKey();

        /* read the length of the decrypted data */
        int fileSize = readSize(stream);
        /* temp file to be returned */
        File tempFile = tempFiles.createTempFile("original_", "enc");
        BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(tempFile));

        // The whole stream is decrypted with a single key, the one getKey returns.
        cipher.init(false, key);

        byte[] block = new byte[blockSize];
        byte[] decrypted = new byte[blockSize];
        int readLength = 0;
        int totalLength = 0;

        try {
            // A read of 0 bytes just repeats the loop; only -1 ends it.
            while ((readLength = stream.read(block)) > -1) {
                int decLength = cipher.processBytes(block, 0, readLength, decrypted, 0);

                totalLength += decLength;

                if (decLength > 0) {
                    // Output past fileSize is dropped. For example, with fileSize 10 and a first
                    // chunk that decrypts to 16 bytes, totalLength is 16 and cutAt is 16 - 6 = 10.
                    if (totalLength > fileSize) {
                        int cutAt = decLength - (totalLength - fileSize);

                        output.write(decrypted, 0, Math.max(cutAt, 0));
                    } else {
                        output.write(decrypted, 0, decLength);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            output.close();
            throw e;
        }

        try {
            int padLength = cipher.doFinal(decrypted, 0);

            if (padLength > 0) {
                // cutAt keeps only the final bytes that still fall within fileSize.
                int cutAt = padLength - (totalLength + padLength - fileSize);

                output.write(decrypted, 0, cutAt);
            }
        } catch (CipherDataException ex) {
            if (DebugLog.isEnabled()) {
                ex.printStackTrace();
            }
        } catch (IllegalStateException e) {
            if (DebugLog.isEnabled()) {
                e.printStackTrace();
            }
        } catch (InvalidCipherDataException e) {
            if (DebugLog.isEnabled()) {
                e.printStackTrace();
            }
        } finally {
            if (output != null) {
                output.close();
            }
        }

        return RoBinary.createFileRoBinary(tempFile);
    }

    /*package*/ void setVerifier(BaseVerifier verifier) {
        this.verifier = verifier;
    }

    /**
     * reads the size of the data, stored in 8 bytes least significant byte first;
     * only the low 32 bits are kept
     */
    protected int readSize(InputStream stream) throws IOException {
        int low = ((stream.read()) & 0xFF) | (((stream.read()) & 0xFF) << 8) |
                (((stream.read()) & 0xFF) << 16) | (((stream.read()) & 0xFF) << 24);
        int high = ((stream.read()) & 0xFF) | (((stream.read()) & 0xFF) << 8) |
                (((stream.read()) & 0xFF) << 16) | (((stream.read()) & 0xFF) << 24);

        return (int) ((low & 0xFFFFFFFFL) | ((high & 0xFFFFFFFFL) << 32));
    }

    /**
     * @param block encrypted data block at some segment
     * @param segment the number of segment (block position as multiples of blockSize)
     */
    byte[] decryptBlock(byte[] block, int segment) {
        CipherEngine cipher = verifier.getCipher();
        // Each call re-inits the cipher with this segment's key, so blocks can be decrypted in any
        // order. No doFinal is run, and the output is as long as the input.
        CipherParameters key = verifier.getFileAt(segment);

        cipher.init(false, key);

        byte[] decrypted = new byte[block.length];

        cipher.processBytes(block, 0, block.length, decrypted, 0);

        return decrypted;
    }

    BaseVerifier verifier;
    /* temporary file provider */
    protected DocumentSession tempFiles;
    /* number of bytes to decrypt by segment */
    protected int blockSize;

    /*package*/ final OleDocumentDecryptor context;
}
