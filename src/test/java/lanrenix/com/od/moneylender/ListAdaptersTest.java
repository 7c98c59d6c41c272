/*
 * Builds each list adapter from Gson-parsed JSON and checks the row views. Names are joined first
 * then last, dates are shown day first, and money has grouping and two decimals. A missing amount
 * shows as 0.00, and the plan row labels amount and term and turns the frequency code into its
 * title.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import lanrenix.com.od.moneylender.Adapters.ListLoanAdapter;
import lanrenix.com.od.moneylender.Adapters.PlanAdapter;
import lanrenix.com.od.moneylender.Adapters.ReceiptAdapter;
import lanrenix.com.od.moneylender.Data.Models.ListLoan;
import lanrenix.com.od.moneylender.Data.Models.Loan;
import lanrenix.com.od.moneylender.Data.Models.Receipt;

import java.util.Arrays;

import org.junit.Test;

public class ListAdaptersTest extends AppTest {

    /**
     * Gson's lenient parsing accepts the single quotes and unquoted keys in these samples.
     */
    private static <T> T[] json(String s, Class<T[]> type) {
        return new Gson().fromJson(s, type);
    }

    private static String t(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void receiptListLoanAndPlanRowsShowTheirItem() {
        ReceiptAdapter receipts = new ReceiptAdapter(context(), Arrays.asList(json(
                "[{FirstName:'Ana',LastName:'Paz',Date:'2026-12-01',Amount:500,Capital:400,Interest:90,LatePayment:10},"
                        + "{FirstName:'Luis',LastName:'Mota',Date:'2026-12-02',Amount:1360.5,Capital:1000,Interest:360.5}]",
                Receipt[].class)));
        // The first row is passed as convertView, so the second item must show whether the adapter
        // reuses that view or inflates a new one.
        View row = receipts.getView(1, receipts.getView(0, null, null), null);
        assertEquals("Luis Mota", t(row, R.id.tName));
        assertEquals("02/12/2026", t(row, R.id.tDate));
        assertEquals("1,000.00", t(row, R.id.tCapital));
        assertEquals("360.50", t(row, R.id.tInterest));
        // The second receipt has no LatePayment key, so the value is zero and shows as 0.00.
        assertEquals("0.00", t(row, R.id.tLate));
        assertEquals("1,360.50", t(row, R.id.tAmount));

        row = new ListLoanAdapter(context(), Arrays.asList(json("[{LoanID:7,FullName:'Ana Paz',Amount:1000,"
                + "Capital:800,Interest:120,Balance:250.5,Fee:100}]", ListLoan[].class))).getView(0, null, null);
        assertEquals("7", t(row, R.id.tLoanID));
        assertEquals("Ana Paz", t(row, R.id.tName));
        assertEquals("1,000.00", t(row, R.id.tAmount));
        assertEquals("250.50", t(row, R.id.tBalance));
        assertEquals("100.00", t(row, R.id.tFee));

        row = new PlanAdapter(context(), Arrays.asList(json("[{LoanID:3,FirstName:'Ana',LastName:'Paz',Amount:1500,"
                + "Term:12,Frequency:'Q'}]", Loan[].class))).getView(0, null, null);
        assertEquals("3", t(row, R.id.tLoanID));
        assertEquals("Ana Paz", t(row, R.id.tName));
        assertEquals("Monto: 1,500.00", t(row, R.id.tAmount));
        assertEquals("Plazo: 12", t(row, R.id.tTerm));
        // Q is the biweekly code, so the row shows the biweekly title resource.
        assertEquals(context().getString(R.string.biweekly_title), t(row, R.id.tFrequency));
    }
}
