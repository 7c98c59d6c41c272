package lanrenix.com.od.moneylender.Helpers.Pdf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfTest {

    public PdfTest() {
    }

    /**
     * Writes the text, centered, to Dir/newFile.pdf under external storage, replacing the file on
     * every call, then asks another app to show it. On a write error the viewer is not opened.
     */
    public void createandDisplayPdf(Context context, String text) {

        Document doc = new Document();

        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Dir";

            File dir = new File(path);
            if(!dir.exists())
                dir.mkdirs();

            File file = new File(dir, "newFile.pdf");
            FileOutputStream fOut = new FileOutputStream(file);

            PdfWriter.getInstance(doc, fOut);

            //open the document
            doc.open();

            Paragraph p1 = new Paragraph(text);
            p1.setAlignment(Element.ALIGN_CENTER);
            doc.add(p1);

        } catch (DocumentException de) {
            return;
        } catch (IOException e) {
            return;
        } finally {
            doc.close();
        }

        viewPdf(context,"newFile.pdf", "Dir");
    }

    // Method for opening a pdf file
    private void viewPdf(Context context, String file, String directory) {

        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/" + directory + "/" + file);
        Uri path = Uri.fromFile(pdfFile);

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");

        // With no app able to show a PDF, the exception is swallowed and nothing is displayed.
        try{
            context.startActivity(pdfIntent);
        }catch(ActivityNotFoundException e){

        }
    }

}
