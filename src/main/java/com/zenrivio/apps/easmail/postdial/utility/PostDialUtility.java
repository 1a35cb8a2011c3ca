/*
 * Pulls dial-in details out of meeting invitation text: phone numbers, meeting IDs, post-dial
 * sequences, URLs, the conferencing product, and "location##number" pairs that label each number.
 * getPhoneNumbers scans line by line, then appends the results of getTableLocationList and, when
 * the text mentions webex.com, getWebExLocationList; addToList is the shared filter and formatter
 * for most of these pairs. getCountryNames labels raw numbers by matching their prefixes against
 * the table built by getCountries. getMeetingId, getPostDials and getCountryNames clear and refill
 * static lists and return those same lists, so each call overwrites what an earlier call returned,
 * and concurrent callers share them.
 */
package com.zenrivio.apps.easmail.postdial.utility;

import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Regex;
import com.zenrivio.apps.easmail.helper.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostDialUtility {
	/**
	 * Both tags go to EASLogWriter with every logged error in this class.
	 */
	public static final String TAG = "PostDialUtility";
	public static final String POST_DIAL_TAG = "PostDial:";
	/**
	 * Suffixes appended to location labels by getWebExLocationList to tell the two numbers of a
	 * row apart.
	 */
	public static final String TOLL_TEXT = "(Toll)";
	public static final String TOLL_FREE_TEXT = "(Toll free)";
	public static final String MESSAGE_ID = "messageId";
	public static final String MEETING_ID = "meetingId";
	public static final String LEADER_PIN = "leaderPin";
	public static String PASSWORD = "password";
	public static final String SERVER_ID = "serverId";
	public static String PHONE_NUMBER = "phoneNumber";
	/**
	 * Fallback label in getCountryNames for numbers that start with "+1" but match no entry of the
	 * countries map.
	 */
	private static final String USA = "USA/Canada";
	private static final String USA_CODE = "+1";
	/**
	 * Prefixes tested by getCountryNames only after no country or city prefix matched; a match
	 * labels the number with TOLLFREE.
	 */
	private static final String TOLL_CODE_1 = "800";
	private static final String TOLL_CODE_2 = "0 8";
	private static final String TOLL_CODE_3 = "1 8";
	private static final String TOLL_CODE_4 = "00";
	private static final String TOLL_CODE_5 = "802";
	private static final String TOLL_CODE_6 = "18";
	private static final String TOLL_CODE_7 = "08";
	private static final String TOLLFREE = "Tollfree";
	/**
	 * Separates label and number in every pair this class builds, e.g. "India##+91 80 1234 5678";
	 * callers split on it.
	 */
	public static final String POST_DIAL_DELIMITER = "##";
	/**
	 * A colon on a line marks the "location: number" form in getPhoneNumbers.
	 */
	public static final String LOC_NAME_NO_SEP = ":";
	public static final String MEETING_NUMBER = "Meeting Number:";
	/**
	 * getMeetingId and getPostDials clear and refill these lists and return the list itself, so a
	 * list held by a caller changes on the next call.
	 */
	private static List<String> meetingId = new ArrayList<String>();
	private static List<String> postDials = new ArrayList<String>();
	private static List<String> phoneNumber = new ArrayList<String>();
	private static ArrayList<String> separatorMeeTingId = new ArrayList<String>();
	
	/**
	 * Returns the list last filled by getCountryNames; it stays empty until that method runs.
	 */
	public static List<String> getCountryCodes() {
		return countryCodes;
	}

	/**
	 * The static list itself is handed out, so a change made by one caller is seen by every other.
	 */
	public static ArrayList<String> getSeparatorMeeTingId() {
		return separatorMeeTingId;
	}
	public static final String MEETING_PLACE = "MeetingPlace";
	public static final String WEBEX = "WebEx";
	public static final String ADOBE_CONNECT = "Adobe Connect";
	public static final String DOT = ".";
	/**
	 * Minimum trimmed length a number needs to be kept by getNumbers and addToList; it is public
	 * and not final, so changing it alters both.
	 */
	public static int MIN_PHONE_NUMBER_LENGTH = 8;
	public static final String WEBEX_IDENTIFIER = "webex.com";

	/**
	 * getPhoneNumbers starts its sectioned scan at a line containing both of the first two
	 * markers, or any of markers 3 to 6; marker 2 alone also starts the table scan in
	 * getTableLocationList.
	 */
	public static final String KNOWN_LOCATIONS_START_1 = "Internal Number";
	public static final String KNOWN_LOCATIONS_START_2 = "External Number";
	public static final String KNOWN_LOCATIONS_START_3 = "Toll-Free Dial-in Numbers:";
	public static final String KNOWN_LOCATIONS_START_4 = "Toll Dial-in Numbers:";
	public static final String KNOWN_LOCATIONS_START_5 = "One Access number";
	public static final String KNOWN_LOCATIONS_START_6 = "International Access Numbers:";

	/**
	 * Once any of these appears, getPhoneNumbers takes no more numbers in its sectioned step and
	 * getTableLocationList stops reading.
	 */
	public static final String KNOWN_LOCATIONS_END_1 = "TO ATTEND A MEETINGPLACE AUDIO CONFERENCE:";
	public static final String KNOWN_LOCATIONS_END_2 = "Helpful Keypad Commands:";
	public static final String KNOWN_LOCATIONS_END_3 = "TEST YOUR BROWSER BEFORE YOU ATTEND YOUR FIRST WEB CONFERENCE";
	/**
	 * Turns the table scan off until the next "External Number" line.
	 */
	public static final String SKIP_LINE_FOR_PARSING = "International locations:";

	private static List<String> countryCodes = new ArrayList<String>();
	/**
	 * Rebuilt from scratch on every getCountries call.
	 */
	private static Map<String, String> countries;
	
	/**
	 * A WebEx table starts after a line holding both "Location" and "Toll-Free" and ends at
	 * KNOWN_LOCATIONS_END_4; NUMBER marks a header line in getPhoneNumbers.
	 */
	public static final String KNOWN_LOCATIONS_START_7 = "Location";
	public static final String KNOWN_LOCATIONS_START_8 = "Toll-Free";
	public static final String KNOWN_LOCATIONS_END_4 = "Global call-in numbers:";
	public static final String NUMBER = "Number";

	/**
	 * For a message body, get the corresponding phoneNumber(s)
	 * 
	 * @param messageText
	 * @param cal
	 * @param isHighlight
	 * @return
	 */
	public static List<String> getNumbers(String messageText, boolean cal,
			boolean isHighlight) {
		String messageBodyLine = "";
		// Shadows the static phoneNumber field, so each call returns a new list.
		List<String> phoneNumber = new ArrayList<String>();
		
		if (messageText != null) {

			// The text is matched line by line, so a number broken across a line break is not
			// found.
			BufferedReader bufferReader = new BufferedReader(new StringReader(
					messageText));

			try {
				while (true) {
					messageBodyLine = bufferReader.readLine();
					if (messageBodyLine == null) {
						break;
					}
					Matcher phoneNumberMatcher;
					// cal selects CAL_PHONE_PATTERN in place of PHONE_PATTERN.
					if (cal) {
						phoneNumberMatcher = Regex.CAL_PHONE_PATTERN
								.matcher(messageBodyLine);
					} else {
						phoneNumberMatcher = Regex.PHONE_PATTERN
								.matcher(messageBodyLine);
					}
					while (phoneNumberMatcher.find()) {
						String phoneNumberLength;
                        // Meeting IDs of the current line, recomputed for each match; this is the
                        // static list from getMeetingId, refilled on every call.
                        List<String> meetingIdList = getMeetingId(messageBodyLine);
                        String number;
						// The length check uses the part before the first comma, while the kept
						// number keeps what follows it; a match ending in a comma loses only that
						// last character. Example: "5550100,,1234" keeps the whole match as the
						// number but checks "5550100", 7 characters, below 8, so it is skipped.
						if (phoneNumberMatcher.group().contains(",")) {
							
							if ((phoneNumberMatcher.group()).endsWith(",")) {
								phoneNumberLength = phoneNumberMatcher.group()
										.substring(0, phoneNumberMatcher.group().length() - 1);
								number = phoneNumberMatcher.group()
										.substring(0, phoneNumberMatcher.group().length() - 1);
							} else {
								 phoneNumberLength = phoneNumberMatcher.group()
										.split(",")[0];
								number = phoneNumberMatcher.group();							}
						} else {
							phoneNumberLength = phoneNumberMatcher.group();
							number = phoneNumberMatcher.group();
						}
						// With isHighlight, a match equal to a meeting ID found on the same line
						// is skipped so the ID is not offered as a phone number.
						if ((isHighlight && meetingIdList.contains(number))
								|| (phoneNumberLength.length() < MIN_PHONE_NUMBER_LENGTH))
							continue;
						// Numbers are kept in text order and duplicates are not removed.
						phoneNumber.add(number.trim());

					}// end of while
				}// end of while

			} catch (IOException ioException) {
				// On a read failure the numbers collected so far are still returned.
				EASLogWriter.writeWithTag(POST_DIAL_TAG, ioException,
						"IO Exception thrown", "getNumbers()", TAG);

			}

		}// end of if
		return phoneNumber;

	}
	/**
	 * For a message body, get the corresponding meetingId(s)
	 * 
	 * @param messageText
	 * @return
	 */
	public static List<String> getMeetingId(String messageText) {

		// The eight patterns run one after another, so results are grouped by pattern, not by
		// position in the text, and an ID matched by two patterns appears twice.
		List<Pattern> patterns = new ArrayList<Pattern>();
		patterns.add(Regex.MEETING_ID_PATTERN1);
		patterns.add(Regex.MEETING_ID_PATTERN2);
		patterns.add(Regex.MEETING_ID_PATTERN3);
		patterns.add(Regex.MEETING_ID_PATTERN4);
		patterns.add(Regex.MEETING_ID_PATTERN5);
		patterns.add(Regex.MEETING_ID_PATTERN6);
		patterns.add(Regex.MEETING_ID_PATTERN7);
		patterns.add(Regex.MEETING_ID_PATTERN8);
		Matcher m;
		// Cleared before the null check, so null input returns an empty list.
		meetingId.clear();
		if (messageText != null) {
			for (Pattern pat : patterns) {
				m = pat.matcher(messageText);
				while (m.find()) {
					// Group 3 holds the ID, with every space removed: "123 456 789" becomes
					// "123456789".
					meetingId.add(m.group(3).trim().replaceAll(" ", ""));

				}// end of while
			}

		}// end of if
		return meetingId;

	}

	/**
	 * For a message body, get the corresponding postDial(s)
	 * 
	 * @param messageText
	 * @return
	 */
	public static List<String> getPostDials(String messageText) {
		Matcher m;
		if (messageText != null) {
			m = Regex.POST_DIAL_PATTERN.matcher(messageText);
			// The clear happens only for non-null input, so null returns the previous call's
			// contents unchanged; group 3 is added without trimming.
			postDials.clear();
			while (m.find()) {
				postDials.add(m.group(3));

			}// end of while

		}// end of if

		return postDials;
	}

	/**
	 * Get the meeting type (MeetingPlace, Adobe Connect or WebEx)
	 * 
	 * @param messageText
	 * @return
	 */
	public static String getMeetingType(String messageText) {
		String meetingType = "";
		boolean found = false;

		if (messageText != null) {

			Matcher matcher = Regex.MEETING_PLACE_PATTERN.matcher(messageText);
			Matcher adobeMatcher = Regex.ADOBE_CONNECT_PATTERN.matcher(messageText);
			Matcher webExMatcher = Regex.WEBEX_PATTERN.matcher(messageText);
			// MeetingPlace wins over the others because only it sets found; without it, when both
			// Adobe Connect and WebEx match, the later WebEx check overwrites, so WebEx wins. No
			// match or null input gives an empty string.
			if (matcher.find()) {
				meetingType = MEETING_PLACE;
				found = true;
			}

			if (adobeMatcher.find() && !found) {
				meetingType = ADOBE_CONNECT;
			}

			if (webExMatcher.find() && !found) {
				meetingType = WEBEX;
			}

		}// end of if
		return meetingType;

	}

	/**
	 * Get the list of all the possible phone numbers for a given message body
	 * 
	 * @param messageText
	 * @return
	 */
	public static List<String> getPhoneNumbers(String messageText) {
		// Entries arrive in this order: the line scan below, then the table pass, then the WebEx
		// pass.
		ArrayList<String> concatenatedList = new ArrayList<String>();
		String messageBodyLine, number = "", location = "";
		boolean meetingBodyEnded = false;
		boolean startParsing = false;
		boolean isWebEx = false;
		// Holds the last non-blank line, used to recognise header lines and the primary-number
		// marker.
		String prevLine = "";

		if (messageText != null) {
			BufferedReader bufferReader;

			try {
				bufferReader = new BufferedReader(
						new StringReader(messageText));

				while (true) {
					messageBodyLine = bufferReader.readLine();
					if (messageBodyLine == null) {
						break;
					}
					// Any line containing webex.com enables the WebEx pass at the end, even a line
					// outside the dial-in section.
					if (messageBodyLine.contains(WEBEX_IDENTIFIER)) {
						isWebEx = true;
					}

					// search for phone number
					Matcher phoneMatcher = Regex.CAL_PHONE_PATTERN
							.matcher(messageBodyLine);
					Matcher extraNumMatcher = Regex.EXTRA_NUM_PATTERN
							.matcher(messageBodyLine);

					// This first step ignores section markers and accepts a "label: number" line
					// that is not the Meeting Number line and matches EXTRA_NUM_PATTERN, or a line
					// with a phone number right after a non-blank line that has "Number" but no
					// phone number.
					if ((!messageBodyLine.contains(MEETING_NUMBER)
							&& messageBodyLine.contains(LOC_NAME_NO_SEP) && extraNumMatcher
								.find())
							|| (prevLine.contains(NUMBER)
									&& !Regex.CAL_PHONE_PATTERN.matcher(prevLine)
											.find() && Regex.CAL_PHONE_PATTERN
										.matcher(messageBodyLine).find())) {

						// Takes the last two colon-separated parts, so "Dial-in: Germany: +49 69
						// 1234" gives location "Germany" and number " +49 69 1234"; a line without
						// a colon yields one part and is skipped, so a header-triggered line needs
						// a colon too.
						String[] numLocArray = messageBodyLine.split(":");
						if (numLocArray.length >= 2) {
							location = numLocArray[numLocArray.length - 2]
									.replaceAll("\\t", "").trim();
							number = numLocArray[numLocArray.length - 1];
							number.replaceAll("\\t", "");

							Matcher numberMatcher = Regex.CAL_PHONE_PATTERN
									.matcher(number);
							while (numberMatcher.find()) {
								number = numberMatcher.group();
								// When the previous line matches PRIMARY_NUMBER, each number found
								// goes to Utility.setPrimaryNumber as location##number instead of
								// into the list.
								if (Regex.PRIMARY_NUMBER.matcher(prevLine).find()) {
									Utility.setPrimaryNumber(location
											+ POST_DIAL_DELIMITER
											+ number.trim());
								} else {
									addToList(concatenatedList, location,
											number);
								}
							}
						}
					}

					// Blank lines leave prevLine alone, so a header still applies across blank
					// lines.
					if (!messageBodyLine.trim().equals("")) {
						prevLine = messageBodyLine;
					}
					// The start flag never resets and is set before the sectioned step, so the
					// marker line itself is parsed; a line handled by the first step can be added
					// again here, giving duplicate entries.
					if ((messageBodyLine.contains(KNOWN_LOCATIONS_START_1) && messageBodyLine.contains(KNOWN_LOCATIONS_START_2))
							|| messageBodyLine
									.contains(KNOWN_LOCATIONS_START_3)
							|| messageBodyLine
									.contains(KNOWN_LOCATIONS_START_4)
							|| messageBodyLine
									.contains(KNOWN_LOCATIONS_START_5)
							|| messageBodyLine
									.contains(KNOWN_LOCATIONS_START_6)) {
						startParsing = true;
					}
					if (startParsing) {
						// The end flag is sticky: later matches are ignored in this step, but the
						// first step above still runs for the remaining lines.
						if (messageBodyLine.contains(KNOWN_LOCATIONS_END_1)
								|| messageBodyLine
										.contains(KNOWN_LOCATIONS_END_2)
								|| messageBodyLine
										.contains(KNOWN_LOCATIONS_END_3)) {
							meetingBodyEnded = true;
						}
						// get all numbers

						while (phoneMatcher.find()) {

							if (meetingBodyEnded) {
								// meeting body ended
								break;
							}

							// if the line contains ":", split it into location and number
							if (messageBodyLine.contains(":")) {

								String[] numLocArray = messageBodyLine
										.split(":");
								if (numLocArray.length >= 2) {
									location = numLocArray[numLocArray.length - 2]
											.replaceAll("\\t", "").trim();
									number = numLocArray[numLocArray.length - 1];
									number.replaceAll("\\t", "")
											.trim();
									// get only number
									Matcher numberMatcher = Regex.CAL_PHONE_PATTERN
											.matcher(number);
									while (numberMatcher.find()) {
										number = numberMatcher.group();
										addToList(concatenatedList, location,
												number);
									}

								}
								break;

							} else {
								// get only the number
								// get the location - just the text

								String newLine = messageBodyLine.substring(
										messageBodyLine.indexOf(phoneMatcher
												.group())
												+ phoneMatcher.group().length(),
										messageBodyLine.length());

								if (newLine != null
										&& !newLine.trim().equals("")) {
									number = newLine;
								} else {
									number = phoneMatcher.group();
								}
								location = messageBodyLine.substring(
										0,
										messageBodyLine.indexOf(phoneMatcher
												.group())).replaceAll("\\t", "")
										.trim();
								// If the label still contains a phone-like match, it is cut to the
								// text before that match so only the name remains.
								if (location != null) {
									// chk to remove if there's a number in the
									// location piece
									Matcher locationMatcher = Regex.CAL_PHONE_PATTERN
											.matcher(location);
									if (locationMatcher.find()) {
										location = location.substring(
												0,
												location
														.indexOf(locationMatcher
																.group()));
									}
								}

								addToList(concatenatedList, location, number);
								break;
							}
						}// end of while
					}// end of if startParsing
				}// end of while

				bufferReader.close();

			}catch(Exception e)
			{
				// Any exception stops the line scan; entries already collected are kept and the
				// table and WebEx passes still run.
				EASLogWriter.writeWithTag(POST_DIAL_TAG, null,
						"Error getting location list", "getLocationList()",
						TAG);
			}
		}// end of if

		// get the table locs
		if (messageText != null) {
			// The table pass re-reads the whole text on its own, independent of the flags above.
			concatenatedList.addAll(getTableLocationList(messageText));
		}

		// Runs only when some line contained webex.com.
		if (isWebEx) {
			// get the WebEx locs
			concatenatedList.addAll(getWebExLocationList(messageText));

		}
		return concatenatedList;

	}
	protected static void addToList(ArrayList<String> concatenatedList,
			String location, String number) {
		if (!location.trim().equals("") && !number.trim().equals("")
				&& !location.trim().contains("//")
				&& number.trim().length() >= MIN_PHONE_NUMBER_LENGTH) {

			concatenatedList.add(location + POST_DIAL_DELIMITER
					+ number.trim());

		}

	}
	/**
	 * Reads a table whose location names and numbers stand on separate lines and pairs them by
	 * position.
	 */
	private static List<String> getTableLocationList(String messageText) {
		String messageBodyLine;
		boolean meetingBodyEnded = false;
		boolean startParsing = false;
		ArrayList<String> concatenatedList = new ArrayList<String>();
		ArrayList<String> locationList = new ArrayList<String>();
		ArrayList<String> numList = new ArrayList<String>();
		BufferedReader br = new BufferedReader(new StringReader(messageText));
		try {
			while (true) {
				messageBodyLine = br.readLine();
				if (messageBodyLine == null) {
					break;
				}

				// exit condition
				if (messageBodyLine
						.contains(KNOWN_LOCATIONS_END_1)
						|| messageBodyLine
								.contains(KNOWN_LOCATIONS_END_2)
						|| messageBodyLine
								.contains(KNOWN_LOCATIONS_END_3)) {

					meetingBodyEnded = true;
				}

				// Stops at the end marker; that line is not collected.
				if (meetingBodyEnded) {
					break;
				}

				// skip international locations
				if (messageBodyLine.contains(SKIP_LINE_FOR_PARSING)) {
					startParsing = false;
					continue;
				}

				// skip the ext num label
				if (messageBodyLine.contains(KNOWN_LOCATIONS_START_2)) {
					startParsing = true;
					continue;
				}

				// logic to start parsing
				if (startParsing) {
					// get all numbers
					Matcher phoneMatcher = Regex.CAL_PHONE_PATTERN
							.matcher(messageBodyLine);
					Matcher internalNumMatcher = Regex.CAL_PHONE_PATTERN
							.matcher(messageBodyLine);

					// criterion to check numbers
					if (phoneMatcher.find() && messageBodyLine.contains("+")) {
						numList.add(messageBodyLine.trim());
					} else if (!messageBodyLine.trim().equals("")
							&& !internalNumMatcher.find()) {
						locationList.add(messageBodyLine.trim());
					}
				}

			}

		} catch (Exception e) {
			// After an exception the lines read so far are still paired below.
			EASLogWriter.writeWithTag(POST_DIAL_TAG, null,
					"Error getting location list",
					"getTableLocationList()", TAG);

		} finally {
			try {
				br.close();
			} catch (IOException e) {
				EASLogWriter.writeWithTag(POST_DIAL_TAG, null,
						"Exception closing BufferedReader",
						"getTableLocationList()", TAG);
			}
		}

		// now get the list
		String location;
		String number;
		int size;
		int numListSize = numList.size();
		int locationListSize = locationList.size();
		// Pairs by index up to the shorter list: 3 locations and 2 numbers give two pairs and drop
		// the third location. Since pairing is positional, one missing line shifts every later
		// pair.
		if (numListSize <= locationListSize) {
			size = numListSize;
		} else {
			size = locationListSize;
		}

		for (int index = 0; index < size; index++) {
			location = locationList.get(index).replaceAll("\\t", "").trim();
			number = numList.get(index);

			addToList(concatenatedList, location, number);
		}

		return concatenatedList;

	}
	/**
	 * Parsing WebEx location and number information from the message body
	 * 
	 * @param messageText
	 * @return List<String> of location##number entries
	 */
	public static List<String> getWebExLocationList(String messageText) {
		String messageBodyLine;
		boolean meetingBodyEnded = false;
		boolean startParsing = false;
		ArrayList<String> concatenatedList = new ArrayList<String>();
		BufferedReader br = new BufferedReader(new StringReader(messageText));
		try {
			while (true) {
				messageBodyLine = br.readLine();
				if (messageBodyLine == null) {
					break;
				}

				// exit condition
				if (messageBodyLine.contains(KNOWN_LOCATIONS_END_4)) {
					meetingBodyEnded = true;
				}

				if (messageBodyLine.contains("Meeting Number")) {
					continue;
				}

				if (meetingBodyEnded)
					break;

				// logic to start parsing
				if (messageBodyLine.contains(KNOWN_LOCATIONS_START_7)
						&& messageBodyLine.contains(KNOWN_LOCATIONS_START_8)) {
					startParsing = true;
					continue;

				}
				if (startParsing) {
					// logic to parse the information on the line
					Matcher phoneMatcher = Regex.CAL_PHONE_PATTERN
							.matcher(messageBodyLine);
					String tollNum = "";
					String tollFreeNum = "";
					String newMsgLine = "";
					String location = "";
					// After the loop tollNum is the last match on the line and newMsgLine the text
					// before that match's first occurrence.
					while (phoneMatcher.find()) {
						tollNum = phoneMatcher.group().trim();
						newMsgLine = messageBodyLine.substring(0,
								messageBodyLine.indexOf(phoneMatcher.group()));

					}

					// Rows without a number, or whose leading text starts with "http", are
					// skipped.
					if (tollNum != null && !"".equalsIgnoreCase(tollNum)
							&& !newMsgLine.startsWith("http")) {
						// A second number in the leading text makes a two-column row: the first is
						// the toll-free number, the last the toll number, and the location is the
						// text before the first. Example: "Germany 0800 123 4567 +49 69 1234 5678"
						// gives "Germany (Toll)##+49 69 1234 5678" and "Germany (Toll free)##0800
						// 123 4567".
						phoneMatcher = Regex.CAL_PHONE_PATTERN.matcher(newMsgLine);
						if (phoneMatcher.find()) {
							tollFreeNum = phoneMatcher.group().trim();
							location = messageBodyLine
									.substring(0, newMsgLine
											.indexOf(phoneMatcher.group()));
						}
						if (tollFreeNum != null
								&& !"".equalsIgnoreCase(tollFreeNum)) {
							// Dots are removed from the label; these entries skip addToList, so no
							// length or "//" filter applies.
							concatenatedList.add(location.replace(DOT, "") + TOLL_TEXT
									+ POST_DIAL_DELIMITER + tollNum);
							concatenatedList.add(location.replace(DOT, "") + TOLL_FREE_TEXT
									+ POST_DIAL_DELIMITER + tollFreeNum);
						} else {
							// With a single number the whole leading text is the label and the
							// number is marked toll free.
							concatenatedList.add(newMsgLine.replace(DOT, "") + TOLL_FREE_TEXT
									+ POST_DIAL_DELIMITER + tollNum);
						}

					}

				}

			}

		} catch (Exception e) {
			EASLogWriter.writeWithTag(POST_DIAL_TAG, null, "Error getting location list", "getWebExLocationList()", TAG);
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				EASLogWriter.writeWithTag(POST_DIAL_TAG, null, "Exception closing BufferedReader", "getWebExLocationList()", TAG);
			}
		}

		return concatenatedList;

	}

	/**
	 * Get the countries map
	 * 
	 * @return Map<String, String>
	 */
	public static Map<String, String> getCountries() {
		// Builds a new map on every call, from a name to the dialling prefix matched literally by
		// startsWith, spaces included; it holds country codes and, at the end, city codes starting
		// with 0. Several names share one value, such as "+44" and "+7".
		countries = new HashMap<String, String>();
		countries.put("Afghanistan", "+93");
		countries.put("Albania", "+355");
		countries.put("Algeria", "+213");
		countries.put("American Samoa", "+1 684");
		countries.put("Andorra", "+376");
		countries.put("Angola", "+244");
		countries.put("Anguilla", "+1 264");
		countries.put("Antarctica", "+672");
		countries.put("Antigua and Barbuda", "+1 268");
		countries.put("Argentina", "+54");
		countries.put("Armenia", "+374");
		countries.put("Aruba", "+297");
		countries.put("Australia", "+61");
		countries.put("Austria", "+43");
		countries.put("Azerbaijan", "+994");
		countries.put("Bahamas", "+1 242");
		countries.put("Bahrain", "+973");
		countries.put("Bangladesh", "+880");
		countries.put("Barbados", "+1 246");
		countries.put("Belarus", "+375");
		countries.put("Belgium", "+32");
		countries.put("Belize", "+501");
		countries.put("Benin", "+229");
		countries.put("Bermuda", "+1 441");
		countries.put("Bhutan", "+975");
		countries.put("Bolivia", "+591");
		countries.put("Bosnia and Herzegovina", "+387");
		countries.put("Botswana", "+267");
		countries.put("Brazil", "+55");
		countries.put("British Indian Ocean Territory", "+246");
		countries.put("British Virgin Islands", "+1 284");
		countries.put("Brunei", "+673");
		countries.put("Bulgaria", "+359");
		countries.put("Burkina Faso", "+226");
		countries.put("Burma", "+95");
		countries.put("Burundi", "+257");
		countries.put("Cambodia", "+855");
		countries.put("Cameroon", "+237");
		countries.put("Cape Verde", "+238");
		countries.put("Cayman Islands", "+1 345");
		countries.put("Central African Republic", "+236");
		countries.put("Chad", "+235");
		countries.put("Chile", "+56");
		countries.put("China", "+86");
		countries.put("Colombia", "+57");
		countries.put("Comoros", "+269");
		countries.put("Republic of the Congo", "+242");
		countries.put("Cook Islands", "+682");
		countries.put("Costa Rica", "+506");
		countries.put("Croatia", "+385");
		countries.put("Cuba", "+53");
		countries.put("Cyprus", "+357");
		countries.put("Czech Republic", "+420");
		countries.put("Democratic Republic of the Congo", "+243");
		countries.put("Denmark", "+45");
		countries.put("Djibouti", "+253");
		countries.put("Dominica", "+1 767");
		countries.put("Dominican Republic", "+1 809");
		countries.put("Timor-Leste", "+670");
		countries.put("Ecuador", "+593");
		countries.put("Egypt", "+20");
		countries.put("El Salvador", "+503");
		countries.put("Equatorial Guinea", "+240");
		countries.put("Eritrea", "+291");
		countries.put("Estonia", "+372");
		countries.put("Ethiopia", "+251");
		countries.put("Falkland Islands", "+500");
		countries.put("Faroe Islands", "+298");
		countries.put("Fiji", "+679");
		countries.put("Finland", "+358");
		countries.put("France", "+33");
		countries.put("French Polynesia", "+689");
		countries.put("Gabon", "+241");
		countries.put("Gambia", "+220");
		countries.put("Gaza Strip", "+970");
		countries.put("Georgia", "+995");
		countries.put("Germany", "+49");
		countries.put("Ghana", "+233");
		countries.put("Gibraltar", "+350");
		countries.put("Greece", "+30");
		countries.put("Greenland", "+299");
		countries.put("Grenada", "+1 473");
		countries.put("Guam", "+1 671");
		countries.put("Guatemala", "+502");
		countries.put("Guinea", "+224");
		countries.put("Guinea-Bissau", "+245");
		countries.put("Guyana", "+592");
		countries.put("Haiti", "+509");
		countries.put("Honduras", "+504");
		countries.put("Hong Kong", "+852");
		countries.put("Hungary", "+36");
		countries.put("Iceland", "+354");
		countries.put("India", "+91");
		countries.put("Indonesia", "+62");
		countries.put("Iran", "+98");
		countries.put("Iraq", "+964");
		countries.put("Ireland", "+353");
		countries.put("Isle of Man", "+44");
		countries.put("Israel", "+972");
		countries.put("Italy", "+39");
		countries.put("Ivory Coast", "+225");
		countries.put("Jamaica", "+1 876");
		countries.put("Japan", "+81");
		countries.put("Jersey", "+44");
		countries.put("Jordan", "+962");
		countries.put("Kazakhstan", "+7");
		countries.put("Kenya", "+254");
		countries.put("Kiribati", "+686");
		countries.put("Kosovo", "+381");
		countries.put("Kuwait", "+965");
		countries.put("Kyrgyzstan", "+996");
		countries.put("Laos", "+856");
		countries.put("Latvia", "+371");
		countries.put("Lebanon", "+961");
		countries.put("Lesotho", "+266");
		countries.put("Liberia", "+231");
		countries.put("Libya", "+218");
		countries.put("Liechtenstein", "+423");
		countries.put("Lithuania", "+370");
		countries.put("Luxembourg", "+352");
		countries.put("Macau", "+853");
		countries.put("Macedonia", "+389");
		countries.put("Madagascar", "+261");
		countries.put("Malawi", "+265");
		countries.put("Malaysia", "+60");
		countries.put("Maldives", "+960");
		countries.put("Mali", "+223");
		countries.put("Malta", "+356");
		countries.put("Marshall Islands", "+692");
		countries.put("Mauritania", "+222");
		countries.put("Mauritius", "+230");
		countries.put("Mayotte", "+262");
		countries.put("Mexico", "+52");
		countries.put("Micronesia", "+691");
		countries.put("Moldova", "+373");
		countries.put("Monaco", "+377");
		countries.put("Mongolia", "+976");
		countries.put("Montenegro", "+382");
		countries.put("Montserrat", "+1664");
		countries.put("Morocco", "+212");
		countries.put("Mozambique", "+258");
		countries.put("Namibia", "+264");
		countries.put("Nauru", "+674");
		countries.put("Nepal", "+977");
		countries.put("Netherlands", "+31");
		countries.put("Netherlands Antilles", "+599");
		countries.put("New Caledonia", "+687");
		countries.put("New Zealand", "+64");
		countries.put("Nicaragua", "+505");
		countries.put("Niger", "+227");
		countries.put("Nigeria", "+234");
		countries.put("Niue", "+683");
		countries.put("Norfolk Island", "+672");
		countries.put("Northern Mariana Islands", "+1 670");
		countries.put("North Korea", "+850");
		countries.put("Norway", "+47");
		countries.put("Oman", "+968");
		countries.put("Pakistan", "+92");
		countries.put("Palau", "+680");
		countries.put("Panama", "+507");
		countries.put("Papua New Guinea", "+675");
		countries.put("Paraguay", "+595");
		countries.put("Peru", "+51");
		countries.put("Philippines", "+63");
		countries.put("Pitcairn Islands", "+870");
		countries.put("Poland", "+48");
		countries.put("Portugal", "+351");
		countries.put("Qatar", "+974");
		countries.put("Romania", "+40");
		countries.put("Russia", "+7");
		countries.put("Rwanda", "+250");
		countries.put("Saint Barthelemy", "+590");
		countries.put("Samoa", "+685");
		countries.put("San Marino", "+378");
		countries.put("Sao Tome and Principe", "+239");
		countries.put("Saudi Arabia", "+966");
		countries.put("Senegal", "+221");
		countries.put("Serbia", "+381");
		countries.put("Seychelles", "+248");
		countries.put("Sierra Leone", "+232");
		countries.put("Singapore", "+65");
		countries.put("Slovakia", "+421");
		countries.put("Slovenia", "+386");
		countries.put("Solomon Islands", "+677");
		countries.put("Somalia", "+252");
		countries.put("South Africa", "+27");
		countries.put("South Korea", "+82");
		countries.put("Spain", "+34");
		countries.put("Sri Lanka", "+94");
		countries.put("Saint Helena", "+290");
		countries.put("Saint Kitts and Nevis", "+1 869");
		countries.put("Saint Lucia", "+1 758");
		countries.put("Saint Martin", "+1 599");
		countries.put("Saint Pierre and Miquelon", "+508");
		countries.put("Saint Vincent and the Grenadines", "+1 784");
		countries.put("Sudan", "+249");
		countries.put("Suriname", "+597");
		countries.put("Svalbard", "+47");
		countries.put("Swaziland", "+268");
		countries.put("Sweden", "+46");
		countries.put("Switzerland", "+41");
		countries.put("Syria", "+963");
		countries.put("Taiwan", "+886");
		countries.put("Tajikistan", "+992");
		countries.put("Tanzania", "+255");
		countries.put("Thailand", "+66");
		countries.put("Togo", "+228");
		countries.put("Tokelau", "+690");
		countries.put("Tonga", "+676");
		countries.put("Trinidad and Tobago", "+1 868");
		countries.put("Tunisia", "+216");
		countries.put("Turkey", "+90");
		countries.put("Turkmenistan", "+993");
		countries.put("Turks and Caicos Islands", "+1 649");
		countries.put("Tuvalu", "+688");
		countries.put("United Arab Emirates", "+971");
		countries.put("Uganda", "+256");
		countries.put("UK", "+44");
		countries.put("Ukraine", "+380");
		countries.put("Uruguay", "+598");
		countries.put("Uzbekistan", "+998");
		countries.put("Vanuatu", "+678");
		countries.put("Holy See ", "+39");
		countries.put("Venezuela", "+58");
		countries.put("Vietnam", "+84");
		countries.put("US Virgin Islands", "+1 340");
		countries.put("Wallis and Futuna", "+681");
		countries.put("West Bank", "++970");
		countries.put("Western Sahara", "+212");
		countries.put("Yemen", "+967");
		countries.put("Zambia", "+260");
		countries.put("Zimbabwe", "+263");
		countries.put("Bangalore", "080");
		countries.put("Chennai", "044");
		countries.put("Delhi", "011");
		countries.put("Gurgaon", "0124");
		countries.put("Hyderabad", "040");
		countries.put("Kolkata", "033");
		countries.put("Noida", "0120");
		countries.put("Pune", "020");
		countries.put("Mumbai", "022");
		return countries;
	}

	/**
	 * Get the list of country names
	 * 
	 * @param conferencePhoneList
	 * @return
	 */
	public static List<String> getCountryNames(List<String> conferencePhoneList) {

		// Each number is tested against every map entry, and getCountries rebuilds the map for
		// each number.
		Iterator<String> it = conferencePhoneList.iterator();
		String phoneNum = "";
		countryCodes.clear();
		while (it.hasNext()) {
			phoneNum = it.next().toString();
			boolean codeFound = false;
			Iterator<Entry<String, String>> itr = getCountries().entrySet()
					.iterator();

			// The first entry in HashMap order whose value is a prefix wins, so where two names
			// share a code, "+7 495 ..." may be labelled Kazakhstan or Russia. Example: "+49 69
			// 1234" becomes "Germany##+49 69 1234".
			while (itr.hasNext()) {

				Entry countryNCode = (Entry) itr.next();
				if (phoneNum.startsWith(countryNCode.getValue().toString())) {
					countryCodes.add(countryNCode.getKey().toString()
							+ POST_DIAL_DELIMITER + phoneNum);
					codeFound = true;
					break;
				}

			}
			// Toll prefixes are tried only after no map entry matched: "1 800 555" becomes
			// "Tollfree##1 800 555", but "0800 123" already matched "080" in the map and is
			// labelled Bangalore.
			if (!codeFound) {

				if (phoneNum.startsWith(TOLL_CODE_1)
						|| phoneNum.startsWith(TOLL_CODE_2)
						|| phoneNum.startsWith(TOLL_CODE_3)
						|| phoneNum.startsWith(TOLL_CODE_4)
						|| phoneNum.startsWith(TOLL_CODE_5)
						|| phoneNum.startsWith(TOLL_CODE_6)
						|| phoneNum.startsWith(TOLL_CODE_7)) {
					countryCodes.add(TOLLFREE + POST_DIAL_DELIMITER + phoneNum);
				} else if (phoneNum.startsWith(USA_CODE)) {
					countryCodes
							.add(USA + POST_DIAL_DELIMITER + phoneNum);
				}else {
					// An unmatched number is added raw, with no label or delimiter.
					countryCodes.add(phoneNum);

				}

			}

		}

		// Sorts by the full string, so raw numbers starting with "+" or a digit come before the
		// labelled entries; the same list is returned by getCountryCodes.
		Collections.sort(countryCodes);
		return countryCodes;
	}

	/**
	 * Get list of urls
	 * @param text
	 * @return List<String>
	 */
	public static List<String> getURLS(String text) {
		Matcher m;
		// A new list per call holding every WEB_URL_PATTERN match in text order, duplicates
		// included; null input gives an empty list.
		List<String> urls = new ArrayList<String>();
		if (text != null) {
			m = Regex.WEB_URL_PATTERN.matcher(text);
			while (m.find()) {
				urls.add(m.group());

			}// end of while

		}// end of if
		return urls;
	}
}
