/*
 * Listens to the print task. When the task ends or is cancelled, it clears the owning
 * PrintAction's printTask so that startPrint can run again, and it shows a short failure toast on
 * cancellation or when the result is a Throwable.
 */
package app.write.action;

import android.widget.Toast;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.write.WriteActivity;
import tfm.task.TaskListenerAdapter;

class PrintCallback extends TaskListenerAdapter {
    private final String fileName;
    final PrintAction owner;

    PrintCallback(PrintAction owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    @Override
    public void preExecute() {
        // do nothing
    }

    @Override
    public void postExecute(Object result) {
        owner.printTask = null;
        final WriteActivity activity = owner.getActivity();
        // Any other result, including null, counts as success and shows nothing.
        if (result instanceof Throwable) {
            Toast.makeText(activity, R.string.msg_print_fail,
                Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void progressUpdate(Object... values) {
        // unused
    }

    @Override
    public void cancelled() {
        owner.printTask = null;
        Toast.makeText(owner.getActivity(), R.string.msg_print_fail,
            Toast.LENGTH_SHORT).show();
    }
};
