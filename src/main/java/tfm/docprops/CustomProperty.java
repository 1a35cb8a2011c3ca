package tfm.docprops;

import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * This abstract class is an encapsulation for one CustomProperty 
 * which is in the CustomProperties class. There must be one concrete 
 * class which extends this class for each supported type.
 */
public abstract class CustomProperty implements Renderable{
	
    /**
     * Writes one child such as <o:Name dt:dt="string">value</o:Name>, using the escaped name as
     * the element name.
     */
    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xmlWriter) {

        // The name is escaped because it becomes an element name, and spaces or a leading digit
        // would make that invalid XML.
        xmlWriter.startElement("o:" + escapeXml(getName()));
        xmlWriter.writeAttribute("dt:dt", getType());
        xmlWriter.writeText(getValue());
        xmlWriter.endElement();
    }
 
    public abstract String getType();
    
	public abstract String getName();
	
	public abstract String getValue();
	
	/**
	 * Converts the input argument string so that only letters (a-z, A-Z) are kept as they are.
	 * All other characters are mapped to "_xhhhh_" where "hhhh" is the hexadecimal
	 * Unicode value of the character. Uppercase letters are used, and the value is padded 
	 * with leading zeros to four places, i.e., _xhhhh_.
	 * @param value The string.
	 * @return The escaped string, or null if the input is null.
	 */
	public static String escapeXml(String value) {

		if (value == null)
			return null;
		StringBuffer buffer = new StringBuffer();
		for (int index = 0; index < value.length(); index++) {

			char charachter = value.charAt(index);

			if ((charachter >= 'a' && charachter <= 'z') || (charachter >= 'A' && charachter <= 'Z'))
				buffer.append(charachter);
			else {

				// A char is 16 bits, so its hex has at most four digits and only needs left
				// padding. A space becomes "_x0020_", and '1' becomes "_x0031_".
				StringBuffer hexValue = new StringBuffer(Integer.toHexString(charachter).toUpperCase());

				for (int i = hexValue.length(); i < 4; i++)
					hexValue.insert(0, '0');
				buffer.append("_x" + hexValue.toString() + "_");
			}
		}
		return buffer.toString();
	}
}
