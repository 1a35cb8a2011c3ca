package com.zenrivio.apps.easmail.activity.setup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;

public class LogEventsFragment extends Fragment {

	private View logEventsView;
	/**
	 * Set in onAttach, which the fragment lifecycle runs before onCreateView, so the checkbox
	 * listener can use it to reach the app preferences.
	 */
	private Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		logEventsView = inflater.inflate(R.layout.log_event_check, container,
				false);

		CheckBox viewLogCheck = (CheckBox) logEventsView.findViewById(R.id.logevent);
		// The box starts from the current in-memory logging flag, so it matches the setting each
		// time the view is rebuilt.
		viewLogCheck.setChecked(K9.applicationLogging());
		viewLogCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							SharedPreferences prefs = null;
							prefs = Preferences.getPreferences(mActivity)
									.getPreferences();
							// The in-memory flag changes first, so logging follows the box at
							// once, before the preference is written.
							K9.setApplicatioonLoging(isChecked);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("applicationLogging",
									isChecked);
							// commit() writes synchronously before K9.save receives the same
							// editor.
							editor.commit();
							K9.save(editor);
						}
					});

		return (logEventsView);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

}
