/*
 * Focuses the input field and opens the soft keyboard for it; InputDialog.show posts this 100 ms
 * after showing the dialog.
 */
package tfm.inputdialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class FocusRunnable implements Runnable {
	FocusRunnable(InputDialog dialog) {
		this.dialog = dialog;
	}
	
	private final InputDialog dialog;

	public void run() {
		dialog.inputField.requestFocus();
		InputMethodManager imm = (InputMethodManager) dialog.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(dialog.inputField, 0);
	}
}
