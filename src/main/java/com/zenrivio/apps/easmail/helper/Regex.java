package com.zenrivio.apps.easmail.helper;

import java.util.regex.Pattern;

/**
 * The patterns that find addresses, phone numbers, web links and the dial-in details of
 * web-conference invitations (meeting ids and passcodes, the third group of each such pattern) in
 * message and event texts.
 */
public class Regex {
    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9\\+\\._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    /** An address inside a text, not joined to other words. */
    public static final Pattern EMAIL_ADDRESS_PATTERN_2 = Pattern.compile(
            "(?<![\\w.@])[a-zA-Z0-9\\+\\._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    /** A phone number: an optional +, then digits in groups separated by spaces, dots, dashes or brackets. */
    public static final Pattern PHONE_PATTERN = Pattern.compile(
            "(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]{5,}[0-9])");

    /** A phone number of an invitation, which may go on with ',' and '#'-ended codes to dial after it. */
    public static final Pattern CAL_PHONE_PATTERN = Pattern.compile(
            "(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]{5,}[0-9])(,+[0-9#\\*]+)*");

    /** A number that an invitation lists with its place ("Toll free: 1 800 ..."). */
    public static final Pattern EXTRA_NUM_PATTERN = Pattern.compile(
            "(?i)(toll|free|local|international|dial|phone|number|call)[^:]*:\\s*\\+?[0-9(]");

    /** The line that introduces the main dial-in number. */
    public static final Pattern PRIMARY_NUMBER = Pattern.compile("(?i)(primary|main|default)\\s+(dial|number|phone)");

    public static final Pattern MEETING_ID_PATTERN1 = Pattern.compile(
            "(?i)(meeting)\\s*(id|number|no\\.?)\\s*[:#=]?\\s*([0-9][0-9 ]{2,}[0-9])");
    public static final Pattern MEETING_ID_PATTERN2 = Pattern.compile(
            "(?i)(conference)\\s*(id|number|code|no\\.?)\\s*[:#=]?\\s*([0-9][0-9 ]{2,}[0-9])");
    public static final Pattern MEETING_ID_PATTERN3 = Pattern.compile(
            "(?i)(access)\\s*(code|number|id)\\s*[:#=]?\\s*([0-9][0-9 ]{2,}[0-9])");
    public static final Pattern MEETING_ID_PATTERN4 = Pattern.compile(
            "(?i)(participant)\\s*(code|passcode|id|pin)\\s*[:#=]?\\s*([0-9][0-9 ]{2,}[0-9])");
    public static final Pattern MEETING_ID_PATTERN5 = Pattern.compile(
            "(?i)(attendee)\\s*(code|access code|id|pin)\\s*[:#=]?\\s*([0-9][0-9 ]{2,}[0-9])");
    public static final Pattern MEETING_ID_PATTERN6 = Pattern.compile(
            "(?i)(bridge)\\s*(id|number|code)\\s*[:#=]?\\s*([0-9][0-9 ]{2,}[0-9])");
    public static final Pattern MEETING_ID_PATTERN7 = Pattern.compile(
            "(?i)(event)\\s*(number|id)\\s*[:#=]?\\s*([0-9][0-9 ]{2,}[0-9])");
    public static final Pattern MEETING_ID_PATTERN8 = Pattern.compile(
            "(?i)(session)\\s*(number|id)\\s*[:#=]?\\s*([0-9][0-9 ]{2,}[0-9])");

    /** A passcode to dial after the meeting id. */
    public static final Pattern POST_DIAL_PATTERN = Pattern.compile(
            "(?i)(meeting|host|leader|attendee)?\\s*(password|passcode|pin)\\s*[:#=]?\\s*([0-9]{3,})");

    public static final Pattern MEETING_PLACE_PATTERN = Pattern.compile("(?i)meeting\\s*place");
    public static final Pattern ADOBE_CONNECT_PATTERN = Pattern.compile("(?i)adobe\\s*connect");
    public static final Pattern WEBEX_PATTERN = Pattern.compile("(?i)webex");

    public static final Pattern WEB_URL_PATTERN = Pattern.compile(
            "((https?|ftp)://|www\\.)[a-zA-Z0-9\\-\\.]+(:[0-9]+)?(/[a-zA-Z0-9;/\\?:@&=#~\\-\\.\\+!\\*'\\(\\),_%]*)?");
}
