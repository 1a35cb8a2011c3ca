/*
 * Applies a color element's attributes to the font being built by the shared strings reader.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * handler for parsing the font color</br>
 */
class SharedStringColorHandler extends ElementHandler{
	final SharedStringsPartReader owner;

	SharedStringColorHandler(SharedStringsPartReader sstp){
		this.owner = sstp;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#startElement(java.lang.String, Attributes)
	 */
	@Override
	public void startElement(String name, Attributes atts){
		byte color	= CellStyleConverter.resolveColorAttributes(atts, owner.workbook);
		// A result of -1 is not applied, so the font keeps its current color.
		if(color != -1)
			owner.font.setColor(color);
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#endElement(java.lang.String)
	 */
	@Override
	public void endElement(String name){
	}
}
