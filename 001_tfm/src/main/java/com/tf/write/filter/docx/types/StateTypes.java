package com.tf.write.filter.docx.types;

import com.tf.common.util.algo.ArrayStack;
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
}
