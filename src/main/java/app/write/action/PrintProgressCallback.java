/*
 * Shows a progress dialog while the print task runs and dismisses it when the task ends or is
 * cancelled. The dialog is titled with the write app name and shows a printing message containing
 * the document's file name. preExecute must run first, because postExecute and cancelled use the
 * dialog it creates.
 */
package app.write.action;

import android.app.ProgressDialog;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.widget.TFProgressDialog;
import com.tf.thinkdroid.write.WriteActivity;
import tfm.task.TaskListenerAdapter;

class PrintProgressCallback extends TaskListenerAdapter {
    private ProgressDialog progressDialog;
    final PrintAction owner;

    PrintProgressCallback(PrintAction owner) {
        this.owner = owner;
    }

    @Override
    public void preExecute() {
        final WriteActivity activity = owner.getActivity();
        final String fileName = activity.getFileName();
        final String message = activity.getString(R.string.msg_printing,
            fileName);
        progressDialog = new TFProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setTitle(R.string.tfwrite);
        progressDialog.show();
    }

    @Override
    public void postExecute(Object result) {
        progressDialog.dismiss();
    }

    @Override
    public void progressUpdate(Object... values) {
        // unused
    }

    @Override
    public void cancelled() {
        progressDialog.dismiss();
    }
};
