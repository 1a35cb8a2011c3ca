/*
 * Keeps one day's events in mEvents, which backs an ArrayAdapter with two-line rows.
 * populateMonthDayEventList refills that list from CalendarDbAdapter for the midnight-to-midnight
 * window of a day, and process lets a host pass a new day in a message. On a tap, an
 * EventItemClickListener host is first told the position. Then, on a tablet with a MessageHandler
 * host, an EVENT_LIST_ITEM_SELECTED message carries the event, the day and the position. Otherwise
 * EventDetailContainer is started with the event as an extra.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hcl.fragment.handler.Message;
import com.hcl.fragment.handler.MessageHandler;
import com.hcl.fragment.handler.MessageID;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The events of one day, in a list under the month view. A tap opens the event: on a tablet the
 * host (a MessageHandler) shows it, on a phone its detail screen opens.
 */
public class EventList extends ListFragment {

    /** Told which row of the list was tapped. */
    public interface EventItemClickListener {
        /**
         * The position is an index into the list as it stood at the moment of the tap.
         */
        void onEventItemClick(int position);
    }

    /**
     * The same list object is given to the adapter, so refills clear and add in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private final ArrayList<CalendarEventInfo> mEvents = new ArrayList<CalendarEventInfo>();
    /**
     * Starts as now, so the first fill shows today. It later holds a copy of the last day shown,
     * which is sent on in the tablet message.
     */
    private Calendar mDay = Calendar.getInstance();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base adapter writes toString() into text1; getView then overwrites text1 with the
        // subject and fills text2.
        setListAdapter(new ArrayAdapter<CalendarEventInfo>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, mEvents) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                CalendarEventInfo e = getItem(position);
                ((TextView) v.findViewById(android.R.id.text1)).setText(e.getSubject());
                // All-day events show no time. Timed events show their start in the locale's short
                // time format, such as "9:30 AM".
                String when = e.isFlagAllDay() ? "" : DateFormat.getTimeInstance(DateFormat.SHORT)
                        .format(new Date(e.getStartDate()));
                String where = e.getEventLocation() == null ? "" : e.getEventLocation();
                ((TextView) v.findViewById(android.R.id.text2)).setText((when + " " + where).trim());
                return v;
            }
        });
        // The first fill runs after the adapter is set, so the notify at its end finds an adapter.
        populateMonthDayEventList(mDay);
    }

    /** Shows the events of the day. */
    public void populateMonthDayEventList(Calendar day) {
        // Copied so that later changes by the caller to its Calendar do not move mDay.
        mDay = (Calendar) day.clone();
        Calendar start = (Calendar) day.clone();
        // The window runs from 00:00:00.000 of the day to the same time a calendar day later. For
        // example, the 14th at 15:20 gives [14th 00:00, 15th 00:00). Adding a day rather than 24
        // hours keeps the end at midnight across a daylight-saving change.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        // Cleared before the activity check, so with no activity the list is shown empty.
        mEvents.clear();
        Activity activity = getActivity();
        if (activity != null) {
            CalendarDbAdapter adapter = CalendarDbAdapter.getInstance(activity);
            try {
                ArrayList<CalendarEventInfo> all = adapter.getPartialEventList(start.getTimeInMillis(),
                        end.getTimeInMillis(), false);
                // The multi-day cache is fed the day's start and the multi-day events taken from
                // the same query, before filtering.
                CalendarUtility.populateMultiDayEventCache(start.getTimeInMillis(), CalendarUtility.getMultiDayEventList(all));
                // Only the filtered events are shown, not the raw query result. Because addAll is
                // the last step, a failure in any earlier call leaves the list empty.
                mEvents.addAll(CalendarUtility.getFilteredEventListForAgendaView(all, start.getTimeInMillis(),
                        adapter.getLocalStore(), false));
            } catch (MessagingException e) {
                EASLogWriter.write(e, "Getting the day's events failed", "populateMonthDayEventList", "EventList");
            }
        }
        // The adapter is null when this is called before onActivityCreated; the list is still
        // filled and appears once the adapter is set.
        if (getListAdapter() != null) {
            ((ArrayAdapter<?>) getListAdapter()).notifyDataSetChanged();
        }
    }

    /** A message with a "selectedDay" shows that day's events. */
    public void process(Message message) {
        // Other parameters are ignored, and a missing or non-Calendar "selectedDay" does nothing.
        Object day = message.getParameters().get("selectedDay");
        if (day instanceof Calendar) {
            populateMonthDayEventList((Calendar) day);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Read before the callbacks run, so the event sent on is the one at the tapped position at
        // tap time.
        CalendarEventInfo event = mEvents.get(position);
        Activity activity = getActivity();
        if (activity instanceof EventItemClickListener) {
            ((EventItemClickListener) activity).onEventItemClick(position);
        }
        // Both conditions are needed; on a phone, or with any other host, the detail screen is
        // opened instead.
        if (Utility.isTablet() && activity instanceof MessageHandler) {
            Message message = new Message();
            message.setMessageID(MessageID.EVENT_LIST_ITEM_SELECTED);
            message.getParameters().put("calendarEventInfo", event);
            message.getParameters().put("selectedDay", mDay);
            message.getParameters().put("position", position);
            ((MessageHandler) activity).process(message);
        } else {
            Intent intent = new Intent(activity, EventDetailContainer.class);
            intent.putExtra("event_detail", true);
            intent.putExtra("calEventInfo", event);
            // If EventDetailContainer is already in the task, the activities above it are cleared
            // instead of another copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
