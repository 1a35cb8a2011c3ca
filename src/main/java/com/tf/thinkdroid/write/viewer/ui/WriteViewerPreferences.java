/*
 * Builds the settings screen in code, one check box per CHECKS row, each keyed by the row's first
 * entry, titled by its second and unchecked by default.
 */
package com.tf.thinkdroid.write.viewer.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/** The viewer's settings: marks, bookmarks, picture placeholders, smart zoom, scroll tools. */
@SuppressWarnings("deprecation")
public class WriteViewerPreferences extends PreferenceActivity {
    /**
     * Each row is key then title; the check box state is stored under the key, so renaming a key
     * loses the value saved under the old one.
     */
    static final String[][] CHECKS = {
        {"write_pref_key_show_all_marks", "Show all marks"},
        {"write_pref_key_show_book_marks", "Show bookmarks"},
        {"write_pref_key_show_picture_placeholders", "Picture placeholders"},
        {"write_pref_key_show_smart_zoom", "Smart zoom"},
        {"write_pref_key_show_scrolling_tools", "Show scrolling tools"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        for (String[] c : CHECKS) {
            CheckBoxPreference p = new CheckBoxPreference(this);
            p.setKey(c[0]);
            p.setTitle(c[1]);
            // Takes effect only while nothing is stored under the key yet.
            p.setDefaultValue(Boolean.FALSE);
            screen.addPreference(p);
        }
        setPreferenceScreen(screen);
    }
}
