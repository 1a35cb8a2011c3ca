package tfm.markup;

/**
 * The VML attributes that the shape writers name; each gives its qualified attribute name.
 */
public enum VmlAttribute {
	SHAPE_TYPE("o:spt");

	private final String name;

	VmlAttribute(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
