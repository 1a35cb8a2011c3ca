package com.tf.write.filter.docx.handlers;

import com.tf.write.model.ModelElement;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesHolder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:pPr: the properties of a paragraph, of a paragraph style, of a part of a table style (tblStylePr), of a list level or the document's defaults (in w:pPrDefault). Its children set them; at its end they go into the pool, and the pool id to their owner (those in a change mark are old ones and are dropped). */
class PPrAction extends DocxTagAction {

	PPrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		handler.paragraphPropStack.push(new ParagraphProperties());
		handler.stateTypes.paragraphPropertiesDepth++;
	}

	@Override
	public void end(String name) throws SAXException {
		handler.stateTypes.paragraphPropertiesDepth--;
		ParagraphProperties properties = (ParagraphProperties) handler.paragraphPropStack.pop();
		if (handler.stateTypes.changeDepth > 0) {
			return;
		}
		int id = handler.propertiesPool.add(properties);
		if (!handler.stateTypes.paragraphs.isEmpty()) {
			((ModelElement) handler.stateTypes.paragraphs.peek()).setPropertiesIndex(id);
		} else if ("pPrDefault".equals(handler.getContext().getCurrentTag())) {
			properties.setRunPropertiesIndex(handler.propertiesPool.getDefaultRunPropertiesId());
			handler.propertiesPool.setDocumentDefaults(properties);
		} else if (handler.currentTableStyleOverride != null) {
			handler.currentTableStyleOverride.setParagraphPropertiesId(id);
		} else if (handler.currentStyle instanceof ParagraphPropertiesHolder) {
			((ParagraphPropertiesHolder) handler.currentStyle).setParagraphPropertiesIndex(id);
		} else if (handler.currentLvl != null) {
			handler.currentLvl.setParagraphPropertiesId(id);
		}
	}
}
