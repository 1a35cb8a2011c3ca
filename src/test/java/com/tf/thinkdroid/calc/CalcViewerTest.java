/*
 * Robolectric tests that start CalcViewerActivity from VIEW intents the manifest routes to it,
 * wait for its background load, then act through menu items, dialogs and views and check the book
 * and its view. A test keeps its controller in a field, and the @After hook tears it down through
 * the static close, which drains the load thread's last posts into the current test. The static
 * copy and waitFor turn a classpath resource into a temp file and poll a condition while stepping
 * the paused main looper; XlsShapesTest and XlsxShapesTest call close, copy and waitFor too. The
 * last two tests check the cell text renderer directly, with no activity.
 */
package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.calc.view.BookView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/** The spreadsheet viewer's jobs, each through CalcViewerActivity as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcViewerTest {

    /**
     * Set by open or by the no-Uri test; tests that never start an activity leave it null.
     */
    private ActivityController<CalcViewerActivity> controller;
    /**
     * The started activity; the lambdas handed to waitFor read it on each poll.
     */
    private CalcViewerActivity viewer;

    @After
    public void close() {
        // The renderer tests start no activity, so there is nothing to tear down.
        if (controller != null) {
            close(controller);
        }
    }

    /** Closes a viewer; what its threads still post (a sheet's change, a toast) runs in this test, not the next. */
    public static void close(ActivityController<? extends Activity> controller) {
        // the load thread's last events reach this test's looper, not the next one's
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Each thread named "calc-load" gets up to 10 s to end; an interrupt stops the waiting
            // but not the teardown.
            if (t.getName().equals("calc-load")) {
                try {
                    t.join(10000);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        // Runs what the load thread posted before it ended, while the activity is still alive.
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().finish();
        // finish alone doesn't run the lifecycle under Robolectric, so the controller steps it
        // through to destroy.
        controller.pause().stop().destroy();
        // About 300 ms of both looper time and real time, so delayed posts (a toast) and posts
        // that other threads make after destroy run here rather than in the next test.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    public static File copy(String resource, String suffix) throws Exception {
        // createTempFile makes the empty file already; the suffix stays on the name, as ".xls" or
        // ".xlsx".
        File f = File.createTempFile("book", suffix);
        // A resource missing from the classpath gives a null stream, which Files.copy rejects with
        // a NullPointerException.
        try (InputStream in = CalcViewerTest.class.getResourceAsStream(resource)) {
            // REPLACE_EXISTING is needed because the temp file exists; without it the copy throws
            // FileAlreadyExistsException.
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /**
     * Polls until cond holds or 20 s of wall time pass, then fails with "timed out".
     */
    public static void waitFor(BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // The condition is tried before any idling, so one that already holds returns at once.
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The main looper is paused, so each round advances it 10 ms and sleeps 10 ms of real
            // time for the background load to move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** A VIEW intent for the file, started in the activity that the manifest routes it to. */
    private CalcViewerActivity open(File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), mimeType);
        // Asserts the manifest's intent filter sends this type to the viewer; resolveActivity
        // returns null when nothing matches, which would fail as a NullPointerException.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(CalcViewerActivity.class.getName(), target.activityInfo.name);
        // setup runs create, start, resume and makes the activity visible; the load itself
        // continues off the main thread.
        controller = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup();
        viewer = controller.get();
        return viewer;
    }

    private CalcViewerActivity openLoaded(File file, String mimeType) throws Exception {
        open(file, mimeType);
        // open returns before the book is read; later tests rely on the sheets being in place.
        waitFor(() -> viewer.isLoadComplete());
        return viewer;
    }

    private void menu(int id) {
        // Calls the handler directly with a fake item of that id, skipping menu inflation.
        viewer.onOptionsItemSelected(new RoboMenuItem(id));
    }

    @Test
    public void opensABinaryBookOnItsFirstSheet() throws Exception {
        openLoaded(copy("/calc/basic.xls", ".xls"), "application/vnd.ms-excel");
        BookView view = viewer.getBookView();
        assertEquals("Data", view.getCurrentSheet().getName());
        assertEquals("Apple", view.getCellContent(1, 0));
        assertEquals(0, view.getFirstVisibleRow());
    }

    @Test
    public void goesToAReference() throws Exception {
        openLoaded(copy("/calc/basic.xls", ".xls"), "application/vnd.ms-excel");
        menu(R.id.calc_menu_goto);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.field_input)).setText("D40");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Two seconds of looper time for the posted scroll to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // D40 gives column 3 and row 39: both indices start at zero.
        assertEquals(3, viewer.getBookView().getFirstVisibleCol());
        assertEquals(39, viewer.getBookView().getFirstVisibleRow());
    }

    /** A reference to another sheet (basic.xls's second sheet is "Second") shows that sheet at that cell. */
    @Test
    public void goesToAReferenceOnAnotherSheet() throws Exception {
        openLoaded(copy("/calc/basic.xls", ".xls"), "application/vnd.ms-excel");
        menu(R.id.calc_menu_goto);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.field_input)).setText("Second!C30");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Second", viewer.getBookView().getCurrentSheet().getName());
        // C30 on sheet "Second" gives column 2, row 29.
        assertEquals(2, viewer.getBookView().getFirstVisibleCol());
        assertEquals(29, viewer.getBookView().getFirstVisibleRow());
    }

    /** A sheet name that the user quoted is taken as it is. */
    @Test
    public void goesToAReferenceWithAQuotedSheetName() throws Exception {
        openLoaded(copy("/calc/basic.xls", ".xls"), "application/vnd.ms-excel");
        menu(R.id.calc_menu_goto);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.field_input)).setText("'Second'!C30");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Second", viewer.getBookView().getCurrentSheet().getName());
        assertEquals(29, viewer.getBookView().getFirstVisibleRow());
    }

    @Test
    public void switchesSheetsAndHidesTheTabBar() throws Exception {
        openLoaded(copy("/calc/basic.xls", ".xls"), "application/vnd.ms-excel");
        // The tab widget's first child holds one tab per sheet, two for basic.xls.
        android.view.ViewGroup strip = (android.view.ViewGroup) viewer.getTabWidget().getChildAt(0);
        assertEquals(2, strip.getChildCount());
        // Clicking the second tab switches both the view and the book's active sheet to index 1.
        strip.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Second", viewer.getBookView().getCurrentSheet().getName());
        assertEquals(1, viewer.getBook().getActiveSheetIndex());
        menu(R.id.calc_menu_sheet_hide_unhide);
        // The same menu item toggles the bar, which goes INVISIBLE rather than GONE.
        assertEquals(android.view.View.INVISIBLE, viewer.getTabWidget().getVisibility());
        menu(R.id.calc_menu_sheet_hide_unhide);
        assertEquals(android.view.View.VISIBLE, viewer.getTabWidget().getVisibility());
    }

    @Test
    public void showsHiddenSheetsAsThePreferenceSays() throws Exception {
        openLoaded(copy("/calc/hidden.xls", ".xls"), "application/vnd.ms-excel");
        android.view.ViewGroup strip = (android.view.ViewGroup) viewer.getTabWidget().getChildAt(0);
        // hidden.xls hides its first sheet, so the viewer opens on "Second" and that tab is GONE.
        assertEquals("Second", viewer.getBookView().getCurrentSheet().getName());
        assertEquals(android.view.View.GONE, strip.getChildAt(0).getVisibility());
        menu(R.id.calc_menu_preferences);
        // Takes the settings intent the menu started, so a result can be sent back for it.
        Intent settings = shadowOf(viewer).getNextStartedActivity();
        // The preference is written directly, standing in for the settings screen.
        android.preference.PreferenceManager.getDefaultSharedPreferences(viewer).edit()
                .putBoolean(CalcPreferences.KEY_SHOW_HIDDEN_SHEETS, true).commit();
        // Delivering RESULT_OK for that intent makes the viewer read the preference again and show
        // the hidden tab.
        shadowOf(viewer).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, strip.getChildAt(0).getVisibility());
    }

    @Test
    public void zoomsWithThePicker() throws Exception {
        openLoaded(copy("/calc/basic.xls", ".xls"), "application/vnd.ms-excel");
        // Column A's width before zooming, in pixels.
        int wide = viewer.getBookView().getSheetViewGuide().getColWidth(0, false);
        menu(R.id.calc_menu_zoom);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The picker's second entry is the 50% zoom.
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.5f, viewer.getZoomFactor(), 0.001f);
        // Half the old width within a pixel, as widths are whole numbers.
        assertEquals(wide / 2f, viewer.getBookView().getSheetViewGuide().getColWidth(0, false), 1f);
    }

    @Test
    public void findsTextAndStepsThroughTheHits() throws Exception {
        openLoaded(copy("/calc/basic.xls", ".xls"), "application/vnd.ms-excel");
        menu(R.id.calc_menu_find);
        com.tf.thinkdroid.common.widget.FinderView finder = viewer.findViewById(R.id.calc_finder);
        assertTrue(finder.isShown());
        ((android.widget.EditText) finder.findViewById(R.id.findview_find_textview)).setText("p");
        // Read once: the finder moves this same selection object, which the assertions then see.
        com.tf.spreadsheet.doc.CVSelection selection = viewer.getBook().getActiveSheet().getSelection();
        finder.findViewById(R.id.findview_next_btn).performClick();
        assertEquals(0, selection.getActiveRow());
        assertEquals(1, selection.getActiveCol());
        finder.findViewById(R.id.findview_next_btn).performClick();
        assertEquals(1, selection.getActiveRow());
        assertEquals(0, selection.getActiveCol());
        finder.findViewById(R.id.findview_prev_btn).performClick();
        assertEquals(0, selection.getActiveRow());
        assertTrue(viewer.getBookView().isSelectionShown());
    }

    @Test
    public void printsThePagesAsImages() throws Exception {
        // A fake printer activity for ACTION_PRINT, so the print action finds something to start.
        android.content.pm.ResolveInfo printer = new android.content.pm.ResolveInfo();
        printer.activityInfo = new android.content.pm.ActivityInfo();
        printer.activityInfo.packageName = "test.printer";
        printer.activityInfo.name = "test.printer.Print";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(com.tf.thinkdroid.common.util.PrintSupportUtil.ACTION_PRINT), printer);
        openLoaded(copy("/calc/basic.xls", ".xls"), "application/vnd.ms-excel");
        menu(R.id.calc_menu_print);
        // The print intent isn't started at once, so the test polls for it.
        waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent print = shadowOf(viewer).getNextStartedActivity();
        assertEquals(com.tf.thinkdroid.common.util.PrintSupportUtil.ACTION_PRINT, print.getAction());
        // Only the one print intent is started.
        assertEquals(null, shadowOf(viewer).peekNextStartedActivity());
        // The intent's data is the directory of the pages, named clac_0.png, clac_1.png and so on.
        File dir = new File(print.getData().getPath());
        android.graphics.Bitmap page = android.graphics.BitmapFactory.decodeFile(new File(dir, "clac_0.png").getPath());
        int dark = 0;
        // Samples every second pixel both ways; the low byte of an ARGB int is its blue channel,
        // and under 96 counts as dark.
        for (int y = 0; y < page.getHeight(); y += 2) {
            for (int x = 0; x < page.getWidth(); x += 2) {
                if ((page.getPixel(x, y) & 0xFF) < 96) {
                    dark++;
                }
            }
        }
        assertTrue("the page shows text", dark > 50);
        page = android.graphics.BitmapFactory.decodeFile(new File(dir, "clac_1.png").getPath());
        // A second page exists and is at most 595 pixels wide.
        assertTrue("the next page is no wider than the paper", page.getWidth() <= 595);
    }

    /** Mode 32 makes a bitmap for the first page and draws the later pages on it. */
    @Test
    public void exportsThePagesOnOneBitmapInMode32() throws Exception {
        openLoaded(copy("/calc/basic.xls", ".xls"), "application/vnd.ms-excel");
        File dir = Files.createTempDirectory("pages").toFile();
        app.calc.action.SheetImageExporter task = new app.calc.action.SheetImageExporter();
        // In mode 32 the exporter makes one bitmap for the first page and draws the later pages on
        // it.
        task.setMode(32);
        // get blocks for the task's result, the number of pages it made; more than one shows the
        // reused bitmap was drawn again.
        assertTrue((Integer) task.execute(viewer, dir.getPath(), false, 0, 0).get() > 1);
        // The file must be non-empty, not just created.
        assertTrue(new File(dir, "image1.png").length() > 0);
    }

    @Test
    public void sharesTheBookButDoesNotSendIt() throws Exception {
        File file = copy("/calc/basic.xls", ".xls");
        openLoaded(file, "application/vnd.ms-excel");
        // The viewer keeps no send action, so sharing is the only way the book leaves.
        assertEquals(null, viewer.getAction(R.id.calc_menu_send));
        menu(R.id.calc_menu_share);
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent carries the opened file's own Uri.
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void readsTextInTheCharsetChosenInThePrompt() throws Exception {
        File file = File.createTempFile("cities", ".csv");
        // In ISO-8859-1 "ü" and "è" are single bytes that aren't valid UTF-8, so only the right
        // charset reads them back.
        Files.write(file.toPath(), "Stadt;Einwohner\nZ\u00fcrich;415000\nGen\u00e8ve;203000\n"
                .getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        open(file, "text/csv");
        // A text file asks for its charset before loading, so the test waits for that prompt
        // instead of the load.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.AlertDialog prompt = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.Spinner charsets = prompt.findViewById(R.id.calc_spin_charset);
        for (int i = 0; i < charsets.getCount(); i++) {
            // Picks the entry by its label; with no match the spinner keeps its default.
            if ("ISO-8859-1".equals(charsets.getItemAtPosition(i).toString())) {
                charsets.setSelection(i);
            }
        }
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> viewer.isLoadComplete());
        // Semicolons split the columns: row 1, column 0 is "Zürich"; row 2, column 1 is "203000".
        assertEquals("Z\u00fcrich", viewer.getBook().getActiveSheet().getCellDisplayText(1, 0));
        assertEquals("203000", viewer.getBook().getActiveSheet().getCellDisplayText(2, 1));
    }
    @Test
    public void opensAnEncryptedBookWithTheRightPasswordOnly() throws Exception {
        open(copy("/calc/locked.xls", ".xls"), "application/vnd.ms-excel");
        // An encrypted book asks for its password before loading.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof tfm.inputdialog.InputDialog);
        tfm.inputdialog.InputDialog prompt = (tfm.inputdialog.InputDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) prompt.findViewById(R.id.field_input)).setText("wrong");
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The wrong password replaces the prompt with a refusal dialog.
        waitFor(() -> !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof tfm.inputdialog.InputDialog));
        android.app.AlertDialog refused = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.password_Incorrect),
                shadowOf(refused).getMessage().toString());
        // Dismissing the refusal brings the prompt back; the test waits until it is showing again.
        refused.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof tfm.inputdialog.InputDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Fetched again, as the shown prompt may be a new dialog.
        prompt = (tfm.inputdialog.InputDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) prompt.findViewById(R.id.field_input)).setText("secret");
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> viewer.isLoadComplete());
        assertEquals("Apple", viewer.getBookView().getCellContent(1, 0));
    }

    /** A VIEW intent without a Uri: the error screen, and the viewer makes its menu without a fault. */
    @Test
    public void showsTheErrorScreenForNoUri() throws Exception {
        // A VIEW intent with no data Uri at all.
        controller = Robolectric.buildActivity(CalcViewerActivity.class, new Intent(Intent.ACTION_VIEW)).setup();
        viewer = controller.get();
        // The error screen may be started from a posted task, so the looper runs it first.
        shadowOf(Looper.getMainLooper()).idle();
        Intent error = shadowOf(viewer).getNextStartedActivity();
        assertEquals(com.tf.thinkdroid.common.app.ErrorActivity.class.getName(), error.getComponent().getClassName());
    }

    /** A cell's text that ends in spaces wraps to its words and those spaces, each once. */
    @Test
    public void wrapsTheTrailingSpacesOfACellOnce() {
        android.graphics.Paint paint = new android.graphics.Paint();
        // 1000 is wide enough for the whole text on one line, so the spaces appear once, at its
        // end.
        assertEquals("ab  ", new app.cellrender.StringLineIterator("ab  ", paint, 1000f).nextLine());
    }

    /** A number too wide for its cell is drawn rounded to the decimals that fit, a carry and a minus included. */
    @Test
    public void roundsANumberToTheDecimalsThatFit() {
        // The runtime the renderer uses has to be installed before it draws.
        com.tf.spreadsheet.doc.util.CalcRuntime.ensureInstalled();
        android.graphics.Paint paint = new android.graphics.Paint();
        String[] drawn = new String[1];
        // Records the last string passed to drawText instead of drawing it.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(200, 40, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint p) {
                drawn[0] = text;
            }
        };
        // The cell is one pixel wider than "9.99", so three decimals don't fit; rounding 9.996 to
        // two gives 10.00, drawn as "10".
        app.cellrender.CellRenderer.drawCellText(canvas, paint, "9.996", null, 1f, 0, 0f, 33554432, 0, 0, 0,
                (int) paint.measureText("9.99") + 1, 40, false, 0, false);
        assertEquals("10", drawn[0]);
        // "-3.146" in the width of "-3.14" rounds to two decimals, the carry giving "-3.15".
        app.cellrender.CellRenderer.drawCellText(canvas, paint, "-3.146", null, 1f, 0, 0f, 33554432, 0, 0, 0,
                (int) paint.measureText("-3.14") + 1, 40, false, 0, false);
        assertEquals("-3.15", drawn[0]);
    }
}
