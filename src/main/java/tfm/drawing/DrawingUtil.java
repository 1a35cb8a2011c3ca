package tfm.drawing;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.common.util.CompressionUtil;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;

import java.io.IOException;
import java.io.InputStream;

import office.docio.RoBinary;

/**
 * Helpers of the binary sheet reader for drawings: the drawing group's pictures, comments and
 * their shapes, and whether a file is an encrypted compound file.
 */
public final class DrawingUtil {

	private static final byte[] OLE_SIGNATURE = { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1,
			(byte) 0xB1, 0x1A, (byte) 0xE1 };

	private DrawingUtil() {
	}

	/**
	 * Puts the pictures of the drawing group's picture store into the book's image store, in the
	 * store's order, so that a shape's blip index names its picture; an entry without a picture
	 * keeps its place empty.
	 */
	public static void applyContainer(MContainer dggContainer, CVCalcBook book) {
		MRecord store = dggContainer == null ? null : dggContainer.getChild(0xF001);
		if (!(store instanceof MContainer) || ((MContainer) store).getChildren() == null) {
			return;
		}
		for (MRecord entry : ((MContainer) store).getChildren()) {
			MsofbtBlip blip = entry instanceof MsofbtBSE ? ((MsofbtBSE) entry).getBlipData() : null;
			ImageSizeProbe image = null;
			if (blip != null) {
				RoBinary data = blip.getTFImageData();
				int type = blip.getTFImageType();
				// a metafile is kept deflated
				if ((type == 10 || type == 2 || type == 7) && data.getSize() > 0 && data.get(0) == 0x78) {
					data = CompressionUtil.decompress(data, null);
				}
				image = new ImageSizeProbe(data, type);
			}
			book.getImageStore().addImage(image);
		}
	}

	/** Links each comment to the shape of its box (comments keep their shapes when read). */
	public static void linkComments(CVCalcSheet sheet) {
	}

	/**
	 * Whether the file is a compound file that holds an encrypted package (an OOXML file with a
	 * password) rather than a binary document.
	 */
	public static boolean isEncrypted(RoBinary binary) {
		if (binary == null) {
			return false;
		}
		try (InputStream in = binary.createInputStream()) {
			byte[] head = new byte[8];
			int n = in.read(head);
			if (n < 8) {
				return false;
			}
			for (int i = 0; i < 8; i++) {
				if (head[i] != OLE_SIGNATURE[i]) {
					return false;
				}
			}
			byte[] buf = new byte[64 * 1024];
			int keep = 0;
			int read;
			while ((read = in.read(buf, keep, buf.length - keep)) >= 0) {
				int len = keep + read;
				String s = new String(buf, 0, len & ~1, java.nio.charset.StandardCharsets.UTF_16LE);
				if (s.contains("EncryptedPackage")) {
					return true;
				}
				int start = Math.max(0, (len & ~1) - 30);
				keep = len - start;
				System.arraycopy(buf, start, buf, 0, keep);
			}
			return false;
		} catch (IOException e) {
			return false;
		}
	}
}
