/*
 * Shows one folder's messages from the local store as a list that can be ticked, and routes the
 * user's actions on them. onCreate picks the account and folder from the intent, and onCreateView
 * wires the bars, the search, the filter and the list. refreshList rebuilds the rows from the
 * folder, the local or server search results and the filter, sorts them, then updates the bars,
 * the title, the navigation adapter and the container's message references. Flag changes and
 * deletes go through MessagingController and are followed by pushChanges, a background folder sync
 * that calls refreshList again; moves run in their own background task. Many flags are static and
 * shared with the bars and the container, so they describe whichever list set them last.
 */
package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.controller.MailType;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.controller.MessagingController.SORT_TYPE;
import com.zenrivio.apps.easmail.controller.MessagingListener;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Flag;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.easmail.navbar.NavigationListFragment;
import com.zenrivio.apps.easmail.uicomponents.BottomComponent;
import com.zenrivio.apps.easmail.uicomponents.MessageBottomActionBar;
import com.zenrivio.apps.easmail.uicomponents.MessageBottomBar;
import com.zenrivio.apps.easmail.uicomponents.MessageListBatchMenuBar;
import com.zenrivio.apps.easmail.uicomponents.MessageTabletActionBar;
import com.zenrivio.apps.easmail.uicomponents.MessageTabletBar;
import com.zenrivio.apps.easmail.uicomponents.MessageTabletClickInteface;
import com.zenrivio.apps.easmail.uicomponents.MessageTopActionBar;
import com.zenrivio.apps.easmail.uicomponents.MessageTopBar;
import com.zenrivio.apps.easmail.uicomponents.TopComponent;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The messages of a folder (the inbox unless the intent names another), read from the local store
 * and sorted as chosen for the folder: sender, subject, date, preview lines, unread, flag and
 * attachment marks. A tap opens a message in the container's message view; ticked messages are
 * marked, flagged, moved or deleted together; the filter and the local or server search narrow
 * the list. Changes reach the server with the folder's sync, which refresh runs too.
 */
public class MessageListFragment extends Fragment implements MessageTabletClickInteface, View.OnClickListener {
    /**
     * Intent extras holding the folder's display name and its server id; the server id is what
     * tells folders apart in onNewIntent and refreshList.
     */
    public static final String EXTRA_FOLDER = "folder";
    public static final String EXTRA_FOLDER_SERVER_ID = "folderServerId";
    /**
     * The account's uuid; without it, or when no account has that uuid, onCreate falls back to the
     * default account.
     */
    private static final String EXTRA_ACCOUNT = "account";
    /**
     * Request code of the batch menu activity, matched in onActivityResult.
     */
    private static final int REQUEST_BATCH = 1;

    /** The list shown now, for the bars and the navigation to call. */
    public static MessageListFragment mMessageList;
    /**
     * The adapter of the last created view, static so other screens can notify it; each
     * onCreateView replaces it.
     */
    public static BaseAdapter mAdapter;
    /** The filter: one of the filter choices' labels, or a text the sender or subject holds. */
    public static String mFilterString = "";
    /**
     * UI state shared statically with the bars and the container: which bars are open, whether a
     * search is active, and whether the selection bar shows. doOnBackPressed reads them to decide
     * what back closes first.
     */
    public static boolean isFilterLayoutVisible = false;
    public static boolean showingFilterResults = false;
    public static boolean isSearchLayoutVisible = false;
    public static boolean isBatchButtonVisible = false;
    public static boolean isSearch = false;
    public static boolean mFilterBack = false;
    /**
     * onBatchAction sets mIsOperationDone after a batch action. onRefreshClick sets mRefreshTouch,
     * and the end of pushChanges' sync clears it.
     */
    public static boolean mIsOperationDone = false;
    public static boolean mRefreshTouch = false;
    public static boolean isTabChanged = false;
    /**
     * The number of ticked rows. refreshList recounts it, toggleSelected moves it by one, and
     * setAllSelected sets it to 0 or to the row count.
     */
    public static int mSelectedCount = 0;
    /**
     * Set through setIntentReceived and cleared in onResume, which rereads the folder each time
     * anyway.
     */
    private static boolean sIntentReceived = false;
    /**
     * The folder's unread count from the store, not from the shown rows. It is reset to 0 before
     * each read, so a failed read shows no count.
     */
    private static int sUnreadCount = 0;

    /**
     * Posts refreshes and title updates to the handler's thread, so sync callbacks from other
     * threads reach the views there.
     */
    public final ListHandler mHandler = new ListHandler();
    /**
     * The rows shown, in display order; the adapter's positions and the list's click positions
     * index straight into this list.
     */
    private final List<MessageInfoHolder> mHolders = new ArrayList<MessageInfoHolder>();
    private Account mAccount;
    private String mFolderName;
    private String mFolderServerId;
    /**
     * A poll-time text that, when not empty, takes the place of the account description in the
     * title.
     */
    private String mPollTime = "";
    /** The uids that the local search found, or null. */
    private Set<String> mSearchUids;
    /** The messages that the server's search found, or null. */
    private List<Message> mServerResults;

    private TopComponent mTopComponent;
    private BottomComponent mBottomComponent;
    private MessageBottomBar mBottomBar;
    private MessageTabletActionBar mTabletActionBar;
    private View mSearchContainer;
    private View mFilterContainer;
    private EditText mSearchText;
    private EditText mFilterText;
    private Spinner mSearchField;
    private TextView mNoResult;

    /**
     * Registered in onResume and removed in onPause, so a sync that finishes while the list is
     * hidden doesn't refresh it.
     */
    private final MessagingListener mListener = new MessagingListener() {
        @Override
        public void synchronizeMailboxFinished(Account account, String folder, int total, int numNew) {
            // A sync ending in any folder of this account refreshes the list; the folder is not
            // compared.
            if (account.equals(mAccount)) {
                mHandler.refresh();
            }
        }
    };

    /** Opens a folder's list in the message screen. */
    public static void actionHandleFolder(Context context, Account account, String folderName, String folderServerId) {
        // CLEAR_TOP together with SINGLE_TOP makes Android reuse a container already on the back
        // stack, which receives this as a new intent instead of a second copy starting.
        Intent intent = new Intent(context, MessageContainer.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_FOLDER, folderName);
        intent.putExtra(EXTRA_FOLDER_SERVER_ID, folderServerId);
        intent.putExtra("fromNotification", false);
        intent.putExtra("NEW_INTENT", "MESSAGE_LIST");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /** Asks the list to read its folder again when it is next shown (a new sort order). */
    public static void setIntentReceived(boolean received) {
        sIntentReceived = received;
    }

    public static int getmUnreadMessageListCount() {
        // The value that refreshList stored last; 0 until the first read.
        return sUnreadCount;
    }

    /** The default account's unread messages in its inbox. */
    public static int getUnreadMessageCount(Activity activity) {
        // Counts the default account's inbox, whichever folder a list shows. No account or no
        // inbox server id gives 0, and so does a store failure.
        Account account = Preferences.getPreferences(activity).getDefaultAccount();
        if (account == null || account.getInboxFolderServerId() == null) {
            return 0;
        }
        try {
            return account.getLocalStore().getFolderByServerId(account.getInboxFolderName(),
                    account.getInboxFolderServerId()).getUnreadMessageCount();
        } catch (MessagingException e) {
            return 0;
        }
    }

    /** Shows the list's state from any thread. */
    public class ListHandler extends Handler {
        /**
         * Posts showTitle, so callers on any thread, such as setPollTime's, update the title views
         * on the handler's thread.
         */
        public void setWindowTitle() {
            post(new Runnable() {
                public void run() {
                    showTitle();
                }
            });
        }

        public void refresh() {
            post(new Runnable() {
                public void run() {
                    // The post may run after the fragment has left its activity; isAdded skips the
                    // refresh then.
                    if (isAdded()) {
                        refreshList();
                    }
                }
            });
        }
    }

    // ---- the rules of the list --------------------------------------------------------------

    /**
     * Orders the rows: newest first (the one stored last first at the same time); by sender or subject (A to Z,
     * then newest first); with attachments first.
     */
    static void sort(List<MessageInfoHolder> holders, final SORT_TYPE type) {
        // The comparator works in three steps: the chosen key, then the sent time, then the id.
        // Each step is reached only when the one before gives 0.
        Collections.sort(holders, new Comparator<MessageInfoHolder>() {
            public int compare(MessageInfoHolder a, MessageInfoHolder b) {
                // c starts at 0, so the date sort, and any type not named here, go straight to the
                // time step.
                int c = 0;
                if (type == SORT_TYPE.SORT_SENDER) {
                    c = sender(a.message).compareToIgnoreCase(sender(b.message));
                } else if (type == SORT_TYPE.SORT_SUBJECT) {
                    c = baseSubject(a.message.getSubject()).compareToIgnoreCase(baseSubject(b.message.getSubject()));
                } else if (type == SORT_TYPE.SORT_ATTACHMENT) {
                    // For the attachment sort, c is 1 when only b has attachments, which puts b
                    // first. For example, a without and b with gives 1 - 0 = 1.
                    c = (b.message.hasAttachments() ? 1 : 0) - (a.message.hasAttachments() ? 1 : 0);
                }
                // Ties fall to the sent time, newest first. A message with no sent date counts as
                // 0 and goes last.
                c = c != 0 ? c : Long.compare(time(b.message), time(a.message));
                // At equal times the larger id comes first, so two refreshes put equal rows in the
                // same order.
                return c != 0 ? c : Long.compare(b.message.getId(), a.message.getId());
            }
        });
    }

    private static long time(Message m) {
        return m.getSentDate() == null ? 0 : m.getSentDate().getTime();
    }

    static String sender(Message m) {
        // An empty From gives "", which compareToIgnoreCase puts before any name, so senderless
        // messages lead the sender sort.
        return m.getFrom().length == 0 ? "" : Address.toFriendly(m.getFrom(), null).toString();
    }

    /** A subject without its reply and forward prefixes ("Re:", "Fwd:", "Fw:"). */
    static String baseSubject(String subject) {
        // Null becomes empty, and trimming first keeps a leading space from blocking the prefix
        // match.
        String s = subject == null ? "" : subject.trim();
        // The match ignores case and accepts "re:", "fw:" and "fwd:" at the start. The loop strips
        // stacked prefixes: "RE: Fwd: Plan" becomes "Fwd: Plan", then "Plan".
        while (s.matches("(?i)^(re|fwd?):.*")) {
            // Cuts at the first colon, which the match shows to be the prefix's own, and trims the
            // space after it.
            s = s.substring(s.indexOf(':') + 1).trim();
        }
        return s;
    }

    /**
     * Whether a message passes the filter: a filter choice (unread, important, with or without
     * attachments), else a text that the sender or the subject holds.
     */
    static boolean matchesFilter(Context context, Message m, String filter) {
        // A null or empty filter passes every message; this is the state that applyFilter("") and
        // onCancelFilterClick set.
        if (filter == null || filter.length() == 0) {
            return true;
        }
        // The choice labels are compared with the localized strings, so a filter button's text
        // must equal its resource exactly. A typed text equal to a label acts as that choice.
        if (filter.equals(context.getString(R.string.filter_unread))) {
            return !m.isSet(Flag.SEEN);
        } else if (filter.equals(context.getString(R.string.filter_imp))) {
            // Important means flagged or marked high priority; either flag is enough.
            return m.isSet(Flag.FLAGGED) || m.isSet(Flag.PRIORITY_HIGH);
        } else if (filter.equals(context.getString(R.string.filter_with_att))) {
            return m.hasAttachments();
        } else if (filter.equals(context.getString(R.string.filter_without_att))) {
            return !m.hasAttachments();
        }
        // The text filter is a case-insensitive substring test on the subject, or on the friendly
        // sender name followed by the first sender address. So "ann" matches a sender whose
        // address holds it even when the friendly name doesn't.
        String f = filter.toLowerCase(Locale.getDefault());
        String subject = m.getSubject() == null ? "" : m.getSubject().toLowerCase(Locale.getDefault());
        String from = sender(m).toLowerCase(Locale.getDefault())
                + (m.getFrom().length == 0 ? "" : " " + m.getFrom()[0].getAddress().toLowerCase(Locale.US));
        return subject.contains(f) || from.contains(f);
    }

    /** The first lines of a message's text, as the list previews it. */
    static String preview(Message m, int lines) {
        // Null text gives an empty preview.
        String text = m.getTextContent() == null ? "" : m.getTextContent().trim();
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (String line : text.split("\n")) {
            // Blank lines and quoted lines (those starting with ">") are neither shown nor counted
            // toward the limit.
            if (line.trim().length() == 0 || line.startsWith(">")) {
                continue;
            }
            // n counts the kept lines, and the check comes before the append. With lines = 2, two
            // lines are joined and the loop stops at the third; with lines = 0, it stops at the
            // first and returns "".
            if (n++ == lines) {
                break;
            }
            // Lines are joined with single spaces into one string; the TextView's max lines then
            // bounds what shows.
            sb.append(sb.length() > 0 ? " " : "").append(line.trim());
        }
        return sb.toString();
    }

    // ---- the screen -------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Becomes the shared current list at creation, and again in onResume.
        mMessageList = this;
        Intent intent = getActivity().getIntent();
        String uuid = intent.getStringExtra(EXTRA_ACCOUNT);
        // A missing uuid, or one with no account, falls back to the default account. That may be
        // null too, and the later steps check mAccount before using it.
        mAccount = uuid == null ? null : Preferences.getPreferences(K9.app).getAccount(uuid);
        if (mAccount == null) {
            mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
        }
        // Both extras may be null; the two steps below fill them in.
        mFolderName = intent.getStringExtra(EXTRA_FOLDER);
        mFolderServerId = intent.getStringExtra(EXTRA_FOLDER_SERVER_ID);
        if (mFolderServerId == null && mFolderName != null && mAccount != null) {
            // started with the folder's name alone (the tabbed screen's): its server id is the store's
            try {
                mFolderServerId = mAccount.getLocalStore().getFolder(mFolderName).getServerId();
            } catch (MessagingException e) {
                EASLogWriter.write(e, "No folder " + mFolderName, "onCreate", "MessageListFragment");
            }
        }
        // Still no server id, because none was given and the name lookup failed or was impossible:
        // the inbox is shown, with name and id both replaced so they match.
        if (mFolderServerId == null && mAccount != null) {
            mFolderName = mAccount.getInboxFolderName();
            mFolderServerId = mAccount.getInboxFolderServerId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds the top and bottom bars, the search and filter bars, the no-result text
        // and the list.
        View root = inflater.inflate(R.layout.message_list, container, false);
        Activity activity = getActivity();
        mTopComponent = (TopComponent) root.findViewById(R.id.topBar);
        // On a tablet inside a container that has an action bar, the container's bar replaces the
        // layout's top bar, and its five items send their clicks to a MessageTabletBar tied to
        // this list.
        if (Utility.isTablet() && activity instanceof MessageContainer
                && ((MessageContainer) activity).getTabletActionBar() != null) {
            mTopComponent.setVisibility(View.GONE);
            mTabletActionBar = ((MessageContainer) activity).getTabletActionBar();
            MessageTabletBar tabletBar = new MessageTabletBar(activity, activity.getIntent(), this);
            tabletBar.setTabletTopButtons(mTabletActionBar);
            for (View item : new View[] { mTabletActionBar.messageComposeItem, mTabletActionBar.refreshItem,
                    mTabletActionBar.folderListItem, mTabletActionBar.searchItem, mTabletActionBar.moreOptionItem }) {
                item.setOnClickListener(tabletBar);
            }
        } else {
            // Otherwise the layout's own top bar gets its buttons.
            new MessageTopBar(activity, activity.getIntent(), this).setTopButtons(mTopComponent);
        }
        mBottomComponent = (BottomComponent) root.findViewById(R.id.bottomBar);
        // Clicks on the four-item bottom bar go to MessageBottomBar. The three-item bar is the
        // selection bar, whose clicks onClick handles here (mark read, delete, batch menu).
        mBottomBar = new MessageBottomBar(activity, mBottomComponent, this);
        mBottomBar.setmMessageList(this);
        for (View item : new View[] { mBottomComponent.imgFourItemsFirst, mBottomComponent.imgFourItemsSecond,
                mBottomComponent.imgFourItemsThird, mBottomComponent.imgFourItemsFourth }) {
            item.setOnClickListener(mBottomBar);
        }
        for (View item : new View[] { mBottomComponent.imgThreeItemsFirst, mBottomComponent.imgThreeItemsSecond,
                mBottomComponent.imgThreeItemsThird }) {
            item.setOnClickListener(this);
        }

        mSearchContainer = root.findViewById(R.id.search_container);
        mFilterContainer = root.findViewById(R.id.filter_container);
        mSearchText = (EditText) root.findViewById(R.id.searchMail);
        mFilterText = (EditText) root.findViewById(R.id.filterMail);
        mNoResult = (TextView) root.findViewById(R.id.txt_no_result_found);
        mSearchField = (Spinner) root.findViewById(R.id.spinner1);
        // The spinner's order must match the types array in onSearchButtonClick: position 0 is all
        // fields, then from, to, cc, subject, body and attachment.
        ArrayAdapter<String> fields = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
                new String[] { getString(R.string.Search_All), getString(R.string.Search_From), getString(R.string.Search_To),
                        getString(R.string.Search_CC), getString(R.string.Search_Subject), getString(R.string.Search_Body),
                        getString(R.string.Search_Attachment) });
        mSearchField.setAdapter(fields);
        // A tap searches on this device; a long press asks the server.
        root.findViewById(R.id.searchButton).setOnClickListener(this);
        root.findViewById(R.id.searchButton).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                onSearchButtonLongClick();
                return true;
            }
        });
        root.findViewById(R.id.btnCancelSearch).setOnClickListener(this);
        root.findViewById(R.id.btnCancelFilter).setOnClickListener(this);
        // The four filter choices reach the last branch of onClick, which uses their text as the
        // filter string.
        for (int id : new int[] { R.id.filter_unread, R.id.filter_imp, R.id.filter_with_att, R.id.filter_without_att }) {
            root.findViewById(id).setOnClickListener(this);
        }
        // Any editor action runs the local search, since actionId is not checked.
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onSearchEditClick();
                return true;
            }
        });
        // The filter field applies its trimmed text as a text filter on any editor action.
        mFilterText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                applyFilter(mFilterText.getText().toString().trim());
                return true;
            }
        });

        ListView list = (ListView) root.findViewById(R.id.message_list);
        // Each view gets a fresh adapter, stored in the static field, so refreshList and
        // toggleSelected notify the one shown.
        mAdapter = new MessageAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While any row is ticked, a tap toggles the row instead of opening it.
                if (mSelectedCount > 0) {
                    toggleSelected(mHolders.get(position));
                } else {
                    onMessageRead(mHolders.get(position));
                }
            }
        });
        // A long press always toggles; this is how the first row gets ticked.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                toggleSelected(mHolders.get(position));
                return true;
            }
        });
        // The rows are built before the check below, so the list shows what the store has while a
        // first sync starts.
        refreshList();
        try {
            // a folder never synced gets its messages now
            if (mAccount != null && mFolderServerId != null && "0".equals(folder().getSyncKey())) {
                onRefreshClick();
            }
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Reading the folder failed", "onCreateView", "MessageListFragment");
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMessageList = this;
        // Listens for sync ends only while resumed; onPause removes the same listener.
        MessagingController.getInstance(K9.app).addListener(mListener);
        if (sIntentReceived) {
            sIntentReceived = false;
        }
        // Rereads the folder, so changes made while the list was hidden show.
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MessagingController.getInstance(K9.app).removeListener(mListener);
    }

    /**
     * An intent for the list: another folder, a new sort (the sort bar's), or mark all read (the
     * more menu's: all of the folder, or only the messages the filter or search shows).
     */
    public void onNewIntent(Intent intent) {
        // Only a different server id switches folders. The same folder keeps its search and ticks,
        // and a missing extra keeps the current folder.
        String folder = intent.getStringExtra(EXTRA_FOLDER_SERVER_ID);
        if (folder != null && !folder.equals(mFolderServerId)) {
            mFolderServerId = folder;
            mFolderName = intent.getStringExtra(EXTRA_FOLDER);
            // Search results and ticks belong to the old folder, so both are dropped before the
            // rows are rebuilt.
            clearSearch();
            setAllSelected(false);
        }
        if (intent.getIntExtra("markall_read_flag", 0) == 1) {
            // Only unread messages are collected, so read ones get no flag call.
            final List<String> uids = new ArrayList<String>();
            // IsFilterFlagOn = 1 limits the action to the rows now shown, after search, filter and
            // visible limit. Otherwise it covers every message the store has for the folder.
            boolean shownOnly = intent.getIntExtra("IsFilterFlagOn", 0) == 1;
            try {
                List<Message> messages = shownOnly ? shown() : folder().getMessages();
                for (Message m : messages) {
                    if (!m.isSet(Flag.SEEN)) {
                        uids.add(m.getUid());
                    }
                }
                for (String uid : uids) {
                    MessagingController.getInstance(K9.app).setFlagSeen(mAccount, mFolderServerId, uid, true);
                }
            } catch (MessagingException e) {
                EASLogWriter.write(e, "Marking all read failed", "onNewIntent", "MessageListFragment");
            }
            // Runs even when the loop failed part way, and syncs whatever flags were set.
            pushChanges();
        }
        // Rebuilds the rows for the new folder or the new flags; refreshList reads the sort order
        // saved for the folder.
        refreshList();
        try {
            // a folder never synced gets its messages now, as in onCreateView
            if (mAccount != null && mFolderServerId != null && "0".equals(folder().getSyncKey())) {
                onRefreshClick();
            }
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Reading the folder failed", "onNewIntent", "MessageListFragment");
        }
    }

    private LocalStore.LocalFolder folder() throws MessagingException {
        // Looked up on each call by the current name and server id, so it follows a folder switch
        // from onNewIntent. It throws on store failures, which the callers log.
        return mAccount.getLocalStore().getFolderByServerId(mFolderName, mFolderServerId);
    }

    /** A message that the server's search found and this device does not keep. */
    Message serverResult(String uid) {
        // Scans the server's results by uid. It returns null when no server search is active or
        // when no result has that uid.
        if (mServerResults != null) {
            for (Message m : mServerResults) {
                if (uid.equals(m.getUid())) {
                    return m;
                }
            }
        }
        return null;
    }

    private List<Message> shown() {
        // The messages of the rows in display order, after search, filter and limit.
        List<Message> out = new ArrayList<Message>();
        for (MessageInfoHolder h : mHolders) {
            out.add(h.message);
        }
        return out;
    }

    /** Reads the folder's messages again, filtered, searched and sorted. */
    public void refreshList() {
        // Ticks are saved by uid because the holders are rebuilt, so a ticked message still in the
        // folder comes back ticked.
        Set<String> selected = new HashSet<String>();
        for (MessageInfoHolder h : mHolders) {
            if (h.selected) {
                selected.add(h.message.getUid());
            }
        }
        mHolders.clear();
        sUnreadCount = 0;
        if (mAccount != null && mFolderServerId != null) {
            try {
                // When server results are present, they replace the folder's messages entirely.
                List<Message> messages = mServerResults != null ? mServerResults : folder().getMessages();
                // The visible limit applies only to the plain folder view; with a search or filter
                // every message is tried, so matches past the limit still show. For example, with
                // a limit of 25 and 300 messages, the plain list takes the first 25 in the store's
                // order, before sorting.
                int limit = mServerResults == null && mSearchUids == null
                        && (mFilterString == null || mFilterString.length() == 0)
                        ? folder().getVisibleLimit() : Integer.MAX_VALUE;
                if (messages.size() > limit) {
                    messages = messages.subList(0, limit);
                }
                // A row needs both conditions: its uid is among the local search's results (when
                // there is a local search), and it passes the filter.
                for (Message m : messages) {
                    if ((mSearchUids == null || mSearchUids.contains(m.getUid()))
                            && matchesFilter(K9.app, m, mFilterString)) {
                        MessageInfoHolder h = new MessageInfoHolder(m, new MessageReference(mAccount.getUuid(),
                                mFolderName, mFolderServerId, m.getUid()));
                        h.selected = selected.contains(m.getUid());
                        mHolders.add(h);
                    }
                }
                // The title's count is the folder's own, whatever the filter or search.
                sUnreadCount = folder().getUnreadMessageCount();
            } catch (MessagingException e) {
                EASLogWriter.write(e, "Reading the folder failed", "refreshList", "MessageListFragment");
            }
        }
        // Sorts by the order saved for this folder's server id. It runs even when the read failed,
        // on the empty list.
        sort(mHolders, Utility.getfoldersortstatus(mFolderServerId));
        // Recounted from the restored ticks, so rows that have left the folder drop out of the
        // count.
        mSelectedCount = 0;
        for (MessageInfoHolder h : mHolders) {
            mSelectedCount += h.selected ? 1 : 0;
        }
        isBatchButtonVisible = mSelectedCount > 0;
        // The views are null before onCreateView, so each one is checked before use.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mNoResult != null) {
            mNoResult.setVisibility(mHolders.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (mBottomComponent != null) {
            mBottomBar.setBottomButtons();
        }
        showTitle();
        // The navigation slider's adapter is told its data changed, keeping it in step with this
        // list.
        if (NavigationListFragment.getSliderAdapter() != null) {
            NavigationListFragment.getSliderAdapter().notifyDataSetChanged();
        }
        // Only when this list lives in the current container; the container gets the rows'
        // references in display order.
        if (MessageContainer.messageContainer != null && getActivity() == MessageContainer.messageContainer) {
            ArrayList<MessageReference> refs = new ArrayList<MessageReference>();
            for (MessageInfoHolder h : mHolders) {
                refs.add(h.reference);
            }
            MessageContainer.messageContainer.updateMessageReferences(refs);
        }
    }

    private void showTitle() {
        // The tablet bar is tried first, then the phone's top bar; before onCreateView neither
        // exists and nothing is set. A count of 0 shows no brackets, while 3 unread shows "(3)".
        String name = mFolderName == null ? "" : mFolderName;
        String count = sUnreadCount > 0 ? "(" + sUnreadCount + ")" : "";
        String account = mAccount == null ? "" : mAccount.getDescription();
        if (mTabletActionBar != null) {
            mTabletActionBar.itemTitle.setText(name);
            mTabletActionBar.mailCount.setText(count);
            mTabletActionBar.contentTitle.setText(mPollTime.length() > 0 ? mPollTime : account);
        } else if (mTopComponent != null) {
            mTopComponent.itemTitle.setText(name);
            mTopComponent.mailCount.setText(count);
            mTopComponent.contentTitle.setText(mPollTime.length() > 0 ? mPollTime : account);
        }
    }

    /** Syncs the folder with the server in the background (local changes go up), then shows it again. */
    private void pushChanges() {
        if (mAccount == null || mFolderServerId == null) {
            return;
        }
        // The account and folder are copied, so a folder switch while the sync runs doesn't change
        // which folder is synced.
        final Account account = mAccount;
        final String name = mFolderName;
        final String serverId = mFolderServerId;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The sync runs in doInBackground, off the main thread.
                MessagingController.getInstance(K9.app).synchronizeMailbox(account, name, serverId, null, null);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Clears the refresh mark that onRefreshClick set, even when the fragment is gone.
                mRefreshTouch = false;
                // The fragment may have been detached during the sync; refreshList is skipped
                // then.
                if (isAdded()) {
                    refreshList();
                }
            }
        }.execute();
    }

    /** Opens a message (marking it read) in the container's message view. */
    public void onMessageRead(MessageInfoHolder holder) {
        // Unread rows are marked read when opened, except while Utility's server search flag is
        // on.
        if (!holder.read && !Utility.isServerSearchEnabled_Flag()) {
            onMessageReadUnread(holder);
        }
        // The container gets every row's reference, in display order, along with the one opened.
        ArrayList<MessageReference> refs = new ArrayList<MessageReference>();
        for (MessageInfoHolder h : mHolders) {
            refs.add(h.reference);
        }
        if (getActivity() instanceof MessageContainer) {
            ((MessageContainer) getActivity()).addMessegeView(holder.reference, refs, mFolderName);
            // doOnBackPressed's list navigation runs only when currentView is 1.
            MessageContainer.currentView = 2;
        }
    }

    /** Turns a message read or unread, here and, with the sync that follows, on the server. */
    public void onMessageReadUnread(MessageInfoHolder holder) {
        try {
            // The new value is the opposite of the row's read state. holder.read flips only when
            // the controller call doesn't throw.
            MessagingController.getInstance(K9.app).setFlagSeen(mAccount, mFolderServerId, holder.message.getUid(),
                    !holder.read);
            holder.read = !holder.read;
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Changing the read flag failed", "onMessageReadUnread", "MessageListFragment");
        }
        // The rows are rebuilt from the messages' flags at once, then a sync takes the change to
        // the server.
        refreshList();
        pushChanges();
    }

    private void toggleSelected(MessageInfoHolder holder) {
        holder.selected = !holder.selected;
        // Counts by one instead of recounting; each toggle flips one row, so the count follows the
        // ticks.
        mSelectedCount += holder.selected ? 1 : -1;
        isBatchButtonVisible = mSelectedCount > 0;
        mAdapter.notifyDataSetChanged();
        mBottomBar.setBottomButtons();
    }

    private List<String> selectedUids() {
        // The uids of the ticked rows, in display order; empty when nothing is ticked.
        List<String> uids = new ArrayList<String>();
        for (MessageInfoHolder h : mHolders) {
            if (h.selected) {
                uids.add(h.message.getUid());
            }
        }
        return uids;
    }

    /** The batch menu's actions, in its order. */
    private static final int[] BATCH_ACTIONS = { R.string.message_list_mark_read_action,
            R.string.message_list_mark_unread_action, R.string.message_list_flag_action,
            R.string.message_list_unflag_action, R.string.move_action, R.string.message_list_delete_action };

    /** Does a batch action on the ticked messages, then syncs the folder so the server has it too. */
    void onBatchAction(int action) {
        final List<String> uids = selectedUids();
        // With no ticked rows, only a toast shows.
        if (uids.isEmpty()) {
            Toast.makeText(getActivity(), R.string.no_message_seletected_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        // A move first asks for a folder, and moveMessages runs it later; the ticks stay until the
        // move ends.
        if (action == R.string.move_action) {
            chooseFolder(getActivity(), mAccount, mFolderServerId, new FolderChoice() {
                public void chosen(String serverId) {
                    moveMessages(uids, serverId);
                }
            });
            return;
        }
        MessagingController controller = MessagingController.getInstance(K9.app);
        try {
            // One controller call runs per uid. A throw ends the loop, leaving earlier uids
            // changed and later ones untouched, and the steps below still run.
            for (String uid : uids) {
                // Read and unread share a branch, and the boolean is true only for mark read; flag
                // and unflag work the same way.
                if (action == R.string.message_list_mark_read_action || action == R.string.message_list_mark_unread_action) {
                    controller.setFlagSeen(mAccount, mFolderServerId, uid, action == R.string.message_list_mark_read_action);
                } else if (action == R.string.message_list_flag_action || action == R.string.message_list_unflag_action) {
                    controller.setFlagged(mAccount, mFolderServerId, uid, action == R.string.message_list_flag_action);
                } else if (action == R.string.message_list_delete_action) {
                    controller.deleteMessage(mAccount, mFolderServerId, uid);
                }
            }
        } catch (MessagingException e) {
            EASLogWriter.write(e, "The batch action failed", "onBatchAction", "MessageListFragment");
        }
        // Ticks are cleared before refreshList, so its saved selection is empty.
        setAllSelected(false);
        mIsOperationDone = true;
        refreshList();
        pushChanges();
    }

    private void moveMessages(final List<String> uids, final String destServerId) {
        final Account account = mAccount;
        final String serverId = mFolderServerId;
        // The move runs off the main thread. Its result is what the controller returns, or -1 when
        // it threw.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    return MessagingController.getInstance(K9.app).moveMessages(account, serverId, uids, destServerId);
                } catch (MessagingException e) {
                    EASLogWriter.write(e, "Moving failed", "moveMessages", "MessageListFragment");
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer moved) {
                if (moved < 0) {
                    // The toast uses K9.app, so it can show even when the fragment has been
                    // detached.
                    Toast.makeText(K9.app, R.string.move_network_down, Toast.LENGTH_SHORT).show();
                }
                // Ticks are cleared and the rows rebuilt only while the fragment is still
                // attached.
                if (isAdded()) {
                    setAllSelected(false);
                    refreshList();
                }
            }
        }.execute();
    }

    /** Where a message or messages go. */
    interface FolderChoice {
        /**
         * Called with the server id of the folder chosen.
         */
        void chosen(String serverId);
    }

    /** Lets the user pick a mail folder other than the given one. */
    static void chooseFolder(Context context, Account account, String currentServerId, final FolderChoice choice) {
        // ids and names are filled in step, so the dialog's item index picks the matching id.
        final List<String> ids = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        try {
            for (LocalStore.LocalFolder f : account.getLocalStore().getPersonalNamespaces()) {
                // Offers only email folders, leaving out the current folder, the outbox and
                // drafts.
                if (f.isEmailFolder() && !f.getServerId().equals(currentServerId)
                        && f.getFolderType() != Folder.TYPE_OUTBOX && f.getFolderType() != Folder.TYPE_DRAFTS) {
                    ids.add(f.getServerId());
                    names.add(f.getName());
                }
            }
        } catch (MessagingException e) {
            // A store failure keeps whatever folders were listed before it, and the dialog still
            // opens, possibly empty.
            EASLogWriter.write(e, "Listing folders failed", "chooseFolder", "MessageListFragment");
        }
        new AlertDialog.Builder(context).setTitle(R.string.lbl_move_to_folder)
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        choice.chosen(ids.get(which));
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result that carries "index" acts. The index selects from BATCH_ACTIONS, the
        // same array onClick sends to the menu; for example, 4 is move.
        if (requestCode == REQUEST_BATCH && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("index")) {
            onBatchAction(BATCH_ACTIONS[data.getIntExtra("index", 0)]);
        }
    }

    /** The selection bar's buttons (read, delete, the batch menu), the search and filter bars' buttons. */
    public void onClick(View v) {
        int id = v.getId();
        // The selection bar's three buttons: mark read, delete, and the full batch menu, whose
        // answer comes back to onActivityResult.
        if (id == R.id.threeitemsfirst) {
            onBatchAction(R.string.message_list_mark_read_action);
        } else if (id == R.id.threeitemssecond) {
            onBatchAction(R.string.message_list_delete_action);
        } else if (id == R.id.threeitemsthird) {
            Intent intent = new Intent(getActivity(), MessageListBatchMenuBar.class);
            intent.putExtra("menuItemsforBatch", BATCH_ACTIONS);
            startActivityForResult(intent, REQUEST_BATCH);
        } else if (id == R.id.searchButton) {
            onSearchButtonClick();
        } else if (id == R.id.btnCancelSearch) {
            onCancelSearchClick();
        } else if (id == R.id.btnCancelFilter) {
            onCancelFilterClick();
        } else if (v instanceof TextView) {
            applyFilter(((TextView) v).getText().toString());
        }
    }

    private void applyFilter(String filter) {
        // An empty string turns the filter off; showingFilterResults follows it, so back knows
        // whether to clear it.
        mFilterString = filter;
        showingFilterResults = filter.length() > 0;
        refreshList();
    }

    /** Syncs the folder with the server, then shows it again. */
    public void onRefreshClick() {
        // Marks a user refresh, which the end of pushChanges clears.
        mRefreshTouch = true;
        pushChanges();
    }

    public boolean isInboxOpened() {
        // Compares server ids, not names.
        return mAccount != null && mFolderServerId != null && mFolderServerId.equals(mAccount.getInboxFolderServerId());
    }

    public String openedFolderName() {
        return mFolderName;
    }

    public void setPollTime(String pollTime) {
        // Null counts as empty, which brings the account description back. The title updates
        // through the handler, so callers on any thread can use this.
        mPollTime = pollTime == null ? "" : pollTime;
        mHandler.setWindowTitle();
    }

    public void setUnreadCount() {
        // Clears the poll time, so the title shows the account description again beside the count.
        mPollTime = "";
        mHandler.setWindowTitle();
    }

    public void setAllSelected(boolean selected) {
        for (MessageInfoHolder h : mHolders) {
            h.selected = selected;
        }
        // All rows ticked gives the row count; none gives 0.
        mSelectedCount = selected ? mHolders.size() : 0;
        isBatchButtonVisible = mSelectedCount > 0;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mBottomBar != null) {
            mBottomBar.setBottomButtons();
        }
    }

    public void showFilterOptions(boolean show) {
        isFilterLayoutVisible = show;
        if (mFilterContainer != null) {
            mFilterContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Opens the folder list (on a tablet it is beside the list already). */
    public void onFolderListClick() {
        // On a tablet in a container, the container's collapse state is set with false and no
        // screen starts.
        if (Utility.isTablet() && getActivity() instanceof MessageContainer) {
            ((MessageContainer) getActivity()).toggleCollapseState(false);
            return;
        }
        Intent intent = new Intent(getActivity(), FolderSettingContainer.class);
        // On a phone, the folder screen opens for this list's account.
        intent.putExtra(EXTRA_ACCOUNT, mAccount.getUuid());
        startActivity(intent);
    }

    public void onSearchMailClick() {
        // Shows the search bar and focuses its text; the search itself waits for a button or an
        // editor action.
        isSearchLayoutVisible = true;
        mSearchContainer.setVisibility(View.VISIBLE);
        mSearchText.requestFocus();
    }

    /** A long press on search: the server searches the folder. */
    public void onSearchButtonLongClick() {
        // Opens the search bar first, so a long press with empty text just shows it.
        onSearchMailClick();
        final String text = mSearchText.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        // Without connectivity, a toast shows and no request is made.
        if (!Utility.hasConnectivity(K9.app)) {
            Toast.makeText(getActivity(), R.string.status_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        final Account account = mAccount;
        final String serverId = mFolderServerId;
        new AsyncTask<Void, Void, List<Message>>() {
            @Override
            protected List<Message> doInBackground(Void... params) {
                try {
                    // The server searches this folder for the whole trimmed text.
                    return MessagingController.getInstance(K9.app).searchRemoteMessages(account, serverId, text);
                } catch (MessagingException e) {
                    EASLogWriter.write(e, "Server search failed", "onSearchButtonLongClick", "MessageListFragment");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Message> found) {
                // null means the controller threw. An empty list is still a result and shows no
                // rows.
                if (found == null) {
                    Toast.makeText(K9.app, R.string.status_network_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                isSearch = true;
                // Server results replace the local search, and the shared flag keeps onMessageRead
                // from marking them read.
                mSearchUids = null;
                mServerResults = found;
                Utility.setServerSearchEnabled_Flag(true);
                if (isAdded()) {
                    refreshList();
                }
            }
        }.execute();
    }

    public void onSearchEditClick() {
        onSearchButtonClick();
    }

    /** Searches the folder here, in the search index, in the field chosen (all fields by default). */
    public void onSearchButtonClick() {
        String text = mSearchText.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(getActivity(), R.string.search_no_value, Toast.LENGTH_SHORT).show();
            return;
        }
        // Parallel to the spinner's entries; 0 means every field and uses the one-argument search.
        int[] types = { 0, MailType.FROM, MailType.TO, MailType.CC, MailType.SUBJECT, MailType.BODY, MailType.ATTACHEMENT };
        // Math.max turns the spinner's no-selection position (-1) into 0, so all fields are
        // searched.
        int type = types[Math.max(0, mSearchField.getSelectedItemPosition())];
        try {
            Set<String> found = new HashSet<String>();
            boolean first = true;
            // Each word is searched alone and the uid sets are intersected, so every word must
            // match. For "budget march", only uids found for both words remain.
            for (String word : text.split("\\s+")) {
                List<String> uids = type == 0 ? mAccount.getSearchStore().messageSearch(word)
                        : mAccount.getSearchStore().messageSearch(word, type);
                if (first) {
                    found.addAll(uids);
                    first = false;
                } else {
                    found.retainAll(uids);
                }
            }
            mSearchUids = found;
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Local search failed", "onSearchButtonClick", "MessageListFragment");
            // A failed search gives an empty set, so the list shows no rows instead of the whole
            // folder.
            mSearchUids = new HashSet<String>();
        }
        // A local search ends any server search.
        mServerResults = null;
        Utility.setServerSearchEnabled_Flag(false);
        isSearch = true;
        refreshList();
    }

    private void clearSearch() {
        // Resets both kinds of search; the next refreshList shows the whole folder again.
        isSearch = false;
        mSearchUids = null;
        mServerResults = null;
        Utility.setServerSearchEnabled_Flag(false);
    }

    public void onCancelSearchClick() {
        clearSearch();
        isSearchLayoutVisible = false;
        // The search views exist only after onCreateView.
        if (mSearchContainer != null) {
            mSearchText.setText("");
            mSearchContainer.setVisibility(View.GONE);
        }
        refreshList();
    }

    public void onFilterButtonClick() {
        showFilterOptions(!isFilterLayoutVisible);
    }

    public void onCancelFilterClick() {
        // Clears the filter string and its field and hides the choices, so every message passes
        // again.
        showingFilterResults = false;
        mFilterString = "";
        if (mFilterText != null) {
            mFilterText.setText("");
        }
        showFilterOptions(false);
        refreshList();
    }

    /** The more menu: select all, sort, filter, mark all read, lock, refresh, folders, and cancel search while searching. */
    public void onMoreOptionClick() {
        Intent intent = new Intent(getActivity(), MessageBottomActionBar.class);
        // The first item reads deselect all only when every row is ticked and there is at least
        // one row.
        int[] items = { mSelectedCount > 0 && mSelectedCount == mHolders.size() ? R.string.batch_deselect_all
                : R.string.batch_select_all, R.string.sort, R.string.filter, R.string.mark_all_as_read, R.string.lock_app,
                R.string.refresh_action, R.string.folders_action, R.string.search_cancel_action };
        int[] icons = { R.drawable.content_read, R.drawable.collections_collection, R.drawable.action_search,
                R.drawable.content_read_new, R.drawable.device_access_secure, R.drawable.navigation_refresh,
                R.drawable.collections_collection, R.drawable.navigation_cancel };
        // items and icons are parallel arrays. The last pair, cancel search, is dropped unless a
        // search is active.
        int shown = isSearch ? items.length : items.length - 1;
        int[] menuItems = new int[shown];
        int[] menuIcons = new int[shown];
        System.arraycopy(items, 0, menuItems, 0, shown);
        System.arraycopy(icons, 0, menuIcons, 0, shown);
        intent.putExtra("menuItems", menuItems);
        intent.putExtra("menuIcons", menuIcons);
        // The sort submenu's items and icons, also parallel; the status icons are all transparent.
        intent.putExtra("sortMenuItems", new int[] { R.string.sort_date, R.string.sort_sender, R.string.sort_subject,
                R.string.sort_attachment });
        intent.putExtra("sortMenuIcons", new int[] { R.drawable.ic_calendar_clock, R.drawable.contacts, R.drawable.email_icon,
                R.drawable.attachment_mark });
        intent.putExtra("sortStatusIcons", new int[] { R.drawable.transparent_background, R.drawable.transparent_background,
                R.drawable.transparent_background, R.drawable.transparent_background });
        intent.putExtra(EXTRA_FOLDER, mFolderName);
        intent.putExtra(EXTRA_FOLDER_SERVER_ID, mFolderServerId);
        startActivity(intent);
    }

    public void showBottomBar() {
        // Recomputes the shared visibility flag from the tick count before the bar redraws its
        // buttons.
        isBatchButtonVisible = mSelectedCount > 0;
        if (mBottomBar != null) {
            mBottomBar.setBottomButtons();
        }
    }

    /**
     * Back closes the search, the filter or the selection first; then a folder other than the
     * inbox goes back to the inbox, and the inbox leaves the program's mail.
     */
    public void doOnBackPressed() {
        // With any search or filter state, both are cleared at once, each clear rebuilding the
        // list.
        if (isSearch || isSearchLayoutVisible || isFilterLayoutVisible || showingFilterResults) {
            onCancelSearchClick();
            onCancelFilterClick();
        } else if (mSelectedCount > 0) {
            setAllSelected(false);
        } else if (!Utility.isTablet() && MessageContainer.currentView == 1 && getActivity() != null) {
            if (!isInboxOpened() && mAccount != null) {
                // Outside the inbox, back reopens the inbox through actionHandleFolder.
                actionHandleFolder(getActivity(), mAccount, mAccount.getInboxFolderName(), mAccount.getInboxFolderServerId());
            } else {
                getActivity().finish();
            }
        }
    }

    /** The back key does what back does here (the container passes the list its keys). */
    public boolean doOnKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed; other keys return false, so the container can handle them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doOnBackPressed();
            return true;
        }
        return false;
    }

    public boolean doOnKeyUp(int keyCode, KeyEvent event) {
        // Key ups are never consumed.
        return false;
    }

    // ---- the bars' buttons ------------------------------------------------------------------

    /** The sections' menu (mail, calendar, contacts, settings). */
    public void onTapImageClick() {
        // Parallel arrays give each section row its icon, title and status icon.
        Intent intent = new Intent(getActivity(), MessageTopActionBar.class);
        intent.putExtra(EXTRA_ACCOUNT, mAccount.getUuid());
        intent.putExtra("listIcons", new int[] { R.drawable.email_icon, R.drawable.event, R.drawable.contacts,
                R.drawable.settings_icon });
        intent.putExtra("listTitles", new int[] { R.string.special_mailbox_name_inbox, R.string.contacts_calender_label,
                R.string.contact_app_name, R.string.preferences_action });
        intent.putExtra("sortStatusIcons", new int[] { R.drawable.transparent_background, R.drawable.transparent_background,
                R.drawable.transparent_background, R.drawable.transparent_background });
        startActivity(intent);
    }

    public void onMenuNavigation() {
        if (getActivity() instanceof ScSliderActivity) {
            // Toggles the slider panel by Utility's shared open flag; outside a ScSliderActivity
            // nothing happens.
            if (Utility.mPanelOpen) {
                ((ScSliderActivity) getActivity()).closePanel();
            } else {
                ((ScSliderActivity) getActivity()).openPanel();
            }
        }
    }

    public void onMessageComposeClick() {
        // Opens the composer for this list's account.
        Intent i = new Intent(getActivity(), MessageComposeContainer.class);
        i.putExtra(EXTRA_ACCOUNT, mAccount.getUuid());
        startActivity(i);
    }

    public void onSyncClick() {
        // The sync button does what refresh does.
        onRefreshClick();
    }

    public void onFolderSyncClick() {
        // The folder sync button opens the folder list.
        onFolderListClick();
    }

    /** The tablet bar's message buttons act on the message shown beside the list. */
    public void onSendEmailClick() {
    }

    public void onUndoClick() {
    }

    public void onSaveClick() {
    }

    public void onDeleteClick() {
        // Each of these forwards to the shared message view fragment when one exists; otherwise
        // the press does nothing.
        if (MessageViewFragment.messageViewFragment != null) {
            MessageViewFragment.messageViewFragment.onDeleteClick();
        }
    }

    public void onPreviousClick() {
        if (MessageViewFragment.messageViewFragment != null) {
            MessageViewFragment.messageViewFragment.onPreviousClick();
        }
    }

    public void onNextClick() {
        if (MessageViewFragment.messageViewFragment != null) {
            MessageViewFragment.messageViewFragment.onNextClick();
        }
    }

    public void onReadMailClick() {
        if (MessageViewFragment.messageViewFragment != null) {
            MessageViewFragment.messageViewFragment.onReadMailClick();
        }
    }

    public void onMoveClick() {
        if (MessageViewFragment.messageViewFragment != null) {
            MessageViewFragment.messageViewFragment.onMoveClick();
        }
    }

    /** The rows: the selection box, sender, date, subject, preview, flag and attachment marks; unread ones in bold. */
    private class MessageAdapter extends BaseAdapter {
        public int getCount() {
            return mHolders.size();
        }

        public Object getItem(int position) {
            return mHolders.get(position);
        }

        public long getItemId(int position) {
            // The position serves as the id, since rows have no stable ids.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every field below is set on each call, so nothing from
            // the earlier row stays.
            View v = convertView != null ? convertView
                    : LayoutInflater.from(getActivity()).inflate(R.layout.message_list_item, parent, false);
            final MessageInfoHolder h = mHolders.get(position);
            Message m = h.message;
            TextView from = (TextView) v.findViewById(R.id.from);
            TextView subject = (TextView) v.findViewById(R.id.subject);
            // A missing sender or subject shows the placeholder string.
            from.setText(m.getFrom().length == 0 ? getString(R.string.general_no_sender) : sender(m));
            subject.setText(m.getSubject() == null || m.getSubject().length() == 0 ? getString(R.string.general_no_subject)
                    : m.getSubject());
            ((TextView) v.findViewById(R.id.date)).setText(m.getSentDate() == null ? ""
                    : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(m.getSentDate()));
            TextView preview = (TextView) v.findViewById(R.id.preview);
            // The preview lines setting: 0 hides the preview, and setMaxLines still gets at least
            // 1.
            int lines = K9.messageListPreviewLines();
            preview.setText(preview(m, lines));
            preview.setMaxLines(Math.max(lines, 1));
            preview.setVisibility(lines > 0 ? View.VISIBLE : View.GONE);
            // the sizes of the display settings
            from.setTextSize(K9.getFontSizes().getMessageListSender());
            subject.setTextSize(K9.getFontSizes().getMessageListSubject());
            ((TextView) v.findViewById(R.id.date)).setTextSize(K9.getFontSizes().getMessageListDate());
            preview.setTextSize(K9.getFontSizes().getMessageListPreview());
            // Unread rows are bold, going by the row's read field.
            Typeface face = h.read ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD;
            from.setTypeface(face);
            subject.setTypeface(face);
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the mark
            // shows.
            v.findViewById(R.id.flagged).setVisibility(m.isSet(Flag.FLAGGED) ? View.VISIBLE : View.INVISIBLE);
            v.findViewById(R.id.attachment).setVisibility(m.hasAttachments() ? View.VISIBLE : View.INVISIBLE);
            CheckBox box = (CheckBox) v.findViewById(R.id.selected_checkbox);
            // A recycled box's change listener is cleared before setChecked, so setting the state
            // fires no earlier row's listener.
            box.setOnCheckedChangeListener(null);
            box.setChecked(h.selected);
            // The click toggles the holder captured here, so a recycled box always acts on the row
            // it was bound to last.
            box.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    toggleSelected(h);
                }
            });
            return v;
        }
    }
}
