package com.tf.write.filter.docx.types;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.TabList;

/**
 * Where the .docx reader is: the elements open now that decide what a shared tag (rPr, spacing,
 * tab, text...) belongs to, and the paragraphs and runs being built.
 */
public class StateTypes {
	/** Within w:styles. */
	public boolean inStyles;
	/** Open w:rPr elements (a run's, a paragraph mark's, a style's). */
	public int runPropertiesDepth;
	/** Open w:pPr elements. */
	public int paragraphPropertiesDepth;
	/** Open property-change elements (w:rPrChange, w:pPrChange...): the old properties they hold are not applied. */
	public int changeDepth;
	/** The tab stops of the open w:tabs, or null. */
	public TabList tabs;
	/** The paragraphs being built, innermost on top. */
	public final ArrayStack paragraphs = new ArrayStack();
	/** The pool id of each open run's properties, innermost on top (an Integer a run). */
	public final ArrayStack runs = new ArrayStack();
	/** The open property elements of tables, sections and notes (tblPr, trPr, tcPr, sectPr, footnotePr...), innermost on top. */
	private final ArrayStack scopes = new ArrayStack();
	/** The table, row and cell properties that the children of the open tblPr, trPr and tcPr set. */
	public TableProperties table;
	public TableRowProperties row;
	public TableCellProperties cell;
	/** The section properties that the children of the open w:sectPr set. */
	public SectionProperties section;
	/**
	 * Where the border and margin sides (top, left, insideH...) go: a StyleValueGroup (table, cell or
	 * paragraph borders), a PageSetup (page borders) or a CellMargins (tblCellMar, tcMar).
	 */
	public Object borders;
	/** The note properties of the open footnotePr or endnotePr. */
	public Object notes;
	/** The compatibility options of the open w:compat. */
	public Compat compat;

	public void enter(String tag) {
		scopes.push(tag);
	}

	public void leave() {
		if (!scopes.isEmpty()) {
			scopes.pop();
		}
	}

	/** The innermost open property element, or null. */
	public String scope() {
		return scopes.isEmpty() ? null : (String) scopes.peek();
	}
}
