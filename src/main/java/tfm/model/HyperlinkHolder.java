/*
 * Points at one FillChoiceHolder target; BreakHolder can store this holder.
 */
package tfm.model;

public class HyperlinkHolder extends ModelBase
{
	public FillChoiceHolder target = null;
}
