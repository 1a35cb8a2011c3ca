/*
 * Runs on every dismissal of an InputDialog. It hides the soft keyboard, then either clears
 * lastInput after a cancel or stores the typed text and passes it to the ApprovalListener. Tapping
 * OK, whose click listener is null and only dismisses, therefore counts as approval. The caller's
 * own dismiss listener is told last.
 */
package tfm.inputdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class DismissListener implements DialogInterface.OnDismissListener {
	DismissListener(InputDialog dialog) {
		this.dialog = dialog;
	}
	
	private final InputDialog dialog;

	public void onDismiss(DialogInterface dialog2) {
		InputMethodManager imm = (InputMethodManager) dialog.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(dialog.inputField.getWindowToken(), 0);

		if (dialog.isCanceled()) {
			dialog.lastInput = null;
		} else {
			dialog.lastInput = dialog.inputField.getText().toString();
			if (dialog.approvalListener != null) {
				dialog.approvalListener.approved(dialog.lastInput);
			}
		}
		if (dialog.dismissListener != null) {
			dialog.dismissListener.onDismiss(dialog2);
		}
	}
}
