package com.tf.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.zip.ZipFile;

import office.docio.DocumentSession;
import office.docio.FileBinary;
import office.docio.RoBinary;

/**
 * Helpers for documents' files.
 */
public final class XFUtil {

    private XFUtil() {
    }

    /** The file's bytes, read in place. */
    public static RoBinary getRoBinary(File file, DocumentSession session) {
        return RoBinary.createFileRoBinary(file);
    }

    /** The binary's bytes opened as a zip file; a binary that is not a file is copied to a session file first. */
    public static ZipFile getOpenXmlZipFile(RoBinary binary, DocumentSession session) throws IOException {
        File file;
        if (binary instanceof FileBinary) {
            file = ((FileBinary) binary).getFile();
        } else {
            file = session != null ? session.getTempFile("zip") : File.createTempFile("package", ".zip");
            OutputStream out = new FileOutputStream(file);
            try {
                binary.writeTo(out);
            } finally {
                out.close();
            }
        }
        return new ZipFile(file);
    }

    public static OutputStream getOutputStream(File file) throws IOException {
        return new FileOutputStream(file);
    }

    /** Reads the stream to its end; the stream is left open. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Whether this process holds a lock on the file: a lock it holds makes a new lock attempt overlap.
     */
    public static boolean hasLock(File file) {
        if (!file.isFile() || !file.canWrite()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            FileChannel channel = out.getChannel();
            FileLock lock = channel.tryLock();
            if (lock != null) {
                lock.release();
            }
            return false;
        } catch (OverlappingFileLockException e) {
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing was written
                }
            }
        }
    }
}
