/*
 * Ten TextRun fields, cell00 through cell09, and a table style; cells are reached only by field
 * name, not by index.
 */
package tfm.model;

public class TableCells extends ModelBase
{
	public TextRun cell00 = null;
	public TextRun cell01 = null;
	public TextRun cell02 = null;
	public TextRun cell03 = null;
	public TextRun cell04 = null;
	public TextRun cell05 = null;
	public TextRun cell06 = null;
	public TextRun cell07 = null;
	public TextRun cell08 = null;
	public TextRun cell09 = null;
	
	public ReferenceRecord tableStyle = null;
}
