package com.tf.fastole2;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.StorageEntry;

/**
 * A compound file read in place by FileSystemReader: its streams are read from the file when asked for.
 */
public class FastOleFileSystem implements IOleFileSystem
{

    private final PerThreadData data;
    private StorageDirectory root;

    FastOleFileSystem(File file) throws IOException
    {
        data = new PerThreadData(file);
        root = new FileSystemReader().readFileSystem(data);
        if (root == null)
        {
            data.closeAll();
            throw new IOException("Not a readable compound file: " + file);
        }
    }

    @Override
    public StorageEntry getRoot()
    {
        return root;
    }

    /**
     * Writes the file system again as a compound file.
     */
    public void writeTo(OutputStream out) throws IOException
    {
        new OleFileWriter().writeFileSystem(root, out);
    }

    @Override
    public void dispose()
    {
        if (root != null)
        {
            root.closeChildren();
            root = null;
            data.closeAll();
        }
    }
}
