package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.controller.MessagingListener;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The account's mail folders, with their unread counts; a tap opens a folder's messages. Sync
 * brings the server's folder changes (FolderSync).
 */
public class FolderListFragment extends ListFragment {
    private final List<FolderInfoHolder> mFolders = new ArrayList<FolderInfoHolder>();
    private ArrayAdapter<String> mAdapter;
    private Account mAccount;
    private int mHighlighted = -1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_activated_1,
                new ArrayList<String>());
        setListAdapter(mAdapter);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        refreshFolders();
    }

    /** Opens the folder screen of the account; the title is the unread count. */
    public static void showFolderList(Activity context, Account account, String title) {
        Intent intent = new Intent(context, FolderSettingContainer.class);
        intent.putExtra("account", account.getUuid());
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /** Lists the mail folders of the local store again. */
    public void refreshFolders() {
        mFolders.clear();
        if (mAccount != null) {
            try {
                for (LocalStore.LocalFolder f : mAccount.getLocalStore().getPersonalNamespaces()) {
                    if (f.isEmailFolder()) {
                        mFolders.add(new FolderInfoHolder(getActivity(), f, mAccount, f.getUnreadMessageCount()));
                    }
                }
            } catch (MessagingException e) {
                EASLogWriter.write(e, "Listing folders failed", "refreshFolders", "FolderListFragment");
            }
        }
        Collections.sort(mFolders);
        if (mAdapter != null) {
            mAdapter.clear();
            for (FolderInfoHolder h : mFolders) {
                mAdapter.add(h.unreadMessageCount > 0 ? h.displayName + " (" + h.unreadMessageCount + ")" : h.displayName);
            }
            mAdapter.notifyDataSetChanged();
        }
        refershFolderListHighlighter();
    }

    /** Marks the folder open in the message list. */
    public void refershFolderListHighlighter() {
        if (MessageListFragment.mMessageList == null || getListAdapter() == null) {
            return;
        }
        String open = MessageListFragment.mMessageList.openedFolderName();
        for (int i = 0; i < mFolders.size(); i++) {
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
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                MessagingController.getInstance(K9.app).listFolders(mAccount, true, new MessagingListener());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (isAdded()) {
                    refreshFolders();
                }
            }
        }.execute();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        FolderInfoHolder h = mFolders.get(position);
        mHighlighted = position;
        MessageListFragment.actionHandleFolder(getActivity(), mAccount, h.name, h.folder.getServerId());
    }

    public void onNewIntent(Intent intent) {
        refreshFolders();
    }

    public void doOnBackPressed() {
        mHighlighted = -1;
    }

    public boolean doOnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean doOnKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
