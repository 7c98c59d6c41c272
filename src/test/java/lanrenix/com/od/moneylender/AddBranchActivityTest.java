/*
 * Drives the branch add and edit screen through its menu items against the test server. Each test
 * checks what the screen returns to its caller and what the server holds afterward. Edit and
 * delete cases open the screen with the isEdit and branchID extras and wait for the loaded name
 * before acting. A save or delete must finish the activity with RESULT_OK and a result intent. A
 * stopped server must instead raise the request-failed alert and keep the screen open.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import lanrenix.com.od.moneylender.Activities.AddBranchActivity;
import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.BranchInterface;
import lanrenix.com.od.moneylender.Data.Models.Branch;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class AddBranchActivityTest extends AppTest {

    /**
     * Reads the branch straight from the server with the stored token, so assertions check
     * persisted state rather than the screen. Retrofit's body() is null for an error response,
     * which the delete test relies on.
     */
    private static Branch onServer(int id) throws Exception {
        String auth = prefSetting().getString("TokenType", "") + " " + prefSetting().getString("AccessToken", "");
        return ApiClient.getApiClient().create(BranchInterface.class).getBranchById(1, id, auth).execute().body();
    }

    /**
     * Logs in first because the screen loads the branch with the stored token. A non-empty name
     * field marks that the load has finished.
     */
    private static AddBranchActivity edit(int id) {
        logIn();
        AddBranchActivity a = start(AddBranchActivity.class,
                new Intent(context(), AddBranchActivity.class).putExtra("isEdit", true).putExtra("branchID", id));
        waitFor(() -> !text(a, R.id.eBranch).isEmpty());
        return a;
    }

    /**
     * Picks the menu item, waits for the screen to finish, and fails unless the result code is
     * RESULT_OK.
     */
    private static Intent result(Activity a, int item) {
        a.onOptionsItemSelected(new RoboMenuItem(item));
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void addsABranchAfterRejectingAnEmptyName() throws Exception {
        logIn();
        AddBranchActivity a = start(AddBranchActivity.class);
        type(a, R.id.ePhone, "809-555-0104");
        type(a, R.id.eAddress, "Calle Este 9");
        // The name is still empty, so saving must show the empty-name snackbar and leave the
        // screen open.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_save_branch));
        waitFor(() -> snackbar(a) != null);
        assertEquals(a.getString(R.string.setting_message_company_empty), snackbar(a));
        assertFalse(a.isFinishing());

        type(a, R.id.eBranch, "Este");
        // The result carries the saved branch with the id the server assigned, which is then used
        // to read its address back.
        Branch b = (Branch) result(a, R.id.nav_save_branch).getSerializableExtra("branch");
        assertEquals("Este", b.getName());
        assertEquals("Calle Este 9", onServer(b.getBranchID()).getAddress());
    }

    @Test
    public void editLoadsTheBranchAndSavesTheChange() throws Exception {
        AddBranchActivity a = edit(2);
        assertEquals("Norte", text(a, R.id.eBranch));
        assertEquals("809-555-0102", text(a, R.id.ePhone));
        assertEquals("Avenida Norte 20", text(a, R.id.eAddress));

        type(a, R.id.eBranch, "Norte Alto");
        Intent r = result(a, R.id.nav_save_branch);
        // A default of true makes this fail if the isDelete extra is missing, so the save path
        // must set it to false explicitly.
        assertFalse(r.getBooleanExtra("isDelete", true));
        assertEquals("Norte Alto", onServer(2).getName());
    }

    @Test
    public void deleteAfterConfirmingRemovesTheBranch() throws Exception {
        AddBranchActivity a = edit(3);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_delete_branch));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.add_client_message_delete), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Here the default is false, so the delete path must set isDelete to true.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isDelete", false));
        // Branch 3 no longer exists, so the server read returns a null body.
        assertNull(onServer(3));
    }

    private static void assertFailed(Activity a) {
        waitFor(() -> alert() != null);
        assertEquals(a.getString(R.string.message_request_failed), alert());
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedRequestsAreAlerted() {
        AddBranchActivity a = edit(3);
        // Once the server is stopped, each later request fails: the delete, the save of the edited
        // branch, the save of a new branch, and the load when an edit screen opens.
        server.stop();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_delete_branch));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFailed(a);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_save_branch));
        assertFailed(a);

        AddBranchActivity b = start(AddBranchActivity.class);
        type(b, R.id.eBranch, "Este");
        type(b, R.id.ePhone, "809-555-0104");
        type(b, R.id.eAddress, "Calle Este 9");
        b.onOptionsItemSelected(new RoboMenuItem(R.id.nav_save_branch));
        assertFailed(b);

        // No menu action is taken here; the edit screen's own load request fails and raises the
        // same alert.
        assertFailed(start(AddBranchActivity.class,
                new Intent(context(), AddBranchActivity.class).putExtra("isEdit", true).putExtra("branchID", 2)));
    }
}
