package tfm.chartxml;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureContext;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;

import app.model.ShortTriple;
import drawing.xml.context.BlipHandler;
import drawing.xml.context.PictureShapePropertiesParser;
import drawing.xml.context.StyleRefsParser;
import drawing.xml.context.TextBodyHandler;
import tfm.frame.FrameHandler;
import tfm.model.Container;
import tfm.model.ParagraphItemHolder;
import tfm.model.ParagraphList;
import tfm.model.PictureRecord;
import tfm.model.ShapeWrapper;
import tfm.model.TextBodyProperties;
import tfm.theme.ColorContext;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * The DrawingML main-namespace handler of a drawing part: a shape's properties, style references,
 * text body, picture and a group's child space are read through their frames and handed to the part, which applies them to its
 * current shape; the other elements (a graphic frame's chart reference, ...) are read as by
 * ThemeHandler.
 */
class DrawingMLHandler extends FrameHandler {

	private final ParseContext context;
	private final BaseShapeContext part;
	private final ColorContext colors;

	/** Receives the shape elements' frames when they end. */
	private final ElementFrame shapeSink;

	DrawingMLHandler(ParseContext context, ElementFrame graphicParent, ColorContext colors, BaseShapeContext part) {
		super(context, graphicParent);
		this.context = context;
		this.part = part;
		this.colors = colors;
		this.shapeSink = new ElementFrame(context) {
			@Override
			public void childEnded(String name, ElementFrame frame) {
				shapeElementEnded(name, frame);
			}
		};
	}

	@Override
	public void start(String uri, String name, Attributes attributes) {
		ElementFrame frame = null;
		if (frames.size() == 0 && part.getShape() != null) {
			if (name.equals("spPr")) {
				frame = new PictureShapePropertiesParser(context);
			} else if (name.equals("style")) {
				frame = new StyleRefsParser(context);
			} else if (name.equals("txBody")) {
				// the text's runs are read as the chart's text is, around an element holder (their fills onto the runs)
				frame = new TextBodyHandler(new ParseContext(ContextType.ELEMENT_HOLDER, context.getSource()));
			} else if (name.equals("blip")) {
				frame = new BlipHandler(context);
			} else if (name.equals("xfrm") && part.getShape() instanceof GroupShape) {
				frame = new GroupTransformFrame(context, part.getShape());
			}
		}
		if (frame == null) {
			super.start(uri, name, attributes);
			return;
		}
		frame.attachChild(shapeSink);
		frame.begin(name, attributes);
		frames.push(frame);
	}

	private void shapeElementEnded(String name, ElementFrame frame) {
		Shape shape = part.getShape();
		if (name.equals("spPr")) {
			PictureContext properties = ((PictureShapePropertiesParser) frame).getPictureContext();
			// the fill, line and shadow are applied with the style's at the shape's end; the anchor
			// places the shape
			part.setFillContext(properties.fillContext);
			part.setLineContext(properties.lineContext);
			part.setShadowContext(properties.shadow);
			properties.fillContext = null;
			properties.lineContext = null;
			properties.shadow = null;
			IClientBounds bounds = properties.bounds;
			properties.bounds = null;
			// a picture frame keeps its type whatever geometry its properties give
			boolean isPictureFrame = shape.getShapeType() == 75;
			properties.applyTo(shape);
			if (isPictureFrame) {
				shape.setShapeType(75);
			}
			// in a group, the shape's place is its part of the group's child space
			if (shape.getContainer() instanceof GroupShape && bounds instanceof RectangularBounds
					&& !part.sizeStack.isEmpty()) {
				LongQuad space = (LongQuad) part.sizeStack.peek();
				RectangularBounds r = (RectangularBounds) bounds;
				if (space.third > 0 && space.fourth > 0) {
					shape.setBounds(new ChildBounds(new RatioBounds(
							(double) (r.getX() - space.first) / space.third,
							(double) (r.getY() - space.second) / space.fourth,
							(double) (r.getX() + r.getWidth() - space.first) / space.third,
							(double) (r.getY() + r.getHeight() - space.second) / space.fourth)));
				}
			}
		} else if (name.equals("blip")) {
			// the picture of a picture frame, loaded into the book's images
			BlipFormat blip = ((BlipHandler) frame).getBlipContext().toFill();
			shape.setBlipFormat(blip != null ? blip : new BlipFormat());
		} else if (name.equals("xfrm")) {
			LongQuad space = ((GroupTransformFrame) frame).space;
			if (!part.sizeStack.isEmpty()) {
				LongQuad group = (LongQuad) part.sizeStack.peek();
				group.first = space.first;
				group.second = space.second;
				group.third = space.third;
				group.fourth = space.fourth;
			}
		} else if (name.equals("style")) {
			part.setStyleRefs(((StyleRefsParser) frame).getStyleRefs());
		} else if (name.equals("txBody")) {
			CVTextObject textbox = toTextbox((Container) frame.getValue());
			if (textbox.getTextLength() > 0) {
				shape.setClientTextbox(textbox);
			}
		}
	}

	/**
	 * The text of the body's runs, one line a paragraph and a line break, a font run a text run (the font of the
	 * anchor's cell where a run gives no properties), the paragraphs' alignment and the body's anchor.
	 */
	private CVTextObject toTextbox(Container body) {
		Sheet sheet = part.getSheetDoc();
		CellFontMgr fonts = sheet.getWorkbook().getFontMgr();
		CellFont cellFont = sheet.getFont(sheet.getCellFormat(part.anchor.fromRow, part.anchor.fromCol));
		CellFont plain = new CellFont(cellFont.getFontName(), cellFont.getSize(), cellFont.getColor(),
				false, false, (byte) 0, false, (byte) 0, cellFont.getCharSet());
		CVTextObject textbox = new CVTextObject();
		StringBuilder text = new StringBuilder();
		List runs = new ArrayList();
		for (Iterator paragraphs = body.iterator(); paragraphs.hasNext(); ) {
			if (text.length() > 0) {
				text.append('\n');
			}
			ParagraphList paragraph = (ParagraphList) paragraphs.next();
			if (paragraph.paragraph != null && paragraph.paragraph.language != null) {
				String align = paragraph.paragraph.language;
				if (align.equals("ctr")) {
					textbox.setHorizontalAlign(16777216);
				} else if (align.equals("dist") || align.equals("thaiDist")) {
					textbox.setHorizontalAlign(536870912);
				} else if (align.equals("just") || align.equals("justLow")) {
					textbox.setHorizontalAlign(134217728);
				} else if (align.equals("l")) {
					textbox.setHorizontalAlign(8388608);
				} else if (align.equals("r")) {
					textbox.setHorizontalAlign(33554432);
				}
			}
			for (Iterator items = paragraph.iterator(); items.hasNext(); ) {
				Object run = ((ParagraphItemHolder) items.next()).getValue();
				if (run instanceof PictureRecord && ((PictureRecord) run).text != null) {
					PictureRecord textRun = (PictureRecord) run;
					CellFont font = textRun.runProps != null
							? CellStyleConverter.buildCellFont(sheet, textRun.runProps, colors, cellFont, false, false) : plain;
					runs.add(new ShortTriple((short) text.length(), (short) fonts.addFont(font)));
					text.append(textRun.text);
				} else if (run instanceof ShapeWrapper) {
					text.append('\n');
				}
			}
		}
		textbox.setText(text.toString());
		textbox.setRuns((ShortTriple[]) runs.toArray(new ShortTriple[runs.size()]));
		TextBodyProperties properties = body.slide;
		if (properties != null && properties.presetName != null) {
			String anchor = properties.presetName;
			if (anchor.equals("b")) {
				textbox.setVerticalAlign(1048576);
			} else if (anchor.equals("ctr")) {
				textbox.setVerticalAlign(524288);
			} else if (anchor.equals("dist")) {
				textbox.setVerticalAlign(4194304);
			} else if (anchor.equals("just")) {
				textbox.setVerticalAlign(2097152);
			}
		}
		return textbox;
	}

	/** A group's transform: the offset and extents of the child space its shapes are placed in (EMU). */
	private static class GroupTransformFrame extends ElementFrame {
		final LongQuad space = new LongQuad();
		private final Shape group;

		GroupTransformFrame(ParseContext context, Shape group) {
			super(context);
			this.group = group;
		}

		/** The group's flips and rotation (60000ths of a degree), which turn its shapes with it. */
		@Override
		public void begin(String element, Attributes attributes) {
			super.begin(element, attributes);
			if (attributes.getValue("flipH") != null) {
				group.setFlipH(isTrue(attributes.getValue("flipH")));
			}
			if (attributes.getValue("flipV") != null) {
				group.setFlipV(isTrue(attributes.getValue("flipV")));
			}
			if (attributes.getValue("rot") != null) {
				group.setRotation(Integer.parseInt(attributes.getValue("rot")) / 60000.0);
			}
		}

		@Override
		public ElementFrame createChild(String name) {
			if (!name.equals("chOff") && !name.equals("chExt")) {
				return null;
			}
			return new ElementFrame(getContext()) {
				@Override
				public void begin(String element, Attributes attributes) {
					super.begin(element, attributes);
					if (element.equals("chOff")) {
						space.first = Long.parseLong(attributes.getValue("x"));
						space.second = Long.parseLong(attributes.getValue("y"));
					} else {
						space.third = Long.parseLong(attributes.getValue("cx"));
						space.fourth = Long.parseLong(attributes.getValue("cy"));
					}
				}
			};
		}
	}
}
