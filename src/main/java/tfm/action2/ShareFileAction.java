/*
 * Builds the share intent for the core's current file path. The display name comes from the
 * activity's launch intent, not from the file itself. ShowAction launches the intent with the
 * action id as request code.
 */
package tfm.action2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tf.thinkdroid.common.util.IntentUtil;
import com.tf.thinkdroid.show.ShowActivity;

import java.io.File;

public class ShareFileAction extends ShowAction {

	public ShareFileAction(ShowActivity activity, int itemId) {
		super(activity, itemId);
	}
	
	@Override
	protected Intent createIntent() {
		ShowActivity activity = getActivity();
		final String path = activity.getCore().getFilePath();
		final File file = new File(path);
		final ContentResolver resolver = activity.getContentResolver();
		final Intent srcIntent = activity.getIntent();
		final String fileName = IntentUtil.getFileName(resolver, srcIntent);
		final Uri targetUri = Uri.fromFile(file);
		final Context appContext = getActivity().getApplicationContext();
		return IntentUtil.createShareIntent(targetUri, fileName, appContext);
	}

}
