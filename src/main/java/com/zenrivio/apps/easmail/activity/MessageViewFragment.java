/*
 * Displays one message and carries out the actions taken on it. onCreate reads the reference and
 * the ordered reference list from the host Intent, onCreateView builds the bars, and
 * displayMessage loads the message from the local store, renders it through show, marks it seen
 * and, when only part of the body was synced, fetches the rest in the background. Flag, read,
 * delete and move go through MessagingController and then start a background folder sync, while
 * previous and next step by the current reference's index in the list. The static
 * messageViewFragment and MessageListFragment.mMessageList link this view with the list.
 */
package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.thinkdroid.common.app.TFActivity;
import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.controller.MessageKeywordController;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.crypto.PgpData;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.SizeFormatter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Flag;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.internet.MimeUtility;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.easmail.postdial.ConferenceCallView;
import com.zenrivio.apps.easmail.provider.AttachmentProvider;
import com.zenrivio.apps.easmail.uicomponents.BottomComponent;
import com.zenrivio.apps.easmail.uicomponents.MessageTabletClickInteface;
import com.zenrivio.apps.easmail.uicomponents.MessageTopBar;
import com.zenrivio.apps.easmail.uicomponents.MessageViewActionBar;
import com.zenrivio.apps.easmail.uicomponents.MessageViewBottomBar;
import com.zenrivio.apps.easmail.uicomponents.TopComponent;
import com.zenrivio.apps.easmail.view.EASWebView;
import com.zenrivio.apps.easmail.view.EmailReplyComponent;
import com.zenrivio.apps.easmail.view.MessageReplyLayout;
import com.zenrivio.apps.easmail.view.SingleMessageView;

import java.util.ArrayList;

/**
 * One message of the message screen: its sender (with reply, reply all and forward), recipients,
 * subject, date and flag, its attachments, and its body (HTML), read from the local store (the
 * whole body is fetched when the sync brought only its start). It is marked read when shown; it
 * can be marked unread, flagged, moved, deleted, and stepped through with the other messages of
 * its list. An attachment opens in the office viewer, or an image in EASWebView.
 */
public class MessageViewFragment extends Fragment implements MessageTabletClickInteface {
    /**
     * Keys of the Intent extras that onCreate reads: the message to show first, and the ordered
     * list it is stepped through.
     */
    private static final String EXTRA_MESSAGE_REFERENCE = "com.zenrivio.apps.easmail.MessageView_messageReference";
    private static final String EXTRA_MESSAGE_REFERENCES = "com.zenrivio.apps.easmail.MessageView_messageReferences";

    /** The message view shown now, for its action bar to call. */
    public static MessageViewFragment messageViewFragment;
    /** The dial-in bar of a meeting's message. */
    public static ConferenceCallView dialerComponent;
    /**
     * Static, so it is shared by every instance. displayMessage sets it to the folder name when
     * the message is outside the inbox, and to null otherwise.
     */
    private static String mEmailSubFolderName;

    /**
     * The message shown now. It is found in mReferences with equals, and the background tasks
     * compare against it to drop results for a message no longer shown.
     */
    private MessageReference mReference;
    /**
     * Never null: onCreate replaces it only with a non-null extra, and updateMessageReferences
     * turns null into an empty list.
     */
    private ArrayList<MessageReference> mReferences = new ArrayList<MessageReference>();
    /**
     * Null until a message loads; the action handlers return early while it is null.
     */
    private Message mMessage;
    private Account mAccount;
    private TopComponent mTopComponent;
    private BottomComponent mBottomComponent;
    private MessageReplyLayout mReplyLayout;
    private SingleMessageView mHeader;
    private ImageView mFlag;
    private LinearLayout mAttachments;
    private WebView mBody;

    /** The folder of the message shown, when it is not the inbox. */
    public static String getmEmailSubFolderName() {
        return mEmailSubFolderName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the current view before its views exist.
        messageViewFragment = this;
        mReference = getActivity().getIntent().getParcelableExtra(EXTRA_MESSAGE_REFERENCE);
        ArrayList<MessageReference> refs = getActivity().getIntent().getParcelableArrayListExtra(EXTRA_MESSAGE_REFERENCES);
        // Without the extra, the empty list stays, so indexOf returns -1 and previous and next
        // stay off.
        if (refs != null) {
            mReferences = refs;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.message_view, container, false);
        Activity activity = getActivity();
        mTopComponent = (TopComponent) root.findViewById(R.id.topBar);
        new MessageTopBar(activity, activity.getIntent(), this).setTopButtons(mTopComponent);
        // On tablets the top bar is built but hidden.
        if (Utility.isTablet()) {
            mTopComponent.setVisibility(View.GONE);
        }
        mReplyLayout = (MessageReplyLayout) root.findViewById(R.id.message_reply_layout);
        new EmailReplyComponent().actionReplyReplyAllForward(this, mReplyLayout);
        mHeader = (SingleMessageView) root.findViewById(R.id.message_header);
        mFlag = (ImageView) root.findViewById(R.id.flagged);
        mFlag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onFlagClick();
            }
        });
        mAttachments = (LinearLayout) root.findViewById(R.id.attachments);
        mBody = (WebView) root.findViewById(R.id.message_content);
        mBottomComponent = (BottomComponent) root.findViewById(R.id.bottomBar);
        MessageViewBottomBar bottomBar = new MessageViewBottomBar(activity, mBottomComponent, this);
        bottomBar.setBottomButtons();
        // All five bottom items share the one MessageViewBottomBar listener.
        for (View item : new View[] { mBottomComponent.imgFiveItemsFirst, mBottomComponent.imgFiveItemsSecond,
                mBottomComponent.imgFiveItemsThird, mBottomComponent.imgFiveItemsFourth,
                mBottomComponent.imgFiveItemsFifth }) {
            item.setOnClickListener(bottomBar);
        }
        // The views exist by now, so the message named in the Intent is rendered. A displayMessage
        // call made before this point stored the reference, but show skipped the drawing.
        if (mReference != null) {
            displayMessage(mReference);
        }
        // Hides the list behind this view on handsets; onDestroyView shows it again.
        listShown(false);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listShown(true);
    }

    /** On a handset the message covers the list, which is hidden meanwhile. */
    private void listShown(boolean shown) {
        MessageListFragment list = MessageListFragment.mMessageList;
        // Acts only on handsets, and only on a list whose view exists in this same Activity, so a
        // list in another Activity is not touched.
        if (!Utility.isTablet() && list != null && list.getView() != null && list.getActivity() == getActivity()) {
            list.getView().setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows a message, and marks it read (here and, with the folder's next sync, on the server). */
    public void displayMessage(MessageReference reference) {
        mReference = reference;
        // Re-registers this view, since the method is also called from outside the fragment.
        messageViewFragment = this;
        mAccount = Preferences.getPreferences(K9.app).getAccount(reference.accountUuid);
        // An unknown account uuid returns before anything changes, so the previous message stays
        // on screen and the buttons and count are not updated.
        if (mAccount == null) {
            return;
        }
        // For example, with an inbox server id of "1", a reference with server id "5" and name
        // "Work" stores "Work". A reference in the inbox, or one with a null server id, stores
        // null.
        mEmailSubFolderName = reference.folderServerId != null
                && !reference.folderServerId.equals(mAccount.getInboxFolderServerId()) ? reference.folderName : null;
        try {
            // Looks in the local folder first; when the uid is not there, it falls back to the
            // list's serverResult for the same uid.
            mMessage = mAccount.getLocalStore().getFolderByServerId(reference.folderName, reference.folderServerId)
                    .getMessage(reference.uid);
            if (mMessage == null && MessageListFragment.mMessageList != null) {
                mMessage = MessageListFragment.mMessageList.serverResult(reference.uid);
            }
            // Not found anywhere: returns and leaves the screen as it was.
            if (mMessage == null) {
                return;
            }
            show();
            // The seen flag is not changed while server search is on. The local flag is set only
            // after the controller call returns, so a throw leaves both unchanged.
            if (!mMessage.isSet(Flag.SEEN) && !Utility.isServerSearchEnabled_Flag()) {
                MessagingController.getInstance(K9.app).setFlagSeen(mAccount, reference.folderServerId, reference.uid, true);
                mMessage.setFlag(Flag.SEEN, true);
            }
            // show has already drawn the partial body; fetchWholeBody redraws once the full body
            // arrives.
            if (mMessage.isSet(Flag.X_DOWNLOADED_PARTIAL)) {
                fetchWholeBody();
            }
        } catch (MessagingException e) {
            // Any failure is logged, and the buttons and unread count below are still refreshed.
            EASLogWriter.write(e, "Reading the message failed", "displayMessage", "MessageViewFragment");
        }
        setEnableDisableNextPreviousButtons();
        setUnreadCount();
    }

    private void show() throws MessagingException {
        // Called before onCreateView, the views are still null; returning keeps the loaded message
        // without drawing it.
        if (mReplyLayout == null) {
            return;
        }
        // The reply bar is filled only when the message has at least one sender.
        if (mMessage.getFrom().length > 0) {
            mReplyLayout.populate(mMessage, mAccount);
        }
        mHeader.setHeaders(mMessage, mAccount);
        mFlag.setImageResource(mMessage.isSet(Flag.FLAGGED) ? R.drawable.flag_mark : R.drawable.flag_off);
        // HTML is preferred, then plain text, then an empty string. The MIME type passed to the
        // WebView follows whether HTML exists.
        String html = mMessage.getHtmlContent() != null ? mMessage.getHtmlContent() : mMessage.getTextContent();
        mBody.loadDataWithBaseURL(null, html == null ? "" : html,
                mMessage.getHtmlContent() != null ? "text/html" : "text/plain", "utf-8", null);
        // the body's size step of the display settings (1 smallest to 5 largest)
        mBody.getSettings().setTextZoom(new int[] { 50, 75, 100, 150, 200 }[K9.getFontSizes().getMessageViewContentAsInt() - 1]);
        // Clears the rows of the previous message so that stepping does not pile up attachment
        // rows.
        mAttachments.removeAllViews();
        for (final LocalStore.AttachmentInfo a : mMessage.getAttachments()) {
            // Entries whose isAttachment is false get no row.
            if (!a.isAttachment) {
                continue;
            }
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.message_view_attachment, mAttachments, false);
            ((TextView) row.findViewById(R.id.attachment_name)).setText(a.name + " ("
                    + SizeFormatter.formatSize(K9.app, a.size) + ")");
            // Tapping view downloads the attachment if needed and then opens it.
            row.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onViewAttachment(a);
                }
            });
            mAttachments.addView(row);
        }
    }

    /** The sync brought only the start of the body: the whole message comes by ItemOperations. */
    private void fetchWholeBody() {
        // The account and reference are captured now, so a later displayMessage does not change
        // what is fetched or where it is stored.
        final Account account = mAccount;
        final MessageReference ref = mReference;
        new AsyncTask<Void, Void, Message>() {
            @Override
            protected Message doInBackground(Void... params) {
                try {
                    Message whole = ((com.zenrivio.apps.easmail.mail.store.ActiveSyncStore) account.getRemoteStore())
                            .fetchMessage(ref.folderServerId, ref.uid);
                    // A null from the server leaves the stored message as it was.
                    if (whole == null) {
                        return null;
                    }
                    LocalStore.LocalFolder folder = account.getLocalStore().getFolderByServerId(ref.folderName,
                            ref.folderServerId);
                    // The message is read again from the store; if it is gone, nothing is written.
                    Message stored = folder.getMessage(ref.uid);
                    if (stored == null) {
                        return null;
                    }
                    // Both bodies are copied, and the partial flag is swapped for the full one, so
                    // a later displayMessage does not fetch again.
                    stored.setHtmlContent(whole.getHtmlContent());
                    stored.setTextContent(whole.getTextContent());
                    stored.setFlag(Flag.X_DOWNLOADED_PARTIAL, false);
                    stored.setFlag(Flag.X_DOWNLOADED_FULL, true);
                    java.util.List<Message> one = new ArrayList<Message>();
                    one.add(stored);
                    // The updated message is handed back to its folder through appendMessages.
                    folder.appendMessages(one);
                    new MessageKeywordController(stored, account, ref.folderName, true).executeBody();
                    return stored;
                } catch (MessagingException e) {
                    EASLogWriter.write(e, "Fetching the whole message failed", "fetchWholeBody", "MessageViewFragment");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Message whole) {
                // The result is shown only if the fragment is still attached and still on the same
                // reference (by equals, which ignores folderName). Otherwise it is dropped, though
                // the store was already updated.
                if (whole != null && isAdded() && ref.equals(mReference)) {
                    mMessage = whole;
                    try {
                        show();
                    } catch (MessagingException e) {
                        EASLogWriter.write(e, "Showing the message failed", "fetchWholeBody", "MessageViewFragment");
                    }
                }
            }
        }.execute();
    }

    /** The Intent that opens an attachment kept by AttachmentProvider: an image in EASWebView, a document in the viewer. */
    static Intent viewIntent(Activity activity, Account account, LocalStore.AttachmentInfo a) {
        Uri uri = AttachmentProvider.getAttachmentUri(account, a.id);
        String type = a.type;
        // A missing or generic type is guessed from the file extension. For example, "Report.PDF"
        // gives "pdf" after lowercasing, and with "a.tar.gz" only "gz" is used. A name without a
        // dot, or an extension not in mimeExtensionMap, keeps the original type, which may stay
        // null.
        if ((type == null || type.equals("application/octet-stream")) && a.name != null && a.name.contains(".")) {
            String known = MimeUtility.mimeExtensionMap.get(a.name.substring(a.name.lastIndexOf('.') + 1).toLowerCase());
            type = known != null ? known : type;
        }
        Intent intent;
        // Image types open by explicit component in EASWebView; everything else goes to an
        // implicit ACTION_VIEW with the resolved type.
        if (type != null && type.startsWith("image/")) {
            intent = new Intent(activity, EASWebView.class);
            intent.setDataAndType(uri, type);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type);
            intent.putExtra(TFActivity.INTENT_EXTRAS_KEY_GMAIL_OWNER, true);
        }
        return intent;
    }

    /** Downloads the attachment when it is not here yet, then opens it. */
    void onViewAttachment(final LocalStore.AttachmentInfo a) {
        final Account account = mAccount;
        // The toast appears before the download starts, because the load runs off the main thread.
        Toast.makeText(getActivity(), R.string.message_view_fetching_attachment_toast, Toast.LENGTH_SHORT).show();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    MessagingController.getInstance(K9.app).loadAttachment(account, a);
                    return true;
                } catch (MessagingException e) {
                    EASLogWriter.write(e, "Fetching the attachment failed", "onViewAttachment", "MessageViewFragment");
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean loaded) {
                // The same "not saved" toast covers a failed load and a fragment detached
                // meanwhile. The application context is used because the Activity may be gone.
                if (!loaded || getActivity() == null) {
                    Toast.makeText(K9.app, R.string.message_view_status_attachment_not_saved, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // ActivityNotFoundException means no installed app takes ACTION_VIEW for this
                    // type.
                    startActivity(viewIntent(getActivity(), account, a));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(K9.app, R.string.message_view_no_viewer, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    public void displayMessageWithHighlighter(MessageReference reference, ArrayList<MessageReference> references) {
        // The list is replaced first, so the button update at the end of displayMessage works on
        // the new list.
        updateMessageReferences(references);
        displayMessage(reference);
    }

    public void updateMessageReferences(ArrayList<MessageReference> references) {
        // A null list becomes an empty one, so indexOf and size never see null.
        mReferences = references == null ? new ArrayList<MessageReference>() : references;
        setEnableDisableNextPreviousButtons();
    }

    /** Previous and next are off at the ends of the list; the bar says which message of how many this is. */
    public void setEnableDisableNextPreviousButtons() {
        // Before onCreateView there is no bar to update.
        if (mBottomComponent == null) {
            return;
        }
        // Example with five references: index 0 gives previous off, next on and "1 / 5"; index 4
        // gives previous on, next off and "5 / 5". A reference not in the list (-1) turns both off
        // and leaves the position label as it was.
        int index = mReferences.indexOf(mReference);
        mBottomComponent.imgFiveItemsFirst.setEnabled(index > 0);
        mBottomComponent.imgFiveItemsFifth.setEnabled(index >= 0 && index + 1 < mReferences.size());
        if (index >= 0) {
            mBottomComponent.messagePosInfo.setVisibility(View.VISIBLE);
            mBottomComponent.messagePosInfo.setText((index + 1) + " / " + mReferences.size());
        }
    }

    public void showHideReplyBar() {
        if (mReplyLayout != null) {
            // The reply bar is hidden while server search is on.
            mReplyLayout.setVisibility(Utility.isServerSearchEnabled_Flag() ? View.GONE : View.VISIBLE);
        }
    }

    /** The title bar: the folder and its unread count. */
    public void setUnreadCount() {
        // Does nothing until a view, an account and a reference all exist.
        if (mTopComponent == null || mAccount == null || mReference == null) {
            return;
        }
        mTopComponent.itemTitle.setText(mReference.folderName);
        try {
            int unread = mAccount.getLocalStore().getFolderByServerId(mReference.folderName, mReference.folderServerId)
                    .getUnreadMessageCount();
            // Example: 3 unread shows "(3)", and 0 shows nothing.
            mTopComponent.mailCount.setText(unread > 0 ? "(" + unread + ")" : "");
        } catch (MessagingException e) {
            // A store error blanks the count instead of showing a stale one.
            mTopComponent.mailCount.setText("");
        }
    }

    public void onDecryptDone(PgpData pgpData) {
        // Only the WebView changes: the decrypted text is shown as plain text, and mMessage keeps
        // its original content.
        if (pgpData != null && pgpData.getDecryptedData() != null) {
            mBody.loadDataWithBaseURL(null, pgpData.getDecryptedData(), "text/plain", "utf-8", null);
        }
    }

    /** The more menu: mark unread, move, delete. */
    public void onMoreOptionClick() {
        Intent intent = new Intent(getActivity(), MessageViewActionBar.class);
        // menuItems and menuIcons are parallel arrays of three entries each, in the same order.
        intent.putExtra("menuItems", new int[] { R.string.mark_as_unread_action, R.string.move_action, R.string.delete_action });
        intent.putExtra("menuIcons", new int[] { R.drawable.content_read_new, R.drawable.content_import_export,
                R.drawable.content_discard });
        startActivity(intent);
    }

    public void onReplyOrAccept() {
        if (mMessage != null) {
            // The flag passed as false is the only difference from onReplyAllOrMaybe.
            MessageComposeFragment.actionReply(getActivity(), mAccount, mMessage, false, null);
        }
    }

    public void onReplyAllOrMaybe() {
        if (mMessage != null) {
            MessageComposeFragment.actionReply(getActivity(), mAccount, mMessage, true, null);
        }
    }

    public void onForwardOrDecline() {
        if (mMessage != null) {
            MessageComposeFragment.actionForward(getActivity(), mAccount, mMessage, null);
        }
    }

    /** Flags or unflags the message. */
    void onFlagClick() {
        // Flagging is blocked while server search is on.
        if (mMessage == null || Utility.isServerSearchEnabled_Flag()) {
            return;
        }
        // The new state is the opposite of the current one.
        boolean flagged = !mMessage.isSet(Flag.FLAGGED);
        try {
            MessagingController.getInstance(K9.app).setFlagged(mAccount, mReference.folderServerId, mReference.uid, flagged);
            // The local flag is set only after the controller call returns, and show redraws the
            // flag icon along with the rest of the message.
            mMessage.setFlag(Flag.FLAGGED, flagged);
            show();
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Flagging failed", "onFlagClick", "MessageViewFragment");
        }
        // The sync starts even when the flag change threw.
        syncFolder();
    }

    /** The folder's sync takes the changes made here to the server. */
    private void syncFolder() {
        final Account account = mAccount;
        final MessageReference ref = mReference;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs in the background, and its result is not used; nothing runs afterwards on
                // the main thread.
                MessagingController.getInstance(K9.app).synchronizeMailbox(account, ref.folderName, ref.folderServerId,
                        null, null);
                return null;
            }
        }.execute();
    }

    /** Deletes the message, then shows the list again. */
    public void onDeleteClick() {
        if (mMessage == null) {
            return;
        }
        try {
            MessagingController.getInstance(K9.app).deleteMessage(mAccount, mReference.folderServerId, mReference.uid);
            // mIsOperationDone is set only when the delete did not throw, but the sync and the
            // return to the list happen either way.
            MessageListFragment.mIsOperationDone = true;
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Deleting failed", "onDeleteClick", "MessageViewFragment");
        }
        syncFolder();
        backToList();
    }

    private void backToList() {
        // Tablets inside a MessageContainer switch panes. Otherwise the back stack is popped, but
        // only while attached, because getFragmentManager needs it. doOnBackPressed then clears
        // the static link and refreshes the list.
        if (getActivity() instanceof MessageContainer && Utility.isTablet()) {
            ((MessageContainer) getActivity()).detailToMailselected();
        } else if (isAdded()) {
            getFragmentManager().popBackStack();
            MessageContainer.currentView = 1;
            doOnBackPressed();
        }
    }

    /** Marks the message read or, when it is read, unread. */
    public void onReadMailClick() {
        if (mMessage == null) {
            return;
        }
        // The new read state is the opposite of the current one. For example, a read message
        // becomes unread, and the toast shows the mark unread text.
        boolean seen = !mMessage.isSet(Flag.SEEN);
        try {
            MessagingController.getInstance(K9.app).setFlagSeen(mAccount, mReference.folderServerId, mReference.uid, seen);
            mMessage.setFlag(Flag.SEEN, seen);
            MessageListFragment.mIsOperationDone = true;
            Toast.makeText(getActivity(), seen ? R.string.message_list_mark_read_action
                    : R.string.message_list_mark_unread_action, Toast.LENGTH_SHORT).show();
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Marking unread failed", "onReadMailClick", "MessageViewFragment");
        }
        syncFolder();
        // The title count reflects the change at once, before the sync finishes.
        setUnreadCount();
    }

    /** Moves the message to a folder chosen, then shows the list again. */
    public void onMoveClick() {
        if (mMessage == null) {
            return;
        }
        final Account account = mAccount;
        final MessageReference ref = mReference;
        // The current folder's server id is passed to chooseFolder along with the callback.
        MessageListFragment.chooseFolder(getActivity(), mAccount, ref.folderServerId, new MessageListFragment.FolderChoice() {
            public void chosen(final String serverId) {
                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        try {
                            java.util.List<String> one = new ArrayList<String>();
                            one.add(ref.uid);
                            // The move returns a count of messages moved; an exception maps to -1.
                            return MessagingController.getInstance(K9.app).moveMessages(account, ref.folderServerId, one,
                                    serverId);
                        } catch (MessagingException e) {
                            EASLogWriter.write(e, "Moving failed", "onMoveClick", "MessageViewFragment");
                            return -1;
                        }
                    }

                    @Override
                    protected void onPostExecute(Integer moved) {
                        // A count below 1 (0 or -1) shows the network toast and keeps this view
                        // open. A successful move returns to the list only if the fragment is
                        // still attached.
                        if (moved < 1) {
                            Toast.makeText(K9.app, R.string.move_network_down, Toast.LENGTH_SHORT).show();
                        } else if (isAdded()) {
                            backToList();
                        }
                    }
                }.execute();
            }
        });
    }

    public void onPreviousClick() {
        // A current reference missing from the list gives -1, so nothing happens.
        int index = mReferences.indexOf(mReference);
        if (index > 0) {
            displayMessage(mReferences.get(index - 1));
        }
    }

    public void onNextClick() {
        int index = mReferences.indexOf(mReference);
        // Stops at the last entry; -1 also does nothing.
        if (index >= 0 && index + 1 < mReferences.size()) {
            displayMessage(mReferences.get(index + 1));
        }
    }

    /** The message is left: the list shows the changes made here. */
    public void doOnBackPressed() {
        // Clears the static link only when it still points here, so a newer view is not
        // unregistered.
        if (messageViewFragment == this) {
            messageViewFragment = null;
        }
        // The list is refreshed only while it is attached.
        if (MessageListFragment.mMessageList != null && MessageListFragment.mMessageList.isAdded()) {
            MessageListFragment.mMessageList.refreshList();
        }
    }

    /** The volume keys step to the next or previous message; back (true) closes the message. */
    public boolean doOnKeyDown(int keyCode, KeyEvent event) {
        // Volume down goes to the next message and volume up to the previous one.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            onNextClick();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            onPreviousClick();
        }
        // Returns true only for back, not for the volume keys it has just acted on.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public boolean doOnKeyUp(int keyCode, KeyEvent event) {
        // True only for the two volume keys whose presses doOnKeyDown turned into message steps.
        return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP;
    }

    // ---- the title bar ----------------------------------------------------------------------

    public void onTapImageClick() {
        // The title bar actions are passed to the message list when one is registered, and ignored
        // otherwise.
        if (MessageListFragment.mMessageList != null) {
            MessageListFragment.mMessageList.onTapImageClick();
        }
    }

    public void onMenuNavigation() {
        if (MessageListFragment.mMessageList != null) {
            MessageListFragment.mMessageList.onMenuNavigation();
        }
    }

    public void onMessageComposeClick() {
        if (MessageListFragment.mMessageList != null) {
            MessageListFragment.mMessageList.onMessageComposeClick();
        }
    }

    /**
     * Each of the remaining title bar actions does nothing on this screen.
     */
    public void onSearchButtonClick() {
    }

    public void onSearchButtonLongClick() {
    }

    public void onSearchEditClick() {
    }

    public void onCancelSearchClick() {
    }

    public void onSearchMailClick() {
    }

    public void onFilterButtonClick() {
    }

    public void onCancelFilterClick() {
    }

    public void onSyncClick() {
    }

    public void onFolderSyncClick() {
    }

    public void onRefreshClick() {
    }

    public void onFolderListClick() {
    }

    public void onSendEmailClick() {
    }

    public void onUndoClick() {
    }

    public void onSaveClick() {
    }
}
