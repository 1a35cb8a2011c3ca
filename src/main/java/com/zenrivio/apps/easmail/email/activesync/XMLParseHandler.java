/*
 * Adapts SAX callbacks to an XMLDataSet built with a single content tag. Each element start pushes
 * its local name, each end pops it, and text is forwarded, so after parsing getDataSet holds the
 * per-record lists and the flat tag map.
 */
package com.zenrivio.apps.easmail.email.activesync;

import com.zenrivio.apps.easmail.helper.EASLogWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/** Parsing SAX apis to get response values
 *  
 */
public class XMLParseHandler extends DefaultHandler {

    private XMLDataSet mDataSet;
    private String mContentTag = "";


    public XMLParseHandler(String contentTag) {

        mContentTag = contentTag;
        mDataSet = new XMLDataSet(new String[] { contentTag });
    }

    public XMLDataSet getDataSet() {

        return mDataSet;
    }

    @Override
    public void startDocument() throws SAXException {

    }

    @Override
    public void endDocument() throws SAXException {

    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {

        // The local name is the key; a SAX parser that is not namespace aware may pass an empty
        // localName, and text would then be stored under the empty string.
        mDataSet.push(localName);
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) {

        mDataSet.pop();
    }

    /**
     * SAX may deliver one element's text over several calls. The data set joins them into the value
     * stored for the current tag.
     */
    @Override
    public void characters(char[] ch, int start, int length) {

        mDataSet.addCharacters(ch, start, length);
    }

	/**
	 * Recoverable and fatal parse errors are only logged here and are not rethrown.
	 */
	@Override
	public void error(SAXParseException e) {
         EASLogWriter.write(e, e.getMessage(),"", "XMLParseHandler.java");
    }

	@Override
	public void fatalError(SAXParseException e) {
         EASLogWriter.write(e, e.getMessage(),"", "XMLParseHandler.java");
    }
}
