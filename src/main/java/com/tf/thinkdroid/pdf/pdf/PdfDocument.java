/*
 * Opens a document from a file name or from a RandomAccessFile the caller already holds. The
 * constructor finds the %PDF header and builds the cross-reference table over a buffered stream
 * based at that header. When the trailer has /Encrypt, it checks the passwords against it, then
 * walks the page tree from the catalog into the pages vector, numbering pages from 1. Page
 * lookups, the outline, named destinations and the font list all read the xref table and catalog
 * the constructor leaves behind. If the listener cancels during loading, the constructor returns
 * early with no catalog and no pages, which getAcroFormDict and getOutline allow for by testing
 * catalog.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Vector;

import app.pdf.draw.RenderListener;

/**
 * An open document: its cross-reference table, catalog and pages. An encrypted document is
 * opened with the standard security handler (RC4 with 40 to 128 bit keys, or AES-128) when one of
 * the given passwords is right; otherwise PdfEncryptionException is thrown. The document serves
 * as its own catalog and font table.
 */
class PdfDocument {
	/**
	 * The 32 bytes that pad() appends after the password bytes, and that userKey encrypts or
	 * hashes to test a candidate key; the table is used as it stands.
	 */
	private static final byte[] PAD = {
		(byte) 0x28, (byte) 0xbf, (byte) 0x4e, (byte) 0x5e, (byte) 0x4e, (byte) 0x75, (byte) 0x8a, (byte) 0x41,
		(byte) 0x64, (byte) 0x00, (byte) 0x4e, (byte) 0x56, (byte) 0xff, (byte) 0xfa, (byte) 0x01, (byte) 0x08,
		(byte) 0x2e, (byte) 0x2e, (byte) 0x00, (byte) 0xb6, (byte) 0xd0, (byte) 0x68, (byte) 0x3e, (byte) 0x80,
		(byte) 0x2f, (byte) 0x0c, (byte) 0xa9, (byte) 0xfe, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7a};

	private final RandomAccessFile file;
	private final PdfXrefTable xref;
	private PDFDict catalog;
	/**
	 * Leaf pages in document order; index i holds page i + 1.
	 */
	private final Vector pages = new Vector();

	/**
	 * Opens the named file itself, so the file is closed again if reading the document fails.
	 */
	PdfDocument(String fileName, String ownerPassword, String userPassword, RenderListener listener)
			throws PdfException, PdfParseException, PdfFormatException, PdfEncryptionException {
		this(openFile(fileName), ownerPassword, userPassword, listener, true);
	}

	/**
	 * The caller keeps owning this file: it is not closed here when reading fails.
	 */
	PdfDocument(RandomAccessFile file, String ownerPassword, String userPassword, RenderListener listener)
			throws PdfException, PdfParseException, PdfEncryptionException {
		this(file, ownerPassword, userPassword, listener, false);
	}

	private PdfDocument(RandomAccessFile file, String ownerPassword, String userPassword, RenderListener listener,
			boolean ownsFile) throws PdfException, PdfParseException, PdfEncryptionException {
		this.file = file;
		// Stays false until every check has passed or loading was cancelled, so that on any
		// exception the finally block closes a file this object opened.
		boolean opened = false;
		try {
			int length;
			try {
				// Offsets are ints, so a file longer than Integer.MAX_VALUE bytes is read only up
				// to that size.
				length = (int) Math.min(Integer.MAX_VALUE, file.length());
			} catch (IOException e) {
				throw new PdfException(e.getMessage());
			}
			BufferedFileStream str = new BufferedFileStream(file, 0, false, length, null);
			// Bytes before the header shift every offset in the file: with three bytes before
			// %PDF-, the base offset is 3.
			str.setBaseOffset(findHeader(str));
			xref = new PdfXrefTable(str, listener);
			// A cancelled load counts as opened, so the file stays open while catalog stays null
			// and pages stays empty.
			if (listener != null && listener.isCancelled()) {
				opened = true;
				return;
			}
			Object encrypt = xref.getTrailer().getResolved("/Encrypt");
			if (encrypt instanceof PDFDict) {
				// Runs before the catalog is read, so the key passed to setEncryption is set
				// before any later object is read.
				authenticate((PDFDict) encrypt, ownerPassword, userPassword);
			}
			Object root = xref.getRoot();
			if (!(root instanceof PDFDict)) {
				throw new PdfParseException("Catalog object is wrong type");
			}
			catalog = (PDFDict) root;
			Object pagesObj = catalog.getResolved("/Pages");
			if (!(pagesObj instanceof PDFDict)) {
				throw new PdfParseException("Top-level pages object is wrong type");
			}
			Object form = catalog.getResolved("/AcroForm");
			// The root starts with an empty inherited dictionary, and /AcroForm is handed to every
			// page.
			readPageTree((PDFDict) pagesObj, new PDFDict(xref), form instanceof PDFDict ? (PDFDict) form : null, 0);
			// A tree whose kids were all skipped as the wrong type also ends here.
			if (pages.isEmpty()) {
				throw new PdfParseException("No pages in the document");
			}
			opened = true;
		} finally {
			if (!opened && ownsFile) {
				close();
			}
		}
	}

	private static RandomAccessFile openFile(String fileName) throws PdfFormatException {
		try {
			return new RandomAccessFile(fileName, "r");
		} catch (FileNotFoundException e) {
			throw new PdfFormatException("Couldn't open file '" + fileName + "'");
		}
	}

	/** Offset of the %PDF header in the first kilobyte; 0 when there is none. */
	private static int findHeader(BufferedFileStream str) throws PdfFormatException {
		byte[] head = new byte[1024];
		str.reset();
		int n = str.read(head, 0, head.length);
		// Only the bytes actually read are decoded, so a file shorter than 1 KB is searched
		// without trailing zeros.
		String s = n > 0 ? ContentParser.latin1(java.util.Arrays.copyOf(head, n)) : "";
		int i = s.indexOf("%PDF-");
		if (i < 0) {
			// Without a header, a file is still accepted when its first kilobyte contains "obj";
			// it is then read from offset 0.
			if (s.indexOf("obj") < 0) {
				throw new PdfFormatException("Not a PDF file");
			}
			ErrorLog.error(-1, "May not be a PDF file (continuing anyway)");
			return 0;
		}
		return i;
	}

	private void readPageTree(PDFDict node, PDFDict inherited, PDFDict form, int depth) throws PdfParseException {
		// Bounds the recursion so that a cyclic or very deep page tree fails with an exception
		// instead of overflowing the stack.
		if (depth > 64) {
			throw new PdfParseException("Page tree too deep");
		}
		PDFDict attrs = new PDFDict(xref);
		// Starts from a copy of the parent's attributes, so a node's own values apply to its
		// subtree only and the parent's dictionary is left unchanged.
		attrs.putAll(inherited);
		String[] keys = {"/Resources", "/MediaBox", "/CropBox", "/Rotate"};
		for (int i = 0; i < keys.length; ++i) {
			Object v = node.getResolved(keys[i]);
			if (v != null) {
				attrs.put(keys[i], v);
			}
		}
		Object kids = node.getResolved("/Kids");
		if (!(kids instanceof PDFArray)) {
			return;
		}
		PDFArray a = (PDFArray) kids;
		for (int i = 0; i < a.size(); ++i) {
			Object raw = a.getRaw(i);
			Object kid = a.getResolved(i);
			if (!(kid instanceof PDFDict)) {
				// A wrong-typed kid is skipped, so every page after it takes a number one lower.
				ErrorLog.error(-1, "Kid object (page " + (pages.size() + 1) + ") is wrong type");
				continue;
			}
			PDFDict k = (PDFDict) kid;
			// A dictionary with /Kids is an intermediate node unless its /Type says it is a page.
			if (k.get("/Kids") != null && k.get("/Type") != "/Page") {
				readPageTree(k, attrs, form, depth + 1);
			} else {
				// The unresolved reference is kept so that findPage can match a destination to
				// this page; a kid given inline has none.
				pages.add(new PdfPage(xref, k, raw instanceof PDFRef ? (PDFRef) raw : null, pages.size() + 1, attrs, form));
			}
		}
	}

	private void authenticate(PDFDict encrypt, String ownerPassword, String userPassword) throws PdfEncryptionException {
		Object filter = encrypt.getResolved("/Filter");
		Object v = encrypt.getResolved("/V");
		Object r = encrypt.getResolved("/R");
		Object o = encrypt.getResolved("/O");
		Object u = encrypt.getResolved("/U");
		Object p = encrypt.getResolved("/P");
		// Only the standard handler with integer /R and /P and string /O and /U is handled;
		// anything else fails before any password is tried.
		if (filter != "/Standard" || !(r instanceof Integer) || !(o instanceof PDFString) || !(u instanceof PDFString)
				|| !(p instanceof Integer)) {
			throw new PdfEncryptionException("Unsupported security handler");
		}
		int version = v instanceof Integer ? ((Integer) v).intValue() : 0;
		int revision = ((Integer) r).intValue();
		int permissions = ((Integer) p).intValue();
		// Versions below 2 use 5-byte keys. From version 2, /Length gives bits, so 128 becomes 16
		// bytes, and 16 bytes is used when /Length is missing.
		int keyLength = 5;
		if (version >= 2) {
			Object len = encrypt.getResolved("/Length");
			keyLength = len instanceof Integer ? ((Integer) len).intValue() / 8 : 16;
		}
		boolean aes = false;
		// For version 4, the crypt filter that /StmF names chooses between AES and RC4 and may
		// override the key length.
		if (version == 4) {
			Object cf = encrypt.getResolved("/CF");
			Object stmF = encrypt.getResolved("/StmF");
			if (cf instanceof PDFDict && stmF instanceof String) {
				Object filterDict = ((PDFDict) cf).getResolved((String) stmF);
				if (filterDict instanceof PDFDict) {
					Object cfm = ((PDFDict) filterDict).getResolved("/CFM");
					aes = cfm == "/AESV2";
					Object len = ((PDFDict) filterDict).getResolved("/Length");
					if (len instanceof Integer) {
						int l = ((Integer) len).intValue();
						// The crypt filter's /Length may be in bits or bytes: 128 becomes 16,
						// while 16 is kept as 16.
						keyLength = l > 40 ? l / 8 : l;
					}
				}
			}
		}
		// Only revisions 2 to 4 and keys of 5 to 16 bytes get past this check.
		if (revision < 2 || revision > 4 || keyLength < 5 || keyLength > 16) {
			throw new PdfEncryptionException("Unsupported version of the standard security handler");
		}
		Object em = encrypt.getResolved("/EncryptMetadata");
		// Metadata counts as encrypted unless /EncryptMetadata is a false boolean.
		boolean encryptMetadata = !(em instanceof Boolean) || ((Boolean) em).booleanValue();
		Object ids = xref.getTrailer().getResolved("/ID");
		// Without a usable /ID, the hashes use an empty first ID.
		byte[] id = new byte[0];
		if (ids instanceof PDFArray && ((PDFArray) ids).size() > 0 && ((PDFArray) ids).get(0) instanceof PDFString) {
			id = ContentParser.bytes(((PDFString) ((PDFArray) ids).get(0)).getString());
		}
		byte[] oBytes = ContentParser.bytes(((PDFString) o).getString());
		byte[] uBytes = ContentParser.bytes(((PDFString) u).getString());
		byte[] key = null;
		// the owner password gives the user password, which gives the key
		if (ownerPassword != null) {
			// The user password obtained from /O is tested like any user password; when the owner
			// password is wrong, key stays null and the user password is tried next.
			byte[] user = ownerToUser(pad(ownerPassword), oBytes, revision, keyLength);
			key = userKey(user, oBytes, uBytes, permissions, id, revision, keyLength, encryptMetadata);
		}
		// A missing user password is tried as the empty one, so a document that sets only an owner
		// password still opens.
		if (key == null) {
			key = userKey(pad(userPassword != null ? userPassword : ""), oBytes, uBytes, permissions, id, revision,
					keyLength, encryptMetadata);
		}
		if (key == null) {
			throw new PdfEncryptionException("Incorrect password");
		}
		// The last argument selects the cipher: 4 for AES, otherwise the revision capped at 3, so
		// a revision 4 RC4 file is handled as revision 3.
		xref.setEncryption(permissions, encryptMetadata, key, keyLength, version, aes ? 4 : Math.min(revision, 3));
	}

	private static byte[] pad(String password) {
		// Takes the low byte of each char. A password longer than 32 chars is cut to 32; a shorter
		// one is filled from PAD, so "abc" gives 3 password bytes followed by the first 29 PAD
		// bytes.
		byte[] b = new byte[32];
		int n = Math.min(32, password.length());
		for (int i = 0; i < n; ++i) {
			b[i] = (byte) password.charAt(i);
		}
		System.arraycopy(PAD, 0, b, n, 32 - n);
		return b;
	}

	private static byte[] md5(byte[]... parts) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			for (byte[] part : parts) {
				md.update(part);
			}
			return md.digest();
		} catch (Exception e) {
			// A missing MD5 provider surfaces as the unchecked PdfReadException, so callers need
			// not declare it.
			throw new PdfReadException(e.getMessage());
		}
	}

	private static byte[] ownerToUser(byte[] ownerPad, byte[] o, int revision, int keyLength) {
		// Revision 3 and up hash 50 more times and use keyLength bytes as the key; revision 2 uses
		// the single hash cut to 5 bytes.
		byte[] h = md5(ownerPad);
		if (revision >= 3) {
			for (int i = 0; i < 50; ++i) {
				h = md5(h);
			}
		}
		byte[] k = java.util.Arrays.copyOf(h, revision >= 3 ? keyLength : 5);
		// Only the first 32 bytes of /O are decrypted.
		byte[] user = java.util.Arrays.copyOf(o, 32);
		if (revision == 2) {
			return ContentParser.rc4(k, user);
		}
		byte[] k2 = new byte[k.length];
		// Undoes the 20 RC4 passes that made /O, last pass first: each pass XORs every key byte
		// with the pass number, from 19 down to 0.
		for (int i = 19; i >= 0; --i) {
			for (int j = 0; j < k.length; ++j) {
				k2[j] = (byte) (k[j] ^ i);
			}
			user = ContentParser.rc4(k2, user);
		}
		return user;
	}

	/** The file key for the padded user password, or null when the password is wrong. */
	private static byte[] userKey(byte[] userPad, byte[] o, byte[] u, int permissions, byte[] id, int revision,
			int keyLength, boolean encryptMetadata) {
		// /P as four bytes, low byte first: -4 gives FC FF FF FF.
		byte[] p = {(byte) permissions, (byte) (permissions >> 8), (byte) (permissions >> 16), (byte) (permissions >> 24)};
		// Revision 4 with unencrypted metadata also hashes four 0xFF bytes.
		byte[] h = revision >= 4 && !encryptMetadata
				? md5(userPad, java.util.Arrays.copyOf(o, 32), p, id, new byte[] {-1, -1, -1, -1})
				: md5(userPad, java.util.Arrays.copyOf(o, 32), p, id);
		if (revision >= 3) {
			for (int i = 0; i < 50; ++i) {
				// Each of the 50 rounds hashes only the first keyLength bytes of the previous
				// digest.
				h = md5(java.util.Arrays.copyOf(h, keyLength));
			}
		}
		byte[] key = java.util.Arrays.copyOf(h, revision >= 3 ? keyLength : 5);
		if (revision == 2) {
			// Revision 2 encrypts the padding bytes with the key and needs all 32 bytes to equal
			// /U.
			byte[] test = ContentParser.rc4(key, PAD);
			return java.util.Arrays.equals(test, java.util.Arrays.copyOf(u, 32)) ? key : null;
		}
		// Revision 3 and up hash the padding with the first ID, encrypt that digest in 20 passes
		// with the key XORed by 0 to 19, and compare only the first 16 bytes with /U; a /U shorter
		// than 16 bytes never matches.
		byte[] test = md5(PAD, id);
		byte[] k2 = new byte[key.length];
		for (int i = 0; i < 20; ++i) {
			for (int j = 0; j < key.length; ++j) {
				k2[j] = (byte) (key[j] ^ i);
			}
			test = ContentParser.rc4(k2, test);
		}
		for (int i = 0; i < 16; ++i) {
			if (i >= u.length || test[i] != u[i]) {
				return null;
			}
		}
		return key;
	}

	int getPageCount() {
		return pages.size();
	}

	PdfDocument getCatalog() {
		return this;
	}

	PdfDocument getFontTable() {
		return this;
	}

	PdfXrefTable getObjectStore() {
		return xref;
	}

	PdfPage getPage(int pageNum) {
		if (pageNum < 1 || pageNum > pages.size()) {
			// Valid page numbers run from 1 to getPageCount().
			throw new BadPageNumException(pageNum);
		}
		return (PdfPage) pages.elementAt(pageNum - 1);
	}

	PageInfo getPageInfo(int pageNum) {
		return new PageInfo(getPage(pageNum));
	}

	PDFDict getAcroFormDict() {
		// The catalog is null after a cancelled load.
		Object form = catalog != null ? catalog.getResolved("/AcroForm") : null;
		return form instanceof PDFDict ? (PDFDict) form : null;
	}

	/** The top entries of the outline, in order; empty when the document has none. */
	Vector getOutline() {
		Object outlines = catalog != null ? catalog.getResolved("/Outlines") : null;
		if (!(outlines instanceof PDFDict)) {
			return new Vector();
		}
		PDFDict dict = (PDFDict) outlines;
		// The /First and /Last entries are passed unresolved to the outline collector.
		return OutlineItem.collectSiblings(dict.getRaw("/First"), dict.getRaw("/Last"), xref);
	}

	PDFDict getInfo() {
		Object info = xref.getInfo();
		return info instanceof PDFDict ? (PDFDict) info : null;
	}

	int getObjectId(PDFRef ref) {
		return ref.getNum();
	}

	/** The page number of the page whose reference is ref, or 0. */
	int findPage(PDFRef ref) {
		for (int i = 0; i < pages.size(); ++i) {
			PdfPage page = (PdfPage) pages.elementAt(i);
			// Pages given inline have no reference and never match.
			if (page.ref != null && page.ref.sameAs(ref)) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * The named destination id from the catalog's /Dests dictionary or its /Names /Dests name
	 * tree, as a dictionary whose /D entry is the destination.
	 */
	PDFDict getNamedObject(String id) {
		Object dest = null;
		// The id is looked up in /Dests as a name with a leading slash; the name tree is searched
		// only when that finds nothing.
		Object dests = catalog.getResolved("/Dests");
		if (dests instanceof PDFDict) {
			dest = ((PDFDict) dests).getResolved("/" + id);
		}
		if (dest == null) {
			Object names = catalog.getResolved("/Names");
			if (names instanceof PDFDict) {
				Object tree = ((PDFDict) names).getResolved("/Dests");
				if (tree instanceof PDFDict) {
					dest = findName((PDFDict) tree, id, 0);
				}
			}
		}
		// A bare destination array is wrapped in a new dictionary under /D, so callers always get
		// the dictionary shape.
		if (dest instanceof PDFArray) {
			PDFDict d = new PDFDict(xref);
			d.put("/D", dest);
			return d;
		}
		return dest instanceof PDFDict ? (PDFDict) dest : null;
	}

	private Object findName(PDFDict node, String id, int depth) {
		Object names = node.getResolved("/Names");
		if (names instanceof PDFArray) {
			PDFArray a = (PDFArray) names;
			// /Names holds key, value pairs; a trailing key without a value is ignored.
			for (int i = 0; i + 1 < a.size(); i += 2) {
				Object key = a.get(i);
				if (key instanceof PDFString && ((PDFString) key).getString().equals(id)) {
					return a.get(i + 1);
				}
			}
		}
		Object kids = node.getResolved("/Kids");
		// Kids are searched depth first, to at most 32 levels, and the first match wins.
		if (kids instanceof PDFArray && depth < 32) {
			PDFArray a = (PDFArray) kids;
			for (int i = 0; i < a.size(); ++i) {
				Object kid = a.get(i);
				if (kid instanceof PDFDict) {
					Object found = findName((PDFDict) kid, id, depth + 1);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}

	/** The fonts that have been loaded so far. */
	Vector getFonts() {
		Vector fonts = new Vector();
		Enumeration refs = xref.getObjectCache().elements();
		while (refs.hasMoreElements()) {
			// The cache holds weak references, and objects that have already been collected read
			// as null and are skipped.
			Object o = ((java.lang.ref.WeakReference) refs.nextElement()).get();
			if (o instanceof GfxFont) {
				fonts.add(o);
			}
		}
		return fonts;
	}

	/** Draws page pageNum through device at hDPI by vDPI, turned by rotate more degrees. */
	void renderPage(ContentHandler device, int pageNum, int hDPI, int vDPI, int rotate, boolean useMediaBox,
			boolean crop, boolean printing) {
		// getPage throws BadPageNumException for a number outside 1 to the page count.
		getPage(pageNum).display(device, hDPI, vDPI, rotate, useMediaBox, crop);
	}

	void close() {
		try {
			file.close();
		} catch (IOException e) {
			// nothing left to release
		}
	}
}
