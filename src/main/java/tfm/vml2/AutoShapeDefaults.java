/*
 * Loads a bundled XML resource of default shape definitions once, when the class is initialised,
 * and serves single definitions as XML text. getShapeXml finds the element under the document root
 * whose id is "_x0000_t" followed by the requested number, and appendNodeXml rebuilds that
 * element's markup recursively. If loading fails, the document stays null and every lookup yields
 * an empty string.
 */
package tfm.vml2;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.AutoShape;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AutoShapeDefaults {

	/**
	 * Shared by all lookups and set only by the static block; it stays null when the resource
	 * could not be read or parsed.
	 */
	private static Document defaultsDocument = null;
	static {
		loadDefaults();
	} 

	public static String getShapeXml(int index) {
		if (defaultsDocument != null) {
			// For index 5 the id searched for is "_x0000_t5", the same form ShapeTypeDef writes as
			// its id and GenericShape points to in its type attribute.
			String id = "_x0000_t" + index;
			NodeList nl = defaultsDocument.getChildNodes();
			if (nl != null) {
				// Only direct element children of each top-level node are checked; the first one
				// with a matching id wins, and no match returns an empty string rather than null.
				for (int i = 0; i < nl.getLength(); i++) {
					Node root = nl.item(i);
					
					NodeList childList = root.getChildNodes();
					for (int j = 0; j < childList.getLength(); j++) {
						Node childNode = childList.item(j);
						if (childNode.getNodeType() == Node.ELEMENT_NODE) {
							NamedNodeMap attList = childNode.getAttributes();
							Node idNode = attList != null ? attList.getNamedItem("id") : null;
							String idValue = idNode != null ? idNode.getNodeValue() : null;
							if (idValue != null && idValue.equals(id)) {
								StringBuffer serialized = new StringBuffer();
								appendNodeXml(childNode, serialized);
								return serialized.toString();
							}
						}
					}
				}
			}
		}
		return "";
	}
	
	private static void loadDefaults() {
		
		try {
			// the defaults are bundled as a resource next to the drawing classes
			InputStream is = AutoShape.class.getResourceAsStream("/com/tf/drawing/resources/autoshape-defaults.xml");
			DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
			// Without namespace processing, element and attribute names keep any prefix as
			// written, so serialisation echoes them unchanged.
			df.setNamespaceAware(false);
			DocumentBuilder db = df.newDocumentBuilder();
			defaultsDocument = db.parse(is);			
			is.close();
		} catch (ParserConfigurationException pce) {
			CategoryLog.d(LogCategory.DRAWING, pce.getMessage(), pce);
		} catch (SAXException se) {
			CategoryLog.d(LogCategory.DRAWING, se.getMessage(), se);
		} catch (IOException ioe) {
			CategoryLog.d(LogCategory.DRAWING, ioe.getMessage(), ioe);
		}
	}
	
	/**
	 * Elements with no children are written self-closing, text node values are appended as they
	 * are, and other node kinds add no markup of their own; for example <a x="1"><b/></a> comes
	 * out as <a x="1"><b /></a>.
	 */
	private static void appendNodeXml(Node node, StringBuffer text) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			text.append("<" + node.getNodeName());
			if (node.hasAttributes()) {
				NamedNodeMap atts = node.getAttributes();
				for (int i = 0; i < atts.getLength(); i++) {
					Node att = atts.item(i);
					text.append(" " + att.getNodeName() + "=\"" + att.getNodeValue() + "\"");
				}
			}
			if (node.hasChildNodes()) {
				text.append(">");
			}
		} else if (node.getNodeType() == Node.TEXT_NODE) {
			text.append(node.getNodeValue());
		}
		
		if (node.hasChildNodes()) {
			int length = node.getChildNodes().getLength();
			for (int i = 0; i < length; i++) {
				appendNodeXml(node.getChildNodes().item(i), text);
			}
		}

		if (node.getNodeType() == Node.ELEMENT_NODE) {
			if (node.hasChildNodes()) {
				text.append("</" + node.getNodeName() + ">");
			} else {
				text.append(" />");
			}
		}
	}
	
}
