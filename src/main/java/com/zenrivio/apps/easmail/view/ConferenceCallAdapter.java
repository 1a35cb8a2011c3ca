package com.zenrivio.apps.easmail.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of the conference-call chooser: the dial-in numbers ("place##number", shown as the place and the
 * number), or the codes to dial after one.
 */
public class ConferenceCallAdapter extends ArrayAdapter<String> {
    public ConferenceCallAdapter(Context context, int layoutResourceId, List<String> items) {
        super(context, layoutResourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).replace("##", " ").trim());
        return row;
    }
}
