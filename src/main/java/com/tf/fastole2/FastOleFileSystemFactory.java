package com.tf.fastole2;

import java.io.File;
import java.io.IOException;

import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.IOleFileSystemFactory;

import office.docio.DocumentSession;
import office.docio.FileBinary;
import office.docio.RoBinary;

/**
 * Opens compound files with the fast reader. A binary that is not a file is copied into a temporary
 * file of the session first.
 */
public class FastOleFileSystemFactory implements IOleFileSystemFactory
{

    @Override
    public IOleFileSystem openFileSystem(RoBinary binary, DocumentSession session) throws IOException
    {
        File file;
        if (binary instanceof FileBinary)
        {
            file = ((FileBinary)binary).getFile();
        }
        else
        {
            file = session != null ? session.getTempFile("ole") : File.createTempFile("ole", ".bin");
            if (session == null)
            {
                file.deleteOnExit();
            }
            java.io.FileOutputStream out = new java.io.FileOutputStream(file);
            try
            {
                binary.writeTo(out);
            }
            finally
            {
                out.close();
            }
        }
        return new FastOleFileSystem(file);
    }
}
