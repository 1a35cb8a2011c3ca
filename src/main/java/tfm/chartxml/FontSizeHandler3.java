package tfm.chartxml;

import org.xml.sax.Attributes;

class FontSizeHandler3 extends ElementHandler {
	final SharedStringsPartReader owner;

	FontSizeHandler3(SharedStringsPartReader reader) {
		super();
		owner = reader;
	}

	@Override
	public void endElement(String uri) {
	}

	@Override
	public void startElement(String name, Attributes attributes) {
		float size = Float.parseFloat(attributes.getValue("val"));
		owner.font.setSize(size);
	}
}
