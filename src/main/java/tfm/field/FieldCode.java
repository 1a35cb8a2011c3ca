/*
 * Fields whose code sits between start, separate and end mark runs in a text model are located,
 * parsed and given results here. Static helpers find a field's extent by walking run elements and
 * treating start and end marks as nesting depth, going backward to an enclosing start mark and
 * then forward to its matching end. parseTokensAtMode turns the instruction into nodes, switches
 * and nested function or group structures, and records the separate and end properties.
 * replaceFieldResult needs those recorded properties, because it finds the separate and end runs
 * by equality on them and does nothing if the begin or end properties are missing.
 */
package tfm.field;

import com.tf.base.DebugLog;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.write.constant.TextConstants;
import com.tf.write.model.Affinity;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelException;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.RevisionItem;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.util.FontUtil;

import app.text.format.FormatException;
import app.text.format.NumberFormats;
import app.text.format.NumericFormat;
import app.text.format.StoryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

public abstract class FieldCode extends Field {

	static Object[] pendingArgs = null;

	/**
	 * Properties of this field's start, separate and end mark runs; replaceFieldResult locates the
	 * separate and end runs by equals on these, so they must match what those runs carry.
	 */
	private FieldProperties beginProperties = null;
	private FieldProperties separateProperties = null;
	private FieldProperties endProperties = null;

	/**
	 * Instruction tokens before the separate mark that were not absorbed into a function call
	 * argument or a field group.
	 */
	protected ArrayList<Field> nodes = new ArrayList<>();
	/**
	 * Tokens found after the separate mark; parseTokensAtMode locks each of them.
	 */
	protected ArrayList trailingNodes = new ArrayList();
	/**
	 * General format switches in the order parsed; applySwitches feeds each one the previous one's
	 * output.
	 */
	protected ArrayList switches = new ArrayList();
	/**
	 * Specific switches are kept only while parsing is before the separate mark.
	 */
	protected SwitchList specificSwitches = new SwitchList();

	private boolean reversed = false;
	private boolean modified = false;

	/**
	 * Looked up by name in getVariable.
	 */
	protected HashMap variables = new HashMap();

	/**
	 * Locales come from the run just after the start mark; scriptType stays 0 when there is no
	 * range or no document.
	 */
	Locale[] locales = null;
	int scriptType = 0;

	public FieldCode(TextModel document, String text, FieldPosition range,
			int consumed) {
		super(document, text, range, consumed);

		loadLocaleInfo(range);
	}

	public static int indexOfProperties(FieldProperties props, TextModel document) {
		return indexOfPropertiesFrom(props, document, 0);
	}

	/**
	 * Steps run by run from index up to the model's last index and compares field properties by
	 * reference, returning the first matching run's start offset. A null props or no match gives
	 * -1.
	 */
	public static int indexOfPropertiesFrom(FieldProperties props,
			TextModel document, int index) {

		int result = -1;
		if (props == null) {
			return result;
		}

		ModelElement opNode;

		int limit = document.getLastIndex();
		while (index < limit) {
			opNode = document.findNode(index, DocumentConstants.RUN_ELEMENT);

			FieldProperties opProps = RunPropertyHelper.getFieldProperties(opNode);

			if (opProps != null && props == opProps) {
				return opNode.getStartOffset();
			}

			index = opNode.getEndOffset();
		}

		return result;
	}

	/**
	 * Collects the visible text from sIndex up to lIndex in the text model under key, giving
	 * nested fields' results in place of their codes. It returns null when ctx or its story is
	 * null, when either index is negative, or when sIndex is greater than lIndex.
	 */
	public static String extractResultText(int sIndex, int lIndex, int key,
			FieldContext ctx) {
		String str = null;
		if (ctx != null && ctx.getStory() != null && sIndex <= lIndex
				&& sIndex >= 0 && lIndex >= 0) {
			TextModel doc = ctx.getModel().getTextModel(key);
			ModelElement run = doc.findRun(sIndex);

			// The story holding sIndex is a header or footer element, or else the model head, and
			// text is taken only from runs in that same story.
			ModelElement storyElement = StoryUtils.findHeaderFooter(run);
			if (storyElement == null) {
				storyElement = doc.getHead();
			}

			// The end is clamped to that story, e.g. sIndex 10 and lIndex 500 in a header ending
			// at 120 gives lLimit 120.
			int lLimit = Math.min(lIndex, storyElement.getEndOffset());
			StringBuffer sb = new StringBuffer();
			for (int itr = sIndex; itr < lLimit;) {
				run = doc.findNode(itr, DocumentConstants.RUN_ELEMENT);
				ModelElement curStoryEl = StoryUtils.findHeaderFooter(run);
				if (curStoryEl == null) {
					curStoryEl = doc.getHead();
				}

				// runs of another story are skipped
				if (curStoryEl != storyElement) {
					itr = curStoryEl.getEndOffset();
					continue;
				}

				// Only runs with outline level 0 or 3 add text; a run without run properties gets
				// -1 and is stepped over.
				int outlineLevel = run.getPropertiesPool().getRunProperties(run.getPropertiesIndex()) != null ? run
						.getPropertiesPool().getRunProperties(run.getPropertiesIndex()).getOutlineLevel() : -1;
				if (outlineLevel == 0 || outlineLevel == 3) {
					RunProperties rp = run.getPropertiesPool().getRunProperties(run.getPropertiesIndex());
					if (rp != null && rp.getField() != null) {
						// A run that carries field properties is resolved to the field containing
						// it. If findFieldAt returns null, the run is passed over by the step at
						// the end of the loop.
						FieldPosition range = findFieldAt(run.getStartOffset(),
								doc);
						if (range != null) {
							if (range.position >= sIndex
									&& range.endIndex <= lLimit) {
								// a nested field contributes its own result
								try {
									// The nested field is rebuilt from its range and its current
									// result text is appended; the jump to range.endIndex keeps
									// its instruction and marks out of the output. If building
									// fails, the error is logged and only this run is stepped
									// over.
									Field field = Field.createField(
											new FieldScanner(range,
													doc), doc,
											null);

									if (field != null
											&& field instanceof FieldCode) {
										FieldCode fieldCode = (FieldCode) field;
										sb.append(fieldCode.getFieldResult() != null ? fieldCode
												.getFieldResult() : "");
									}
									itr = range.endIndex;
									continue;
								} catch (FormatException e) {
									CategoryLog.warn(LogCategory.WRITE, e
											.getMessage(), e);
								} catch (ModelException ex) {
									CategoryLog.warn(LogCategory.WRITE, ex.getMessage(), ex);
								}
							} else {

								int neLim = Math.min(lLimit, run
										.getEndOffset());

								// only the plain text of a partly covered field is taken
								for (int nItr = itr; nItr < neLim;) {

									ModelElement nRun = doc
											.findNode(
													nItr,
													DocumentConstants.RUN_ELEMENT);
									// Inside the partly covered field, runs with no field
									// properties are copied, clipped to neLim, and runs that carry
									// field properties are dropped.
									if (nRun
											.getPropertiesPool()
											.getRunProperties(
													nRun
															.getPropertiesIndex()) == null
											|| nRun
													.getPropertiesPool()
													.getRunProperties(
															nRun
																	.getPropertiesIndex())
													.getField() == null) {
										try {
											sb.append(doc.getText(nItr,
													Math.min(
															neLim,
															nRun.getEndOffset())
															- nItr));
										} catch (ModelException ex) {
											CategoryLog.warn(LogCategory.WRITE, ex.getMessage(),
													ex);
										}
									}
									nItr = nRun.getEndOffset();
								}
								itr = neLim;
								continue;
							}
						}
					} else {
						try {
							// A plain run is copied from itr, clipped so nothing past lLimit is
							// taken.
							sb.append(doc.getText(itr, Math.min(lLimit, run.getEndOffset()) - itr));
						} catch (ModelException ex) {
							CategoryLog.warn(LogCategory.WRITE, ex.getMessage(), ex);
						}
					}
				}

				itr = run.getEndOffset();
			}

			str = sb.toString();
		}

		return str;
	}

	/**
	 * The story index is read from ctx before extractResultText runs its null checks, so ctx and
	 * its story must not be null here.
	 */
	public static String getResultText(int sIndex, int lIndex, FieldContext ctx) {
		int key = ctx.getStory().getIndex();
		return extractResultText(sIndex, lIndex, key, ctx);
	}

	/**
	 * Returns the extent of the field whose end mark is the run at startIndex, searching no
	 * further back than min, or null if that run is not an end mark. The end mark itself makes
	 * depth -1, inner end marks lower it, and start marks raise it, so depth 0 is reached at the
	 * matching start mark. For example, with the end at 50, a nested field at 20..30 and an outer
	 * start at 5, depth goes -1, -2, -1 and then 0 at offset 5.
	 */
	private static final FieldPosition findRangeBackward(int startIndex, int min,
			TextModel document) {
		FieldPosition range = new FieldPosition();

		int depth = 0;
		ModelElement node = document
				.findNode(startIndex, DocumentConstants.RUN_ELEMENT);
		FieldProperties props = node.getPropertiesPool().getRunProperties(node.getPropertiesIndex()) != null
				? node.getPropertiesPool().getRunProperties(node.getPropertiesIndex()).getField() : null;

		if (props != null && props.getType() == "end") {
			range.endIndex = node.getEndOffset();

			while (startIndex >= min) {
				node = document.findNode(startIndex, DocumentConstants.RUN_ELEMENT);
				props = node.getPropertiesPool().getRunProperties(node.getPropertiesIndex()) != null ? node
						.getPropertiesPool().getRunProperties(node.getPropertiesIndex()).getField() : null;

				if (props != null && props.getType() == "start") {
					++depth;

				} else if (props != null && props.getType() == "end") {
					--depth;

				} else if (props != null && props.getType() == "separate"
						&& depth == 0) {
					range.beginIndex = node.getStartOffset();
				}

				if (depth == 0) {
					range.position = node.getStartOffset();
					break;
				}

				startIndex = node.getStartOffset() - 1;
			}

			if (range.position >= 0 && range.endIndex > range.position) {
				return range;
			}
		}
		return null;
	}

	/**
	 * Mirror of findRangeBackward: the run at startIndex must be a start mark, which the first
	 * pass counts to depth 1. The separate mark is recorded only at depth 1, so inner fields'
	 * separators are ignored. The end mark that brings depth back to 0 gives endIndex as that
	 * run's end offset. The walk stops at the model's last index.
	 */
	private static final FieldPosition findRangeForward(final int startIndex,
			final TextModel document) {

		PropertiesPool pool = document.getDocument().getPropertiesPool();

		FieldPosition range = new FieldPosition();

		int indexOfIndex = startIndex;
		int depth = 0;
		ModelElement opNode = document.findNode(indexOfIndex,
				DocumentConstants.RUN_ELEMENT);

		RunProperties runProperties = pool.getRunProperties(opNode.getPropertiesIndex());
		FieldProperties props = runProperties != null ? runProperties
				.getField() : null;

		if (props != null && props.getType().equals("start")) {
			range.position = opNode.getStartOffset();

			while (indexOfIndex < document.getLastIndex()) {
				if (props != null && props.getType().equals("end")) {
					--depth;
				} else if (props != null && props.getType().equals("start")) {
					++depth;
				} else if (props != null && props.getType().equals("separate")
						&& depth == 1) {
					range.beginIndex = opNode.getStartOffset();
				}

				if (depth == 0) {
					range.endIndex = opNode.getEndOffset();
					break;
				}

				int bIndex = opNode.getEndOffset();

				indexOfIndex = bIndex;
				opNode = document
						.findNode(indexOfIndex, DocumentConstants.RUN_ELEMENT);

				runProperties = pool.getRunProperties(opNode.getPropertiesIndex());
				props = runProperties != null ? runProperties.getField()
						: null;
			}

			if (range.position >= 0 && range.endIndex > range.position) {
				return range;
			}
		}
		return null;
	}

	/**
	 * Walks backward from startIndex to min and formats each field whose end mark it meets. It
	 * then resumes just before that field's start mark, so fields nested inside it are not visited
	 * by this loop. Runs that are not end marks are stepped over, and exceptions from creating or
	 * formatting a field end the walk.
	 */
	public static final void evaluateFields(TextModel document, int min,
			int startIndex, FieldContext context) throws ModelException,
			FormatException {
		while (startIndex >= min) {
			FieldPosition range = findRangeBackward(startIndex, min, document);
			if (range == null) {
				ModelElement node = document.findNode(startIndex,
						DocumentConstants.RUN_ELEMENT);
				startIndex = node.getStartOffset() - 1;
				continue;
			}

			Field field = Field.createField(
					new FieldScanner(range, document), document, null);
			field.format(context, true);
			startIndex = range.position - 1;
		}
	}

	/**
	 * The run at position + 1 is the first run after the start mark; its run properties give the
	 * locales.
	 */
	private void loadLocaleInfo(FieldPosition range) {
		if (range == null) {
			return;
		}

		int index = range.position + 1;

		if (getDocument() != null) {

			ModelElement node = getDocument().findNode(index,
					DocumentConstants.RUN_ELEMENT);
			PropertiesPool propsPool = node.getPropertiesPool();
			RunProperties runProps = propsPool.getRunProperties(node.getPropertiesIndex());
			locales = FontUtil.getLocales(runProps);

			FontDescriptor font = propsPool.getFont(runProps.getFontIndex());
			String fontScript = null;
			if (font == null || font.ascii == null) {
				fontScript = "default";
			}
			if ("fareast".equals(fontScript)) {
				scriptType = 1;
			} else if ("cs".equals(fontScript)) {
				scriptType = 2;
			} else {
				scriptType = 0;
			}
		}

	}

	public static final boolean isInFieldArea(int position,
			TextModel document) {
		return isInFieldResult(position, document)
				|| isInFieldInstruction(position, document);
	}

	/**
	 * True only when position lies in a field that is nested strictly inside another field, and
	 * that outer field's separate mark comes after the nested field's end.
	 */
	public static final boolean isInFieldResult(int position,
			TextModel document) {
		boolean isInField = false;
		if (hasFieldProperties(position, document)) {
			FieldPosition innerField = findFieldAt(position, document);
			FieldPosition range = findOuterField(position, document);
			if (innerField != null && range != null
					&& range.position < innerField.position
					&& range.endIndex > innerField.endIndex
					&& range.beginIndex > innerField.endIndex) {
				isInField = true;
			}
		}
		return isInField;
	}

	/**
	 * True only when position lies in a field that is nested strictly inside another field, and
	 * that outer field's separate mark comes before the nested field's start.
	 */
	public static final boolean isInFieldInstruction(int position,
			TextModel document) {
		boolean isInField = false;
		if (hasFieldProperties(position, document)) {
			FieldPosition innerField = findFieldAt(position, document);
			FieldPosition range = findOuterField(position, document);
			if (innerField != null && range != null
					&& range.position < innerField.position
					&& range.endIndex > innerField.endIndex
					&& range.beginIndex < innerField.position) {
				isInField = true;
			}
		}
		return isInField;
	}

	/**
	 * Finds the field enclosing index, which must be on a run carrying field properties. Depth
	 * starts at -1 and walks backward: each start mark raises it and each end mark lowers it,
	 * except one at index itself, which is treated as belonging to the sought field. The first
	 * depth of 0 marks the enclosing start, and findRangeForward supplies the full extent. For
	 * example, a complete inner field between index and the outer start takes depth -2, then -1,
	 * then 0 at the outer start.
	 */
	public static final FieldPosition findFieldAt(int index,
			TextModel document) {
		if (!hasFieldProperties(index, document)) {
			return null;
		}

		FieldPosition range = null;
		FieldProperties props;

		PropertiesPool pool = document.getDocument().getPropertiesPool();

		int depth = -1;

		RunProperties runProperties;
		int itr = index;
		while (itr >= 0) {

			ModelElement node = document.findNode(itr,
					DocumentConstants.RUN_ELEMENT);

			runProperties = pool.getRunProperties(node.getPropertiesIndex());
			props = runProperties != null ? runProperties.getField()
					: null;

			if (props != null) {
				if (props.getType().equals("start")) {
					++depth;
				} else if (props.getType().equals("end") && index != itr) {
					--depth;
				}
			}

			if (depth == 0) {
				range = findRangeForward(node.getStartOffset(), document);
				break;
			}

			itr = node.getStartOffset() - 1;
		}

		if (range != null && range.position > -1
				&& range.endIndex > range.position)
			return range;
		else
			return null;
	}

	/**
	 * Gathers fields by repeatedly calling findFieldAt just before the last found start mark, so
	 * the list grows outward and backward. The gathering stops at the first offset whose run has
	 * no field properties. The list is then checked from the last gathered entry back, and the
	 * first range containing position is returned.
	 */
	public static final FieldPosition findOuterField(int position,
			TextModel document) {
		if (!hasFieldProperties(position, document)) {
			return null;
		}

		ArrayList ranges = new ArrayList();
		for (int index = position; index >= 0;) {
			FieldPosition range = findFieldAt(index, document);

			if (range == null) {
				break;
			}

			index = range.position - 1;
			ranges.add(range);
		}

		for (int i = ranges.size() - 1; i > -1; --i) {
			FieldPosition range = (FieldPosition) ranges.get(i);
			if (range.contains(position)) {
				return range;
			}
		}

		return null;
	}

	/**
	 * False when no run is found at index or the run has no run properties or no field properties.
	 */
	public static final boolean hasFieldProperties(int index,
			TextModel document) {
		boolean ishasProp = false;
		ModelElement node = document.findNode(index,
				DocumentConstants.RUN_ELEMENT);
		if (node != null) {
			RunProperties props = node.getPropertiesPool().getRunProperties(node.getPropertiesIndex());
			if (props != null && props.getField() != null) {
				ishasProp = true;
			}
		}
		return ishasProp;
	}

	/**
	 * The first FormatException is kept as the field's error, and its message becomes the result
	 * handed to the remaining switches. Later exceptions leave the result as the previous switch
	 * produced it.
	 */
	protected String applySwitches(FieldContext context, String result,
			ArrayList switches, boolean useLocaleVal) {
		for (int i = 0; i < switches.size(); i++) {
			FormatSwitch format = (FormatSwitch) switches.get(i);

			try {
				result = format.applyFormat(context, result, useLocaleVal,
						this);
			} catch (FormatException e) {
				if (!hasError()) {
					setError(e);
					result = getError().getMessage();
				}
			}
		}

		return result;
	}

	/**
	 * Deletes range characters from index in the model's own story, identified by
	 * document.getIndex().
	 */
	protected void replaceRange(TextModel document, int index, int range,
			boolean specialRun) throws ModelException {
		document.getDocument().delete(
				new TextRange(document.getIndex(), index, Affinity.DEFAULT,
						index + range, Affinity.DEFAULT), specialRun);
	}

	public final void setBegin(FieldProperties props) {
		beginProperties = props;
	}

	/**
	 * Uses replaceFieldResult with specialRun true.
	 */
	protected final void setFieldResult(FieldContext context, String result,
			boolean checkLocale) {

		replaceFieldResult(context, result, checkLocale, false, true);
	}

	/**
	 * Writes result between the separate and end marks of this field: it finds both marks, skips
	 * writing when the text is unchanged, and deletes the old result. When there is no separator,
	 * it inserts one before the end mark instead, and then inserts the new result as a dirty
	 * result run.
	 */
	protected final void replaceFieldResult(FieldContext context,
			String result, boolean checkLocale, boolean specialCheck,
			boolean specialRun) {
		int beginIndex = -1, endIndex = -1;

		if (DebugLog.isEnabled()) {
			CategoryLog.debug(LogCategory.WRITE, "############################################");
			CategoryLog.debug(LogCategory.WRITE, "BEGIN : " + getBeginProperties());
			CategoryLog.debug(LogCategory.WRITE, "SEPARATE : " + getSeparateProperties());
			CategoryLog.debug(LogCategory.WRITE, "END : " + getEndProperties());
			CategoryLog.debug(LogCategory.WRITE, "############################################");
		}

		if (getBeginProperties() == null || getEndProperties() == null) {
			CategoryLog.debug(LogCategory.WRITE, "시작이나 끝 문자가 빠져있다. 뭔가 잘 못 되었다. : "
					+ ("Begin - " + getBeginProperties() + ", End - " + getEndProperties()));
			return;
		}

		if (isReversed()) {
		}

		TextModel document = getDocument();

		// The search starts at the field's start mark, and a start run inside a deleted annotation
		// gets no new result.
		int index = getRange().position;

		ModelElement node = document.findNode(index,
				DocumentConstants.RUN_ELEMENT);
		PropertiesPool propsPool = node.getPropertiesPool();
		RunProperties runProps = propsPool.getRunProperties(node.getPropertiesIndex());

		if (runProps != null && runProps.getAnnotation() != null
				&& runProps.getAnnotation().isDeleted()) {

			return;
		}

		// beginIndex is the end of the matching separate run, so the result starts right after the
		// separator; the end-mark search continues from there.
		if (getSeparateProperties() != null) {
			FieldProperties curProps = null;
			while (index < document.getLastIndex()) {
				node = document.findNode(index, DocumentConstants.RUN_ELEMENT);

				RunProperties runProperties = propsPool.getRunProperties(node
						.getPropertiesIndex());
				curProps = runProperties != null ? runProperties
						.getField() : null;

				if (curProps == null
						|| !getSeparateProperties().equals(curProps)) {
					index = node.getEndOffset();
					continue;
				}

				beginIndex = node.getEndOffset();
				index = node.getEndOffset();
				break;
			}
		}

		// endIndex is the start of the matching end run and stays -1 if none is found before the
		// last index.
		while (index < document.getLastIndex()) {
			node = document.findNode(index, DocumentConstants.RUN_ELEMENT);

			RunProperties runProperties = propsPool.getRunProperties(node
					.getPropertiesIndex());
			FieldProperties curProps = runProperties != null ? runProperties
					.getField() : null;

			if (curProps == null
					|| !getEndProperties().equals(curProps)) {
				index = node.getEndOffset();
				continue;
			}

			endIndex = node.getStartOffset();
			break;
		}

		// message keys in the result are replaced by their localized text
		if (checkLocale && result != null && result.startsWith("IDMS_")) {
			// The result is split at single spaces and each word containing the key prefix is
			// replaced by context.lookupText, e.g. "IDMS_X 5" becomes the looked-up text, a space
			// and then "5"; the last word gets no trailing space.
			StringBuffer buffer = new StringBuffer();
			int start = 0;
			for (int i = 0; i < result.length(); i++) {
				if (result.charAt(i) == ' ') {
					String key = result.substring(start, i);
					if (key.contains("IDMS_")) {
						buffer.append(context.lookupText(key) + " ");
					} else {
						buffer.append(key + " ");
					}
					start = i + 1;
				} else if (i == result.length() - 1) {
					String key = result.substring(start, ++i);
					if (key.contains("IDMS_")) {
						buffer.append(context.lookupText(key));
					} else {
						buffer.append(key);
					}
					break;
				}
			}
			result = buffer.toString();
		}

		// an unchanged result is left alone
		if (beginIndex != -1 && endIndex != -1) {
			// Equal text returns before the model is touched, so no delete and insert happens; a
			// failure while reading the old text is logged and replacement goes ahead.
			int compareLength = endIndex - beginIndex;

			try {
				String originalString = document.getText(
						beginIndex, compareLength);
				if (result != null && result.equals(originalString)) {
					return;
				}
			} catch (Exception ex) {
				CategoryLog.warn(LogCategory.WRITE, ex.getMessage(), ex);
			}
		}

		if (beginIndex >= 0) {
			try {
				replaceRange(getDocument(), beginIndex,
						endIndex - beginIndex, specialRun);
			} catch (ModelException e) {
				CategoryLog.warn(LogCategory.WRITE, e.getMessage(), e);
			}
		} else {
			// without a separator one is inserted before the end mark
			Vector inserts = new Vector();

			// The new separator run has outline level 0 and a field of type "separate" that is not
			// dirty, and is inserted at endIndex as a revision item of kind 3. separateProperties
			// is not updated to it.
			String str = TextConstants.SEPARATE_MARK;

			RunProperties properties = new RunProperties();
			properties.setOutlineLevel(0);

			FieldProperties f_properties = new FieldProperties();
			f_properties.setType("separate");
			f_properties.setDirty(false);
			properties.setField(f_properties);

			int styleId = document.getDocument().getPropertiesPool().addRunProperties(
					properties);

			inserts.add(new RevisionItem(styleId, (short) 3, str
					.toCharArray(), 0, str.length()));

			TextRange range = new TextRange(document.getIndex(), endIndex,
					Affinity.DEFAULT, endIndex, Affinity.DEFAULT);

			try {
				RevisionItem[] items = (RevisionItem[]) inserts
						.toArray(new RevisionItem[0]);
				document.getDocument().insert(range, items,
						false, false);
			} catch (ModelException e) {
				CategoryLog.warn(LogCategory.WRITE, e.getMessage(), e);
			}

			// One past the old end-mark offset, which is just after the inserted mark when that
			// mark is one character long.
			beginIndex = endIndex + 1;
		}

		// A null result leaves the range empty; otherwise the text goes in at beginIndex as a run
		// with outline level 0 and a dirty field of type "result".
		if (result != null) {
			RunProperties properties = new RunProperties();
			properties.setOutlineLevel(0);

			FieldProperties f_properties = new FieldProperties();
			f_properties.setType("result");
			f_properties.setDirty(true);
			properties.setField(f_properties);

			int styleId = document.getDocument().getPropertiesPool().addRunProperties(
					properties);

			TextRange range = new TextRange(document.getIndex(), beginIndex,
					Affinity.DEFAULT, beginIndex, Affinity.DEFAULT);

			try {
				document.getDocument().insertText(range, result,
						styleId);
			} catch (ModelException e) {
				CategoryLog.warn(LogCategory.WRITE, e.getMessage(), e);
			}
		}
	}

	public void parseTokens(FieldScanner scanner) {
		parseTokensAtMode(scanner, 0, false);
	}

	public void parseTokensAt(FieldScanner scanner, int mode) {
		parseTokensAtMode(scanner, mode, false);
	}

	/**
	 * Creates tokens one at a time from scanner, passing the current mode so token creation knows
	 * the context. The end mark stops the loop and records the end properties and offset. The
	 * separate mark switches every later token to locked trailing nodes and drops later switches.
	 * Function calls and field groups are tracked on stacks so tokens land in the innermost open
	 * argument or group. Parse errors are recorded as the first error and parsing continues.
	 */
	public void parseTokensAtMode(FieldScanner scanner, int mode,
			boolean skipReferenceCheck) {

		final int UNLOCKED = 0;
		final int LOCKED_TO_ALL = 1;

		Stack functionStack = new Stack();
		Stack funcGroupStack = new Stack();

		int numOfGeneralSwitches = 0;
		int separateCheck = UNLOCKED;

		FunctionCall funcCall = null;
		FieldGroup fieldGroup = null;

		int checkParenthesis = 0;

		// parsing stops at the end mark or when no further token is found
		while (scanner.hasNext()) {
			// While a function call is open, every token is created in mode 2.
			if (funcCall != null) {
				mode = 2;
			}

			try {
				Field field = Field.createField(scanner, getDocument(),
						getTokenContext(), mode, skipReferenceCheck);

				if (field == null) {
					break;
				}

				if (separateCheck == LOCKED_TO_ALL) {
					field.setLocked(true);
				}

				if (field.getName().equals("_END")) {
					setEnd(((EndField) field).getProperties());
					loadEndMark(field.getEndOffset());
					break;
				}

				if (field.getName().equals("_SEPARATE")) {
					setSeparate(((SeparateField) field).getProperties());
					separateCheck = LOCKED_TO_ALL;
					continue;
				}

				if (field.getName().equals("_SPECIFIC_SWITCH")) {
					if (separateCheck == UNLOCKED) {
						specificSwitches.add((SwitchField) field);
					}
					continue;
				}

				if (field.getName().equals("_GENERAL_SWITCH")) {
					if (separateCheck == UNLOCKED) {
						FormatSwitch format = (FormatSwitch) field;
						// A switch of type 1 or 2 is allowed once and only as the first general
						// switch: a second one throws IDMS_ES011, and one after any other general
						// switch throws IDMS_ES012. The catch records the error and the switch is
						// not added.
						if (format.getSwitchType() == 1
								|| format.getSwitchType() == 2) {
							if (++numOfGeneralSwitches > 1) {
								throw new FormatException(1, "IDMS_ES011");
							}
							if (numOfGeneralSwitches > 0
									&& switches.size() > 0) {
								throw new FormatException(1, "IDMS_ES012");
							}
						}
						switches.add(field);
					}
					continue;
				}

				if (separateCheck == LOCKED_TO_ALL) {
					trailingNodes.add(field);
					continue;
				}

				// Complex tokens are treated as operator tokens here. The current call's
				// argumentIndex counts its open parentheses; when a ')' brings it to 0, the call
				// is closed, the enclosing call is restored and mode becomes 1. A ')' that does
				// not close the call falls through and becomes part of the current argument.
				if (field.isComplex()) {
					if (')' == ((OperatorToken) field).getText().charAt(0)) {
						--checkParenthesis;
						if (funcCall != null) {
							--funcCall.argumentIndex;
							if (funcCall.argumentIndex <= 0) {
								functionStack.pop();
								funcCall.loadEndMark(scanner
										.getOffset() + 1);
								funcCall = functionStack.size() > 0 ? (FunctionCall) functionStack
										.peek()
										: null;
								mode = 1;
								continue;
							}
						} else if (fieldGroup != null) {
							// Inside a group, ')' closes the innermost group, giving mode 3 once
							// all parentheses are balanced, or 5 while some are still open.
							funcGroupStack.pop();
							fieldGroup.loadEndMark(scanner
									.getOffset() + 1);
							fieldGroup = funcGroupStack.size() > 0 ? (FieldGroup) funcGroupStack
									.peek()
									: null;
							mode = checkParenthesis <= 0 ? 3 : 5;
							continue;
						}
					} else if ('(' == ((OperatorToken) field).getText().charAt(0)) {
						if (funcCall != null) {
							++funcCall.argumentIndex;
						} else if (fieldGroup != null) {
							mode = 5;
						}

						++checkParenthesis;
						continue;
					}
				}

				// A comma clears the current argument so the next token starts a new Expression;
				// outside a call it is dropped.
				if (field.getName().equals("_COMMA")) {
					if (funcCall != null) {
						funcCall.currentArgument = null;
					}
					continue;
				}

				// An open function call takes precedence over an open group. Inside a group, a
				// nested token in mode 5 becomes a group argument, and in mode 4 the group
				// collects the token.
				if (funcCall != null) {
					if (funcCall.currentArgument == null) {
						funcCall
								.addArgument(funcCall.currentArgument = new Expression());
					}
					funcCall.currentArgument.addPart(field);

				} else if (fieldGroup != null
						&& (field.isNested()
						&& mode == 5)) {
					fieldGroup.addArgument(field);
				} else if (fieldGroup != null
						&& mode == 4) {
					fieldGroup.collect(field);
				} else {
					nodes.add(field);
				}

				// A function token is placed first and then becomes the innermost call, counting
				// as one open parenthesis in both counters.
				if (field.getName().equals("_FUNCTION")) {
					functionStack.push(field);
					funcCall = (FunctionCall) field;
					++funcCall.argumentIndex;
					++checkParenthesis;
				} else if (field.getName().equals(
						"_EQ_FUNCTION")) {
					funcGroupStack.push(field);
					fieldGroup = (FieldGroup) field;
					mode = 4;
				}
			} catch (FormatException e) {
				if (!hasError()) {
					setError(e);
				}
			}
		}

		// After the loop, an unclosed function call gives error 3, and unbalanced parentheses give
		// an error naming ")"; each is set only if no earlier error exists.
		if (funcCall != null && !hasError()) {
			setError(new FormatException(3));
		}

		if (checkParenthesis != 0 && !hasError()) {
			setError(new FormatException(0, ")"));
		}

	}

	public void parseTokensChecked(FieldScanner scanner,
			boolean skipReferenceCheck) {
		parseTokensAtMode(scanner, 0,
				skipReferenceCheck);
	}

	/**
	 * True when a type 0 switch has an operand whose evaluated text parses as a NumericFormat; a
	 * FormatException during the search yields false.
	 */
	public boolean hasTrueResult(FieldContext context) {
		try {
			for (int i = 0; i < switches.size(); i++) {
				FormatSwitch format = (FormatSwitch) switches.get(i);
				if (format.getSwitchType() == 0
						&& format.getOperand() != null
						&& (NumberFormats.parse(format.getOperand().evaluate(
								context, false)) instanceof NumericFormat)) {
					return true;
				}
			}
		} catch (FormatException exception) {
		}
		return false;
	}

	/**
	 * Passed to Field.createField for every token in parseTokensAtMode; this class returns null.
	 */
	protected CharFlagMap getTokenContext() {
		return null;
	}

	public final void setSeparate(FieldProperties props) {
		separateProperties = props;
	}

	public void setReversed(boolean reverse) {
		this.reversed = reverse;
	}

	public final void setEnd(FieldProperties props) {
		endProperties = props;
	}

	public Object getVariable(String name) {
		if (name == null)
			return null;

		return variables.get(name);
	}

	/**
	 * Lets a FieldCode token inside a group in mode 5 be taken as a group argument by
	 * parseTokensAtMode.
	 */
	@Override
	public boolean isNested() {
		return true;
	}

	public ArrayList getSwitches() {
		return switches;
	}

	public final FieldProperties getBeginProperties() {
		return beginProperties;
	}

	public final FieldProperties getSeparateProperties() {
		return separateProperties;
	}

	public final FieldProperties getEndProperties() {
		return endProperties;
	}

	public boolean hasTextSwitch() {
		int index = 0;
		boolean hasTextSwitch = false;
		while (index < switches.size()) {
			if (((FormatSwitch) switches.get(index)).getSwitchType() == 2) {
				hasTextSwitch = true;
				break;
			}
			index++;
		}
		return hasTextSwitch;
	}

	public boolean hasNumberSwitch() {
		int index = 0;
		boolean hasNumberSwitch = false;
		while (index < switches.size()) {
			if (((FormatSwitch) switches.get(index)).getSwitchType() == 1) {
				hasNumberSwitch = true;
				break;
			}
			index++;
		}
		return hasNumberSwitch;
	}

	public boolean isReversed() {
		return reversed;
	}

	public int getBeginPosition() {
		return getRange().position;
	}

	public int getEndPosition() {
		return getRange().endIndex;
	}

	/**
	 * Reads the range's content from getContentStart for getLength characters and drops characters
	 * below 32. A ModelException is logged and null is returned.
	 */
	public String getFieldResult() {

		TextModel document = getDocument();
		FieldPosition range = getRange();

		String text = null;
		try {
			text = document.getText(range.getContentStart(),
					range.getLength());

			// control characters are dropped from the result
			StringBuilder _text = new StringBuilder(text.length());
			int max = text.length();
			for (int index = 0; index < max; index++) {
				if (text.charAt(index) >= 32 && text.charAt(index) != 1) {
					_text.append(text.charAt(index));
				}
			}
			text = _text.toString();

		} catch (ModelException e) {
			CategoryLog.error(LogCategory.WRITE, e.getMessage(), e);
		}

		return text;
	}

	/** The switches applied to a result, under the name the fields use. */
	protected String formatResult(FieldContext context, String result, ArrayList switches, boolean save) {
		return applySwitches(context, result, switches, save);
	}

	/** The index the view keeps its counts under for the field at the offset. */
	protected int findRange(int start, FieldPosition range) {
		return start;
	}

	/** The text of the field's first token, such as a sequence's name. */
	public String getTokenContextText() {
		return getName();
	}

	public int getPosition() {
		return getStartOffset();
	}

	/**
	 * Forwards to the three-argument form, passing error as its checkLocale flag.
	 */
	protected final void setFieldResult(FieldContext context, String result, boolean error, boolean keepFormat, boolean nested) {
		setFieldResult(context, result, error);
	}
}
