/*
 * Applies the same layout rules as Printer32 to 40-column lines. The templates choose this class
 * when the stored paper width is exactly 40; accents are stripped, text is truncated, then padded
 * with spaces.
 */
package lanrenix.com.od.moneylender.Helpers.Printer;

import lanrenix.com.od.moneylender.Helpers.Utils;

public class Printer40 extends PrinterHelper {
    /**
     * Caps each field at 20 chars and puts the spaces after the left one, so the right field ends
     * at column 40; 20 + 6 chars leaves 14 spaces.
     */
    @Override
    public String getTextExtreme(String left, String right) {

        String res = "";
        left = Utils.removeAccent(left);
        right = Utils.removeAccent(right);

        int tempTotal = left.length();
        if (tempTotal > 20) {
            tempTotal = 20;
            left = left.substring(0, tempTotal);
        }


        tempTotal = right.length();
        if (tempTotal > 20) {
            tempTotal = 20;
            right = right.substring(0, tempTotal);
        }

        // Two capped fields sum to at most 40, so this is never negative and the line is always 40
        // wide.
        tempTotal = 40 - (left.length() + right.length());

        for (int i = 0; i < tempTotal; i++) {
            left += " ";
        }

        res += left + right;
        return res;
    }

    /**
     * Only truncates to 40; shorter text comes back with no padding and no newline.
     */
    @Override
    public String getTextLeft(String text) {

        text = Utils.removeAccent(text);

        int total = text.length();
        if (total > 40) {
            total = 40;
            text = text.substring(0, total);
        }

        return text;
    }


    @Override
    public String getTextRight(String text) {
        text = Utils.removeAccent(text);
        int total = text.length();
        if (total > 40) {
            total = 40;
            text = text.substring(0, total);

        }

        // Padding is based on the length after truncation
        total = 40 - text.length();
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
        if (total > 40) {
            total = 40;
            text = text.substring(0, total);
        }

        // Odd remainders round down: a 7-char title gets 33 / 2 = 16 spaces in front and none
        // behind.
        total = (40 - text.length()) / 2;
        String res = "";
        for (int i = 0; i < total; i++) {
            res += " ";
        }
        res += text;
        return res;
    }

    @Override
    public String getDivisor() {
        return "----------------------------------------";
    }
}
