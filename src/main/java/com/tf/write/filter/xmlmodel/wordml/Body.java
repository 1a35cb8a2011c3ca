/*
 * Holds the document body as an ordered list of section blocks and writes them inside one w:body
 * element. Sections are appended with addSection and written in insertion order, and each one
 * receives its zero-based index and the total section count.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.Vector;
import tfm.bordersxml.SectionBlock;
import app.convert2.Renderable;
import tfm.xml.XmlWriter;

public class Body implements Renderable {
	/** list of {@link SectionBlock} */
	protected Vector sections = null;

	/** constructor */
	public Body() {
		sections = new Vector();
	}
	
	/**
	 * @return {@link SectionBlock}
	 */
	public SectionBlock getFirstSection() {
		// Throws ArrayIndexOutOfBoundsException when no section has been added.
		return (SectionBlock) sections.elementAt(0);
	}

	/**
	 * @param i index of the section
	 * @return {@link SectionBlock}
	 */
	public SectionBlock getSection(int i) {
		return (SectionBlock)sections.elementAt(i);
	}

	@Override
	public void writeProps(final WordDocumentWriter context, final XmlWriter xmlWriter) {
		// Resets the shared writer's view mode before any section is written.
		context.viewMode = 0;
		xmlWriter.startElement("w:body");
		for (int i = 0; i < sections.size(); i++) {
			((SectionBlock) sections.elementAt(i)).writeSection(context, xmlWriter, i, sections.size());
		}
		xmlWriter.endElement();
	}

	public void addSection(SectionBlock section) {
		sections.addElement(section);
	}

	public int getSectionCount() {
		return sections.size();
	}
}
