package tfm.model;

/**
 * A colour map (clrMap): the scheme colour that each of its names stands for. Unset names are
 * null.
 */
public class Metadata extends ModelBase
{
	public String bg1 = null;
	public String tx1 = null;
	public String bg2 = null;
	public String tx2 = null;
	public String accent1 = null;
	public String accent2 = null;
	public String accent3 = null;
	public String accent4 = null;
	public String accent5 = null;
	public String accent6 = null;
	public String hlink = null;
	public String folHlink = null;
	public ReferenceRecord extLst = null;
}
