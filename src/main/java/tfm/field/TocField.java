package tfm.field;

import com.tf.base.LOG;
import com.tf.base.LogCategory;
import com.tf.common.i18n.LocaleUtil;
import com.tf.write.constant.TextConstants;
import com.tf.write.model.Affinity;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.TextPosition;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelException;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertyResolver;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.TabList;
import com.tf.write.model.struct.TabStops;

import java.util.ArrayList;

import tfm.bookmark.AnnotationEntry;
import tfm.bookmark.BookmarkTable;
import app.text.format.FormatException;
import app.text.format.StyleUtil;

/**
 * The Table of Contents field. It collects the heading paragraphs of a
 * document and writes them into the field as entries that link to the
 * headings and show their page numbers. The \o switch gives the range of
 * levels to collect.
 */
public class TocField extends FieldCode {

	/**
	 * Each letter pairs with the flag at the same position. Both arrays must keep the same length
	 * and order.
	 */
	private static final CharFlagMap charFlags = new CharFlagMap(new char[]{
		'a', 'b', 'c', 'd', 'f', 'h', 'l', 'n', 'o', 'p', 's', 't', 'u', 'w', 'x', 'z'
	}, new boolean[]{
		false, true, true, true, false, false, true, false, true, true, true, true, false, false, false, false
	});

	// A strictly increasing serial number that permits ensuring that bookmark names
	// are unique.
	private static int tocSerial = new Object().hashCode();
	
	/**
	 * Public and static, so a change here affects the page number tab of every TOC built
	 * afterwards.
	 */
	public static int tabStop = 1;

	// A list of bookmark names that were added by this TOC instance.
	private ArrayList bookmarkNames = new ArrayList();
	// The level mapping given by the \t switch.
	private LevelMap entryFilter = null;
	// Minimum and maximum levels allowed inside of this TOC instance.
	private int minLevel = 1;
	private int maxLevel = 9;
	// Positions of the begin and the end of this field.
	private TextPosition startPos = null;
	private TextPosition endPos = null;
	
	/**
	 * Constructor.
	 *
	 * @param document The document model.
	 * @param position The position of beginning of the field.
	 * @param endIndex The end index
	 */
	public TocField(TextModel document, FieldPosition position, int endIndex) {
		super(document, "TOC", position, endIndex);
		try {
			// These positions bound the field's own text, and isEntryIncluded uses them to skip
			// paragraphs inside the TOC.
			this.startPos = document.getElement(this.getBeginPosition());
			this.endPos = document.getElement(this.getEndPosition());
		} catch (ModelException mle) {
			LOG.error(LogCategory.WRITE, mle.getMessage(), mle);
		}
	}

	/**
	 * Inserts the hyperlink and page ref fields for a TOC entry.
	 *
	 * @param context The field context.
	 * @param m The model element at which the entry occurs.
	 * @param i The index at which to place the hyperlink field.
	 * @param text The text of the entry.
	 * @param inDraftMode Passed on to the evaluation of the switch arguments.
	 */
	private int writeEntryFields(FieldContext context, ModelElement m, int i, String text, boolean inDraftMode) {
		// Every insertion below goes at ei's current offset with leading affinity. The pieces end
		// up in the order written only because ei moves past the text put in front of it.
		// Reordering these blocks reorders the entry's field codes.
		TextPosition ei = null;
		try {
			ei = m.getStory().getElement(i);
			BaseWriteModel model = m.getModel();
			PropertiesPool pool = model.getPropertiesPool();
			int story = m.getStory().getIndex();
			// With a prefix character, a separator mark goes first.
			String prefix = null;
			prefix = readPrefixText(context, inDraftMode);
			// Only whether a prefix exists matters here; its character is never written. A
			// non-empty prefix adds a separator mark and leaves out the tab before the page
			// number. An empty prefix adds a space instead.
			if (prefix != null && prefix.length() > 0) {
				RunProperties runProps = new RunProperties();
				runProps.setType(0);
				FieldProperties fp = new FieldProperties();
				fp.setType("separate");
				fp.setResult(false);
				runProps.setField(fp);
				int namePropsId = pool.add(runProps);
				model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
						.getOffset(), Affinity.LEADING), TextConstants.TEXTMARK, namePropsId);
			}
			// An empty prefix puts a space in front of the entry.
			else if (prefix != null && prefix.length() == 0) {
				RunProperties runProps = new RunProperties();
				runProps.setType(0);
				int namePropsId = pool.add(runProps);
				model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
						.getOffset(), Affinity.LEADING), " ", namePropsId);
			}
			
			// The entry is built as a HYPERLINK field: start mark, instruction, separator, result
			// text, end mark. When page numbers are shown, a PAGEREF field is nested inside its
			// result, before the hyperlink's end mark.
			RunProperties runProps = new RunProperties();
			runProps.setType(0);
			FieldProperties fp = new FieldProperties();
			fp.setType("start");
			fp.setResult(false);
			runProps.setField(fp);
			int namePropsId = pool.add(runProps);
			model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
					.getOffset(), Affinity.LEADING), TextConstants.TEXTMARK, namePropsId);
	
			RunProperties runProps1 = new RunProperties();
			runProps1.setType(0);
			FieldProperties fp1 = new FieldProperties();
			fp1.setType("instruction");
			fp1.setResult(false);
			runProps1.setField(fp1);
			int namePropsId1 = pool.add(runProps1);
			model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
					.getOffset(), Affinity.LEADING), " HYPERLINK \\l \"" + findBookmark(m) + "\" ", namePropsId1);

			RunProperties runProps2 = new RunProperties();
			runProps2.setType(0);
			FieldProperties fp2 = new FieldProperties();
			fp2.setType("separate");
			fp2.setResult(false);
			runProps2.setField(fp2);
			int namePropsId2 = pool.add(runProps2);
			model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
					.getOffset(), Affinity.LEADING), TextConstants.TEXTMARK, namePropsId2);

			// If the paragraph is numbered, insert its number text.
			ListProperties aProps = ParagraphPropertyResolver.getListProperties(m);
			// Number text is added only when the paragraph has list properties. It goes between
			// the hyperlink separator and the heading text.
			if (aProps != null) {
				RunProperties runPropsA = new RunProperties();
                runPropsA.setTabStops(new TabStops(180, "none", 2));
				runPropsA.setType(0);
				FieldProperties fpA = new FieldProperties();
				fpA.setType("result");
				fpA.setResult(true);
				runPropsA.setField(fpA);
				int namePropsIdA = pool.add(runPropsA);
				model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
						.getOffset(), Affinity.LEADING), model.getUndoManager().getLabel(m), namePropsIdA);
			}

			RunProperties runProps3 = new RunProperties();
			runProps3.setType(0);
			FieldProperties fp3 = new FieldProperties();
			fp3.setType("result");
			fp3.setResult(true);
			runProps3.setField(fp3);
			int namePropsId3 = pool.add(runProps3);
			model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
					.getOffset(), Affinity.LEADING), text, namePropsId3);

			// Insert the page reference unless \n is set.
			if (!specificSwitches.hasSwitch('n')) {
				// If there's no prefix character, add a tab.
				if (prefix == null) {
					// The tab only appears when the \p switch is absent or has no usable argument
					// (prefix is null). It puts the page number at the right tab stop set by
					// applyTabs.
					RunProperties runPropsT = new RunProperties();
					runPropsT.setType(3);
					FieldProperties fpT = new FieldProperties();
					fpT.setType("result");
					fpT.setResult(true);
					runPropsT.setField(fpT);
					int namePropsIdT = pool.add(runPropsT);
					model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
							.getOffset(), Affinity.LEADING), TextConstants.TAB, namePropsIdT);
				}
	
				runProps = new RunProperties();
				runProps.setType(0);
				fp = new FieldProperties();
				fp.setType("start");
				fp.setResult(false);
				runProps.setField(fp);
				namePropsId = pool.add(runProps);
				// Offsets of the PAGEREF start and end marks, taken before each mark is inserted.
				// evaluateFields resolves the page number only between these two offsets.
				int startPageNumber = ei.getOffset();
				model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
						.getOffset(), Affinity.LEADING), TextConstants.TEXTMARK, namePropsId);

				runProps1 = new RunProperties();
				runProps1.setType(0);
				fp1 = new FieldProperties();
				fp1.setType("instruction");
				fp1.setResult(false);
				runProps1.setField(fp1);
				namePropsId1 = pool.add(runProps1);
				model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
						.getOffset(), Affinity.LEADING), " PAGEREF " + findBookmark(m) + " \\h ", namePropsId1);

				runProps2 = new RunProperties();
				runProps2.setType(0);
				fp2 = new FieldProperties();
				fp2.setType("separate");
				fp2.setResult(false);
				runProps2.setField(fp2);
				namePropsId2 = pool.add(runProps2);
				model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
						.getOffset(), Affinity.LEADING), TextConstants.TEXTMARK, namePropsId2);

				runProps = new RunProperties();
				runProps.setType(0);
				fp = new FieldProperties();
				fp.setType("end");
				fp.setResult(false);
				runProps.setField(fp);
				namePropsId = pool.add(runProps);
				int endPageNumber = ei.getOffset();
				model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
						.getOffset(), Affinity.LEADING), TextConstants.TEXTMARK, namePropsId);

				// Try to resolve the page reference if possible.
				try {
	   				// A failure to resolve the page number is only logged. The entry keeps its
	   				// field codes, and the hyperlink is still closed below.
	   				evaluateFields(model.getStory(story), startPageNumber, endPageNumber, context);
	   			} catch (FormatException fe) {
	   				LOG.info(LogCategory.WRITE, fe.getMessage(), fe);
	   			}

				// Close the hyperlink field.
                runProps1 = new RunProperties();
				// This end mark closes the HYPERLINK opened above, so the page number lies inside
				// the link.
				runProps1.setType(0);
				fp1 = new FieldProperties();
                fp1.setType("end");
				fp1.setResult(false);
				runProps1.setField(fp1);
				namePropsId1 = pool.add(runProps1);
				model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
						.getOffset(), Affinity.LEADING), TextConstants.TEXTMARK, namePropsId1);
			} else {
                // With \n there is no page reference, so the hyperlink is closed right after the
                // entry text.
                RunProperties runProps4 = new RunProperties();
				runProps4.setType(0);
				FieldProperties fp4 = new FieldProperties();
                fp4.setType("end");
				fp4.setResult(false);
				runProps4.setField(fp4);
				int namePropsId4 = pool.add(runProps4);
				model.insertString(new TextRange(story, ei.getOffset(), Affinity.LEADING, ei
						.getOffset(), Affinity.LEADING), TextConstants.TEXTMARK, namePropsId4);
			}
		} catch (ModelException mle) {
			LOG.info(LogCategory.WRITE, mle.getMessage(), mle);
		}
		return ei.getOffset();
	}
	   
	/**
	 * Returns the indent for a TOC entry.
	 *
	 * @param context The field context.
	 * @param entry The entry to analyze.
	 * @param pool The properties pool.
	 * @return The indent of the TOC entry or MIN_VALUE.
	 */
	private int computeIndent(FieldContext context, TocEntry entry, PropertiesPool pool) {
		// With no number text the indent stays MIN_VALUE, and applyTabs then adds no indent tab.
		int indent = Integer.MIN_VALUE; // no indent
		if (entry.number != null) {
			int defaultIndentWidth = 200;
			indent = defaultIndentWidth;
	
			// With no "toc N" style for the entry's level the indent is just the default 200.
			Style tocStyle = pool.getStyle(pool.getStyleIndex("toc " + entry.level, 0));
			if (tocStyle != null) {
				ParagraphStyle style = (ParagraphStyle) tocStyle;
				int fontBFlags = 0;
				int charFormatStyleID = style.getRunStyleId();
				if (charFormatStyleID != -1) {
					RunProperties runPrps = pool.getRunProperties(charFormatStyleID);
					// Only the style's own run style sets these bits: 1 for bold, 2 for italic,
					// either Latin or complex script.
					fontBFlags |= runPrps.isBold() || runPrps.isComplexBold() ? 1 : 0;
					fontBFlags |= runPrps.isItalic() || runPrps.isComplexItalic() ? 2 : 0;
				}
	
				RunProperties chrPrps = StyleUtil.getMergedRunProperties(style, pool);
				int fontId = chrPrps.getFontId();
				FontDescriptor font = pool.getFont(fontId);
				// The number is measured in the font face that matches the locale: East Asian,
				// then complex script, then ASCII. Without a font the width is 200.
				int fontWidth = (font != null)
						? context.resolveValue((LocaleUtil.isEastAsian(LocaleUtil.getLocale())
								? font.eastAsia : (LocaleUtil.isComplexScript(LocaleUtil.getLocale()))
								? font.cs : font.ascii),
								((fontBFlags & 1) != 0), ((fontBFlags & 2) != 0), chrPrps.getFontSize(), entry.number)
								+ defaultIndentWidth
						: defaultIndentWidth;
	
				int paragraphProperty = style.getParagraphPropertiesId();
				ParagraphProperties ptos = pool.getParagraphProperties(paragraphProperty);
				// Example: number width 300 + 200 gives 500. With left indent 720 and first line
				// indent -360, the indent is 860.
				indent = fontWidth + ptos.getLeftIndent() + ptos.getFirstLineIndent();
			}
		}
		return indent;
	}
	
	/**
	 * Returns a new bookmark name not in use in this document.
	 *
	 * @param model The document model.
	 * @return A new bookmark name.
	 */
	private String newBookmarkName(BaseWriteModel model) {
		BookmarkTable table = model.getSegmentCache();
		String name = null;
		do {
			// tocSerial is static and shared by every TOC field. It starts at an Object hash code,
			// so the first number differs between runs. The loop skips any number whose name is
			// already in the table.
			name = "_Toc" + tocSerial++;
		} while (table.contains(name));
		return name;
	}
	
	/**
	 * Handles an error from parsing or updating the field switches.
	 */
	private String handleError(FieldContext context, FormatException fe) {
		setError(fe);
		setFieldResult(context, getError().getMessage(), hasError());
		return getError().getMessage();
	}
	
	/**
	 * Adds a new bookmark over an element, replacing the bookmark of its first run.
	 *
	 * @param context The field context.
	 * @param m The model element to bookmark.
	 * @return The bookmark entry.
	 */
	private AnnotationEntry addBookmark(FieldContext context, ModelElement m) {
		// Check if the model element already has a bookmark.
		TextModel tm = getDocument();
		PropertiesPool pool = tm.getModel().getPropertiesPool();
		int start = m.getStartOffset();
		RunProperties props = pool
                .getRunProperties(tm.findNode(start, DocumentConstants.RUN).getAttributesId());
		int indexField = props != null ? props.getType() : -1;
		if (indexField == 8) {
			start++;
		}
		BaseWriteModel owner = tm.getModel();
		BookmarkTable table = owner.getSegmentCache();
		// Any bookmark on the first run is dropped first, so the paragraph ends up with only the
		// fresh name.
		String existingBookmarkName = table.getName(props.getAnnotationIndex());
		if (existingBookmarkName != null) {
			table.remove(table.find(existingBookmarkName).getIndex());
		}
		String bookmark = newBookmarkName(owner);
		ModelElement startParaBoundary = m.getChild(0);
		RunProperties paraProps = RunPropertyHelper.getRunProperties(startParaBoundary);
		int paraType = paraProps.getType();
		int startBookmark = 
			paraType == 8 ? m.getStartOffset() + 1 : m.getStartOffset();
		// The bookmark runs from the paragraph start, or one past it when the first child's run
		// type is 8, up to the end offset - 1, which leaves out the paragraph end.
		table.add(tm, bookmark, startBookmark, m.getEndOffset() - 1);
		// findBookmark only returns names kept in this list, so a bookmark the paragraph already
		// had is never used as the link target.
		bookmarkNames.add(bookmark);

		return table.find(bookmark);
	}
	
	/**
	 * Builder factory.
	 */
	public static Field create(FieldScanner scanner, TextModel doc, FieldProperties begin, int endIdx) {
	    TocField field =
	        new TocField(doc, scanner.getRange(), endIdx);
		field.setBegin(begin);
		field.parseTokens(scanner);
		return field;
	}
	
	/**
	 * Builds and adds TOC entries.
	 *
	 * @param range The index range in which to add TOC entries.
	 * @param context The field context.
	 * @param isDraft Whether we are generating a draft.
	 */
	private void buildEntries(EntryRange range, FieldContext context, boolean isDraft) {
		TextModel doc = getDocument();
		BaseWriteModel model = doc.getModel();
		PropertiesPool pool = model.getPropertiesPool();
		int start = range.start;
		int end = range.end;
		try {
			// Insert the separator.
			int offset = insertSeparatorAt(this.getStartOffset());
			TextPosition separator = doc.getElement(offset);
			
			while (start < end) {
				ModelElement m = doc.findBoundary(start);
				if (!isEntryIncluded(context, m)) {
					start = m.getEndOffset();
					continue;
				}
				// Remember the paragraph end and the separator offset to readjust the index.
				int oldEnd = m.getEndOffset();
				// Both offsets are taken before anything is inserted. Their distance is what lets
				// the scan position be moved after the entry grows the document.
				int oldSep = separator.getOffset() + 0;
				String text = null;
				RunProperties entryProps = RunPropertyHelper.getRunProperties(doc.findRun(m
						.getStartOffset()));
				// Determine whether the entry starts with a field.
				boolean containsSeqField = entryProps.getField() != null ? 
						"start".equals(entryProps.getField().getType()) : false;
				TocEntry entry = null;
				String headingNumber = null;
				
				if (containsSeqField) {
					for (int i = m.getStartOffset(); i < m.getEndOffset();) {
						ModelElement nextRun = doc.findRun(i);
						FieldProperties props = RunPropertyHelper.getRunProperties(nextRun)
								.getField();
						if (props != null
								&& "separate".equals(props.getType())) {
							// The heading text is taken from the run that starts one past the end
							// of the field's separator run, so only that one run becomes the entry
							// text.
							nextRun = doc.findRun(nextRun.getEndOffset() + 1);
							text = doc.getText(nextRun.getStartOffset(), nextRun.getEndOffset() - nextRun.getStartOffset());
							headingNumber = ParagraphPropertyResolver.getListProperties(m) != null
									? model.getUndoManager().getLabel(m) : null;
							entry = new TocEntry(levelOf(m), headingNumber);
							break;
						}
						i = nextRun.getEndOffset();
					}
				} else {
					// Drop paragraph ends and field marks from the heading text.
					text = doc.getText(m.getStartOffset(), m.getEndOffset() - m.getStartOffset()).replace(
							TextConstants.PARAGRAPH_END, "").replace(
							TextConstants.TEXTMARK, "");
					// A heading that is empty after stripping paragraph ends and text marks gets a
					// null entry.
					if (text.length() > 0) {
						headingNumber = null;
						ListProperties listProps = ParagraphPropertyResolver.getListProperties(m);
						if (listProps != null) {
                            // For a plain heading, numbering also needs a list id above 0. A
                            // heading that starts with a field only needs list properties.
                            if (listProps.getListId() > 0) {
								headingNumber = model.getUndoManager().getLabel(m);
							}
						}
						entry = new TocEntry(levelOf(m), headingNumber);
					} else {
						entry = null;
					}
				}
				// The bookmark is set before writing the entry, because writeEntryFields looks it
				// up by name in this paragraph for both the HYPERLINK and the PAGEREF
				// instructions.
				addBookmark(context, m);
				writeEntryFields(context, m, separator.getOffset(), text, isDraft);
				
				// End the entry paragraph.
				TextRange range3 = new TextRange(doc.getStoryIndex(),
						separator.getOffset(), Affinity.LEADING,
						separator.getOffset(), Affinity.TRAILING);
				RunProperties props4 = new RunProperties();
				props4.setType(5);
				int propsId4 = pool.add(props4);
				model.insertString(range3, TextConstants.PARAGRAPH_END, propsId4);
				
				// Apply the TOC style and the tab stops to the entry paragraph.
				ModelElement paragraph = doc.findBoundary(separator.getOffset() - 2);
				int entryStyle = pool.getStyleId("toc " + levelOf(m), 0);
				ParagraphProperties paraProps = new ParagraphProperties();
				paraProps.setStyleId(entryStyle);
				range3 = new TextRange(doc.getStoryIndex(), paragraph.getStartOffset(),
                        Affinity.LEADING, paragraph.getEndOffset(), Affinity.LEADING);
				model.setParagraphProperties(range3, paraProps, false);
				applyTabs(context, paragraph, entry);
				
				// A paragraph before the field is not moved by the insertions, so scanning goes on
				// past its old end. A paragraph after the field has moved by as much text as the
				// entries added. Example: separator was at 100 and the paragraph ended at 150;
				// after 40 inserted characters the separator is at 140, so start = 140 + 50 + 1 =
				// 191.
				if (this.getStartOffset() > oldEnd) {
					// Make certain we move past the current paragraph.
					start = oldEnd + 1;
				} else {
					// Readjust the start based on the offset.
					start = separator.getOffset() + (oldEnd - oldSep) + 1;
				}
				// Mode 0 means the whole document (no \b). The end is read again because the
				// inserted entries lengthened the document. With \b the end stays fixed.
				if (range.mode == 0) {
					// If the range is the document, reexamine the last index as the
					// document may have grown.
					end = doc.getLastIndex();
				}
			}
		} catch (ModelException me) {
			LOG.warn(LogCategory.WRITE, me.getMessage(), me);
		}
	}

	/**
	 * Creates paragraph indent and right tab stop for a TOC entry.
	 *
	 * @param context The document context.
	 * @param paragraphModel The paragraph model element.
	 * @param tocEntry The TOC entry
	 */
	private void applyTabs(FieldContext context, ModelElement paragraphModel, TocEntry tocEntry) {
		PropertiesPool pool = paragraphModel.getPropertiesPool();
		TabList tocTabs = ParagraphPropertyResolver
				.getTabs(paragraphModel);
		// Start from a copy of the paragraph's own tabs, if it has any.
		TabList allTabs = tocTabs != null ? tocTabs.copy() : new TabList();
		int indent = computeIndent(context, tocEntry, pool);
		if (indent > Integer.MIN_VALUE) {
			Tab indentTab = new Tab(0, indent);
			allTabs.addTab(indentTab);
		}
		// The page number tab is added to every entry. Its position comes from pageNumberOf and
		// its third argument from the shared static tabStop.
		Tab pageTab = new Tab(2,
				pageNumberOf(context), tabStop);
		allTabs.addTab(pageTab);
		ParagraphProperties tabProps = new ParagraphProperties();
		tabProps.setTabs(allTabs);
		BaseWriteModel model = context.getModel();
		model.setParagraphProperties(new TextRange(paragraphModel.getStory().getIndex(),
				paragraphModel.getStartOffset(), Affinity.LEADING, paragraphModel.getEndOffset(),
				Affinity.TRAILING), tabProps, false);
	}
	   
	/**
	 * Returns true if the heading has content: a graphic, non-empty text or a
	 * field with a result.
	 *
	 * @param m The model element to check
	 * @return True if the model element has content.
	 */
	private static boolean hasContent(ModelElement m) {
		// Headings inside embedded content never count. Embedded runs inside a heading are skipped
		// over as a whole.
		if (m.getParent().getKind() == DocumentConstants.EMBEDDED) {
			return false;
		}
		
		TextModel tm = m.getStory();
		BaseWriteModel model = tm.getModel();
		PropertiesPool pool = model.getPropertiesPool();
		int start = m.getStartOffset();
		while (start < m.getEndOffset()) {
			ModelElement r = tm.findNode(start, DocumentConstants.RUN);
			int indexField = -1;
			RunProperties props = pool.getRunProperties(r.getAttributesId());
			if (props != null) {
				indexField = props.getType();
			}
			if (r.getParent().getKind() == DocumentConstants.EMBEDDED) {
				start = r.getParent().getEndOffset();
				continue;
			} else if (indexField == 3) {
				return true;
			} else if (indexField == 0) {
				if (r.getEndOffset() - r.getStartOffset() > 0) {
					return true;
				}
			}
			if (props != null && props.getField() != null) {
				// If any fields resolve to non-empty strings, consider them to have
				// content.
				FieldPosition fpos = (FieldCode.findOuterField(r.getStartOffset(), tm));
				// A field counts as content when it builds a range or has a non-empty result.
				// Either way the scan goes on from the end of the whole field, and parse errors
				// are only logged.
				if (fpos != null) {
					Field field = null;
					try {
						field = Field.createField(new FieldScanner(fpos, tm),
								tm, null);
						if (field != null) {
							FieldCode fcode = (FieldCode)field;
							if ((fcode instanceof RangeField) && (((RangeField)fcode).buildRange() != null)) {
								return true;
							} else if ((fcode.getFieldResult() != null) && (fcode.getFieldResult().length() > 0)) {
								return true;
							}
						}
					} catch (ModelException mle) {
						LOG.warn(LogCategory.WRITE, mle.getMessage(), mle);
					} catch (FormatException fe) {
						LOG.warn(LogCategory.WRITE, fe.getMessage(), fe);
					}
					start = fpos.endIndex;
					continue;
				}  
			}
			start = r.getEndOffset();
		}
		// No run has a field or non empty text.
		return false;
	}
	
	/**
	 * Returns true if the text holds a level range of two digits such as "1-3".
	 *
	 * @param s The string to be checked.
	 * @return True if the string represents a level range.
	 */
	private boolean isPageRange(String s) {
		if (s == null) {
			return false;
		}
		// Exactly one digit, a hyphen (\x2d), and one digit from 1 to 9, with any other non-digit,
		// non-hyphen characters around them. "1-3" and " 1 - 3 " match; "10-3", "1-0" and "1-3-4"
		// do not.
		return s.matches("([^0-9\\x2d])*[0-9]([^0-9\\x2d])*-([^0-9\\x2d])*[1-9]([^0-9\\x2d])*");
	}

	/**
	 * Returns the position of the tab stop for the page numbers.
	 * @param context The field context.
	 */
	private int pageNumberOf(FieldContext context) {
		return context.compareRange(getBeginPosition(), getDocument().getStoryIndex());
	}

	/**
	 * Finds the bookmark that this field added for the TOC entry.
	 * @param m The model element
	 */
	private String findBookmark(ModelElement m) {
		int runIndex = m.getStartOffset();
		TextModel doc = getDocument();
		while (runIndex < m.getEndOffset()) {
			ModelElement nextRun = doc.findNode(runIndex,
					DocumentConstants.RUN);
			PropertiesPool pool = nextRun.getPropertiesPool();
			RunProperties rProps = pool.getRunProperties(nextRun.getAttributesId());
			// Type 14 runs carry annotations. Runs with no annotation index are stepped over one
			// offset at a time.
			if (rProps.getType() == 14) {
				if (rProps.getAnnotationIndex() == -1) {
					runIndex++;
					continue;
				}
				BookmarkTable annotModel = 
                    nextRun.getModel().getSegmentCache();
				AnnotationEntry entry = annotModel.get(rProps.getAnnotationIndex());
				String markType = entry.getAnnotation().getType();
				String bookmarkName = entry.getAnnotation().getName();
				// Only a bookmark start that this instance created matches. When no match is found
				// the result is null.
				if (markType != null && markType.equalsIgnoreCase("Word.Bookmark.Start")
						&& bookmarkNames.contains(bookmarkName)) {
					return bookmarkName;
				}
			}
			runIndex++;
		} 
		return null;
	}
	
	/**
	 * Returns the document range to use during TOC generation based on the form
	 * of the TOC field.
	 *
	 * @param context The field context.
	 * @param inDraft Passed on to the evaluation of the \b argument.
	 * @return The new {@link EntryRange}
	 */
	private EntryRange resolveRange(FieldContext context, boolean inDraft) throws FormatException {
		int start = 0;
		boolean tagfromRange = false;
		int end = 0;
		if (specificSwitches.hasSwitch('b')) {
			// The \b switch names the bookmark whose range is used.
			SwitchField bswitchField = specificSwitches.getSwitch('b');
			Field rangeField = bswitchField.getSwitchedField();
			BookmarkTable tb =
				context.getModel().getSegmentCache();
			AnnotationEntry tableEntry = tb.find(rangeField.evaluate(context, inDraft));
			if (tableEntry == null) throw new FormatException(1, "IDMS_ES008");
			
			start = tableEntry.getStart();
			// The bookmark's end - 1 is used as the end of the scan range. A \b name that is not
			// in the table raises IDMS_ES008.
			end = tableEntry.getEnd() - 1;
			tagfromRange = true;
		} else {
			end = getDocument().getLastIndex();
		}
		return new EntryRange(tagfromRange ? 1 : 0, start, end);
	}

	/**
	 * Returns true if an entry should be added to the TOC by scanning model element's properties. This is
	 * not sufficient to determine whether an entry actually will have *any* fields in it to be
	 * updated as TOCs also need field results.
	 *
	 * @param context The field context
	 * @param m The model element
	 */
	private boolean isEntryIncluded(FieldContext context, ModelElement m) {
		// Paragraphs inside this field are never entries.
		if (m.getStartOffset() >= startPos.getOffset() && m.getEndOffset() - 1 <= endPos.getOffset()) {
			return false;
		}
		
		boolean result = true;
		// An entry that matches an included option must also have content.
		if (specificSwitches.hasSwitch('u')) {
			int tLevel = ParagraphPropertyResolver.getOutlineLevel(m) + 1;
			if (this.minLevel > tLevel || this.maxLevel < tLevel) {
				result = false;
			} else if (hasContent(m)) {
				return result;
			} else {
				result = false;
			}
		}
		if (specificSwitches.hasSwitch('t')) {
			if (this.entryFilter != null && this.entryFilter.hasLevel(m)) {
				if (hasContent(m)) {
					return true;
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		}
		if (specificSwitches.hasSwitch('o')) {
			int paraLevel = ParagraphPropertyResolver.getOutlineLevel(m) + 1;
			if (this.minLevel > paraLevel
					|| this.maxLevel < paraLevel) {
				result = false;
			} else if (hasContent(m)) {
				return true;
			} else {
				result = false;
			}
		}
		// Without any of these switches, a paragraph with a level and content is an entry.
		if (result) {
			// Only reached when no switch rejected the paragraph: then a heading (outline level 1
			// to 9; body text is 10) with content is an entry.
			int level = ParagraphPropertyResolver.getOutlineLevel(m) + 1;
			return level >= this.minLevel && level <= this.maxLevel && hasContent(m);
		}
		return false;
	}

	/**
	 * Inserts a separator mark in front of the end mark of the TOC field.
	 * @param index A starting index at or before the end mark of the field.
	 * @return The index after the inserted separator.
	 */
	private int insertSeparatorAt(int index) {
		PropertiesPool pool = getDocument().getModel().getPropertiesPool();
		int separatorRunStart = -1;
		// Runs are scanned from index for the run whose field properties equal this field's end
		// mark, and the separator goes in just before it.
		for (int i = index; i < getDocument().getLastIndex();) {
			ModelElement run = getDocument().findNode(i, DocumentConstants.RUN);
			RunProperties rprops = pool.getRunProperties(run.getAttributesId()); 
			FieldProperties fprops = rprops != null ? rprops.getField() : null;
			if (fprops != null)
			{
				if (this.getEndProperties().equals(fprops)) {
					separatorRunStart = run.getStartOffset();
					break;
				}
			}
			// Move on to the next run.
			i = run.getEndOffset();
		}	
		BaseWriteModel model = getDocument().getModel(); 
		RunProperties rPropsType = new RunProperties();
		rPropsType.setType(0);
		FieldProperties fieldProps = new FieldProperties();
	    fieldProps.setType("separate");
		fieldProps.setResult(false);
		rPropsType.setField(fieldProps);
		int ptypeId = model.getPropertiesPool().add(rPropsType);
		try {
			model.insertString(new TextRange(getDocument().getStoryIndex(), separatorRunStart,
					Affinity.LEADING, separatorRunStart, Affinity.LEADING),
					TextConstants.TEXTMARK, ptypeId);
		} catch (ModelException mle) {
			LOG.info(LogCategory.WRITE, mle.getMessage(), mle);
		}
		// The separator has length one, so the returned index is just past it. setSeparate records
		// it as this field's separator.
		index = separatorRunStart + 1;
		setSeparate(fieldProps);
		return index;
	}

	/**
	 * Returns the TOC level of a model element: from the \t level map if it
	 * lists the element, else from the outline level of the style or of the
	 * paragraph, else 1.
	 *
	 * @param m The model element whose outline level must be found.
	 * @return The resolved outline level for the specified model element.
	 */
	private int levelOf(ModelElement m) {
		int result = 1;
		// The \t map wins when it lists the paragraph. Otherwise the style's outline level 0 to 8
		// gives TOC level 1 to 9, then the paragraph's own outline level. The fallback is level 1.
		// Example: outline level 2 selects style "toc 3".
		if (specificSwitches.hasSwitch('t') && entryFilter != null && entryFilter.hasLevel(m)) {
			result = entryFilter.getLevel(m);
		} else {
			// Get the properties pool.
			PropertiesPool pool = m.getPropertiesPool();
			if (specificSwitches.hasSwitch('u')) {
				// Outline levels start at 0, TOC levels at 1.
				ParagraphStyle style = ParagraphPropertyResolver.getStyle(m);
				int styleOutlineLevel = StyleUtil.getOutlineLevel(pool, style);
				if (styleOutlineLevel > -1 && styleOutlineLevel < 9) {
					return 1 + styleOutlineLevel;
				}
				// Check if it is an interpreted ooutline level property.
				int outlineLevel = ParagraphPropertyResolver.getOutlineLevel(m);
				if (outlineLevel >= 0) {
					return outlineLevel + 1;
				}
			}
			ParagraphStyle paraStyle = ParagraphPropertyResolver.getStyle(m);
			if (paraStyle != null) {
				int styleOutlineLevel = StyleUtil.getOutlineLevel(pool, paraStyle);
				if (styleOutlineLevel > -1 && styleOutlineLevel < 9) {
					return 1 + styleOutlineLevel;
				}
				// Check if it is an interpreted ooutline level property.
				int outlineLevel = ParagraphPropertyResolver.getOutlineLevel(m);
				if (outlineLevel >= 0) {
					return outlineLevel + 1;
				}
			}
			result = 1;
		}
		return result;
	}
	
	/**
	 * Returns the result of the prefix argument resolution.
	 *
	 * @param context The field context.
	 * @param isDraft Whether we are doing a draft mode update.
	 * @return The string argument result of the prefix field, or "" if none, or
	 * 		   null if the argument is invalid or not specified.
	 */
	private String readPrefixText(FieldContext context, boolean isDraft)
	{
		String prefixResult = null;
		if (specificSwitches.hasSwitch('p')) {
			Field psField =
					specificSwitches.getSwitch('p').getSwitchedField();
			if (psField != null) {
				try {
					prefixResult = psField.evaluate(context, isDraft);
					// Only the first character is kept. An empty argument gives "". Without \p or
					// an argument the result is null.
					if (prefixResult != null) {
						// Return the first letter of the prefix in a string.
						prefixResult = (prefixResult.length() == 0) ? "" : ("" + prefixResult.charAt(0));
					}
				} catch (FormatException fe) {
					// When evaluating the argument fails, the first character of the error message
					// is used as the prefix.
					prefixResult = "" + fe.getMessage().charAt(0);
				}
			}
		}
		return prefixResult;
	}
	
	@Override
	public String evaluate(FieldContext context, boolean newResult) {
		BaseWriteModel model = context.getModel();
		
		if (getRange().getLength() > 0) {
			try {
                TextModel doc = getDocument();
                TextPosition separator =
                        doc.getElement(getRange().getEnd());
				ModelElement paragraph = doc.findBoundary(separator.getOffset());
				// The paragraph properties at the separator are read before the old result is
				// removed. They are then put back at the separator's new position.
				ParagraphProperties modParaProps = model
						.getPropertiesPool().getParagraphProperties(paragraph.getAttributesId());
				model.removeRange(new TextRange(model.getMainStoryIndex(),
						getRange().getStart() - 1, Affinity.LEADING,
						getRange().getEnd(), Affinity.LEADING), true);
				// Give the separator position the paragraph properties it had before.
				model.setParagraphProperties(
								new TextRange(doc.getStoryIndex(),
										separator.getOffset(), Affinity.LEADING,
										separator.getOffset(), Affinity.LEADING),
						modParaProps, true);
			} catch (ModelException mle) {
				LOG.error(LogCategory.WRITE, mle.getMessage(), mle);
			}
		}
			
		// The main story must be the one of the context.
		if (model
				.getStory(model.getMainStoryIndex()) != context
				.getStory()) {
			return handleError(context, new FormatException(
					1, "IDMS_ES024"));
		}
		SwitchField b = specificSwitches.getSwitch('b');
		if ((b != null) && (b.getSwitchedField() == null)) {
			return handleError(context, new FormatException(1, 
			    "IDMS_ES006"));
		}
		SwitchField tswitch = specificSwitches
		    .getSwitch('t');
		if (tswitch != null) {
			Field tableField = 
			    tswitch.getSwitchedField();
			if (tableField != null) {
				String tstring = null;
				try {
					// \t and \o have to be parsed before buildEntries, because isEntryIncluded and
					// levelOf read entryFilter, minLevel and maxLevel. Any \t evaluation failure
					// is reported as IDMS_ES010.
					tstring = tableField.evaluate(context, newResult);
					this.entryFilter = new LevelMap(
							tstring);
				} catch (FormatException fe) {
					return handleError(context, new FormatException(1, 
							"IDMS_ES010"));				
				}
			}
		}
		SwitchField oswitch = specificSwitches
		    .getSwitch('o');
		if (oswitch != null && oswitch.getSwitchedField() != null) {
			try {
				Field levelField = 
                    oswitch.getSwitchedField();
				String levelString = levelField.evaluate(context, newResult);
				if(isPageRange(levelString)) 
				{
					// The first digit is the minimum level, the second the maximum.
					boolean isMinimum = true;
					for (int charIndex = 0 ; charIndex < levelString.length() ; charIndex++)
					{
                        char characterIndex = levelString.charAt(charIndex);
                        if (Character.isDigit(characterIndex)) {
                            if (isMinimum) {
                                minLevel = Integer.parseInt("" + levelString.charAt(charIndex));
                                // A minimum of 0 counts as level 1, so "0-3" collects levels 1 to
                                // 3. Without \o the levels kept from earlier evaluations stay in
                                // force.
                                minLevel = minLevel == 0 ? 1 : minLevel;
                                isMinimum = false;
                                continue;
                            } else {
                                maxLevel = Integer.parseInt("" + levelString.charAt(charIndex));
                                break;
                            }
						}
					}
					// Check if the minimum is > than maximum
					if (minLevel > maxLevel) throw new FormatException(1, "IDMS_ES023");
				} 
				else 
				{
					// A level string that is not a single-digit range is an error, as is a minimum
					// above the maximum, such as "5-2".
					throw new FormatException(1, "IDMS_ES023");
				}
			} catch (FormatException e) {
				return handleError(context, e);
			}
		}

		try {
			EntryRange range = resolveRange(context, newResult);
			buildEntries(range, context, newResult);
		} catch (FormatException e) {
			handleError(context, e);
		}
		// The entries are written straight into the document, so the returned result is always
		// empty. Errors go through handleError.
		return "";
	}

	@Override
	protected CharFlagMap getTokenContext() {
		return charFlags;
	}

	/** The table of contents is built by evaluate. */
	@Override
	public String format(FieldContext context, boolean newResult) {
		return evaluate(context, newResult);
	}
}
