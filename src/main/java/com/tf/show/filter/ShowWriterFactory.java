package com.tf.show.filter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.tf.show.doc.ShowDoc;
import office.docio.DocumentSession;
import office.docio.RoBinary;

/**
 * Makes the writer of a presentation. The viewer does not change documents, so a document is
 * written as the file it was read from, in the format it was read in.
 */
public final class ShowWriterFactory {

    private ShowWriterFactory() {
    }

    public static IShowWriter createWriter(String path, ShowDoc doc, final DocumentSession session, int filterType) {
        return new IShowWriter() {
            @Override
            public void write(OutputStream out, String target, int type) throws IOException {
                RoBinary source = session.getBinary();
                InputStream in = source.createInputStream();
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
        };
    }
}
