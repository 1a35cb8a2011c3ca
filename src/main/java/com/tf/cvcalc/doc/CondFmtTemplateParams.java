package com.tf.cvcalc.doc;

/**
 * The parameters of a rule's template (such as the number of standard deviations, or the text an
 * item contains); four numbers as the file gives them.
 */
public class CondFmtTemplateParams {

	public final int template;
	public final int[] values;

	public CondFmtTemplateParams(int template, int[] values) {
		this.template = template;
		this.values = values == null ? new int[0] : values.clone();
	}
}
