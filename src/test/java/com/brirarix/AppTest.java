package com.brirarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brirarix.activities.AppContext;
import com.brirarix.backend.BackendStandIn;
import com.brirarix.helper.DataBaseHelper;
import com.brirarix.manager.DbManager;
import com.brirarix.models.Subscription;
import com.brirarix.user.User;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: the backend stand-in on the port that HOST names, the app's own
 * statics cleared before each test, and helpers that move from screen to screen as the phone
 * would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected static BackendStandIn backend;

    @Before
    public void resetState() throws Exception {
        if (backend == null) {
            Properties config = new Properties();
            try (FileInputStream in = new FileInputStream("src/main/assets/config.properties")) {
                config.load(in);
            }
            backend = BackendStandIn.start(new URL(config.getProperty("HOST")).getPort());
        }
        backend.reset();
        setStatic(DataBaseHelper.class, "mInstance", null);
        setStatic(User.class, "user", null);
        setStatic(AppContext.class, "player", null);
        setStatic(AppContext.class, "isAudioPlaying", false);
        setStatic(Class.forName("com.brirarix.activities.DiscoverActivity"), "refreshClassUI", false);
        setStatic(Class.forName("com.brirarix.activities.AudioPlayerPageActivity"), "index", 0);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, failing after about ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int round = 0; round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another one, then starts that one as the phone would. */
    public static Activity follow(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return open(next[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Stores an Active subscription row, the state behind the app's subscription check. */
    public static void storeActiveSubscription() {
        storeSubscription("Active");
    }

    /** Stores a subscription row with this status in place of the stored one. */
    public static void storeSubscription(String status) {
        Subscription subscription = new Gson().fromJson("{\"id\":7,\"status\":\"" + status + "\",\"expiry\":\"2099-01-01\","
                + "\"server_time\":\"2024-01-01 10:00:00\",\"price\":9.99,\"user_price\":9.99,\"pause_months_left\":0}",
                Subscription.class);
        DbManager.getInstance().deleteSubscriptionTableRows();
        DbManager.getInstance().insertUserSubscriptionDetails(subscription);
    }

    /** Writes what the activity's window shows to target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
