/*
 * Runs a calendar event search screen with a result list, a details panel for the chosen event,
 * and buttons that switch calendar views or open invitations. onCreate runs a first search
 * synchronously with the "EXTRA_KEYWORD" extra or the field text, unless saved state supplies a
 * list. It then builds the list and shows the first event's details. Later searches go through
 * SearchTask: onPreExecute reads the field and shows a progress dialog, doInBackground fills
 * pendingResults from the database, and onPostExecute moves them into eventList and rebuilds the
 * view. The adapter relies on the static searchListAdapter and tabContentHeight, and several calls
 * go through getParent(), so this activity expects to have a parent activity.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.helper.DeviceDimensions;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity responsible for searching calendar events in the database
 */
public class TabletCalendarSearchActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener, TextView.OnEditorActionListener {

        /**
         * Static, so it holds the adapter most recently built by any instance. The adapter reads
         * and updates its own selection through this field rather than through itself.
         */
        private static SearchListAdapter searchListAdapter;
        /**
         * Set in onCreate from the screen size: 82% of the height in portrait, 70% in landscape,
         * and left unchanged on a square screen. Example: 1280 high by 800 wide gives 1280 * 82 /
         * 100 = 1049. getView uses it to size rows.
         */
        private static int tabContentHeight;
		private TextView dayTxtView = null, monthTxtView = null,
				weekTxtView = null, invitationsTxtView = null,
				addEventTxtView = null;
		private CalendarDbAdapter calDBAdapter;

		private EditText searchEditText = null;
		private Button searchButton = null;
		private LinearLayout eventMainLayout = null;

		private TextView eventDuration = null, myStatus = null, fromValue = null,
				guestsValue = null, locationValue = null, notesValue = null,
				taskSubject = null;

        private ListView searchListView = null;

        private ArrayList<CalendarEventInfo> eventList;

		/**
		 * A new dialog is made for each search, created in onPreExecute and dismissed in
		 * onPostExecute.
		 */
		private ProgressDialog Dialog = null;

		/**
		 * Written on the UI thread in onPreExecute and read by refreshSearchResults on the worker
		 * thread.
		 */
		private String searchKeywords = null;
		/**
		 * Hand-off from the worker thread to onPostExecute, which moves it into eventList.
		 */
		private ArrayList<CalendarEventInfo> pendingResults = null;

		private TextView synchProgress = null;
		private Account mAccount = null;

		/** Called when the activity is first created. */
		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);

			// Closes a progress dialog left showing by CalendarMainActivity before this screen is
			// built.
			if (CalendarMainActivity.progressDialog != null
					&& CalendarMainActivity.progressDialog.isShowing())
				CalendarMainActivity.progressDialog.dismiss();

                CalendarUtility.curView = CalendarUtility.SEARCH_MODE;

                setContentView(R.layout.searchresults);

                if (DeviceDimensions.getHeight() > DeviceDimensions
                            .getWidth()) {
                    tabContentHeight = DeviceDimensions.getHeight() * 82 / 100;
                } else if (DeviceDimensions.getHeight() < DeviceDimensions
                            .getWidth()) {
                    tabContentHeight = DeviceDimensions.getHeight() * 70 / 100;
                }

				// Uses the account named by the "account" extra. If it is not found, the lookup is
				// repeated through the parent activity's context, and mAccount can still be null
				// when the database adapter is created.
				mAccount = Preferences.getPreferences(this).getAccount(
						getIntent().getStringExtra("account"));

				if (mAccount == null)
					mAccount = Preferences.getPreferences(getParent()).getAccount(
							getIntent().getStringExtra("account"));

                calDBAdapter = new CalendarDbAdapter(this, mAccount);
				calDBAdapter.open();
				final Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, 1);

				synchProgress = (TextView) findViewById(R.id.synch_progress);

                searchButton = (Button) findViewById(R.id.searchButton);
                searchButton.setOnClickListener(this);

				searchEditText = (EditText) findViewById(R.id.searchEditText);
                searchEditText.setOnEditorActionListener(this);

                eventMainLayout = (LinearLayout) findViewById(R.id.LInvitationDetails);
                // Stays hidden until createSearchResultView finds at least one result.
                eventMainLayout.setVisibility(View.INVISIBLE);

                myStatus = (TextView) findViewById(R.id.eventMyStatus);
                fromValue = (TextView) findViewById(R.id.fromValue);
                eventDuration = (TextView) findViewById(R.id.timeRange);
                guestsValue = (TextView) findViewById(R.id.guestsValue);
                notesValue = (TextView) findViewById(R.id.notesValue);
                locationValue = (TextView) findViewById(R.id.locationValue);
                taskSubject = (TextView) findViewById(R.id.taskSubject);


				// Assumes the intent carries extras. A missing keyword falls back to whatever text
				// the field holds. Unlike later searches, this first search is not trimmed and is
				// not held to the three-character minimum.
				String searchString = (String) this.getIntent().getExtras()
						.get("EXTRA_KEYWORD");

                if (searchString == null) {
                    searchString = searchEditText.getText().toString();
                } else {
                    searchEditText.setText(searchString);
                }

                // Runs on the UI thread, unlike searches started from the button or the keyboard.
                eventList = calDBAdapter.searchCalendarEvent(searchString);

                CalendarEventListener calendarEventListener = new CalendarEventListener();

                searchListView = (ListView) findViewById(R.id.searchListView);

                // calendar events view
                dayTxtView = (TextView) findViewById(R.id.btnSetViewDay);
                dayTxtView.setOnClickListener(calendarEventListener);

                monthTxtView = (TextView) findViewById(R.id.btnSetViewMonth);
                monthTxtView.setOnClickListener(calendarEventListener);

                weekTxtView = (TextView) findViewById(R.id.btnSetViewWeek);
                weekTxtView.setOnClickListener(calendarEventListener);

                invitationsTxtView = (TextView) findViewById(R.id.invitations);
				invitationsTxtView.setTextSize(14);
				invitationsTxtView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        // This local list shadows the eventList field. Invitations, if any, go to
                        // EventDetailsActivity, started through the parent with request code 1002
                        // so that the parent receives the result; otherwise a toast says there are
                        // none.
                        ArrayList<CalendarEventInfo> eventList = calDBAdapter.getAllInvitationList(false);
						if (eventList.isEmpty() == true) {
							Utility.MessageToast(TabletCalendarSearchActivity.this,
									getString(R.string.noInvitationMsg));
						} else {
                            Intent inetntToFire = new Intent(TabletCalendarSearchActivity.this,
                                        EventDetailsActivity.class);
                            inetntToFire.putExtra("eventList", eventList);
                            inetntToFire.putExtra("event_detail", true);
                            inetntToFire.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getParent().startActivityForResult(inetntToFire,
                                        1002);
						}

					}
				});

                addEventTxtView = (TextView) findViewById(R.id.addevent);
                addEventTxtView.setOnClickListener(calendarEventListener);

				if (CalendarUtility.START_ACTIVITY) {
					CalendarUtility.START_ACTIVITY = false;
				}

				// A list saved by onSaveInstanceState replaces the result of the query above, so
				// the results shown before a recreation come back.
				if (savedInstanceState != null
						&& savedInstanceState.getSerializable("SEARCH_STATE") != null) {
                    eventList = (ArrayList<CalendarEventInfo>) savedInstanceState
                                .getSerializable("SEARCH_STATE");
				}
                // These calls need eventList and the views found above, so they come last.
                updateInvitationsCount();
                createSearchResultView();
                updateStatusBar();

		}

		/**
		 * Shows the CalendarUtility.isSynching flag as it stands at the time of the call.
		 */
		public void updateStatusBar() {
			if (CalendarUtility.isSynching) {
				synchProgress.setVisibility(View.VISIBLE);
			} else {
				synchProgress.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {

            switch (v.getId()) {

                case R.id.searchButton: {

                    // The trimmed field text decides what happens: empty does nothing, one or two
                    // characters show a toast, and three or more start a SearchTask. Example: "
                    // ab " trims to "ab", length 2, so only the toast shows. The task does not use
                    // the value passed to execute.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            String value = searchEditText.getText()
                                        .toString().trim();

                            if (value != null && value.length() != 0) {

                                if (value != null && value.length() >= 3) {
                                    new SearchTask().execute(value);
                                } else {
                                    Utility.MessageToast(TabletCalendarSearchActivity.this,
                                                getString(R.string.msg_min_chars_domino_search));
                                }
                            }
                        }
                    });
                }
                    break;
                default:
                    break;
            }
		}

		/**
		 * Called from doInBackground on a worker thread. It searches with the untrimmed field text
		 * read in onPreExecute; onPostExecute swaps in the eventList reference.
		 */
		public void refreshSearchResults() {
			String keywords = searchKeywords;
            ArrayList<CalendarEventInfo> results = calDBAdapter.searchCalendarEvent(keywords);

            if (results.isEmpty() == true) {
                results.clear();
            }
            pendingResults = results;
		}

		/**
		 * All data moves through the searchKeywords and pendingResults fields rather than through
		 * the task's parameters and result.
		 */
		private class SearchTask extends AsyncTask<String, Integer, Void> {

			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
				}

			};

			@Override
			protected void onPreExecute() {
				searchKeywords = searchEditText.getText().toString();
				// Shown on the parent activity's window.
				Dialog = new ProgressDialog(getParent());
				Dialog.setMessage(getString(R.string.search_progress));
				Dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread. The list is swapped before the view is rebuilt, and the
				// dialog closes only after that.
				eventList = pendingResults;
				createSearchResultView();
				handler.sendEmptyMessage(0);
				Dialog.dismiss();
			}

			@Override
			protected Void doInBackground(String... params) {
				refreshSearchResults();
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				setProgress(values[0]);
			}

		}

		/**
		 * Builds a new adapter over eventList, which must not be null, so the selection returns to
		 * row 0. With results, the panel shows the first event and clicks are wired; with none,
		 * the panel is hidden and a toast reports no result.
		 */
		public void createSearchResultView() {

            searchListAdapter = new SearchListAdapter(getParent(), eventList);
            searchListView.setAdapter(searchListAdapter);

            if (!eventList.isEmpty()) {
                eventMainLayout.setVisibility(View.VISIBLE);

                int pos = 0;
                searchListView.setSelection(0);
                createEventDetailsView(eventList.get(pos));
                searchListView.setOnItemClickListener(this);
			} else {
                eventMainLayout.setVisibility(View.INVISIBLE);
				Utility.MessageToast(TabletCalendarSearchActivity.this,
						getString(R.string.cal_no_result));
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
            // Redrawing the list also makes getView reload the selected event and write its
            // details again, so the panel ends with the database copy.
            searchListAdapter.setSelectedPosition(position);
            createEventDetailsView(eventList.get(position));
		}

		/**
		 * Rows show the subject and the event id. selectedPos starts at 0, so a fresh adapter
		 * highlights the first row.
		 */
		class SearchListAdapter extends BaseAdapter {

            private ArrayList<CalendarEventInfo> searchList = null;
			private Context mContext = null;
			private int selectedPos = 0;

            SearchListAdapter(Context ctx, ArrayList<CalendarEventInfo> details) {
				mContext = ctx;
                searchList = details;
			}

			@Override
			public int getCount() {
                return searchList.size();
			}

			@Override
			public Object getItem(int rowNumber) {
                return searchList.get(rowNumber);
			}

			@Override
			public long getItemId(int rowNumber) {
				// Every row reports id 0; onItemClick works from the position instead.
				return 0;
			}

			public int getSelectedPosition() {
				return selectedPos;
			}

			public void setSelectedPosition(int pos) {
				selectedPos = pos;
                searchListAdapter.notifyDataSetChanged();
			}

			@Override
			public View getView(int rowNumber, View convertView, ViewGroup parent) {

				View rv = convertView;
				if (rv == null) {
					LayoutInflater vi = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					rv = vi.inflate(R.layout.searchlistitem, null);
				}

                // Reset on every bind because a reused view may still carry the selection
                // background.
                rv.setBackgroundResource(R.layout.buttonshape);
				TextView searchTaskdesc = (TextView) rv
						.findViewById(R.id.searchTaskdesc);

				TextView eventIdTextView = (TextView) rv
						.findViewById(R.id.eventId);

                String taskSubject = searchList.get(rowNumber).getSubject();
                Long eventId = searchList.get(rowNumber).getEventId();

				// A null subject shows as empty text; the event id is written either way.
				if (taskSubject != null) {
					searchTaskdesc.setText(taskSubject);
					eventIdTextView.setText(String.valueOf(eventId));
				} else {
					searchTaskdesc.setText("");
					eventIdTextView.setText(String.valueOf(eventId));
				}

				android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				// Row height is a tenth of the content height minus two tab bars, plus 20.
				// Example: a content height of 1049 with tabs 60 high gives (1049 - 120) / 10 + 20
				// = 92 + 20 = 112.
				params.height = ((tabContentHeight - DeviceDimensions
						.getTabsHeight() * 2) / 10) + 20;
				rv.setLayoutParams(params);

                // Each time the selected row is drawn, including while scrolling, its event is
                // reloaded. The second argument is true when getExceptionStartTime() is not -1.
                // The details panel is refilled if the event is found.
                if (searchListAdapter.getSelectedPosition() == rowNumber) {
                    rv.setBackgroundResource(R.drawable.greengradient);

                    CalendarEventInfo calData = (CalendarEventInfo) this
                                .getItem(rowNumber);
                    CalendarEventInfo selectedCalendarEventInfo = calDBAdapter
                                .getEventById(
                                            eventId,
                                            calData.getExceptionStartTime() != -1 ? true
                                                        : false);

                    if (selectedCalendarEventInfo != null) {
                        createEventDetailsView(selectedCalendarEventInfo);
					}
                } else {
                    rv.setBackgroundResource(R.layout.buttonshape);
				}

				return rv;
			}

		}


        /**
         * Fills the details panel from one event. The status line comes from the event's response,
         * and the time line joins start and end, each in the "EEE, dd MMM yyyy h:mm a" pattern,
         * with " - ".
         */
        private void createEventDetailsView(CalendarEventInfo eventInfo) {

            myStatus.setText(CalendarUtility
                        .getBusyStatusText(this, eventInfo
                                    .getEventResponse()));
            fromValue.setText(eventInfo.getOrganizerName());
            notesValue.setText(eventInfo.getDescription());
            locationValue.setText(eventInfo.getEventLocation());
            taskSubject.setText(eventInfo.getSubject());
            guestsValue.setText(eventInfo.getAttendeeEmails());

            Calendar startTime = Calendar.getInstance();
            startTime.setTimeInMillis(eventInfo.getStartDate());

            Calendar endTime = Calendar.getInstance();
            endTime.setTimeInMillis(eventInfo.getEndDate());

            eventDuration.setText(CalendarUtility.getTimeAsString(startTime
                        .getTime(), "EEE, dd MMM yyyy h:mm a")
                        + " - "
                        + CalendarUtility.getTimeAsString(endTime.getTime(),
                                    "EEE, dd MMM yyyy h:mm a"));
        }

		/**
		 * Writes the invitations label followed by the size of fetchAllEvent(false) in brackets.
		 * Called from onCreate and again on each onResume.
		 */
		public void updateInvitationsCount() {
			ArrayList<CalendarEventInfo> invitaionEventList = new ArrayList<CalendarEventInfo>();
			ArrayList<CalendarEventInfo> pendingEvents = calDBAdapter
					.fetchAllEvent(false);
			invitationsTxtView.setText(getString(R.string.labelInvitations)
					+ "(" + pendingEvents.size() + ")");
		}

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
            // Lets onCreate restore the current results after the activity is recreated.
            outState.putSerializable("SEARCH_STATE", eventList);
		}

		@Override
		public void onResume() {
			super.onResume();
            // Set again on each resume, together with the invitation count, so both reflect this
            // screen when it comes back to the front.
            CalendarUtility.curView = CalendarUtility.SEARCH_MODE;
			updateInvitationsCount();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Closes the adapter opened in onCreate.
			calDBAdapter.close();
		}

		@Override
		public void onBackPressed() {
			// do nothing

		}

		@Override
		public void onUserInteraction() {
			super.onUserInteraction();
			// Records the time of the latest touch or key press in the static field
			// K9Activity.mTimelastintract.
			K9Activity.mTimelastintract = System.currentTimeMillis();
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Applies the same checks as the search button. Afterwards the keyboard is hidden,
            // which needs a focused view. Returning false lets the editor's default action
            // handling run as well.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    String value = searchEditText.getText().toString().trim();

                    if (value != null && value.length() != 0) {

                        if (value != null && value.length() >= 3) {
                            new SearchTask().execute(value);
                        } else {
                            Utility.MessageToast(TabletCalendarSearchActivity.this,
                                        getString(R.string.msg_min_chars_domino_search));
                        }
                    }
                }
            });

            InputMethodManager inputManager = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
		}
}
