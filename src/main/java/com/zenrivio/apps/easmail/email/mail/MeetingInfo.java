package com.zenrivio.apps.easmail.email.mail;

/**
 * Object used to store the meeting information similar to iCalendar meeting
 */
public class MeetingInfo {
    /**
     * Short keys naming each meeting field. Each value must stay unique so fields cannot collide.
     */
    public static final String MEETING_UID = "UID";
    public static final String MEETING_ORGANIZER_EMAIL = "ORGMAIL";
    public static final String MEETING_TITLE = "TITLE";
    public static final String MEETING_DTSTAMP = "DTSTAMP";
    public static final String MEETING_LOCATION = "LOC";
    public static final String MEETING_DTSTART = "DTSTART";
    public static final String MEETING_DTEND = "DTEND";
}
