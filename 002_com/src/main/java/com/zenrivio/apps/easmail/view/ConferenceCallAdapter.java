package com.zenrivio.apps.easmail.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The rows of the conference-call chooser: the dial-in numbers, or the codes to dial after one. */
public class ConferenceCallAdapter extends ArrayAdapter<String> {
    public ConferenceCallAdapter(Context context, int layoutResourceId, List<String> items) {
        super(context, layoutResourceId, items);
    }
}
