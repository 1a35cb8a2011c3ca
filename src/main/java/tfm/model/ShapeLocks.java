package tfm.model;


/**
 * The locks of a shape (what the user may not change); null when not given.
 */
public class ShapeLocks extends BlipSource
{
	public Boolean noGroup = null;
	public Boolean noDrilldown = null;
	public Boolean noSelect = null;
	public Boolean noChangeAspect = null;
	public Boolean noMove = null;
	public Boolean noResize = null;
	public Boolean noRot = null;
	public Boolean noEditPoints = null;
	public Boolean noAdjustHandles = null;
	public Boolean noChangeArrowheads = null;
	public Boolean noChangeShapeType = null;
	public Boolean noTextEdit = null;
	public Boolean noCrop = null;
	public ReferenceRecord extLst = null;
}
