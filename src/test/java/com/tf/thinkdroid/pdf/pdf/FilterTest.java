/*
 * Runs byte strings through the stream filters and checks the decoded text. decode puts a filter
 * name or an array of names under /Filter and optional parameters under /DecodeParms, reads the
 * resulting stream to its end and maps the bytes back to characters; bytes and deflate build the
 * inputs.
 */
package com.tf.thinkdroid.pdf.pdf;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stream filters, alone and chained, as a stream's /Filter and /DecodeParms name them. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * With params null the dictionary gets no /DecodeParms entry at all.
     */
    private static String decode(byte[] data, Object filter, Object params) {
        PDFDict dict = new PDFDict(null);
        dict.put("/Filter", filter);
        if (params != null) {
            dict.put("/DecodeParms", params);
        }
        PdfStream s = new MemoryStream(data, 0, data.length, dict).toStream(dict);
        s.reset();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // read returns a negative value at the end of data, and every byte before it is kept.
        for (int c; (c = s.read()) >= 0; ) {
            out.write(c);
        }
        // ISO-8859-1 maps each byte 0 to 255 to the char of the same value, so expected strings
        // can hold raw values such as 10 or 21.
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] deflate(byte[] data) {
        Deflater d = new Deflater();
        d.setInput(data);
        d.finish();
        // Deflater adds a zlib header and an Adler-32 checksum, and short input can grow, so the
        // 64 spare bytes let one deflate call take all of the output.
        byte[] buf = new byte[data.length + 64];
        int n = d.deflate(buf);
        // The output is trimmed to the n bytes written, so no trailing zeros reach the filter.
        byte[] out = new byte[n];
        System.arraycopy(buf, 0, out, 0, n);
        return out;
    }

    /**
     * For run-length data, a length byte n below 128 copies the next n + 1 bytes. A length byte
     * above 128 repeats the next byte 257 - n times, so 254 gives three copies. A length byte of
     * 128 ends the data.
     */
    @Test
    public void decodesTheAsciiAndRunLengthFilters() {
        // an odd last digit stands for its high nibble
        assertEquals("Hello ", decode(bytes("48 65 6c6C 6f 2>"), "/ASCIIHexDecode", null));
        assertEquals("Hello World", decode(bytes("87cURD]i,\"Ebo7~>"), "/ASCII85Decode", null));
        // a literal run of three, a repeated run of three, end of data
        assertEquals("abcxxx", decode(new byte[] {2, 'a', 'b', 'c', (byte) 254, 'x', (byte) 128}, "/RunLengthDecode", null));
    }

    @Test
    public void decodesLzwWithItsEarlyChange() {
        // the example of the PDF reference: 45 45 45 45 45 65 45 45 45 66
        byte[] lzw = {(byte) 0x80, 0x0B, 0x60, 0x50, 0x22, 0x0C, 0x0C, (byte) 0x85, 0x01};
        assertEquals("-----A---B", decode(lzw, "/LZWDecode", null));
    }

    @Test
    public void undoesThePngPredictorsOfFlateData() {
        // two rows of three bytes: "Up" on the second row, "Sub" on the first
        byte[] rows = {1, 10, 5, 5, 2, 1, 1, 1};
        PDFDict params = new PDFDict(null);
        params.put("/Predictor", Integer.valueOf(12));
        params.put("/Columns", Integer.valueOf(3));
        // Row one (type 1) adds each byte to the one left of it, giving 10, 15, 20. Row two (type
        // 2) adds the byte above, giving 11, 16, 21.
        assertEquals(new String(new char[] {10, 15, 20, 11, 16, 21}), decode(deflate(rows), "/FlateDecode", params));
    }

    @Test
    public void chainsFiltersInTheirOrder() {
        // The first name in the array is applied first, so the input is the hex text of deflated
        // bytes.
        PDFArray filters = new PDFArray(null);
        filters.add("/ASCIIHexDecode");
        filters.add("/FlateDecode");
        StringBuilder hex = new StringBuilder();
        for (byte b : deflate(bytes("chained"))) {
            // Masking with 255 keeps a negative byte from printing as eight digits, so each byte
            // gives exactly two.
            hex.append(String.format("%02x", b & 255));
        }
        assertEquals("chained", decode(bytes(hex + ">"), filters, null));
    }
}
