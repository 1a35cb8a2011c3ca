/*
 * Forwards a preferences change to the activity, doing nothing when there is no activity or its
 * root view is null.
 */
package app.write.action;

import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public class PreferencesChangedAction extends WriteAction
{

	public PreferencesChangedAction(WriteActivity activity, int menuId) {
		super(activity, menuId);
	}

	@Override
	protected void doAction(ActionParams args) {
		WriteActivity activity = getActivity();
        if (activity != null && activity.getRootView() != null) {
        	activity.onPreferencesChanged();
        }
	}

}
