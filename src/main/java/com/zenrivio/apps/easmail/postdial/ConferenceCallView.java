/*
 * Finds conference-call phone numbers, meeting ids and passcodes in a message body, subject and
 * location, then dials them with pause and pound sequences. renderDialerBar fills static sets
 * shared by all instances and reports whether both a number and a meeting id were found. It must
 * run before onDialerClick, dialNumber or a dialog click, which read meetingType, those sets and
 * the title buffer it creates. onDialerClick either redials a meeting saved in the local store or
 * opens a dialog, first to pick a number when several exist, then to pick a meeting id or none;
 * the dialog's item click builds the dial string, saves the choice and starts the call.
 */
package com.zenrivio.apps.easmail.postdial;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageComposeContainer;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.HtmlConverter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.easmail.postdial.utility.PostDialUtility;
import com.zenrivio.apps.easmail.view.ConferenceCallAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConferenceCallView extends RelativeLayout {

	public static final String SELECTONE = "1";
	public static final String POUND = "#";
	/**
	 * A comma acts as a pause in Android dial strings.
	 */
	public static final String PAUSE = ",";
	/**
	 * Length of the base call-alert text, which showDialog uses to cut off a number appended on an
	 * earlier showing.
	 */
	private static int dialogLength;
	private static StringBuffer dialog;
	private static StringBuffer noneOption;
	private static ConferenceCallAdapter adapter;
	private String htmlSubject = null;
	private String htmlLocation = null;
	private static Dialog conferenceCallDialog;
	private Context mContext;
	private static Set<String> postDialList = new HashSet<String>();
	private static Set<String> meetingIds = new HashSet<String>();
	private String meetingType;
	private static List<String> postItems = new ArrayList<String>();
	private static Set<String> conferencePhoneList = new HashSet<String>();
	private Set<String> meetingId = new HashSet<String>();
	private static List<String> postDialItems;
	private List<String> postDials = new ArrayList<String>();
	/**
	 * Every post-dial code gathered; only the first entry is used as the passcode.
	 */
	private List<String> passcodes = new ArrayList<String>();
	private boolean dialerValue;
	private static ListView displayList;
	private String url;
	private ImageView dialerIcon;
	private LocalStore localStore;
	/**
	 * When the selected number is longer than this, the dial string is cut to the text after its
	 * first four-space run.
	 */
	protected static final int PHONE_NUMBER_MAX_LENGTH = 16;
	protected String TAG = "ConferenceCallView";
	private Account mAccount;
	/**
	 * Number currently chosen; it is static so the item click handler can build the dial string
	 * from it.
	 */
	protected static String itemSelected = null;
	private String primNum = null;

	/**
	 * Inflates the layout into this view and takes the default account, whose server type and
	 * local store later steps use.
	 */
	public ConferenceCallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.conference_call_view, this, true);
		dialerIcon = (ImageView) findViewById(R.id.dialer_icon);
		mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
	}

	public ImageView getDialerIcon() {
		return dialerIcon;
	}

	public void setDialerIcon(ImageView dialerIcon) {
		this.dialerIcon = dialerIcon;
	}

	/**
	 * Returns false for a null body; otherwise returns true only when at least one conference
	 * number and one non-empty meeting id are known. With secondSet true the static sets are
	 * cleared and the meeting type is read again; with false, results add to what earlier calls
	 * collected.
	 */
	public boolean renderDialerBar(String messageBody, boolean secondSet,
			boolean fetchBody, boolean emailBody) {
		if (messageBody != null) {
			String protocolVersion = Preferences.getPreferences(K9.app)
					.getDefaultAccount().getProtocolVersion();
			// convert the HTML body to plain text for these protocol and server combinations
			if ((protocolVersion.equals("2.5") && !fetchBody)
					|| (protocolVersion.equals("12.1") && fetchBody && "Exchange".equalsIgnoreCase(mAccount.getServerType()))
					|| (protocolVersion.equals("12.0") && !fetchBody && !"Lotus".equalsIgnoreCase(mAccount.getServerType())) 
					|| (protocolVersion.equals("12.1") && fetchBody && !emailBody && "Lotus".equalsIgnoreCase(mAccount.getServerType()))) { //For Lotus EAS
				messageBody = HtmlConverter.htmlToText(messageBody);
			}

			if (secondSet) {
				conferencePhoneList.clear();
				meetingIds.clear();
				postDialList.clear();
				meetingType = PostDialUtility.getMeetingType(messageBody);
			}
			for (String phoneNumber : PostDialUtility
					.getPhoneNumbers(messageBody)) {
				// Entries are split on "##" into a label and a number, and only those that split
				// into exactly two parts are used.
				String[] numLoca = phoneNumber.split("##");

				if (phoneNumber != null && numLoca.length == 2) {

					String phoneNum = numLoca[1].trim();
					// A comma marks a number followed by a meeting id: for
					// "Label##5551234,987654", "987654" becomes a meeting id and
					// "Label##5551234,987654" is stored whole; a trailing comma adds no id.
					if (phoneNum.contains(PAUSE)) {
						if (!phoneNum.endsWith(PAUSE)) {
							meetingIds.add(phoneNum.split(PAUSE)[1].trim());
						}
						conferencePhoneList.add(numLoca[0].trim()
								+ "##" + phoneNum);
					} else {
						conferencePhoneList.add(phoneNumber);
					}

				}

			}

			// When a fresh scan found no labelled numbers, bare numbers are taken from the body
			// with an empty label before "##" and any comma suffix cut off, and getCountryNames
			// then builds the replacement set.
			if (secondSet && conferencePhoneList.size() == 0) {
				for (String phoneNumber : PostDialUtility.getNumbers(
						messageBody, true, true)) {
					if (phoneNumber.contains(PAUSE)) {
						if (!phoneNumber.endsWith(PAUSE)) {
							meetingIds.add(phoneNumber.split(PAUSE)[1].trim());
						}
						conferencePhoneList.add("##"
								+ phoneNumber.split(PAUSE)[0].trim());
					} else {
						conferencePhoneList.add("##"
								+ phoneNumber);
					}

				}
				conferencePhoneList = new HashSet<String>(PostDialUtility
						.getCountryNames(new ArrayList<String>(
								conferencePhoneList)));
			}

			meetingIds.addAll(PostDialUtility.getMeetingId(messageBody));

			// Empty ids are removed so that they cannot count towards a true result.
			meetingIds.remove("");

			postDials = PostDialUtility.getPostDials(messageBody);
			if (postDials.size() > 0) {
				postDialList.addAll(postDials);
			}

			// passcodes is not cleared here, so its first entry stays the one from the earliest
			// call.
			for (String postDialiterator : postDialList) {
				passcodes.add(postDialiterator);
			}

			// Subject and location, if set before this call, add numbers with their comma suffix
			// stripped, along with their meeting ids.
			if (htmlSubject != null) {

				for (String phoneNumber : PostDialUtility.getNumbers(
						htmlSubject, true, true)) {
					if (phoneNumber.contains(PAUSE)) {
						if (!phoneNumber.endsWith(PAUSE)) {
							meetingIds.add(phoneNumber.split(PAUSE)[1].trim());
						}
						conferencePhoneList.add("##"
								+ phoneNumber.split(PAUSE)[0].trim());
					} else {
						conferencePhoneList.add("##"
								+ phoneNumber.split(PAUSE)[0].trim());
					}

				}
				meetingIds.addAll(PostDialUtility.getMeetingId(htmlSubject));

			}
			if (htmlLocation != null) {
				for (String phoneNumber : PostDialUtility.getNumbers(
						htmlLocation, true, true)) {
					if (phoneNumber.contains(PAUSE)) {
						if (!phoneNumber.endsWith(PAUSE)) {
							meetingIds.add(phoneNumber.split(PAUSE)[1].trim());
						}
						conferencePhoneList.add("##"
								+ phoneNumber.split(PAUSE)[0].trim());
					} else {
						conferencePhoneList.add("##"
								+ phoneNumber.split(PAUSE)[0].trim());
					}

				}

				meetingIds.addAll(PostDialUtility.getMeetingId(htmlLocation));

			}
			meetingIds.remove("");
			// The primary number is taken and then cleared in Utility, so a later call keeps the
			// earlier primNum unless a new one was set.
			if (Utility.getPrimaryNumber() != null) {
				primNum = Utility.getPrimaryNumber();
			}
			Utility.setPrimaryNumber(null);
			if ((conferencePhoneList.size() > 0) && (meetingIds.size() > 0)) {
				dialerValue = true;
				// The base alert text and its length are kept so showDialog can append the chosen
				// number and later cut it off again.
				dialog = new StringBuffer(
						mContext.getString(R.string.alert_call_text));
				dialogLength = dialog.length();
				noneOption = new StringBuffer(
						mContext.getString(R.string.account_setup_incoming_security_none_label));
			} else {
				dialerValue = false;
			}

			return dialerValue;
		}

		return false;
	}

	/**
	 * With clickmessage true, both the stored-meeting redial and the number list are skipped and
	 * the meeting-id dialog opens; item becomes the number shown in its title.
	 */
	public void onDialerClick(boolean clickmessage, String item) {
		conferenceCallDialog = new Dialog(mContext);
		conferenceCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		conferenceCallDialog.setContentView(R.layout.dialer_view);
		conferenceCallDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.WHITE));

		try {
			localStore = mAccount.getLocalStore();
			MeetingInfo info = localStore.getMeetingDetails(Utility
					.getMessageId());

			// A stored meeting is redialled when its id is " " (the "none" choice saved by the
			// item click handler) or is one of the meeting ids.
			if (info != null
					&& (!clickmessage && (info.getMeetingId().equals(" ") || meetingIds
							.contains(info.getMeetingId())))) {
				dialDBNumber(info);
			}

			else {

				// With more than one number, the numbers are sorted, the primary number (if any)
				// is put first, and the user picks one.
				if (!clickmessage && (conferencePhoneList.size() > 1)) {
					List<String> numToDials = new ArrayList<String>(
							conferencePhoneList);
					Collections.sort(numToDials);
					if (primNum != null)
						numToDials.add(0, primNum);
					adapter = new ConferenceCallAdapter(mContext,
							R.layout.post_dial_string_item, numToDials);

					showDialog(numToDials, false, mContext);
					conferenceCallDialog.show();
				}

				else {

					// The meeting-id dialog lists the none option first, then each meeting id.
					url = item;
					meetingId.clear();
					postDialItems = new ArrayList<String>();
					postDialItems.add(noneOption.toString());

					for (String meeting : meetingIds) {
						postDialItems.add(meeting);
					}
					adapter = new ConferenceCallAdapter(mContext,
							R.layout.post_dial_string_item, postDialItems);
					showDialog(postDialItems, true, mContext);
					conferenceCallDialog.show();

				}
			}
		} catch (MessagingException e) {
			// If the local store or saved meeting cannot be read, the error is logged and no
			// dialog is shown.
			EASLogWriter.writeWithTag("Email:", e,
					"Problem in on Dialer Click", "onDialerClick()",
					"MessageView");
		}
	}

	/**
	 * Places the call at once. A stored id of " " dials the saved number alone. WebEx gives
	 * number,,id#,password# or number,,id#1; MeetingPlace puts "1," before the id; other types use
	 * the id as is. For 5551234, id 987654 and first passcode 42 under MeetingPlace, the result is
	 * 5551234,,1,987654#,42#.
	 */
	private void dialDBNumber(MeetingInfo info) {
		String phoneNum = null;
		Intent intent = new Intent(Intent.ACTION_CALL);
		url = info.getPhoneNumber();

		if (info.getMeetingId().equals(" ")) {
			phoneNum = info.getPhoneNumber();
		} else {

			if (meetingType.equals("WebEx")) {
				if (info.getPassword() != null) {
					phoneNum = info.getPhoneNumber() + PAUSE + PAUSE
							+ info.getMeetingId() + POUND + PAUSE
							+ info.getPassword() + POUND;
				} else
					phoneNum = info.getPhoneNumber() + PAUSE + PAUSE
							+ info.getMeetingId() + POUND + "1";
			} else {
				String meeId = info.getMeetingId();
				if (meetingType.equals("MeetingPlace")) {
					meeId = SELECTONE + PAUSE + info.getMeetingId();
				}
				if (info.getPassword() != null) {
					phoneNum = info.getPhoneNumber() + PAUSE + PAUSE + meeId
							+ POUND + PAUSE + passcodes.get(0) + POUND;
				} else
					phoneNum = info.getPhoneNumber() + PAUSE + PAUSE + meeId
							+ POUND + "1";
			}
		}
		// Uri.encode percent-escapes the commas and pound signs so they stay intact in the tel:
		// URI.
		intent.setData(Uri
				.parse(String.format("tel:%s", Uri.encode(phoneNum))));
		mContext.startActivity(intent);

	}

	/**
	 * "Label    5551234" gives "5551234"; without a four-space run the value comes back unchanged.
	 */
	private static String afterSpaceRun(String value) {
		int index = value.indexOf("    ");
		return index < 0 ? value : value.substring(index + 4);
	}

	/**
	 * Binds the list to the adapter field, so the caller must set adapter before calling.
	 */
	public void showDialog(List<String> items, final boolean postDialValue,
			final Context context) {

		postItems.clear();
		postItems = items;
		displayList = (ListView) conferenceCallDialog
				.findViewById(R.id.post_string_list);
		displayList.setAdapter(adapter);

		Button cancelButton = (Button) conferenceCallDialog
				.findViewById(R.id.cancelButton);
		
		TextView title = (TextView) conferenceCallDialog
				.findViewById(R.id.dialog_title);

		TextView subTitle = (TextView) conferenceCallDialog
				.findViewById(R.id.dialog_subtitle);

		if (postDialValue) {
			
			// With a single number, itemSelected is cut from the set's toString: for
			// "[Label##5551234]" the text from the second '#' is "#5551234]", and dropping its
			// first and last characters leaves "5551234".
			if (conferencePhoneList.size() == 1) {
				String first = conferencePhoneList.toString().substring(
						conferencePhoneList.toString().indexOf("##") + 1);
				itemSelected = first.substring(1, first.length() - 1);
			}

			// Removes the number appended on an earlier showing, keeping the base text; url from
			// onDialerClick wins over itemSelected.
			if (dialog.length() > dialogLength) {
				dialog.delete(dialogLength, dialog.length());

			}
			dialog.append(" ");
			if (url != null) {
				dialog.append(url.toString());
				itemSelected = url.toString();
			} 
			else {
				dialog.append(itemSelected);
			}

			title.setText(dialog);
			subTitle.setText(R.string.conference_code);
		} else {

			// Number-pick mode shows a blank title and asks for a phone number.
			title.setText(" ");

			subTitle.setText(R.string.select_phone_number);
		}

		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				conferenceCallDialog.dismiss();
			}

		});

		displayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String selectedValue = null;
				// Entries containing "##" use the trimmed part after it as the selection; other
				// entries are used whole.
				String str[] = postItems.get(position).split("##");
				if (str.length == 2) {
					selectedValue = str[1].trim();
				} else {
					selectedValue = postItems.get(position);
				}

				String postDialNumber = null;

				if (postDialValue) {
					try {
						Intent intent = new Intent(Intent.ACTION_CALL);
						// Choosing none dials only the number, without URI encoding, and saves " "
						// as the meeting id, which onDialerClick later treats as a stored choice.
						if (selectedValue.equals(noneOption.toString())) {
							selectedValue = " ";
							postDialNumber = itemSelected;
							// Long entries keep only the text after the first four-space run. With
							// no such run, the whole string is kept.
							if (itemSelected.length() > PHONE_NUMBER_MAX_LENGTH)
								postDialNumber = afterSpaceRun(postDialNumber);
							intent.setData(Uri.parse("tel:" + postDialNumber));
						} else {
							// Uses the same formats as dialDBNumber, built from itemSelected and
							// the picked id, with a passcode suffix only when passcodes is
							// non-empty.
							if (meetingType.equals("WebEx")) {
								if (passcodes.size() > 0) {
									postDialNumber = itemSelected + PAUSE
											+ PAUSE + selectedValue + POUND
											+ PAUSE + passcodes.get(0) + POUND;
								} else
									postDialNumber = itemSelected + PAUSE
											+ PAUSE + selectedValue + POUND + "1";
							} else {
								if (meetingType.equals("MeetingPlace")) {
									selectedValue = SELECTONE + PAUSE
											+ selectedValue;
								}
								if (passcodes.size() > 0) {
									postDialNumber = itemSelected + PAUSE
											+ PAUSE + selectedValue + POUND
											+ PAUSE + passcodes.get(0) + POUND;
								} else
									postDialNumber = itemSelected + PAUSE
											+ PAUSE + selectedValue + POUND + "1";
							}
							if (itemSelected.length() > PHONE_NUMBER_MAX_LENGTH)
								postDialNumber = afterSpaceRun(postDialNumber);
							intent.setData(Uri.parse(String.format("tel:%s",
									Uri.encode(postDialNumber))));
						}
						// The choice is saved under the current message id so a later
						// onDialerClick redials it without asking; an id containing a comma, such
						// as MeetingPlace's "1,987654", is stored as "987654". If saving fails,
						// the error is logged and the call still goes ahead.
						try {
							LocalStore localStore = ConferenceCallView.this.mAccount
									.getLocalStore();
							MeetingInfo mi = new MeetingInfo();
							mi.setMessageId(Utility.getMessageId());
							mi.setPhoneNumber(itemSelected);
							if (selectedValue.contains(",")) {
								mi.setMeetingId(selectedValue.split(",")[1]);
							} else {
								mi.setMeetingId(selectedValue);
							}

							if (passcodes.size() > 0) {
								mi.setPassword(passcodes.get(0));
							}
							localStore.saveMeetingInfo(mi);
						} catch (MessagingException e) {
							EASLogWriter.writeWithTag("PostDial:",
									e,
									"Error getting local store",
									"onItemClick()",
									ConferenceCallView.this.TAG);
						}

						mContext.startActivity(intent);

						conferenceCallDialog.dismiss();
					} catch (ActivityNotFoundException activityException) {
						Log.e("Conference Call failed", "Call failed",
								activityException);
					}
				} else {
					// Picking a number stores it in itemSelected and reopens in meeting-id mode
					// through onDialerClick(true, null), which builds a new dialog.
					conferenceCallDialog.dismiss();
					itemSelected = selectedValue;
					onDialerClick(true, null);
					conferenceCallDialog.show();

				}

			}

		});
	}

	public void setSubject(String subject) {
		this.htmlSubject = subject;

	}

	public void setLocation(String location) {
		this.htmlLocation = location;
	}

	/**
	 * Takes the text after the first ':' and splits it on commas. With a comma suffix it calls at
	 * once using the same formats: "tel:5551234,987654" for WebEx with no passcode gives
	 * 5551234,,987654#1. Without a suffix it only opens the dialer with the number.
	 */
	public void dialNumber(String number) {
		Intent intent = null;
		String cDialNumber = number.substring(number.indexOf(":") + 1,
				number.length());
		String numLoca[] = cDialNumber.split(",");
		String dialNumber = numLoca[0];
		if (numLoca.length > 1) {
			intent = new Intent(Intent.ACTION_CALL);
			if (meetingType.equals("WebEx")) {
				String meetingIdNum = numLoca[1];
				if (passcodes.size() >= 1) {
					dialNumber = numLoca[0] + PAUSE + PAUSE + meetingIdNum
							+ POUND + PAUSE + passcodes.get(0) + POUND;
				} else {
					dialNumber = numLoca[0] + PAUSE + PAUSE + meetingIdNum
							+ POUND + "1";
				}
			} else {
				String meetingIdNum = numLoca[1];
				if (meetingType.equals("MeetingPlace")) {
					meetingIdNum = SELECTONE + PAUSE + meetingIdNum;
				}
				if (passcodes.size() >= 1) {
					dialNumber = numLoca[0] + PAUSE + PAUSE + meetingIdNum
							+ POUND + PAUSE + passcodes.get(0) + POUND;
				} else
					dialNumber = numLoca[0] + PAUSE + PAUSE + meetingIdNum
							+ POUND + "1";
			}

		} else {
			intent = new Intent(Intent.ACTION_DIAL);
		}
		intent.setData(Uri
				.parse(String.format("tel:%s", Uri.encode(dialNumber))));
		mContext.startActivity(intent);
	}

	public void composeEmail(String data) {

		// CLEAR_TOP brings an existing compose screen in the task back to the front instead of
		// stacking another one.
		Intent newIntent = new Intent(mContext, MessageComposeContainer.class);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		newIntent.putExtra("contactSend", data);
		mContext.startActivity(newIntent);

	}

	/**
	 * Opens data with whatever app handles its URI, passing the address without "mailto:" as an
	 * extra; if no app matches, the error is logged.
	 */
	public void openUrl(String data) {
		Uri uri = Uri.parse(data);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		i.putExtra("Emailaddress", data.replace("mailto:", ""));
		try {
			mContext.startActivity(i);
		} catch (final ActivityNotFoundException e) {
			EASLogWriter.writeWithTag("Email:", e,
					"Exception caught while trying to open the activity",
					"openUrl", "ConferenceCallView");
		}

	}
}
