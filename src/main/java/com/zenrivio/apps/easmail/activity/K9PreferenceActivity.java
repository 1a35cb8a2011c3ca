package com.zenrivio.apps.easmail.activity;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.zenrivio.apps.easmail.K9;

/** The base of the program's preference screens: the language and theme chosen, as K9Activity sets them. */
public class K9PreferenceActivity extends PreferenceActivity {
    @Override
    public void onCreate(Bundle icicle) {
        K9Activity.setLanguage(this, K9.getK9Language());
        setTheme(K9.getK9Theme());
        super.onCreate(icicle);
    }

    /** The list preference of a key, showing its current value as the summary. */
    protected ListPreference setupListPreference(String key, String value) {
        ListPreference pref = (ListPreference) findPreference(key);
        pref.setValue(value);
        pref.setSummary(pref.getEntry());
        pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                int index = list.findIndexOfValue(newValue.toString());
                list.setSummary(index >= 0 ? list.getEntries()[index] : newValue.toString());
                return true;
            }
        });
        return pref;
    }
}
