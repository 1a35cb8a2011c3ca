/*
 * Shares a link to the app rather than a document. createIntent builds a share intent from the app
 * title string, the app's URL and the app icon. The base ShowAction then launches that intent.
 */
package tfm.action2;

import android.content.Context;
import android.content.Intent;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.util.IntentUtil;
import com.tf.thinkdroid.show.ShowActivity;

public class ShareAppAction extends ShowAction {

	public ShareAppAction(ShowActivity activity, int itemId) {
		super(activity, itemId);
	}

	/**
	 * Returning this intent makes the base class launch it, with getActionId as the request code.
	 */
	@Override
	protected Intent createIntent() {
		ShowActivity activity = getActivity();
		String title = activity.getString(R.string.show_title_app);
		String browserUri = IntentUtil.getAppUrl(activity);
		Context appContext = activity.getApplicationContext().getApplicationContext();
		return IntentUtil.createShareAppIntent(title, browserUri, null, R.drawable.icon, appContext);
	}
}
