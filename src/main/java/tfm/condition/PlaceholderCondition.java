/*
 * Enabled until its first update, since evaluate returns false unconditionally and update stores
 * that.
 */
package tfm.condition;

import com.tf.thinkdroid.calc.CalcViewerActivity;

public class PlaceholderCondition extends Condition {

	public PlaceholderCondition(CalcViewerActivity activity) {
		super(activity);
	}

	@Override
	protected boolean evaluate() {
		return false;
	}

}
