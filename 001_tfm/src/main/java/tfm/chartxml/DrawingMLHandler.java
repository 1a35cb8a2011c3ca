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

import java.util.Iterator;

import org.xml.sax.Attributes;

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
import tfm.theme.ColorContext;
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

	/** Receives the shape elements' frames when they end. */
	private final ElementFrame shapeSink;

	DrawingMLHandler(ParseContext context, ElementFrame graphicParent, ColorContext colors, BaseShapeContext part) {
		super(context, graphicParent);
		this.context = context;
		this.part = part;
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
				frame = new TextBodyHandler(context);
			} else if (name.equals("blip")) {
				frame = new BlipHandler(context);
			} else if (name.equals("xfrm") && part.getShape() instanceof GroupShape) {
				frame = new GroupTransformFrame(context);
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
			String text = toText((Container) frame.getValue());
			if (text.length() > 0) {
				shape.setClientTextbox(new CVTextObject(text, null));
			}
		}
	}

	/** The text of the body's runs, one line a paragraph and a line break. */
	private static String toText(Container body) {
		StringBuilder text = new StringBuilder();
		for (Iterator paragraphs = body.iterator(); paragraphs.hasNext(); ) {
			if (text.length() > 0) {
				text.append('\n');
			}
			for (Iterator runs = ((ParagraphList) paragraphs.next()).iterator(); runs.hasNext(); ) {
				Object run = ((ParagraphItemHolder) runs.next()).getValue();
				if (run instanceof PictureRecord && ((PictureRecord) run).text != null) {
					text.append(((PictureRecord) run).text);
				} else if (run instanceof ShapeWrapper) {
					text.append('\n');
				}
			}
		}
		return text.toString();
	}

	/** A group's transform: the offset and extents of the child space its shapes are placed in (EMU). */
	private static class GroupTransformFrame extends ElementFrame {
		final LongQuad space = new LongQuad();

		GroupTransformFrame(ParseContext context) {
			super(context);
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
