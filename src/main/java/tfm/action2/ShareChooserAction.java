package tfm.action2;

import android.content.Intent;
import android.net.Uri;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.util.IntentUtil;
import com.tf.thinkdroid.common.util.StorageUtils;
import com.tf.thinkdroid.show.ShowActivity;
import office.docio.FileBinary;

import java.io.File;
import java.io.IOException;

public class ShareChooserAction extends ShowAction {

	public ShareChooserAction(ShowActivity activity, int itemId) {
		super(activity, itemId);
	}

	@Override
	protected Intent createIntent() {
		ShowActivity activity = getActivity();
		final String path = activity.getCore().getFilePath();
		
		File file = new File(path);
		
		// When the core path does not exist, the original file is copied beside itself under that
		// path and the copy is shared. An existing copy is reused, and when the copy cannot be
		// made the original file is shared instead.
		if (!file.exists()) {
			FileBinary binary = (FileBinary) getActivity().getDocumentContext().getSource().getBinary();
			File origFile = binary.getFile();
			File dest = new File(origFile.getParentFile(), path);
			
			if (!dest.exists()) {
				try {
					StorageUtils.copyFile(origFile, dest);
				} catch (IOException e) {
					if (DebugLog.isEnabled()) {
						e.printStackTrace();
					}
					dest = origFile;
				}
			}
			file = dest;
		}
				
		String title = file.getName() + " - " + activity.getString(R.string.tfshow);
		Intent shareIntent = IntentUtil.createSendIntent(Uri.fromFile(file), title);
		// A null title leaves the chooser without a custom heading.
		return Intent.createChooser(shareIntent, null);
	}
}
