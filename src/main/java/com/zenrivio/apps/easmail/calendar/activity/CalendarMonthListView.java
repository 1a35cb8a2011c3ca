/*
 * Hosts a month grid (MonthView) and a day event list (EventList) as child fragments, each tagged
 * with its class name and added only on a fresh creation. The host activity must be
 * CalendarContainer_New. updateEventListView reads that activity's selected month day and its
 * static view mode to pick which date's events the list shows. onResume refreshes the month grid
 * on every resume.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.apps.easmail.R;

import java.util.Calendar;

public class CalendarMonthListView extends Fragment {
	/**
	 * True only when onCreate saw no saved state. It prevents adding the child fragments again
	 * over the ones a restored fragment manager already holds.
	 */
	private Boolean mInitialCreate;
	private ViewGroup mEventListLayout;
	private ViewGroup mMonthViewLayout;
	private ViewGroup mContainer;

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mInitialCreate = false;
		} else {
			mInitialCreate = true;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.calendar_month_list_view,
				container, false);
		mContainer = container;
		if (mInitialCreate == true) {
			mInitialCreate = false;

			FragmentTransaction fragmentTransaction = getChildFragmentManager()
					.beginTransaction();

			// The containers are looked up only in this first-creation branch, so after a restore
			// both layout fields stay null and children are reached by tag.
			mEventListLayout = (ViewGroup) rootView
					.findViewById(R.id.fragment_event_list_container);
			if (mEventListLayout != null) {
				EventList eventListFragment = new EventList();
				fragmentTransaction.replace(mEventListLayout.getId(),
						eventListFragment, EventList.class.getName());
			}

			mMonthViewLayout = (ViewGroup) rootView
					.findViewById(R.id.fragment_month_container);
			if (mMonthViewLayout != null) {
				MonthView monthViewFragment = new MonthView();
				fragmentTransaction.replace(mMonthViewLayout.getId(),
						monthViewFragment, MonthView.class.getName());
			}

			fragmentTransaction.commit();
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	public void updateEventListView() {
        EventList eventList = (EventList) getChildFragmentManager()
                .findFragmentByTag(EventList.class.getName());
        
        // In view mode 3 the choice depends on the fling date. Any date other than today is shown
        // as is. If it is today, it is shown only when its week number equals the selected day's
        // week plus one; otherwise the selected day is shown. Example: today in week 10 with the
        // selected day in week 9 gives 10 == 10, so today is shown; with the selected day in week
        // 10, 10 != 11, so the selected day is shown.
        if(CalendarContainer_New.currentCalendarContainerView==3){
            CalendarContainer_New activity =(CalendarContainer_New) getActivity();
            Calendar clickedMonthDate = CalendarContainer_New.getSelectedFlingedDate();
            Calendar calToday = Calendar.getInstance();
            Calendar selectedMonthDate = ((CalendarContainer_New) getActivity()).getSelectedMonthDay();
            int clickedMonthDateWeekNum = clickedMonthDate.get(Calendar.WEEK_OF_YEAR) ;
            int selectedMonthDateWeekNum = selectedMonthDate.get(Calendar.WEEK_OF_YEAR) + 1 ;
            // Day of year and year together make a calendar-date comparison, ignoring the time of
            // day.
            if(clickedMonthDate.get(Calendar.DAY_OF_YEAR) != calToday.get(Calendar.DAY_OF_YEAR) || clickedMonthDate.get(Calendar.YEAR) != calToday.get(Calendar.YEAR)) {
                eventList.populateMonthDayEventList(clickedMonthDate);
            } 
            else if(clickedMonthDateWeekNum == selectedMonthDateWeekNum) {
                eventList.populateMonthDayEventList(clickedMonthDate);
            }
            else {
                eventList.populateMonthDayEventList(selectedMonthDate);
            }
        } else {
            eventList.populateMonthDayEventList(((CalendarContainer_New) getActivity()).getSelectedMonthDay());
        }
    }

	public void updateMonthView() {
		// Requires the MonthView child to be attached under its tag. The start date is updated
		// before the grid is redrawn.
		MonthView monthView = (MonthView) getChildFragmentManager()
				.findFragmentByTag(MonthView.class.getName());
		monthView.updateStartDateForMonthView();
		monthView.updateCalendar();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateMonthView();
	}
	public MonthView getMonthViewFragment() {
		return (MonthView) getChildFragmentManager().findFragmentByTag(
				MonthView.class.getName());
	}
}
