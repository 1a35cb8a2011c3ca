package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.SectionProperties;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * w:headerReference: the section's header of one kind (w:type default, even or first) is the part
 * of relationship w:id. The reference is kept in the handler's header store under the relationship
 * id, as the part is read into a story of its own after the document: Reference.apply then gives
 * the story's index to the section, under the kind that the reference names.
 */
class HeaderReferenceAction extends DocxTagAction {
	HeaderReferenceAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.section != null) {
			store(handler.getStyleMap(name), WmlValues.relationId(attributes), new Reference(handler.stateTypes.section, true, attr(attributes, "type")));
		}
	}

	static void store(HashMap store, String relationId, Reference reference) {
		ArrayList references = (ArrayList) store.get(relationId);
		if (references == null) {
			references = new ArrayList();
			store.put(relationId, references);
		}
		references.add(reference);
	}

	/** One section's use of a header or footer part. */
	static class Reference {
		private final SectionProperties section;
		private final boolean header;
		private final int kind;

		Reference(SectionProperties section, boolean header, String type) {
			this.section = section;
			this.header = header;
			this.kind = "even".equals(type) ? 2 : "first".equals(type) ? 4 : 1;
		}

		/** The kind of pages: 1 default (odd), 2 even, 4 first. */
		int getKind() {
			return kind;
		}

		void apply(int story) {
			if (header) {
				if (kind == 2) {
					section.setEvenHeaderIndex(story);
				} else if (kind == 4) {
					section.setFirstHeaderIndex(story);
				} else {
					section.setDefaultHeaderIndex(story);
				}
			} else if (kind == 2) {
				section.setEvenFooterIndex(story);
			} else if (kind == 4) {
				section.setFirstFooterIndex(story);
			} else {
				section.setDefaultFooterIndex(story);
			}
		}
	}
}
