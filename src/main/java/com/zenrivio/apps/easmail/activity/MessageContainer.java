/*
 * Hosts the mail screens in one activity that first checks access and sends the user to EASLogin
 * when it fails. On tablets, a folder list, a message list and a message detail fragment sit in
 * three panels whose layout weights are switched through ObjectAnimator and the weight setters at
 * the bottom. On phones, the message list fills the first panel and each opened message is added
 * over it on the back stack. The static currentView is treated as 1 for the list screens and 2 for
 * the detail, and it steers back handling, key routing, new intents and where the poll time is
 * shown. Incoming intents are routed to a fragment by their NEW_INTENT extra.
 */
package com.zenrivio.apps.easmail.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.activity.CalendarContainer_New;
import com.zenrivio.apps.easmail.crypto.PgpData;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;
import com.zenrivio.apps.easmail.service.MailService;
import com.zenrivio.apps.easmail.uicomponents.MessageTabletActionBar;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/*
 * This class handles the activity and fragment along with sliding panel
 * We show three different panel and add message detail view in to the main activity
 * We call onNewIntent method to handles all the actions according to the position
 */
public class MessageContainer extends ScSliderActivity {

	public Application app = null;
	private FragmentManager fm = getSupportFragmentManager();

	/**
	 * Overwritten from the fromNotification extra on every onNewIntent; being static, it keeps its
	 * last value across instances.
	 */
	public static boolean fromNotification = false;
	private static final String EXTRA_FROM_NOTIFICATION = "fromNotification";

	private MessageTabletActionBar actionBar;
	private Account mAccount;
	public static final int ANIM_DURATION = 0;
	public static boolean mMailDetailBackPress = false;
	/**
	 * Refreshed at the start of each toggleCollapseState call; stays -1 until the first call.
	 */
	public int mOrientation = -1;
	/**
	 * Flipped at the end of every toggleCollapseState call, and picks the weight table there when
	 * the detail panel has zero width.
	 */
	public boolean isCollapsed = false;
	private ViewGroup panel1, panel2, panel3;
	private FragmentManager fragmentManager;
	
	/**
	 * Shared by every panel animation; with a duration of 0 the weights land on their end values
	 * without visible motion.
	 */
	private static final Interpolator interpolator = new DecelerateInterpolator();
	/**
	 * Each state table is 2x3: row 0 holds the start weights and row 1 the end weights, and column
	 * i is the weight of panel i+1. This one and STATE_MESSAGE_LIST_TO_FOLDER_LIST hold the same
	 * values.
	 */
	private float[][] STATE_MESSAGE_LIST_TO_FOLDER_LIST_BACK = { { 0.0f, 1.0f, 2.0f },
			{ 1.0f, 2.0f, 0.0f } };
	private float[][] STATE_MESSAGE_VIEW_TO_MESSAGE_LIST = { { 0.0f, 0.0f, 1.0f },
			{ 0.0f, 1.0f, 2.0f } };
	private float[][] STATE_MESSAGE_LIST_TO_FOLDER_LIST = { { 0.0f, 1.0f, 2.0f },
			{ 1.0f, 2.0f, 0.0f } };
	/**
	 * Example: from {1,2,0} to {0,1,2}, panel1 drops from weight 1 to 0, panel2 from 2 to 1, and
	 * panel3 grows from 0 to 2, so the folder list gives way to list plus detail.
	 */
	private float[][] STATE_FOLDER_LIST_TO_MESSAGE_LIST = { { 1.0f, 2.0f, 0.0f },
			{ 0.0f, 1.0f, 2.0f } };
	private float[][] STATE_MESSAGE_VIEW_TO_MESSAGE_LIST_BACK = { { 0.0f, 0.0f, 1.0f },
			{ 1.0f, 2.0f, 0.0f } };
	/**
	 * From {0,1,2} to {0,0,1}: panel2 collapses and the detail panel takes the whole width.
	 */
	private float[][] STATE_MESSAGE_LIST_TO_MESSAGE_VIEW = { { 0.0f, 1.0f, 2.0f },
			{ 0.0f, 0.0f, 1.0f } };
	private float[][] STATE_MESSAGE_VIEW_TO_FOLDER_LIST = { { 0.0f, 0.0f, 1.0f },
			{ 1.0f, 2.0f, 0.0f } };
	private float[][] STATE_FOLDER_LIST_TO_MESSAGE_VIEW = { { 1.0f, 2.0f, 0.0f },
			{ 0.0f, 0.0f, 1.0f } };
	
	private ImageView mNavigationMenu;

	private static final String FOLDER_NAME = "folderName";
	private static final String EXTRA_ACCOUNT = "account";
	/**
	 * addMessegeView stores the selected message, the surrounding list and the folder name in this
	 * activity's own intent under these keys.
	 */
	private static final String EXTRA_MESSAGE_REFERENCE =
		"com.zenrivio.apps.easmail.MessageView_messageReference";
	private static final String EXTRA_MESSAGE_REFERENCES =
		"com.zenrivio.apps.easmail.MessageView_messageReferences";
	
	/**
	 * Points at the latest instance that passed the access check in onCreate.
	 */
	public static MessageContainer messageContainer;
	public MessageListFragment messageListFragment;
	private FolderListFragment folderListFragment;
	public MessageViewFragment mMessageViewFragment;
	/**
	 * Static, so it survives across instances; initializeLayout resets it to 1.
	 */
	public static int currentView = 0;

	@Override
	public void onCreate(Bundle icicle) {
		// Window features have to be requested before any content view is set, which happens later
		// in initializeLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(icicle);

		// Without valid access, the activity finishes and opens EASLogin unless the
		// forgot-passcode flow is active; the layout is never built in that case.
		if (!(Utility.isValidAccess())) {
			if (Utility.isFromMessageContainer())
				EASLogin.lockApplication(MessageContainer.this);

			MessageContainer.this.finish();
			if (!EASLogin.mIsForgotPasscodePressed ) {
				Intent restartActivity = new Intent(this, EASLogin.class);
				startActivity(restartActivity);
			}
		} else {
			messageContainer = this;
			final String accountUuid = getIntent()
					.getStringExtra(EXTRA_ACCOUNT);
			// Falls back to the default account when the uuid extra is missing or the lookup
			// yields null, so later calls such as showPollTime can read mAccount.
			mAccount = Preferences.getPreferences(this).getAccount(accountUuid);
			if (null == mAccount) {
				mAccount = Preferences.getPreferences(K9.app)
						.getDefaultAccount();
			}
			initializeLayout();
		}
	}

	@Override
	public void onActionModeStarted(ActionMode mode) {
		// The first item is forced visible, then the visible and enabled items are collected in
		// menu order, and all but the first two are hidden. Example: with five such items, the
		// third, fourth and fifth are hidden.
		LinkedHashSet<MenuItem> menuItem = new LinkedHashSet<MenuItem>();
		ActionMode actionMode = mode;
		final Menu menu = actionMode.getMenu();
		MenuItem moreItem = menu.getItem(0);

		if (moreItem != null) {
			if (!(moreItem.isVisible())) {
				moreItem.setEnabled(true);
				moreItem.setVisible(true);
			}
		}

		for (int i = 0; i < menu.size(); ++i) {

			MenuItem mi = menu.getItem(i);

			if (mi.isVisible() && mi.isEnabled()) {
				menuItem.add(mi);
			}
		}

		Object[] menuItenArray = menuItem.toArray();
		for (int i = 2; i < menuItenArray.length; i++) {
			((MenuItem) menuItenArray[i]).setVisible(false);
		}
	}
	
	/*
	 * This method is used to setup the layout for the message container
	 * we implements differnt view pattern for phone and tablet
	 */
	private void initializeLayout() {
		setContentView(R.layout.threepane_message_container);
			
		// Every screen starts as a list view; panel2 and panel3 are looked up only on tablets and
		// stay null on phones, so the panel width checks and weight setters only work there.
		MessageContainer.currentView = 1;
		panel1 = (ViewGroup) findViewById(R.id.panel1);
		mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout);
		mNavigationMenu = (ImageView) findViewById(R.id.menu_navigation);
		
		messageListFragment = new MessageListFragment();
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Tablets get the folder list in panel1, with CURRENT_VIEW set to 1, and the message list
		// in panel2; phones get only the message list and start with the sliding pane closed.
		if (Utility.isTablet()) {
			panel2 = (ViewGroup) findViewById(R.id.panel2);
			panel3 = (ViewGroup) findViewById(R.id.panel3);
			folderListFragment = new FolderListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("CURRENT_VIEW", 1);
			folderListFragment.setArguments(bundle);
			actionBar = (MessageTabletActionBar) findViewById(R.id.actionBar);
			fragmentTransaction.add(R.id.panel1, folderListFragment,
				"FOLDER_LIST");
			fragmentTransaction.replace(R.id.panel2, messageListFragment,
					"MESSAGE_LIST");
		} else {
			fragmentTransaction.add(R.id.panel1, messageListFragment,
					"MESSAGE_LIST");
			mSlidingLayout.closePane();
		}
		// The initial transaction is put on the back stack as well.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The back-pressed flag is cleared on each resume; the poll time is refreshed only while
		// access is valid.
		Utility.setBackPressed(false);
		if (Utility.isValidAccess()) {
			if (!Utility.isTablet() &&
				MessageContainer.currentView == 2) {
				
			}
			showPollTime();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Losing access while paused opens EASLogin; the activity itself is not finished here.
		if (!(Utility.isValidAccess())) {
			Intent restartActivity = new Intent(this, EASLogin.class);
			startActivity(restartActivity);
		}
	}
	
	/*
	 * We call this lifecycle method to handles all the panel visible and invisible / open and close state
	 * We implement the scenario to handles all the state differntly for phone and tablet
	 * We pass different intent comes on notification
	 */
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Whether or not the intent comes from a notification, a showing detail is dismissed
		// first: phones remove the detail fragment, and tablets animate back to the list, leaving
		// currentView at 1.
		Utility.mEmailFromSlider = false;
		fromNotification = intent.getExtras().getBoolean(
				EXTRA_FROM_NOTIFICATION);
		if (fromNotification) {
			if (!Utility.isTablet() &&
					MessageContainer.currentView == 2) {
				moveBackToListView();
			} else if (Utility.isTablet() &&
					MessageContainer.currentView == 2) {
				toggleCollapseState(true);
				MessageContainer.currentView = 1;
			}
		} else {
			if (!Utility.isTablet() &&
					MessageContainer.currentView == 2) {
				moveBackToListView();
			} else if (Utility.isTablet() &&
					MessageContainer.currentView == 2) {
				toggleCollapseState(true);
				MessageContainer.currentView = 1;
			}
		}

		// A notification always lands on the mail list, so the calendar container's view index is
		// reset too.
		if (fromNotification) {
			currentView = 1;
			CalendarContainer_New.currentCalendarContainerView = 0;
		}
		// mPanelOpen is true here, so flipping it marks the sliding panel as closed.
		if (fromNotification && Utility.mPanelOpen) {
			closePanel();
			Utility.mPanelOpen = !Utility.mPanelOpen;
		}
		// Routing by the NEW_INTENT tag: MESSAGE_LIST, or a pending folderListClick flag which is
		// consumed here, goes to the message list; FOLDER_LIST acts only for notifications;
		// BOTTOM_ACTION_SORT_BAR goes to the message list; anything else reaches super.onNewIntent
		// a second time.
		String newIntentTag = null;
		newIntentTag = intent.getExtras().getString("NEW_INTENT");
		if ((newIntentTag != null &&
			newIntentTag.equals("MESSAGE_LIST")) ||
			Utility.folderListClick) {
			Utility.folderListClick = false;
			messageListFragment.onNewIntent(intent);
		} else if (newIntentTag != null &&
				newIntentTag.equals("FOLDER_LIST")) {
			// A notification clears any active filter so the opened folder shows unfiltered
			// results.
			if (fromNotification && MessageListFragment.isFilterLayoutVisible) {
				MessageListFragment.isFilterLayoutVisible = false;
				MessageListFragment.showingFilterResults = false;
				MessageListFragment.mFilterString = "";
			}

			if (fromNotification &&
				!MessageListFragment.isSearchLayoutVisible) {
				// While search is not visible, phones open the outbox for a send notification and
				// the incoming folder otherwise; tablets hand the intent to the folder list
				// fragment.
				if (!(Utility.isTablet())) {
					if (fromNotification && Utility.isSendNotification) {
						MessageListFragment.actionHandleFolder(
							MessageContainer.this, mAccount,
							mAccount.getOutboxFolderName(),
							mAccount.getOutboxFolderServerId());
					} else if (fromNotification &&
							!Utility.isSendNotification) {
						MessageListFragment.actionHandleFolder(
							MessageContainer.this, mAccount,
							Utility.incomingFolderName,
							Utility.incomingFolderServerId);
					}
				} else {
					folderListFragment.onNewIntent(intent);
				}
			}

		} else if (newIntentTag != null &&
				newIntentTag.equals("BOTTOM_ACTION_SORT_BAR")) {
			messageListFragment.onNewIntent(intent);
		} else {
			super.onNewIntent(intent);
		}
		showPollTime();
	}

	@Override
	public void onBackPressed() {
		// On the list screen, tablets let both list fragments react and phones only the message
		// list; for any other currentView value, back only refreshes the poll time.
		if (MessageContainer.currentView == 1) {
			if (Utility.isTablet()) {
				messageListFragment.doOnBackPressed();
				folderListFragment.doOnBackPressed();
			} else {
				messageListFragment.doOnBackPressed();
			}
		} else if (MessageContainer.currentView == 2) {
			if (Utility.isTablet()) {
				// Both list and detail are visible: if the message list reports a finished
				// operation, that flag is consumed and the panels stay; otherwise the view returns
				// to the list and the panels animate back.
				if ((panel3.getWidth() > 0) && (panel2.getWidth() > 0)) {
					messageListFragment.doOnBackPressed();
					mMessageViewFragment.doOnBackPressed();
					if ((MessageListFragment.mIsOperationDone)) {
						MessageListFragment.mIsOperationDone = false;
					} else {
						MessageContainer.currentView = 1;
						toggleCollapseState(true);
						isCollapsed = false;
					}
				} else if ((panel3.getWidth() > 0) && (panel2.getWidth() == 0)) {
					MessageContainer.currentView = 1;
					mMessageViewFragment.doOnBackPressed();
					MessageListFragment.mIsOperationDone = false;
					toggleCollapseState(true);
					isCollapsed = false;
				}
			} else {
				// On phones this pops the latest back-stack transaction, which after
				// addMessegeView is the detail fragment.
				super.onBackPressed();
				mMessageViewFragment.doOnBackPressed();
				MessageContainer.currentView = 1;
			}
		}
		showPollTime();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any non-volume key is reported as consumed unless currentView is neither 1 nor 2, in
		// which case the key goes to super.
		boolean result = true;
		boolean isVolumeKey = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
		if (isVolumeKey) {

			result = super.onKeyDown(keyCode, event);
		} else if (mSlidingLayout.isSlideable() && Utility.mPanelOpen) {
			
			/* the sliding menu is open, close it */
			mSlidingLayout.closePane();
		} else if (MessageContainer.currentView == 1) {
			/* otherwise pass it to the children; the key counts as handled either way */
			boolean handled = false;
			// The folder list sees the key only when the message list did not handle it.
			if (messageListFragment != null) {
				handled = messageListFragment.doOnKeyDown(keyCode, event);
			}
			if (!handled && folderListFragment != null) {
				folderListFragment.doOnKeyDown(keyCode, event);
			}

		} else if (MessageContainer.currentView == 2) {
			// On tablets the back key goes through onBackPressed so the panel weights are
			// restored.
			if (Utility.isTablet() && keyCode == KeyEvent.KEYCODE_BACK) {
				onBackPressed();
			} else if (Utility.isTablet()) {
				boolean handled = false;
				if (messageListFragment != null) {

					handled = messageListFragment.doOnKeyDown(keyCode, event);
				}
				if (!handled && mMessageViewFragment != null) {
					mMessageViewFragment.doOnKeyDown(keyCode, event);
				}
			} else {
				boolean handled = false;
				if (mMessageViewFragment != null) {
					handled = mMessageViewFragment.doOnKeyDown(keyCode, event);
				}
				// On phones a key handled by the detail fragment closes it: the fragment is
				// removed and the view returns to the list.
				if (handled) {
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					ft.remove(mMessageViewFragment);
					ft.commit();
					MessageContainer.currentView = 1;
					mMessageViewFragment.doOnBackPressed();
					showPollTime();
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (MessageContainer.currentView == 1) {
			// Because of the short-circuit ||, the second fragment sees the key only when the
			// first returns false; unhandled keys and any other currentView value fall through to
			// super.
			result = (messageListFragment != null && messageListFragment
					.doOnKeyUp(keyCode, event))
					|| (folderListFragment != null && folderListFragment
							.doOnKeyUp(keyCode, event));
		} else if (MessageContainer.currentView == 2) {
			result = (messageListFragment != null && messageListFragment
					.doOnKeyUp(keyCode, event))
					|| (mMessageViewFragment != null && mMessageViewFragment
							.doOnKeyUp(keyCode, event));

		}

		if (result) {
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return super.onRetainCustomNonConfigurationInstance();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void addMessegeView(MessageReference ref,
			ArrayList<MessageReference> messageRefs, String mFolderName) {
		// The selection travels through this activity's own intent rather than fragment arguments,
		// so it replaces whatever the previous selection stored.
		getIntent().putExtra(EXTRA_MESSAGE_REFERENCE, ref);
		getIntent().putParcelableArrayListExtra(EXTRA_MESSAGE_REFERENCES,
			messageRefs);
		getIntent().putExtra(FOLDER_NAME, mFolderName);
		FragmentTransaction ft = fm.beginTransaction();
		// On tablets the detail fragment is created once in panel3 and reused afterwards through
		// displayMessage; phones add a new fragment over the list each time. This method leaves
		// currentView unchanged.
		if (Utility.isTablet()) {
			if (null == mMessageViewFragment) {
				mMessageViewFragment = new MessageViewFragment();
				ft.add(R.id.panel3, mMessageViewFragment, "MESSAGE DETAIL");
				ft.addToBackStack(null);
				ft.commit();
			} else {
				mMessageViewFragment.displayMessage(ref);
				mMessageViewFragment.showHideReplyBar();
			}
			// Marks that leaving the detail should return to the filtered list.
			if (MessageListFragment.isFilterLayoutVisible) {
				MessageListFragment.mFilterBack = true;
			}
			toggleCollapseState(false);
		} else {
			mMessageViewFragment = new MessageViewFragment();
			ft.add(R.id.panel1, mMessageViewFragment, "MESSAGE DETAIL");
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After a rotation the weights are reapplied for the new orientation. toggleCollapseState
		// flips isCollapsed and the next line flips it back, so the flag is unchanged; for
		// example, false becomes true inside the call and false again here.
		if (Utility.isTablet() && panel3.getWidth() > 0
				&& MessageContainer.currentView == 2) {
			toggleCollapseState(false);
			isCollapsed = !isCollapsed ? true : false;
		}
		// The navigation menu view is looked up again after the configuration change.
		mNavigationMenu = (ImageView) findViewById(R.id.menu_navigation);
		showPollTime();
		// The window title is refreshed only while the fragment is attached and has a handler.
		if (null != messageListFragment && null != messageListFragment.mHandler
				&& messageListFragment.isAdded()) {
			messageListFragment.mHandler.setWindowTitle();
		}
	}

	/**
	 * Both lookups read the holder at itemIndex from MessageListFragment's static adapter, then
	 * hand it to the fragment to toggle read state or mark it read.
	 */
	public void readUnreadMessage(int itemIndex) {
		MessageInfoHolder holder = (MessageInfoHolder) MessageListFragment.mAdapter
				.getItem(itemIndex);
		messageListFragment.onMessageReadUnread(holder);

	}

	public void readMessage(int itemIndex) {
		MessageInfoHolder holder = (MessageInfoHolder) MessageListFragment.mAdapter
				.getItem(itemIndex);
		messageListFragment.onMessageRead(holder);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private PropertyValuesHolder[] getPropertyValueHolder(
			float[][] stateArray) {
		// ObjectAnimator turns each property name into a call to the matching setPanelNWeight
		// method, so renaming those setters breaks the animation; row 0 gives the start value and
		// row 1 the end value.
		PropertyValuesHolder[] valuesHolders = {
				PropertyValuesHolder.ofFloat("Panel1Weight",
						stateArray[0][0], stateArray[1][0]),
				PropertyValuesHolder.ofFloat("Panel2Weight",
						stateArray[0][1], stateArray[1][1]),
				PropertyValuesHolder.ofFloat("Panel3Weight",
						stateArray[0][2], stateArray[1][2]) };
		return valuesHolders;
	}

	public void moveBackToListView() 
	{
		// The detail fragment is removed but the field still points at it, unlike
		// detailToMailselected which clears it.
		if (null != mMessageViewFragment) {
			mMessageViewFragment.doOnBackPressed();
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.remove(mMessageViewFragment);
			ft.commit();
			MessageContainer.currentView = 1;
		}
		if (null != messageListFragment && null != messageListFragment.mHandler
				&& messageListFragment.isAdded()) {
			
			messageListFragment.mHandler.setWindowTitle();
		}
	}
	
	/* 
	 * This method is called when we move from one view to another
	 * It animates the weights of the three panels
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void toggleCollapseState(boolean isBackPressed) {
		mOrientation = getResources().getConfiguration().orientation;
		PropertyValuesHolder[] stateArray = null;
		// The weight table is chosen by orientation, by whether panel3 currently has width, and
		// then by isBackPressed or isCollapsed. Example: in portrait with panel3 at width 0 and
		// isCollapsed false, the weights go from {1,2,0} to {0,0,1}, so the detail fills the
		// screen.
		if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			// A zero width means the detail panel is collapsed in the current layout; on phones
			// panel3 is null and this branch is skipped.
			if (panel3 != null && panel3.getWidth() > 0) 
			{
				if (isBackPressed) 
				{
					stateArray = getPropertyValueHolder(STATE_MESSAGE_LIST_TO_FOLDER_LIST_BACK);
				} else 
				{
					stateArray = getPropertyValueHolder(STATE_MESSAGE_VIEW_TO_MESSAGE_LIST);
				}
				
			} else 
			{
				if (isCollapsed) 
				{
					stateArray = getPropertyValueHolder(STATE_MESSAGE_LIST_TO_FOLDER_LIST);
				} else 
				{
					stateArray = getPropertyValueHolder(STATE_FOLDER_LIST_TO_MESSAGE_LIST);
				}
			}
		} else {
			if (panel3 != null && panel3.getWidth() > 0) 
			{
				if (isBackPressed) 
				{
					stateArray = getPropertyValueHolder(STATE_MESSAGE_VIEW_TO_MESSAGE_LIST_BACK);
				} else
				{
					stateArray = getPropertyValueHolder(STATE_MESSAGE_LIST_TO_MESSAGE_VIEW);
				}
				
			} else 
			{
				if (isCollapsed) 
				{
					stateArray = getPropertyValueHolder(STATE_MESSAGE_VIEW_TO_FOLDER_LIST);
				} else 
				{
					stateArray = getPropertyValueHolder(STATE_FOLDER_LIST_TO_MESSAGE_VIEW);
				}
			}
		}
		// The animation targets this activity, so its weight setters below resize the panels.
		ObjectAnimator animator = ObjectAnimator
				.ofPropertyValuesHolder(this, stateArray)
				.setDuration(0);
		animator.setInterpolator(interpolator);
		animator.start();
		// Flipped on every call whichever table was chosen, so callers that must keep the flag
		// have to undo this themselves.
		isCollapsed = !isCollapsed;
		showPollTime();
	}

	public float getPanel1Weight() 
	{
		// Each getter and setter casts the panel's params to LinearLayout.LayoutParams, so the
		// panels must sit directly in a LinearLayout; setting the params again makes the layout
		// re-measure with the new weight.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) panel1.getLayoutParams();	
		return param.weight;
	}

	public void setPanel1Weight(float weight)
	{
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) panel1.getLayoutParams();
		param.weight = weight;
		panel1.setLayoutParams(param);
	}

	public float getPanel2Weight() 
	{
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) panel2.getLayoutParams();	
		return param.weight;
	}

	public void setPanel2Weight(float weight)
	{
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) panel2.getLayoutParams();
		param.weight = weight;
		panel2.setLayoutParams(param);
	}

	public float getPanel3Weight() 
	{
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) panel3.getLayoutParams();	
		return param.weight;
	}

	public void setPanel3Weight(float weight)
	{
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) panel3.getLayoutParams();
		param.weight = weight;
		panel3.setLayoutParams(param);
	}

	/**
	 * A decryption result is dropped when no detail fragment exists.
	 */
	public void onDecryptDoneMessageContainer(PgpData pgpData) {
		if (mMessageViewFragment != null) {
			mMessageViewFragment.onDecryptDone(pgpData);
		}
	}

	public void displayMessageViewWithHighlighter(
			MessageReference messageReference,
			ArrayList<MessageReference> messageReferences) {
		// Callers need an existing detail fragment, since this dereferences it without a check.
		mMessageViewFragment.displayMessageWithHighlighter(messageReference,
				messageReferences);
	}

	public void refershFolderListHighlighter() {
		// The folder list fragment is created only on tablets, so this and refreshFolderList are
		// for tablet layouts.
		folderListFragment.refershFolderListHighlighter();
	}

	public boolean isInboxOpened() {
		return messageListFragment.isInboxOpened();
	}

	public String openedFolderName() {
		return messageListFragment.openedFolderName();
	}

	public MessageTabletActionBar getTabletActionBar() {
		return actionBar;
	}

	/**
	 * These click handlers forward straight to the message list fragment, which must exist by
	 * then.
	 */
	public void onRefreshClick() {
		messageListFragment.onRefreshClick();
	}

	public void onFolderListClick() {
		messageListFragment.onFolderListClick();
	}

	public void onSearchMailClick() {
		messageListFragment.onSearchMailClick();
	}

	public void onSearchButtonLongClick() {
		messageListFragment.onSearchButtonLongClick();
	}

	public void onCancelSearchClick() {
		messageListFragment.onCancelSearchClick();
	}

	public void onFilterButtonClick() {
		messageListFragment.onFilterButtonClick();
	}

	public void onCancelFilterClick() {
		messageListFragment.onCancelFilterClick();
	}

	/**
	 * The flag decides whether the detail or the list fragment shows its more-options menu.
	 */
	public void onMoreOptionClick(boolean isMessageDetail) {
		if (isMessageDetail) {
			mMessageViewFragment.onMoreOptionClick();
		} else {
			messageListFragment.onMoreOptionClick();
		}
	}

	public void onSearchButtonClick() {
		messageListFragment.onSearchButtonClick();
	}

	public void onSearchEditClick() {
		messageListFragment.onSearchEditClick();
	}

	public void showBottomBar() {
		messageListFragment.showBottomBar();
	}

	public void refreshList() {
		messageListFragment.refreshList();
	}

	public void refreshFolderList(ProgressDialog mProgressDialog) {

		folderListFragment.refreshFolders();
		// A null dialog is accepted; the dialog is dismissed only while it is showing.
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void updateMessageReferences(ArrayList<MessageReference> mMessageReferences) {
		if (mMessageViewFragment != null) {
			mMessageViewFragment.updateMessageReferences(mMessageReferences);
			
		}
	}

	public void setEnableDisableNextPreviousButtons() {
		if (mMessageViewFragment != null) {
			mMessageViewFragment.setEnableDisableNextPreviousButtons();
			
		}
	}

	/**
	 * Clearing the field makes the next addMessegeView on a tablet create a new detail fragment in
	 * panel3.
	 */
	public void detailToMailselected() {
		if (null != mMessageViewFragment) {
			mMessageViewFragment.doOnBackPressed();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(mMessageViewFragment);
			ft.commit();
			mMessageViewFragment = null;
			MessageContainer.currentView = 1;
		}
	}

	public void showPollTime() {
		// A poll time of -1, or an account with sync status off, shows only the unread count.
		// Portrait detail view updates the detail fragment's unread count instead of showing the
		// poll text; every other case passes the text to the message list.
		long nextPollTime = MailService.getNextPollTime();
		if (mAccount == null) {
			mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
		}
		if (nextPollTime != -1 && mAccount.getSyncMailStatus()) {
			String dispString = getString(
					R.string.status_next_poll,
					getTimeFormat().format(nextPollTime));
			// An empty formatted string leaves both fragments untouched.
			if (!dispString.equalsIgnoreCase("")) {
				if (MessageContainer.currentView == 2
						&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (null != mMessageViewFragment) {
						mMessageViewFragment.setUnreadCount();
					}
				} else if (null != messageListFragment) {
					messageListFragment.setPollTime(dispString);
				}
			}
		} else {
			if (MessageContainer.currentView == 2
					&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (null != mMessageViewFragment) {
					mMessageViewFragment
							.setUnreadCount();
				}
			} else if (null != messageListFragment) {
				messageListFragment
						.setUnreadCount();
			}
		}
	}
	public MessageListFragment getMessageListFragment() {
		return messageListFragment;
	}
}
