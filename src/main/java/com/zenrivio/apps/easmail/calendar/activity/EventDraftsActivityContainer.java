/*
 * An activity that only runs the default FragmentActivity onCreate and sets no layout of its own.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class EventDraftsActivityContainer extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
