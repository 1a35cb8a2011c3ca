package com.tf.thinkdroid.pdf.pdf;

/**
 * Where a link or an outline entry goes: a page (its reference, or its index in a remote
 * destination) with the point at the top left of the view, a named destination still to be looked
 * up, or a web address.
 */
public class Destination {
	/** PDFRef of the page, or an Integer page index; null for named destinations and URIs. */
	public Object page;
	public String name;
	public String uri;
	/** Page units; NaN where the destination leaves the coordinate unchanged. */
	public float left = Float.NaN;
	public float top = Float.NaN;

	/**
	 * An explicit destination ([page /XYZ left top zoom], [page /FitH top], ...), or a name or
	 * string naming one. Returns null for anything else.
	 */
	public static Destination fromObject(Object o) {
		Destination d = new Destination();
		if (o instanceof PDFString) {
			d.name = ((PDFString) o).getValue();
		} else if (o instanceof String) {
			d.name = ((String) o).startsWith("/") ? ((String) o).substring(1) : (String) o;
		} else if (o instanceof PDFArray && ((PDFArray) o).size() > 0) {
			PDFArray a = (PDFArray) o;
			d.page = a.getRaw(0);
			Object kind = a.get(1);
			if ("/XYZ".equals(kind)) {
				d.left = number(a, 2);
				d.top = number(a, 3);
			} else if ("/FitH".equals(kind) || "/FitBH".equals(kind)) {
				d.top = number(a, 2);
			} else if ("/FitR".equals(kind)) {
				d.left = number(a, 2);
				d.top = number(a, 5);
			}
		} else if (o instanceof PDFDict) {
			return fromObject(((PDFDict) o).getResolved("/D"));
		} else {
			return null;
		}
		return d;
	}

	private static float number(PDFArray a, int i) {
		Object o = i < a.size() ? a.get(i) : null;
		return o instanceof Number ? ((Number) o).floatValue() : Float.NaN;
	}

	/**
	 * A GoTo action's destination or a URI action's address, resolved against base when it is
	 * relative and base is given. Other actions give null.
	 */
	static Destination fromAction(Object action, String base) {
		if (!(action instanceof PDFDict)) {
			return null;
		}
		PDFDict dict = (PDFDict) action;
		Object type = dict.getResolved("/S");
		if ("/GoTo".equals(type)) {
			return fromObject(dict.getResolved("/D"));
		}
		if ("/URI".equals(type) && dict.getResolved("/URI") instanceof PDFString) {
			Destination d = new Destination();
			d.uri = ((PDFString) dict.getResolved("/URI")).getValue();
			if (base != null && d.uri.indexOf(':') < 0) {
				d.uri = base + d.uri;
			}
			return d;
		}
		return null;
	}
}
