/*
 * Enabled once the activity reports loading complete; a null activity gives false rather than
 * throwing.
 */
package tfm.condition;

import com.tf.thinkdroid.calc.CalcViewerActivity;

public class LoadCompleteCondition extends Condition {

	public LoadCompleteCondition(CalcViewerActivity activity) {
		super(activity);
	}

	@Override
	protected boolean evaluate() {
		return activity != null ? activity.isLoadComplete() : false;
	}

}
