/*
 * Builds a compound file in memory on one POIFS instance and exposes it through the IOleFileSystem
 * entry model. getRoot wraps POI's root directory in a new Storage on each call. Storage and
 * Stream wrap POI directory and document entries and keep their parent wrapper, so getParent can
 * walk upward. copyStreamFrom and copyStorageFrom bring in another file's entries, recursing over
 * storages. writeTo serializes the tree as it stands, so it comes after the copying, and dispose
 * closes the POIFS instance.
 */
package com.tf.ole2;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import com.thinkfree.ole.Entry;
import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.PropertySet;
import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.StreamEntry;
import com.thinkfree.ole.WritableStorageEntry;

import office.docio.RoBinary;

/**
 * A new, empty compound file held in memory by Apache POI's POIFS, into which streams and storages of
 * other compound files are copied.
 */
public class PoiOleFileSystem implements IOleFileSystem {

    /**
     * The single tree that every Storage and Stream made by this class reads from and writes into.
     */
    private POIFSFileSystem fs = new POIFSFileSystem();

    @Override
    public StorageEntry getRoot() {
        // The root wrapper gets no parent, so getParent on the root returns null.
        return new Storage(fs.getRoot(), null);
    }

    public void writeTo(OutputStream out) throws IOException {
        // Serializes the current tree only; entries copied after this call are not in this output.
        fs.writeFilesystem(out);
    }

    @Override
    public void dispose() {
        try {
            fs.close();
        } catch (IOException e) {
            // Close failures are rethrown unchecked because dispose declares no checked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * A POI entry that is not a DirectoryEntry is cast to DocumentEntry, so the code treats every
     * entry as one of those two kinds.
     */
    private static Entry wrap(org.apache.poi.poifs.filesystem.Entry entry, Storage parent) {
        if (entry instanceof DirectoryEntry) {
            return new Storage((DirectoryEntry) entry, parent);
        }
        return new Stream((DocumentEntry) entry, parent);
    }

    private static final class Storage implements WritableStorageEntry {
        private final DirectoryEntry dir;
        private final Storage parent;

        Storage(DirectoryEntry dir, Storage parent) {
            this.dir = dir;
            this.parent = parent;
        }

        @Override
        public String getName() {
            return dir.getName();
        }

        @Override
        public StorageEntry getParent() {
            return parent;
        }

        @Override
        public boolean isStream() {
            return false;
        }

        @Override
        public Entry getEntry(String name) {
            try {
                // hasEntry is checked first, so a missing name gives null; the
                // FileNotFoundException branch also maps a failed lookup to null.
                return dir.hasEntry(name) ? wrap(dir.getEntry(name), this) : null;
            } catch (FileNotFoundException e) {
                return null;
            }
        }

        @Override
        public String[] getEntryNames() {
            return dir.getEntryNames().toArray(new String[0]);
        }

        @Override
        public PropertySet getPropertySet(IOleFileSystem fileSystem, String name) {
            Entry entry = getEntry(name);
            // A missing name and a storage with that name both give null, because neither can hold
            // a property set.
            if (!(entry instanceof StreamEntry)) {
                return null;
            }
            // PoiPropertySet reads the stream inside its constructor, before try-with-resources
            // closes it. A stream that is not a property set surfaces as IOException and yields
            // null.
            try (InputStream in = ((StreamEntry) entry).createInputStream()) {
                return new PoiPropertySet(in);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public byte[] getCLSID() {
            return dir.getStorageClsid().getBytes();
        }

        @Override
        public void copyStreamFrom(StreamEntry stream) {
            try (InputStream in = stream.createInputStream()) {
                dir.createDocument(stream.getName(), in);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void copyStorageFrom(StorageEntry storage) {
            try {
                // The CLSID is set on the new directory before its children are copied. ClassID
                // reads 16 bytes starting at offset 0 of the array.
                DirectoryEntry child = dir.createDirectory(storage.getName());
                child.setStorageClsid(new org.apache.poi.hpsf.ClassID(storage.getCLSID(), 0));
                // Children are copied through a wrapper of the new directory, so nested storages
                // recurse with this storage as their parent, to the depth of the source tree.
                Storage target = new Storage(child, this);
                for (String name : storage.getEntryNames()) {
                    Entry entry = storage.getEntry(name);
                    // The casts depend on each source entry's isStream agreeing with its actual
                    // type.
                    if (entry.isStream()) {
                        target.copyStreamFrom((StreamEntry) entry);
                    } else {
                        target.copyStorageFrom((StorageEntry) entry);
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static final class Stream implements StreamEntry {
        private final DocumentEntry doc;
        private final Storage parent;

        Stream(DocumentEntry doc, Storage parent) {
            this.doc = doc;
            this.parent = parent;
        }

        @Override
        public String getName() {
            return doc.getName();
        }

        @Override
        public StorageEntry getParent() {
            return parent;
        }

        @Override
        public boolean isStream() {
            return true;
        }

        @Override
        public RoBinary getBinary() {
            // Each call reads the whole document again into a new byte array; nothing is cached
            // between calls.
            return RoBinary.createByteArrayBinary(readAll());
        }

        private byte[] readAll() {
            try (DocumentInputStream in = new DocumentInputStream(doc)) {
                // The document size only presizes the buffer; the loop still reads until read
                // returns 0 or less.
                ByteArrayOutputStream out = new ByteArrayOutputStream(doc.getSize());
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public InputStream createInputStream() {
            // Each input stream runs over its own freshly read copy, so streams do not share a
            // read position.
            return getBinary().createInputStream();
        }

        @Override
        public int getSize() {
            return doc.getSize();
        }

        /**
         * Nothing to release: input streams read in-memory copies, not the POI document.
         */
        @Override
        public void close() {
        }
    }
}
