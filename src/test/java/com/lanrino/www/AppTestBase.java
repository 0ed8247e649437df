package com.lanrino.www;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrino.www.activity.VideoPlayerActivity;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.utilities.Utilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server replacement on this machine, started once per
 * test JVM. Helpers wait for replies, follow started activities and read views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static backend.Server server;

    @BeforeClass
    public static void startServer() {
        server = backend.Server.start();
    }

    /**
     * The app keeps its state in statics, which outlive a test; every test starts as a guest with
     * no video list.
     */
    @Before
    public void resetStatics() {
        UserSingleton.setSharedInstance(null);
        VideoPlayerActivity.videoArrayList = null;
        VideoPlayerActivity.currentIndex = 0;
        VideoPlayerActivity.state = false;
        VideoPlayerActivity.mySequence = false;
    }

    /**
     * Runs the main looper until the condition holds; replies arrive from the server's threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // a view or list that is not there yet
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, null);
    }

    /**
     * The activity that "from" started last, which must be of the given class, now created.
     */
    public static <T extends Activity> T next(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return launch(activityClass, intent);
    }

    /**
     * A new user on the server, named Ann, signed in on the device.
     */
    public static backend.Store.User signIn() {
        backend.Store.User user;
        synchronized (server.store) {
            user = server.store.addUser("user" + System.nanoTime() + "@mail.example");
            user.FullName = "Ann";
            user.MobileNo = "9876543210";
        }
        signIn(user);
        return user;
    }

    /**
     * Stores the server's user on the device as a login does.
     */
    public static void signIn(backend.Store.User user) {
        Gson gson = new Gson();
        synchronized (server.store) {
            UserSingleton.setSharedInstance(gson.fromJson(gson.toJson(user), UserSingleton.class));
        }
        Utilities.writeStudentToSharedPref(RuntimeEnvironment.getApplication(), UserSingleton.getSharedInstance());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
