/*
 * Hosts the spreadsheet viewer: onCreate reads the zoom steps and any retained instance,
 * initializeUI wires the sheet tabs, the book view and the finder, and initFirstView starts a
 * LoadTask driven by a LoadHandler. Loading callbacks (aSheetLoaded, rowBlockLoaded, bookLoaded,
 * allLoaded) decide when the first view appears, and initViewAfterLoading and onLoadCompleted
 * finish setup and enable the actions. Property events from the book and views go through
 * propertyChange, which moves them onto the UI thread, updates sheet bookkeeping and forwards them
 * through propSupport to the tab container and surface view. A bit-field status tracks the
 * action-map, loading, hidden-sheet and password flags, and shownSheets records sheets whose zoom
 * was already initialized, saved and restored as sheet indexes in the instance-state Bundle.
 */
package com.tf.thinkdroid.calc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.tf.base.CommonUtil;
import com.tf.base.DebugLog;
import com.tf.common.drm.DrmException;
import com.tf.common.i18n.CharsetMatch;
import com.tf.common.i18n.InputBuffer;
import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.io.XFUtil;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.ImportOptions;
import com.tf.spreadsheet.doc.util.MemoryUsageManager;
import com.tf.spreadsheet.filter.FilterException;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SurfaceBookView;
import com.tf.thinkdroid.calc.view.tab.TabContainer;
import com.tf.thinkdroid.calc.view.tab.TabManagerImpl;
import com.tf.thinkdroid.calc.view.tab.TabSelectionListener;
import com.tf.thinkdroid.calc.view.tab.TabWidget;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.app.KeyHandler;
import com.tf.thinkdroid.common.app.StateUpdater;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.text.FontUtil;
import com.tf.thinkdroid.common.util.IntentUtil;
import com.tf.thinkdroid.common.util.PopupUtils;
import com.tf.thinkdroid.common.util.PrintSupportUtil;
import com.tf.thinkdroid.common.util.StorageUtils;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;
import com.tf.thinkdroid.calc.ThumbnailSaver;
import com.tf.thinkdroid.calc.RetainedBookHolder;
import com.tf.thinkdroid.calc.FindHandler;
import com.tf.thinkdroid.calc.LoadHandler;
import com.tf.thinkdroid.calc.LoadTask;

import tfm.action.DocumentPropertiesAction;
import app.calc.action.FinderToggleAction;
import app.calc.action.FullScreenToggleAction;
import app.calc.action.GotoReferenceAction;
import app.calc.action.PreferencesAction;
import app.calc.action.PreferencesRefreshAction;
import app.calc.action.PrintAction;
import app.calc.action.ScrollKeyAction;
import app.calc.action.SendMailAction;
import app.calc.action.ShareDocumentAction;
import app.calc.action.ToggleTabBarAction;
import app.calc.action.ZoomPickerAction;
import tfm.actionbar.BaseActionbarManager;
import office.docio.RoBinary;
import tfm.util.CalcLog;
import tfm.util.NativeMemoryUsage;
import tfm.condition.ConditionSet;
import tfm.context.DocumentContext;
import tfm.context.UserContext;
import tfm.inputdialog.InputDialog;
import tfm.error.OpenErrorInfo;
import tfm.event.PooledPropertyEvent;
import tfm.headerfooter.LoadListener;
import tfm.notifier.EventNotifier;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.AbstractList;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This activity is the base class of calc viewing.
 */
public class CalcViewerActivity extends TFActivity implements EventNotifier, TabSelectionListener, OnPrepareOptionsMenuListener, PropertyChangeListener, LoadListener {
	/** Tab area showing the sheets of the book. */
	protected TabContainer tabContainer;
	/** Actual contents view for calc, should be a {@link BookView} */
	protected BookView calcView;
	/** Area for zoom controls. This may be null for a layout. */
	protected ViewGroup bottomPanel;
	/** Model of this document. */
	protected CVCalcBook book;

	/**
	 * holds a set of CVCalcSheet objects of which body is currently initialized
	 */
	private AbstractSet shownSheets = new HashSet();
	/** a list of OrientationListeners */
	private AbstractList orientationListeners = new ArrayList();
	/** whether loading is complete */
	private boolean loadComplete = false;
	/** whether or not the first view has been shown */
	private boolean showFirstView = false;
	/** index of the CVCalcSheet whose data is being loaded, or -1 if there is no such one */
	protected int loadingSheetIndex = -1;
	/** whether or not memory shortage occured */
	private boolean outOfMemoryViewMode = false;
	/**
	 * whether this activity can print document. This value is valid in onCreate method.
	 */
	protected boolean isPrintable = false;

	/** debugging timer */
	protected long time;
	
	/** the zoom value which should be shown first where a sheet first appears. */  
	protected float defaultZoom;
	/** zooming value for pinch zoom */
	private float[] zoomValues;

	// ///////////////////////////////
	// ///////////////////////////////
	// options
	// ///////////////////////////////
	// ///////////////////////////////
	/** whether to show the beginning of the book at the beginning mode */
	private boolean showBeginningOfBook = true;

	/** Main view used to display document content. It is sometimes same as {@link #calcView}. */
	protected SurfaceBookView surfaceBookView;

	// DRM information
	protected boolean DRM_READ_ONLY = false;

	// ///////////////////////////////
	// ///////////////////////////////
	// UI components
	// ///////////////////////////////
	// ///////////////////////////////
	/** a set of system fonts */
	protected Set systemFonts;
	/** zoom controls */
	protected ZoomControls zoomControls;
	/** tab holder model */
	public TabContainer getTabContainer() {
		return tabContainer;
	}

	// ///////////////////////////////
	// ///////////////////////////////
	// loading & initialization
	// ///////////////////////////////
	// ///////////////////////////////
	/** class that loads content */
	LoadTask loadTask;
	/** class that handles loading */
	LoadHandler loadHandler;

	/** the last instance that {@link #onRetainNonConfigurationInstance()} returned */
	private Object lastInstance;

	/* status bit fields */
	/** flag indicating the action map is initialized */
	protected static final int FLAG_ACTION_MAP_INITED = 0x4;
	/** flag indicating loading */
	protected static final int FLAG_LOADING = 0x8;
	/** flag indicating hidden sheets are shown */
	protected static final int FLAG_SHOW_HIDDEN_SHEETS = 0x10;

	/** password required mode */
	protected static final int FLAG_PWD_REQUIRED = 0x8000;
	/** password incorrect mode */
	protected static final int FLAG_PWD_INCORRECT = 0x4000;
	/** password mask */
	protected static final int FLAG_PWD_MASK = FLAG_PWD_INCORRECT | FLAG_PWD_REQUIRED;
	/** status */
	private int status;

	  // //////////////////////////////
    // //////////////////////////////
    // state knowledge
    // //////////////////////////////
    // //////////////////////////////
    /** docFilename preference key */
    protected static final String STATE_DOC_FILENAME = "docFilename"; //$NON-NLS-1$

    /** fullscreen preference key */
    protected static final String STATE_FULLSCREEN = "fullScreen"; //$NON-NLS-1$

    /** activation preference key */
    protected static final String STATE_ACTIVATION = "activationStatus"; //$NON-NLS-1$

    /** passwordStatus preference key */
    protected static final String STATE_PASSWORD = "passwordStatus"; //$NON-NLS-1$

    /** shown sheets */
    protected static final String STATE_SHOWN_SHEETS = "shownSheets"; //$NON-NLS-1$

    // //////////////////////////////
    // //////////////////////////////
    // DialogManagement
    // //////////////////////////////
    // //////////////////////////////
    /** show loading message dialog id */
    protected static final int DIALOG_LOADING_DOC = 258;
    /** show password dialog id */
    protected static final int DIALOG_PASSWORD = 259;
    /** show password incorrect dialog id */
    protected static final int DIALOG_PASSWORD_INCORRECT = 260;
    /** show text encoding dialog */
    protected static final int DIALOG_TEXT_ENCODING = 261;
    /** show cannot open encrypted document dialog */
    protected static final int DIALOG_CANNOT_OPEN_ENCRYPTED_DOCUMENT = 262;

    /** support for notifying property changes to the views */
    protected PropertyChangeSupport propSupport;

    /** set of UI states assosiated with UI item like menu, toolbar button, etc */
    protected ConditionSet uiStateManager;
    /** class used to find text in docmuent */
    protected FindHandler findHandler;

    /**
     * Honeycomb API Level.
     */
    public static final int HONEYCOMB_API_LEVEL = 11;

    /** TAG for debugging */
    public static final String TAG = "Calcdroid";

    /**
     * Joins the message and the throwable's stack trace with a newline into a single log entry
     * under TAG at the given priority.
     */
    public static void log(final int logLevel, final String t, final Throwable ex) {
	    Log.println(logLevel, CalcViewerActivity.TAG,
		    new StringBuilder().append(t).append('\n').append(Log.getStackTraceString(ex)).toString());
    }

    public static void log(final int logLevel, final String t) {
	    Log.println(logLevel, CalcViewerActivity.TAG, t);
    }
    
    /** current charset match result */
    private CharsetMatch charsetMatch;
    /** bytes data used to show preview */
    private byte[] previewText;
    /** whether or not the tab area is closed */
    protected boolean isTabClose = false;
    
    /** reads the first bytes of the document to show an encoding preview */
    private byte[] getPreviewText() {
	// Wraps the load task's import source as a read-only binary in the document's binary context
	// and copies its first 200 bytes, so loadTask and its importer must already exist when this is
	// called.
	final RoBinary roBinary = XFUtil.getRoBinary(loadTask.getImporter().getSource().getInput(),
		getDocumentContext().getBinaryContext());
	final byte[] bytes = roBinary.copyToBytes(0, 200);
	// The binary is closed right after copying, so only the returned byte array outlives this
	// call.
	roBinary.close();
	return bytes;
    }

    final void initFirstView() {
	final String uri = getIntent().getData().toString();
	// A task already set, such as one taken from the retained instance in onRestoreInstanceState,
	// is reused so a running load continues instead of starting over; getIntent().getData() must
	// be non-null here.
	if (loadTask == null) {
	    loadTask = makeLoadTask();
	}
	CalcLog.verbose("file: " + uri); //$NON-NLS-1$
	// Each call builds a fresh LoadHandler around the current loadTask and starts it.
	handleLoading();
    }

    @Override
	protected void onStop() {
		DebugLog.debug("CalcViewerActivity.onStop()");
		super.onStop();
		// The handler is null before loading starts and after onLoadCompleted discards it, hence
		// the check.
		if (loadHandler != null) {
			loadHandler.stop();
		}
	}
    
    /**
	 * does loading. Override {@link #onCreate(Bundle, int, boolean)} to change
	 * layout or change load-status initially
	 * 
	 * @see #onCreate(Bundle, int, boolean)
	 */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // API 11 and later use the platform action bar; older versions use the in-layout bar set
        // up in createActionbarManager.
        boolean canUseFullActionbar = (Build.VERSION.SDK_INT >= HONEYCOMB_API_LEVEL);
        onCreate(savedInstanceState, R.layout.calc_viewer_layout, canUseFullActionbar);
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState, final int layoutId, boolean canUseFullActionbar) {
	DebugLog.debug("CalcViewerActivity.onCreate()"); //$NON-NLS-1$
	// Start time for the elapsed-millisecond figures in the debug messages of onCreate,
	// onPostCreate, onResume and allLoaded.
	time = System.currentTimeMillis();
	if (DebugLog.isEnabled()) {
	    CalcLog.debug(new StringBuilder("onCreate(Bundle,int,boolean): ") //$NON-NLS-1$
		    .append(CalcViewerActivity.this).append(" (").append(savedInstanceState).append(')') //$NON-NLS-1$
		    .toString());
	}
	// Android requires requestWindowFeature before content is added, so the title is dropped here,
	// before super.onCreate, and only below API 11.
	if (PopupUtils.isTitleHidden(this) && Build.VERSION.SDK_INT < HONEYCOMB_API_LEVEL) {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	// Set before super.onCreate; initFirstActionbar, putActionForPrintAction and enableActions
	// read it to decide whether a print item and print action exist.
	isPrintable = PrintSupportUtil.isPrintable(this);
	
	// simply holds layoutId
	super.onCreate(savedInstanceState, layoutId, canUseFullActionbar);

	// The rest of setup runs only when the superclass has not flagged an error; later lifecycle
	// methods make the same check.
	if (isErrorOccured() == false) {
	    DebugLog.debug("TFActivity.onCreate() end.. - " + (System.currentTimeMillis() - time)); //$NON-NLS-1$
	    // improvement for out of memory..
	    MemoryUsageManager.setInstance(new MemoryUsageManager(new NativeMemoryUsage()));
	    // The display name comes from the intent via the content resolver; it becomes the action
	    // bar title and is saved under STATE_DOC_FILENAME.
	    setDocumentFileName(IntentUtil.getFileName(getContentResolver(), getIntent()));

	    // read preferences
	    final Resources res = getResources();

	    // zoom values
	    {
		// Converts the integer percentages from resources into factors, e.g. 150 becomes 1.5f. The
		// array is treated as ascending: initWidgets takes its first and last entries as zoom
		// limits and getCurrentZoomIndex scans it from the end.
		final int[] percents = res.getIntArray(R.array.calc_zoom_values);
		 zoomValues = new float[percents.length];
		for (int i = 0; i < zoomValues.length; i++) {
		    zoomValues[i] = percents[i]/100f;
		}
		// Same percent-to-factor conversion, e.g. 100 gives 1.0f; every sheet shown for the first
		// time is set to this zoom.
		defaultZoom = res.getInteger(R.integer.calc_zoom_default)/100f;
	    }

	    // Holds what onRetainNonConfigurationInstance returned before a configuration change,
	    // either a RetainedBookHolder or a running LoadTask; onRestoreInstanceState consumes it
	    // and then clears it.
	    lastInstance = getLastNonConfigurationInstance();

	    // Scratch bundle where getThumbnail saves the book view state before drawing and restores
	    // it from afterwards.
	    thumnailRegion = new Bundle();
	    
	    // init
	    uiStateManager = createUIStateManager();
	    
	    if (DebugLog.isEnabled()) {
		CalcLog.debug(new StringBuilder("last instance: ") //$NON-NLS-1$
			.append(lastInstance).toString());
	    }

	    DebugLog.debug("CalcViewerActivity.onCreate() end.. - " + (System.currentTimeMillis() - time)); //$NON-NLS-1$
	}
    }

    /**
     * initialize UI modules.
     */
    @Override
    protected void initializeUI() {
	// Order matters: initWidgets uses calcView, which initBookView assigns, and the finder and
	// container wiring need both the tab area and the book view in place.
	initTab();
	initBookView();
	initWidgets();
	
	// Fonts are read after the views exist but before the action bar is configured.
	systemFonts = FontUtil.getSystemFonts(this);
	initActionBar();

	// A missing file name shows as an empty title rather than leaving the previous one.
	if (getDocumentFileName() != null) {
	    getActionbarManager().setActionbarTitle(getDocumentFileName());
	} else {
	    getActionbarManager().setActionbarTitle(""); //$NON-NLS-1$
	}
    }

    /**
     * initialize widgets herein initPropertyChangeListener should be called
     * after this.
     * 
     * @see #initPropertyChangeListener()
     */
    protected void initWidgets() {
	// tfcalc doesn't support different zoom value of each area.
	calcView.setZoomLimits(zoomValues[0], zoomValues[zoomValues.length - 1]);

	// The same finder view is given to the book view and to the find handler, so both work on one
	// search field.
	final FinderView finderView = (FinderView) findViewById(R.id.calc_finder);
	
	finderView.setDisableExtractUI(false); 
	
	// Keyboard open and close events from the finder are reported back to this activity through
	// the two listener objects.
	finderView.setOnKeyboardOpenListener(new KeyboardOpenListener(this));
	finderView.setOnKeyboardCloseListener(new KeyboardCloseListener(this));
	calcView.setFinder(finderView);
	
	findHandler = createFindHandler();
	findHandler.setFinderView(finderView);
	
	// The book view becomes the container view that the superclass manages.
	setContainerView(calcView);

    }

    /**
     * Create find handler.
     * @return find handler to be used 
     */
    protected FindHandler createFindHandler() {
	// Subclasses override this to supply a different find handler; initWidgets calls it once and
	// keeps the result in findHandler.
	return new FindHandler(this);
    }

    protected ImportFilterFactory createImportFilterFactory() {
	// Hook for subclasses to choose the import filters; the base viewer uses the default factory.
	return new DefaultImportFilterFactory();
    }

    @Override
    protected StateUpdater createStateUpdater() {
	// The viewer supplies no state updater to the superclass.
	return null;
    }

    protected ConditionSet createUIStateManager() {
	// The condition set is bound to this activity; allLoaded updates condition 0 and enableActions
	// updates condition 5 in extended mode.
	return new ConditionSet(this);
    }

    @Override
    protected void createActionbarManager() {
	final IActionbarManager manager;
	// Below API 11 the manager is built on the in-layout bar, which is then made visible;
	// otherwise the platform bar is used. Either way this activity prepares its menu, and
	// initFirstActionbar fills the first items.
	if (Build.VERSION.SDK_INT < HONEYCOMB_API_LEVEL) {
	    manager = BaseActionbarManager.createForUiSet(this, R.id.calc_actionbar);
	    findViewById(R.id.calc_actionbar).setVisibility(View.VISIBLE);
	} else {
	    manager = BaseActionbarManager.create(this);
	}
	manager.setOnPrepareOptionsMenuListener(this);
	setActionbarManager(manager);
	initFirstActionbar();
    }

    /**
     * updates zoom buttons with specified zoom factor. herein, this method
     * checks and informs the end of zooming.
     * 
     * @param zoom
     *                new zoom factor
     */
    private void refreshZoomButtonsStatus(final float zoom) {
	// With the controls disabled both buttons go off. Otherwise zoom-in stays on only while the
	// factor is strictly below the maximum and zoom-out only while above the minimum; e.g. limits
	// 0.5 to 2.0 at zoom 2.0 disable zoom-in and keep zoom-out. Callers check isSupportZoomControl
	// first before touching zoomControls.
	if (zoomControls.isEnabled() == false) {
	    zoomControls.setIsZoomInEnabled(false);
	    zoomControls.setIsZoomOutEnabled(false);

	} else {
	    zoomControls.setIsZoomInEnabled(getMaxZoomFactor() > zoom);

	    zoomControls.setIsZoomOutEnabled(getMinZoomFactor() < zoom);
	}
    }

    protected void initBookView() {
	// The surface view holds the book view; calcView may be the same object, as the field comment
	// notes.
	surfaceBookView = (SurfaceBookView) findViewById(R.id.calc_main_view);
	calcView = surfaceBookView.getBookView();
    }

    /**
     * Initializes tab area.
     */
    protected void initTab() {
	// Tabs are driven by a TabManagerImpl bound to this activity, and selections come back through
	// onTabSelected.
	tabContainer = (TabContainer) findViewById(R.id.calc_tab_container);

	final TabManagerImpl manager = new TabManagerImpl(this);
	tabContainer.setTabManager(manager);
	tabContainer.setTabSelectionListener(this);
    }

    @Override
    public void onTabSelected(final boolean manual, final int position) {
	// Only user-initiated selections act; programmatic ones such as selectActiveSheetTab arrive
	// with manual false and are ignored.
	if (manual == true) {
	    final CVCalcBook book = getBook();
	    final CVCalcSheet oldSheet = book.getActiveSheet();
	    final CVCalcSheet newSheet = book.getSheet(position);

	    getBookView().selectSheet(position);

	    // Before loading completes, an activeSheet event carrying the old and new sheet is pushed
	    // through fireEvent by hand, then the pooled event is recycled.
	    if (loadComplete == false) {
		final PooledPropertyEvent event = PooledPropertyEvent.obtain(book, "activeSheet", oldSheet, newSheet); //$NON-NLS-1$
		fireEvent(event);
		event.recycle();
	    }
	    // The surface view switches to the new sheet in every manual case, loaded or not.
	    surfaceBookView.showSheet(newSheet);

	}
    }
    
    /**
     * isTabClose makes getTabHeight report 0; updateOverlaidViews then lets subclasses relayout
     * anything placed over the surface.
     */
    public void changeShowHideTabIcon(boolean isTabClose) {
    	this.isTabClose = isTabClose;	
    	updateOverlaidViews();
    }
    
    /**
	 * Checks if {@link SurfaceBookView} contains a surface view.
	 *
	 * @return if surface areas which should be protected from users is found,
	 *         true is returned. Otherwise, false is returned.
	 */
	public boolean containsSurfaceView() {
		// The base viewer has no protected surface areas; subclasses with such areas override
		// this.
		return false;
	}
    
    /**
     *  the fields which should be updated depending on the status of SurfaceView.
     */
    public void updateOverlaidViews() {}
    
    @Override
    protected Dialog onCreateDialog(final int dialogId) {
	Dialog dialog = null;
	switch (dialogId) {
	// Both cancel and approval of the password input go to loadHandler, which continues or
	// abandons the load. FLAG_PWD_REQUIRED is recorded so onSaveInstanceState can keep it and
	// startOpenErrorActivity can tell a rejected password from other failures.
	case DIALOG_PASSWORD:
	    final InputDialog pwdDialog = new InputDialog(this);
	    dialog = pwdDialog;

	    pwdDialog.setPasswordMode(true);
	    pwdDialog.setCancelable(true);
	    pwdDialog.setOnCancelListener(loadHandler);
	    pwdDialog.setApprovalListener(loadHandler);
	    addStatus(FLAG_PWD_REQUIRED);
	    break;
	case DIALOG_PASSWORD_INCORRECT:
	// Both message dialogs share one builder; cancelling them also goes to loadHandler and OK is
	// handled by OkClickListener.
	case DIALOG_CANNOT_OPEN_ENCRYPTED_DOCUMENT:
	    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    if (dialogId == DIALOG_PASSWORD_INCORRECT) {
		builder.setMessage(R.string.password_Incorrect);
	    } else {
		builder.setMessage(R.string.msg_cannot_open_encrypted_document);
	    }
	    builder.setCancelable(true);
	    builder.setOnCancelListener(loadHandler);
	    builder.setPositiveButton(R.string.ok, new OkClickListener(this));
	    dialog = builder.create();
	    break;

	case DIALOG_TEXT_ENCODING:
	    final AlertDialog.Builder newBuilder = new AlertDialog.Builder(this);
	    newBuilder.setTitle(R.string.text_encoding);

	    // construct list
	    final Collection<Charset> optionList = Charset.availableCharsets().values();
	    final ArrayList<SpannableString> charsetList = new ArrayList<SpannableString>(optionList.size());
	    String defaultItem = null;

	    // The preselected charset is the detected one when the platform supports it, otherwise the
	    // platform default.
	    final CharsetMatch match = charsetMatch;
	    if ((match != null) && Charset.isSupported(match.getCharsetName())) {
		defaultItem = match.getCharsetName();
	    } else {
		defaultItem = Charset.defaultCharset().name();
	    }

	    // move item to headside if the option is equal to detecteed charset
	    for (final Charset c : optionList) {
		final String v = c.name();
		final SpannableString content = new SpannableString(v);
		// The matching name is put at position 0 by a case-insensitive compare;
		// Charset.availableCharsets is sorted, so the rest keep alphabetical order. E.g. with
		// UTF-8 as default the list begins with UTF-8 followed by all others in order.
		if (defaultItem.equalsIgnoreCase(v)) {
		    charsetList.add(0, content);
		} else {
		    charsetList.add(content);
		}
	    }

	    // shows preview content
	    final byte[] bytes = (previewText != null) ? previewText : getPreviewText();

	    // Preview bytes come from inputEncoding when it already read them, otherwise they are read
	    // from the source now.
	    final View contentView = getLayoutInflater().inflate(R.layout.calc_enc_preview, null);
	    final TextView preview = (TextView) contentView.findViewById(R.id.calc_label_preview);

	    final Spinner spinner = (Spinner) contentView.findViewById(R.id.calc_spin_charset);
	    final ArrayAdapter<SpannableString> adapter = new ArrayAdapter<SpannableString>(
		    getApplicationContext(), android.R.layout.simple_spinner_item, charsetList);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner.setAdapter(adapter);
	    // Choosing a charset re-decodes the same preview bytes into the preview label, so the user
	    // can compare encodings before confirming.
	    spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, bytes, charsetList, preview));

	    // OK reads the spinner position against the same list that backs the adapter, so the
	    // reordering above must match what the adapter shows.
	    newBuilder.setPositiveButton(R.string.ok, new EncodingOkListener(this, spinner, charsetList));
	    newBuilder.setView(contentView);

	    dialog = newBuilder.create();
	    // Cancel is routed to DialogCancelListener, and touches outside the dialog do not dismiss
	    // it, so only back or OK close it.
	    dialog.setOnCancelListener(new DialogCancelListener(this));
	    dialog.setCanceledOnTouchOutside(false);
	    break;
	default:
	    // Any other id falls to the superclass, which may return null for unknown ids.
	    dialog = super.onCreateDialog(dialogId);
	    break;
	}

	return dialog;
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
	if (DebugLog.isEnabled()) {
	    CalcLog.debug(new StringBuilder("onRestoreInstanceState: ").append(this) //$NON-NLS-1$
		    .toString());
	}

	if (isErrorOccured() == false) {

	    // restore from last instance
	    final Object holder = lastInstance;
	    // A retained book means loading finished before the configuration change: the active sheet
	    // is marked shown, actions are registered and the view is built directly without
	    // reloading.
	    if (holder instanceof RetainedBookHolder) {
		final RetainedBookHolder retained = (RetainedBookHolder) holder;
		final CVCalcBook book = retained.book;

		shownSheets.add(book.getActiveSheet());

		this.initializeActionMap();
		initViewAfterLoading(book);

	    } else if (holder instanceof LoadTask) {
		// A retained running task is kept for initFirstView to reuse instead of starting a new
		// load.
		loadTask = (LoadTask) holder;
	    }
	    // Cleared so the retained object is consumed only once.
	    lastInstance = null;

	    if (savedInstanceState.getBoolean(STATE_FULLSCREEN) == true) {
		setFullScreenMode(true);
	    }

	    // Activation status and file name are restored from the keys onSaveInstanceState wrote.
	    setActivationStatus(savedInstanceState.getInt(STATE_ACTIVATION));
	    setDocumentFileName(savedInstanceState.getString(STATE_DOC_FILENAME));

	    // With no book view, only the saved password flags are merged back into status; otherwise
	    // the view restores its own state and shownSheets is rebuilt from the saved sheet indexes.
	    if (calcView == null) {
		final int passwordStatus = savedInstanceState.getInt(STATE_PASSWORD, 0);
		addStatus(passwordStatus);
	    } else {
		calcView.restoreState(savedInstanceState);
		final int[] shownIndexes = savedInstanceState.getIntArray(STATE_SHOWN_SHEETS);
		if (shownIndexes != null) {
		    final CVCalcBook book = calcView.getBook();
		    for (int i = 0; i < shownIndexes.length; i++) {
			shownSheets.add(book.getSheet(shownIndexes[i]));
		    }
		}
		// The title reflects the restored file name and any limited mode.
		refreshTitle();
	    }

	    super.onRestoreInstanceState(savedInstanceState);
	}
    }

    @Override
    protected void onResume() {
    	DebugLog.debug(new StringBuilder(50).append("CalcViewerActivity.onResume() start.. - ") //$NON-NLS-1$
    		.append(System.currentTimeMillis() - time).toString());

		if (DebugLog.isEnabled()) {
		    CalcLog.debug("onResume()"); //$NON-NLS-1$
		}

		// The superclass resumes first; the storage check only runs when no error has been
		// flagged.
		super.onResume();
		
		if (isErrorOccured() == false) {
		    // check sdcard status
		    if ((StorageUtils.isExternalStorageMounted() == false) && StorageUtils.needsExternalStorage(this)) {
				final String title = getString(R.string.app_name);
				final String message = getString(R.string.msg_insert_sdcard);
				// When external storage is needed but not mounted, an alert activity is started;
				// if none can be found the message is toasted and the activity finishes.
				final Intent stubActivity = IntentUtil.createAlertIntent(title, message, null, this);
				try {
				    startActivityForResult(stubActivity, 4097);
				} catch (final ActivityNotFoundException e) {
				    showToastMessage(message);
				    finish();
				}
		    }
		    
		    DebugLog.debug(new StringBuilder(50).append("CalcViewerActivity.onResume() end.. - ") //$NON-NLS-1$
			    .append(System.currentTimeMillis() - time).toString());
		}
    }

    @Override
    protected void onDestroy() {
    	DebugLog.debug("CalcViewerActivity.onDestroy()"); //$NON-NLS-1$
		
    	// The surface view is unregistered from propSupport before being released, so no further
    	// property events reach a released view.
    	if (propSupport != null) {
    	    propSupport.removePropertyChangeListener(surfaceBookView);
    	}
    	if (surfaceBookView != null) {
    	    surfaceBookView.release();
    	}
    	// The load task is cancelled only when finishing; its listener is cleared first so it
    	// stops calling back into this activity. On a configuration change it is instead kept by
    	// onRetainNonConfigurationInstance.
    	if ((isFinishing() == true) && (loadTask != null) && loadTask.isRunning()) {
    	    loadTask.setListener((WordNamespace) null);
    	    loadTask.cancel();
    	}
		
    	super.onDestroy();
		
    	if (isFinishing() == true) {
    	    // The document context is disposed only when finishing, because on a configuration
    	    // change the book passes to the next instance.
    	    DocumentContext.dispose(book);
    	}
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
    	if (DebugLog.isEnabled()) {
    	    CalcLog.debug("onSaveInstanceState: " + this); //$NON-NLS-1$
    	}	
		
    	// Full-screen state, activation status and file name are always saved;
    	// onRestoreInstanceState reads them back.
    	outState.putBoolean(STATE_FULLSCREEN, isFullScreenMode());
    	outState.putInt(STATE_ACTIVATION, getActivationStatus());
    	outState.putString(STATE_DOC_FILENAME, docFilename);
		
    	// A live view saves its own state. Otherwise loading is stopped and only the password bits
    	// are kept, e.g. status 0x8008 (password required plus loading) saves 0x8000.
    	if (calcView != null) {
    	    calcView.saveState(outState);
    	} else if (loadHandler != null) {
    	    loadHandler.stop();
    	    final int passwordStatus = status & FLAG_PWD_MASK;
    	    outState.putInt(STATE_PASSWORD, passwordStatus);
    	}
		
    	// Sheets are stored by workbook index because sheet objects cannot go into a Bundle; the
    	// set's iteration order does not matter since they are restored into a set.
    	final int sheetCount = shownSheets.size();
    	if (sheetCount > 0) {
    	    final int[] shownIndexes = new int[sheetCount];
				
    	    int index = 0;
    	    for (final Iterator iterator = shownSheets.iterator(); (index < sheetCount) && (iterator.hasNext()); index++) {
    		final CVCalcSheet sheet = (CVCalcSheet) iterator.next();
    		shownIndexes[index] = sheet.indexInWorkbook();
    	    }
    	    outState.putIntArray(STATE_SHOWN_SHEETS, shownIndexes);
    	}
		
    	super.onSaveInstanceState(outState);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
    	// Only one object can be retained: a book holder when a view exists, but a running load
    	// task replaces it and is detached from this activity first.
    	Object retain = null;
    	if (calcView != null) {
    	    final RetainedBookHolder holder = new RetainedBookHolder();
    	    holder.book = calcView.getBook();
    	    retain = holder;
    	}
		
    	if ((loadTask != null) && loadTask.isRunning()) {
    	    // detach the running task from this activity and retain it instead
    	    loadTask.setListener((WordNamespace) null);
    	    retain = loadTask;
    	}
    	
    	if (DebugLog.isEnabled()) {
    	    CalcLog.debug(new StringBuilder("retaining instance: ").append(retain).toString()); //$NON-NLS-1$
    	}
    	
    	return retain;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    	boolean ret = true;
		// Arrow, page and home keys go to the scroll action with the key code under scrollKeyCode;
		// unhandled keys fall to the superclass, and handled ones return true.
		if (keyCode== KeyEvent.KEYCODE_DPAD_LEFT || keyCode== KeyEvent.KEYCODE_DPAD_RIGHT||
			keyCode== KeyEvent.KEYCODE_DPAD_UP || keyCode== KeyEvent.KEYCODE_DPAD_DOWN ||
			keyCode== KeyEvent.KEYCODE_PAGE_UP || keyCode== KeyEvent.KEYCODE_PAGE_DOWN || keyCode== KeyEvent.KEYCODE_MOVE_HOME) {
	    	// scrolling keys are handled by the scroll action
		    final ActionParams params = new ActionParams(4);
		    params.put("scrollKeyCode", Integer.valueOf(keyCode)); //$NON-NLS-1$
		    doAction(R.id.calc_act_scroll_view, params);
		} else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN || keyCode == KeyEvent.KEYCODE_ZOOM_OUT) {
	    	if (keyCode == KeyEvent.KEYCODE_ZOOM_IN) {
	    		// Each zoom key moves the factor by 0.1, e.g. 1.0 becomes 1.1 on zoom-in or 0.9 on
	    		// zoom-out.
	    		calcView.setZoomFactor(getZoomFactor() + 0.1f);
	    	} else if (keyCode == KeyEvent.KEYCODE_ZOOM_OUT) {
	    		calcView.setZoomFactor(getZoomFactor() -0.1f);
	    	}
		} else {
	    	ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
    }

    public ConditionSet getUIStateManager() {
    	return uiStateManager;
    }
    
    /**
	 * add listener of orientation change. this method should be called after new
	 * {@link OrientationChangeListener} was initialized onto uiThread
	 * 
	 * @param listener
	 *                OrientationChangeListener which needs to handle orientation
	 *                change.
	 */
    public void addOrientationChangeListener(final OrientationChangeListener listener) {
    	// Off the UI thread the addition is posted to the handler, so the listener list is only
    	// changed on the UI thread, where onConfigurationChanged iterates it.
    	if (isUiThread()) {
    	    addOrientationListener(listener);
    	} else {
    	    getHandler().post(new OrientationAddRunnable(this, listener));
    	}
    }

    /** the real method adding orientation listener. */
    void addOrientationListener(final OrientationChangeListener listener) {
    	// Listeners are never removed here and are kept in the order added.
    	orientationListeners.add(listener);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
    	// Compared against the stored orientation before super.onConfigurationChanged, which the
    	// existing note says updates it.
    	final boolean orientationChanged = getOrientation() != newConfig.orientation;
		
    	// the change must be detected before super.onConfigurationChanged updates the orientation
    	super.onConfigurationChanged(newConfig);
		
    	// Each registered listener gets the new orientation, in registration order.
    	if (orientationChanged == true) {
    	    final int newOrientation = newConfig.orientation;
	
    	    final Iterator iterator = orientationListeners.iterator();
    	    while (iterator.hasNext()) {
    		final OrientationChangeListener listener = (OrientationChangeListener) iterator.next();
				
    		listener.onOrientationChanged(newOrientation);
    	    }
    	}
    }
    
    /** holds loading sheet, called from LoadHandler */
    @Override
    public void aSheetLoaded(final int index) {
    	// Records the most recently loaded sheet, which getCurrentLoadingSheet reports.
    	loadingSheetIndex = index;
		
    	// Only the selected sheet matters. If the first view is already up, the sheet is reset to
    	// default zoom at the top-left cell and an InitialViewRunnable is posted; otherwise the
    	// first view is shown now and the flag set so this happens once.
    	if (book.getSelectedSheetIndex() == index) {
    	    if (showFirstView == true) {
    		final CVCalcSheet sheet = book.getSheet(index);
    		sheet.setZoom(defaultZoom);
				
    		sheet.setLeftColumn(0);
    		sheet.setTopRow(0);
    		sheet.setY(sheet.getScrollY());
    		sheet.setX(sheet.getScrollX());
				
    		getHandler().post(new InitialViewRunnable(this, sheet));
    	    } else {
    		showFirstView();
    		
    		showFirstView = true;
    	    }
    	}
    }

    @Override
    public void bookLoaded() {
	// Preferences are refreshed first because the search below depends on showsHiddenSheets.
	int firstVisibleIndex = 0;
	updateWithPreferences();
	// Selects the first non-hidden sheet, or index 0 when hidden sheets are shown or every sheet
	// is hidden; e.g. sheets [hidden, visible, visible] select index 1.
	if (showBeginningOfBook) {
	    if (showsHiddenSheets() == false) {
		for (int i = 0; i < book.getTabCount(); i++) {
		    if (book.getSheet(i).isHidden() == false) {
			firstVisibleIndex = i;
			break;
		    }
		}
	    }
	    book.setSelectedSheetIndex(firstVisibleIndex);
	}
    }

    /**
	 * override this to continue performing not-supported-for-memory features
	 * though out of memory occurred.
	 */
    public void continueOutOfMemoryView() {
    	// Once set, getThumbnail still draws after an error and refreshTitle switches the action
    	// bar to limited mode.
    	outOfMemoryViewMode = true;
    }
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    // For this request code only result 1 is handled: the print action gets the returned
	    // intent and alternate mode, and the superclass is called with the action id as request
	    // code. Other results for it are dropped.
	    if (requestCode == 6516850) {
	    	if (resultCode == 1) {
				
	    	    final PrintAction action = (PrintAction) getAction(R.id.calc_menu_print);
	    	    action.setIntent(data);
	    	    action.setMode(PrintAction.MODE_ALTERNATE);
				
	    	    super.onActivityResult(action.getActionId(), resultCode, data);
	    	}
	    } else {
	    
		super.onActivityResult(requestCode, resultCode, data);
	    }
	}
	
	/** saves the thumbnail on a separate thread */
	protected void saveThumbnailInBackground() {
	    // The saver gets this activity twice, in two roles, and draws the thumbnail off the
	    // calling thread.
	    new ThumbnailSaver(this, this).start();
	}
	
	/** whether the current view is limited mode or not. */
	public boolean isOutOfMemoryViewMode() {
	    return (outOfMemoryViewMode);
	}

	private Bundle thumnailRegion;

	/**
     * returns the thumnail, should be called after the document is loaded.
     * The thumbnail always has a fixed size of 369 x 522 pixels.
     *
     * @return the thumnail, null if an error occured
     */
	@Override
	public Bitmap getThumbnail(final int width, final int height) {
	    
	    // No thumbnail for DRM files or without a document context, and none after an error unless
	    // the out-of-memory view mode was entered.
	    final DocumentContext context = DocumentContext.get(book);
	    if (context == null || context.getBooleanProperty("drm_file", false)) { //$NON-NLS-1$
		return null;
	    }
	    
	    if (isOutOfMemoryViewMode() == false && isErrorOccured() == true) {
		return null;
	    }
	    
	    final Bitmap bitmap;
			try {
			    // ARGB_4444 uses 2 bytes per pixel, so 369 x 522 takes 385,236 bytes; if even that
			    // cannot be allocated, null is returned.
			    bitmap = Bitmap.createBitmap(369, 522, Bitmap.Config.ARGB_4444);
			} catch (final OutOfMemoryError e) {
				DebugLog.debug("OutOfMemorryError is occured in CalcViewerActivity.getThumbnail()."); //$NON-NLS-1$
				return null;
			}
	    
	    	final BookView bookView = getBookView();
		    // Without a book view the blank bitmap is returned as is.
		    if (bookView != null) {

				final Boolean showSelection = bookView.isSelectionShown();
				
				// The same pooled event is fired with TRUE before drawing and FALSE after,
				// bracketing the drawing; it is recycled only after the second dispatch.
				final PooledPropertyEvent event = PooledPropertyEvent.obtain(this, "cheeeeeezzzzze", null, Boolean.TRUE); //$NON-NLS-1$
				propertyChange(event);
		
				final int activeSheetIndex = book.getSelectedSheetIndex();
		
				// Draws the first non-hidden sheet, or sheet 0 if all are hidden, regardless of
				// the sheet the user is on.
				int firstSheetIndex = 0;
				for (int i = 0; i < book.getTabCount(); i++) {
				    final CVCalcSheet temp = book.getSheet(i);
				    if (temp.isHidden() == false) {
					firstSheetIndex = i;
					break;
				    }
				}
				
				// The user's position is saved into thumnailRegion before moving to cell (0, 0)
				// and restored after drawing, along with the active sheet.
				bookView.saveState(thumnailRegion);
				bookView.selectSheet(firstSheetIndex);
				bookView.moveToCell(0, 0, false);
		
				final float originalZoom = bookView.getZoomFactor();
				bookView.setZoomFactor(defaultZoom);
		
				// Layout is forced only when the zoom actually changed, both before drawing and
				// when restoring.
				final boolean zoomChanged = originalZoom != defaultZoom;
				if (zoomChanged == true) {
				    bookView.doLayoutImmediately();
				}
				
				// The larger ratio makes the drawing cover the whole bitmap: a 738 x 1044 view
				// gives 0.5; a 600 x 800 view gives max(0.615, 0.6525) = 0.6525, so part of the
				// width falls outside.
				float scale = Math.max(
					(float)369/bookView.getWidth(), (float)522/bookView.getHeight());
				final Canvas canvas = new Canvas(bitmap);
				canvas.scale(scale, scale);
				// A drawing failure is only logged, so the view is still restored and a partly
				// drawn bitmap returned.
				try {
				    bookView.draw(canvas);
				} catch (final Exception e) {
				    if (DebugLog.isEnabled()) {
					CalcLog.verboseWithCause("error on saving thumbnail", e); //$NON-NLS-1$
				    } else {
					CalcLog.warn("error on saving thumbnail: " + e); //$NON-NLS-1$
				    }
				}
				
				if (zoomChanged == true) {
				    bookView.setZoomFactor(originalZoom);
				    bookView.doLayoutImmediately();
				}
		
				// The active sheet must be reselected before restoreState so the saved region
				// applies to that sheet.
				bookView.selectSheet(activeSheetIndex);
				bookView.restoreState(thumnailRegion);
		
				bookView.showSelection(showSelection);
		
				event.set("cheeeeeezzzzze", null, Boolean.FALSE); //$NON-NLS-1$
				propertyChange(event);
				event.recycle();
		    }
	    
	    return bitmap;
	}

	@Override
	protected boolean canMakeThumbnailOnDestory() {
	    // Thumbnails on destroy are made only once loading has completed.
	    return (loadComplete == true);
	}
	
	@Override
	protected void load() {
	    // The flag is cleared at once; the load itself starts from a runnable posted to the
	    // handler.
	    loadComplete = false;
	    getHandler().post(new LoadRunnable(this));
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
	    DebugLog.debug("CalcViewerActivity.onPoseCreate() start.. - " + (System.currentTimeMillis() - time)); //$NON-NLS-1$
	    // The superclass runs first; the rest is skipped when an error was flagged.
	    super.onPostCreate(savedInstanceState);

	    if (isErrorOccured() == false) {
		// set keyhandler
		setKeyHandler(createKeyHandler());

		final UserContext userInfo = UserContext.getInstance();
		// The module is added only when absent, so recreations do not add it twice.
		if (userInfo.getModule(1) == null) {
		    userInfo.addModule(1);
		}

		// propSupport exists only from here on; onDestroy checks it for null and propertyChange
		// forwards events through it.
		propSupport = new PropertyChangeSupport(this);

		DebugLog.debug("CalcViewerActivity.onPoseCreate() end.. - " + (System.currentTimeMillis() - time)); //$NON-NLS-1$
	    }
	}

	protected LoadTask makeLoadTask() {
	    // The task gets this activity and its handler; subclasses override this to supply another
	    // task.
	    return new LoadTask(this, getHandler());
	}

	void handleLoading() {
	    // Replaces any previous handler with one bound to the current loadTask and starts it.
	    loadHandler = new LoadHandler(this, loadTask);
	    loadHandler.start();
	}

	protected KeyHandler createKeyHandler() {
	    // Subclasses override this to supply their own key handling.
	    return new CalcKeyHandler(this);
	}

	@Override
	protected final void initializeActionMap() {
		// The flag makes registration run once even though both onRestoreInstanceState and the
		// superclass may call this.
		if (!isStatus(FLAG_ACTION_MAP_INITED)) {
			putActions();
			addStatus(FLAG_ACTION_MAP_INITED);
		}
	}
	
	protected void putActions() {
		// Registers each action under its menu id; the send action exists only in extended mode
		// and the print action only when printable.
		putAction(R.id.calc_menu_prop, new DocumentPropertiesAction(this, R.id.calc_menu_prop));
		putAction(R.id.calc_menu_preferences, new PreferencesAction(this, R.id.calc_menu_preferences));
		putAction(R.id.calc_menu_find, new FinderToggleAction(this, R.id.calc_menu_find));
		putAction(R.id.calc_menu_full_screen, new FullScreenToggleAction(this, R.id.calc_menu_full_screen));
		if (CommonUtil.isExtendedMode()) {
			putAction(R.id.calc_menu_send, new SendMailAction(this, R.id.calc_menu_send, uiStateManager));
		}
		putAction(R.id.calc_menu_share, new ShareDocumentAction(this, R.id.calc_menu_share));
		putActionForPrintAction();
	
		// sub actions
		putAction(R.id.calc_menu_zoom, new ZoomPickerAction(this, R.id.calc_menu_zoom));
		putAction(R.id.calc_menu_goto, new GotoReferenceAction(this, R.id.calc_menu_goto));
	
		// etc
	    putAction(R.id.calc_menu_sheet_hide_unhide, new ToggleTabBarAction(this, R.id.calc_menu_sheet_hide_unhide));
		
	    // perform when tap event occurs
	    putAction(R.id.calc_act_scroll_view, new ScrollKeyAction(this, R.id.calc_act_scroll_view));
	    // preferences refresh
	    putAction(R.id.calc_act_update_preferences, new PreferencesRefreshAction(this, R.id.calc_act_update_preferences));
	}
	
	/** registers the print action when a print app is installed */
	protected void putActionForPrintAction() {
	    // Without a print app no print action is registered, so doAction returns false for the
	    // print id.
	    if (isPrintable) {
		putAction(R.id.calc_menu_print, new PrintAction(this, R.id.calc_menu_print));
	    }
    }

	/** initialize the first view of this activity */
	protected void initViewAfterLoading(final CVCalcBook book) {
	    // leave the full screen mode after loading
	    if (isFullScreenMode()) {
		// Full-screen mode is left after loading.
		setFullScreenMode(false);
	    }

	    // With the whole book loaded, the loading index points at the last sheet, e.g. 4 for five
	    // sheets.
	    this.loadingSheetIndex = book.getTabCount() - 1;

	    // Shows the first view only if no loading callback did so already.
	    if (showFirstView == false) {
		showFirstView();
	    }

	    final CVCalcSheet activeSheet = book.getActiveSheet();
	    // Runs both halves of a sheet change for the active sheet: marks it shown at default zoom,
	    // resets the finder, toasts its name and selects its tab.
	    beforeChangeSheet(activeSheet);
	    afterChangeSheet(activeSheet);

	    // Set before the rulers and actions are updated, so isLoadComplete is already true while
	    // they change.
	    loadComplete = true;

	    // only the first visible sheet shows rulers
	    boolean rulersPending;
	    // Only the first non-hidden sheet gets rulers; e.g. [hidden, visible, visible] turns them
	    // on for index 1 only, and with all sheets hidden none get rulers.
	    rulersPending = true;
	    for (int i = 0; i < book.getTabCount(); i++) {
		if (rulersPending == true && book.getSheet(i).isHidden() == false) {
		    book.getSheet(i).setShowRulers(true);
		    rulersPending = false;
		} else {
		    book.getSheet(i).setShowRulers(false);
		}
	    }
	    
	    // Enables the action bar items once the book is ready.
	    enableActions();
	}

	// /////////////////////////
    // /////////////////////////
    // about loading
    // /////////////////////////
    // /////////////////////////
    public boolean inputEncoding(final EncodingListener listener) {
	// Returns true when a charset is already pending or detection is certain. Confidence must be
	// exactly 100 and the charset supported; it is then set in the shared ImportOptions and on the
	// load task.
	boolean result = true;
	if (charsetMatch == null) {
	    final byte[] bytes = getPreviewText();

	    // guess charset
	    final InputBuffer detector = new InputBuffer();
	    detector.feed(bytes);
	    final CharsetMatch match = detector.detect();

	    final String detectedCS = (match != null) ? match.getCharsetName() : null;
	    if ((match != null) && (match.getConfidence() == 100) && Charset.isSupported(detectedCS)) {
		ImportOptions.getInstance().setCharset(detectedCS);
		loadTask.setCharset(detectedCS);
	    } else {
		// Otherwise the match and bytes are kept for the encoding dialog, a prompt is posted and
		// false is returned, so the caller waits for the user's choice.
		charsetMatch = match;
		previewText = bytes;

		getHandler().post(new CharsetPromptRunnable(this));
		result = false;
	    }
	}

	return result;
    }

    @Override
    public void allLoaded() {
	DebugLog.debug(new StringBuilder(70).append("CalcViewerActivity.allLoaded() end.. - ") //$NON-NLS-1$
		.append(System.currentTimeMillis() - time).toString());

	// The import/export listener learns the whole book is loaded before condition 0 is updated.
	getImportExportListener().onAllLoaded(book);

	uiStateManager.getCondition(0).update();
    }

    // ///////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////
    // - about getting/setting property
    // ///////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////
    public BookView getBookView() {
	return calcView;
    }

    public CVCalcBook getBook() {
	return book;
    }

    public int getCurrentLoadingSheet() {
	return loadingSheetIndex;
    }

    /** returns the index of the largest zoom value not greater than the current zoom factor */
    int getCurrentZoomIndex() {
	// Out-of-range factors fall back to the default zoom. The scan from the top returns the
	// largest step not above the factor, e.g. steps 0.5, 1.0, 2.0 and zoom 1.2 give index 1; last
	// is returned only when no step qualifies.
	final int last = zoomValues.length - 1;
	float zoomFactor = getZoomFactor();
	if (zoomFactor < zoomValues[0] || zoomFactor > zoomValues[last]) {
	    zoomFactor = defaultZoom;
	}
	for (int i = last; i >= 0; i--) {
	    if (zoomFactor >= zoomValues[i]) {
		return i;
	    }
	}
	return last;
    }

    public float getDefaultZoomFactor() {
	return defaultZoom;
    }

    @Override
    public DocumentContext getDocumentContext() {
	// Looked up from the book each time, so it may be null before a book is set; isDRMFile and
	// isDRMEditPermission check for that.
	return DocumentContext.get(book);
    }

    protected int getMenuResource() {
	return R.menu.calc_viewer_menu;
    }

    public TabWidget getTabWidget() {
	return tabContainer.getTabWidget();
    }

    public float getMaxZoomFactor() {
	// These zoom accessors delegate to calcView and need initBookView to have run.
	return calcView.getMaxZoomFactor();
    }

    public float getMinZoomFactor() {
	return calcView.getMinZoomFactor();
    }

    public float getZoomFactor() {
	return calcView.getZoomFactor();
    }

    public void setZoomFactor(final float zoomFactor) {
	calcView.setZoomFactor(zoomFactor);
    }

    public String getDocumentFileName() {
	return docFilename;
    }

    public void setBook(final CVCalcBook book) {
	// This activity and the tab container are registered as load listeners, so the book must be
	// set before loading callbacks are expected.
	this.book = book;

	book.addListener((LoadListener) this);
	book.addListener((LoadListener) this.tabContainer);
    }

    private String docFilename;

    protected void setDocumentFileName(final String name) {
	docFilename = name;
    }

    // ///////////////////////////////////////////////////
    // ///////////////////////////////////////////////////
    // - about response while being used
    // ///////////////////////////////////////////////////
    // ///////////////////////////////////////////////////
    @Override
    public void fireEvent(final PropertyChangeEvent event) {
	// Events from views take the same path as book property changes.
	propertyChange(event);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
	// Off the UI thread the event is reposted to the handler and handled later on the UI thread.
	if (isUiThread() == false) {
	    getHandler().post(new PropertyChangeRunnable(this, event));
	} else {
	    final String name = event.getPropertyName();
	    // Property names and propagation ids are compared by identity, which matches only the same
	    // interned literals; activity-targeted events go to handleActivityEvent and are not
	    // broadcast.
	    if (event.getPropagationId() == "target:activity") { //$NON-NLS-1$
		handleActivityEvent(name, event);
	    } else {
		// The shown-sheet bookkeeping runs before the event is handled and forwarded, so listeners
		// see the new sheet already marked and zoomed.
		if (name == "activeSheet") { //$NON-NLS-1$
		    beforeChangeSheet((CVCalcSheet) event.getNewValue());
		}
		handlePropertyChange(name, event);
		propSupport.firePropertyChange(event);
	    }
	}
    }

    /**
     * override this method as needed
     * 
     * @param name
     *                property name
     * @param event
     *                original event
     */
    protected void handleActivityEvent(final String name, final PropertyChangeEvent event) {
    }

    protected void handlePropertyChange(final String name, final PropertyChangeEvent event) {
	// Names are matched by identity, as in propertyChange; "selction" is used as it stands.
	if (name == "touchedDown") { //$NON-NLS-1$
	    final View sender = (View) event.getSource();
	    onTouchedDown(sender);

	} else if (name == "touchedUp") { //$NON-NLS-1$
	    // nothing to do
	} else if (name == "selction") { //$NON-NLS-1$
	    // The selection is read from the current sheet, not from the event.
	    final CVSelection selection = calcView.getCurrentSheet().getSelection();
	    onCellSelected(selection.getRow(), selection.getColumn());
	} else if (name == "activeSheet") { //$NON-NLS-1$
	    final CVCalcSheet newSheet = (CVCalcSheet) event.getNewValue();
	    if (newSheet != null) {
		afterChangeSheet(newSheet);
	    }
	} else if (name == "zoom") { //$NON-NLS-1$
	    // The toast shows the factor as a percentage, e.g. 1.25 shows as 125%.
	    final float factor = getZoomFactor();
	    final NumberFormat format = NumberFormat.getPercentInstance();
	    showToastMessage(format.format(factor));

	    if (isSupportZoomControl()) {
		refreshZoomButtonsStatus(factor);
	    }
	}
    }

    protected void onTouchedDown(final View view) {
	// Focus is requested only when the touched view lacks it.
	final boolean hasFocus = view.hasFocus();
	if (hasFocus == false) {
	    view.requestFocus();
	}
    }

    protected void onCellSelected(final int row, final int column) {
    }

    /**
     * load completion message is handled here. these pieces of code cannot be
     * written into {@link #refreshTitle()}. If it is necessary, call this method
     * and {@link #refreshTitle()} on UiThread, individually.
     * 
     * @see #refreshTitle()
     */
    void onLoadCompleted() {
	// Once loading ends, the handler is disposed and the task, preview bytes and charset match
	// dropped; loadHandler must still be set when this runs.
	refreshTitle();
	refreshTab();
	loadHandler.dispose();
	loadHandler = null;
	loadTask = null;
	previewText = null;
	charsetMatch = null;

	// Clears loading and both password bits, e.g. status 0x801C becomes 0x14, keeping the
	// action-map and hidden-sheet bits.
	final int ignoringFlag = FLAG_LOADING | FLAG_PWD_MASK;
	clearStatus(ignoringFlag);
	
	// A DRM file without edit permission becomes read-only and its tab editing is switched off.
	if (isDRMFile() && !isDRMEditPermission()) {
		DRM_READ_ONLY = true;
		tabContainer.getTabWidget().setEnableEdit(!DRM_READ_ONLY);
	}
    }

    public void onSurfaceDrawed() {
	// Forwards the first surface drawing of the book to the import/export listener.
	getImportExportListener().onSurfaceDrawn(book);
    }

    public void onSystemKeyboardShow() {
	// if we don't need to do something, ignore this event.
    }

    public void onSystemKeyboardHidden() {
	// if we don't need to do something, ignore this event.
    }

    /** sub classes should override this method */
    protected boolean showsSheetTitleToast() {
	// Subclasses return false to suppress the sheet-name toast in afterChangeSheet.
	return true;
    }

    protected void beforeChangeSheet(final CVCalcSheet newSheet) {
	// The default zoom applies only the first time a sheet is seen, so zoom set later on that
	// sheet is kept.
	if (!shownSheets.contains(newSheet)) {
	    shownSheets.add(newSheet);
	    newSheet.setZoom(defaultZoom);
	}
	
	if(findHandler != null) {
	    // Search state is reset on every sheet change.
	    findHandler.reset();
	}
	
	if (isSupportZoomControl()) {
	    zoomControls.setEnabled(true);
	}
    }

    protected void afterChangeSheet(final CVCalcSheet sheet) {
	// After the change the name is toasted, the zoom buttons follow the new factor and the tab bar
	// selects the sheet's tab.
	if (showsSheetTitleToast()) {
	    showToastMessage(sheet.getName());
	}
	
	if (isSupportZoomControl()) {
	    refreshZoomButtonsStatus(getZoomFactor());
	}
	
	// tab select
	tabContainer.selectActiveSheetTab(sheet.indexInWorkbook());
    }

    /** whether the specified view supports zoom controls */
    protected boolean isSupportZoomControl() {
	// The base viewer has no zoom controls, so zoom button updates are skipped.
	return false;
    }

    private void refreshTab() {
	// When hidden sheets are not shown and the selection is past 0, tabs before it are enabled,
	// e.g. index 3 enables tabs 0, 1 and 2.
	final int index = getBook().getSelectedSheetIndex();
	// initialize tab toggle
	if (showsHiddenSheets() == false && index > 0) {
	    final TabContainer tabContainer = getTabContainer();
	    for (int i = 0; i < index; i++) {
		tabContainer.setEnabled(i, true);
	    }
	}
    }

    protected void initFirstViewWithModel() {
	// The first time the active sheet is seen, and when starting at the beginning, it is reset to
	// default zoom at the top-left.
	final CVCalcSheet selectedSheet = book.getActiveSheet();
	if (shownSheets.contains(selectedSheet) == false) {
	    shownSheets.add(selectedSheet);

	    if (showBeginningOfBook) {
		selectedSheet.setZoom(defaultZoom);
		selectedSheet.setLeftColumn(0);
		selectedSheet.setTopRow(0);
		selectedSheet.setY(selectedSheet.getScrollY());
		selectedSheet.setX(selectedSheet.getScrollX());
	    }
	}

	calcView.setBook(book);
	calcView.setVisibility(View.VISIBLE);
	tabContainer.setVisibility(View.VISIBLE);
	
	// One tab is added per sheet with its hidden flag; only tabs up to the selected index are
	// enabled here, e.g. selection 2 of 5 enables tabs 0 to 2.
	final View contentView = getMainContentView();
	final int tabCount = book.getTabCount();
	final int selectedIndex = book.getSelectedSheetIndex();
	for (int i = 0; i < tabCount; i++) {
	    final CVCalcSheet sheet = book.getSheet(i);
	    tabContainer.addTab(sheet.getName(), contentView, sheet.isHidden());

	    if (i <= selectedIndex) {
		tabContainer.setEnabled(i, true);
	    }
	}
	// activate tab widget
	tabContainer.selectActiveSheetTab(selectedIndex);

	// From here on the book's property changes reach propertyChange.
	book.addListener((PropertyChangeListener) this);

	 // ViewReadyRunnable is posted so it runs after the current UI work.
	 getHandler().post(new ViewReadyRunnable(this));
    }

    /**
     * returns the {@link View} which is represented as content area of this
     * activity
     * 
     * @return content view
     */
    public View getMainContentView() {
	return surfaceBookView;
    }

    protected void showFirstView() {
	// Tab container and surface view are registered before this activity becomes the view's
	// notifier, so no forwarded event misses them; the rest runs on the UI thread.
	initPropertyChangeListener();
	calcView.setEventNotifier(this);

	runOnUiThread(new ShowFirstViewRunnable(this));
    }

    protected void initPropertyChangeListener() {
	propSupport.addPropertyChangeListener(tabContainer);
	propSupport.addPropertyChangeListener(surfaceBookView);
    }

    @Override
    public void rowBlockLoaded(final int sheetIndex, final int loadedRowCount) {
	// The first view appears once, when the selected sheet gets a row block: at once when starting
	// at the beginning, otherwise only when the reported count exceeds the sheet's loaded row
	// count.
	if (showFirstView == false && book.getSelectedSheetIndex() == sheetIndex) {
	    if (showBeginningOfBook) {
		showFirstView();
		showFirstView = true;
	    } else {
		if (loadedRowCount > book.getActiveSheet().getLoadedRowCount()) {
		    showFirstView();
		    showFirstView = true;
		}
	    }
	}
    }

    /**
     * The action bar's items, then the menu resource's, each running its action.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
	// with an error at the start (no Uri) the action bar was not made and only the error screen shows
	if (isErrorOccured()) {
	    return false;
	}
	super.onCreateOptionsMenu(menu);
	// The menu is inflated from getMenuResource and each item is bound to its registered action.
	getMenuInflater().inflate(getMenuResource(), menu);
	registerMenuActions(menu);
	return true;
    }

    protected final void registerMenuAction(final Menu menu, final int actionId) {
	// The id must exist in the inflated menu, as findItem returns null otherwise; the action
	// itself serves as the click listener.
	final MenuItem item = menu.findItem(actionId);
	item.setOnMenuItemClickListener(getAction(actionId));
    }

    /**
     * Registers menu actions.
     */
    protected void registerMenuActions(final Menu menu) {
	// layout items
	registerMenuAction(menu, R.id.calc_menu_find);
	registerMenuAction(menu, R.id.calc_menu_goto);
	registerMenuAction(menu, R.id.calc_menu_zoom);
	registerMenuAction(menu, R.id.calc_menu_full_screen);
	registerMenuAction(menu, R.id.calc_menu_preferences);

	// side items
	registerMenuAction(menu, R.id.calc_menu_prop);
	// Send is bound only in extended mode, matching putActions.
	if (CommonUtil.isExtendedMode()) {
		registerMenuAction(menu, R.id.calc_menu_send);
	}
	
	// etc
	registerMenuAction(menu, R.id.calc_menu_sheet_hide_unhide);
    }

    /**
	 * Indicates whether users have permission to edit the DRM content.
	 * @return true if users can edit the content, false otherwise.
	 */
    protected boolean isDRMEditPermission() {
		// False when there is no document context.
		DocumentContext context = getDocumentContext();
		return (context != null)? context.isDrmEditPermission() : false;
    }
    
    /**
	 * Indicates whether a document is DRM content or not.
	 * @return true if the document is DRM content, false otherwise.
	 */
    @Override
    protected boolean isDRMFile() {
		// A file counts as DRM only when its context carries the drm_file property.
		DocumentContext context = getDocumentContext();
		return (context != null)? context.getBooleanProperty("drm_file", false) : false;
    }

    public boolean isDRMReadOnly() {
	    // Set only in onLoadCompleted, for DRM files without edit permission.
	    return DRM_READ_ONLY;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(final IActionbarManager actionbarManager) {
	if (getDocumentContext() == null) {
	}
	return true;
    }

    @Override
    public void setFullScreenMode(final boolean fullscreenMode) {
	// Full-screen is toggled through the window's FLAG_FULLSCREEN.
	final Window tabW = this.getWindow();

	if (fullscreenMode) {
	    tabW.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	} else {
	    tabW.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
    }

    public int getTabHeight() {
	// A closed tab area takes no height; otherwise the tab widget's last measured height is used.
	if (isTabClose) {
	    return 0;
	} else {
	    return tabContainer.getTabWidget().getMeasuredHeight();
	}
    }
    
    protected void addStatus(final int s) {
	// Status bits are set and cleared with masks, leaving the others unchanged.
	status |= s;
    }

    protected void clearStatus(final int s) {
	status &= ~s;
    }

    protected boolean isStatus(final int s) {
	// True only when every bit of the mask is set, e.g. isStatus(FLAG_PWD_MASK) needs both
	// password bits.
	return ((status & s) == s);
    }

    // ////////////////////////////////
    // ////////////////////////////////
    // - about Actions
    // ////////////////////////////////
    // ///////////////////////////////
	public boolean doAction(final int actionId, final ActionParams params) {
	    
	    // Returns false when no action is registered for the id, e.g. the print id without a print
	    // app.
	    final Action action = getAction(actionId);
	    final boolean result;
	    
	    if (action == null) {
		result = false;
	    } else {
		action.execute(params);
		result = true;
	    }

	    return result;
	}
	
	public void enableActions() {
	    
	    final IActionbarManager manager = getActionbarManager();
	    // Nothing happens before an action bar manager exists.
	    if (manager == null) {
		return;
	    }
	    
	    manager.setEnabled(R.id.calc_menu_file, true);
		if (CommonUtil.isExtendedMode()) {
			// In extended mode condition 5 is updated here instead of enabling an item directly.
			uiStateManager.getCondition(5).update();
		}
	    manager.setEnabled(R.id.calc_menu_prop, true);
	    manager.setEnabled(R.id.calc_menu_find_group, true);
	    
	    manager.setEnabled(R.id.calc_menu_find, true);
	    manager.setEnabled(R.id.calc_menu_goto, true);
	    
	    manager.setEnabled(R.id.calc_menu_zoom, true);
	    // The print item is enabled only when it was added.
	    if (isPrintable == true) {
		manager.setEnabled(R.id.calc_menu_print, true);
	    }
	    
	    manager.setEnabled(R.id.calc_menu_preferences, true);
	    // Items are shown, then the bar is invalidated so the enabled states take effect.
	    manager.showActionbarItems();
	    manager.invalidate();
    }
    
    /**
	 * Get the orientation of the current display.
	 * Constants to be used here is specified in android.content.res.Configuration.
	 * @return the orientation of the current display.
	 * @see android.content.res.Configuration#ORIENTATION_LANDSCAPE
	 * @see android.content.res.Configuration#ORIENTATION_PORTRAIT
	 * @see android.content.res.Configuration#ORIENTATION_UNDEFINED
	 */
	@Override
	public int getOrientation() {
		return super.getOrientation();
	}

	/**
	 * Get the type of this document.
	 * 
	 * @return the type of this document
	 */
	public int getType() {
	    return 1;
	}
	
	/**
	 * initializes ActionBar.
	 */
	protected void initActionBar() {
	    // Puts the bar in viewer mode with UI set 0, this activity as menu listener and the file
	    // name as title, whose visibility depends on orientation.
	    final IActionbarManager manager = getActionbarManager();
	    
	    manager.setViewerMode(true);
	    manager.setUISet(0);
	    manager.setViewerMode(true);
	    manager.setOnPrepareOptionsMenuListener(this);
	    
	    if (getDocumentFileName() != null) {
		manager.setActionbarTitle(getDocumentFileName());
	    } else {
		manager.setActionbarTitle(""); //$NON-NLS-1$
	    }
	    
	    manager.setActionbarTitleVisibility(getOrientation());
	    if (Build.VERSION.SDK_INT < HONEYCOMB_API_LEVEL) {
		// Below API 11 the in-layout bar view is made visible.
		View view = findViewById(R.id.calc_actionbar);
		view.setVisibility(View.VISIBLE);
	    }
	    
	    final Resources res = getResources();
	    // Adds a find icon button bound to the find menu id.
	    manager.addIconButton(Integer.valueOf(R.id.calc_menu_find), res.getString(R.string.find), res.getDrawable(R.drawable.btn_find), true);
	}
	
	protected void initFirstActionbar() {
	// Builds the first options: a file menu with properties (and send in extended mode), zoom,
	// print when printable, and preferences.
	final IActionbarManager manager = getActionbarManager();
	final Resources res = getResources();
	
		if (!CommonUtil.isExtendedMode()) {
		}
    	/* file menu start */
	    manager.addOptionsMenuItem(
		    R.id.calc_menu_file,
		    res.getString(R.string.file), res.getDrawable(R.drawable.menu_file));

		    if (CommonUtil.isExtendedMode()) {
			manager.addOptionsSubMenuItem(
			R.id.calc_menu_file, R.id.calc_menu_send,
			res.getString(R.string.send), null, true);
			}
		    manager.addOptionsSubMenuItem(
			R.id.calc_menu_file, R.id.calc_menu_prop,
			res.getString(R.string.properties), null, true);

		    manager.addOptionsMenuItem(
			    R.id.calc_menu_zoom,
			    res.getString(R.string.zoom), res.getDrawable(R.drawable.menu_zoom), true);

		    if (isPrintable) {
			manager.addOptionsMenuItem(
				R.id.calc_menu_print,
				res.getString(R.string.print), res.getDrawable(R.drawable.menu_print), true);
		    }

		    manager.addOptionsMenuItem(
			    R.id.calc_menu_preferences,
			    res.getString(R.string.preferences), res.getDrawable(R.drawable.menu_preferences), true);
	}
    
    public void setEnableAction(int id, boolean isEnable) {
		
		// Does nothing before an action bar manager exists.
		IActionbarManager actionbarManager = getActionbarManager();
		if (actionbarManager != null) {
			actionbarManager.setEnabled(id, isEnable);
		}
	}

	public boolean isLoadComplete() {
	    return loadComplete;
	}

	protected void setActionbarProgressIndicator(final boolean visible) {
		// Progress indicator placement depends on the current orientation.
		IActionbarManager manager = getActionbarManager();
		if (manager != null) {
			manager.setProgressIndicatorVisibility(visible, getOrientation());
		}
	}
	
	protected void refreshTitle() {
	    // Nothing happens without an action bar manager.
	    final IActionbarManager actionbarManager = getActionbarManager();
	    if (actionbarManager != null) {
		if (getDocumentFileName() != null) {
		    actionbarManager.setActionbarTitle(getDocumentFileName());
		} else {
		    actionbarManager.setActionbarTitle(""); //$NON-NLS-1$
		}
	
		actionbarManager.setActionbarTitleVisibility(getOrientation());
		
		final boolean isLimited = isOutOfMemoryViewMode();
		// Limited mode is only switched on here, never off.
		if (isLimited == true) {
		    actionbarManager.setLimitedMode(true);
		}
	
		actionbarManager.invalidate();
	    }
	}

    public boolean showsHiddenSheets() {
	// Mirrors the hidden-sheet preference as last applied by updateWithPreferences.
	return isStatus(FLAG_SHOW_HIDDEN_SHEETS);
    }

    void startOpenErrorActivity(final Throwable cause) {
	CalcLog.debugWithCause("error on reading document", cause); //$NON-NLS-1$
	final int format;
	// The format comes from the import source when there is one, else 201.
	if (loadTask.getImporter().getSource() != null) {
	    format = loadTask.getImporter().getSource().getFormat();
	} else {
	    format = 201;
	}
	// The error is marked before any dialog, so checks of isErrorOccured already see it.
	markErrorOccured();
	// DRM failures finish with their own code at once, before the password check.
	if (cause instanceof DrmException) {
	    finishWithOpenErrorMessage(new OpenErrorInfo(false, getBook(), format, 1004, cause), getString(R.string.tfcalc));
	    return;
	}
	final OpenErrorInfo errorInfo;
	// A rejected password (required flag set and a password supplied) gets a code separate from
	// the other failures.
	if (isStatus(FLAG_PWD_REQUIRED) && loadTask.getImporter().getSource().getPassword() != null) {
	    errorInfo = new OpenErrorInfo(false, getBook(), format, 1012, cause);
	} else if (cause instanceof FileNotFoundException) {
	    // A missing file gets its name from the source path when the context has none, so the
	    // error screen can show it.
	    if (getDocumentContext().getFileName() == null) {
		getDocumentContext().setFileName(StorageUtils.getFileName(loadTask.getImporter().getSource().getPath()));
	    }
	    errorInfo = new OpenErrorInfo(false, getBook(), format, 1007, cause);
	} else if (cause instanceof FilterException) {
	    final FilterException filterException = (FilterException) cause;
	    // Filter error code 6 maps to 1003 and every other filter code to 1006.
	    final int errorCode = filterException.getErrorCode() == 6 ? 1003 : filterException.getErrorCode() == 12 ? 1006 : 1006;
	    errorInfo = new OpenErrorInfo(false, getBook(), format, errorCode, cause);
	} else {
	    errorInfo = new OpenErrorInfo(false, getBook(), format, 1006, cause);
	}
	finishWithOpenErrorMessage(errorInfo, getString(R.string.tfcalc));
    }

    @Override
    protected void updateWithPreferences() {
	// Applies the preference only when it differs from the current flag.
	final boolean showsHiddenSheets = CalcPreferences.showsHiddenSheets(getApplicationContext());
	if (showsHiddenSheets() != showsHiddenSheets) {
	    if (showsHiddenSheets) {
		addStatus(FLAG_SHOW_HIDDEN_SHEETS);
	    } else {
		clearStatus(FLAG_SHOW_HIDDEN_SHEETS);
	    }
	    // The tab update is posted, while the showHiddenSheets event with old and new values goes
	    // through propertyChange now.
	    getHandler().post(new HiddenSheetsRunnable(this, showsHiddenSheets));
	    final PooledPropertyEvent event = PooledPropertyEvent.obtain(this, "showHiddenSheets", //$NON-NLS-1$
		    Boolean.valueOf(!showsHiddenSheets), Boolean.valueOf(showsHiddenSheets));
	    propertyChange(event);
	    event.recycle();
	    // When hiding sheets, the book view moves off any sheet that became hidden; calcView must
	    // exist by then.
	    if (!showsHiddenSheets) {
		calcView.ensureVisibleSheet();
	    }
	}
    }
}
