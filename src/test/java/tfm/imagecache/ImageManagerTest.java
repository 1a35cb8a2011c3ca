package tfm.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.imageformat.ImageFormatDetector;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.io.XFUtil;

import office.docio.RoBinary;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {

    private static byte[] bmp() throws IOException {
        try (InputStream in = ImageManagerTest.class.getResourceAsStream("/common/small.bmp")) {
            return XFUtil.readAll(in);
        }
    }

    private static Bitmap decode(RoBinary binary, int type) {
        Drawable d = new ImageManager(4, -1, -1, -1).get(new ImageSizeProbe(binary, type), type, null);
        assertTrue(d instanceof BitmapDrawable);
        return ((BitmapDrawable) d).getBitmap();
    }

    /** A BMP picture of a document decodes into a bitmap of its size and colours. */
    @Test
    public void decodesABmpPicture() throws IOException {
        RoBinary binary = RoBinary.createByteArrayBinary(bmp());
        int type = ImageFormatDetector.detectFormat(binary);
        assertEquals(3, type);
        Bitmap bitmap = decode(binary, type);
        assertEquals(4, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        assertEquals(0xFFFF0000, bitmap.getPixel(0, 0));
        assertEquals(0xFF0000FF, bitmap.getPixel(3, 2));
    }

    /** A device-independent bitmap stored without its file header (as in Office drawings) gets one back. */
    @Test
    public void decodesABitmapWithoutItsFileHeader() throws IOException {
        byte[] bmp = bmp();
        Bitmap bitmap = decode(RoBinary.createByteArrayBinary(Arrays.copyOfRange(bmp, 14, bmp.length)), 6);
        assertEquals(4, bitmap.getWidth());
        assertEquals(0xFF0000FF, bitmap.getPixel(1, 1));
    }

    /** A picture still shown keeps its bitmap when the cache makes room for the next one. */
    @Test
    public void makingRoomKeepsTheBitmapsShown() throws IOException {
        byte[] bmp = bmp();
        // room for one 4x3 picture (48 bytes) and no more
        ImageManager manager = new ImageManager(4, 4, 4, 64);
        Drawable shown = manager.get(new ImageSizeProbe(RoBinary.createByteArrayBinary(bmp), 3), 3, null);
        manager.get(new ImageSizeProbe(RoBinary.createByteArrayBinary(Arrays.copyOfRange(bmp, 14, bmp.length)), 6), 6, null);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        assertFalse(bitmap.isRecycled());
        assertEquals(0xFFFF0000, bitmap.getPixel(0, 0));
    }

    /** An OS/2 bitmap (12-byte info header) is measured by its little-endian width and height. */
    @Test
    public void measuresAnOs2Bitmap() {
        byte[] os2 = new byte[26 + 3 * 12];
        os2[0] = 'B';
        os2[1] = 'M';
        os2[2] = (byte) os2.length;
        os2[10] = 26;
        os2[14] = 12;
        os2[18] = 4;
        os2[20] = 3;
        os2[22] = 1;
        os2[24] = 24;
        ImageSizeProbe probe = new ImageSizeProbe(RoBinary.createByteArrayBinary(os2), 3);
        assertEquals(4, probe.getWidth());
        assertEquals(3, probe.getHeight());
    }
}
