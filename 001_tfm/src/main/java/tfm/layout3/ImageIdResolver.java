package tfm.layout3;

import com.tf.write.filter.docx.handlers.DocxParseHandler;

import tfm.fill.IdResolver;

public class ImageIdResolver implements IdResolver {
	private DocxParseHandler document = null;
	private ShapeMarker source = null;

	public ImageIdResolver(DocxParseHandler doc, ShapeMarker mark) {
		document = doc;
		source = mark;
	}

	/**
	 * Pattern fills are drawn from their preset by the renderer, as a slide's are: no picture is
	 * made for them.
	 */
	@Override
	public int getPatternIndex(int patternType) {
		return 0;
	}

	/**
	 * Returns 0 both when there is no document and when the lookup throws.
	 */
	@Override
	public int getImageIndex(String uri) {
		try {
			if (document != null) {
				int blip = document.getImageIndex(uri);
				return blip;
			} else {
				return 0;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return 0;
	}

}
