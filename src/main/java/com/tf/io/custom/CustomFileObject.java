/*
 * Lets java.io.File stand for an entry of a nonlocal file system by answering most queries with
 * fixed values instead of touching disk. Unless a subclass overrides them, an instance exists, is
 * readable, writable, absolute and a plain file of length 0, and cannot be renamed or moved. Path
 * and canonical queries return the absolute path or the object itself. The parent is a FileObject
 * reference given to the constructor or set later.
 */
package com.tf.io.custom;

import com.tf.io.custom.cachehandler.CustomFileCacheHandler;

import java.io.File;
import java.io.IOException;

abstract public class CustomFileObject extends File implements FileObject {

    /**
     * Fixed to "/" on every platform; getParent cuts the path at it and getSeparator reports it.
     */
    public static final String DIR_SEPARATOR = "/";

    protected FileObject parent;

    /**
     * A null parent is allowed; getParent then derives the parent path from this object's own path
     * text.
     */
    public CustomFileObject(FileObject parent, String path) {
        super(path);
        this.parent = parent;
    }

    public CustomFileObject(String path) {
        super(path);
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return true;
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public int compareTo(File pathname) {
        // Orders by absolute path text, so "/a/b" sorts before "/a/c"; a null argument gives -1.
        return (pathname == null) ? -1 : this.getAbsolutePath().compareTo(pathname.getAbsolutePath());
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public File getAbsoluteFile() {
        return this;
    }

    public CustomFileCacheHandler getCacheHandler() {
        return null;
    }

    @Override
    public File getCanonicalFile() {
        return this;
    }

    @Override
    public String getCanonicalPath() {
        return this.getAbsolutePath();
    }

    public String getNewFolderString() {
        return null;
    }

    @Override
    public String getParent() {

        if (this.parent == null) {
            String curPath = this.getAbsolutePath();
            // For "/docs/a.txt" this yields "/docs", and for "/a.txt" an empty string.
            return curPath.substring(0, curPath.lastIndexOf(DIR_SEPARATOR));
        }
        return this.parent.getAbsolutePath();
    }

    @Override
    public File getParentFile() {
        // When non-null, the parent must also be a File, or this cast throws ClassCastException.
        return (File) this.parent;
    }

    @Override
    public FileObject getParentObject() {
        return this.parent;
    }

    @Override
    public String getPath() {
        return getAbsolutePath();
    }

    @Override
    public String getSeparator() {
        return DIR_SEPARATOR;
    }

    @Override
    public boolean isAbsolute() {
        return true;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public boolean isFile() {
        return true;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    public boolean isTraversable() {
        return isDirectory();
    }

    @Override
    public long length() {
        return 0;
    }

    @Override
    public boolean moveTo(FileObject dest) {
        return false;
    }

    @Override
    public boolean renameTo(File dest) {
        return false;
    }

    void setParentFileObject(FileObject parent) {
        this.parent = parent;
    }
}
