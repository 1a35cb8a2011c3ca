/*
 * Drives CalcViewerActivity through the frame's jobs: the result and error screen for a missing
 * file, full screen, the properties dialog, the preferences screen's result, the thumbnail written
 * on close, and a second document handed to another viewer. Most tests call openBook, which copies
 * basic.xls to a file, checks that the manifest routes a plain VIEW intent for it to
 * CalcViewerActivity, builds the activity and waits for the load. The menu helper then sends a
 * RoboMenuItem to onOptionsItemSelected and idles the main looper so queued work runs. The
 * controller field ties setup to close, which clears it so that a second call does nothing.
 */
package com.tf.thinkdroid.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.CalcViewerTest;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.util.StorageUtils;
import com.tf.thinkdroid.write.WriteViewerActivity;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The frame's jobs (an open error's result, full screen, document properties, preferences, thumbnails) through
 * a viewer that the manifest starts for a document, from its menu as the viewer wires it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrameJobsTest {

    /**
     * Null whenever no viewer is open; both close and the relaunch test set it back to null after
     * tearing down.
     */
    private ActivityController<CalcViewerActivity> controller;
    private CalcViewerActivity viewer;
    /**
     * The copied book, kept so the properties test can compare its name and its parent directory.
     */
    private File file;

    @After
    public void close() {
        // The thumbnail test calls close directly and JUnit calls it again afterwards; resetting
        // controller below makes that second call do nothing.
        if (controller != null) {
            CalcViewerTest.close(controller);
            controller = null;
        }
    }

    private void openBook() throws Exception {
        file = CalcViewerTest.copy("/calc/basic.xls", ".xls");
        // No MIME type is given, so the assertion checks that the manifest reaches the viewer from
        // the file URI alone.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        assertEquals(CalcViewerActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup();
        viewer = controller.get();
        // Every job below runs on a fully loaded book.
        CalcViewerTest.waitFor(viewer::isLoadComplete);
    }

    private void menu(int id) {
        // The menu item is built with the id alone, so the viewer's handler is reached just as a
        // menu tap would reach it, and no real menu is inflated.
        viewer.onOptionsItemSelected(new RoboMenuItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView and its subclasses.
     * Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void missingFileEndsWithItsResultAndTheErrorScreen() throws Exception {
        // The file is only named and never created, so opening it fails.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.xls");
        controller = Robolectric.buildActivity(CalcViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(gone))).setup();
        viewer = controller.get();
        // The result intent is set asynchronously, so the test waits for it before reading
        // anything.
        CalcViewerTest.waitFor(() -> shadowOf(viewer).getResultIntent() != null);
        String message = viewer.getString(R.string.msg_file_not_found, "gone.xls");
        // The failure shows in three places: result code 1007, the not-found message formatted
        // with the file name under the frame's result-message key, and ErrorActivity as the next
        // started activity.
        assertEquals(1007, shadowOf(viewer).getResultCode());
        assertEquals(message, shadowOf(viewer).getResultIntent().getStringExtra(TFActivity.INTENT_EXTRAS_KEY_RESULT_MESSAGE));
        assertEquals(ErrorActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullScreenTogglesOnAndOff() throws Exception {
        openBook();
        // Each pick flips the mode and shows a toast, so two picks return to normal screen with
        // the matching message.
        menu(R.id.calc_menu_full_screen);
        assertTrue(viewer.isFullScreenMode());
        assertEquals(viewer.getString(R.string.fullscreen), ShadowToast.getTextOfLatestToast());
        menu(R.id.calc_menu_full_screen);
        assertFalse(viewer.isFullScreenMode());
        assertEquals(viewer.getString(R.string.normalscreen), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void propertiesNameTheDocumentFile() throws Exception {
        openBook();
        menu(R.id.calc_menu_prop);
        List<String> shown = new ArrayList<>();
        // Everything the latest dialog shows is gathered from its decor view. The file name, the
        // "XLS" type and the parent path must each appear as a whole text.
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains(file.getName()));
        assertTrue(shown.toString(), shown.contains("XLS"));
        assertTrue(shown.toString(), shown.contains(file.getParent()));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void preferencesChangedOnTheirScreenReachTheViewer() throws Exception {
        openBook();
        menu(R.id.calc_menu_preferences);
        // The menu only starts CalcPreferences; the viewer learns of the change when the result
        // comes back.
        Intent request = shadowOf(viewer).getNextStartedActivity();
        assertEquals(CalcPreferences.class.getName(), request.getComponent().getClassName());
        // The preference screen is built from the very intent the viewer sent, so it edits the
        // same settings the viewer later reads.
        PreferenceActivity screen = Robolectric.buildActivity(CalcPreferences.class, request).setup().get();
        ((CheckBoxPreference) screen.findPreference("calc_pref_key_show_hidden_sheets")).setChecked(true);
        screen.finish();
        // Ticking the box alone does not change the viewer; only the delivered result does.
        assertFalse(viewer.showsHiddenSheets());
        // receiveResult hands RESULT_OK for this request to the viewer's onActivityResult, which
        // must pick up the stored preference.
        shadowOf(viewer).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(viewer.showsHiddenSheets());
    }

    @Test
    public void closingTheViewerSavesTheThumbnail() throws Exception {
        openBook();
        // The name is appended directly to the path that StorageUtils returns for the document's
        // URI.
        File thumbnail = new File(StorageUtils.getCachePath(viewer.getContentResolver(), viewer.getIntent().getData())
                + "thumbnail.png");
        // The thumbnail is absent before closing, so the file found later was written by the
        // close.
        assertFalse(thumbnail.exists());
        // close also clears controller, so the @After call that follows does nothing.
        close();
        // the PNG is written by a thread that closing starts; it is read once that thread has ended
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The saver thread is found by its class name and joined for up to 20 s, so the PNG is
            // complete when it is decoded.
            if (t.getClass().getName().equals("com.tf.thinkdroid.calc.ThumbnailSaver")) {
                t.join(20000);
            }
        }
        CalcViewerTest.waitFor(() -> thumbnail.length() > 0);
        Bitmap saved = BitmapFactory.decodeFile(thumbnail.getPath());
        // The saved picture must be exactly 369 by 522 pixels.
        assertEquals(369, saved.getWidth());
        assertEquals(522, saved.getHeight());
    }

    @Test
    public void aSecondDocumentFinishesTheViewerAndRelaunchesInANewProcess() throws Exception {
        openBook();
        // Each call removes one started activity, so the empty loop drains them all and the next
        // one read is the relaunch.
        while (shadowOf(viewer).getNextStartedActivity() != null) {
            // only the relaunch is looked at below
        }
        File doc = CalcViewerTest.copy("/write/report.docx", ".docx");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(doc));
        assertEquals(WriteViewerActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The second viewer is built but not yet created; create below runs under the
        // exit-catching security manager.
        ActivityController<WriteViewerActivity> second = Robolectric.buildActivity(WriteViewerActivity.class, intent);
        // the relaunch ends the process: the exit becomes an exception here
        SecurityManager old = System.getSecurityManager();
        Throwable exit = null;
        // Every permission check is allowed, so only System.exit is intercepted, and it throws
        // with its status in the message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // The previous security manager is put back in finally, whether or not create throws.
        try {
            second.create();
        } catch (RuntimeException e) {
            exit = e;
        } finally {
            System.setSecurityManager(old);
        }
        // The exit can reach this point wrapped in other exceptions, so the cause chain is walked
        // to the SecurityException; exit ends null if there is none.
        while (exit != null && !(exit instanceof SecurityException)) {
            exit = exit.getCause();
        }
        assertNotNull("no exit asked for", exit);
        // The process must be asked to exit with status 0.
        assertEquals("exit 0", exit.getMessage());
        assertTrue(viewer.isFinishing());
        // The relaunch is read from the second viewer and must name WriteViewerActivity with the
        // new document's URI.
        Intent relaunch = shadowOf(second.get()).getNextStartedActivity();
        assertEquals(WriteViewerActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(Uri.fromFile(doc), relaunch.getData());

        // Both viewers are torn down here and controller is cleared, so @After skips the first
        // viewer.
        second.get().finish();
        second.destroy();
        controller.pause().stop().destroy();
        controller = null;
        // With both viewers destroyed, the frame must report no sibling left.
        assertFalse(TFActivity.hasSibling());
    }
}
