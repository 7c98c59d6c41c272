/*
 * Covers the payment screen opened from loan 1's details. It starts with the loan's fee as the
 * amount and refuses an empty other-amount. It asks the server to split an amount into capital,
 * interest and late charge, then applies it. After applying, a dialog asks whether to share the
 * receipt. Yes opens the share screen with the receipt. No prints the receipt when a printer is
 * paired and, with or without Bluetooth, finishes with RESULT_OK and the loan. A stopped server
 * makes apply and distribute show the request-failed alert.
 */
package lanrenix.com.od.moneylender;

import static lanrenix.com.od.moneylender.LoanDetailsActivityTest.auth;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import lanrenix.com.od.moneylender.Activities.*;
import lanrenix.com.od.moneylender.ApiService.*;
import lanrenix.com.od.moneylender.Data.Models.*;
import lanrenix.com.od.moneylender.Helpers.Utils;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;

public class LoanPaymentActivityTest extends AppTest {

    /** The payment screen as loan 1's details open it. */
    static LoanPaymentActivity screen() {
        // Goes through the details screen, so the intent carries the same loan and extras the app
        // passes.
        LoanDetailsActivity d = LoanDetailsActivityTest.details();
        d.onOptionsItemSelected(new RoboMenuItem(R.id.nav_pay));
        return start(LoanPaymentActivity.class, shadowOf(d).getNextStartedActivityForResult().intent);
    }

    /**
     * Returns once the apply button is disabled, the sign these tests use that applying has
     * finished.
     */
    static void apply(LoanPaymentActivity a) {
        a.findViewById(R.id.btnApply).performClick();
        waitFor(() -> !a.findViewById(R.id.btnApply).isEnabled());
    }

    @Test
    public void distributesThenAppliesAndOffersReceipt() throws Exception {
        LoanPaymentActivity a = screen();
        Loan loan = (Loan) a.getIntent().getSerializableExtra("loan");
        assertEquals(Utils.formatMoney(loan.getFee()), text(a, R.id.eAmountPayment));
        // After choosing other amount the field is expected to be empty, so distributing shows the
        // empty-amount snackbar.
        a.findViewById(R.id.rOtherAmount).performClick();
        a.findViewById(R.id.btnDistribute).performClick();
        waitFor(() -> snackbar(a) != null);
        assertEquals(a.getString(R.string.loan_payment_message_amount_empty), snackbar(a));

        // The expected split comes from the server for the same amount, so the screen's figures
        // are compared with it rather than with fixed numbers.
        PaymentInterface api = ApiClient.getApiClient().create(PaymentInterface.class);
        Payment p = new Payment();
        p.setUserID(1);
        p.setLoanID(1);
        // Late charge plus 2000, so the split also reaches interest and capital.
        double amount = LoanDetailsActivityTest.serverLoan().getLatePayment() + 2000;
        p.setAmount(amount);
        Payment split = api.postDistributePayment(p, auth()).execute().body();
        type(a, R.id.eAmountPayment, Utils.formatMoney(amount));
        a.findViewById(R.id.btnDistribute).performClick();
        // Apply is enabled only after a distribution has succeeded.
        waitFor(() -> a.findViewById(R.id.btnApply).isEnabled());
        assertEquals(Utils.formatMoney(split.getCapital()), text(a, R.id.tCapitalDetails));
        assertEquals(Utils.formatMoney(split.getInterest()), text(a, R.id.tInterestDetails));
        assertEquals(Utils.formatMoney(split.getLatePayment()), text(a, R.id.tLatePaymentDetails));
        assertEquals(Utils.formatMoney(amount), text(a, R.id.tTotalPaymentDetails));

        apply(a);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.message_share_receipt), shadowOf(alert).getMessage().toString());
        // The seed has one payment on loan 1, so a count of two means applying stored exactly one
        // more.
        assertEquals(2, api.getPaymentByIdLoan(1, 1, auth()).execute().body().size());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click so the share screen's start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = nextStarted(a);
        assertEquals(ShareReceiptActivity.class.getName(), share.getComponent().getClassName());
        Receipt receipt = (Receipt) share.getSerializableExtra("receipt");
        // Compared with a small tolerance because the amounts are doubles.
        assertEquals(amount, receipt.getAmount(), 0.001);
        assertEquals(1, receipt.getLoanID());
    }

    /** Declining the receipt prints it and answers the details screen with RESULT_OK. */
    @Test
    public void declinedReceiptIsPrintedAndLoanReturned() throws Exception {
        LoanPaymentActivity a = screen();
        // An unusual amount that can be found verbatim in the printed ticket.
        type(a, R.id.eAmountPayment, "543.21");
        a.findViewById(R.id.btnDistribute).performClick();
        waitFor(() -> a.findViewById(R.id.btnApply).isEnabled());
        apply(a);
        // Declining the receipt starts printing, so the negative click runs inside printed to
        // capture the ticket.
        String ticket = LoanDetailsActivityTest.printed(() ->
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        assertTrue(ticket, ticket.contains("543.21") && ticket.contains("María Gómez"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, ((Loan) shadowOf(a).getResultIntent().getSerializableExtra("loan")).getLoanID());
    }

    @Test
    public void declinedReceiptOnAPhoneWithoutBluetoothReturnsLoan() {
        LoanPaymentActivity a = screen();
        // Distributes the prefilled fee amount without typing.
        a.findViewById(R.id.btnDistribute).performClick();
        waitFor(() -> a.findViewById(R.id.btnApply).isEnabled());
        apply(a);
        // Set after applying and before declining, so only the print step sees no Bluetooth; the
        // screen must still finish with RESULT_OK.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void failedDistributionAndPaymentAreReported() {
        LoanPaymentActivity a = screen();
        a.findViewById(R.id.btnDistribute).performClick();
        waitFor(() -> a.findViewById(R.id.btnApply).isEnabled());
        // Stopped after a successful distribution, so apply is enabled and its own request fails.
        server.stop();
        apply(a);
        // apply has already waited for the button to be disabled, and the alert is checked right
        // after without a further wait.
        assertEquals(a.getString(R.string.message_request_failed), alert());
        // Clears recorded dialogs so the next alert() reads only the new failure, not the earlier
        // one.
        ShadowAlertDialog.reset();
        a.findViewById(R.id.btnDistribute).performClick();
        waitFor(() -> alert() != null);
        assertEquals(a.getString(R.string.message_request_failed), alert());
    }
}
