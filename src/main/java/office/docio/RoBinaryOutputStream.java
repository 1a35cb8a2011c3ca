package office.docio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pure memory RoBinary 와 호환되도록 OutputStream 을 wrapping 함.
 * 
 * 
 */
public class RoBinaryOutputStream extends OutputStream {

    private OutputStream stream = null;

    private RoBinary result = null;

    private File file = null;

    /**
     * 
     * Constructor.
     * 
     * @param stream
     * @param file
     */
    RoBinaryOutputStream(OutputStream stream, File file) {
        this.stream = stream;
        this.file = file;
    }

    /**
     * @return Returns the result.
     */
    public RoBinary getResult() {
        // result is set only by close, so this throws until the stream has been closed.
        if (result == null)
            throw new IllegalStateException("OutputStream is not closed yet");

        return result;
    }

    /**
     * close.
     * 
     * @throws IOException
     */
    public void close() throws IOException {
        stream.close();
        // Bytes written to a ByteArrayOutputStream become an in-memory binary. Any other stream is
        // taken to have written to file, which is wrapped after close so it holds all the data.
        if (stream instanceof ByteArrayOutputStream) {
            result = RoBinary.createByteArrayBinary(((ByteArrayOutputStream) stream).toByteArray());
        } else {
            result = RoBinary.createFileRoBinary(file);
        }
    }

    /**
     * write.
     * 
     * @param b
     * @throws IOException
     * @see java.io.OutputStream#write(int)
     */
    public void write(int b) throws IOException {
        stream.write(b);
    }

    /**
     * write
     * 
     * @param b
     * @param off
     * @param len
     * @throws IOException
     * @see java.io.OutputStream#write(byte[], int, int)
     */
    public void write(byte[] b, int off, int len) throws IOException {
        stream.write(b, off, len);
    }
}
