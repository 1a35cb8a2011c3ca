package tfm.condition;

public interface ConditionListener {
	/**
	 * Called whenever a condition has been updated
	 */
	public void onConditionChanged();
}
