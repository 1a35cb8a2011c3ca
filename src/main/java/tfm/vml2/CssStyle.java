/*
 * Collects the style values of a shape, and toCss serializes them into one semicolon-terminated
 * declaration string in a fixed order. Each entry is emitted only when it differs from its
 * default: null strings, zero numbers, and 100 for the integer width and height are skipped.
 */
package tfm.vml2;

/**
 * The style attributes used to render a VML shape.
 */
public class CssStyle {

	public String visibility;
	public String rawDeclaration;
	public String rawDeclarationTwo;
	public int zIndex;
	public double rotation;
	public String flip;
	public String position;
	public String verticalPosition;
	public String horizontalPosition;
	public String verticalRelative;
	public String horizontalRelative;
	public String wrapStyle;
	public float marginLeft;
	public float marginTop;

	private int left;
	private int top;
	/**
	 * 100 is the unset marker for width and height, so a real value of exactly 100 is not written
	 * by toCss.
	 */
	private int width = 100;
	private int height = 100;

	public float widthPt = 0;
	public float heightPt = 0;

	public float getHeight() {
		return height;
	}

	public void setHeight(int h) {
		height = h;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(int w) {
		width = w;
	}

	public float getLeft() {
		return left;
	}

	public void setLeft(int l) {
		left = l;
	}

	public float getTop() {
		return top;
	}

	public void setTop(int t) {
		top = t;
	}

	public String toCss() {

		StringBuffer buff;

		buff = new StringBuffer();

		if (this.visibility != null) {
			buff.append("visibility:" + this.visibility + ";");
		}

		if (this.rawDeclaration != null) {
			// Raw declarations are appended verbatim with a semicolon after them, so one that
			// already ends in a semicolon yields ";;".
			buff.append(this.rawDeclaration + ";");
		}

		if (this.rawDeclarationTwo != null) {
			buff.append(this.rawDeclarationTwo + ";");
		}

		if (this.position != null) {
			buff.append("position:" + this.position + ";");
		}

		if (left != 0) {
			buff.append("left:" + left + ";");
		}
		if (top != 0) {
			buff.append("top:" + top + ";");
		}

		if (marginLeft != 0) {
			buff.append("margin-left:" + marginLeft + "pt;");
		}
		if (marginTop != 0) {
			buff.append("margin-top:" + marginTop + "pt;");
		}

		if (width != 100) {
			buff.append("width:" + width + ";");
		}
		if (height != 100) {
			buff.append("height:" + height + ";");
		}

		// The point sizes are independent of the integer width and height, so both can appear. For
		// example, width 200 with widthPt 150 gives "width:200;width:150.0pt;".
		if (widthPt != 0) {
			buff.append("width:" + widthPt + "pt;");
		}
		if (heightPt != 0) {
			buff.append("height:" + heightPt + "pt;");
		}

		if (zIndex != 0) {
			buff.append("z-index:" + zIndex + ";");
		}

		if (rotation != 0) {
			// Rotation is truncated toward zero before the fd suffix, e.g. 45.7 becomes
			// rotation:45fd and -0.5 becomes rotation:0fd.
			buff.append("rotation:" + ((int) rotation) + "fd;");
		}

		if (flip != null) {
			buff.append("flip:" + flip + ";");
		}
		if (verticalPosition != null) {
			buff.append("mso-position-vertical:" + verticalPosition + ";");
		}
		if (horizontalPosition != null) {
			buff.append("mso-position-horizontal:" + horizontalPosition + ";");
		}
		if (verticalRelative != null) {
			buff.append("mso-position-vertical-relative:" + verticalRelative
					+ ";");
		}
		if (horizontalRelative != null) {
			buff.append("mso-position-horizontal-relative:"
					+ horizontalRelative + ";");
		}
		if (wrapStyle != null) {
			buff.append("mso-wrap-style:" + wrapStyle + ";");
		}
		return buff.toString();
	}
}
