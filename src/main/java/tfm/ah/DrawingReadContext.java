package tfm.ah;

import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.xcom.filleffect.PatternFillEffect;

import tfm.chartxml.PartHandler;
import tfm.theme.ImageIndexResolver;

/**
 * The workbook that a drawing part of a sheet is read for: a picture that the part names by
 * relationship id, or a preset pattern's picture, is loaded and kept in the workbook's image store.
 */
public class DrawingReadContext implements ImageIndexResolver {

	private final PartHandler part;
	private final Workbook book;

	public DrawingReadContext(PartHandler part, Workbook book) {
		this.part = part;
		this.book = book;
	}

	/** The index of the picture in the workbook's image store, or 0 when it can't be loaded. */
	@Override
	public int getImageIndex(String relationId) {
		ImageSizeProbe image = part.loadImage(relationId);
		return image == null ? 0 : book.getImageStore().addImage(image);
	}

	/** The index of the preset pattern's picture in the workbook's image store, or 0 when it has none. */
	@Override
	public int getPatternIndex(int patternType) {
		ImageSizeProbe image = new PatternFillEffect(patternType, null, null).getPicture();
		return image == null ? 0 : book.getImageStore().addImage(image);
	}
}
