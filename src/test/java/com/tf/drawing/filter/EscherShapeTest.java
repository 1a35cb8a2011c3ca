/*
 * Builds binary drawing records byte by byte with little-endian helpers and reads them back
 * through EscherRecordReader. The reader's containers and records go to OfficeArtConverter, which
 * sets a shape's properties. ShapePaths then turns the shape into a path that is painted on a real
 * bitmap. Other tests check that a named picture entry still reaches its embedded picture, and
 * that a part of a copying source reads from its own copy of the bytes.
 */
package com.tf.drawing.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import office.docio.ByteArrayBinary;
import office.docio.PartialBinary;
import office.docio.PartialBinarySource;
import office.docio.RoBinary;

import shape.geometry.ShapePaths;

/** An ellipse of a binary drawing: its records read into a shape and drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EscherShapeTest {

    private static void header(ByteArrayOutputStream out, int ver, int inst, int type, int length) {
        // The record header starts with a 16-bit word whose low 4 bits are the version and whose
        // upper 12 bits are the instance, followed by a 16-bit type and a 32-bit length.
        int verInst = inst << 4 | ver;
        int[] v = { verInst, verInst >> 8, type, type >> 8, length, length >> 8, length >> 16, length >> 24 };
        for (int b : v) {
            out.write(b);
        }
    }

    private static void int2(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }

    private static void int4(ByteArrayOutputStream out, int v) {
        int2(out, v);
        int2(out, v >> 16);
    }

    /** A shape container: an ellipse (type 3) filled red, without a line. */
    static byte[] ellipseRecords() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The container's length covers the two child headers plus the 8-byte and 18-byte child
        // bodies.
        header(out, 0xF, 0, 0xF004, 8 + 8 + 8 + 18);
        // The instance 3 is the shape type, read back as the ellipse. It is followed by the shape
        // id and the shape flags.
        header(out, 2, 3, 0xF00A, 8);
        int4(out, 1025);
        int4(out, 0xA00);
        // The instance gives the property count. Three 6-byte entries, each a 2-byte id and a
        // 4-byte value, make the 18 bytes.
        header(out, 3, 3, 0xF00B, 18);
        int2(out, 0x0181);
        // Red is in the low byte, the same ordering that MSOColor resolves.
        int4(out, 0x0000FF);
        int2(out, 0x01BF);
        int4(out, 0x00100010);
        int2(out, 0x01FF);
        int4(out, 0x00080000);
        return out.toByteArray();
    }

    @Test
    public void namedPictureEntryReadsItsEmbeddedPicture() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The fixed part is 36 bytes, the name is 4 bytes, and the embedded picture is its 8-byte
        // header plus 20 bytes.
        header(out, 2, 6, 0xF007, 36 + 4 + 8 + 20);
        out.write(6);
        out.write(6);
        out.write(new byte[16 + 2 + 12 + 1]);
        // The name's length in bytes: one UTF-16 character and its terminator, which the reader
        // must skip to find the picture.
        out.write(4);
        out.write(new byte[2]);
        out.write(new byte[] { 'p', 0, 0, 0 });
        header(out, 0, 0x6E0, 0xF01E, 20);
        out.write(new byte[20]);
        byte[] bytes = out.toByteArray();
        MsofbtBSE bse = (MsofbtBSE) new EscherRecordReader(new ByteArrayBinary(bytes).createInputStream(), new ByteArrayBinary(bytes), null).getRecord();
        assertEquals(0xF01E, bse.getBlipData().getRecordType());
        // Of the picture's 20 bytes, a 16-byte UID and one tag byte precede the image data,
        // leaving 3.
        assertEquals(3, bse.getBlipData().getMsImageData().getSize());
    }

    /** A source that hands a part its own copy of the part's bytes. */
    static class CopyingSource extends ByteArrayBinary implements PartialBinarySource {
        private final byte[] bytes;

        CopyingSource(byte[] bytes) {
            super(bytes);
            this.bytes = bytes;
        }

        @Override
        public RoBinary copyPartialBinary(int offset, int length) {
            // Each part gets a fresh array that starts at the part's own offset, so reads on it
            // must not add the offset again.
            return new ByteArrayBinary(Arrays.copyOfRange(bytes, offset, offset + length));
        }

        @Override
        public boolean isCopy() {
            return true;
        }
    }

    @Test
    public void partOfACopyingSourceReadsItsOwnBytes() {
        byte[] bytes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
        // The part covers bytes 4..7. Its positions 1 and 2 are therefore 5 and 6, read from the
        // copied slice.
        assertArrayEquals(new byte[] { 5, 6 }, new PartialBinary(new CopyingSource(bytes), 4, 4).copyToBytes(1, 2));
    }

    @Test
    public void layoutInCellsUseBitIsReadApartFromItsValue() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        header(out, 3, 1, 0xF00B, 6);
        int2(out, 0x03BF);
        // Only the top bit is set, so the 'use' flag is on while the flag's value stays off, and
        // the two are stored separately.
        int4(out, 0x80000000);
        AutoShape shape = new AutoShape(1);
        OfficeArtConverter.convertOpt((MsofbtOPT) new EscherRecordReader(new ByteArrayInputStream(out.toByteArray()), null, null).getRecord(), shape, null);

        assertEquals(false, shape.getBooleanProperty(Shape.LAYOUT_IN_CELL));
        assertEquals(true, shape.getBooleanProperty(Shape.USE_LAYOUT_IN_CELL));
    }

    @Test
    public void ellipseIsReadAndDrawnWhereItsGeometryFills() throws Exception {
        MContainer container = new EscherRecordReader(new ByteArrayInputStream(ellipseRecords()), null, null).getContainer();
        MsofbtSp sp = (MsofbtSp) container.getChild(0xF00A);
        AutoShape shape = new AutoShape(sp.getShapeType());
        OfficeArtConverter.convertOpt((MsofbtOPT) container.getChild(0xF00B), shape, null);

        assertEquals(3, shape.getShapeType());
        assertEquals(false, shape.getLineFormat().isVisible());

        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The path fills the 100×60 bitmap. Its centre (50,30) lies inside the ellipse, while
        // (3,3) is outside the curve and stays white.
        Path path = ShapePaths.createPath(shape, 0, new Rectangle(0, 0, 100, 60), new Rectangle2D.Float(0, 0, 100, 60));
        Paint paint = new Paint();
        paint.setColor(shape.getFillFormat().getColor().toColor(shape).getRGB());
        canvas.drawPath(path, paint);

        assertEquals(Color.RED, bitmap.getPixel(50, 30));
        assertEquals(Color.WHITE, bitmap.getPixel(3, 3));
    }
}
