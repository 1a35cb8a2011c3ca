package com.zenrivio.apps.easmail.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.crypto.PgpData;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.postdial.ConferenceCallView;

import java.util.ArrayList;

/**
 * One message of the message screen: its sender, recipients, subject and body (HTML), read from
 * the local store; it can be replied to, forwarded, deleted, marked unread, and stepped through
 * with the other messages of its list.
 */
public class MessageViewFragment extends Fragment {
    private static final String EXTRA_MESSAGE_REFERENCE = "com.zenrivio.apps.easmail.MessageView_messageReference";
    private static final String EXTRA_MESSAGE_REFERENCES = "com.zenrivio.apps.easmail.MessageView_messageReferences";

    /** The message view shown now, for its action bar to call. */
    public static MessageViewFragment messageViewFragment;
    /** The dial-in bar of a meeting's message. */
    public static ConferenceCallView dialerComponent;
    private static String mEmailSubFolderName;

    private MessageReference mReference;
    private ArrayList<MessageReference> mReferences = new ArrayList<MessageReference>();
    private Message mMessage;
    private Account mAccount;
    private TextView mHeader;
    private WebView mBody;

    /** The folder of the message shown, when it is not the inbox. */
    public static String getmEmailSubFolderName() {
        return mEmailSubFolderName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageViewFragment = this;
        mReference = getActivity().getIntent().getParcelableExtra(EXTRA_MESSAGE_REFERENCE);
        ArrayList<MessageReference> refs = getActivity().getIntent().getParcelableArrayListExtra(EXTRA_MESSAGE_REFERENCES);
        if (refs != null) {
            mReferences = refs;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mHeader = new TextView(getActivity());
        mHeader.setPadding(8, 8, 8, 8);
        root.addView(mHeader);
        mBody = new WebView(getActivity());
        root.addView(mBody, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (mReference != null) {
            displayMessage(mReference);
        }
        return root;
    }

    /** Shows a message, and marks it read. */
    public void displayMessage(MessageReference reference) {
        mReference = reference;
        mAccount = Preferences.getPreferences(K9.app).getAccount(reference.accountUuid);
        if (mAccount == null) {
            return;
        }
        mEmailSubFolderName = reference.folderServerId != null
                && !reference.folderServerId.equals(mAccount.getInboxFolderServerId()) ? reference.folderName : null;
        try {
            mMessage = mAccount.getLocalStore().getFolderByServerId(reference.folderName, reference.folderServerId)
                    .getMessage(reference.uid);
            if (mMessage == null) {
                return;
            }
            mHeader.setText(getString(com.zenrivio.apps.easmail.R.string.message_view_from_label) + " "
                    + Address.toFriendly(mMessage.getFrom(), null) + "\n"
                    + getString(com.zenrivio.apps.easmail.R.string.New_event_to) + " "
                    + Address.toFriendly(mMessage.getRecipients(Message.RecipientType.TO), null) + "\n"
                    + (mMessage.getSubject() == null ? "" : mMessage.getSubject()));
            String html = mMessage.getHtmlContent() != null ? mMessage.getHtmlContent() : mMessage.getTextContent();
            mBody.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
            if (!mMessage.isSet(com.zenrivio.apps.easmail.mail.Flag.SEEN)) {
                MessagingController.getInstance(K9.app).setFlagSeen(mAccount, reference.folderServerId, reference.uid, true);
            }
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Reading the message failed", "displayMessage", "MessageViewFragment");
        }
    }

    public void displayMessageWithHighlighter(MessageReference reference, ArrayList<MessageReference> references) {
        updateMessageReferences(references);
        displayMessage(reference);
    }

    public void updateMessageReferences(ArrayList<MessageReference> references) {
        mReferences = references == null ? new ArrayList<MessageReference>() : references;
    }

    /** Nothing to enable or disable: next and previous step through the list as it is. */
    public void setEnableDisableNextPreviousButtons() {
    }

    public void showHideReplyBar() {
    }

    public void setUnreadCount() {
    }

    public void onDecryptDone(PgpData pgpData) {
        if (pgpData != null && pgpData.getDecryptedData() != null) {
            mBody.loadDataWithBaseURL(null, pgpData.getDecryptedData(), "text/plain", "utf-8", null);
        }
    }

    public void onMoreOptionClick() {
        getActivity().openOptionsMenu();
    }

    public void onReplyOrAccept() {
        if (mMessage != null) {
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

    /** Deletes the message, then shows the list again. */
    public void onDeleteClick() {
        if (mMessage == null) {
            return;
        }
        try {
            MessagingController.getInstance(K9.app).deleteMessage(mAccount, mReference.folderServerId, mReference.uid);
            MessageListFragment.mIsOperationDone = true;
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Deleting failed", "onDeleteClick", "MessageViewFragment");
        }
        doOnBackPressed();
    }

    /** Marks the message unread again. */
    public void onReadMailClick() {
        if (mMessage == null) {
            return;
        }
        try {
            MessagingController.getInstance(K9.app).setFlagSeen(mAccount, mReference.folderServerId, mReference.uid, false);
            MessageListFragment.mIsOperationDone = true;
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Marking unread failed", "onReadMailClick", "MessageViewFragment");
        }
    }

    /** Opens the folder list to pick where the message goes. */
    public void onMoveClick() {
        startActivity(new android.content.Intent(getActivity(), FolderSettingContainer.class));
    }

    /** Closes the message and shows the list again. */
    public void doOnBackPressed() {
        if (isAdded()) {
            getFragmentManager().popBackStack();
        }
        if (MessageListFragment.mMessageList != null) {
            MessageListFragment.mMessageList.refreshList();
        }
    }

    /** The volume keys step to the next or previous message of the list. */
    public boolean doOnKeyDown(int keyCode, KeyEvent event) {
        int index = mReferences.indexOf(mReference);
        if (index < 0) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && index + 1 < mReferences.size()) {
            displayMessage(mReferences.get(index + 1));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && index > 0) {
            displayMessage(mReferences.get(index - 1));
            return true;
        }
        return false;
    }

    public boolean doOnKeyUp(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP;
    }
}
