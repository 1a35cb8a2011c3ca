package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.email.activesync.ActiveSyncManager;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.HtmlConverter;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Flag;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.internet.MimeMessage;
import com.zenrivio.apps.easmail.mail.store.ActiveSyncStore;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Writes and sends a message: a new one, a reply (to the sender or to all), a forward, or the
 * answer to a meeting. A reply or forward of a message of a folder goes by SmartReply or
 * SmartForward, so the server adds the original.
 */
public class MessageComposeFragment extends Fragment {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_ACTION = "composeAction";
    private static final String EXTRA_TO = "composeTo";
    private static final String EXTRA_CC = "composeCc";
    private static final String EXTRA_SUBJECT = "composeSubject";
    private static final String EXTRA_BODY = "composeBody";
    private static final String EXTRA_FOLDER = "composeSourceFolder";
    private static final String EXTRA_UID = "composeSourceUid";
    private static final String ACTION_REPLY = "reply";
    private static final String ACTION_FORWARD = "forward";

    /** True while the priority chooser is open. */
    public static boolean priorityFlag = false;

    private Account mAccount;
    private EditText mTo;
    private EditText mCc;
    private EditText mSubject;
    private EditText mBody;

    private static Intent compose(Activity activity, Account account, String action, String to, String cc,
            String subject, String body) {
        Intent i = new Intent(activity, MessageComposeContainer.class);
        i.putExtra(EXTRA_ACCOUNT, account == null ? null : account.getUuid());
        i.putExtra(EXTRA_ACTION, action);
        i.putExtra(EXTRA_TO, to);
        i.putExtra(EXTRA_CC, cc);
        i.putExtra(EXTRA_SUBJECT, subject);
        i.putExtra(EXTRA_BODY, body);
        return i;
    }

    private static String quoted(Message message, String decrypted) {
        String text = decrypted != null ? decrypted : message.getTextContent();
        StringBuilder sb = new StringBuilder("\n\n");
        sb.append(Address.toFriendly(message.getFrom(), null)).append(":\n");
        if (text != null) {
            for (String line : text.split("\n")) {
                sb.append("> ").append(line).append('\n');
            }
        }
        return sb.toString();
    }

    /** Replies to a message (to its sender, or to all of its recipients too). */
    public static void actionReply(Activity activity, Account account, Message message, boolean replyAll,
            String decryptedBody) {
        Address[] replyTo = message.getReplyTo().length > 0 ? message.getReplyTo() : message.getFrom();
        String cc = null;
        if (replyAll) {
            ArrayList<Address> all = new ArrayList<Address>();
            for (Message.RecipientType t : new Message.RecipientType[] { Message.RecipientType.TO, Message.RecipientType.CC }) {
                for (Address a : message.getRecipients(t)) {
                    if (account == null || !a.getAddress().equalsIgnoreCase(account.getEmail())) {
                        all.add(a);
                    }
                }
            }
            cc = Address.pack(all.toArray(new Address[all.size()]));
        }
        String subject = message.getSubject() == null ? "" : message.getSubject();
        Intent i = compose(activity, account, ACTION_REPLY, Address.pack(replyTo), cc,
                subject.toLowerCase().startsWith("re:") ? subject : "Re: " + subject, quoted(message, decryptedBody));
        i.putExtra(EXTRA_FOLDER, message.getFolder() == null ? null : message.getFolder().getServerId());
        i.putExtra(EXTRA_UID, message.getUid());
        activity.startActivity(i);
    }

    /** Replies to a meeting's organizer (or all attendees). */
    public static void actionReply(Activity activity, Account account, CalendarEventInfo event, boolean replyAll) {
        String to = event.getOrganizerEmail();
        String cc = replyAll ? event.getAttendeeEmails() : null;
        activity.startActivity(compose(activity, account, null, to, cc, "Re: " + event.getSubject(), ""));
    }

    /** Forwards a message. */
    public static void actionForward(Activity activity, Account account, Message message, String decryptedBody) {
        String subject = message.getSubject() == null ? "" : message.getSubject();
        Intent i = compose(activity, account, ACTION_FORWARD, null, null, "Fwd: " + subject,
                quoted(message, decryptedBody));
        i.putExtra(EXTRA_FOLDER, message.getFolder() == null ? null : message.getFolder().getServerId());
        i.putExtra(EXTRA_UID, message.getUid());
        activity.startActivity(i);
    }

    /** Forwards a meeting: its subject, time and place in a new message. */
    public static void actionForward(Activity activity, Account account, CalendarEventInfo event) {
        String body = "\n\n" + event.getSubject() + "\n" + new Date(event.getStartDate()) + " - "
                + new Date(event.getEndDate()) + "\n" + (event.getEventLocation() == null ? "" : event.getEventLocation());
        activity.startActivity(compose(activity, account, null, null, null, "Fwd: " + event.getSubject(), body));
    }

    /** Answers a meeting (or one occurrence of it) to its organizer, with a text of one's own. */
    public static void actionEventResponse(Activity activity, boolean isException, int eventResponse,
            boolean isRecurring, String organizerEmail, String subject, CalendarEventInfo event, int response,
            String to, String body) {
        Account account = Preferences.getPreferences(K9.app).getDefaultAccount();
        activity.startActivity(compose(activity, account, null, organizerEmail, null, subject, body == null ? "" : body));
    }

    public static void actionEditEventResponse(Activity activity, String organizerEmail, String subject,
            CalendarEventInfo event, int response, String to, String body) {
        Account account = Preferences.getPreferences(K9.app).getDefaultAccount();
        activity.startActivity(compose(activity, account, null, organizerEmail, null, subject, body == null ? "" : body));
    }

    /** The message that sends the program's three log files to the account's own address. */
    public static Message createLogMessage(Account account) throws MessagingException {
        MimeMessage message = new MimeMessage();
        message.setFrom(new Address(account.getEmail(), account.getName()));
        message.setRecipients(Message.RecipientType.TO, new Address[] { new Address(account.getEmail()) });
        message.setSubject(K9.app.getString(R.string.app_name) + " logs");
        message.setSentDate(new Date());
        message.setTextContent("Logs of " + K9.app.getString(R.string.app_name));
        ArrayList<LocalStore.AttachmentInfo> files = new ArrayList<LocalStore.AttachmentInfo>();
        File dir = Environment.getExternalStorageDirectory().getAbsoluteFile();
        for (String name : new String[] { com.zenrivio.apps.easmail.email.mail.EASConstants.FIRST_LOG_FILE_NAME,
                com.zenrivio.apps.easmail.email.mail.EASConstants.SECOND_LOG_FILE_NAME,
                com.zenrivio.apps.easmail.email.mail.EASConstants.APP_STATE_FILE_NAME }) {
            File f = new File(dir, name);
            if (f.isFile()) {
                LocalStore.AttachmentInfo a = new LocalStore.AttachmentInfo();
                a.name = name;
                a.type = "text/plain";
                a.size = f.length();
                a.location = f.getAbsolutePath();
                a.isAttachment = true;
                files.add(a);
            }
        }
        message.setAttachments(files);
        message.setFlagAttachment(!files.isEmpty());
        return message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uuid = getActivity().getIntent().getStringExtra(EXTRA_ACCOUNT);
        mAccount = uuid == null ? null : Preferences.getPreferences(K9.app).getAccount(uuid);
        if (mAccount == null) {
            mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
        }
    }

    private EditText field(LinearLayout root, int hint, String text) {
        EditText e = new EditText(getActivity());
        e.setHint(hint);
        if (text != null) {
            e.setText(text);
        }
        root.addView(e);
        return e;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        String to = intent.getStringExtra(EXTRA_TO);
        if (to == null) {
            to = intent.getStringExtra("contactSend");
        }
        mTo = field(root, R.string.New_event_to, to);
        mTo.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mCc = field(root, R.string.New_event_to, intent.getStringExtra(EXTRA_CC));
        mSubject = field(root, R.string.app_name, intent.getStringExtra(EXTRA_SUBJECT));
        mBody = field(root, R.string.app_name, intent.getStringExtra(EXTRA_BODY));
        mBody.setMinLines(5);
        ImageButton send = new ImageButton(getActivity());
        send.setId(R.id.send);
        send.setImageResource(R.drawable.send);
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSend();
            }
        });
        root.addView(send);
        return root;
    }

    /** Sends what was written: a reply or forward of a stored message through the server's Smart commands. */
    void onSend() {
        final MimeMessage message = new MimeMessage();
        message.setFrom(new Address(mAccount.getEmail(), mAccount.getName()));
        message.setRecipients(Message.RecipientType.TO, Address.parse(mTo.getText().toString()));
        message.setRecipients(Message.RecipientType.CC, Address.parse(mCc.getText().toString()));
        message.setSubject(mSubject.getText().toString());
        message.setTextContent(mBody.getText().toString());
        message.setHtmlContent(HtmlConverter.textToHtml(mBody.getText().toString()));
        message.setSentDate(new Date());
        try {
            if (priorityFlag) {
                message.setFlag(Flag.PRIORITY_HIGH, true);
            }
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Setting the priority failed", "onSend", "MessageComposeFragment");
        }
        if (message.getRecipients(Message.RecipientType.TO).length == 0) {
            Toast.makeText(getActivity(), R.string.New_event_to, Toast.LENGTH_SHORT).show();
            return;
        }
        final Intent intent = getActivity().getIntent();
        final String action = intent.getStringExtra(EXTRA_ACTION);
        final String folder = intent.getStringExtra(EXTRA_FOLDER);
        final String uid = intent.getStringExtra(EXTRA_UID);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (action != null && folder != null && uid != null) {
                    try {
                        ((ActiveSyncStore) mAccount.getRemoteStore()).sendReplyOrForward(message,
                                ACTION_FORWARD.equals(action), folder, uid);
                        return null;
                    } catch (MessagingException e) {
                        EASLogWriter.write(e, "Smart reply failed, sending as new", "onSend", "MessageComposeFragment");
                    }
                }
                MessagingController.getInstance(K9.app).sendMessage(mAccount, message, null);
                return null;
            }
        }.execute();
        getActivity().finish();
    }

    public void doOnBackPressed() {
        getActivity().finish();
    }

    public boolean doOnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void doOnUserInteraction() {
        K9Activity.mTimelastintract = System.currentTimeMillis();
    }

    /** The program sends no encrypted mail: nothing waits for keys or encryption. */
    public void onEncryptionKeySelectionDone() {
    }

    public void onEncryptDone() {
    }

    public void updateEncryptLayout() {
    }

    public void doOnRestoreInstanceState(Bundle savedInstanceState) {
    }
}
