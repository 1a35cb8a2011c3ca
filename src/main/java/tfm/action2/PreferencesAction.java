/*
 * Opens the preferences screen. If the presentation's drm_edit_permission property is true (it
 * defaults to true), the screen opens in edit mode; otherwise it opens in view mode.
 */
package tfm.action2;

import android.content.Context;
import android.content.Intent;

import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowPreferences;

public class PreferencesAction extends ShowAction {

	public PreferencesAction(ShowActivity activity, int itemId) {
		super(activity, itemId);
	}

	@Override
	protected Intent createIntent() {
		final ShowActivity activity = getActivity();
		String action = null;		
		// A missing property counts as permission to edit.
		if (activity.getCore().getPresentationControl().getBooleanProperty("drm_edit_permission", true)) {
			action = Intent.ACTION_EDIT;
		}
		else {
			action = Intent.ACTION_VIEW;
		}
		Context appContext = activity.getApplicationContext();
		
		final Intent intent = new Intent(appContext, ShowPreferences.class);
		intent.setAction(action);
		
		return intent;
	}
	
	@Override
	protected boolean handleNeutral(ActionParams o) {		
		final ShowActivity activity = getActivity();
		activity.onPreferencesChanged();
		return false;
	}

}
