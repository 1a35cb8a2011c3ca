/*
 * Reads background round-trip XML with SAX and applies what it finds to the shape: a style
 * reference (bgRef), a solid fill or a gradient fill. Call init before parseRoundTripData, which
 * feeds the stream back into this handler's callbacks. At stack depth zero, startElement picks a
 * parser for a recognized root element, and deeper elements are handed to the top frame's
 * findChild. When the root element closes, endElement turns the parser's result into shape
 * properties and pops it.
 */
package com.tf.show.filter.xml.rt;

import com.tf.drawing.FillFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;
import com.tf.show.doc.drawingmodel.ShowDrawingShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.filter.RoundTripTagHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import tfm.model.FxRecord;
import tfm.theme.ColorResolver;
import drawing.xml.context.GradientFillContext;
import tfm.drawingml.SolidFillParser;
import drawing.xml.context.StyleMatrixReferenceContext;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.core.ContextType;

/**
 * RoundTripTagHandler for background round trip data.
 */
public class RTBackgroundTagHandler extends DefaultHandler implements
		RoundTripTagHandler {
	/** Round Trip xml data */
	private InputStream inputStream;

	/** Shape */
	private Shape shape;

	/** Current Handler */
	private ElementFrame currentHandler = null;

	/** Working handlers to handle the element */
	private Stack workingHandlers = new Stack();

	/** This method invoked when a element end. ex)<a:elem1></a:elem1>
	 *
	 * @param namespace the namespace
	 * @param name the element name
	 * @param qName qualified name
	 */
	public void endElement(String namespace, String name, String qName) {
		// End tags that arrive while no tracked element is open are ignored.
		if(workingHandlers.size() == 0) return;

		// A nested end tag finishes only the child frame, so the root parser stays at the bottom
		// of the stack until its own end tag.
		if(workingHandlers.size() > 1) {

			((ElementFrame) workingHandlers.lastElement()).end(name);
			workingHandlers.pop();

		} else {
			// Depth one means this is the root element's end tag; the value is read before end()
			// is called on the frame.
			if (name.equals("bgRef")) {
				Object value = ((ElementFrame) workingHandlers.lastElement()).getValue();
				((ElementFrame) workingHandlers.lastElement()).end(name);

				FxRecord fillStyle = (FxRecord) value;
				StyleRef styleRef = new StyleRef();
				// The style reference index comes from the rank parsed out of bgRef.
				styleRef.setIndex(fillStyle.rank.getValue().intValue());

				// The reference's color and alpha both come from one resolved color context.
				ColorFormatContext colorContext = ColorResolver.resolveFillColor(fillStyle.color);
				styleRef.setColor(colorContext.toColor());
				styleRef.setAlpha(colorContext.getAlpha());

				((ShowDrawingShape)shape).addStyleRef(StyleRefType.bgRef, styleRef);
				((ShowDrawingShape)shape).setFillFormat(null);

				// Popping empties the stack, so the next root element can select a new parser.
				workingHandlers.pop();
			} else if (name.equals("solidFill")) {
				((ElementFrame) workingHandlers.lastElement()).end(name);
				// The root frame for solidFill is the SolidFillParser created in startElement, so
				// this cast matches it.
				ColorFormatContext colorContext = ((SolidFillParser) workingHandlers.lastElement()).getColorContext();
				DrawingMLMSOColor color = colorContext.toColor();
				int alpha = colorContext.getAlpha();

				((ShowDrawingShape)shape).setFillFormat(null);
				FillFormat fillFormat = new FillFormat();
				fillFormat.setColor(color);
				// Alpha is scaled to a fraction by dividing by 255, so an alpha of 255 becomes
				// 1.0.
				fillFormat.setAlpha(alpha/255.0d);
				shape.setFillFormat(fillFormat);

				workingHandlers.pop();
			}
			else if (name.equals("gradFill")) {
				((ElementFrame) workingHandlers.lastElement()).end(name);
				((ShowDrawingShape)shape).setFillFormat(null);
				// The gradient context's parsed fill is converted to a FillFormat and replaces the
				// cleared fill.
				FillFormat fillFormat = ((GradientFillContext) workingHandlers.lastElement()).getFillFormat().toFill();
				shape.setFillFormat(fillFormat);
				workingHandlers.pop();
			}
			// Clearing the handler keeps startElement from reusing a finished parser for later
			// elements.
			currentHandler = null;
		}
	}

	/** initialize  */
	public void init(Shape shape, InputStream inputStream) {
		this.shape = shape;
		this.inputStream = inputStream;
	}

	/** initialize  */
	public void init(ShowTableShape tableShape, InputStream inputStream) {}

	/** parse the roundtrip data */
	public void parseRoundTripData() throws IOException,
			ParserConfigurationException, SAXException {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespace awareness on, the name argument is the local name: "a:bgRef" arrives as
		// "bgRef".
		factory.setNamespaceAware(true);

		SAXParser saxParser = factory.newSAXParser();

		saxParser.parse(inputStream, this);
	}

	/** This method invoked when a element start. ex) <a:elem></a:elem>
	 *
	 * @param namespace the namespace
	 * @param name the element name
	 * @param qName qualified name
	 * @param attrs the attributes
	 */
	public void startElement(String namespace, String name, String qName,
			Attributes attrs) {
		// New root parsers are chosen only when no element is being tracked.
		if (workingHandlers.size() == 0) {
			if (name.equals("bgRef")) {
				ParseContext context = new ParseContext(ContextType.ELEMENT_HOLDER, null);
				currentHandler = new StyleMatrixReferenceContext(context);
			} else if (name.equals("solidFill")) {
				ParseContext context = new ParseContext(ContextType.PICTURE, null);
				currentHandler = new SolidFillParser(context);
			} else if (name.equals("gradFill")) {
				ParseContext context = new ParseContext(ContextType.PICTURE, null);
				currentHandler = new GradientFillContext(context);
			}
		}

		if (currentHandler != null) {
			//if the current handler stack is not empty, find the starting parser.
			if (workingHandlers.size() > 0 && workingHandlers.lastElement() != null) {
				// Nested elements get their frame from the current top frame, and that frame
				// replaces currentHandler.
				currentHandler = ((ElementFrame) workingHandlers.lastElement()).findChild(name);
			}

			//begin the element
			currentHandler.begin(name, attrs);
			// The frame is pushed so that the matching endElement can end it and pop it.
			workingHandlers.push(currentHandler);
		}
	}
}
