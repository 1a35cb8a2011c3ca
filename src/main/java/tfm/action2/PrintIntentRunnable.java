/*
 * Given to saveAs in PrintAction.handleIntent; once the save has run, it starts the print intent
 * with the same request code as the direct print path.
 */
package tfm.action2;

import com.tf.thinkdroid.show.ShowActivity;

class PrintIntentRunnable implements Runnable {

	final PrintAction outer;
	final ShowActivity activity;

	PrintIntentRunnable(PrintAction action, ShowActivity activity) {
		this.outer = action;
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivityForResult(activity.getIntentFromPrint(), 7369332);	
	}
}
