/*
 * Steps one character at a time through a field range's text, which is copied out of the document
 * when the scanner is built, and reports whether the current character sits in a run marked as a
 * field start, separator or end. Field.createField drives it: next advances, back unreads, and
 * offsets are reported in story coordinates.
 */
package tfm.field;

import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelException;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;

public class FieldScanner {
	/**
	 * Index of the last character read; it is -1 before the first next, so reading starts at index
	 * 0.
	 */
	private int pos = -1;

	private TextModel document;

	private String text;

	private FieldPosition range;

	public FieldScanner(FieldPosition range, TextModel document) throws ModelException {
		if (range == null || document == null)
			throw new NullPointerException();

		this.document = document;
		// The end index is exclusive: a position of 10 and an endIndex of 15 give five characters.
		this.text = document.getText(range.position, range.endIndex - range.position);
		this.range = range;
	}

	public void seek(int index) {
		if (index < 0)
			throw new StringIndexOutOfBoundsException("negative offset : " + index);

		if (index >= text.length())
			throw new StringIndexOutOfBoundsException("offset out of bounds : " + index);

		pos = index;
	}

	public boolean isFieldStart() {
		ModelElement el = document.findNode(pos + range.position, DocumentConstants.RUN_ELEMENT);
		RunProperties rProps = el.getPropertiesPool().getRunProperties(el.getPropertiesId());
		if (rProps != null) {
			FieldProperties field = rProps.getField();
			if (field != null) {
				String type = field.getType();
				if (field != null && type.equals("start"))
					return true;
			}
		}
		return false;
	}

	public boolean isFieldEnd() {
		ModelElement element = document.findNode(pos + range.position, DocumentConstants.RUN_ELEMENT);
		if (element.getPropertiesPool().getRunProperties(element.getPropertiesId()) != null
				&& element.getPropertiesPool().getRunProperties(element.getPropertiesId()).getField() != null) {
			FieldProperties field = element.getPropertiesPool().getRunProperties(element.getPropertiesId()).getField();
			if (field != null) {
				String type = field.getType();
				if (field != null && type.equals("end"))
					return true;
			}
		}
		return false;
	}

	public boolean isFieldSeparator() {
		ModelElement element = document.findNode(pos + range.position, DocumentConstants.RUN_ELEMENT);
		if (element.getPropertiesPool().getRunProperties(element.getPropertiesId()) != null
				&& element.getPropertiesPool().getRunProperties(element.getPropertiesId()).getField() != null) {
			FieldProperties field = element.getPropertiesPool().getRunProperties(element.getPropertiesId()).getField();
			if (field != null) {
				String type = field.getType();
				if (field != null && type.equals("separate"))
					return true;
			}
		}

		return false;
	}

	/**
	 * At index 0 the position stays where it is and the first character is returned again;
	 * createField's switch state calls this twice to step back over a backslash and its letter.
	 */
	public char back() {
		if (pos > 0)
			--pos;

		return text.charAt(pos);
	}

	public char next() {
		++pos;

		return text.charAt(pos);
	}

	public boolean hasNext() {
		// For five characters, next is still allowed at pos 3 and no longer at pos 4.
		return pos < text.length() - 1;
	}

	public int getOffset() {
		// Pos 2 in a range starting at 100 gives 102.
		return range == null ? pos : pos + range.position;
	}

	public ModelElement currentMark() {
		return document.findNode(getOffset(), DocumentConstants.RUN_ELEMENT);
	}

	public FieldPosition getRange() {
		return range;
	}

	/** The field's range in the story. */
	public FieldPosition getFieldPosition() {
		return getRange();
	}

	public int getPosition() {
		return getOffset();
	}
}
