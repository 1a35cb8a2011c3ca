/*
 * Five public fields of distinct model types, each initially null and read and written directly by
 * callers.
 */
package tfm.model;

public class ModuleParts extends ModelBase {
	public DrawingBase source = null;
	public TextBodyProperties target = null;
	public TableCells filter = null;
	public FourPart limit = null;
	public ReferenceRecord kind = null;
	
}
