package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.List;

import org.xml.sax.Attributes;

/**
 * w:num: a list (w:numId) that paragraphs name in their numPr; it joins the pool's list table at
 * its end, with its list definition (w:abstractNumId) and level overrides.
 */
class NumAction extends DocxTagAction {
	NumAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		List list = new List();
		list.setId(intAttr(attributes, "numId", 0));
		handler.currentList = list;
		handler.numIdMap.put(Integer.valueOf(list.getNumId()), list);
	}

	@Override
	public void end(String name) {
		handler.propertiesPool.getListTable().addList(handler.currentList);
		handler.currentList = null;
	}
}
