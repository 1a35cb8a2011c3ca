package com.zenrivio.apps.easmail.email.activesync.parser;

import com.zenrivio.apps.easmail.activity.setup.OutOfOfficeDetails;
import com.zenrivio.apps.easmail.email.activesync.ActiveSyncManager;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * <h5>Parser class for OutOfOfficeResponse</h5>
 * <p>
 * Gets the Status of the response of OutOfOffice request. Parses the OutOfOffice response and fills the
 * supplied OofDetails object.
 * </p>
 */
public class EASOutOfOfficeSyncParser extends EASParser {

	/**
	 * Holds Status, OofState and the per-audience Enabled values as decimal strings. Messages and
	 * times go to oofDetails instead.
	 */
	private HashMap<String, String> result = new HashMap<String, String>();
	private OutOfOfficeDetails oofDetails;

	/**
	 * This is the constructor of this class
	 * 
	 * @param inStream
	 *            Input stream contains the XML file
	 * @param oofDetail
	 *            Details object filled while parsing
	 * @throws IOException
	 */
	public EASOutOfOfficeSyncParser(InputStream inStream, OutOfOfficeDetails oofDetail) throws IOException {
		super(inStream);
		oofDetails = oofDetail;
	}

	/**
	 * Parse the XML file depends on tags
	 * 
	 * @return map with the parsed statuses
	 * @throws IOException
	 * @throws MessagingException
	 */
	@Override
	public HashMap<String, String> parse() throws IOException, MessagingException {

		// Settings root tag
		if (nextTag(START_DOCUMENT) != 1157)
			throw new EasParserException();

		// The root tag 1157 is page 18 (18 << 6 = 1152) plus tag 5.
		while (nextTag(START_DOCUMENT) != END_DOCUMENT) {
			if (tag == 1158) { // Status
				result.put("Status", getValueInt() + "");
			} else if (tag == 1161) { // Oof
				parseOof();
			} else
				skipTag();
		}
		return result;
	}

	/**
	 * Parse the Oof tags
	 * 
	 * @throws IOException
	 * @throws MessagingException
	 */
	public void parseOof() throws IOException, MessagingException {

		while (nextTag(1161) != END_DOCUMENT) {
			// A Status nested in Oof is skipped, so only the top-level one reaches the result.
			if (tag == 1158) {
				skipTag();
			} else if (tag == 1159) { // Get
				parseGet();
			} else
				skipTag();
		}
	}

	/**
	 * Parse the Get tag
	 * 
	 * @throws IOException
	 * @throws MessagingException
	 */
	public void parseGet() throws IOException, MessagingException {

		while (nextTag(1159) != END_DOCUMENT) {
			if (tag == 1162) { // Oof state
				result.put("OofState", "" + getValueInt());
			} else if (tag == 1165) { // Oof message
				parseOofMessage();
			}
			// This switch runs after the if above as well. Tags already handled there match no
			// case.
			switch (tag) {
				case 1163 : // Start time
					// Times are read as UTC with milliseconds and a literal Z, hence the fixed GMT
					// zone.
					SimpleDateFormat startTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
					startTimeFormat.setTimeZone(ActiveSyncManager.sGmtTimeZone);
					// A value that does not parse is ignored, and no time is stored for it.
					try {
						oofDetails.setStartDateInMillisec(startTimeFormat.parse(getValue()).getTime());
					} catch (ParseException e) {
					}
					Calendar calendar = startTimeFormat.getCalendar();
					break;
				case 1164 : // End time
					SimpleDateFormat endTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
					endTimeFormat.setTimeZone(ActiveSyncManager.sGmtTimeZone);
					try {
						oofDetails.setEndDateInMillisec(endTimeFormat.parse(getValue()).getTime());
					} catch (ParseException e) {
					}
					calendar = endTimeFormat.getCalendar();
					break;
			}

		}
	}

	/**
	 * Parse the OofMessage tag
	 * 
	 * @throws IOException
	 * @throws MessagingException
	 */
	public void parseOofMessage() throws IOException, MessagingException {

		while (nextTag(1165) != END_DOCUMENT) {
			if (tag == 1166) { // Internal
				// Enabled and ReplyMessage are expected in this order. Each is stored only if the
				// next start tag is the expected one.
				nextTag(1169);
				if (tag == 1169) { // Enabled
					result.put("InternalStatus", "" + getValueInt());
				}
				nextTag(1170);
				if (tag == 1170) { // Reply message
					oofDetails.setInternalMessage(getValue());
				}
			} else if (tag == 1167) { // External known
				nextTag(1169);
				if (tag == 1169) {
					result.put("ExternalKnownStatus", "" + getValueInt());
				}
				nextTag(1170);
				if (tag == 1170) {
					oofDetails.setExternalMessage(getValue());
				}
			} else if (tag == 1168) { // External unknown
				nextTag(1169);
				if (tag == 1169) {
					result.put("ExternalUnknownStatus", "" + getValueInt());
				}
				nextTag(1170);
				if (tag == 1170) {
					oofDetails.setExternalMessage(getValue());
				}
			} else if (tag == 1171) {
				skipTag();
			}
		}
	}

	/**
	 * Method to get the oofDetails
	 * 
	 * @return the filled out of office details
	 */
	public OutOfOfficeDetails getOofDetails() {
		return oofDetails;
	}
}
