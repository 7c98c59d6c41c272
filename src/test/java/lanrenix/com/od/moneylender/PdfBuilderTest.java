/*
 * Checks that the receipt and plain PDF writers leave real PDF files under external storage.
 * assertPdf resolves a path against the external storage directory and requires the first four
 * bytes to be the PDF header. The first test goes through PdfBuilder with a receipt parsed from
 * JSON. The second goes through Pdf.Build and PdfTest, which also starts an activity whose intent
 * type is application/pdf.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import com.google.gson.Gson;

import lanrenix.com.od.moneylender.Data.Models.Receipt;
import lanrenix.com.od.moneylender.Helpers.Pdf.Pdf;
import lanrenix.com.od.moneylender.Helpers.Pdf.PdfBuilder;
import lanrenix.com.od.moneylender.Helpers.Pdf.PdfTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class PdfBuilderTest extends AppTest {

    private static void assertPdf(String path) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        assertTrue(path, f.exists());
        assertEquals("%PDF", new String(Files.readAllBytes(f.toPath()), 0, 4));
    }

    /** The receipt is written as <PaymentID>.pdf where IsPdf looks for it. */
    @Test
    public void createPdfWritesTheReceiptWhereIsPdfFindsIt() throws Exception {
        logIn();
        // Storage is marked mounted so that createPdf writes its file; the unmounted case below
        // must write nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Receipt r = new Gson().fromJson("{PaymentID:77,FirstName:'Ana',LastName:'Paz',Date:'2026-12-01',"
                + "Created:'10:00:00',Fee:500,Term:3,Amount:500,Concept:'Cuota 1'}", Receipt.class);
        // Checked before creation, so the later true comes from this write.
        assertFalse(PdfBuilder.IsPdf("77", context()));
        new PdfBuilder().createPdf(context(), r);
        assertPdf("Moneylender/Pdf/77.pdf");
        assertTrue(PdfBuilder.IsPdf("77", context()));
        // A neighbouring ID stays false, so IsPdf must match the exact payment ID, not any file
        // that is present.
        assertFalse(PdfBuilder.IsPdf("78", context()));

        // With storage unmounted, a second createPdf must not write 77.pdf into the working
        // directory. The delete in the assertion removes such a file even when the test fails.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        new PdfBuilder().createPdf(context(), r);
        File stray = new File("77.pdf");
        assertFalse(stray.exists() && stray.delete());
    }

    @Test
    public void pdfBuildAndPdfTestWriteTheirFiles() throws Exception {
        Pdf pdf = new Pdf();
        // The receipt number becomes the file name, so 88 must come out as 88.pdf in the same
        // folder as the receipts.
        pdf.setNumRecibo("88");
        pdf.setNombreCliente("Ana Paz");
        pdf.setEfectivoPagado("500.00");
        pdf.Build();
        assertPdf("Moneylender/Pdf/88.pdf");
        assertTrue(Pdf.IsPdf("88"));

        // A bare Activity is enough to start the typed intent that getNextStartedActivity then
        // reads.
        Activity a = Robolectric.buildActivity(Activity.class).get();
        new PdfTest().createandDisplayPdf(a, "Hola");
        assertPdf("Dir/newFile.pdf");
        assertEquals("application/pdf", shadowOf(a).getNextStartedActivity().getType());
    }
}
