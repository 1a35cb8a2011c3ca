/*
 * Exposes the paragraph an object stands for. ItemList indexes holder edits by it.
 */
package tfm.table.item;

import com.tf.show.doc.text.TextRun;

public interface ParagraphHolder
{
	public TextRun getParagraph();
}
