package tfm.field;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelException;
import com.tf.write.model.Position;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.util.OoxmlUtil;

import java.util.HashMap;

import tfm.bookmark.AnnotationEntry;
import app.text.format.FormatException;

public abstract class Field {
	private static HashMap fieldTypeCodes = null;

	private TextModel document;

	private FieldPosition range;

	private String name;

	private Position startMark;

	private Position endMark;

	private FormatException error;

	private boolean locked;

	public static final String getBookmarkText(String name, TextModel doc) {
		String s = null;

		AnnotationEntry ae = doc.getDocument().getSegmentCache().getAnnotation(name);
		if (ae != null) {
			try {
				int startBookmark = ae.getStart() + 1;
				int endBookmark = ae.getEnd() - 1;
				s = doc.getText(startBookmark, endBookmark - startBookmark);
			} catch (ModelException ex) {
				CategoryLog.error(LogCategory.WRITE, ex.getMessage(), ex);
			}
		}

		return s;
	}

	public boolean hasError() {
		return error != null;
	}

	public abstract String format(FieldContext context, boolean updateCache) throws FormatException;

	public Field(TextModel doc, String name, FieldPosition range, int offset) {
		this.document = doc;
		this.name = name;
		this.range = range;

		loadStartMark(offset);
	}

	public static Field createField(String fieldName, FieldScanner scanner, TextModel doc, FieldProperties field, int offset) {
		Field result = null;

		int fieldTypeCode = fieldTypeCode(fieldName);
		switch (fieldTypeCode) {
		case 58: // =
			result = FormulaField.create(scanner, doc, field, offset);
			break;

		case 14: // AutoNum
		case 15: // AutoNumLgl
		case 16: // AutoNumOut
		case 17: // BarCode
		case 18: // ListNum
		case 24: // UserAddress
		case 25: // UserInitials
		case 26: // UserName
		case 27: // AutoText
		case 28: // AutoTextList
		case 29: // IncludePicture
		case 30: // IncludeText
		case 31: // Link
		case 32: // Quote
		case 36: // StyleRef
		case 39: // Index
		case 40: // RD
		case 41: // TA
		case 42: // TOA
		case 43: // XE
		case 44: // TC
		case 52: // Compare
		case 53: // DocVariable
		case 54: // GoToButton
		case 55: // If
		case 57: // Print
		case 59: // Advance
		case 61: // Symbol
		case 62: // AddressBlock
		case 63: // Ask
		case 64: // Database
		case 65: // Fill-in
		case 66: // GreetingLine
		case 67: // MergeField
		case 68: // MergeRec
		case 69: // MergeSeq
		case 70: // Next
		case 71: // NextIf
		case 72: // Set
		case 73: // SkipIf
			result = NotImplementedField.parse(scanner, doc, field, fieldName, offset);
			break;

		case 0: // Author
			result = AuthorField.create(scanner, doc, field, offset);
			break;

		case 1: // Comments
			result = CommentsField.create(scanner, doc, field, offset);
			break;

		case 2: // DocProperty
			result = DocPropertyField.create(scanner, doc, field, offset);
			break;

		case 3: // FileName
			result = FileNameField.create(scanner, doc, field, offset);
			break;

		case 4: // FileSize
			result = FileSizeField.create(scanner, doc, field, offset);
			break;

		case 5: // Info
			result = DocInfoField.create(scanner, doc, field, offset);
			break;

		case 6: // Keywords
			result = KeywordsField.create(scanner, doc, field, offset);
			break;

		case 7: // LastSavedBy
			result = LastSavedByField.create(scanner, doc, field, offset);
			break;

		case 8: // NumChars
			result = NumCharsField.create(scanner, doc, field, offset);
			break;

		case 9: // NumPages
			result = NumPagesField.create(scanner, doc, field, offset);
			break;

		case 10: // NumWords
			result = NumWordsField.create(scanner, doc, field, offset);
			break;

		case 19: // Page
			result = PageField.create(scanner, doc, field, offset);
			break;

		case 20: // RevNum
			result = RevNumField.create(scanner, doc, field, offset);
			break;

		case 21: // Section
			result = SectionField.create(scanner, doc, field, offset);
			break;

		case 22: // SectionPages
			result = SectionPagesField.create(scanner, doc, field, offset);
			break;

		case 23: // Seq
			result = SeqField.create(scanner, doc, field, offset);
			break;

		case 11: // Subject
			result = SubjectField.create(scanner, doc, field, offset);
			break;

		case 12: // Template
			result = TemplateField.create(scanner, doc, field, offset);
			break;

		case 33: // Ref
			result = RefField.create(scanner, doc, field, offset);
			break;

		case 34: // PageRef
			result = PageRefField.create(scanner, doc, field, offset);
			break;

		case 35: // Hyperlink
			result = HyperlinkField.create(scanner, doc, field, offset);
			break;

		case 13: // Title
			result = TitleField.create(scanner, doc, field, offset);
			break;

		case 37: // NoteRef
			result = NoteRefField.create(scanner, doc, field, "NoteRef", offset);
			break;

		case 38: // FtnRef
			result = NoteRefField.create(scanner, doc, field, "FtnRef", offset);
			break;

		case 60: // Eq
			result = RangeField.create(scanner, doc, field, offset);
			break;

		case 74: // Rand
			result = RandField.create(scanner, doc, field, offset);
			break;

		case 48: // EditTime
			result = EditTimeField.create(scanner, doc, field, offset);
			break;

		case 47: // Date
			result = CurrentDateField.parse(scanner, doc, field, offset);
			break;

		case 51: // Time
			result = TimeField.create(scanner, doc, field, offset);
			break;

		case 46: // CreateDate
			result = CreateDateField.parse(scanner, doc, field, offset);
			break;

		case 49: // PrintDate
			result = PrintDateField.create(scanner, doc, field, offset);
			break;

		case 50: // SaveDate
			result = SaveDateField.create(scanner, doc, field, offset);
			break;

		case 45: // TOC
			result = TocField.create(scanner, doc, field, offset);
			break;

		case 56: // MacroButton
			result = MacroButtonField.create(scanner, doc, field, offset);
			break;

		default:
			// names that are no known field type may refer to a bookmark
			String subkey = getBookmarkText(fieldName, doc);
			if (subkey == null)
				result = UnknownField.parse(scanner, doc, field, fieldName, offset);
			else
				result = BookmarkField.parse(scanner, doc, field, fieldName, offset);
			break;
		}

		return result;
	}

	public static Field createField(FieldScanner scanner, TextModel doc, CharFlagMap context) throws FormatException {
		return createField(scanner, doc, context, 0);
	}

	public static Field createField(FieldScanner scanner, TextModel doc, CharFlagMap context, int mode) throws FormatException {
		return createField(scanner, doc, context, mode, false);
	}

	public static Field createField(FieldScanner scanner, TextModel doc, CharFlagMap context, int mode, boolean nested) throws FormatException {
		return createField(scanner, doc, context, mode, nested, false);
	}

	public static Field createField(FieldScanner scanner, TextModel doc, CharFlagMap context, int mode, boolean nested, boolean generic) throws FormatException {
		int state = 0;
		char ch;
		StringBuilder token = new StringBuilder();
		FieldProperties field = null;
		PropertiesPool pool = doc.getDocument().getPropertiesPool();
		RunProperties prop = null;
		ModelElement element = null;
		int offset = -1;
		int switchOffset = 0;

		loop: while (scanner.hasNext()) {
			ch = scanner.next();

			switch (state) {
			case 0:
				// ready state
				if (OoxmlUtil.isWhitespace(ch) && mode != 5)
					break;

				if (ch == '\u0001' && scanner.isFieldStart()) {
					state = 1;
					element = scanner.currentMark();
					if (element == null) {
						CategoryLog.warn(LogCategory.WRITE, "시작 문자가 없거나 해당 런이 없다.");
					} else {
						prop = pool.getRunProperties(element.getPropertiesId());
						if (prop != null && prop.getField() != null)
							field = prop.getField();
						offset = scanner.getOffset();
					}
				} else if (ch == '\u0001' && scanner.isFieldSeparator()) {
					element = scanner.currentMark();
					if (element == null)
						CategoryLog.error(LogCategory.WRITE, "에러당~ ㅜㅜ");
					else {
						prop = pool.getRunProperties(element.getPropertiesId());
						if (prop != null && prop.getField() != null)
							field = prop.getField();
					}

					return new SeparateField(doc, field, scanner.getRange(), scanner.getOffset());
				} else if (ch == '\\') {
					if (nested) {
						scanner.back();
						return WordText.parse(scanner, doc, mode, nested);
					} else {
						switchOffset = scanner.getOffset();
						state = 3;
					}
				} else if (ch == '\"') {
					if (nested || mode == 5) {
						scanner.back();
						return WordText.parse(scanner, doc, mode, nested);
					} else
						return LiteralText.parse(scanner, doc);
				} else if (ch == '\u0001' && scanner.isFieldEnd()) {
					element = scanner.currentMark();
					if (element == null)
						CategoryLog.error(LogCategory.WRITE, "에러당~ ㅜㅜ");
					else {
						prop = pool.getRunProperties(element.getPropertiesId());
						if (prop != null && prop.getField() != null)
							field = prop.getField();
					}
					return new EndField(doc, field, scanner.getRange(), scanner.getOffset());
				} else if ((mode == 4 || mode == 5) && OperatorToken.isParenthesis(ch)) {
					return new OperatorToken(doc, String.valueOf(ch), scanner, scanner.getOffset());
				} else if ((mode == 1 || mode == 2) && (OperatorToken.isOperatorChar(ch) || OperatorToken.isParenthesis(ch))) {
					if (ch == '<' || ch == '>') {
						token.append(ch);
						state = 4;
					} else
						return new OperatorToken(doc, String.valueOf(ch), scanner, scanner.getOffset());
				} else if ((mode == 2 || mode == 5) && ch == ',') {
					return new CommaOperand(doc, scanner.getOffset());
				} else {
					scanner.back();
					return WordText.parse(scanner, doc, mode, nested);
				}
				break;

			case 1:
				// parsing generic text state
				if (OoxmlUtil.isWhitespace(ch))
					break;
				else if (ch == '\u0001' && scanner.isFieldStart() // nested
						|| ch == '\u0001' && scanner.isFieldEnd() // nested
						|| ch == '\u0001' && scanner.isFieldSeparator() // nested
						|| ch == '"'
						|| ch == '\\') { // field switch
					scanner.back();
					break loop;
				}

				if (ch == "=".charAt(0)) {
					token.append(ch);
					break loop;
				} else {
					token.append(ch);
					state = 2;
				}
				break;

			case 2:
				if (OoxmlUtil.isWhitespace(ch)
						|| (ch == '\u0001' && scanner.isFieldStart()) // nested
						|| (ch == '\u0001' && scanner.isFieldEnd()) // nested
						|| (ch == '\u0001' && scanner.isFieldSeparator()) // nested
						|| ch == '"'
						|| ch == '\\') { // field switch
					scanner.back();
					break loop;
				} else {
					token.append(ch);
				}
				break;

			case 3:
				// field switch state
				if (ch == '@' || ch == '#' || ch == '*' || ch == '!') {
					scanner.back();
					return FormatSwitch.createField(scanner, doc, context, switchOffset);
				} else if (context != null && context.containsChar(ch)) {
					return SwitchField.parse(scanner, doc, ch, context, switchOffset);
				} else {
					scanner.back();
					scanner.back();
					return WordText.parse(scanner, doc, mode);
				}

			case 4:
				if (token.charAt(0) == '<' && (ch == '=' || ch == '>'))
					token.append(ch);
				else if (token.charAt(0) == '>' && ch == '=')
					token.append(ch);
				else
					scanner.back();

				return new OperatorToken(doc, token.toString(), scanner, scanner.getOffset() - 1);

			default:
				break;
			}
		}

		if (token.length() == 0)
			return null;

		if (generic) {
			return new GenericField(doc, token.toString(), offset);
		} else {
			return createField(token.toString(), scanner, doc, field, offset);
		}
	}

	public final static int fieldTypeCode(String fieldType) {
		int fieldTypeCode = -1;
		if (fieldType != null) {
			if (fieldTypeCodes == null) {
				fieldTypeCodes = new HashMap(75);
				fieldTypeCodes.put("CreateDate".toUpperCase(), new Integer(46));
				fieldTypeCodes.put("Date".toUpperCase(), new Integer(47));
				fieldTypeCodes.put("EditTime".toUpperCase(), new Integer(48));
				fieldTypeCodes.put("PrintDate".toUpperCase(), new Integer(49));
				fieldTypeCodes.put("SaveDate".toUpperCase(), new Integer(50));
				fieldTypeCodes.put("Time".toUpperCase(), new Integer(51));
				fieldTypeCodes.put("Compare".toUpperCase(), new Integer(52));
				fieldTypeCodes.put("DocVariable".toUpperCase(), new Integer(53));
				fieldTypeCodes.put("GoToButton".toUpperCase(), new Integer(54));
				fieldTypeCodes.put("If".toUpperCase(), new Integer(55));
				fieldTypeCodes.put("MacroButton".toUpperCase(), new Integer(56));
				fieldTypeCodes.put("Print".toUpperCase(), new Integer(57));
				fieldTypeCodes.put("Author".toUpperCase(), new Integer(0));
				fieldTypeCodes.put("Comments".toUpperCase(), new Integer(1));
				fieldTypeCodes.put("DocProperty".toUpperCase(), new Integer(2));
				fieldTypeCodes.put("FileName".toUpperCase(), new Integer(3));
				fieldTypeCodes.put("FileSize".toUpperCase(), new Integer(4));
				fieldTypeCodes.put("Info".toUpperCase(), new Integer(5));
				fieldTypeCodes.put("Keywords".toUpperCase(), new Integer(6));
				fieldTypeCodes.put("LastSavedBy".toUpperCase(), new Integer(7));
				fieldTypeCodes.put("NumChars".toUpperCase(), new Integer(8));
				fieldTypeCodes.put("NumPages".toUpperCase(), new Integer(9));
				fieldTypeCodes.put("Anzseiten".toUpperCase(), new Integer(9));
				fieldTypeCodes.put("NumWords".toUpperCase(), new Integer(10));
				fieldTypeCodes.put("Subject".toUpperCase(), new Integer(11));
				fieldTypeCodes.put("Template".toUpperCase(), new Integer(12));
				fieldTypeCodes.put("Title".toUpperCase(), new Integer(13));
				fieldTypeCodes.put("AutoNum".toUpperCase(), new Integer(14));
				fieldTypeCodes.put("AutoNumLgl".toUpperCase(), new Integer(15));
				fieldTypeCodes.put("AutoNumOut".toUpperCase(), new Integer(16));
				fieldTypeCodes.put("BarCode".toUpperCase(), new Integer(17));
				fieldTypeCodes.put("ListNum".toUpperCase(), new Integer(18));
				fieldTypeCodes.put("Page".toUpperCase(), new Integer(19));
				fieldTypeCodes.put("RevNum".toUpperCase(), new Integer(20));
				fieldTypeCodes.put("Section".toUpperCase(), new Integer(21));
				fieldTypeCodes.put("SectionPages".toUpperCase(), new Integer(22));
				fieldTypeCodes.put("Seq".toUpperCase(), new Integer(23));
				fieldTypeCodes.put("UserAddress".toUpperCase(), new Integer(24));
				fieldTypeCodes.put("UserInitials".toUpperCase(), new Integer(25));
				fieldTypeCodes.put("UserName".toUpperCase(), new Integer(26));
				fieldTypeCodes.put("Index".toUpperCase(), new Integer(39));
				fieldTypeCodes.put("RD".toUpperCase(), new Integer(40));
				fieldTypeCodes.put("TA".toUpperCase(), new Integer(41));
				fieldTypeCodes.put("TC".toUpperCase(), new Integer(44));
				fieldTypeCodes.put("TOA".toUpperCase(), new Integer(42));
				fieldTypeCodes.put("TOC".toUpperCase(), new Integer(45));
				fieldTypeCodes.put("XE".toUpperCase(), new Integer(43));
				fieldTypeCodes.put("=".toUpperCase(), new Integer(58));
				fieldTypeCodes.put("Advance".toUpperCase(), new Integer(59));
				fieldTypeCodes.put("Eq".toUpperCase(), new Integer(60));
				fieldTypeCodes.put("Symbol".toUpperCase(), new Integer(61));
				fieldTypeCodes.put("AutoText".toUpperCase(), new Integer(27));
				fieldTypeCodes.put("AutoTextList".toUpperCase(), new Integer(28));
				fieldTypeCodes.put("IncludePicture".toUpperCase(), new Integer(29));
				fieldTypeCodes.put("IncludeText".toUpperCase(), new Integer(30));
				fieldTypeCodes.put("Link".toUpperCase(), new Integer(31));
				fieldTypeCodes.put("Quote".toUpperCase(), new Integer(32));
				fieldTypeCodes.put("Ref".toUpperCase(), new Integer(33));
				fieldTypeCodes.put("PageRef".toUpperCase(), new Integer(34));
				fieldTypeCodes.put("Hyperlink".toUpperCase(), new Integer(35));
				fieldTypeCodes.put("StyleRef".toUpperCase(), new Integer(36));
				fieldTypeCodes.put("NoteRef".toUpperCase(), new Integer(37));
				fieldTypeCodes.put("FtnRef".toUpperCase(), new Integer(38));
				fieldTypeCodes.put("AddressBlock".toUpperCase(), new Integer(62));
				fieldTypeCodes.put("Ask".toUpperCase(), new Integer(63));
				fieldTypeCodes.put("Database".toUpperCase(), new Integer(64));
				fieldTypeCodes.put("Fill-in".toUpperCase(), new Integer(65));
				fieldTypeCodes.put("GreetingLine".toUpperCase(), new Integer(66));
				fieldTypeCodes.put("MergeField".toUpperCase(), new Integer(67));
				fieldTypeCodes.put("MergeRec".toUpperCase(), new Integer(68));
				fieldTypeCodes.put("MergeSeq".toUpperCase(), new Integer(69));
				fieldTypeCodes.put("Next".toUpperCase(), new Integer(70));
				fieldTypeCodes.put("NextIf".toUpperCase(), new Integer(71));
				fieldTypeCodes.put("Set".toUpperCase(), new Integer(72));
				fieldTypeCodes.put("SkipIf".toUpperCase(), new Integer(73));
				fieldTypeCodes.put("Rand".toUpperCase(), new Integer(74));
			}

			Integer integerTypeCode = (Integer) fieldTypeCodes.get(fieldType.toUpperCase());
			fieldTypeCode = integerTypeCode != null ? integerTypeCode.intValue() : -1;
		}

		return fieldTypeCode;
	}

	protected void loadStartMark(int offset) {
		try {
			startMark = getDocument().getElement(offset);
		} catch (ModelException ex) {
			CategoryLog.error(LogCategory.WRITE, ex.getMessage(), ex);
		} catch (NullPointerException e) {
			CategoryLog.error(LogCategory.WRITE, e.getMessage(), e);
		}
	}

	public void setError(FormatException error) {
		this.error = error;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	protected void loadEndMark(int offset) {
		try {
			endMark = getDocument().getElement(offset);
		} catch (ModelException ex) {
			CategoryLog.error(LogCategory.WRITE, ex.getMessage(), ex);
		}
	}

	public boolean isNested() {
		return false;
	}

	public TextModel getDocument() {
		return document;
	}

	protected final FieldPosition getRange() {
		return range;
	}

	public final FormatException getError() {
		return error;
	}

	public final String getName() {
		return name;
	}

	public boolean isComplex() {
		return false;
	}

	public int getStartOffset() {
		return startMark != null ? startMark.getOffset() : 0;
	}

	public int getEndOffset() {
		return endMark != null ? endMark.getOffset() : 0;
	}

	@Override
	public String toString() {
		return getName() + "(" + getStartOffset() + "," + getEndOffset() + ")";
	}

	/** The field's value as text: its result as format gives it. */
	public String evaluate(FieldContext context, boolean updateCache) throws FormatException {
		return format(context, updateCache);
	}
}
