/*
 * Builds a payment receipt PDF from a Receipt model plus the company name, slogan and phone stored
 * in the "PrefSetting" shared preferences. createPdf opens the document and calls createBody.
 * createBody formats every line through a Printer40Pdf helper and adds them as rows of a narrow
 * one-column table. The file lands in the same external-storage folder that Pdf uses, named after
 * the payment ID. Failures are printed rather than thrown. The static getFilePath and IsPdf locate
 * that file afterwards.
 */
package lanrenix.com.od.moneylender.Helpers.Pdf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import lanrenix.com.od.moneylender.Data.Models.Receipt;
import lanrenix.com.od.moneylender.Helpers.Printer.Printer40Pdf;
import lanrenix.com.od.moneylender.Helpers.Printer.PrinterHelper;
import lanrenix.com.od.moneylender.Helpers.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Clase PdfBuilder encargada de la creación del recibo de pago
 * en un documento PDF.
 * */
public class PdfBuilder {


    /**
     * Writes one receipt into the Moneylender/Pdf folder, naming the file from the payment ID. A
     * DocumentException, also when the file cannot be created, is printed and not rethrown.
     */
    public void createPdf(Context context, Receipt receipt){

        // Declared before the try so that the finally block can close it whether writing succeeded
        // or not.
        Document doc = new Document();

        try {
            // getPath is evaluated first and returns null when storage is not mounted; createFile
            // turns that into the DocumentException caught below. For a payment ID of 57 the file
            // is 57.pdf.
            PdfWriter.getInstance(doc,createFile(getPath(), String.valueOf(receipt.getPaymentID())));
            doc.open();

            // Runs only after open, because adding content needs an open document.
            createBody(context, doc, receipt);

        } catch (DocumentException e) {
            e.printStackTrace();
        } finally {
            doc.close();
        }
    }

    private void createBody(Context context, Document doc, Receipt receipt) throws DocumentException {

        // A missing key reads as an empty string, so the header rows print blank instead of the
        // text "null".
        SharedPreferences shar = context.getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);

        //inicializamos la printer
        PrinterHelper helper = new Printer40Pdf();

        String Empres = shar.getString("Company", "");
        String Slogan = shar.getString("Slogan", "");
        String Phone = shar.getString("Phone", "");
        // Fixed account text, printed as the fourth centered header row.
        String cuentaBanc = "0-000000-00";

        //Create table
        PdfPTable table = new PdfPTable(1);
        // The table takes 44% of the page width, making a narrow receipt-like strip.
        table.setWidthPercentage(44);
        FontFactory.getFont("Courier", 9.5f);


        // Reused as the single spacer row under the header.
        PdfPCell blankCell = new PdfPCell(new Phrase("  "));
        blankCell.setBorder(PdfPCell.NO_BORDER);

        // One cell is reused for all four separators. Each prints the helper's divider text and
        // draws a 1-point black line along its bottom edge, while every other cell has no border.
        PdfPCell divisor = new PdfPCell(new Phrase(helper.getDivisor()));
        divisor.setBorder(PdfPCell.BOTTOM);
        divisor.setBorderColor(BaseColor.BLACK);
        divisor.setBorderWidth(1);

        PdfPCell Empresa = new PdfPCell(new Phrase(helper.getTextLeft(Empres)));
        Empresa.setHorizontalAlignment(Element.ALIGN_CENTER);
        Empresa.setBorder(PdfPCell.NO_BORDER);
        table.addCell(Empresa);

        PdfPCell Slog = new PdfPCell(new Phrase(helper.getTextLeft(Slogan)));
        Slog.setHorizontalAlignment(Element.ALIGN_CENTER);
        Slog.setBorder(PdfPCell.NO_BORDER);
        table.addCell(Slog);

        PdfPCell Telefo = new PdfPCell(new Phrase(helper.getTextLeft(Phone)));
        Telefo.setHorizontalAlignment(Element.ALIGN_CENTER);
        Telefo.setBorder(PdfPCell.NO_BORDER);
        table.addCell(Telefo);

        PdfPCell Bank = new PdfPCell(new Phrase(helper.getTextLeft(cuentaBanc)));
        Bank.setHorizontalAlignment(Element.ALIGN_CENTER);
        Bank.setBorder(PdfPCell.NO_BORDER);
        table.addCell(Bank);


        table.addCell(blankCell);
        table.addCell(divisor);


        // The left part carries the formatted date and the right part the created value; both go
        // to getTextExtreme to be laid out on one line.
        PdfPCell fech = new PdfPCell(
                new Phrase(
                        helper.getTextExtreme(
                                "Fecha  : " +
                                        Utils.getDate(receipt.getDate()),
                                " Hora: " + receipt.getCreated())

                ));
        fech.setBorder(PdfPCell.NO_BORDER);
        table.addCell(fech);

        PdfPCell NomCliente = new PdfPCell(new Phrase(helper.getTextLeft( receipt.getFullName())));
        NomCliente.setBorder(PdfPCell.NO_BORDER);
        table.addCell(NomCliente);

        PdfPCell valorCuota = new PdfPCell(new Phrase(
                helper.getTextExtreme(
                        "V. Cuota  : " + Utils.formatMoney(receipt.getFee()) ,
                        " Plazo: " + receipt.getTerm()
                )));
        valorCuota.setBorder(PdfPCell.NO_BORDER);
        table.addCell(valorCuota);

        table.addCell(divisor);

        PdfPCell monto = new PdfPCell(new Phrase(helper.getTextExtreme(
                "Monto",
                Utils.formatMoney(receipt.getAmount())
        )));
        monto.setBorder(PdfPCell.NO_BORDER);
        table.addCell(monto);

        PdfPCell mora = new PdfPCell(new Phrase(helper.getTextExtreme(
                "Mora",
                Utils.formatMoney(receipt.getLatePayment())
        )));
        mora.setBorder(PdfPCell.NO_BORDER);
        table.addCell(mora);

        // The right-hand value comes from getAmount, the same call used in the Monto row.
        PdfPCell total = new PdfPCell(new Phrase(helper.getTextExtreme(
                "TOTAL",
                Utils.formatMoney(receipt.getAmount())
        )));
        total.setBorder(PdfPCell.NO_BORDER);
        table.addCell(total);

        table.addCell(divisor);

        // The concept is the only row added without passing through the helper, so it is printed
        // exactly as stored.
        PdfPCell Concep = new PdfPCell(new Phrase(receipt.getConcept()));
        Concep.setBorder(PdfPCell.NO_BORDER);
        table.addCell(Concep);


        table.addCell(divisor);

        // Fixed footer row, the last in the table.
        PdfPCell End = new PdfPCell(new Phrase(helper.getTextLeft("Moneylender.do")));
        End.setBorder(PdfPCell.NO_BORDER);
        table.addCell(End);



        //----------------------------------------------------------------
        //Add table to the document
        doc.add(table);
    }

    /**
     * With no folder (storage not mounted) or a file that cannot be written, a DocumentException
     * is thrown, so createPdf prints it and writes nothing.
     */
    private FileOutputStream createFile(File directorio, String fileName) throws DocumentException {
        // FileOutputStream reports an unwritable path as FileNotFoundException, an IOException.
        // Wrapping it in DocumentException lets createPdf deal with a single exception type.
        try {
            if (directorio == null) {
                throw new IOException("External storage is not mounted");
            }
            File file = new File(directorio, fileName+".pdf");
            return new FileOutputStream(file.getAbsolutePath());
        } catch (IOException e) {
            throw new DocumentException(e);
        }
    }

    private File getPath() {
        File directorio;
        // Only the fully mounted, writable state counts; any other state, read-only included,
        // returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            String direccion = Environment.getExternalStorageDirectory() +"/Moneylender/Pdf";

            directorio = new File(direccion);
            if (!directorio.exists()) {
                directorio.mkdirs();
            }
            return directorio;

        }
        return null;
    }
    /**
     * Metodo Bool para comprobar si existe
     * el recibo.
     * */
    public static boolean IsPdf(String id, Context context) {

        // Looks where createPdf writes, as getFilePath does.
        File archivo = getFilePath(id);
        // Because it goes through getFilePath, the check follows any change to the file path; id
        // must be the payment ID used by createPdf.
        if(archivo.exists()){
            return true;
        }else {
            return false;
        }

    }


    /**
     * Builds the path without checking that the file exists. It matches where createPdf writes
     * only while external storage is mounted.
     */
    public static File getFilePath(String name){

        return new File( Environment.getExternalStorageDirectory() + "/Moneylender/Pdf/"+ name +".pdf");
    }


}
