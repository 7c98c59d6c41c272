/*
 * Formats text as a PrinterHelper with wider limits: 25 chars per side in two-field lines and 48
 * for single text. The padding targets are 42, 48 or 52 columns, depending on the method.
 */
package lanrenix.com.od.moneylender.Helpers.Printer;

import lanrenix.com.od.moneylender.Helpers.Utils;

public class Printer40Pdf extends PrinterHelper {
	@Override
	public String getTextExtreme(String left, String right) {

		String res = "";
		left = Utils.removeAccent(left);
		right = Utils.removeAccent(right);

		int tempTotal = left.length();
		if (tempTotal > 25) {
			tempTotal = 25;
			left = left.substring(0, tempTotal);
		}


		tempTotal = right.length();
		if (tempTotal > 25) {
			tempTotal = 25;
			right = right.substring(0, tempTotal);
		}

		// With each side capped at 25, any sum above 42 makes this negative and the loop adds no
		// spaces; 25 + 25 gives a 50-char line.
		tempTotal = 42 - (left.length() + right.length());

		for (int i = 0; i < tempTotal; i++) {
			left += " ";
		}

		res += left + right;
		return res;
	}

	@Override
	public String getTextLeft(String text) {
		text = Utils.removeAccent(text);
		int total = text.length();
		if (total > 48) {
			total = 48;
			text = text.substring(0, total);
		}

		return text;
	}


	@Override
	public String getTextRight(String text) {
		text = Utils.removeAccent(text);
		int total = text.length();
		if (total > 48) {
			total = 48;
			text = text.substring(0, total);
		}

		// Padding is based on the length after truncation
		total = 52 - text.length();
		String res = "";
		for (int i = 0; i < total; i++) {
			res += " ";
		}
		res += text;
		res += "\n";
		return res;
	}


	@Override
	public String getTextCenter(String text) {
		text = Utils.removeAccent(text);

		int total = text.length();
		if (total > 48) {
			total = 48;
			text = text.substring(0, total);
		}

		// Centers within 48: a 10-char text gets 38 / 2 = 19 leading spaces.
		total = (48 - text.length()) / 2;
		String res = "";
		for (int i = 0; i < total; i++) {
			res += " ";
		}
		res += text;
		return res;
	}

	@Override
	public String getDivisor() {
		return "     ";
	}
}
