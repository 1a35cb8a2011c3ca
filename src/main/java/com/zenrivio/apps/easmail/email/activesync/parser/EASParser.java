package com.zenrivio.apps.easmail.email.activesync.parser;

import android.content.Context;

import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.internet.BinaryTempFileBody;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Parser class handles the responses sent by active sync server and parse for EAS
 * 
 */
public abstract class EASParser {

	/**
	 * Codes 0-4 are WBXML global tokens, so page tables start at code 5: nameIndex = startTag - 5.
	 */
	private static final int TAG_BASE = 5;
	private static final int STRING_VALUE = 1;
	private static final int INT_VALUE = 0;
	private static final int STREAM_VALUE = 2;
	private static final int EOF_BYTE = -1;
	public final static int START_DOCUMENT = 0;
	public final static int END_DOCUMENT = 3;

	// Token types returned while parsing
	public final static int START = 2;
	public final static int END = 3;
	public final static int TEXT = 4;
	public final static int DONE = 1;
	/**
	 * Shared by all parsers and refilled from EASTags by every constructor. The index is the code
	 * page number.
	 */
	private static String[][] tagTables = new String[24][];

	// The current parsing state
	public int type;
	public int startTag;
	/**
	 * Integer.MIN_VALUE means no end tag is being waited for.
	 */
	public int endTag = Integer.MIN_VALUE;
	public String text;
	public int tag;
	public int page;
	public String name;
	public int num;
	public InputStream inStream;

	private InputStream in;
	private int depth;
	private String[] tagTable = null;
	private boolean noContent;
	private boolean capture;

	private ArrayList<Integer> captureArray;
	// Stack of tag names
	private String[] nameArray = new String[32];
	// Stack of tags
	private int[] startTagArray = new int[32];
	/**
	 * One-byte lookahead. Integer.MIN_VALUE means nothing is buffered.
	 */
	private int nextId = Integer.MIN_VALUE;
	private String logTag;

	// For logging purposes
	private boolean logging = false;

	private static final int NOT_ENDED = Integer.MIN_VALUE;
	private static final int NOT_FETCHED = Integer.MIN_VALUE;

	// EAS parser exception class
	public class EasParserException extends IOException {

		private static final long serialVersionUID = 1L;

		EasParserException(String reason) {
			super(reason);
		}

		EasParserException() {
			super("WBXML format error");
		}
	}

	// Eof exception class
	public class EofException extends IOException {
		private static final long serialVersionUID = 1L;
	}

	// Eod exception class
	public class EodException extends IOException {
		private static final long serialVersionUID = 1L;
	}

	// constructor of the EASParser class
	public EASParser(InputStream in) throws IOException {
		logTag = "EAS Parser";
		capture = false;

		// Reads all tags codes from the tables
		String[][] pages = EASTags.pages;
		for (int i = 0; i < pages.length; i++) {
			String[] page = pages[i];
			// Empty pages stay null. getNext uses the table only for logging names and checks for
			// null.
			if (page.length > 0) {
				tagTables[i] = page;
			}
		}
		// Sets the input and reads the WBXML header
		setInput(in);
	}

	public HashMap<String, String> parse() throws IOException, MessagingException {
		return null;
	}

	// Method to turn tracking of tag names on or off
	public void setDebug(boolean val) {
		logging = val;
	}

	// Method to set the logging tag
	public void setLoggingTag(String value) {
		logTag = value;
	}

	// Method to capture the data used for parsing
	public void captureOn() {
		// captureOn must run before captureOff, which otherwise has no list to write.
		capture = true;
		captureArray = new ArrayList<Integer>();
	}

	// Method to write the captured parsing data to a file
	public void captureOff(Context context, String fileName) {
		try {
			FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			// Writes the list's text form, such as "[3, 1, 106, 0]", not raw bytes.
			fout.write(captureArray.toString().getBytes());
			fout.close();
		} catch (FileNotFoundException e) {
			EASLogWriter.write(e,"File not found Capturing parsing parsing data ","captureOff","EASParser");			
		} catch (IOException e) {
			EASLogWriter.write(e,"File opening fail for parsing data","captureOff","EASParser");
		}
	}

	// Method to return the value of a tag as string
	public String getValue() throws IOException {
		// Move to content
		getNext(STRING_VALUE);
		String result;
		// An element closed right after its start has no content. This method returns "" for it,
		// getValueInt returns 0 and getValueStream returns null.
		if (type == END) {
			result = "";
		} else {
			result = text;
			// Move to end tag
			getNext(STRING_VALUE);
			if (type != END)
				throw new IOException("No END found!");
			endTag = startTag;
		}
		return result;
	}

	// Method to return the value of a tag as integer
	public int getValueInt() throws IOException {
		// Move to content
		getNext(INT_VALUE);
		int result = 0;
		if (type != END) {
			result = num;
			// Move to end tag
			getNext(STRING_VALUE);
			if (type != END)
				throw new IOException("No END found!");
			endTag = startTag;
		}
		return result;
	}

	// Method to return the value of a tag as an inputstream
	public InputStream getValueStream() throws IOException {
		// Move to content
		getNext(STREAM_VALUE);
		InputStream result = null;
		if (type != END) {
			// Move to end tag
			getNext(STREAM_VALUE);
			if (type != END)
				throw new IOException("No END found!");
			endTag = startTag;
			result = inStream;
		}
		return result;
	}

	// Method to move to the next tag from current position
	public int nextTag(int end) throws IOException {
		// Only the low six bits matter, so callers may pass a full tag or a bare code: 1294 & 63 =
		// 14.
		endTag = end & 63;
		do {
			if (getNext(STRING_VALUE) == DONE) {
				// End of input is accepted only at document level (end 0). Inside an element it
				// throws EodException.
				if (endTag == 0)
					return END_DOCUMENT;
				throw new EodException();
			}
			if (type == START)
				return tag = startTag | page;
			if (type == END && startTag == endTag)
				return END_DOCUMENT;
		} while (true);
	}

	// Method to skip the tag value
	public void skipTag() throws IOException {
		// Compares page-free codes and stops at the END whose code equals the current start tag.
		final int tag = startTag;
		do {
			if (getNext(STRING_VALUE) == DONE)
				throw new EofException();
			if (type == END && startTag == tag)
				return;
		} while (true);
	}

	// Method to move to the next token and return the type of token
	public int nextToken() throws IOException {
		// Move to content
		getNext(STRING_VALUE);
		return type;
	}

	// Sets the input stream and reads the WBXML header
	public void setInput(InputStream in) throws IOException {
		// The header is a version byte, then the public id, charset and string-table length as
		// multi-byte ints.
		this.in = in;
		// WBXML version
		readByte();
		// PublicId
		readInt();
		// Charset
		readInt();
		// Length of String table, not used
		readInt();
		// Parsing starts on code page 0 until a page switch.
		tagTable = tagTables[0];
	}

	// Reset the parser with xml file stream
	void resetInput(InputStream xmlStream) {
		this.in = xmlStream;
	}

	// Method to move to the next tag and return the next tag type
	private final int getNext(int returnType) throws IOException {
		boolean noContent = this.noContent;
		int next;
		int endTag = this.endTag;
		// Depth drops one call late, so right after an END the stacks still hold the closed
		// element.
		if (this.type == END) {
			// Keep depth currect for end tags
			depth--;
		} else {
			// Clear out old end tag
			this.endTag = Integer.MIN_VALUE;
		}

		// A start tag without the 0x40 bit gets an END made up here, without reading a byte.
		if (noContent) {
			this.type = END;
			this.noContent = false;
			// Reset end tag
			this.endTag = endTag;
			return this.type;
		} else {
			text = null;
			name = null;

			// Get id
			while ((next = nextId()) == 0) {
				nextId = Integer.MIN_VALUE;
				// Advance one page...
				int pageIndex = readByte();
				if (pageIndex >= tagTables.length)
					throw new EasParserException("Unknown code page " + pageIndex);
				page = pageIndex << 6;
				tagTable = tagTables[pageIndex];
			}
			nextId = Integer.MIN_VALUE;

			// Check what we've got now...
			switch (next) {
			case EOF_BYTE:
				type = DONE;
				break;
			case 3: // Inline string
				type = TEXT;
				// returnType decides how inline content is consumed: as digits into num, as bytes
				// into a temp file, or as UTF-8 text.
				if (returnType == INT_VALUE)
					num = readInlineInt();
				else if (returnType == STREAM_VALUE)
					inStream = readInlineStream();
				else
					text = readInlineString();
				break;
			case 1: // End of element
				if (depth < 0)
					throw new EasParserException("Unexpected end of element");
				type = END;
				if (logging) {
					name = nameArray[depth];
				}
				this.endTag = startTagArray[depth];
				startTag = this.endTag;
				break;
			default:
				type = START;
				// Remove page info and setup
				// tag
				startTag = next & 0x3f;
				// Bit 0x40 marks a tag with content
				this.noContent = (next & 0x40) == 0;
				// Adjust depth
				depth++;
				// The stacks start at 32 entries and double when nesting reaches that depth.
				if (depth >= startTagArray.length) {
					startTagArray = Arrays.copyOf(startTagArray, startTagArray.length * 2);
					nameArray = Arrays.copyOf(nameArray, nameArray.length * 2);
				}
				if (logging) {
					int nameIndex = startTag - TAG_BASE;
					if (tagTable != null && nameIndex >= 0 && nameIndex < tagTable.length) {
						name = tagTable[nameIndex];
					} else {
						name = null;
					}
					nameArray[depth] = name;
				}
				startTagArray[depth] = startTag;
				break;
			}
		}

		return this.type;
	}

	private int read() throws IOException {
		int byteVal = in.read();
		if (capture) {
			captureArray.add(byteVal);
		}
		return byteVal;
	}

	// Method to get next id
	private int nextId() throws IOException {
		// A new byte is read only when the lookahead is empty.
		if (nextId == Integer.MIN_VALUE)
			nextId = read();
		return nextId;
	}

	// Method to read the byte form stream and return as integer
	private int readByte() throws IOException {
		int val = read();
		if (val == -1)
			throw new EofException();
		return val;
	}

	// Method to read integer value from stream
	private int readInlineInt() throws IOException {
		int tmpVal;
		int res = 0;

		while (true) {
			tmpVal = readByte();
			// Check for terminator
			if (tmpVal == 0)
				break;
			// Compute the digits
			if (tmpVal < 48 || tmpVal > 57)
				throw new IOException("Non integer");
			// ASCII digits end at a 0 byte: "42\0" gives 4*10+2 = 42.
			res = res * 10 + tmpVal - 48;
		}

		return res;
	}

	// Method to read 7bit value from stream
	private int readInt() throws IOException {
		int result = 0;
		int thisByte;

		do {
			thisByte = readByte();
			// Each byte carries 7 bits and a set high bit means more follow: 0x81 0x01 gives
			// (1<<7)|1 = 129.
			result = (result << 7) | (thisByte & 0x7f);
		} while ((thisByte & 0x80) != 0);

		return result;
	}

	// Method to read string value from stream
	private String readInlineString() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (true) {
			int c = read();
			if (c == 0) {
				break;
			} else if (c == EOF_BYTE) {
				throw new EofException();
			} else {
				baos.write(c);
			}
		}
		baos.flush();
		String res = baos.toString("UTF-8");
		baos.close();
		return res;
	}

	// Method to get body as inputstream.
	private InputStream readInlineStream() throws IOException {
		InputStream res = null;
		BinaryTempFileBody bodyFile = new BinaryTempFileBody();
		OutputStream stream = bodyFile.getOutputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(8 * 1024);
		int countBuffer = 0;
		while (true) {
			int c = read();
			// Unlike readInlineString, end of input here ends the content without throwing.
			if (c == 0 || c == EOF_BYTE) {
				break;
			} else {
				baos.write(c);
				countBuffer++;
				// Bytes go to the temp file in 8 KiB chunks, so a large body is never held whole
				// in memory.
				if (countBuffer == 8 * 1024) {
					stream.write(baos.toByteArray());
					countBuffer = 0;
					baos.reset();
				}
			}
		}
		if (countBuffer > 0) {
			stream.write(baos.toByteArray());
		}
		stream.flush();
		stream.close();
		try {
			// Returns null if the temp file cannot be reopened. The error is only logged.
			res = bodyFile.getInputStream();
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Temp file for Body parsing does not found", "readInlineStream", "EASParser");
		}
		return res;
	}
}
