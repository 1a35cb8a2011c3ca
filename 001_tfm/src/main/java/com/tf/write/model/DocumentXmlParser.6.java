package com.tf.write.model;

import com.tf.base.Log2;
import com.tf.base.LogCategory;
import com.tf.common.util.IsoDateUtil;
import com.tf.write.constant.AlignmentConstants;
import com.tf.write.constant.AnchorConstants;
import com.tf.write.constant.FrameConstants;
import com.tf.write.constant.HeightRuleConstants;
import com.tf.write.constant.LineRuleConstants;
import com.tf.write.constant.TextConstants;
import com.tf.write.constant.WordConstantsA;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertyResolver;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.BorderProperties;
import com.tf.write.model.struct.ShadeProperties;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a word processing document from an XML stream into the document model.
 */
public class DocumentXmlParser {

	/**
	 * Set once a field separator character has been read.
	 */
	private boolean fieldSeparated = false;

	/**
	 * Maps keys read from run properties to segment indexes.
	 */
	private HashMap bookmarkIds = new HashMap();

	/**
	 * Runs waiting to be attached to the next parsed paragraph.
	 */
	private ArrayList pendingRuns = new ArrayList();

	private HashMap propertyCache = new HashMap();

	protected Document2 document;
	protected XmlPullParser parser;

	/**
	 * Builds one paragraph from the current element and consumes everything up to its end tag,
	 * then appends the paragraph mark run. Field state is reset at the end, so an unclosed field
	 * never carries into the next paragraph.
	 */
	private void parseParagraph(ModelElement parentNode)
			throws IOException, XmlPullParserException {
		ParagraphElement ndCurrent;
		int endOfCurrent = parser.getDepth();
		String currentNs;
		String currentTag;

		// The paragraph is attached to its parent before any children are read, so runs,
		// hyperlinks and fields parsed below land inside it.
		ndCurrent = parentNode.getBuilder().createParagraph(WordTag.PARAGRAPH, parentNode);
		parentNode.appendChild(ndCurrent);
		// Runs held back from earlier elements go in first, ahead of this paragraph's own content.
		assignPendingRunSections(ndCurrent);
		// This is the section element, not the paragraph. A section properties block inside this
		// paragraph's properties stores its index on this element, and that index is checked again
		// when the mark run is finished.
		ModelElement section = ndCurrent.getBuilder().getCurrentSection();

		while (this.isWithinDepth(endOfCurrent, WordTag.PARAGRAPH)) {
			currentNs = parser.getNamespace();
			currentTag = parser.getName();

			if (WordTag.RUN.matches(currentNs, currentTag)) {
				applyDefaultProperties(ndCurrent);
			}

			else if (WordTag.PARAGRAPH_PROPERTIES.matches(currentNs, currentTag)) {
				ndCurrent.setPropertiesIndex(parseParagraphProperties(section));
				this.skipToEndTag();
			}

			else if (WordTag.HYPERLINK.matches(currentNs, currentTag)) {
				this.parseHyperlink(ndCurrent);
				this.skipToEndTag();
			}

			else if (WordTag.SIMPLE_FIELD.matches(currentNs, currentTag)) {
				this.parseSimpleField(ndCurrent);
				this.skipToEndTag();
			}

			else if (WordTag.ANNOTATION.matches(currentNs, currentTag)) {
				this.parseAnnotation(ndCurrent, null);
			}

			else {
				this.logSkippedElement(currentNs, currentTag);
			}
		}

		// Resolved only after the loop, so the properties index set by a properties block anywhere
		// in the paragraph is included.
		ParagraphProperties oproAll = ParagraphPropertyResolver
				.resolve(ndCurrent);
		Run run = ndCurrent.getBuilder().createRun(WordTag.RUN, ndCurrent);
		appendText(ndCurrent, run, TextConstants.PARAGRAPH_MARK);
		// The paragraph mark takes the run properties of the resolved paragraph properties, not
		// those of any content run.
		run.setPropertiesIndex(oproAll.getRunPropertiesIndex());

		// The level depends on whether the current section has properties; it can change during
		// this paragraph's own properties block.
		if (section.getPropertiesIndex() != -1) {
			this.applyRunLevel(run, 7);
		}
		else {
			this.applyRunLevel(run, 5);
		}

		// end of a paragraph
		this.resetFieldState();

		final boolean isList = ndCurrent.getContent()
				.getListInfo(ndCurrent.getPropertiesIndex()) != null;
		if (isList) {
			// This runs only after the mark run exists, so list handling sees the finished
			// paragraph.
			this.applyListProperties(ndCurrent);
			this.refreshElement(ndCurrent);
		}
	}

	/**
	 * Attaches the pending runs to the given element, creating a paragraph
	 * where needed, and clears the pending list.
	 *
	 * @param paragraph
	 *            the element the runs are attached to
	 */
	private void assignPendingRunSections(ModelElement paragraph) {
		// With no pending runs nothing is touched. Otherwise the list is always cleared at the
		// end, even when a run only logs an error.
		if (pendingRuns.size() > 0) {
			ModelElement el = paragraph;

			for (Iterator iterator = pendingRuns.iterator(); iterator.hasNext();) {
				Run run = (Run) iterator.next();
				ModelElement target;

				if (el instanceof ParagraphElement) {
					if (el.getTag() != WordTag.PARAGRAPH) {
						target = el.getBuilder().createParagraph(WordTag.PARAGRAPH, el);
						el.appendChild(target);
					}
					else {
						// A real paragraph is reused as it is. Any other paragraph element gets at
						// most one new child paragraph, because the target becomes the element for
						// the next run and is then a plain paragraph.
						target = el;
					}
					run.setParagraph((ParagraphElement) target);
				}
				else {
					target = el;
				}
				this.appendText(target, run, TextConstants.SPECIAL_CHARACTER);

				RunProperties rpro = document.getPropertiesPool().getRunProperties(run.getPropertiesIndex());

				Integer emphasisMark = rpro.getEmphasisMark();
				// A value of -1 counts as no mark. A mark with no entry in bookmarkIds clears the
				// run's range instead of applying a segment.
				if (emphasisMark != null && emphasisMark.intValue() != -1) {
					if (bookmarkIds.get(emphasisMark) != null) {
						int bookmarkId = ((Integer) bookmarkIds.get(emphasisMark)).intValue();
						applyBookmark(document.getSegmentCache().getSegment(bookmarkId),
								resolveParentIndex(target));
					}
					else {
						document.clearRange(run, false);
					}
				}
				else if (rpro.getScaling() != -1) {
					applyFirstValue((StyleWithProperties) document.getStory(rpro.getScaling()),
							run.getParagraph());
				}
				else {
					Log2.error(LogCategory.WRITE, "Sect에 이상한 Run이 들어온다!");
				}

				// Each run is placed relative to where the previous one went, not relative to the
				// original element.
				el = target;
			}
			pendingRuns.clear();
		}
	}

	/**
	 * Reads one paragraph properties block into a new properties object and returns its index in
	 * the properties pool. The element may be null; section properties and indent fitting are then
	 * skipped.
	 */
	private int parseParagraphProperties(ModelElement paragraph)
			throws IOException, XmlPullParserException {
		int end = parser.getDepth();
		String sNs;
		String sTag;
		ParagraphProperties oProp = new ParagraphProperties();

		while (this.isWithinDepth(end, WordTag.PARAGRAPH_PROPERTIES)) {
			sNs = parser.getNamespace();
			sTag = parser.getName();

			if (WordTag.PARAGRAPH_STYLE.matches(sNs, sTag)) {
				String value = this.readAttribute(WordAttribute.VALUE);
				// A style that resolves to -1 leaves the style index unset.
				int index = this.resolveIndex(0, value, false);

				if (index != -1) {
					oProp.setStyleIndex(index);
				}

				this.skipToEndTag();
			}

			else if (WordTag.RUN_PROPERTIES.matches(sNs, sTag)) {
				int defaultParaRPro = this.readRunProperties(false);
				oProp.setRunPropertiesIndex(defaultParaRPro);
			}

			else if (WordTag.SECTION_PROPERTIES.matches(sNs, sTag) && paragraph != null) {
				// The new section index is stored on the given element, and the builder's current
				// section is refreshed immediately.
				int sectionID = this.parseSection();
				paragraph.setPropertiesIndex(sectionID);
				paragraph.getBuilder().updateSection();
			}

			else if (WordTag.ALIGNMENT.matches(sNs, sTag)) {
				String value = this.readAttribute(WordAttribute.VALUE);

				if (value != null) {
					// An alignment value not found in the table is ignored.
					int index = this.indexOfString(
							WordConstantsA.ALIGNMENT_VALUES, value);

					if (index >= 0) {
						oProp.setAlignment(index);
					}
				}

				this.skipToEndTag();
			}

			else if (WordTag.LIST_PROPERTIES.matches(sNs, sTag)) {
				ListProperties oroProp = this.readListProperties();

				if (!oroProp.isEmpty()) {
					oProp.setListProperties(oroProp);
				}

				this.skipToEndTag();
			}

			else if (WordTag.FRAME_PROPERTIES.matches(sNs, sTag)) {
				FrameProperties of2pProp = new FrameProperties();
				String sVal;

				if ((sVal = this.readAttribute(WordAttribute.DROP_CAP)) != null) {
					for (int i = 0; i < FrameConstants.DROP_CAP_VALUES.length; i++) {
						if (FrameConstants.DROP_CAP_VALUES[i].equals(sVal)) {
							// Frame values are stored as their position in the matching constant
							// table; a value not in the table leaves the field unset.
							of2pProp.setDropCap(i);
							break;
						}
					}
				}

				// Throughout this method -1 from an integer attribute means absent, so an explicit
				// value of -1 is never stored.
				if (this.readIntAttribute(WordAttribute.LINE) != -1) {
					of2pProp.setLines(this
							.readIntAttribute(WordAttribute.LINE));
				}

				if (this.readIntAttribute(WordAttribute.WIDTH) != -1) {
					of2pProp.setWidth(this
							.readIntAttribute(WordAttribute.WIDTH));
				}

				if (this.readIntAttribute(WordAttribute.HEIGHT) != -1) {
					of2pProp.setHeight(this
							.readIntAttribute(WordAttribute.HEIGHT));
				}

				if (this.readIntAttribute(WordAttribute.V_SPACE) != -1) {
					of2pProp.setVerticalSpace(this
							.readIntAttribute(WordAttribute.V_SPACE));
				}

				if (this.readIntAttribute(WordAttribute.H_SPACE) != -1) {
					of2pProp.setHorizontalSpace(this
							.readIntAttribute(WordAttribute.H_SPACE));
				}

				if (this.readAttribute(WordAttribute.WRAP) != null) {
					sVal = this.readAttribute(WordAttribute.WRAP);

					for (int i = 0; i < FrameConstants.WRAP_VALUES.length; i++) {
						if (FrameConstants.WRAP_VALUES[i].equals(sVal)) {
							of2pProp.setWrap(i);
							break;
						}
					}
				}

				if (this.readAttribute(WordAttribute.H_ANCHOR) != null) {
					sVal = this.readAttribute(WordAttribute.H_ANCHOR);

					for (int i = 0; i < AnchorConstants.VALUES.length; i++) {
						if (AnchorConstants.VALUES[i].equals(sVal)) {
							of2pProp.setHorizontalAnchor(i);
							break;
						}
					}
				}

				if (this.readAttribute(WordAttribute.V_ANCHOR) != null) {
					sVal = this.readAttribute(WordAttribute.V_ANCHOR);

					for (int i = 0; i < AnchorConstants.VALUES.length; i++) {
						if (AnchorConstants.VALUES[i].equals(sVal)) {
							of2pProp.setVerticalAnchor(i);
							break;
						}
					}
				}

				if (this.readIntAttribute(WordAttribute.X) != -1) {
					of2pProp.setX(this
							.readIntAttribute(WordAttribute.X));
				}

				if (this.readAttribute(WordAttribute.X_ALIGN) != null) {
					sVal = this.readAttribute(WordAttribute.X_ALIGN);

					for (int i = 0; i < AlignmentConstants.X_ALIGN_VALUES.length; i++) {
						if (AlignmentConstants.X_ALIGN_VALUES[i].equals(sVal)) {
							of2pProp.setXAlign(i);
							break;
						}
					}
				}

				if (this.readIntAttribute(WordAttribute.Y) != -1) {
					of2pProp.setY(this
							.readIntAttribute(WordAttribute.Y));
				}

				if (this.readAttribute(WordAttribute.Y_ALIGN) != null) {
					sVal = this.readAttribute(WordAttribute.Y_ALIGN);

					for (int i = 0; i < AlignmentConstants.Y_ALIGN_VALUES.length; i++) {
						if (AlignmentConstants.Y_ALIGN_VALUES[i].equals(sVal)) {
							of2pProp.setYAlign(i);
							break;
						}
					}
				}

				if (this.readAttribute(WordAttribute.H_RULE) != null) {
					sVal = this.readAttribute(WordAttribute.H_RULE);
					boolean isReading = false;

					for (int i = 0; i < HeightRuleConstants.VALUES.length; i++) {
						if (HeightRuleConstants.VALUES[i].equals(sVal)) {
							of2pProp.setHeightRule(i);
							isReading = true;
							break;
						}
					}

					// unknown values fall back to rule 2
					if (!isReading) {
						of2pProp.setHeightRule(2);
					}
				}

				if (this.readBoolean(WordAttribute.ANCHOR_LOCK, false)) {
					of2pProp.setAnchorLock(true);
				}

				oProp.setFrameProperties(of2pProp);
				this.skipToEndTag();
			}

			else if (WordTag.SUPPRESS_AUTO_HYPHENS.matches(sNs, sTag)) {
				oProp.setSuppressAutoHyphens(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.BORDERS.matches(sNs, sTag)) {
				BorderProperties bProp = this.readBorders();
				oProp.setBorders(bProp);

				this.skipToEndTag();
			}

			else if (WordTag.SHADING.matches(sNs, sTag)) {
				ShadeProperties shadeProp = this.readPageSetup();
				oProp.setShading(shadeProp);

				this.skipToEndTag();
			}

			else if (WordTag.KEEP_NEXT.matches(sNs, sTag)) {
				oProp.setKeepNext(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.KEEP_LINES.matches(sNs, sTag)) {
				oProp.setKeepLines(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.PAGE_BREAK_BEFORE.matches(sNs, sTag)) {
				oProp.setPageBreakBefore(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.WIDOW_CONTROL.matches(sNs, sTag)) {
				oProp.setWidowControl(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.SUPPRESS_LINE_NUMBERS.matches(sNs, sTag)) {
				oProp.setSuppressLineNumbers(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.INDENT.matches(sNs, sTag)) {
				if (this.readIntAttribute(WordAttribute.LEFT) != -1) {
					oProp.setLeftIndent(this
							.readIntAttribute(WordAttribute.LEFT));
				}

				if (this.readIntAttribute(WordAttribute.LEFT_CHARS) != -1) {
					// Read after the plain value, so when both are given the character-based value
					// wins. The same order holds for right, first-line and spacing values.
					oProp.setLeftIndent(this
							.convertScale(this
									.readIntAttribute(WordAttribute.LEFT_CHARS)));
				}

				if (this.readIntAttribute(WordAttribute.RIGHT) != -1) {
					oProp.setRightIndent(this
							.readIntAttribute(WordAttribute.RIGHT));
				}

				if (this.readIntAttribute(WordAttribute.RIGHT_CHARS) != -1) {
					oProp.setRightIndent(this
							.convertScale(this
									.readIntAttribute(WordAttribute.RIGHT_CHARS)));
				}

				if (this.readIntAttribute(WordAttribute.FIRST_LINE) != -1) {
					oProp.setFirstLineIndent(this
							.readIntAttribute(WordAttribute.FIRST_LINE));
				}

				if (this.readIntAttribute(WordAttribute.FIRST_LINE_CHARS) != -1) {
					oProp.setFirstLineChars(this
							.readIntAttribute(WordAttribute.FIRST_LINE_CHARS));

					oProp.setFirstLineIndent(this
							.convertScale(this
									.readIntAttribute(WordAttribute.FIRST_LINE_CHARS)));
				}

				// Hanging indents are stored as negative first-line indents and override any
				// first-line value above. Example: a hanging value of 360 stores -360.
				if (this.readIntAttribute(WordAttribute.HANGING) != -1) {
					oProp.setFirstLineIndent(-this
							.readIntAttribute(WordAttribute.HANGING));
				}

				if (this.readIntAttribute(WordAttribute.HANGING_CHARS) != -1) {
					oProp.setFirstLineIndent(-this
							.convertScale(this
									.readIntAttribute(WordAttribute.HANGING_CHARS)));
				}

				if (paragraph != null) {
					// The margins come from the section properties this element holds at this
					// point, or the section defaults when there are none. A section block later in
					// the same properties block is not used.
					SectionProperties archived = document.getPropertiesPool()
							.getSectionProperties(paragraph.getPropertiesIndex());

					int nLeftMargin = SectionProperties.getDefault(11);
					int nRightMargin = SectionProperties.getDefault(16);
					int nPageHeight = SectionProperties.getDefault(18);

					if (archived != null) {
						nLeftMargin = archived.getLeftMargin();
						nRightMargin = archived.getRightMargin();
						nPageHeight = archived.getPageHeight();
					}

					// drop indents that do not fit into the section
					if (nLeftMargin
							- Math.abs(oProp
									.getLeftIndent()) + nRightMargin < 0) {
						// Example: left and right margins of 1440 with a left indent of 3000 give
						// 2880 - 3000 = -120, so the left indent is dropped. The sign of the
						// indent is ignored.
						oProp.remove(8);
					}

					if (nPageHeight
							+ (nLeftMargin - Math.abs(oProp
									.getRightIndent())) < 0) {
						oProp.remove(9);
					}

					if (nLeftMargin
							- Math.abs(oProp
									.getFirstLineIndent()) + nRightMargin < 0) {
						oProp.remove(12);
					}
				}

				this.skipToEndTag();
			}

			else if (WordTag.SPACING.matches(sNs, sTag)) {
				// The line-based value is read after the absolute one, so it takes precedence when
				// both are present.
				int attr = this.readIntAttribute(WordAttribute.BEFORE);

				if (attr != -1) {
					oProp.setSpacingBefore(attr);
				}

				if ((attr = this
						.readIntAttribute(WordAttribute.BEFORE_LINES)) != -1) {
					oProp.setSpacingBefore(this.convertScale(attr));
				}

				if ((attr = this
						.readIntAttribute(WordAttribute.AFTER)) != -1) {
					oProp.setSpacingAfter(attr);
				}

				if ((attr = this
						.readIntAttribute(WordAttribute.AFTER_LINES)) != -1) {
					oProp.setSpacingAfter(this.convertScale(attr));
				}

				if (this.readBoolean(WordAttribute.BEFORE_AUTOSPACING, false)) {
					oProp.setBeforeAutospacing(true);
				}

				if (this.readBoolean(WordAttribute.AFTER_AUTOSPACING, false)) {
					oProp.setAfterAutospacing(true);
				}

				if ((attr = this
						.readIntAttribute(WordAttribute.LINE)) != -1) {
					oProp.setLineSpacing(attr);
				}

				String val = this.readAttribute(WordAttribute.LINE_RULE);

				if (val != null) {
					// An unknown line rule leaves the rule unset. Unlike the frame height rule,
					// there is no fallback here.
					for (int i = 0; i < LineRuleConstants.VALUES.length; i++) {
						if (val.equals(LineRuleConstants.VALUES[i])) {
							oProp.setLineRule(i);
							break;
						}
					}
				}

				this.skipToEndTag();
			}

			else if (WordTag.KINSOKU.matches(sNs, sTag)) {
				oProp.setKinsoku(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.WORD_WRAP.matches(sNs, sTag)) {
				oProp.setWordWrap(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.OVERFLOW_PUNCT.matches(sNs, sTag)) {
				oProp.setOverflowPunct(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.TOP_LINE_PUNCT.matches(sNs, sTag)) {
				oProp.setTopLinePunct(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.AUTO_SPACE_DE.matches(sNs, sTag)) {
				oProp.setAutoSpaceDE(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.AUTO_SPACE_DE.matches(sNs, sTag)) {
				oProp.setAutoSpaceDE(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.AUTO_SPACE_DN.matches(sNs, sTag)) {
				oProp.setAutoSpaceDN(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.BIDI.matches(sNs, sTag)) {
				oProp.setBidi(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.ADJUST_RIGHT_INDENT.matches(sNs, sTag)) {
				oProp.setAdjustRightIndent(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.SNAP_TO_GRID.matches(sNs, sTag)) {
				oProp.setSnapToGrid(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.CONTEXTUAL_SPACING.matches(sNs, sTag)) {
				oProp.setContextualSpacing(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.SUPPRESS_OVERLAP.matches(sNs, sTag)) {
				oProp.setSuppressOverlap(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.OUTLINE_LEVEL.matches(sNs, sTag)) {
				if (this.readIntAttribute(WordAttribute.VALUE) != -1) {
					oProp.setOutlineLevel(this.readIntAttribute(WordAttribute.VALUE));
				}

				this.skipToEndTag();
			}

			else if (WordTag.TABS.matches(sNs, sTag)) {
				oProp.setTabStops(this.readTabStops());
				this.skipToEndTag();
			}

			else if (WordTag.TEXT_ALIGNMENT.matches(sNs, sTag)) {
				oProp.setTextAlignment(this.readAttribute(WordAttribute.VALUE));
				this.skipToEndTag();
			}

			else if (WordTag.ANNOTATION.matches(sNs, sTag)) {
				this.parseParagraphAnnotation(oProp);
			}

			else {
				this.logSkippedElement(sNs, sTag);
			}
		}

		// The finished object is added to the pool even when no child element set anything.
		return document.getPropertiesPool().addParagraphProperties(oProp);
	}

	/**
	 * Handles one field character element. Begin, separate and end each create a field marker at
	 * the paragraph's insertion point; any other type creates nothing but still scans the
	 * children.
	 */
	private void parseField(ModelElement pFieldParagraph)
			throws IOException, XmlPullParserException {
		String sNs = parser.getNamespace();
		String sTag = parser.getName();

		if (sTag.equals(WordTag.FIELD_CHAR.getName())) {

			int end = parser.getDepth();
			String sFldType = this.readAttribute(WordAttribute.FIELD_CHAR_TYPE);
			if (sFldType.equals("begin")) {
				createField(pFieldParagraph.getInsertionPoint(),
						"start", TextConstants.SPECIAL_CHARACTER);
			}
			else if (sFldType.equals("separate")) {
				createField(pFieldParagraph.getInsertionPoint(),
						"separate", TextConstants.SPECIAL_CHARACTER);
				// Marks that the field result part has started.
				fieldSeparated = true;
			}
			else if (sFldType.equals("end")) {
				createField(pFieldParagraph.getInsertionPoint(),
						"end", TextConstants.SPECIAL_CHARACTER);
				resetFieldState();
			}

			while (this.isWithinDepth(end, WordTag.FIELD_CHAR)) {
				sNs = parser.getNamespace();
				sTag = parser.getName();

				if (WordTag.INSTRUCTION_TEXT.matches(sNs, sTag)) {
					nextToken();
					// Example: the text " PAGE \* MERGEFORMAT " becomes "PAGE\*MERGEFORMAT".
					final char[] ac = parser.getText().toCharArray();
					final StringBuffer ret = new StringBuffer(ac.length);

					// Field instruction text without whitespace
					for (int i = 0; i < ac.length; i++) {
						if (!Character.isWhitespace(ac[i])) {
							ret.append(ac[i]);
						}
					}

					ModelElement fldParagraph = pFieldParagraph.getInsertionPoint();
					// The code is stored on the run of the insertion point's last child, so that
					// element must already have at least one child.
					int lastRunIndex = fldParagraph.getChild(fldParagraph
							.getChildCount() - 1).getPropertiesIndex();
					pFieldParagraph.getContent().getRun(lastRunIndex)
							.getFieldInfo().setCode(ret.toString());

					this.skipToEndTag();
					continue;
				}
			}
		}
	}

	/**
	 * Writes a simple field as a full field: start, instruction, separate, the contained runs,
	 * then end. The last child after the runs is tagged as the result before the end marker is
	 * added.
	 */
	private void parseSimpleField(ModelElement paragraph)
			throws IOException, XmlPullParserException {
		int endOfCurrent = parser.getDepth();

		document.getPropertiesPool();

		// The instruction comes from the element's attribute and is stored as is, without the
		// whitespace stripping used for field character instructions.
		createField(paragraph,
				"start", TextConstants.SPECIAL_CHARACTER);
		createField(paragraph,
				"instruction", readAttribute(WordAttribute.INSTRUCTION));
		createField(paragraph,
				"separate", TextConstants.SPECIAL_CHARACTER);

		while (this.isWithinDepth(endOfCurrent, WordTag.RUN)) {
			parser.getNamespace();
			parser.getName();
			applyDefaultProperties(paragraph);
		}

		applyFieldCode(paragraph.getChild(paragraph.getChildCount() - 1), "result");

		createField(paragraph,
				"end", TextConstants.SPECIAL_CHARACTER);
		resetFieldState();
	}

	private void parseDocumentProperties()
			throws IOException, ParseException, XmlPullParserException {
		// Reads document metadata into a new properties object and stores it in the pool once all
		// children are read. Unknown children are skipped whole.
		int end = parser.getDepth();
		DocumentProperties dopro = new DocumentProperties();

		while (this.isWithinDepth(end, WordTag.DOCUMENT_PROPERTIES)) {
			String sNs = parser.getNamespace();
			String sTag = parser.getName();

			if (WordTag.TITLE.matches(sNs, sTag)) {
				nextToken();
				dopro.setTitle(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.SUBJECT.matches(sNs, sTag)) {
				nextToken();
				dopro.setSubject(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.AUTHOR.matches(sNs, sTag)) {
				nextToken();
				dopro.setAuthor(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.KEYWORDS.matches(sNs, sTag)) {
				nextToken();
				dopro.setKeywords(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.DESCRIPTION.matches(sNs, sTag)) {
				nextToken();
				dopro.setDescription(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.LAST_AUTHOR.matches(sNs, sTag)) {
				nextToken();
				dopro.setLastAuthor(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.REVISION.matches(sNs, sTag)) {
				nextToken();
				// Non-numeric text makes Integer.valueOf throw NumberFormatException, which is not
				// caught here. The same applies to the other numeric entries.
				dopro.setRevision(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.TOTAL_TIME.matches(sNs, sTag)) {
				nextToken();
				dopro.setTotalTime(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.LAST_PRINTED.matches(sNs, sTag)) {
				nextToken();
				// A date that cannot be parsed throws ParseException to the caller.
				dopro.setLastPrinted(IsoDateUtil.parse(parser.getText()));
				this.skipToEndTag();
			}
			else if (WordTag.CREATED.matches(sNs, sTag)) {
				nextToken();
				dopro.setCreated(IsoDateUtil.parse(parser.getText()));
				this.skipToEndTag();
			}
			else if (WordTag.LAST_SAVED.matches(sNs, sTag)) {
				nextToken();
				dopro.setLastSaved(IsoDateUtil.parse(parser.getText()));
				this.skipToEndTag();
			}
			else if (WordTag.PAGES.matches(sNs, sTag)) {
				nextToken();
				dopro.setPages(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.WORDS.matches(sNs, sTag)) {
				nextToken();
				dopro.setWords(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.CHARACTERS.matches(sNs, sTag)) {
				nextToken();
				dopro.setCharacters(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.CATEGORY.matches(sNs, sTag)) {
				nextToken();
				dopro.setCategory(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.MANAGER.matches(sNs, sTag)) {
				nextToken();
				dopro.setManager(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.COMPANY.matches(sNs, sTag)) {
				nextToken();
				dopro.setCompany(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.HYPERLINK_BASE.matches(sNs, sTag)) {
				nextToken();
				dopro.setHyperlinkBase(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.LINES.matches(sNs, sTag)) {
				nextToken();
				dopro.setLines(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.PARAGRAPHS.matches(sNs, sTag)) {
				nextToken();
				dopro.setParagraphs(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.CHARACTERS_WITH_SPACES.matches(sNs, sTag)) {
				nextToken();
				dopro.setCharactersWithSpaces(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.VERSION.matches(sNs, sTag)) {
				nextToken();
				dopro.setVersion(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.TEMPLATE.matches(sNs, sTag)) {
				nextToken();
				dopro.setTemplate(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.APPLICATION_NAME.matches(sNs, sTag)) {
				nextToken();
				dopro.setApplicationName(parser.getText());
				this.skipToEndTag();
			}
			else {
				this.skipElement();
			}
		}

		document.getPropertiesPool().setDocumentProperties(dopro);
		this.skipToEndTag();
	}

	/**
	 * Writes a hyperlink as a field whose instruction is built from the target, anchor and tooltip
	 * attributes. The runs inside the link become the field result.
	 */
	private void parseHyperlink(ModelElement pFieldParagraph)
			throws IOException, XmlPullParserException {
		int endOfCurrent = parser.getDepth();

		String anchor = readAttribute(WordAttribute.ANCHOR);
		String tooltip = readAttribute(WordAttribute.TOOLTIP);
		String reference = readAttribute(WordAttribute.DESTINATION);

		createField(pFieldParagraph,
				"start", TextConstants.SPECIAL_CHARACTER);

		StringBuffer url = new StringBuffer();
		// Example: target "a.htm", anchor "top" and tooltip "Go" give the instruction ' Hyperlink
		// "a.htm" \l "top" \o "Go" ' with a leading and trailing space.
		url.append(" Hyperlink");

		if (reference != null) {
			url.append(" \"" + reference + "\"");
		}

		if (anchor != null) {
			url.append(" \\l \"" + anchor + "\"");
		}

		if (tooltip != null) {
			url.append(" \\o \"" + tooltip + "\"");
		}

		url.append(' ');
		createField(pFieldParagraph,
				"instruction", url.toString());
		createField(pFieldParagraph,
				"separate", TextConstants.SPECIAL_CHARACTER);

		while (this.isWithinDepth(endOfCurrent, WordTag.RUN)) {
			parser.getNamespace();
			parser.getName();
			applyDefaultProperties(pFieldParagraph);
		}

		ModelElement lastRunNode = pFieldParagraph.getChild(pFieldParagraph.getChildCount() - 1);

		// only a run without field data becomes the field result
		if (lastRunNode.getContent().getRun(lastRunNode.getPropertiesIndex()).getFieldInfo() == null) {
			this.applyFieldCode(lastRunNode, "result");
		}

		createField(pFieldParagraph,
				"end", TextConstants.SPECIAL_CHARACTER);
		resetFieldState();
	}

	/**
	 * Creates a list definition story and returns its index. The index is valid even when the
	 * definition has no children.
	 */
	private int parseListDefinition(ModelElement listNode)
			throws IOException, XmlPullParserException {
		int end = parser.getDepth();
		int listDefinition = document.createStory(WordTag.LIST_DEFINITION);
		FieldContext listStory = (FieldContext) document.getStory(listDefinition);

		boolean allowAppending = readBoolean(WordAttribute.ALLOW_APPENDING, false);
		listStory.setAllowAppending(allowAppending);

		// Every child element is parsed as a paragraph into the story root, whatever its tag.
		while (this.isWithinDepth(end, WordTag.LIST_DEFINITION)) {
			parser.getNamespace();
			parser.getName();
			this.parseParagraph(listStory.getRoot());
		}

		return listDefinition;
	}
}
