/*
 * Shows an account's folders as an expandable list where each row carries a flipper that switches
 * that folder's sync flag in the local store. onResume registers the adapter's ActivityListener
 * with MessagingController and requests the folder list. The listener turns root folders (parent
 * id "0") and their visible children into FolderInfoHolder groups and hands them to
 * FolderListHandler, which swaps them into the adapter on the UI thread. Toggles made during the
 * visit collect server ids in syncFolderList. doOnBackPressed syncs those folders, restarts
 * services and returns to the folder list. On tablets the container's action bar replaces the
 * phone top bar, and touches close its side panel while it is open.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.AccountStats;
import com.zenrivio.apps.easmail.BaseAccount;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.Accounts;
import com.zenrivio.apps.easmail.activity.ActivityListener;
import com.zenrivio.apps.easmail.activity.FolderInfoHolder;
import com.zenrivio.apps.easmail.activity.FolderListFragment;
import com.zenrivio.apps.easmail.activity.FolderSettingContainer;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.activity.MessageComposeContainer;
import com.zenrivio.apps.easmail.activity.MessageListFragment;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.SizeFormatter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.easmail.uicomponents.MessageTabletActionBar;
import com.zenrivio.apps.easmail.uicomponents.MessageTabletBar;
import com.zenrivio.apps.easmail.uicomponents.MessageTabletClickInteface;
import com.zenrivio.apps.easmail.uicomponents.MessageTopActionBar;
import com.zenrivio.apps.easmail.uicomponents.MessageTopBar;
import com.zenrivio.apps.easmail.uicomponents.TabletActionBarInterface;
import com.zenrivio.apps.easmail.uicomponents.TopComponent;
import com.zenrivio.apps.easmail.uicomponents.TopInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fragment hosted by a FolderSettingContainer: onCreateView, onSyncClick and the touch handlers
 * cast the activity or context to that type, so any other host activity fails with
 * ClassCastException.
 */
public class FolderSyncSettingsFragment extends Fragment implements
		MessageTabletClickInteface {
	/**
	 * Resolved from the intent's account uuid in doOnNewIntent; most listener callbacks compare
	 * against it so only this account's events touch the list.
	 */
	private Account mAccount;
	/**
	 * Last unread count reported by accountStatusChanged, read by refreshTitle when it builds the
	 * window title.
	 */
	private int mUnreadMessageCount;
	/**
	 * Its methods post work through mActivity.runOnUiThread, so listener callbacks can call it
	 * from any thread.
	 */
	private FolderListHandler mHandler = new FolderListHandler();
	private FolderListAdapter mAdapter;

	/**
	 * Taken from the activity in onCreateView and used by the adapter to inflate both row layouts.
	 */
	private LayoutInflater mInflater;
	private ExpandableListView mListView;
	private Activity mActivity;
	private TextView itemTitle;
	private ImageView messageComposeItem;
	/**
	 * onResume passes its negation, so the folder list is requested with forceRemote false.
	 */
	private static final boolean REFRESH_REMOTE = true;
	/**
	 * Intent extra key holding the account uuid; read in doOnNewIntent and copied into the intent
	 * built by onTapImageClick.
	 */
	private static final String EXTRA_ACCOUNT = "account";
	/**
	 * One entry per group position: 1 while expanded and 0 otherwise. The expand and collapse
	 * listeners write it, and getRootFolderView reads it to pick bold text and the flipper face.
	 * It stays null until folders are restored or first delivered.
	 */
	private int[] groupStatus;
	private TopInterface topInterface;
	private TopComponent topComponent;
	private FolderSettingContainer folderSettingContainer;
	private ImageView syncItem;
	private MessageTabletActionBar messageTabletActionBar;
	private TabletActionBarInterface messageTabletBarInterface;
	/**
	 * The activity captured in onCreate; the panel touch handlers and onMenuNavigation cast it to
	 * FolderSettingContainer.
	 */
	private Context context;
	private ImageView tapImage;
	public TextView contentTitle;
	private TextView mailCount;
	private TextView msgFolderSync;
	private TextView lblFolderSync;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mActivity must already be set by onAttach, because the list setup, doOnNewIntent and the
		// bar setup below all read it.
		View rootView = inflater.inflate(R.layout.folder_sync_settings,
				container, false);

		// Initialize view items
		mListView = (ExpandableListView) rootView
				.findViewById(R.id.folders_list);
		mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mListView.setFastScrollEnabled(true);
		mListView.setScrollingCacheEnabled(true);
		mListView.setSaveEnabled(true);
		mInflater = mActivity.getLayoutInflater();

		// Must run after mListView is found, since it attaches the adapter to it, and before the
		// phone branch reads mAccount.getDescription.
		doOnNewIntent(mActivity.getIntent());

		msgFolderSync = (TextView) rootView
				.findViewById(R.id.msg_folder_sync_id);
		lblFolderSync = (TextView) rootView
				.findViewById(R.id.lbl_folder_sync_id);

		// Screen title container for the folder list screen.
		topInterface = new MessageTopBar(mActivity.getApplicationContext(),
				mActivity.getIntent(), this);
		topComponent = (TopComponent) rootView.findViewById(R.id.topBar);
		topInterface.setTopButtons(topComponent);

		// Phones use the fragment's own top bar with the compose button hidden and the inbox label
		// as item title; tablets hide that bar and configure the container's shared action bar
		// instead.
		if (!Utility.isTablet()) {

			topComponent.contentTitle.setText(mAccount.getDescription());
			topComponent.setVisibility(View.VISIBLE);
			topComponent.newitem.setVisibility(View.INVISIBLE);
			messageComposeItem = topComponent.newitem;

			topComponent.contentTitle.setVisibility(View.GONE);

			itemTitle = topComponent.itemTitle;
			itemTitle.setText(R.string.special_mailbox_name_inbox);

		} else {
			topComponent.setVisibility(View.GONE);
			messageTabletBarInterface = new MessageTabletBar(
					mActivity.getApplicationContext(), mActivity.getIntent(),
					this);
			// The container supplies the shared tablet action bar; the bar interface wires its top
			// and bottom buttons back to this fragment's click callbacks.
			messageTabletActionBar = ((FolderSettingContainer) mActivity)
					.getTabletActionBar();
			messageTabletBarInterface
					.setTabletTopButtons(messageTabletActionBar);
			messageTabletBarInterface
					.setTabletBottomButtons(messageTabletActionBar);
			if (messageTabletActionBar != null) {
				// While the side panel is open, a touch closes it and returning true consumes it;
				// otherwise false lets the bar handle the touch as usual.
				messageTabletActionBar.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						boolean isOpen = false;
						if (Utility.mPanelOpen) {
							((FolderSettingContainer) context).closePanel();
							isOpen = true;
						} else {
							isOpen = false;
						}
						return isOpen;
					}
				});
			}
			contentTitle = (TextView) messageTabletActionBar
					.findViewById(R.id.contenttitle);
			itemTitle = (TextView) messageTabletActionBar
					.findViewById(R.id.itemtitle);
			mailCount = (TextView) messageTabletActionBar
					.findViewById(R.id.count);
			tapImage = (ImageView) messageTabletActionBar
					.findViewById(R.id.tapimage);
			messageComposeItem = (ImageView) messageTabletActionBar
					.findViewById(R.id.messageComposeItem);
			syncItem = (ImageView) messageTabletActionBar
					.findViewById(R.id.syncFolderItem);
			// The compose, tap and folder sync buttons route clicks through the bar interface
			// object, cast to View.OnClickListener; the cast throws ClassCastException if it does
			// not implement that interface.
			messageComposeItem.setOnClickListener((View.OnClickListener) messageTabletBarInterface);
			tapImage.setOnClickListener((View.OnClickListener) messageTabletBarInterface);
			syncItem.setOnClickListener((View.OnClickListener) messageTabletBarInterface);

			// The search, filter and message action controls are hidden, so of the controls named
			// here only the tap image, compose and folder sync buttons stay visible.
			messageTabletActionBar.findViewById(R.id.search_container)
					.setVisibility(View.GONE);
			messageTabletActionBar.findViewById(R.id.filter_container)
					.setVisibility(View.GONE);

			messageTabletActionBar.findViewById(R.id.refreshItem).setVisibility(
					View.GONE);
			messageTabletActionBar.findViewById(R.id.folderListItem)
					.setVisibility(View.GONE);
			messageTabletActionBar.findViewById(R.id.searchItem).setVisibility(
					View.GONE);
			messageTabletActionBar.findViewById(R.id.readMailItem)
					.setVisibility(View.GONE);
			messageTabletActionBar.findViewById(R.id.deleteItem).setVisibility(
					View.GONE);
			messageTabletActionBar.findViewById(R.id.syncItem).setVisibility(
					View.GONE);
			messageTabletActionBar.findViewById(R.id.deleteComposeItem)
					.setVisibility(View.GONE);
			messageTabletActionBar.findViewById(R.id.folderSyncItem)
					.setVisibility(View.GONE);
			messageTabletActionBar.findViewById(R.id.moveItem).setVisibility(
					View.GONE);
			messageTabletActionBar.findViewById(R.id.undoItem).setVisibility(
					View.GONE);
			messageTabletActionBar.findViewById(R.id.sendMailItem)
					.setVisibility(View.GONE);
			messageTabletActionBar.findViewById(R.id.saveItem).setVisibility(
					View.GONE);
			messageTabletActionBar.findViewById(R.id.previousItem)
					.setVisibility(View.GONE);
			messageTabletActionBar.findViewById(R.id.nextItem).setVisibility(
					View.GONE);
			messageTabletActionBar.findViewById(R.id.moreOptionSymbol)
					.setVisibility(View.GONE);
			messageTabletActionBar.contentTitle.setVisibility(View.GONE);

			itemTitle.setText(R.string.special_mailbox_name_inbox);
		}
		folderSettingContainer = (FolderSettingContainer) mActivity;

		return rootView;
	}

	/**
	 * The intent is stored first so later reads of mActivity.getIntent, such as in
	 * onTapImageClick, see the new account extra; the account is then re-resolved and the adapter
	 * rebuilt.
	 */
	public void doOnNewIntent(Intent intent) {
		mActivity.setIntent(intent);

		String accountUuid = intent.getStringExtra(EXTRA_ACCOUNT);
		mAccount = Preferences.getPreferences(mActivity).getAccount(accountUuid);

		initializeActivityView();
	}

	/**
	 * Server ids of folders switched on during this visit. It is created in onResume when absent and consumed by
	 * doOnBackPressed. Duplicates are allowed, and remove drops only the first occurrence.
	 */
	ArrayList<String> syncFolderList = null;

	/**
	 * This function is initialized to set ActivityView.
	 */
	private void initializeActivityView() {
		// A fresh adapter starts with an empty folder list; restorePreviousData may fill it before
		// it is attached, and the listFolders callback replaces it later.
		mAdapter = new FolderListAdapter();
		restorePreviousData();
		mListView.setAdapter(mAdapter);
		mActivity.setTitle(mAccount.getDescription());
	}

	@SuppressWarnings("unchecked")
	private void restorePreviousData() {
		final Object previousData = mActivity.getLastNonConfigurationInstance();

		if (previousData != null) {
			mAdapter.mFolders = (ArrayList<FolderInfoHolder>) previousData;
			groupStatus = new int[mAdapter.mFolders.size()];
			mAdapter.mFilteredFolders = Collections
					.unmodifiableList(mAdapter.mFolders);
		}
	}

	/**
	 * Returns the live folder list object, or null before any adapter exists; restorePreviousData
	 * casts it back to ArrayList.
	 */
	public Object onRetainCustomNonConfigurationInstance() {
		return mAdapter == null ? null : mAdapter.mFolders;
	}

	@Override
	public void onPause() {
		super.onPause();
		MessagingController.getInstance(mActivity.getApplication())
				.removeListener(mAdapter.mListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (Utility.isBackPressed()) {
			mActivity.finish();
		}
		// Kept across pause and resume, so toggles made before a pause are still synced on back
		// press.
		if (syncFolderList == null) {
			syncFolderList = new ArrayList<String>();
		}
		// An unavailable account sends the user to the account list and returns before any
		// listener is registered or folders requested.
		if (!mAccount.isAvailable(mActivity)) {
			Utility.MyLog("EAS",
					"account unavailable, not showing folder-list but account-list");
			startActivity(new Intent(mActivity, Accounts.class));
			mActivity.finish();
			return;
		}

		// mAdapter is normally built in onCreateView; this rebuilds it if absent.
		if (mAdapter == null) {
			initializeActivityView();
		}

		// Registration lets global events such as mailbox sync start and finish reach the adapter;
		// the stats and folder requests below also pass the listener directly.
		MessagingController.getInstance(mActivity.getApplication())
				.addListener(mAdapter.mListener);
		MessagingController.getInstance(mActivity.getApplication())
				.getAccountStats(mActivity, mAccount, mAdapter.mListener);
		// Requests the folder list without forcing a server refresh; the result arrives through
		// the listener's listFolders.
		onRefresh(!REFRESH_REMOTE);
		MessagingController.getInstance(mActivity.getApplication())
				.notifyAccountCancel(mActivity, mAccount);
		// Returning true consumes group clicks, so tapping a row never expands it; only the
		// expand-collapse flipper bound in getRootFolderView changes expansion.
		mListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});

		mListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// The group position indexes groupStatus, which newFolders sizes to at
						// least the folder count.
						groupStatus[groupPosition] = 1;
					}
				});

		mListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {
						groupStatus[groupPosition] = 0;
					}
				});

	}

	/**
	 * This function is initialized on tap of system back button.
	 */
	public void doOnBackPressed() {
		// Folders switched on during this visit are synced before services restart; syncFolderList
		// is not cleared here.
		syncFolderEmails(syncFolderList);
		// push watches the folders as now switched: the open Ping ends and the next round starts (MailService)
		K9.setServicesEnabled(mActivity);
		// The unread count comes from MessageListFragment and is passed on as a string.
		FolderListFragment.showFolderList(mActivity, mAccount, ""
				+ MessageListFragment.getUnreadMessageCount(mActivity));
	}

	/**
	 * Forces a mail sync of the given folders when automatic checking is
	 * turned off for the account.
	 */
	private void syncFolderEmails(ArrayList<String> syncFolderList) {
		// Syncs only when mail sync is on and the automatic check interval is 0. A failing lookup
		// skips only that folder.
		if ((mAccount != null) && (mAccount.getSyncMailStatus() == true)
				&& (mAccount.getAutomaticCheckIntervalMinutes() == 0)) {
			// The outer catch covers getLocalStore; when it throws, no folder is synced at all.
			try {
				LocalStore localStore = mAccount.getLocalStore();
				for (String serverId : syncFolderList) {
					try {
						// Each server id is mapped back to its local folder name because
						// synchronizeMailbox takes both; an id listed twice is synced twice.
						String openFolder = localStore
								.getFolderNameByServerId(serverId);
						MessagingController.getInstance(mActivity.getApplication())
								.synchronizeMailbox(mAccount, openFolder, serverId, null,
										null);
					} catch (MessagingException e) {
						EASLogWriter.write(e,
								"Issue while synchronizing sync enabled email folders ",
								"syncFolderEmails", "FolderSyncSettings");
					}
				}

			} catch (MessagingException e) {
				EASLogWriter.write(e,
						"Issue while synchronizing sync enabled email folders ",
						"syncFolderEmails", "FolderSyncSettings");
			}

		}

	}

	/**
	 * forceRemote is passed straight to listFolders; results come back to the adapter's listener
	 * either way.
	 */
	private void onRefresh(final boolean forceRemote) {

		MessagingController.getInstance(mActivity.getApplication())
				.listFolders(mAccount, forceRemote, mAdapter.mListener);
	}

	/**
	 * Adapter for the expandable list of root folders and their sub folders.
	 **/
	class FolderListAdapter extends BaseExpandableListAdapter {
		/**
		 * Backing list of root-folder groups in display order. newFolders clears and refills it in
		 * place, so it stays the same object that onRetainCustomNonConfigurationInstance hands
		 * out.
		 */
		private ArrayList<FolderInfoHolder> mFolders = new ArrayList<FolderInfoHolder>();
		/**
		 * The list every adapter getter reads. It starts as a read-only view of mFolders, and
		 * newFolders later points it at mFolders itself; nothing in this class filters it, so both
		 * hold the same groups.
		 */
		private List<FolderInfoHolder> mFilteredFolders = Collections
				.unmodifiableList(mFolders);

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		/**
		 * Builds a probe holder with only the name set, so a match relies on how
		 * FolderInfoHolder.equals treats such a holder. Only root groups are searched, so a sub
		 * folder's name gives -1 unless it also heads a group.
		 */
		public int getFolderIndex(String folder) {
			FolderInfoHolder searchHolder = new FolderInfoHolder();
			searchHolder.name = folder;
			return mFilteredFolders.indexOf(searchHolder);
		}

		/**
		 * Returns the group holder for a folder name, or null when no root group matches.
		 */
		public FolderInfoHolder getFolder(String folder) {
			FolderInfoHolder folderInfoHolder = null;
			int index = getFolderIndex(folder);

			if (index >= 0) {
				FolderInfoHolder holder = (FolderInfoHolder) getGroup(index);
				if (holder != null) {
					folderInfoHolder = holder;
				}
			}
			return folderInfoHolder;
		}

		/**
		 * Receives MessagingController callbacks and applies each visible change through mHandler,
		 * which runs it on the UI thread. Most callbacks ignore accounts other than mAccount.
		 */
		private ActivityListener mListener = new ActivityListener() {
			@Override
			public void informUserOfStatus() {
				mHandler.refreshTitle();
			}

			@Override
			public void accountStatusChanged(BaseAccount account,
					AccountStats stats) {
				// A null stats object is ignored and the previous unread count is kept.
				if (account.equals(mAccount)) {
					if (stats == null) {
						return;
					}
					mUnreadMessageCount = stats.unreadMessageCount;

					super.accountStatusChanged(account, stats);
				}
			}

			@Override
			public void listFoldersFailed(Account account, String message) {
				if (account.equals(mAccount)) {
					mHandler.progress(false);
				}
				super.listFoldersFailed(account, message);
			}

			@Override
			public void listFolders(Account account, Folder[] folders) {
				if (account.equals(mAccount)) {
					List<FolderInfoHolder> newFolders = new LinkedList<FolderInfoHolder>();
					List<FolderInfoHolder> topFolders = new LinkedList<FolderInfoHolder>();
					Account.FolderMode aMode = account.getFolderDisplayMode();
					Preferences prefs = Preferences
							.getPreferences(mActivity.getApplication()
									.getApplicationContext());
					for (Folder folder : folders) {
						try {
							if (!folder.isVisible()
									|| !folder.getParentid().equals("0"))
								continue;
							folder.refresh(prefs);

							Folder.FolderClass fMode = folder.getDisplayClass();
							// The empty branch keeps the folder and the else skips it. A folder is
							// skipped in FIRST_CLASS mode when it is not first class, in
							// FIRST_AND_SECOND_CLASS mode when it is in neither class, and in
							// NOT_SECOND_CLASS mode when it is second class; any other mode keeps
							// it.
							if (!((aMode == Account.FolderMode.FIRST_CLASS && fMode != Folder.FolderClass.FIRST_CLASS)
									||

									(aMode == Account.FolderMode.FIRST_AND_SECOND_CLASS
											&& fMode != Folder.FolderClass.FIRST_CLASS && fMode != Folder.FolderClass.SECOND_CLASS)
									|| (aMode == Account.FolderMode.NOT_SECOND_CLASS && fMode == Folder.FolderClass.SECOND_CLASS))) {

							} else {
								continue;
							}
						} catch (MessagingException me) {
							// A MessagingException in this check is only logged, and the loop goes
							// on to list this folder as a root.
							Utility.MyLog(
									"EAS",
									"Couldn't get prefs to check for displayability of folder "
											+ folder.getName(), me);
							EASLogWriter
									.write(me,
											"Couldn't get prefs to check for displayability of folder ",
											"listFolders", "FolderList");
						}

						// Every holder is built here with an unread count of 0.
						int unreadMessageCount = 0;
						FolderInfoHolder holder = new FolderInfoHolder(context,
								folder, mAccount, unreadMessageCount);

						Folder[] subFolder = folders;

						try {
							for (Folder folder1 : subFolder) {

								if ((folder1.isVisible())
										&& (folder1.getParentid().equals(folder
												.getServerId()))) {
									// Inserted only once, before the first child, so a root
									// without children keeps an empty list and gets no expand
									// control.
									if (holder.childFolderList.isEmpty()) {
										holder.childFolderList
												.add(0, new FolderInfoHolder(
														context,
														folder,
														mAccount,
														unreadMessageCount));
									}
									holder.childFolderList
											.add(new FolderInfoHolder(context,
													folder1, mAccount,
													unreadMessageCount));

								}
							}

						} catch (MessagingException e) {
							EASLogWriter
									.write(e,
											"Exception while getting folder's parent id or folder's server id ",
											"listFolders", "FolderSyncSettings");
						}

						if (folder.isInTopGroup()) {
							topFolders.add(holder);
						} else {
							newFolders.add(holder);
						}
					}

					Collections.sort(newFolders);
					Collections.sort(topFolders);

					topFolders.addAll(newFolders);
					// Handed to mHandler so the adapter's lists are replaced on the UI thread.
					mHandler.newFolders(topFolders);
				}
				super.listFolders(account, folders);
			}

			@Override
			public void synchronizeMailboxStarted(Account account, String folder) {
				super.synchronizeMailboxStarted(account, folder);
				if (account.equals(mAccount)) {
					mHandler.progress(true);
					mHandler.folderLoading(folder, true);
					mHandler.dataChanged();
				}
			}

			@Override
			public void synchronizeMailboxFinished(Account account,
					String folder, int totalMessagesInMailbox,
					int numNewMessages) {
				super.synchronizeMailboxFinished(account, folder,
						totalMessagesInMailbox, numNewMessages);
				if (account.equals(mAccount)) {
					mHandler.progress(false);
					mHandler.folderLoading(folder, false);
					refreshFolder(account, folder);
				}
			}

			// Reloads one folder from the local store and repopulates its group holder with the
			// current unread count. Nothing happens for a null argument, an unavailable account or
			// a name that matches no group. Any exception is logged, and the opened local folder
			// is closed in finally.
			private void refreshFolder(Account account, String folderName) {
				Folder localFolder = null;
				if (account != null && folderName != null) {
					try {
						if (!account.isAvailable(mActivity)) {
							Utility.MyLog("EAS",
									"not refreshing folder of unavailable account");
							return;
						}
						localFolder = account.getLocalStore().getFolder(
								folderName);
						int unreadMessageCount = localFolder
								.getUnreadMessageCount();
						FolderInfoHolder folderHolder = getFolder(folderName);
						if (folderHolder != null) {
							folderHolder.populate(context,
									localFolder, mAccount,
									unreadMessageCount);
							mHandler.dataChanged();

						}
					} catch (Exception e) {
						Utility.MyLog("EAS",
								"Exception while populating folder", e);
						EASLogWriter.write(e,
								"Exception while populating folder",
								"refreshFolder", "FolderList");
					} finally {
						if (localFolder != null) {
							localFolder.close();
						}
					}
				}
			}

			@Override
			public void synchronizeMailboxFailed(Account account,
					String folder, String message) {
				super.synchronizeMailboxFailed(account, folder, message);
				if (account.equals(mAccount)) {
					mHandler.progress(false);
					mHandler.folderLoading(folder, false);

					FolderInfoHolder holder = getFolder(folder);
					if (holder != null) {
						holder.lastChecked = 0;
					}
					mHandler.dataChanged();
				}
			}

			@Override
			public void setPushActive(Account account, String folderName,
					boolean enabled) {
				if (account.equals(mAccount)) {
					FolderInfoHolder holder = getFolder(folderName);
					if (holder != null) {
						holder.pushActive = enabled;
						mHandler.dataChanged();
					}
				}
			}

			@Override
			public void messageDeleted(Account account, String folder,
					Message message) {
				// Forwarded to synchronizeMailboxRemovedMessage, which this listener does not
				// override; no account check is made here.
				synchronizeMailboxRemovedMessage(account, folder, message);
			}

			@Override
			public void emptyTrashCompleted(Account account) {
				if (account.equals(mAccount)) {
					// The trash and outbox folder names identify which group to refresh after
					// operations that change them.
					refreshFolder(account, mAccount.getTrashFolderName());
				}
			}

			@Override
			public void folderStatusChanged(Account account, String folderName,
					int unreadMessageCount) {
				if (account.equals(mAccount)) {
					refreshFolder(account, folderName);
				}
			}

			@Override
			public void sendPendingMessagesCompleted(Account account) {
				super.sendPendingMessagesCompleted(account);
				if (account.equals(mAccount)) {
					refreshFolder(account, mAccount.getOutboxFolderName());
				}
			}

			@Override
			public void sendPendingMessagesStarted(Account account) {
				super.sendPendingMessagesStarted(account);
				if (account.equals(mAccount)) {
					mHandler.dataChanged();
				}
			}

			@Override
			public void sendPendingMessagesFailed(Account account) {
				super.sendPendingMessagesFailed(account);
				if (account.equals(mAccount)) {
					refreshFolder(account, mAccount.getOutboxFolderName());
				}
			}

			@Override
			public void accountSizeChanged(Account account, long oldSize,
					long newSize) {
				// Reported to the user as a toast showing both sizes.
				if (account.equals(mAccount)) {
					mHandler.accountSizeChanged(oldSize, newSize);
				}
			}
		};

		/**
		 * Binds one group row. A recycled view keeps its FolderViewHolder tag, but both flippers
		 * are looked up again on every call. Each flipper is read through the tag of its shown
		 * child ("enabled"/"disabled", "expand"/"collapse"), and showNext moves it to the other
		 * face, so the code treats each one as a two-state toggle.
		 */
		public View getRootFolderView(final int itemPosition, View convertView,
				ViewGroup parent) {
			final FolderInfoHolder folder = (FolderInfoHolder) getGroup(itemPosition);

			View groupView;
			if (convertView == null) {
				groupView = mInflater.inflate(R.layout.folder_sync_list_item,
						parent, false);

			} else {
				groupView = convertView;
			}

			FolderViewHolder holder = (FolderViewHolder) groupView.getTag();
			final ViewFlipper rootFolderState = (ViewFlipper) groupView
					.findViewById(R.id.folder_expand_collapse_state);

			final ViewFlipper folderSyncState = (ViewFlipper) groupView
					.findViewById(R.id.folder_sync_state);

			if (holder == null) {
				holder = new FolderViewHolder();
				holder.folderName = (TextView) groupView
						.findViewById(R.id.folder_name);

				holder.rootFolderState = rootFolderState;
				holder.folderSyncStatus = folderSyncState;
				holder.folderListItemLayout = (LinearLayout) groupView
						.findViewById(R.id.folder_list_item_layout);
				// Records the folder of the row that first created the holder; it is not updated
				// when the view is reused.
				holder.rawFolderName = folder.name;
				groupView.setTag(holder);
			}

			// Brings the sync flipper in line with the holder's flag, since a recycled row may
			// show the other state.
			if (folder.isSyncEnabled) {
				if ("disabled".equalsIgnoreCase(folderSyncState
						.getCurrentView().getTag().toString())) {
					folderSyncState.showNext();
				}
			} else {
				if ("enabled".equalsIgnoreCase(folderSyncState.getCurrentView()
						.getTag().toString())) {
					folderSyncState.showNext();
				}
			}

			// A root with children shows the expand control in place of its sync toggle; its own
			// sync is switched from its first child row, which is the root itself.
			if (folder.childFolderList.isEmpty()) {
				holder.rootFolderState.setVisibility(View.GONE);
				holder.folderSyncStatus.setVisibility(View.VISIBLE);
			} else {
				holder.rootFolderState.setVisibility(View.VISIBLE);
				holder.folderSyncStatus.setVisibility(View.GONE);
			}

			// Hides the toggle for outbox and drafts, plus trash on Lotus servers; group rows
			// match these by display name, ignoring case.
			if (mAccount.getServerType().equals("Lotus")) {
				if ((mAccount.getTrashFolderName()
						.equalsIgnoreCase(folder.displayName))
						|| (mAccount.getOutboxFolderName()
								.equalsIgnoreCase(folder.displayName))
						|| (mAccount.getDraftsFolderName()
								.equalsIgnoreCase(folder.displayName))) {
					holder.folderSyncStatus.setVisibility(View.GONE);
				}
			} else {
				if ((mAccount.getOutboxFolderName()
						.equalsIgnoreCase(folder.displayName))
						|| (mAccount.getDraftsFolderName()
								.equalsIgnoreCase(folder.displayName))) {
					holder.folderSyncStatus.setVisibility(View.GONE);
				}
			}

			// A new listener is set on each bind so it captures this row's folder.
			folderSyncState.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						// When this lookup throws MessagingException, the error is logged and the
						// flag, holder and flipper all stay unchanged.
						LocalStore.LocalFolder localFolder = mAccount.getLocalStore()
								.getFolderByServerId(folder.displayName,
										folder.folder.getServerId());

						// The face shown before the click decides the direction: "enabled" clears
						// the flag and removes the id from syncFolderList; any other face sets it
						// and adds the id.
						if ("enabled".equalsIgnoreCase(folderSyncState
								.getCurrentView().getTag().toString())) {
							localFolder.setFlagSync(0);
							folder.isSyncEnabled = false;
							syncFolderList.remove(folder.folder.getServerId());

							EASLogWriter
									.write(null,
											"*********************************************",
											"", "");
							EASLogWriter.write(null,
									">>>> Sync Disabled for Folder: "
											+ folder.name, "", "");
							EASLogWriter
									.write(null,
											"*********************************************",
											"", "");

						} else {
							localFolder.setFlagSync(1);
							folder.isSyncEnabled = true;
							syncFolderList.add(folder.folder.getServerId());
							EASLogWriter
									.write(null,
											"*********************************************",
											"", "");
							EASLogWriter.write(null,
									"<<<< Sync Enabled for Folder: "
											+ folder.name, "", "");
							EASLogWriter
									.write(null,
											"*********************************************",
											"", "");

						}

					} catch (MessagingException e) {
						EASLogWriter.write(e,
								"Exception while getting LocalStore object",
								"getRootFolderView", "FolderSyncSettings");
						return;
					}
					// The face flips only after the flag is stored; tablets also ask the container
					// to refresh its folder list.
					folderSyncState.showNext();
					if (Utility.isTablet()) {
						((FolderSettingContainer) mActivity)
								.updateFolderList();
					}
				}
			});

			// Bold marks an expanded group. The flipper is moved to "collapse" when expanded and
			// to "expand" otherwise, so its face matches groupStatus after recycling.
			if (folder.childFolderList.isEmpty()) {
				holder.folderName.setTypeface(null, Typeface.NORMAL);
			} else {
				if (groupStatus[itemPosition] == 1) {
					holder.folderName.setTypeface(null, Typeface.BOLD);

					if ((rootFolderState.getCurrentView()).getTag().toString()
							.equals("expand")) {
						rootFolderState.showNext();
					}
				} else {
					holder.folderName.setTypeface(null, Typeface.NORMAL);

					if ((rootFolderState.getCurrentView()).getTag().toString()
							.equals("collapse")) {
						rootFolderState.showNext();
					}

				}

				// Tapping the "expand" face expands the group, which fires the expand listener and
				// sets groupStatus to 1; the next bind of the row flips the face.
				rootFolderState.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if ((rootFolderState.getCurrentView()).getTag()
								.toString().equals("expand")) {
							mListView.expandGroup(itemPosition);
						} else {
							mListView.collapseGroup(itemPosition);
						}
					}
				});
			}

			// These touch listeners are replaced on every row bind. Each one closes the open side
			// panel and consumes the touch, just as the tablet bar listener does.
			mListView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean isOpen = false;
					if (Utility.mPanelOpen) {
						((FolderSettingContainer) context).closePanel();
						isOpen = true;
					} else {
						isOpen = false;
					}
					return isOpen;
				}
			});

			msgFolderSync.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean isOpen = false;
					if (Utility.mPanelOpen) {
						((FolderSettingContainer) context).closePanel();
						isOpen = true;
					} else {
						isOpen = false;
					}
					return isOpen;
				}
			});

			lblFolderSync.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean isOpen = false;
					if (Utility.mPanelOpen) {
						((FolderSettingContainer) context).closePanel();
						isOpen = true;
					} else {
						isOpen = false;
					}
					return isOpen;
				}
			});

			holder.folderName.setText(folder.actualFolderName);

			return groupView;
		}

		/**
		 * Binds a child row. Its click listener switches sync for the child and for every
		 * descendant found in the local store's id-to-parent map. When the child's parent id is
		 * "0", as for the root's own entry at child position 0, only that folder's flag changes.
		 */
		public View getSubFolderView(final int itemPosition,
				final int subItemPosition, View convertView, ViewGroup parent) {
			final FolderInfoHolder folder = (FolderInfoHolder) getChild(
					itemPosition, subItemPosition);

			View childView;
			if (convertView == null) {
				childView = mInflater.inflate(R.layout.subfolder_sync_list_item,
						parent, false);
			} else {
				childView = convertView;
			}

			final ViewFlipper folderSyncState = (ViewFlipper) childView
					.findViewById(R.id.folder_sync_state);

			FolderViewHolder holder = (FolderViewHolder) childView.getTag();
			if (holder == null) {
				holder = new FolderViewHolder();
				holder.folderName = (TextView) childView
						.findViewById(R.id.folder_name);
				holder.folderSyncStatus = folderSyncState;
				holder.folderListItemLayout = (LinearLayout) childView
						.findViewById(R.id.subfolder_list_item_layout);
				holder.rawFolderName = folder.name;
				childView.setTag(holder);
			}

			folderSyncState.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Utility.bSendHangingSyncCommand = false;
					try {
						LocalStore localStore = mAccount.getLocalStore();
						LocalStore.LocalFolder localFolder = localStore
								.getFolderByServerId(folder.displayName,
										folder.folder.getServerId());
						// The "isNumeric" entry picks between numeric ids with a Long-keyed map
						// and string ids with a String-keyed map; the two branches otherwise do
						// the same steps.
						if ((Boolean) localStore.isSeverIdNumeric().get(
								"isNumeric")) {
							// Stays empty for a root entry, so only the row's own folder changes.
							ArrayList<Long> folderIds = new ArrayList<Long>();
							if (!"0".equals(folder.folder.getParentid())) {

								TreeMap<Long, Long> folderMap = mAccount
										.getLocalStore()
										.getAllEmailFoldersIdAsInteger();
								String rootFolderServerId = folder.folder
										.getServerId();
								folderIds.add(Long.parseLong(rootFolderServerId));
								// The TreeMap pairs a folder id with its parent id. Passes repeat
								// until no new descendant is found, so a descendant is collected
								// whatever its key order. Example: root 5, child 7 with parent 5,
								// grandchild 9 with parent 7 gives [5, 7, 9]. A grandchild keyed 6
								// under 7 is collected on the next pass.
								boolean added = true;
								while (added) {
									added = false;
									for (Map.Entry<Long, Long> entry : folderMap
											.entrySet()) {
										if (folderIds.contains(entry.getValue())
												&& !folderIds.contains(entry.getKey())) {
											folderIds.add(entry.getKey());
											added = true;
										}
									}
								}
								// The row's own id is dropped so only descendants remain, since
								// its folder is handled separately below; in the example, [5, 7,
								// 9] becomes [7, 9].
								folderIds.remove(Long.valueOf(Long.parseLong(rootFolderServerId)));
							}

							// The face shown before the click decides the direction for the folder
							// and all its descendants: "enabled" clears their flags and removes
							// their ids from syncFolderList, and any other face sets the flags and
							// adds the ids.
							if ("enabled".equalsIgnoreCase(folderSyncState
									.getCurrentView().getTag().toString())) {
								localFolder.setFlagSync(0);
								folder.isSyncEnabled = false;
								syncFolderList.remove(folder.folder
										.getServerId());
								// Each descendant's name is looked up by id because
								// getFolderByServerId takes both name and id.
								for (Long folderId : folderIds) {
									String subFolderName = localStore
											.getFolderNameByServerId(String
													.valueOf(folderId));
									syncFolderList.remove(String.valueOf(folderId));
									LocalStore.LocalFolder subFolder = localStore
											.getFolderByServerId(subFolderName,
													String.valueOf(folderId));
									subFolder.setFlagSync(0);

								}
							} else {
								localFolder.setFlagSync(1);
								folder.isSyncEnabled = true;
								syncFolderList.add(folder.folder.getServerId());
								for (Long folderId : folderIds) {
									String subFolderName = localStore
											.getFolderNameByServerId(String
													.valueOf(folderId));
									syncFolderList.add(String.valueOf(folderId));
									LocalStore.LocalFolder subFolder = localStore
											.getFolderByServerId(subFolderName,
													String.valueOf(folderId));
									subFolder.setFlagSync(1);
								}
							}
						} else {
							ArrayList<String> folderIds = new ArrayList<String>();
							if (!"0".equals(folder.folder.getParentid())) {

								TreeMap<String, String> folderMap = mAccount
										.getLocalStore().getAllEmailFolders();
								String rootFolderServerId = folder.folder
										.getServerId();
								folderIds.add(rootFolderServerId);
								// Same repeated passes as the numeric branch. The keys sort as
								// strings, so "10" comes before "9"; a child keyed "10" under a
								// parent keyed "9" is collected on a later pass.
								boolean added = true;
								while (added) {
									added = false;
									for (Map.Entry<String, String> entry : folderMap
											.entrySet()) {
										if (folderIds.contains(entry.getValue())
												&& !folderIds.contains(entry.getKey())) {
											folderIds.add(entry.getKey());
											added = true;
										}
									}
								}
								folderIds.remove(rootFolderServerId);
							}

							if ("enabled".equalsIgnoreCase(folderSyncState
									.getCurrentView().getTag().toString())) {
								localFolder.setFlagSync(0);
								folder.isSyncEnabled = false;
								syncFolderList.remove(folder.folder
										.getServerId());
								for (String folderId : folderIds) {
									String subFolderName = localStore
											.getFolderNameByServerId(folderId);
									syncFolderList.remove(folderId);
									LocalStore.LocalFolder subFolder = localStore
											.getFolderByServerId(subFolderName,
													folderId);
									subFolder.setFlagSync(0);

								}
							} else {
								localFolder.setFlagSync(1);
								folder.isSyncEnabled = true;
								syncFolderList.add(folder.folder.getServerId());
								for (String folderId : folderIds) {
									String subFolderName = localStore
											.getFolderNameByServerId(folderId);
									syncFolderList.add(folderId);
									LocalStore.LocalFolder subFolder = localStore
											.getFolderByServerId(subFolderName,
													folderId);
									subFolder.setFlagSync(1);
								}
							}
						}

					} catch (MessagingException e) {
						EASLogWriter
								.write(e,
										"Exception while getting LocalStore object or folder's server id",
										"getSubFolderView",
										"FolderSyncSettings");
						// On failure the list is redrawn and the flipper is not flipped; flags
						// already written for earlier descendants stay written.
						mHandler.dataChanged();
						return;
					}
					folderSyncState.showNext();
					if (Utility.isTablet()) {
						((FolderSettingContainer) mActivity)
								.updateFolderList();
					}
				}
			});

			holder.folderName.setText(folder.actualFolderName);

			// Aligns a recycled row's face with the holder's flag, as in the group row.
			if (folder.isSyncEnabled) {
				if ("disabled".equalsIgnoreCase(folderSyncState
						.getCurrentView().getTag().toString())) {
					folderSyncState.showNext();
				}
			} else {
				if ("enabled".equalsIgnoreCase(folderSyncState.getCurrentView()
						.getTag().toString())) {
					folderSyncState.showNext();
				}
			}

			// Visibility and background are reset first because a recycled row may have been
			// grayed out for a special folder.
			holder.folderSyncStatus.setVisibility(View.VISIBLE);
			holder.folderListItemLayout.setBackgroundResource(R.color.white);

			FolderInfoHolder group = (FolderInfoHolder) getGroup(itemPosition);

			// Unlike group rows, child rows match the special folders by server id; a matched row
			// loses its toggle and turns gray.
			if ("Lotus".equals(mAccount.getServerType())) {
				if ((folder.folder.getServerId().equalsIgnoreCase(mAccount
						.getTrashFolderServerId()))
						|| folder.folder.getServerId().equalsIgnoreCase(
								mAccount.getOutboxFolderServerId())
						|| folder.folder.getServerId().equalsIgnoreCase(
								mAccount.getDraftsFolderServerId())) {

					holder.folderSyncStatus.setVisibility(View.GONE);
					holder.folderListItemLayout.setBackgroundResource(R.color.folder_gray);
				}
			} else {
				if ((folder.folder.getServerId().equalsIgnoreCase(mAccount
						.getOutboxFolderServerId()))
						|| (folder.folder.getServerId().equalsIgnoreCase(mAccount
								.getDraftsFolderServerId()))) {
					holder.folderSyncStatus.setVisibility(View.GONE);
					holder.folderListItemLayout.setBackgroundResource(R.color.folder_gray);
				}
			}
			return childView;

		}

		public boolean hasStableIds() {
			return true;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return (mFilteredFolders.get(groupPosition).childFolderList
					.get(childPosition));
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Every child reports id 0, while group ids come from folder name hash codes.
			return 0;
		}

		@Override
		public View getChildView(int position, int subPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View newView;
			if (subPosition <= getChildrenCount(position)) {
				newView = getSubFolderView(position, subPosition, convertView,
						parent);
			} else {
				Utility.MyLog("EAS",
						"getView with illegal positon=" + position
								+ " called! count is only "
								+ getChildrenCount(position));
				newView = null;
			}
			return newView;
		}

		public int getChildrenCount(int groupPosition) {
			return mFilteredFolders.get(groupPosition).childFolderList.size();
		}

		public Object getGroup(int groupPosition) {
			return (mFilteredFolders.get(groupPosition));
		}

		public int getGroupCount() {
			return mFilteredFolders.size();
		}

		public long getGroupId(int groupPosition) {
			// Two groups with equal folder names get the same id.
			return mFilteredFolders.get(groupPosition).folder.getName()
					.hashCode();
		}

		@Override
		public View getGroupView(int position, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View newView;
			if (position <= getGroupCount()) {
				newView = getRootFolderView(position, convertView, parent);
			} else {
				Utility.MyLog(
						"EAS",
						"getView with illegal positon=" + position
								+ " called! count is only " + getGroupCount());
				newView = null;
			}

			return newView;

		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * View holder for folder list rows.
	 **/
	static class FolderViewHolder {

		public TextView folderName;
		public String rawFolderName;
		/**
		 * Set only for group rows; child rows leave it null.
		 */
		public ViewFlipper rootFolderState;
		public ViewFlipper folderSyncStatus;
		public LinearLayout folderListItemLayout;

	}

	/**
	 * Every method posts through mActivity.runOnUiThread instead of this Handler's own message
	 * queue. Only refreshTitle checks isAdded before touching the fragment.
	 */
	class FolderListHandler extends Handler {

		public void refreshTitle() {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isAdded()) {
						// Combines the title string, the unread count from accountStatusChanged
						// and the activity's time format; the cast requires the host to be a
						// K9Activity.
						String dispString = mAdapter.mListener.formatHeader(
								mActivity,
								getString(R.string.folder_list_title,
										mAccount.getDescription()),
								mUnreadMessageCount,
								((K9Activity) mActivity).getTimeFormat());
						mActivity.setTitle(dispString);
						if (!Utility.isTablet()) {

						}

					}
				}
			});

		}

		public void newFolders(final List<FolderInfoHolder> newFolders) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// mFolders is refilled in place so a list retained for a configuration change
					// stays the same object; mFilteredFolders then points at it directly.
					mAdapter.mFolders.clear();
					mAdapter.mFolders.addAll(newFolders);
					mAdapter.mFilteredFolders = mAdapter.mFolders;
					// groupStatus is created on the first delivery and grown when a later delivery
					// has more folders.
					if (groupStatus == null) {
						groupStatus = new int[mAdapter.mFolders.size()];
					} else if (groupStatus.length < mAdapter.mFolders.size()) {
						groupStatus = Arrays.copyOf(groupStatus, mAdapter.mFolders.size());
					}
					mHandler.dataChanged();

				}
			});
		}

		public void accountSizeChanged(final long oldSize, final long newSize) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String toastText = getString(
							R.string.account_size_changed,
							mAccount.getDescription(),
							SizeFormatter.formatSize(mActivity
									.getApplication(), oldSize),
							SizeFormatter.formatSize(mActivity
									.getApplication(), newSize));

					Toast toast = Toast.makeText(mActivity.getApplication(),
							toastText, Toast.LENGTH_LONG);
					toast.show();
				}
			});
		}

		public void folderLoading(final String folder, final boolean loading) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only sets the loading flag; it does not redraw the list itself.
					FolderInfoHolder folderHolder = mAdapter.getFolder(folder);
					if (folderHolder != null) {
						folderHolder.loading = loading;
					}
				}
			});
		}

		public void progress(final boolean progress) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Uses the activity window's indeterminate progress indicator.
					mActivity.setProgressBarIndeterminateVisibility(progress);
				}
			});
		}

		public void dataChanged() {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set here, before onCreate and onCreateView, both of which depend on the activity.
		mActivity = activity;
	}

	/**
	 * Method to get topcomponent.
	 * 
	 * @return topComponent.
	 */
	public TopComponent getTopComponent() {
		return topComponent;
	}

	/**
	 * Method to set topcomponent.
	 * 
	 * @param topComponent
	 *            .
	 */
	public void setTopComponent(TopComponent topComponent) {
		this.topComponent = topComponent;
	}

	/**
	 * This function is initialized on tap click of tabit bar and provides user
	 * to choose ActionBar item.
	 */
	@Override
	public void onTapImageClick() {
		// Opens the tab chooser for the current account. The three arrays are parallel: entry i of
		// listIcons, listTitles and sortStatusIcons describes the same item, four items in all.
		Intent intent = new Intent(context, MessageTopActionBar.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_ACCOUNT,
				mActivity.getIntent().getStringExtra(EXTRA_ACCOUNT));
		int resourceArray[];
		resourceArray = new int[] { R.drawable.email_icon, R.drawable.event,
				R.drawable.contacts, R.drawable.settings_icon };
		intent.putExtra("listIcons", resourceArray);

		int textArray[];
		textArray = new int[] { R.string.special_mailbox_name_inbox,
				R.string.contacts_calender_label, R.string.contact_app_name,
				R.string.preferences_action };
		intent.putExtra("listTitles", textArray);

		int sortIcons[];
		sortIcons = new int[] { R.drawable.transparent_background,
				R.drawable.transparent_background,
				R.drawable.transparent_background,
				R.drawable.transparent_background, };
		intent.putExtra("sortStatusIcons", sortIcons);

		context.startActivity(intent);
	}

	/**
	 * This function is initialized to create new mail.
	 */
	@Override
	public void onMessageComposeClick() {
		Intent i = new Intent(mActivity, MessageComposeContainer.class);
		i.putExtra("account", mAccount.getUuid());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/**
	 * This callback and the ones after it do nothing on this screen, apart from onSyncClick and
	 * onMenuNavigation.
	 */
	@Override
	public void onRefreshClick() {

	}

	@Override
	public void onFolderListClick() {

	}

	@Override
	public void onSearchMailClick() {

	}

	@Override
	public void onDeleteClick() {

	}

	@Override
	public void onReadMailClick() {

	}

	@Override
	public void onUndoClick() {

	}

	@Override
	public void onSendEmailClick() {

	}

	@Override
	public void onMoreOptionClick() {

	}

	@Override
	public void onSearchEditClick() {

	}

	@Override
	public void onSearchButtonClick() {

	}

	@Override
	public void onSearchButtonLongClick() {

	}

	@Override
	public void onCancelSearchClick() {

	}

	@Override
	public void onFilterButtonClick() {

	}

	@Override
	public void onCancelFilterClick() {

	}

	@Override
	public void onSaveClick() {

	}

	@Override
	public void onPreviousClick() {

	}

	@Override
	public void onNextClick() {

	}

	@Override
	public void onMoveClick() {

	}

	@Override
	public void onSyncClick() {
		// Delegates to the container saved in onCreateView.
		folderSettingContainer.onSyncClick();

	}

	@Override
	public void onFolderSyncClick() {

	}

	@Override
	public void onMenuNavigation() {
		// Toggles the container's side panel according to the shared Utility.mPanelOpen flag.
		if (Utility.mPanelOpen) {
			((FolderSettingContainer) context).closePanel();
		} else {
			((FolderSettingContainer) context).openPanel();
		}

	}

}
