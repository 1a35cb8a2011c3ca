/*
 * Shows a fixed set of colour names as a single-choice list, with the row matching the given
 * colour checked. Tapping a row passes that row's colour to the listener and closes the dialog.
 * Cancel closes it without calling the listener.
 */
package com.zenrivio.apps.easmail.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A dialog that picks one of a few colours. */
public class ColorPickerDialog extends AlertDialog {

    /** Told the colour that was picked. */
    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    /**
     * COLORS and NAMES are parallel: row i shows NAMES[i] and reports COLORS[i], so both arrays
     * must keep the same length and order.
     */
    private static final int[] COLORS = { 0xff00008f, 0xff000000, 0xff8f0000, 0xff008f00, 0xff8f008f, 0xff008f8f };
    private static final String[] NAMES = { "Blue", "Black", "Red", "Green", "Purple", "Teal" };

    public ColorPickerDialog(Context context, final OnColorChangedListener listener, int color) {
        super(context);
        // A colour that is not in COLORS leaves row 0 checked. The loop does not stop at a match,
        // so if two entries were equal the last one would win.
        int checked = 0;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                checked = i;
            }
        }
        final int initial = checked;
        android.widget.ListView list = new android.widget.ListView(context);
        list.setAdapter(new android.widget.ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, NAMES));
        list.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
        list.setItemChecked(initial, true);
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // The adapter was built from NAMES in the same order, so the clicked position
                // indexes COLORS directly.
                listener.colorChanged(COLORS[position]);
                dismiss();
            }
        });
        setView(list);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
    }
}
