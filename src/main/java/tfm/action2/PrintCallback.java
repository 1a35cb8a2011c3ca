/*
 * Listens to the SlideImageExportTask started by PrintAction.startPrint. It clears printTask on
 * finish or cancel so a new print can start. A Throwable result or a cancellation shows a failure
 * toast; any other result starts the print intent with the same request code handleIntent uses.
 */
package tfm.action2;

import android.content.Intent;
import android.widget.Toast;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.show.ShowActivity;
import tfm.task.TaskListenerAdapter;

class PrintCallback extends TaskListenerAdapter {
	
	private final PrintAction outer;

	PrintCallback(PrintAction printAction) {
		this.outer = printAction;
	}

	@Override
	public void preExecute() {
	}

	public void updateProgress(Integer ... progress) {
	}

	@Override
	public void progressUpdate(Object... progress) {
	}
	
	@Override
	public void postExecute(Object result) {
		outer.printTask = null;
		final ShowActivity activity = outer.getActivity();
		if (result instanceof Throwable) {
			int messageId = R.string.show_msg_print_fail;
			Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
		}
		else {
			Intent intent = activity.getIntentFromPrint();
			activity.startActivityForResult(intent, 7369332);
		}
	}
	
	@Override
	public void cancelled() {
		outer.printTask = null;
		final ShowActivity activity = outer.getActivity();
		Toast.makeText(activity, R.string.show_msg_print_fail, Toast.LENGTH_SHORT).show();
	}
}
