package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.eas.EasServer;
import stubs.emm.EmmAgent;

/**
 * Starts the program as Android would, in Robolectric, and plays the user's part:
 *
 * <pre>
 * mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false \
 *     [-Dstart.document=path/to/file] [-Dstart.steps="step;step;..." | -Dstart.steps=@steps.txt]
 * </pre>
 *
 * With no document it starts the manifest's launcher activity; with one it sends an ACTION_VIEW Intent with
 * the file's Uri and MIME type, and the activity that the manifest routes that type to opens it. Steps:
 * {@code type:<view id name>=<text>}, {@code click:<view id name or text, or @drawable name of an icon>},
 * {@code menu:<item title or id
 * name>}, {@code back}, {@code wait[:<ms>]}. After the start and after each step it prints the texts on
 * screen and writes target/start/step-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { Tabs.class, Start.Processes.class })
public class Start {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File out = new File("target/start");
    private final StringBuilder transcript = new StringBuilder();

    @Test
    public void run() throws Exception {
        // the program runs on Dalvik, where a slide's chart is made into its picture
        boolean jvm = com.tf.common.util.PlatformInfo.dalvik;
        com.tf.common.util.PlatformInfo.dalvik = true;
        try {
            start();
        } finally {
            com.tf.common.util.PlatformInfo.dalvik = jvm;
        }
    }

    private void start() throws Exception {
        out.mkdirs();
        String document = System.getProperty("start.document", "").trim();
        Intent intent;
        if (document.isEmpty()) {
            intent = launcher();
        } else if (document.startsWith("class:")) {
            // another app's VIEW Intent that names the viewer and gives it no Uri
            intent = new Intent(Intent.ACTION_VIEW).setClassName(RuntimeEnvironment.getApplication(), document.substring(6));
        } else {
            File file = new File(document).getAbsoluteFile();
            // the online dictionary that the word-processor viewer's look-up asks (the stand-in on 127.0.0.1)
            stubs.dictionary.DictionaryServer.start();
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), mimeType(file.getName()));
        }
        // the device: a phone (it can call and send SMS)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        // and its shared storage (the SD card, where the program writes its logs) mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        addressBook = stubs.device.ContactsProvider.install();
        // and its network, through which the program's connections go
        stubs.device.Network.install();
        agent(System.getProperty("start.agent", "").trim());
        if (!System.getProperty("start.printer", "").trim().isEmpty()) {
            // a print app on the device (another app: the run names the intents it gets)
            ResolveInfo printer = new ResolveInfo();
            printer.activityInfo = new android.content.pm.ActivityInfo();
            printer.activityInfo.packageName = "device.printer";
            printer.activityInfo.name = "device.printer.Print";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                    new Intent(com.tf.thinkdroid.common.util.PrintSupportUtil.ACTION_PRINT), printer);
        }
        launch(intent);
        settle(500);
        show(0, document.isEmpty() ? "start" : "open " + document);
        List<String> steps = steps(System.getProperty("start.steps", ""));
        for (int i = 0; i < steps.size(); i++) {
            step(steps.get(i));
            show(i + 1, steps.get(i));
        }
        if (emm != null) {
            // what the mail core holds at the end (the mail screens show it once they are written)
            com.zenrivio.apps.easmail.Account account = com.zenrivio.apps.easmail.Preferences
                    .getPreferences(RuntimeEnvironment.getApplication()).getDefaultAccount();
            String held = account == null ? "no account"
                    : "inbox of " + account.getEmail() + ": " + account.getLocalStore().getFolder(
                            account.getInboxFolderName()).getMessageCount() + " messages";
            System.out.println("== at the end: " + held);
            transcript.append("== at the end: ").append(held).append('\n');
        }
        Files.write(new File(out, "screens.txt").toPath(), transcript.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> steps(String spec) throws Exception {
        List<String> steps = new ArrayList<>();
        if (spec.startsWith("@")) {
            steps.addAll(Files.readAllLines(new File(spec.substring(1)).toPath(), StandardCharsets.UTF_8));
        } else {
            steps.addAll(Arrays.asList(spec.split(";")));
        }
        steps.removeIf(s -> s.trim().isEmpty() || s.trim().startsWith("#"));
        steps.replaceAll(String::trim);
        return steps;
    }

    static String mimeType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "xls": return "application/vnd.ms-excel";
            case "xlsx": return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "csv": return "text/csv";
            case "doc": return "application/msword";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "rtf": return "application/rtf";
            case "txt": return "text/plain";
            case "xml": return "text/xml";
            case "ppt": case "pps": return "application/vnd.ms-powerpoint";
            case "pptx": return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "ppsx": return "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
            case "pot": return "application/vnd.ms-powerpoint";
            case "potx": return "application/vnd.openxmlformats-officedocument.presentationml.template";
            case "pdf": return "application/pdf";
            default: return "application/octet-stream";
        }
    }

    /** Starts the activity that the manifest resolves the intent to, as the system would. */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        String own = RuntimeEnvironment.getApplication().getPackageName();
        if ((info == null || !own.equals(info.activityInfo.packageName)) && !stack.isEmpty()) {
            // another app's screen (the dialer, the messaging app): the system would open it
            System.out.println("   another app gets " + intent.toUri(0));
            transcript.append("   another app gets ").append(intent.toUri(0)).append('\n');
            outside = intent;
            return;
        }
        if (info == null) {
            throw new IllegalStateException("no activity in the manifest takes " + intent);
        }
        // a copy: the started intent stays as it was sent, so that its result finds it
        intent = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        if (!stack.isEmpty() && floating(info)) {
            // a screen shown as a dialog: the one below stays visible, paused only
            stack.peek().pause();
            pausedOnly.add(stack.peek());
        } else if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.push(controller);
        // one that finishes in onCreate is neither started nor resumed, as on a device (follow() takes it away)
        if (!controller.create().get().isFinishing()) {
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
    }

    /** The screens that were only paused under a dialog screen. */
    private final java.util.Set<ActivityController<? extends Activity>> pausedOnly = new java.util.HashSet<>();

    /** Whether the manifest's theme of the activity shows it as a floating window (a dialog). */
    private static boolean floating(ResolveInfo info) {
        android.content.res.Resources.Theme theme = RuntimeEnvironment.getApplication().getResources().newTheme();
        theme.applyStyle(info.activityInfo.getThemeResource(), true);
        android.content.res.TypedArray a = theme.obtainStyledAttributes(new int[] { android.R.attr.windowIsFloating });
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    /** The last intent that another app got (a gallery's pick answers it). */
    private Intent outside;

    /** Whether the screen of the other app that got it stands over the program's, to answer it. */
    private boolean standing;

    /** The other app answers: its screen (if it stands) closes, the one below gets the result and resumes. */
    private void answer(int code, Intent data) {
        if (standing) {
            stack.peek().restart().start();
        }
        shadowOf(current()).receiveResult(outside, code, data);
        if (standing) {
            stack.peek().resume();
        }
        standing = false;
    }

    private EmmAgent emm;
    private EasServer server;

    /**
     * -Dstart.agent: "install" puts the device-management agent stand-in in the package manager; a user name of
     * the stand-in server's data file also starts that server and has the agent push the user's account.
     */
    private void agent(String spec) throws Exception {
        if (spec.isEmpty()) {
            return;
        }
        emm = EmmAgent.install(RuntimeEnvironment.getApplication());
        if (!spec.equals("install")) {
            agentStep("push=" + spec);
        }
    }

    /**
     * agent:push=USER, agent:lock, agent:wipe, agent:reset=PASSCODE, agent:account, agent:counts: the agent calls the
     * program's service.
     */
    private void agentStep(String arg) throws Exception {
        if (emm == null) {
            emm = EmmAgent.install(RuntimeEnvironment.getApplication());
        }
        String verb = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
        String result;
        switch (verb) {
            case "push":
                if (server == null) {
                    server = EasServer.start();
                }
                result = emm.pushAccount(value);
                break;
            case "lock": result = emm.bind().lockApplication(); break;
            case "wipe": result = emm.bind().remoteWipe(); break;
            case "reset": result = emm.bind().resetPasscode(value); break;
            case "account": {
                // agent:account[=ADDRESS]: what the program gives the agent of its account
                com.zenrivio.apps.emmagent.eas.EasAccountInfo info = new com.zenrivio.apps.emmagent.eas.EasAccountInfo();
                result = emm.bind().getAccount(value, info) + ": " + info.getEmailAddress() + ", " + info.getUser() + " at "
                        + info.getHost() + ":" + info.getPort() + ", device " + info.getDeviceId() + ", passcode length "
                        + info.getPasscodeLength() + ", auto-lock " + info.getAutoLockTime() + " s, failed attempts "
                        + info.getFailedAttempts() + ", key " + info.getEncryptionKeyLength() + " bits";
                break;
            }
            case "counts": {
                // agent:counts: the program's version, its accounts (set by hand and by the agent) and ActiveSync id
                com.zenrivio.apps.emmagent.eas.IEMMService service = emm.bind();
                result = "version " + service.getEASVersion() + ", manual accounts " + service.getNumberOfManualAccounts()
                        + ", agent accounts " + service.getNumberOfEmmAccounts() + ", ActiveSync id "
                        + service.getEmmActiveSyncId(value);
                break;
            }
            default: throw new IllegalArgumentException("unknown agent call " + arg);
        }
        System.out.println("   agent " + verb + ": " + result);
        transcript.append("   agent ").append(verb).append(": ").append(result).append('\n');
    }

    /**
     * server:mail=SENDER|TO|SUBJECT|TEXT: a user of the stand-in server sends a mail (to an address);
     * server:stop and server:start: the server goes away and comes back; server:contacts=USER prints what the
     * server holds of the user's contacts.
     * server:event=USER|START|END|SUBJECT|LOCATION[|OPTIONS]: an event lands in the user's calendar (as a line of
     * the server's data file gives it).
     */
    private void serverStep(String arg) throws Exception {
        if (server == null) {
            server = EasServer.start();
        }
        if (arg.equals("stop") || arg.equals("start")) {
            // the server goes away, and comes back as it was
            if (arg.equals("stop")) {
                server.stop();
            } else {
                server.restart();
            }
            return;
        }
        if (arg.startsWith("contacts=")) {
            for (String contact : server.contacts(arg.substring(9))) {
                System.out.println("   server: " + contact);
                transcript.append("   server: ").append(contact).append('\n');
            }
            return;
        }
        if (arg.startsWith("event=")) {
            server.event("event|" + arg.substring(6));
            return;
        }
        if (!arg.startsWith("mail=")) {
            throw new IllegalArgumentException("unknown server step " + arg);
        }
        String[] f = arg.substring(5).split("\\|", 4);
        server.send(f[0], "To: " + f[1] + "\r\nSubject: " + f[2]
                + "\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n" + (f.length > 3 ? f[3] : "") + "\r\n");
    }

    private Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Follows the activities that the current one started (one of the singleTask kind, or cleared to, already open
     * gets the intent and comes to the front) or finished (its result goes back to the one that asked for it).
     */
    private void follow() throws Exception {
        for (int guard = 0; guard < 10 && !stack.isEmpty(); guard++) {
            Activity activity = current();
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) {
                if (!toFront(stack, next.intent)) {
                    launch(next.intent);
                    if (outside == next.intent && next.requestCode >= 0) {
                        // another app's screen that is to answer stands over this one (paused and stopped)
                        if (!standing) {
                            stack.peek().pause().stop();
                        }
                        standing = true;
                    } else {
                        requests.put(current(), next);
                    }
                }
                settle(200);
                continue;
            }
            if (activity.isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                ShadowActivity.IntentForResult request = requests.remove(done.get());
                // paused and stopped as far as it was shown (one finished in onCreate, or already stopped, is not)
                boolean shown = done.get().isResumed() || pausedOnly.remove(done);
                if (done.get().isResumed()) {
                    done.pause();
                }
                if (shown) {
                    done.stop();
                }
                if (!stack.isEmpty()) {
                    if (request != null && request.requestCode >= 0) {
                        shadowOf(current()).receiveResult(request.intent, shadowOf(done.get()).getResultCode(),
                                shadowOf(done.get()).getResultIntent());
                    }
                    if (current().isFinishing()) {
                        // it finished too (a back that finished several screens): it goes next, not resumed
                    } else if (pausedOnly.remove(stack.peek())) {
                        stack.peek().resume();
                    } else {
                        stack.peek().restart().start().resume();
                    }
                }
                done.destroy();
                settle(200);
                continue;
            }
            return;
        }
    }

    private final java.util.Map<Activity, ShadowActivity.IntentForResult> requests = new java.util.HashMap<>();

    /**
     * Hands the intent to the open activity of the stack that takes it itself (one of its class that is singleTask,
     * or cleared to), which comes to the front; false when none does.
     */
    public static boolean toFront(Deque<ActivityController<? extends Activity>> stack, Intent intent) {
        ActivityController<? extends Activity> open = opened(stack, intent);
        if (open == null) {
            return false;
        }
        if (open == stack.peek()) {
            open.pause().newIntent(intent).resume();
        } else {
            while (stack.peek() != open) {
                stack.pop().pause().stop().destroy();
            }
            open.restart().start().newIntent(intent).resume();
        }
        return true;
    }

    private static ActivityController<? extends Activity> opened(Iterable<ActivityController<? extends Activity>> stack,
            Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo.launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return null;
        }
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass().getName().equals(info.activityInfo.name)) {
                return c;
            }
        }
        return null;
    }

    private void step(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if ((ended || stack.isEmpty()) && List.of("type", "click", "done", "menu", "select", "back", "tap", "fling",
                "press", "key", "tabs", "pick").contains(verb)) {
            // the user starts the program again, as the launcher does
            ended = false;
            System.out.println("   the launcher starts the program again");
            transcript.append("   the launcher starts the program again\n");
            launch(launcher());
            settle(500);
        }
        Dialog dialog = dialog();
        if (current() != null && List.of("type", "click", "done", "menu", "select").contains(verb)) {
            // the user's touch or key, which the screen hears of first (a device sends it through the activity)
            current().onUserInteraction();
        }
        switch (verb) {
            case "type": {
                String id = arg.substring(0, arg.indexOf('='));
                View view = find(id);
                view.requestFocus();
                ((TextView) view).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            }
            case "click":
                click(find(arg));
                break;
            case "done":
                find(arg).requestFocus();
                ((TextView) find(arg)).onEditorAction(EditorInfo.IME_ACTION_DONE);
                break;
            case "menu": {
                Activity activity = current();
                // the framework's menu, which finds the items of submenus too (as the screens' own code expects)
                Menu menu = new com.android.internal.view.menu.MenuBuilder(activity);
                activity.onCreateOptionsMenu(menu);
                activity.onPrepareOptionsMenu(menu);
                MenuItem item = null;
                List<Menu> menus = new ArrayList<>(List.of(menu));
                for (int k = 0; k < menus.size() && item == null; k++) {
                    for (int i = 0; i < menus.get(k).size() && item == null; i++) {
                        MenuItem m = menus.get(k).getItem(i);
                        if (arg.equalsIgnoreCase(String.valueOf(m.getTitle())) || m.getItemId() == id(arg)) {
                            item = m;
                        } else if (m.hasSubMenu()) {
                            menus.add(m.getSubMenu());
                        }
                    }
                }
                if (item == null) {
                    throw new IllegalArgumentException("no menu item " + arg);
                }
                activity.onOptionsItemSelected(item);
                break;
            }
            case "select": {
                // an item brought to the selection of a list, spinner or gallery (as scrolling it there does)
                // by its id, or by the text it shows (a spinner without an id: its chosen item's text)
                View named = find(arg.substring(0, arg.indexOf('=')));
                while (!(named instanceof AdapterView) && named.getParent() instanceof View) {
                    named = (View) named.getParent();
                }
                AdapterView<?> list = (AdapterView<?>) named;
                String text = arg.substring(arg.indexOf('=') + 1);
                int position = AdapterView.INVALID_POSITION;
                for (int i = 0; i < list.getChildCount() && position == AdapterView.INVALID_POSITION; i++) {
                    List<String> shown = new ArrayList<>();
                    texts(list.getChildAt(i), shown);
                    if (shown.contains(text)) {
                        position = list.getFirstVisiblePosition() + i;
                    }
                }
                int selected = Math.max(list.getSelectedItemPosition(), 0);
                for (int d = 1; d <= list.getCount() && position == AdapterView.INVALID_POSITION; d++) {
                    for (int p : new int[] { selected + d, selected - d }) {
                        List<String> shown = new ArrayList<>();
                        if (p >= 0 && p < list.getCount()) {
                            texts(list.getAdapter().getView(p, null, list), shown);
                        }
                        if (shown.contains(text)) {
                            position = p;
                        }
                    }
                }
                if (position == AdapterView.INVALID_POSITION) {
                    throw new IllegalArgumentException("no item " + text + " in " + arg);
                }
                list.setSelection(position);
                break;
            }
            case "back":
                if (standing) {
                    answer(Activity.RESULT_CANCELED, null);
                } else if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    // the back key, as the device sends it: the screen's key handling first
                    current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                settle(arg.isEmpty() ? 2000 : Long.parseLong(arg));
                break;
            case "tap": case "fling": case "press": {
                // tap:ID=X,Y a tap at that point of the view (its pixels), fling:ID=left|right|up|down a swipe across
                // its middle, press:ID a long press there: the touches sent to its window as the screen sends them
                View view = find(arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg);
                String to = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
                float x = verb.equals("tap") ? Float.parseFloat(to.split(",")[0]) : view.getWidth() / 2f;
                float y = verb.equals("tap") ? Float.parseFloat(to.split(",")[1]) : view.getHeight() / 2f;
                long down = android.os.SystemClock.uptimeMillis();
                touch(view, android.view.MotionEvent.ACTION_DOWN, x, y, down);
                idle(verb.equals("press") ? android.view.ViewConfiguration.getLongPressTimeout() + 100 : 20);
                int dx = to.equals("left") ? -1 : to.equals("right") ? 1 : 0;
                int dy = to.equals("up") ? -1 : to.equals("down") ? 1 : 0;
                for (int k = 0; verb.equals("fling") && k < 5; k++, idle(10)) {
                    x += dx * view.getWidth() / 15f;
                    y += dy * view.getHeight() / 15f;
                    touch(view, android.view.MotionEvent.ACTION_MOVE, x, y, down);
                }
                touch(view, android.view.MotionEvent.ACTION_UP, x, y, down);
                break;
            }
            case "key": {
                // key:NAME[=MS]: the key KEYCODE_NAME pressed, or held MS ms: while it is held the device repeats it,
                // its first repeat a long press
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + (arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg));
                long held = arg.contains("=") ? Long.parseLong(arg.substring(arg.indexOf('=') + 1)) : 50;
                android.view.Window.Callback target = dialog != null ? dialog : current();
                long down = android.os.SystemClock.uptimeMillis();
                target.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
                long at = android.view.ViewConfiguration.getKeyRepeatTimeout();
                for (int repeat = 1; at <= held; repeat++, at += android.view.ViewConfiguration.getKeyRepeatDelay()) {
                    idle(down + at - android.os.SystemClock.uptimeMillis());
                    target.dispatchKeyEvent(new KeyEvent(down, android.os.SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN,
                            code, repeat, 0, -1, 0, repeat == 1 ? KeyEvent.FLAG_LONG_PRESS : 0));
                }
                idle(down + held - android.os.SystemClock.uptimeMillis());
                target.dispatchKeyEvent(new KeyEvent(down, android.os.SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
                break;
            }
            case "widget":
                widgetStep(arg);
                break;
            case "tabs": {
                // tabs: the tabbed screen started for the account (EASTabView.launchTabActivity); tabs:FOLDER, at that
                // folder (EASTabView.actionFolder)
                com.zenrivio.apps.easmail.Account account = com.zenrivio.apps.easmail.Preferences
                        .getPreferences(RuntimeEnvironment.getApplication()).getDefaultAccount();
                if (arg.isEmpty()) {
                    com.zenrivio.apps.easmail.activity.EASTabView.launchTabActivity(current(), account);
                } else {
                    com.zenrivio.apps.easmail.activity.EASTabView.actionFolder(current(), account, arg);
                }
                break;
            }
            case "agent":
                agentStep(arg);
                break;
            case "device":
                if (arg.equals("offline") || arg.equals("online")) {
                    // device:offline, device:online: the device loses its network, or has it again
                    android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment
                            .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                    if (arg.equals("offline")) {
                        online = network.getActiveNetworkInfo();
                    }
                    shadowOf(network).setActiveNetworkInfo(arg.equals("offline") ? null : online);
                    // the program's connections fail while offline (the open ones are cut), and the system tells the change
                    stubs.device.Network.setOffline(arg.equals("offline"));
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                            .putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, arg.equals("offline")));
                    break;
                }
                // device:contacts: what the device's address book holds
                for (String contact : addressBook.contacts()) {
                    System.out.println("   device: " + contact);
                    transcript.append("   device: ").append(contact).append('\n');
                }
                break;
            case "pick": {
                // the gallery app: the file, put on the device's storage, is the picked picture
                File picked = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/" + new File(arg).getName());
                picked.getParentFile().mkdirs();
                Files.copy(new File(arg).toPath(), picked.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
                break;
            }
            case "server":
                serverStep(arg);
                break;
            case "notification": {
                // the user opens the newest notification: its intent is sent as the system would
                List<android.app.Notification> shown = shadowOf((android.app.NotificationManager) RuntimeEnvironment
                        .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
                launch(shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent());
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle(300);
    }

    /** A touch at (x, y) of the view, sent to its window as the screen sends it. */
    private static void touch(View view, int action, float x, float y, long down) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                action, at[0] + x, at[1] + y, 0);
        event.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The main looper's time goes on ms milliseconds (a finger or a key held). */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, ms)));
    }

    /** The home-screen widget as the launcher shows it (placed by the first widget step). */
    private int widget;

    /**
     * widget: the launcher places the program's widget (its provider and layout as the manifest declares them) the
     * first time, and the step prints what it shows; widget:ID taps its view of that id name.
     */
    private void widgetStep(String arg) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowAppWidgetManager launcher = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
        if (widget == 0) {
            ResolveInfo info = app.getPackageManager().queryBroadcastReceivers(new Intent(android.appwidget.AppWidgetManager
                    .ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), android.content.pm.PackageManager.GET_META_DATA).get(0);
            android.content.res.XmlResourceParser xml = info.activityInfo.loadXmlMetaData(app.getPackageManager(),
                    android.appwidget.AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            while (xml.next() != android.content.res.XmlResourceParser.START_TAG) {
                // to the provider's element
            }
            widget = launcher.createWidget(Class.forName(info.activityInfo.name).asSubclass(android.appwidget.AppWidgetProvider.class),
                    xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
        }
        View view = launcher.getViewFor(widget);
        if (!arg.isEmpty()) {
            byId(view, app.getResources().getIdentifier(arg, "id", app.getPackageName())).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && !toFront(stack, started)) {
                launch(started);
            }
            return;
        }
        List<String> texts = new ArrayList<>();
        texts(view, texts);
        System.out.println("   widget: " + String.join(" | ", texts));
        transcript.append("   widget: ").append(String.join(" | ", texts)).append('\n');
    }

    /** When settle() first saw each alarm set. */
    private final java.util.Map<Object, Long> alarmsSet = new java.util.IdentityHashMap<>();

    /** The speech engines that the program made (each one's init callback came), and how much of each one's speech is printed. */
    private final java.util.Map<android.speech.tts.TextToSpeech, Integer> speech = new java.util.IdentityHashMap<>();

    /** Lets the main looper, background threads and delayed work run for about ms milliseconds. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            if (org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid())) {
                if (Processes.viewer) {
                    viewerKilled();
                } else {
                    killed();
                }
            }
            follow();
            services();
            // the alarms that fall due go off: their PendingIntents sent, as the system sends them (an app's alarm
            // no sooner than 5 s after it was set, the system's least delay)
            org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) RuntimeEnvironment
                    .getApplication().getSystemService(android.content.Context.ALARM_SERVICE));
            for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                boolean rtc = alarm.type == android.app.AlarmManager.RTC || alarm.type == android.app.AlarmManager.RTC_WAKEUP;
                if (alarmsSet.computeIfAbsent(alarm, a -> System.currentTimeMillis()) + 5000 <= System.currentTimeMillis()
                        && alarm.triggerAtTime <= (rtc ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime())) {
                    alarms.fireAlarm(alarm);
                }
            }
            // a new speech engine has started: its init callback comes, as the device's engine sends it
            android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (tts != null && speech.putIfAbsent(tts, 0) == null && shadowOf(tts).getOnInitListener() != null) {
                shadowOf(tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
            }
            syncs.run(RuntimeEnvironment.getApplication());
            if (current() != null) {
                giveSurfaces(current().getWindow().getDecorView());
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The launcher's Intent for the program. */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Whether the program's process was killed, and no launch has started it again. */
    private boolean ended;

    /**
     * The program killed its own process (Process.killProcess): as on a device its activities and services end with
     * it, running no more of their code, and the next step on a screen starts it again from the launcher.
     */
    private void killed() {
        org.robolectric.shadows.ShadowProcess.clearKilledProcesses();
        stack.clear();
        pausedOnly.clear();
        requests.clear();
        services.clear();
        // and so does the process's unlocked state: the launch asks for the passcode again
        com.zenrivio.apps.easmail.helper.Utility.setValidAccess(false);
        ended = true;
        System.out.println("   the program has ended (its process was killed)");
        transcript.append("   the program has ended (its process was killed)\n");
    }

    /**
     * The viewer's process (android:process=":viewer" in the manifest) killed itself: only its screens end, running
     * no more of their code, and the screen below them shows again; the program's own process lives on.
     */
    private void viewerKilled() {
        org.robolectric.shadows.ShadowProcess.clearKilledProcesses();
        Activity top = current();
        stack.removeIf(c -> !c.get().getApplicationInfo().processName.equals(c.get().getPackageManager().resolveActivity(
                new Intent().setComponent(c.get().getComponentName()), 0).activityInfo.processName));
        if (current() != null && current() != top) {
            (pausedOnly.remove(stack.peek()) ? stack.peek() : stack.peek().restart().start()).resume();
        }
    }

    /**
     * The device's Process, whose kill tells which process made it: one made by the viewer's code (com.tf.*, the
     * manifest's ":viewer" activities) is the viewer's process's, any other the program's own.
     */
    @org.robolectric.annotation.Implements(android.os.Process.class)
    public static class Processes extends org.robolectric.shadows.ShadowProcess {
        /** Whether the last kill came from the viewer's process. */
        static volatile boolean viewer;

        @org.robolectric.annotation.Implementation
        protected static void killProcess(int pid) {
            viewer = Arrays.stream(new Throwable().getStackTrace()).map(StackTraceElement::getClassName)
                    .filter(c -> c.startsWith("com.")).findFirst().orElse("").startsWith("com.tf.");
            org.robolectric.shadows.ShadowProcess.killProcess(pid);
        }
    }

    /** The device's address book and its sync manager, which run the syncs that the program requests. */
    private stubs.device.ContactsProvider addressBook;
    /** The network that the device had before a device:offline step. */
    private android.net.NetworkInfo online;
    private final stubs.device.SyncManager syncs = new stubs.device.SyncManager();

    private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
    private int serviceStarts;

    /** Runs the services that the program started, as the system would: each created once, then started. */
    private void services() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (name == null) {
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    continue;
                }
                name = info.serviceInfo.name;
            }
            try {
                android.app.Service service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent)
                            .create().get();
                    services.put(name, service);
                }
                service.onStartCommand(intent, 0, ++serviceStarts);
            } catch (Exception e) {
                System.out.println("   service " + name + " failed: " + e);
                transcript.append("   service ").append(name).append(" failed: ").append(e).append('\n');
            }
        }
    }

    private final java.util.Set<SurfaceView> surfaces = new java.util.HashSet<>();

    /** Robolectric makes no surfaces: each laid-out SurfaceView's callbacks get theirs as the window would. */
    private void giveSurfaces(View view) {
        if (view instanceof SurfaceView && view.getWidth() > 0 && surfaces.add((SurfaceView) view)) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A SurfaceView shows what its own onDraw paints where the surface would be. */
    private static void drawSurfaces(View view, Canvas canvas) throws Exception {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof SurfaceView) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            java.lang.reflect.Method onDraw = View.class.getDeclaredMethod("onDraw", Canvas.class);
            onDraw.setAccessible(true);
            onDraw.invoke(view, canvas);
            canvas.restore();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
    }

    /** A click on a row of a list (a dialog's list too) is the list's item click, as a tap would be. */
    private static void click(View view) {
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                // a box in a row (a CompoundButton) takes its own tap
                if (position != AdapterView.INVALID_POSITION && !view.hasOnClickListeners()
                        && !(view instanceof android.widget.CompoundButton)) {
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
        }
        // a view that takes no tap itself (a tab's label): the tap goes to the one around it that does
        while (!view.isClickable() && view.getParent() instanceof View && ((View) view.getParent()).isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private int id(String name) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
    }

    /** The view with that id name, or else the shown view whose text is that text: in a dialog first. */
    private View find(String key) {
        if (key.matches(".+#\\d+")) {
            // ID#N: the Nth shown view with that id name (several share one)
            List<View> all = new ArrayList<>();
            allById(current().getWindow().getDecorView(), id(key.substring(0, key.lastIndexOf('#'))), all);
            int n = Integer.parseInt(key.substring(key.lastIndexOf('#') + 1));
            if (n < 1 || n > all.size()) {
                throw new IllegalArgumentException("no view " + key + " on screen");
            }
            return all.get(n - 1);
        }
        List<View> roots = new ArrayList<>();
        if (dialog() != null) {
            roots.add(dialog().getWindow().getDecorView());
        }
        roots.add(current().getWindow().getDecorView());
        int id = id(key);
        int icon = key.startsWith("@") ? current().getResources().getIdentifier(key.substring(1), "drawable",
                current().getPackageName()) : 0;
        for (View root : roots) {
            View view = icon != 0 ? byIcon(root, icon) : id != 0 ? byId(root, id) : null;
            if (view != null) {
                return view;
            }
            view = byText(root, key);
            if (view != null) {
                return view;
            }
        }
        for (View root : roots) {
            View view = scrolledTo(root, key);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + key + " on screen");
    }

    /** A list's row out of sight that shows that text: the list is scrolled to it, as a user would. */
    private static View scrolledTo(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.AbsListView && ((android.widget.AbsListView) view).getAdapter() != null) {
            android.widget.AbsListView list = (android.widget.AbsListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (byText(list.getAdapter().getView(i, null, list), text) != null) {
                    list.setSelection(i);
                    shadowOf(Looper.getMainLooper()).idle();
                    return byText(list, text);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = scrolledTo(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown image (an icon without a word) whose picture is that drawable: click:@name. */
    private static View byIcon(View view, int drawable) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null
                && shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byIcon(((ViewGroup) view).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with that id (another view under the same id may be hidden). */
    public static View byId(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byId(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void allById(View view, int id, List<View> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                allById(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }

    private static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                into.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
    }

    /** Prints the texts on screen and writes a PNG of it. */
    private int shownToasts;
    private int shownNotifications;

    private void show(int n, String step) throws Exception {
        Activity activity = current();
        StringBuilder sb = new StringBuilder();
        sb.append("== step ").append(n).append(": ").append(step).append('\n');
        if (activity == null) {
            sb.append("   (the program has finished)\n");
        } else {
            View decor = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            CharSequence title = activity.getTitle();
            sb.append("   screen: ").append(activity.getClass().getName())
                    .append(title != null ? " \"" + title + "\"" : "").append('\n');
            texts(decor, texts);
            for (String t : texts) {
                sb.append("   ").append(t).append('\n');
            }
            Dialog dialog = dialog();
            View dialogView = dialog != null ? dialog.getWindow().getDecorView() : null;
            if (dialogView != null) {
                texts.clear();
                texts(dialogView, texts);
                sb.append("   dialog:\n");
                for (String t : texts) {
                    sb.append("     ").append(t).append('\n');
                }
            }
            int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            if (toasts > shownToasts) {
                String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
                if (toast == null && org.robolectric.shadows.ShadowToast.getLatestToast().getView() != null) {
                    // a toast with its own view: the texts of that view
                    List<String> own = new ArrayList<>();
                    texts(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), own);
                    toast = String.join(" ", own);
                }
                sb.append("   toast: ").append(toast).append('\n');
                shownToasts = toasts;
            }
            List<android.app.Notification> shown = shadowOf((android.app.NotificationManager) activity
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
            for (int i = shownNotifications; i < shown.size(); i++) {
                sb.append("   notification: ").append(shown.get(i).extras.getCharSequence(android.app.Notification.EXTRA_TITLE))
                        .append(" - ").append(shown.get(i).extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('\n');
            }
            shownNotifications = shown.size();
            for (java.util.Map.Entry<android.speech.tts.TextToSpeech, Integer> tts : speech.entrySet()) {
                List<String> spoken = shadowOf(tts.getKey()).getSpokenTextList();
                for (String said : spoken.subList(tts.getValue(), spoken.size())) {
                    sb.append("   spoken: ").append(said.replace('\n', ' ')).append('\n');
                }
                tts.setValue(spoken.size());
            }
            File png = new File(out, "step-" + n + ".png");
            write(decor, dialogView, png);
            sb.append("   picture: ").append(png.getPath()).append('\n');
        }
        System.out.print(sb);
        transcript.append(sb);
    }

    /**
     * Robolectric plays a view's animation from the choreographer and clears it at its end, but a removed view that
     * animated out (the slide turned away) stays among its parent's disappearing children, drawn over the new one; a
     * device's next frame lets it go, and so does this.
     */
    private static void finishAnimations(View view) {
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            List<View> gone = org.robolectric.util.ReflectionHelpers.getField(group, "mDisappearingChildren");
            if (gone != null && !gone.isEmpty() && gone.stream().allMatch(v -> v.getAnimation() == null)) {
                group.clearDisappearingChildren();
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                finishAnimations(group.getChildAt(i));
            }
        }
    }

    private static void write(View decor, View dialog, File file) throws Exception {
        finishAnimations(decor);
        int w = Math.max(1, decor.getWidth());
        int h = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // twice: views that measure themselves on their first draw (the calendar's) paint on the next
        decor.draw(canvas);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        drawSurfaces(decor, canvas);
        if (dialog != null && dialog.getWidth() > 0) {
            canvas.drawARGB(96, 0, 0, 0);
            canvas.save();
            canvas.translate((w - dialog.getWidth()) / 2f, (h - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
