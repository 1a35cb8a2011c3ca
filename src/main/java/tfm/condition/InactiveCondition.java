/*
 * Starts enabled, but evaluate always returns false, so every update disables it.
 */
package tfm.condition;

import com.tf.thinkdroid.calc.CalcViewerActivity;

public class InactiveCondition extends Condition {

	public InactiveCondition(CalcViewerActivity activity) {
		super(activity);
	}

	@Override
	protected boolean evaluate() {
		return false;
	}
	
}
