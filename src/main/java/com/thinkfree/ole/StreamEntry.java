package com.thinkfree.ole;

import java.io.InputStream;

import office.docio.RoBinary;

/**
 * A stream of a compound file.
 */
public interface StreamEntry extends Entry {

    RoBinary getBinary();

    InputStream createInputStream();

    int getSize();

    void close();
}
