package com.tf.thinkdroid.pdf.pdf;

/**
 * A rectangle of the page in default user space, in hundredths of a point, normalised so that
 * x1 <= x2 and y1 <= y2.
 */
class PageBox {
	int x1;
	int y1;
	int x2;
	int y2;

	PageBox(float x1, float y1, float x2, float y2) {
		this.x1 = Math.round(Math.min(x1, x2) * 100);
		this.y1 = Math.round(Math.min(y1, y2) * 100);
		this.x2 = Math.round(Math.max(x1, x2) * 100);
		this.y2 = Math.round(Math.max(y1, y2) * 100);
	}

	/** The box of a rectangle array, or null when obj is not one. */
	static PageBox fromArray(Object obj) {
		if (!(obj instanceof PDFArray) || ((PDFArray) obj).size() < 4) {
			return null;
		}
		float[] v = new float[4];
		for (int i = 0; i < 4; ++i) {
			Object o = ((PDFArray) obj).get(i);
			if (!(o instanceof Number)) {
				return null;
			}
			v[i] = ((Number) o).floatValue();
		}
		return new PageBox(v[0], v[1], v[2], v[3]);
	}
}
