package com.zenrivio.apps.easmail.mail.internet;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.mail.Body;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A body kept in a temporary file of the cache folder, so that a large body or attachment never
 * stands whole in memory. The file goes once its input stream is closed.
 */
public class BinaryTempFileBody implements Body {
    private File mFile;

    public OutputStream getOutputStream() throws IOException {
        File dir = K9.app != null ? K9.app.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        mFile = File.createTempFile("body", null, dir);
        mFile.deleteOnExit();
        return new FileOutputStream(mFile);
    }

    public InputStream getInputStream() throws MessagingException {
        try {
            return new FilterInputStream(new FileInputStream(mFile)) {
                @Override
                public void close() throws IOException {
                    super.close();
                    mFile.delete();
                }
            };
        } catch (IOException e) {
            throw new MessagingException("Unable to open body", e);
        }
    }

    public byte[] getBytes() throws IOException, MessagingException {
        try (InputStream in = getInputStream()) {
            return MimeUtility.readAll(in);
        }
    }
}
