/*
 * Shares the open document's file: doAction builds a file Uri from the document context's path and
 * starts a share intent with it and the activity's file name. The action is enabled only when the
 * base class allows it and the document context does not mark the document as a new file. Clicks
 * and menu picks put the intent's data Uri and the file name into the parameters before executing.
 */
package app.write.action;

import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.util.IntentUtil;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import tfm.context.DocumentContext;

import java.io.File;

public class ShareAction extends WriteAction
{

	public ShareAction(WriteActivity activity, int menuId) {
		super(activity, menuId);
	}

	@Override
	protected void doAction(ActionParams args) {
		WriteActivity activity = getActivity();

		DocumentContext context = activity.getDocumentContext();
		String filePath = context.getFilePath();
		Uri fileUri = Uri.fromFile(new File(filePath));
		
		String fileName = activity.getFileName();
		// Nothing is shared when the activity has no file name.
		if (fileUri != null && fileName != null) {
			activity.startActivity(IntentUtil.createShareIntent(fileUri, fileName, getActivity()));
		}
	}

	@Override
	public boolean isEnabled() {
		DocumentContext context = DocumentContext.get(getActivity().getDocument());
		
		return super.isEnabled()
				&& !context.isNewFile();
	}

	@Override
	public void onClick(View v) {
		// set file path
		ActionParams args = new ActionParams(2);
		setUri(args, getActivity().getIntent().getData());
		setFileName(args, getActivity().getFileName());
		
		// run the action
		execute(args);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// set the file path
		ActionParams args = new ActionParams(2);
		setUri(args, getActivity().getIntent().getData());
		setFileName(args, getActivity().getFileName());
		
		execute(args);
		return true;
	}

}
