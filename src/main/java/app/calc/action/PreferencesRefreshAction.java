/*
 * Action that asks the current activity to react to changed preferences; it only forwards the
 * event and keeps no state of its own.
 */
package app.calc.action;

import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.common.app.ActionEvent;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Notifies the viewer that the preferences have changed.
 */
public class PreferencesRefreshAction extends CalcAction {

	public PreferencesRefreshAction(TFActivity activity, int i) {
		super(activity, i);
	}

	@Override
	protected void performAction(ActionEvent actionorevent) {
		getActivity().onPreferencesChanged();
	}
}
