/*
 * Base activity that opens one document, runs the viewer lifecycle and keeps at most one live
 * instance per process. Live instances go into a static weak registry. A new launch that finds
 * another instance finishes them all, relaunches its own intent and exits the process. onDestroy
 * then either posts a SuicideTask or just lets the activity die, depending on the mIsKiller and
 * mIsVictim flags. onCreate checks the URI and storage space and sets up the theme, content view
 * and toast. onPostCreate copies non-file content to a temp file and builds the UI, and the first
 * onResume calls the subclass load(). The class also owns the text-to-speech engine, the
 * idle-timeout views, error and toast display, and the routing of results from helper activities
 * in onActivityResult.
 */
package com.tf.thinkdroid.common.app;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.base.DebugLog;
import com.tf.common.api.ActivityCallbacks;
import com.tf.common.api.OfficeType;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.drm.DrmAgent;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.util.ExtensionUtils;
import com.tf.thinkdroid.common.util.IntentUtil;
import com.tf.thinkdroid.common.util.LayoutUtils;
import com.tf.thinkdroid.common.util.PopupUtils;
import com.tf.thinkdroid.common.util.StorageUtils;
import com.tf.thinkdroid.common.util.ThemeUtils;
import com.tf.thinkdroid.common.widget.DimmedTimeOutView;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.popup.PopupInitializer;
import tfm.context.DocumentContext;
import tfm.debug.DebugInfo;
import app.title.DocumentImportException;
import office.docio.IoUtils;
import tfm.popup.PopupManager;
import tfm.spopup.SPopupHostImpl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 * Common base activity for document viewers. It handles finishing and
 * relaunching of its instances.
 */
public abstract class TFActivity extends ActionFrameWorkActivity implements ActivityCallbacks {
    public static final String TAG = "TFActivity";
    
    /**
     * Intent extra keys; the Gmail owner key is read and then cleared in onCreate, and the
     * result-message key carries the text that finishWithOpenErrorMessage hands back to the
     * caller.
     */
    public static final String INTENT_EXTRAS_KEY_TEMPLATE = "templatefile";
    public static final String INTENT_EXTRAS_KEY_NEWFILE = "newfile";
    public static final String INTENT_EXTRAS_KEY_RESULT_MESSAGE = "result_message";
    public static final String INTENT_EXTRAS_KEY_GMAIL_OWNER = "GmailOwner"; 
    
    /**
     * Activation, DRM-check and license-check status share one scale: 0 means the step still has
     * to run, 1 that a check activity is pending and 2 that it passed. onActivityResult moves a
     * status to 2 when its request returns; for the license check this happens only on RESULT_OK.
     */
    public static final int ACTIVATION_NEEDED = 0;
    public static final int ACTIVATION_WAITING = 1;
    public static final int ACTIVATION_PASSED = 2;
    public static final int DRM_CHECK_NEED = 0;
    public static final int DRM_CHECK_WAITING = 1;
    public static final int DRM_CHECK_PASSED = 2;
    public static final int LICENSE_CHECK_NEEDED = 0;
    public static final int LICENSE_CHECK_WAITING = 1;
    public static final int LICENSE_CHECK_PASSED = 2;
    
    /**
     * Request codes are distinct so that onActivityResult can tell which helper activity returned;
     * any other code goes to the superclass.
     */
    private static final int REQUEST_ACTIVATION = 0x1002;
    public static final int REQUEST_ERROR_ACTIVITY = 0x1001;
    public static final int REQUEST_OPEN_ERROR_ACTIVITY = 0x1005;
    private static final int REQUEST_DRM_AGENT_CHECK = 0x1004;
    private static final int REQUEST_LICENSE_CHECK = 0x1003;
    
    /**
     * Result codes of the out-of-memory error activity; only RESULT_OUT_OF_MEMRY_KILL makes
     * onActivityResult finish this activity, and any other result leaves it running.
     */
    public static final int REQUEST_OUT_OF_MEMRY_ERROR_ACTIVITY = 0x1010;
    public static final int RESULT_OUT_OF_MEMRY_KILL = 0x1011;
    public static final int RESULT_OUT_OF_MEMRY_LETITBE = 0x1012;
    
    private static final String LICENSE_FILENAME = "license";
    
    /**
     * Dialog id handled in onCreateDialog, shown by onNewIntent when the current document is
     * modified.
     */
    private static final int DIALOG_CONFIRM_TO_SAVE_BEFORE_RELAUNCH = 69905;
    private static final int DIALOG_ABOUT = 139810;
    
    /**
     * Set by finishEmAll once a relaunch is under way, so that the relaunched instance registers
     * without finishing others again; onDestroy of a victim resets it to whether that victim was
     * launched from the background.
     */
    private static boolean sShouldFinish; 
    /**
     * Used as a weak set: activities are the keys and the values are always null, so an entry also
     * disappears once its activity is garbage collected. Entries are added in onCreate and removed
     * in onDestroy.
     */
    private static AbstractMap sInstances = new WeakHashMap(4);
    private static boolean motionable = false;
    
    private ImportExportListener importExportListener;
    private View mContainerView;
    private KeyHandler mKeyHandler;
    private Runnable mTimeOutScheduler;
    private TextToSpeech mTts;
    private BgFillStyleListParser mMediaActionReceiver;
    private int mOrientation;
    private DocumentContext mDocumentContext = null;
    /**
     * True when this instance itself ended the process's activities (finish() or a relaunch in
     * onCreate); onDestroy then schedules the SuicideTask.
     */
    private boolean mIsKiller = false;
    /**
     * Guards load() so that it runs on the first onResume only, not again after each pause.
     */
    private boolean mIsLoadStarted = false;
    /**
     * Set on instances finished by finishEmAll; a victim's onDestroy does not schedule the
     * SuicideTask unless mIsKiller is also set.
     */
    private boolean mIsVictim = false;
    private boolean mGmailOwner = false;
    private boolean mIsKeyDownCanceled = false;
    private long mKeyEventTime = 0L;
    private int mActivationStatus = ACTIVATION_NEEDED;
    private int mDrmCheckStatus = DRM_CHECK_NEED;
    private int mLicenseCheckStatus = LICENSE_CHECK_NEEDED;
    private int mPwCtrlStatus = -1;
    private boolean mErrorOccured = false;
    private boolean usingWindowFeature = true;
    /**
     * False until the first successful onResume has run lazyInitializeUI; set to true afterwards
     * so that later resumes skip that block.
     */
    private boolean initializeUI = false;
    /**
     * Lazily computed cache: null means not yet computed, after which it holds TRUE or FALSE.
     */
    private Boolean isPreviewMode = null;
    private View adView = null;
    private PendingIntent alarmIntent = null;
    /**
     * Snapshot of the configuration taken in onPostCreate; onConfigurationChanged compares it with
     * new configurations to keep the startup locale.
     */
    private Configuration config;
    
    private String msgMimeType = "";
    /**
     * Views that restartTimeOut resets; an empty list means no timeout is rescheduled.
     */
    ArrayList mTimeOutViews = new ArrayList();
    Toast mToast;
    /**
     * Holds the SlideAnimationListener built in onNewIntent with the new intent, for use after the
     * save-confirmation dialog.
     */
    Runnable saveCallback;
    /**
     * Monitor that onCreate waits on while an OpenProgressCancelListener thread runs for a content
     * URI; onCreate stays blocked until something notifies it.
     */
    final Object lock = new Object();
    public boolean mIsSpeaking = false;
    /**
     * speak() only calls speakImpl when this is true.
     */
    boolean mIsTtsAvailable = false;
    
    /**
     * Finishes all registered instances quietly.
     */
    private static void finishEmAll() {
        // The flag is set before the loop so that any instance created while these finish sees a
        // relaunch in progress. finishQuietly is used instead of finish so that victims do not set
        // mIsKiller.
        sShouldFinish = true;
        for (Object key : sInstances.keySet()) {
            TFActivity act = (TFActivity) key;
            act.mIsVictim = true;
            act.finishQuietly();
        }
    }
    
    private void handleDRMFile() {}
    
    /**
     * Checks whether there are other activities of this class running.
     */
    static boolean hasSibling() {
        // onCreate calls this before registering the new instance, so a true result means at least
        // one other instance is still registered.
        return !sInstances.isEmpty();
    }

    /**
     * Merges the key/value pairs of the given file into the JVM system properties and prints them
     * to stderr. Any failure, including a missing or unreadable file, is rethrown as a
     * RuntimeException, which aborts onCreate.
     */
    private void loadDebugProperties(File configFile) {
        try {
            DebugLog.log("Debug mode enabled. trying to load " + configFile);
            Properties props = new Properties();
            FileInputStream in = new FileInputStream(configFile);
            props.load(in);
            IoUtils.closeQuietly(in);
            System.getProperties().putAll(props);
            DebugLog.log("Loaded 'tfdebug.prop'");
            props.list(System.err);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the content behind uri into a new temp file through TempFile and returns that file's
     * URI. The file extension comes from the MIME type; any read or write failure is rethrown as
     * an IOException after the streams are closed.
     */
    public static Uri makeTempFile(Context context, Uri uri, String mimeType) throws IOException {
        final String[] extensions = ExtensionUtils.getExtensions(mimeType);
        String ext = "unknown";
        // Extension choice: with no known extensions the name uses "unknown". Otherwise an office
        // extension wins; for example {"xml","docx"} yields "docx", and if several match, the last
        // one in the array is kept. If none matches, the first extension is used.
        if(extensions != null && extensions.length > 0) {
            ext = null;
            final String[] SAVE_CONTENT_EXTENSIONS = {"doc", "docx", "xls", "xlsx", "ppt", "pptx"};
            for(int ii = 0; ii < extensions.length; ii++) {
                for(int jj = 0; jj < SAVE_CONTENT_EXTENSIONS.length; jj++) {
                    if(extensions[ii].equals(SAVE_CONTENT_EXTENSIONS[jj])) {
                        ext = extensions[ii];
                    }
                }
            }
            if((extensions != null) && (ext == null)) {
                ext = extensions[0];
            }
        }

        ContentResolver cr = context.getContentResolver();
        // The TempFile is keyed by the source URI string; createTempFile below uses the prefix
        // "attachment-" and the chosen extension.
        TempFile tmpFile = new TempFile(context, uri.toString());
        
        InputStream is = null;
        BufferedOutputStream bos = null;
        try {
            File tempFile = tmpFile.createTempFile("attachment-", ext);
            // Opening through an asset file descriptor is tried first; only a
            // FileNotFoundException leads to the plain openInputStream below, while other
            // exceptions go to the outer handlers.
            try {
                is = cr.openAssetFileDescriptor(uri, "r").createInputStream();
            } catch(FileNotFoundException e) {
                // fall back to a plain input stream
                Log.d(TAG, "could not create a asset file descriptor from " 
                            + cr.toString() + " at " + uri);
                Log.d(TAG, "try to ContentResolver.openInputStream.");
                is = cr.openInputStream(uri);
            }
    
            // Output goes through a 40960-byte buffer; both streams are closed quietly in finally,
            // whether or not the copy succeeded.
            bos = new BufferedOutputStream(new FileOutputStream(tempFile), 40960);
            IoUtils.copyStream(is, bos);
            
            return Uri.fromFile(tempFile);
            
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(bos);
        }
    }
    
    private void registerInstance() {
        // Adds this activity to the weak registry, so hasSibling() returns true for any later
        // instance while this one lives.
        sInstances.put(this, null);
    }

    /**
     * Makes the links in the view clickable with LinkMovementMethod and swaps each URLSpan for a
     * RearGestureHandler or ForwardGestureHandler span over the same range. Each new span is built
     * from the original URL, with the choice made by isReverse.
     */
    private void removeUnderlineOfLinkText(TextView view, boolean isReverse) {
		if (view != null) {
			view.setMovementMethod(LinkMovementMethod.getInstance());
			// Precondition: the view's text must already be a SpannableString, otherwise this cast
			// throws ClassCastException.
			SpannableString s = (SpannableString) view.getText();
			URLSpan[] oldSpans = s.getSpans(0, s.length(),URLSpan.class);
			ClickableSpan customClickableSpan;

			for (URLSpan span : oldSpans) {
				int start = s.getSpanStart(span);
				int end = s.getSpanEnd(span);

				// Remove the URLSpan
				s.removeSpan(span);
				// Create and set new spans based on the urls from the original
				// ones
				if (isReverse) {
				    customClickableSpan = new RearGestureHandler(span.getURL());
				} else {
				    customClickableSpan = new ForwardGestureHandler(span.getURL());
				}
				s.setSpan(customClickableSpan, start, end, 0);
			}
			// The text is set again so that the view picks up the replaced spans.
			view.setText(s);
		}
    }

    private void reprocessLinkTextView(TextView linkTextView, boolean isReverse) {
        if (linkTextView != null) {
            // Text equal to the link_separator string is left alone; any other text has its URL
            // spans replaced.
            if (!linkTextView.getText().equals(getString(R.string.link_separator))) {
                removeUnderlineOfLinkText(linkTextView, isReverse);
            }
        }
    }

    /**
     * Starts a fresh copy of this activity class with the launching intent and always returns
     * true; onCreate calls System.exit right after, so the copy starts in a new process.
     */
    private boolean requestRelaunch() {
        if (DebugLog.isDebugEnabled()) {
            Log.d("Thinkdroid", "requestRelaunch: " + this); //$NON-NLS-1$
        }
        final Intent intent = new Intent(getIntent());
        // Masking keeps only the forward-result, previous-is-top and exclude-from-recents flags of
        // the original intent; every other launch flag is cleared.
        intent.setFlags(intent.getFlags() & (Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        intent.setComponent(new ComponentName(getApplicationContext(), getClass()));
        startActivity(intent);
        return true;
    }
    
    /**
     * Returns true when a DRM check activity was started, with the status left at
     * DRM_CHECK_WAITING. It returns false and marks the check passed when no check is needed: no
     * agent, unsupported, already verified or a status other than DRM_CHECK_NEED. The result comes
     * back in onActivityResult under REQUEST_DRM_AGENT_CHECK.
     */
    private boolean runDRMAgent() {
        boolean ret = true;
        
        DrmAgent drmAgent = DrmAgent.getInstance();
        if (mDrmCheckStatus == DRM_CHECK_NEED && drmAgent != null && drmAgent.isSupported(this) && !drmAgent.isVerified()) {
            ret = true;
            mDrmCheckStatus = DRM_CHECK_WAITING;
            drmAgent.startCheck(this, REQUEST_DRM_AGENT_CHECK);
        } else {
            mDrmCheckStatus = DRM_CHECK_PASSED;
            ret = false;
        }
        
        return ret;
    }
    
    /**
     * Shows up a toast message after setting a duration and/or gravity.
     * 
     * @param text
     * @param duration
     * @param gravity
     * @param xOffset
     * @param yOffset
     */
    private void showToast(String text, int duration, int gravity, int xOffset, int yOffset) {
        // When the toast's view is a LinearLayout, its content is centred, whatever gravity is
        // used for placing the toast.
        View v = mToast.getView();
        if (v instanceof LinearLayout) {
            LinearLayout part = (LinearLayout) v;
            part.setGravity(Gravity.CENTER);
        }
        
        // Toast calls are made directly only on the UI thread; from other threads the same
        // arguments are posted to the activity handler in a SaveProgressDialog runnable.
        if (isUiThread()) {
            mToast.setDuration(duration);
            mToast.setGravity(gravity, xOffset, yOffset);
            mToast.setText(text);
            mToast.show();
        } else {
            getHandler().post(new SaveProgressDialog(this, duration, gravity, xOffset, yOffset, text));
        }
    }
    
    /**
     * Acts as a toggle: if speech is running it is stopped and the new text is not spoken.
     * Otherwise non-empty text is spoken, while null or empty text does nothing.
     */
    final void speakImpl(final String text) {
        if (mIsSpeaking) {
            mTts.stop();
            mIsSpeaking = false;
        } else if (text != null && text.length() > 0) {
            if (mIsSpeaking) {
                mTts.stop();
            }
            mIsSpeaking = true;

            // The default locale is used only if the engine reports it as available; missing data
            // or an unsupported language falls back to US English.
            final Locale defaultLocale = Locale.getDefault();
            final int resultOfCheckAvailableLanguage = mTts.isLanguageAvailable(defaultLocale);
            if (resultOfCheckAvailableLanguage != TextToSpeech.LANG_MISSING_DATA && resultOfCheckAvailableLanguage != TextToSpeech.LANG_NOT_SUPPORTED) {
                mTts.setLanguage(defaultLocale);
            } else {
                mTts.setLanguage(Locale.US);
            }
            
            final HashMap<String, String> params = new HashMap<String, String>(1);
            // All chunks share the same utterance id, so the completion listener set below cannot
            // tell them apart.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "myID");
            
            setOnUtteranceCompletedListenerToTts(mTts);

            // long texts are spoken in chunks of 3999 characters
            int strLen = text.length();
            // Long text is split into 3999-character chunks: the first flushes the queue and the
            // rest are queued. For a length of 9000, loopCnt is 2; ii=0 speaks chars 0–3998, ii=1
            // speaks 3999–7997 and ii=2 speaks the remaining 1002 chars from index 7998.
            if (strLen > 3999) {
                int loopCnt = strLen / 3999;
                for (int ii = 0; ii <= loopCnt; ii++) {
                    if (ii != loopCnt) {
                        final String tts = text.substring(3999 * ii, 3999 * (ii + 1));
                        if (ii == 0) {
                            mTts.speak(tts, TextToSpeech.QUEUE_FLUSH, params);
                        } else {
                            mTts.speak(tts, TextToSpeech.QUEUE_ADD, params);
                        }
                    } else {
                        final String tts = text.substring(3999 * ii);
                        mTts.speak(tts, TextToSpeech.QUEUE_ADD, params);
                    }
                }
            } else {
                mTts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
            }
        }
    }
    
    /**
     * When the launching intent does not resolve to a file path, the content is copied with
     * makeTempFile. The intent's data and type are then pointed at the copy, so later getIntent()
     * readers see a file URI. A missing MIME type is first taken from the content resolver.
     */
    private void storeDataToFileIfNecessary() throws IOException {
        Intent intent = getIntent();
        String path = IntentUtil.getFilePath(getContentResolver(), intent);

        if (path == null) {
            ContentResolver resolver = getContentResolver();
            String mime = intent.getType();
            Uri data = intent.getData();

            if(mime == null) {
                mime = resolver.getType(data);
            }

            Uri fileUri = makeTempFile(this, data, mime);
            intent.setDataAndType(fileUri, mime);

            TempFile temp = new TempFile(this, fileUri.toString());
            IoUtils.deleteRecursively(new File(temp.getPath()));

        }
    }
    
    /**
     * The kill work is posted rather than run, so it executes only after the current onDestroy
     * call has returned.
     */
    private static void suicideLater(Handler handler, final String additionalInfo) {
        SuicideTask killerTask = new SuicideTask(additionalInfo, handler);
        handler.post(killerTask);
    }
    
    private void unregisterInstance() {
        sInstances.remove(this);
    }
    
    /**
     * True only when this activity is the root of its task and its intent carries
     * FLAG_FROM_BACKGROUND; a null intent gives false.
     */
    private boolean wasLaunchedByOSP() {
        if (isTaskRoot()) {
            final Intent intent = getIntent();
            return intent != null && (intent.getFlags() & Intent.FLAG_FROM_BACKGROUND) != 0;
        }
        return false;
    }

    /**
     * Installs a WordNamespace factory built with the theme's primary text color, but only when
     * the inflater has no factory yet. LayoutInflater allows a factory to be set just once, and
     * the check also makes repeated calls harmless.
     */
    protected void addOptionsMenuHackerInflaterFactory() {
        final LayoutInflater inflater = getLayoutInflater();
        if (inflater.getFactory() == null) {
            final int[] attrs = new int[] { android.R.attr.textColorPrimary };
            TypedArray styledAttributes = getTheme().obtainStyledAttributes(attrs);
            // 0xFF00FF is returned only if the theme does not define textColorPrimary.
            int color = styledAttributes.getColor(0, 0xFF00FF);
            styledAttributes.recycle();

            final LayoutInflater.Factory factory = new WordNamespace(this, inflater, color);
            inflater.setFactory(factory);
        }
    }

    public void addTimeOutView(View view){
        mTimeOutViews.add(view);
    }

    /**
     * Checks whether a thumbnail can be made for the current document.
     * 
     * @return {@code true} if a thumbnail can be made,
     *         {@code false} if it can't
     */
    public boolean canMakeThumbnail() {
        // A Gmail attachment always gives false. Otherwise the result is true when there is no
        // document context, or when the document is an existing file that is not a template, not
        // modified and has no password.
        boolean result = false;
        Intent intent = getIntent();
        if(intent != null && mGmailOwner) {
            // the attachment file is still in use; it is removed in onBeforeDestroy()
            result = false;
        } else {
        	DocumentContext documentContext = getDocumentContext();

			if (documentContext == null
					|| ((!documentContext.isNewFile()
							&& !documentContext.isTemplateFile()
							&& !documentContext.isModified()
							&& (documentContext.getPassword() == null)))) {
				result = true;
			}
        }
        return result;
    }
    
    /**
     * If this method returns true, it means that the activity creates the thumbnail.
     * It will be used while closing file.
     */
    protected boolean canMakeThumbnailOnDestory() {
        return true;
    }

    /**
     * Saves the document's thumbnail (getThumbnail) off the UI thread while the file closes; a viewer that
     * keeps thumbnails overrides it.
     */
    protected void saveThumbnailInBackground() {}

    protected void createActionbarManager() {}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatched = false;
        // The idle timeout sees every key event, including ones consumed below.
        ApplicationTimeout.dispatchKeyEventImpl(this, event);
        // Back while speaking only stops the speech and consumes the event; otherwise the custom
        // key handler gets the event first and the superclass only gets it if the handler did not
        // consume it.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && mTts != null && mIsSpeaking) {
            mTts.stop();
            mIsSpeaking = false;
            dispatched = true;
        } else {
            if (getKeyHandler() != null) {
                dispatched = getKeyHandler().handleKeyEvent(event);                
            }
            if(!dispatched) {
                dispatched = super.dispatchKeyEvent(event);
            }
        }
        
        return dispatched;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch and trackball events are reported to ApplicationTimeout before normal dispatch, so
        // any input counts as activity.
        ApplicationTimeout.dispatchTouchEventImpl(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        ApplicationTimeout.dispatchTrackBallEventImpl(this, event);
        return super.dispatchTrackballEvent(event);
    }
    
    /**
     * When the save action performed, it call this method.
     * 
     * @param params
     */
    protected void doSaveAction(ActionParams params) {}
    
    /**
     * Does nothing when no ApplicationTimeout instance exists.
     */
    public void enableIdleTimer() {
        if(ApplicationTimeout.instance != null) {
            ApplicationTimeout.instance.start();
        }
    }
    
    @Override
    public void finish() {
        // Marks this instance as the one ending the process, so onDestroy posts the SuicideTask;
        // finishQuietly below skips this flag.
        mIsKiller = true;
        super.finish();
    }
    
    protected void finishQuietly() {
        super.finish();
    }
    
    public void finishWithOpenErrorMessage(DocumentImportException e, String errorTitle) {
        Intent data = new Intent();
        String msg;
        
        // Each import error code is mapped to a message and a result code for the caller. For
        // example, code 1002 gives the invalid-format message with result 1001, and 3001 gives the
        // failed-to-open message with result 1006. Codes not listed also yield 1006.
        switch (e.getCode()) {
        case 1001:
        case 1002:
            msg = getString(R.string.msg_invalid_format);
            data.putExtra(INTENT_EXTRAS_KEY_RESULT_MESSAGE, msg);
            setResult(1001, data);
            break;

        case 1003:
            msg = getString(R.string.msg_invalid_version);
            data.putExtra(INTENT_EXTRAS_KEY_RESULT_MESSAGE, msg);
            setResult(1003, data);
            break;

        case 1004:
            msg = getString(R.string.msg_encryped_file);
            data.putExtra(INTENT_EXTRAS_KEY_RESULT_MESSAGE, msg);
            setResult(1004, data);
            break;
            
        case 1005:
        case 1006:
        case 1009:
        case 1010:
        case 3001:
        case 3002:
        case 3003:
        case 5000:
        case 10000:
            msg = getString(R.string.msg_failed_to_open);
            data.putExtra(INTENT_EXTRAS_KEY_RESULT_MESSAGE, msg);
            setResult(1006, data);
            break;
        
        case 1007:
            // For a missing file, the exception's info is taken to be an OfficeType and used to
            // look up the document name shown in the message.
            DocumentContext c = DocumentContext.get((OfficeType) e.getInfo());
            String document_name = c.getDocumentName();
            msg = String.format(getString(R.string.msg_file_not_found), document_name);
            data.putExtra(INTENT_EXTRAS_KEY_RESULT_MESSAGE, msg);
            setResult(1007, data);
            break;

        case 1008:
            msg = getString(R.string.msg_canceled_to_open);
            data.putExtra(INTENT_EXTRAS_KEY_RESULT_MESSAGE, msg);
            setResult(1008, data);
            break;
            
        case 1012:
            msg = getString(R.string.password_Incorrect);
            data.putExtra(INTENT_EXTRAS_KEY_RESULT_MESSAGE, msg);
            setResult(1012, data);
            break;
            
        default:
            msg = getString(R.string.msg_failed_to_open);
            data.putExtra(INTENT_EXTRAS_KEY_RESULT_MESSAGE, msg);
            setResult(1006, data);
            break;
        }
        
        // A null title falls back to the application name.
        if (errorTitle == null) {
            errorTitle = getString(R.string.app_name);
        }

        // The error activity's return is routed by REQUEST_OPEN_ERROR_ACTIVITY to finish(); if no
        // such activity exists, a toast is shown and the activity stays open.
        try {
            Intent showErrorDialogIntent = IntentUtil.createErrorIntent(errorTitle, msg, e.getCause(), this);
            startActivityForResult(showErrorDialogIntent, REQUEST_OPEN_ERROR_ACTIVITY);
        } catch (ActivityNotFoundException e1) {
            showToastMessage(msg);
        }
        
        // Listeners are told the import ended, with -1 as the status argument.
        getImportExportListener().onImportExportFinished(null, null, -1, null);
    }

    public int getActivationStatus() {
        return mActivationStatus;
    }
    
    public int getAdLayoutId() {return -1;}
    
    public View getContainerView() {
        return mContainerView;
    }
    
    public DocumentContext getDocumentContext() {
        return mDocumentContext;
    }

    public int getDrmCheckStatus() {
        return mDrmCheckStatus;
    }
    
    public String getFilePath(int fileBrowserType, int fileLocation) {
    	return IntentUtil.getFilePath(getContentResolver(), getIntent());	    	
    }

    public final ImportExportListener getImportExportListener() {
        return importExportListener;
    }

    public KeyHandler getKeyHandler() {
        return mKeyHandler;
    }

    public int getLicenseCheckStatus() {
        return mLicenseCheckStatus;
    }
    
    protected int getOrientation() {
        return mOrientation;
    }
    
    protected int getSurfaceViewId() {
        return -1;
    }
    
    @Override
    public int getTaskId() {
        return super.getTaskId();
    }
    
    public abstract Bitmap getThumbnail(int width, int height);

    /**
     * Loads the drawing initializer class by name, creates it with its no-argument constructor and
     * calls its no-argument init() through reflection. Any failure is printed and ignored, so the
     * activity still starts when that class is absent.
     */
    public void initImageHelper() {
        try {
            String cn = "com.tf.thinkdroid.drawing.image.DrawingInitalizer";
            Class<?> cls = getClass().getClassLoader().loadClass(cn);
			Object obj = cls.newInstance();
            Class<?>[] argsTypes = {};
            Method init = cls.getMethod("init", argsTypes);
            Object[] args = {};
            init.invoke(obj, args);            
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Initializes the actions of this activity.
     */
    protected abstract void initializeActionMap();

    /**
     * Initializes application specific user interface. Called from
     * {@code onPostCreate()}.
     */
    protected abstract void initializeUI();
    
    /**
     * If this method returns true, it means that the document which is being opened is DRM file.
     * It will be used while moving task to background.
     */
    protected boolean isDRMFile() {
    	return false;
    }

    public final boolean isErrorOccured() {
        return mErrorOccured;
    }
    
	/**
	 * The intent action is checked once and the answer cached; a null intent or any other action
	 * gives false.
	 */
	public boolean isPreviewMode() {
		if (isPreviewMode == null) {
			Intent intent = getIntent();
			if (intent != null) {
				if ("com.tf.intent.action.PREVIEW".equals(intent.getAction())) {
					isPreviewMode = Boolean.TRUE;
				}
			}
		}
		if (isPreviewMode == null) {
			isPreviewMode = Boolean.FALSE;
		}
		return isPreviewMode;
	}

    protected boolean isScreenSizeChangedOnConfiguration(Configuration newConfig) {
        // mOrientation still holds the previous orientation here, because onConfigurationChanged
        // updates it last.
        return mOrientation != newConfig.orientation;
    }
    
    /**
     * Override this method to implementing custom `hide soft input` behavior.
     */
    protected boolean isSoftInputHiddenOnConfiguration(Configuration newConfig) {
        // The default hides the soft keyboard on every orientation change; subclasses can override
        // this.
        return mOrientation != newConfig.orientation;
    }

    protected boolean isSoftInputVisibleOnConfiguration(Configuration newConfig) {
        return false;
    }
        
    public boolean isSpeakingUseTts(){
        return mIsSpeaking;
    }
    
    protected void lazyInitializeUI() {}
    
    protected abstract void load();
    
    protected final void markErrorOccured() {
        mErrorOccured = true;
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d("Thinkdroid", "TFActivity.onActivityResult() " + data);
        // The activation request counts as passed whatever its result code.
        if (requestCode == REQUEST_ACTIVATION) {
            mActivationStatus = ACTIVATION_PASSED;
        } else if (requestCode == REQUEST_ERROR_ACTIVITY) {
            finish();
        } else if (requestCode == REQUEST_OPEN_ERROR_ACTIVITY) {
            finish();
        } else if (requestCode == REQUEST_DRM_AGENT_CHECK){
            super.onActivityResult(requestCode, resultCode, data);
            
            mDrmCheckStatus = DRM_CHECK_PASSED;
            // On RESULT_OK the alarm manager restarts the launching intent about 1000 ms later,
            // and this instance finishes so that the document reopens after the DRM check.
            if(resultCode == RESULT_OK){
                Intent intent = new Intent(getIntent());
                intent.setClass(this, getClass());
                
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                PendingIntent pending = PendingIntent.getActivity(this, 0, getIntent(), 0);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                cal.add(Calendar.MILLISECOND, 1000);
                am.set(AlarmManager.RTC, cal.getTimeInMillis(), pending);
                
                finish();
            }
        } else if (requestCode == REQUEST_LICENSE_CHECK) {
        	// A failed or cancelled license check finishes the activity; success marks the status
        	// passed.
        	if(resultCode != RESULT_OK) {
            	finish();
        	} else {
        		mLicenseCheckStatus = LICENSE_CHECK_PASSED;
        	}
        } else if (requestCode == REQUEST_OUT_OF_MEMRY_ERROR_ACTIVITY) {
            if (resultCode == RESULT_OUT_OF_MEMRY_KILL) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * For a Gmail attachment, the received file at the intent's data path is deleted. Any other
     * document gets a background thumbnail unless it is a new file or the subclass refuses through
     * canMakeThumbnailOnDestory().
     */
    protected void onBeforeDestroy() {
        Intent intent = getIntent();

		if (intent != null && mGmailOwner) {
			String targetPath = intent.getData().getPath();
			File target = new File(targetPath);
			if (target.exists()) {
				target.delete();
			}
		} else {
			DocumentContext documentContext = getDocumentContext();
			boolean canMakeTumbnail = (documentContext != null && documentContext
					.isNewFile()) ? false : true;
			if (canMakeTumbnail && canMakeThumbnailOnDestory()) {
				saveThumbnailInBackground();
			}
		}
    }
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // Runs before mOrientation is updated, so the comparison is with the previous orientation.
        if (isScreenSizeChangedOnConfiguration(newConfig)) {
            onScreenSizeChanged();
        }
        
        // After an error, only the orientation is tracked; locale and keyboard handling are
        // skipped.
        if(isErrorOccured()) {
            mOrientation = newConfig.orientation;
        } else {
            // If only the locale differs from the startup snapshot, resources are updated with the
            // new configuration but the old locale, which keeps the UI in its startup language.
            // config is null until onPostCreate runs, and then this block is skipped.
            if((newConfig != null) && (config != null) && 
                    ((newConfig.diff(config) & ActivityInfo.CONFIG_LOCALE) != 0)) {
                Configuration cur = new Configuration(newConfig);
                cur.locale = config.locale;
                Resources res = getResources();
                res.updateConfiguration(cur, res.getDisplayMetrics());
            }
            
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View currentFocus = getCurrentFocus();
            
            if (isSoftInputHiddenOnConfiguration(newConfig)) {
                if (imm != null && currentFocus != null && imm.isActive(currentFocus)) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            } else if (isSoftInputVisibleOnConfiguration(newConfig)) {
                if (imm != null && currentFocus != null) {
                    // Showing the keyboard is delayed by 100 ms through SoftInputShowTask on the
                    // activity handler.
                    getHandler().postDelayed(new SoftInputShowTask(this, imm, currentFocus), 100);
                }
            }
            
            mOrientation = newConfig.orientation;
        }
    }
    
    /**
     * Creates the activity without requesting the parent window feature.
     */
    protected void onCreate(final Bundle savedInstanceState, int layoutId) {
        // Same as the four-argument form with both flags false.
        onCreate(savedInstanceState, layoutId, false, false);
    }
    
    /**
     * Creates the activity, requesting the parent window feature if asked.
     */
    protected void onCreate(final Bundle savedInstanceState, int layoutId, boolean useWindowFeature) {
    	// Same as the four-argument form without the tabbed layout.
    	onCreate(savedInstanceState, layoutId, useWindowFeature, false);
    }

    /**
     * Shared creation path; the steps run in order, and each early return leaves the activity in
     * an error state. The order is: optional debug properties, popup host, super.onCreate, URI
     * check, idle timer, Gmail flag, wait for a content URI, the single-instance check, which may
     * relaunch and exit, the storage checks and finally the window feature, theme, content view,
     * toast, image helper and import/export listener.
     */
    protected void onCreate(final Bundle savedInstanceState, int layoutId, boolean useWindowFeature, boolean useLayoutTab) {
        // A tfdebug.prop file at the root of external storage turns on debug logging and loads its
        // values as system properties.
        File configFile = new File(Environment.getExternalStorageDirectory(), "tfdebug.prop");
        if (configFile.isFile()) {
            DebugLog.setDebugEnabled(true);
            loadDebugProperties(configFile);
        }

        // initialize the popup host
        PopupInitializer.init(this);
        setActionPerformer(new SPopupHostImpl());

        super.onCreate(savedInstanceState);

        // showErrorMessage marks the error, so onPostCreate and onResume return early for this
        // instance.
        if(getIntent().getData() == null) {
            showErrorMessage("Empty URI");
            return;
        }

        ApplicationTimeout.onCreateImpl(this);
        enableIdleTimer();
        
        // remember that the document was handed over as a Gmail attachment
        Intent intent = getIntent();
        // The extra is cleared on the activity's own intent, so a later copy of it, such as the
        // one requestRelaunch makes, no longer marks the file as an attachment.
        if(intent.getBooleanExtra(INTENT_EXTRAS_KEY_GMAIL_OWNER, false)) {
            intent.putExtra(INTENT_EXTRAS_KEY_GMAIL_OWNER, false);
            mGmailOwner = true;
        }
        
        // wait for the helper thread when opening a content uri
		if (hasSibling() && (intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == Intent.FLAG_GRANT_READ_URI_PERMISSION) {
			String dataPathStr = intent.getData().toString();
			if (dataPathStr.startsWith("content://")) {
				try {
					// Blocks the calling thread until lock is notified; the started
					// OpenProgressCancelListener receives this activity.
					synchronized (lock) {
						new OpenProgressCancelListener(this).start();
						lock.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

        // The first instance just registers. Otherwise every other instance is finished, unless a
        // relaunch is already in progress, and this one relaunches and ends the process.
        if (!sShouldFinish && !hasSibling()) {
            registerInstance();
        } else {
            if (!sShouldFinish) {
                // other actvities still alive.
                mIsKiller = true;

                // call it over the activities.
                finishEmAll();
            }
            
            registerInstance();
            if (requestRelaunch()) {
                // make a new instance by a new process.
                System.exit(0);
                // immediately close.
                return;
            }
        }
        
        // Storage check: if the document is larger than the internal storage size, TempFile is
        // disabled. An error follows if external storage exists but is not mounted, or if the
        // document is also larger than the available internal space and external storage exists.
        // For example, a 50 MB document with 20 MB of internal storage and an unmounted card shows
        // msg_insert_sdcard.
        long documentSize = StorageUtils.getDocumentSize(getContentResolver(), getIntent().getData());
        long iStorageSize = StorageUtils.getInternalStorageSize(this);
        
		if (DebugLog.isDebugEnabled()) {
			System.out.println("Document Size: " + (documentSize / 1024) + " KB, Internal Storage Size: " + (iStorageSize / 1024) + "KB");
		}

        if(iStorageSize < documentSize) {
            TempFile.setEnabled(false);
            boolean isExternalStorageMounted = StorageUtils.isExternalStorageMounted();
            if(!isExternalStorageMounted && StorageUtils.hasExternalStorage(this)) {
                showErrorMessage(getString(R.string.msg_insert_sdcard));
                return;
            } else {
                iStorageSize = StorageUtils.getAvailableInternalStorageSize();
                
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.log("Document Size: " + (documentSize / 1024) + " KB, Internal Storage Size: " + (iStorageSize / 1024) +"KB");
    			}                
                
                if(iStorageSize < documentSize) {
                    if(StorageUtils.hasExternalStorage(this)) {
                        showErrorMessage(getString(R.string.msg_not_enough_sdcard_space));
                        return;
                    }
                }
            }
        }

        // The progress feature is requested before setContentView, since Android rejects window
        // features requested after content is set.
        if (usingWindowFeature && useWindowFeature) {
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        }
        // The starting orientation is the baseline for the checks in onConfigurationChanged.
        mOrientation = getResources().getConfiguration().orientation;
        
        ThemeUtils.applyTheme(this);
        PreferenceHelper.apply(this);

        // The tabbed layout is inflated through LayoutUtils and gets no action bar manager; the
        // plain layout calls createActionbarManager.
        if (useLayoutTab) {
            View root = LayoutUtils.inflate(this, layoutId);
            setContentView(root);
        } else {
            setContentView(layoutId);
            createActionbarManager();
        }

        // initialize Toast system.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT); //$NON-NLS-1$

        // initialize image decode library.
        initImageHelper();
        
        // set an import/export callback.
        setImportExportListener(new ImportExportHandler(this));
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        switch(id) {
            // Yes and No both go to a TimeOutFadeOutTask; Cancel has no listener and only
            // dismisses the dialog.
            case DIALOG_CONFIRM_TO_SAVE_BEFORE_RELAUNCH:
                final TimeOutFadeOutTask listener = new TimeOutFadeOutTask(this);
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.exit);
                builder.setMessage(getString(R.string.msg_ask_to_save));
                builder.setPositiveButton(R.string.yes, listener);
                builder.setNeutralButton(R.string.no, listener);
                builder.setNegativeButton(R.string.cancel, null);
                dialog = builder.create();
                break;
                
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Cleanup runs only when the activity is really finishing, not when it is destroyed for a
        // configuration change.
        final boolean finishing = isFinishing(); 
        if (finishing) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.log(DebugInfo.getDebugInfo());
            }
            
            onBeforeDestroy();

            if(mTts != null) {
                mTts.stop();
                mTts.shutdown();
            }

            // remove reference from list.
            unregisterInstance();
            
            // The background-launch check runs after unregistering; it decides whether a victim
            // sets sShouldFinish.
            final boolean killedByOSP = wasLaunchedByOSP();
            
            // && binds tighter than ||, so the SuicideTask is scheduled when this instance is the
            // killer, or when it is neither a victim nor launched from the background. In the
            // other cases only sShouldFinish is updated.
            if (mIsKiller || !mIsVictim && !killedByOSP) {
                suicideLater(getHandler(), DebugLog.isDebugEnabled() ? toString() : null);
            } else {
                sShouldFinish = killedByOSP;
                if (DebugLog.isDebugEnabled()) {
                    Log.d("Thinkdroid", "just be destroied (" + this + ")"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            
            // clear resources.
            this.mDocumentContext = null;
        }

        ApplicationTimeout.onDestroyImpl(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    
	protected void onMediaActionPerformed(String action) {
		// An unmount finishes the activity quietly, and only while its window is active.
		if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
				&& getWindow().isActive()) {
			finishQuietly();
		}
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // if document's data is changed, then show a dialog to save or not.
        DocumentContext dc = getDocumentContext(); 
        // A modified document first asks whether to save and keeps the new intent in saveCallback.
        // Otherwise the current document is cleaned up, this instance ends quietly and the new
        // intent is relaunched.
        if (dc != null && dc.isModified()) {
            saveCallback = new SlideAnimationListener(this, intent);
            showDialog(DIALOG_CONFIRM_TO_SAVE_BEFORE_RELAUNCH);
        } else {
            onBeforeDestroy();
            finishQuietly();
            requestRelaunch(intent);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed;

        switch(item.getItemId()) {
            // The action bar home button closes the document through finish(), which marks this
            // instance as the killer.
            case android.R.id.home:
                finish();
                processed = true;
                break;

            default:
                processed = super.onOptionsItemSelected(item);
        }

        return processed;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        // Speech is stopped on pause, but mIsSpeaking stays set.
        if(isSpeakingUseTts()){
            mTts.stop();
        }

        // For DRM documents the clipboard is overwritten with a single space whenever the activity
        // pauses.
        if(isDRMFile()){
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboard != null)
                clipboard.setText(" ");
        }
		// delete the file of a new document when finishing
		if (isFinishing() && mDocumentContext != null && mDocumentContext.isNewFile()) {
			// When finishing a new, unsaved document, its file is deleted; if that fails, deletion
			// is left to JVM exit.
			String filePath = mDocumentContext.getFilePath();
			if (filePath != null) {
				File file = new File(filePath);
				if (!file.delete()) {
					file.deleteOnExit();
				}
			}
		}
	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
        // Creation failed, so no receiver, scheduler or UI is set up; onStop's null check covers
        // the missing receiver.
        if (isErrorOccured()) {
            return;
        }

        // The receiver registered here is unregistered in onStop only when finishing.
        mMediaActionReceiver = new BgFillStyleListParser(this);
        registerReceiver(mMediaActionReceiver, BgFillStyleListParser.getIntentFilter());

        // A copy is kept so that later changes to the live configuration do not alter the
        // snapshot.
        config = new Configuration(getResources().getConfiguration());
        mTimeOutScheduler = new InputHandler(this);

        // A failed copy of non-file content ends setup here; an error is shown only when the
        // device has external storage.
        try {
            storeDataToFileIfNecessary();
        } catch (IOException e) {
            e.printStackTrace();
            if(StorageUtils.hasExternalStorage(this)) {
                showErrorMessage(getString(R.string.msg_insert_sdcard));
            }
            return;
        }

        // Action map and UI are built after the intent points at a readable file.
        initializeActionMap();
        initializeUI();
        
        IActionbarManager manager = getActionbarManager();
        if (manager != null) {
            manager.setActionbarTitleVisibility(mOrientation);
        }
    }
    
    /**
     * This method is called when the preferences are changed by the user. The
     * actual preferences are then read and then another method
     * {@link TFActivity#updateWithPreferences()} is invoked.
     */
    public void onPreferencesChanged() {
    	// Preferences are applied before subclasses react in updateWithPreferences().
    	PreferenceHelper.apply(this);
    	updateWithPreferences();
    }
    
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // on API level 8 the options menu gets a custom inflater factory
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
            // Only on API level 8 is the inflater factory installed before the menu is prepared.
            addOptionsMenuHackerInflaterFactory();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        ApplicationTimeout.onResumeImpl(this);
        
        // The timeout is resumed even after an error; loading and UI setup are not.
        if(isErrorOccured()) {
            return;
        }
        
        if(!mIsLoadStarted) {
            mIsLoadStarted = true;
            // The load runs once per instance, on the first resume without an error.
            handleDRMFile();
            
            load();
        }
        
        if (!initializeUI) {
            // initializeActionMap runs again here, once, together with the lazy UI setup; after
            // that, the action bar title and popup refresh follow the current orientation and
            // popup setting.
            initializeActionMap();
            lazyInitializeUI();
            
            IActionbarManager manager = getActionbarManager();
            if (manager != null) {
                manager.setActionbarTitleVisibility(mOrientation);
            }
            
            initializeUI = true;

            if (PopupUtils.isPopupEnabled(this)) {
                PopupManager popupManager = getSPopupManager();
                if (popupManager != null) {
                    popupManager.refresh();
                }
            }
        }
    }

    /**
     * Called by {@code onConfigurationChanged(Configuration newConfig)} if screen
     * size was changed.
     */
    protected void onScreenSizeChanged() {}
    
    @Override
    protected void onStop() {
        super.onStop();
        
        // The soft keyboard is hidden every time the activity stops.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (imm != null && currentFocus != null && imm.isActive(currentFocus)) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        if (isFinishing() && mMediaActionReceiver != null) {
            unregisterReceiver(mMediaActionReceiver);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any user interaction resets the application timeout.
        ApplicationTimeout.onUserInteractionImpl(this);
    }

    /**
     * Don't use this method. Instead, use {@link #finish()}.
     * 
     * @deprecated
     */
    @Deprecated
    public final boolean quit(int returnCode){
        return false;
    }
    
    public boolean removeTimeOutView(View view) {
        return mTimeOutViews.remove(view);
    }
    
    public void requestFileListRefresh(){
        // Sets RESULT_OK with "file_list_refresh" true, which replaces any result set before.
        final Intent intent = new Intent();
        intent.putExtra("file_list_refresh", true);
        setResult(RESULT_OK, intent);
    }

    /**
     * Relaunches this activity with the given intent.
     */
    protected boolean requestRelaunch(final Intent intent) {
        try {
            // The relaunch intent comes from ActivityRelauncher; false means that activity could
            // not be found and nothing was started.
            startActivity(ActivityRelauncher.createRelaunchIntent(this, intent));
        } catch (ActivityNotFoundException e) {
            Log.w("Thinkdroid", ActivityRelauncher.class.getSimpleName() + " not found", e); //$NON-NLS-1$ //$NON-NLS-2$
            return false;
        }

        return true;
    }
    
    public void restartTimeOut() {
        // Each DimmedTimeOutView is cleared. If any views are registered, the scheduler is removed
        // and posted again, so only one timeout is pending, after the zoom-controls timeout.
        for(View view: (ArrayList<View>) mTimeOutViews) {
            if(view instanceof DimmedTimeOutView) {
                ((DimmedTimeOutView)view).toClear();
            }
        }
        
        if(mTimeOutViews.size() > 0) {
            Handler prober = getHandler();
            prober.removeCallbacks(mTimeOutScheduler);
            prober.postDelayed(mTimeOutScheduler, ViewConfiguration.getZoomControlsTimeout());
        }
    }

    public void setActivationStatus(int status) {
        mActivationStatus = status;
    }
    
    public void setContainerView(View mContainerView) {
        this.mContainerView = mContainerView;
    }
    
    public void setDocumentContext(DocumentContext dc) {
        mDocumentContext = dc;
    }
    
    public final void setImportExportListener(ImportExportListener importExportListener) {
        this.importExportListener = importExportListener;
    }
    
    public void setKeyHandler(KeyHandler keyHandler) {
        this.mKeyHandler = keyHandler;
    }

    public void setLicenseCheckStatus(int status) {
        mLicenseCheckStatus = status;
    }
    
    /**
     * Sets a listener that is notified when an utterance is completed.
     * 
     * @param tts
     */
    protected void setOnUtteranceCompletedListenerToTts(TextToSpeech tts) {
        if (tts != null) {
            // A null engine is ignored; otherwise an UtteranceCompletedListener for this activity
            // replaces any listener set before.
            tts.setOnUtteranceCompletedListener(new UtteranceCompletedListener(this));
        }
    }
    
    public void showErrorMessage(String message) {
        // The error is marked before the dialog activity starts, so onPostCreate and onResume skip
        // their work; the four-argument form does not mark it.
        markErrorOccured();
        String errorTitle = getString(R.string.app_name);
        showErrorMessage(errorTitle, message, null, this);
    }

    public void showErrorMessage(String errorTitle, String message, Throwable cause, Context parent) {
        Intent showErrorDialogIntent = IntentUtil.createErrorIntent(errorTitle, message, cause, parent);
        
        try {
            // When the error activity returns, onActivityResult finishes this one; without such an
            // activity only a toast is shown.
            startActivityForResult(showErrorDialogIntent, REQUEST_ERROR_ACTIVITY);
        } catch (ActivityNotFoundException e) {
            showToastMessage(message);
        }
    }
    
    /**
     * Shows a dialog telling that there is not enough memory.
     * 
     * @param documentName
     */
    public void showOutOfMemoryError(String documentName, boolean isLarge) {
        String message = null;
        
        // isLarge picks the "not enough memory" message; otherwise the general out-of-memory
        // message is used.
        if(isLarge) {
            message = getString(R.string.msg_not_enough_memory);
        } else {
            message = getString(R.string.oom_error_msg);
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(documentName);
        
        // The error is marked before the dialog is posted to the UI thread through BlipLeafParser,
        // so onResume stops loading; listeners then get the -1 finish status.
        markErrorOccured();
        runOnUiThread(new BlipLeafParser(this, builder, isLarge));
        
        getImportExportListener().onImportExportFinished(null, null, -1, null);
    }
    
    public void showToastMessage(String message) {
        showToastMessage(message, Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    public void showToastMessage(String message, int gravity) {
        showToastMessage(message, Toast.LENGTH_SHORT, gravity);
    }
    
    public void showToastMessage(String message, int duration, int gravity) {
        // Offsets apply only when every bit of TOP, LEFT or RIGHT is set: TOP adds 40 dp on y, and
        // LEFT or RIGHT adds 5 dp on x. For the default CENTER_HORIZONTAL|BOTTOM (81), 81 & 48 is
        // 16, and masking with LEFT or RIGHT leaves 1, so both offsets are 0.
        int yOffset = (gravity & Gravity.TOP) == Gravity.TOP ? (int)DensityUtils.dpToPx(40) : 0;
        int xOffset = (gravity & Gravity.LEFT) == Gravity.LEFT || 
                      (gravity & Gravity.RIGHT) == Gravity.RIGHT ? (int)DensityUtils.dpToPx(5) : 0;
        
        showToast(message, duration, gravity, xOffset, yOffset);
    }
    
    public void showToastMessage(String message, int duration, int gravity, int xOffset, int yOffset) {
        showToast(message, duration, gravity, xOffset, yOffset);
    }

    protected void speak(String text) {
        speak(text, false);
    }

    protected void speak(final String messageToReadOut, boolean speakNow) {
        // Nothing happens unless speakNow is true. The first call only creates the engine, passing
        // the message to an ImageReceiver init listener; later calls speak only once
        // mIsTtsAvailable is true.
        if(speakNow) {
            if(mTts == null){
                mTts = new TextToSpeech(this, new ImageReceiver(this, messageToReadOut));
            } else {
                if(mIsTtsAvailable){
                    speakImpl(messageToReadOut);
                }
            }
        }
    }

    protected void updateWithPreferences() {}
    
    public void usingParentWindowFeature(boolean flag) {
        // Must be set before onCreate runs, since the progress window feature is requested only
        // there, when both this flag and the caller's argument are true.
        this.usingWindowFeature = flag;
    }

}
