package lanrenix.com.od.moneylender.Helpers.Printer.Template;

import android.content.Context;
import android.content.SharedPreferences;

import lanrenix.com.od.moneylender.Data.Models.Receipt;
import lanrenix.com.od.moneylender.Helpers.Printer.Printer32;
import lanrenix.com.od.moneylender.Helpers.Printer.Printer40;
import lanrenix.com.od.moneylender.Helpers.Printer.PrinterHelper;
import lanrenix.com.od.moneylender.Helpers.Utils;

import java.util.List;

public class PrinterReceipts {

	public static byte[] getTemplate(Context context, List<Receipt> listReceipts, String from, String to, String capitals, String interests, String mora, String total ){

		PrinterHelper printerHelper;
		String company, slogan, phone,rnc, title;
		String resultTemplate, text;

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
		title = "CUADRE DE CAJA";

		resultTemplate = "\u001b!\u0001" + printerHelper.getTextCenter(company) + "\n";
		resultTemplate += printerHelper.getTextCenter(slogan) + "\n";
		resultTemplate += printerHelper.getTextCenter(phone) + "\n";
		resultTemplate += printerHelper.getTextCenter(rnc) + "\n";
		resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";
		resultTemplate += printerHelper.getTextCenter(title) + "\n";
		resultTemplate += printerHelper.getTextCenter("Desde: "+from+" Hasta: "+to) + "\n";
		resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";
		resultTemplate += printerHelper.getTextExtreme("Capital : ", capitals) + "\n";
		resultTemplate += printerHelper.getTextExtreme("Interes : ", interests) + "\n";
		resultTemplate += printerHelper.getTextExtreme("Mora    : ", mora) + "\n";
		resultTemplate += printerHelper.getTextExtreme("TOTAL   : ", total) + "\n";
		resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";
		resultTemplate += "\u001b!\u0001";

		for(Receipt receipt: listReceipts){

			resultTemplate += printerHelper.getTextLeft(receipt.getFullName()) + "\n";

			text = "Fecha : " + Utils.getDate(receipt.getDate());
			text = printerHelper.getTextExtreme(text, "Pagado : " + Utils.formatMoney(receipt.getAmount()));

			resultTemplate += text + "\n";
		}

		resultTemplate += printerHelper.getTextCenter(printerHelper.getDivisor()) + "\n";
		resultTemplate += "\n";
		resultTemplate += printerHelper.getTextLeft("recibos.example");
		resultTemplate += "\n\n\n";

		return resultTemplate.getBytes();
	}
}
