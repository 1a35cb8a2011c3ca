package com.zenrivio.apps.easmail.helper;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zenrivio.apps.easmail.R;

import java.util.ArrayList;

/** The rows of the priority list (high, normal, low), each label in its row's title. */
public class PriorityListAdapter extends ArrayAdapter<String> {
    public PriorityListAdapter(Context context, int layoutResourceId, ArrayList<String> priorities) {
        super(context, layoutResourceId, R.id.priorityTitle, priorities);
    }
}
