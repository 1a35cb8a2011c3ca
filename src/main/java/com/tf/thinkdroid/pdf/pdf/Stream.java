/*
 * Builds the page's attributes once in the constructor, each taken from the page dictionary or
 * else from the inherited dictionary, with fallbacks for invalid boxes and rotation. display
 * creates a ContentStreamRenderer for the chosen box and rotation, draws /Contents, then each
 * dictionary annotation in array order, and calls finish. getFormFields builds a new FormFields on
 * every call from the /Annots array and the form dictionary given at construction.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * A page of the document: its dictionary with the attributes inherited from the page tree
 * (resources, media and crop box, rotation), its contents and annotations.
 */
public class Stream {
	final PdfXrefTable xref;
	final PDFDict dict;
	final PDFRef ref;
	final int num;
	final PDFDict resources;
	final PageBox mediaBox;
	final PageBox cropBox;
	final int rotate;
	private final PDFDict acroForm;

	Stream(PdfXrefTable xref, PDFDict dict, PDFRef ref, int num, PDFDict inherited, PDFDict acroForm) {
		this.xref = xref;
		this.dict = dict;
		this.ref = ref;
		this.num = num;
		this.acroForm = acroForm;
		Object res = attribute("/Resources", inherited);
		resources = res instanceof PDFDict ? (PDFDict) res : null;
		PageBox media = PageBox.fromArray(attribute("/MediaBox", inherited));
		// A missing or empty media box (x2 <= x1 or y2 <= y1) becomes a 612 by 792 box at the
		// origin.
		mediaBox = media != null && media.x2 > media.x1 && media.y2 > media.y1 ? media : new PageBox(0, 0, 612, 792);
		PageBox crop = PageBox.fromArray(attribute("/CropBox", inherited));
		if (crop != null) {
			// the crop box is clipped to the media box
			crop.x1 = Math.max(crop.x1, mediaBox.x1);
			crop.y1 = Math.max(crop.y1, mediaBox.y1);
			crop.x2 = Math.min(crop.x2, mediaBox.x2);
			crop.y2 = Math.min(crop.y2, mediaBox.y2);
		}
		// Example: crop 0,0,700,900 in media 0,0,612,792 clips to 0,0,612,792; if clipping leaves
		// the crop box empty, the media box is used instead.
		cropBox = crop != null && crop.x2 > crop.x1 && crop.y2 > crop.y1 ? crop : mediaBox;
		Object rot = attribute("/Rotate", inherited);
		int r = rot instanceof Number ? ((Number) rot).intValue() % 360 : 0;
		// Java's % keeps the sign, so -90 stays -90 and then becomes 270; 450 gives 90.
		rotate = r < 0 ? r + 360 : r;
	}

	private Object attribute(String key, PDFDict inherited) {
		Object v = dict.getResolved(key);
		// The page's own value, resolved, wins; the inherited dictionary is consulted only when
		// the page lacks the key.
		return v != null || inherited == null ? v : inherited.get(key);
	}

	public PDFDict getResources() {
		return resources;
	}

	public int getRotation() {
		return rotate;
	}

	/** The /Annots array, or null. */
	public Object getAnnots() {
		Object annots = dict.getResolved("/Annots");
		return annots instanceof PDFArray ? annots : null;
	}

	/** The annotations of the page, widgets bound to the form's field tree. */
	public FormFields getFormFields() {
		Object annots = getAnnots();
		if (annots == null) {
			return null;
		}
		FormFields fields = new FormFields(xref, new Annotation(dict), annots);
		if (acroForm != null) {
			fields.loadFields(acroForm);
		}
		return fields;
	}

	/** Draws the contents and the annotations of the page through device. */
	void display(ContentHandler device, int hDPI, int vDPI, int rotation, boolean useMediaBox, boolean crop) {
		// The caller's rotation is added to the page's and brought into 0 to 359 the same way,
		// e.g. 270 + 180 = 450 gives 90.
		int rot = (rotation + rotate) % 360;
		ContentStreamRenderer gfx = new ContentStreamRenderer(xref, device, num, resources, hDPI, vDPI,
				useMediaBox ? mediaBox : cropBox, crop ? cropBox : null, rot < 0 ? rot + 360 : rot);
		Object contents = dict.getResolved("/Contents");
		if (contents != null) {
			gfx.display(contents);
		}
		Object annots = getAnnots();
		if (annots != null) {
			PDFArray a = (PDFArray) annots;
			for (int i = 0; i < a.size(); ++i) {
				Object o = a.get(i);
				if (o instanceof PDFDict) {
					drawAnnotation(gfx, (PDFDict) o, i);
				}
			}
		}
		gfx.finish();
	}

	private void drawAnnotation(ContentStreamRenderer gfx, PDFDict annot, int index) {
		Object flags = annot.getResolved("/F");
		// Bit value 2 of /F is the Hidden flag; such annotations are not drawn.
		if (flags instanceof Integer && (((Integer) flags).intValue() & 2) != 0) {
			return;
		}
		PageBox rect = PageBox.fromArray(annot.getResolved("/Rect"));
		if (rect == null) {
			return;
		}
		Object subtype = annot.getResolved("/Subtype");
		String sub = subtype instanceof String ? (String) subtype : "";
		Object appearance = null;
		Object ap = annot.getResolved("/AP");
		if (ap instanceof PDFDict) {
			appearance = ((PDFDict) ap).getResolved("/N");
			if (appearance instanceof PDFDict) {
				Object state = annot.getResolved("/AS");
				// When /N holds appearance states, /AS picks one; if /AS is not a name, the
				// appearance becomes null.
				appearance = state instanceof String ? ((PDFDict) appearance).getResolved((String) state) : null;
			}
		}
		if (!(appearance instanceof PdfStream)) {
			// text markup without an appearance is drawn from its quadrilaterals
			Object quads = annot.getResolved("/QuadPoints");
			if (quads instanceof PDFArray) {
				Vector rects = new Vector();
				PDFArray q = (PDFArray) quads;
				// Every eight numbers form one quadrilateral, reduced to its bounding box; a
				// trailing group shorter than eight is ignored and non-numbers count as 0.
				for (int i = 0; i + 7 < q.size(); i += 8) {
					float[] v = new float[8];
					for (int k = 0; k < 8; ++k) {
						Object n = q.get(i + k);
						v[k] = n instanceof Number ? ((Number) n).floatValue() : 0;
					}
					rects.add(new PageBox(Math.min(Math.min(v[0], v[2]), Math.min(v[4], v[6])),
							Math.min(Math.min(v[1], v[3]), Math.min(v[5], v[7])),
							Math.max(Math.max(v[0], v[2]), Math.max(v[4], v[6])),
							Math.max(Math.max(v[1], v[3]), Math.max(v[5], v[7]))));
				}
				appearance = rects;
			} else if (!sub.equals("/Link")) {
				return;
			}
		}
		gfx.drawAnnotation(appearance, sub, new AnnotationBorder(annot), rect.x1 / 100f, rect.y1 / 100f,
				rect.x2 / 100f, rect.y2 / 100f, index);
	}
}
