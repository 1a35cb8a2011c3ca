package com.tf.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import office.docio.DocumentSession;
import office.docio.FileBinary;
import office.docio.RoBinary;
import office.docio.ZipEntryRoBinary;

/**
 * A zip package (an OOXML document, or a zip held inside a binary document), read in place from its
 * file. A binary that is not a file is first copied into a temporary file of the session. Entry names
 * may be given with or without a leading '/'.
 */
public class PackageFile {

    private final ZipFile zip;
    private final File file;
    private final String tempPath;

    private PackageFile(File file, String tempPath) throws IOException {
        this.file = file;
        this.tempPath = tempPath;
        this.zip = new ZipFile(file);
    }

    public static PackageFile open(RoBinary binary, DocumentSession session) throws IOException {
        if (binary instanceof FileBinary) {
            return new PackageFile(((FileBinary) binary).getFile(), null);
        }
        File temp = session != null ? session.getTempFile("zip") : File.createTempFile("package", ".zip");
        OutputStream out = new FileOutputStream(temp);
        try {
            binary.writeTo(out);
        } finally {
            out.close();
        }
        return new PackageFile(temp, temp.getAbsolutePath());
    }

    private static String entryName(String name) {
        return name.startsWith("/") ? name.substring(1) : name;
    }

    /** The path of the package's file. */
    public String getPath() {
        return file.getAbsolutePath();
    }

    /** The path of the temporary copy the package is read from, or null when it is read in place. */
    public String getTempPath() {
        return tempPath;
    }

    public boolean hasEntry(String name) {
        return zip.getEntry(entryName(name)) != null;
    }

    /** A stream of the entry, or null when there is no such entry. */
    public InputStream openEntry(String name) throws IOException {
        ZipEntry entry = zip.getEntry(entryName(name));
        return entry == null ? null : zip.getInputStream(entry);
    }

    /** The bytes of the entry, read from the package when asked for, or null when there is no such entry. */
    public RoBinary getRoBinary(String name) {
        return hasEntry(name) ? new ZipEntryRoBinary(zip, entryName(name)) : null;
    }

    public String[] getEntryNames() {
        List<String> names = new ArrayList<String>();
        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
            names.add(e.nextElement().getName());
        }
        return names.toArray(new String[0]);
    }

    public void close() {
        try {
            zip.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
