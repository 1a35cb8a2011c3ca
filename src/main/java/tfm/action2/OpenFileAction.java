/*
 * Opens the document named by the activity's launch intent. The intent's data URI is resolved to a
 * local path through a new activity document session. The activity is prepared, and the core opens
 * the session with that path and the intent's new-file and template flags.
 */
package tfm.action2;

import android.content.Intent;
import android.net.Uri;

import com.tf.io.XFile;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.util.IntentUtil;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowSetup;
import office.docio.DocumentSession;
import office.docio.FileBinary;

import java.io.IOException;

public class OpenFileAction extends ShowAction {

	public OpenFileAction(ShowActivity activity, int itemId) {
		super(activity, itemId);
	}

	/**
	 * For file URIs, the path is read from the activity's launch intent rather than from uri.
	 * Other schemes fetch the binary through accessor and return the canonical path of its backing
	 * file. If canonicalizing throws IOException, the result is null.
	 */
	protected String resolvePath(Uri uri, DocumentSession accessor) {
		String result = null;
		if (uri.getScheme().equals("file")) {
			result = IntentUtil.getFilePath(getActivity().getContentResolver(), getActivity().getIntent());
		}
		else {
			FileBinary binary = (FileBinary) IntentUtil.getBinary(getActivity().getContentResolver(), uri, accessor);
			result = Uri.fromFile(binary.getFile()).toString();
			XFile xFile = new XFile(Uri.decode(result));
			try {
				result = xFile.getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
	
	@Override
	protected boolean handleOperation(ActionParams o) {
		final ShowActivity activity = getActivity();
		Intent intent = activity.getIntent();

		final Uri uri = intent.getData();
		final boolean isNewFile = intent.getBooleanExtra("newfile", false);
		final boolean isTemplateFile = intent.getBooleanExtra("templatefile", false);
		// New or template documents skip switching to the first-slide view and refreshing the
		// import/export listener.
		final boolean statusChanged = isNewFile || isTemplateFile;
		
		final com.tf.thinkdroid.common.app.ActivityDocumentSession session =
				new com.tf.thinkdroid.common.app.ActivityDocumentSession(activity, uri.toString());
		// The resolved local path is passed to openDocument as its second argument.
		final String extension = resolvePath(uri, session);
		
		ShowSetup.prepare(activity);
		if (!statusChanged) {
			activity.changeFirstSlideView();
			activity.getImportExportListener().refresh(null);
		}
		
		activity.getCore().openDocument(session, extension, isNewFile, isTemplateFile, activity);
		// Resets the params' kind to NOTHING once the open has been requested.
		setActionKind(o, ActionKind.NOTHING.toString());
		
		return false;
	}

}
