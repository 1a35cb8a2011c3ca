/*
 * Previews a byte array decoded in the charset the user picks: each selection decodes all the
 * given bytes afresh in the charset named by the text of the entry at the chosen position, and
 * sets the result on the preview view.
 */
package com.tf.thinkdroid.calc;

import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.List;

/** Shows the first bytes of the text file read in the charset chosen in the prompt. */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    private final CalcViewerActivity activity;
    private final byte[] bytes;
    private final List<SpannableString> charsets;
    private final TextView preview;

    SpinnerSelectionListener(CalcViewerActivity activity, byte[] bytes, List<SpannableString> charsets, TextView preview) {
        this.activity = activity;
        this.bytes = bytes;
        this.charsets = charsets;
        this.preview = preview;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // An unknown or malformed name makes Charset.forName throw, and the preview is then
            // emptied rather than left showing another charset's text.
            preview.setText(new String(bytes, Charset.forName(charsets.get(position).toString())));
        } catch (RuntimeException e) {
            preview.setText(null);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        preview.setText(null);
    }
}
