/*
 * Enabled per the drm_send_permission boolean of the activity's document context, with true passed
 * as its default.
 */
package tfm.condition;

import com.tf.thinkdroid.calc.CalcViewerActivity;

public class DrmSendCondition extends Condition {

	public DrmSendCondition(CalcViewerActivity activity) {
		super(activity);
	}

	@Override
	protected boolean evaluate() {
		return activity.getDocumentContext().getBoolean("drm_send_permission", true);
	}

}
