/*
 * Checks the frame rules that every viewer shares, mostly through FrameActivity, a minimal
 * TFActivity with one action and empty UI and loading, so only the frame's own steps run. The
 * rules cover URI handling and copying, the error screen and result, relaunch on a new intent,
 * menu actions, chunked text-to-speech and the idle lock. Tests build the viewer through start,
 * which keeps the controller so endViewer can finish and destroy it. Documents are small CSV files
 * written into the app's files directory. The find bar is checked on its own view, and the idle
 * lock and manifest routing also reach the PDF and office viewers.
 */
package com.tf.thinkdroid.common.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.EditText;

import com.tf.thinkdroid.R;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.thinkfree.TestIdleHandler;
import com.tf.thinkdroid.common.util.IntentUtil;
import com.tf.thinkdroid.common.widget.FinderView;

import app.title.DocumentImportException;
import tfm.actionbar.BaseActionbarManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The rules of the viewers' frame (TFActivity, ActionFrameWorkActivity) that every viewer rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerFrameTest {

    /**
     * The type given with each test document's URI.
     */
    private static final String CSV = "text/csv";
    /**
     * Eight ASCII bytes written into every test document and registered as the content stream, so
     * copies can be compared byte for byte.
     */
    private static final byte[] DATA = "a,b\n1,2\n".getBytes(StandardCharsets.US_ASCII);
    /**
     * The same id names the action in the action map and the options menu item, so selecting that
     * item reaches this action.
     */
    private static final int ACTION = 7;

    /** The least viewer: one action, no document model. */
    public static class FrameActivity extends TFActivity {
        /**
         * Counts how many times the action ran; the menu test expects 2.
         */
        int performed;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The frame's two-argument onCreate gets a stock platform layout, so no app layout is
            // needed.
            onCreate(savedInstanceState, android.R.layout.simple_list_item_1);
        }

        @Override
        protected void initializeActionMap() {
            putAction(ACTION, new Action(this, ACTION) {
                @Override
                protected void doAction(ActionParams params) {
                    performed++;
                }
            });
        }

        @Override
        protected void createActionbarManager() {
            // The item is added with title "act" and then enabled, so the menu test can find it by
            // ACTION and trigger it.
            setActionbarManager(BaseActionbarManager.create(this));
            getActionbarManager().addOptionsMenuItem(ACTION, "act", null, true);
            getActionbarManager().setEnabled(ACTION, true);
        }

        @Override
        protected void initializeUI() {
        }

        @Override
        protected void load() {
        }

        @Override
        public Bitmap getThumbnail(int width, int height) {
            // No thumbnail is produced; these tests never read one.
            return null;
        }
    }

    private ActivityController<FrameActivity> controller;

    /** The frame lets one viewer live at a time. */
    @After
    public void endViewer() {
        // The mail-owner test calls this directly before checking the file, and clearing
        // controller makes the later @After call do nothing.
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private static File document(String name) throws Exception {
        // Each call writes DATA over any file of that name in the app's files directory and
        // returns it.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(DATA);
        }
        return file;
    }

    private FrameActivity start(Intent intent) {
        // setup runs creation through resume, so the frame has already handled the intent when
        // start returns.
        controller = Robolectric.buildActivity(FrameActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void noUriShowsTheErrorScreen() {
        // The intent has no data at all, and the frame must flag the error and start ErrorActivity
        // with the "Empty URI" message.
        FrameActivity viewer = start(new Intent(Intent.ACTION_VIEW));
        Intent error = shadowOf(viewer).getNextStartedActivity();
        assertTrue(viewer.isErrorOccured());
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals("Empty URI", error.getStringExtra(IntentUtil.EXTRA_MESSAGE));
    }

    @Test
    public void contentUriIsCopiedToAFile() throws Exception {
        // The URI's last segment is "7", with no extension. The frame must still copy the stream
        // to a local file whose path ends in .csv and put that file URI into the intent.
        Uri uri = Uri.parse("content://com.example.mail/attachment/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(DATA));
        FrameActivity viewer = start(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, CSV));
        Uri copy = viewer.getIntent().getData();
        assertEquals("file", copy.getScheme());
        assertTrue(copy.getPath().endsWith(".csv"));
        assertArrayEquals(DATA, Files.readAllBytes(new File(copy.getPath()).toPath()));
    }

    @Test
    public void mailOwnersCopyIsDeletedWhenTheViewerEnds() throws Exception {
        // The mail-owner extra marks the file as a temporary copy, and ending the viewer must
        // delete it.
        File copy = document("attachment.csv");
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(copy), CSV)
                .putExtra(TFActivity.INTENT_EXTRAS_KEY_GMAIL_OWNER, true));
        endViewer();
        assertFalse(copy.exists());
    }

    @Test
    public void aNewDocumentRestartsTheViewerWithIt() throws Exception {
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(document("first.csv")), CSV));
        Intent next = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(document("second.csv")), CSV);
        // A new document makes the running viewer finish and start ActivityRelauncher. The
        // relauncher in turn starts an activity with the new intent's URI.
        controller.newIntent(next);
        FrameActivity viewer = controller.get();
        assertTrue(viewer.isFinishing());
        Intent relaunch = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ActivityRelauncher.class.getName(), relaunch.getComponent().getClassName());
        ActivityRelauncher relauncher = Robolectric.buildActivity(ActivityRelauncher.class, relaunch).setup().get();
        assertEquals(next.getData(), shadowOf(relauncher).getNextStartedActivity().getData());
    }

    @Test
    public void menuItemRunsItsAction() throws Exception {
        FrameActivity viewer = start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(document("m.csv")), CSV));
        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        viewer.onPrepareOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(ACTION)).click();
        viewer.onOptionsItemSelected(menu.findItem(ACTION));
        assertEquals(2, viewer.performed);
    }

    /** The Enter key in the find bar's text (its press and its release) searches once. */
    @Test
    public void enterInTheFindBarSearchesOnce() {
        // The find bar is built alone with the application context; no viewer is needed for this
        // rule.
        FinderView finder = new FinderView(RuntimeEnvironment.getApplication());
        int[] searches = new int[1];
        finder.setOnNextListener(() -> searches[0]++);
        EditText text = finder.findViewById(R.id.findview_find_textview);
        text.setText("word");
        // A press and a release of Enter reach the text field, and only one of them may trigger a
        // search.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, searches[0]);
    }

    @Test
    public void longTextIsSpokenInChunks() throws Exception {
        FrameActivity viewer = start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(document("t.csv")), CSV));
        StringBuilder text = new StringBuilder();
        // The loop stops at exactly 9000 characters, 1800 copies of "word ".
        while (text.length() < 9000) {
            text.append("word ");
        }
        viewer.speak(text.toString(), true);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine does not initialise by itself, so the test fires its init listener
        // with SUCCESS. The text must then go out as three pieces that join back into exactly the
        // original text.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(3, tts.getSpokenTextList().size());
        assertEquals(text.toString(), String.join("", tts.getSpokenTextList()));
        assertTrue(viewer.isSpeakingUseTts());
    }

    @Test
    public void wrongPasswordEndsWithItsResultAndTheErrorScreen() throws Exception {
        FrameActivity viewer = start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(document("w.csv")), CSV));
        // The error code carried by the exception, 1012, becomes the result code. The frame picks
        // the incorrect-password message, which goes both into the result and to the error screen.
        viewer.finishWithOpenErrorMessage(new DocumentImportException(false, null, 0, 1012, null), null);
        String message = viewer.getString(R.string.password_Incorrect);
        assertEquals(1012, shadowOf(viewer).getResultCode());
        assertEquals(message, shadowOf(viewer).getResultIntent().getStringExtra(TFActivity.INTENT_EXTRAS_KEY_RESULT_MESSAGE));
        assertEquals(message, shadowOf(viewer).getNextStartedActivity().getStringExtra(IntentUtil.EXTRA_MESSAGE));
    }

    /** Starts a viewer, then lets it sit idle past a short timeout: the program locks. */
    private void assertIdleViewerLocks(java.util.function.Supplier<android.app.Activity> viewer) throws Exception {
        // The test application is K9, whose static timeout is lowered to 500 and restored in
        // finally. Recreating the idle handler makes it read the current value.
        K9 application = (K9) RuntimeEnvironment.getApplication();
        long timeout = K9.APPLICATION_TIMEOUT;
        K9.APPLICATION_TIMEOUT = 500;
        try {
            application.recreateIdleHandler();
            shadowOf(Looper.getMainLooper()).idle();
            // A user interaction marks the viewer as just used, and the lock is looked for after a
            // real 1500 ms sleep, three times the timeout, without idling the looper again.
            viewer.get().onUserInteraction();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1500);
            boolean locked = false;
            // Any broadcast with the lock action counts. The application must also have started
            // EASLogin.
            for (Intent sent : shadowOf(application).getBroadcastIntents()) {
                locked |= TestIdleHandler.BROADCAST_LOCKFROMTF.equals(sent.getAction());
            }
            assertTrue(locked);
            assertEquals(EASLogin.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The original timeout is put back and the handler is rebuilt with it, so later tests
            // run under the normal timeout.
            K9.APPLICATION_TIMEOUT = timeout;
            application.recreateIdleHandler();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void idleViewerLocksTheProgram() throws Exception {
        File file = document("i.csv");
        // Here the viewer is started inside the supplier, after the handler has been recreated
        // with the short timeout.
        assertIdleViewerLocks(() -> start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), CSV)));
    }

    @Test
    public void openViewerLocksAfterTheIdleHandlerIsRecreated() throws Exception {
        FrameActivity viewer = start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(document("r.csv")), CSV));
        // Here the viewer is already open before the handler is recreated, so the lock must also
        // cover a viewer that started under the old handler.
        assertIdleViewerLocks(() -> viewer);
    }

    @Test
    public void idlePdfViewerLocksTheProgram() throws Exception {
        // The PDF resource is copied to a real file, since RenderScreen opens the file URI.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "i.pdf");
        try (java.io.InputStream in = getClass().getResourceAsStream("/pdf/sample.pdf")) {
            Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        ActivityController<com.tf.thinkdroid.pdf.app.RenderScreen> pdf = Robolectric.buildActivity(
                com.tf.thinkdroid.pdf.app.RenderScreen.class, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf"));
        try {
            // setup runs inside the supplier, so the PDF viewer starts under the short timeout.
            // The finally block tears it down even when the lock assertion fails.
            assertIdleViewerLocks(() -> pdf.setup().get());
        } finally {
            pdf.get().finish();
            pdf.pause().stop().destroy();
        }
    }

    private static String viewerOf(Intent intent) {
        // Fails with a NullPointerException instead of an assertion when nothing in the manifest
        // matches the intent.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void documentIntentsReachTheirViewers() {
        // Each row holds a MIME type, a file name whose extension matches it, and the viewer class
        // that both intents must reach.
        String[][] routes = {
            { "application/vnd.ms-excel", "a.xls", "com.tf.thinkdroid.calc.CalcViewerActivity" },
            { "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "a.docx",
                "com.tf.thinkdroid.write.WriteViewerActivity" },
            { "application/vnd.ms-powerpoint", "a.ppt", "com.tf.thinkdroid.show.ShowViewerActivity" },
            { "application/pdf", "a.pdf", "com.tf.thinkdroid.pdf.app.RenderScreen" },
        };
        for (String[] route : routes) {
            Uri file = Uri.fromFile(new File("/sdcard/Download", route[1]));
            // Each document must reach its viewer both with the type given and from the file URI
            // alone.
            assertEquals(route[2], viewerOf(new Intent(Intent.ACTION_VIEW).setDataAndType(file, route[0])));
            assertEquals(route[2], viewerOf(new Intent(Intent.ACTION_VIEW, file)));
        }
    }
}
