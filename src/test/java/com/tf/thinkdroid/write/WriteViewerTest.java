package com.tf.thinkdroid.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Button;

import app.write.action.FindNextAction;
import app.write.action.FindPreviousAction;
import app.write.action.FindReplaceAction;
import app.write.action.ZoomFitAction;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.util.PrintSupportUtil;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.thinkdroid.write.viewer.LineLayoutBox;
import com.tf.thinkdroid.write.viewer.ListItemView;
import com.tf.thinkdroid.write.viewer.PageNode;
import com.tf.thinkdroid.write.viewer.PageSectionLayout;
import com.tf.thinkdroid.write.viewer.TableLayout;
import com.tf.thinkdroid.write.viewer.TableCellLayout;
import com.tf.thinkdroid.write.viewer.ViewNode;
import com.tf.thinkdroid.write.viewer.ui.WriteViewerPreferences;
import com.tf.write.model.ModelElement;
import com.tf.write.model.SelectionModel;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.dictionary.DictionaryServer;
import tfm.field.Field;
import tfm.field.FieldCode;
import tfm.field.FieldPosition;
import tfm.field.FieldScanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The word-processor viewer's jobs, each through WriteViewerActivity as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WriteViewerTest {

    private ActivityController<WriteViewerActivity> controller;
    private WriteViewerActivity viewer;

    @After
    public void close() {
        if (controller != null) {
            viewer.finish();
            controller.pause().stop().destroy();
        }
    }

    static void waitFor(BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static Spinner spinner(View v) {
        if (v instanceof Spinner) {
            return (Spinner) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Spinner s = spinner(((ViewGroup) v).getChildAt(i));
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    /** Opens a plain text file as the manifest routes it, through the encoding prompt, until page one is laid out. */
    private AndroidRootView open(String text, String charset) throws Exception {
        File f = File.createTempFile("letter", ".txt");
        Files.write(f.toPath(), text.getBytes(Charset.forName(charset)));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "text/plain");
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent);
        viewer = controller.setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        Spinner encodings = spinner(prompt.getWindow().getDecorView());
        for (int i = 0; i < encodings.getCount(); i++) {
            if (charset.equals(encodings.getItemAtPosition(i))) {
                encodings.setSelection(i);
            }
        }
        ((Button) prompt.findViewById(android.R.id.button1)).performClick();
        waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                && viewer.getRootView().getRootPage().getChildCount() > 0);
        // every page laid out: the options menu and its actions are there
        waitFor(() -> viewer.getAction(R.id.write_action_show_zoom_dialog) != null);
        return viewer.getRootView();
    }

    /** Opens a WordML 2003 document as the manifest routes it, until page one is laid out. */
    @Test
    public void opensAWordMLDocument() throws Exception {
        File f = File.createTempFile("sample", ".xml");
        Files.copy(getClass().getResourceAsStream("/write/sample.xml"), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "text/xml");
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent);
        viewer = controller.setup().get();
        waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                && viewer.getRootView().getRootPage().getChildCount() > 0);
        ViewNode pageOne = viewer.getRootView().getRootPage().getChildAt(0);
        TextModel text = viewer.getDocument().getTextModel(viewer.getDocument().getMainStoryIndex());
        assertEquals("Heading text", text.getText(pageOne.getStartOffset(), 12));
        assertTrue(pageOne.getEndOffset() >= text.getLength() - 1);
        // the header and footer stories are laid out on the page
        PageNode page = (PageNode) pageOne;
        TextModel header = page.getHeader().getTextStory();
        assertEquals("The header", header.getText(0, 10));
        assertEquals("The footer", page.getFooter().getTextStory().getText(0, 10));
        // the footer stands its distance (720) above the page's bottom edge
        assertEquals(15840f - 720f - page.getFooter().getHeight(), page.getFooterOffset(), 0.5f);
        // the list items are numbered, and the table is on the page
        ModelElement section = text.getHead().getChild(0);
        assertEquals("1.", viewer.getDocument().getNumbering().getLabelText(section.getChild(2)));
        assertEquals("2.", viewer.getDocument().getNumbering().getLabelText(section.getChild(3)));
        assertEquals(1, all(pageOne, TableLayout.class, new ArrayList<>()).size());
        // each of its cells as wide as its grid column, where its text is drawn
        for (ViewNode cell : all(pageOne, TableCellLayout.class, new ArrayList<>())) {
            assertEquals(2000f, cell.getWidth(), 0.5f);
        }
    }

    /**
     * The field whose instruction holds the text, in a WordML document with a company, a comment, 42
     * minutes of editing and upper-roman page numbers in a section with a gutter, formatted as a
     * field is with the viewer as its context.
     */
    private String formatField(String instruction) throws Exception {
        File f = File.createTempFile("docfields", ".xml");
        Files.copy(getClass().getResourceAsStream("/write/docfields.xml"), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        controller = Robolectric.buildActivity(WriteViewerActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "text/xml"));
        viewer = controller.setup().get();
        waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                && viewer.getRootView().getRootPage().getChildCount() > 0);
        TextModel story = viewer.getDocument().getTextModel(viewer.getDocument().getMainStoryIndex());
        FieldPosition range = FieldCode.findFieldAt(story.getText(0, story.getLength()).indexOf(instruction), story);
        return Field.createField(new FieldScanner(range, story), story, null).format(viewer.getRootView(), false);
    }

    @Test
    public void aDocPropertyFieldShowsTheCompany() throws Exception {
        assertEquals("Acme", formatField("DOCPROPERTY Company"));
    }

    @Test
    public void anEditTimeFieldShowsTheMinutesOfEditing() throws Exception {
        assertEquals("42", formatField("EDITTIME"));
    }

    @Test
    public void aPageFieldShowsItsSectionsPageNumberFormat() throws Exception {
        assertEquals("I", formatField("PAGE"));
    }

    /** A paragraph of several lines. */
    static final String LONG = String.join(" ", java.util.Collections.nCopies(60, "word"));

    /** A letter of about three pages. */
    static String letter() {
        StringBuilder b = new StringBuilder("Caf\u00e9, page one.\n");
        for (int i = 1; i <= 120; i++) {
            b.append("Paragraph ").append(i).append(" of the letter, long enough to fill a line or two of the page.\n");
        }
        b.append(LONG).append("\n");
        return b.append("The last line.\n").toString();
    }

    private void run(int actionId, ActionParams params) throws Exception {
        viewer.getAction(actionId).execute(params);
        // the viewer shows and hides its floating controls after half a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void opensATextFileAndLaysOutPageOne() throws Exception {
        AndroidRootView root = open(letter(), "windows-1252");
        ViewNode pageOne = root.getRootPage().getChildAt(0);
        assertEquals(0, pageOne.getStartOffset());
        assertTrue(pageOne.getEndOffset() > 200);
        assertEquals("Caf\u00e9, page one.", viewer.getDocument().getTextModel(viewer.getDocument().getMainStoryIndex()).getText(0, 15));
    }

    @Test
    public void pagesDownAndUpAndGoesToTheEnds() throws Exception {
        AndroidRootView root = open(letter(), "UTF-8");
        TFScrollView scroll = viewer.getContainerView();
        // no scrolling animation, as with the device's animations off
        scroll.setSmoothScrollingEnabled(false);
        run(R.id.write_action_goto_next, new ActionParams(1));
        int one = scroll.getScrollY();
        assertTrue(one > 0);
        run(R.id.write_action_goto_end, new ActionParams(1));
        assertTrue(scroll.getScrollY() > one);
        run(R.id.write_action_goto_previous, new ActionParams(1));
        run(R.id.write_action_goto_begin, new ActionParams(1));
        assertEquals(0, scroll.getScrollY());
    }

    /** Closing the viewer ends the thread of its page view's scroll timer. */
    @Test
    public void closingTheViewerEndsItsScrollTimer() throws Exception {
        BooleanSupplier timerEnded = () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("ScrollRepaintTimer"));
        waitFor(timerEnded);
        open(letter(), "UTF-8");
        close();
        controller = null;
        waitFor(timerEnded);
    }

    /** A page layout released, when the viewer closes or before it had a pager, leaves its pager: a page reported after it no longer reaches it. */
    @Test
    public void aReleasedPageLayoutLeavesItsPager() throws Exception {
        AndroidRootView root = open(letter(), "UTF-8");
        new PageSectionLayout(viewer.getDocument(), root).release();
        app.layout.PageFormatter pager = (app.layout.PageFormatter) root.getRootPage().getPager();
        close();
        controller = null;
        pager.notifyPageFormatted(1);
    }

    /** After a page down and back up, page one is drawn in full again, not in draft. */
    @Test
    public void pageActionsLeaveDraftDrawingWhenTheScrollEnds() throws Exception {
        AndroidRootView root = open(letter(), "UTF-8");
        viewer.getContainerView().setSmoothScrollingEnabled(false);
        Bitmap before = Bitmap.createBitmap(root.getWidth(), 1200, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(before));
        run(R.id.write_action_goto_next, new ActionParams(1));
        run(R.id.write_action_goto_previous, new ActionParams(1));
        Bitmap after = Bitmap.createBitmap(root.getWidth(), 1200, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(after));
        assertTrue(before.sameAs(after));
    }

    @Test
    public void zoomsInOutToALevelAndToFit() throws Exception {
        AndroidRootView root = open(letter(), "UTF-8");
        float start = root.getOffsetY();
        // the zoom controls over the pages: out (−) and in (+)
        ViewGroup controls = viewer.getZoomControls();
        assertEquals(View.VISIBLE, controls.getVisibility());
        controls.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(root.getOffsetY() > start);
        controls.getChildAt(0).performClick();
        controls.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(root.getOffsetY() < start);
        // a level from the zoom menu
        run(R.id.write_action_show_zoom_dialog, new ActionParams(1));
        ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf("200%"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2f, root.getOffsetY(), 0.001f);
        run(R.id.write_action_zoom_fit_to_display, new ActionParams(1));
        assertEquals(ZoomFitAction.computeFitWidthZoom(viewer), root.getOffsetY(), 0.001f);
    }

    @Test
    public void theZoomControlsStandAboveTheFindBar() throws Exception {
        open(letter(), "UTF-8");
        run(R.id.write_action_show_find_dialog, new ActionParams(1));
        int[] zoom = new int[2];
        int[] find = new int[2];
        viewer.getZoomControls().getLocationInWindow(zoom);
        viewer.getFinderView().getLocationInWindow(find);
        assertTrue(zoom[1] + viewer.getZoomControls().getHeight() <= find[1]);
    }

    @Test
    public void aTapOnThePageTextReachesTheTappedWord() throws Exception {
        open(letter(), "UTF-8");
        TFScrollView container = viewer.getContainerView();
        int tapped = viewer.getRootView().getTextAt(300, 300, false).getStart();
        long now = android.os.SystemClock.uptimeMillis();
        container.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 300, 300, 0));
        container.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 300, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(tapped > 0);
        assertEquals(tapped, viewer.getDocument().getSelection().getCurrentRange().getEnd());
    }

    /** A tap on the text of a later page puts the caret at the tapped word and leaves the view where it is. */
    @Test
    public void aTapOnALaterPageLeavesTheViewThere() throws Exception {
        open(letter(), "UTF-8");
        TFScrollView container = viewer.getContainerView();
        container.setSmoothScrollingEnabled(false);
        run(R.id.write_action_goto_next, new ActionParams(1));
        int scrolled = container.getScrollY();
        int tapped = viewer.getRootView().getTextAt(300, scrolled + 300, false).getStart();
        long now = android.os.SystemClock.uptimeMillis();
        container.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 300, 300, 0));
        container.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 300, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(tapped > viewer.getRootView().getRootPage().getChildAt(0).getEndOffset());
        assertEquals(tapped, viewer.getDocument().getSelection().getCurrentRange().getStart());
        assertEquals(scrolled, container.getScrollY());
    }

    @Test
    public void findsForwardAndBackAndReplaces() throws Exception {
        open(letter(), "UTF-8");
        viewer.getFinderView();
        FindReplaceAction find = (FindReplaceAction) viewer.getAction(R.id.write_action_find);
        FindNextAction next = (FindNextAction) viewer.getAction(R.id.write_action_find_next);
        FindPreviousAction previous = (FindPreviousAction) viewer.getAction(R.id.write_action_find_previous);
        SelectionModel selection = viewer.getDocument().getSelectionModel();
        find.onKeywordChange("of the letter");
        next.onNext();
        waitFor(() -> selection.getRangeCount() == 120);
        assertEquals(0, selection.getCurrentIndex());
        next.onNext();
        assertEquals(1, selection.getCurrentIndex());
        previous.onPrevious();
        assertEquals(0, selection.getCurrentIndex());
        find.onReplaceKeywordChange("of this note");
        find.onReplace();
        waitFor(() -> selection.getRangeCount() == 119);
        TextModel text = viewer.getDocument().getTextModel(viewer.getDocument().getMainStoryIndex());
        assertEquals("Paragraph 1 of this note,", text.getText(16, 25));
    }

    /** A search option changed between two presses of Next makes the second press search again with it. */
    @Test
    public void findsAgainWhenAnOptionChanges() throws Exception {
        open(letter(), "UTF-8");
        viewer.getFinderView();
        FindReplaceAction find = (FindReplaceAction) viewer.getAction(R.id.write_action_find);
        FindNextAction next = (FindNextAction) viewer.getAction(R.id.write_action_find_next);
        SelectionModel selection = viewer.getDocument().getSelectionModel();
        find.onKeywordChange("Paragraph 1");
        next.onNext();
        waitFor(() -> selection.getRangeCount() == 32);
        // whole words only: "Paragraph 10" to "Paragraph 120" no longer match
        find.onChangeChecked(1, true);
        next.onNext();
        waitFor(() -> selection.getRangeCount() == 1);
    }

    /** The first Find press shows the bar; a single match is counted and marked on the page. */
    @Test
    public void findsASingleMatchAndMarksIt() throws Exception {
        AndroidRootView root = open(letter(), "UTF-8");
        run(R.id.write_action_show_find_dialog, new ActionParams(1));
        assertEquals(View.VISIBLE, viewer.getFinderView().getVisibility());
        ((FindReplaceAction) viewer.getAction(R.id.write_action_find)).onKeywordChange("page one");
        ((FindNextAction) viewer.getAction(R.id.write_action_find_next)).onNext();
        android.widget.TextView message = viewer.getFinderView().findViewById(R.id.findview_message);
        waitFor(() -> message.getText().length() > 0);
        assertEquals(String.format(viewer.getString(R.string.msg_matches), 1, 1), message.getText().toString());
        Bitmap image = Bitmap.createBitmap(root.getWidth(), 1200, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(image));
        int marked = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // the highlight colour (light blue) where the page has only black text on white
                marked += Color.blue(image.getPixel(x, y)) - Color.red(image.getPixel(x, y)) > 30 ? 1 : 0;
            }
        }
        assertTrue("marked pixels: " + marked, marked > 100);
    }

    /** The preferences screen turns the scrolling tools on; their buttons page through the document. */
    @Test
    public void preferencesShowTheScrollingToolsThatPageThrough() throws Exception {
        open(letter(), "UTF-8");
        viewer.getContainerView().setSmoothScrollingEnabled(false);
        assertTrue(viewer.getGotoControls().getVisibility() != View.VISIBLE);
        run(R.id.write_action_show_preferences_activity, new ActionParams(1));
        ShadowActivity.IntentForResult started = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(WriteViewerPreferences.class.getName(), started.intent.getComponent().getClassName());
        // the user ticks "Show scrolling tools" and comes back
        PreferenceActivity preferences = Robolectric.buildActivity(WriteViewerPreferences.class, started.intent).setup().get();
        ((CheckBoxPreference) preferences.findPreference("write_pref_key_show_scrolling_tools")).setChecked(true);
        shadowOf(viewer).receiveResult(started.intent, android.app.Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewGroup tools = viewer.getGotoControls();
        assertEquals(View.VISIBLE, tools.getVisibility());
        // its buttons: to the top, a page up, a page down, to the end
        tools.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        int one = viewer.getContainerView().getScrollY();
        assertTrue(one > 0);
        tools.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(viewer.getContainerView().getScrollY() > one);
    }

    /** Selects the text from start to end of the main story, as a long press and drag would. */
    private void select(int start, int end) {
        viewer.getDocument().getSelectionModel().setRange(
                new TextRange(viewer.getDocument().getMainStoryIndex(), start, true, end, true), true);
    }

    /** A selection in the page text is drawn with its handles at both ends. */
    @Test
    public void drawsTheHandlesOfASelection() throws Exception {
        AndroidRootView root = open(letter(), "UTF-8");
        select(0, 15);
        com.tf.thinkdroid.write.viewer.CaretOverlay overlay = new com.tf.thinkdroid.write.viewer.CaretOverlay();
        java.lang.reflect.Field view = overlay.getClass().getDeclaredField("view");
        view.setAccessible(true);
        view.set(overlay, root);
        overlay.drawCaret(com.tf.thinkdroid.write.viewer.CanvasPainter.create(
                new android.graphics.Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)), 720, 0, 0, 1f, false, false, false, false));
    }

    @Test
    public void speaksTheSelectedText() throws Exception {
        open(letter(), "UTF-8");
        select(0, 15);
        run(R.id.write_action_texttospeech, new ActionParams(1));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Caf\u00e9, page one.", shadowOf(tts).getLastSpokenText());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.write_text_to_speech_stop_button).getVisibility());
        // the stop button stops the speech and goes away
        viewer.findViewById(R.id.write_text_to_speech_stop_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(shadowOf(tts).isStopped());
        assertTrue(viewer.findViewById(R.id.write_text_to_speech_stop_button).getVisibility() != View.VISIBLE);
    }

    @Test
    public void eachReadAloudAfterTheSpeechEndedSpeaksAgain() throws Exception {
        open(letter(), "UTF-8");
        select(0, 15);
        run(R.id.write_action_texttospeech, new ActionParams(1));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        run(R.id.write_action_texttospeech, new ActionParams(1));
        assertEquals(Arrays.asList("Caf\u00e9, page one.", "Caf\u00e9, page one."), shadowOf(tts).getSpokenTextList());
    }

    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void looksUpTheSelectedWord() throws Exception {
        DictionaryServer.start();
        open(letter(), "UTF-8");
        select(6, 10);
        // the options menu's Dictionary item
        android.view.Menu menu = new com.android.internal.view.menu.MenuBuilder(viewer);
        viewer.onCreateOptionsMenu(menu);
        viewer.onPrepareOptionsMenu(menu);
        android.view.MenuItem item = menu.findItem(R.id.write_action_find_definition);
        assertTrue(item.isVisible());
        viewer.onOptionsItemSelected(item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ShadowWebView web = shadowOf(webView(popup.getContentView()));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("One side of a leaf"));
    }

    @Test
    public void sendsAndSharesTheDocument() throws Exception {
        open(letter(), "UTF-8");
        viewer.getAction(R.id.write_action_send).onMenuItemClick(null);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(viewer.getIntent().getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        viewer.getAction(R.id.write_action_show_properties_activity).onMenuItemClick(null);
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(viewer.getIntent().getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Print: a text document goes to the print app as the file. */
    @Test
    public void printSendsATextDocumentAsTheFile() throws Exception {
        android.content.pm.ResolveInfo printer = new android.content.pm.ResolveInfo();
        printer.activityInfo = new android.content.pm.ActivityInfo();
        printer.activityInfo.packageName = "test.printer";
        printer.activityInfo.name = "test.printer.Print";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(PrintSupportUtil.ACTION_PRINT), printer);
        open(letter(), "UTF-8");
        viewer.getAction(R.id.write_action_show_print_dialog).onMenuItemClick(null);
        Intent print = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PrintSupportUtil.ACTION_PRINT_PREVIEW, print.getAction());
        assertEquals(viewer.getIntent().getData().getPath(), print.getData().getPath());
        assertEquals("text/plain", print.getType());
    }

    /** Print: the print app previews a folder, and once it answers the pages are written there as images. */
    @Test
    public void printWritesThePagesAsImagesForThePrintApp() throws Exception {
        android.content.pm.ResolveInfo printer = new android.content.pm.ResolveInfo();
        printer.activityInfo = new android.content.pm.ActivityInfo();
        printer.activityInfo.packageName = "test.printer";
        printer.activityInfo.name = "test.printer.Print";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(PrintSupportUtil.ACTION_PRINT), printer);
        // (a .doc, .docx or text file goes to the print app as the file itself)
        File f = File.createTempFile("sample", ".xml");
        Files.copy(getClass().getResourceAsStream("/write/sample.xml"), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        controller = Robolectric.buildActivity(WriteViewerActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.fromFile(f), "text/xml"));
        viewer = controller.setup().get();
        waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                && viewer.getRootView().getRootPage().getChildCount() > 0);
        viewer.getAction(R.id.write_action_show_print_dialog).onMenuItemClick(null);
        Intent preview = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PrintSupportUtil.ACTION_PRINT_PREVIEW, preview.getAction());
        File page = new File(preview.getData().getPath(), "page_0.png");
        shadowOf(viewer).receiveResult(preview, 1, new Intent(PrintSupportUtil.ACTION_PRINT).setType("image/png"));
        waitFor(() -> BitmapFactory.decodeFile(page.getPath()) != null);
        Bitmap image = BitmapFactory.decodeFile(page.getPath());
        assertTrue(image.getWidth() > 100);
        int dark = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                dark += Color.red(image.getPixel(x, y)) < 80 ? 1 : 0;
            }
        }
        assertTrue("the page's text: " + dark, dark > 50);
    }

    /**
     * A footer's page field shows the number of the page it is drawn on: drawn on page two, the
     * footer's field reads 2, after the footer's text, in an .rtf (\chpgn) and in a .docx (a PAGE field whose stored result is 6).
     */
    @Test
    public void footersShowEachPagesNumber() throws Exception {
        String[][] docs = {{"/write/pages.rtf", "application/rtf"},
                {"/write/pages.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"}};
        for (String[] doc : docs) {
            File f = File.createTempFile("pages", doc[0].substring(doc[0].lastIndexOf('.')));
            Files.copy(getClass().getResourceAsStream(doc[0]), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            controller = Robolectric.buildActivity(WriteViewerActivity.class,
                    new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), doc[1]));
            viewer = controller.setup().get();
            waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                    && viewer.getRootView().getRootPage().getChildCount() > 1);
            AndroidRootView root = viewer.getRootView();
            PageNode two = (PageNode) root.getRootPage().getChildAt(1);
            // page two's footer band drawn
            float zoom = root.getOffsetY();
            int top = Math.round(com.tf.write.util.UnitConverter.toPixel(two.getPosY() + two.getFooterOffset()) * zoom);
            Bitmap band = Bitmap.createBitmap(root.getWidth(), 100, Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(band);
            canvas.translate(0, -top);
            canvas.clipRect(0, top, root.getWidth(), top + 100);
            root.draw(canvas);
            // page two drawn again in draft (as after a page action), its texts read as they are drawn
            StringBuilder drawn = new StringBuilder();
            two.draw(com.tf.thinkdroid.write.viewer.CanvasPainter.create(new android.graphics.Canvas(band) {
                @Override
                public void drawText(char[] text, int index, int count, float x, float y, android.graphics.Paint paint) {
                    drawn.append(text, index, count);
                }
            }, 0, 2, 0, 1, false, false, false, false), new java.awt.Rectangle(0, 0, 1 << 30, 1 << 30), -two.getPosX(), -two.getPosY());
            String field = null;
            for (ViewNode box : all(two.getFooter(), LineLayoutBox.class, new ArrayList<>())) {
                for (int i = 0; i < ((LineLayoutBox) box).getLineCount(); i++) {
                    if (((LineLayoutBox) box).getLine(i) instanceof com.tf.thinkdroid.write.viewer.PageFieldItem) {
                        field = ((com.tf.thinkdroid.write.viewer.PageFieldItem) ((LineLayoutBox) box).getLine(i)).getText();
                    }
                }
            }
            assertEquals(doc[0], "2", field);
            assertTrue(doc[0] + ": " + drawn, drawn.toString().contains(doc[0].endsWith(".docx") ? "Page 2" : "page 2"));
            close();
        }
        controller = null;
    }

    /** The nodes of the node's subtree that are of the class, in order. */
    static List<ViewNode> all(ViewNode n, Class<?> cls, List<ViewNode> into) {
        if (cls.isInstance(n)) {
            into.add(n);
        }
        for (int i = 0; i < n.getChildCount(); i++) {
            if (n.getChildAt(i) != null) {
                all(n.getChildAt(i), cls, into);
            }
        }
        return into;
    }

    /** Lines break within the column's width, and a page ends at its bottom margin where the next one starts. */
    @Test
    public void breaksLinesInTheColumnAndPagesAtTheBottom() throws Exception {
        AndroidRootView root = open(letter(), "UTF-8");
        PageSectionLayout pages = root.getRootPage();
        assertTrue(pages.getChildCount() > 1);
        for (int p = 0; p < pages.getChildCount(); p++) {
            ViewNode page = pages.getChildAt(p);
            if (p > 0) {
                assertEquals(pages.getChildAt(p - 1).getEndOffset(), page.getStartOffset());
            }
            ViewNode column = page.getChildAt(0);
            for (ViewNode line : all(page, LineLayoutBox.class, new ArrayList<>())) {
                assertTrue(line.getWidth() <= column.getWidth());
            }
            List<ViewNode> items = all(page, ListItemView.class, new ArrayList<>());
            ViewNode last = items.get(items.size() - 1);
            assertTrue(last.getPosY() + last.getHeight() <= column.getHeight());
        }
        String text = viewer.getDocument().getTextModel(viewer.getDocument().getMainStoryIndex()).getText(0, letter().length());
        int start = text.indexOf(LONG);
        List<ViewNode> lines = new ArrayList<>();
        for (ViewNode line : all(pages, LineLayoutBox.class, new ArrayList<>())) {
            if (line.getStartOffset() >= start && line.getStartOffset() < start + LONG.length()) {
                lines.add(line);
            }
        }
        assertTrue(lines.size() > 1);
        for (int i = 1; i < lines.size(); i++) {
            assertEquals(lines.get(i - 1).getEndOffset(), lines.get(i).getStartOffset());
            // a line breaks between words
            assertEquals(' ', text.charAt(lines.get(i).getStartOffset() - 1));
        }
    }

    /**
     * A .docx opens as the manifest routes its type, and page one shows its text with the styles
     * of its styles part (the heading's larger size), the numbers of its numbered list and the line
     * under its underlined run.
     */
    @Test
    public void opensADocxWithItsStylesAndListNumbers() throws Exception {
        File f = File.createTempFile("report", ".docx");
        Files.copy(new File(WriteViewerTest.class.getResource("/write/report.docx").toURI()).toPath(), f.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f),
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent);
        viewer = controller.setup().get();
        waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                && viewer.getRootView().getRootPage().getChildCount() > 0);
        waitFor(() -> viewer.getAction(R.id.write_action_show_zoom_dialog) != null);
        TextModel story = viewer.getDocument().getTextModel(viewer.getDocument().getMainStoryIndex());
        String text = story.getText(0, story.getLength());
        assertTrue(text.startsWith("Quarterly report\nSales rose sharply in spring.\nFirst point\nSecond point\n"));
        ViewNode pageOne = viewer.getRootView().getRootPage().getChildAt(0);
        assertEquals(0, pageOne.getStartOffset());
        assertEquals(story.getLength(), pageOne.getEndOffset());
        List<ViewNode> lines = all(pageOne, LineLayoutBox.class, new ArrayList<>());
        // the heading's 16 points against the body's 11
        assertTrue(lines.get(0).getHeight() > lines.get(1).getHeight());
        List<String> labels = new ArrayList<>();
        for (ViewNode item : all(pageOne, ListItemView.class, new ArrayList<>())) {
            String label = viewer.getDocument().getNumbering().getLabelText(item.getElement());
            if (label != null) {
                labels.add(label);
            }
        }
        assertEquals(Arrays.asList("1.", "2.", "\u2022"), labels);
        // page one is drawn, the bullet with its level's default font
        AndroidRootView root = viewer.getRootView();
        Bitmap image = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(image));
        // the underlined run's line (inside the page's frame): a dark row as long as the word, which no letter has
        int longest = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 15, run = 0; image.getPixel(15, y) == Color.WHITE && x < image.getWidth() - 15; x++) {
                run = Color.red(image.getPixel(x, y)) < 96 ? run + 1 : 0;
                longest = Math.max(longest, run);
            }
        }
        // "spring" is some 34 pixels wide here; a letter's stroke no more than 10
        assertTrue("the underline: " + longest, longest > 25);
        // a list item takes the room of a body paragraph of its size: its indent is no spacing
        List<ViewNode> items = all(pageOne, ListItemView.class, new ArrayList<>());
        assertEquals(items.get(1).getHeight(), items.get(2).getHeight(), 0.5f);
        assertEquals(lines.get(1).getPosY(), all(items.get(2), LineLayoutBox.class, new ArrayList<>()).get(0).getPosY(), 0.5f);
        // the italic underlined run is drawn slanted at its own size, not as a superscript
        ModelElement spring = story.getHead().getChild(0).getChild(1).getChild(3);
        java.lang.reflect.Method style = Class.forName("com.tf.thinkdroid.write.viewer.TextStyle")
                .getDeclaredMethod("fromTextRun", ModelElement.class);
        style.setAccessible(true);
        Object springStyle = style.invoke(null, spring);
        java.lang.reflect.Method apply = springStyle.getClass().getDeclaredMethod("applyToPaint", android.graphics.Paint.class);
        apply.setAccessible(true);
        android.graphics.Paint paint = new android.graphics.Paint();
        apply.invoke(springStyle, paint);
        assertEquals(-0.25f, paint.getTextSkewX(), 0f);
        assertEquals(com.tf.write.util.UnitConverter.fontSizeToPixels(11), paint.getTextSize(), 0.01f);
    }

    /**
     * A tap on a link to a bookmark (w:anchor) goes to the bookmark, on page three; a tap on an external
     * link, whose address gives no URL, leaves the viewer running and sends nothing.
     */
    @Test
    public void aTapOnALinkGoesToItsBookmark() throws Exception {
        File f = File.createTempFile("links", ".docx");
        Files.copy(new File(WriteViewerTest.class.getResource("/write/links.docx").toURI()).toPath(), f.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        controller = Robolectric.buildActivity(WriteViewerActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.fromFile(f), "application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
        viewer = controller.setup().get();
        waitFor(() -> viewer.getAction(R.id.write_action_show_zoom_dialog) != null);
        TextModel story = viewer.getDocument().getTextModel(viewer.getDocument().getMainStoryIndex());
        String text = story.getText(0, story.getLength());
        TFScrollView container = viewer.getContainerView();
        for (String link : new String[] {"Visit the lamp shop", "Jump to the final entry"}) {
            int y = 0;
            for (TextRange at; y < 1000 && ((at = viewer.getRootView().getTextAt(150, y, false)) == null
                    || at.getStart() < text.indexOf(link) + 3); ) {
                y += 4;
            }
            long now = android.os.SystemClock.uptimeMillis();
            container.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 150, y, 0));
            container.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 150, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertEquals(null, shadowOf(viewer).getNextStartedActivity());
        int bookmark = text.indexOf("The final entry");
        assertEquals(bookmark, viewer.getDocument().getSelection().getCurrentRange().getStart());
        assertTrue(viewer.getRootView().getRootPage().getChildAt(2).getStartOffset() <= bookmark);
        waitFor(() -> container.getScrollY() > 0);
    }

    /** Page one of the .docx as the viewer draws it, once the document is laid out. */
    private Bitmap drawPageOf(String resource) throws Exception {
        return drawPageOf(resource, true);
    }

    private Bitmap drawPageOf(String resource, boolean picture) throws Exception {
        File f = File.createTempFile("picture", ".docx");
        Files.copy(new File(WriteViewerTest.class.getResource(resource).toURI()).toPath(), f.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        controller = Robolectric.buildActivity(WriteViewerActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.fromFile(f), "application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
        viewer = controller.setup().get();
        waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                && viewer.getRootView().getRootPage().getChildCount() > 0);
        waitFor(() -> viewer.getAction(R.id.write_action_show_zoom_dialog) != null);
        // the picture is read in the background while the text is laid out
        waitFor(() -> !picture || ((com.tf.write.model.DefaultDrawingContext) viewer.getDocument().getDrawingContext())
                .getBlipStore().getEntry(1) != null);
        AndroidRootView root = viewer.getRootView();
        Bitmap image = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(image));
        return image;
    }

    /** A run's border (w:bdr, red) is a box around its words, after the plain words before it. */
    @Test
    public void drawsADocxRunsBorder() throws Exception {
        Bitmap image = drawPageOf("/write/borders.docx", false);
        int[] box = boundsOf(image, 0xffff0000);
        int inside = 0, before = 0;
        for (int y = box[1] + 3; y < box[3] - 3; y++) {
            for (int x = 0; x < box[2] - 3; x++) {
                int dark = Color.red(image.getPixel(x, y)) < 96 ? 1 : 0;
                inside += x > box[0] + 3 ? dark : 0;
                before += x < box[0] ? dark : 0;
            }
        }
        assertTrue("the boxed words: " + inside + ", the words before: " + before, inside > 20 && before > 20);
        assertTrue("one line high", box[3] - box[1] < 60 && box[2] - box[0] > 2 * (box[3] - box[1]));
    }

    /** The section's page borders (w:pgBorders, 24 points from the page's edge) stand around the page: blue, the right one a green double line. */
    @Test
    public void drawsADocxsPageBorders() throws Exception {
        Bitmap image = drawPageOf("/write/borders.docx", false);
        int[] page = boundsOf(image, Color.WHITE), blue = boundsOf(image, 0xff0000ff), green = boundsOf(image, 0xff00a000);
        float point = (page[2] - page[0] + 1) / 612f;
        assertEquals(page[0] + 24 * point, blue[0], 3);
        assertEquals(page[1] + 24 * point, blue[1], 3);
        assertEquals(page[2] - 24 * point, green[2], 3);
        assertEquals(page[1] + (792 - 24) * point, blue[3], 3);
    }

    /** Lines break within the section's margins: a right margin of 2 in keeps the words inside the page border (red, 4 pt from the text). */
    @Test
    public void breaksADocxsLinesAtItsRightMargin() throws Exception {
        Bitmap image = drawPageOf("/write/margins.docx", false);
        int[] border = boundsOf(image, 0xffff0000);
        for (int y = border[1] + 3; y < border[3] - 3; y++) {
            for (int x = border[2] + 1; x < image.getWidth() - 15; x++) {
                assertTrue("ink at " + x + "," + y, Color.red(image.getPixel(x, y)) >= 96);
            }
        }
    }

    /** Each of a two-column section's columns (Letter, 1 in margins, 0.5 in apart) is drawn to its right edge. */
    @Test
    public void drawsEachColumnOfATwoColumnDocxWhole() throws Exception {
        Bitmap image = drawPageOf("/write/columns.docx", false);
        int[] page = boundsOf(image, Color.WHITE);
        float inch = (page[2] - page[0] + 1) / 8.5f;
        float[] right = new float[2];
        for (int y = page[1]; y < Math.min(image.getHeight(), page[1] + 11 * inch); y++) {
            for (int x = page[0]; x <= page[2]; x++) {
                if (Color.red(image.getPixel(x, y)) < 96) {
                    int column = x < page[0] + 4.25f * inch ? 0 : 1;
                    right[column] = Math.max(right[column], (x - page[0]) / inch);
                }
            }
        }
        assertEquals(4f, right[0], 0.3f);
        assertEquals(7.5f, right[1], 0.3f);
    }

    /** Left, top, right and bottom of the pixels of the colour. */
    private static int[] boundsOf(Bitmap image, int color) {
        int[] r = {image.getWidth(), image.getHeight(), -1, -1};
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getPixel(x, y) == color) {
                    r = new int[] {Math.min(r[0], x), Math.min(r[1], y), Math.max(r[2], x), Math.max(r[3], y)};
                }
            }
        }
        assertTrue("nothing drawn in " + Integer.toHexString(color), r[2] > r[0]);
        return r;
    }

    /** Left, top, right and bottom of the test picture's red (220, 20, 20). */
    private static int[] pictureBounds(Bitmap image) {
        int[] r = boundsOf(image, 0xffdc1414);
        // two inches by one
        assertEquals(2f, (r[2] - r[0] + 1f) / (r[3] - r[1] + 1f), 0.1f);
        return r;
    }

    /**
     * A .docx's inline picture (a PNG that its drawing names), shape (an oval) and group of shapes
     * are drawn on page one where their runs put them, at their sizes.
     */
    @Test
    public void opensADocxWithItsInlinePicture() throws Exception {
        Bitmap image = drawPageOf("/write/picture.docx");
        int[] r = pictureBounds(image);
        // the page's white below it
        assertEquals(Color.WHITE, image.getPixel((r[0] + r[2]) / 2, r[3] + 4));
        int ink = image.getWidth();
        for (int x = 0; x < r[0]; x++) {
            if (Color.red(image.getPixel(x, r[3] - 2)) < 96) {
                ink = Math.min(ink, x);
            }
        }
        assertTrue("the words before the picture on its line", ink < r[0]);
        // the oval shape after it (wps:wsp, one inch, filled 1F4FD0): round, in its colour
        int[] o = boundsOf(image, 0xff1f4fd0);
        assertTrue("the oval after the picture", o[0] > r[2]);
        assertEquals((r[2] - r[0]) / 2f, o[2] - o[0], 2f);
        assertEquals(o[2] - o[0], o[3] - o[1], 2);
        assertEquals(Color.WHITE, image.getPixel(o[0] + 3, o[1] + 3));
        // the group (wpg:wgp) of two one-inch squares on the next line, each in its half of the group
        int[] left = boundsOf(image, 0xff20a020);
        int[] right = boundsOf(image, 0xffe08020);
        assertTrue("the group below the picture", left[1] > r[3]);
        assertEquals(o[2] - o[0], left[2] - left[0], 2);
        assertEquals(left[2] - left[0], right[2] - right[0], 2);
        assertEquals(left[2], right[0], 4);
        assertEquals(left[1], right[1]);
    }

    /**
     * A floating picture (wp:anchor) stands where its position puts it: four inches right of the
     * column's left edge, at its paragraph, whatever the text of the line.
     */
    @Test
    public void opensADocxWithAFloatingPicture() throws Exception {
        Bitmap image = drawPageOf("/write/anchored.docx");
        int[] r = pictureBounds(image);
        int inkLeft = image.getWidth(), inkTop = image.getHeight();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 15; image.getPixel(15, y) == Color.WHITE && x < image.getWidth() - 15; x++) {
                if (Color.red(image.getPixel(x, y)) < 96) {
                    inkLeft = Math.min(inkLeft, x);
                    inkTop = Math.min(inkTop, y);
                }
            }
        }
        // the picture is two inches wide, so four inches are twice its width
        assertEquals(inkLeft + 2 * (r[2] - r[0] + 1), r[0], 3);
        assertTrue("below the first paragraph's top", r[1] > inkTop);
    }

    /**
     * A page with a rectangle, an ellipse, a right arrow, a rectangle shaded from red to blue, a
     * group of a square and a circle, and a picture (each a wp:anchor in the last paragraph, at its
     * offset from the column and the paragraph) shows each in its colours where the document puts it.
     */
    @Test
    public void opensADocxWithItsShapesWhereItPutsThem() throws Exception {
        Bitmap image = drawPageOf("/write/shapes.docx");
        // the rectangle: 1.5 inches wide, at the column's left edge, where the text starts
        int[] rect = boundsOf(image, 0xff3060c0);
        float inch = (rect[2] - rect[0] + 1) / 1.5f;
        int inkLeft = image.getWidth();
        for (int y = 0; y < rect[1]; y++) {
            for (int x = 15; image.getPixel(15, y) == Color.WHITE && x < image.getWidth() - 15; x++) {
                if (Color.red(image.getPixel(x, y)) < 96) {
                    inkLeft = Math.min(inkLeft, x);
                }
            }
        }
        assertEquals(inkLeft, rect[0], 3);
        // points in inches from the rectangle's top left corner, and the colour that each shows there
        int white = Color.WHITE, amber = 0xffe0a000;
        Object[][] points = {
            {"rectangle", 0.75, 0.5, 0xff3060c0}, {"ellipse", 2.5, 0.5, 0xff30a050}, {"ellipse's corner", 2.05, 0.05, white},
            {"arrow's shaft", 4.0, 0.5, amber}, {"arrow's head", 4.7, 0.22, amber},
            // the preset's head is as long as half the height: it starts half an inch before the tip
            {"arrow's head start", 4.55, 0.1, amber}, {"above the shaft", 3.7, 0.15, white},
            {"group's square", 3.0, 2.0, 0xff8040c0}, {"group's circle", 4.0, 2.0, 0xff40c0c0}, {"picture", 5.5, 2.0, 0xffdc1414},
            {"between the shapes", 1.75, 0.5, white}, {"gradient's red end", 0.1, 2.0, 0xfff01010}, {"gradient's blue end", 1.9, 2.0, 0xff1010f0}};
        for (Object[] p : points) {
            int c = image.getPixel(rect[0] + Math.round((float) (double) p[1] * inch), rect[1] + Math.round((float) (double) p[2] * inch));
            int want = (Integer) p[3];
            // the shading's ends are near their stops' colours
            int tolerance = p[0].toString().startsWith("gradient") ? 40 : 0;
            assertTrue(p[0] + ": " + Integer.toHexString(c), Math.abs(Color.red(c) - Color.red(want)) <= tolerance
                    && Math.abs(Color.green(c) - Color.green(want)) <= tolerance && Math.abs(Color.blue(c) - Color.blue(want)) <= tolerance);
        }
    }

    /**
     * A SmartArt graphic (its dgm:relIds in an inline frame four inches wide) is drawn from its
     * diagram drawing part: a rectangle and an ellipse, each 1.5 inches wide, at their offsets in the frame.
     */
    @Test
    public void opensADocxWithTheShapesOfItsDiagram() throws Exception {
        Bitmap image = drawPageOf("/write/shapes.docx");
        int[] rect = boundsOf(image, 0xff2070c0);
        int[] ellipse = boundsOf(image, 0xffc07020);
        float inch = (rect[2] - rect[0] + 1) / 1.5f;
        assertEquals(rect[0] + 2.5f * inch, ellipse[0], 2f);
        assertEquals(rect[2] - rect[0], ellipse[2] - ellipse[0], 2);
        assertEquals(rect[1], ellipse[1], 2);
        assertEquals(Color.WHITE, image.getPixel(ellipse[0] + 3, ellipse[1] + 3));
        // the frame stands in its line, below the first paragraph
        int[] first = boundsOf(image, 0xff3060c0);
        assertTrue("the diagram above the anchored shapes", rect[3] < first[1]);
    }

    /**
     * The VML shapes of a w:pict: a rectangle (one inch by half an inch) stands in its line after
     * the word before it, an oval positioned absolutely stands 1.5 inches right of the column's
     * left edge, at the top of its paragraph, a group (its square and circle in the halves of its
     * coordinate space) three inches right of it, and a line from its "from" to its "to" point. A
     * square given as DrawingML and, for readers without it, as VML (mc:AlternateContent) is drawn once,
     * and a picture in a later paragraph.
     */
    @Test
    public void opensADocxWithItsVmlShapes() throws Exception {
        Bitmap image = drawPageOf("/write/shapes.docx");
        int[] rect = boundsOf(image, 0xffc03060);
        float inch = rect[2] - rect[0] + 1;
        assertEquals(inch / 2, rect[3] - rect[1] + 1, 2f);
        int[] oval = boundsOf(image, 0xff60c030);
        assertEquals(inch / 2, oval[2] - oval[0] + 1, 2f);
        int inkLeft = image.getWidth();
        for (int x = 15; x < rect[0]; x++) {
            if (Color.red(image.getPixel(x, rect[3] - 2)) < 96) {
                inkLeft = Math.min(inkLeft, x);
            }
        }
        assertTrue("the word before the rectangle on its line", inkLeft < rect[0] - inch / 10);
        assertEquals(inkLeft + 1.5f * inch, oval[0], 3f);
        assertTrue("the oval at its paragraph's top", oval[1] <= rect[1] && oval[3] > rect[1]);
        int[] square = boundsOf(image, 0xff3030f0);
        int[] circle = boundsOf(image, 0xfff03030);
        assertEquals(inkLeft + 3 * inch, square[0], 3f);
        assertEquals(oval[1], square[1], 2);
        assertEquals(square[2] + 1, circle[0], 2);
        assertEquals(square[3] - square[1], circle[3] - circle[1], 2);
        assertEquals(inch / 2, square[2] - square[0] + 1, 2f);
        // the line's middle: an inch right of the column's edge, 95 points below the paragraph's top
        int mid = image.getPixel(Math.round(inkLeft + inch), Math.round(oval[1] + 95 * inch / 72));
        assertTrue("the line: " + Integer.toHexString(mid), Color.green(mid) > 100 && Color.red(mid) < 60 && Color.blue(mid) < 60);
        boundsOf(image, 0xff808000);
        // the picture (a shape of the picture frame's shapetype, with its v:imagedata): an inch
        // wide, drawn to its edges, with no outline around it
        int[] picture = boundsOf(image, 0xff2090d0);
        assertEquals(inch, picture[2] - picture[0] + 1, 2f);
        int middle = (picture[1] + picture[3]) / 2;
        for (int x : new int[] {picture[0] - 2, picture[0] - 1, picture[2] + 1, picture[2] + 2}) {
            assertTrue("an outline: " + Integer.toHexString(image.getPixel(x, middle)), Color.red(image.getPixel(x, middle)) > 96);
        }
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                assertTrue("the square's fallback", image.getPixel(x, y) != 0xff008080);
            }
        }
    }

    /** A text box (wps:txbx) shows the words of its w:txbxContent inside it. */
    @Test
    public void opensADocxWithItsTextBox() throws Exception {
        Bitmap image = drawPageOf("/write/shapes.docx");
        int[] box = boundsOf(image, 0xffffffc0);
        int ink = 0;
        for (int y = box[1]; y <= box[3]; y++) {
            for (int x = box[0]; x <= box[2]; x++) {
                ink += Color.red(image.getPixel(x, y)) < 96 ? 1 : 0;
            }
        }
        assertTrue("the words in the box: " + ink, ink > 20);
    }

    /** An encrypted .docx asks for its password, again after a wrong one, and opens with the right one. */
    @Test
    public void opensAnEncryptedDocxWithItsPassword() throws Exception {
        File f = File.createTempFile("agile", ".docx");
        Files.copy(new File(WriteViewerTest.class.getResource("/common/agile.docx").toURI()).toPath(), f.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f),
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent);
        viewer = controller.setup().get();
        for (String password : new String[] {"wrong", "secret"}) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            // the second prompt says that the first password was wrong
            assertEquals("wrong".equals(password) ? "" : viewer.getString(R.string.write_msg_wrong_password),
                    String.valueOf(shadowOf(prompt).getMessage()));
            ((android.widget.EditText) prompt.findViewById(R.id.write_password_input)).setText(password);
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                && viewer.getRootView().getRootPage().getChildCount() > 0);
        TextModel story = viewer.getDocument().getTextModel(viewer.getDocument().getMainStoryIndex());
        assertEquals("Hello from a test document\n", story.getText(0, story.getLength()));
    }
}
