/*
 * Reads and writes the viewer's five settings in the default shared preferences, and builds the
 * settings screen in code over the same keys, so a change made on the screen is what the static
 * getters return next. The getters and the screen must agree on defaults: hidden slides, auto
 * orientation and flow view off, ink on, transition slide. The transition is stored as a string,
 * since a ListPreference saves its entry values as strings, and is parsed back to an int on read.
 * Opened with the view action, the screen only shows the settings, greyed out.
 */
package com.tf.thinkdroid.show;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.tf.thinkdroid.R;

/**
 * The presentation viewer's settings, and the screen that changes them: hidden slides in the show,
 * the screen turned to the slides' orientation, the reading view when the device stands upright,
 * ink annotations, and the animation between slides in the slide view (0 none, 1 slide, 2 fade).
 */
@SuppressWarnings("deprecation")
public class ShowPreferences extends PreferenceActivity {

    /**
     * Saved values live under these strings, so renaming one drops any value already stored under
     * the old key.
     */
    public static final String KEY_SHOW_HIDDEN_SLIDES = "show_pref_key_show_hidden_slides";
    public static final String KEY_AUTO_ORIENTATION = "show_pref_key_auto_screen_orientation";
    public static final String KEY_FLOW_VIEW_ON_PORTRAIT = "show_pref_key_flow_view_on_portrait";
    public static final String KEY_SHOW_INK_ANNOTATIONS = "show_pref_key_show_ink_annotations";
    public static final String KEY_TRANSITION_TYPE = "show_pref_key_transition_type";

    /**
     * Stored as the decimal strings "0", "1" and "2", matching the entry values the screen offers.
     */
    public static final int TRANSITION_NONE = 0;
    public static final int TRANSITION_SLIDE = 1;
    public static final int TRANSITION_FADE = 2;

    /**
     * Prefers the application context, falling back to the given one when that returns null.
     */
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    public static boolean getShowHiddenSlides(Context context) {
        return preferences(context).getBoolean(KEY_SHOW_HIDDEN_SLIDES, false);
    }

    public static boolean getAutoScreenOrientation(Context context) {
        return preferences(context).getBoolean(KEY_AUTO_ORIENTATION, false);
    }

    public static boolean getFlowViewOnPortrait(Context context) {
        return preferences(context).getBoolean(KEY_FLOW_VIEW_ON_PORTRAIT, false);
    }

    public static void setFlowViewOnPortrait(Context context, boolean value) {
        // apply() changes the in-memory value at once and writes to disk in the background, so a
        // following get already sees the new value.
        preferences(context).edit().putBoolean(KEY_FLOW_VIEW_ON_PORTRAIT, value).apply();
    }

    public static boolean getShowInkAnnotations(Context context) {
        return preferences(context).getBoolean(KEY_SHOW_INK_ANNOTATIONS, true);
    }

    public static void setShowInkAnnotations(Context context, boolean value) {
        preferences(context).edit().putBoolean(KEY_SHOW_INK_ANNOTATIONS, value).apply();
    }

    /** The animation between slides in the slide view. */
    public static int getTransitionType(Context context) {
        // The default is the string form of the slide transition, the same as the screen's
        // default; stored text that is not a number, such as "x", makes the parse throw and the
        // slide transition is returned instead.
        String value = preferences(context).getString(KEY_TRANSITION_TYPE, String.valueOf(TRANSITION_SLIDE));
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return TRANSITION_SLIDE;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A view-action intent opens the screen read-only, with every preference added disabled;
        // any other action, or none, leaves them editable.
        boolean editable = !Intent.ACTION_VIEW.equals(getIntent().getAction());
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        screen.addPreference(check(KEY_SHOW_HIDDEN_SLIDES, R.string.show_pref_hidden_slides, false, editable));
        screen.addPreference(check(KEY_AUTO_ORIENTATION, R.string.show_pref_auto_orientation, false, editable));
        screen.addPreference(check(KEY_FLOW_VIEW_ON_PORTRAIT, R.string.show_pref_flow_view_on_portrait, false, editable));
        screen.addPreference(check(KEY_SHOW_INK_ANNOTATIONS, R.string.show_pref_ink_annotations, true, editable));
        ListPreference transition = new ListPreference(this);
        transition.setKey(KEY_TRANSITION_TYPE);
        transition.setTitle(R.string.show_pref_transition_type);
        transition.setEntries(new CharSequence[] { getString(R.string.show_pref_transition_none),
                getString(R.string.show_pref_transition_slide), getString(R.string.show_pref_transition_fade) });
        // Entry values line up by position with the entries, so none, slide and fade are stored as
        // "0", "1" and "2", the strings getTransitionType parses.
        transition.setEntryValues(new CharSequence[] { "0", "1", "2" });
        // The default is a string, like the stored values, and equals getTransitionType's default.
        transition.setDefaultValue(String.valueOf(TRANSITION_SLIDE));
        transition.setEnabled(editable);
        screen.addPreference(transition);
        setPreferenceScreen(screen);
        // The screen gives no result back; callers see changes only through the shared
        // preferences.
        setResult(RESULT_CANCELED);
    }

    /**
     * Builds one check box bound to key; its default applies until the user first changes it, and
     * must equal the getter's default for the same key.
     */
    private CheckBoxPreference check(String key, int title, boolean defaultValue, boolean editable) {
        CheckBoxPreference p = new CheckBoxPreference(this);
        p.setKey(key);
        p.setTitle(title);
        p.setDefaultValue(Boolean.valueOf(defaultValue));
        p.setEnabled(editable);
        return p;
    }
}
