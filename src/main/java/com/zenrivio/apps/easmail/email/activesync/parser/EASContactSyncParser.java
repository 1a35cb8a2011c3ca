/*
 * Parses a contact Sync response into three lists of ContactDetails: added, updated and deleted.
 * parse reads the status, sync key, folder id and more-available flag into a map, and
 * commandsParser sends each entry to the parser for its kind. parseProperties fills one contact's
 * fields from its property block. After the loop, every contact in all three lists gets the folder
 * id. The result keys are "Status", "SyncKey", "moreAvailable" and "ResultCount".
 */
package com.zenrivio.apps.easmail.email.activesync.parser;

import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import com.zenrivio.apps.easmail.contact.ContactDetails;
import com.zenrivio.apps.easmail.email.mail.EASConstants;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Parser for EAS Contact Sync command
 * 
 *
 */
public class EASContactSyncParser extends EASParser {

	private ArrayList<ContactDetails> contactResult = new ArrayList<ContactDetails>();
	private ArrayList<ContactDetails> deletedContact = new ArrayList<ContactDetails>();
	private ArrayList<ContactDetails> updateContact = new ArrayList<ContactDetails>();
	
	/**
	 * Counts only added contacts, not updates or deletions.
	 */
	private int contactResultCount = 0;

	public EASContactSyncParser(InputStream in) throws IOException {
		super(in);
	}

	public ArrayList<ContactDetails> getContactResult() {
		return contactResult;
	}
	
	public ArrayList<ContactDetails> getDeletedContactResult() {
		return deletedContact;
	}

	public ArrayList<ContactDetails> getUpdateContactResult() {
		return updateContact;
	}

	@Override
	public HashMap<String, String> parse() throws IOException,
			MessagingException {

		HashMap<String, String> result = new HashMap<String, String>();
		boolean moreAvailable = false;
		if (nextTag(0) != 5) {
			throw new EasParserException();
		}
		// Used when the response carries no tag 18; a tag 18 replaces it.
		String folderId= EASConstants.MAIN_CONTACTS_FOLDER_ID;
		while (nextTag(0) != 3) {
			if (tag == 15 || tag == 28) {
			} else if (tag == 18) {
				folderId=getValue();
			} else if (tag == 14) {
				result.put("Status", getValueInt() + "");
			} else if (tag == 11) {
				String syncKey = null;
				syncKey = getValue();
				// New contact sync key.
				result.put("SyncKey", syncKey);
			} else if (tag == 20) {
				moreAvailable = true;
			} else if (tag == 22) {
				commandsParser();
			} else {
				skipTag();
			}
		}
		
		// Stamped only after the whole response is read, so the last folder id seen applies to
		// every contact, whether tag 18 came before or after the command block.
		Iterator<ContactDetails> iterator = getContactResult().iterator();
		while (iterator.hasNext()) {
			ContactDetails contact = iterator.next();
			contact.setFolderId(folderId);
		}
		
		iterator = getUpdateContactResult().iterator();
		while (iterator.hasNext()) {
			ContactDetails contact = iterator.next();
			contact.setFolderId(folderId);
		}
		
		iterator = getDeletedContactResult().iterator();
		while (iterator.hasNext()) {
			ContactDetails contact = iterator.next();
			contact.setFolderId(folderId);
		}
		
		result.put("moreAvailable", moreAvailable + "");
		result.put("ResultCount", contactResultCount + "");

		return result;
	}

	public void commandsParser() throws IOException, MessagingException {
		// Tag 7 entries become added contacts, 9 deleted and 8 updated; the loop ends at tag 3 of
		// the block opened by tag 22.
		while (nextTag(22) != 3) {

			if (tag == 7) {
				parserApplicationdata();
			} else if (tag == 9) {
				deleteParser(deletedContact,
						tag);
			} else if (tag == 8) {
				updatParser(updateContact, tag);
			} else {
				skipTag();
			}
		}
	}

	void deleteParser(ArrayList<ContactDetails> deletes, int entryTag)
			throws IOException {

		// Each tag 13 makes its own entry holding only a server id, so one element with two such
		// tags yields two deletions.
		while (nextTag(entryTag) != 3) {
			switch (tag) {
			case 13:
				ContactDetails delMsg = new ContactDetails();
				delMsg.setServerId(getValue());
				deletes.add(delMsg);
				break;
			default:
				skipTag();
			}
		}
	}

	void updatParser(ArrayList<ContactDetails> update, int entryTag)
			throws IOException {

		// One contact per update element, added even when it carried no server id or properties.
		ContactDetails updtaeMsg = new ContactDetails();
		while (nextTag(entryTag) != 3) {
			switch (tag) {
			case 13:
				updtaeMsg.setServerId(getValue());
				break;

			case 29:
				// A MessagingException from the property block is logged and swallowed; the
				// contact keeps the fields set before the failure and is still added.
				try {
					parseProperties(updtaeMsg);
				} catch (MessagingException e) {
					EASLogWriter.write(e, "ContactDetails parse updation failed",
							"updatParser", "EASContactSyncParser");
					e.printStackTrace();
				}
				break;
			default:
				skipTag();
			}
		}

		update.add(updtaeMsg);

	}

	private void parserApplicationdata() throws IOException, MessagingException {
		// Created on the first property block or server id, so the order of those tags within the
		// element does not matter.
		ContactDetails msg = null;
		while (nextTag(7) != 3) {
			if (tag == 29) {
				if (msg == null) {
					msg = new ContactDetails();
				}
				parseProperties(msg);
			} else if (tag == 13) {
				if (msg == null) {
					msg = new ContactDetails();
				}
				msg.setServerId(getValue());
			} else {
				skipTag();
			}
		}

		contactResult.add(msg);
		contactResultCount++;
	}

	private void parseProperties(ContactDetails msg) throws IOException,
			MessagingException {
		// setPostalAddress is called only when at least one address part appeared.
		String home = null;
		while (nextTag(29) != 3) {
			switch (tag) {
			// Each name also sets its initial from its first character; an empty name leaves the
			// initial unset.
			case 95:
				msg.setFirstName(getValue());
				if (msg.getFirstName().length() > 0) {
					msg.setFirstInitial(msg.getFirstName().charAt(0));
				}
				break;
			case 105:
				msg.setLastName(getValue());
				if (msg.getLastName().length() > 0) {
					msg.setLastInitial(msg.getLastName().charAt(0));
				}
				break;
			case 106:
				msg.setMiddleName(getValue());
				if (msg.getMiddleName().length() > 0) {
					msg.setMiddleInitial(msg.getMiddleName().charAt(0));
				}
				break;
			case 107:
				msg.setMobilePhone(getValue());
				break;
			case 103:
				msg.setHomePhone(getValue());
				break;
			case 91: {
				msg.setWorkEmail(new parseEmail(getValue()).getEmail());
				break;
			}
			case 92:
				msg.setPersonalEmail(new parseEmail(getValue()).getEmail());
				break;
			// address parts are joined, newest first
			case 78:
			case 79:
			case 80:
			case 81:
			case 108:
				// Each part is prefixed to the previous ones: parts A, B and C arriving in that
				// order give "C,B,A".
				if (home != null) {
					home = getValue() + "," + home;
				} else {
					home = getValue();
				}
				break;

			case 83:
				msg.setWorkPhone(getValue());
				break;
			case 89:
				msg.setCompany(getValue());
				break;

			default:
				skipTag();
			}
		}

		if (home != null) {
			msg.setPostalAddress(home);
		}

	}

	/**
	 * Keeps the address of the first RFC 822 token, so a display name followed by an
	 * angle-bracketed address yields just the address. Input with no tokens yields "". The display
	 * name is stored but not exposed.
	 */
	public class parseEmail {

		String email;
		String displayName;

		public parseEmail(String _email) {

			Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(_email);
			if (tokens.length == 0) {
				email = "";
				displayName = "";
			} else {
				Rfc822Token token = tokens[0];
				email = token.getAddress();
				displayName = token.getName();
			}
		}

		public String getEmail() {
			return this.email;
		}

	}
}
