package com.tf.write.filter.docx.handlers;

import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.HeaderFooterStory;
import com.tf.write.model.ModelElement;
import com.tf.write.model.properties.SectionProperties;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:headerReference: the section's header of one kind (w:type default, even or first) is the part
 * of relationship w:id. The reference is kept in the handler's header store under the relationship
 * id, as the part is read into a story of its own after the document (readStories): Reference.apply
 * then gives the story's index to the section, under the kind that the reference names.
 */
public class HeaderReferenceAction extends DocxTagAction {
	HeaderReferenceAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.section != null) {
			store(handler.getStyleMap(name), WmlValues.relationId(attributes), new Reference(handler.stateTypes.section, true, attr(attributes, "type")));
		}
	}

	/**
	 * Reads the header and footer parts that the sections of the part just read (the main document)
	 * name, each once into a story of its own that stays open on containerStack while it is read,
	 * and gives each story's index to the sections that name it. A reference to no part is passed
	 * over.
	 */
	public static void readStories(DocxParseHandler handler) throws IOException, SAXException, URISyntaxException {
		CT_Relationships parts = handler.context.getRelationships();
		for (int kind = 0; kind < 2; kind++) {
			boolean header = kind == 0;
			HashMap store = handler.getStyleMap(header ? "headerReference" : "footerReference");
			for (Object key : store.keySet().toArray()) {
				CT_Relationship relation = key == null ? null : parts.getByID((String) key);
				if (relation == null) {
					continue;
				}
				ArrayList references = (ArrayList) store.get(key);
				int index = handler.model.createStory(header ? DocumentConstants.STORY_HEADER : DocumentConstants.STORY_FOOTER);
				HeaderFooterStory story = (HeaderFooterStory) handler.model.getStory(index);
				story.setType(((Reference) references.get(0)).getKind());
				handler.containerStack.push(story);
				ModelElement container = handler.currentContainer;
				handler.currentContainer = story.getCurrentElement();
				try {
					handler.context.parsePart(relation.toPartName(parts).getPath(), handler);
				} finally {
					handler.containerStack.pop();
					handler.currentContainer = container;
				}
				for (Object reference : references) {
					((Reference) reference).apply(index);
				}
			}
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
