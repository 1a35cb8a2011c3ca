package app.wiktionary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.util.PopupUtils;
import com.tf.thinkdroid.common.widget.actionitem.CaptionItem;
import com.tf.thinkdroid.common.widget.popup.PopupInitializer;

/**
 * Use: call lookup, then show. The package-visible fields let LookupTask update the web view and
 * progress bar and read the window state.
 */
public class DictionaryPopup {

    /**
     * Tag used for log messages.
     */
    String logTag = "popupdictionary";

    private RoundedPopupDrawable background;

    /**
     * Content view of the popup window.
     */
    private LinearLayout contentLayout;

    /**
     * Popup window used to get dictionary data.
     */
    PopupWindow popupWindow;

    /**
     * AsyncTask that performs dictionary lookup off UI thread.
     */
    private AsyncTask lookupTask;

    /**
     * WebView responsible for showing dictionary definitions.
     */
    WebView webView;

    /**
     * ProgressBar to show when definition is being fetched.
     */
    ProgressBar progressBar;

    /**
     * Context passed to the constructor, used to get resources when needed.
     */
    static Context appContext;

    DictionarySource dictionary;

    public DictionaryPopup(Context context) {
        this(context, new WiktionaryFetcher());
    }

    /**
     * Constructor.
     * @param context Context used to create the popup window.
     * @param dictionary Source used to look up definitions.
     */
    public DictionaryPopup(Context context, DictionarySource dictionary) {

        // Must be set before the drawable is built, because its constructor reads appContext. Each
        // new popup replaces the value for all popups.
        DictionaryPopup.appContext = context;

        // The color array is used in the constructor's order: stroke at 0, fill at 1, arrow at 2.
        if (PopupUtils.isCustomStyle(context)) {
            int[] colors = PopupInitializer.getColors();
            this.background = new RoundedPopupDrawable(this, colors[0], colors[1], colors[2]);
        } else {
            this.background = new RoundedPopupDrawable(this);
        }
        this.popupWindow = new PopupWindow(context);
        // LookupTask cancels itself when the window is not focusable, so focusability also governs
        // whether results are shown.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // The cast drops any fractional part of the configured size.
        this.popupWindow.setWidth((int) PopupInitializer.getPopupWidth());
        this.popupWindow.setHeight((int) PopupInitializer.getPopupHeight());
        this.popupWindow.setBackgroundDrawable(this.background);
        this.contentLayout = this.createLayout(context);
        this.popupWindow.setContentView(this.contentLayout);

        this.dictionary = dictionary;
    }

    /**
     * Create the content layout for the popup.
     *
     * @param context
     * @return
     */
    private LinearLayout createLayout(Context context) {
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        int webViewBackgroundColor = Color.WHITE;
        if (PopupUtils.isCustomStyle(context)) {
            // FILL_COLOR_INDEX matches the fill argument passed to the drawable, so the web view
            // blends with the popup fill.
            webViewBackgroundColor = PopupInitializer.getColors()[DictionaryPopup.FILL_COLOR_INDEX];
        }
        // Create a Parent layout
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setPadding(2, 2, 2, 2);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        CaptionItem titleItem = this.createCaption(context);

        // Title goes at the top.
        LinearLayout captionContent = new LinearLayout(context);
        captionContent.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        captionContent.addView(titleItem);
        // The caption is kept at least the configured caption height minus 5 dp.
        captionContent.setMinimumHeight(PopupInitializer.getCaptionHeight()
                - PopupUtils.dipToPixel(context, 5));
        captionContent.setGravity(Gravity.CENTER);
        contentLayout.addView(captionContent);

        // This layout is a container for the web view and progress bar.
        FrameLayout contentWebLayout = new FrameLayout(context);
        contentWebLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        contentWebLayout.setBackgroundColor(webViewBackgroundColor);

        WebView view = new WebView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        view.setBackgroundColor(webViewBackgroundColor);

        contentWebLayout.addView(view);

        // Container for progress bar.
        LinearLayout viewContainer = new LinearLayout(context);
        viewContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // Centering here places the progress bar in the middle of the web view area.
        viewContainer.setGravity(Gravity.CENTER);
        // Create progress bar to show while dictionary is looking stuff up.
        ProgressBar progressBar = this.createProgressBar(context);
        viewContainer.addView(progressBar);
        contentWebLayout.addView(viewContainer);

        // Attach the web view and progress view.
        contentLayout.addView(contentWebLayout);

        this.webView = view;
        this.progressBar = progressBar;
        return contentLayout;
    }

    /**
     * Create the caption item for the popup view. Contains the title.
     *
     * @param context Context used to get resources.
     *
     * @return A CaptionItem that contains a title.
     */
    private CaptionItem createCaption(Context context) {
        Resources res = context.getResources();
        CaptionItem titleItem = new CaptionItem(context);
        BitmapDrawable bgDrawable = new BitmapDrawable(BitmapFactory.decodeResource(
                res, R.drawable.bg_popup_captionbar));
        bgDrawable.setTileModeX(Shader.TileMode.REPEAT);
        titleItem.setBackgroundDrawable(bgDrawable);
        titleItem.setText(Html.fromHtml("<b>" + res.getString(R.string.dictionary) + "</b>"));
        titleItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        titleItem.setTextSize(PopupInitializer.getCaptionTextSize());
        titleItem.setTextColor(PopupInitializer.getCaptionTextColor());
        // Leave space on the left side of the title.
        titleItem.setPadding(PopupUtils.dipToPixel(context, 10), 0, 0, 0);

        titleItem.setCaptionWidth((int) PopupInitializer.getPopupWidth());

        if (PopupUtils.isCustomStyle(context)) {
            titleItem.setGravity(Gravity.NO_GRAVITY);
            int leftOffset = PopupUtils.dipToPixel(context, 10);
            int topOffset = PopupUtils.dipToPixel(context, 1);
            titleItem.setPadding(leftOffset, topOffset, 0, 0);
        }
        return titleItem;
    }

    /**
     * Create a progress bar to show while definitions are being fetched.
     * @param context
     *
     * @return ProgressBar to add to the popup.
     */
    private ProgressBar createProgressBar(Context context) {
        ProgressBar progressBar;
        if (PopupUtils.isCustomStyle(context)) {
            progressBar = new ProgressBar(context);
        } else {
            // The inverse style is meant for light backgrounds, such as the default white fill.
            progressBar = new ProgressBar(context, null,
                    android.R.attr.progressBarStyleInverse);
        }
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return progressBar;
    }

    /**
     * Index of the fill color in PopupInitializer.getColors(), the same slot passed as fillColor
     * to the drawable.
     */
    private static final int FILL_COLOR_INDEX = 1;

    /**
     * Show dictionary popup window at specified coordinates.
     * @param parent Parent view used to attach the popup.
     * @param x Gravity x value.
     * @param y Gravity y value.
     */
    public void show(View parent, int x, int y) {
        // lookup must be called before each show. With no task this throws NullPointerException,
        // and reusing a task makes AsyncTask throw IllegalStateException.
        this.lookupTask.execute(new String[0]);
        // The lookup starts before the window appears, so the progress bar is visible when it
        // opens.
        this.popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    public void lookup(Language language, String word) {
        // Only creates the task; it starts when show is called.
        this.lookupTask = new LookupTask(this, language, word);
    }

}
