/*
 * Declares the operations each file system supplies for an entry addressed by a path. It mirrors
 * java.io.File's query, listing, creation and deletion methods and adds stream access, a separator
 * string, a parent typed as FileObject, and moving to another FileObject. CustomFileObject
 * supplies fixed defaults for many of them.
 */
package com.tf.io.custom;

import com.tf.base.Fragile;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The object which can be represented by the path. This interface should be implemented
 * in each file system.
 */
public interface FileObject extends Fragile {

    boolean canRead();

    boolean canWrite();

    void close() throws IOException;

    boolean createNewFile() throws IOException;

    boolean delete();

    boolean exists();

    File getAbsoluteFile();

    String getAbsolutePath();

    File getCanonicalFile() throws IOException;

    String getCanonicalPath() throws IOException;

    InputStream getInputStream() throws IOException;

    String getName();

    OutputStream getOutputStream() throws IOException;

    String getParent();

    File getParentFile();

    /**
     * CustomFileObject returns the same stored reference here that getParentFile returns cast to
     * File.
     */
    FileObject getParentObject();

    String getPath();

    String getSeparator();

    boolean isAbsolute();

    boolean isDirectory();

    boolean isFile();

    boolean isHidden();

    long lastModified();

    long length();

    String[] list();

    String[] list(FilenameFilter filter);

    File[] listFiles();

    File[] listFiles(FileFilter filter);

    File[] listFiles(FilenameFilter filter);

    boolean mkdir();

    boolean mkdirs();

    /**
     * CustomFileObject returns false here and from renameTo, so a true result needs a subclass's
     * own implementation.
     */
    boolean moveTo(FileObject dest);

    boolean renameTo(File dest);

    boolean setLastModified(long time);

    boolean setReadOnly();

    URL toURL() throws java.net.MalformedURLException;

}
