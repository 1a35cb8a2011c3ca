/*
 * Checks PostDialUtility's text scanners on invitation snippets: getNumbers under different flags,
 * getMeetingId, getPostDials, getMeetingType and getPhoneNumbers.
 */
package com.zenrivio.apps.easmail.postdial.utility;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that find an invitation's dial-in numbers, meeting ids, passcodes and conference kind in its text. */
@RunWith(RobolectricTestRunner.class)
public class DialInPatternsTest {

    @Test
    public void aNumberKeepsTheCodesDialledAfterIt() {
        // With both flags true the match keeps the pauses and the code dialled after the number;
        // with both false it stops at the number.
        assertEquals(Arrays.asList("+1 555 0188,,482913#"),
                PostDialUtility.getNumbers("Dial +1 555 0188,,482913# to join", true, true));
        // the mail's own pattern stops at the number
        assertEquals(Arrays.asList("+1 555 0188"), PostDialUtility.getNumbers("Dial +1 555 0188,,482913# to join", false, false));
    }

    @Test
    public void shortNumbersAndTheLinesMeetingIdAreNoPhoneNumbers() {
        // Four digits are too short to count as a phone number.
        assertEquals(Collections.emptyList(), PostDialUtility.getNumbers("Room 1234, floor 5", true, true));
        // The digits after "Meeting number" are left out while the third argument is true and
        // returned when it is false.
        assertEquals(Collections.emptyList(), PostDialUtility.getNumbers("Meeting number: 12345678", true, true));
        assertEquals(Arrays.asList("12345678"), PostDialUtility.getNumbers("Meeting number: 12345678", true, false));
    }

    @Test
    public void meetingIdsPasscodesAndKind() {
        // Spaces inside the id are dropped, giving 123456789.
        assertEquals(Arrays.asList("123456789"), PostDialUtility.getMeetingId("Meeting ID: 123 456 789"));
        // A conference code after a dial-in number counts as a meeting id, without its #.
        assertEquals(Arrays.asList("482913"), PostDialUtility.getMeetingId("Join by phone: +1 555 0188, conference code 482913#"));
        assertEquals(Arrays.asList("7788"), PostDialUtility.getPostDials("Attendee passcode: 7788"));
        assertEquals(PostDialUtility.WEBEX, PostDialUtility.getMeetingType("Join the WebEx meeting"));
        // Text that names both conference kinds gives MEETING_PLACE.
        assertEquals(PostDialUtility.MEETING_PLACE, PostDialUtility.getMeetingType("MeetingPlace audio, or WebEx"));
    }

    @Test
    public void eachNumberOfALineIsListedOnce() {
        // Each number on the London line is listed once, as city, two hashes and the number; the
        // heading line yields nothing.
        assertEquals(Arrays.asList("London##+44 20 7946 0000", "London##+44 20 7946 0001"), PostDialUtility.getPhoneNumbers(
                "One Access number\nLondon: +44 20 7946 0000 / +44 20 7946 0001"));
    }

    @Test
    public void noTextHasNoPhoneNumbers() {
        // Null text gives an empty list rather than an exception.
        assertEquals(Collections.emptyList(), PostDialUtility.getPhoneNumbers(null));
    }
}
