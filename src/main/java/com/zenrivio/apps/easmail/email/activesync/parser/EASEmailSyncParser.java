/*
 * Reads the body of a sync response for one mail folder and turns it into three lists of Message
 * objects: new messages, server-side changes to read state, importance and flag, and deletions,
 * which callers collect through the getters. The tag-reading methods each loop over the children
 * of one element until the inherited nextTag returns 3, consume the values they know and skip
 * every other tag with skipTag. For each added message, addData fills the subject, addresses,
 * body, flags and attachments; when the message class or a MIME text/calendar part marks a meeting
 * item, it also builds a CalendarEventInfo from the meeting-request element or the iCalendar part.
 * processCalendarMessage then writes that event to the account's local calendar, covering new
 * requests, cancellations, replies and exceptions of recurring series, which are matched through a
 * normalized master UID. Much of the remaining code derives a recurrence end date from an
 * occurrence count, a weekday bit mask and an interval.
 */
package com.zenrivio.apps.easmail.email.activesync.parser;

import android.net.Uri;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.email.activesync.ActiveSyncManager;
import com.zenrivio.apps.easmail.email.mail.PackedString;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.EasMailRTFParser;
import com.zenrivio.apps.easmail.helper.HtmlConverter;
import com.zenrivio.apps.easmail.helper.RTFToPlainTextConverter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Flag;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.Part;
import com.zenrivio.apps.easmail.mail.internet.MimeMessage;
import com.zenrivio.apps.easmail.mail.internet.MimeUtility;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.easmail.mail.store.SearchStore;
import com.zenrivio.apps.easmail.provider.AttachmentProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

public class EASEmailSyncParser extends EASAbstractSyncParser {

    /**
     * When true, commandsParser sends each add entry through addMimeParser, which keeps the raw
     * MIME data as the message; when false, addParser builds the message field by field. The
     * constructor starts it at false.
     */
    private boolean mParseMimeMsg;
    /**
     * Folder the parsed messages belong to; it also supplies the account behind the local store,
     * the search store, the server-type test for inline images and the folder-name test that gates
     * calendar storage.
     */
    private Folder mFolder;
    /**
     * These three lists only grow while parsing: commandsParser and the ...ForUnread overrides
     * append to them, and the getters return the list objects themselves, so a caller holding one
     * sees entries added later.
     */
    private ArrayList<Message> newEmails;
    private ArrayList<Message> deletedEmails;
    private ArrayList<Message> changedEmails;
    /**
     * Last id handed to a saved inline image. It starts at 0, so the first image simply takes the
     * current time, and each later id is kept strictly above the previous one.
     */
    private long mLastInlineImageId;

    public EASEmailSyncParser(InputStream in, Folder folder, String protocolVersion) throws IOException {
        super(in);
        this.mFolder = folder;
        mParseMimeMsg = false;
        newEmails = new ArrayList<Message>();
        deletedEmails = new ArrayList<Message>();
        changedEmails = new ArrayList<Message>();
    }

    /**
     * Returns the live list rather than a copy, so entries parsed after this call also appear in
     * it.
     */
    public ArrayList<Message> getNewEmails() {
        return newEmails;
    }

    public ArrayList<Message> getChangedEmails() {
        return changedEmails;
    }

    public ArrayList<Message> getdeletedEmails() {
        return deletedEmails;
    }

    /**
     * Fills the given message with the application data of a sync add and
     * stores any calendar information it carries.
     *
     * @throws IOException
     * @throws MessagingException
     */
    public void addData(Message msg) throws IOException, MessagingException {
        // One list is shared by the attachment entries and by inline images saved while parsing a
        // MIME body, so the attachment flag that attachmentsParser computes also counts images
        // added before that element was read.
        ArrayList<LocalStore.AttachmentInfo> atts = new ArrayList<LocalStore.AttachmentInfo>();
        // Stays null unless the message class or a MIME calendar part marks a meeting item. The
        // meeting-request element is turned into an event only if this was set earlier in the same
        // application data, so the message class tag has to come before it.
        CalendarEventInfo calRequest = null;
        // Each branch must consume its own value or subtree; skipping or reading one tag too few
        // would make the next nextTag call read inside the wrong element.
        while (nextTag(29) != 3) {

            switch (tag) {
                case 134:
                case 1102:
                    // attachments
                    attachmentsParser(atts, msg);
                    break;
                case 140:
                    // plain text body
                    String text = getValue();
                    msg.setTextContent(text);
                    // Both forms are stored: the text as sent and an HTML version derived from it,
                    // so readers of either field get content.
                    msg.setHtmlContent(HtmlConverter.textToHtml(text));
                    break;
                case 142:
                    // body truncated
                    int truncated = getValueInt();
                    // Any positive value marks a partial download and 0 marks the body as
                    // complete. bodyParser sets the same two flags from its own truncation tag, so
                    // whichever tag is read last decides.
                    if (truncated > 0) {
                        msg.setFlag(Flag.X_DOWNLOADED_PARTIAL, true);
                    } else {
                        msg.setFlag(Flag.X_DOWNLOADED_FULL, true);
                    }
                    break;
                // The received time is stored through setSentDate; no other date field of a new
                // message is set in this parser.
                case 143:
                    // date received
                    msg.setSentDate(Utility.parseEmailDateTimeToDate(getValue()));
                    break;
                case 146:
                    // importance
                    String priority = getValue();
                    // Only the strings "0" and "2" change a flag: "0" sets low priority and "2"
                    // sets high priority, while "1" or any other value leaves both flags unset.
                    if (priority.equals(Integer.toString(0))) {
                        msg.setFlag(Flag.PRIORITY_LOW, true);
                    } else if (priority.equals(Integer.toString(2))) {
                        msg.setFlag(Flag.PRIORITY_HIGH, true);
                    }
                    break;
                case 147:
                    // message class
                    String messageClass = getValue();
                    //Use this tag to identify the event Request as Meeting and differentiate different types of requests.
                    if (messageClass.equals("IPM.Schedule.Meeting.Request")) {
                        // A request creates an event with response 1001 and flags the message as a
                        // meeting; a cancellation also flags it. The three reply classes create an
                        // event with the matching response constant but set the meeting value to
                        // 0. Each recognised class replaces any event built earlier in this loop.
                        calRequest = new CalendarEventInfo();
                        calRequest.setEventResponse(1001);
                        msg.setMeeting(1);
                    } else if (messageClass.equals("IPM.Schedule.Meeting.Canceled")) {
                        calRequest = new CalendarEventInfo();
                        calRequest.setEventResponse(CalendarConstant.EVENT_RESPONSE_CANCELLED);
                        msg.setMeeting(1);
                    } else if (messageClass.equals("IPM.Schedule.Meeting.Resp.Pos")) {
                        calRequest = new CalendarEventInfo();
                        calRequest.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
                        msg.setMeeting(0);
                    } else if (messageClass.equals("IPM.Schedule.Meeting.Resp.Neg")) {
                        calRequest = new CalendarEventInfo();
                        calRequest.setEventResponse(CalendarConstant.EVENT_RESPONSE_DECLINE);
                        msg.setMeeting(0);
                    } else if (messageClass.equals("IPM.Schedule.Meeting.Resp.Tent")) {
                        calRequest = new CalendarEventInfo();
                        calRequest.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
                        msg.setMeeting(0);
                    } else if (messageClass.startsWith("REPORT.IPM.Note")) {
                        // Reports get an empty body and are marked as fully downloaded
                        if (msg.getTextContent() == null) {
                            // The empty body is applied only when no body tag has been read yet,
                            // so a report that does carry a body keeps it.
                            msg.setTextContent("");
                            msg.setHtmlContent(HtmlConverter.textToHtml(""));
                            msg.setFlag(Flag.X_DOWNLOADED_FULL, true);
                        }
                        msg.setMeeting(0);

                    } else if (msg.isMeeting() == false) {

                        // For any other class the meeting value is reset to 0 unless isMeeting
                        // already reports true, which can happen when a MIME calendar part was
                        // parsed earlier in this loop.
                        msg.setMeeting(0);
                    }
                    break;
                case 148:
                    msg.setSubject(getValue());
                    break;
                case 149:
                    // read state
                    msg.setFlag(Flag.SEEN, (getValueInt() == 1));
                    break;
                case 150:
                    String toListStr = getValue();
                    // When Address.parse returns null the TO recipients are left as they were; the
                    // CC and From branches below follow the same rule.
                    Address[] toList = Address.parse(toListStr);
                    if (toList != null) {
                        msg.setRecipients(Message.RecipientType.TO, toList);
                    }
                    break;
                case 151:
                    String ccListStr = getValue();
                    Address[] ccList = Address.parse(ccListStr);
                    if (ccList != null) {
                        msg.setRecipients(Message.RecipientType.CC, ccList);
                    }
                    break;
                case 152:
                    String fromListStr = getValue();
                    Address[] froms = Address.parse(fromListStr);
                    if (froms != null) {
                        // Only the first parsed address becomes the sender, and
                        // processCalendarMessage later treats it as the meeting organizer or the
                        // replying attendee.
                        msg.setFrom(froms[0]);
                    }
                    break;
                case 153:
                    // Unlike the other address tags, the parsed reply-to result is passed on even
                    // when it is null.
                    msg.setReplyTo(Address.parse(getValue()));
                    break;
                case 162:
                    // meeting request: use this tag to get all required information for calendar event
                    if (calRequest != null) {
                        // Without an event the whole element is consumed by
                        // meetingRequestNullParser, so its children are never mistaken for
                        // application data tags.
                        meetingRequestParser(msg, calRequest);
                    } else {
                        meetingRequestNullParser();
                    }
                    break;
                case 186:
                    // The whole flag subtree is consumed here; any status other than 2, or no
                    // status at all, clears FLAGGED.
                    msg.setFlag(Flag.FLAGGED, flagParser());
                    break;
                case 1098:
                    // body with type information
                    CalendarEventInfo mimeCalRequest = bodyParser(msg, atts);
                    // For a MIME body bodyParser may return an event read from a text/calendar
                    // part; it replaces an event from the message class, while a null result keeps
                    // the earlier one.
                    if (mimeCalRequest != null) {
                        calRequest = mimeCalRequest;
                    }
                    break;
                default:
                    skipTag();
            }
        }
        // Attachments are set only when at least one entry survived attachmentParser, so a message
        // without any keeps whatever default the message object has.
        if (atts.size() > 0) {
            msg.setAttachments(atts);
        }
        // A message without body is stored with empty content and marked as fully downloaded.
        if (msg.getTextContent() == null) {
            msg.setTextContent("");
            msg.setHtmlContent(HtmlConverter.textToHtml(""));
            msg.setFlag(Flag.X_DOWNLOADED_FULL, true);
        }

        // No recurrence data came for this meeting, so clear the recurrence settings.
        if (msg.isMeeting() && !calRequest.isRecurrenceTagComing()) {
            // isRecurrenceTagComing is set only by recurrencesParser or, for a recurring MIME
            // calendar part, by parseMIMEBody; otherwise leftover recurrence values are cleared.
            // In this method setMeeting(1) is only called where an event is also created or
            // returned, which this dereference of calRequest depends on.
            calRequest.setRecurrenceEndDate(0);
            calRequest.setRecurringType(0);
            calRequest.setRecurringEvery(0);
            calRequest.setFlagRecurrence(false);
        }

        // Called for every added message; it does nothing when no event was built.
        processCalendarMessage(msg, calRequest);
    }

    /**
     * The whole body runs inside one catch-all, so a failure while storing calendar data is logged
     * and addData still returns normally, leaving the message to be added by its caller.
     */
    private void processCalendarMessage(Message msg, final CalendarEventInfo calRequest) {
        try {
            if (calRequest != null) {
                // Calendar data is stored only for folders whose name contains the default
                // account's inbox folder name; events found in any other folder are dropped here.
                if (mFolder.getName().contains((Preferences.getPreferences(K9.app).getDefaultAccount().getInboxFolderName()))) {
                    calRequest.setDescription(msg.getTextContent());

                    Address[] receipents = msg.getRecipients(Message.RecipientType.TO);
                    Address[] receipentsInCC = msg.getRecipients(Message.RecipientType.CC);

                    // Attendees come from TO; when TO is absent or empty they come from CC; when
                    // both are, the attendee string is empty.
                    if (!(receipents != null) || receipents.length < 1) {
                        if (!(receipentsInCC != null) || receipentsInCC.length < 1) {
                            calRequest.setAttendeeEmails("");
                        } else {
                            calRequest.setAttendeeEmails(Address.packEmail(receipentsInCC));
                        }
                    } else {
                        calRequest.setAttendeeEmails(Address.packEmail(receipents));
                    }

                    calRequest.setSubject(msg.getSubject());
                    // The organizer is the message's first sender; a message without From falls
                    // back to the default account's own address.
                    if (msg.getFrom() != null && msg.getFrom().length > 0) {
                        calRequest.setOrganizerEmail(msg.getFrom()[0].getAddress());
                    } else {
                        calRequest.setOrganizerEmail((Preferences.getPreferences(K9.app).getDefaultAccount().getEmail()));
                    }
                    // This is a substring test on the packed attendee string: an organizer address
                    // that appears among the recipients marks the event as forwarded to the
                    // organizer.
                    if (calRequest.getAttendeeEmails().contains(calRequest.getOrganizerEmail())) {
                        calRequest.setCalForwardedToOrganizer(true);
                    }

                    // An all-day event whose organizer is the default account's address, and which
                    // was not forwarded to the organizer, is stored as accepted whatever response
                    // was parsed earlier.
                    if (calRequest.isFlagAllDay() && !calRequest.isCalForwardedToOrganizer()
                            && calRequest.getOrganizerEmail().equalsIgnoreCase(
                            (Preferences.getPreferences(K9.app).getDefaultAccount().getEmail()))) {
                        calRequest.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
                    }

                    // The partial-download flag becomes the event's truncated value, 1 for a
                    // partial body and 0 otherwise.
                    calRequest.setTruncated(msg.isSet(Flag.X_DOWNLOADED_PARTIAL)?1:0);

                    calRequest.setEventInboxId(msg.getSyncServerId());

                    LocalStore localStore = mFolder.getAccount().getLocalStore();

                    // A LocalCalendar is created per call and opened before any write; it is keyed
                    // by the folder account's number, while the inbox test above used the default
                    // account.
                    LocalStore.LocalCalendar localCalendar = localStore.new LocalCalendar(mFolder.getAccount().getAccountNumber());
                    localCalendar.open();

                    // Exception path: hasExceptions was set by instance type 3 or by an exception
                    // start time in the meeting request.
                    if (calRequest.hasExceptions()) {
                        // Response 4, the value parseICAL gives to a CANCEL method, first stores
                        // the event's header data.
                        if (4 == calRequest.getEventResponse()) {
                            localCalendar.addCalHeaderData(calRequest, true);
                        }

                        StringBuilder masterUID = new StringBuilder();
                        // UIDs starting with this 32-character prefix are rewritten to their
                        // series form: characters 32 to 39 become eight zeros and the rest is
                        // kept, so a 56-character UID keeps positions 0 to 31 and 40 to 55. Such
                        // UIDs must be at least 40 characters long for the second append.
                        if (calRequest.getUID().startsWith("040000008200E00074C5B7101A82E008")) {
                            masterUID.append(calRequest.getUID(), 0, 32);
                            masterUID.append("00000000");
                            masterUID.append(calRequest.getUID(), 40, calRequest.getUID().length());
                            calRequest.setUID(masterUID.toString());
                        }

                        // Replies, recognised by a declined response or a status word at the start
                        // of the subject, are not stored as exceptions; any other item is stored
                        // as a tentative exception and its series UID is marked as having
                        // exceptions.
                        if ((calRequest.getEventResponse() != CalendarConstant.EVENT_RESPONSE_DECLINE)
                                && (!calRequest.getSubject().startsWith("Declined:"))
                                && (!calRequest.getSubject().startsWith("Tentative:"))
                                && (!calRequest.getSubject().startsWith("Canceled:"))
                                && (!calRequest.getSubject().startsWith("Accepted:"))) {

                            calRequest.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);

                            localCalendar.updateExceptionEvent(calRequest, true, true);

                            // Mark the UID as having exceptions
                            localCalendar.updateEventUIDwithException(calRequest.getUID());
                        }
                        // Runs for every exception item, replies included, so a reply subject can
                        // still update the attendee's status on that exception.
                        updateExceptionAttendeeStatus(localCalendar, calRequest);
                    } else {
                        // Non-exception items branch on the response value. 1 and 2 are what
                        // parseICAL assigns to accepted and tentative reply subjects; a response
                        // with no case here stores nothing.
                        switch (calRequest.getEventResponse()) {
                            case 1:
                                // The reply's sender is the attendee whose status is written: 3
                                // for an accepted reply and 2 for a tentative one, the same codes
                                // updateExceptionAttendeeStatus uses.
                                localCalendar.updateSingleAttendeeStatus(calRequest, msg.getFrom()[0].getAddress(), 3);
                                break;
                            case 2:
                                localCalendar.updateSingleAttendeeStatus(calRequest, msg.getFrom()[0].getAddress(), 2);
                                break;
                            case 1001:
                                // Only requests whose subject does not start with a reply status
                                // word are stored; for the others this case does nothing.
                                if ((!calRequest.getSubject().startsWith("Declined:"))
                                        && (!calRequest.getSubject().startsWith("Tentative:"))
                                        && (!calRequest.getSubject().startsWith("Canceled:"))
                                        && (!calRequest.getSubject().startsWith("Accepted:"))) {

                                    StringBuilder masterUID = new StringBuilder();
                                    if (calRequest.getUID().startsWith("040000008200E00074C5B7101A82E008")) {
                                        masterUID.append(calRequest.getUID(), 0, 32);
                                        masterUID.append("00000000");
                                        masterUID.append(calRequest.getUID(), 40, calRequest.getUID().length());
                                        calRequest.setUID(masterUID.toString());
                                    } else {
                                        // Without the prefix the UID itself serves as the series
                                        // key for the lookup further down.
                                        masterUID.append(calRequest.getUID());
                                    }
                                    // New requests are stored as tentative with meeting status 1.
                                    calRequest.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
                                    calRequest.setMeetingStatus(1);
                                    // ret is used twice: as the row id under which search keywords
                                    // are stored, and, when it is 0, as the sign that the request
                                    // should be treated as an instance of an existing series.
                                    final  long ret = localCalendar.addCalendarEvent(calRequest, true);


                                    // Search keywords are written on a separate thread, so parsing
                                    // does not wait for that write; a failure there is only
                                    // logged.
                                    Thread t = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CalendarDbAdapter calDbAdapter = new CalendarDbAdapter(K9.app);
                                            // Update Search keywords.
                                            HashMap<Integer, Set<String>> keywordMap = calDbAdapter.createSearchKeyword(calRequest);

                                            try{
                                                SearchStore searchStore = mFolder.getAccount().getSearchStore();
                                                searchStore.updateSearchKeywords(keywordMap, String.valueOf(ret));
                                            } catch (MessagingException e) {
                                                EASLogWriter.write(e, "Exception while updating search keyword", "processCalendarMessage", "EASEmailSyncParser");
                                            }

                                        }
                                    });
                                    t.start();

                                    // A return of 0 for a non-recurring request is taken as a
                                    // single instance of a stored series: if the event found under
                                    // the master UID recurs, the request is saved as an exception
                                    // with exceptionDeleted 0.
                                    if (ret == 0 && !calRequest.isFlagRecurrence()) { // Handle the exception Event

                                        CalendarEventInfo calEvent = localCalendar.getCalendarEventFromUID("UID", masterUID.toString()); // Get series event

                                        // Check for series event is available.
                                        if (calEvent != null && calEvent.isFlagRecurrence()) {
                                            // Exception deleted shall be 0.
                                            calRequest.setExceptionDeleted(0);
                                            // -1 means no exception start time was parsed, so the
                                            // instance's own start date is used instead.
                                            if (calRequest.getExceptionStartTime() == -1) {
                                                calRequest.setExceptionStartTime(calRequest.getStartDate());
                                            }

                                            localCalendar.updateExceptionEvent(calRequest, true, true);
                                            localCalendar.updateEventUIDwithException(calRequest.getUID());
                                            updateExceptionAttendeeStatus(localCalendar, calRequest);
                                        }

                                    }
                                }
                                break;

                                // Header data is stored first; removeUIDEvent then removes the
                                // event matching the UID and time range, and the series lookup
                                // runs only when it returns the string "0".
                                case 1002:
                                localCalendar.addCalHeaderData(calRequest, true);
                                if (calRequest.getUID() != null) {
                                    String status = localCalendar.removeUIDEvent(calRequest.getUID(), calRequest.getStartDate(),
                                            calRequest.getEndDate());

                                    if ("0".equals(status)) {

                                        if (calRequest.getUID() != null) {
                                            StringBuilder masterUID = new StringBuilder();
                                            if (calRequest.getUID().startsWith("040000008200E00074C5B7101A82E008")) {
                                                masterUID.append(calRequest.getUID(), 0, 32);
                                                masterUID.append("00000000");
                                                masterUID.append(calRequest.getUID(), 40, calRequest.getUID().length());
                                            } else {
                                                masterUID.append(calRequest.getUID());
                                            }

                                            CalendarEventInfo calEvent = localCalendar.getCalendarEventFromUID("UID", masterUID.toString()); // Get series event

                                            // Check for series event is available.
                                            if (calEvent != null && calEvent.isFlagRecurrence()) {
                                                // In this case the exception is recorded only when
                                                // the response also equals EVENT_RESPONSE_CANCELLED;
                                                // it is then stored under the master UID with
                                                // exceptionDeleted 1.
                                                if (calRequest.getEventResponse() == CalendarConstant.EVENT_RESPONSE_CANCELLED) {
                                                    // Exception deleted shall be 1.
                                                    calRequest.setUID(masterUID.toString());
                                                    calRequest.setExceptionDeleted(1);
                                                    if (calRequest.getExceptionStartTime() == -1) {
                                                        calRequest.setExceptionStartTime(calRequest.getStartDate());
                                                    }

                                                    localCalendar.updateExceptionEvent(calRequest, true, true);

                                                    // Mark the UID as having exceptions
                                                    localCalendar.updateEventUIDwithException(calRequest.getUID());

                                                    updateExceptionAttendeeStatus(localCalendar, calRequest);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            // Same flow as the previous case but without the response check, so a
                            // recurring series found under the master UID always gets a deleted
                            // exception for this instance.
                            case 4:
                                // to delete calendar
                                localCalendar.addCalHeaderData(calRequest, true);
                                if (calRequest.getUID() != null) {
                                    String status = localCalendar.removeUIDEvent(calRequest.getUID(),
                                            calRequest.getStartDate(), calRequest.getEndDate());

                                    if ("0".equals(status)) {

                                        if (calRequest.getUID() != null) {
                                            StringBuilder masterUID = new StringBuilder();
                                            if (calRequest.getUID().startsWith("040000008200E00074C5B7101A82E008")) {
                                                masterUID.append(calRequest.getUID(), 0, 32);
                                                masterUID.append("00000000");
                                                masterUID.append(calRequest.getUID(), 40, calRequest.getUID().length());
                                            } else {
                                                masterUID.append(calRequest.getUID());
                                            }

                                            CalendarEventInfo calEvent = localCalendar.getCalendarEventFromUID("UID", masterUID.toString()); // Get series event

                                            // Check for series event is available.
                                            if (calEvent != null && calEvent.isFlagRecurrence()) {
                                                // Exception deleted shall be 1.
                                                calRequest.setUID(masterUID.toString());
                                                calRequest.setExceptionDeleted(1);
                                                if (calRequest.getExceptionStartTime() == -1) {
                                                    calRequest.setExceptionStartTime(calRequest.getStartDate());
                                                }

                                                localCalendar.updateExceptionEvent(calRequest, true, true);

                                                // Mark the UID as having exceptions
                                                localCalendar.updateEventUIDwithException(calRequest.getUID());

                                                updateExceptionAttendeeStatus(localCalendar, calRequest);
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logging is the only handling: calendar writes made before the failure stay in place,
            // and the exception does not reach addData.
            EASLogWriter.write(e, "Exception while parsing calendar", "processCalendarMessage", "EASEmailSyncParser");
        }

    }

    /**
     * Updates the attendee status of an exception event from the reply subject.
     *
     * @param localCalendar
     * @param calEventInfo
     * @throws MessagingException
     */
    private void updateExceptionAttendeeStatus(LocalStore.LocalCalendar localCalendar,
                                               CalendarEventInfo calEventInfo) throws MessagingException {
        String subject = calEventInfo.getSubject();// Subject starts with the status text
        // processCalendarMessage sets the organizer from the message's first sender before calling
        // this, so on a reply it holds the address of the attendee who replied.
        String attendee = calEventInfo.getOrganizerEmail();
        int status = 0;
        // The prefix match is case-sensitive and only three words count: Accepted gives 3,
        // Tentative 2 and Declined 4; any other subject returns without writing.
        if (subject.startsWith("Accepted")) {

            status = 3;
        } else if (subject.startsWith("Tentative")) {

            status = 2;
        } else if (subject.startsWith("Declined")) {

            status = 4;
        } else {

            return;
        }
        localCalendar.updateExceptionAttendeeStatusFromInbox(calEventInfo, attendee, status);
    }

    /**
     * Returns a message object -MimeMessage- built from the MIME data of the application data
     */
    private Message addMimeData() throws IOException, MessagingException {
        MimeMessage msg = null;
        // When several MIME data tags arrive the last one wins; with none the result is null and
        // addMimeParser adds nothing for that entry.
        while (nextTag(29) != 3) {
            switch (tag) {

                case 182:
                    // MIME data
                    msg = new MimeMessage(getValueStream());
                    break;

                default:
                    skipTag();
            }
        }
        return msg;

    }

    /**
     * Extracts the event UID from a Base64 encoded global object id.
     *
     * @param value the Base64 encoded global object id
     * @return the UID, or the hex form of the id if it holds no vCal UID
     */
    public static String getUidFromGlobalObjId(String value) {

        StringBuilder sb = new StringBuilder();
        try {
            // android.util.Base64 throws IllegalArgumentException on malformed input, and the
            // catch below turns that into returning the input string unchanged.
            byte[] uid = android.util.Base64.decode(value, android.util.Base64.DEFAULT);
            // The bytes are decoded with the platform default charset, and the marker is searched
            // for in that text.
            String uidStr = new String(uid);
            int loc = uidStr.indexOf("vCal-Uid");
            // A marker found at position 0 is not accepted. The UID starts 12 characters after the
            // marker's start, skipping its 8 characters and the 4 that follow, and the last
            // character of the decoded text is dropped.
            if (loc > 0) {
                return uidStr.substring(loc + 12, uidStr.length() - 1);
            }
            // Without the marker, the hex form of all decoded bytes is returned;
            // meetingRequestParser upper-cases whichever result comes back.
            return Utility.byteArrayToHexString(uid, uid.length);
        } catch (RuntimeException e) {
            return value;
        }
    }

    /**
     * Fills the event from the meeting-request element and stores a packed summary of it on the
     * message; addData calls it only when an event already exists.
     */
    private void meetingRequestParser(Message msg, CalendarEventInfo calData) throws IOException {
        // A response outside these six values is reset to -1 before the children are read; the
        // busy-status and response-type tags below may then set it again.
        if (calData.getEventResponse() != 1002 &&
                calData.getEventResponse() != CalendarConstant.EVENT_RESPONSE_ACCEPT &&
                calData.getEventResponse() != CalendarConstant.EVENT_RESPONSE_TENTATIVE &&
                calData.getEventResponse() != 1001 &&
                calData.getEventResponse() != CalendarConstant.EVENT_RESPONSE_DECLINE &&
                calData.getEventResponse() != CalendarConstant.EVENT_RESPONSE_CANCELLED) {
            calData.setEventResponse(-1);
        }
        // Collects selected fields as key/value pairs; its string form is stored on the message as
        // meeting info once the element has been read.
        PackedString.Builder packedString = new PackedString.Builder();
        while (nextTag(162) != 3) {
            switch (tag) {
                // The value read here is overwritten after the loop, where the all-day flag is
                // recomputed from the start and end times.
                case 154:
                    // all day event
                    if (getValueInt() == 1) {
                        calData.setFlagAllDay(true);
                    } else {
                        calData.setFlagAllDay(false);
                    }
                    break;
                case 155:
                    nullParser();
                    break;
                case 157:
                    packedString.put("DTSTAMP", getValue());
                    break;
                case 177:
                    // start time
                    String startData = getValue();
                    // After parse, the formatter's own calendar holds the parsed GMT time, so the
                    // millis are read from it instead of from the returned Date. A ParseException
                    // is only printed and parsing continues.
                    SimpleDateFormat startTime = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'");
                    startTime.setTimeZone(ActiveSyncManager.sGmtTimeZone);
                    try {
                        startTime.parse(startData);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = startTime.getCalendar();
                    cal.getTimeInMillis();
                    calData.setStartDate(cal.getTimeInMillis());
                    // The raw string from the stream, not the parsed millis, goes into the packed
                    // meeting info; DTEND below works the same way.
                    packedString.put("DTSTART", startData);
                    break;
                case 158:
                    // end time
                    String endData = getValue();
                    SimpleDateFormat endTime = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'");
                    endTime.setTimeZone(ActiveSyncManager.sGmtTimeZone);
                    try {
                        endTime.parse(endData);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal1 = endTime.getCalendar();
                    cal1.getTimeInMillis();
                    calData.setEndDate(cal1.getTimeInMillis());
                    packedString.put("DTEND", endData);
                    break;
                case 159:
                    // instance type
                    int val = getValueInt();
                    // Instance type 3 is the only value that marks the event as an exception; any
                    // other value is read and ignored.
                    if (val == 3) {
                        calData.setHasExceptions(true);
                    }
                    break;

                case 160: {
                    // intended busy status
                    try {
                        int intData = getValueInt();
                        calData.setBusyStatus(intData);
                        // The busy status is stored as read and then steers the response: 0 resets
                        // it to DEFAULT unless it is cancelled or 1001; 1 and 3 make it TENTATIVE
                        // unless it is 1001; 2 sets 1001 unless it is already accept, decline or
                        // tentative. Other values leave the response as it is.
                        switch (intData) {
                            case 0:
                                if (calData.getEventResponse() != CalendarConstant.EVENT_RESPONSE_CANCELLED
                                        && calData.getEventResponse() != 1001) {
                                    calData.setEventResponse(CalendarConstant.EVENT_RESPONSE_DEFAULT);
                                }
                                break;

                            case 1:
                            case 3:
                                if (calData.getEventResponse() != 1001) {
                                    calData.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
                                }
                                break;
                            case 2:
                                if (calData.getEventResponse() != CalendarConstant.EVENT_RESPONSE_ACCEPT &&
                                        calData.getEventResponse() != CalendarConstant.EVENT_RESPONSE_DECLINE &&
                                        calData.getEventResponse() != CalendarConstant.EVENT_RESPONSE_TENTATIVE) {
                                    calData.setEventResponse(1001);
                                }
                                break;
                        }
                    } catch (IOException e) {
                        // unreadable busy status is ignored
                    }
                }
                break;
                case 161:
                    // location
                    calData.setEventLocation(getValue());
                    packedString.put("LOC", calData.getEventLocation());
                    break;
                case 163:
                    // organizer
                    calData.setOrganizerName(getValue());
                    // The organizer text goes into the organizer name, not the organizer email,
                    // and is packed under ORGMAIL.
                    packedString.put("ORGMAIL", calData.getOrganizerName());
                    break;
                case 164:
                    // exception start time
                    calData.setHasExceptions(true);

                    // The exception start uses the same parse-then-read-calendar pattern as the
                    // start and end times; reaching this tag also marks the event as having
                    // exceptions.
                    String sExcTime = getValue();

                    SimpleDateFormat exceptionStartTime = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'");
                    exceptionStartTime.setTimeZone(ActiveSyncManager.sGmtTimeZone);

                    try {
                        exceptionStartTime.parse(sExcTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar calExc = exceptionStartTime.getCalendar();
                    calData.setExceptionStartTime(calExc.getTimeInMillis());
                    break;

                // The value is stored divided by 60 with integer division, so 900 becomes 15 and
                // 90 becomes 1.
                case 165: {
                    // seting alert as Minutes
                    calData.setAlert((getValueInt() / 60));
                }
                break;
                case 167:
                    // The end dates computed there are based on the start date, so they come out
                    // right only when the start-time tag precedes the recurrence element.
                    recurrencesParser(calData);
                    calData.setRecurrenceTagComing(true);
                    break;
                // The UID is stored in upper case, which matches the upper-case prefix test that
                // processCalendarMessage applies to hex ids.
                case 180:
                    // global object id
                    calData.setUID(EASEmailSyncParser.getUidFromGlobalObjId(getValue()).toUpperCase().toUpperCase());
                    packedString.put("UID", calData.getUID());
                    break;
                //TimeZone information of the event.
                case 179:
                    String str = getValue();
                    // The zone text is converted by the calendar sync parser's helper and kept
                    // only on the event, not in the packed info.
                    String timeZone = EASCalendarSyncParser.converTimeZoneToStr(str);
                    calData.setEventTimeZone(timeZone);
                    break;
                // Response type mapping: 0, 1 and 3 give ACCEPT, 2 and 5 give TENTATIVE, 4 gives
                // DECLINE, and any other value leaves the response unchanged. Whichever of this
                // tag and the busy status comes later decides.
                case 310:
                    // response type
                    switch (getValueInt()) {
                        case 0:
                        case 1:
                            calData.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
                            break;
                        case 2:
                        case 5:
                            calData.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
                            break;
                        case 3:
                            calData.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
                            break;
                        case 4:
                            calData.setEventResponse(CalendarConstant.EVENT_RESPONSE_DECLINE);
                            break;
                    }
                    break;
                case 609:
                    // compressed RTF description
                    EASLogWriter.write(null, "Entered into RTF Parser", "meetingRequestParser", "EASEmailSyncParser");
                    // The description arrives as Base64 of compressed RTF; it is decoded,
                    // decompressed and reduced to plain text. For inbox items
                    // processCalendarMessage later replaces it with the message text.
                    byte[] descBytes = android.util.Base64.decode(getValue(), android.util.Base64.DEFAULT);
                    String rtfInputData = EasMailRTFParser.easdecompressNotesInRTFFormat(descBytes);
                    calData.setDescription(RTFToPlainTextConverter.getPlainText(rtfInputData));
                    break;

                default:
                    skipTag();
            }
        }

        // All-day is decided from the start and end times alone, replacing the value of the
        // all-day tag.
        if (CalendarUtility.isFullDay(calData.getStartDate(), calData.getEndDate())) {
            calData.setFlagAllDay(true);
        } else {
            calData.setFlagAllDay(false);
        }


        // Only a DEFAULT response is resolved here: a subject starting with Canceled: cancels,
        // which can only match when the event already has a subject; tentative busy status gives
        // TENTATIVE; free gives TENTATIVE for all-day events and DECLINE otherwise; anything else
        // gives ACCEPT.
        if (calData.getEventResponse() == CalendarConstant.EVENT_RESPONSE_DEFAULT) {// identify the message if it's still not identified.
            if (calData.getSubject() != null && calData.getSubject().startsWith("Canceled:")) {
                calData.setEventResponse(CalendarConstant.EVENT_RESPONSE_CANCELLED);

            } else if (calData.getBusyStatus() == CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE) {
                //For Tentative
                calData.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);

            } else if (calData.getBusyStatus() == CalendarConstant.EVENT_BUSY_STATUS_FREE) {

                if (calData.isFlagAllDay()) {
                    calData.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
                } else {
                    //For Decline
                    calData.setEventResponse(CalendarConstant.EVENT_RESPONSE_DECLINE);
                }
            } else {
                calData.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
            }
        }


        // The title comes from the message subject, so it is included only when the subject tag
        // precedes the meeting-request element.
        if (msg.getSubject() != null) {
            packedString.put("TITLE", msg.getSubject());
        }
        msg.setMeetingInfo(packedString.toString());
    }

    /**
     * Skip the Null tag of the meeting request
     *
     * @throws IOException
     */
    private void nullParser() throws IOException {
        while (nextTag(155) != 3) {
            skipTag();
        }
    }

    /**
     * Skip the meetingRequest tag when there is no calendar request
     *
     * @throws IOException
     */
    private void meetingRequestNullParser() throws IOException {

        while (nextTag(162) != 3) {
            skipTag();
        }

    }


    /**
     * This method will map EAS Recurrence type to internal Recurrence type.
     *
     * @param intType
     * @return appropriate internal recurrence type
     */
    public int getRecurranceType(int intType) {
        // A result of 0 means no recurrence to the callers, which set the recurrence flag only for
        // nonzero types. Input 4 has no case and, like any unknown value including the -1 from
        // getRecurrenceType, yields 0.
        int Temp = 0;
        switch (intType) {
            case 0:
                //Recurs Daily
                Temp = 1;
                break;
            case 1:
                //Recurs Weekly
                Temp = 2;
                break;
            case 2:
                //Recurs Monthly
                Temp = 4;
                break;
            case 3:
                //Recurs MonthNth
                Temp = 6;
                break;
            case 5:
                //Recurs Yearly
                Temp = 5;
                break;
            case 6:
                ///Recurs YearNth
                Temp = 7;
                break;
            default:
                Temp = 0;
                break;
        }
        return Temp;
    } //End Of getRecurranceType Method

    /**
     * Parses the recurrence rules of a meeting and sets the recurrence values and end date.
     *
     * @param calData the event to fill
     * @throws IOException
     */
    private void recurrencesParser(final CalendarEventInfo calData) throws IOException {

        // -1 means no occurrence count was received. Tag 171 stores the count minus one, so 10
        // occurrences become 9; the weekly path adds one back, while the other paths pass 9 on as
        // the number of intervals after the first instance.
        int nTotalOccurrences = -1;
        // 127 sets all seven day bits, the default when no day-of-week tag arrives. Day d as
        // numbered by Calendar.DAY_OF_WEEK (Sunday is 1) uses bit 2^(d-1), so 62 covers Monday to
        // Friday.
        calData.setdayOfWeek(127);
        /* Obtain Recurrence rules including type, interval, end date (until or occurrences), day of week, month of year etc */
        while (nextTag(167) != 3) {
            switch (tag) {
                case 168:

                    // Inner loop over one rule element's children; the end-date computation after
                    // it runs once per rule element, using the count gathered inside.
                    while (nextTag(168) != 3) {
                        if (tag == 169) {
                            // Recurrence type Daily, weekly, Monthly, yearly etc
                            int rec_type = getRecurranceType(getValueInt());
                            if (rec_type != 0) {
                                calData.setFlagRecurrence(true);
                            }
                            calData.setRecurringType(rec_type);
                            // Each type tag also sets a provisional end date from the start date,
                            // passing 10 for types 1 and 2 and 20 otherwise. A later until tag
                            // replaces it, but an until tag read before this one is overwritten.
                            if (rec_type == 1 || rec_type == 2) {
                                calData.setRecurrenceEndDate(CalendarUtility.getRecurrenceEndDate(calData.getStartDate(),
                                        5, 10));
                            } else {
                                calData.setRecurrenceEndDate(CalendarUtility.getRecurrenceEndDate(calData.getStartDate(),
                                        5, 20));
                            }
                        } else if (tag == 172) {
                            // for interval bw reccurence, 2 days, 2 months, 2 weeks etc
                            calData.setRecurringEvery(getValueInt());
                        } else if (tag == 174) {
                            calData.setdayOfMonth(getValueInt());
                        } else if (tag == 176) {
                            calData.setmonthOfYear(getValueInt());
                        } else if (tag == 175) {
                            calData.setweekOfMonth(getValueInt());
                        } else if (tag == 173) {
                            calData.setdayOfWeek(getValueInt());
                        } else if (tag == 170) {
                            // Recurrence end date if end condition is date
                            String sReccurEndTime = getValue();
                            // The until date uses the compact yyyyMMdd'T'HHmmss'Z' form in GMT,
                            // unlike the extended format of the start and end tags.
                            SimpleDateFormat endTime = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
                            endTime.setTimeZone(ActiveSyncManager.sGmtTimeZone);
                            try {
                                endTime.parse(sReccurEndTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar cal = endTime.getCalendar();
                            cal.getTimeInMillis();
                            calData.setRecurrenceEndDate(cal.getTimeInMillis());
                        } else if (tag == 171) {
                            // Recurrence end if condition is number of occurrences
                            nTotalOccurrences = getValueInt() - 1;
                        } else {
                            skipTag();
                        }
                    }


                    // The end is computed here only when a count was received; otherwise the until
                    // date or the provisional end date stays.
                    if (nTotalOccurrences != -1) {

                        calData.getRecurringEvery();
                        // Only weekly rules, or daily rules whose weekday mask is 62, that name at
                        // least one weekday take the week-by-week path. The nonzero test on the
                        // low seven bits also keeps the divisions by NumberOfSetBits below away
                        // from zero.
                        if ((calData.getRecurringType() == 2 ||
                                (calData.getRecurringType() == 1 && calData.getdayOfWeek() == 62))
                                && (calData.getdayOfWeek() & 127) != 0) {
                            // WEEKLY OR WEEK DAYS EVENT

                            int reCount = calData.getRecurringEvery();
                            nTotalOccurrences++; // To consider first day in the total count (Start Day)
                            // dayCount now holds the full occurrence count, start day included,
                            // and is reduced as occurrences are assigned to weeks.
                            int dayCount = nTotalOccurrences;

                            // Traversing Events from first week.

                            Calendar calTemp = Calendar.getInstance();
                            calTemp.setTimeInMillis(calData.getStartDate());

                            // The full count is kept for the weekday helper and for the case where
                            // selected days fall before the start day.
                            int mainOcurrance = dayCount; //Used for weekly
                            // subtract the occurrences that fall in the first week
                            long n = CalendarUtility.numberOfDaysThisWeek(calTemp, calData.getdayOfWeek());
                            int daysInFirstWeek = CalendarUtility.NumberOfSetBits((int) n);
                            if (calData.getRecurringType() == 2) {
                                dayCount = dayCount - daysInFirstWeek;
                            } else {
                                dayCount = dayCount - daysInFirstWeek;
                            }

                            int iQuotient = dayCount / CalendarUtility.NumberOfSetBits(calData.getdayOfWeek());
                            int iRemainder = dayCount % CalendarUtility.NumberOfSetBits(calData.getdayOfWeek());

                            // A quotient of 0 is raised to 1 so that at least one interval step is
                            // taken below.
                            if (iQuotient == 0) {
                                iQuotient = 1;
                            }

                            if (calData.getRecurringType() == 2) {
                                int i = calTemp.get(Calendar.DAY_OF_WEEK);
                                int hj = calTemp.get(Calendar.DAY_OF_WEEK);

                                // Moves forward to the default locale's first day of the week, so
                                // the week jumps below start from a week boundary.
                                while (calTemp.get(Calendar.DAY_OF_WEEK) != calTemp.getFirstDayOfWeek()) {
                                    calTemp.add(Calendar.DAY_OF_WEEK, +1);
                                    hj = hj + 1;
                                }

                                // With no remainder the last occurrence lies in the final full
                                // week: quotient minus one intervals are added, or quotient times
                                // interval when the interval exceeds 1 and only one week remains,
                                // and the whole dayCount is then walked day by day.
                                if (iRemainder == 0) {
                                    if (reCount > 1 && iQuotient == 1) {
                                        calTemp.setTimeInMillis(CalendarUtility.getRecurrenceEndDate(calTemp.getTimeInMillis(),
                                                calData.getRecurringType(), iQuotient * reCount));
                                    } else {
                                        calTemp.setTimeInMillis(CalendarUtility.getRecurrenceEndDate(calTemp.getTimeInMillis(),
                                                calData.getRecurringType(), (iQuotient - 1) * reCount));
                                    }
                                    iRemainder = dayCount;

                                } else if (reCount > 1 && dayCount == 1) {

                                    calTemp.setTimeInMillis(CalendarUtility.getRecurrenceEndDate(calTemp.getTimeInMillis(),
                                            calData.getRecurringType(), iQuotient * reCount));
                                } else {
                                    calTemp.setTimeInMillis(CalendarUtility.getRecurrenceEndDate(calTemp.getTimeInMillis(),
                                            calData.getRecurringType(), iQuotient * reCount));

                                }

                                calTemp.get(Calendar.DAY_OF_WEEK);
                                int dayMon = 7;
                                int t = calTemp.get(Calendar.DAY_OF_WEEK);
                                // Walks from the current weekday up to Saturday (7), counting the
                                // remainder down on each selected day and stepping one day while
                                // some remain; it stops where the count reaches zero or at
                                // Saturday.
                                for (int day = t; day <= dayMon; day++) {


                                    int exponent = (day - 1);
                                    int base = 2;

                                    int rprm = (int) Math.pow(base, exponent);
                                    if ((rprm & calData.getdayOfWeek()) != 0) {

                                        iRemainder = iRemainder - 1;
                                    }
                                    if (iRemainder > 0) {

                                        calTemp.add(Calendar.DAY_OF_WEEK, +1);
                                    } else {
                                        break;
                                    }

                                }

                                // Weekday rules go to the dedicated helper, which recomputes from
                                // the start date; a single occurrence ends on the start date
                                // itself.
                                if (calData.getdayOfWeek() == 62) {
                                    // The event will repeat on week days, so setting the recurrence end date.
                                    if (mainOcurrance > 1)
                                        getRecurrenceEndDateForWeekDaysEvent(calData, mainOcurrance, calTemp);
                                    else
                                        calData.setRecurrenceEndDate(calData.getStartDate());
                                } else {
                                    // Count the selected days of a week and those before the start day
                                    calTemp.setTimeInMillis(calData.getStartDate());
                                    t = calTemp.get(Calendar.DAY_OF_WEEK);
                                    // n1 is the number of selected days per week; noOfPastDays
                                    // counts selected days earlier in the week than the start day,
                                    // and checkFlag records whether there are any.
                                    int n1 = 0;
                                    int noOfPastDays = 0;
                                    boolean checkFlag = false;
                                    for (int day = 1; day <= dayMon; day++) {

                                        int exponent = (day - 1);
                                        int base = 2;

                                        int rprm = (int) Math.pow(base, exponent);

                                        int anr = rprm & calData.getdayOfWeek();
                                        if (anr != 0) {
                                            n1 = n1 + 1;
                                        }
                                        if (anr != 0 && day < t) {
                                            checkFlag = true;
                                            noOfPastDays = noOfPastDays + 1;
                                        }
                                    }
                                    // One selected day every week: the end is the start plus count
                                    // minus one weeks, so 5 occurrences end 4 weeks after the
                                    // start.
                                    if (n1 == 1 && reCount == 1) {
                                        calTemp.add(Calendar.WEEK_OF_MONTH, reCount * (nTotalOccurrences - 1));
                                        calData.setRecurrenceEndDate(calTemp.getTimeInMillis());
                                    } else {

                                        // Weeks needed are the count over n1, rounded up when
                                        // there is a remainder, or count over n1 plus one when it
                                        // divides exactly and selected days precede the start. The
                                        // steps below reduce to adding (weeks - 1) * interval
                                        // weeks: 7 occurrences on 3 days every 2 weeks give 3
                                        // weeks and a 4-week shift.
                                        int tempTotalCount1 = 0;
                                        int r = nTotalOccurrences % n1;
                                        if (r > 0) {
                                            int temp = nTotalOccurrences / n1;
                                            temp++;
                                            tempTotalCount1 = temp;
                                        } else if (checkFlag) {
                                            int temp = (mainOcurrance) / n1;
                                            temp++;
                                            tempTotalCount1 = temp;
                                        } else {
                                            tempTotalCount1 = nTotalOccurrences / n1;
                                        }
                                        int tempTotalCount2 = tempTotalCount1;
                                        tempTotalCount2 = tempTotalCount2 - 1;
                                        int tempTotalCount3 = tempTotalCount2 * (reCount - 1);
                                        tempTotalCount1 = tempTotalCount1 + tempTotalCount3;
                                        tempTotalCount1 = tempTotalCount1 - 1;
                                        calTemp.add(Calendar.WEEK_OF_MONTH, tempTotalCount1);

                                        // When the count fills whole weeks and selected days
                                        // precede the start day, the end is pulled back by the
                                        // number of those earlier days.
                                        if (checkFlag && r == 0) {
                                            calTemp.add(Calendar.DAY_OF_MONTH, -noOfPastDays);
                                        }
                                        // calExactDate then steps forward inside the last week to
                                        // the final occurrence before the end date is stored.
                                        calExactDate(calData, nTotalOccurrences, reCount, calTemp, n1, tempTotalCount1);
                                        calData.setRecurrenceEndDate(calTemp.getTimeInMillis());
                                    }
                                }
                            } else {
                                // Daily rules reach this branch only with the weekday mask 62, so
                                // they use the same weekday helper.
                                if (calData.getdayOfWeek() == 62) {
                                    // The event will repeat on week days, so setting the recurrence end date.
                                    if (mainOcurrance > 1)
                                        getRecurrenceEndDateForWeekDaysEvent(calData, mainOcurrance, calTemp);
                                    else
                                        calData.setRecurrenceEndDate(calData.getStartDate());
                                } else {
                                    nTotalOccurrences = nTotalOccurrences * reCount;
                                    calData.setRecurrenceEndDate(CalendarUtility.getRecurrenceEndDate(calData.getStartDate(),
                                            calData.getRecurringType(), iQuotient * reCount));
                                }
                            }


                        } else {
                            // Other rules pass count minus one as the number of intervals to
                            // getRecurrenceEndDate, so a daily rule with 5 occurrences passes 4;
                            // the interval is not applied in this call.
                            calData.setRecurrenceEndDate(CalendarUtility.getRecurrenceEndDate(calData.getStartDate(),
                                    calData.getRecurringType(), nTotalOccurrences));
                        }

                    }
                    // This runs after the end date is computed, so the path above still saw the
                    // original type 2 for weekly rules.
                    if ((calData.getdayOfWeek() == 62) && (calData.getRecurringType() == 1 || calData.getRecurringType() == 2)) {
                        // Events repeating on week days are stored as daily.
                        calData.setRecurringType(1);
                    }

                    break;
                default:
                    skipTag();
            }
        }

    }

    /**
     * Moves calTemp to the last occurrence within the final week. The first visited day counts as
     * one occurrence without moving; after that each day is stepped over while occurrences remain.
     */
    private void calExactDate(CalendarEventInfo msg,
                              int calcOccurancesOfevent, int reCount, Calendar calTemp, int totalDaysThisWeek, int totalWeeks) {
        // occurrences left for the last week
        int temp1 = calcOccurancesOfevent - totalWeeks / Math.max(reCount, 1) * totalDaysThisWeek;
        // totalWeeks divided by the interval recovers weeks minus one, so temp1 is the number of
        // occurrences left for the last week: with 7 occurrences, 3 days and a 4-week shift every
        // 2 weeks it is 7 - 2 * 3 = 1, and no step is taken. Math.max keeps an interval of 0 from
        // dividing by zero.
        int i = 1;
        int today = 7;
        int clcount = calTemp.get(Calendar.DAY_OF_WEEK);
        for (int day = clcount; day <= today; day++) {

            int exponent = (day - 1);
            int base = 2;

            int rprm = (int) Math.pow(base, exponent);
            int anr = (rprm & msg.getdayOfWeek());

            if ((anr != 0) && (i != 1) && (temp1 > 0)) {// move to the next selected day; the first day is not moved
                calTemp.add(Calendar.DAY_OF_WEEK, +1);
                temp1 = temp1 - 1;
            }
            if (i == 1) {
                temp1 = temp1 - 1;
            }
            if (anr == 0 && temp1 > 0) {
                calTemp.add(Calendar.DAY_OF_WEEK, +1);
            }
            i = i + 1;
        }
    }

    /**
     * Counterpart of the count handling in recurrencesParser, used for iCalendar COUNT rules; it
     * shares the first-week and week-jump steps but ends at the day walk, without the weekday
     * helper or calExactDate.
     */
    private void calculateRecurrenceEndDateFromOcurrences(int nTotalOccurrences, CalendarEventInfo calData) {
        calData.getRecurringEvery();
        // Here the daily branch of the test compares the interval, not the day mask, with 62; the
        // mask must still have a day bit set, which keeps the divisions below away from zero.
        if ((calData.getRecurringType() == 2 ||
                (calData.getRecurringType() == 1 && calData.getRecurringEvery() == 62))
                && (calData.getdayOfWeek() & 127) != 0) {
            // WEEKLY OR WEEK DAYS EVENT

            int reCount = calData.getRecurringEvery();
            // parseRRule passes COUNT minus one and the increment below restores it, so COUNT=6
            // gives a dayCount of 6 again.
            int dayCount = nTotalOccurrences;
            dayCount++; // To consider first day in the total count (Start Day)

            // Traversing Events from first week.

            Calendar calTemp = Calendar.getInstance();
            calTemp.setTimeInMillis(calData.getStartDate());

            long n = CalendarUtility.numberOfDaysThisWeek(calTemp, calData.getdayOfWeek());

            // subtract the occurrences that fall in the first week
            int daysInFirstWeek = CalendarUtility.NumberOfSetBits((int) n);
            if (calData.getRecurringType() == 2) {
                dayCount = dayCount - daysInFirstWeek;
            } else {
                dayCount = dayCount - daysInFirstWeek;
            }

            int iQuotient = dayCount / CalendarUtility.NumberOfSetBits(calData.getdayOfWeek());
            int iRemainder = dayCount % CalendarUtility.NumberOfSetBits(calData.getdayOfWeek());

            if (iQuotient == 0) {
                iQuotient = 1;
            }

            if (calData.getRecurringType() == 2) {
                int i = calTemp.get(Calendar.DAY_OF_WEEK);
                int hj = calTemp.get(Calendar.DAY_OF_WEEK);

                while (calTemp.get(Calendar.DAY_OF_WEEK) != calTemp.getFirstDayOfWeek()) {
                    calTemp.add(Calendar.DAY_OF_WEEK, +1);
                    hj = hj + 1;
                }

                if (iRemainder == 0) {
                    if (reCount > 1 && iQuotient == 1) {
                        calTemp.setTimeInMillis(CalendarUtility.getRecurrenceEndDate(calTemp.getTimeInMillis(),
                                calData.getRecurringType(), iQuotient * reCount));
                    } else {
                        calTemp.setTimeInMillis(CalendarUtility.getRecurrenceEndDate(calTemp.getTimeInMillis(),
                                calData.getRecurringType(), (iQuotient - 1) * reCount));
                    }
                    iRemainder = dayCount;

                } else if (reCount > 1 && dayCount == 1) {

                    calTemp.setTimeInMillis(CalendarUtility.getRecurrenceEndDate(calTemp.getTimeInMillis(),
                            calData.getRecurringType(), iQuotient * reCount));
                } else {
                    calTemp.setTimeInMillis(CalendarUtility.getRecurrenceEndDate(calTemp.getTimeInMillis(),
                            calData.getRecurringType(), iQuotient * reCount));

                }

                calTemp.get(Calendar.DAY_OF_WEEK);
                int dayMon = 7;
                int t = calTemp.get(Calendar.DAY_OF_WEEK);
                for (int day = t; day <= dayMon; day++) {


                    int exponent = (day - 1);
                    int base = 2;

                    int rprm = (int) Math.pow(base, exponent);
                    if ((rprm & calData.getdayOfWeek()) != 0) {

                        iRemainder = iRemainder - 1;
                    }
                    if (iRemainder > 0) {

                        calTemp.add(Calendar.DAY_OF_WEEK, +1);
                    } else {
                        break;
                    }

                }
                // Unlike recurrencesParser, the end date is taken directly from where the day walk
                // stopped.
                calData.setRecurrenceEndDate(calTemp.getTimeInMillis());

            } else {
                // Daily rules that reach this branch end quotient times interval steps after the
                // start date.
                calData.setRecurrenceEndDate(CalendarUtility.getRecurrenceEndDate(calData.getStartDate(),
                        calData.getRecurringType(), iQuotient * reCount));
            }
        } else {
            // Other rules pass count minus one as the number of intervals, the same as the
            // matching branch of recurrencesParser.
            calData.setRecurrenceEndDate(CalendarUtility.getRecurrenceEndDate(calData.getStartDate(),
                    calData.getRecurringType(), nTotalOccurrences));
        }

    }

    /**
     * Parses one add entry into a new message bound to the folder and appends it to the list, even
     * when no application data arrives.
     */
    private void addParser(ArrayList<Message> emails) throws IOException, MessagingException {


        Message msg = new MimeMessage(mFolder);

        while (nextTag(7) != 3) {
            switch (tag) {
                case 13:
                    // server id
                    String serverId = getValue();
                    // The server id is used as both sync id and uid; deleteParser and changeParser
                    // also put the server id into the uid, so it is the key shared with added
                    // messages.
                    msg.setSyncServerId(serverId);
                    msg.setUid(serverId);
                    break;
                case 29:
                    // application data
                    addData(msg);
                    break;
                default:
                    skipTag();
            }
        }

        emails.add(msg);
    }

    /**
     * Add a parser for a Mime message.
     *
     * @param emails
     * @throws IOException
     * @throws MessagingException
     */
    private void addMimeParser(ArrayList<Message> emails) throws IOException, MessagingException {
        // The server id is applied when the application data is parsed, so it must come earlier in
        // the entry; otherwise the message gets null ids.
        String serverId = null;
        while (nextTag(7) != 3) {
            switch (tag) {
                case 13:
                    serverId = getValue();
                    break;
                case 29:
                    Message msg = addMimeData();
                    if (msg != null) {
                        msg.setSyncServerId(serverId);
                        msg.setUid(serverId);
                        emails.add(msg);
                    }
                    break;
                default:
                    skipTag();
            }
        }
    }

    /**
     * Parse a flag message
     *
     * @return a boolean indication whether the flag was set or not
     * @throws IOException
     */
    private Boolean flagParser() throws IOException {
        // With no status tag the result stays false, so a flag element without a status clears the
        // flag.
        Boolean state = false;
        while (nextTag(186) != 3) {
            switch (tag) {
                case 187:
                    state = (getValueInt() == 2);   // 2 = flag set
                    break;
                default:
                    skipTag();
            }
        }
        return state;
    }

    /**
     * Set up the message with the supplied body, considering the body type and truncation
     *
     * @param msg   The incoming message
     * @param attachmentInfos Receives inline images found in a MIME body
     * @return the calendar event of a MIME body, or null
     */
    private CalendarEventInfo bodyParser(Message msg, ArrayList<LocalStore.AttachmentInfo> attachmentInfos) throws IOException, MessagingException {
        CalendarEventInfo calEvent = null;
        // Defaults are type 1 and an empty body, so a body element without data still leaves empty
        // text and HTML content.
        String bodyType = "1";
        String body = "";
        int bodyTruncFlag = 0;
        while (nextTag(140) != 3) {
            switch (tag) {
                case 1094:
                    bodyType = getValue();
                    break;
                case 1101:
                    bodyTruncFlag = getValueInt();
                    break;
                case 1099:
                    // The type decides how the data tag is read, so it must precede the data tag
                    // in the stream; type 4 data is parsed as a MIME stream instead of being read
                    // as text.
                    if (bodyType.equals("4"))
                        calEvent = parseMIMEBody(msg, attachmentInfos);
                    else
                        body = getValue();
                    break;
                default:
                    skipTag();
            }
        }
        //Set the contentString value to the supplied textData or the html equivalent
        if (bodyType.equals("2")) {
            // Type 2 is HTML with text derived from it; type 4 leaves the content that
            // parseMIMEBody set; any other type is treated as plain text.
            msg.setHtmlContent(body);
            msg.setTextContent(HtmlConverter.htmlToText(body));
        } else if (!bodyType.equals("4")) {
            msg.setHtmlContent(HtmlConverter.textToHtml(body));
            msg.setTextContent(body);
        }

        // A positive truncation value marks a partial download, which processCalendarMessage later
        // passes on as the event's truncated value.
        if (bodyTruncFlag > 0) {
            msg.setFlag(Flag.X_DOWNLOADED_PARTIAL, true);
        } else {
            msg.setFlag(Flag.X_DOWNLOADED_FULL, true);
        }

        return calEvent;
    }

    /**
     * Reads the data tag's stream as a whole MIME message, fills the message content from its text
     * parts, and returns an event built from the first text/calendar part, or null when there is
     * none.
     */
    private CalendarEventInfo parseMIMEBody(Message msg, ArrayList<LocalStore.AttachmentInfo> attachmentInfos) throws IOException, MessagingException {
        CalendarEventInfo calEvent = null;
        Message tmpMsg = new MimeMessage(getValueStream());
        ArrayList<Part> viewables = new ArrayList<Part>();
        ArrayList<Part> attachments = new ArrayList<Part>();
        MimeUtility.collectParts(tmpMsg, viewables, attachments);
        // Each viewable part overwrites the content, so the last one wins; a failure while reading
        // any part aborts with a MessagingException.
        for (Part viewable : viewables) {
            try {
                String text = MimeUtility.getTextFromPart(viewable);
                if (viewable.getMimeType().equalsIgnoreCase("text/html")) {
                    msg.setHtmlContent(text);
                    msg.setTextContent(HtmlConverter.htmlToText(text));
                } else {
                    msg.setTextContent(text);
                    msg.setHtmlContent(HtmlConverter.textToHtml(text));
                }
            } catch (Exception e) {
                throw new MessagingException("Unable to get text for message part", e);
            }
        }
        for (Part attachment : attachments) {
            // The first text/calendar part becomes the event and ends the scan, so parts after it,
            // inline images included, are not processed.
            if (attachment.getMimeType().equalsIgnoreCase("text/calendar")) //Check for meetings
            {
                calEvent = parseICAL(attachment, msg);
                if (calEvent.isFlagRecurrence()) {
                    calEvent.setRecurrenceTagComing(true);
                }
                break;
            }
            //Save inline images of Lotus servers and point the body at them
            if (attachment.getMimeType().contains("image") && mFolder.getAccount().getServerType().equalsIgnoreCase("Lotus")) {
                // Inline images are saved only when the folder's account server type is Lotus.
                LocalStore.LocalFolder localFolder = mFolder.getAccount().getLocalStore().getFolder(msg.getFolder().getName());
                // The current time, kept above the last id used, serves as both the saved file's
                // id and the id in the attachment URI.
                long tempId = Math.max(new Date().getTime(), mLastInlineImageId + 1);
                mLastInlineImageId = tempId;

                LocalStore.AttachmentInfo att = new LocalStore.AttachmentInfo();
                att.name = attachment.getDisposition();
                att.type = attachment.getMimeType();
                att.contentId = attachment.getContentId();
                att.isInLine = 1;
                att.isAttachment = false;
                // The image is saved through the local folder named like the message's folder. Its
                // size is recorded even when 0, but the body link is rewritten only for a nonzero
                // size.
                att.size = localFolder.saveInlineImageFile(attachment.getBody().getInputStream(), tempId);
                attachmentInfos.add(att);
                if (att.size > 0) {

                    Uri attachmentUri = AttachmentProvider.getAttachmentUri(mFolder.getAccount(), tempId);

                    // Every cid: reference to this content id is replaced; Pattern.quote keeps
                    // characters in the id from acting as regex syntax.
                    msg.setHtmlContent(msg.getHtmlContent().replaceAll(Pattern.quote("cid:" + attachment.getContentId()), attachmentUri.toString()));
                }
            }
        }
        return calEvent;
    }

    /**
     * Builds an event from an iCalendar part by reading it into one flat name-to-value map;
     * components are not kept apart, so a property that appears in several of them keeps the value
     * of its last line.
     */
    private CalendarEventInfo parseICAL(Part attachment, Message msg) throws MessagingException, IOException {
        CalendarEventInfo calEvent = new CalendarEventInfo();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream( 256 );  //initial buffer size
        InputStream in = attachment.getBody().getInputStream();
        IOUtils.copy(in, outputStream);

        // The whole part is decoded as UTF-8 and split only on CRLF, so lines separated by a bare
        // LF stay joined.
        String[] icalTags = outputStream.toString( "UTF-8" ).split( "\r\n" );
        in.close();
        outputStream.close();

        HashMap<String, String> parsedIcalMap = new HashMap<String, String>();
        String[] tagNameValue;
        for (String s : icalTags) {
            // Parameters after ';' are dropped from the name and only the text between the first
            // and second colon is kept, so DTSTART;TZID=Zone:VALUE maps DTSTART to VALUE, and a
            // value that itself contains a colon is cut there.
            tagNameValue = s.split( ":" );
            tagNameValue[0] = tagNameValue[0].split( ";" )[0];
            if (tagNameValue.length > 1) {
                parsedIcalMap.put( tagNameValue[0], tagNameValue[1] );
            } else {
                parsedIcalMap.put( tagNameValue[0], "" );
            }

        }
        String method = parsedIcalMap.get( "METHOD" );
        // The message starts as non-meeting and only REQUEST marks it; REPLY sets 1, 2 or 3 from
        // the subject's leading word and CANCEL sets 4.
        msg.setMeeting( 0 );
        if (method.equalsIgnoreCase( "REQUEST" )) {
            calEvent.setEventResponse( 1001 );
            msg.setMeeting( 1 );
        } else if (method.equalsIgnoreCase( "REPLY" )) {
            String msgSubject = msg.getSubject();
            if (msgSubject.startsWith( "Accepted" )) {
                calEvent.setEventResponse( 1 );
            } else if (msgSubject.startsWith( "Tentative" )) {
                calEvent.setEventResponse( 2 );
            } else if (msgSubject.startsWith( "Declined" )) {
                calEvent.setEventResponse( 3 );
            }
        } else if (method.equalsIgnoreCase( "CANCEL" )) {
            calEvent.setEventResponse( 4 );
        }


        // Properties that are absent are stored as null; DTSTART and DTEND go through
        // convertToMillis.
        calEvent.setSubject( parsedIcalMap.get( "SUMMARY" ) );
        //Below steps are independant of calendar event type, so leaving this logic outside the above if condition.
        calEvent.setEventLocation( parsedIcalMap.get( "LOCATION" ) );
        calEvent.setUID( parsedIcalMap.get( "UID" ) );
        calEvent.setStartDate( convertToMillis( parsedIcalMap.get( "DTSTART" ) ) );
        calEvent.setEndDate( convertToMillis( parsedIcalMap.get( "DTEND" ) ) );

        // Recurrence comes only from RRULE; parseMIMEBody then sets the recurrence-tag marker for
        // recurring events.
        if (parsedIcalMap.containsKey( "RRULE" )) {
            parseRRule( parsedIcalMap.get( "RRULE" ), calEvent );
        }

        return calEvent;
    }

    /**
     * Splits the rule into NAME=VALUE pairs on ';' and '='; a pair without '=' maps its name to an
     * empty string.
     */
    private void parseRRule(String recurrenceRule, CalendarEventInfo calEvent) {
        String[] rule = recurrenceRule.split( ";" );
        HashMap<String, String> ruleMap = new HashMap<String, String>();
        String[] ruleNameValue;
        for (String s : rule) {
            ruleNameValue = s.split( "=" );
            if (ruleNameValue.length > 1) {
                ruleMap.put( ruleNameValue[0], ruleNameValue[1] );
            } else {
                ruleMap.put( ruleNameValue[0], "" );
            }

        }

        //Get the frequency
        if (ruleMap.containsKey( "FREQ" )) {
            // Two-step mapping: getRecurrenceType turns the FREQ word into the numeric code
            // getRecurranceType expects, so DAILY gives 1, WEEKLY 2, MONTHLY 4 and YEARLY 5, while
            // any other word gives 0 and no recurrence flag.
            int rec_type = getRecurranceType( getRecurrenceType( ruleMap.get( "FREQ" ) ) );
            if (rec_type != 0) {
                calEvent.setFlagRecurrence( true );
            }
            calEvent.setRecurringType( rec_type );
        }
        if (ruleMap.containsKey( "INTERVAL" )) {
            // A non-numeric INTERVAL, or COUNT below, throws NumberFormatException out of
            // parseICAL.
            calEvent.setRecurringEvery( Integer.parseInt( ruleMap.get( "INTERVAL" ) ) );
        }

        if (ruleMap.containsKey( "UNTIL" )) {
            // Recurrence end date if end condition is date
            calEvent.setRecurrenceEndDate( convertToMillis( ruleMap.get( "UNTIL" ) ) );
        }

        // COUNT is handled after UNTIL, so when both appear the count-based end replaces the until
        // date; the count path also uses the interval, which has already been read at this point.
        if (ruleMap.containsKey( "COUNT" )) {
            // Recurrence end if condition is number of occurrences
            int ocurrences = Integer.parseInt( ruleMap.get( "COUNT" ) ) - 1;
            calculateRecurrenceEndDateFromOcurrences( ocurrences, calEvent );
        }

    }

    /**
     * Case-insensitive mapping of FREQ words to the numeric codes getRecurranceType reads; any
     * other word gives -1, which getRecurranceType turns into 0.
     */
    private int getRecurrenceType(String strRecType) {
        if (strRecType.equalsIgnoreCase( "DAILY" )) {
            return 0;
        } else if (strRecType.equalsIgnoreCase( "WEEKLY" )) {
            return 1;
        } else if (strRecType.equalsIgnoreCase( "MONTHLY" )) {
            return 2;
        } else if (strRecType.equalsIgnoreCase( "YEARLY" )) {
            return 5;
        }
        return -1;
    }

    /**
     * Expects the compact UTC form yyyyMMdd'T'HHmmss'Z'; a value in another form is logged and the
     * formatter's calendar is read as it stands.
     */
    private long convertToMillis(String sTime) {
        SimpleDateFormat endTime = new SimpleDateFormat( "yyyyMMdd'T'HHmmss'Z'" );
        endTime.setTimeZone( ActiveSyncManager.sGmtTimeZone );
        try {
            endTime.parse( sTime );
        } catch (ParseException e) {
            EASLogWriter.write( e, "Unable to parse Date", "convertToMillis", "EASEmailSyncParser" );
        }

        Calendar cal = endTime.getCalendar();
        return cal.getTimeInMillis();
    }

    /**
     * Set up the Message with information found in the Attachments tag
     *
     * @param atts
     * @param msg  The Message that will be partially populated
     * @throws IOException
     */
    private void attachmentsParser(ArrayList<LocalStore.AttachmentInfo> atts, Message msg) throws IOException {
        while (nextTag(134) != 3) {
            switch (tag) {
                case 133:
                case 1103:
                    attachmentParser(atts, msg);
                    break;
                default:
                    skipTag();
            }
        }
        // Computed over the whole shared list, so entries added before this element, such as saved
        // inline images, also count; only entries whose inline value is not 1 set the flag.
        boolean flagAttachment = false;
        for (LocalStore.AttachmentInfo attachment : atts)
        {
            flagAttachment |= (attachment.isInLine != 1); //OR every non-inline attachment
        }
        msg.setFlagAttachment(flagAttachment);
    }

    /**
     * Set up the Message with information found in the Attachment tag (called from
     * attachmentsParser)
     *
     * @param atts
     * @param msg  The Message that will be partially populated
     * @throws IOException
     */
    private void attachmentParser(ArrayList<LocalStore.AttachmentInfo> atts, Message msg) throws IOException {
        String fileName = null;
        String length = null;
        String location = null;
        String contentId = null;
        int inline = 0;
        while (nextTag(133) != 3) {
            switch (tag) {
                case 144:
                case 1104:
                    // display name
                    fileName = getValue();
                    break;
                case 136:
                case 1100:
                    // size
                    length = getValue();
                    break;
                case 135:
                case 1105:
                    // file reference
                    location = getValue();
                    break;
                case 1107:
                    contentId = getValue();
                    break;
                case 1109:
                    inline = getValueInt();
                    break;
                default:
                    skipTag();
            }
        }
        // Entries missing a display name, a size or a file reference are dropped without notice.
        if ((fileName == null) || (length == null) || (location == null))
            return;

        LocalStore.AttachmentInfo att = new LocalStore.AttachmentInfo();
        // The size must be numeric text; Long.parseLong throws NumberFormatException otherwise.
        att.size = Long.parseLong(length);
        att.name = fileName;
        att.location = location;
        att.type = Utility.getMimeTypeFromFileName(fileName);
        att.contentId = contentId;
        att.isInLine = inline;
        // Inline images are not counted as attachments
        if(fileName.contains("."))
        {
            // The extension after the last dot is looked up in lower case, so logo.PNG and
            // logo.png map alike; a name without a dot leaves isAttachment at the AttachmentInfo
            // default.
            String ext = fileName.substring(
                    fileName.lastIndexOf('.') + 1).toLowerCase();
            String attachmentMimeType = MimeUtility.mimeExtensionMap.get(ext);

            if(attachmentMimeType != null)
            {
                // Only inline entries whose extension maps to an image type are kept out of the
                // attachment count; unknown extensions count as attachments.
                if(inline==1 && MimeUtility.mimeExtensionMap.get(ext).startsWith("image" ))
                {
                    att.isAttachment = false;
                }else
                {
                    att.isAttachment = true;
                }
            }else
            {
                att.isAttachment = true;
            }
        }
        atts.add(att);
    }

    /**
     * Handle deletions by FLAG DELETED on the corresponding Message
     **/

    void deleteParser(ArrayList<Message> deletes, int entryTag) throws IOException {
        // entryTag is the element being read, 9 or 33 from commandsParser; each server id becomes
        // a folderless message carrying that uid and the DELETED flag.
        while (nextTag(entryTag) != 3) {
            switch (tag) {
                case 13:
                    Message delMsg = new MimeMessage();
                    delMsg.setUid(getValue());
                    try {
                        delMsg.setFlag(Flag.DELETED, true);
                    } catch (MessagingException e) {
                        // shouldn't happen
                    }
                    deletes.add(delMsg);
                    break;
                default:
                    skipTag();
            }
        }
    }

    /**
     * Handle changes of read state, importance and flag of existing messages
     */
    void changeParser(ArrayList<Message> changes) throws IOException {
        // A server id starts a new change record, and the application data that follows in the
        // entry is applied to that record.
        Message changedMsg = null;
        while (nextTag(8) != 3) {
            switch (tag) {
                case 13:
                    changedMsg = new MimeMessage();
                    changedMsg.setUid(getValue());
                    break;
                case 29:
                    changeApplicationDataParser(changes, changedMsg);
                    break;
                default:
                    skipTag();
            }
        }
    }

    /**
     * These entry points parse a single change, add or delete entry straight into the same lists
     * commandsParser fills; deletions are read with tag 9.
     */
    @Override
    public void changeParserForUnread() throws IOException {
        changeParser(changedEmails);
    }

    @Override
    public void addParserForUnread() throws IOException, MessagingException {
        addParser(newEmails);
    }

    @Override
    public void deleteParserForUnread() throws IOException {
        deleteParser(deletedEmails, 9);
    }

    private void changeApplicationDataParser(ArrayList<Message> changes, Message changedMsg) throws IOException {
        // Read state is held until the loop ends and applied once, while priority and flag changes
        // are applied as they arrive. The same message object can be added once per changed field,
        // so callers may see it in the list several times.
        Boolean read = null;
        while (nextTag(29) != 3) {
            switch (tag) {
                case 149:
                    read = getValueInt() == 1;
                    break;
                case 146:
                    String priority = getValue();
                    try{
                        // As in addData, only "0" and "2" set a flag, but the message is added to
                        // the changes for any priority value.
                        if (priority.equals(Integer.toString(0))) {
                            changedMsg.setFlag(Flag.PRIORITY_LOW, true);
                        } else if (priority.equals(Integer.toString(2))) {
                            changedMsg.setFlag(Flag.PRIORITY_HIGH, true);
                        }
                        changes.add(changedMsg);
                    } catch (Exception e) {
                        EASLogWriter.write(e, "Changing application data parser for" +
                                "Email sync failed", "changeApplicationDataParser", "EASEmailSyncParser");
                    }
                    break;
                case 186:
                    try {
                        changedMsg.setFlag(Flag.FLAGGED, flagParser());
                        changes.add(changedMsg);
                    } catch (MessagingException e) {
                        EASLogWriter.write(e, "Changing application data parser for" +
                                "Email sync failed", "changeApplicationDataParser", "EASEmailSyncParser");
                    }

                    break;
                default:
                    skipTag();
            }
        }
        if (read != null) {
            try {
                changedMsg.setFlag(Flag.SEEN, read);
                changes.add(changedMsg);
            } catch (MessagingException e) {
                EASLogWriter.write(e, "Changing application data parser for" +
                        "Email sync failed", "changeApplicationDataParser", "EASEmailSyncParser");
            }
        }
    }

    /**
     * Parses the added, deleted and changed emails of the commands tag.
     */
    @Override
    public void commandsParser() throws IOException, MessagingException {
        // Add entries go to the MIME or field-by-field parser depending on mParseMimeMsg; tags 9
        // and 33 are both read as deletions, each using its own tag as the element being read; tag
        // 8 is a change.
        while (nextTag(22) != 3) {
            if (tag == 7) {
                if(mParseMimeMsg) {
                    addMimeParser(newEmails);
                } else {
                    addParser(newEmails);
                }
            } else if (tag == 9
                    || tag == 33) {
                deleteParser(deletedEmails, tag);
            } else if (tag == 8) {
                changeParser(changedEmails);
            } else {
                skipTag();
            }
        }
    }

    /**
     * Method to get the Recurrence end date if event reccurance repeat on week days.
     * @param msg CalendarEventInfo Object.
     * @param recOcrence Total number of occurences of event.
     * @param calTemp Calendar instance.
     */
    private void getRecurrenceEndDateForWeekDaysEvent(CalendarEventInfo msg, int recOcrence, Calendar calTemp) {
        // Restarts from the event start, ignoring where the caller left calTemp.
        calTemp.setTimeInMillis(msg.getStartDate());

        // The first step also moves a weekend start onto Monday. Example: a Wednesday start with 8
        // occurrences gives 7 steps: Thursday after the first, then one week to the next Thursday
        // for 5 more, then one step to Friday.
        int remaining = recOcrence - 1;
        if (remaining > 0) {
            moveToNextWeekDay(calTemp);
            remaining--;
        }
        // Every five week days starting from a week day span exactly one week.
        calTemp.add(Calendar.WEEK_OF_YEAR, remaining / 5);
        for (int i = 0; i < remaining % 5; i++) {
            moveToNextWeekDay(calTemp);
        }
        msg.setRecurrenceEndDate(calTemp.getTimeInMillis());
    }

    /**
     * Advances calTemp in place to the next Monday-to-Friday day.
     */
    private void moveToNextWeekDay(Calendar calTemp) {
        int currentDay = calTemp.get(Calendar.DAY_OF_WEEK);
        // Saturday moves two days and Friday three, both landing on Monday; every other day,
        // Sunday included, moves one.
        if (currentDay == Calendar.SATURDAY) {
            calTemp.add(Calendar.DATE, 2);
        } else if (currentDay == Calendar.FRIDAY) {
            calTemp.add(Calendar.DATE, 3);
        } else {
            calTemp.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

}
