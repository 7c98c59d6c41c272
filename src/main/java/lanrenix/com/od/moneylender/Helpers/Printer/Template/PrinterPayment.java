package lanrenix.com.od.moneylender.Helpers.Printer.Template;

import android.content.Context;
import android.content.SharedPreferences;

import lanrenix.com.od.moneylender.Data.Models.Receipt;
import lanrenix.com.od.moneylender.Helpers.Printer.Printer32;
import lanrenix.com.od.moneylender.Helpers.Printer.Printer40;
import lanrenix.com.od.moneylender.Helpers.Printer.PrinterHelper;
import lanrenix.com.od.moneylender.Helpers.Utils;

public class PrinterPayment {

    public static byte[] getTemplate(Context context, Receipt receipt){

        PrinterHelper printerHelper;
        String company, slogan, phone,rnc;
        String resultTemplate, text, concept;
        String[] conceptLines;
        int total;

        // Get Settings
        SharedPreferences sharedPref = context.getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);

        int len = sharedPref.getInt("DiameterOfPapel", 32);

        if (len == 32) {
            printerHelper = new Printer32();
        } else if (len == 40) {
            printerHelper = new Printer40();
        } else {
            printerHelper = new Printer32();
        }
        company = sharedPref.getString("Company", "");
        slogan = sharedPref.getString("Slogan", "");
        phone = sharedPref.getString("Phone", "");
        rnc = "0-000000-00";

        resultTemplate = "\u001b!\u0001" + printerHelper.getTextCenter(company) + "\n";
        resultTemplate += printerHelper.getTextCenter(slogan) + "\n";
        resultTemplate += printerHelper.getTextCenter(phone) + "\n";
        resultTemplate += printerHelper.getTextCenter(rnc) + "\n";
        resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor());

        resultTemplate += "\n";
        resultTemplate += "\u001b!\u0001";
        text = "Fecha: " + Utils.getDate(receipt.getDate());
        text = printerHelper.getTextExtreme(text, " Hora: " + receipt.getCreated());
        resultTemplate += text + "\n";
        resultTemplate += printerHelper.getTextLeft(receipt.getFullName()) + "\n";
        text = "V. Cuota: " + Utils.formatMoney(receipt.getFee());
        text = printerHelper.getTextExtreme(text, " Plazo: " + receipt.getTerm());
        resultTemplate += text + "\n";
        resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Monto ..:", Utils.formatMoney(receipt.getAmount())) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Mora  ..:", Utils.formatMoney(receipt.getLatePayment())) + "\n";
        resultTemplate += printerHelper.getTextExtreme("TOTAL ..:", Utils.formatMoney(receipt.getAmount())) + "\n";
        resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";

        concept = receipt.getConcept();
        conceptLines = concept.split("\n");
        total = conceptLines.length;
        for (int i = 0; i < total; i++) {
            resultTemplate += printerHelper.getTextLeft(conceptLines[i]) + "\n";
        }

        resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";
        resultTemplate += printerHelper.getTextLeft("Gracias por preferirnos") + "\n";
        resultTemplate += "\n";
        resultTemplate += printerHelper.getTextLeft("recibos.example");
        resultTemplate += "\n\n\n";

        return resultTemplate.getBytes();
    }
}
