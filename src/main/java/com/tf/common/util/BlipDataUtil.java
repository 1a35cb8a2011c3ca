package com.tf.common.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import office.docio.DocumentSession;
import office.docio.RoBinary;

/**
 * Restores the picture of a metafile blip: after a header of a given size that is stored as it is,
 * the picture is deflated. Data that does not inflate is given back unchanged.
 */
public final class BlipDataUtil {

    private BlipDataUtil() {
    }

    public static RoBinary extract(RoBinary source, DocumentSession session) {
        return extract(source, 0, session);
    }

    public static RoBinary extract(RoBinary source, int headerSize, DocumentSession session) {
        byte[] data = source.getBytes();
        if (headerSize > data.length) {
            return source;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
        out.write(data, 0, headerSize);
        Inflater inflater = new Inflater();
        inflater.setInput(data, headerSize, data.length - headerSize);
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            return source;
        } finally {
            inflater.end();
        }
        return session != null ? RoBinary.createRoBinary(session, out.toByteArray())
                : RoBinary.createByteArrayBinary(out.toByteArray());
    }
}
