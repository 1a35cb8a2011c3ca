/*
 * Takes the charset chosen in the spinner, stores it as the global import charset and wakes the
 * waiting load task with it.
 */
package com.tf.thinkdroid.calc;

import android.content.DialogInterface;
import android.text.SpannableString;
import android.widget.Spinner;

import com.tf.spreadsheet.doc.ImportOptions;

import java.util.List;

/** The charset chosen in the prompt: the waiting load reads the text with it. */
class EncodingOkListener implements DialogInterface.OnClickListener {
    private final CalcViewerActivity activity;
    private final Spinner spinner;
    private final List<SpannableString> charsets;

    EncodingOkListener(CalcViewerActivity activity, Spinner spinner, List<SpannableString> charsets) {
        this.activity = activity;
        this.spinner = spinner;
        this.charsets = charsets;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no selection the spinner reports -1, so the first charset in the list is used then.
        int position = Math.max(0, spinner.getSelectedItemPosition());
        String charset = charsets.get(position).toString();
        ImportOptions.getInstance().setCharset(charset);
        // Without a load task only the global option changes.
        if (activity.loadTask != null) {
            activity.loadTask.onEncodingSelected(charset);
        }
    }
}
