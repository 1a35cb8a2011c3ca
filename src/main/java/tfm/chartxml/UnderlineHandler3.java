package tfm.chartxml;

import org.xml.sax.Attributes;

class UnderlineHandler3 extends ElementHandler {
	final SharedStringsPartReader owner;

	UnderlineHandler3(SharedStringsPartReader reader) {
		super();
		owner = reader;
	}

	@Override
	public void endElement(String uri) {
	}

	@Override
	public void startElement(String name, Attributes attributes) {
		owner.font.setUnderline((byte) 1);
	}
}
