/*
 * Backs an auto-complete list of addresses. A fixed source list is filtered on a worker thread by
 * the text after the last ',' or ';', and the matches replace the visible list on the UI thread.
 * getCount and getItem read only the visible list, which starts as a copy of the whole source.
 */
package com.zenrivio.apps.easmail.helper;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The suggestions of a recipient field: the addresses (cached ones and directory matches) that
 * contain what was typed after the last separator.
 */
public class ServerEmailAdapter extends ArrayAdapter<String> {
    /** The addresses shown now. */
    protected final ArrayList<String> emailList;
    private final ArrayList<String> allEmails;
    private Filter mFilter;

    public ServerEmailAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        // The superclass gets no items, so its own store stays empty; getCount and getItem are
        // overridden for that reason.
        super(context, textViewResourceId);
        // The caller's list is kept by reference, so later changes to it show in the next
        // filtering; null becomes an empty list.
        allEmails = objects == null ? new ArrayList<String>() : objects;
        emailList = new ArrayList<String>(allEmails);
    }

    @Override
    public int getCount() {
        return emailList.size();
    }

    @Override
    public String getItem(int position) {
        return emailList.get(position);
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<String> out = new ArrayList<String>();
                    String typed = constraint == null ? "" : constraint.toString();
                    int sep = Math.max(typed.lastIndexOf(','), typed.lastIndexOf(';'));
                    typed = typed.substring(sep + 1).trim().toLowerCase(Locale.US);
                    // Filtering runs off the UI thread, so code that changes the source list must
                    // lock on the same list. An empty term is contained in every address, so then
                    // all non-null addresses match.
                    synchronized (allEmails) {
                        for (String email : allEmails) {
                            if (email != null && email.toLowerCase(Locale.US).contains(typed)) {
                                out.add(email);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = out;
                    results.count = out.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    emailList.clear();
                    if (results.values != null) {
                        emailList.addAll((ArrayList<String>) results.values);
                    }
                    // When nothing matches, the data is reported as invalid instead of changed.
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return mFilter;
    }
}
