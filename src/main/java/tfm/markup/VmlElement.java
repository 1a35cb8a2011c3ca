package tfm.markup;

/**
 * The VML elements that the shape writers open and close; each gives its qualified tag name.
 */
public enum VmlElement {
	GROUP("v:group"), LINE("v:line"), OVAL("v:oval"), RECT("v:rect"), ROUND_RECT("v:roundrect"),
	SHAPE("v:shape"), SHAPE_TYPE("v:shapetype");

	private final String tag;

	VmlElement(String tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		return tag;
	}
}
