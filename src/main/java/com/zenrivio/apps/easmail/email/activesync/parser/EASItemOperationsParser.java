package com.zenrivio.apps.easmail.email.activesync.parser;

import android.util.Base64;
import android.util.Base64InputStream;

import com.zenrivio.apps.easmail.helper.HtmlConverter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Flag;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.internet.BinaryTempFileBody;
import com.zenrivio.apps.easmail.mail.internet.MimeMessage;
import com.zenrivio.apps.easmail.mail.internet.MimeUtility;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <h2>ItemOperations response parser</h2>
 * <p>
 * This is the parser class which parses the ItemOperations response.
 * </p> <br>
 * <p>
 * According to the parse mode supplied to the {@link #EASItemOperationsParser(InputStream, int)}, the fetched item
 * is read by {@link #parse()} as an email message, an attachment stream or a calendar body.
 * </p>
 */

public class EASItemOperationsParser extends EASParser {

	/**
	 * Set from the Data element in ATTACHMENT mode, or on Fetch status 10 in any mode. It stays
	 * null if neither is seen.
	 */
	private Base64InputStream mParsedAttachment = null;
	private Message mParsedMessage = null;
	private String mCalendarBody = null;

	/**
	 * This is the PARSE_MODE_EMAIL mode for the parse() method. This mode is used when ItemoOperations return
	 * email item.
	 */
	public final static int PARSE_MODE_EMAIL = 1;
	/**
	 * This is the PARSE_MODE_ATTACHMENT mode for the parse() method This mode is used when ItemOperations return
	 * attachment item.
	 */
	public final static int PARSE_MODE_ATTACHMENT = 2;
	/**
	 * This is the PARSE_MODE_CALENDAR mode for the parse() method
	 */
	public final static int PARSE_MODE_CALENDAR = 3;
	/**
	 * Internal variable to hold the parse mode.
	 */
	private int mParseMode;

	/**
	 * This is the constructor of the {@link EASItemOperationsParser}
	 * 
	 * @param in
	 *            Stream contains the item
	 * @param mode
	 *            Parsing mode
	 * @throws IOException
	 */
	public EASItemOperationsParser(InputStream in, int mode) throws IOException {
		super(in);
		mParseMode = mode;
	}

	/**
	 * This method is used to get the attachment data.
	 * 
	 * @return {@link InputStream}
	 */
	public InputStream getAttachmentData() {
		return mParsedAttachment;
	}

	/**
	 * This method is used to get the filled {@link Message} Object in EMAIL parse mode.
	 * 
	 * @return {@link Message}
	 */
	public Message getMessage() {
		return mParsedMessage;
	}

	public String getCalendarBody() {
		return mCalendarBody;
	}

	/**
	 * Parse the item operations response
	 * 
	 * @return {@link HashMap} Hashmap contains the status
	 * @throws IOException
	 * @throws MessagingException
	 */
	@Override
	public HashMap<String, String> parse() throws IOException, MessagingException {
		// Only the top-level Status is recorded here. Fetch status codes are consumed inside
		// fetchParser, and some of them throw.
		HashMap<String, String> results = new HashMap<String, String>();
		// ItemOperations root tag
		if (nextTag(START_DOCUMENT) != 1285)
			throw new EasParserException();
		while (nextTag(START_DOCUMENT) != END_DOCUMENT) {
			// Tag codes carry the code page in their upper bits. 1293 is page 20 (20 << 6 = 1280)
			// plus tag 13.
			if (tag == 1293) { // Status
				int status = getValueInt();
				results.put("Status", status + "");
			} else if (tag == 1294) { // Response
				responseParser();
			} else
				skipTag();
		}
		return results;
	}

	private void responseParser() throws IOException, MessagingException {
		// nextTag keeps only the low six bits of its argument, so 1294 waits for the end of tag
		// 14.
		while (nextTag(1294) != END_DOCUMENT) {
			if (tag == 1286) { // Fetch
				fetchParser();
			} else
				skipTag();
		}
	}

	private void fetchParser() throws IOException, MessagingException {
		while (nextTag(1286) != END_DOCUMENT) {
			if (tag == 1293) { // Status
				switch (getValueInt()) {
					// Statuses 11 and 15 abort the whole parse. Any status not listed here is read
					// and ignored.
					case 11 :
						throw new MessagingException("Too large attachment");
					case 15 :
						throw new MessagingException("Invalid attachment id");
					case 10 :
						BinaryTempFileBody tmpFile = new BinaryTempFileBody();
						@SuppressWarnings("unused")
                        OutputStream outStream = tmpFile.getOutputStream();
						outStream.close();
						mParsedAttachment = new Base64InputStream(tmpFile.getInputStream(), Base64.DEFAULT);
						break;
				}
			} else if (tag == 1291) { // Properties
				// With a mode other than these three constants, the Properties element is not
				// skipped. Its children are then walked by this loop until the Fetch end.
				switch (mParseMode) {
					case PARSE_MODE_EMAIL :
						mParsedMessage = new MimeMessage();
						propertiesParser(mParsedMessage);
						break;
					case PARSE_MODE_ATTACHMENT :
						propertiesParser();
						break;
					case PARSE_MODE_CALENDAR :
						calendarPropertiesParser();
						break;

				}
			} else
				skipTag();
		}
	}

	private void propertiesParser() throws IOException {
		while (nextTag(1291) != END_DOCUMENT) {
			if (tag == 1292) { // Data
				// readInlineStream has already copied the Data content to a temp file, so this
				// stream stays readable after parsing moves on.
				mParsedAttachment = new Base64InputStream(getValueStream(), Base64.DEFAULT);
			} else
				skipTag();
		}
	}

	private void calendarPropertiesParser() throws IOException {
		while (nextTag(1291) != END_DOCUMENT) {
			if (tag == 1098) { // Body
				calendarBodyParser();
				// Stops after the first Body. The remaining Properties children are skipped by the
				// fetchParser loop, which runs until the Fetch end.
				break;
			} else {
				skipTag();
			}
		}

	}

	private void calendarBodyParser() throws IOException {
		while (nextTag(140) != END_DOCUMENT) {
			if (tag == 1099) { // Body data
				mCalendarBody = getValue();
			} else {
				skipTag();
			}
		}

	}

	/**
	 * Parses the Email full body
	 * 
	 * @param msg
	 *            message body
	 * @throws IOException
	 * @throws MessagingException
	 */
	private void propertiesParser(Message msg) throws IOException, MessagingException {
		ArrayList<LocalStore.AttachmentInfo> atts = new ArrayList<LocalStore.AttachmentInfo>();

		// Fields missing from the response are left untouched on msg.
		while (nextTag(1291) != END_DOCUMENT) {
			switch (tag) {
				case 151 : // Cc
					Address[] cc = Address.parse(getValue());
					if (cc != null)
						msg.setRecipients(Message.RecipientType.CC, cc);
					break;
				// The received date is stored as the sent date.
				case 143 : // Date received
					msg.setSentDate(Utility.parseEmailDateTimeToDate(getValue()));
					break;
				case 152 : // From
					Address[] froms = Address.parse(getValue());
					// Only the first From address is kept.
					if (froms != null)
						msg.setFrom(froms[0]);
					break;
				case 149 : // Read
					msg.setFlag(Flag.SEEN, getValueInt() == 1);
					break;
				case 153 : // Reply-To
					// Reply-To is set even when parsing yields null.
					msg.setReplyTo(Address.parse(getValue()));
					break;
				case 148 : // Subject
					msg.setSubject(getValue());
					break;
				case 150 : // To
					Address[] to = Address.parse(getValue());
					if (to != null)
						msg.setRecipients(Message.RecipientType.TO, to);
					break;
				case 1098 : // Body
					bodyParser(msg);
					break;
				case 1102 : // Attachments
				// Attachments arrive under either of two code pages, 1102 or 134, and both go into
				// the same list.
				case 134 :
					attachmentsParser(atts, msg);
					break;
				default :
					skipTag();
			}
		}
		// setAttachments is called only when at least one complete attachment was read.
		if (atts.size() > 0)
			msg.setAttachments(atts);
	}

	/**
	 * Parses the email body of the full body.
	 * 
	 * @param msg
	 *            message body
	 * @throws IOException
	 * @throws MessagingException
	 */
	private void bodyParser(Message msg) throws IOException, MessagingException {
		// Type defaults to "1". Any type other than "2", not only "1", is treated as plain text.
		String bodyType = "1";
		String body = "";
		int bodyTruncated = 0;
		while (nextTag(140) != END_DOCUMENT) {
			switch (tag) {
				case 1094 : // Type
					bodyType = getValue();
					break;
				case 1099 : // Data
					body = getValue();
					break;
				case 1101 : // Truncated
					bodyTruncated = getValueInt();
					break;
				default :
					skipTag();
					break;
			}
		}
		// Both the HTML and the text form are always set, one converted from the other.
		if (bodyType.equals("2")) {
			msg.setHtmlContent(body);
			msg.setTextContent(HtmlConverter.htmlToText(body));
		} else {
			msg.setHtmlContent(HtmlConverter.textToHtml(body));
			msg.setTextContent(body);
		}
		// Truncated > 0 marks a partial download. Anything else, including an absent tag, marks a
		// full one.
		if (bodyTruncated > 0) {
			msg.setFlag(Flag.X_DOWNLOADED_PARTIAL, true);
		} else {
			msg.setFlag(Flag.X_DOWNLOADED_FULL, true);
		}
	}

	/**
	 * Parses the attachment file of the full body.
	 * 
	 * @param msg
	 *            message body
	 * @throws IOException
	 */
	private void attachmentsParser(ArrayList<LocalStore.AttachmentInfo> atts, Message msg) throws IOException {
		while (nextTag(134) != END_DOCUMENT) {
			switch (tag) {
				case 1103 : // Attachment
				case 133 :
					attachmentParser(atts, msg);
					break;
				default :
					skipTag();
					break;
			}
		}
	}

	/**
	 * Parses the attachment file properties of the full body.
	 * 
	 * @param msg
	 *            message body
	 * @throws IOException
	 */
	private void attachmentParser(ArrayList<LocalStore.AttachmentInfo> atts, Message msg) throws IOException {
		String name = null, size = null, location = null, contentId = null;
		int isInLine = 0;
		while (nextTag(133) != END_DOCUMENT) {
			switch (tag) {
				case 1104 : // Display name
				case 144 :
					name = getValue();
					break;
				case 1100 : // Estimated data size
				case 136 :
					size = getValue();
					break;
				case 1105 : // File reference
				case 135 :
					location = getValue();
					break;
				case 1109 : // Is inline
					isInLine = getValueInt();
					break;
				case 1107 : // Content id
					contentId = getValue();
					break;
				default :
					skipTag();
					break;
			}
		}
		// Attachments lacking a name, size or file reference are dropped without notice.
		if (name != null && size != null && location != null) {
			LocalStore.AttachmentInfo att = new LocalStore.AttachmentInfo();
			// Throws NumberFormatException when the size is not a decimal number.
			att.size = Long.parseLong(size);
			att.name = name;
			att.location = location;
			att.contentId = contentId;
			att.isInLine = isInLine;
			att.type = Utility.getMimeTypeFromFileName(name);
			// Inline images with a known extension are not marked as attachments,
			// so that they can be linked with the content-id
			if (name.contains(".")) {
				// For example, "Report.Final.PNG" gives "png".
				String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
				String mimeType = MimeUtility.mimeExtensionMap.get(ext);
				if (null != mimeType) {
					// Only isInLine exactly 1 together with an image MIME type counts as inline.
					if (1 == isInLine && MimeUtility.mimeExtensionMap.get(ext).startsWith("image")) {
						att.isAttachment = false;
					} else {
						att.isAttachment = true;
					}
				} else {
					att.isAttachment = true;
				}
			}

			atts.add(att);
			msg.setFlagAttachment(att.isAttachment);
		}
	}
}
