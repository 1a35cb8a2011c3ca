/*
 * Services a field needs while it formats: document statistics such as size, pages, words,
 * characters and edit time, lookups of annotations by name or position, and the model and story
 * being formatted. An implementation is passed to format and formatDate.
 */
package tfm.field;

import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.TextModel;

import tfm.bookmark.AnnotationEntry;

public interface FieldContext {
	public long getFileSize();

	/** The document's file path, or its name when it has no file. */
	public String getDocumentPath();

	public int getLineCount();

	public int getPageCount();

	public int getParagraphCount();

	public int getWordCount();

	public int resolveValue(String field, boolean relative, boolean toCache, int defaultValue, String numberFormat);

	public int indexOf(AnnotationEntry anotation);

	public String lookupText(String annotation);

	public int getCharacterCount();

	public BaseWriteModel getModel();

	public long getEditTime();

	public void setPosition(int dotPosition);

	public int compareRange(int i, int j);

	public int getFlags(int index);

	public int getCount(int index);

	public int getOffset(int index);

	public TextModel getStory();
}
