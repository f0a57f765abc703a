package com.taltevo.android.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.app.Dialog;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.support.design.widget.TextInputLayout;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.pushserver.PushGateway;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.community.CommunityType;
import com.taltevo.rest.launchpad.ActionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import server.Store;

/**
 * The start command (see README): runs the app under Robolectric as a user opens it. TaltevoApp is
 * created from the manifest, then the activity named by -Dstart.activity (the launcher by default)
 * opens with the extras of -Dstart.extras ("key=value,key2:long=7"; a value is a String unless its
 * key names a type: int, long, byte, bool; it may hold commas, as a JSON object does). Each screen that the app then opens by
 * itself is followed, the way Android would start it, each service that it starts runs, and each one shown is written as a PNG under
 * target/start/. The launcher is opened -Dstart.opens times (2 by default: a new user's first and
 * next open). The server's stand-in (stubs/server) starts first, on a free loopback port, with one
 * community and the home screen's launch pad in the build's namespace, and the app's server setting is pointed at it the way the
 * developer options do it, and the build's pay service at its PayApi, so that the app reaches no other address.
 *
 * <p>-Dstart.steps then drives the last screen shown as a user would, one step after another
 * (separated by ";"): "tap X" taps the view, list row, dialog button or menu item whose id name or text is X (a view
 * without a click listener is touched, as a finger does), "tap row:N" row N (from 0) of the list or grid shown; "enter ID" presses the keyboard's action key on the field;
 * "slide ID" slides a finger across the view;
 * "type ID TEXT" types TEXT into the field ID ("{code}" stands for the verification code that the
 * stand-in last sent to a number typed before); "back" presses back; "wait" only lets the app load;
 * "later N" lets N minutes pass on the app's clock, and the alarms due go off. After each step the screen
 * that the app opens is followed (the one below is paused and stopped, as on a device; one opened with CLEAR_TOP finishes
 * the screens over its instance, which is made again or, with SINGLE_TOP, handed the intent), a screen that finishes is paused, the one
 * below restarted, handed its result and resumed, the finished one stopped and destroyed; each toast is printed, and what is shown
 * is written as a PNG. The device's external storage is mounted, as a phone's is, and its media store holds two photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final String LAUNCHER = "com.taltevo.android.vendor.main.LauncherActivity";

    private int shot;
    private StandInServer server;
    /** The screens open, the one shown on top. */
    private final Deque<Activity> screens = new ArrayDeque<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** The screens below the one shown: paused, and stopped once the one over them shows, as Android leaves them. */
    private final Set<Activity> paused = new HashSet<>();
    private final Set<Activity> stopped = new HashSet<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private final List<String> typed = new ArrayList<>();
    private Toast lastToast;
    /** The permission requests the user has allowed. */
    private final Set<Object> allowed = new HashSet<>();

    @Test
    public void start() throws Exception {
        server = new StandInServer().start();
        PushGateway gateway = new PushGateway().start().tellsOf(server); // the platform's push gateway, beside it
        server.accessPoint = gateway.url(); // handed out by the log-on
        ShadowAlarmManager.setAutoSchedule(true);
        try {
            StaticUtils.setServerBase(server.url());
            TaltevoApp.getBuildConfigs().zlPay = TaltevoApp.getBuildConfigs().zlPayTest = server.url() + "/EDS_PAY"; // the pay service
            Store.Community park = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park",
                    TaltevoApp.getPlatform() == Platform.RESIDENT ? CommunityType.RESIDENTIAL.getCode()
                            : CommunityType.COMMERCIAL.getCode());
            seedLaunchPad(server.store(), park);
            long acme = server.enterprise.addEnterprise(park.id, "Acme Tech");
            long runners = server.club.addClub("Runners", "Morning runs", null);
            Store.User member = server.store().addUser("13900000001", "secret");
            server.club.addMember(runners, member.id);
            server.enterprise.addAdmin(acme, server.store().addUser("13900000002", "secret")); // Acme's two members,
            server.enterprise.addAdmin(acme, member); // he its administrator
            int ns = park.namespaceId;
            long hike = server.activity.post(park.defaultForumId, member, "Team hike", "North gate", "2026-12-20 09:00:00",
                    "2026-12-20 12:00:00"); // an activity a neighbour posted in the park's forum, and its item
            server.store().addLaunchPadItem(ns, null, "/home", "Default", "Activity", ActionType.ACTIVITY_DETAIL.getCode(),
                    "{\"forumId\":" + park.defaultForumId + ",\"topicId\":" + hike + "}");
            server.store().addLaunchPadItem(ns, null, "/home", "Default", "Clubs", ActionType.LIST_GROUPS.getCode(),
                    "{\"displayName\":\"Clubs\"}");
            server.store().addLaunchPadItem(ns, null, "/home", "Default", "Services", ActionType.NAVIGATION.getCode(),
                    "{\"title\":\"Services\",\"layoutName\":\"ServiceMarketLayout\",\"itemLocation\":\"/home\"}");
            server.store().addLaunchPadItem(ns, null, "/home", "Default", "Web", ActionType.THIRDPART_URL.getCode(),
                    "{\"url\":\"" + server.url() + "/\"}");
            server.store().addLaunchPadItem(ns, null, "/home", "Default", "Alliance", ActionType.SERVICEALLIANCE.getCode(),
                    "{\"type\":1,\"parentId\":10}");
            server.yellowPage.addTemplate("legal", "Ask for advice", "question");
            server.yellowPage.addService(park.id, 10, 20, "Law firm", "legal");
            server.store().addLaunchPadItem(ns, null, "/home", "Default", "Door", ActionType.ACLINK.getCode(),
                    "{\"isSupportSmart\":1,\"displayName\":\"Door\"}");
            server.aclink.addKey("North gate", "North entrance, Park");
            server.rental.addItem(server.rental.addResource(park.id, 11, "Hall A", 100), "Projector", 20, 2); // a hall by the day
            server.store().addLaunchPadItem(ns, null, "/home", "Default", "Halls", ActionType.RENTAL.getCode(),
                    "{\"resourceTypeId\":11,\"pageType\":1,\"payMode\":0}");
            open();
        } finally {
            server.stop();
            gateway.stop();
        }
    }

    /**
     * The home screen's launch pad, as the platform's administration would publish it: one plain
     * layout (the home tab's default name) with a navigator of a few items for every community,
     * each opening a screen of the app.
     */
    public static void seedLaunchPad(Store store, Store.Community community) {
        int namespaceId = community.namespaceId;
        store.addLaunchPadLayout(namespaceId, "ServiceMarketLayout", "{\"layoutName\":\"ServiceMarketLayout\","
                + "\"displayName\":\"Home\",\"groups\":[{\"widget\":\"Navigator\",\"style\":\"Default\",\"columnCount\":4,"
                + "\"instanceConfig\":{\"itemGroup\":\"Default\"}}]}");
        store.addLaunchPadItem(namespaceId, null, "/home", "Default", "Post", ActionType.POST_NEW.getCode(),
                "{\"forumId\":" + community.defaultForumId + ",\"displayName\":\"Post\"}");
        store.addLaunchPadItem(namespaceId, null, "/home", "Default", "Contacts", ActionType.CONTACTS.getCode(), "");
        store.addLaunchPadItem(namespaceId, null, "/home", "Default", "Scan", ActionType.QRCODE_SCAN.getCode(), "");
    }

    private void open() throws Exception {
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            name = LAUNCHER;
        }
        int opens = name.equals(LAUNCHER) ? Integer.getInteger("start.opens", 2) : 1;
        File dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        // the device's external storage is mounted, as on a phone
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        takePictures();
        for (int i = 0; i < opens; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
            putExtras(intent, System.getProperty("start.extras", ""));
            screens.clear();
            open(intent, -1, dir);
        }
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                step(step.trim(), dir);
            }
        }
    }

    /** Runs one step of -Dstart.steps on the screen shown, then follows what it opens. */
    private void step(String step, File dir) throws Exception {
        System.out.println("start: step " + step);
        String[] words = step.split("\\s+", 3);
        Activity activity = screens.peek();
        if (words[0].equals("wait")) {
            // nothing to do: what the app loads meanwhile comes in
        } else if (words[0].equals("later")) {
            ShadowLooper.idleMainLooper(Long.parseLong(words[1]), TimeUnit.MINUTES); // the alarms due meanwhile go off
        } else if (words[0].equals("back")) {
            activity.onBackPressed();
        } else if (words[0].equals("type")) {
            String text = words.length > 2 ? words[2] : "";
            if (text.contains("{code}")) {
                for (int i = typed.size() - 1; i >= 0 && text.contains("{code}"); i--) {
                    String code = server.store().codeSentTo(typed.get(i));
                    text = code == null ? text : text.replace("{code}", code);
                }
            }
            typed.add(text);
            View field = shown(activity, words[1]);
            field = field instanceof TextInputLayout ? ((TextInputLayout) field).getEditText() : field; // the layout's field
            ((EditText) field).setText(text);
        } else if (words[0].equals("tap")) {
            tap(activity, step.substring(4).trim());
        } else if (words[0].equals("enter")) { // the keyboard's action key: the field's action, or Enter where the field takes several lines
            View field = shown(activity, words[1]);
            EditorInfo info = new EditorInfo();
            InputConnection keyboard = field.onCreateInputConnection(info);
            field.requestFocus(); // the keyboard acts on the field that holds the focus, the screen's current focus
            Shadows.shadowOf(activity).setCurrentFocus(field);
            if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
                field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            } else {
                keyboard.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
            }
        } else if (words[0].equals("scroll")) { // the list or scroll view moved on by the height it shows, as a finger pushes it up
            View view = find(activity.getWindow().getDecorView(), words[1], activity);
            if (view instanceof AbsListView) {
                ((AbsListView) view).scrollListBy(view.getHeight());
            } else if (view instanceof ViewGroup) {
                view.scrollBy(0, view.getHeight());
            } else { // a view that draws what it scrolls, such as a schedule, is pushed by a finger that rests before it lifts
                pushUp(view);
            }
        } else if (words[0].equals("touch")) { // a finger touches the screen at X,Y, the pixels of its picture
            touch(activity.getWindow().getDecorView(), Float.parseFloat(words[1]), Float.parseFloat(words[2]), MotionEvent.ACTION_DOWN);
            touch(activity.getWindow().getDecorView(), Float.parseFloat(words[1]), Float.parseFloat(words[2]), MotionEvent.ACTION_UP);
        } else if (words[0].equals("slide")) { // a finger put down at the view's left end and lifted at its right end
            View view = find(activity.getWindow().getDecorView(), words[1], activity);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            for (int i = 0; i <= 10; i++) {
                touch(view, at[0] + 1 + (view.getWidth() - 2) * i / 10f, at[1] + view.getHeight() / 2f,
                        i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
            }
        } else {
            throw new IllegalArgumentException("start: no such step: " + step);
        }
        settle();
        if (!follow(dir) && !screens.isEmpty()) {
            write(screens.peek(), new File(dir, (++shot) + "-" + screens.peek().getClass().getSimpleName() + ".png"));
        }
    }

    /** The view shown as X: one of a dialog shown first, then one of the screen. */
    private static View shown(Activity activity, String x) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), x, activity) : null;
        return view != null ? view : find(activity.getWindow().getDecorView(), x, activity);
    }

    /** Taps what the user sees as X: a view of the screen or of a dialog shown, a menu item, or row:N, row N (from 0) of the list or grid shown. */
    private static void tap(Activity activity, String x) {
        if (x.matches("row:\\d+")) { // rows that show no id or text, such as the album's pictures
            AdapterView<?> list = list(activity.getWindow().getDecorView());
            int position = Integer.parseInt(x.substring(4));
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
            return;
        }
        View view = shown(activity, x);
        if (view != null) {
            System.out.println("start: tapped " + view.getClass().getSimpleName() + " " + idName(activity, view.getId()));
        }
        // a row of a list is clicked as the list does, unless the view tapped in it has a listener of its own
        // or stands in a recycler view in the row, which a finger touches itself
        for (View row = view; row != null && !view.hasOnClickListeners() && !(row instanceof android.support.v7.widget.RecyclerView)
                && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        Rect shown = new Rect();
        if (view != null && !view.hasOnClickListeners() && view.getGlobalVisibleRect(shown)) {
            touch(view, shown.exactCenterX(), shown.exactCenterY(), MotionEvent.ACTION_DOWN); // a view that hears only touches (or none) is touched
            touch(view, shown.exactCenterX(), shown.exactCenterY(), MotionEvent.ACTION_UP);
            return;
        }
        if (view != null) {
            view.performClick();
            return;
        }
        int id = activity.getResources().getIdentifier(x, "id", activity.getPackageName());
        Menu options = Shadows.shadowOf(activity).getOptionsMenu();
        if (id != 0 && (Shadows.shadowOf(activity).clickMenuItem(id) || options != null && options.findItem(id) != null)) {
            return; // an item the screen handles without consuming it was tapped all the same
        }
        List<Menu> menus = new ArrayList<>();
        if (options != null) {
            menus.add(options);
        }
        for (Menu menu : menus(activity.getWindow().getDecorView(), menus)) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == id || x.contentEquals(String.valueOf(item.getTitle()))) {
                    menu.performIdentifierAction(item.getItemId(), 0);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("start: nothing shown as " + x + " on " + activity.getClass().getSimpleName());
    }

    /** A finger pushes the view up by its height, resting before it lifts, handed to the window as the screen does. */
    public static void pushUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + (i < 10 ? i * 20 : 500), i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, at[0] + view.getWidth() / 2f,
                    at[1] + view.getHeight() - 1 - (view.getHeight() - 2) * Math.min(i, 10) / 10f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A finger's touch at x, y of the view's window, handed to the window as the screen does. */
    private static void touch(View view, float x, float y, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The shown view whose id name or text is x: one on screen first (not a pager's page beside it). */
    private static View find(View view, String x, Activity activity) {
        View found = find(view, x, activity, true);
        return found != null ? found : find(view, x, activity, false);
    }

    private static View find(View view, String x, Activity activity, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view.getId() > 0 && x.equals(idName(activity, view.getId()))
                || view instanceof TextView && x.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), x, activity, onScreen);
                if (found != null) {
                    return found.isClickable() || !view.isClickable() || view instanceof AdapterView ? found : view;
                }
            }
        }
        return null;
    }

    private static String idName(Activity activity, int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException notAResource) {
            return null;
        }
    }

    /** The first list or grid shown in the view. */
    private static AdapterView<?> list(View view) {
        if (view instanceof AdapterView && view.isShown()) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * The phone's photos: two small pictures (red and green squares) in the camera's folder of the external
     * storage, in the device's media store, where the album reads them.
     */
    private static void takePictures() throws Exception {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(MediaStoreProvider.class));
        File camera = camera();
        camera.mkdirs();
        int[] colours = {Color.RED, Color.GREEN};
        for (int i = 0; i < colours.length; i++) {
            File picture = new File(camera, "IMG_" + (i + 1) + ".png");
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            try (OutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, picture.getPath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
            values.put(MediaStore.Images.Media.DATE_ADDED, i + 1);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Robolectric's native graphics decode here first, on the main thread: first loaded on the app's thread pool (the
        // editor's thumbnails) they miss their JNI classes ("Class not found: java/nio/FloatBuffer") and the JVM aborts
        BitmapFactory.decodeFile(new File(camera, "IMG_1.png").getPath());
    }

    private static List<Menu> menus(View view, List<Menu> menus) {
        if (view instanceof Toolbar) {
            menus.add(((Toolbar) view).getMenu());
        } else if (view instanceof android.support.v7.widget.Toolbar) {
            menus.add(((android.support.v7.widget.Toolbar) view).getMenu());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                menus(((ViewGroup) view).getChildAt(i), menus);
            }
        }
        return menus;
    }

    /** Lets the app's requests reach the stand-in and their answers come back, then prints a new toast. */
    private void settle() throws Exception {
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10)); // the app's clock goes on too
            Thread.sleep(10);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            View text = toast.getView() == null || toast.getView() instanceof TextView ? toast.getView() : toast.getView().findViewById(
                    toast.getView().getResources().getIdentifier("toast_text", "id", RuntimeEnvironment.getApplication().getPackageName()));
            System.out.println("start: toast " + (text instanceof TextView ? ((TextView) text).getText() : ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Opens the screen of the intent, then each screen it opens by itself, and writes what each shows. */
    private void open(Intent intent, int requestCode, File dir) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity below = screens.peek();
        if (below != null && paused.add(below)) {
            controllers.get(below).pause(); // as Android does: the screen shown is paused before the new one comes up,
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        ShadowLooper.idleMainLooper();
        Activity activity = controller.get();
        if (below != null && !activity.isFinishing() && stopped.add(below)) {
            controllers.get(below).stop(); // and stopped once the new one shows over it
        }
        screens.push(activity);
        controllers.put(activity, controller);
        requestCodes.put(activity, requestCode);
        System.out.println("start: opened " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
        if (!activity.isFinishing()) {
            write(activity, new File(dir, (++shot) + "-" + cls.getSimpleName() + ".png"));
        }
        follow(dir);
    }

    /**
     * Closes the screens that finished, handing each one's result to the screen below that asked
     * for it, then opens the screen that the app started, as Android would: a finished screen is
     * paused, the screen below it that shows again (none opens instead) is restarted, handed the
     * result and resumed, then the finished one is stopped and destroyed. Returns whether one opened.
     */
    private boolean follow(File dir) throws Exception {
        runServices();
        ShadowActivity.PermissionsRequest asked = screens.isEmpty() ? null : Shadows.shadowOf(screens.peek()).getLastRequestedPermission();
        if (asked != null && allowed.add(asked)) { // Android asks the user, who taps allow
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length]; // PERMISSION_GRANTED each
            screens.peek().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            System.out.println("start: allowed " + java.util.Arrays.toString(asked.requestedPermissions));
            ShadowLooper.idleMainLooper();
        }
        ShadowActivity.IntentForResult forResult =
                screens.isEmpty() ? null : Shadows.shadowOf(screens.peek()).getNextStartedActivityForResult();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        if (forResult != null) {
            next = forResult.intent;
        }
        if (next != null && next.getComponent() == null) {
            System.out.println("start: asked for " + next);
            if (forResult != null && picks(next)) { // the phone's picture app opens over the screen and hands back the picture picked
                Activity asking = screens.peek();
                controllers.get(asking).pause().stop();
                controllers.get(asking).restart();
                Shadows.shadowOf(asking).callOnActivityResult(forResult.requestCode, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(camera(), "IMG_2.png")))); // the green photo
                controllers.get(asking).resume();
                return follow(dir);
            }
            next = null;
        }
        for (Activity screen : next != null && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? screens : List.<Activity>of()) {
            screen.finish(); // CLEAR_TASK: every screen of the task finishes, the new one is left alone, as on a device
        }
        Activity kept = null; // CLEAR_TOP: the screens over the screen's own instance finish, as on a device
        for (Activity screen : next != null && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 ? screens : List.<Activity>of()) {
            if (screen.getClass().getName().equals(next.getComponent().getClassName())) {
                kept = screen;
                break;
            }
        }
        boolean singleTop = kept != null && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        for (Activity screen : kept != null ? screens : List.<Activity>of()) {
            if (screen != kept || !singleTop) {
                screen.finish(); // the instance too, made again, unless SINGLE_TOP hands it the intent
            }
            if (screen == kept) {
                break;
            }
        }
        Intent newIntent = singleTop ? next : null;
        next = singleTop ? null : next;
        boolean closed = false;
        while (!screens.isEmpty() && screens.peek().isFinishing()) {
            Activity done = screens.pop();
            closed = true;
            ActivityController<? extends Activity> controller = controllers.remove(done);
            if (!paused.remove(done)) {
                controller.pause(); // as Android ends a screen
            }
            Activity below = screens.peek();
            boolean shows = next == null && below != null && !below.isFinishing();
            if (shows && stopped.remove(below)) {
                controllers.get(below).restart();
            }
            Integer code = requestCodes.remove(done);
            if (code != null && code >= 0 && below != null) {
                Shadows.shadowOf(below).callOnActivityResult(code, Shadows.shadowOf(done).getResultCode(),
                        Shadows.shadowOf(done).getResultIntent());
            }
            if (shows && paused.remove(below)) {
                controllers.get(below).resume();
            }
            if (!stopped.remove(done)) {
                controller.stop();
            }
            controller.destroy();
        }
        if (newIntent != null) {
            controllers.get(kept).newIntent(newIntent);
        }
        if (next == null) {
            return closed && follow(dir); // what the screen shown again opens on its return
        }
        if (screens.size() > 20) {
            return false;
        }
        open(next, forResult != null ? forResult.requestCode : -1, dir);
        return true;
    }

    /** Whether the intent asks the phone's picture app for a picture (pick or get content of images). */
    private static boolean picks(Intent intent) {
        String type = intent.getType() != null ? intent.getType() : String.valueOf(intent.getData());
        return (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction()))
                && (type.startsWith("image/") || type.contains("images"));
    }

    /** The phone's camera folder, holding its photos; the phone's picture app hands back one of them. */
    private static File camera() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    /** Runs each service that the app started, as Android would: one instance a service, started again on each start. */
    private void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                System.out.println("start: no service for " + intent);
                continue;
            }
            String name = info.serviceInfo.name;
            if (!services.containsKey(name)) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                services.put(name, Robolectric.buildService(cls, intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, ++startId);
            System.out.println("start: started service " + name);
        }
    }

    private static void write(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.isLayoutRequested()) { // as a frame does, a screen that asked for a new layout is laid out before it is drawn
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // the dialog shown over the screen, in its middle, as the user sees it
            View shown = dialog.getWindow().getDecorView();
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(attributes.dimAmount * 255), 0, 0, 0)); // the screen dimmed behind it
            }
            canvas.translate((bitmap.getWidth() - shown.getWidth()) / 2f, (bitmap.getHeight() - shown.getHeight()) / 2f);
            shown.draw(canvas);
            System.out.println("start: dialog shows " + texts(shown, new ArrayList<>()));
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: wrote " + file);
    }

    private static List<CharSequence> texts(View view, List<CharSequence> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(",(?=[\\w.:]+=)")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String[] key = pair.substring(0, eq).trim().split(":");
            String value = pair.substring(eq + 1).trim();
            String type = key.length > 1 ? key[1] : "";
            if (type.equals("int")) {
                intent.putExtra(key[0], Integer.parseInt(value));
            } else if (type.equals("byte")) {
                intent.putExtra(key[0], Byte.parseByte(value));
            } else if (type.equals("long")) {
                intent.putExtra(key[0], Long.parseLong(value));
            } else if (type.equals("bool")) {
                intent.putExtra(key[0], Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key[0], value);
            }
        }
    }
}
