package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ListDef;

import org.xml.sax.Attributes;

/**
 * w:abstractNum: a list definition (w:abstractNumId) of the numbering part; its levels are read by
 * LvlAction and it joins the pool's list table at its end.
 */
class AbstractNumAction extends DocxTagAction {
	AbstractNumAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		ListDef listDef = new ListDef();
		listDef.setId(intAttr(attributes, "abstractNumId", -1));
		handler.currentListDef = listDef;
		handler.abstractNumIdMap.put(Integer.valueOf(listDef.getId()), listDef);
	}

	@Override
	public void end(String name) {
		handler.propertiesPool.getListTable().addListDef(handler.currentListDef);
		handler.currentListDef = null;
	}
}
