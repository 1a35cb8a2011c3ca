/*
 * Opens .xlsx books through a VIEW intent in a Robolectric-built CalcViewerActivity and checks
 * what the viewer shows: cell text and formatted values on the first sheet, the second sheet
 * reached by its tab, and an encrypted book that asks again after a wrong password. Each test
 * calls open first, which copies the resource to a file, asserts that the manifest routes the
 * intent to CalcViewerActivity, and keeps the controller and activity in fields. The close method
 * uses those fields to tear the activity down after each test.
 */
package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.calc.view.BookView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import tfm.inputdialog.InputDialog;

/** SpreadsheetML (.xlsx) books opened in the viewer as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class XlsxViewerTest {

    /**
     * Set only by open; close takes null here to mean no viewer was started, so it has nothing to
     * tear down.
     */
    private ActivityController<CalcViewerActivity> controller;
    private CalcViewerActivity viewer;

    @After
    public void close() throws Exception {
        if (controller != null) {
            viewer.finish();
            controller.pause().stop().destroy();
            // After destroy, the main looper is idled thirty times for 10 ms, with a real 10 ms
            // sleep between rounds, about 300 ms in all. Work queued by the teardown, on the
            // looper or from other threads, thus runs within this test.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        }
    }

    /** A VIEW intent for the .xlsx, started in the activity that the manifest routes it to. */
    private void open(String resource) throws Exception {
        // The intent carries this MIME type as well as the .xlsx file URI, and the assertion below
        // checks that the manifest's filters send that pair to CalcViewerActivity.
        String mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(CalcViewerTest.copy(resource, ".xlsx")), mimeType);
        // resolveActivity returns null when no filter matches, and the next line then fails on
        // target.activityInfo instead of on the assertion.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(CalcViewerActivity.class.getName(), target.activityInfo.name);
        // setup drives the activity through creation to resumed and visible, so loading has begun
        // when open returns.
        controller = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup();
        viewer = controller.get();
    }

    @Test
    public void opensTheBookAndSwitchesToTheSecondSheet() throws Exception {
        open("/calc/basic.xlsx");
        CalcViewerTest.waitFor(() -> viewer.isLoadComplete());

        BookView view = viewer.getBookView();
        assertEquals("Data", view.getCurrentSheet().getName());
        // The first cell is read through the book view's getCellContent, and the numbers below
        // through the current sheet's display text. The formatted form "1,234.50" and the plain
        // "1241.5" are checked exactly as the sheet renders them.
        assertEquals("Fruit", view.getCellContent(0, 0));
        assertEquals("1,234.50", view.getCurrentSheet().getCellDisplayText(1, 1));
        assertEquals("1241.5", view.getCurrentSheet().getCellDisplayText(3, 1));

        // Child 0 of the tab widget is taken as the tab strip and its child 1 as the second
        // sheet's tab. Idling the main looper after the click lets whatever the click queued there
        // run before the sheet is read.
        android.view.ViewGroup strip = (android.view.ViewGroup) viewer.getTabWidget().getChildAt(0);
        strip.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Second", viewer.getBookView().getCurrentSheet().getName());
        assertEquals("Other", viewer.getBookView().getCellContent(0, 0));
    }

    @Test
    public void opensAnEncryptedBookWithTheRightPasswordOnly() throws Exception {
        open("/calc/secret.xlsx");
        // The passes run in order, "wrong" and then "secret". Each one waits for a showing
        // InputDialog, so the second pass needs the viewer to prompt again after the refusal is
        // dismissed.
        for (String password : new String[] {"wrong", "secret"}) {
            CalcViewerTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            InputDialog prompt = (InputDialog) ShadowDialog.getLatestDialog();
            ((EditText) prompt.findViewById(R.id.field_input)).setText(password);
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            if (password.equals("wrong")) {
                // Once the latest dialog is no longer the prompt, it is cast to AlertDialog. Its
                // message must be the incorrect-password string, and its positive button dismisses
                // it.
                CalcViewerTest.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof InputDialog));
                AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(viewer.getString(R.string.password_Incorrect), shadowOf(refused).getMessage().toString());
                refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        // Loading finishes only after the right password, and the cell read here comes from the
        // decrypted book.
        CalcViewerTest.waitFor(() -> viewer.isLoadComplete());
        assertEquals("Apple", viewer.getBookView().getCellContent(1, 0));
    }
}
