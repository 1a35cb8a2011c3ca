/*
 * Composes, sends and saves mail. Static entry points build an Intent for MessageComposeContainer
 * that carries the account uuid and the prefilled fields. For replies and forwards of a stored
 * message, it also carries the quoted original and that message's folder server id and uid. The
 * fragment reads these extras back from its host activity's intent. What the user writes becomes a
 * MimeMessage in buildMessage; onSend hands it to a background task that first posts any meeting
 * answer, then sends through the remote store's reply-or-forward call or through
 * MessagingController, and finally adds the recipients to the contact cache. Shared static state
 * links it to other screens: priorityFlag marks the open priority chooser, createLogMessage reads
 * the send-logs fields, and close restores the container's previous view.
 */
package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.contact.ContactDetails;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.controller.MessagingListener;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.HtmlConverter;
import com.zenrivio.apps.easmail.helper.MessageComposeEmailAdaptar;
import com.zenrivio.apps.easmail.helper.SizeFormatter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Flag;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.internet.MimeMessage;
import com.zenrivio.apps.easmail.mail.internet.MimeUtility;
import com.zenrivio.apps.easmail.mail.store.ActiveSyncStore;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.easmail.uicomponents.TopComponent;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Writes and sends a message: a new one, a reply (to the sender or to all), a forward, or the
 * answer to a meeting, with its priority, recipients suggested from the contacts, the addresses
 * used before and the directory (GAL), and attachments. A reply or forward of a message of a
 * folder goes by SmartReply or SmartForward, so the server adds the original (and, forwarding,
 * its attachments); anything else by SendMail, and what can't go now waits in the Outbox. A
 * draft is kept in the Drafts folder.
 */
public class MessageComposeFragment extends Fragment {
    /**
     * Intent extra keys. The activity started by compose carries them, and the fragment reads them
     * back through its activity's intent in onCreate, onCreateView and onSend, which passes that
     * intent on to answerMeeting.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_ACTION = "composeAction";
    private static final String EXTRA_TO = "composeTo";
    private static final String EXTRA_CC = "composeCc";
    private static final String EXTRA_SUBJECT = "composeSubject";
    private static final String EXTRA_BODY = "composeBody";
    private static final String EXTRA_QUOTED = "composeQuoted";
    private static final String EXTRA_FOLDER = "composeSourceFolder";
    private static final String EXTRA_UID = "composeSourceUid";
    /** The meeting (its row id) and the answer (1 accept, 2 tentative, 3 decline) that this mail goes with. */
    private static final String EXTRA_EVENT = "composeEventId";
    private static final String EXTRA_EVENT_RESPONSE = "composeEventResponse";
    /**
     * Values of EXTRA_ACTION. Together with a folder and a uid they make onSend take the
     * server-side reply or forward route. Meeting replies and forwards pass a null action, so they
     * always go out as new mail.
     */
    private static final String ACTION_REPLY = "reply";
    private static final String ACTION_FORWARD = "forward";
    /**
     * Request codes that onActivityResult uses to tell the priority chooser's result from the
     * attachment picker's.
     */
    private static final int REQUEST_PRIORITY = 1;
    private static final int REQUEST_ATTACHMENT = 2;
    /** The directory is searched from this many letters typed. */
    private static final int GAL_MIN_CHARS = 3;

    /** True while the priority chooser is open. */
    public static boolean priorityFlag = false;

    /**
     * Taken from the intent's account uuid, or the default account when no uuid is given or it
     * matches no account. It can still be null; onCreateView, loadSuggestions and searchDirectory
     * test for that.
     */
    private Account mAccount;
    private MultiAutoCompleteTextView mTo;
    private MultiAutoCompleteTextView mCc;
    private MultiAutoCompleteTextView mBcc;
    private EditText mSubject;
    private EditText mBody;
    private EditText mQuoted;
    private TextView mPriority;
    private LinearLayout mAttachmentList;
    /**
     * Null means normal priority, and buildMessage then sets no priority flag at all.
     */
    private Flag mPriorityFlag;
    /**
     * Copies made by addAttachment, in the order they were picked. Each built message and each
     * draft gets its own copy of this list.
     */
    private final ArrayList<LocalStore.AttachmentInfo> mAttachments = new ArrayList<LocalStore.AttachmentInfo>();
    /**
     * Every suggestion offered in the address fields. The LinkedHashSet drops repeats and keeps
     * first-added order: contacts, then cached addresses, then directory matches.
     */
    private final Set<String> mSuggestions = new LinkedHashSet<String>();
    /**
     * The last text sent to the directory. A longer text that starts with it is not searched
     * again, so typing "ann" and then "anna" asks the directory only once.
     */
    private String mGalSearched = "";

    /**
     * Puts the common extras on an Intent for MessageComposeContainer. A null account is sent as a
     * null uuid, which onCreate replaces with the default account. Callers add the reply, forward
     * or meeting extras on top of these.
     */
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

    /**
     * The original under the new text: a header (from, date, to, cc, subject), then its text, each
     * line after "> " for a reply and as it is for a forward.
     */
    static String quoted(Message message, String decrypted, boolean forward) {
        // The text comes from the decrypted body when given, else the plain text, else the HTML
        // converted to text. When all three are null, only the header is quoted.
        String text = decrypted != null ? decrypted : message.getTextContent();
        if (text == null && message.getHtmlContent() != null) {
            text = HtmlConverter.htmlToText(message.getHtmlContent());
        }
        StringBuilder sb = new StringBuilder();
        sb.append(K9.app.getString(R.string.message_compose_quote_header_separator)).append('\n');
        sb.append(K9.app.getString(R.string.message_compose_quote_header_from)).append(' ')
                .append(Address.pack(message.getFrom())).append('\n');
        // The date line is left out when the original has no sent date, and the cc line when it
        // has no Cc recipient.
        if (message.getSentDate() != null) {
            sb.append(K9.app.getString(R.string.message_compose_quote_header_send_date)).append(' ')
                    .append(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(message.getSentDate()))
                    .append('\n');
        }
        sb.append(K9.app.getString(R.string.message_compose_quote_header_to)).append(' ')
                .append(Address.pack(message.getRecipients(Message.RecipientType.TO))).append('\n');
        if (message.getRecipients(Message.RecipientType.CC).length > 0) {
            sb.append(K9.app.getString(R.string.message_compose_quote_header_cc)).append(' ')
                    .append(Address.pack(message.getRecipients(Message.RecipientType.CC))).append('\n');
        }
        sb.append(K9.app.getString(R.string.message_compose_quote_header_subject)).append(' ')
                .append(message.getSubject() == null ? "" : message.getSubject()).append("\n\n");
        if (text != null) {
            // The limit -1 keeps trailing empty strings, so every line break, including a final
            // one, yields a line. For a reply, "a\r\nb\n" gives "> a", "> b" and a lone "> ".
            for (String line : text.split("\r?\n", -1)) {
                sb.append(forward ? "" : "> ").append(line).append('\n');
            }
        }
        return sb.toString();
    }

    /** A subject with the prefix once ("Re: ", "Fwd: "), whatever the original had before. */
    static String prefixed(String prefix, String subject) {
        // The match ignores case and covers the whole prefix, colon included. With "Re:", " re:
        // Lunch " is kept as "re: Lunch", "Lunch" becomes "Re: Lunch", "Reply soon" becomes "Re:
        // Reply soon", and a null subject gives "Re: ".
        String s = subject == null ? "" : subject.trim();
        return s.regionMatches(true, 0, prefix, 0, prefix.length()) ? s : prefix + " " + s;
    }

    /**
     * The recipients of a reply: the original's Reply-To (else its sender) in To and, replying to
     * all, its other To and Cc recipients in Cc; never the account's own address, never twice.
     */
    static Address[][] replyRecipients(Message message, String ownAddress, boolean replyAll) {
        List<Address> to = new ArrayList<Address>();
        // Reply-To is used over From whenever it has any address. The own-address test ignores
        // case, and repeats are found by Address equality through List.contains.
        for (Address a : message.getReplyTo().length > 0 ? message.getReplyTo() : message.getFrom()) {
            if (!to.contains(a) && (ownAddress == null || !a.getAddress().equalsIgnoreCase(ownAddress))) {
                to.add(a);
            }
        }
        // When every candidate was the account itself, as when replying to one's own sent mail,
        // the first sender is kept anyway. To is therefore empty only when the original has no
        // sender.
        if (to.isEmpty() && message.getFrom().length > 0) {
            to.add(message.getFrom()[0]);
        }
        List<Address> cc = new ArrayList<Address>();
        // Cc takes the original's To recipients, then its Cc recipients, skipping anyone already
        // in To or Cc and the account's own address. Example: a mail from Ann to me and Bob, with
        // Ann in Cc, gives To Ann and Cc Bob.
        if (replyAll) {
            for (Message.RecipientType t : new Message.RecipientType[] { Message.RecipientType.TO, Message.RecipientType.CC }) {
                for (Address a : message.getRecipients(t)) {
                    if (!to.contains(a) && !cc.contains(a)
                            && (ownAddress == null || !a.getAddress().equalsIgnoreCase(ownAddress))) {
                        cc.add(a);
                    }
                }
            }
        }
        // Index 0 holds To and index 1 holds Cc; Cc is empty unless replyAll is set.
        return new Address[][] { to.toArray(new Address[to.size()]), cc.toArray(new Address[cc.size()]) };
    }

    /** Replies to a message (to its sender, or to all of its recipients too). */
    public static void actionReply(Activity activity, Account account, Message message, boolean replyAll,
            String decryptedBody) {
        // An empty Cc is passed as null so the field starts blank. The body starts empty and the
        // original travels in EXTRA_QUOTED. When the message has a folder, the folder id and uid
        // let onSend ask the server to add the original instead.
        Address[][] recipients = replyRecipients(message, account == null ? null : account.getEmail(), replyAll);
        Intent i = compose(activity, account, ACTION_REPLY, Address.pack(recipients[0]),
                recipients[1].length == 0 ? null : Address.pack(recipients[1]), prefixed("Re:", message.getSubject()), "");
        i.putExtra(EXTRA_QUOTED, quoted(message, decryptedBody, false));
        i.putExtra(EXTRA_FOLDER, message.getFolder() == null ? null : message.getFolder().getServerId());
        i.putExtra(EXTRA_UID, message.getUid());
        activity.startActivity(i);
    }

    /** Replies to a meeting's organizer (or all attendees). */
    public static void actionReply(Activity activity, Account account, CalendarEventInfo event, boolean replyAll) {
        // The attendee list goes into Cc as one string. This intent carries no action, folder or
        // uid, so onSend sends the reply as new mail.
        String to = event.getOrganizerEmail();
        String cc = replyAll ? event.getAttendeeEmails() : null;
        activity.startActivity(compose(activity, account, null, to, cc, prefixed("Re:", event.getSubject()), ""));
    }

    /** Forwards a message. */
    public static void actionForward(Activity activity, Account account, Message message, String decryptedBody) {
        // No recipient is filled in, and the original is quoted without "> " marks because forward
        // is true.
        Intent i = compose(activity, account, ACTION_FORWARD, null, null, prefixed("Fwd:", message.getSubject()), "");
        i.putExtra(EXTRA_QUOTED, quoted(message, decryptedBody, true));
        i.putExtra(EXTRA_FOLDER, message.getFolder() == null ? null : message.getFolder().getServerId());
        i.putExtra(EXTRA_UID, message.getUid());
        activity.startActivity(i);
    }

    /** Forwards a meeting: its subject, time and place in a new message. */
    public static void actionForward(Activity activity, Account account, CalendarEventInfo event) {
        // The times come from Date.toString, so they show in its fixed English form and the
        // default time zone rather than a locale format. A missing location leaves the last line
        // empty.
        String body = "\n\n" + event.getSubject() + "\n" + new Date(event.getStartDate()) + " - "
                + new Date(event.getEndDate()) + "\n" + (event.getEventLocation() == null ? "" : event.getEventLocation());
        activity.startActivity(compose(activity, account, null, null, null, prefixed("Fwd:", event.getSubject()), body));
    }

    /** Answers a meeting (or one occurrence of it) to its organizer, with a text of one's own. */
    public static void actionEventResponse(Activity activity, boolean isException, int eventResponse,
            boolean isRecurring, String organizerEmail, String subject, CalendarEventInfo event, int response,
            String to, String body) {
        actionEditEventResponse(activity, organizerEmail, subject, event, response, to, body);
    }

    /** Answers a meeting: the answer goes to the server when the mail, with the user's text, goes to the organizer. */
    public static void actionEditEventResponse(Activity activity, String organizerEmail, String subject,
            CalendarEventInfo event, int response, String to, String body) {
        // Always uses the default account. The event's row id and the answer ride on the intent
        // until onSend passes them to answerMeeting in the background.
        Account account = Preferences.getPreferences(K9.app).getDefaultAccount();
        activity.startActivity(compose(activity, account, null, organizerEmail, null, subject, body == null ? "" : body)
                .putExtra(EXTRA_EVENT, event.getEventId()).putExtra(EXTRA_EVENT_RESPONSE, response));
    }

    /**
     * The answer to the meeting that a mail goes with, sent to the server and kept in the calendar as the details'
     * own answers are (a declined meeting leaves it); the mail is the organizer's word of it, so the server's answer
     * asks for none.
     */
    private static void answerMeeting(Account account, Intent intent) {
        // Missing extras give -1 and 0, which return early, so a mail without a meeting passes
        // through untouched.
        long id = intent.getLongExtra(EXTRA_EVENT, -1);
        int response = intent.getIntExtra(EXTRA_EVENT_RESPONSE, 0);
        CalendarDbAdapter calendar = CalendarDbAdapter.getInstance(K9.app, account);
        CalendarEventInfo event = id < 0 ? null : calendar.getEventById(id, false);
        if (event == null || response < 1 || response > 3) {
            return;
        }
        event.setEventResponseType(3);
        // The answer goes to the server here. A null result returns before anything in the local
        // calendar is changed.
        java.util.HashMap<String, String> result = calendar.syncUpdatedEvent(response, event, id, event.getServerId(), 0);
        if (result == null) {
            return;
        }
        if (response == 3) {
            calendar.removeEvent(id);
        } else {
            // When the server reports a non-empty CalendarId, it becomes the event's server id and
            // the inbox id is cleared before the answer is stored.
            String calendarId = result.get("CalendarId");
            if (calendarId != null && calendarId.length() > 0) {
                event.setServerId(calendarId);
                event.setEventInboxId("");
            }
            calendar.updateEventResponse(event, false);
        }
        // Raises the shared flag that the calendar data changed.
        CalendarUtility.isEventUpdated = true;
    }

    /** The message that sends the program's three log files to the account's own address. */
    public static Message createLogMessage(Account account) throws MessagingException {
        MimeMessage message = new MimeMessage();
        // Sender and sole recipient are both the account's own address.
        message.setFrom(new Address(account.getEmail(), account.getName()));
        message.setRecipients(Message.RecipientType.TO, new Address[] { new Address(account.getEmail()) });
        // the subject, description and optional id that the send-logs page took
        String subject = SendLogsFragment.logSubjectValue;
        // A null, empty or whitespace-only subject falls back to the app name plus " logs".
        message.setSubject(subject == null || subject.trim().length() == 0
                ? K9.app.getString(R.string.app_name) + " logs" : subject);
        message.setSentDate(new Date());
        StringBuilder text = new StringBuilder("Logs of " + K9.app.getString(R.string.app_name));
        // The description is added only when non-empty, and the id only when non-blank, trimmed.
        if (SendLogsFragment.logDescriptionValue != null && SendLogsFragment.logDescriptionValue.length() > 0) {
            text.append("\n\n").append(SendLogsFragment.logDescriptionValue);
        }
        if (SendLogsFragment.logOptionalId != null && SendLogsFragment.logOptionalId.trim().length() > 0) {
            text.append("\n\nId: ").append(SendLogsFragment.logOptionalId.trim());
        }
        message.setTextContent(text.toString());
        ArrayList<LocalStore.AttachmentInfo> files = new ArrayList<LocalStore.AttachmentInfo>();
        // The files are looked for at the root of external storage. Any that is not there as a
        // regular file is skipped, so the message carries zero to three attachments.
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
        // The attachment flag follows whether any file was found.
        message.setFlagAttachment(!files.isEmpty());
        return message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing uuid, or one that matches no account, falls back to the default account.
        String uuid = getActivity().getIntent().getStringExtra(EXTRA_ACCOUNT);
        mAccount = uuid == null ? null : Preferences.getPreferences(K9.app).getAccount(uuid);
        if (mAccount == null) {
            mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.message_compose, container, false);
        Intent intent = getActivity().getIntent();
        // The top bar shows the account's address and hides its new-item button. Its menu button
        // assumes the host activity is a ScSliderActivity.
        TopComponent top = (TopComponent) root.findViewById(R.id.topBar);
        top.itemTitle.setText(R.string.Compose_mail);
        top.contentTitle.setText(mAccount == null ? "" : mAccount.getEmail());
        top.newitem.setVisibility(View.INVISIBLE);
        top.mNavigationMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((ScSliderActivity) getActivity()).sliderOpenClose();
            }
        });
        mTo = (MultiAutoCompleteTextView) root.findViewById(R.id.to);
        mCc = (MultiAutoCompleteTextView) root.findViewById(R.id.cc);
        mBcc = (MultiAutoCompleteTextView) root.findViewById(R.id.bcc);
        mSubject = (EditText) root.findViewById(R.id.subject);
        mBody = (EditText) root.findViewById(R.id.message_content);
        mQuoted = (EditText) root.findViewById(R.id.quoted_text);
        mPriority = (TextView) root.findViewById(R.id.priority);
        mAttachmentList = (LinearLayout) root.findViewById(R.id.attachments);

        // The "contactSend" extra is a second source for To, read only when EXTRA_TO is absent.
        String to = intent.getStringExtra(EXTRA_TO);
        if (to == null) {
            to = intent.getStringExtra("contactSend");
        }
        mTo.setText(to);
        mCc.setText(intent.getStringExtra(EXTRA_CC));
        mSubject.setText(intent.getStringExtra(EXTRA_SUBJECT));
        mBody.setText(intent.getStringExtra(EXTRA_BODY));
        // Runs only when no saved state is passed in, so a recreated screen does not add the Bcc
        // address or the signature a second time.
        if (savedInstanceState == null && mAccount != null) {
            // the composition settings: the address always copied, and the signature under the text
            if (mAccount.getAlwaysBcc() != null && mAccount.getAlwaysBcc().length() > 0) {
                mBcc.setText(mAccount.getAlwaysBcc());
            }
            if (mAccount.getSignatureUse() && mAccount.getSignature() != null && mAccount.getSignature().length() > 0) {
                mBody.append("\n\n" + mAccount.getSignature());
                // The cursor goes back to the start, so typing begins above the signature.
                mBody.setSelection(0);
            }
        }
        // The quoted original is shown only when the intent carries one. buildMessage appends it
        // only while it is visible.
        String quoted = intent.getStringExtra(EXTRA_QUOTED);
        if (quoted != null) {
            mQuoted.setText(quoted);
            mQuoted.setVisibility(View.VISIBLE);
        }
        // Suggestions must be loaded before the adapters are made, since each adapter takes its
        // own copy of mSuggestions.
        loadSuggestions();
        for (MultiAutoCompleteTextView field : new MultiAutoCompleteTextView[] { mTo, mCc, mBcc }) {
            // CommaTokenizer splits each field at commas, so only the entry after the last comma
            // is completed.
            field.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
            field.setAdapter(new MessageComposeEmailAdaptar(getActivity(), R.layout.message_compose_email_listitem,
                    new ArrayList<String>(mSuggestions)));
            final MultiAutoCompleteTextView f = field;
            // Every edit may start a directory search for the last entry of that field.
            field.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    searchDirectory(f);
                }
            });
        }
        // The chooser gets its anchor's screen position so it can place itself near it.
        // priorityFlag stays true until onActivityResult resets it.
        root.findViewById(R.id.priority_wrapper).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), PriorityListActivity.class);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                i.putExtra("xPosition", location[0]);
                i.putExtra("yPosition", location[1]);
                priorityFlag = true;
                startActivityForResult(i, REQUEST_PRIORITY);
            }
        });
        root.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSend();
            }
        });
        root.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSaveDraft();
            }
        });
        root.findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Discarding just leaves the screen; nothing is saved.
                Toast.makeText(K9.app, R.string.message_discarded_toast, Toast.LENGTH_SHORT).show();
                close();
            }
        });
        root.findViewById(R.id.add_attachment).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any openable content type may be picked, and the result comes back under
                // REQUEST_ATTACHMENT.
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, getString(R.string.message_compose_add_attachment_label)),
                        REQUEST_ATTACHMENT);
            }
        });
        return root;
    }

    /** The addresses used before and those of the contacts kept here, as "Name <address>". */
    private void loadSuggestions() {
        // With no account there is no local store, and the list stays empty.
        if (mAccount == null) {
            return;
        }
        try {
            LocalStore store = mAccount.getLocalStore();
            // Each contact adds up to two entries, its work address and then its personal address.
            // The display name is "First Last" trimmed, or none when both parts are empty.
            for (ContactDetails c : store.getContactList("first", "ALL")) {
                String name = ((c.getFirstName() == null ? "" : c.getFirstName()) + " "
                        + (c.getLastName() == null ? "" : c.getLastName())).trim();
                for (String email : new String[] { c.getWorkEmail(), c.getPersonalEmail() }) {
                    if (email != null && email.length() > 0) {
                        mSuggestions.add(new Address(email, name.length() > 0 ? name : null).toString());
                    }
                }
            }
            // The contact cache, which remember fills, comes last; entries already present are
            // dropped by the set.
            mSuggestions.addAll(store.getContactCache());
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Reading the contacts failed", "loadSuggestions", "MessageComposeFragment");
        }
    }

    /** Once enough of a name is typed, the directory is asked and its matches join the suggestions. */
    private void searchDirectory(final MultiAutoCompleteTextView field) {
        String text = field.getText().toString();
        int sep = Math.max(text.lastIndexOf(','), text.lastIndexOf(';'));
        final String typed = text.substring(sep + 1).trim();
        // Skips fewer than three characters, anything with "@", an extension of the last search,
        // no account, or no network. Because && binds tighter than ||, only the extension test
        // depends on a previous search.
        if (typed.length() < GAL_MIN_CHARS || typed.contains("@") || typed.startsWith(mGalSearched)
                && mGalSearched.length() > 0 || mAccount == null || !Utility.hasConnectivity(K9.app)) {
            return;
        }
        // Recorded before the search runs, so a failed search is not repeated for longer text that
        // starts with it.
        mGalSearched = typed;
        // The account is captured so the background task does not read the fragment's field.
        final Account account = mAccount;
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                List<String> found = new ArrayList<String>();
                try {
                    // The directory call runs off the main thread. Only matches with a work
                    // address become suggestions.
                    for (ContactDetails c : MessagingController.getInstance(K9.app).synchronizeGALContact(account, typed,
                            0, 9)) {
                        String name = ((c.getFirstName() == null ? "" : c.getFirstName()) + " "
                                + (c.getLastName() == null ? "" : c.getLastName())).trim();
                        if (c.getWorkEmail() != null && c.getWorkEmail().length() > 0) {
                            found.add(new Address(c.getWorkEmail(), name.length() > 0 ? name : null).toString());
                        }
                    }
                } catch (java.io.IOException e) {
                    EASLogWriter.write(e, "Directory search failed", "searchDirectory", "MessageComposeFragment");
                }
                return found;
            }

            @Override
            protected void onPostExecute(List<String> found) {
                // Stops when the fragment is no longer attached, or when addAll returns false
                // because every match was already suggested.
                if (!isAdded() || !mSuggestions.addAll(found)) {
                    return;
                }
                // A new adapter with the whole updated set replaces this field's adapter only; the
                // other fields keep their earlier copies.
                MessageComposeEmailAdaptar adapter = new MessageComposeEmailAdaptar(getActivity(),
                        R.layout.message_compose_email_listitem, new ArrayList<String>(mSuggestions));
                field.setAdapter(adapter);
                // Refiltering shows the new matches at once in the focused field's dropdown.
                if (field.hasFocus()) {
                    adapter.getFilter().filter(field.getText().toString());
                }
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PRIORITY) {
            // Reset on any result, a cancel included.
            priorityFlag = false;
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                // The chooser returns the chosen label as the data URI. The label is compared with
                // the string resources; anything but high or low clears the flag, while the label
                // is still shown.
                String chosen = data.getData().toString();
                mPriorityFlag = chosen.equals(getString(R.string.priority_high)) ? Flag.PRIORITY_HIGH
                        : chosen.equals(getString(R.string.priority_low)) ? Flag.PRIORITY_LOW : null;
                mPriority.setText(chosen);
            }
        } else if (requestCode == REQUEST_ATTACHMENT && resultCode == Activity.RESULT_OK && data != null
                && data.getData() != null) {
            addAttachment(data.getData(), data.getType());
        }
    }

    /** Copies a chosen file into the program's storage and lists it. */
    void addAttachment(Uri uri, String type) {
        // The last path segment serves as the name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor c = getActivity().getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null,
                null, null);
        if (c != null) {
            try {
                if (c.moveToFirst() && c.getString(0) != null) {
                    name = c.getString(0);
                }
            } finally {
                c.close();
            }
        }
        try {
            // Copies go to a "compose" folder in the cache. The millisecond prefix keeps two picks
            // of the same name apart.
            File dir = new File(getActivity().getCacheDir(), "compose");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + "-" + name);
            // The stream closes even when the copy fails; an existing file of that name is
            // overwritten.
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            LocalStore.AttachmentInfo a = new LocalStore.AttachmentInfo();
            a.name = name;
            // The type from the picker wins. Otherwise the lower-cased extension is looked up, so
            // "Report.PDF" gives "pdf", and application/octet-stream is used when the lookup finds
            // nothing.
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
            a.type = type != null ? type : MimeUtility.mimeExtensionMap.containsKey(ext)
                    ? MimeUtility.mimeExtensionMap.get(ext) : "application/octet-stream";
            a.size = file.length();
            a.location = file.getAbsolutePath();
            a.isAttachment = true;
            // Listed only after the copy succeeded, so a failure adds nothing to mAttachments or
            // to the screen.
            mAttachments.add(a);
            TextView row = new TextView(getActivity());
            row.setPadding(8, 4, 8, 4);
            row.setText(a.name + " (" + SizeFormatter.formatSize(K9.app, a.size) + ")");
            mAttachmentList.addView(row);
        } catch (Exception e) {
            EASLogWriter.write(e, "Attaching failed", "addAttachment", "MessageComposeFragment");
            Toast.makeText(getActivity(), R.string.invalid_attachment_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The message as written, or null when it can't go: no recipient, or an address that is not
     * one (with the reason shown).
     */
    MimeMessage buildMessage(boolean quoteOriginal) {
        // Each field's text is parsed into addresses. All checks run before anything is built.
        Address[] to = Address.parse(mTo.getText().toString());
        Address[] cc = Address.parse(mCc.getText().toString());
        Address[] bcc = Address.parse(mBcc.getText().toString());
        // One recipient in any of the three fields is enough.
        if (to.length + cc.length + bcc.length == 0) {
            Toast.makeText(getActivity(), R.string.message_compose_error_no_recipients, Toast.LENGTH_SHORT).show();
            return null;
        }
        for (Address[] list : new Address[][] { to, cc, bcc }) {
            for (Address a : list) {
                // The first address that fails the check stops the build, with a toast naming it.
                if (!Address.isValidEmailAddress(a.getAddress())) {
                    Toast.makeText(getActivity(), getString(R.string.message_compose_error_invalid_address, a.getAddress()),
                            Toast.LENGTH_SHORT).show();
                    return null;
                }
            }
        }
        MimeMessage message = new MimeMessage();
        message.setFrom(new Address(mAccount.getEmail(), mAccount.getName()));
        message.setRecipients(Message.RecipientType.TO, to);
        message.setRecipients(Message.RecipientType.CC, cc);
        message.setRecipients(Message.RecipientType.BCC, bcc);
        message.setSubject(mSubject.getText().toString());
        String text = mBody.getText().toString();
        // quoteOriginal is false for server-side replies and forwards, since the server adds the
        // original itself; the quoted text is then left out here.
        if (quoteOriginal && mQuoted.getVisibility() == View.VISIBLE) {
            text = text + "\n\n" + mQuoted.getText().toString();
        }
        message.setTextContent(text);
        // The HTML part is made from the same text, quoted part included.
        message.setHtmlContent(HtmlConverter.textToHtml(text));
        message.setSentDate(new Date());
        // The list is copied, so later picks do not change a message already built.
        message.setAttachments(new ArrayList<LocalStore.AttachmentInfo>(mAttachments));
        message.setFlagAttachment(!mAttachments.isEmpty());
        // A failing priority flag is logged, and the message is still returned without it.
        try {
            if (mPriorityFlag != null) {
                message.setFlag(mPriorityFlag, true);
            }
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Setting the priority failed", "buildMessage", "MessageComposeFragment");
        }
        return message;
    }

    /** Sends what was written: a reply or forward of a stored message through the server's Smart commands. */
    void onSend() {
        final Intent intent = getActivity().getIntent();
        final String action = intent.getStringExtra(EXTRA_ACTION);
        final String folder = intent.getStringExtra(EXTRA_FOLDER);
        final String uid = intent.getStringExtra(EXTRA_UID);
        // smart needs an action, a folder and a uid. Only the message reply and forward entry
        // points set these, and only when the message has a folder.
        final boolean smart = action != null && folder != null && uid != null;
        // buildMessage shows its own toast when it returns null, and the screen then stays open.
        final MimeMessage message = buildMessage(!smart);
        if (message == null) {
            return;
        }
        final Account account = mAccount;
        // The task captures the account, intent and message. close() runs right after the task
        // starts, so nothing in it reads the fragment's views.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The meeting answer goes first, whichever way the mail itself is then sent.
                answerMeeting(account, intent);
                if (smart) {
                    try {
                        ((ActiveSyncStore) account.getRemoteStore()).sendReplyOrForward(message,
                                ACTION_FORWARD.equals(action), folder, uid);
                        remember(account, message);
                        return null;
                    } catch (MessagingException e) {
                        // When the server-side command fails, the quoted original is appended to
                        // the text and the HTML is rebuilt from it, and the mail goes on as a new
                        // one.
                        EASLogWriter.write(e, "Smart reply failed, sending as new", "onSend", "MessageComposeFragment");
                        message.setTextContent(message.getTextContent() + "\n\n" + intent.getStringExtra(EXTRA_QUOTED));
                        message.setHtmlContent(HtmlConverter.textToHtml(message.getTextContent()));
                    }
                }
                // Reached by plain sends and by failed server-side replies or forwards.
                MessagingController.getInstance(K9.app).sendMessage(account, message, new MessagingListener());
                remember(account, message);
                return null;
            }
        }.execute();
        // Closes at once, without waiting for the task.
        close();
    }

    /** The addresses written to come back as suggestions. */
    private static void remember(Account account, Message message) {
        List<String> emails = new ArrayList<String>();
        // Recipients of every type, Bcc included, are stored in their Address string form.
        for (Message.RecipientType t : Message.RecipientType.values()) {
            for (Address a : message.getRecipients(t)) {
                emails.add(a.toString());
            }
        }
        try {
            // The cache is what loadSuggestions reads back on the next compose.
            account.getLocalStore().addContactCacheItem(emails.toArray(new String[emails.size()]));
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Keeping the addresses failed", "remember", "MessageComposeFragment");
        }
    }

    /** Keeps what was written in the Drafts folder. */
    void onSaveDraft() {
        // Unlike buildMessage, nothing is checked here: a draft may have no recipients or invalid
        // ones, and the quoted original is not saved with it.
        MimeMessage message = new MimeMessage();
        message.setFrom(new Address(mAccount.getEmail(), mAccount.getName()));
        message.setRecipients(Message.RecipientType.TO, Address.parse(mTo.getText().toString()));
        message.setRecipients(Message.RecipientType.CC, Address.parse(mCc.getText().toString()));
        message.setRecipients(Message.RecipientType.BCC, Address.parse(mBcc.getText().toString()));
        message.setSubject(mSubject.getText().toString());
        message.setTextContent(mBody.getText().toString());
        message.setHtmlContent(HtmlConverter.textToHtml(mBody.getText().toString()));
        message.setSentDate(new Date());
        // The draft's uid is "LOCAL:" followed by the current milliseconds. The draft is stored
        // with both the DRAFT and SEEN flags.
        message.setUid("LOCAL:" + System.currentTimeMillis());
        message.setAttachments(new ArrayList<LocalStore.AttachmentInfo>(mAttachments));
        try {
            message.setFlag(Flag.DRAFT, true);
            message.setFlag(Flag.SEEN, true);
            // The Drafts folder is found by the account's drafts folder name and server id, and
            // the draft is appended as a one-item list.
            LocalStore.LocalFolder drafts = mAccount.getLocalStore().getFolderByServerId(mAccount.getDraftsFolderName(),
                    mAccount.getDraftsFolderServerId());
            List<Message> one = new ArrayList<Message>();
            one.add(message);
            drafts.appendMessages(one);
            Toast.makeText(K9.app, R.string.message_saved_toast, Toast.LENGTH_SHORT).show();
            // The screen closes only when the save worked; on failure it stays open and shows a
            // toast.
            close();
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Saving the draft failed", "onSaveDraft", "MessageComposeFragment");
            Toast.makeText(getActivity(), R.string.msg_failed_to_save, Toast.LENGTH_SHORT).show();
        }
    }

    /** Leaves the compose screen for the one it came from. */
    private void close() {
        // -1 means no earlier view was recorded. Otherwise the container's current view is set
        // back before the activity finishes.
        if (MessageComposeContainer.mPrevCurrView != -1) {
            MessageContainer.currentView = MessageComposeContainer.mPrevCurrView;
        }
        getActivity().finish();
    }

    public void doOnBackPressed() {
        // Back leaves without saving, like discard but with no toast.
        close();
    }

    public boolean doOnKeyDown(int keyCode, KeyEvent event) {
        // Returns false, so no key is handled here.
        return false;
    }

    public void doOnUserInteraction() {
        // Records the time of the latest interaction in K9Activity.mTimelastintract.
        K9Activity.mTimelastintract = System.currentTimeMillis();
    }

    /** The program sends no encrypted mail: nothing waits for keys or encryption. */
    public void onEncryptionKeySelectionDone() {
    }

    public void onEncryptDone() {
    }

    public void updateEncryptLayout() {
    }

    /**
     * Nothing is restored here; onCreateView fills the fields again from the intent.
     */
    public void doOnRestoreInstanceState(Bundle savedInstanceState) {
    }
}
