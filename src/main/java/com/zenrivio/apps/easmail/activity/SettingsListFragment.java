/*
 * Shows a settings list for one account followed by app-wide entries, and routes each tap to the
 * hosting SettingsContainer activity. onCreateView builds seventeen rows from parallel title and
 * subtitle arrays, so a row's position is its index and matches the position constants below. Most
 * rows open a pane through a container method; diagnostics runs a background task behind a
 * progress dialog, and view-logs shows the newer log file in a dialog. On tablets the fragment
 * tracks which row is highlighted; dialog-only entries set notHavingRightFragment, and
 * changeHighlightPosition moves the highlight back to the earlier row when their dialog closes or
 * the fragment resumes.
 */
package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.setup.MMSPerformanceMonitor;
import com.zenrivio.apps.easmail.email.mail.EASConstants;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.uicomponents.SettingsTabletActionBar;
import com.zenrivio.apps.easmail.uicomponents.SettingsTabletBar;
import com.zenrivio.apps.easmail.uicomponents.SettingsTopBarInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as list click handler, key and back handler for the host through CurrentFragment, and
 * top-bar callback target through SettingsTopBarInterface.
 */
public class SettingsListFragment extends Fragment implements OnClickListener, OnItemClickListener,CurrentFragment,SettingsTopBarInterface
{
	/**
	 * Each value is a row index into settingsInfoHolderList and a case label in openSettings, so
	 * reordering the title arrays in onCreateView requires renumbering these to match.
	 */
	protected static final int NOTIFICATIONS = 5;
	protected static final int CONTACT_PREFERENCE = 8;
	protected static final int INCOMING_EMAIL = 2;
	protected static final int STORAGE = 4;
	protected static final int OUT_OF_OFFICE = 7;
	protected static final int SYNC_SETTINGS = 6;
	protected static final int OUTGOING_EMAIL = 3;
	protected static final int APP_DIAGNOSTICS = 9;
	protected static final int GENERAL_SETTINGS_TITLE = 10;
	protected static final int DISPLAY_PREFERENCE = 11;
	protected static final int CHANGE_PASSCODE_PREFERENCE = 12;
	protected static final int LOG_EVENTS_PREFERENCE = 13;
	protected static final int VIEW_LOGS_PREFERENCE = 14;
	protected static final int SEND_LOGS_PREFERENCE = 15;
	protected static final int ABOUT_PREFERENCE = 16;
	
	/**
	 * Positions 0 and GENERAL_SETTINGS_TITLE (10) hold section headers; onItemClick and getView
	 * skip tablet highlighting for them.
	 */
	protected static final int ACCOUNTSETTINGS_TITLE = 0;
	protected static final int ACCOUNT_NAME = 1;
	
	public ListView mlistView;
	private View view;
	private ScrollView viewLogScroll;

	private SettingsListAdapter settListAdapter;
	private ImageView mNavigationMenu;
	private static TextView contentTitle;
	private Context context;
	private SettingsTabletActionBar settingsTabletActionBar;
	private SettingsTabletBar settingsTabletBar;
	private static Account mAccount;
	private AlertDialog.Builder mDialogBuilder;
	private Activity mActivity;
	private SettingsContainer settingsContainer = null;
	/**
	 * Tablet-only selection state; -1 means nothing is highlighted, which is the value kept on
	 * phones.
	 */
	public int highlightedSettingsPosition = -1;
	/**
	 * Highlight to restore when a dialog-only entry closes; onItemClick copies the old highlight
	 * here before each new selection.
	 */
	private int previousSelectedPosition = -1;
	private ProgressDialog progressDialog = null;
	private ArrayList<SettingsInfoHolder> settingsInfoHolderList = new ArrayList<SettingsInfoHolder>();
	private Button dialogOkButton,dialogClearLogsButton;
	/**
	 * Set when the tapped row opens no pane, so the highlight on that row does not match the
	 * visible content until changeHighlightPosition resets it.
	 */
	public Boolean notHavingRightFragment = false;
	/**
	 * Log viewer dialog, kept across calls to showLogsDialog and recreated when the owning
	 * activity changes.
	 */
	Dialog notifyAlertDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, so fields such as progressDialog and
		// notifyAlertDialog can outlive their activity; that is why both dialogs compare their
		// owner activity with mActivity before reuse.
		setRetainInstance(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Catches the case where a dialog-only entry was left without its close handler running,
		// for example when the fragment is resumed after diagnostics, so the highlight returns to
		// the earlier row.
		if(notHavingRightFragment){
			changeHighlightPosition();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.settings_list, container, false);
		// On tablets the account-name row starts out highlighted, and it is also the fallback that
		// changeHighlightPosition restores.
		if(Utility.isTablet()){
			highlightedSettingsPosition = ACCOUNT_NAME;
			previousSelectedPosition = ACCOUNT_NAME;
		}
		context =getActivity();
		// Stored in a static field, so every instance of this fragment shares the account most
		// recently loaded from SettingsContainer.accountUuid.
		mAccount = Preferences.getPreferences(K9.app).getAccount(SettingsContainer.accountUuid);
		
		initializeLayout();
		
		// The list is cleared because the retained instance keeps it when the view is rebuilt;
		// without this, rows would be appended again on every recreation.
		settingsInfoHolderList.clear();
		String[] titles = {getString(R.string.account_settings_title_fmt),getString(R.string.account_settings_description_label),
				getString(R.string.account_settings_sync),getString(R.string.account_settings_composition_V1_1),
				getString(R.string.account_settings_storage_title), getString(R.string.notifications_title),
				getString(R.string.account_setup_options_title),getString(R.string.out_of_office_settings_title),
				getString(R.string.contacts_title),getString(R.string.diagnostics_settings_title),
				getString(R.string.global_settings_action), getString(R.string.display_preferences), getString(R.string.change_passcode_prefs),
				getString(R.string.enable_application_log_level), getString(R.string.general_settings_view_log_title),
				getString(R.string.send_log_prefrence), getString(R.string.about_action)};
		
		// Must stay the same length and order as titles; the loop below indexes both arrays by the
		// same i. Empty strings belong to the two header rows, whose subtitles getView hides.
		String[] subTitles = {
				"",
				mAccount.getDescription(),
				getString(R.string.account_settings_incoming_server_summary), getString(R.string.account_settings_sending_email_summary), 
				getString(R.string.account_settings_storage_summary),getString(R.string.account_settings_notification_summary),
				getString(R.string.account_settings_sync_settings_summary), getString(R.string.out_of_office_setup_and_schedule),
				getString(R.string.contacts_view_preferences),getString(R.string.diagnostics_settings_summary),"",
				getString(R.string.general_settings_display_summary),getString(R.string.general_settings_passcode_summary),
				getString(R.string.general_settings_logging_summary),getString(R.string.general_settings_view_log_summary),
				getString(R.string.general_settings_send_log_summary),getString(R.string.general_settings_about_summary)
		};
 
		// Each title is paired with the subtitle at the same index, giving seventeen entries at
		// positions 0 to 16.
		for (int i = 0;i<titles.length;i++){
			SettingsInfoHolder settingsInfoHolder = new SettingsInfoHolder();
			settingsInfoHolder.settingsTitle = titles[i];
			settingsInfoHolder.settingsSubTitle = subTitles[i];
			settingsInfoHolder.isImage = true;
			settingsInfoHolderList.add(settingsInfoHolder);
		}

		settListAdapter = new SettingsListAdapter(getActivity(), settingsInfoHolderList);
		mlistView = (ListView) view.findViewById(R.id.settingslist);
		mlistView.setAdapter(settListAdapter);
		mlistView.setOnItemClickListener(this);
		mlistView.setDividerHeight(0);
		settListAdapter.notifyDataSetChanged();
		// The host activity must be a SettingsContainer; openSettings and onMenuNavigation call
		// its methods through this reference and context.
		settingsContainer = (SettingsContainer)getActivity();
		
		return view;
	}
	
	private void initializeLayout() {
		// Reuses the container's action bar and registers this fragment as the SettingsTabletBar
		// callback, so top-bar actions such as menu navigation reach onMenuNavigation.
		settingsTabletActionBar = ((SettingsContainer)getActivity()).getTabletActionBar();
		settingsTabletBar = new SettingsTabletBar(getActivity().getApplicationContext(),getActivity().getIntent(),this);
		
		settingsTabletBar.setTabletTopButtons(settingsTabletActionBar);		
		contentTitle = (TextView) settingsTabletActionBar.findViewById(R.id.contenttitle);
		mNavigationMenu = (ImageView) settingsTabletActionBar.findViewById(R.id.menu_navigation);
		mNavigationMenu.setOnClickListener(settingsTabletBar);
	}

	/**
	 * Refreshes the action bar title and the subtitle of row ACCOUNT_NAME from the current account
	 * description, then redraws the list.
	 */
	public void updateAccountName(String SettingsShowScreen) {
		contentTitle.setText(mAccount.getDescription());
		settingsInfoHolderList.get(ACCOUNT_NAME).settingsSubTitle = mAccount.getDescription();
		settListAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Opens or closes the container's slider; called back from the tablet bar when the navigation
	 * menu is used.
	 */
	@Override
	public void onMenuNavigation() {
		((SettingsContainer)context).sliderOpenClose();
	}
	
	/**
	 * Adapter over the fragment's shared settingsInfoHolderList, so changes made to that list show
	 * up after notifyDataSetChanged or notifyDataSetInvalidated.
	 */
	class SettingsListAdapter extends BaseAdapter {
		ArrayList<SettingsInfoHolder> settingsInfoHolders;
		private final Context context;
		
		public SettingsListAdapter(Context context, ArrayList<SettingsInfoHolder> settingsInfoHolders) {
			this.settingsInfoHolders = settingsInfoHolders;
			this.context = context;
		}
		@Override
		public int getCount() {
			return settingsInfoHolders.size();
		}
	
		@Override
		public SettingsInfoHolder getItem(int position) {
			return settingsInfoHolders.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SettingsInfoHolder settingsInfoHolder = getItem(position);
			if (convertView == null) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				convertView = inflater.inflate(R.layout.settings_list_item, parent, false);
			}

			// Row views are recycled, so every branch below resets visibility, colors, margins and
			// typeface; otherwise header styling would carry over into ordinary rows.
			SettingsViewHolder holder = (SettingsViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new SettingsViewHolder();
				holder.settingsTitle = (TextView) convertView.findViewById(R.id.settings_name);
				holder.settingsSubTitle = (TextView) convertView.findViewById(R.id.settings_subtitle);
				holder.logevent = (CheckBox) convertView.findViewById(R.id.logevent);
				holder.accountSettingsSeparator = (ImageView)convertView.findViewById(R.id.account_settings_separator);
				holder.container = (LinearLayout)convertView.findViewById(R.id.container);
				convertView.setTag(holder);
			}
			holder.settingsTitle.setText(settingsInfoHolder.settingsTitle);
			holder.settingsSubTitle.setText(settingsInfoHolder.settingsSubTitle);
			holder.settingsTitle.setTextColor(getResources().getColor(R.color.light_gray_color)); 
			// The logging checkbox is shown only on phones and only on the row whose title matches
			// the logging label; everywhere else it is hidden with GONE.
			if(settingsInfoHolder.settingsTitle.toString().equalsIgnoreCase(getString(R.string.enable_application_log_level))&&!Utility.isTablet()){
				holder.logevent.setVisibility(CheckBox.VISIBLE);
				holder.logevent.setEnabled(true);
				holder.logevent.setChecked(K9.applicationLogging());
				holder.logevent.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton CB,boolean isChecked) {
						// Updates the runtime flag and persists it under the applicationLogging
						// key, then passes the same editor to K9.save.
						final SharedPreferences prefs = Preferences.getPreferences(mActivity).getPreferences();
						K9.setApplicatioonLoging(isChecked);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("applicationLogging", isChecked).commit();
						K9.save(editor);
						return;
					}
				});
			}else{
				holder.logevent.setVisibility(CheckBox.GONE);
			}
			
			// Header rows are recognised by comparing the title text, not the position: they get
			// dark bold titles with no margin and a hidden subtitle.
			if(settingsInfoHolder.settingsTitle.toString().equalsIgnoreCase(getString(R.string.account_settings_title_fmt))||
					settingsInfoHolder.settingsTitle.toString().equalsIgnoreCase(getString(R.string.account_settings_general_title))){
				holder.accountSettingsSeparator.setBackgroundColor(mActivity.getApplicationContext().getResources().getColor(R.color.dark_grey_color_V1_1));
				holder.settingsTitle.setTextColor(mActivity.getApplicationContext().getResources().getColor(R.color.dark_grey_color_V1_1));
				holder.settingsTitle.setTypeface(null, Typeface.BOLD);
				ViewGroup.MarginLayoutParams marginlayoutparamaeters = (ViewGroup.MarginLayoutParams) holder.settingsTitle.getLayoutParams();
				marginlayoutparamaeters.setMargins(0, 0, 0, 0);
				holder.settingsSubTitle.setVisibility(View.GONE);
				
			}else{
				ViewGroup.MarginLayoutParams marginlayoutparamaeters = (ViewGroup.MarginLayoutParams) holder.settingsTitle.getLayoutParams();
				final float scale = getResources().getDisplayMetrics().density;
				int dps = 10;
				// Converts 10dp to pixels with rounding; at a density of 1.5 this gives 10*1.5+0.5
				// = 15.5, truncated to 15 pixels, and at a density of 2.0 it gives 20.
				int pixels = (int) (dps * scale + 0.5f);
				marginlayoutparamaeters.setMargins(pixels, 0, 0, 0);
				 marginlayoutparamaeters = (ViewGroup.MarginLayoutParams) holder.settingsSubTitle.getLayoutParams();
				marginlayoutparamaeters.setMargins(pixels, 0, 0, 0);
				holder.settingsSubTitle.setVisibility(View.VISIBLE);
				holder.accountSettingsSeparator.setBackgroundColor(mActivity.getApplicationContext().getResources().getColor(R.color.light_grey_color_V1_1));
				holder.settingsTitle.setTextColor(mActivity.getApplicationContext().getResources().getColor(R.color.black));				
				holder.settingsTitle.setTypeface(null, Typeface.NORMAL);
			}
			
			// Highlight colours apply only on tablets when a non-header row is selected; on
			// phones, rows keep the background from their layout.
			if(Utility.isTablet() && highlightedSettingsPosition!=-1 && highlightedSettingsPosition!=ACCOUNTSETTINGS_TITLE && highlightedSettingsPosition!=GENERAL_SETTINGS_TITLE){
				
				if(highlightedSettingsPosition == position){

					holder.settingsTitle.setTextColor(mActivity.getApplicationContext().getResources().getColor(R.color.white));
					holder.settingsSubTitle.setTextColor(mActivity.getApplicationContext().getResources().getColor(R.color.dark_grey_color_V1_settings));
					convertView.setBackgroundDrawable(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.email_highlighter));
					
				}else{
					holder.settingsSubTitle.setTextColor(mActivity.getApplicationContext().getResources().getColor(R.color.sub_title_color));
					// Non-highlighted rows get an explicit white background, replacing the
					// highlighter drawable a recycled view may still carry.
					convertView.setBackgroundDrawable(getActivity().getApplicationContext().getResources().getDrawable(R.color.white));
				}
			}
			return convertView;
		}
	}
	
	/**
	 * Cached on each row view through setTag, so findViewById runs only the first time a view is
	 * bound.
	 */
	static class SettingsViewHolder {
		public TextView settingsTitle;
		public TextView settingsSubTitle;
		public CheckBox logevent;
		public ImageView accountSettingsSeparator;
		public LinearLayout container;
	}
	
	/**
	 * One list row's text; isImage is set to true for every row built in onCreateView.
	 */
	class SettingsInfoHolder {
		public String settingsTitle;
		public String settingsSubTitle;
		public boolean isImage;
	}

	@Override
	public boolean doOnKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Back with no key repeat marks the press through Utility and finishes the whole activity,
	 * consuming the event; other keys return false to the host.
	 */
	@Override
	public boolean doOnKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Utility.setBackPressed(true);
			getActivity().finish();
			return true;
		}
		return false;
	}

	@Override
	public void doOnBackPressed() {

	}

	@Override
	public Object doOnRetainCustomNonConfigurationInstance() {
		return null;
	}

	@Override
	public void doOnRestoreInstanceState(Bundle state) {

	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View rowview,int position, long arg3) {

		// The tag is the holder set in getView, so rows that were never bound are ignored.
		final SettingsViewHolder holder = (SettingsViewHolder)rowview.getTag();
		if(holder!=null){
			if(Utility.isTablet()){
				previousSelectedPosition = highlightedSettingsPosition;
				highlightedSettingsPosition = position;
				// Header taps still update the highlight fields but do not redraw; getView ignores
				// header positions for highlighting anyway.
				if(highlightedSettingsPosition!=ACCOUNTSETTINGS_TITLE && highlightedSettingsPosition!=GENERAL_SETTINGS_TITLE)
					settListAdapter.notifyDataSetInvalidated();
			}
			// Refreshes the title view from the row so openSettings receives the text currently
			// displayed, though the switch only uses position.
			holder.settingsTitle = (TextView) rowview.findViewById(R.id.settings_name);
			openSettings(holder.settingsTitle.getText().toString(), position);
		}
	}
	
	/**
	 * Dispatches by row position. ACCOUNT_NAME and STORAGE share one container method and are told
	 * apart by its argument, 0 or 1. Positions with no case, the two headers, do nothing.
	 */
	void openSettings(String title, int position){
		switch(position){
		case ACCOUNT_NAME:
			settingsContainer.addAccountNameStorageOption(0);
			break;
		case INCOMING_EMAIL:
			settingsContainer.addIncomingMailSettings();
			break;
		case OUTGOING_EMAIL:
			settingsContainer.addCompositionSettings();
			break;
		case STORAGE:
			settingsContainer.addAccountNameStorageOption(1);
			break;
		case NOTIFICATIONS:
			settingsContainer.addNotificationOption();
			break;
		case SYNC_SETTINGS:
			settingsContainer.addSetupOptions();
			break;
		case OUT_OF_OFFICE:
			settingsContainer.addOutOfOfficeSettings();
			break;
		case CONTACT_PREFERENCE:
			settingsContainer.addContactPreferenceSettings();
			break;
		case APP_DIAGNOSTICS:
			// Diagnostics and view-logs show content outside the container, so they set
			// notHavingRightFragment to let the highlight be restored later.
			new AppStatisticsOperation().execute();
			notHavingRightFragment = true;
			break;
		case DISPLAY_PREFERENCE:
			settingsContainer.addDisplayPreference();
			break;
		case CHANGE_PASSCODE_PREFERENCE:
			settingsContainer.addChangePasscodePreference();
			break;
		case LOG_EVENTS_PREFERENCE:
			settingsContainer.addViewLogsPreference();
			break;
		case VIEW_LOGS_PREFERENCE:
			onSelectViewLog();
			notHavingRightFragment = true;
			break;
		case SEND_LOGS_PREFERENCE:
			settingsContainer.addSendLogsPreference();
			break;
		case ABOUT_PREFERENCE:
			settingsContainer.addAboutPreference();
			break;
			
		}
	}
	
	/**
	 * Shows a progress dialog while MMSPerformanceMonitor.actionEditOptions runs off the UI
	 * thread, then dismisses it. It reads the fragment's context, mAccount and progressDialog
	 * fields.
	 */
	public class AppStatisticsOperation extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg) {
        	MMSPerformanceMonitor.actionEditOptions(context, mAccount);
            return null;
        }
        @Override
        protected void onPreExecute() {
            // One ProgressDialog is created lazily and reused on later runs from the same activity.
            if(progressDialog == null || progressDialog.getOwnerActivity() != mActivity){
            	progressDialog = new ProgressDialog(mActivity);
            	progressDialog.setOwnerActivity(mActivity);
            }
            // Settings are reapplied every run because the dialog may be reused from an earlier
            // run.
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(4);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>"+getResources().getString(R.string.fetching_data_progress)+"</font>"));
            progressDialog.setCancelable(true);
            // Cancelling hides the dialog only; the background work keeps running, and
            // onPostExecute then finds the dialog not showing.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        	    @Override
        	    public void onCancel(DialogInterface dialogInterface) {
        	        progressDialog.cancel();
        	    }
        	});
            progressDialog.show();
        }

        /**
         * Runs on the UI thread after doInBackground; checking isShowing covers a dialog the user
         * already cancelled.
         */
        @Override
        protected void onPostExecute(Void arg) {
            if (progressDialog.isShowing()){
            	progressDialog.dismiss();
            }            
        }
    }

	@Override
	public void onClick(View v) {
		Log.d("settings", "onclick");
	}
	/**
	 * mActivity is set here, before onCreateView, and the adapter and dialog code rely on it being
	 * non-null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity =	activity;
	}
	/**
	 * Loads the newer of the two log files into memory, line by line, and shows it with
	 * showLogsDialog; any IOException shows an alert instead.
	 */
	private void onSelectViewLog() {
		StringBuilder logData = new StringBuilder();
		try {
			// File.lastModified returns 0 when a file is missing, so a missing first file makes
			// the comparison choose the second file, and equal times also choose the second.
			File firstLogFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+EASLogWriter.mfirstLogFile);
			File secondLogFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+EASLogWriter.mSecondLogFiles);
			BufferedReader br = null;
			// Read whichever log file was modified last
			if(firstLogFile.lastModified()>secondLogFile.lastModified()){
				br = new BufferedReader(new FileReader(firstLogFile));
			}else{
				br = new BufferedReader(new FileReader(secondLogFile));
			}
			String line;
			try {
				// readLine drops line terminators, so a newline is appended after each line to
				// keep the original line breaks.
				while ((line = br.readLine()) != null) {
					logData.append(line);
					logData.append('\n');
				}
			} finally {
				br.close();
			}
			showLogsDialog(logData, context);
		} catch (IOException e) {
			String msg = e.getMessage();
			
			// An error is reported only when both existence flags are set and the message does not
			// mention a missing file; every other failure shows the no-logs message.
			if (EASConstants.firstLogFileExists && EASConstants.secondLogFileExists && !msg.contains("No such file or directory")) {
				mDialogBuilder = new AlertDialog.Builder(mActivity);
				mDialogBuilder.setTitle(getString(R.string.status_error));
				mDialogBuilder.setMessage("Unable to open log File.");
			} else {
				mDialogBuilder = new AlertDialog.Builder(mActivity);
				mDialogBuilder.setTitle(getString(R.string.clear_logs_title));
				mDialogBuilder.setMessage(getString(R.string.no_log_generated_msg));
			}
			// Back restores the previous highlight; returning false lets the dialog still handle
			// back and dismiss itself normally.
			mDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        @Override
		        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		            if (keyCode == KeyEvent.KEYCODE_BACK ) {
		            	changeHighlightPosition();
		            }
		            return false;
		        }
		    });
			mDialogBuilder.setNeutralButton(getString(R.string.okay_action),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							changeHighlightPosition();
						}
					});
			mDialogBuilder.show();
		}

	}
	/**
	 * Fills the log dialog with the given text, scrolls to the end and wires its OK and clear
	 * buttons. Every way of closing it also calls changeHighlightPosition.
	 */
	public void showLogsDialog(StringBuilder stringBuilder,Context context){
		// A single dialog is created per activity and reused. Its content view is set again each time, so
		// the views and buttons found below belong to the current layout.
		if (null == notifyAlertDialog || notifyAlertDialog.getOwnerActivity() != mActivity) {
			notifyAlertDialog = new Dialog(context);
			notifyAlertDialog.setOwnerActivity(mActivity);
			notifyAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// Content is set again on every call, so the views and buttons looked up below come from
		// the fresh layout.
		notifyAlertDialog.setContentView(R.layout.view_logs_screen);
		notifyAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	        @Override
	        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	            if (keyCode == KeyEvent.KEYCODE_BACK ) {
	            	notifyAlertDialog.dismiss();
					changeHighlightPosition();
	            }
	            // Returns true for every key, so the dialog's own key handling never runs; back is
	            // handled only through the explicit dismiss above.
	            return true;
	        }
	    });
		TextView logDataView = (TextView) notifyAlertDialog.findViewById(R.id.log_data_view);
		logDataView.setText(stringBuilder);
		viewLogScroll=(ScrollView)notifyAlertDialog.findViewById(R.id.scrollView);
		// Scrolling is posted so it runs after the text is laid out; run immediately, the scroll
		// height would not yet include the new text, and the newest lines would stay hidden.
		if (viewLogScroll != null)
			viewLogScroll.post(new Runnable() {
				@Override
				public void run() {
					viewLogScroll.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		
		if(!notifyAlertDialog.isShowing()){
			notifyAlertDialog.show();
		}
		
		dialogOkButton = (Button) notifyAlertDialog.findViewById(R.id.log_ok_button);
		dialogClearLogsButton = (Button) notifyAlertDialog.findViewById(R.id.clear_log_button);
		dialogClearLogsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the same external-storage paths that onSelectViewLog reads, plus the
				// app-state file.
				String mFirstFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + EASLogWriter.mfirstLogFile).toString();
				String mSecondFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ EASLogWriter.mSecondLogFiles).toString();
				String mAppstateFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ EASLogWriter.mAppStateFile).toString();
				
				File m_firstFile = new File(mFirstFile);
				File m_SecondFile = new File(mSecondFile);
				File m_AppstateFile = new File(mAppstateFile);

				// Each existing file is deleted and the matching EASConstants flags are updated;
				// files that do not exist leave their flags unchanged.
				if (m_firstFile.exists()) {
					m_firstFile.delete();
					EASConstants.firstLogFileExists = false;
					EASConstants.isFirstLogFileGenerated = true;
				}

				if (m_SecondFile.exists()) {
					m_SecondFile.delete();
					EASConstants.secondLogFileExists = false;
					EASConstants.isSecondLogFileGenerated = true;
				}
				
				if (m_AppstateFile.exists()) {
					m_AppstateFile.delete();
					EASConstants.isAppStateFileGenerated = true;
				}
				// After clearing, the dialog closes and the highlight goes back, as with the OK
				// button.
				if (null != notifyAlertDialog) {
					notifyAlertDialog.dismiss();
					changeHighlightPosition();
				}
			}
		});

		dialogOkButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != notifyAlertDialog) {
					notifyAlertDialog.dismiss();
					changeHighlightPosition();
				}
			}
		});
	}

	/**
	 * Undoes the highlight made by a dialog-only entry: the highlight returns to
	 * previousSelectedPosition and the flag is cleared. For example, a tablet user on ACCOUNT_NAME
	 * (1) taps VIEW_LOGS_PREFERENCE (14); closing the dialog moves the highlight back to 1.
	 */
	void changeHighlightPosition() {
		notHavingRightFragment = false;
		highlightedSettingsPosition = previousSelectedPosition;
		settListAdapter.notifyDataSetInvalidated();
	}
}
