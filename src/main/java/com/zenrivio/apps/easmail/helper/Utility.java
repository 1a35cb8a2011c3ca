/*
 * Holds process-wide static state that screens read and write between one another: the passcode
 * access flag, the measured device type, copy-paste and roaming policy, back and home flags,
 * folder ids, sort orders and the widget's state. None of it is synchronized or written to
 * storage, so it starts over with each process. Alongside sit stateless helpers for device checks,
 * text and hex conversion, date and MIME parsing and image decoding. The passcode helpers build an
 * AES key from the device id that getDeviceID creates once and stores, so encryptPasscode,
 * decryptPasscode and changeKEK all depend on that stored id staying the same.
 */
package com.zenrivio.apps.easmail.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hcl.cryeas128256.crybase;
import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.controller.MessagingController.SORT_TYPE;
import com.zenrivio.apps.easmail.mail.Store;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The program's shared state and helpers: whether the passcode was entered (valid access), the
 * device type, the copy-paste and roaming policies, the screen that is open, the passcode's
 * encryption and the data key's re-wrap, connectivity and small conversions.
 */
public class Utility {
    private static final String TAG = "Utility";

    /** The states that the home-screen widget shows. */
    public enum enumState {
        stateMailLock, stateMailUnLock, stateCalendarLock, stateCalendarUnLock, stateNotConfigured
    }

    /** Words that the keyword index leaves out (filled by MessageKeywordController). */
    public static Set<String> VERB_KEYWORD;

    public static boolean mPanelOpen = false;
    public static boolean bIsWidgetClick = false;
    public static boolean bSendHangingSyncCommand = false;
    public static boolean WEAK_WIFI = false;
    public static boolean showNetworkInfo = false;
    public static boolean isSendNotification = false;
    public static boolean folderListClick = false;
    public static boolean misforwarded = false;
    public static boolean mCalendarFromSlider = false;
    public static boolean mEmailFromSlider = false;
    public static boolean mComposeFromcContacts = false;
    public static boolean contactsSelectedFromSlider = false;
    public static boolean mShowDialogFromSlider = false;
    public static boolean mShowDialogFromSliderWeek = false;
    public static boolean mInitialMailSyncdone = false;
    public static boolean mInitialCalSyncdone = false;
    public static boolean mInitialConSyncdone = false;
    public static int message_Count = 0;
    public static String incomingFolderName;
    public static String incomingFolderServerId;

    /**
     * This starts false, so every check reports no access until setValidAccess(true) is called in
     * this process.
     */
    private static boolean validAccess = false;
    /**
     * This is -1 until something calls setDeviceType; isTablet and isLenovoTab read it, so both
     * give false before then.
     */
    private static int deviceType = -1;
    private static boolean eventSearch = false;
    private static boolean backPressed = false;
    private static boolean backPressedSettings = false;
    private static boolean backPressedOnResume = false;
    private static boolean homePress = false;
    private static boolean fromMessageContainer = false;
    private static boolean changePasscodeFlag = false;
    private static boolean copyPasteStatus = false;
    private static boolean autoSyncInRoaming = false;
    private static boolean serverSearchEnabled = false;
    /**
     * This is empty, not null, until setmClipText is first called.
     */
    private static String clipText = "";
    private static int oofMessageTarget = 0;
    private static String description;
    private static String messageId;
    private static String primaryNumber;
    private static int nonRespondedCalEvents = 0;
    private static int contactsListSize = 0;
    private static android.accounts.Account deviceAccount;
    /**
     * The widget counts as not configured until setWidgetState is called.
     */
    private static enumState widgetState = enumState.stateNotConfigured;
    /**
     * Maps a folder's display name to its server id; a name that was never set gives null from
     * getFolderId.
     */
    private static final Map<String, String> folderIds = new HashMap<String, String>();
    /**
     * Keyed by server id. getfoldersortstatus falls back to date order for ids that are not in the
     * map.
     */
    private static final Map<String, SORT_TYPE> folderSortStatus = new HashMap<String, SORT_TYPE>();
    /** Clock ticks of /proc/stat per second. */
    public static long jiffiesPerSecond = 100;

    /**
     * Only the instance method getUid uses this context; the static helpers take their own or use
     * K9.app.
     */
    private final Context mContext;

    /** A helper bound to a context, for the lookups that need one. */
    public Utility(Context context) {
        mContext = context;
    }

    /** The user id that the system runs an installed package as, or -1. */
    public int getUid(String packageName) {
        try {
            // Flag 0 asks for no extra metadata. A package that is not installed throws
            // NameNotFoundException, which maps to -1.
            return mContext.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    // ---- access and screens ------------------------------------------------------------------

    public static boolean isValidAccess() {
        return validAccess;
    }

    public static void setValidAccess(boolean valid) {
        validAccess = valid;
    }

    /** 1 for a tablet, 2 for a handset, -1 while no activity has measured the screen. */
    public static int isDeviceTablet() {
        return deviceType;
    }

    public static void setDeviceType(int type) {
        deviceType = type;
    }

    public static boolean isTablet() {
        return deviceType == 1;
    }

    public static boolean isEventSearch() {
        return eventSearch;
    }

    public static void setEventSearch(boolean search) {
        eventSearch = search;
    }

    public static boolean isBackPressed() {
        return backPressed;
    }

    public static void setBackPressed(boolean pressed) {
        backPressed = pressed;
    }

    public static void setBackPressed_Settings(boolean pressed) {
        backPressedSettings = pressed;
    }

    public static void setBackPressed_onResume(boolean pressed) {
        backPressedOnResume = pressed;
    }

    public static boolean isHomePress() {
        return homePress;
    }

    public static void setHomePress(boolean pressed) {
        homePress = pressed;
    }

    public static boolean isFromMessageContainer() {
        return fromMessageContainer;
    }

    public static void setFromMessageContainer(boolean from) {
        fromMessageContainer = from;
    }

    public static boolean getChnagePasscodeFlag() {
        return changePasscodeFlag;
    }

    public static void setChangePasscodeFlag(boolean flag) {
        changePasscodeFlag = flag;
    }

    public static boolean isServerSearchEnabled_Flag() {
        return serverSearchEnabled;
    }

    /** True while the message list shows the server's search results. */
    public static void setServerSearchEnabled_Flag(boolean enabled) {
        serverSearchEnabled = enabled;
    }

    /** True on the first run: no account is configured yet. */
    public static boolean getFreshInstallationFlag() {
        // The accounts are counted on each call, so this turns false as soon as the first account
        // is saved.
        return Preferences.getPreferences(K9.app).getAccounts().length == 0;
    }

    /** True when no activity of this program is in front any more. */
    public static boolean isApplicationSentToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is asked for.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            // This is true only when that task's top activity belongs to another package; when no
            // task information comes back, the answer is false.
            return top != null && !top.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    // ---- policies ----------------------------------------------------------------------------

    public static boolean getCopyPasteStatus() {
        return copyPasteStatus;
    }

    public static void setCopyPasteStatus(boolean status) {
        copyPasteStatus = status;
    }

    public static boolean getAutoSyncInRoaming() {
        return autoSyncInRoaming;
    }

    public static void setAutoSyncInRoaming(boolean status) {
        autoSyncInRoaming = status;
    }

    public static String getmClipText() {
        return clipText;
    }

    public static void setmClipText(String text) {
        clipText = text;
    }

    /** Takes the copy and paste actions off a text field's selection menu. */
    public static void disableCopyPaste(TextView view) {
        // Without long clicks and text selection, no selection menu can be opened on the field.
        view.setLongClickable(false);
        view.setTextIsSelectable(false);
        // Returning false from onCreateActionMode stops the action mode from starting, so even a
        // selection made another way gets no copy, cut or paste actions.
        view.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    // ---- device ------------------------------------------------------------------------------

    public static boolean isSDKVersionHoneyCombAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isSamsungSIIDevice() {
        // equalsIgnoreCase is called on the literal, so a null model simply compares unequal.
        return "GT-I9100".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isGoogleNexusTab() {
        // MODEL is checked for null here because startsWith is called on it.
        return Build.MODEL != null && Build.MODEL.startsWith("Nexus 7");
    }

    public static boolean isLenovoTab() {
        // The device type must also be set to 1, so this is false before setDeviceType(1) has run.
        return "LENOVO".equalsIgnoreCase(Build.MANUFACTURER) && isTablet();
    }

    public static boolean isNexus5() {
        // This match is exact and case-sensitive, unlike the model check that ignores case.
        return "Nexus 5".equals(Build.MODEL);
    }

    /** A device without telephony can neither call nor dial. */
    public static boolean checkForNoneFeatureAvailability() {
        // Asks the application's package manager for the telephony feature; true means the feature
        // is absent.
        return !K9.app.getPackageManager().hasSystemFeature("android.hardware.telephony");
    }

    /** A rooted device has an su binary on one of the usual paths. */
    public static boolean isDeviceRooted() {
        // Only these four fixed paths are tested, and the last is a file rather than a binary; if
        // any one exists, the result is true.
        String[] places = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk" };
        for (String place : places) {
            if (new File(place).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ActiveSync device id: the one that the agent set ("deviceId"), else one made once for
     * this installation.
     */
    public static String getDeviceID(Context context) {
        SharedPreferences prefs = Preferences.getPreferences(context).getPreferences();
        String id = prefs.getString("deviceId", "");
        // An empty stored value means no id was set, so one is made here and later calls read it
        // back.
        if (id.equals("")) {
            // A random UUID has 32 hex digits once its four dashes are gone; the first 16 are kept
            // in upper case, for example 3F2A9C01B7D44E18.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(Locale.US);
            // commit writes synchronously, so the id is stored before it is returned and the
            // passcode key built from it stays the same on later runs.
            prefs.edit().putString("deviceId", id).commit();
        }
        return id;
    }

    public static android.accounts.Account getDeviceAccount() {
        return deviceAccount;
    }

    public static void setDeviceAccount(android.accounts.Account account) {
        deviceAccount = account;
    }

    public static boolean hasConnectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network is checked; a network that is still connecting counts as
        // offline.
        return info != null && info.isConnected();
    }

    /** Reads the clock ticks per second that /proc's CPU times count in. */
    public static void computeJiffyToSec() throws Exception {
        // Runs getconf CLK_TCK. If exec fails, it throws before the try, so there is nothing to
        // clean up in that case.
        Process p = Runtime.getRuntime().exec(new String[] { "getconf", "CLK_TCK" });
        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream()));
        try {
            String line = in.readLine();
            if (line != null && line.trim().length() > 0) {
                // A blank or missing line keeps the old value. Text that is not a number throws
                // NumberFormatException out of the method, after the finally block has run.
                jiffiesPerSecond = Long.parseLong(line.trim());
            }
        } finally {
            // Both streams are closed and the process destroyed whether reading worked or not.
            in.close();
            p.getErrorStream().close();
            p.destroy();
        }
    }

    // ---- the widget and the broadcasts -------------------------------------------------------

    public static void setWidgetState(enumState state) {
        widgetState = state;
    }

    public static enumState getWidgetState() {
        return widgetState;
    }

    /** Tells the viewer's activities and the receivers that the program locks. */
    public static void sendBroadCastIntent(Context context) {
        Intent intent = new Intent("com.zenrivio.apps.easmail.BroadcastReceiver.LOCKFROMTF");
        // Limits delivery to receivers in this package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    // ---- messages and the keyboard ---------------------------------------------------------

    public static void MessageToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void MyLog(String tag, String message) {
        // A null tag falls back to "Utility".
        Log.d(tag == null ? TAG : tag, message);
    }

    public static void MyLog(String tag, String message, Exception e) {
        Log.d(tag == null ? TAG : tag, message, e);
    }

    public static void hideSoftKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused there is no window token to pass, so the keyboard is left as it is.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Sizes a tablet's dialog-like layout to a share of the screen: three fifths of the width
     * and, when asked, of the height.
     */
    public static void screenResize(LinearLayout layout, int height, int width, boolean resizeHeight) {
        if (layout == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Params are null before the layout has a parent; nothing changes in that case.
        if (params == null) {
            return;
        }
        // The multiplication comes before the integer division, so a 1280-pixel width gives 1280 *
        // 3 / 5 = 768.
        params.width = width * 3 / 5;
        if (resizeHeight) {
            // The height is left as it was when resizeHeight is false.
            params.height = height * 3 / 5;
        }
        // Setting the params again makes the layout measure with the new size.
        layout.setLayoutParams(params);
    }

    public static float convertPixelsToDp(float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi / 160 is the number of pixels per dp. At 320 dpi it is 2, so 100 px gives 50
        // dp.
        return px / (metrics.densityDpi / 160f);
    }

    // ---- values kept between screens ---------------------------------------------------------

    public static String getDescription() {
        return description;
    }

    public static void setDescription(String text) {
        description = text;
    }

    public static int getOofMessageTarget() {
        return oofMessageTarget;
    }

    public static void setOofMessageTarget(int target) {
        oofMessageTarget = target;
    }

    public static String getMessageId() {
        return messageId;
    }

    public static void setMessageId(String id) {
        messageId = id;
    }

    public static String getPrimaryNumber() {
        return primaryNumber;
    }

    public static void setPrimaryNumber(String number) {
        primaryNumber = number;
    }

    public static int getNonResponded_CalEvents() {
        return nonRespondedCalEvents;
    }

    public static void setNonResponded_CalEvents(int count) {
        nonRespondedCalEvents = count;
    }

    public static void setContactsListSize(int size) {
        contactsListSize = size;
    }

    public static String getFolderId(String folderName) {
        return folderIds.get(folderName);
    }

    public static void setFolderId(String folderName, String folderServerId) {
        folderIds.put(folderName, folderServerId);
    }

    public static SORT_TYPE getfoldersortstatus(String folderServerId) {
        SORT_TYPE type = folderSortStatus.get(folderServerId);
        // Folders that were never sorted default to date order.
        return type == null ? SORT_TYPE.SORT_DATE : type;
    }

    public static void setFolderSortStatus(String folderServerId, SORT_TYPE type) {
        folderSortStatus.put(folderServerId, type);
    }

    /** The day of the month, as the navigation's calendar row shows it. */
    public static String getDayofMonth() {
        // Uses the device's default time zone and locale.
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    // ---- text --------------------------------------------------------------------------------

    public static String combine(Object[] parts, char separator) {
        if (parts == null) {
            // Null parts give null, while an empty array gives an empty string.
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // append(Object) writes "null" for a null element.
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    public static String capitaliseWords(String text) {
        // Throws on null text.
        StringBuilder sb = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            sb.append(start ? Character.toUpperCase(c) : c);
            // Only a character that follows whitespace (or comes first) is capitalised; the others
            // keep their case. For example, "hello  wORLD" becomes "Hello  WORLD".
            start = Character.isWhitespace(c);
        }
        return sb.toString();
    }

    /** Makes a list of addresses ';'-separated, each without its display name or brackets. */
    public static String validateEmailChar(String emails) {
        StringBuilder sb = new StringBuilder();
        // Splits on ';' or ',' only when an even number of quotes follows up to the end, that is,
        // outside a quoted name. For example, "Doe, J" <jd>; bo is not split at the comma inside
        // the quotes, only at the ';', and it returns "jd;bo".
        for (String part : emails.split("[;,](?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
            String address = part.trim();
            int lt = address.indexOf('<');
            int gt = address.indexOf('>');
            // Only a '<' that comes before a '>' marks an address in brackets; otherwise the whole
            // part is kept.
            if (lt >= 0 && gt > lt) {
                address = address.substring(lt + 1, gt);
            }
            address = address.replace("\"", "").trim();
            // Parts that end up empty, as between ";;", are dropped, so no empty entry or doubled
            // separator is written.
            if (address.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(address);
            }
        }
        return sb.toString();
    }

    /** Parses an ActiveSync date and time (2011-05-19T10:35:00.000Z, UTC). */
    public static Date parseEmailDateTimeToDate(String date) {
        // The patterns are tried in order: with milliseconds, without them, then the compact basic
        // form. The first one that parses wins.
        String[] patterns = { "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyyMMdd'T'HHmmss'Z'" };
        for (String pattern : patterns) {
            // A new formatter is made for each attempt, because SimpleDateFormat keeps parse state
            // and is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // The 'Z' is a quoted literal, not a zone, so without UTC set here the time would be
            // read in the device's zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(date);
            } catch (java.text.ParseException e) {
                // the next pattern
            }
        }
        // Null when no pattern matches.
        return null;
    }

    public static String getMimeTypeFromFileName(String fileName) {
        String type = null;
        // Only the text after the last dot counts: "a.tar.gz" is looked up as "gz", and
        // "Report.PDF" as "pdf".
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.US));
        }
        // A name with no dot, or an extension the map does not know, gets the generic binary type.
        return type == null ? "application/octet-stream" : type;
    }

    public static byte[] hexStringToByteArray(String hex) {
        int len = hex.length();
        // Each byte takes two hex digits; with an odd length, the last digit is left out.
        byte[] data = new byte[len / 2];
        for (int i = 0; i + 1 < len; i += 2) {
            // Character.digit gives -1 for a character that is not hex, and that -1 is added in as
            // it is. "0A1f" gives the bytes 0x0A and 0x1F.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    public static String byteArrayToHexString(byte[] bytes, int length) {
        // length counts bytes from the start and must not be larger than the array.
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            // Masking with 0xff makes negative bytes print as two digits, so -1 prints as "FF".
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    // ---- images ------------------------------------------------------------------------------

    public static Bitmap getBitmapFromByteArray(byte[] data) {
        // Null or empty data gives null without calling the decoder.
        if (data == null || data.length == 0) {
            return null;
        }
        // The decoder itself returns null for data it cannot read.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The picture a contact without a photo shows. */
    public static Bitmap defaultImage() {
        // A plain 96 by 96 pixel square filled with light grey.
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        return bitmap;
    }

    /** Decodes an image file at a size no larger than 256 pixels a side. */
    public static Bitmap decodeAndCompressFile(File file) throws java.io.FileNotFoundException {
        if (!file.isFile()) {
            throw new java.io.FileNotFoundException(file.getPath());
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the image's size, without allocating its pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int scale = 1;
        // Doubles the sample size until both sides fit: 1000 by 600 needs 4, which gives about 250
        // by 150. A file the decoder cannot read leaves the sizes at -1, so the loop does not run
        // and the second decode returns null.
        while (bounds.outWidth / scale > 256 || bounds.outHeight / scale > 256) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** Scales a contact's picture to 96 dp a side. */
    public static Bitmap getResizedBitmap(Bitmap bitmap, Context context, Uri uri) throws java.io.IOException {
        // Both sides become 96 dp in pixels, so at density 2 the result is 192 by 192, whatever
        // the shape of the source.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    // ---- the passcode and the data key -------------------------------------------------------

    private static SecretKeySpec passcodeKey() throws Exception {
        // SHA-1 gives 20 bytes, and the first 16 form an AES-128 key, so the key changes whenever
        // the stored device id does.
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte[] digest = sha.digest(("easmail:" + getDeviceID(K9.app)).getBytes("UTF-8"));
        byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, 16);
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Encrypts the passcode under a key of this device, as hex. The same passcode always gives
     * the same text, so that the history can be compared.
     */
    public static String encryptPasscode(String passcode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, passcodeKey());
            // PKCS5 padding fills out to whole 16-byte blocks, so a 4-character passcode gives 16
            // bytes and 32 hex digits.
            byte[] out = cipher.doFinal(passcode.getBytes("UTF-8"));
            return byteArrayToHexString(out, out.length);
        } catch (Exception e) {
            // Any failure becomes an unchecked exception, so the caller gets no text to store.
            throw new IllegalStateException("cannot encrypt the passcode", e);
        }
    }

    public static String decryptPasscode(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, passcodeKey());
            // Reverses encryptPasscode with the same device key; text stored under another device
            // id is read with the wrong key.
            return new String(cipher.doFinal(hexStringToByteArray(encrypted)), "UTF-8");
        } catch (Exception e) {
            EASLogWriter.write(e, "Stored passcode cannot be decrypted", "decryptPasscode", "Utility");
            // Bad hex, a wrong key or bad padding is logged and gives an empty string instead of
            // an exception.
            return "";
        }
    }

    /**
     * Wraps the data key under the key-encryption key derived from the new passcode. The data
     * key, wrapped in preference "easKey", is unwrapped with the old passcode's key first; on the
     * first set-up (old passcode empty) a new data key of the account's length is made. Returns
     * the new key-encryption key.
     */
    public static byte[] changeKEK(String newPasscode, String oldPasscode) {
        SharedPreferences prefs = Preferences.getPreferences(K9.app).getPreferences();
        String deviceId = getDeviceID(K9.app);
        // The crypto object's handle is used in the order shown and is destroyed in the finally
        // block on every path, including when an exception is thrown.
        crybase crypto = new crybase();
        crypto.initCryptoLibrary();
        long object = crypto.createCryptoServiceObject();
        try {
            crypto.setDeviceId(object, deviceId.getBytes());
            // This holds the hex of the wrapped data key, or is empty when none has been stored
            // yet.
            String wrapped = prefs.getString("easKey", "");
            byte[] dataKey;
            // A new data key is made when there is no old passcode or no stored wrapped key, so a
            // first set-up never tries to unwrap.
            if (oldPasscode.equals("") || wrapped.equals("")) {
                Account account = Preferences.getPreferences(K9.app).getDefaultAccount();
                // The default account's key length is used when it is positive; otherwise it is
                // 32.
                int length = account != null && account.getKeyLength() > 0 ? account.getKeyLength() : 32;
                dataKey = crypto.generateEncryptionKey(object, length);
            } else {
                // The old passcode's wrapper key is set before the stored wrapped key is handed
                // over, and the plain data key is read back after that. The same device id and 100
                // are passed here as for the new wrapper.
                crypto.generateWrapperKeyFromPassword(object, oldPasscode, deviceId, 100);
                byte[] wrappedKey = hexStringToByteArray(wrapped);
                crypto.setWrappedEncryptionKey(object, wrappedKey, wrappedKey.length);
                dataKey = crypto.getEncryptionKey(object);
            }
            // The same data key bytes are set again under the new passcode's wrapper, so the data
            // key itself does not change.
            crypto.generateWrapperKeyFromPassword(object, newPasscode, deviceId, 100);
            crypto.setEncryptionKey(object, dataKey, dataKey.length);
            byte[] rewrapped = crypto.getWrappedEncryptionKey(object);
            // The re-wrapped key replaces the old one synchronously, before the key-encryption key
            // is returned.
            prefs.edit().putString("easKey", byteArrayToHexString(rewrapped, rewrapped.length)).commit();
            return crypto.getKeyEncryptionKey(object);
        } finally {
            crypto.destroyCryptoServiceObject(object);
        }
    }

    /** Checks a password against the account's server: true when the server takes it. */
    public static boolean verifyExchangePassword(Account account, String password) {
        try {
            URI uri = new URI(account.getStoreUri());
            // Only the user name is kept from the stored user info; the old password is dropped.
            String user = uri.getRawUserInfo() == null ? "" : uri.getRawUserInfo().split(":", 2)[0];
            String check = uri.getScheme() + "://" + user + ":" + URLEncoder.encode(password, "UTF-8") + "@"
                    + uri.getRawAuthority().substring(uri.getRawAuthority().indexOf('@') + 1)
                    + (uri.getRawPath() == null ? "" : uri.getRawPath());
            try {
                // checkSettings throws when the server refuses, and the outer catch turns that
                // into false.
                Store.getInstance(check, account).checkSettings();
            } catch (Exception e) {
                // the store of a refused password other than the account's is not kept
                if (!check.equals(account.getStoreUri())) {
                    Store.removeInstance(check);
                }
                throw e;
            }
            // a verified password becomes the account's
            if (!check.equals(account.getStoreUri())) {
                // The old URI's cached store is dropped before both the incoming and outgoing URIs
                // switch to the new one, and then the account is saved.
                Store.removeInstance(account.getStoreUri());
                account.setStoreUri(check);
                account.setTransportUri(check);
                account.save(Preferences.getPreferences(K9.app));
            }
            // When the password has not changed, the account is left untouched.
            return true;
        } catch (Exception e) {
            EASLogWriter.write(e, "Server password not accepted", "verifyExchangePassword", "Utility");
            return false;
        }
    }
}
