// Starts the app in its host here, Robolectric: launches the manifest's launcher activity and saves
// a picture (PNG) of each screen under target/screens/. Not a test: surefire runs it only when named
// (mvn test -Dtest=StartApp). With -Dmoneylender.user and -Dmoneylender.password it logs in on the
// log-in screen and walks home, collections of the day, a loan's details, a distributed and applied
// payment with its receipt, the loan summary and the interest chart, all served by the server that
// -Dmoneylender.api.url names (the stand-in of stubs/server).
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import lanrenix.com.od.moneylender.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-mdpi")
public class StartApp {

    private final File folder = new File("target/screens");
    private int count;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity login = open(launch);
        save(login, "login");

        String user = System.getProperty("moneylender.user");
        if (user == null) {
            return;
        }
        ((TextView) login.findViewById(R.id.eUsername)).setText(user);
        ((TextView) login.findViewById(R.id.ePassword)).setText(System.getProperty("moneylender.password", ""));
        login.findViewById(R.id.buttonLogin).performClick();
        Activity home = next(login);
        ListView loans = home.findViewById(R.id.list);
        waitFor(() -> loans.getAdapter() != null);
        save(home, "home");

        home.onOptionsItemSelected(new RoboMenuItem(R.id.nav_collections));
        Activity collections = next(home);
        ListView due = collections.findViewById(R.id.list);
        waitFor(() -> due.getAdapter() != null);
        save(collections, "collections");

        shadowOf(loans).populateItems();
        shadowOf(loans).performItemClick(0);
        Activity details = next(home);
        waitFor(() -> text(details, R.id.tBalance).length() > 0);
        save(details, "loan-details");

        details.onOptionsItemSelected(new RoboMenuItem(R.id.nav_pay));
        Activity payment = next(details);
        payment.findViewById(R.id.rFeeValue).performClick();
        payment.findViewById(R.id.btnDistribute).performClick();
        waitFor(() -> payment.findViewById(R.id.btnApply).isEnabled());
        save(payment, "payment-distributed");
        payment.findViewById(R.id.btnApply).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity receipt = next(payment);
        save(receipt, "receipt");

        home.onOptionsItemSelected(new RoboMenuItem(R.id.nav_loan_summary));
        Activity summary = next(home);
        waitFor(() -> text(summary, R.id.tSummaryAmount).matches(".*\\d.*"));
        save(summary, "loan-summary");

        home.onOptionsItemSelected(new RoboMenuItem(R.id.nav_projection));
        Activity projection = next(home);
        waitFor(() -> text(projection, R.id.tProyectado).matches(".*\\d.*"));
        save(projection, "interest-chart");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Waits for the screen that the activity starts, and opens it. */
    private static Activity next(Activity activity) throws ClassNotFoundException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return open(shadowOf(activity).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the server did not answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        folder.mkdirs();
        File file = new File(folder, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
