/*
 * Builds a dialog with a spinner listing every charset the runtime offers, with the default one
 * first, above a preview that decodes the document's first bytes with the selected charset. OK
 * passes the selected charset's name to the callback, and cancelling calls cancel. The result
 * comes back only through the callback.
 */
package com.tf.thinkdroid.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import office.docio.RoBinary;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks which text encoding a plain text document is in, showing its beginning as the chosen encoding
 * reads it.
 */
public final class TextEncodingDialog {

    /**
     * Upper bound on preview bytes; a multibyte character split at this limit decodes as a
     * replacement character at the end of the preview.
     */
    private static final int PREVIEW_SIZE = 200;

    /**
     * Told the chosen encoding, or that the user cancelled.
     */
    public interface Callback {
        void open(String encoding);

        void cancel();
    }

    private TextEncodingDialog() {
    }

    public static void show(Activity activity, RoBinary source, final Callback callback) {
        // Reads from offset 0, for example only 50 bytes when the source is 50 bytes long.
        final byte[] bytes = source.copyToBytes(0, Math.min(PREVIEW_SIZE, source.getSize()));
        final List<String> names = new ArrayList<String>(Charset.availableCharsets().keySet());
        // Removed and then inserted at index 0 so the default charset appears once, at the
        // position the spinner starts on.
        names.remove(Charset.defaultCharset().name());
        names.add(0, Charset.defaultCharset().name());

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final Spinner spinner = new Spinner(activity);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        content.addView(spinner);
        final TextView preview = new TextView(activity);
        content.addView(preview);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                preview.setText(new String(bytes, Charset.forName(names.get(position))));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Filled for position 0 right away so the preview shows text before any selection callback
        // arrives.
        preview.setText(new String(bytes, Charset.forName(names.get(0))));

        AlertDialog dialog = new AlertDialog.Builder(activity).setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Spinner positions index the same list the adapter was built from, so the
                        // position maps straight to a charset name.
                        callback.open(names.get(spinner.getSelectedItemPosition()));
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        callback.cancel();
                    }
                }).create();
        // Touches outside the dialog don't dismiss it, so only the back key leads to the cancel
        // callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
