/*
 * Lists the account's email folders from the local store and keeps that list in step with the
 * adapter. onActivityCreated picks the account and calls refreshFolders. refreshFolders rebuilds,
 * sorts and redraws mFolders, then marks the folder open in the message list. The sync button
 * fetches the folder tree in the background and lists the folders again once the fragment is still
 * attached. mHighlighted is shared by the clicks, the highlighter and getView, which paints the
 * marked row.
 */
package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.controller.MessagingListener;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.easmail.uicomponents.BottomComponent;
import com.zenrivio.apps.easmail.uicomponents.TopComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The account's mail folders, with their unread counts; a tap opens a folder's messages. Its buttons
 * bring the server's folder tree again (FolderSync), open the folders' sync settings, and compose.
 * On a tablet it stands beside the message list and marks the folder open there.
 */
public class FolderListFragment extends ListFragment implements View.OnClickListener {
    /**
     * The same key carries the account uuid into FolderSettingContainer, is read back in
     * onActivityCreated, and is passed on to the compose screen.
     */
    private static final String EXTRA_ACCOUNT = "account";
    /**
     * Backing list of the adapter: a row's position is its index here, so the list is only cleared
     * and refilled in refreshFolders, followed by notifyDataSetChanged.
     */
    private final List<FolderInfoHolder> mFolders = new ArrayList<FolderInfoHolder>();
    private BaseAdapter mAdapter;
    private Account mAccount;
    /**
     * -1 means no row is marked; getView compares each row's position against it.
     */
    private int mHighlighted = -1;

    /** Opens the folder screen of the account; the title is the unread count. */
    public static void showFolderList(Activity context, Account account, String title) {
        Intent intent = new Intent(context, FolderSettingContainer.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra("title", title);
        // With CLEAR_TOP and SINGLE_TOP, an existing FolderSettingContainer in the task is brought
        // forward and the screens above it are finished, rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.folder_list, container, false);
        TopComponent top = (TopComponent) root.findViewById(R.id.topBar);
        BottomComponent bottom = (BottomComponent) root.findViewById(R.id.bottomBar);
        // On a tablet both bars are hidden and no click listeners are set, so onClick can only
        // fire from the phone layout.
        if (Utility.isTablet()) {
            top.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
        } else {
            top.itemTitle.setText(R.string.folders_action);
            top.newitem.setImageResource(R.drawable.contentnewemail);
            top.newitem.setOnClickListener(this);
            top.mNavigationMenu.setOnClickListener(this);
            // Only the three-item bottom layout is used: refresh, folder settings and compose,
            // which onClick tells apart by view id.
            bottom.fourItemsLayout.setVisibility(View.GONE);
            bottom.fiveItemsLayout.setVisibility(View.GONE);
            bottom.imgThreeItemsFirst.setImageResource(R.drawable.navigation_refresh);
            bottom.imgThreeItemsSecond.setImageResource(R.drawable.m_switch_on);
            bottom.imgThreeItemsThird.setImageResource(R.drawable.contentnewemail);
            bottom.imgThreeItemsFirst.setOnClickListener(this);
            bottom.imgThreeItemsSecond.setOnClickListener(this);
            bottom.imgThreeItemsThird.setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String uuid = getActivity().getIntent().getStringExtra(EXTRA_ACCOUNT);
        // A missing or unknown uuid falls back to the default account. mAccount can still be null
        // when no account exists, which is why refreshFolders and onSyncClick check it.
        mAccount = uuid == null ? null : Preferences.getPreferences(K9.app).getAccount(uuid);
        if (mAccount == null) {
            mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
        }
        mAdapter = new FolderAdapter();
        setListAdapter(mAdapter);
        // Single choice mode lets setItemChecked in the highlighter mark just one row.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        refreshFolders();
    }

    /** Lists the mail folders of the local store again. */
    public void refreshFolders() {
        // Clearing comes before the account check, so with no account the list ends up empty.
        mFolders.clear();
        if (mAccount != null) {
            try {
                for (LocalStore.LocalFolder f : mAccount.getLocalStore().getPersonalNamespaces()) {
                    if (f.isEmailFolder()) {
                        mFolders.add(new FolderInfoHolder(getActivity(), f, mAccount, f.getUnreadMessageCount()));
                    }
                }
            } catch (MessagingException e) {
                // On failure, the folders gathered before the exception stay in the list and are
                // still sorted and shown.
                EASLogWriter.write(e, "Listing folders failed", "refreshFolders", "FolderListFragment");
            }
        }
        Collections.sort(mFolders);
        // The adapter is null if this runs before onActivityCreated.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        refershFolderListHighlighter();
    }

    /** Marks the folder open in the message list. */
    public void refershFolderListHighlighter() {
        // With no message list or no adapter, it returns without changing mHighlighted.
        if (MessageListFragment.mMessageList == null || getListAdapter() == null) {
            return;
        }
        String open = MessageListFragment.mMessageList.openedFolderName();
        for (int i = 0; i < mFolders.size(); i++) {
            // If no folder matches the open name, the earlier mHighlighted stays as it was.
            if (mFolders.get(i).name != null && mFolders.get(i).name.equals(open)) {
                mHighlighted = i;
                getListView().setItemChecked(i, true);
            }
        }
    }

    /** FolderSync, then the list again. */
    public void onSyncClick() {
        if (mAccount == null) {
            return;
        }
        // The account is captured at click time, so the background work uses it even if mAccount
        // changes later.
        final Account account = mAccount;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // This runs off the main thread; the list is read again from the local store only
                // afterwards, in onPostExecute.
                MessagingController.getInstance(K9.app).listFolders(account, true, new MessagingListener());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // If the fragment was detached during the sync, refreshing is skipped, since
                // getActivity would be null.
                if (isAdded()) {
                    refreshFolders();
                }
            }
        }.execute();
    }

    public void onClick(View v) {
        int id = v.getId();
        // Any id not tested here falls through to compose, including the top bar's new-item button
        // and the third bottom image; compose needs mAccount to be non-null.
        if (id == R.id.threeitemsfirst) {
            onSyncClick();
        } else if (id == R.id.threeitemssecond) {
            // The instanceof checks make these buttons do nothing in other hosts.
            if (getActivity() instanceof FolderSettingContainer) {
                ((FolderSettingContainer) getActivity()).openFolderSetting();
            }
        } else if (id == R.id.menu_navigation) {
            if (getActivity() instanceof ScSliderActivity) {
                ((ScSliderActivity) getActivity()).sliderOpenClose();
            }
        } else {
            Intent i = new Intent(getActivity(), MessageComposeContainer.class);
            i.putExtra(EXTRA_ACCOUNT, mAccount.getUuid());
            startActivity(i);
        }
    }

    /** Opens the folder's messages; the folder screen goes away. */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The clicked position indexes mFolders directly, matching the adapter's getItem.
        FolderInfoHolder h = mFolders.get(position);
        mHighlighted = position;
        if (getActivity() instanceof FolderSettingContainer) {
            // Traced: previousView 2 or any negative value gives currentView 1, while previousView
            // 3 gives 3. previousView is then reset to -1 and the folder screen finishes.
            MessageContainer.currentView = FolderSettingContainer.previousView == 2 || FolderSettingContainer.previousView < 0
                    ? 1 : FolderSettingContainer.previousView;
            FolderSettingContainer.previousView = -1;
            getActivity().finish();
        }
        // The message list gets both the folder name and its server id.
        MessageListFragment.actionHandleFolder(getActivity(), mAccount, h.name, h.folder.getServerId());
    }

    public void onNewIntent(Intent intent) {
        // Rebuilds the folder list when the host passes on a new intent.
        refreshFolders();
    }

    public void doOnBackPressed() {
        // The highlight clears only in the field; rows repaint on the next redraw or refresh.
        mHighlighted = -1;
    }

    public boolean doOnKeyDown(int keyCode, KeyEvent event) {
        // Returns false, leaving key handling to the caller.
        return false;
    }

    public boolean doOnKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /** The rows: a folder's name and its unread count; the open one is marked. */
    private class FolderAdapter extends BaseAdapter {
        public int getCount() {
            return mFolders.size();
        }

        public Object getItem(int position) {
            return mFolders.get(position);
        }

        public long getItemId(int position) {
            // Ids are list positions, so they hold only until refreshFolders rebuilds the list.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row view when one is given, otherwise inflates a new one.
            View v = convertView != null ? convertView
                    : LayoutInflater.from(getActivity()).inflate(R.layout.folder_list_item, parent, false);
            FolderInfoHolder h = mFolders.get(position);
            ((TextView) v.findViewById(R.id.folder_name)).setText(h.displayName);
            ((TextView) v.findViewById(R.id.new_message_count)).setText(h.unreadMessageCount > 0
                    ? String.valueOf(h.unreadMessageCount) : "");
            // This background mark is separate from the list view's checked state set by the
            // highlighter; both follow the same index.
            v.setBackgroundResource(position == mHighlighted ? R.color.lightGray : R.color.white);
            return v;
        }
    }
}
