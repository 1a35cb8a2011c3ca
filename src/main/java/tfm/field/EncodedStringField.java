package tfm.field;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.util.algo.Codec;
import com.tf.write.model.TextModel;
import com.tf.write.util.ByteUtils;
import java.io.UnsupportedEncodingException;

/**
 * Base class for the special string format
 * that holds a string. It's actually a binary stream 
 * made of a 25-byte header starting with
 * 08 D0 C9 EA 79 F9 BA CE 11 8C 82 00 AA 00 4B A9,
 * a 4-byte little-endian length (characters + 1),
 * the UTF-16LE characters and two zero bytes.
 */
public abstract class EncodedStringField extends FieldCode {

	/**
	 * Fixed prefix; decode requires every byte to match exactly.
	 */
	private static final byte[] HEADER = new byte[25];
	static {
		HEADER[0] = (byte)0x08;
		HEADER[1] = (byte)0xD0;
		HEADER[2] = (byte)0xC9;
		HEADER[3] = (byte)0xEA;
		HEADER[4] = (byte)0x79;
		HEADER[5] = (byte)0xF9;
		HEADER[6] = (byte)0xBA;
		HEADER[7] = (byte)0xCE;
		HEADER[8] = (byte)0x11;
		HEADER[9] = (byte)0x8C;
		HEADER[10] = (byte)0x82;
		HEADER[11] = (byte)0x00;
		HEADER[12] = (byte)0xAA;
		HEADER[13] = (byte)0x00;
		HEADER[14] = (byte)0x4B;
		HEADER[15] = (byte)0xA9;
		HEADER[16] = (byte)0x0B;
		HEADER[17] = (byte)0x02;
		HEADER[18] = (byte)0x00;
		HEADER[19] = (byte)0x00;
		HEADER[20] = (byte)0x00;
		HEADER[21] = (byte)0x08;
		HEADER[22] = (byte)0x00;
		HEADER[23] = (byte)0x00;
		HEADER[24] = (byte)0x00;
	}

	/**
	 * @param model
	 * @param fieldName
	 * @param fieldPosition
	 * @param startOffset
	 */
	public EncodedStringField(TextModel model, String fieldName, FieldPosition fieldPosition, int startOffset) {
		super(model, fieldName, fieldPosition, startOffset);
	}

	/**
	 * Encodes the string into the special stream.	 
	 */
	public static String encode(String str) {
		GrowableBytes bos = new GrowableBytes(HEADER);
		
		// The stored length counts one extra for the terminator: "ab" stores 3.
		byte[] lengthAsBytes = ByteUtils.toBytes(str.length() + 1);
		bos.append(lengthAsBytes);
		
		byte[] strAsBytes = ByteUtils.toBytes(str);
		bos.append(strAsBytes);
		
		// Two zero bytes end the UTF-16LE text.
		byte[] suffix = new byte[] {0,0}; 
		bos.append(suffix);
		
		// The header, length, characters and terminator are passed to Codec.encode as one array.
		return Codec.encode(bos.toByteArray());
	}

	/**
	 * Decodes the special stream into the normal string.	 
	 */
	public static String decode(String encodedString) {
		if (encodedString == null)
			return null;
		
		byte[] buf = Codec.decode(encodedString);
		// Undecodable input, or input shorter than the header, gives null.
		if ((buf == null) || (buf.length < HEADER.length)) {
			return null;
		}
		
		// Check the header value.
		for (int i = 0; i < HEADER.length; i++) {
			if (buf[i] != HEADER[i]) {
				CategoryLog.d(LogCategory.WRITE, "\ufffd\ufffd\ufffd\ufffd\ufffd \u01b2\ufffd\ufffd\ufffd\ufffd...", new Throwable());
				return null;
			}
		}
		
		// The four length bytes must follow the header.
		if (buf.length < HEADER.length + 4) {
			CategoryLog.d(LogCategory.WRITE, "\ufffd\u07f8\ufffd\u01fe\ufffd\ufffd...", new Throwable());
			return null;
		}
		
		byte[] strLengthAsBytes = new byte[4];		
		System.arraycopy(buf, HEADER.length, strLengthAsBytes, 0, 4);
		
		// little-endian length (characters + 1)
		int strLength = (strLengthAsBytes[3] & 0xFF) << 24 | 
						(strLengthAsBytes[2] & 0xFF) << 16 |
						(strLengthAsBytes[1] & 0xFF) << 8 |
						(strLengthAsBytes[0] & 0xFF) << 0;
		
		// Rejects zero or negative lengths and lengths needing more bytes than remain. The long
		// cast keeps a very large length from overflowing the multiply. The terminator bytes are
		// not checked.
		if (strLength <= 0 || (long)(strLength - 1) * 2 > buf.length - HEADER.length - 4) {
			CategoryLog.d(LogCategory.WRITE, "\ufffd\u07f8\ufffd\u01fe\ufffd\ufffd...", new Throwable());
			return null;
		}

		String ret = null;
		// A stored length of 3 reads 4 bytes, which is two characters.
		byte[] strAsBytes = new byte[(strLength - 1) * 2];
		System.arraycopy(buf, HEADER.length + 4, strAsBytes, 0, (strLength - 1) * 2);
		try {			
			ret = new String(strAsBytes, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			CategoryLog.d(LogCategory.WRITE, e.getMessage(), e);
		}		

		return ret;
	}
	
	/**
	 * describing reference.
	 * 
	 * @param context
	 * @return String representing the reference violation.
	 */	
	protected String describeReference(FieldContext context, int viewWidth, int marginLeftType) {

		int referenceStart = getReferenceStart();
		int referenceEnd = getReferenceEnd();

		String result = "";
        int compare = compareReference(referenceStart, referenceEnd);

		// A comparison result below viewWidth selects the "below" text; anything else selects
		// "above".
		if (compare < viewWidth) {
			result = context.lookupText("IDMS_CR_REF_BELOW");
		} else {
			result = context.lookupText("IDMS_CR_REF_ABOVE");
		}

		return result;
	}	

	/** Where the referenced text starts and ends: the field's own range. */
	protected int getReferenceStart() {
		return getStartOffset();
	}

	protected int getReferenceEnd() {
		return getEndOffset();
	}

	/** The distance from the start of the reference to its end. */
	protected int compareReference(int start, int end) {
		return end - start;
	}
}
