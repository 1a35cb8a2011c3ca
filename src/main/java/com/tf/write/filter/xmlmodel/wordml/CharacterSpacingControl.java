/*
 * Holds a character spacing control value limited to 0, 1 or 2. It writes the value as a
 * w:characterSpacingControl element whose w:val is looked up in ValueNames.CSC_valuesMap by that
 * value.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.constant.ValueNames;
import app.convert2.Renderable;
import tfm.xml.XmlWriter;

public class CharacterSpacingControl implements Renderable {
	private int value;

	public CharacterSpacingControl(int value) {
		setValue(value);
	}

	public int getValue() {
		return this.value;
	}

	public void setValue(int value) {
		// Out-of-range values are reported only when assertions are enabled, and the value is
		// stored either way.
		if(com.tf.write.filter.Assertions.enabled) com.tf.write.filter.Assertions.check ( (value == 0 ||
				value == 1 ||
				value == 2), "invalid", true);  //$NON-NLS-1$
		this.value = value;
	}

	@Override
	public void writeProps(final WordDocumentWriter context, final XmlWriter xmlWriter) {
		switch (getValue()) {
			case 0:
			case 1:
			case 2:
				xmlWriter.startElement("w:characterSpacingControl");
				xmlWriter.addAttribute("w:val", ValueNames.CSC_valuesMap[getValue()]);
				xmlWriter.endElement();
				break;
			// For any other value nothing is written, so the map is never indexed out of range.
			default:
				if(com.tf.write.filter.Assertions.enabled) com.tf.write.filter.Assertions.check (false, "invalid", true);  //$NON-NLS-1$
		}
	}

}
