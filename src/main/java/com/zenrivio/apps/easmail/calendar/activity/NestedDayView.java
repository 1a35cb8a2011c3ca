/*
 * Hosts a calendar view as a child fragment: on the first creation only, onCreateView puts an
 * instance of the child class into the holder view, tagged with that class's name, and child()
 * finds it again by that tag.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.apps.easmail.R;

/**
 * Wraps a DayViewFragment (NestedWeekView: a WeekViewFragment) in a child fragment that is found by its class-name
 * tag.
 */
public class NestedDayView extends Fragment {
    private final int mLayout;
    private final int mHolder;
    private final Class<? extends Fragment> mChild;
    private boolean mInitialCreate;

    /**
     * The framework recreates fragments through this constructor, so restored instances get these
     * day-view defaults.
     */
    public NestedDayView() {
        this(R.layout.nested_calendar_dayview, R.id.nested_day_view, DayViewFragment.class);
    }

    NestedDayView(int layout, int holder, Class<? extends Fragment> child) {
        mLayout = layout;
        mHolder = holder;
        mChild = child;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh create adds the child fragment; after recreation the child fragment manager restores it.
        mInitialCreate = savedInstanceState == null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(mLayout, container, false);
        if (mInitialCreate) {
            // Cleared so that a rebuilt view, as from the back stack, adds no second child.
            mInitialCreate = false;
            ViewGroup layout = (ViewGroup) v.findViewById(mHolder);
            // Without the holder view no child is added, and child() returns null.
            if (layout != null) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(layout.getId(), Fragment.instantiate(getActivity(), mChild.getName()),
                        mChild.getName());
                // commit is asynchronous, so child() may return null until the transaction runs.
                fragmentTransaction.commit();
            }
        }
        return v;
    }

    /** The wrapped fragment. */
    Fragment child() {
        return getChildFragmentManager().findFragmentByTag(mChild.getName());
    }

    public DayViewFragment getDayViewFragment() {
        // The cast holds only while the child class is DayViewFragment or a subclass.
        return (DayViewFragment) child();
    }
}
