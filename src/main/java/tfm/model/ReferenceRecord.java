/*
 * Holds one public ColorList in colors, null until assigned.
 */
package tfm.model;

public class ReferenceRecord extends ModelBase {
	public ColorList colors = null;
}
