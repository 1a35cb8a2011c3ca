/*
 * Builds the settings screen in code with a single checkbox and reads its value back for the
 * viewer. Both sides use the same key and both default to false, so a setting never touched reads
 * as off.
 */
package com.tf.thinkdroid.calc;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.tf.thinkdroid.R;

/** The spreadsheet viewer's settings: whether hidden sheets get tabs. */
@SuppressWarnings("deprecation")
public class CalcPreferences extends PreferenceActivity {
    static final String KEY_SHOW_HIDDEN_SHEETS = "calc_pref_key_show_hidden_sheets";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is built at run time, and the checkbox below is its only entry.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        screen.setTitle(R.string.calc_preferences);
        CheckBoxPreference p = new CheckBoxPreference(this);
        p.setKey(KEY_SHOW_HIDDEN_SHEETS);
        p.setTitle(R.string.calc_show_hidden_sheets);
        p.setSummary(R.string.calc_msg_shows_hidden_sheets);
        p.setDefaultValue(Boolean.FALSE);
        screen.addPreference(p);
        setPreferenceScreen(screen);
    }

    /** Whether the viewer shows the tabs of hidden sheets (off unless the user turned it on). */
    public static boolean showsHiddenSheets(Context context) {
        // The false fallback must match the checkbox's default value for the screen and the viewer
        // to agree.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SHOW_HIDDEN_SHEETS, false);
    }
}
