package com.tf.thinkdroid.pdf.pdf;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

/**
 * What fonts share across documents: the ToUnicode maps already read, by the object number and
 * generation of their stream, and the font files installed on the device.
 */
class FontResources {
	static final FontResources resources = new FontResources();
	/** Where the device keeps its font files. */
	private static final String[] FONT_DIRS = {"/system/fonts", "/usr/share/fonts/truetype/dejavu"};
	private final Hashtable maps = new Hashtable();

	private static String key(PDFRef ref) {
		return ref.getNum() + "/" + ref.getGen();
	}

	/** The map read before from the stream ref, or null. */
	ToUnicodeMap lookupToUnicode(Object owner, PDFRef ref) {
		WeakReference w = (WeakReference) maps.get(key(ref));
		return w != null ? (ToUnicodeMap) w.get() : null;
	}

	void cache(ToUnicodeMap map) {
		if (map.getRef() != null) {
			maps.put(key(map.getRef()), new WeakReference(map));
		}
	}

	/** The path of an installed font file called name with one of the extensions, or null. */
	String resolveFont(String name, String[] extensions) {
		for (int d = 0; d < FONT_DIRS.length; ++d) {
			for (int e = 0; e < extensions.length; ++e) {
				File f = new File(FONT_DIRS[d], name + extensions[e]);
				if (f.isFile()) {
					return f.getPath();
				}
			}
		}
		return null;
	}
}
