package com.zenrivio.apps.easmail.activity;

import android.view.View;
import android.widget.ListView;

import com.zenrivio.apps.easmail.R;

/** For the settings' tests: the drawer's Settings row, then a row of the settings' list tapped. */
public final class SettingsRows {
    private SettingsRows() {
    }

    /** From the inbox, the drawer's Settings: the settings' list. */
    public static void open(MailScreens s) throws Exception {
        s.view(R.id.menu_navigation).performClick();
        ((ListView) s.view(android.R.id.list)).performItemClick(null, 3, 3);
        s.settle(() -> s.current() instanceof SettingsContainer && s.current().findViewById(R.id.settingslist) != null);
    }

    /** Taps the settings' row at that position (SettingsListFragment's constants), scrolled into sight. */
    public static void tap(MailScreens s, int position) throws Exception {
        ListView list = (ListView) s.view(R.id.settingslist);
        list.setSelection(position);
        s.settle(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, position);
        s.settle(() -> true);
    }
}
