package com.zenrivio.apps.easmail.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.dataview.EASCalDataViewItem;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.service.EASCalReminder;
import com.zenrivio.apps.easmail.calendar.service.EASCalReminderDialogDataItem;
import com.zenrivio.apps.easmail.calendar.service.EASCalReminderManager;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.ArrayList;

/**
 * Lists pending reminders taken from the intent extras, or from saved state after recreation. Each
 * clear or snooze hands the item to EASCalReminderManager, and the host activity finishes one
 * second after the list empties.
 */
public class EASReminderDialog extends Fragment {

	// list content
	public static int vecAlaramItemsSize = 0;
	private int listHeight = 0;
	public static boolean isAlarmCleared = false;
	public static boolean isFromAlarm = false;
	private static int savedPos = -1;
	private CalendarDbAdapter calendarDbAdapter;
	private Account mAccount;
	View view;
	ArrayList<EASCalReminderDialogDataItem> vecAlarmItems = new ArrayList<EASCalReminderDialogDataItem>();

	// UI component
	private ListView listReminderContent = null;
	private Button btnReminderClear = null;
	private Button btnReminderClearAll = null;
	private Button btnReminderSnooze = null;

	// miscellaneous
	private Bundle data = null;
	private Handler handlerCloseDialog = new Handler();
	private EASCalReminderManager eASCalReminderManager = null;
	private WindowManager wm = null;
	private int height = 0;
	private int width = 0;
	private boolean isFromOrientationChange = false;
	AlarmsAdapter alarmAdapter = null;
	private int itemPos = 0;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Marks the list as restored so onStart does not replace it with the items in the intent
		// extras.
		if (icicle != null) {
			itemPos = icicle.getInt("SAVED_ITEM_POS");
			vecAlarmItems = icicle.getParcelableArrayList("alarmList");
			isFromOrientationChange = true;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.alarmdialog, container, false);

		mAccount = Preferences.getPreferences(
				getActivity().getApplicationContext()).getAccount(
				getActivity().getIntent().getStringExtra("account"));
		calendarDbAdapter = new CalendarDbAdapter(getActivity(), mAccount);
		calendarDbAdapter.open();
		eASCalReminderManager = new EASCalReminderManager(calendarDbAdapter);

		wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		this.height = wm.getDefaultDisplay().getHeight();
		this.width = wm.getDefaultDisplay().getWidth();
		showBottomButtons();

		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showBottomButtons();
	}

	public void showBottomButtons() {
		if (Utility.isTablet()
				|| getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Hidden exactly when EASReminderContainer puts these actions in its top bar.
			view.findViewById(R.id.bottomRelLayout).setVisibility(View.GONE);
		} else if (!Utility.isTablet()
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			view.findViewById(R.id.bottomRelLayout).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Selection restarts at the first item on every start, including after a restore.
		this.itemPos = 0;

		if (!isFromOrientationChange) {
			data = getActivity().getIntent().getExtras();
			getIntentDataFromBundle();
			isFromOrientationChange = true;
		}

		initViews();
		initState();
	}

	public boolean isTabDeviceTablet() {
		int deviceType = Utility.isDeviceTablet();
		if (deviceType == 1) {
			return true;
		}
		return false;
	}

	private void getIntentDataFromBundle() {

		if (data != null) {
			vecAlarmItems.clear();
			decodeBundleData(vecAlarmItems, 0);
		}
	}

	/**
	 * Keys: "typetotal_<filter>" holds the count, and item i uses the suffix "_<filter>_<i>". For
	 * example, filter 0 and i 2 give "rowid_0_2" and "text_0_2". hasException is stored as an int,
	 * where 1 means true. With no count key nothing is added and 0 is returned.
	 */
	private int decodeBundleData(ArrayList<EASCalReminderDialogDataItem> items,
			int iOrderFilter) {

		/* Get a bit section name for LIST IDs */
		String sTotalKey = "typetotal_" + Integer.toString(iOrderFilter);

		/* Total list to load */
		int iTotalCount = 0;

		/* Restore TOTAL Item */
		if (data.containsKey(sTotalKey)) {

			/* Restore list */
			iTotalCount = data.getInt(sTotalKey);

			/* Load IDs */
			for (int i = 0; i < iTotalCount; i++) {
				String sKey = "_" + Integer.toString(iOrderFilter) + "_"
						+ Integer.toString(i);

				long lID = data.getLong("rowid" + sKey);
				String sText = data.getString("text" + sKey);
				boolean hasException = data.getInt("hasException" + sKey) == 1;
				long eventSelectedData = data.getLong("eventSelectedData"
						+ sKey);
				EASCalDataViewItem easCalDataViewItem = data
						.getParcelable("easCalDataViewItem" + sKey);
				EASCalReminderDialogDataItem item = new EASCalReminderDialogDataItem(
						getActivity(), iOrderFilter, lID, sText, hasException,
						eventSelectedData, easCalDataViewItem);
				items.add(item);
			}
		}

		/* Result */
		return iTotalCount;
	}

	private void initViews() {
		listReminderContent = (ListView) view
				.findViewById(R.id.listAlarmReminderContent);
		if (height > width) {
			// 70% of the screen height when taller than wide, else 50%. For example, 1280 high
			// gives 896, and 720 high in landscape gives 360. Multiplying before dividing keeps
			// integer precision.
			listHeight = (height * 70) / 100;
		} else {
			listHeight = (height * 50) / 100;
		}
		listReminderContent.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, listHeight));
		listReminderContent.setFocusable(true);

		/* Buttons */
		btnReminderClear = (Button) view
				.findViewById(R.id.btnAlarmReminderClear);
		btnReminderClear.setOnClickListener(mBtnOnClick_CLEAR);

		btnReminderClearAll = (Button) view
				.findViewById(R.id.btnAlarmReminderClearAll);
		btnReminderClearAll.setOnClickListener(mBtnOnClick_CLEAR_All);

		btnReminderSnooze = (Button) view
				.findViewById(R.id.btnAlarmReminderSnooze);
		btnReminderSnooze.setOnClickListener(mBtnOnClick_SNOOZE);
	}

	/* Initialize dialog state */
	private void initState() {

		setListWithDataAdapter();

		// Free alarm manager (already loaded into dialog)
		eASCalReminderManager.clear();

		/* Enable by default */
		btnReminderClear.setFocusable(true);

		/* Attach event handler */
		listReminderContent.setOnItemClickListener(mListViewOnItemClick);

		/* Attach Item selected event handler */
		listReminderContent
				.setOnItemSelectedListener(mListViewOnItemSelected);
		
		/* Select first item by default */
		selectFirstListItem();

		/* Update bottom buttons */
		updateBottomButtonsState();

		/* Gain focus */
		btnReminderClear.requestFocus();
	}

	private void setListWithDataAdapter() {
		alarmAdapter = new AlarmsAdapter(vecAlarmItems);
		// Static copy of the size, refreshed whenever the adapter is rebuilt.
		vecAlaramItemsSize = vecAlarmItems.size();
		listReminderContent.setAdapter(alarmAdapter);
	}

	public void selectFirstListItem() {

		/* Clear All selection */
		clearAllSelection();

		/* Select the item at the current position (if has) */

		if ((vecAlarmItems.size() > 0) && vecAlarmItems.get(itemPos) != null) {
			vecAlarmItems.get(itemPos).setSelected(true);
		}
	}

	/* clear selection from all items in the list */
	public void clearAllSelection() {
		for (int i = 0; i < vecAlarmItems.size(); i++) {
			EASCalReminderDialogDataItem item = vecAlarmItems.get(i);
			if (item != null) {
				item.setSelected(false);
			}
		}
	}

	/* Get Selected Items Count */
	public int getAlarmItemSelectedCount() {
		int iCount = 0;
		for (int i = 0; i < vecAlarmItems.size(); i++) {
			EASCalReminderDialogDataItem item = vecAlarmItems.get(i);
			if (item != null) {
				if (item.isSelected())
					iCount++;
			}
		}
		return iCount;
	}

	/* Get Selected Item Instance */
	public EASCalReminderDialogDataItem getSelectedItem() {
		EASCalReminderDialogDataItem item;
		/* Use the saved position if one was stored before locking */
		if (savedPos == -1) {
			for (int i = 0; i < vecAlarmItems.size(); i++) {
				item = vecAlarmItems.get(i);
				if (item != null) {
					if (item.isSelected()) {
						return item;
					}
				}
			}
		} else {

			item = vecAlarmItems.get(savedPos);
			if (item != null) {
				return item;
			}

		}

		/* No selection */
		return null;
	}

	/* Update bottom button enable*/
	public void updateBottomButtonsState() {
		/* Get selected items count */
		int iSelectedCount = getAlarmItemSelectedCount();

		/* Update state */
		boolean bState = (iSelectedCount == 1);
		btnReminderClear.setEnabled(bState);
		btnReminderSnooze.setEnabled(bState);
		btnReminderClearAll.setEnabled(bState);
	}

	public void removeAlarmItem(EASCalReminderDialogDataItem item) {
		long eventId = item.getID();
		int action = item.getAction();
		boolean hasException = item.hasException();

		// The adapter ignores observers, so notifyDataSetChanged would not reach the ListView.
		// Building a new adapter is what refreshes the rows.
		vecAlarmItems.remove(item);

		setListWithDataAdapter();
		selectFirstListItem();
		/* Update bottom buttons */
		updateBottomButtonsState();
		// Uses values read before removal, because the item has already left the list.
		eASCalReminderManager.updateAlarmDataRow(eventId, action, hasException);
		isAlarmCleared = true;
	}

	/* Get selected item to process */
	public EASCalReminderDialogDataItem getSelectedAlarmItemToProcess() {

		EASCalReminderDialogDataItem item = getSelectedItem();
		if (item == null) {
			item = null;
		}

		/* Result */
		return item;
	}

	public boolean noAlarmItems() {
		return (vecAlarmItems.size() == 0);
	}

	/* Dismiss alarm */
	public void dismissReminder() {
		if (vecAlarmItems.size() > 0) {
			// Dismiss and snooze act on the selected item.
			EASCalReminderDialogDataItem item = getSelectedAlarmItemToProcess();
			onClear(item);
		}
	}
	
	/* All clear alarm */
	public void clearAllReminder() {
		// Each onClear removes index 0, so the loop ends when the list is empty. The close task is
		// rescheduled on each pass but only one stays pending.
		while (vecAlarmItems.size() > 0) {
			EASCalReminderDialogDataItem item = vecAlarmItems.get(0);
			onClear(item);
		}
	}
    /* Snooze alarm */
	public void snoozeReminder() {
		if (vecAlarmItems.size() > 0) {
			EASCalReminderDialogDataItem item = getSelectedAlarmItemToProcess();
			if (item != null) {

				/* Process to recurrence notification alarm queue */
				eASCalReminderManager.putAlarmToProcess(item, 2);

				if (this.itemPos > 0) {
					this.itemPos--;
				}

				/* Discard local UI related list item */
				removeAlarmItem(item);

			}
		}
		closeDialogIfEmpty();
	}

	/* Clear Reminder Items */
	private View.OnClickListener mBtnOnClick_CLEAR = new View.OnClickListener() {
		public void onClick(View v) {
			dismissReminder();
		}
	};

	/* All Clear Reminder Items */
	private View.OnClickListener mBtnOnClick_CLEAR_All = new View.OnClickListener() {
		public void onClick(View v) {
			clearAllReminder();

		}
	};

	/* Snooze Reminder Items */
	private View.OnClickListener mBtnOnClick_SNOOZE = new View.OnClickListener() {
		public void onClick(View v) {
			snoozeReminder();
		}
	};

	/* List item clicked */
	private AdapterView.OnItemClickListener mListViewOnItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position,
				long id) {

			/* Got valid item view? */
			if (v != null) {

				/* Got item */
				EASCalReminderDialogDataItem.ViewItem itemView = (EASCalReminderDialogDataItem.ViewItem) v;

				if (itemView != null) {

					itemPos = position;

					/* Clear all selection */
					clearAllSelection();

					/* Select clicked item */
					itemView.getDataItem().setSelected(true);

					/* gain focus to clear button */
					btnReminderClear.requestFocus();

					/* Open item clicked */
					onOpenItem();
				}
			}

			/* Update buttons */
			updateBottomButtonsState();
		}
	};

	/* List item selected */
	private AdapterView.OnItemSelectedListener mListViewOnItemSelected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			updateBottomButtonsState();
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
			/* No selection */
			updateBottomButtonsState();
		}
	};

	/* Close Dialog (If needed) */
	private Runnable handlerUpdateDialogTask = new Runnable() {
		public void run() {
			// Finishes the whole host activity, not only this fragment.
			EASReminderDialog.this.getActivity().finish();
		}
	};


	/* Save instance */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("SAVED_ITEM_POS", this.itemPos);
		// Restored in onCreate, which then skips reloading from the intent.
		outState.putParcelableArrayList("alarmList", this.vecAlarmItems);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		calendarDbAdapter.close();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handlerCloseDialog.removeCallbacks(handlerUpdateDialogTask);


		// Only once every reminder has been handled.
		if (vecAlarmItems.size() == 0) {
			new EASCalReminder(getActivity());
		}
		
	}

	/* User interaction on dialog */
	public void onUserInteraction() {
		getActivity().onUserInteraction();

		// Shared static timestamp read by K9Activity.
		K9Activity.mTimelastintract = System.currentTimeMillis();
	}	
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Resumes the event opening that was deferred by the lock in onOpenItem once access is
		// valid again. Both flags are reset on every resume regardless.
		if(Utility.isValidAccess() && isFromAlarm)
		{
			isFromAlarm = false;
			dispalyEventDetail();
			savedPos = -1;
		}
		isFromAlarm = false;
		savedPos = -1;
	}

	/* Clear Reminder Item */
	private void onClear(EASCalReminderDialogDataItem item) {
		if (item != null) {

			/* Process to recurrence notification alarm queue */
			eASCalReminderManager.putAlarmToProcess(item, 1);
			if (this.itemPos > 0) {
				this.itemPos--;
			}

			/* Discard local UI related list item */
			removeAlarmItem(item);

		}

		closeDialogIfEmpty();
	}

	/* Open item clicked */
	private void onOpenItem() {
		if (Utility.isValidAccess()) {
			Utility.setBackPressed(false);
			dispalyEventDetail();
		} else {
			isFromAlarm = true;
			// Static fields, so the position survives until onResume after unlocking.
			savedPos = itemPos;
			EASLogin.lockApplication(getActivity());
		}
	}

	/* Close dialog when all alarm items has been processed */
	private void closeDialogIfEmpty() {
		if (noAlarmItems()) {
			/* Close dialog (handled by some delay!) */
			isAlarmCleared = true;
			handlerCloseDialog.removeCallbacks(handlerUpdateDialogTask);
			// Removing first keeps a single pending close; the activity finishes after 1000 ms.
			handlerCloseDialog.postDelayed(handlerUpdateDialogTask, 1000);
			
		}
	}
	
	/* Open event detail view for selected remainder */
	private void dispalyEventDetail()
	{
		EASCalReminderDialogDataItem item = getSelectedAlarmItemToProcess();
		if (item != null) {
			CalendarEventInfo calEventInfo = calendarDbAdapter.getEventById(
					item.getID(), item.hasException());
			if (calEventInfo != null) {
				long selectedDate = item.getEventSelectedData();
				calEventInfo.setStartDate(selectedDate);
				// Duration counts minutes: 30 adds 1,800,000 ms to the selected start.
				calEventInfo.setEndDate(selectedDate + calEventInfo.getDuration() * 60 * 1000L);
				Intent evntDetailIntent = new Intent(getActivity(),EventDetailContainer.class);
				evntDetailIntent.putExtra("calEventInfo", calEventInfo);
				evntDetailIntent.putExtra("isAlarm",true);
				startActivity(evntDetailIntent);
			}

		}
		
	}


	/********************************************* Reminders List Adapter ***************************************************/

	public class AlarmsAdapter extends BaseAdapter {

		private ArrayList<EASCalReminderDialogDataItem> vecAlarmItems = null;

		/* Constructor that loads data */
		AlarmsAdapter(ArrayList<EASCalReminderDialogDataItem> vecAlarmItems) {
			this.vecAlarmItems = vecAlarmItems;
		}

		/* Get Data Sets Count */
		public int getCount() {
			return vecAlarmItems.size();
		}

		/* Get Data Instance in specified position */
		public Object getItem(int position) {
			return (Object) vecAlarmItems.get(position);
		}

		/* Get Item Id in specified position */
		public long getItemId(int position) {
			return position;
		}

		/* Get Item View in specified position */
		public View getView(int position, View convertView, ViewGroup parent) {
			return vecAlarmItems.get(position).getView();
		}

		/* Register Data Set Observer */
		public void registerDataSetObserver(DataSetObserver observer) {
			/* does nothing */
		}

		/* Do not need to implement */
		/* Call when data set changed */
		/* We already have reference to */
		/* list Data */
		public void unregisterDataSetObserver(DataSetObserver observer) {
			/* does nothing */
		}

		/* Is all items are enabled? */
		public boolean areAllItemsEnabled() {
			/* Yes! */
			return true;
		}

		/* Is specified item is enabled? */
		public boolean isEnabled(int position) {
			/* Yes! */
			return true;
		}

		/* Item View Type in specified position that has ID */
		public int getItemViewType(int position) {
			return 0;
		}

		/* How many item view types */
		public int getViewTypeCount() {
			return 1;
		}

		/* Has ID? */
		public boolean hasStableIds() {
			/* Yes */
			return true;
		}

		/* IS empty? */
		public boolean isEmpty() {
			/* list size is 0 */
			return (vecAlarmItems.size() == 0);
		}

	}

	public AlarmsAdapter getAlarmAdapter() {
		return alarmAdapter;
	}

}
