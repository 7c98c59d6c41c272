/*
 * Exercises the loan details screen for loan 1. It checks the displayed fields against the
 * server's loan, the menu items for paying, listing payments and fees, and printing, and the
 * reload after a payment. The static helpers are shared with LoanPaymentActivityTest. auth builds
 * the header from stored preferences, serverLoan reads the loan directly, details logs in and
 * opens the screen, and printed captures what a paired printer receives. Most expected values come
 * from the server and Utils, so they follow the seeded data rather than fixed figures.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.mazenrashed.printooth.Printooth;
import com.mazenrashed.printooth.utilities.Printing;

import lanrenix.com.od.moneylender.Activities.*;
import lanrenix.com.od.moneylender.ApiService.*;
import lanrenix.com.od.moneylender.Data.Models.*;
import lanrenix.com.od.moneylender.Helpers.Printer.Printer32;
import lanrenix.com.od.moneylender.Helpers.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoanDetailsActivityTest extends AppTest {

    /**
     * Token type and access token joined by one space, as logIn stored them; both parts are empty
     * if logIn has not run.
     */
    static String auth() {
        return prefSetting().getString("TokenType", "") + " " + prefSetting().getString("AccessToken", "");
    }

    static Loan serverLoan() throws Exception {
        return ApiClient.getApiClient().create(LoanInterface.class).getLoanById(1, 1, auth()).execute().body();
    }

    /** Pays loan 1 today straight through the server. */
    static Receipt pay(double amount) throws Exception {
        Payment p = new Payment();
        p.setUserID(1);
        p.setLoanID(1);
        p.setClientID(1);
        p.setAmount(amount);
        return ApiClient.getApiClient().create(PaymentInterface.class).postAddPayment(p, auth()).execute().body();
    }

    static LoanDetailsActivity details() {
        logIn();
        LoanDetailsActivity a = start(LoanDetailsActivity.class,
                new Intent(context(), LoanDetailsActivity.class).putExtra("userID", 1).putExtra("loanID", 1));
        // The name field fills only once the loan has loaded, which marks the end of the screen's
        // request.
        waitFor(() -> text(a, R.id.tName).length() > 0);
        return a;
    }

    /**
     * Opens a menu item whose dialog holds a list, waits until that list exists, and creates its
     * rows so they can be counted and clicked.
     */
    static ListView menuList(Activity a, int item) {
        a.onOptionsItemSelected(new RoboMenuItem(item));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list) != null);
        ListView l = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
        shadowOf(l).populateItems();
        return l;
    }

    /** What a paired printer got from the action, with Bluetooth on. */
    static String printed(Runnable print) throws Exception {
        // The output file for the printer set below; it is deleted first so only this action's
        // output is read.
        File out = Printing.output("0B:0B:0B:0B:0B:06");
        // Bluetooth is switched on, since printing is expected only when it is enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        out.delete();
        Printooth.INSTANCE.setPrinter("P", "0B:0B:0B:0B:0B:06");
        try {
            print.run();
            // A one-element array lets the lambda store the text it read.
            String[] t = {""};
            // Rereads the file until it ends with three line feeds, taken as the end of a ticket.
            // Read errors while the file is missing or half written are ignored and retried.
            waitFor(() -> {
                try {
                    t[0] = new String(Files.readAllBytes(out.toPath()), "UTF-8");
                } catch (Exception e) {
                }
                return t[0].endsWith("\n\n\n");
            });
            return t[0];
        } finally {
            // Runs in finally, so the next action or test starts without a paired printer even if
            // this one fails.
            Printooth.INSTANCE.removeCurrentPrinter();
        }
    }

    @Test
    public void showsLoanAndMenuPaysListsFeesAndPayments() throws Exception {
        LoanDetailsActivity a = details();
        Loan loan = serverLoan();
        assertEquals("María Gómez", text(a, R.id.tName));
        assertEquals("12,000.00", text(a, R.id.tAmount));
        assertEquals(Utils.formatMoney(loan.getBalance()), text(a, R.id.tBalance));
        assertEquals(Utils.GetFeesExpired(loan.getFees()), text(a, R.id.tFeesExpired));
        assertEquals(Utils.GetTotalFeesExpired(loan.getFees()), text(a, R.id.tTotalFeesExpired));

        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_pay));
        // Pay is started for a result, so the details screen can reload when the payment screen
        // answers.
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoanPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, ((Loan) pay.getSerializableExtra("loan")).getLoanID());
        // The expired-fees total is handed on as the displayed text rather than recomputed.
        assertEquals(text(a, R.id.tTotalFeesExpired), pay.getStringExtra("totalFeesNotPayment"));
        assertEquals(Utils.formatMoney(loan.getLatePayment()), pay.getStringExtra("latePayment"));

        ListView payments = menuList(a, R.id.nav_payments);
        assertEquals(1, payments.getCount());
        // The seeded loan has one payment, and its share button opens the share screen with that
        // payment's id.
        payments.getChildAt(0).findViewById(R.id.btnShare).performClick();
        Intent share = nextStarted(a);
        assertEquals(ShareReceiptActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("paymentId", 0));

        // The amortization list has one row per fee of the loan.
        assertEquals(loan.getFees().size(), menuList(a, R.id.nav_amortization).getCount());
    }

    @Test
    public void printSendsLoanStatusOnlyToAPairedPrinter() throws Exception {
        LoanDetailsActivity a = details();
        // With no printer set, printing only shows the toast asking for one.
        Printooth.INSTANCE.removeCurrentPrinter();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_print));
        assertEquals(a.getString(R.string.message_printer_not_setting_dialog), ShadowToast.getTextOfLatestToast());

        String ticket = printed(() -> a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_print)));
        assertTrue(ticket, ticket.contains("ESTADO DE PRESTAMO") && ticket.contains("María Gómez"));
        Loan loan = serverLoan();
        // The late charge must be non-zero, so finding it in the ticket proves it was printed.
        assertTrue(loan.getLatePayment() > 0);
        // The fee and late charge must appear laid out the same way Printer32.getTextExtreme
        // places two amounts.
        assertTrue(ticket, ticket.contains(new Printer32().getTextExtreme(
                Utils.formatMoney(loan.getFee()), Utils.formatMoney(loan.getLatePayment()))));
    }

    /** Coming back from a payment whose receipt the user chose to see shows the new balance. */
    @Test
    public void returningFromPaymentReloadsLoan() throws Exception {
        LoanDetailsActivity a = details();
        String before = text(a, R.id.tBalance);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_pay));
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        LoanPaymentActivity payment = start(LoanPaymentActivity.class, pay);
        // The amount exceeds the late charge by 1000, so the balance is expected to change.
        type(payment, R.id.eAmountPayment, Utils.formatMoney(serverLoan().getLatePayment() + 1000));
        payment.findViewById(R.id.btnDistribute).performClick();
        waitFor(() -> payment.findViewById(R.id.btnApply).isEnabled());
        // apply returns after the apply button turns disabled, which the tests take as the payment
        // request being done.
        LoanPaymentActivityTest.apply(payment);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finished here so its result code and intent can be handed back to the details screen.
        payment.finish();
        String after = Utils.formatMoney(serverLoan().getBalance());
        assertNotEquals(before, after);
        // Delivers the payment screen's result to the details screen as onActivityResult would,
        // which must trigger the reload.
        shadowOf(a).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // Waits until the shown balance equals the server's new balance, formatted the same way.
        waitFor(() -> text(a, R.id.tBalance).equals(after));
    }
}
