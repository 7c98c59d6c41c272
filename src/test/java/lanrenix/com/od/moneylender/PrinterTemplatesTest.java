package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;

import com.google.gson.Gson;

import lanrenix.com.od.moneylender.Data.Models.Loan;
import lanrenix.com.od.moneylender.Data.Models.Receipt;
import lanrenix.com.od.moneylender.Helpers.Printer.Template.PrinterContract;
import lanrenix.com.od.moneylender.Helpers.Printer.Template.PrinterReceipts;

import java.util.Arrays;

import org.junit.Test;

public class PrinterTemplatesTest extends AppTest {

    private static String ticket(byte[] bytes, int width) {
        String t = new String(bytes).replace("\u001b!\u0001", "");
        for (String line : t.split("\n")) assertTrue("[" + line + "]", line.length() <= width);
        return t;
    }

    @Test
    public void contractAndCashTicketsHaveTheirLinesWithinThePaper() {
        logIn();
        Loan loan = new Gson().fromJson("{LoanID:1,FirstName:'María',LastName:'Gómez',Date:'2026-06-15',"
                + "FirstDate:'2026-07-15',Term:12,Frequency:'M',Amount:12000,Fee:1360}", Loan.class);
        String c = ticket(PrinterContract.getTemplate(context(), loan), 32);
        assertTrue(c.contains("DESEMBOLSO PRESTAMO"));
        assertTrue(c.contains("Préstamos Demo"));
        assertTrue(c.contains("María Gómez"));
        assertTrue(c.contains("Monto Prestado   :     12,000.00"));
        assertTrue(c.contains("Forma Pago       :       Mensual"));

        prefSetting().edit().putInt("DiameterOfPapel", 40).commit();
        Receipt[] rs = new Gson().fromJson("[{FirstName:'Ana',LastName:'Paz',Date:'2026-12-01',Amount:500},"
                + "{FirstName:'Luis',LastName:'Mota',Date:'2026-12-02',Amount:1360.5}]", Receipt[].class);
        String r = ticket(PrinterReceipts.getTemplate(context(), Arrays.asList(rs), "01/12/2026", "02/12/2026",
                "1,500.00", "300.00", "60.50", "1,860.50"), 40);
        assertTrue(r.contains("CUADRE DE CAJA"));
        assertTrue(r.contains("Desde: 01/12/2026 Hasta: 02/12/2026"));
        assertTrue(r.contains("TOTAL   : "));
        assertTrue(r.contains("Luis Mota\nFecha : 02/12/2026"));
        assertTrue(r.contains("Pagado : 1,360.50"));
    }
}
