/*
 * Static counterpart of Printer32 with the same 32-column rules, called without an instance and
 * outside the PrinterHelper hierarchy. The dash line is a public static field here rather than a
 * method.
 */
package lanrenix.com.od.moneylender.Helpers.Printer;

import lanrenix.com.od.moneylender.Helpers.Utils;

public class PrinterHelper32 {

    /**
     * Exactly 32 dashes, one full line at this width.
     */
    public static String divisor = "--------------------------------";

    /**
     * Fields are cut to 18 chars and the spaces go after the left one. When the two lengths sum
     * past 32, as with 18 + 18, the padding count is negative and the line runs past 32.
     */
    public static String getTextExtreme(String left, String right) {

        String res = "";
        left = Utils.removeAccent(left);
        right = Utils.removeAccent(right);

        int tempTotal = left.length();
        if (tempTotal > 18) {
            tempTotal = 18;
            left = left.substring(0, tempTotal);
        }


        tempTotal = right.length();
        if (tempTotal > 18) {
            tempTotal = 18;
            right = right.substring(0, tempTotal);
        }

        tempTotal = 32 - (left.length() + right.length());

        for (int i = 0; i < tempTotal; i++) {
            left += " ";
        }

        res += left + right;
        return res;
    }

    public static String getTextLeft(String text) {

        text = Utils.removeAccent(text);

        int total = text.length();
        if (total > 32) {
            total = 32;
            text = text.substring(0, total);
        }

        return text;
    }


    /**
     * Returns exactly 33 chars: the leading spaces, the text, then a newline that the other
     * methods here do not add.
     */
    public static String getTextRight(String text) {
        text = Utils.removeAccent(text);
        int total = text.length();
        if (total > 32) {
            total = 32;
            text = text.substring(0, total);

        }

        // Padding is based on the length after truncation
        total = 32 - text.length();
        String res = "";
        for (int i = 0; i < total; i++) {
            res += " ";
        }
        res += text;

        res += "\n";
        return res;
    }


    public static String getTextCenter(String text) {
        text = Utils.removeAccent(text);

        int total = text.length();
        if (total > 32) {
            total = 32;
            text = text.substring(0, total);
        }

        // A 20-char name gets 12 / 2 = 6 leading spaces; nothing pads the right.
        total = (32 - text.length()) / 2;
        String res = "";
        for (int i = 0; i < total; i++) {
            res += " ";
        }
        res += text;
        return res;
    }
}
