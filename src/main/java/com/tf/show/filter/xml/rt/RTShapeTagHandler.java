package com.tf.show.filter.xml.rt;

import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeProperties;
import com.tf.drawing.Shape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureContext;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowDrawingShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.filter.RoundTripTagHandler;
import com.tf.show.filter.xml.importer.PlaceholderAttributes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import xml.core.ParseContext;
import xml.core.ElementFrame;
import xml.core.ContextType;
import drawing.xml.context.PictureShapePropertiesParser;
import drawing.xml.context.StyleRefsParser;
import tfm.shapes.PlaceholderUtil;

/**
 * RoundTripTagHandler for shape-level round trip data.
 *
 */
public class RTShapeTagHandler extends DefaultHandler implements
		RoundTripTagHandler {

    // member variables
	/** Round Trip xml data */
	private InputStream inputStream;

	/** Shape */
	private Shape shape;

	/** Current Handler */
	private ElementFrame currentHandler = null;

	/** Working handlers to handle the element */
	private Stack workingHandlers = new Stack();

	/** The text colors */
	private ArrayList textColors = null;

	/** This method invoked when a element end. ex)<a:elem1></a:elem1>
	 *
	 * @param namespace the namespace
	 * @param name the element name
	 * @param qName qualified name
	 */
	public void endElement(String namespace, String name, String qName) {
		if(workingHandlers.size() == 0) return;

		if(workingHandlers.size() > 1) {

			//end the element
			((ElementFrame) workingHandlers.lastElement()).end(name);
			workingHandlers.pop();

		} else {
			if (name.equals("spPr")) {
				//end the element
				((ElementFrame) workingHandlers.lastElement()).end(name);

				PictureContext pictureContext = ((PictureShapePropertiesParser) workingHandlers.lastElement()).getPictureContext();

				// 1. Remove the geometry property if the parsed context has its own geometry.
				if (pictureContext.presetType >= 0 || pictureContext.pathList != null) {
					shape.remove(Shape.GEOMETRY);
				}

				// 2. Remove the coordinate space.
				((ShapeProperties) shape).setCoordinateSpace(null);

				ShowDrawingShape showShape = (ShowDrawingShape) shape;

				// Apply the properties
				pictureContext.applyTo(showShape);

				// if this shape is a placeholder
				if(PlaceholderUtil.isPlaceholder(showShape)) {
					LineFormatContext lineCtx = pictureContext.lineContext;
					if(lineCtx != null && lineCtx.color == null){
						// a line without color: drop the line style key and reset the line format.
						LineFormat lf = shape.getLineFormat();
						lf.removeBooleanProperty(LineFormat.LINE_STYLE_KEY);
						shape.setLineFormat(null);
						shape.setLineFormat(lf);
					}
				}

				// remove the parser from the stack.
				workingHandlers.pop();

			} else if (name.equals("style")) {
				//end the element
				((ElementFrame) workingHandlers.lastElement()).end(name);

				// Get the parsed style references.
				Map styleRefs = ((StyleRefsParser) workingHandlers.lastElement()).getStyleRefs();
				Set keySet = styleRefs.keySet();
				StyleRef styleRef;

				// Add to the shape.
				Iterator iter = keySet.iterator();
				while (iter.hasNext()) {
					StyleRefType key = (StyleRefType) iter.next();

					// The font reference is not added.
					if(key == StyleRefType.fontRef) continue;

					styleRef = (StyleRef) styleRefs.get(key);

					((ShowDrawingShape)shape).addStyleRef(key, styleRef);
				}

				// remove the parser from the stack.
				workingHandlers.pop();
			}

			currentHandler = null;
		}
	}

	/** initialize  */
	public void init(Shape shape, InputStream inputStream) {
		this.shape = shape;
		this.inputStream = inputStream;

		// Remove a transparent fill format, unless it has fill type 9.
		if(((ShapeProperties) shape).isDefined_ObjectProperty(Shape.FILL_FORMAT)) {
			FillFormat fillFormat = shape.getFillFormat();
			if(fillFormat.getOpacity() <= 0 && fillFormat.getFillType() != 9) {
				shape.remove(Shape.FILL_FORMAT);
			}
		}

		shape.remove(Shape.TEXT_BODY);
		shape.remove(Shape.CUSTOM_GEOMETRY);

		textColors = new ArrayList();
	}

	/** initialize  */
	public void init(ShowTableShape tableShape, InputStream inputStream) {}

	/** parse the roundtrip data */
	public void parseRoundTripData() throws IOException,
			ParserConfigurationException, SAXException {

		SAXParserFactory factory = SAXParserFactory.newInstance();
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
		if (workingHandlers.size() == 0) {

			if (name.equals("spPr")) {
				ParseContext context = new ParseContext(ContextType.PICTURE, null);
				currentHandler = new PictureShapePropertiesParser(context);
			} else if (name.equals("style")) {
				ParseContext context = new ParseContext(ContextType.PICTURE, null);
				currentHandler = new StyleRefsParser(context);
			} else if (name.equals("ph")) {
				String typeStr = attrs.getValue("type");
				String sizeStr = attrs.getValue("sz");
				String idxStr = attrs.getValue("idx");
				String orientStr = attrs.getValue("orient");

				int type = PlaceholderAttributes.parseType(typeStr);
				int size = PlaceholderAttributes.parseSize(sizeStr);
				int orientation = orientStr != null && orientStr.equals("vert") ? 1 : 0;

				int idx = 0;
				if (idxStr != null) {
					idx = -3;
					try{
						idx = Integer.valueOf(idxStr);
					}catch(Throwable e){}
				}

				PlaceholderProperty property = new PlaceholderProperty(type, size, idx, orientation);
				ShowClientData clientData = new ShowClientData(property);
				shape.setClientData(clientData);
			}
		}

		if (currentHandler != null) {
			//if the current handler stack is not empty, find the starting parser.
			if (workingHandlers.size() > 0 && workingHandlers.lastElement() != null) {
				currentHandler = ((ElementFrame) workingHandlers.lastElement()).findChild(name);
			}

			//begin the element
			currentHandler.begin(name, attrs);
			workingHandlers.push(currentHandler);
		}

	}
}
