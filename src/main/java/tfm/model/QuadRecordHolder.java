/*
 * Holds one public QuadRecord in quad, null until assigned.
 */
package tfm.model;

public class QuadRecordHolder extends ModelBase {
	public QuadRecord quad = null;	
}
