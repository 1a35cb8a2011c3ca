/*
 * Wraps one EndpointPair target behind a getter and setter, null until set.
 */
package tfm.model;

public class ObjectRef extends ModelBase {
	private EndpointPair target = null;
	
	public EndpointPair getTarget() {
		return target;
	}
	
	public void setTarget(EndpointPair target) {
		this.target = target;
	}
}
