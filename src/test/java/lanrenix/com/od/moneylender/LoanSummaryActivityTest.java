/*
 * Checks that the loan summary screen shows what the server reports. After logging in and
 * recording a payment of 500 through LoanDetailsActivityTest.pay, the test fetches the summary
 * itself through the same API interface. It then compares the total and each per-day and summary
 * figure with the screen's formatted text.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.assertEquals;

import lanrenix.com.od.moneylender.Activities.LoanSummaryActivity;
import lanrenix.com.od.moneylender.ApiService.*;
import lanrenix.com.od.moneylender.Data.Models.LoanSummary;
import lanrenix.com.od.moneylender.Helpers.Utils;

import org.junit.Test;

public class LoanSummaryActivityTest extends AppTest {

    /** Today's payment shows in the per-day figures, so the summary must be asked for today. */
    @Test
    public void showsServerSummaryForToday() throws Exception {
        logIn();
        LoanDetailsActivityTest.pay(500);
        // Asks for loan 1 on today's SQL date with the same authorization, so the expected figures
        // come from the server rather than being written into the test.
        LoanSummary s = ApiClient.getApiClient().create(LoanInterface.class)
                .GetLoanSummary(1, Utils.getDateSql(), LoanDetailsActivityTest.auth()).execute().body();
        LoanSummaryActivity a = start(LoanSummaryActivity.class);
        // Waits until the text is no longer 0.00, so the checks below read loaded values.
        waitFor(() -> !text(a, R.id.tSummaryAmount).equals("0.00"));
        assertEquals("47,300.00", text(a, R.id.tSummaryAmount));
        // v and ids are parallel arrays: index i pairs a server figure with the view that must
        // show it, formatted by Utils.formatMoney. A new field must be added to both arrays at the
        // same position.
        float[] v = {s.getPerDayAmount(), s.getPerDayInterest(), s.getPerDayCharged(), s.getSummaryInterest(), s.getSummaryCharged()};
        int[] ids = {R.id.tPerDayAmount, R.id.tPerDayInterest, R.id.tPerDayCharged, R.id.tSummaryInterest, R.id.tSummaryCharged};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(Utils.formatMoney(v[i]), text(a, ids[i]));
        }
    }
}
