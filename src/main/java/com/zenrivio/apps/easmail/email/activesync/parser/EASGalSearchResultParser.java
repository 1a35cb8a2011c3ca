/*
 * Parses a GAL search response into a list of ContactDetails. parse checks for root tag 965,
 * records the status and then descends through response (973), store (967), result (974) and
 * property (975) elements. Each of these loops ends at tag 3. The store's tag 976 sets the count
 * reported as "ResultCount".
 */
package com.zenrivio.apps.easmail.email.activesync.parser;

import com.zenrivio.apps.easmail.contact.ContactDetails;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parser for EAS GAL Search results.
 * 
 * 
 */
public class EASGalSearchResultParser extends EASParser {
	private ArrayList<ContactDetails> searchGalResult = new ArrayList<ContactDetails>();
	/**
	 * Taken from the server's count tag rather than from counting entries; each store overwrites
	 * it.
	 */
	private int searchResultCount = 0;
	private String mProtocolVersion=null;

	public EASGalSearchResultParser(InputStream in,String protocolVersion) throws IOException {
		super(in);
		mProtocolVersion=protocolVersion;
	}

	public ArrayList<ContactDetails> getSearchResult() {
		return searchGalResult;
	}

	@Override
	public HashMap<String, String> parse() throws IOException,
			MessagingException {

		HashMap<String, String> result = new HashMap<String, String>();
		if (nextTag(0) != 965) {
			throw new EasParserException();
		}

		while (nextTag(0) != 3) {
			if (tag == 972) {
				result.put("Status", getValueInt() + "");
			} else if (tag == 973) {
				parseResponse();
			} else {
				skipTag();
			}
		}
		result.put("ResultCount", searchResultCount + "");
		// With a count below 1 the collected list is emptied, unless the protocol version is
		// "2.5", where entries are kept whatever the count. mProtocolVersion must be non-null
		// whenever the count is below 1.
		if(this.searchResultCount <1 && !mProtocolVersion.equals("2.5")) {
			this.searchGalResult.clear();
		}
		return result;
	}

	private void parseResponse() throws IOException, MessagingException {
		while (nextTag(973) != 3) {
			if (tag == 967) {
				parseStore();
			} else {
				skipTag();
			}
		}
	}

	private void parseStore() throws IOException, MessagingException {
		while (nextTag(967) != 3) {
			if (tag == 974) {
				parseResult();
			} else if (tag == 976) {
				 this.searchResultCount=getValueInt();
			}else if (tag == 972) {
				skipTag();
			}else {
				skipTag();
			}
		}
	}

	private void parseResult() throws IOException, MessagingException {
		// One object per result element; it is added to the list once for each 975 block inside
		// that result, so two such blocks add the same object twice.
		ContactDetails msg = new ContactDetails();
		while (nextTag(974) != 3) {
			if (tag == 975) {
				parseProperties(msg);
				searchGalResult.add(msg);
			} else {
				skipTag();
			}

		}

	}

	private void parseProperties(ContactDetails msg) throws IOException,
			MessagingException {
		// Value of tag 1029, used only as the fallback first name below.
		String _firstName = "";
		while (nextTag(975) != 3) {
			switch (tag) {
			case 1034:
				skipTag();
				break;
			case 1029:
				_firstName = getValue();
				break;

			case 1030:
				msg.setWorkPhone(getValue());
				break;
			case 1037:
				msg.setHomePhone(getValue());
				break;
			case 1038:
				msg.setMobilePhone(getValue());
				break;
			case 1039: {

				msg.setWorkEmail(getValue());
				break;
			}

			case 1035:
				msg.setFirstName(getValue());
				if (msg.getFirstName().length() > 0)
					msg.setFirstInitial(msg.getFirstName().charAt(0));
				break;
			case 1036:
				msg.setLastName(getValue());
				if (msg.getLastName().length() > 0)
					msg.setLastInitial(msg.getLastName().charAt(0));
				break;

			case 1032:
				msg.setTitle(getValue());
				break;
			case 1033:
				msg.setCompany(getValue());
				break;
			default:
				skipTag();
			}
		}
		// fall back to the display name when no first or last name was given
		if ("".equals(msg.getFirstName())
				&& "".equals(msg.getLastName())) {
			msg.setFirstName(_firstName);
		}

	}
}
