/*
 * Holds a single public name string, null until assigned.
 */
package tfm.model;

public class NameRecord extends ModelBase {
	public String name = null;
	
}
