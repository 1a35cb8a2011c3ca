package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesHolder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:rPr: the properties of a run, of a paragraph mark (in w:pPr), of a style, of a part of a table style (tblStylePr), of a list level or the document's defaults (in w:rPrDefault). At its end they go into the pool, and the pool id to their owner (those in a change mark are old ones and are dropped). */
class RPrAction extends DocxTagAction {

	RPrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		handler.runPropStack.push(new RunProperties());
		handler.stateTypes.runPropertiesDepth++;
	}

	@Override
	public void end(String name) throws SAXException {
		handler.stateTypes.runPropertiesDepth--;
		RunProperties properties = (RunProperties) handler.runPropStack.pop();
		if (handler.stateTypes.changeDepth > 0) {
			return;
		}
		if (handler.stateTypes.paragraphPropertiesDepth > 0) {
			properties.setOutlineLevel(5);
			((ParagraphProperties) handler.paragraphPropStack.peek()).setRunPropertiesIndex(handler.propertiesPool.add(properties));
		} else if (!handler.stateTypes.runs.isEmpty()) {
			// a run of text (kind 0), as the plain runs are
			properties.setOutlineLevel(0);
			handler.stateTypes.runs.pop();
			handler.stateTypes.runs.push(Integer.valueOf(handler.propertiesPool.add(properties)));
		} else if ("rPrDefault".equals(handler.getContext().getCurrentTag())) {
			handler.propertiesPool.getDocumentDefaults().setRunPropertiesIndex(handler.propertiesPool.add(properties));
		} else if (handler.currentTableStyleOverride != null) {
			handler.currentTableStyleOverride.setRunPropertiesId(handler.propertiesPool.add(properties));
		} else if (handler.currentStyle instanceof RunPropertiesHolder) {
			((RunPropertiesHolder) handler.currentStyle).setRunPropertiesIndex(handler.propertiesPool.add(properties));
		} else if (handler.currentLvl != null) {
			handler.currentLvl.setRunPropertiesId(handler.propertiesPool.add(properties));
		}
	}
}
