package com.taltevo.android.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import server.StandInServer;
import server.Store;

/**
 * The start command (see README): runs the app under Robolectric as a user opens it. TaltevoApp is
 * created from the manifest, then the activity named by -Dstart.activity (the launcher by default)
 * opens with the extras of -Dstart.extras ("key=value,key2:long=7"; a value is a String unless its
 * key names a type: int, long, bool). Each screen that the app then opens by
 * itself is followed, the way Android would start it, and each one shown is written as a PNG under
 * target/start/. The launcher is opened -Dstart.opens times (2 by default: a new user's first and
 * next open). The server's stand-in (stubs/server) starts first, on a free loopback port, with one
 * community and the home screen's launch pad in the build's namespace, and the app's server setting is pointed at it the way the
 * developer options do it, so that the app reaches no other address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final String LAUNCHER = "com.taltevo.android.vendor.main.LauncherActivity";

    private int shot;

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            StaticUtils.setServerBase(server.url());
            server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park",
                    TaltevoApp.getPlatform() == Platform.RESIDENT ? CommunityType.RESIDENTIAL.getCode()
                            : CommunityType.COMMERCIAL.getCode());
            seedLaunchPad(server.store(), TaltevoApp.getBuildConfigs().namespaceId);
            open();
        } finally {
            server.stop();
        }
    }

    /**
     * The home screen's launch pad, as the platform's administration would publish it: one plain
     * layout (the home tab's default name) with a navigator of a few items for every community,
     * each opening a screen of the app.
     */
    public static void seedLaunchPad(Store store, int namespaceId) {
        store.addLaunchPadLayout(namespaceId, "ServiceMarketLayout", "{\"layoutName\":\"ServiceMarketLayout\","
                + "\"displayName\":\"Home\",\"groups\":[{\"widget\":\"Navigator\",\"style\":\"Default\",\"columnCount\":4,"
                + "\"instanceConfig\":{\"itemGroup\":\"Default\"}}]}");
        store.addLaunchPadItem(namespaceId, null, "/home", "Default", "Post", ActionType.POST_NEW.getCode(), "");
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
        for (int i = 0; i < opens; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
            putExtras(intent, System.getProperty("start.extras", ""));
            open(intent, dir);
        }
    }

    /** Opens the screen of the intent, then each screen it starts, and writes what each shows. */
    private void open(Intent intent, File dir) throws Exception {
        for (int hops = 0; intent != null && hops < 5; hops++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            ShadowLooper.idleMainLooper();
            Activity activity = controller.get();
            System.out.println("start: opened " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
            if (!activity.isFinishing()) {
                write(activity, new File(dir, (++shot) + "-" + cls.getSimpleName() + ".png"));
            }
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("start: " + cls.getSimpleName() + " asked for " + intent);
                intent = null;
            }
            if (!activity.isFinishing()) {
                break;
            }
        }
    }

    private static void write(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: wrote " + file);
    }

    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String[] key = pair.substring(0, eq).trim().split(":");
            String value = pair.substring(eq + 1).trim();
            String type = key.length > 1 ? key[1] : "";
            if (type.equals("int")) {
                intent.putExtra(key[0], Integer.parseInt(value));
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
