/*
 * Three-slot record of public fields, each null until assigned.
 */
package tfm.model;

public class ClauseParts extends ModelBase {
	public ColorTransformHolder head = null;
	public Scene3DProperties tail = null;
	public Shape3DProperties body = null;
}
