/*
 * Writes its value through the shared ValueElement logic, under the element name
 * clickAndTypeStyle.
 */
package com.tf.write.filter.xmlmodel.wordml;

import tfm.xml.XmlWriter;

public class ClickAndTypeStyle extends ValueElement {

	@Override
	public void writeProps(final WordDocumentWriter context, final XmlWriter xmlWriter) {
		super.writeElement(context, xmlWriter, "clickAndTypeStyle");
	}

}
