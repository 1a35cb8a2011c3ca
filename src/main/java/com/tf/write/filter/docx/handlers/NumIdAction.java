package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:numId: the list (w:num) that a paragraph is numbered in; 0 takes the numbering away. The numbering part gives each w:num its list id (numIdMap), which the model\'s lists know it by. */
class NumIdAction extends DocxTagAction {

	NumIdAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		if (handler.currentListProperties == null || val(attributes) == null) {
			return;
		}
		int numId = intAttr(attributes, "val", 0);
		Object listId = handler.numIdMap.get(Integer.valueOf(numId));
		handler.currentListProperties.setListId(listId instanceof Integer ? ((Integer) listId).intValue() : numId);
	}
}
