package tfm.inputdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.thinkdroid.R;

/**
 * A simplified "input dialog" with an optional edit field
 */
public class InputDialog extends AlertDialog {
	
	/**
	 * These fields are package-private so the helper listeners in this package can read and update
	 * the dialog state.
	 */
	EditText inputField;
    private TextView messageLabel;
    DialogInterface.OnCancelListener cancelListener;
    DialogInterface.OnDismissListener dismissListener;
    private boolean passwordMode;
    ApprovalListener approvalListener;
    String lastInput;
    boolean canceled;
    private String initialText;

	/**
	 * Constructor
	 * @param context 
	 */
	public InputDialog(Context context) {
		super(context);
		init();
	}

	/**
	 * Constructor
	 * @param context
	 * @param theme
	 */
	public InputDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	/**
	 * Constructor
	 * @param context
	 * @param cancelable
	 * @param cancelListener
	 */
	public InputDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	private void init() {
		Context context = getContext();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dlg_input, null);
		setView(view);
		messageLabel = (TextView) view.findViewById(R.id.label_input_msg);
		inputField = (EditText) view.findViewById(R.id.field_input);
		CancelListener cancelListener = new CancelListener(this);
		// The framework listeners are installed through super because the overrides below only
		// store the caller's listeners. CancelListener and DismissListener forward to those stored
		// listeners.
		super.setOnCancelListener(cancelListener);
		super.setOnDismissListener(new DismissListener(this));
		// The OK button has no click listener. The dialog still dismisses on click, and
		// DismissListener treats any dismissal that was not a cancel as approval.
		setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), (DialogInterface.OnClickListener) null);
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new CancelButtonListener(this));
	}
	
	/**
	 * Clears any text of the edit field, if any.
	 */
	public void clearInput() {
		inputField.setText(null);
	}
	
	/**
	 * Returns the text typed before the dialog was dismissed, or null if it was canceled
	 * @return
	 */
	public String getLastInput() {
		return lastInput;
	}

	/**
	 * Returns true if the dialog is canceled by a user action
	 * @return
	 */
	public boolean isCanceled() {
		return canceled;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reset on every showing, so a dialog reused after a cancel can still report approval.
		canceled = false;
		if (initialText != null) {
			inputField.setText(initialText);
		}
		// With all text selected, the first keystroke replaces the initial text.
		inputField.selectAll();
	}

	/**
	 * Sets the listener
	 * @param listener
	 */
	public void setApprovalListener(ApprovalListener listener) {
		this.approvalListener = listener;
	}
	
	/**
	 * Sets the initial text to the edit field
	 * @param resId the string resource ID
	 */
	public void setInitialText(int resId) {
		setInitialText(getContext().getString(resId));
	}
	
	/**
	 * Sets the initial text to the edit field
	 * @param text the string
	 */
	public void setInitialText(CharSequence text) {
		// Stored as a String. When null, onStart leaves the field's current text alone.
		initialText = text == null ? null : text.toString();
	}
	
	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}
	
	@Override
	public void setMessage(CharSequence message) {
		messageLabel.setText(message);
	}

	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		cancelListener = listener;
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}
	
	/**
	 * Set password mode
	 * @param password
	 */
	public void setPasswordMode(boolean password) {
		// Acts only on a change, so repeated calls do not reset the title, message or hint.
		if (passwordMode != password) {
            passwordMode = password;
            if (password) {
                setTitle(R.string.encrypted_document);
                setMessage(R.string.msg_enter_password);
                inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                inputField.setHint(R.string.password);
            } else {
            	// Leaving password mode clears the title and message, including any the caller set
            	// earlier.
            	setTitle(null);
                setMessage(null);
                inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                inputField.setHint(null);
            }
        }
	}
	
	/**
	 * Sets the edit field to be single line mode 
	 * @param singleLine true if the edit field should be treated as a single line
	 */
	public void setSingleLine(boolean singleLine) {
		// Ignored in password mode, so the field's line mode stays as it was.
		if (!passwordMode) {
			inputField.setSingleLine(singleLine);
		}
	}

	@Override
	public void show() {
		super.show();
		// Focus and the soft keyboard are requested 100 ms after show, so the request runs once
		// the dialog window has appeared.
		inputField.postDelayed(new FocusRunnable(this), 100);
	}
	
}
