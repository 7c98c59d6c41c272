/*
 * Checks the day's collections screen. Once the list loads, loans 1 and 2 are listed and loan 4 is
 * not. Typing in the search box narrows the list to the one matching loan, and clicking that row
 * starts the loan details screen with loanID 2.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import lanrenix.com.od.moneylender.Activities.*;
import lanrenix.com.od.moneylender.Data.Models.Loan;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CollectionsOfDayActivityTest extends AppTest {

    @Test
    public void loansDueListedSearchedByClientAndRowOpensDetails() {
        logIn();
        CollectionsOfDayActivity a = start(CollectionsOfDayActivity.class);
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((Loan) list.getAdapter().getItem(i)).getLoanID());
        assertTrue(ids.toString(), ids.contains(1) && ids.contains(2) && !ids.contains(4));

        // Upper case with an accent, so the match must ignore case. The count is checked at once
        // because the text change updates the adapter on the same thread.
        type(a, R.id.eSearch, "RAMÍ");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("José Ramírez", ((Loan) list.getAdapter().getItem(0)).getFullName());
        // Row views must exist before performItemClick can click one.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent i = nextStarted(a);
        assertEquals(LoanDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("loanID", 0));
    }
}
