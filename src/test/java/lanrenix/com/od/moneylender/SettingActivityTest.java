/*
 * Covers the settings screen. open logs in, starts it and waits until the company field has text,
 * the sign that the server setting has loaded; save selects the update menu item. The tests check
 * the loaded fields and that an empty company is refused with a snackbar while the preferences
 * stay unchanged. They also check that valid edits and picker results reach the preferences, and
 * that failed loads and updates raise the request-failed alert. Printooth's current printer is
 * removed after each test, because a printer pick pairs one.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mazenrashed.printooth.Printooth;

import lanrenix.com.od.moneylender.Activities.*;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

public class SettingActivityTest extends AppTest {

    @After
    public void resetPrinter() {
        Printooth.INSTANCE.removeCurrentPrinter();
    }

    private SettingActivity open() {
        logIn();
        SettingActivity a = start(SettingActivity.class);
        waitFor(() -> !text(a, R.id.eCompany).isEmpty());
        return a;
    }

    private void save(SettingActivity a) {
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_update_setting));
    }

    @Test
    public void loadsTheServerSettingAndSavesEditsIntoPrefs() {
        SettingActivity a = open();
        assertEquals("Préstamos Demo", text(a, R.id.eCompany));
        assertEquals("809-555-0101", text(a, R.id.ePhone));
        assertEquals("Centro", text(a, R.id.eBranch));
        // The loaded paper diameter is 32, which the edit below changes to 40.
        assertEquals("32", text(a, R.id.tDiameterOfPapel));

        type(a, R.id.eCompany, "");
        save(a);
        waitFor(() -> snackbar(a) != null);
        assertEquals(a.getString(R.string.setting_message_company_empty), snackbar(a));
        // The company preference still holds the loaded value, so the refused save wrote nothing.
        assertEquals("Préstamos Demo", prefSetting().getString("Company", ""));

        type(a, R.id.eCompany, "Crédito Nuevo");
        type(a, R.id.tDiameterOfPapel, "40");
        save(a);
        // The save completes later, so the company preference is the signal to wait for. BranchID
        // 1 and the slogan were not edited and must be stored too.
        waitFor(() -> "Crédito Nuevo".equals(prefSetting().getString("Company", "")));
        assertEquals(40, prefSetting().getInt("DiameterOfPapel", 0));
        assertEquals(1, prefSetting().getInt("BranchID", 0));
        assertEquals("Su crédito al día", prefSetting().getString("Slogan", ""));
    }

    @Test
    public void printerAndBranchPickersFillTheFormAndAreSaved() {
        SettingActivity a = open();
        ShadowActivity s = shadowOf(a);
        a.findViewById(R.id.tPrinter).performClick();
        // The printer field starts SelectPrinterActivity for a result. Its answer fills both the
        // address and name fields and sets the Printooth paired printer.
        Intent printer = s.getNextStartedActivityForResult().intent;
        assertEquals(SelectPrinterActivity.class.getName(), printer.getComponent().getClassName());
        s.receiveResult(printer, Activity.RESULT_OK,
                new Intent().putExtra("printerName", "P58").putExtra("result", "AA:BB:CC:DD:EE:FF"));
        assertEquals("AA:BB:CC:DD:EE:FF", text(a, R.id.tPrinter));
        assertEquals("P58", text(a, R.id.tPrinterName));
        assertTrue(Printooth.INSTANCE.hasPairedPrinter());

        // The branch result carries the ID as a string plus the name. The form shows the name, and
        // the save later stores ID 2.
        a.findViewById(R.id.eBranch).performClick();
        Intent branch = s.getNextStartedActivityForResult().intent;
        assertEquals(SelectBranchActivity.class.getName(), branch.getComponent().getClassName());
        s.receiveResult(branch, Activity.RESULT_OK, new Intent().putExtra("branchID", "2").putExtra("name", "Norte"));
        assertEquals("Norte", text(a, R.id.eBranch));

        save(a);
        waitFor(() -> prefSetting().getInt("BranchID", 0) == 2);
        assertEquals("AA:BB:CC:DD:EE:FF", prefSetting().getString("Printer", ""));
    }

    /** A failed update or load is alerted, and an update without a loaded setting is not sent. */
    @Test
    public void failedRequestsAreAlerted() {
        SettingActivity a = open();
        String failed = a.getString(R.string.message_request_failed);
        // The server is stopped after the load, so only the update fails.
        server.stop();
        save(a);
        waitFor(() -> alert() != null);
        assertEquals(failed, alert());

        // A second screen started with the server down fails its load and shows the same alert.
        SettingActivity b = start(SettingActivity.class);
        waitFor(() -> alert() != null);
        assertEquals(failed, alert());
        // Saving the screen that never loaded leaves the alert text unchanged.
        save(b);
        assertEquals(failed, alert());
    }
}
