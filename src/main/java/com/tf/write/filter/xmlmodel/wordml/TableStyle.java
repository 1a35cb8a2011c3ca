/*
 * Describes a table style and writes it as a w:style element with the same header and base content
 * as a paragraph style. After that come the paragraph, run, table, row and cell properties when
 * present, and then the conditional entries kept in levels. refreshSelf runs a normalization step
 * on each part that is present.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.Hashtable;
import tfm.xml.XmlWriter;

/**
 * Table style. See {@link Style}.
 */
public class TableStyle extends Style {
	public W_pPr pPr = null;
	public W_rPr rPr = null;

	public TableProperties tableBlock = null;
	public W_trPr trPr = null;
	public W_tcPr tcPr = null;

	/**
	 * Maps Integer positions to TableStylePr entries.
	 */
	private Hashtable levels = new Hashtable(13);

	public TableStyle() {
		super(2);
	}

	public TableStylePr getTableStylePr(int pos) {
		// Returns null when no entry is stored at that position.
		return (TableStylePr) levels.get(new Integer(pos));
	}

	@Override
	public void writeProps(final WordDocumentWriter context, final XmlWriter xmlWriter) {
		if(com.tf.write.filter.Assertions.enabled) com.tf.write.filter.Assertions.check ( getName() != null && getStyleId() != null, "Style's name & id must not be null...", true);  //$NON-NLS-1$
		xmlWriter.startElement("w:style");
		xmlWriter.addAttribute("w:type", getTypeName());
		if (getDefault() != null && getDefault().booleanValue() == true) {
			xmlWriter.addAttribute("w:default", "on");
		}
		if (getStyleId() != null) {
			xmlWriter.addAttribute("w:styleId", getStyleId());
		}
		super.writeProps(context, xmlWriter);
		if (pPr != null) {
			pPr.writeWithSection(context, xmlWriter, null);
		}
		if (rPr != null) {
			rPr.writeProps(context, xmlWriter);
		}
		if (tableBlock != null) {
			// The flag is set on the shared table properties before writing and stays set
			// afterwards.
			tableBlock.suppressWidth = true;
			tableBlock.writeProps(context, xmlWriter);
		}
		if (trPr != null) {
			trPr.writeProps(context, xmlWriter);
		}
		if (tcPr != null) {
			tcPr.writeProps(context, xmlWriter);
		}
		// Only positions 1 through 12 are written, in ascending order; an entry stored under 0 or
		// 13 and above is never output.
		for (int i = 1; i < 13; ++i) {
			if (getTableStylePr(i) != null) {
				getTableStylePr(i).writeProps(context, xmlWriter);
			}
		}
		xmlWriter.endElement();
	}

	@Override
	public void refreshSelf() {
		if (tableBlock != null) {
			tableBlock.normalizeIndent();
		}
		if (trPr != null) {
			trPr.applyInheritance();
		}
		if (tcPr != null) {
			tcPr.applyInheritance();
		}
		if (pPr != null) {
			pPr.reapplyProperties();
		}
		if (rPr != null) {
			rPr.normalizeProperties();
		}
	}
}
