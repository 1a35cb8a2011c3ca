package com.zenrivio.apps.easmail.email.activesync.protocol;

import com.zenrivio.apps.easmail.email.activesync.XMLDataSet;
import com.zenrivio.apps.easmail.email.activesync.parser.EASParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

/**
 * Converts between ActiveSync WBXML and its XML form. Requests are written as XML whose namespaces
 * name the code pages (xmlns="AirSync:", xmlns:email="Email:") and encoded with convertXmlToWbxml;
 * responses are decoded through EASParser into an XMLDataSet.
 */
public class WBXML_XMLUtil {

	private static final int SWITCH_PAGE = 0x00;
	private static final int END = 0x01;
	private static final int STR_I = 0x03;
	private static final int WITH_CONTENT = 0x40;

	private XMLDataSet mDataSet;

	/**
	 * Decodes a WBXML response into a data set whose records are the elements named in tags. An empty
	 * body, which the server may send when nothing changed, gives an empty data set.
	 */
	public void convertWbxmlToXml(InputStream is, String[] tags) throws IOException {
		mDataSet = new XMLDataSet(tags);
		PushbackInputStream in = new PushbackInputStream(is);
		int first = in.read();
		if (first == -1)
			return;
		in.unread(first);
		EASParser parser = new EASParser(in) {
		};
		// Debug mode makes the parser name each tag from EASTags
		parser.setDebug(true);
		for (int type = parser.nextToken(); type != EASParser.DONE; type = parser.nextToken()) {
			if (type == EASParser.START) {
				mDataSet.push(parser.name != null ? parser.name : "Unknown");
			} else if (type == EASParser.TEXT) {
				mDataSet.addString(parser.text);
			} else if (type == EASParser.END) {
				mDataSet.pop();
			}
		}
	}

	public XMLDataSet getDataSet() {
		return mDataSet;
	}

	/**
	 * Encodes an ActiveSync request written as XML into WBXML 1.3 (UTF-8, no string table). Text is
	 * written as inline strings; white space between elements is dropped.
	 */
	public static byte[] convertXmlToWbxml(String xml) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0x03, 0x01, 0x6A, 0x00 });
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			CodePage page = CodePage.forIndex(0);
			// The start tag waiting to learn whether its element has content
			int pending = -1;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					if (pending >= 0)
						out.write(pending | WITH_CONTENT);
					String namespace = parser.getNamespace();
					CodePage tagPage = namespace.length() == 0 ? page : CodePage.forNamespace(namespace);
					if (tagPage == null || tagPage.getToken(parser.getName()) < 0)
						throw new IOException("No WBXML token for " + namespace + parser.getName());
					if (tagPage != page) {
						page = tagPage;
						out.write(SWITCH_PAGE);
						out.write(page.getIndex());
					}
					pending = page.getToken(parser.getName());
				} else if (event == XmlPullParser.TEXT && !parser.isWhitespace()) {
					if (pending >= 0)
						out.write(pending | WITH_CONTENT);
					pending = -1;
					out.write(STR_I);
					out.write(parser.getText().getBytes(StandardCharsets.UTF_8));
					out.write(0);
				} else if (event == XmlPullParser.END_TAG) {
					// An element closed right after its start has no content and no END token
					if (pending >= 0)
						out.write(pending);
					else
						out.write(END);
					pending = -1;
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException("Request XML is not well formed: " + e.getMessage(), e);
		}
		return out.toByteArray();
	}
}
