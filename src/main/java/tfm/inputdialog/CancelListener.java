/*
 * Records the cancel on the InputDialog, so DismissListener discards the input, then forwards the
 * event to any listener set through setOnCancelListener.
 */
package tfm.inputdialog;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	CancelListener(InputDialog dialog) {
		this.dialog = dialog;
	}
	
	private final InputDialog dialog;

	public void onCancel(DialogInterface dialogInterface) {
		dialog.canceled = true;
		if (dialog.cancelListener != null) {
			dialog.cancelListener.onCancel(dialogInterface);
		}
	}
}
