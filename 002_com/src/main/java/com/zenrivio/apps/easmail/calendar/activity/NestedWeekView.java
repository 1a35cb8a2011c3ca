package com.zenrivio.apps.easmail.calendar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.apps.easmail.R;

/**
 * Wraps a WeekViewFragment in a child fragment that is found by its class-name tag.
 */
public class NestedWeekView extends Fragment {
    private boolean mInitialCreate;

    public NestedWeekView() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh create adds the WeekViewFragment; after recreation the child fragment manager restores it.
        mInitialCreate = savedInstanceState == null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.nested_calendar_weekview, container, false);
        if (mInitialCreate) {
            mInitialCreate = false;
            ViewGroup layout = (ViewGroup) v.findViewById(R.id.nested_week_view);
            if (layout != null) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(layout.getId(), new WeekViewFragment(), WeekViewFragment.class.getName());
                fragmentTransaction.commit();
            }
        }
        return v;
    }

    public WeekViewFragment getWeekViewFragment() {
        return (WeekViewFragment) getChildFragmentManager().findFragmentByTag(WeekViewFragment.class.getName());
    }
}
