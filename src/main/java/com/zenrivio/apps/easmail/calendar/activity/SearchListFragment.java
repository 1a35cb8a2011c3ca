/*
 * Shows a list of calendar events that the host activity passes in the intent extra
 * "calendarListArray", and reports a chosen event back to the host. onAttach checks that the host
 * implements OnItemSelectedListener, onCreate resolves the account and opens a CalendarDbAdapter,
 * and onCreateView reads the list and calls refreshSearchList. A selection, whether from a click
 * or from the tablet highlight, is first reloaded from the database by event id and then handed to
 * the listener. On tablets one row index, highlightedEventPosition, is shared between the adapter,
 * which paints it, and refreshEventDetail, which pushes that row's details.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.ArrayList;
import java.util.Calendar;

public class SearchListFragment extends Fragment {

	private Activity mActivity = null;
	private ListView searchListView = null;
	private View searchView = null;
	private OnItemSelectedListener listener;
	private CalendarDbAdapter calDBAdapter = null;
	private SearchListAdapter searchListAdapter = null;
	/**
	 * -1 means no highlight: getView skips highlight painting and refreshEventDetail shows
	 * nothing. Any value at or above 0 must be a valid row index when refreshEventDetail runs.
	 */
	private int highlightedEventPosition = -1;
	private ArrayList<CalendarEventInfo> searchList;
	private Account mAccount = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = activity;

		// Checked before the cast so that a host without the callback fails at attach time with a
		// readable message, not later at the first selection.
		if (!(activity instanceof OnItemSelectedListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implement MyListFragment.OnItemSelectedListener");
		}
		listener = (OnItemSelectedListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		searchView = inflater.inflate(R.layout.search_list, container, false);

		// On tablets the first row starts highlighted, so its details show as soon as the list
		// loads.
		if (Utility.isTablet())
			highlightedEventPosition = 0;

		searchListView = (ListView) searchView.findViewById(R.id.search_list);

		Bundle searchIntentBundle = getActivity().getIntent().getExtras();
		// Without extras there is no list to show. The host is finished and the empty view is
		// returned, leaving searchList null and no adapter set.
		if (searchIntentBundle == null) {
			mActivity.finish();
			return searchView;
		}
		// Unchecked cast; the extra must hold an ArrayList of CalendarEventInfo.
		searchList = (ArrayList<CalendarEventInfo>) searchIntentBundle
				.get("calendarListArray");

		refreshSearchList(searchList, false);

		return searchView;
	}

	public void refreshSearchList(ArrayList<CalendarEventInfo> list,
			boolean refreshSearch) {

		searchList = list;

		// A new search highlights the first row. A refresh of the same search keeps the position,
		// moving to the last row if it now points past the end. Example: 5 rows with row 4 highlighted
		// shrink to 4 rows, 4 equals the size, so it becomes 3.
		if (refreshSearch == false)
			highlightedEventPosition = 0;
		else if (highlightedEventPosition >= searchList.size())
			highlightedEventPosition = searchList.size() - 1;

		// A new adapter is built on each refresh around the same list reference, so the list view
		// drops its old rows.
		searchListAdapter = new SearchListAdapter(searchList);

		searchListView.setAdapter(searchListAdapter);

		searchListView.setOnItemClickListener(mListViewOnItemClick);

		searchListAdapter.notifyDataSetChanged();

		// Runs after the adapter is in place so the tablet detail pane matches the highlighted
		// row. Example: a refreshed empty list clamps the position to -1, and nothing is shown.
		refreshEventDetail();
	}

	// Listener for the listView(List of events)
	private AdapterView.OnItemClickListener mListViewOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Invalidating makes every visible row redraw, which moves the highlight to the
			// clicked row.
			if (Utility.isTablet()) {
				highlightedEventPosition = position;

				searchListAdapter.notifyDataSetInvalidated();
			}

			CalendarEventInfo calEventInfo;

			// The id is the adapter's getItemId, which is the event id. The full event is
			// therefore read again from the database rather than taken from the list row.
			calEventInfo = calDBAdapter.getEventById(id, false);

			listener.onSerachItemSelected(calEventInfo);
		}
	};

	/**
	 * Looks up the row's event id, reloads that event from the database and notifies the listener
	 * only if the event still exists. An empty list does nothing; otherwise position must be below
	 * the list size.
	 */
	private void dispalyEventDetail(int position) {
		CalendarEventInfo calEventInfo = null;
		if (searchList.size() > 0) {
			calEventInfo = searchList.get(position);
			calEventInfo = calDBAdapter.getEventById(
					calEventInfo.getEventId(), false);
			if (calEventInfo != null)
				listener.onSerachItemSelected(calEventInfo);
		}
	}

	/**
	 * Selected event list adapter
	 */
	public class SearchListAdapter extends BaseAdapter {

		ArrayList<CalendarEventInfo> eventList = null;

		public SearchListAdapter(ArrayList<CalendarEventInfo> dlist) {
			this.eventList = dlist;
		}

		@Override
		public int getCount() {
			return eventList.size();
		}

		@Override
		public Object getItem(int position) {
			return eventList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returning the event id here lets the click handler load the event from the id alone.
			return eventList.get(position).getEventId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CalendarEventInfo event = eventList.get(position);

			// A fresh row is inflated on each call and convertView is not reused, so every field
			// set below starts from the layout defaults.
			LayoutInflater li = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			LinearLayout itemLayout = (LinearLayout) li.inflate(
					R.layout.listevent, parent, false);

			TextView eventSubject = (TextView) itemLayout
					.findViewById(R.id.eventSubject);
			eventSubject.setText(event.getSubject());
			TextView eventTime = (TextView) itemLayout
					.findViewById(R.id.eventTime);
			TextView eventStatus = (TextView) itemLayout
					.findViewById(R.id.event_state);

			// Duration in whole hours, truncated by integer division. Example: 09:00 to 09:00 the
			// next day is 86,400,000 ms / 3,600,000 = 24, so the row reads all-day; a 25-hour
			// event gives 25 and shows a time range instead.
			int allDay = (int) ((event.getEndDate() - event.getStartDate()) / (60 * 60 * 1000));
			if (allDay == 24) {
				eventTime.setText(getString(R.string.labAllDay));
				eventStatus.setBackgroundColor(getResources().getColor(
						R.color.purple_all_day));

			} else {

				// For Lotus accounts the strip reflects the user's response: striped for
				// tentative, green for anything else. Other accounts use the busy status: free,
				// busy and out of office take a colour from CalendarUtility, tentative is striped,
				// and any other value leaves the strip as inflated.
				if (mAccount.getServerType()
						.equals("Lotus")) {
					if (event.getEventResponse() == CalendarConstant.EVENT_RESPONSE_TENTATIVE)
						eventStatus
								.setBackgroundResource(R.drawable.stripped_blue);
					else
						eventStatus
								.setBackgroundColor(getResources()
										.getColor(R.color.green_accepted));
				} else {
					switch (event.getBusyStatus()) {
					case CalendarConstant.EVENT_BUSY_STATUS_FREE:
						eventStatus
								.setBackgroundColor(CalendarUtility
										.getEventBackgroundColour(getActivity(),
												event.getBusyStatus()));
						break;
					case CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE:
						eventStatus
								.setBackgroundResource(R.drawable.stripped_blue);
						break;
					case CalendarConstant.EVENT_BUSY_STATUS_BUSY:
						eventStatus
								.setBackgroundColor(CalendarUtility
										.getEventBackgroundColour(getActivity(),
												event.getBusyStatus()));
						break;
					case CalendarConstant.EVENT_BUSY_STATUS_OUT_OF_OFFICE:
						eventStatus
								.setBackgroundColor(CalendarUtility
										.getEventBackgroundColour(getActivity(),
												event.getBusyStatus()));
						break;
					default:
						break;
					}

				}

				// Start and end are formatted separately by getLongTime and joined with "-".
				Calendar eventStartCal = Calendar.getInstance();
				eventStartCal.setTimeInMillis(event.getStartDate());
				Calendar eventEndCal = Calendar.getInstance();
				eventEndCal.setTimeInMillis(event.getEndDate());

				String timeRange = CalendarUtility.getLongTime(getActivity(),
						eventStartCal, false)
						+ "-";
				timeRange = timeRange
						+ CalendarUtility.getLongTime(getActivity(), eventEndCal,
								false);
				eventTime.setText(timeRange);
			}

			// Applies only on tablets with a highlight set. The highlighted row gets the
			// highlighter background and white text, and every other row gets a white background.
			if (Utility.isTablet()) {
				if (highlightedEventPosition != -1) {
					if (highlightedEventPosition == position) {
						itemLayout
								.setBackgroundDrawable(getActivity()
										.getApplicationContext()
										.getResources()
										.getDrawable(R.drawable.email_highlighter));
						eventSubject
								.setTextColor(getResources().getColor(
										R.color.white));
						eventTime
								.setTextColor(getResources().getColor(
										R.color.white));

						eventStatus
								.setTextColor(getResources().getColor(
										R.color.white));
					} else {
						itemLayout
								.setBackgroundDrawable(getActivity()
										.getApplicationContext()
										.getResources()
										.getDrawable(R.color.white));
					}
				}
			}
			return itemLayout;
		}
	}

	/**
	 * Receives the event as reloaded from the database, not the list entry.
	 */
	public interface OnItemSelectedListener {
		public void onSerachItemSelected(CalendarEventInfo eventInfo);
	}

	/**
	 * Runs before onCreateView, so calDBAdapter and mAccount exist when refreshSearchList and
	 * getView first use them. The account named by the "account" extra is used, falling back to
	 * the default account when none is found.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAccount = Preferences
				.getPreferences(getActivity())
				.getAccount(
						getActivity().getIntent().getStringExtra(
								"account"));

		if (mAccount == null)
			mAccount = Preferences.getPreferences(getActivity().getApplication())
					.getDefaultAccount();

		calDBAdapter = new CalendarDbAdapter(getActivity(), mAccount);
		calDBAdapter.open();
	}

	/**
	 * Public, so a caller can push the highlighted event's details again. Does nothing on phones
	 * or when no row is highlighted.
	 */
	public void refreshEventDetail() {
		// On tablet display the details of the highlighted event
		if (Utility.isTablet()) {
			if (highlightedEventPosition >= 0)
				dispalyEventDetail(highlightedEventPosition);

		}
	}
}
