package com.tf.write.filter.docx.handlers;

import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;

/**
 * w:sectPr: the properties of a section, set by its children (stateTypes.section). At its end they
 * go into the pool and to the open section of the story, which closes. A sectPr in a paragraph's
 * properties ends its section with that paragraph: the next section opens at once and takes the
 * content that follows. Those in a change mark (sectPrChange) are old ones and are dropped.
 */
class SectPrAction extends DocxTagAction {
	SectPrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.stateTypes.section = new SectionProperties();
		handler.stateTypes.enter(name);
	}

	@Override
	public void end(String name) {
		handler.stateTypes.leave();
		SectionProperties properties = handler.stateTypes.section;
		handler.stateTypes.section = null;
		if (handler.stateTypes.changeDepth > 0 || handler.containerStack.isEmpty()) {
			return;
		}
		TextModel story = (TextModel) handler.containerStack.peek();
		ModelElement section = story.getCurrentElement();
		if (section.getElementType() != DocumentConstants.SECTION) {
			return;
		}
		section.setPropertiesIndex(handler.propertiesPool.add(properties));
		story.closeSection();
		if (!handler.stateTypes.paragraphs.isEmpty()) {
			story.prepareElement();
			handler.currentContainer = story.getCurrentElement();
			handler.currentContainer.setPropertiesIndex(handler.propertiesPool.add(new SectionProperties()));
		}
	}
}
