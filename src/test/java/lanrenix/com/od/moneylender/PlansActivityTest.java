/*
 * Opens four screens and checks that each shows its text exactly once: the four plan names on
 * PlansActivity, the terms text, and fixed Spanish titles on the client details and loan portfolio
 * screens. shown counts the views in the window's decor tree whose text contains the string,
 * ignoring case.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import lanrenix.com.od.moneylender.Activities.*;

import org.junit.Test;

public class PlansActivityTest extends AppTest {

    private static int shown(Activity a, String s) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, s, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    @Test
    public void plansTermsClientDetailsAndPortfolioScreensOpen() {
        PlansActivity a = start(PlansActivity.class);
        for (int id : new int[]{R.string.plan_bronze, R.string.plan_silver, R.string.plan_gold, R.string.plan_platinum})
            assertEquals(1, shown(a, a.getString(id)));
        assertEquals(1, shown(start(TermsConditionsActivity.class), a.getString(R.string.terms_conditions_text)));
        assertEquals(1, shown(start(ClientDetailsActivity.class), "Detalle del cliente"));
        assertEquals(1, shown(start(LoanPortfolioActivity.class), "Cartera de préstamos"));
    }
}
