/*
 * Implements IdResolver by turning fill patterns and image URIs into integer indices. Pattern
 * images are generated from the pattern type and added to the model's blip store. Image URIs are
 * looked up through the parse handler.
 */
package tfm.layout3;

import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.write.filter.docx.handlers.DocxParseHandler;
import com.tf.write.model.DefaultDrawingContext;
import com.tf.xcom.filleffect.PatternFillEffect;

import tfm.fill.IdResolver;

public class ImageIdResolver implements IdResolver {
	private DocxParseHandler document = null;
	private ShapeMarker source = null;

	public ImageIdResolver(DocxParseHandler doc, ShapeMarker mark) {
		document = doc;
		source = mark;
	}

	@Override
	public int getPatternIndex(int patternType) {
		// document must be non-null here, because this path has no null check.
		ImageSizeProbe patternImg = new PatternFillEffect(patternType, null,
				null).getPicture();

		return ((DefaultDrawingContext) document.getContext().getModel().getDrawingContext()).getBlipStore().addBlip(patternImg);
	}

	@Override
	public int getImageIndex(String uri) {
		// A null document and any Throwable both yield 0, so 0 can mean either a failure or a real
		// index.
		try {
			if (document != null) {
				return document.getImageIndex(uri);
			} else {
				return 0;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return 0;
	}

}
