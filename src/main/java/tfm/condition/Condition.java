package tfm.condition;

import com.tf.thinkdroid.calc.CalcViewerActivity;

import java.util.ArrayList;

/**
 * Base for a boolean state tied to the activity. update() re-evaluates it and then calls every
 * listener, whether or not the value changed.
 */
public abstract class Condition {
	/**
	 * The activity this Condition is assigned to
	 */
	protected CalcViewerActivity activity;

	/**
	 * Enabled state of this condition
	 */
	protected boolean enabled = true;

	/**
	 * The listeners notified when this condition is updated
	 */
	protected ArrayList listeners = new ArrayList();

	/**
	 * Starts enabled until the first update().
	 */
	public Condition(CalcViewerActivity activity) {
		this.activity = activity;
	}

	public void addListener(ConditionListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Returns true if the condition is enabled
	 * 
	 * @return true if condition is enabled
	 */
	protected abstract boolean evaluate();

	/**
	 * Updates this conditions evaluation state
	 */
	public void update() {
		boolean oldValue = isEnabled();
		enabled = evaluate();

		if (oldValue != enabled) {

		}

		// listeners are notified on every update, not only on a state change
		synchronized (listeners) {
			// The size is read once, so a listener added from a callback on this thread is first
			// called on the next update. Listeners run while the list lock is held.
			for (int i = 0, len = listeners.size(); i < len; i++) {
				ConditionListener listener = (ConditionListener) listeners.get(i);
				listener.onConditionChanged();
			}
		}
	}
}
