package tfm.action;

import android.app.Activity;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionParams;

/**
 * Sets a result from this activity and finishes it
 * 
 * This class calls the following methods:
 * <pre>
 * {@link Activity#setResult(int, Intent)}
 * {@link Activity#finish()}
 * </pre>
 */
public class ResultAction extends Action{
	/**
	 * Constructor
	 * @param activity
	 * @param id preferred id
	 */
	public ResultAction(ActionFrameWorkActivity activity, int id) {
		super(activity, id);
	}

	@Override
	protected void perform(ActionParams params) {
		// Hands the launching intent back unchanged as the result data with RESULT_OK. The result
		// must be set before finish so that the caller receives it.
		getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
		getActivity().finish();
	}
}
