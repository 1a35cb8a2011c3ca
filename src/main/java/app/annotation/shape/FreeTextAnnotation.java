/*
 * Models a PDF free-text annotation. The constructor reads the default appearance, style,
 * alignment and inset from the annotation dictionary, fills any styling still unset with defaults,
 * and then asks the layout model to set up its font. The layout model is the inherited resolver
 * cast to TextLayoutEngine. It builds the drawn shapes and receives font metrics whenever a text
 * line is updated. The intent code chosen by parseIntent decides both the subtype code and whether
 * the text counts as regular.
 */
package app.annotation.shape;

import app.pdf.draw.FontMetrics;
import app.pdf.draw.GraphicObject;
import app.pdf.draw.IntRect;
import app.pdf.draw.TextLine;

import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;

import java.util.Vector;

public class FreeTextAnnotation extends MarkupAnnotation {
	private String fontName;
	private AnnotationColor fontColor;
	private AnnotationColor borderColor;
	private int alignment;
	private float fontSize;
	private IntRect richTextInset;
	private int fontWeight;
	private boolean autoSize;
	protected FreeTextAnnotation(int annotationID, PDFDict dict, PDFRef ref, int pageNumber, int yPos, AnnotationCache cache) {
		super(annotationID, dict, ref, pageNumber, yPos, cache);
		// Parsing runs first, so the styling fields are already set when initFont is called.
		parseAppearance(dict);
		getModel().initFont();
	}

	/**
	 * Runs at the end of parsing, so only fields the dictionary left unset get a value: background
	 * 255 + 255·256 + 255·65536 = 0xFFFFFF, font color 0, a border color shared with the font
	 * color, size 12 and font Helvetica.
	 */
	private void applyDefaults() {
		if (this.color == null) this.color = new AnnotationColor(255 + 255 * 256 + 255 * 65536);
		if (this.fontColor == null) this.fontColor = new AnnotationColor(0);
		if (this.borderColor == null) this.borderColor = this.fontColor;
		if (this.alignment == 0) this.alignment = 0;
		if (this.fontSize == 0.0F) this.fontSize = 12.0F;
		if (this.fontName == null) this.fontName = "Helvetica";
	}

	public boolean isAutoSize() {
		return this.autoSize;
	}

	public IntRect getInnerBounds() {
		IntRect bounds = getBounds();
		// Insets twice the border width on every side; with border width 1 and a box 100 wide, i
		// is 2, left moves by 2 and width becomes 96.
		int i = getBorderWidth() * 2;
		return new IntRect(bounds.left + i, bounds.top + i, bounds.width - 2 * i, bounds.height - 2 * i);
	}

	public AnnotationColor getFontColor() {
		return this.fontColor;
	}

	public int getFontPixelSize() {
		// Scales the point size by 4.1666665 and rounds half up: size 12 gives 49.999998 + 0.5,
		// which truncates to 50.
		return (int) (this.fontSize * 4.1666665F + 0.5F);
	}

	public String getFontName() {
		return this.fontName;
	}

	@Override
	protected int getSubtypeCode(int variantID) {
		// Typewriter intent (3) maps to 8, callout (2) maps to 9, and every other intent maps to
		// 7.
		return this.intentType == 3 ? 8 : this.intentType == 2 ? 9 : 7;
	}

	@Override
	public Vector createAppearances(IntRect bounds, int variantID, boolean selected) {
		return this.resolver.buildShapes(bounds, variantID, selected);
	}

	protected void parseAppearance(PDFDict dict) {
		// /DA supplies font name, color, size and leading. A color sets both the font and the
		// border color, and the leading value is stored in fontWeight.
		Object obj = dict.getResolved("/DA");
		if ((obj instanceof PDFString)) {
			String text = ((PDFString) obj).getValue();
			DefaultAppearance defaultAppearance = new DefaultAppearance();
			defaultAppearance.parse(text);
			if (defaultAppearance.getFontName() != null) this.fontName = defaultAppearance.getFontName();
			if (defaultAppearance.getColor() != null) {
				this.fontColor = defaultAppearance.getColor();
				this.borderColor = this.fontColor;
			}
			if (defaultAppearance.getFontSize() != null) this.fontSize = defaultAppearance.getFontSize().floatValue();
			if (defaultAppearance.getLeading() != null) this.fontWeight = defaultAppearance.getLeading().intValue();
		}
		obj = dict.getResolved("/DS");
		if ((obj instanceof PDFString)) {
			String style = ((PDFString) obj).getValue();
			// The /DS style string goes to parseReplyType, which returns without using it unless a
			// subclass overrides it.
			parseReplyType(style);
		}
		obj = dict.getResolved("/Q");
		if ((obj instanceof Integer)) this.alignment = ((Integer) obj).intValue();
		// Any failure while reading or converting /RD falls back to the inner bounds of the
		// annotation box.
		try {
			this.richTextInset = readRect(dict, "/RD");
			this.richTextInset = getIconBounds(this.richTextInset);
			this.richTextInset = adjustBounds(this.richTextInset);
		} catch (Exception e) {
			this.richTextInset = getInnerBounds();
		}
		applyDefaults();
	}

	@Override
	public void update(GraphicObject graphic) {
		super.update(graphic);
		if ((graphic instanceof TextLine)) {
			FontMetrics metrics = ((TextLine) graphic).metrics;
			// Each updated text line passes its font metrics on to the layout model.
			getModel().createFont(metrics);
		}
	}

	@Override
	public boolean isRegularText() {
		return (this.intentType != 3) && (this.intentType != 2);
	}

	@Override
	protected int parseIntent(String intent) {
		int i = 1;
		// /FreeTextCallout gives 2 only on an exact match, /FreeTextTypeWriter gives 3 in any
		// letter case, and /FreeText or anything else keeps 1.
		if (!intent.equals("/FreeText")) if (intent.equals("/FreeTextCallout")) i = 2;
		else if (intent.equalsIgnoreCase("/FreeTextTypeWriter")) i = 3;
		return i;
	}

	protected void parseReplyType(String str) {
		return;
	}

	TextLayoutEngine getModel() {
		// The resolver must be a TextLayoutEngine; any other type fails here with a
		// ClassCastException.
		return (TextLayoutEngine) this.resolver;
	}

	@Override
	public AnnotationColor getContentColor() {
		return this.fontColor;
	}

	@Override
	public AnnotationColor getBackgroundColor() {
		return this.color;
	}
}
