package com.zenrivio.apps.easmail.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrivio.apps.easmail.activity.K9Activity;

import java.util.Calendar;

/** The screen of a day's events (extra "selectedDayCal"), each of which opens its details. */
public class EventListContainer extends K9Activity {
    /** Whether the event shown last was one the account organizes. */
    public static boolean isSelfCreatedEvent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(View.generateViewId());
        setContentView(frame);
        if (savedInstanceState == null) {
            EventList list = new EventList();
            getSupportFragmentManager().beginTransaction().replace(frame.getId(), list, EventList.class.getName())
                    .commitNow();
            Object day = getIntent().getSerializableExtra("selectedDayCal");
            if (day instanceof Calendar) {
                list.populateMonthDayEventList((Calendar) day);
            }
        }
    }
}
