package com.zenrivio.apps.easmail.activity.setup;

import android.widget.Spinner;

/** An item of a settings spinner: the value stored and the label shown. */
public class SpinnerOption {
    public final Object value;
    public final String label;

    public SpinnerOption(Object value, String label) {
        this.value = value;
        this.label = label;
    }

    /** Selects the spinner's item whose value equals the given one. */
    public static void setSpinnerOptionValue(Spinner spinner, Object value) {
        for (int i = 0, count = spinner.getCount(); i < count; i++) {
            SpinnerOption so = (SpinnerOption) spinner.getItemAtPosition(i);
            if (so.value.equals(value)) {
                spinner.setSelection(i, true);
                return;
            }
        }
    }

    @Override
    public String toString() {
        return label;
    }
}
