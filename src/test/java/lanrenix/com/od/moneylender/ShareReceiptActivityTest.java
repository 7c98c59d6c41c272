/*
 * Robolectric tests of the receipt screen, which is opened either with a whole Receipt under
 * "receipt" or with a "paymentId" that it fetches from the server. They check the shown name,
 * total and date, and that sharing saves a JPEG and starts a chooser around an image send. They
 * also check that a payment row in the loan details prints a ticket, and that a failed fetch is
 * reported. Helpers from AppTest and LoanDetailsActivityTest do the log-in, the payment, the
 * waiting and the capture of printed text.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import lanrenix.com.od.moneylender.Activities.ShareReceiptActivity;
import lanrenix.com.od.moneylender.Data.Models.Receipt;
import lanrenix.com.od.moneylender.Helpers.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShareReceiptActivityTest extends AppTest {

    /**
     * Sets the activity class on the caller's intent, so extras from any bare Intent carry over.
     * It returns only once the full-name field shows text, which is the sign that the receipt has
     * been bound and any fetch has finished.
     */
    static ShareReceiptActivity open(Intent extras) {
        ShareReceiptActivity a = start(ShareReceiptActivity.class, extras.setClass(context(), ShareReceiptActivity.class));
        waitFor(() -> text(a, R.id.tFullName).length() > 0);
        return a;
    }

    @Test
    public void showsPassedAndFetchedReceipts() throws Exception {
        logIn();
        // A real payment of 500 made through the loan details screen is handed over whole, so no
        // fetch is needed, and its date is today's.
        Receipt paid = LoanDetailsActivityTest.pay(500);
        ShareReceiptActivity a = open(new Intent().putExtra("receipt", paid));
        assertEquals("María Gómez", text(a, R.id.tFullName));
        assertEquals("500.00", text(a, R.id.tTotal));
        assertEquals("Fecha: " + Utils.getDate(), text(a, R.id.tDate));

        // Payment 4 is fetched, so the name, total and date checked below come from the server's
        // data and not from this test.
        ShareReceiptActivity b = open(new Intent().putExtra("paymentId", 4));
        assertEquals("José Ramírez", text(b, R.id.tFullName));
        assertEquals("360.00", text(b, R.id.tTotal));
        assertEquals("Fecha: 10/12/2026", text(b, R.id.tDate));
    }

    @Test
    public void shareSavesPictureAndOpensChooser() {
        logIn();
        // The test creates only the parent of this folder, so making "microfinance" itself and
        // writing the picture there is left to the code under test.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "microfinance");
        dir.getParentFile().mkdirs();
        ByteArrayOutputStream media = new ByteArrayOutputStream();
        // Writes to media item 1 are captured in this buffer, so the test can check that the image
        // bytes also went to the media store.
        shadowOf(context().getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), media);
        // The permission is granted up front because the click below is expected to save at once,
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareReceiptActivity a = open(new Intent().putExtra("paymentId", 4));
        a.findViewById(R.id.btnShare).performClick();

        // Exactly one saved picture must exist, named with the payment id 4 and an underscore in
        // front and ending in .jpg.
        File[] saved = dir.listFiles((d, name) -> name.startsWith("4_") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The share is a chooser that wraps an ACTION_SEND of an image whose stream is the
        // media-store item written above.
        Intent chooser = nextStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("content://media/external/images/media/1", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(media.size() > 0);
    }

    @Test
    public void paymentRowPrintsReceipt() throws Exception {
        // Row 0 of the payments list of the loan details screen is the row whose printer button is
        // clicked below.
        ListView rows = LoanDetailsActivityTest.menuList(LoanDetailsActivityTest.details(), R.id.nav_payments);
        // Captures what reaches the printer while the click runs, as text.
        String ticket = LoanDetailsActivityTest.printed(() -> rows.getChildAt(0).findViewById(R.id.btnPrinter).performClick());
        // Passing the ticket as the message shows the whole printout when the check fails. Amounts
        // in the ticket use thousands grouping.
        assertTrue(ticket, ticket.contains("María Gómez") && ticket.contains("TOTAL") && ticket.contains("1,360.00"));

        // An invalid access token makes the fetch behind the printer button fail, which must
        // appear as a toast instead of a print.
        prefSetting().edit().putString("AccessToken", "expired").commit();
        rows.getChildAt(0).findViewById(R.id.btnPrinter).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context().getString(R.string.message_request_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFetchIsReportedAndShareWaitsForAReceipt() {
        // With no log-in the fetch of payment 4 fails and the name never fills, so the test uses
        // start rather than open, which would keep waiting.
        ShareReceiptActivity a = start(ShareReceiptActivity.class,
                new Intent(context(), ShareReceiptActivity.class).putExtra("paymentId", 4));
        waitFor(() -> alert() != null);
        assertEquals(a.getString(R.string.message_request_failed), alert());
        // Clicking share before any receipt has loaded must leave the screen as it is, with the
        // share button still shown.
        a.findViewById(R.id.btnShare).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnShare).getVisibility());
    }
}
