/*
 * Copies contacts held in the app's local store into the Android contacts provider, under one
 * fixed account. onPerformSync checks the sync type and the device sync status, then
 * syncServerContacts runs four phases in a fixed order: added, edited, upgrade and deleted. Each
 * phase queues ContentProviderOperations in the shared batchOperation list and sends them through
 * applyBatch whenever 60 or more are queued, and again at the end of the phase. The shared
 * batchFailed flag and the deviceUpdatedContacts list carry each phase's outcome to bookkeeping
 * methods, which write raw contact IDs or edit status back to the local store. A sync-state flag
 * stays set while the add phase runs, so a later run can tell that an add was interrupted and
 * recover its IDs through completePendingOp.
 */
package com.zenrivio.apps.easmail.contact;

import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.Settings;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.UnavailableStorageException;

import java.util.ArrayList;
import java.util.Map;

public class ContactsSyncAdapter extends AbstractThreadedSyncAdapter {
	/**
	 * Provider URIs that carry CALLER_IS_SYNCADAPTER=true, built once in the constructor and used
	 * for every write this adapter makes.
	 */
	Uri RAW_CONTENT_URI;
	Uri DATA_CONTENT_URI;
	Uri SETTING_CONTENT_URI;

	/**
	 * Shared singleton that supplies the device sync status, the add-in-progress sync state and
	 * the set of contacts deleted on the server, and that receives the flags reset after each run.
	 */
	EasContactDeviceSync deviceSync = EasContactDeviceSync.getSingleInstance();

	String accountName = "Secure Container";

	/**
	 * Account type stamped on every inserted raw contact; the literal in
	 * rawContactIDQuery.SELECTION must stay equal to it, or lookupRawContact will find nothing.
	 */
	String accountType = "com.zenrivio.SecureContainer";

	/**
	 * Operations queued by the add, edit and delete helpers; applyBatch sends the whole list in
	 * one call and then empties it, whether or not the call succeeds.
	 */
	ArrayList<ContentProviderOperation> batchOperation = new ArrayList<ContentProviderOperation>();

	/**
	 * Contacts whose operations were queued in the current phase, kept in queue order;
	 * updateContactServerID or updateEditStatus reads and then clears it.
	 */
	ArrayList<ContactDetails> deviceUpdatedContacts = new ArrayList<ContactDetails>();

	private Context mContext;

	// Set when a provider batch fails
	private boolean batchFailed;

	// Number of provider operations queued per added contact
	final int contactRows = 7;

	/**
	 * URIs returned by add-phase batches, joined in queue order with one entry per operation, so
	 * the raw contact insert of contact n is at index n * contactRows.
	 */
	ArrayList<Uri> contactsUris;

	/**
	 * Default account whose local store supplies the contact lists; it can be null here and is
	 * looked up again at sync time.
	 */
	Account mAccount;
	private AccountManager mAccountManager;

	/**
	 * Constructor for ContactsSyncAdapter
	 *
	 * @param context
	 *            the context from which this constructor is being called
	 */
	public ContactsSyncAdapter(Context context) {
		// autoInitialize is true, so an initialization request from the sync framework only marks
		// the account syncable and runs no sync.
		super(context, true);

		// The caller-is-sync-adapter flag tells the contacts provider that the change comes from
		// the account's own sync, so a delete through this URI removes the row instead of marking
		// it deleted.
		RAW_CONTENT_URI = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
				.appendQueryParameter(
						ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
		DATA_CONTENT_URI = ContactsContract.Data.CONTENT_URI.buildUpon()
				.appendQueryParameter(
						ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
		SETTING_CONTENT_URI = ContactsContract.Settings.CONTENT_URI
				.buildUpon()
				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER,
						"true").build();

		contactsUris = new ArrayList<Uri>();
		mContext = context;
		mAccount = Preferences.getPreferences(mContext).getDefaultAccount();
		mAccountManager = AccountManager.get(mContext);
	}

	/**
	 * onPerformSync is called when a sync is initiated on the contacts provider
	 *
	 * @param account the user entity for which to sync
	 * @param extras carries the type of sync under the "syncType" key
	 * @param authority the authority of the provider for which to sync
	 * @param provider the provider for which to sync
	 * @param syncResult write statistics about sync to this object
	 */
	@Override
	public void onPerformSync(android.accounts.Account account, Bundle extras,
			String authority, ContentProviderClient provider, SyncResult syncResult) {

		// A sync runs only when the requester put a "syncType" string in the extras; a request
		// without it, such as one started by the system, does nothing.
		String type = extras.getString("syncType");

		if (type != null) {

			// If the constructor found no default account, the lookup is tried again here on every
			// run until one is found.
			if (mAccount == null)
				mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
			if (mAccountManager == null)
				mAccountManager = AccountManager.get(K9.app);

			// Clears leftovers from an earlier run that threw partway through a phase, so stale
			// URIs and contacts don't shift the index layout.
			contactsUris.clear();
			deviceUpdatedContacts.clear();
			String sync_enable_status = deviceSync.getDeviceSyncStatus();
			// A substring match, so any status text that contains "enabled" allows the sync.
			if (sync_enable_status != null
					&& sync_enable_status.contains("enabled")) {
				EASLogWriter.write(null, "Adding contact on device",
						"onPerformSync", "ContactSyncAdapter");

				// An exception from any phase is logged and stops the later phases of this run,
				// but the flags below are still reset.
				try {
					if (mAccount != null)
						syncServerContacts(type);
					else
						EASLogWriter.write(null, "mAccount is null",
								"onPerformSync", "ContactSyncAdapter");
				} catch (MessagingException e) {
					EASLogWriter.write(e, "Exception occured", "onPerformSync",
							"ContactSyncAdapter");
				} catch (Exception e) {
					EASLogWriter.write(e, "Exception occured", "onPerformSync",
							"ContactSyncAdapter");
					e.printStackTrace();
				}
				// Both flags are reset after every attempt, whether it succeeded, threw or had no
				// account.
				deviceSync.setOutOfSync(false);
				deviceSync.setQueueStatus(false);

				EASLogWriter.write(null, "Contact Syncing on device finished",
						"onPerformSync", "ContactSyncAdapter");
			} else {
				// Contact sync is disabled
				EASLogWriter.write(null,
						"Enable to sync contacts as contact syncing is off from SC",
						"onPerformSync", "ContactSyncAdapter");
			}
		}
	}

	/**
	 * syncServerContacts takes care of adding, editing and deleting contacts based on the operation
	 *
	 */
	private void syncServerContacts(String type) throws MessagingException, Exception {
		// The language value is passed to every contact-list query, so all phases read the same
		// localized view of the store.
		String mLanguageSelected = K9.app
				.getString(R.string.lang_selected);
		// Both lists are read before any phase runs, so the edited list reflects the store as it
		// was before the add phase.
		ArrayList<ContactDetails> serverAddedContactList = mAccount
				.getLocalStore().getContactList(mLanguageSelected, "ADDED");
		ArrayList<ContactDetails> serverUpdatedContactList = mAccount
				.getLocalStore().getContactList(mLanguageSelected, "EDITED");
		// Each map value is a raw contact ID; the keys are not used in this class.
		Map<String, ?> deletedContactList = deviceSync.getDeletedSet();

		/* Adding new contacts from server to device */
		if (serverAddedContactList.size() > 0) {

			// A state of "enabled" here means an earlier add phase set it and never reached the
			// reset below. completePendingOp stores IDs for any of those contacts that already
			// reached the provider, and the ADDED list is then read again after that bookkeeping.
			if (deviceSync.getSyncState() != null
					&& deviceSync.getSyncState().equals("enabled")) {
				completePendingOp(serverAddedContactList);
				serverAddedContactList = mAccount.getLocalStore()
						.getContactList(mLanguageSelected, "ADDED");
			}

			// Marks an add phase as in progress until the reset after updateContactServerID.
			deviceSync.setSyncState("enabled");
			for (ContactDetails Contact : serverAddedContactList) {
				if(isSyncabletoNativeContacts(Contact))
					addContactToDevice(Contact);
				// The batch is flushed only between contacts, so a contact's seven operations are
				// never split. For example, nine contacts queue 63 operations, which triggers a
				// flush, and the tenth contact then starts at URI index 63 = 9 * 7.
				if (batchOperation.size() >= 60) {
					contactsUris.addAll(applyBatch());
				}
			}
			if (batchOperation.size() > 0) {
				contactsUris.addAll(applyBatch());
			}
			// Runs even when a batch failed; failed batches leave null URIs, so their contacts are
			// skipped and get no stored raw contact ID.
			updateContactServerID();
			// Not reached if anything above throws, which leaves the state set for the next run to
			// detect.
			deviceSync.setSyncState("disabled");
		}
		/* Editing contacts which are edited through polling */
		if (serverUpdatedContactList.size() > 0) {

			// Reset so that only the batches of this phase decide whether the edit status is
			// cleared.
			batchFailed = false;
			// An edited contact whose six fields are all null or empty is deleted from the device
			// instead of being rewritten with blanks.
			for (ContactDetails Contact : serverUpdatedContactList) {
				if (isSyncabletoNativeContacts(Contact))
					editContactInDevice(Contact);
				else
					deleteContactFromDevice(Contact.getRawContactID());
				if (batchOperation.size() >= 60) {
					applyBatch();
				}

			}
			// Flushes the remainder, for example the last 18 operations after three full
			// 63-operation flushes.
			if (batchOperation.size() > 0) {
				applyBatch();
			}
			// When every batch succeeded, only edited contacts get their edit status reset;
			// deleted ones never enter deviceUpdatedContacts.
			if (!batchFailed)
				updateEditStatus();
			else
				deviceUpdatedContacts.clear();
		}
		/* Editing Contacts after upgrade */
		if (type.equals("UPGRADE_NAVTIVE_CONTACTS")) {
			// Rewrites every stored contact on the device from the local store, and deletes those
			// that have no syncable field left.
			ArrayList<ContactDetails> allContactList = mAccount
					.getLocalStore().getContactList(mLanguageSelected, "ALL");
			for (ContactDetails contact : allContactList) {
				if(isSyncabletoNativeContacts(contact))
					addContactToDeviceDuringUpgrade(contact);
				else
					deleteContactFromDevice(contact.getRawContactID());
				if (batchOperation.size() >= 60) {
					applyBatch();
				}

			}
			if (batchOperation.size() > 0) {
				applyBatch();
			}
			// Local cleanup and the fragment flag both run after the provider rewrite, whatever
			// its batch outcome.
			mAccount.getLocalStore().doDeleteEmptyContacts();
			ContactListFragment.setEditContactDone(true);
		}
		/* Deleting contacts which are deleted in server */
		if (deletedContactList.size() > 0) {
			// Reset so that only this phase's batches decide whether the delete set is cleared.
			batchFailed = false;
			for (Map.Entry<String, ?> mDeletedList : deletedContactList
					.entrySet()) {
				// toString is applied to the value, so a value of any type is used as the raw
				// contact ID text.
				String rawContactID = mDeletedList.getValue().toString();
				deleteContactFromDevice(rawContactID);
				if (batchOperation.size() >= 60) {
					applyBatch();
				}
			}
			if (batchOperation.size() > 0) {
				applyBatch();
			}

			// Both the local view and the stored set are cleared once every batch succeeded.
			if (!batchFailed) {
				// If any batch failed, both stay as they are and the next run retries every
				// delete. A raw contact already removed simply matches no row.
				deletedContactList.clear();
				deviceSync.clearDeletedSet();
			}
		}

	}

	/**
	 * addContactToDevice add contact in device conatct provider.
	 *
	 * contactData contains the information of the contact that has to be added.
	 *
	 */
	private void addContactToDevice(ContactDetails contactData) {
		// Null names become empty strings, so the name row always gets both columns.
		String firstName = contactData.getFirstName();
		String lastName = contactData.getLastName();

		if (contactData.getFirstName() == null) {
			firstName = "";
		}
		if (contactData.getLastName() == null) {
			lastName = "";
		}

		// Position of the raw contact insert in the current batch. The data rows back-reference it
		// and receive the new raw contact's _ID when the batch is applied. This only works because
		// no flush happens between a contact's operations.
		int rawContactInsertIndex = batchOperation.size();
		// Aggregation is disabled so the provider does not merge this raw contact with others.
		// SOURCE_ID holds the server ID, which lookupRawContact later searches for.
		batchOperation.add(ContentProviderOperation
				.newInsert(RAW_CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, accountType)
				.withValue(RawContacts.ACCOUNT_NAME, accountName)
				.withValue(ContactsContract.RawContacts.AGGREGATION_MODE,
						ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED)
				.withValue(RawContacts.SOURCE_ID,
						contactData.getServerId()).build());
		// Settings row that makes ungrouped contacts of this account visible; it is queued once
		// per contact, as the second of its seven operations.
		batchOperation.add(ContentProviderOperation
				.newInsert(SETTING_CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_NAME, accountName)
				.withValue(RawContacts.ACCOUNT_TYPE, accountType)
				.withValue(Settings.UNGROUPED_VISIBLE, "1").build());
		batchOperation.add(ContentProviderOperation
				.newInsert(DATA_CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID,
						rawContactInsertIndex)
				.withValue(Data.MIMETYPE,
						StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.GIVEN_NAME, firstName)
				.withValue(Data.MIMETYPE,
						StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.FAMILY_NAME, lastName).build());
		// Phone rows are inserted even when the number is null or empty, so every added contact
		// queues exactly contactRows operations and the URI index arithmetic holds.
		batchOperation
				.add(ContentProviderOperation
						.newInsert(DATA_CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER,
								contactData.getMobilePhone())
						.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
						.build());
		batchOperation
				.add(ContentProviderOperation
						.newInsert(DATA_CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER,
								contactData.getHomePhone())
						.withValue(Phone.TYPE, Phone.TYPE_HOME)
						.build());
		batchOperation
				.add(ContentProviderOperation
						.newInsert(DATA_CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER,
								contactData.getWorkPhone())
						.withValue(Phone.TYPE, Phone.TYPE_WORK)
						.build());
		// Allowing a yield on each contact's last operation lets the provider yield between
		// contacts inside a large batch.
		batchOperation
				.add(ContentProviderOperation
						.newInsert(DATA_CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(Data.MIMETYPE,
								CommonDataKinds.Email.CONTENT_ITEM_TYPE)
						.withValue(Email.DATA,
								contactData.getWorkEmail())
						.withValue(Email.TYPE, Email.TYPE_WORK)
						.withYieldAllowed(true).build());
		// Added after its operations, so its position in the list matches the position of its
		// operation block.
		deviceUpdatedContacts.add(contactData);
	}

	/**
	 * Rewrites a contact that already exists on the device with the stored values. Names and
	 * phones are updated by matching the raw contact ID, the mimetype and, for phones, the phone
	 * type, so a row that is missing on the device is not created. The work email is inserted as a
	 * new row instead of being updated, and null names are passed through without being turned
	 * into empty strings.
	 */
	private void addContactToDeviceDuringUpgrade(ContactDetails contactData) {
		String rawContactID = contactData.getRawContactID();
		// Without a raw contact ID there is no device row to target, so nothing is queued and the
		// contact is not recorded.
		if (rawContactID == null) {
			EASLogWriter.write(null,
					"RawcontactId is null ,cannot update contact",
					"addContactToDeviceDuringUpgrade", "ContactSyncAdapter");
			return;
		}

		batchOperation
				.add(ContentProviderOperation
						.newUpdate(DATA_CONTENT_URI)
						.withSelection(
								Data.RAW_CONTACT_ID
								+ "=? AND "
								+ Data.MIMETYPE
								+ "=?",
								new String[] {
										rawContactID,
										StructuredName.CONTENT_ITEM_TYPE })
						.withValue(StructuredName.GIVEN_NAME,
								contactData.getFirstName()).build());
		batchOperation
				.add(ContentProviderOperation
						.newUpdate(DATA_CONTENT_URI)
						.withSelection(
								Data.RAW_CONTACT_ID
								+ "=? AND "
								+ Data.MIMETYPE
								+ "=?",
								new String[] {
										rawContactID,
										StructuredName.CONTENT_ITEM_TYPE })
						.withValue(StructuredName.FAMILY_NAME,
								contactData.getLastName()).build());
		batchOperation
				.add(ContentProviderOperation
						.newUpdate(DATA_CONTENT_URI)
						.withSelection(
								Data.RAW_CONTACT_ID
								+ "=? AND "
								+ Data.MIMETYPE
								+ "=? AND "
								+ Phone.TYPE
								+ "=?",
								new String[] {
										rawContactID,
										CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
										String.valueOf(Phone.TYPE_MOBILE) })
						.withValue(Phone.NUMBER,
								contactData.getMobilePhone())
						.build());
		batchOperation
				.add(ContentProviderOperation
						.newUpdate(DATA_CONTENT_URI)
						.withSelection(
								Data.RAW_CONTACT_ID
								+ "=? AND "
								+ Data.MIMETYPE
								+ "=? AND "
								+ Phone.TYPE
								+ "=?",
								new String[] {
										rawContactID,
										CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
										String.valueOf(Phone.TYPE_HOME) })
						.withValue(Phone.NUMBER,
								contactData.getHomePhone())
						.build());
		batchOperation
				.add(ContentProviderOperation
						.newUpdate(DATA_CONTENT_URI)
						.withSelection(
								Data.RAW_CONTACT_ID
								+ "=? AND "
								+ Data.MIMETYPE
								+ "=? AND "
								+ Phone.TYPE
								+ "=?",
								new String[] {
										rawContactID,
										CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
										String.valueOf(Phone.TYPE_WORK) })
						.withValue(Phone.NUMBER,
								contactData.getWorkPhone())
						.build());
		batchOperation
				.add(ContentProviderOperation
						.newInsert(DATA_CONTENT_URI)
						.withValue(Data.RAW_CONTACT_ID, rawContactID)
						.withValue(Data.MIMETYPE,
								CommonDataKinds.Email.CONTENT_ITEM_TYPE)
						.withValue(Email.DATA,
								contactData.getWorkEmail())
						.withValue(Email.TYPE, Email.TYPE_WORK)
						.withYieldAllowed(true).build());

		deviceUpdatedContacts.add(contactData);
	}

	/**
	 * checks if the contact is syncable to native address book
	 *
	 * contactDetails contains the information of the contact that has to be added.
	 *
	 */
	public boolean isSyncabletoNativeContacts(ContactDetails contactDetails) {
		boolean isSyncable = false;
		String firstName = contactDetails.getFirstName();
		String lastName = contactDetails.getLastName();
		String mobile = contactDetails.getMobilePhone();
		String homePhone = contactDetails.getHomePhone();
		String workPhone = contactDetails.getWorkPhone();
		String workEmail = contactDetails.getWorkEmail();

		// True when at least one of the six fields is non-null and non-empty. A contact with only
		// a work email "a@b" passes; one whose fields are all null or "" does not. A field holding
		// only a space counts as filled.
		if (((firstName != null && !firstName.equals(""))
				|| (lastName != null && !lastName.equals(""))
				|| (mobile != null && !mobile.equals(""))
				|| (homePhone != null && !homePhone.equals(""))
				|| (workPhone != null && !workPhone.equals(""))
				|| (workEmail != null && !workEmail.equals(""))))
			isSyncable = true;

		return isSyncable;

	}

	/**
	 * editContactInDevice
	 * edit contact in device conatct provider.
	 *
	 * contactData contains the information of the contact that has to be edited.
	 *
	 */
	private void editContactInDevice(ContactDetails contactData) {
		String rawContactID = contactData.getRawContactID();
		String firstName = contactData.getFirstName();
		String lastName = contactData.getLastName();

		if (contactData.getFirstName() == null) {
			firstName = "";
		}
		if (contactData.getLastName() == null) {
			lastName = "";
		}

		// Each update selects by raw contact ID and mimetype, plus phone or email type. A row that
		// does not exist matches nothing and is not created, but contacts inserted by
		// addContactToDevice have all six data rows.
		if (rawContactID != null) {
			batchOperation
					.add(ContentProviderOperation
							.newUpdate(DATA_CONTENT_URI)
							.withSelection(
									Data.RAW_CONTACT_ID
									+ "=? AND "
									+ Data.MIMETYPE
									+ "=?",
									new String[] {
											rawContactID,
											StructuredName.CONTENT_ITEM_TYPE })
							.withValue(StructuredName.GIVEN_NAME,
									firstName).build());
			batchOperation
					.add(ContentProviderOperation
							.newUpdate(DATA_CONTENT_URI)
							.withSelection(
									Data.RAW_CONTACT_ID
									+ "=? AND "
									+ Data.MIMETYPE
									+ "=?",
									new String[] {
											rawContactID,
											StructuredName.CONTENT_ITEM_TYPE })
							.withValue(StructuredName.FAMILY_NAME, lastName)
							.build());
			batchOperation
					.add(ContentProviderOperation
							.newUpdate(DATA_CONTENT_URI)
							.withSelection(
									Data.RAW_CONTACT_ID
									+ "=? AND "
									+ Data.MIMETYPE
									+ "=? AND "
									+ Phone.TYPE
									+ "=?",
									new String[] {
											rawContactID,
											CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
											String.valueOf(Phone.TYPE_MOBILE) })
							.withValue(Phone.NUMBER,
									contactData.getMobilePhone())
							.build());
			batchOperation
					.add(ContentProviderOperation
							.newUpdate(DATA_CONTENT_URI)
							.withSelection(
									Data.RAW_CONTACT_ID
									+ "=? AND "
									+ Data.MIMETYPE
									+ "=? AND "
									+ Phone.TYPE
									+ "=?",
									new String[] {
											rawContactID,
											CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
											String.valueOf(Phone.TYPE_HOME) })
							.withValue(Phone.NUMBER,
									contactData.getHomePhone())
							.build());
			batchOperation
					.add(ContentProviderOperation
							.newUpdate(DATA_CONTENT_URI)
							.withSelection(
									Data.RAW_CONTACT_ID
									+ "=? AND "
									+ Data.MIMETYPE
									+ "=? AND "
									+ Phone.TYPE
									+ "=?",
									new String[] {
											rawContactID,
											CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
											String.valueOf(Phone.TYPE_WORK) })
							.withValue(Phone.NUMBER,
									contactData.getWorkPhone())
							.build());
			batchOperation
					.add(ContentProviderOperation
							.newUpdate(DATA_CONTENT_URI)
							.withSelection(
									Data.RAW_CONTACT_ID
									+ "=? AND "
									+ Data.MIMETYPE
									+ "=? AND "
									+ Email.TYPE
									+ "=?",
									new String[] {
											rawContactID,
											CommonDataKinds.Email.CONTENT_ITEM_TYPE,
											String.valueOf(Email.TYPE_WORK) })
							.withValue(Email.DATA,
									contactData.getWorkEmail())
							.withYieldAllowed(true).build());

			// Recorded only when updates were queued, so updateEditStatus later resets the status
			// of exactly these contacts.
			deviceUpdatedContacts.add(contactData);
		} else {
			EASLogWriter.write(null,
					"RawcontactId is null ,cannot edit contact",
					"editContactInDevice", "ContactSyncAdapter");
		}
	}

	/**
	 * delete contact in device conatct provider.
	 * @param rawContactID
	 *
	 */
	private void deleteContactFromDevice(String rawContactID) {
		// Deleting the raw contact through the sync-adapter URI removes it and its data rows
		// outright.
		if (rawContactID != null)
			batchOperation.add(ContentProviderOperation
					.newDelete(RAW_CONTENT_URI)
					.withSelection(RawContacts._ID + "=?",
							new String[] { rawContactID })
					.withYieldAllowed(true).build());
		else
			EASLogWriter.write(null,
					"RawcontactId is null ,cannot delete contact",
					"deleteContactFromDevice", "ContactSyncAdapter");
	}

	/**
	 * Applying batch Operation on ContactsProvider
	 *
	 * @return ArrayList<Uri> - returns Array list of URIs
	 *
	 */
	private ArrayList<Uri> applyBatch() {
		// Sends all queued operations in one call and returns one URI per operation, in queue
		// order. On failure every entry is null.
		ArrayList<Uri> resultUris = new ArrayList<Uri>();
		try {
			// The provider returns one result per operation in queue order. For inserts, the
			// result URI names the new row.
			ContentProviderResult[] results = mContext
					.getContentResolver().applyBatch(
							ContactsContract.AUTHORITY, batchOperation);
			if (results != null && results.length > 0) {
				for (int i = 0; i < results.length; i++)
					resultUris.add(results[i].uri);

			}
		} catch (OperationApplicationException e) {
			// Stays true until the next phase resets it, so a single failed batch blocks that
			// phase's bookkeeping.
			batchFailed = true;
			EASLogWriter.write(e, "Adding contacts on device unsuccessful",
					"addContactToDevice", "ContactSyncAdapter");
		} catch (RemoteException e) {
			batchFailed = true;
			EASLogWriter.write(e, "Adding contacts on device unsuccessful",
					"addContactToDevice", "ContactSyncAdapter");
		}
		// Keeps one entry per queued operation so later result groups stay in place.
		while (resultUris.size() < batchOperation.size())
			resultUris.add(null);
		// The queue is emptied even after a failure, so failed operations are dropped and not
		// retried in the next batch.
		batchOperation.clear();
		return resultUris;
	}

	/**
	 * Stores the raw contact IDs of the newly added device contacts against their server IDs
	 *
	 */
	private void updateContactServerID() {

		// The raw contact URI of contact n sits at index n * contactRows; for example, contact 2
		// reads index 14. Contacts past the end of the URI list or from a failed batch are skipped.
		int uriCount = contactsUris.size();
		int contactCount = deviceUpdatedContacts.size();

		// Contact n's raw contact insert is operation n * contactRows, because the add phase
		// queues exactly seven operations per recorded contact.
		for (int index = 0; index < contactCount; index++) {
			ContactDetails contactData = deviceUpdatedContacts.get(index);
			if ((index * contactRows) < uriCount
					&& contactsUris.get(index * contactRows) != null) {

				Uri contactsUri = contactsUris.get(index * contactRows);
				// parseId reads the trailing numeric segment of the insert URI, which is the new
				// raw contact's _ID.
				Long rawContactID = ContentUris.parseId(contactsUri);

				try {
					// Links the server ID to the device raw contact ID in the local store; a
					// failure here is logged and the loop goes on to the next contact.
					mAccount.getLocalStore().insertRawContactID(
							contactData.getServerId(), rawContactID.toString());
				} catch (UnavailableStorageException e) {
					EASLogWriter.write(e,
							"inserting rawcontactID successful",
							"updateContactServerID", "ContactSyncAdapter");
				} catch (MessagingException e) {
					EASLogWriter.write(e,
							"inserting rawcontactID successful",
							"updateContactServerID", "ContactSyncAdapter");
				}
			}

		}
		// Both lists are emptied so that later phases and runs start with aligned, empty lists.
		contactsUris.clear();
		deviceUpdatedContacts.clear();
	}

	/**
	 * Resets the edit status of the contacts updated on the device
	 *
	 */
	private void updateEditStatus() {

		for (int index = 0; index < deviceUpdatedContacts.size(); index++) {
			ContactDetails contactData = deviceUpdatedContacts.get(index);
			try {
				// Writes "0" as the edit status for each contact whose update operations were
				// applied.
				mAccount.getLocalStore().insertEditStatus(
						contactData.getServerId(), "0");
			} catch (UnavailableStorageException e) {
				EASLogWriter.write(e, "inserting rawcontactID successful",
						"updateContactServerID", "ContactSyncAdapter");
			} catch (MessagingException e) {
				EASLogWriter.write(e, "inserting rawcontactID successful",
						"updateContactServerID", "ContactSyncAdapter");
			}

		}
		deviceUpdatedContacts.clear();
	}

	/**
	 * Stores the raw contact IDs of contacts that already exist in the contacts provider
	 * from an earlier, unfinished add operation
	 *
	 * @param serverAddedContactList - List of contacts which are added from server.
	 *
	 */
	private void completePendingOp(
			ArrayList<ContactDetails> serverAddedContactList) {
		for (ContactDetails contact : serverAddedContactList) {

			// lookupRawContact returns a primitive long, so the boxed value is never null; 0 is
			// the not-found marker checked just below.
			Long rawContactID = lookupRawContact(contact.getServerId());
			if (rawContactID != null) {
				try {
					// A contact that never reached the provider looks up as 0 and is skipped, so
					// it stays in the ADDED list and is inserted again.
					if (rawContactID != 0L) {
						mAccount.getLocalStore().insertRawContactID(
								contact.getServerId(), rawContactID.toString());
					}
				} catch (UnavailableStorageException e) {
					EASLogWriter.write(e,
							"inserting rawcontactID successful",
							"updateContactServerID", "ContactSyncAdapter");
				} catch (MessagingException e) {
					EASLogWriter.write(e,
							"inserting rawcontactID successful",
							"updateContactServerID", "ContactSyncAdapter");
				}
			}
		}
	}

	/**
	 * @return long - rawContactId corresponding to the server contact ID, or 0 if none
	 * @param serverContactId
	 *
	 */
	private long lookupRawContact(String serverContactId) {
		long rawContactId = 0;
		// The query uses the plain RawContacts URI and is limited to this adapter's account type
		// and the given SOURCE_ID. A null server ID is passed as the text "null".
		Cursor cursor = mContext.getContentResolver().query(
				rawContactIDQuery.CONTENT_URI,
				rawContactIDQuery.PROJECTION,
				rawContactIDQuery.SELECTION,
				new String[] { String.valueOf(serverContactId) }, null);

		try {
			// If several raw contacts share the source ID, only the first row's ID is returned.
			if (cursor != null && cursor.moveToFirst()) {
				rawContactId = cursor
						.getLong(rawContactIDQuery.COLUMN_RAW_CONTACT_ID);
			}
		} finally {
			// The cursor is closed in finally, so a failure while reading it does not leak it.
			if (cursor != null) {
				cursor.close();
			}
		}

		return rawContactId;
	}

	/**
	 *
	 * Provides the values required to get raw contact id corresponding to the EAS contact ID
	 *
	 */
	private static final class rawContactIDQuery {
		public static final String[] PROJECTION = new String[] { RawContacts._ID };
		public static final Uri CONTENT_URI = RawContacts.CONTENT_URI;
		/**
		 * The account type literal must equal the accountType field, and SOURCE_ID matches the
		 * server ID written during insert.
		 */
		public static final String SELECTION = "account_type='com.zenrivio.SecureContainer' AND "
				+ RawContacts.SOURCE_ID + "=?";

		/**
		 * Position of _ID in PROJECTION, read by lookupRawContact.
		 */
		public static final int COLUMN_RAW_CONTACT_ID = 0;
	}

}
