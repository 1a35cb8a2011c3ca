/*
 * Turns a blocking password request into a dialog. getPassword posts the dialog to the handler's
 * thread, then waits on a latch until OK, Cancel, dismissal or a finishing activity releases it.
 * The answer field is shared by both threads; it is cleared before each request and set only by
 * OK, so any other outcome returns null.
 */
package com.tf.thinkdroid.write.viewer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;

import com.tf.thinkdroid.R;
import com.tf.write.filter.PasswordHandler;

import java.util.concurrent.CountDownLatch;

/**
 * Asks for the password of an encrypted document. The reader calls getPassword on its loading
 * thread; the dialog is shown on the UI thread and the reader waits for the answer.
 */
public class PasswordDialog implements PasswordHandler {
    private final Activity activity;
    private final Handler handler;
    private String answer;

    public PasswordDialog(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public String getPassword(String documentName, boolean retry) {
        final CountDownLatch done = new CountDownLatch(1);
        answer = null;
        handler.post(() -> show(documentName, retry, done));
        try {
            // Must not be reached on the handler's own thread, or the posted show never runs and
            // this wait never ends.
            done.await();
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller and reports no password.
            Thread.currentThread().interrupt();
            return null;
        }
        return answer;
    }

    private void show(String documentName, boolean retry, CountDownLatch done) {
        // A finishing activity cannot show a dialog, so the wait is released at once with a null
        // answer.
        if (activity.isFinishing()) {
            done.countDown();
            return;
        }
        final EditText input = new EditText(activity);
        input.setId(R.id.write_password_input);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(documentName);
        if (retry) {
            b.setMessage(R.string.write_msg_wrong_password);
        }
        b.setView(input);
        b.setPositiveButton(android.R.string.ok, (d, w) -> {
            answer = input.getText().toString();
            done.countDown();
        });
        b.setNegativeButton(android.R.string.cancel, (d, w) -> done.countDown());
        b.setOnCancelListener(d -> done.countDown());
        b.show();
    }
}
