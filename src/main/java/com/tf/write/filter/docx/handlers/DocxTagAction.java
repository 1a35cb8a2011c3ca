package com.tf.write.filter.docx.handlers;

import com.tf.common.openxml.INameSpaces;
import com.tf.common.openxml.TagAction;
import com.tf.write.model.ModelElement;
import com.tf.write.model.Run;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;

/**
 * A tag action of the .docx reader: it reads its element into the parse state of its handler.
 * The helpers read the w: attributes that most WordprocessingML elements carry.
 */
abstract class DocxTagAction extends TagAction {
	final DocxParseHandler handler;

	DocxTagAction(DocxParseHandler handler) {
		this.handler = handler;
	}

	/** The w: attribute of that name, or null. */
	static String attr(Attributes attributes, String name) {
		return attributes == null ? null : attributes.getValue(INameSpaces.WordprocessingML, name);
	}

	/** w:val, or null. */
	static String val(Attributes attributes) {
		return attr(attributes, "val");
	}

	/** An on/off element (ST_OnOff): on unless w:val is "0", "false" or "off". */
	static boolean isOn(Attributes attributes) {
		String value = val(attributes);
		return value == null || isOnValue(value);
	}

	/** An ST_OnOff value: on unless null, "0", "false" or "off". */
	static boolean isOnValue(String value) {
		return value != null && !("0".equals(value) || "false".equals(value) || "off".equals(value));
	}

	/** A w: number attribute, or the default when it is absent or no number. */
	static int intAttr(Attributes attributes, String name, int defaultValue) {
		String value = attr(attributes, name);
		if (value != null) {
			try {
				return Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				// not a number: the default stands
			}
		}
		return defaultValue;
	}

	/** The properties of the innermost open w:pPr, or null (none open, or old ones of a change). */
	ParagraphProperties paragraphProperties() {
		if (handler.stateTypes.changeDepth > 0 || handler.paragraphPropStack.isEmpty()) {
			return null;
		}
		return (ParagraphProperties) handler.paragraphPropStack.peek();
	}

	/** The properties of the innermost open w:rPr, or null (none open, or old ones of a change). */
	RunProperties runProperties() {
		if (handler.stateTypes.changeDepth > 0 || handler.runPropStack.isEmpty()) {
			return null;
		}
		return (RunProperties) handler.runPropStack.peek();
	}

	/** Whether the element met now is a child of a w:rPr rather than of a w:pPr. */
	boolean inRunProperties() {
		return handler.stateTypes.runPropertiesDepth > 0;
	}

	/** The place of the value in the names, or -1 (no value or an unknown one). */
	static int indexOf(String[] names, String value) {
		if (value != null) {
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(value)) {
					return i;
				}
			}
		}
		return -1;
	}

	/** The paragraph being built, innermost. */
	ModelElement currentParagraph() {
		return (ModelElement) handler.stateTypes.paragraphs.peek();
	}

	/** The pool id of the open run's properties. */
	int currentRunPropertiesId() {
		return handler.stateTypes.runs.isEmpty() ? handler.plainRunId : ((Integer) handler.stateTypes.runs.peek()).intValue();
	}

	/** Text of the open run, added to the paragraph (to its last run when that has the same properties). */
	void appendText(String text) {
		handler.appendTextRun(currentParagraph(), text, currentRunPropertiesId());
	}

	/**
	 * A character of a kind of its own (3 tab, 4 line break, 6 column break, 8 page break) as a run
	 * of its own, with the open run's properties.
	 */
	void appendSpecial(String text, int kind) {
		if (handler.stateTypes.paragraphs.isEmpty()) {
			return;
		}
		RunProperties properties = handler.propertiesPool.getRunProperties(currentRunPropertiesId()).clone();
		properties.setOutlineLevel(kind);
		ModelElement paragraph = currentParagraph();
		Run run = paragraph.getTextModel().createRun(com.tf.write.model.DocumentConstants.RUN, paragraph);
		run.setPropertiesIndex(handler.propertiesPool.add(properties));
		handler.appendRunText(paragraph, run, text);
	}
}
