/*
 * Public-field record of a SphereCoords element with two strings, all null initially.
 */
package tfm.model;

public class LightRig extends ModelBase { 
	public SphereCoords element = null;
	public String name = null;
	public String label = null;

}
