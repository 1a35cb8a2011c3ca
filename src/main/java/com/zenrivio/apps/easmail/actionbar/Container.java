/*
 * Hosts the calendar screen as a fragment activity that builds a top bar, a main content fragment
 * and a menu bar from fragments, and sends button clicks back through handleMessage. The content
 * fragment supplies ActionBarItem lists. distinguishArrayLists splits them by action type: MAIN
 * items go to the top bar, SECONDARY items to the menu bar and OTHERS items to the popup menu. One
 * test decides placement everywhere: on any tablet, or on a phone in landscape, the menu bar sits
 * at the top, while a phone in portrait takes the bottom path. Swapping the content fragment
 * clears and refills these shared lists, so rebuilding runs in order: remove fragments, load new
 * ones, clear lists, split, populate.
 */
package com.zenrivio.apps.easmail.actionbar;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Container extends FragmentActivity implements ActionBarListener,
		MessageHandler {
	/**
	 * The content fragment in R.id.Frame; onCreate, the drafts case and loadFrame cast it to
	 * PopulateActionBarItems, so the fragments loaded there must implement that interface.
	 */
	Fragment mainFrame;
	TopBar topBar;
	/**
	 * Current menu bar fragment; replaced by a new MenuBar whenever the bar is reloaded, after
	 * removeBottomBar has removed the old one.
	 */
	MenuBar actionBar;
	MenuBar menuBarIcon;
	/**
	 * Unsorted items from the content fragment; the three lists below hold the same items split by
	 * action type, and distinguishArrayLists only appends to them.
	 */
	ArrayList<ActionBarItem> actionBarItems;
	ArrayList<ActionBarItem> actionBarItems_MAIN;
	ArrayList<ActionBarItem> actionBarItems_SECONDARY;
	ArrayList<ActionBarItem> actionBarItems_OTHERS;
	ViewGroup popUpMenuScreen, mainCalendarScreen;
	public static final String DATE_FORMAT = "EEE, dd MMM yyyy";
	ActionBarListener actionBarListener;
	/**
	 * When false, loadTopActionBarView attaches a menu bar with no items; the invitations and
	 * drafts cases set it false and the new-event case sets it back to true.
	 */
	boolean populateBottomActionBar = true;
	String searchedText = "";
	EditText txt_search;
	/**
	 * Set only by the SEARCH_CAL case and cleared by hideSearchLayout; onConfigurationChanged
	 * reads it to decide whether to rebuild the search bar.
	 */
	boolean isSearchlayoutVisible = false;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.containerlayout);

		mainFrame = new Frame();

		actionBarItems = new ArrayList<ActionBarItem>();
		actionBarItems_MAIN = new ArrayList<ActionBarItem>();
		actionBarItems_OTHERS = new ArrayList<ActionBarItem>();
		actionBarItems_SECONDARY = new ArrayList<ActionBarItem>();

		((PopulateActionBarItems) mainFrame)
				.getActionBarOptions(actionBarItems);
		// Fills the split lists now; the top bar and popup menu are populated from them later, in
		// onPostCreate.
		distinguishArrayLists(actionBarItems);
		loadFragment(R.id.Frame, mainFrame, "mainFrame");

		topBar = new TopBar();
		loadFragment(R.id.Top_bar, topBar, "top");

		actionBar = new MenuBar();
		// actionBar is not attached here; onPostCreate decides where, if anywhere, a menu bar is
		// loaded.
		findViewById(R.id.Bottom_Actionbar).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// The condition reduces to landscape or tablet: a tablet in either orientation, or a phone
		// in landscape, takes the top path; a phone in portrait asks the content fragment which
		// bottom layout to use.
		if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				&& !Utility.isTablet() || Utility.isTablet()) {
			loadTopActionBarView();
		} else {
			loadBottomActionBarView(((PopulateActionBarItems) mainFrame)
					.getLoadOptions());
		}

		// Safe to populate here because loadFragment commits synchronously, so topBar is already
		// attached.
		populateTopBar(actionBarItems_MAIN);
		populatePopupMenu(actionBarItems_OTHERS);
		((TextView) findViewById(R.id.itemtitle)).setText("Calendar");
		TextView contentTitle = (TextView) findViewById(R.id.contenttitle);
		contentTitle.setText(formatDate(Calendar.getInstance(), DATE_FORMAT));

		mainCalendarScreen = (ViewGroup) findViewById(R.id.linear);
		// Any touch on the main screen closes an open popup and returns true, consuming the event.
		mainCalendarScreen.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				RelativeLayout menuPopup = (RelativeLayout) findViewById(R.id.PopUpMenuScreen);
				if (menuPopup.getVisibility() == View.VISIBLE) {
					menuPopup.setVisibility((View.GONE));
				}
				return true;
			}
		});
		// Must run before alignPopUpmenu, which calls bringToFront on the popUpMenuScreen field
		// set here.
		popUpMenuFunction();

		// Both search containers start hidden; displaySearchLayout later shows one of them.
		findViewById(R.id.searchBar_land_container).setVisibility(View.GONE);
		findViewById(R.id.searchBar_port_container).setVisibility(View.GONE);
	}

	/**
	 * Caches the popup screen and makes a touch anywhere on it close it; onConfigurationChanged
	 * calls it again so the field and listener are bound to the current view.
	 */
	public void popUpMenuFunction() {
		popUpMenuScreen = (ViewGroup) findViewById(R.id.PopUpMenuScreen);
		popUpMenuScreen.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popUpMenuScreen.setVisibility((View.GONE));
				return true;
			}
		});
		popUpMenuScreen.bringToFront();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		popUpMenuFunction();
		if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				&& !Utility.isTablet() || Utility.isTablet()) {
			loadTopActionBarView();
		} else {
			loadBottomActionBarView(((PopulateActionBarItems) mainFrame)
					.getLoadOptions());
		}
		// An open popup is realigned because top or bottom anchoring depends on the new
		// orientation.
		if (findViewById(R.id.PopUpMenuScreen).getVisibility() == View.VISIBLE) {
			alignPopUpmenu();
		}

		// displaySearchLayout creates a fresh SearchBar and rebinds txt_search, so the typed text
		// is saved first and written into the new field; for example, "lunch" typed in portrait
		// reappears in the landscape field after rotation.
		if (isSearchlayoutVisible) {
			searchedText = (txt_search.getText()).toString();
			displaySearchLayout();

			if (searchedText.length() > 0) {
				txt_search.setText(searchedText);
			}

		} else {
			searchedText = "";
		}

	}

	/**
	 * Moves the menu bar into R.id.Top_Actionbar: hides the extra new-event buttons, removes the
	 * current menu bar, hides the bottom container and loads a new MenuBar tagged "topland".
	 */
	public void loadTopActionBarView() {

		if (findViewById(R.id.extra_buttons_new_event) != null
				&& findViewById(R.id.extra_buttons_new_event).getVisibility() == View.VISIBLE) {
			findViewById(R.id.extra_buttons_new_event).setVisibility(
					View.GONE);
		}
		removeBottomBar();
		actionBar = new MenuBar();
		findViewById(R.id.Bottom_Actionbar).setVisibility(View.GONE);
		loadFragment(R.id.Top_Actionbar, actionBar, "topland");

		if (populateBottomActionBar) {
			populateBottomBar(actionBarItems_SECONDARY);
		}
	}

	/**
	 * Removes whichever MenuBar actionBar refers to, whether it sits at the top or the bottom.
	 */
	public void removeBottomBar() {
		if (actionBar != null)
			removeFragment(actionBar);
	}

	/**
	 * Only BOTH loads a new menu bar; POTRAIT and LANDSCAPE remove the current one and only toggle
	 * the extra new-event buttons, so on those paths no menu bar fragment is left attached.
	 */
	public void loadBottomActionBarView(ActionBarItem.Load loadView) {
		removeBottomBar();
		switch (loadView) {
		case POTRAIT:
			if (findViewById(R.id.extra_buttons_new_event) != null) {
				findViewById(R.id.extra_buttons_new_event).setVisibility(
						View.VISIBLE);
			}

			break;
		case LANDSCAPE:
			if (findViewById(R.id.extra_buttons_new_event) != null
					&& findViewById(R.id.extra_buttons_new_event)
							.getVisibility() == View.VISIBLE) {
				findViewById(R.id.extra_buttons_new_event).setVisibility(
						View.GONE);
			}

			break;
		case BOTH:
			actionBar = new MenuBar();
			findViewById(R.id.Bottom_Actionbar).setVisibility(View.VISIBLE);
			loadFragment(R.id.Bottom_Actionbar, actionBar, "bottom");
			populateBottomBar(actionBarItems_SECONDARY);
			break;

		default:
			break;
		}
	}

	@Override
	public void getActionBarOptions(ArrayList<ActionBarItem> actionBarItems,
			LayoutInflater inflater) {

	}

	@Override
	public void clearOptions() {

	}

	public void clearArrayListOptions(ArrayList<ActionBarItem> actionBarItems) {
		actionBarItems.clear();
	}

	@Override
	public void removeOption(int option) {

	}

	@Override
	public void handleMessage(MessageID message, View v) {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.PopUpMenuScreen);
		TextView itemTitle = (TextView) findViewById(R.id.itemtitle);
		TextView contentTitle = (TextView) findViewById(R.id.contenttitle);
		// The invitations, drafts and search cases act only while the popup is open; with the
		// popup closed those messages do nothing.
		switch (message) {
		case CALENDAR_NEW_MEETING:
			if (layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
			}
			if (isSearchlayoutVisible) {
				hideSearchLayout();
			}

			// The old content fragment is removed here because loadFrame does not remove it before
			// rebuilding the bars around CreateCalEvent.
			removeFragment(mainFrame);

			mainFrame = new CreateCalEvent();
			loadFrame(mainFrame, "calNewEvent");
			// Set before loadTopActionBarView so that the new menu bar receives the secondary
			// items.
			populateBottomActionBar = true;
			if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					&& !Utility.isTablet() || Utility.isTablet()) {
				loadTopActionBarView();
			} else {
				loadBottomActionBarView(ActionBarItem.Load.POTRAIT);
			}
			// Runs after either branch, so the bottom container always ends hidden for this
			// screen.
			findViewById(R.id.Bottom_Actionbar).setVisibility(View.GONE);

			itemTitle.setText("Calendar");
			contentTitle.setText(getString(R.string.lbl_new_event).toString()
					.toUpperCase());
			break;
		case MORE_OPTIONS_MENU_CAL:
			if (layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
			} else {
				// Toggles the popup: an open popup closes, a closed one is aligned and shown.
				alignPopUpmenu();
			}
			break;
		case VIEW_INVITATIONS_CAL:
			if (layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
				if (isSearchlayoutVisible) {
					hideSearchLayout();
				}
				// Only the menu bar and content are replaced; the top bar and item lists keep what
				// the previous screen put there.
				removeFragment(actionBar);
				removeFragment(mainFrame);
				mainFrame = new ViewInvites();
				loadFragment(R.id.Frame, mainFrame, "mainFrame");

				if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						&& !Utility.isTablet() || Utility.isTablet()) {
					loadTopActionBarView();
				} else {
					loadBottomActionBarView(ActionBarItem.Load.POTRAIT);
				}
				findViewById(R.id.Bottom_Actionbar).setVisibility(View.GONE);
				itemTitle.setText("Calendar");
				contentTitle.setText(getString(R.string.labelInvitations)
						.toString().toUpperCase());
				// Set after the bar is loaded, so it affects only later loadTopActionBarView
				// calls, such as those made on rotation.
				populateBottomActionBar = false;
			}
			break;
		case VIEW_DRAFTS_CAL:
			if (layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
				if (isSearchlayoutVisible) {
					hideSearchLayout();
				}
				removeFragment(mainFrame);
				mainFrame = new ViewDraftsCalendar();
				loadFragment(R.id.Frame, mainFrame, "mainFrame");
				removeFragment(topBar);
				topBar = new TopBar();
				loadFragment(R.id.Top_bar, topBar, "top");
				// All four lists are cleared because distinguishArrayLists only appends; without
				// this the drafts items would be added after the previous screen's items.
				clearArrayListOptions(actionBarItems);
				clearArrayListOptions(actionBarItems_MAIN);
				clearArrayListOptions(actionBarItems_SECONDARY);
				clearArrayListOptions(actionBarItems_OTHERS);
				((PopulateActionBarItems) mainFrame)
						.getActionBarOptions(actionBarItems);
				distinguishArrayLists(actionBarItems);
				// Only the top bar is refreshed; the popup menu views built in onPostCreate are
				// left unchanged.
				populateTopBar(actionBarItems_MAIN);

				if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						&& !Utility.isTablet() || Utility.isTablet()) {
					loadTopActionBarView();
				} else {
					loadBottomActionBarView(ActionBarItem.Load.POTRAIT);
				}
				itemTitle.setText("Calendar");
				contentTitle.setText(formatDate(Calendar.getInstance(),
						DATE_FORMAT));
				findViewById(R.id.Bottom_Actionbar).setVisibility(View.GONE);
				populateBottomActionBar = false;
			}
			break;
		case SEARCH_CAL:
			if (layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
				itemTitle.setText("Calendar");
				contentTitle.setText(formatDate(Calendar.getInstance(),
						DATE_FORMAT));
				displaySearchLayout();
				isSearchlayoutVisible = true;
			}
			break;
		case CALENDAR_REFRESH:
			// The toast text is today's day of the month, so on the 7th it shows "7".
			Toast toast = Toast.makeText(getApplicationContext(), ""
					+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 1000);
			toast.show();
			if (layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
			}
			break;
		default:
			if (layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void process(Message message) {
		switch (message.getMessageID()) {
		// searchedText is read from the current search field before it is shown.
		case CALENDAR_SEARCH:
			// Requires that displaySearchLayout has already run, since txt_search is assigned only
			// there.
			searchedText = (txt_search.getText()).toString();
			Toast toast = Toast.makeText(getApplicationContext(), searchedText,
					1000);
			toast.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void handle(Message message) {

	}

	// method to populate topbar
	public void populateTopBar(ArrayList<ActionBarItem> actionBarItems) {
		// Reads the field actionBarItems_MAIN and hands each item to topBar in list order.
		for (int j = 0; j < actionBarItems_MAIN.size(); j++) {
			topBar.setActionBarItems(actionBarItems_MAIN.get(j));
		}
	}

	// method to populate bottombar
	public void populateBottomBar(ArrayList<ActionBarItem> actionBarItems) {
		for (int j = 0; j < actionBarItems_SECONDARY.size(); j++) {
			actionBar.setActionBarItems(actionBarItems_SECONDARY.get(j));
		}
	}

	/**
	 * Builds one view per OTHERS item through ItemFactory and appends it to R.id.PopUpMenu; views
	 * already in that layout are kept.
	 */
	public void populatePopupMenu(ArrayList<ActionBarItem> actionBarItems) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.PopUpMenu);
		for (final ActionBarItem actionBarItem : actionBarItems_OTHERS) {
			View view = ItemFactory.getInstance(
					getApplicationContext()).setIcon(actionBarItem, layout);
			// set onclick on the method and send message to the container class
			final MessageID message = actionBarItem.getMessage();
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleMessage(message, v);
				}
			});
			layout.addView(view);
		}
	}

	/**
	 * executePendingTransactions runs the commit at once, so the fragment is attached when this
	 * returns; callers rely on this to populate bars on the next line.
	 */
	public void loadFragment(int layout_id, Fragment frag, String tag) {
		FragmentTransaction load = getSupportFragmentManager()
				.beginTransaction();
		load.add(layout_id, frag, tag);
		load.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		load.commit();
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Rebuilds the screen around a new content fragment: removes both bars, reloads the top bar,
	 * the content and a bottom MenuBar, then refills MAIN and SECONDARY from the fragment's items
	 * and populates both bars. The caller removes the previous content fragment first, and
	 * actionBarItems_OTHERS is not cleared here.
	 */
	public void loadFrame(Fragment fragment, String tag) {
		removeFragment(actionBar);
		removeFragment(topBar);
		topBar = new TopBar();
		loadFragment(R.id.Top_bar, topBar, "top");
		loadFragment(R.id.Frame, fragment, tag);
		actionBar = new MenuBar();
		loadFragment(R.id.Bottom_Actionbar, actionBar, "bottom");
		actionBarItems.clear();
		actionBarItems_SECONDARY.clear();
		actionBarItems_MAIN.clear();
		((PopulateActionBarItems) fragment).getActionBarOptions(actionBarItems);
		distinguishArrayLists(actionBarItems);
		populateTopBar(actionBarItems_MAIN);
		populateBottomBar(actionBarItems_SECONDARY);
	}

	public void removeFragment(Fragment frag) {
		FragmentTransaction remove = getSupportFragmentManager()
				.beginTransaction();
		remove.remove(frag);
		remove.commit();
		getSupportFragmentManager().executePendingTransactions();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The popup is always closed on pause, so it is hidden when the activity resumes.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.PopUpMenuScreen);
		layout.setVisibility(View.GONE);
	}

	/**
	 * Appends each item to the list for its action type; an item matching none of the three types
	 * is skipped, and callers clear the lists first when they need fresh contents.
	 */
	public void distinguishArrayLists(ArrayList<ActionBarItem> actionBarItems) {
		for (int i = 0; i < actionBarItems.size(); i++) {
			if (actionBarItems.get(i).getActionType().equals(ActionBarItem.ActionType.MAIN)) {
				actionBarItems_MAIN.add(actionBarItems.get(i));
			} else if (actionBarItems.get(i).getActionType()
					.equals(ActionBarItem.ActionType.SECONDARY)) {
				actionBarItems_SECONDARY.add(actionBarItems.get(i));
			} else if (actionBarItems.get(i).getActionType() == ActionBarItem.ActionType.OTHERS) {
				actionBarItems_OTHERS.add(actionBarItems.get(i));
			}
		}
	}

	/**
	 * Puts a new SearchBar in the container for the current orientation, empties the other
	 * container and points txt_search at the new field; on the top path R.id.BottomBar is hidden
	 * while searching.
	 */
	public void displaySearchLayout() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_search_layout, null);

		if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				&& !Utility.isTablet() || Utility.isTablet()) {
			findViewById(R.id.searchBar_land_container).setVisibility(
					View.VISIBLE);
			SearchBar searchBar = new SearchBar(getApplicationContext());
			((ViewGroup) findViewById(R.id.searchBar_land_container))
					.removeAllViews();
			((ViewGroup) findViewById(R.id.searchBar_land_container))
					.addView(searchBar);
			((ViewGroup) findViewById(R.id.searchBar_port_container))
					.removeAllViews();
			findViewById(R.id.searchBar_port_container).setVisibility(
					View.GONE);
			findViewById(R.id.BottomBar).setVisibility(View.GONE);
			txt_search = (EditText) searchBar.findViewById(R.id.calEventSearch);

		} else {
			findViewById(R.id.searchBar_land_container)
					.setVisibility(View.GONE);
			((ViewGroup) findViewById(R.id.searchBar_land_container))
					.removeAllViews();
			findViewById(R.id.searchBar_land_container).setVisibility(
					View.GONE);
			findViewById(R.id.searchBar_port_container).setVisibility(
					View.VISIBLE);

			SearchBar searchBar = new SearchBar(getApplicationContext());
			((ViewGroup) findViewById(R.id.searchBar_port_container))
					.removeAllViews();
			((ViewGroup) findViewById(R.id.searchBar_port_container))
					.addView(searchBar);
			txt_search = (EditText) searchBar.findViewById(R.id.calEventSearch);
		}
	}

	/**
	 * Hides only the container for the current orientation and, on the top path, shows
	 * R.id.BottomBar again; the SearchBar views stay inside their container.
	 */
	public void hideSearchLayout() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_search_layout, null);

		if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				&& !Utility.isTablet() || Utility.isTablet()) {
			findViewById(R.id.searchBar_land_container)
					.setVisibility(View.GONE);
			findViewById(R.id.BottomBar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.searchBar_port_container)
					.setVisibility(View.GONE);

		}
		isSearchlayoutVisible = false;
	}

	/**
	 * Uses a new SimpleDateFormat with the default locale on each call; DATE_FORMAT produces the
	 * short day name, a two-digit day, the short month name and a four-digit year.
	 */
	public static String formatDate(Calendar startDate, String Format) {
		SimpleDateFormat sdf = new SimpleDateFormat(Format);
		return sdf.format(startDate.getTime());
	}

	// aligns the popup menu when clicked on the icon.
	@SuppressLint({ "NewApi", "InlinedApi" })
	public void alignPopUpmenu() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.PopUpMenuScreen);

		int margin_middle = 0;
		RelativeLayout.LayoutParams params;
		// On the top path the popup is pinned to the parent's top with no margin; on a phone in
		// portrait it is pinned to the bottom and lifted by a bottom margin of
		// bottom_bar_item_height, one bar item's height.
		if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				&& !Utility.isTablet() || Utility.isTablet()) {
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, margin_middle, 0, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layout.setLayoutParams(params);
		} else {
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			margin_middle = (int) getResources().getDimension(
					R.dimen.bottom_bar_item_height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			params.setMargins(0, 0, 0, margin_middle);
			layout.setLayoutParams(params);
		}

		layout.setVisibility(View.VISIBLE);
		popUpMenuScreen.bringToFront();
	}

}
