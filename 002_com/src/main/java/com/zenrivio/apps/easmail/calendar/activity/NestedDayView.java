package com.zenrivio.apps.easmail.calendar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.apps.easmail.R;

/**
 * Wraps a DayViewFragment in a child fragment that is found by its class-name tag.
 */
public class NestedDayView extends Fragment {
    private boolean mInitialCreate;

    public NestedDayView() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh create adds the DayViewFragment; after recreation the child fragment manager restores it.
        mInitialCreate = savedInstanceState == null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.nested_calendar_dayview, container, false);
        if (mInitialCreate) {
            mInitialCreate = false;
            ViewGroup layout = (ViewGroup) v.findViewById(R.id.nested_day_view);
            if (layout != null) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(layout.getId(), new DayViewFragment(), DayViewFragment.class.getName());
                fragmentTransaction.commit();
            }
        }
        return v;
    }

    public DayViewFragment getDayViewFragment() {
        return (DayViewFragment) getChildFragmentManager().findFragmentByTag(DayViewFragment.class.getName());
    }
}
