package tfm.chartxml;

import org.xml.sax.Attributes;

class BoldTagHandler extends ElementHandler {
	final SharedStringsPartReader owner;

	BoldTagHandler(SharedStringsPartReader reader) {
		super();
		owner = reader;
	}

	@Override
	public void startElement(String name, Attributes attributes) {
		owner.font.setBold(true);
	}
}
