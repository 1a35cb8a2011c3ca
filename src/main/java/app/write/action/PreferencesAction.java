/*
 * Opens the viewer preferences screen for a result. The intent is built once in the constructor
 * and reused on every perform. The answer comes back to the activity under the update-preferences
 * id.
 */
package app.write.action;

import android.content.Intent;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.WriteViewerPreferences;

/**
 * Opens the viewer preferences screen.
 */
public class PreferencesAction extends WriteAction {
	protected Intent preferencesIntent;
	
	/** 
	 * Constructor
	 * @param activity the parent activity
	 */
	public PreferencesAction(WriteActivity activity, int actionMode) {
		super(activity, actionMode);
		preferencesIntent = new Intent(activity, WriteViewerPreferences.class);
	}

	@Override
	protected void perform(ActionParams params) {
		getActivity().startActivityForResult(preferencesIntent, R.id.write_action_update_preferences);
	}
}
