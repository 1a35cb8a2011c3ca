/*
 * Checks the WBXML encoder and decoder against each other and against the app's parsers. XML text
 * is encoded by convertXmlToWbxml and read back in one of two ways: by a WBXML_XMLUtil into an
 * XMLDataSet, or by the parsers that take a WBXML stream. Elements named as records become entries
 * of their own in the data set's result set. Other elements are read by local name from the result
 * data. A namespace-aware SAX handler is checked to fill the same data set shape from plain XML.
 */
package com.zenrivio.apps.easmail.email.activesync.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zenrivio.apps.easmail.contact.ContactDetails;
import com.zenrivio.apps.easmail.email.activesync.XMLDataSet;
import com.zenrivio.apps.easmail.email.activesync.XMLParseHandler;
import com.zenrivio.apps.easmail.email.activesync.parser.EASContactSyncParser;
import com.zenrivio.apps.easmail.email.activesync.parser.EASGalSearchResultParser;
import com.zenrivio.apps.easmail.email.activesync.parser.EASTags;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WBXML_XMLUtilTest {

	/**
	 * Encodes the XML, decodes the bytes on a fresh WBXML_XMLUtil and returns that instance's data
	 * set, so no state is shared between calls.
	 */
	private static XMLDataSet decode(String xml, String... records) throws IOException {
		WBXML_XMLUtil util = new WBXML_XMLUtil();
		util.convertWbxmlToXml(new ByteArrayInputStream(WBXML_XMLUtil.convertXmlToWbxml(xml)), records);
		return util.getDataSet();
	}

	/** Every tag of every code page goes out through the encoder and comes back through EASParser with its text. */
	@Test
	public void everyCodePageRoundTrips() throws IOException {
		for (int p = 0; p < EASTags.pages.length; p++) {
			// Each page gets a document of its own: the default namespace selects the AirSync
			// page, and prefix p is bound to the page's name plus a colon, so every child tag is
			// encoded on page p.
			StringBuilder xml = new StringBuilder("<Sync xmlns=\"AirSync:\" xmlns:p=\"" + EASTags.PAGE_NAMES[p] + ":\">");
			// Each text is non-ASCII and unique per tag (page 2, tag 3 gives "é 2.3"), so a
			// wrongly mapped token or lost UTF-8 shows as a wrong value.
			for (int i = 0; i < EASTags.pages[p].length; i++)
				xml.append("<p:").append(EASTags.pages[p][i]).append(">é ").append(p).append('.').append(i)
						.append("</p:").append(EASTags.pages[p][i]).append('>');
			XMLDataSet data = decode(xml.append("</Sync>").toString());
			for (int i = 0; i < EASTags.pages[p].length; i++)
				assertEquals(EASTags.PAGE_NAMES[p], "é " + p + "." + i, data.getResultData().get(EASTags.pages[p][i]));
		}
	}

	/** Records, empty elements and page switches back and forth; a tag that no page has is refused. */
	@Test
	public void recordsEmptyElementsAndUnknownTags() throws IOException {
		// Only Change is named as a record, so the two Change elements become two entries, while
		// SyncKey stays a single value. e:Flag and GetChanges are empty elements, and the e:
		// prefix switches to the Email page and back.
		XMLDataSet data = decode("<Sync xmlns=\"AirSync:\" xmlns:e=\"Email:\"><Collections><Collection><SyncKey>7</SyncKey>"
				+ "<Commands><Change><ServerId>1:1</ServerId><ApplicationData><e:Read>1</e:Read></ApplicationData></Change>"
				+ "<Change><ServerId>1:2</ServerId><ApplicationData><e:Flag/></ApplicationData></Change></Commands>"
				+ "<GetChanges/></Collection></Collections></Sync>", "Change");
		assertEquals("7", data.getResultData().get("SyncKey"));
		assertEquals(2, data.getResultSet().get("Change").size());
		// Read sits inside ApplicationData, two levels below Change, yet is found in the record's
		// map by its name alone.
		assertEquals("1", data.getResultSet().get("Change").get(0).get("Read"));
		assertEquals("1:2", data.getResultSet().get("Change").get(1).get("ServerId"));
		try {
			// Subject is not a tag of the AirSync page that the default namespace selects, so
			// encoding fails with IOException instead of writing a token.
			WBXML_XMLUtil.convertXmlToWbxml("<Sync xmlns=\"AirSync:\"><Subject>x</Subject></Sync>");
			fail("AirSync has no Subject");
		} catch (IOException expected) {
		}
	}

	/** The tokens are the protocol's: a GAL search response read by the tree's own parser, which switches on numbers. */
	@Test
	public void galResponseReadByTheTreeParser() throws Exception {
		// Search elements use the default Search page and the Properties use the GAL page through
		// prefix g. The tree parser matches token numbers, so each matching field proves the
		// encoder wrote the protocol's token for that name.
		String xml = "<Search xmlns=\"Search:\" xmlns:g=\"GAL:\"><Status>1</Status><Response><Store><Status>1</Status>"
				+ "<Result><Properties><g:DisplayName>Bob Baker</g:DisplayName><g:Alias>bob</g:Alias><g:FirstName>Bob</g:FirstName>"
				+ "<g:LastName>Baker</g:LastName><g:MobilePhone>+1 555 0102</g:MobilePhone>"
				+ "<g:EmailAddress>bob@zenrivio.test</g:EmailAddress></Properties></Result><Range>0-0</Range><Total>1</Total>"
				+ "</Store></Response></Search>";
		EASGalSearchResultParser parser = new EASGalSearchResultParser(
				new ByteArrayInputStream(WBXML_XMLUtil.convertXmlToWbxml(xml)), "12.0");
		HashMap<String, String> result = parser.parse();
		assertEquals("1", result.get("Status"));
		assertEquals("1", result.get("ResultCount"));
		ContactDetails bob = parser.getSearchResult().get(0);
		assertEquals("Bob", bob.getFirstName());
		assertEquals("Baker", bob.getLastName());
		assertEquals("+1 555 0102", bob.getMobilePhone());
		// The GAL EmailAddress comes back as the contact's work email.
		assertEquals("bob@zenrivio.test", bob.getWorkEmail());
	}

	/** A contact whose first name is empty is read with the others, and each added contact is counted. */
	@Test
	public void aContactSyncWithAnEmptyFirstNameKeepsEveryContact() throws Exception {
		// The first Add has an empty FirstName element and the second has only a FirstName, so an
		// empty element must not drop or merge a contact.
		String xml = "<Sync xmlns=\"AirSync:\" xmlns:c=\"Contacts:\"><Collections><Collection><SyncKey>2</SyncKey>"
				+ "<Commands><Add><ServerId>2:1</ServerId><ApplicationData><c:FirstName/><c:LastName>Ellis</c:LastName>"
				+ "</ApplicationData></Add><Add><ServerId>2:2</ServerId><ApplicationData><c:FirstName>Amy</c:FirstName>"
				+ "</ApplicationData></Add></Commands></Collection></Collections></Sync>";
		EASContactSyncParser parser = new EASContactSyncParser(
				new ByteArrayInputStream(WBXML_XMLUtil.convertXmlToWbxml(xml)));
		// getContactResult is read after parse, in the order the contacts were added; the first
		// one has no first name.
		assertEquals("2", parser.parse().get("ResultCount"));
		assertEquals("Ellis", parser.getContactResult().get(0).getLastName());
		assertEquals("Amy", parser.getContactResult().get(1).getFirstName());
	}

	/** The SAX handler reads a plain XML answer into a data set, its records as the decoder's. */
	@Test
	public void theSaxHandlerReadsRecordsAndValues() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness lets the handler see Sync and SyncKey by local name under the
		// AirSync namespace, with Change as its record name, as in decode.
		factory.setNamespaceAware(true);
		XMLParseHandler handler = new XMLParseHandler("Change");
		factory.newSAXParser().parse(new ByteArrayInputStream(("<Sync xmlns=\"AirSync:\"><SyncKey>7</SyncKey>"
				+ "<Change><ServerId>1:1</ServerId></Change></Sync>").getBytes("UTF-8")), handler);
		assertEquals("7", handler.getDataSet().getResultData().get("SyncKey"));
		assertEquals("1:1", handler.getDataSet().getResultSet().get("Change").get(0).get("ServerId"));
	}
}
