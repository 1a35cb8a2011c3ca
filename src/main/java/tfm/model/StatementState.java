/*
 * Mutable state record with accessor pairs for a body list, a target, a scope, a depth and an
 * enabled flag.
 */
package tfm.model;

public class StatementState extends ModelBase { 
	private TypedBindingList body = null;
	private StyleHolder target = null;
	private QuadRecord scope = null;
	/**
	 * Starts at -1, which getDepth returns until setDepth stores another value.
	 */
	private int depth = -1;
	/**
	 * Autoboxed to Boolean.TRUE. setEnabled accepts null, after which isEnabled returns null and
	 * unboxing that result throws.
	 */
	private Boolean enabled = true;

	public TypedBindingList getBody() {
		return body;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}
	
	public void setEnabled(Boolean b) {
		this.enabled = b;
	}
	
	public void setBody(TypedBindingList body) {
		this.body = body;
	}
	
	public void setScope(QuadRecord scope) {
		this.scope = scope;
	}

	public void setTarget(StyleHolder target) {
		this.target = target;
	}

	public StyleHolder getTarget() {
		return target;
	}

	public QuadRecord getScope() {
		return scope;
	}

	public int getDepth() {
		return depth;
	}
	
	public Boolean isEnabled() {
		return this.enabled;
	}

}
