package com.tf.write.filter.docx.handlers;

import com.tf.common.openxml.INameSpaces;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.write.model.BaseWriteModel;

import office.docio.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One .docx package being read into a model: it parses each part and hands the part's
 * WordprocessingML elements and their text to the part's handler, and it gives the handlers the
 * package, the relationships of the part being read and the names of the open elements.
 */
public class Document2 extends DefaultHandler {
	private final BaseWriteModel model;
	private final PackageReader packageReader;
	private final DocumentSession session;
	/** The local names of the open elements, the innermost on top. */
	private final Stack pageStack = new Stack();
	/** Whether each open element is a WordprocessingML one. */
	private final Stack<Boolean> inWord = new Stack<Boolean>();
	private CT_Relationships relationships;
	private NSHandler handler;

	public Document2(BaseWriteModel model, PackageReader packageReader, DocumentSession session) {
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
		relationships = packageReader.getRelationships(partName);
		handler = partHandler;
		pageStack.clear();
		inWord.clear();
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
		boolean word = INameSpaces.WordprocessingML.equals(uri);
		if (word) {
			handler.start(uri, localName, attributes);
		}
		pageStack.push(localName);
		inWord.push(Boolean.valueOf(word));
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		pageStack.pop();
		if (inWord.pop().booleanValue()) {
			handler.end(uri, localName);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (!inWord.isEmpty() && inWord.peek().booleanValue()) {
			handler.charactersForNsHandler(ch, start, length);
		}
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
