/*
 * Public-field holder for a chart record, plot-area and legend borders, and a title reference.
 */
package tfm.model;

public class Backdrop extends ModelBase
{
	public TripleRecord chart = null;
	public BorderSpec plotArea = null;
	public BorderSpec legend = null;
	public ReferenceRecord title = null;
}
