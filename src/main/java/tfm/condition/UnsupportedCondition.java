/*
 * Initially enabled; because evaluate always yields false, the first update switches it off.
 */
package tfm.condition;

import com.tf.thinkdroid.calc.CalcViewerActivity;

public class UnsupportedCondition extends Condition {

	public UnsupportedCondition(CalcViewerActivity activity) {
		super(activity);
	}

	@Override
	protected boolean evaluate() {
		return false;
	}

}
