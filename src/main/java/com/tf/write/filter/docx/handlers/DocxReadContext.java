package com.tf.write.filter.docx.handlers;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.openxml.INameSpaces;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.ModelElement;

import office.docio.DocumentSession;
import tfm.relations.RelationTypes;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One .docx package being read into a model: it parses each part and hands the part's
 * WordprocessingML elements and their text to the part's handler, and it gives the handlers the
 * package, the relationships of the part being read and the names of the open elements. Of an
 * mc:AlternateContent, the Choice is read (a drawing's DrawingML) and its Fallback (the same
 * drawing in VML) is skipped.
 */
public class DocxReadContext extends DefaultHandler {
	private final BaseWriteModel model;
	private final PackageReader packageReader;
	private final DocumentSession session;
	/** The local names of the open elements, the innermost on top. */
	private final Stack pageStack = new Stack();
	/** The handler of each open element: the part's for a WordprocessingML one, else its namespace's, or null. */
	private final Stack<NSHandler> handlers = new Stack<NSHandler>();
	/** The handlers of the other namespaces (the drawings' DrawingML), by namespace. */
	private final HashMap<String, NSHandler> namespaceHandlers = new HashMap<String, NSHandler>();
	/** The content types of the parts that the read parts' relationships were found to name, by relationship id. */
	private final HashMap<String, String> partTypes = new HashMap<String, String>();
	private CT_Relationships relationships;
	private NSHandler handler;
	/** Whether each open mc:AlternateContent has had its Choice read: its Fallback is then skipped. */
	private final Stack<Boolean> choiceTaken = new Stack<Boolean>();
	/** The depth in a skipped Fallback, 0 outside one. */
	private int skipDepth;

	public DocxReadContext(BaseWriteModel model, PackageReader packageReader, DocumentSession session) {
		this.model = model;
		this.packageReader = packageReader;
		this.session = session;
	}

	/** Reads the part ("/word/document.xml"), when the package has it, through the handler. */
	public void parsePart(String partName, NSHandler partHandler) throws IOException, SAXException, URISyntaxException {
		InputStream in = packageReader.getCache().getInputStream(partName.substring(1));
		if (in == null) {
			return;
		}
		try {
			relationships = packageReader.getRelationships(partName);
			handler = partHandler;
			pageStack.clear();
			handlers.clear();
			choiceTaken.clear();
			skipDepth = 0;
			parse(in);
		} finally {
			in.close();
		}
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	private void parse(InputStream in) throws IOException, SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, this);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		} finally {
			in.close();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (skipDepth > 0) {
			skipDepth++;
			return;
		}
		if (INameSpaces.MarkupCompatibility.equals(uri)) {
			if (localName.equals("AlternateContent")) {
				choiceTaken.push(Boolean.FALSE);
			} else if (localName.equals("Choice") && !choiceTaken.isEmpty()) {
				choiceTaken.set(choiceTaken.size() - 1, Boolean.TRUE);
			} else if (localName.equals("Fallback") && !choiceTaken.isEmpty() && choiceTaken.peek()) {
				skipDepth = 1;
				return;
			}
		}
		NSHandler target = INameSpaces.WordprocessingML.equals(uri) ? handler : namespaceHandlers.get(uri);
		if (target != null) {
			target.start(uri, localName, attributes);
		}
		pageStack.push(localName);
		handlers.push(target);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (skipDepth > 0) {
			skipDepth--;
			return;
		}
		if (INameSpaces.MarkupCompatibility.equals(uri) && localName.equals("AlternateContent")) {
			choiceTaken.pop();
		}
		pageStack.pop();
		NSHandler target = handlers.pop();
		if (target != null) {
			target.end(uri, localName);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (skipDepth == 0 && !handlers.isEmpty() && handlers.peek() != null) {
			handlers.peek().charactersForNsHandler(ch, start, length);
		}
	}

	/** The handler that the elements of the namespace go to in every part read from now on. */
	public void registerNamespaceHandler(String namespace, NSHandler namespaceHandler) {
		namespaceHandlers.put(namespace, namespaceHandler);
	}

	/**
	 * Notes that the relationship of the part being read names a part of the type and content type.
	 * A diagram's drawing part (the shapes of a SmartArt graphic as they are drawn) is read at once,
	 * through the same handlers, into the drawing being read; the part being read then goes on.
	 */
	public void addRelationship(String id, String type, String contentType) {
		partTypes.put(id, contentType);
		if (!RelationTypes.DIAGRAM_DRAWING_PART.equals(contentType)) {
			return;
		}
		CT_Relationships outer = relationships;
		try {
			String partName = relationships.getByID(id).toPartName(relationships).getPath();
			InputStream in = packageReader.getCache().getInputStream(partName.substring(1));
			if (in != null) {
				try {
					relationships = packageReader.getRelationships(partName);
					parse(in);
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			CategoryLog.warn(LogCategory.WRITE, "the diagram drawing " + id + " could not be read", e);
		} finally {
			relationships = outer;
		}
	}

	/**
	 * A paragraph's tab stops: the viewer places a tab at the paragraph's next stop as it lays the
	 * line out, so nothing is kept for them at reading.
	 */
	public void computeTabStops(ModelElement paragraph) {
	}

	public BaseWriteModel getModel() {
		return model;
	}

	public Stack getPageStack() {
		return pageStack;
	}

	/** The local name of the innermost open element, or "" outside the root. */
	public String getCurrentTag() {
		return pageStack.isEmpty() ? "" : (String) pageStack.peek();
	}

	/** The relationships of the part being read. */
	public CT_Relationships getRelationships() {
		return relationships;
	}

	public PackageReader getPackageReader() {
		return packageReader;
	}

	public DocumentSession getSession() {
		return session;
	}
}
