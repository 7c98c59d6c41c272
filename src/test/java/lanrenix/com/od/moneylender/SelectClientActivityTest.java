/*
 * Checks the client picker. After login it lists two clients, the search text filters them, and a
 * click on the remaining row finishes with RESULT_OK, the client ID as a string and the full name.
 * name renders a row through getView and joins its ID and full-name texts.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import lanrenix.com.od.moneylender.Activities.SelectClientActivity;

import org.junit.Test;

public class SelectClientActivityTest extends AppTest {

    private static String name(ListView l, int i) {
        View v = l.getAdapter().getView(i, null, l);
        return ((TextView) v.findViewById(R.id.tClientID)).getText() + " " + ((TextView) v.findViewById(R.id.tFullName)).getText();
    }

    @Test
    public void listsCustomersFiltersAndReturnsThePick() {
        logIn();
        SelectClientActivity a = start(SelectClientActivity.class);
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1 María Gómez", name(list, 0));
        assertEquals("2 José Ramírez", name(list, 1));

        // The search is a partial surname with an accented letter, and it must match only the
        // second client.
        type(a, R.id.eSearch, "ramí");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("2 José Ramírez", name(list, 0));
        shadowOf(list).populateItems();
        // Position 0 of the filtered list maps to client 2, so the result must come from the
        // filtered data.
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("clientID"));
        assertEquals("José Ramírez", shadowOf(a).getResultIntent().getStringExtra("fullName"));
    }
}
