package com.tf.thinkdroid.pdf.pdf;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A <b>PDFDict</b> is a <b>Hashtable</b> of <Key, Value> pairs where Key is a key of
 * some dictionary and Value is the value attached to it.
 */
public class PDFDict extends Hashtable {

	private static final long serialVersionUID = 1L;
	private PdfXrefTable resolver;

	/**
	 * Creates an initially empty dictionary.
	 */
	public PDFDict(PdfXrefTable _resolver) {
		super(8);
		resolver = _resolver;
	}

	public PdfXrefTable getResolver() {
		return resolver;
	}

	void setResolver(PdfXrefTable resolverTable) {
		resolver = resolverTable;
	}

	public void putValue(String key, ContentToken val) {
		// kind 14 is not stored; kinds 2 and 1 carry numeric values
		if (key == null || val.type == 14) {
			return;
		}
		if (val.type == 2) {
			put(key, val.num);
		} else if (val.type == 1) {
			put(key, val.intValue);
		} else {
			put(key, val.value);
		}
	}

	public void putIfNotNull(String key, ContentToken val) {
		if (val != null && (val.type == 1 || val.type == 2 || val.value != null)) {
			putValue(key, val);
		}
	}

	void putIfNotNull(String key, Object val) {
		if (key != null && val != null) {
			put(key, val);
		}
	}

	// Returns true if the value for "/Type" is the specified type.
	boolean isType(String type) {
		// Compares by reference, so type must be the same instance as the stored value, as
		// interned names are.
		return get("/Type") == type;
	}

	/**
	 * Returns the entry for the specified dictionary key, where the value cannot be an indirect reference. If the specified value is an indirect reference, the
	 * contents of the object is returned. Returns null if key does not exist.
	 */
	public Object getResolved(String key) {
		Object val = get(key);
		// Resolves one level only; a PDFRef value needs a non-null resolver.
		return (val instanceof PDFRef) ? resolver.getObject((PDFRef) val) : val;
	}

	/**
	 * Returns the raw object of the specified dictionary key. Value could be a reference or referent type. Returns <I>null</I> if key does not exist.
	 */
	public Object getRaw(String key) {
		return get(key);
	}

	@Override
	public String toString() {
		StringBuffer reply = new StringBuffer();
		// Entries are written with no separator, in Hashtable key order.
		reply.append("<<");
		Enumeration keys = keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			reply.append(key);
			reply.append(' ');
			reply.append(getRaw(key));
		}
		reply.append(">>");
		return reply.toString();
	}

}
