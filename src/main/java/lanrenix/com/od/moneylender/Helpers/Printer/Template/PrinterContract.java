package lanrenix.com.od.moneylender.Helpers.Printer.Template;

import android.content.Context;
import android.content.SharedPreferences;

import lanrenix.com.od.moneylender.Data.Models.Loan;
import lanrenix.com.od.moneylender.Helpers.Printer.Printer32;
import lanrenix.com.od.moneylender.Helpers.Printer.Printer40;
import lanrenix.com.od.moneylender.Helpers.Printer.PrinterHelper;
import lanrenix.com.od.moneylender.Helpers.Utils;

public class PrinterContract {

    public static byte[] getTemplate(Context context, Loan loan){

        PrinterHelper printerHelper;
        String company, slogan, phone,rnc;
        String resultTemplate;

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
        resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";
        resultTemplate += printerHelper.getTextCenter("DESEMBOLSO PRESTAMO") + "\n";
        resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";
        resultTemplate += "\n";
        resultTemplate += "\u001b!\u0001";
        resultTemplate += printerHelper.getTextLeft("Nombre          :") + "\n";
        resultTemplate += printerHelper.getTextLeft(loan.getFullName()) + "\n";
        resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Monto Prestado   :", Utils.formatMoney(loan.getAmount())) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Fecha            :", Utils.getDate(loan.getDate())) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Plazo            :", String.valueOf(loan.getTerm())) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Forma Pago       :", Utils.getFrequency(context, loan.getFrequency())) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Fecha Inicio     :", Utils.getDate(loan.getFirstDate())) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Valor Cuota      :", Utils.formatMoney(loan.getFee())) + "\n";
        resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";
        resultTemplate += printerHelper.getTextLeft("Firma            :") + "\n";
        resultTemplate += "\n";
        resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";
        resultTemplate += printerHelper.getTextLeft("Gracias por preferirnos") + "\n";
        resultTemplate += "\n";
        resultTemplate += printerHelper.getTextLeft("recibos.example");
        resultTemplate += "\n\n\n";

        return resultTemplate.getBytes();
    }
}
