package com.tf.write.filter.xmlmodel.wordml;

import tfm.xml.XmlWriter;

public class ClickAndTypeStyle extends ValueElement {

	@Override
	public void writeProps(final WriteContext context, final XmlWriter xmlWriter) {
		// Passes the name without the "w:" prefix that other classes here write themselves.
		super.writeElement(context, xmlWriter, "clickAndTypeStyle");
	}

}
