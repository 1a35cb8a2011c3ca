package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * ElementHandler that marks whether the owning reader
 * is inside rich text.
 * 
 * 
 */
class PhoneticRunHandler extends ElementHandler {

	/*
	 * Instance fields
	 */
	/**
	 * The owner of the handler
	 */
	final SharedStringsPartReader owner;

	/**
	 * Constructs with the specified SharedStringsPartReader 
	 * owner of the new instance.
	 * @param owner - the SharedStringsPartReader that owns this.
	 */
	PhoneticRunHandler(SharedStringsPartReader owner) {
		super();
		this.owner = owner;
	}

	/**
	 * ends element, the owner is no longer in rich text
	 */
	public void endElement(String localName) {
		this.owner.inRichText = false; 
	}
	
	/**
	 * starts element, marks the owner as in rich text and propagates code3022
	 */
	public void startElement(String localName, Attributes attrs) {
		this.owner.inRichText = true;
		this.owner.propagateSetting(tfm.context.CommandCode.code3022);
	}

}// end class
