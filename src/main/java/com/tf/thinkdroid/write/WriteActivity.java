/*
 * An abstract activity that hosts a document viewer. It holds the document model, places a root
 * view into a scrolling container, and lazily inflates find, go-to and zoom controls wired to
 * registered actions. It also keeps lists of action IDs grouped by category. setDocument attaches
 * the model and its context, initializeUI prepares the container and gesture handler, and
 * createNewRootView builds the view that touch events, zooming and preferences then act on. Layout
 * progress arrives through the PageFormatListener callbacks, and out-of-memory handling runs at
 * most once, switching the action bar into limited mode.
 */
package com.tf.thinkdroid.write;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.text.FontUtil;
import com.tf.thinkdroid.common.text.TypefaceRegistry;
import com.tf.thinkdroid.common.util.ImageUtil;
import com.tf.thinkdroid.common.util.IntentUtil;
import com.tf.thinkdroid.common.util.PopupUtils;
import com.tf.thinkdroid.common.util.StorageUtils;
import com.tf.thinkdroid.common.widget.ContextToast;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.thinkdroid.write.viewer.PageSectionLayout;
import com.tf.thinkdroid.write.viewer.ViewHost;
import com.tf.thinkdroid.write.viewer.ui.FullscreenControls;
import com.tf.thinkdroid.write.viewer.ui.GotoControls;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.TextRange;
import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.model.struct.Panose;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.write.action.DictionaryAction;
import app.write.action.FindNextAction;
import app.write.action.FindPreviousAction;
import app.write.action.FindReplaceAction;
import app.write.action.PageDownAction;
import app.write.action.PageUpAction;
import app.write.action.PreferencesAction;
import app.write.action.PreferencesChangedAction;
import app.write.action.ScrollBottomAction;
import app.write.action.ScrollTopAction;
import app.write.action.SendDocumentAction;
import app.write.action.ShareAction;
import app.write.action.TtsStopAction;
import app.write.action.ZoomAction;
import app.write.action.ZoomInAction;
import app.write.action.ZoomMenuAction;
import app.write.action.ZoomOutAction;
import tfm.context.DocumentContext;
import tfm.context.UserContext;
import tfm.contextmenu.ContextMenuController;
import tfm.dispatch.Dispatcher;
import office.docio.DocumentSession;
import tfm.field.FieldContext;
import tfm.gesture.GestureHandler;
import app.layout.PageFormatListener;
import tfm.library.LibraryManager;
import writer.thumbnail.ThumbnailRenderer;

/**
 * Subclasses supply the action bar, options menu and context menu setup and the documentLoaded
 * hook. Everything else here is shared behaviour built on the base TFActivity action map, handler
 * and time-out views.
 */
public abstract class WriteActivity extends TFActivity implements PageFormatListener {
    public static final int TOAST_X = 5;
    public static final int TOAST_Y = 80;
    
    protected static int ACTIONBAR_TITLE_COLOR = -3281153;
    /**
     * Every action ID passed to putActionID, in call order, duplicates included. It stays null
     * until the first call and grows by exactly one slot per call.
     */
    private int[] mActions;
    protected ContextMenuController mContextMenuHandler;
    
    /** document model chain. */
    private WriteDocument mDocument;
    
    /** reference of field callback.*/
    private FieldContext mFieldCallback;
    
    /** text finder and replacer. */
    private FinderView mFinderView;
    
    /** full screen mode.*/
    private FullscreenControls mFullscreenControls;
    
    /** go to first/last/previous/next page. */
    private GotoControls mGotoControls;
    
    /** reference to kernel component. */
    private AndroidRootView mRootView;
    
    /** zoom in/out controls.*/
    private ZoomControls mZoomControls;
    
    /** touch tracker. */
    private GestureHandler mGestureDetector = null;
    
    /** container rect for grasping touch action. */
    private Rect mContainerRect = new Rect();
    
    /**
     * Read and written only through the synchronized isLoadCompleted and setLoadCompleted, so a
     * value set on one thread is seen by another.
     */
    private boolean mLoadCompleted = false;
    
    /**
     * Maps flag keys such as "drm_file" and "drm_edit_permission" to Boolean values. A key never
     * set falls back to the default the caller passes to getDrmFlag.
     */
    private HashMap drmMap = new HashMap();

    // action category
    private int[] categoryActions = null;
    
    /**
     * The category asked for last in getCategoryActionID. Together with categoryActions it forms a
     * one-entry cache in front of mCategoryActionMap.
     */
    private Integer oldCategory = null;

    /**
     * Maps an Integer category to an int[] of action IDs, kept in the order putCategoryActionID
     * received them.
     */
    private HashMap mCategoryActionMap = new HashMap();
    
    /** flag to select all in the document **/
    private boolean mSelectAll = false;
    
    /** flag to edit mode **/
    protected boolean mEditMode = false;
    
    /** save the zoom factor */
    protected Float specifyZoomFactor = null;

    /** save the title bar*/
    public IActionbarManager actionbarManager = null; 
    
    /** save the thumnail file path */
    protected String filePath = null; // filePath for making thumnail

    /** save the font name properties */
    protected PopupItemProperties.PropertySet actionBarFontNamePropertySet = null;
    
    /**
     * Exposed through isAllFormatted(); package-visible so code in the same package can assign it.
     */
    boolean isAllFormatted = false;
    /**
     * One-shot flag: when true, dispatchTouchEvent consumes the next event wherever it lands and
     * then clears the flag.
     */
    private boolean mIsUseScaledGesture = false;
    /**
     * Set by the first processOutOfMemory call so the out-of-memory dialog and cleanup happen at
     * most once for this activity instance.
     */
    boolean isOOMProcessed;

    /**
     * Installs a WriteLibraryHandler as soon as the activity object exists; onCreate installs a
     * fresh one again after the base onCreate has run.
     */
    public WriteActivity() {
        LibraryManager.setHandler(new WriteLibraryHandler());
        isOOMProcessed = false;
    }
    
    /** Registers a serif or sans-serif typeface for the named font, based on its panose data. */
    private void registTypeface(Font[] fonts, String name) {
        // Searches linearly for a font whose name equals the given one and registers a typeface
        // only when that font has specified panose data. Same-named entries without specified
        // panose are skipped and the search continues. A null array, or no qualifying entry,
        // registers nothing.
        if (fonts != null) {
            int size = fonts.length;
            for (int i = 0; i < size; i++) {
                Font font = fonts[i];
                if (font.getName().equals(name)) {
                    Panose panose = font.getPanose();
                    if (panose != null && panose.isSpecified()) {
                        if (panose.isSerif()) {
                            TypefaceRegistry.register(name, Typeface.SERIF);
                        } else {
                            TypefaceRegistry.register(name, Typeface.SANS_SERIF);
                        }
                        // Stops at the first qualifying match, so a later duplicate entry with the
                        // same name cannot override the choice.
                        return;
                    }
                }
            }
        }
    }
    
    private void setFullscreenControls(FullscreenControls fullscreenControls) {
        this.mFullscreenControls = fullscreenControls;
    }
    
    /** Collects the font names used by the document and registers their typefaces. */
    private String[] updateFontNameListFromDocument(WriteDocument document) {
        // Set.add returns false for a name already seen, so each distinct name is registered at
        // most once. For example, a descriptor whose ASCII and high-ANSI fonts are both "Arial"
        // triggers one registerTypeface lookup, not two.
        Set fontNameSet = new HashSet();
        FontDescriptor[] descriptors = document.getFormats().getFontDescriptors();
        Font[] fonts = document.getFormats().getFontTable().getFonts();
        if (descriptors != null) {
            for (FontDescriptor descriptor : descriptors) {
                String ascii = descriptor.getAsciiFont();
                // Null names and names that are empty after trimming are skipped entirely, both
                // from the result and from typeface registration.
                if (ascii != null && !ascii.trim().equals("") && fontNameSet.add(ascii)) {
                    registTypeface(fonts, ascii);
                }
                String highAnsi = descriptor.getHighAnsiFont();
                if (highAnsi != null && !highAnsi.trim().equals("") && fontNameSet.add(highAnsi)) {
                    registTypeface(fonts, highAnsi);
                }
                String eastAsian = descriptor.getEastAsianFont();
                if (eastAsian != null && !eastAsian.trim().equals("") && fontNameSet.add(eastAsian)) {
                    registTypeface(fonts, eastAsian);
                }
                String complexScript = descriptor.getComplexScriptFont();
                if (complexScript != null && !complexScript.trim().equals("") && fontNameSet.add(complexScript)) {
                    registTypeface(fonts, complexScript);
                }
            }
        }
        // The array follows the HashSet's iteration order, not the order in which the descriptors
        // list the fonts.
        return (String[]) fontNameSet.toArray(new String[0]);
    }
    
    /** Creates a root view sized to the container and puts it into the container. */
    public ViewHost createNewRootView() {
        // The view's size is the container's size minus its padding. For example, a 720-pixel-wide
        // container with 16 pixels of padding on each side gives 688. The container must already
        // be laid out, since an unlaid-out Android view reports a width and height of 0.
        TFScrollView containerView = getContainerView();
        AndroidRootView view = new AndroidRootView(this, getDocument(),
                containerView.getWidth() - containerView.getPaddingLeft() - containerView.getPaddingRight(),
                containerView.getHeight() - containerView.getPaddingTop() - containerView.getPaddingBottom());
        // The root view must be stored before updateRootViewBackground, which reads it back
        // through getRootView.
        setRootView(view);
        updateRootViewBackground();
        // Clearing the container first leaves the new root view as its only child, replacing any
        // earlier one.
        containerView.removeAllViews();
        containerView.addView(view);
        return view;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Until a root view with a root page exists, this returns false without calling super, so
        // touches reach no view at all.
        boolean ret = false;
        AndroidRootView rootView = getRootView();
        if (rootView != null && rootView.getRootPage() != null) {
            View scrollView = getContainerView();
            // The container's visible rectangle is refreshed on every event because the container
            // can move or resize between events.
            scrollView.getGlobalVisibleRect(mContainerRect);
            
            // The gesture handler sees every event before the position test, so it can track a
            // gesture that starts or drifts outside the container.
            boolean eventOnView = mGestureDetector.onTouchEvent(event);
            // && binds tighter than ||. The event is consumed when it lies inside the container
            // and the gesture handler handled it, or when the scaled-gesture flag is set. Any
            // other event goes to the normal view hierarchy.
            if (mContainerRect.contains((int) event.getX(), (int) event.getY()) && eventOnView
                    || mIsUseScaledGesture) {
                mIsUseScaledGesture = false;
                ret = true;
            } else {
                ret = super.dispatchTouchEvent(event);
            }
        }
        return ret;
    }
    
    /** called after document loaded. */
    public abstract void documentLoaded();
    
    /**
     * Makes the specified range of text visible.
     * 
     * @param range the text range
     */
    public void ensureVisibility(TextRange range) {
        // While select-all is set, one call is swallowed and clears the flag, so selecting the
        // whole document does not scroll to its range. The next call scrolls normally.
        if (!isSelectAll()) {
            ensureVisibility(range, false);
        } else {
            // reset the select all flag
            mSelectAll = false;
        }
    }
    
    /**
     * Makes the specified range of text visible on the UI thread.
     * 
     * @param range the text range
     * @param endVisible flag passed on to the scrolling task
     */
    public void ensureVisibility(final TextRange range, final boolean endVisible) {
        // Posting through runOnUiThread lets worker threads call this. On the UI thread, Android
        // runs the task immediately.
        runOnUiThread(new EnsureVisibilityRunnable(this, range, endVisible));
    }
    
    public int [] getActionIDs(){
    	return this.mActions;
    }
    
    /**
     * Works as a one-entry cache. The first call records the category and looks it up. A repeat of
     * the previous category returns the held array without touching the map, and a different
     * category is recorded and looked up. For example, after IDs 10 and 11 are registered under
     * category 1, two calls with 1 both return {10, 11}.
     */
    public int[] getCategoryActionID(Integer category) {
        if (this.oldCategory == null) {
            this.oldCategory = category;
        } else {
            if (this.oldCategory.intValue() == category.intValue()) {
                return this.categoryActions;
            } else {
                this.oldCategory = category;
            }
        } 
        
        if (mCategoryActionMap.containsKey(category)) {
            this.categoryActions = (int[]) mCategoryActionMap.get(category);
        }
        return this.categoryActions;
    }
    
    /**
     * @return (TFScrollView)super.getContainerView().
     */
    @Override
    public TFScrollView getContainerView() {
        // The cast requires the container set in initializeUI, which is a TFScrollView.
        return (TFScrollView) super.getContainerView();
     }

    /**
     * method to get ContextMenuController
     * 
     * @return mContextMenuHandler reference
     */
    public abstract ContextMenuController getContextMenuHandler();
    
    /** @return document model chain. */
    public WriteDocument getDocument() {
    
        return mDocument;
    }
    
    /**
     * For example, getDrmFlag("drm_file", false) returns false until setDrmFlag("drm_file", …) has
     * stored a non-null value.
     */
    public Boolean getDrmFlag(String key, Boolean defValue) {
        Boolean value = (Boolean) drmMap.get(key);
        if (value != null) {
            return value;
        }
        return defValue;
    }

    protected GestureHandler getDualGestureDetector() {

        // Builds a new handler on every call; initializeUI keeps the one that dispatchTouchEvent
        // uses.
        return new GestureHandler(this, new DualGestureListener(this));
    }
    
    /**
     * method to get FieldContext.
     * 
     * @return mFieldCallback reference
     */
    public FieldContext getFieldCallback() {
    
        return mFieldCallback;
    }
    
    /** @return file name of document. */
    public String getFileName() {
    
        // Relies on the DocumentContext that setDocument registered for the current document.
        return DocumentContext.get(getDocument()).getDocumentName();
    }
    
    /** @return file path of document. */
    public String getFilePath() {
    
        return DocumentContext.get(getDocument()).getFilePath();
    }
    
    /**
     * method to get FinderView reference.
     * 
     * @return FinderView reference
     */
    public FinderView getFinderView() {
    
        if (mFinderView == null) {
            // The stub inflates only once; the null check makes every later call return the same
            // cached view.
            mFinderView = (FinderView) ((ViewStub) findViewById(R.id.write_control_find_stub))
                .inflate();
            // finder view close
            mFinderView.setOnCloseListener(new FinderCloseListener(this));
            
            // finder view keyword change
            Action localFindAction = getAction(R.id.write_action_find);
            // The actions registered by initOptionMenuMap under the find, find-next and
            // find-previous IDs are cast to the listener interfaces. The find action must
            // therefore implement the keyword-change, options and clear-selection listeners at
            // once.
            mFinderView.setOnKeywordChangeListener((FinderView.OnKeywordChangeListener) localFindAction);
            mFinderView.setEditMode(false);
            mFinderView.setOnOptionsListener((FinderView.OnOptionsListener) localFindAction);
            mFinderView.setOnClearSelectionListner((FinderView.OnClearSelectionListener) localFindAction);
            // finder view previous
            mFinderView.setOnPreviousListener((FinderView.OnPreviousListener)
                getAction(R.id.write_action_find_previous));
            // finder view next
            mFinderView.setOnNextListener((FinderView.OnNextListener) getAction(R.id.write_action_find_next));
            
            mFinderView.setOnEditTextFocusListener(new FinderFocusListener(this));
            
            // Adds match-case as option 0 and whole-word-only as option 1.
            mFinderView.addOptionsMenu(0,
                getResources().getString(R.string.match_case));
            mFinderView.addOptionsMenu(1,
                getResources().getString(R.string.find_whole_word_only));
        }
        return mFinderView;
    }
    
    public PopupItemProperties.PropertySet getFontNameSet() {
        return actionBarFontNamePropertySet;
    }
    
    /** @return full screen mode state. */
    public FullscreenControls getFullscreenControls() {
    
        return mFullscreenControls;
    }
    
    /**
     * method to get GotoControls reference.
     * 
     * @return GotoControls reference
     */
    public GotoControls getGotoControls() {
    
        if (mGotoControls == null) {
            // Inflated lazily like the finder. Its four buttons are bound to the scroll-top,
            // scroll-bottom, page-up and page-down actions that initializeActionMap registers, so
            // that map must be built first.
            mGotoControls = (GotoControls) ((ViewStub) findViewById(R.id.write_control_goto_stub))
                .inflate();
            mGotoControls.setOnBeginClickListener(getAction(R.id.write_action_goto_begin));
            mGotoControls.setOnEndClickListener(getAction(R.id.write_action_goto_end));
            mGotoControls.setOnPreviousClickListener(getAction(R.id.write_action_goto_previous));
            mGotoControls.setOnNextClickListener(getAction(R.id.write_action_goto_next));
            
            mGotoControls.setDimmedOpacity(20);
            mGotoControls.setClearOpacity(100);
            
            // Starts hidden and is handed to addTimeOutView; updateFloatingControls later decides
            // whether it shows.
            mGotoControls.setVisibility(View.GONE);
            addTimeOutView(mGotoControls);
        }
        return mGotoControls;
    }
    
    /** @return kernel component. */
    public AndroidRootView getRootView() {
    
        return mRootView;
    }
    
    /** @return the specified zoom factor. */
    public Float getSpecifyZoomFactor() {
    
        return specifyZoomFactor;
    }
    
    /**
     * create thumbnail Image
     */
    @Override
    public Bitmap getThumbnail(int width, int height) {
        
        Bitmap thumbImg = null;

        // Protected files get no thumbnail, and neither does an activity that is finishing.
        if (getDrmFlag("drm_file", false)) {
            return null;
        }
        if (this.isFinishing()) {
            return null;
        }
        AndroidRootView root = getRootView();
        if (root != null) {
            Display display = getWindowManager().getDefaultDisplay();
            // The width and height arguments are overwritten with the display size, so the
            // rendered thumbnail always matches the screen, whatever size the caller asked for.
            width  = display.getWidth();
            height = display.getHeight();
            thumbImg = ThumbnailRenderer.createThumbnail(root, width, height);
        }
        return thumbImg;
    }
    
    public int getType() {
        
        // The same value this class passes to ImageUtil.init and UserContext.removeModule.
        return 2;
    }
    
    /**
     * method to get ZoomView reference.
     * 
     * @return ZoomView reference
     */
    public ZoomControls getZoomControls() {
    
        if (mZoomControls == null) {
            // Inflated lazily. Its buttons use the zoom-in and zoom-out actions from
            // initializeActionMap, and like the go-to controls it starts hidden and is registered
            // with addTimeOutView.
            mZoomControls = (ZoomControls) ((ViewStub) findViewById(R.id.write_control_zoom_stub))
                .inflate();
            mZoomControls.setVisibility(View.GONE);
            
            mZoomControls.setOnZoomInClickListener(getAction(R.id.write_action_zoom_in));
            mZoomControls.setOnZoomOutClickListener(getAction(R.id.write_action_zoom_out));
            
            mZoomControls.setZoomSpeed(300L);
            addTimeOutView(mZoomControls);
        }
        return mZoomControls;
    }
    
    /**
     * Runs the out-of-memory handling on the UI thread.
     */
    public void handleAfterOutOfMemory() {
        
        // Runs the handling directly on the UI thread; otherwise it posts it to the activity's
        // handler, so subclasses overriding the Impl method can always touch views.
        if (isUiThread()) {
            handleAfterOutOfMemoryImpl();
        } else {
            getHandler().post(new OutOfMemoryRunnable(this));
        }
    }
    
    /**
     * method to handle after OutOfMemory
     */
    protected void handleAfterOutOfMemoryImpl() {
        
        IActionbarManager barManager = getActionbarManager();
        if(barManager != null){
            // Limited mode is set only when an action bar manager exists.
            barManager.setLimitedMode(true);
        }
    }
    
    /**
     * method to handle focus change event from FinderView.
     * 
     * @param hasFocus - if hasFocus is true, we have focus, otherwise if
     *            hasFocus is false, We lose focus
     */
    protected void handleFinderViewEditTextFocusChanged(boolean hasFocus) {

    }
    
    /**
     * check previously generated thumbnail image
     * 
     * @return true if thumbnail file path exist
     */
    public boolean hasThumbnail() {
        
        // Side effect: stores the expected thumbnail path in filePath before testing it. The cache
        // path is joined to "thumbnail.png" with no separator added between them.
        filePath = StorageUtils.getCachePath(getContentResolver(), getIntent().getData())
            + "thumbnail.png";
        
        return new File(filePath).exists();
    }
    
    /**
     * method to init Actionbar.
     */
    public abstract void initActionbar();
    
    /**
     * Called from pageAllFormatted before the UI-thread work for that event is posted.
     */
    public abstract void initActionbarMap();
    
    /**
     * method to init ActionMap
     */
    protected void initContextMenuActionMap() {

        // 'stop speech' button
        if (findViewById(R.id.write_text_to_speech_stop_button) != null) {
            // The stop-speech button is wired only if the current layout contains it.
            findViewById(R.id.write_text_to_speech_stop_button).setOnClickListener(new TtsStopClickListener(this));
        }
        
        int actionId = R.id.write_action_find_definition;
        // Binds the dictionary and the text-to-speech stop actions to their resource IDs so the
        // context menu can look them up.
        putAction(actionId, new DictionaryAction(this, actionId));
        actionId = R.id.write_action_texttospeech;
        putAction(actionId, new TtsStopAction(this, actionId));
    }
    
    /**
     * method to init OptionMenu.
     */
    public abstract void initOptionMenu();
    
    /**
     * Registers the options-menu actions by resource ID. getFinderView depends on the find,
     * find-next and find-previous entries, so this must run before the finder is first opened.
     */
    public void initOptionMenuMap() {
        
        int actionId;

        //R.id.write_action_send
        actionId = R.id.write_action_send;
        putAction(actionId, new SendDocumentAction(this, actionId));
        //R.id.write_action_show_properties_activity
        actionId = R.id.write_action_show_properties_activity;
        putAction(actionId, new ShareAction(this, actionId));
        //R.id.write_action_show_zoom_dialog
        actionId = R.id.write_action_show_zoom_dialog;
        putAction(actionId, new ZoomMenuAction(this, actionId));
        //R.id.write_action_find
        actionId = R.id.write_action_find;
        putAction(actionId, new FindReplaceAction(this, actionId));
        //R.id.write_action_find_next
        actionId = R.id.write_action_find_next;
        putAction(actionId, new FindNextAction(this, actionId));
        //R.id.write_action_find_previous
        actionId = R.id.write_action_find_previous;
        putAction(actionId, new FindPreviousAction(this, actionId));
        //R.id.write_action_show_preferences_activity
        actionId = R.id.write_action_show_preferences_activity;
        putAction(actionId, new PreferencesAction(this, actionId));
        //R.id.write_action_update_preferences
        actionId = R.id.write_action_update_preferences;
        putAction(actionId, new PreferencesChangedAction(this, actionId));
    }

    @Override
    protected void initializeActionMap() {

        // init actions
        int actionID = R.id.write_action_zoom;
        // Registers the zoom and navigation actions that getZoomControls and getGotoControls bind
        // to their buttons.
        putAction(actionID, new ZoomAction(this, actionID));
        
        actionID = R.id.write_action_zoom_in;
        putAction(actionID, new ZoomInAction(this, actionID, true));
        
        actionID = R.id.write_action_zoom_out;
        putAction(actionID, new ZoomOutAction(this, actionID, true));
        
        actionID = R.id.write_action_goto_begin;
        putAction(actionID, new ScrollTopAction(this, actionID));
        
        actionID = R.id.write_action_goto_end;
        putAction(actionID, new ScrollBottomAction(this, actionID));
        
        actionID = R.id.write_action_goto_previous;
        putAction(actionID, new PageUpAction(this, actionID));
        
        actionID = R.id.write_action_goto_next;
        putAction(actionID, new PageDownAction(this, actionID));
    }
    
    @Override
    protected void initializeUI() {

        // init container view
        final TFScrollView container = (TFScrollView) findViewById(R.id.write_control_container);
        // Overlay scroll bars draw on top of the content instead of taking padding from it.
        container.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        container.setUpdateScrollOnLayout(false);
        // Must happen before createNewRootView, dispatchTouchEvent or any other getContainerView
        // caller runs.
        setContainerView(container);

        // init image resources
        ImageUtil.init(2, getResources());
        
        // init gesture handler
        mGestureDetector = getDualGestureDetector();

        // actionbarManager is cached in onCreate and may be null; the title is the display name
        // resolved from the launching intent.
        if(actionbarManager != null) {
            actionbarManager.setUISet(0);
	        String file_path = IntentUtil.getDisplayName(this.getContentResolver(), getIntent());

            actionbarManager.setActionbarTitle(file_path);
        }
        
    }
    
    /**
     * @return true if action is enabled.
     */
    protected boolean isActionEnabled(int actionId) {
        // An ID with no registered action reports false instead of failing.
        final Action action = getAction(actionId);
        if (action != null) {
            return action.isEnabled();
        }
        return false;
    }
    
    public boolean isAllFormatted() {
        return this.isAllFormatted;
    }
    
    @Override
    protected boolean isDRMFile(){
    	// Checks only the "drm_file" flag; edit permission does not matter here.
    	return  getDrmFlag("drm_file", false);
    }

    public boolean isEditMode() {
        return this.mEditMode;
    }

    public synchronized boolean isLoadCompleted() {
    
        return mLoadCompleted;
    }

    public boolean isReadOnlyDRMFile() {
    
        // True only for a protected file that lacks edit permission. For example, drm_file true
        // with drm_edit_permission never set gives true && !false, which is true.
        return getDrmFlag("drm_file", false) && !getDrmFlag("drm_edit_permission", false);
    }
    
    /**
     * @return whether the whole document is selected
     */
    public boolean isSelectAll() {
        return mSelectAll;
    }
    
    @Override
    protected void load() {
        // run the post-load work after a short delay
        getHandler().postDelayed(new LoadRunnable(this), 40L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, int shortcutIconResId, boolean useActionbar,
        boolean useActionbarHomeButton) {

        super.onCreate(savedInstanceState, shortcutIconResId, useActionbar, useActionbarHomeButton);
        
        // Re-installs the library handler after the base onCreate and caches the action bar
        // manager for initializeUI and the other methods that read the field.
        LibraryManager.setHandler(new WriteLibraryHandler());
        
        actionbarManager = getActionbarManager();
    }
    
    /**
     * method to process when activity destroy.
     */
    @Override
    protected void onDestroy() {
        
        // Removes this viewer's module from the default user before the base teardown runs.
        UserContext.getDefaultUser().removeModule(2);
        
        super.onDestroy();
        
        // Releases the dispatcher only if it is still active.
        if (Dispatcher.isActive()) {
            Dispatcher.release(true);
        }
        
        if (mDocument != null) {
            try {
                // Release a layout
                AndroidRootView rootView = getRootView();
                if (rootView != null) {
                    
                    // The layout is released before the document is disposed, because the layout
                    // belongs to the root view that renders this document.
                    rootView.releaseLayout();
                }
                
                mDocument.dispose();
            } catch (NullPointerException e) {
               if (DebugLog.isEnabled()) {
                  e.printStackTrace();
               }
            }
        }
    }
    
    @Override
    public void onOptionsMenuClosed(Menu menu) {
            
        super.onOptionsMenuClosed(menu);
        
        // Redraws the container and the action bar once the options menu has closed over them.
        if (getContainerView() != null) {
            getContainerView().invalidate();
        }
        
        if (getActionbarManager() != null) {
            getActionbarManager().invalidate();
        }
    }
    
    @Override
    protected void onResume() {
    
        super.onResume();
        
        if(isErrorOccured()) {
            }
    }
    
    @Override
    protected void onScreenSizeChanged() {

        // resize the root view to the display
        final AndroidRootView rootView = getRootView();
        if (rootView != null) {
            
            // Uses the display size minus the container's padding, unlike createNewRootView, which
            // uses the container's own size. For example, an 800×1280 display with 10 pixels of
            // padding on every side gives 780×1260.
            int width = getWindowManager().getDefaultDisplay().getWidth()
                - getContainerView().getPaddingLeft() - getContainerView().getPaddingRight();
            int height = getWindowManager().getDefaultDisplay().getHeight()
                - getContainerView().getPaddingTop() - getContainerView().getPaddingBottom();
            rootView.setScreenSize(width, height);
            
            // Asks for a new layout pass so the new screen size takes effect.
            rootView.requestLayout();
        }
    }
    
    @Override
    public void onStop() {
        
        super.onStop();

        // Save display mode to preference
        final AndroidRootView rootView = getRootView();
        if (rootView != null) {
            // Persists the root view's display mode under "write_pref_key_display_mode". commit
            // writes synchronously before onStop returns.
            final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("write_pref_key_display_mode", rootView.getDisplayMode());
            editor.commit();
        }
    }
    
    @Override
    public void onUserInteraction() {
        AndroidRootView rootView = getRootView();
        if (rootView != null) {
            // Any user interaction first flushes redraws the root view has held back, then the
            // base handling runs.
            rootView.flushPendingRedraw();
        }
        super.onUserInteraction();
    }

    @Override
    public void pageAllFormatted(){
        
        initActionbarMap();
        
        // Action bar mapping runs on the calling thread; the rest of the all-formatted handling is
        // posted to the UI thread.
        runOnUiThread(new PageAllFormattedRunnable(this));
        
    }

    @Override
    public void pageFormatted(int pageNumber){}
    
    public void processOutOfMemory() {
        // Only the first call does anything; later calls return at once because isOOMProcessed
        // stays true.
        if (isOOMProcessed == false) {
            isOOMProcessed = true;
            AndroidRootView rootView = getRootView();
            if (rootView != null) {
                PageSectionLayout currentPage = rootView.getRootPage();
                // With at least one formatted page, the page resumes updates, library resources
                // are released, limited mode is set, and the error is shown with false. Otherwise
                // the error is shown with true.
                if (currentPage != null && currentPage.getPageCount() > 0) {
                    currentPage.resumeUpdates();
                    LibraryManager.getInstance().release();
                    handleAfterOutOfMemory();
                    showOutOfMemoryError(getString(R.string.tfwrite), false);
                    
                    return;
                }
            }
            showOutOfMemoryError(getString(R.string.tfwrite), true);
        }
    }
    
    public int putActionID(int actionID) {

        // Registers the ID with no category.
        return putActionID(actionID, null);
    }
    
    public int putActionID(int actionID, Integer categoryOption) {
    	
    	// Each call allocates an array one slot longer and copies the old contents. For example,
    	// null becomes [7], and a later putActionID(9) gives [7, 9].
    	if(this.mActions == null) {
    		this.mActions = new int [1];
    	} else {
    		int[] temp = this.mActions;
    		
    		this.mActions = new int [temp.length + 1];
    		System.arraycopy(temp, 0, this.mActions, 0, temp.length);
    	}
    	
    	this.mActions[this.mActions.length - 1] = actionID;
    	
        // A category entry is added only when a category is given.
        if (categoryOption != null) {
        	putCategoryActionID(actionID, categoryOption);
        }
        
        return actionID;
    }
    
    public void putCategoryActionID(int actionID, Integer categoryOption) {
        int[] argActions;
        
        // Same growth pattern as putActionID: copy into an array one longer, append the ID, and
        // replace the map entry. For example, adding 11 to category 1 that holds {10} stores {10,
        // 11}.
        if (mCategoryActionMap.containsKey(categoryOption)) {
            int[] temp = (int[]) mCategoryActionMap.get(categoryOption);
            
            argActions = new int[temp.length + 1];
            System.arraycopy(temp, 0, argActions, 0, temp.length);
            
            
        } else {
            argActions = new int[1];
        }
        
        argActions[argActions.length - 1] = actionID;
        mCategoryActionMap.put(categoryOption, argActions);
    }
    
    /**
     * Saves the thumbnail when the file closes, unless one was made before.
     */
    @Override
    protected void saveThumbnailInBackground() {
        // Writes a thumbnail only when hasThumbnail finds no file at the cache path; that call
        // also sets filePath.
        if (!hasThumbnail()) {
            saveThumbnail();
        }
    }

    public void saveThumbnail() {
        
        // Make thumbnail worker using Thread
        Thread thumbnailThread = new Thread(new ThumbnailSaver(this, this));
        thumbnailThread.start();
    }
    
    /**
     * set progress indicator visibility.
     * 
     * @param visible
     */
    public void setActionBarProgressIndicator(boolean visible) {
        
            // Passes the current orientation along with the visibility.
            getActionbarManager().setProgressIndicatorVisibility(visible, getOrientation());
    }
    
    public void setAllOptionsMenuItemEnabled() {

        setAllOptionsMenuItemEnabled(null);
    }
    
    public void setAllOptionsMenuItemEnabled(Boolean enabled) {
    }
    
    /**
     * Attach WriteDocument to UserContext.
     * 
     * @param newDocument new document model chain.
     * @param docSession document session.
     */
    public void setDocument(WriteDocument newDocument, DocumentSession docSession) {
        
        // The old document's context is disposed before the new one is created, so each document
        // has its own context at any time.
        if (mDocument != null) {
            // close the session and remove [document -> context] mapping
            DocumentContext.dispose(mDocument);
        }
        
        DocumentContext dc = DocumentContext.create(newDocument, docSession);
        
        // The new context is registered with the base activity before mDocument changes.
        // getFileName, getFilePath and their setters look up the context for mDocument.
        setDocumentContext(dc);
        
        mDocument = newDocument;
    }
    
    public void setDrmFlag(String key, Boolean value) {
        // Overwrites any earlier value for the same key.
        this.drmMap.put(key, value);
    }
    
    /**
     * set edit mode
     * 
     * @param editMode - To use edit mode, set to true, or if not to use edit
     *            mode, set to false
     */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }
    
    /**
     * method to set file name
     * 
     * @param filename file name
     */
    public void setFileName(String filename) {
        
        // Writes into the DocumentContext created for the current document in setDocument.
        DocumentContext.get(getDocument()).setDocumentName(filename);
    }
    
    /**
     * method to set file path
     * 
     * @param filePath
     */
    public void setFilePath(String filePath) {
        
        DocumentContext.get(getDocument()).setFilePath(filePath);
    }
    
    @Override
    public void setFullScreenMode(boolean full) {
    }
    
    public synchronized void setLoadCompleted(boolean status) {
        // Synchronized, matching isLoadCompleted, so the load state is consistent across threads.
        mLoadCompleted = status;
    }
    
    /**
     * This overridden method passes utterance complete listener to TTS object.
     * 
     * @param argTextToSpeech an object of TTS.
     */
    @Override
    protected void setOnUtteranceCompletedListenerToTts(TextToSpeech argTextToSpeech) {

        // Runs after super, so the listener set here replaces any the base class set on the same
        // TextToSpeech object.
        super.setOnUtteranceCompletedListenerToTts(argTextToSpeech);
        
        if (argTextToSpeech != null) {
            argTextToSpeech.setOnUtteranceCompletedListener(new TtsUtteranceListener(this));
        }
    }
    
    /**
     * method to set AndroidRootView reference.
     * 
     * @param mAndroidRootView AndroidRootView reference
     */
    public void setRootView(AndroidRootView mAndroidRootView) {
        this.mRootView = mAndroidRootView;
    }
    
    /**
     * set whether select all the document
     * 
     * @param selectAll
     */
    public void setSelectAll(boolean selectAll) {
        mSelectAll = selectAll;
    }
    
    /**
     * set to use built-in scale gesture
     * 
     * @param isUseScaledGesture
     *            <ul>
     *            <li>true: to use scale gesture</li>
     *            <li>false : not to use scale gesture</li>
     *            </ul>
     */
    public void setUseScaleGesture(boolean isUseScaledGesture) {
        // Consumed by the next dispatchTouchEvent, which clears it.
        mIsUseScaledGesture = isUseScaledGesture;
    }
    
    /**
     * Sets the specified view's visibility after a short delay.
     */
    public void setViewVisibility(final int viewId, final boolean visible) {

        // A view ID with no matching view does nothing.
        final View updateView = findViewById(viewId);
        
        if (updateView != null) {
            
            final int setVisibility;
            
            if (visible) {
                setVisibility = View.VISIBLE;
            } else {
                // Hidden means GONE, so the view also gives up its layout space.
                setVisibility = View.GONE;
            }

            // The change is applied 500 ms later on the handler, not immediately.
            getHandler().postDelayed(new ViewVisibilityRunnable(this, updateView, setVisibility), 500L);
        }
    }
    
    /**
     * Show workaround toast
     */
    protected final void showWorkaroundToast() {
        // The message reflects the current full-screen state when called.
        ContextToast.makeText(this,
            getString(isFullScreenMode() ? R.string.fullscreen : R.string.normalscreen),
            100L).show();
    }

    public void speak(){}

    @Override
    protected void speak(String text) {

        // Delegates to the two-argument speak with false.
        speak(text, false);
    }
    
    /**
     * method to update avaliable font name list
     * 
     * @param document the document whose fonts are added, may be null
     * @return the set of font names
     */
    public Set updateAvaliableFontNameList(WriteDocument document) {
        
        // Builds the union of the system font names, the document's own fonts (which also
        // registers their typefaces), and the available font names; duplicates collapse in the
        // set. A null document skips only the middle step. The last step reads mRootView, so a
        // root view must already exist.
        Set fontNameSet = new HashSet();
        
        String[] fontNames = FontUtil.getSystemFontNames();
        for (String str : fontNames) {
            fontNameSet.add(str);
        }
        
        if (document != null) {
            fontNames = updateFontNameListFromDocument(document);
            for (String str : fontNames) {
                fontNameSet.add(str);
            }
        }
        
        Set avaliableFontNames = FontUtil.getAvailableFontNames(mRootView.getWriteActivity());
        for (Object o : avaliableFontNames) {
            fontNameSet.add((String) o);
        }
        
        return fontNameSet;
    }
    
    /**
     * update components floated over the document.
     */
    public void updateFloatingControls() {

        // The stop-speech button gets a fixed right-aligned size and margin only where popups are
        // supported; the button must then be present in the layout.
        if (PopupUtils.isPopupSupported(this)) {
            // 'stop speech' button
            final View button = findViewById(R.id.write_text_to_speech_stop_button);
            final int width = PopupUtils.dipToPixel(this, 31);
            final int height = PopupUtils.dipToPixel(this, 34);
            final int margin = PopupUtils.dipToPixel(this, 15);

            // FrameLayout parameters with right gravity place the button in the top-right corner,
            // offset by the margin on both sides.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.RIGHT;
            params.rightMargin = margin;
            params.topMargin = margin;
            button.setLayoutParams(params);
        }

        // getGotoControls inflates the controls on first use, so this check passes after the stub
        // exists.
        final GotoControls gotoControls = getGotoControls();
        if (gotoControls != null) {

            final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
            
            // Defaults to false, so the go-to controls stay hidden unless the preference is on.
            // INVISIBLE keeps their layout space, unlike the GONE state they start in.
            final boolean show = preferences.getBoolean("write_pref_key_show_scrolling_tools",
                false);
            if (show) {
                if (gotoControls.getVisibility() != View.VISIBLE) {
                    gotoControls.setVisibility(View.VISIBLE);
                }
            } else {
                gotoControls.setVisibility(View.INVISIBLE);
            }
        }

        // the zoom controls stand over the pages, dimmed while untouched
        final ZoomControls zoomControls = getZoomControls();
        // The zoom controls are made visible whenever floating controls are updated.
        if (zoomControls != null && zoomControls.getVisibility() != View.VISIBLE) {
            zoomControls.setVisibility(View.VISIBLE);
        }

        // Restarts the inactivity time-out now that the timed controls may have become visible.
        restartTimeOut();
    }

    protected void updateRootViewBackground() {
       AndroidRootView rootView = getRootView();
       if (rootView != null) {
           // The background drawable follows PopupUtils.useWriteBackground; nothing happens
           // without a root view.
           int backgroundId = PopupUtils.useWriteBackground(this)
               ? R.drawable.write_background_color
               : R.drawable.background_color;
           rootView.setBackgroundImage(getResources().getDrawable(backgroundId));
       }
    }

    /**
     * method to update content settings
     */
    @Override
    public void updateWithPreferences() {
        
        final SharedPreferences preferences = PreferenceManager
            .getDefaultSharedPreferences(getApplicationContext());
        
        final AndroidRootView rootView = getRootView();
        if (rootView != null) {
            // Each display preference defaults to false when unset.
            rootView.setAllMarksVisible(preferences.getBoolean(
                "write_pref_key_show_all_marks", false));
            rootView.setSmartZoom(preferences.getBoolean(
                "write_pref_key_show_smart_zoom", false));
            rootView.setShowBookmarks(preferences.getBoolean(
                "write_pref_key_show_book_marks", false));
            rootView.setPicturePlaceholdersVisible(preferences.getBoolean(
                "write_pref_key_show_picture_placeholders", false));
        }
        
        // invoke whole updates.
        updateFloatingControls();
    }
}
