/*
 * Covers the home screen after login: the loan list, each navigation menu entry, and the results
 * returned by the branch and client pickers. home logs in, starts MainActivity and waits for the
 * list adapter, which every test needs before it touches the list or the menu. menu selects an
 * item and reports which activity, if any, it started. Picker answers are fed back through
 * receiveResult, so the picker screens themselves are not run.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import lanrenix.com.od.moneylender.Activities.*;
import lanrenix.com.od.moneylender.Data.Models.Loan;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

    private static MainActivity home() {
        logIn();
        MainActivity a = start(MainActivity.class);
        // Waiting for the adapter keeps callers from reading the list before the loans are loaded.
        waitFor(() -> ((ListView) a.findViewById(R.id.list)).getAdapter() != null);
        return a;
    }

    private static String menu(MainActivity a, int id) {
        a.onOptionsItemSelected(new RoboMenuItem(id));
        Intent i = nextStarted(a);
        // Returns null when the item started nothing, as the plans entry does before its dialog is
        // confirmed.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void loansWithBalanceListedAndRowOpensDetails() {
        MainActivity a = home();
        ListView list = a.findViewById(R.id.list);
        List<Integer> ids = new ArrayList<>();
        // Collects the loan IDs in adapter order; the expected 1, 2, 3, 5 means loan 4 must be
        // left out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((Loan) list.getAdapter().getItem(i)).getLoanID());
        assertEquals(List.of(1, 2, 3, 5), ids);
        // populateItems lays out the rows so performItemClick has a child to click. Position 2 is
        // the third row, loan 3, which the intent must carry along with user ID 1.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(2);
        Intent i = nextStarted(a);
        assertEquals(LoanDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("userID", 0));
        assertEquals(3, i.getIntExtra("loanID", 0));
    }

    @Test
    public void menuOpensItsScreens() {
        MainActivity a = home();
        assertEquals(CollectionsOfDayActivity.class.getName(), menu(a, R.id.nav_collections));
        assertEquals(SettingActivity.class.getName(), menu(a, R.id.nav_settings));
        // The plans entry starts nothing directly. It shows a dialog naming the current plan,
        // Bronze, and only its positive button opens PlansActivity.
        assertNull(menu(a, R.id.nav_plans));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.plans_message, "Bronze"), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The start is read after the dialog closes, so the intent checked is the one the button
        // produced.
        waitFor(() -> !d.isShowing());
        assertEquals(PlansActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void branchAndClientAnswersOpenTheirScreens() {
        MainActivity a = home();
        assertEquals(SelectBranchActivity.class.getName(), menu(a, R.id.nav_branches));
        // The branch entry starts the picker for a result, with the new-branch label as its list
        // message. Both answers below are fed back against that same request intent.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(a.getString(R.string.list_branch_new), ask.getStringExtra("MsgList"));
        // Branch ID 0, sent as a string, selects the add path, so the intent must not carry
        // isEdit. ID 2 instead opens edit mode, and the ID arrives as an int.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("branchID", "0"));
        Intent add = nextStarted(a);
        assertEquals(AddBranchActivity.class.getName(), add.getComponent().getClassName());
        assertFalse(add.hasExtra("isEdit"));
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("branchID", "2"));
        Intent edit = nextStarted(a);
        assertTrue(edit.getBooleanExtra("isEdit", false));
        assertEquals(2, edit.getIntExtra("branchID", 0));

        // The client entry also starts its picker for a result, and client ID 1, sent as a string,
        // leads to the client details screen.
        assertEquals(SelectClientActivity.class.getName(), menu(a, R.id.nav_clients));
        ask = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("clientID", "1"));
        assertEquals(ClientDetailsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
