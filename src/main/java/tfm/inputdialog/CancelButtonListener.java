/*
 * Negative-button handler that cancels the clicked dialog, which runs CancelListener and then the
 * dismiss handling.
 */
package tfm.inputdialog;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener {
	/** Constructor */
	CancelButtonListener(InputDialog d) {
		dialog = d;
	}
	
	final InputDialog dialog;

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
