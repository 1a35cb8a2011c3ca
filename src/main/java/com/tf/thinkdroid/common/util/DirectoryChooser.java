/*
 * Shows a screen for browsing folders. Tapping a folder moves into it, ".." moves up, and the
 * footer button ends the screen with the shown folder's path. Callers build the start Intent with
 * createChooserIntent and read the answer with getSelectedPath. EXTRA_PATH serves both as the
 * optional start folder and as the key of the result. The field current ties the list taps and the
 * button to the folder last shown.
 */
package com.tf.thinkdroid.common.util;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user choose a folder: it lists the folders of the current one (and ".." for its parent), and
 * its button answers with the current folder's path.
 */
public class DirectoryChooser extends ListActivity implements View.OnClickListener {

    public static final String ACTION_CHOOSE_DIRECTORY = "com.tf.intent.action.CHOOSE_DIRECTORY";
    public static final String EXTRA_MODE = "com.tf.intent.extra.MODE";
    public static final String EXTRA_TITLE = "com.tf.intent.extra.TITLE";
    public static final String EXTRA_ICON = "com.tf.intent.extra.ICON";
    public static final String EXTRA_PATH = "com.tf.intent.extra.PATH";

    private static final String PARENT = "..";

    /**
     * Set by each call to show, and read by list taps and by the button.
     */
    private File current;

    public static Intent createChooserIntent(int mode, String title, int iconResId) {
        Intent intent = new Intent(ACTION_CHOOSE_DIRECTORY);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ICON, iconResId);
        return intent;
    }

    /**
     * @return the path of the chosen folder in the chooser's answer, or null
     */
    public static String getSelectedPath(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button choose = new Button(this);
        choose.setText(android.R.string.ok);
        choose.setOnClickListener(this);
        getListView().addFooterView(choose);
        String start = getIntent().getStringExtra(EXTRA_PATH);
        // Without an EXTRA_PATH extra, browsing starts at the external storage root.
        show(start != null ? new File(start) : Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        current = dir;
        List<String> names = new ArrayList<String>();
        File[] files = dir.listFiles();
        // listFiles gives null for a folder it can't read or for a path that isn't a folder. The
        // list then holds at most the ".." entry.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.isHidden()) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        if (dir.getParentFile() != null) {
            // ".." is added after sorting so it stays first. A root folder has no parent, so it
            // gets no ".." entry.
            names.add(0, PARENT);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // For example "Save - /sdcard/Docs", or just the path when no title extra was given.
        setTitle(title == null ? dir.getPath() : title + " - " + dir.getPath());
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String name = (String) l.getItemAtPosition(position);
        // For example, with current /sdcard, tapping "Docs" shows /sdcard/Docs.
        show(PARENT.equals(name) ? current.getParentFile() : new File(current, name));
    }

    @Override
    public void onClick(View v) {
        // The answer is the folder on screen, not a tapped row.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, current.getPath()));
        finish();
    }
}
