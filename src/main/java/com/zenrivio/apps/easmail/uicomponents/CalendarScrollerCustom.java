/*
 * Lays out a bottom-bar slot holding a CalendarScroller of four calendar view names and turns a
 * selection into a calendar view message. The selection listener highlights the chosen label,
 * disables the scroller and starts LoadCalViewTask, which waits 190 ms off the UI thread and then
 * calls passMessageID on the UI thread. passMessageID ignores its first call, maps later texts to
 * a MessageID sent to the hosting MessageHandler, and re-enables the scroller. The static
 * scrollerPosition keeps the last selected position, so a new instance reselects it.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hcl.fragment.handler.Message;
import com.hcl.fragment.handler.MessageHandler;
import com.hcl.fragment.handler.MessageID;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.Utility;

/**
 * Class Represents Custom Scroller file where the calendar views presented as a list
 *
 */
public class CalendarScrollerCustom extends LinearLayout {



	MessageHandler handler;
	CalendarScroller scroller;
	Message message;
	String selectedText;
	/**
	 * Cleared by the first passMessageID call, which sends no message; that call comes from the
	 * selection made when the adapter is set.
	 */
	boolean firstTime = true;
	/**
	 * Static, so the value outlives this view; 0 means no position is restored.
	 */
	public static int scrollerPosition = 0;


	/**
	 * @return the scrollerPosition
	 */
	public static int getScrollerPosition() {
		return scrollerPosition;
	}

	/**
	 * @param scrollerPosition the scrollerPosition to set
	 */
	public static void setScrollerPosition(int scrollerPosition) {
		CalendarScrollerCustom.scrollerPosition = scrollerPosition;
	}

	/**
	 * Index order matters: a label at position p shows textItems[p % 4], so the initial middle
	 * position lands on index 3, the day list view.
	 */
	int[] textItems={
			R.string.scroller_week_view,
			R.string.scroller_month_view,
			R.string.scroller_day_agenda_view,
			R.string.scroller_day_list_view,
	};

	Context mContext;

	/**
	 * Constructor
	 *
	 * @param context
	 *            {@link Context}
	 */
	public CalendarScrollerCustom(Context context) {
		super(context);
		mContext = context;
		// handler is set only when the context implements MessageHandler; passMessageID sends to
		// it on every call after the first.
		if (context instanceof MessageHandler) {
			handler = (MessageHandler) context;
		}

		// Width depends on the device: tablet width with a top margin of 5, landscape width, or
		// portrait width; tablet and landscape use weight 3.25 and portrait uses 2.25.
		if (Utility.isTablet()) {
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) getResources().getDimension(
							R.dimen.bottom_bar_item_width_tablet),

							(int) getResources().getDimension(
									R.dimen.bottom_bar_item_height));
			params.weight = (float) 3.25;
			params.setMargins(0, 5, 0, 0);
			setLayoutParams(params);
		} else {
			// 2 is Configuration.ORIENTATION_LANDSCAPE.
			if (getResources().getConfiguration().orientation == 2){
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) getResources().getDimension(
								R.dimen.bottom_bar_item_width_landscape),
								(int) getResources().getDimension(
										R.dimen.bottom_bar_item_height));
				params.weight = (float) 3.25;
				if (Utility.isTablet()) {
					params.setMargins(0, 5, 0, 0);
				}
				setLayoutParams(params);


			}
			else {
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) getResources().getDimension(
								R.dimen.bottom_bar_item_width),
								(int) getResources().getDimension(
										R.dimen.bottom_bar_item_height));
				params.weight = (float) 2.25;
				setLayoutParams(params);
			}
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot true, so the layout becomes this view's child and
		// findViewById can reach the scroller.
		inflater.inflate(R.layout.calendar_scroller, this, true);
		scroller = (CalendarScroller) findViewById(R.id.scroller);

		scroller.setAdapter(textItems);
		scroller
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent,
					final View v, final int position, final long id) {

				if (v != null) {

					// getItemAtPosition returns entries of the shared scrollItemList, so this
					// resets every created label to white before the selection is colored.
					for (int i = 0; i < CalendarScrollerAdapter.scrollItemList.size(); i++) {
						TextView view = (TextView) scroller
								.getItemAtPosition(i);
						view.setTextColor(getResources().getColor(
								R.color.white));
					}
					// Stays disabled until passMessageID re-enables it after the delay.
					findViewById(R.id.scroller).setEnabled(false);
					TextView view = (TextView) v;
					view.setTextColor(getResources().getColor(
							R.color.light_blue_color));
					selectedText = ((TextView) v).getText().toString();
					new LoadCalViewTask().execute();				  	

					// Saved so the next instance's constructor can restore this position.
					scrollerPosition = position;
				}

			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {

			}
		});

		// Only a nonzero saved position is restored; otherwise the adapter's middle position stays
		// selected.
		if (getScrollerPosition() != 0) {
			scroller.setSelection(scrollerPosition);
		}
	}


	public class LoadCalViewTask extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The 190 ms pause runs in the background, and an interrupt just ends it early.
				Thread.sleep(190);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// onPostExecute runs on the UI thread, so passMessageID can touch views.
			passMessageID(selectedText);
		}
	}


	/**
	 * Creates MessageID to pass as message
	 *
	 * @param text
	 */
	public void passMessageID(String text) {

		// Example: picking the month label after startup sends CALENDAR_MONTH_VIEW; any text that
		// matches neither week, month nor agenda, compared without case, is sent as
		// CALENDAR_LIST_VIEW.
		if (!firstTime) {
			message = new Message();
			if (text.equalsIgnoreCase(mContext.getString(R.string.scroller_week_view))) {
				message.messageID = MessageID.CALENDAR_WEEK_VIEW;
			} 
			else if (text.equalsIgnoreCase(mContext.getString(R.string.scroller_month_view))) {
				message.messageID = MessageID.CALENDAR_MONTH_VIEW;
			}
			else if (text.equalsIgnoreCase(mContext.getString(R.string.scroller_day_agenda_view))) {
				message.messageID = MessageID.CALENDAR_AGENDA_VIEW;
				
			}
			else{
				message.messageID = MessageID.CALENDAR_LIST_VIEW;
			}
			


			handler.process(message);

		} else if (firstTime) {
			firstTime = false;
		}
		// Runs on every call, including the first, and ends the disable set in onItemSelected.
		findViewById(R.id.scroller).setEnabled(true);
	}


}
