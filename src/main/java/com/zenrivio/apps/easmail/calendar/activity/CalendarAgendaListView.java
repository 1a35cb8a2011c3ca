/*
 * Hosts two child fragments in its inflated layout: an agenda list (CalendarAgendaViewFragment)
 * and an event detail pane (EventDetailsFragment). On a fresh creation onCreateView adds both in
 * one transaction, each tagged with its class name. After a restore the child fragment manager
 * brings them back itself, so later code finds them by tag rather than through fields. Each
 * onStart asks the list fragment to fill the detail pane, or hides the detail container when there
 * are no events.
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

import java.util.List;

public class CalendarAgendaListView extends Fragment {
	/**
	 * Set in onCreate: true only when there is no saved state. It makes sure the child fragments
	 * are added once, because a restored fragment manager already holds them.
	 */
	private Boolean mInitialCreate;
	private Activity mActivity;
	public ViewGroup mEventListLayout;
	public ViewGroup mAgendaViewLayout;
	public ViewGroup mContainer;

	CalendarAgendaViewFragment agendaListView;



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mInitialCreate = false;
		}
		else {
			mInitialCreate = true;
		}

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.calendar_agenda_list_view,
				container, false);
		mContainer = container;
		// The layout fields are assigned on every view creation, including restores.
		mEventListLayout = (ViewGroup) rootView
				.findViewById(R.id.fragment_event_list_container);
		mAgendaViewLayout = (ViewGroup) rootView
				.findViewById(R.id.fragment_agenda_container);
		if (mInitialCreate == true) {
			// Cleared before adding, so a later onCreateView on the same instance does not add a
			// second pair of children.
			mInitialCreate = false;

			FragmentTransaction fragmentTransaction = getChildFragmentManager()
					.beginTransaction();

			// Each child is added only if the inflated layout has a container for it.
			if (mEventListLayout != null) {
				agendaListView = new CalendarAgendaViewFragment();
				fragmentTransaction.replace(mEventListLayout.getId(),
						agendaListView,
						CalendarAgendaViewFragment.class.getName());
			}

			if (mAgendaViewLayout != null) {
				EventDetailsFragment agendaDetailView = new EventDetailsFragment();
				fragmentTransaction.replace(mAgendaViewLayout.getId(),
						agendaDetailView,
						EventDetailsFragment.class.getName());
			}

			fragmentTransaction.commit();
		}
		return rootView;
	}

	public void populateAgendaDetailView() {
		// Looked up again by tag because after a restore the field was never assigned by
		// onCreateView.
		agendaListView = (CalendarAgendaViewFragment) getChildFragmentManager()
				.findFragmentByTag(CalendarAgendaViewFragment.class.getName());
		List allEvents = agendaListView != null ? agendaListView.getAllEvents() : null;
		// The detail pane is filled only when the list fragment exists and holds at least one
		// event. If the list is missing, null or empty, the detail container is hidden instead.
		if (allEvents != null && mAgendaViewLayout != null
				&& allEvents.size() > 0) {
			agendaListView.populateAgendaDetailView();
		} else if (mAgendaViewLayout != null) {
			mAgendaViewLayout.setVisibility(View.INVISIBLE);
		}
		
    }

    public void updateAgendaListView() {
        
    }

	public void onStart() {
		super.onStart();
		// Runs on every start, so the detail pane tracks the current event list each time the
		// fragment becomes visible.
		populateAgendaDetailView();
	}

	public CalendarAgendaViewFragment getAgendaViewFragment()
	{
		return (CalendarAgendaViewFragment) getChildFragmentManager()
				.findFragmentByTag(CalendarAgendaViewFragment.class.getName());
	}

	public EventDetailsFragment getAgendaDetailFragment() {
		return (EventDetailsFragment) getChildFragmentManager()
				.findFragmentByTag(EventDetailsFragment.class.getName());
	}

	public void onResume() {
		super.onResume();
	}

    public CalendarAgendaViewFragment getCalendarAgendaViewFragment()
    {
        return (CalendarAgendaViewFragment) getChildFragmentManager()
        .findFragmentByTag(CalendarAgendaViewFragment.class.getName());
    }

}
