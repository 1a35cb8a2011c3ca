/*
 * Static readers for a tracked change's w:id, w:author and w:date, looked up by namespace and
 * local name; getDate needs the date present, which hasDate tells.
 */
package com.tf.write.filter.docx.types;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** The attributes of a tracked change (w:ins, w:del, w:rPrChange...): w:id, w:author, w:date. */
public final class TrackChangeAttributes {
	/**
	 * Matching by URI, not the w: prefix, finds the attributes whatever prefix the file binds.
	 */
	private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	private TrackChangeAttributes() {
	}

	public static int getId(Attributes attrs) throws SAXException {
		return IdType.parse(attrs.getValue(W, "id"));
	}

	public static boolean hasAuthor(Attributes attrs) {
		return attrs.getValue(W, "author") != null;
	}

	public static String getAuthor(Attributes attrs) {
		return attrs.getValue(W, "author");
	}

	public static boolean hasDate(Attributes attrs) {
		return attrs.getValue(W, "date") != null;
	}

	/** The w:date, an ISO 8601 date and time in UTC ("2024-05-01T10:00:00Z"). */
	public static Date getDate(Attributes attrs) throws SAXException {
		String value = attrs.getValue(W, "date");
		// Parsing stops after the seconds, so "2024-05-01T10:00:00Z" loses only its Z; UTC keeps
		// 10:00 as 10:00 UTC.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.parse(value);
		} catch (ParseException e) {
			throw new SAXException("Invalid date: " + value);
		}
	}
}
