/*
 * Each ResourceStack is one level of a linked chain, and every lookup walks from the current level
 * through the parent links, so an inner form's entry hides an outer one with the same name. The
 * constructor resolves each category of the given resources dictionary to a dictionary or null,
 * and lookups skip levels whose category is null. Font, XObject, pattern, shading and ExtGState
 * lookups log an error when no level has the name; lookupXObjectRef and lookupColorSpace return
 * null without logging.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The resource dictionaries in force: those of the page, then of each form being drawn inside
 * it. A name is looked up in the innermost dictionary first. The fonts of each dictionary are
 * loaded when it is pushed (reporting progress from startProgress to endProgress); color spaces
 * given by reference are parsed once and kept in the document's object cache.
 */
class ResourceStack {
	private final PdfXrefTable xref;
	private final ResourceStack parent;
	private FontMap fonts;
	private PDFDict xObjects;
	private PDFDict colorSpaces;
	private PDFDict patterns;
	private PDFDict shadings;
	private PDFDict extGStates;

	ResourceStack(PdfXrefTable xref, PDFDict resources, ResourceStack parent, ContentHandler handler, int startProgress,
			int endProgress) {
		this.xref = xref;
		this.parent = parent;
		if (resources != null) {
			Object fontDict = resources.getRaw("/Font");
			// The raw entry is read before resolving so that, when /Font is an indirect reference,
			// FontMap also receives that reference; a direct dictionary gives null.
			PDFRef fontRef = fontDict instanceof PDFRef ? (PDFRef) fontDict : null;
			fontDict = resources.getResolved("/Font");
			// A /Font that resolves to anything but a dictionary leaves fonts null, and font
			// lookups then go on to the parent.
			if (fontDict instanceof PDFDict) {
				fonts = new FontMap(xref, fontRef, (PDFDict) fontDict, handler, startProgress, endProgress);
			}
			xObjects = dict(resources, "/XObject");
			colorSpaces = dict(resources, "/ColorSpace");
			patterns = dict(resources, "/Pattern");
			shadings = dict(resources, "/Shading");
			extGStates = dict(resources, "/ExtGState");
		}
	}

	private static PDFDict dict(PDFDict resources, String key) {
		Object o = resources.getResolved(key);
		return o instanceof PDFDict ? (PDFDict) o : null;
	}

	ResourceStack getParent() {
		return parent;
	}

	GfxFont lookupFont(String name) {
		for (ResourceStack r = this; r != null; r = r.parent) {
			if (r.fonts != null) {
				GfxFont font = r.fonts.getFont(name);
				if (font != null) {
					return font;
				}
			}
		}
		ErrorLog.error(-1, "Unknown font tag '" + name + "'");
		return null;
	}

	Object lookupXObject(String name) {
		for (ResourceStack r = this; r != null; r = r.parent) {
			// Presence is tested with get before the resolved value is returned, so a level that
			// has the name ends the search even if the entry resolves to null.
			if (r.xObjects != null && r.xObjects.get(name) != null) {
				return r.xObjects.getResolved(name);
			}
		}
		ErrorLog.error(-1, "XObject '" + name + "' is unknown");
		return null;
	}

	Object lookupXObjectRef(String name) {
		for (ResourceStack r = this; r != null; r = r.parent) {
			if (r.xObjects != null && r.xObjects.get(name) != null) {
				// Unlike lookupXObject, the entry is returned unresolved, so a reference stays a
				// reference, and a missing name is not logged.
				return r.xObjects.getRaw(name);
			}
		}
		return null;
	}

	/** The color space entry called name, unresolved, or null. */
	Object lookupColorSpace(String name) {
		for (ResourceStack r = this; r != null; r = r.parent) {
			if (r.colorSpaces != null && r.colorSpaces.get(name) != null) {
				return r.colorSpaces.getRaw(name);
			}
		}
		return null;
	}

	GfxColorSpace resolveColorSpace(PDFRef ref) {
		// The cache is keyed by object number only; an object cached there that is not a color
		// space is ignored, and it is overwritten once parsing succeeds.
		Object cached = xref.getCachedObject(ref.getNum());
		if (cached instanceof GfxColorSpace) {
			return (GfxColorSpace) cached;
		}
		GfxColorSpace cs = GfxColorSpace.parse(xref.getObject(ref));
		// Only successful parses are cached, so a reference that fails to parse is parsed again on
		// every call.
		if (cs != null) {
			xref.cacheObject(ref.getNum(), cs);
		}
		return cs;
	}

	GfxColorSpace parseColorSpace(Object obj) {
		return GfxColorSpace.parse(obj instanceof PDFRef ? xref.getObject((PDFRef) obj) : obj);
	}

	GfxPattern lookupPattern(String name) {
		for (ResourceStack r = this; r != null; r = r.parent) {
			if (r.patterns != null && r.patterns.get(name) != null) {
				// Patterns, like shadings, are parsed anew on each lookup; nothing is cached here.
				return GfxPattern.parse(r.patterns.getResolved(name));
			}
		}
		ErrorLog.error(-1, "Unknown pattern '" + name + "'");
		return null;
	}

	GfxShading lookupShading(String name) {
		for (ResourceStack r = this; r != null; r = r.parent) {
			if (r.shadings != null && r.shadings.get(name) != null) {
				return GfxShading.fromObject(r.shadings.getResolved(name));
			}
		}
		ErrorLog.error(-1, "Unknown shading '" + name + "'");
		return null;
	}

	Object lookupExtGState(String name) {
		for (ResourceStack r = this; r != null; r = r.parent) {
			if (r.extGStates != null && r.extGStates.get(name) != null) {
				return r.extGStates.getResolved(name);
			}
		}
		ErrorLog.error(-1, "ExtGState '" + name + "' is unknown");
		return null;
	}
}
