/*
 * Enabled unless the activity is in out-of-memory view mode; requires a non-null activity.
 */
package tfm.condition;

import com.tf.thinkdroid.calc.CalcViewerActivity;

public class NotOutOfMemoryCondition extends Condition {

	public NotOutOfMemoryCondition(CalcViewerActivity activity) {
		super(activity);
	}

	@Override
	protected boolean evaluate() {
		return !activity.isOutOfMemoryViewMode();
	}

}
