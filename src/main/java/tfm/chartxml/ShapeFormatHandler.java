/*
 * Applies the results of finished child elements of shape properties to the chart reader's color
 * base and fill or color contexts. childEnded dispatches on the tag of each ended child and
 * ignores every child while series titles are enabled. Blip, line, effect and body-alignment
 * results go onto the color base. Gradient, pattern and solid fills are handed to the reader. A
 * finished paragraph goes to applyTextBox, which appends its text to the client text box after any
 * existing text. applyTextBox also records font runs as pairs of text offset and font index, where
 * each index is returned by the workbook's font manager.
 */
package tfm.chartxml;

import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import drawing.xml.context.BlipFillHandler;
import drawing.xml.context.BodyPropsHandler;
import drawing.xml.context.SolidFillContext;
import drawing.xml.context.EffectPropertiesParser;
import drawing.xml.context.GradientFillContext;
import drawing.xml.context.LineContext;
import drawing.xml.context.Paragraph;
import drawing.xml.context.PatternFillContext;
import tfm.model.ParagraphItemHolder;
import tfm.model.ParagraphList;
import tfm.model.PictureRecord;
import tfm.model.ShapeGroup;
import tfm.model.ShapeWrapper;
import tfm.model.TextBodyProperties;
import xml.core.ElementFrame;
import xml.core.RootFrame;
import app.model.ShortTriple;

/**
 * ShapeStyleParser attaches this frame to every top-level frame it starts, so it receives each of
 * those frames through childEnded.
 */
public class ShapeFormatHandler extends RootFrame {

	/**
	 * This is a typed reference to the owning parser, used to reach sheetCtx and styleProvider.
	 */
	private ShapeStyleParser owner2 = null;

	public ShapeFormatHandler(ShapeStyleParser owner) {
		super(owner);
		owner2 = owner;
	}

	/** Apply the TextBox to the owner. */
	private void applyTextBox(ElementFrame child) {

		// Nothing is applied when the reader has no color base to hold a text box.
		if (owner2.sheetCtx.getColorBase() != null) {

			// get components
			ParagraphList pl = (ParagraphList) child.getValue();

			CVTextObject textBoxObject = (CVTextObject) owner2.sheetCtx
					.getColorBase().getClientTextbox();
			// A missing text box is created empty, with one run starting at offset 0 with font
			// index 0.
			if (textBoxObject == null) {
				// create a new one.
				textBoxObject = new CVTextObject("",
						new ShortTriple[] { new ShortTriple((short) 0,
								(short) 0) });
				owner2.sheetCtx.getColorBase()
						.setClientTextbox(textBoxObject);
			}

			// apply the horizontal rule
			if (pl.paragraph != null && pl.paragraph.language != null) {
				// Here the paragraph's language field carries an alignment token. Each token maps
				// to a fixed constant: just and justLow share one value, and dist and thaiDist
				// share another. Any other token leaves the alignment unchanged.
				if (pl.paragraph.language.compareTo("ctr") == 0)
					textBoxObject
							.setHorizontalAlign(16777216);
				else if (pl.paragraph.language.compareTo("dist") == 0)
					textBoxObject
							.setHorizontalAlign(536870912);
				else if (pl.paragraph.language.compareTo("just") == 0)
					textBoxObject.setHorizontalAlign(134217728);
				else if (pl.paragraph.language.compareTo("justLow") == 0)
					textBoxObject.setHorizontalAlign(134217728);
				else if (pl.paragraph.language.compareTo("l") == 0)
					textBoxObject.setHorizontalAlign(8388608);
				else if (pl.paragraph.language.compareTo("r") == 0)
					textBoxObject.setHorizontalAlign(33554432);
				else if (pl.paragraph.language.compareTo("thaiDist") == 0)
					textBoxObject
							.setHorizontalAlign(536870912);
			}

			Sheet sheet = owner2.sheetCtx.getSpreadsheetDoc();

			CellFontMgr mgr = sheet.getWorkbook()
					.getFontMgr();

			boolean seriesLabel = false;
			boolean axisLabel = false;

			// names of the enclosing elements
			String parent = null;
			String ancestor = null;
			// The entries four and five from the top of nameStack are read only when the stack
			// holds at least five names. For example, for a stack of chart, title, a, b, c,
			// ancestor is chart and parent is title.
			if (owner2.sheetCtx.nameStack.size() >= 5) {
				parent = (String) owner2.sheetCtx.nameStack
						.elementAt(owner2.sheetCtx.nameStack.size() - 4);
				ancestor = (String) owner2.sheetCtx.nameStack
						.elementAt(owner2.sheetCtx.nameStack.size() - 5);
			}

			// A title directly under chart marks a series label. A title under an element whose
			// name is longer than four characters and ends in Ax, such as valAx, marks an axis
			// label. These flags choose the fallback size and bold below.
			if (parent != null && parent.equals("title") && ancestor != null
					&& ancestor.equals("chart")) {
				seriesLabel = true;
			} else if (parent != null && parent.equals("title")
					&& ancestor != null && ancestor.length() > 4
					&& ancestor.substring(ancestor.length() - 2).equals("Ax")) {
				axisLabel = true;
			}

			// build the text by running across the paragraphs
			StringBuffer text = new StringBuffer();
			// paragraph runs for the text box
			List runs = new ArrayList(4);
			// default font
      CellFont defaultFont = sheet.getWorkbook().getFontMgr().getFont(owner2.sheetCtx.chartDoc.getFontIndex());

			// add the paragraph font run
			if (pl.paragraph != null && pl.paragraph.shapeProps != null) {
				// build a new font - a new font summary replacing paragraph
        CellFont pFont = CellStyleConverter.buildCellFont(sheet, pl.paragraph.shapeProps,
            owner2.styleProvider, defaultFont, seriesLabel, axisLabel);
				// The paragraph-level run starts at offset 0 of the combined text, which begins
				// with any existing text.
				int rtFontIndex = mgr.addFont(pFont);

				// create a new paragraph run
				runs.add(new ShortTriple((short) 0, (short) rtFontIndex));
			}

			// Existing non-empty text is kept and followed by a newline before the paragraph items
			// are added, so every new run offset counts from the start of the combined text.
			Iterator pit = pl.iterator();

			// add the existing text
			if (textBoxObject.getText() != null && textBoxObject.getText().length() > 0)
				text.append(textBoxObject.getText() + "\n");

			while (pit.hasNext()) {
				ParagraphItemHolder ph = (ParagraphItemHolder) pit.next();
				// ShapeGroup items add their id, ShapeWrapper items add a line break, and
				// PictureRecord items add a font run followed by their text. Other item types add
				// nothing.
				if (ph.getValue() instanceof ShapeGroup) {
					text.append(((ShapeGroup) ph.getValue()).id);
				} else if (ph.getValue() instanceof ShapeWrapper) {
					text.append("\n");
				} else if (ph.getValue() instanceof PictureRecord) {
					PictureRecord rt = (PictureRecord) ph.getValue();

					CellFont pFont = null;
					// Without run properties, the font is derived from the chart's default font:
					// 18pt bold for a series label, 10pt bold for an axis label, otherwise the
					// default font's own size and bold setting.
					if (rt.runProps != null) {
            pFont = CellStyleConverter.buildCellFont(sheet, rt.runProps, owner2.styleProvider,
                defaultFont, seriesLabel, axisLabel);
					} else {
						float fontSize = 10;
						boolean bold = false;
						if (seriesLabel) {
							fontSize = 18f;
							bold = true;
						} else if (axisLabel) {
							fontSize = 10f;
							bold = true;
						} else {
							fontSize = defaultFont.getSize();
							bold = defaultFont.isBold();
						}

            // Name, color, italic, underline, strikeout and charset are copied from the default
            // font, and the byte argument is passed as 0.
            pFont = new CellFont(defaultFont.getName(), fontSize,
                defaultFont.getColor(), bold, defaultFont.isItalic(), defaultFont
                .getUnderline(), defaultFont.isStrikeout(), (byte) 0, defaultFont.getCharset());
					}
					// build a new font - a new font summary replacing
					// paragraph
					int rtFontIndex = mgr.addFont(pFont);

					// create a new paragraph run at the current text position
					runs.add(new ShortTriple((short) text.length(),
							(short) rtFontIndex));

					// append the text run
					text.append(rt.text);
				}
			}

			// The text is always replaced. When nothing was built it becomes an empty string.
			if (text.length() > 0)
				textBoxObject.setText(text.toString());
			else
				textBoxObject.setText("");

			// set the paragraph runs
			if (runs.size() > 0) {
				// Runs change only when new ones were built. New runs are appended after any
				// existing ones, so two existing runs plus one new run give three, with the new
				// run last.
				ShortTriple[] nruns;
				// combine or copy
				if (textBoxObject.getRuns() == null
						|| textBoxObject.getRuns().length == 0) {
					nruns = new ShortTriple[runs.size()];

					// copy
					for (int n = 0; n < runs.size(); n++)
						nruns[n] = (ShortTriple) runs.get(n);

				} else {
					nruns = new ShortTriple[runs.size()
							+ textBoxObject.getRuns().length];

					int n = 0;
					for (; n < textBoxObject.getRuns().length; n++)
						nruns[n] = textBoxObject.getRuns()[n];

					for (int a = 0; a < runs.size(); a++, n++)
						nruns[n] = (ShortTriple) runs.get(a);

				}

				textBoxObject.setRuns(nruns);
			}
		}
	}

	/**
	 * @see xml.core.RootFrame#childEnded(java.lang.String,
	 *      xml.core.ElementFrame)
	 */
	@Override
	public void childEnded(String tag, ElementFrame child) {
		// While series titles are enabled, every ended child is ignored. Tags are split by first
		// character at l, the same split ShapeStyleParser.start uses.
		if (!owner2.sheetCtx.isSeriesTitleEnabled()) {
			char fc = tag.charAt(0);
			if (fc < 'l') {
				if (tag.equals("blipFill")) {
					BlipFillHandler pf = (BlipFillHandler) child;
					// A blip fill that yields no format still installs an empty BlipFormat, and
					// the reader is flagged for update either way.
					BlipFormat blip = pf.getBlipContext().toFill();
					if (blip == null) {
						blip = new BlipFormat();
					}
					owner2.sheetCtx.getColorBase().setBlipFormat(blip);
					owner2.sheetCtx.setNeedsUpdate(true);
				} else if (tag.equals("bodyPr")) {
					BodyPropsHandler bh = (BodyPropsHandler) child;
					// A null body result changes nothing. Otherwise the client text box is created
					// if missing, and the preset names b, ctr, dist, just and t set fixed
					// vertical-alignment constants, with t setting 0. Any other name, or no name,
					// leaves the alignment unchanged.
					TextBodyProperties shape = (TextBodyProperties) bh.getValue();
					if (shape != null) {
						CVTextObject obj = (CVTextObject) owner2.sheetCtx
								.getColorBase().getClientTextbox();
						if (obj == null) {
							obj = new CVTextObject();
							owner2.sheetCtx.getColorBase().setClientTextbox(obj);
						}

						if (shape.presetName != null) {
							if (shape.presetName.equals("b")) {
								obj
										.setVerticalAlign(1048576);
							} else if (shape.presetName.equals("ctr")) {
								obj
										.setVerticalAlign(524288);
							} else if (shape.presetName.equals("dist")) {
								obj
										.setVerticalAlign(4194304);
							} else if (shape.presetName.equals("just")) {
								obj
										.setVerticalAlign(2097152);
							} else if (shape.presetName.equals("t")) {
								obj.setVerticalAlign(0);
							}
						}
					}
				} else if (tag.equals("effectLst")) {
					// effect list
					EffectFormatContext pic = ((EffectPropertiesParser) child)
							.getPictureContext();
					// Effects are applied, and setVaryColors is called, only when at least one of
					// shadow, inner shadow, glow, soft edges or reflection is present.
					if (pic.shadow != null || pic.innerShadow != null || pic.glow != null
							|| pic.softEdges != null || pic.reflection != null) {
						pic.applyTo((AutoShape) owner2.sheetCtx.getColorBase());
						owner2.sheetCtx.setVaryColors(true);
					}

				} else if (tag.equals("extLst")) {
					// extension list
				} else if (tag.equals("gradFill")) {
					// gradient fill
					GradientFillContext grad = (GradientFillContext) child;
					FillFormatContext ctx = grad.getFillFormat();
					// Gradient and pattern fills both pass their FillFormatContext through
					// setFillContext.
					owner2.sheetCtx.setFillContext(ctx);
				} else if (tag.equals("groupFill")) {
					// do nothing.
				}
			} else {
				if (tag.equals("ln")) {
					LineContext lnCtx = (LineContext) child;
					LineFormatContext fctx = lnCtx.getLineContext();
					// A line context with every property unset is ignored. Otherwise a
					// non-constant line format is updated in place, while a constant one is
					// replaced by a new line built from the context, and setAutoTitle is flagged.
					if (fctx != null && !(fctx.width == null && fctx.color == null
							&& fctx.dashStyle == null && fctx.capType == null && fctx.joinType == null)) {
						AutoShape shape = (AutoShape) owner2.sheetCtx.getColorBase();

						if (!shape.getLineFormat().isConstant()) {
							fctx.applyTo(shape.getLineFormat());
						} else {
							shape.setLineFormat(fctx.toLine());
						}
						owner2.sheetCtx.setAutoTitle(true);
					}
				} else if (tag.equals("noFill")) {
					// don't use it
				} else if (tag.equals("p")) {
					// A finished paragraph is merged into the client text box.
					applyTextBox(child);
				} else if (tag.equals("pattFill")) {
					// pattern fill
					PatternFillContext patt = (PatternFillContext) child;
					FillFormatContext ctx = patt.getFillContext();
					owner2.sheetCtx.setFillContext(ctx);
				} else if (tag.equals("solidFill")) {
					ColorFormatContext clr = ((SolidFillContext) child).getColorContext();
					// Solid fills go through setColorContext rather than setFillContext.
					owner2.sheetCtx.setColorContext(clr);
				} else if (tag.equals("sp3d")) {
				}
			}
		}
	}
}
