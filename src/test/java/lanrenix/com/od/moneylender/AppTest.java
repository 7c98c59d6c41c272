/*
 * Base class for the Robolectric screen tests. Before each test it starts a server from the seed
 * file, so data is reset, and sets the API URL property to its port; after each test it stops the
 * server. Tests that call the server run logIn first, which leaves the token and settings in the
 * PrefSetting preferences. Activities are started, filled and read through the helpers, and
 * waitFor pumps the main looper until responses from background calls have reached the views.
 */
package lanrenix.com.od.moneylender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.TokenInterface;
import lanrenix.com.od.moneylender.ApiService.UserInterface;
import lanrenix.com.od.moneylender.Data.Layers.UserLayer;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import moneylender.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs each test against a fresh server stand-in of stubs/, on a free port of this machine, with
 * ApiClient pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String USER = "demo";
    protected static final String PASSWORD = "demo123";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash on a fixed one.
        server = StubServer.start(0, Paths.get("stubs/seed.json"));
        // Retrofit base URLs must end in a slash, hence the trailing one.
        System.setProperty("moneylender.api.url", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefSetting() {
        return context().getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
    }

    /** Logs the seeded user in as the log-in screen does, storing the token and settings. */
    protected static void logIn() {
        SharedPreferences prefSubscription = context().getSharedPreferences("PrefSubscription", Context.MODE_PRIVATE);
        // The token call runs before the log-in call, and both write into the same PrefSetting
        // preferences.
        UserLayer.doGetToken(ApiClient.getApiClient().create(TokenInterface.class), prefSetting(), USER, PASSWORD);
        UserLayer.doGetLogin(ApiClient.getApiClient().create(UserInterface.class), prefSetting(), prefSubscription, USER, PASSWORD);
    }

    /** Runs the main looper until the condition holds, while background calls finish. */
    protected static void waitFor(BooleanSupplier condition) {
        // Allows 15 seconds in all. Each round idles the main looper, checks the condition, then
        // sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before the check lets results already posted to the main thread update the
            // views first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends AppCompatActivity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends AppCompatActivity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Uses setText directly; any TextWatcher on the field still fires, which is what the search
     * tests rely on.
     */
    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** The text of the snackbar that the screen shows, or null. */
    protected static String snackbar(Activity activity) {
        // Null when no snackbar is currently shown.
        View view = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The latest alert's message, null while none or only the progress dialog shows. */
    protected static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String m = d == null ? null : shadowOf(d).getMessage().toString();
        // The waiting message belongs to the progress dialog, so it counts as no alert. Otherwise
        // a wait for an alert would end while the request is still running.
        return context().getString(R.string.message_waiting).equals(m) ? null : m;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
