/*
 * Holds a single EndpointPair target with accessors; it starts null.
 */
package tfm.model;

public class ObjectWrapper extends ModelBase{
	private EndpointPair target = null;
	
	public EndpointPair getTarget() {
		return target;
	}
	
	public void setTarget(EndpointPair target) {
		this.target = target;
	}
}
