/*
 * Holds the wrap part of a shape's VML output: the wrap type, the anchor-lock flag and any extra
 * XML stored on the shape. The constructor reads them once from the extra format and the
 * additional properties. toXml writes the wrap element, then the optional anchor-lock element,
 * then the extra XML.
 */
package tfm.vmlshape;

import com.tf.drawing.ExtraFormat;
import com.tf.drawing.Shape;

public class VmlWrap {
	private String wrapType;
	private boolean anchorLocked;
	private String extraXml;

	public VmlWrap(Shape shape) {
		ExtraFormat extraFormat = shape.getExtraFormat();
		if (extraFormat == null) {
			// A missing extra format is replaced by a default one, whose wrap type and lock flag
			// are used.
			extraFormat = new ExtraFormat();
		}
		String wrapType;
		// Codes 1, 2, 5 and 6 map to "square", "tight", "through" and "topandbottom"; any other
		// code gives "none".
		switch (extraFormat.getWrapType()) {

		case 1:
			wrapType = "square";
			break;

		case 2:
			wrapType = "tight";
			break;

		case 5:
			wrapType = "through";
			break;

		case 6:
			wrapType = "topandbottom";
			break;

		default:
			wrapType = "none";
			break;
		}
		setWrapType(wrapType);

		setAnchorLocked(extraFormat.isAnchorLocked());
		// The stored property must be a String or null, or the cast throws.
		setExtraXml((String) shape.getAdditionalProperty(Shape.EXTRA_XML));
	}

	private String buildWrapXml() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<w10:wrap ");
		// With wrapType "square" the result is <w10:wrap type="square"/>; with null it is
		// <w10:wrap />.
		if (wrapType != null) {
			buffer.append("type=\"" + getWrapType() + "\"");
		}
		buffer.append("/>");
		return buffer.toString();
	}

	private String buildAnchorLockXml() {
		// Returns an empty string unless the anchor is locked.
		return !isAnchorLocked() ? "" : new StringBuffer().append(
				"<w10:anchorlock ").append("/>").toString();
	}

	private String buildExtraXml() {
		return extraXml == null ? "" : extraXml;
	}

	/**
	 * @return Returns the wrapType.
	 */
	public String getWrapType() {
		return wrapType;
	}

	/**
	 * @param wrapType
	 *            The wrapType to set.
	 */
	public void setWrapType(String wrapType) {
		this.wrapType = wrapType;
	}

	/**
	 * @param anchorLocked
	 *            The anchorLocked to set.
	 */
	public void setAnchorLocked(boolean anchorLocked) {
		this.anchorLocked = anchorLocked;
	}

	/**
	 * @param extraXml
	 *            The extraXml to set.
	 */
	public void setExtraXml(String extraXml) {
		this.extraXml = extraXml;
	}

	/**
	 * @return the anchorLocked
	 */
	public boolean isAnchorLocked() {
		return anchorLocked;
	}

	public String toXml() {
		// The three parts are concatenated in a fixed order: wrap, anchor lock, extra XML.
		return buildWrapXml() + buildAnchorLockXml() + buildExtraXml();
	}

}
