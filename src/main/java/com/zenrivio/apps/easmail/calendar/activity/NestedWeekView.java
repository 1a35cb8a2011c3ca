package com.zenrivio.apps.easmail.calendar.activity;

import com.zenrivio.apps.easmail.R;

/**
 * Wraps a WeekViewFragment in a child fragment that is found by its class-name tag.
 */
public class NestedWeekView extends NestedDayView {
    public NestedWeekView() {
        super(R.layout.nested_calendar_weekview, R.id.nested_week_view, WeekViewFragment.class);
    }

    public WeekViewFragment getWeekViewFragment() {
        return (WeekViewFragment) child();
    }
}
