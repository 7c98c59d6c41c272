package lanrenix.com.od.moneylender.Helpers.Printer.Template;

import android.content.Context;
import android.content.SharedPreferences;

import lanrenix.com.od.moneylender.Data.Models.Loan;
import lanrenix.com.od.moneylender.Helpers.Printer.Printer32;
import lanrenix.com.od.moneylender.Helpers.Printer.Printer40;
import lanrenix.com.od.moneylender.Helpers.Printer.PrinterHelper;
import lanrenix.com.od.moneylender.Helpers.Utils;

public class PrinterLoanStatus {

    public static byte[] getTemplate(Context context, Loan loan, String countPaid, String countLate, String amountLate){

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
        resultTemplate += printerHelper.getTextCenter("ESTADO DE PRESTAMO") + "\n";
        resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) ;


        resultTemplate += "\n";
        resultTemplate += "\u001b!\u0001";
        resultTemplate += printerHelper.getTextLeft("Nombre          ") + "\n";
        resultTemplate += printerHelper.getTextLeft(loan.getFullName()) + "\n";
        resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Monto Prestado    ", "Fecha") + "\n";
        resultTemplate += printerHelper.getTextExtreme(Utils.formatMoney(loan.getAmount()), Utils.getDate(loan.getDate())) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Plazo             ", "Forma Pago") + "\n";
        resultTemplate += printerHelper.getTextExtreme(String.valueOf(loan.getTerm()), Utils.getFrequency(context, loan.getFrequency())) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Fecha Ult. Pago   ", "Monto Ult. Pago") + "\n";
        resultTemplate += printerHelper.getTextExtreme(Utils.getDate(loan.getDateLastPayment()), Utils.formatMoney(loan.getLastPayment())) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Ctas Pagadas      ", "Balance") + "\n";
        resultTemplate += printerHelper.getTextExtreme(countPaid, Utils.formatMoney(loan.getBalance())) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Ctas Atrasadas    ", "Valor Atrasado") + "\n";
        resultTemplate += printerHelper.getTextExtreme(countLate, amountLate) + "\n";
        resultTemplate += printerHelper.getTextExtreme("Valor Cuota       ", "Valor Mora") + "\n";
        resultTemplate += printerHelper.getTextExtreme(Utils.formatMoney(loan.getFee()), Utils.formatMoney(loan.getLatePayment())) + "\n";
        resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";
        resultTemplate += "\n";
        resultTemplate += printerHelper.getTextLeft("recibos.example");
        resultTemplate += "\n\n\n";

        return resultTemplate.getBytes();
    }
}
