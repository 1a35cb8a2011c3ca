/*
 * Turns lexer tokens into PDF objects. readToken gathers arrays and dictionaries recursively and
 * joins "n g R" into references, using a two-token look-ahead buffer that rawToken drains before
 * it asks the lexer. getDecryptedObj wraps readToken; when a dictionary is followed by the
 * "stream" keyword on a PdfBaseStream, it builds a stream whose /Length is checked against
 * "endstream". setKey derives a key for each object for decrypt, which uses RC4 or AES-CBC.
 * peekObj keeps one object that the next getObj hands back.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds objects from the tokens of a lexer: arrays, dictionaries, indirect references ("n g R",
 * except in content streams) and, when allowed, streams. Strings and streams of an encrypted
 * document are decrypted with the key of the object they belong to.
 */
class ContentParser {
	private final PdfXrefTable xref;
	private final Lexer lexer;
	private final boolean allowStreams;
	private final boolean allowRefs;
	/**
	 * Two tokens of look-ahead cover "g R" after a number. aheadPos holds the lexer position
	 * before each token, so getSubStream can rewind to it.
	 */
	private final ContentToken[] ahead = {new ContentToken(), new ContentToken()};
	private final int[] aheadPos = new int[2];
	private int aheadCount;
	private Object peeked;
	private boolean hasPeeked;

	// decryption of the object being read
	private byte[] objectKey;
	private boolean aes;

	ContentParser(PdfXrefTable xref, Lexer lexer, boolean allowStreams) {
		this.xref = xref;
		this.lexer = lexer;
		this.allowStreams = allowStreams;
		// In page contents, numbers are never joined into references.
		this.allowRefs = !(lexer instanceof ContentLexer);
	}

	ContentLexer getLexer() {
		return (ContentLexer) lexer;
	}

	/** Position of the parser in the document bytes, or -1 when unknown. */
	int getPosition() {
		return lexer.getPos();
	}

	int getProgress() {
		return lexer.getProgress();
	}

	void close() {
		lexer.close();
	}

	private void rawToken(ContentToken t) {
		if (aheadCount > 0) {
			copy(ahead[0], t);
			copy(ahead[1], ahead[0]);
			aheadPos[0] = aheadPos[1];
			--aheadCount;
		} else {
			lexer.nextToken(t);
		}
	}

	private ContentToken lookAhead(int i) {
		while (aheadCount <= i) {
			aheadPos[aheadCount] = lexer.getPos();
			lexer.nextToken(ahead[aheadCount]);
			++aheadCount;
		}
		return ahead[i];
	}

	private static void copy(ContentToken from, ContentToken to) {
		to.type = from.type;
		to.value = from.value;
		to.num = from.num;
		to.intValue = from.intValue;
	}

	void getToken(ContentToken t) {
		readToken(t, null, 0, 0, 0, 0);
	}

	/**
	 * Reads the next object into t: arrays (type 7) and dictionaries (type 8) whole, references as
	 * type 10. With a key, strings are decrypted for object num, generation gen.
	 */
	void readToken(ContentToken t, byte[] key, int revision, int keyLength, int num, int gen) {
		if (key != null) {
			setKey(key, revision, keyLength, num, gen);
		}
		rawToken(t);
		if (t.type == 5) {
			if (t.value == "[") {
				PDFArray array = new PDFArray(xref);
				ContentToken item = new ContentToken();
				while (true) {
					readToken(item, null, 0, 0, 0, 0);
					// Type 12 ends an array as well as "]", so truncated data cannot loop. Values
					// that value maps to null are dropped.
					if (item.type == 12 || (item.type == 5 && item.value == "]")) {
						break;
					}
					Object v = value(item);
					if (v != null) {
						array.add(v);
					}
				}
				t.set(7, array);
			} else if (t.value == "<<") {
				PDFDict dict = new PDFDict(xref);
				ContentToken key2 = new ContentToken();
				ContentToken val = new ContentToken();
				while (true) {
					rawToken(key2);
					if (key2.type == 12 || (key2.type == 5 && key2.value == ">>")) {
						break;
					}
					// A key that is not a name is logged and skipped, and the next token is tried
					// as a key.
					if (key2.type != 4) {
						ErrorLog.error(lexer.getPos(), "Dictionary key must be a name object");
						continue;
					}
					readToken(val, null, 0, 0, 0, 0);
					// A missing value closes the dictionary and drops the dangling key.
					if (val.type == 12 || (val.type == 5 && val.value == ">>")) {
						break;
					}
					dict.putValue((String) key2.value, val);
				}
				t.set(8, dict);
			}
		} else if (t.type == 1 && allowRefs) {
			// Looks ahead without consuming; if the tokens do not form a reference, they stay
			// buffered for the next reads.
			ContentToken g = lookAhead(0);
			if (g.type == 1) {
				ContentToken r = lookAhead(1);
				if (r.type == 5 && r.value == "R") {
					int n = t.intValue;
					int gn = g.intValue;
					rawToken(g);
					rawToken(r);
					t.set(10, new PDFRef(n, gn));
				}
			}
		} else if (t.type == 6 && objectKey != null) {
			// bytes and latin1 keep each char as one byte, so the decrypted string keeps raw byte
			// values.
			t.value = new PDFString(latin1(decrypt(bytes(((PDFString) t.value).getString()))));
		}
		// Only the call that set the key clears it; nested reads pass null and share the outer
		// key.
		if (key != null) {
			objectKey = null;
		}
	}

	private static Object value(ContentToken t) {
		switch (t.type) {
			case 1:
				return Integer.valueOf(t.intValue);
			case 2:
				return Float.valueOf(t.num);
			case 12:
			case 14:
				return null;
			default:
				return t.value;
		}
	}

	Object getObj() {
		return getDecryptedObj(null, 0, 0, 0, 0);
	}

	Object nextObj() {
		return getObj();
	}

	Object peekObj() {
		if (!hasPeeked) {
			peeked = getObj();
			hasPeeked = true;
		}
		return peeked;
	}

	/** Reads the next object; with a key, its strings and stream are decrypted. */
	Object getDecryptedObj(byte[] key, int revision, int keyLength, int num, int gen) {
		// A peeked object was already read, so the key given now is not used.
		if (hasPeeked) {
			hasPeeked = false;
			Object o = peeked;
			peeked = null;
			return o;
		}
		if (key != null) {
			setKey(key, revision, keyLength, num, gen);
		}
		ContentToken t = new ContentToken();
		readToken(t, null, 0, 0, 0, 0);
		Object obj = value(t);
		if (t.type == 8 && allowStreams && lexer.stream instanceof PdfBaseStream) {
			ContentToken next = lookAhead(0);
			// aheadCount == 1 means only the keyword is buffered, so the lexer sits just after
			// "stream".
			if (next.type == 5 && next.value == "stream" && aheadCount == 1) {
				aheadCount = 0;
				obj = makeStream((PDFDict) obj);
			}
		}
		objectKey = null;
		return obj;
	}

	private PdfStream makeStream(PDFDict dict) {
		PdfBaseStream base = (PdfBaseStream) lexer.stream;
		// the data starts after the end of line that follows the keyword
		int c = base.peekByte();
		if (c == 13) {
			base.readByte();
			if (base.peekByte() == 10) {
				base.readByte();
			}
		} else if (c == 10) {
			base.readByte();
		}
		int pos = base.getPos();
		Object lenObj = dict.getRaw("/Length");
		if (lenObj instanceof PDFRef && xref != null) {
			lenObj = xref.getObject((PDFRef) lenObj);
		}
		int length = lenObj instanceof Integer ? ((Integer) lenObj).intValue() : -1;
		// /Length is kept only when "endstream" follows it after whitespace. Otherwise the data is
		// scanned, and the length found is stored back in the dictionary.
		if (length < 0 || !endstreamAt(base, pos + length)) {
			length = findEndstream(base, pos);
			if (length < 0) {
				ErrorLog.error(pos, "Missing 'endstream'");
				return null;
			}
			dict.put("/Length", Integer.valueOf(length));
		}
		base.setPos(pos + length, 0);
		ContentToken t = new ContentToken();
		// Consumes the "endstream" keyword after the data.
		lexer.nextToken(t);
		byte[] key = objectKey;
		PdfStream str = base.makeSubStream(pos, true, length, dict);
		// XRef streams are not decrypted; decrypted data is held in memory.
		if (key != null && dict.get("/Type") != "/XRef") {
			byte[] data = decrypt(str.readFully());
			str = new InlineImageStream(data, 0, data.length, dict);
		}
		return str.toStream(dict);
	}

	private static boolean endstreamAt(PdfBaseStream base, int pos) {
		// Moves the base position; makeStream sets it again afterwards.
		base.setPos(pos, 0);
		int c;
		while ((c = base.peekByte()) == 13 || c == 10 || c == 32 || c == 9) {
			base.readByte();
		}
		for (int i = 0; i < 9; ++i) {
			if (base.readByte() != "endstream".charAt(i)) {
				return false;
			}
		}
		return true;
	}

	/** Length of data from pos up to the end of line before "endstream", or -1. */
	private int findEndstream(PdfBaseStream base, int pos) {
		base.setPos(pos, 0);
		String word = "endstream";
		int matched = 0;
		int p = pos;
		int c;
		while ((c = base.readByte()) >= 0) {
			if (c == word.charAt(matched)) {
				if (++matched == word.length()) {
					// When the last letter matches, p is its offset, so end is where "endstream"
					// begins. For example, "abc\r\nendstream" from pos gives end pos+5; the LF and
					// then the CR are trimmed, which returns 3.
					int end = p - word.length() + 1;
					base.setPos(end - 1, 0);
					if (end > pos && base.readByte() == 10) {
						--end;
						base.setPos(end - 1, 0);
						if (end > pos && base.readByte() == 13) {
							--end;
						}
					} else {
						base.setPos(end - 1, 0);
						if (end > pos && base.readByte() == 13) {
							--end;
						}
					}
					return end - pos;
				}
			} else {
				// On a mismatch, matching restarts, counting this byte when it begins the word.
				matched = c == word.charAt(0) ? 1 : 0;
			}
			++p;
		}
		return -1;
	}

	/**
	 * A stream over the next length bytes of the document, from the start of the next token on;
	 * the parser goes on after them.
	 */
	PdfStream getSubStream(int length) {
		PdfBaseStream base = (PdfBaseStream) lexer.stream;
		int pos;
		// Buffered tokens are discarded, and reading goes back to where the first one began.
		if (aheadCount > 0) {
			pos = aheadPos[0];
			base.setPos(pos, 0);
			aheadCount = 0;
		}
		while (Lexer.isSpace(base.peekByte())) {
			base.readByte();
		}
		pos = base.getPos();
		base.setPos(pos + length, 0);
		hasPeeked = false;
		return base.makeSubStream(pos, true, length, null);
	}

	private void setKey(byte[] key, int revision, int keyLength, int num, int gen) {
		// Revision 4 uses AES; the others use RC4.
		aes = revision == 4;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(key, 0, keyLength);
			// The low three bytes of the object number and the low two of the generation. AES adds
			// four more bytes after them.
			md5.update(new byte[] {(byte) num, (byte) (num >> 8), (byte) (num >> 16), (byte) gen, (byte) (gen >> 8)});
			if (aes) {
				md5.update(new byte[] {0x73, 0x41, 0x6c, 0x54});
			}
			byte[] digest = md5.digest();
			// The key is keyLength + 5 bytes, at most 16: 5 gives 10 and 16 gives 16. On failure
			// objectKey is null and nothing is decrypted.
			objectKey = new byte[Math.min(keyLength + 5, 16)];
			System.arraycopy(digest, 0, objectKey, 0, objectKey.length);
		} catch (Exception e) {
			objectKey = null;
		}
	}

	private byte[] decrypt(byte[] data) {
		try {
			if (aes) {
				// The first 16 bytes are the IV. Data shorter than 32 bytes or not a whole number
				// of blocks gives an empty result.
				if (data.length < 32 || data.length % 16 != 0) {
					return new byte[0];
				}
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(objectKey, "AES"), new IvParameterSpec(data, 0, 16));
				return cipher.doFinal(data, 16, data.length - 16);
			}
			return rc4(objectKey, data);
		} catch (Exception e) {
			ErrorLog.error(-1, "Decryption failed: " + e.getMessage());
			// On failure the input comes back unchanged after the log entry.
			return data;
		}
	}

	/**
	 * Key scheduling, then each byte XOR the keystream; the same call encrypts and decrypts.
	 */
	static byte[] rc4(byte[] key, byte[] data) {
		int[] s = new int[256];
		for (int i = 0; i < 256; ++i) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; ++i) {
			j = (j + s[i] + (key[i % key.length] & 255)) & 255;
			int tmp = s[i];
			s[i] = s[j];
			s[j] = tmp;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; ++n) {
			i = (i + 1) & 255;
			j = (j + s[i]) & 255;
			int tmp = s[i];
			s[i] = s[j];
			s[j] = tmp;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 255]);
		}
		return out;
	}

	static byte[] bytes(String s) {
		byte[] b = new byte[s.length()];
		for (int i = 0; i < b.length; ++i) {
			b[i] = (byte) s.charAt(i);
		}
		return b;
	}

	static String latin1(byte[] b) {
		char[] c = new char[b.length];
		for (int i = 0; i < b.length; ++i) {
			c[i] = (char) (b[i] & 255);
		}
		return new String(c);
	}
}
