/*
 * Shares the open document's file through a share intent, offered only for documents that are not
 * new.
 */
package app.calc.action;

import android.net.Uri;

import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtil;

import java.io.File;

public class ShareDocumentAction extends CalcAction {
    
    public ShareDocumentAction(TFActivity app, int actionId) {
        super(app, actionId);
    }
    
    @Override
    protected void doAction(ActionParams params) {
        CalcViewerActivity act = getActivity();
        
        // try to get the document path.
        String filePath = act.getDocumentContext().getFilePath();
        Uri uri = Uri.fromFile(new File(filePath));

        // try to get the document name
        String fileName = act.getDocumentFileName();
        // When the activity has no document name, the part of the path after the last '/' is used,
        // so /sdcard/a/b.xls gives b.xls; a path without '/' leaves the name null.
        if (fileName == null && filePath != null) {
            int idx = filePath.lastIndexOf('/');
            if (idx > -1) {
                fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
            }
        }
        
        // Sharing starts only when a name was found.
        if (uri != null && fileName != null) {
            act.startActivity(IntentUtil.createShareIntent(uri, fileName, act));
        }
    }
    
    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        
        // check to enable the 'share' button
        if (getActivity().getDocumentContext().isNewFile()) {
            return false;
        }
        
        return true;
    }
}
