/*
 * Enabled only when the activity's document context is unrestricted; a null activity fails
 * instanceof, giving false.
 */
package tfm.condition;

import com.tf.thinkdroid.calc.CalcViewerActivity;

public class DocumentContextCondition extends Condition {

	public DocumentContextCondition(CalcViewerActivity activity) {
		super(activity);
	}

	@Override
	protected boolean evaluate() {
		return activity instanceof CalcViewerActivity ? !activity.getDocumentContext().isRestricted() : false;
	}

}
