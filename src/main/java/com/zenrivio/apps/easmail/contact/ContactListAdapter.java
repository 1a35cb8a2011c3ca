package com.zenrivio.apps.easmail.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupContactPreferences;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.util.ArrayList;

/**
 * The Class ContactListAdapter a custom adapter for the contact listarea. This
 * class sets the contacts into the ListView.
 */
class ContactListAdapter extends BaseAdapter {

	/** The selected position for ListView. */
	private static int selectedPos;

	/** The contact list. */
	private ArrayList<ContactDetails> contactDetailsList = null;

	/** The context. */
	private Context mContext = null;

	/** The first time. */
	public static boolean FIRST_TIME = true;

	/** The last separator character shown. */
	private static char mChkChar = (char) 0;

	/** The maximum limit. */
	private static int MAX_LIMIT = 500;

	/** The search keyword. */
	private static String searchKeyword = null;

	/** The selected language for search. */
	private static String selectedLanguage = null;

	/** The contact container. */
	private ContactContainer contactContainer = null;

	/** The list size. */
	private static int LIST_SIZE = 0;

	/** The account. */
	private Account mAccount;

	/** The total contacts present. */
	private int totalContacts;

	/** The empty contact count. */
	private int emptyContactCount;

	/**
	 * Instantiates a new contact list adapter.
	 * 
	 * @param ctx
	 *            the Activity Context
	 * @param contactDetailsList
	 *            the contact list
	 * @param account
	 *            the account
	 * @param keyword
	 *            the keyword selected for search
	 * @param language
	 *            the language selected for search
	 * @param contactContainer
	 *            the custom container
	 * @param totalContacts
	 *            the total contacts
	 * @param emptyContactCount
	 *            the empty contact count
	 */
	ContactListAdapter(Context ctx,
			ArrayList<ContactDetails> contactDetailsList, Account account,
			String keyword, String language, ContactContainer contactContainer,
			int totalContacts, int emptyContactCount) {
		this.mContext = ctx;
		this.contactDetailsList = contactDetailsList;
		this.mAccount = account;
		// These fields are static, so each new adapter replaces the keyword and language seen by
		// all instances.
		this.searchKeyword = keyword;
		this.selectedLanguage = language;
		this.contactContainer = contactContainer;
		this.totalContacts = totalContacts;
		this.emptyContactCount = emptyContactCount;
		try {
			// If the count cannot be read, LIST_SIZE keeps its previous value, which starts at 0.
			LIST_SIZE = mAccount.getLocalStore().getContactCount();
		} catch (MessagingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the selected position.
	 * 
	 * @param pos
	 *            the new selected position
	 */
	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		// inform the view of this change
		notifyDataSetChanged();
	}

	/**
	 * Gets the selected position.
	 * 
	 * @return the selected position
	 */
	public int getSelectedPosition() {
		return selectedPos;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		if (contactDetailsList != null) {
			return contactDetailsList.size();
		} else {
			return 0;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int rowNumber) {
		if (contactDetailsList != null && rowNumber > -1
				&& contactDetailsList.size() > rowNumber) {
			return contactDetailsList.get(rowNumber);
		} else {
			// Out-of-range rows get a new empty ContactDetails instead of null. This lets the
			// rowNumber - 1 lookups below run without a null check.
			return new ContactDetails();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int rowNumber) {
		// The row position doubles as the item id.
		return rowNumber;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(int rowNumber, View convertView, ViewGroup parent) {

		boolean flag=false;
		View row = null;
		ContactsViewHolder contactViewHolder = null;
		ContactDetails contactDetailsObj = (ContactDetails) getItem(rowNumber);

		if (null != contactDetailsObj) {
			try {

				row = convertView;
				if (row != null) {
					// A recycled row carries its view holder as a tag, so no findViewById is
					// needed.
					contactViewHolder = (ContactsViewHolder) row.getTag();
				} else {
					LayoutInflater inflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					row = inflater.inflate(R.layout.contact_listitem, null);
					contactViewHolder = new ContactsViewHolder();
					contactViewHolder.mName = (TextView) row
							.findViewById(R.id.TvCustomListName);
					contactViewHolder.mName.setEllipsize(TextUtils.TruncateAt.END);
					contactViewHolder.mContactListSeprator = (TextView) row
							.findViewById(R.id.separatorListView);
					if(!Utility.isTablet())
					{
					// The photo view is looked up only on phones. On tablets mPhoto stays null and
					// is used only under the same check below.
					contactViewHolder.mPhoto = (ImageView) row
							.findViewById(R.id.imgContactPic);
					}
					contactViewHolder.contactItem = (RelativeLayout) row
							.findViewById(R.id.contactItem);
					row.setTag(contactViewHolder);
				}

				if (!Utility.isTablet()) {

					byte[] contactImage = contactDetailsObj.getBlobImage();
					Bitmap icon = null;

					icon = Utility.getBitmapFromByteArray(contactImage);

					// Contacts without a decodable image show the placeholder drawable.
					if (icon == null) {

						contactViewHolder.mPhoto
								.setImageResource(R.drawable.contactlist_smiley);

					} else {

						contactViewHolder.mPhoto.setImageBitmap(icon);
					}
				}

				if (null != contactDetailsObj) {
					char sepratorChar = contactDetailsObj.getFirstInitial();
					// The separator is hidden first because a recycled row may still show one from
					// an earlier position.
					contactViewHolder.mContactListSeprator
							.setVisibility(View.GONE);
					// The first row always opens a group and sets the character that later rows
					// are compared against.
					if (0 == rowNumber) {
						contactViewHolder.mContactListSeprator
								.setVisibility(View.VISIBLE);
						contactViewHolder.mContactListSeprator
								.setText(Character.toUpperCase(sepratorChar)
										+ "");
						mChkChar = Character.toUpperCase(sepratorChar);
					} else if (sepratorChar != mChkChar
							&& sepratorChar != mChkChar + 32) {

						// Only an initial that sorts above the last shown one can start a new
						// group. Whatever the outcome, mChkChar ends as the upper-case form of
						// this row's initial, so the next row compares against it.
						if (sepratorChar > mChkChar) {

							ContactDetails contactDtlsObj = (ContactDetails) getItem(rowNumber - 1);

							// An initial below 'A' or above 'z' in char order is replaced in place
							// by the upper-cased first character of the previous contact's first
							// name, when it has one. This changes the stored object, not only the display.
							if ((contactDtlsObj.getFirstInitial() > 'z'
									|| contactDtlsObj.getFirstInitial() < 'A')
									&& !contactDtlsObj.getFirstName().equals("")) {

								contactDtlsObj
										.setFirstInitial(Character
												.toUpperCase(contactDtlsObj
														.getFirstName()
														.charAt(0)));
							}

							// A previous row with the same initial, ignoring case, means this row
							// continues the group, so no separator is shown.
							if (Character.toUpperCase(contactDtlsObj
									.getFirstInitial()) == Character
									.toUpperCase(sepratorChar)) {
								mChkChar = sepratorChar;
							} else {
								flag=true;
								contactViewHolder.mContactListSeprator
										.setVisibility(View.VISIBLE);
								contactViewHolder.mContactListSeprator
										.setText(Character
												.toUpperCase(sepratorChar) + "");
							}

						}
						mChkChar = Character.toUpperCase(sepratorChar);
					}

				}

				// getting last name order from preference
				if (AccountSetupContactPreferences.getSortOrder().equals(
						"lastname")) {
					if (!(contactDetailsObj.getFirstName().equals(""))
							&& !(contactDetailsObj.getLastName().equals(""))) {

						// A first name equal to the last name is shown once rather than repeated.
						if (contactDetailsObj.getFirstName().equals(
								contactDetailsObj.getLastName()))

							contactViewHolder.mName
									.setText(contactDetailsObj.getFirstName());

						else
							contactViewHolder.mName.setText(contactDetailsObj
									.getFirstName()
									+ " "
									+ contactDetailsObj.getLastName());

					} else if (!(contactDetailsObj.getFirstName().equals(""))
							&& contactDetailsObj.getLastName().equals("")) {
						contactViewHolder.mName.setText(contactDetailsObj
								.getFirstName());

					} else if (contactDetailsObj.getFirstName().equals("")
							&& !(contactDetailsObj.getLastName().equals(""))) {
						contactViewHolder.mName.setText(contactDetailsObj
								.getLastName());

					} else {
						contactViewHolder.mName.setText(contactDetailsObj
								.getFirstName());
					}

				} else {
					if (contactDetailsObj.getFirstName().equals("")
							&& !(contactDetailsObj.getLastName().equals(""))) {
						// When the first name is empty in first-name order, the separator text
						// comes from the last name. Its visibility is left as set above.
						contactViewHolder.mContactListSeprator
								.setText(contactDetailsObj.getLastName()
										.charAt(0)
										+ "");

						contactViewHolder.mName.setText(contactDetailsObj
								.getLastName());
					} else if (!(contactDetailsObj.getFirstName().equals(""))
							&& !(contactDetailsObj.getLastName().equals(""))) {

						if (contactDetailsObj.getFirstName().equals(
								contactDetailsObj.getLastName())) {
							contactViewHolder.mName
									.setText(contactDetailsObj.getFirstName());
						} else {

							contactViewHolder.mName.setText(contactDetailsObj
									.getFirstName()
									+ " "
									+ contactDetailsObj.getLastName());

						}
					} else {
						contactViewHolder.mName.setText(contactDetailsObj
								.getFirstName());

					}
				}

				// This runs only when no separator was set above. It compares the previous row's
				// first-name initial with mChkChar, where 32 is the ASCII gap between upper and
				// lower case. For example, with previous "bob" and mChkChar 'C', 'B' matches
				// neither 'C' nor 'c', so "C" is shown.
				if (!flag && getCount() > rowNumber && rowNumber != 0) {
					
					ContactDetails contactDetailObj2 = (ContactDetails) getItem(rowNumber - 1);
					char compare = Character.toUpperCase(contactDetailObj2
							.getFirstName().equals("") ? contactDetailObj2.getFirstInitial()
							: contactDetailObj2.getFirstName().charAt(0));

					if (compare != mChkChar && compare != mChkChar + 32) {
						contactViewHolder.mContactListSeprator
								.setVisibility(View.VISIBLE);
						contactViewHolder.mContactListSeprator
								.setText(Character.toUpperCase(mChkChar) + "");
					}
				}
			} catch (Exception e) {

				EASLogWriter.write(e, "Getting more View failed",
						"getview", "ContactListAdapter");
			} finally {
				// This runs for every row, whether or not building the view threw.
				System.runFinalization();
			}
		}

		// on tablets, show the first contact in the detail view once all
		// contacts are loaded
		if (Utility.isTablet() && contactContainer != null) {

			if (!contactContainer.isDataInDetailView
					&& !contactContainer.isContactInitialSyncing()) {

				// The detail view is filled only once the loaded contacts plus the empty-contact
				// count reach the total. It is filled only from the row showing element 0.
				if (totalContacts == contactDetailsList.size()
						+ ContactListFragment.emptyContactCount) {

					if (contactDetailsList.indexOf(contactDetailsObj) == 0) {
						contactContainer.setDataInDetailView(
								contactDetailsList.get(0), false);
					}
				}
			}
		}

		// A value of -1 means no row is highlighted. Otherwise every row is painted either
		// highlighted or plain, so recycled rows lose an old highlight.
		if (Utility.isTablet()
				&& ContactListFragment.highlightedContactPosition != -1) {

			if (ContactListFragment.highlightedContactPosition == rowNumber) {

				contactViewHolder.contactItem.setBackgroundDrawable(contactContainer.getApplicationContext().getResources()
						.getDrawable(R.drawable.email_highlighter));

				contactViewHolder.mName.setTextColor(contactContainer.getApplicationContext().getResources()
						.getColor(R.color.white));

			} else {

				contactViewHolder.contactItem
				.setBackgroundDrawable(contactContainer.getApplicationContext().getResources()
						.getDrawable(R.color.white));

				contactViewHolder.mName.setTextColor(contactContainer.getApplicationContext().getResources()
						.getColor(R.color.black));
			}
		}

		return row;

	}

	/**
	 * The Class ContactsViewHolder. Used for View's optimization for
	 * ListAdapter
	 */
	static class ContactsViewHolder {

		/** The row layout of the current contact. */
		private RelativeLayout contactItem;

		/**
		 * The TextView to display the contact separator: A,B,C,.....,Z,# 9+.
		 */
		private TextView mContactListSeprator;

		/** The TextView to display the contact name. */
		private TextView mName;

		/** The ImageView to display the contact photo. */
		private ImageView mPhoto;
	}
}
