/*
 * Describes a paragraph style and writes it as a w:style element. The type, default and styleId
 * attributes come first, then the base Style content, then the paragraph and run properties when
 * present. getPPr and getParagraphProperties return the same field.
 */
package com.tf.write.filter.xmlmodel.wordml;

import tfm.xml.XmlWriter;

/**
 * Paragraph style. See {@link Style}.
 */
public class ParaStyleDefinition extends Style implements StyleDefinition {
	private W_pPr pPr = null;
	public W_rPr rPr = null;

	public ParaStyleDefinition() {
		super(1);
	}

	public W_pPr getPPr() {
		return pPr;
	}

	@Override
	public W_pPr getParagraphProperties() {
		return pPr;
	}

	public void setPPr(W_pPr pPr) {
		this.pPr = pPr;
		if (pPr != null) {
			// Links the properties back to this style; a null argument just clears pPr.
			pPr.ownerStyle = this;
		}
	}



	@Override
	public void writeProps(final WordDocumentWriter context, final XmlWriter xmlWriter) {
		if(com.tf.write.filter.Assertions.enabled) com.tf.write.filter.Assertions.check ( getName() != null && getStyleId() != null, "Style's name & id must not be null...", true);  //$NON-NLS-1$
		xmlWriter.startElement("w:style");
		xmlWriter.addAttribute("w:type", getTypeName());
		// w:default is written only when the flag is explicitly TRUE; null or FALSE omit it.
		if (getDefault() != null && getDefault().booleanValue() == true) {
			xmlWriter.addAttribute("w:default", "on");
		}
		if (getStyleId() != null) {
			xmlWriter.addAttribute("w:styleId", getStyleId());
		}
		// Base content goes after the attributes and before the properties, so child elements keep
		// a fixed order.
		super.writeProps(context, xmlWriter);
		if (pPr != null) {
			pPr.writeWithSection(context, xmlWriter, null);
		}
		if (rPr != null) {
			rPr.writeProps(context, xmlWriter);
		}
		xmlWriter.endElement();
	}

	/**
	 * Nothing to normalize here, unlike TableStyle.refreshSelf().
	 */
	@Override
	public void refreshSelf() {
	}
}
