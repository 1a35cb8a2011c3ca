package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.controller.MessagingListener;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Flag;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The messages of a folder (the inbox unless the intent names another), newest first, read from
 * the local store, with the count of unread ones in the title. A tap opens the message in the
 * container's message view; refresh syncs the folder.
 */
public class MessageListFragment extends Fragment {
    public static final String EXTRA_FOLDER = "folder";
    public static final String EXTRA_FOLDER_SERVER_ID = "folderServerId";
    private static final String EXTRA_ACCOUNT = "account";

    /** The list shown now, for the bars and the navigation to call. */
    public static MessageListFragment mMessageList;
    public static BaseAdapter mAdapter;
    public static String mFilterString = "";
    public static boolean isFilterLayoutVisible = false;
    public static boolean showingFilterResults = false;
    public static boolean isSearchLayoutVisible = false;
    public static boolean isBatchButtonVisible = false;
    public static boolean isSearch = false;
    public static boolean mFilterBack = false;
    public static boolean mIsOperationDone = false;
    public static boolean mRefreshTouch = false;
    public static boolean isTabChanged = false;
    public static int mSelectedCount = 0;
    private static boolean sIntentReceived = false;
    private static int sUnreadCount = 0;

    public final ListHandler mHandler = new ListHandler();
    private final List<MessageInfoHolder> mHolders = new ArrayList<MessageInfoHolder>();
    private Account mAccount;
    private String mFolderName;
    private String mFolderServerId;
    private TextView mTitle;
    private String mPollTime = "";

    /** Opens a folder's list in the message screen. */
    public static void actionHandleFolder(Context context, Account account, String folderName, String folderServerId) {
        Intent intent = new Intent(context, MessageContainer.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_FOLDER, folderName);
        intent.putExtra(EXTRA_FOLDER_SERVER_ID, folderServerId);
        intent.putExtra("fromNotification", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /** Asks the list to read its folder again when it is next shown (a new sort order). */
    public static void setIntentReceived(boolean received) {
        sIntentReceived = received;
    }

    public static int getmUnreadMessageListCount() {
        return sUnreadCount;
    }

    /** The default account's unread messages in its inbox. */
    public static int getUnreadMessageCount(Activity activity) {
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

    /** Updates the title from the UI thread. */
    public class ListHandler extends Handler {
        public void setWindowTitle() {
            post(new Runnable() {
                public void run() {
                    if (mTitle != null) {
                        String name = mFolderName == null ? "" : mFolderName;
                        mTitle.setText(sUnreadCount > 0 ? name + " (" + sUnreadCount + ")" + mPollTime
                                : name + mPollTime);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMessageList = this;
        Intent intent = getActivity().getIntent();
        String uuid = intent.getStringExtra(EXTRA_ACCOUNT);
        mAccount = uuid == null ? null : Preferences.getPreferences(K9.app).getAccount(uuid);
        if (mAccount == null) {
            mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
        }
        mFolderName = intent.getStringExtra(EXTRA_FOLDER);
        mFolderServerId = intent.getStringExtra(EXTRA_FOLDER_SERVER_ID);
        if (mFolderServerId == null && mAccount != null) {
            mFolderName = mAccount.getInboxFolderName();
            mFolderServerId = mAccount.getInboxFolderServerId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(getActivity());
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setPadding(8, 8, 8, 8);
        root.addView(mTitle);
        ListView list = new ListView(getActivity());
        mAdapter = new MessageAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMessageRead(mHolders.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        refreshList();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMessageList = this;
        if (sIntentReceived) {
            sIntentReceived = false;
            refreshList();
        }
    }

    public void onNewIntent(Intent intent) {
        String folder = intent.getStringExtra(EXTRA_FOLDER_SERVER_ID);
        if (folder != null) {
            mFolderServerId = folder;
            mFolderName = intent.getStringExtra(EXTRA_FOLDER);
        }
        refreshList();
    }

    /** Reads the folder's messages again from the local store. */
    public void refreshList() {
        mHolders.clear();
        sUnreadCount = 0;
        if (mAccount != null && mFolderServerId != null) {
            try {
                LocalStore.LocalFolder folder = mAccount.getLocalStore().getFolderByServerId(mFolderName, mFolderServerId);
                for (Message m : folder.getMessages()) {
                    if (mFilterString.length() == 0 || matches(m, mFilterString)) {
                        mHolders.add(new MessageInfoHolder(m, new MessageReference(mAccount.getUuid(), mFolderName,
                                mFolderServerId, m.getUid())));
                    }
                }
                sUnreadCount = folder.getUnreadMessageCount();
            } catch (MessagingException e) {
                EASLogWriter.write(e, "Reading the folder failed", "refreshList", "MessageListFragment");
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mHandler.setWindowTitle();
    }

    private static boolean matches(Message m, String filter) {
        String f = filter.toLowerCase(Locale.getDefault());
        String subject = m.getSubject() == null ? "" : m.getSubject().toLowerCase(Locale.getDefault());
        String from = m.getFrom().length == 0 ? "" : m.getFrom()[0].toString().toLowerCase(Locale.getDefault());
        return subject.contains(f) || from.contains(f);
    }

    /** Opens a message (marking it read) in the container's message view. */
    public void onMessageRead(MessageInfoHolder holder) {
        if (!holder.read) {
            onMessageReadUnread(holder);
        }
        ArrayList<MessageReference> refs = new ArrayList<MessageReference>();
        for (MessageInfoHolder h : mHolders) {
            refs.add(h.reference);
        }
        if (getActivity() instanceof MessageContainer) {
            ((MessageContainer) getActivity()).addMessegeView(holder.reference, refs, mFolderName);
        }
    }

    /** Turns a message read or unread, here and, with the next sync, on the server. */
    public void onMessageReadUnread(MessageInfoHolder holder) {
        try {
            MessagingController.getInstance(K9.app).setFlagSeen(mAccount, mFolderServerId, holder.message.getUid(),
                    !holder.read);
            holder.read = !holder.read;
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Changing the read flag failed", "onMessageReadUnread", "MessageListFragment");
        }
        refreshList();
    }

    /** Syncs the folder with the server, then shows it again. */
    public void onRefreshClick() {
        if (mAccount == null || mFolderServerId == null) {
            return;
        }
        mRefreshTouch = true;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                MessagingController.getInstance(K9.app).synchronizeMailbox(mAccount, mFolderName, mFolderServerId,
                        new MessagingListener(), null);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mRefreshTouch = false;
                if (isAdded()) {
                    refreshList();
                }
            }
        }.execute();
    }

    public boolean isInboxOpened() {
        return mAccount != null && mFolderServerId != null && mFolderServerId.equals(mAccount.getInboxFolderServerId());
    }

    public String openedFolderName() {
        return mFolderName;
    }

    public void setPollTime(String pollTime) {
        mPollTime = pollTime == null || pollTime.length() == 0 ? "" : " - " + pollTime;
        mHandler.setWindowTitle();
    }

    public void setUnreadCount() {
        mPollTime = "";
        mHandler.setWindowTitle();
    }

    public void setAllSelected(boolean selected) {
        for (MessageInfoHolder h : mHolders) {
            h.selected = selected;
        }
        mSelectedCount = selected ? mHolders.size() : 0;
        isBatchButtonVisible = selected;
        mAdapter.notifyDataSetChanged();
    }

    public void showFilterOptions(boolean show) {
        isFilterLayoutVisible = show;
    }

    /** Opens the folder list (the folder settings screen). */
    public void onFolderListClick() {
        startActivity(new Intent(getActivity(), FolderSettingContainer.class));
    }

    public void onSearchMailClick() {
        isSearchLayoutVisible = true;
    }

    public void onSearchButtonLongClick() {
        isSearchLayoutVisible = true;
    }

    public void onSearchEditClick() {
        isSearchLayoutVisible = true;
    }

    public void onSearchButtonClick() {
        isSearch = true;
        refreshList();
    }

    public void onCancelSearchClick() {
        isSearch = false;
        isSearchLayoutVisible = false;
        mFilterString = "";
        refreshList();
    }

    public void onFilterButtonClick() {
        showFilterOptions(!isFilterLayoutVisible);
    }

    public void onCancelFilterClick() {
        showingFilterResults = false;
        mFilterString = "";
        showFilterOptions(false);
        refreshList();
    }

    public void onMoreOptionClick() {
        getActivity().openOptionsMenu();
    }

    public void showBottomBar() {
        isBatchButtonVisible = mSelectedCount > 0;
    }

    /** Back closes the search or the filter first. */
    public void doOnBackPressed() {
        if (isSearch || isFilterLayoutVisible) {
            onCancelSearchClick();
            onCancelFilterClick();
        }
    }

    public boolean doOnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean doOnKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /** The rows: sender, subject and date, unread ones in bold. */
    private class MessageAdapter extends BaseAdapter {
        public int getCount() {
            return mHolders.size();
        }

        public Object getItem(int position) {
            return mHolders.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = convertView instanceof TextView ? (TextView) convertView : new TextView(getActivity());
            MessageInfoHolder h = mHolders.get(position);
            Address[] from = h.message.getFrom();
            String date = h.message.getSentDate() == null ? ""
                    : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(h.message.getSentDate());
            v.setText(Address.toFriendly(from, null) + "\n" + h.message.getSubject() + "\n" + date);
            v.setTypeface(h.message.isSet(Flag.SEEN) ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
            v.setPadding(8, 8, 8, 8);
            return v;
        }
    }
}
