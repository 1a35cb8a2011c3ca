package tfm.vml2;

/**
 * <code>XmlSerializable</code> is a design for XML conversion of the object.
 * An object that implements <code>XmlSerializable</code> will return the
 * suitable XML representation for the object.
 */
public interface XmlSerializable {

	/**
	 * Returns the XML string representation of the object.
	 */
	public String toXml();

}
