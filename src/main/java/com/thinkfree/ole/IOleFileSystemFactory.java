package com.thinkfree.ole;

import java.io.IOException;

import office.docio.DocumentSession;
import office.docio.RoBinary;

/**
 * Opens compound files.
 */
public interface IOleFileSystemFactory {

    IOleFileSystem openFileSystem(RoBinary binary, DocumentSession session) throws IOException;
}
