/*
 * Checks the branch picker. open logs in, starts the picker with the list message Todas and keeps
 * the ListView in a field for row, which renders a row's ID and name. A placeholder row 0 comes
 * before the server's branches, and filtering by the search text keeps it first. A click returns
 * the branch ID and name as strings with RESULT_OK.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import lanrenix.com.od.moneylender.Activities.SelectBranchActivity;

import org.junit.Test;

public class SelectBranchActivityTest extends AppTest {

    private ListView list;

    private SelectBranchActivity open() {
        logIn();
        SelectBranchActivity a = start(SelectBranchActivity.class,
                new Intent(context(), SelectBranchActivity.class).putExtra("MsgList", "Todas"));
        list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        return a;
    }

    private String row(int i) {
        // getView with no convertView builds a fresh row, so the text reflects the adapter's
        // current item rather than a recycled view.
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.tBranchID)).getText() + " "
                + ((TextView) v.findViewById(R.id.tName)).getText();
    }

    @Test
    public void listsBranchesAfterThePlaceholderFiltersAndReturnsThePick() {
        SelectBranchActivity a = open();
        // Four rows: the placeholder plus three branches, with Norte at position 2, between Centro
        // and Sur.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("0 Todas", row(0));
        assertEquals("1 Centro", row(1));
        assertEquals("3 Sur", row(3));

        // Searching for nor leaves the placeholder and Norte, so Norte moves to position 1.
        type(a, R.id.eSearch, "nor");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("2 Norte", row(1));
        shadowOf(list).populateItems();
        // Position 1 of the filtered list must give Norte's ID, so the click has to read the
        // filtered data, not the original row 1.
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("branchID"));
        assertEquals("Norte", shadowOf(a).getResultIntent().getStringExtra("name"));
    }

    /** An empty answer shows only the placeholder row, not the previous list. */
    @Test
    public void filterMatchingNothingShowsOnlyThePlaceholder() {
        SelectBranchActivity a = open();
        type(a, R.id.eSearch, "zzz");
        // The count can only fall from four to one if the old rows are replaced.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("0 Todas", row(0));
    }
}
