/*
 * Holds shared values for the mail client: protocol versions and policy types, folder type codes,
 * sync control codes, truncation sizes, filter options and log file names. Most members are
 * constants, but several public static fields are mutable flags, lists and ids that any class can
 * change at runtime, so they act as process-wide shared state.
 */
package com.zenrivio.apps.easmail.email.mail;

import com.zenrivio.apps.easmail.mail.Folder;

import java.util.ArrayList;
import java.util.List;

public class EASConstants {
	/*
	 * This boolean is used to check whether a mail dialog showing EMM
	 * related info is shown to the user or not.
	 */
	public static boolean isEMMDialog = false;
	public static boolean isEMMDialogEnfd = false;
	/**
	 * Has no initial value, so it stays null until some caller assigns it.
	 */
	public static String MAIN_CONTACTS_FOLDER_ID;
	public static boolean IS_CONTACT_FOLDER_ID_COLUMN_EMPTY = true;
	/**
	 * Same value as SUPPORTED_PROTOCOL_EX2007, so the default is 12.0 rather than 2.5 or 12.1.
	 */
	public static final String DEFAULT_PROTOCOL_VERSION = "12.0";
	public static final String SUPPORTED_PROTOCOL_EX2003 = "2.5";
	public static final String SUPPORTED_PROTOCOL_EX2007 = "12.0";
	public static final String SUPPORTED_PROTOCOL_EX2007_SP1 = "12.1";
	/**
	 * Named for the same server generations as the 2.5 and 12.0 protocol constants above.
	 */
	public static final String EX2003_POLICY_TYPE = "MS-WAP-Provisioning-XML";
	public static final String EX2007_POLICY_TYPE = "MS-EAS-Provisioning-WBXML";
	public static final String ACCOUNT_TYPE = "com.zenrivio.SecureContainer";
	public static final String ACCOUNT_NAME = "Secure Container";
	public static final String NAME_UNKNOWN = "Unknown";
	public static final String ENABLED = "enabled";
	public static final String DISABLED = "disabled";
	/**
	 * Auto-sync codes are not declared in numeric order: STOP_AUTO_SYNC, at the end of the class,
	 * is 0, CONTINUE 1, RESET 2, SUSPEND 3 and the delayed reset 4.
	 */
	public static final int RESET_AUTO_SYNC = 2;
	public static final int SUSPEND_AUTO_SYNC = 3;
	public static final int CONTINUE_AUTO_SYNC = 1;
	public static final int RESET_AUTO_SYNC_AFTER_8_MINUTE = 4;
	public static final int FOLDER_STATUS_OK = 1;
	public static final int FOLDER_STATUS_INVALID_KEY = 9;

	public static final String ENABLE_SYNC_STATUS = "ENABLE_SYNC_STATUS";
	public static final String UPGRADE_NAVTIVE_CONTACTS = "UPGRADE_NAVTIVE_CONTACTS";

	/*** LOG file Status **/
	public static boolean firstLogFileExists = true;
	public static boolean secondLogFileExists = true;
	public static boolean appStateFileExists = true;

	public static final int EX2003_TRUNCATION = 9;
	/**
	 * Sync keys are strings, and "0" is the key that starts a fresh sync.
	 */
	public static final String INITIAL_SYNC_KEY = "0";

	public static final int EMAIL_WINDOW_SIZE = 100;
	public static final int MAIL_TRUNCATION_SIZE = 10 * 1024; // 10K Characters
	public static final int CAL_TRUNCATION_SIZE = 10 * 1024; // 10K Characters
	/**
	 * 300 * 1024 gives 307200, thirty times the 10240 truncation sizes above.
	 */
	public static final int MAXIMUM_MAIL_SIZE = 300 * 1024; // 300K Characters
	/**
	 * Debug flags are distinct powers of two, so they combine in one int mask: 1 | 4 = 5 turns on
	 * general and file debugging, and (mask & DEBUG_EXCHANGE_BIT) != 0 tests one flag.
	 */
	public static final int DEBUG_BIT = 1;
	public static final int DEBUG_EXCHANGE_BIT = 2;
	public static final int DEBUG_FILE_BIT = 4;
	public static final String FIRST_LOG_FILE_NAME = "secure_Container_log1.txt";
	public static final String SECOND_LOG_FILE_NAME = "secure_Container_log2.txt";
	public static final String APP_STATE_FILE_NAME = "secure_Container_app.txt";
	public static final String app_package_name = "com.zenrivio.apps";
	public static boolean isFirstLogFileGenerated = true;
	public static boolean isSecondLogFileGenerated = true;
	public static boolean isAppStateFileGenerated = true;
	public static boolean IS_FOLDER_TBL_UPGRADED = false;
	public static boolean IS_SC_UPGRADED = false;
	public static boolean IS_DB_UPGRADED = false;

	/**
	 * Body preferences are the strings 1, 2 and 4, and no constant here has the value 3.
	 */
	public static final String BODY_PREFERENCE_TEXT = "1";
	public static final String BODY_PREFERENCE_HTML = "2";
	public static final String BODY_PREFERENCE_MIME = "4";
	/**
	 * Folder type codes; 0x07, 0x0A and 0x0B have no constant here, and the OTHER_* types continue
	 * at 12 to 14 in decimal.
	 */
	public static final int APP_CREATED_FOLDER = 0x00;
	public static final int GENERIC_FOLDER = 0x01;
	public static final int INBOX_FOLDER = 0x02;
	public static final int DRAFTS_FOLDER = 0x03;
	public static final int TRASH_FOLDER = 0x04;
	public static final int SENT_FOLDER = 0x05;
	public static final int OUTBOX_FOLDER = 0x06;

	public static final int CALENDAR_FOLDER = 0x08;
	public static final int CONTACTS_FOLDER = 0x09;

	public static final int OTHER_MAIL_FOLDER = 12;
	public static final int OTHER_CALENDAR_FOLDER = 13;
	public static final int OTHER_CONTACT_FOLDER = 14;
	public static final String FIRST_NAME = "firstname";
	public static final String LAST_NAME = "lastname";
	public static final String CONTACT_PREFERENCES = "contactpreferences";
	public static final String SELECTED_LANGUAGE = "selectedlanguage";
	public static final String JAPANESE_LANGUAGE = "Japanese";
	public static final String OTHER_LANGUAGE = "other";
	public static final String SORT_ORDER = "sortorder";
	public static final String activeSyncTag = "ActiveSync:";
	public static final String databaseTag = "Database:";
	public static final String emailTag = "Email:";
	public static final String EMPTY_CONTACT = "";
	public static final int CONTACT_ADD_REQUEST = 0;
	public static final int CONTACT_UPDATE_REQUEST = 1;
	public static final int CONTACT_DELETE_REQUEST = 2;
	/**
	 * Same string as INITIAL_SYNC_KEY, though the two are separate constants.
	 */
	public static final String ROOT_FOLDER_PARENT_SERVER_ID = "0";

	/** Error Codes **/
	public static final int EXCHANGE_ERROR_NOTIFICATION = 16;

	public final static int SEARCH_MAX_CONTACTS = 100;
	public final static int MIN_CHARS_EXCHANGE_SEARCH = 3;
	public final static int MIN_CHARS_DOMINO_SEARCH = 4;

	// Constants for the filter Option
	public final static int FILTER_ALL = 0;
	/**
	 * Filter codes run 0 to 7 and are ordinals, not day counts: FILTER_1_WEEK is 3, not 7.
	 */
	public final static int FILTER_1_DAY = 1;
	public final static int FILTER_3_DAYS = 2;
	public final static int FILTER_1_WEEK = 3;
	public final static int FILTER_2_WEEKS = 4;
	public final static int FILTER_1_MONTH = 5;
	public final static int FILTER_3_MONTHS = 6;
	public final static int FILTER_6_MONTHS = 7;

	// Link templates for e-mail addresses and phone numbers
	public static final String EMAILTAG = "<a href=\"mailto:?\">?</a>";
	public static final String PHONE_TAG = "<a href=\"tel:?\">?</a>";

	/**
	 * Only the reference is final; the list itself can be changed from anywhere, and ArrayList
	 * does no locking of its own.
	 */
	public final static ArrayList<String> MESSAGE_INBOX_IDS = new ArrayList<String>();
	public final static int STOP_AUTO_SYNC = 0;
	/**
	 * Neither final nor copied on read, so any class can replace the list or change its contents.
	 */
	public static List<Folder> cachedFolderList = new ArrayList<Folder>();

}
