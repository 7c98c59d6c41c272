/*
 * Small checks used when validating form input, each returning a boolean with no state. isEmpty
 * also treats "1753-01-01", the value FormField.getDate stores for an empty date, as empty.
 */
package lanrenix.com.od.moneylender.Helpers;

import android.util.Patterns;

public class InputValidator {

    public static boolean isEmpty(String data) {
        // Whitespace-only text counts as empty; a null argument throws.
        return data.trim().length() == 0 || data.trim().equals("1753-01-01");
    }

    public static boolean isEmpty(double data) {
        return data == 0;
    }

    public static boolean isBetween(String data, int from, int to) {
        // The bounds are inclusive, so ("10", 1, 10) is true; text that is not a whole number
        // makes parseInt throw.
        int value = Integer.parseInt(data);
        return value >= from && value <= to;
    }

    public static boolean isNotBetween(int data, int from, int to) {
        return data < from || data > to;
    }

    public static boolean isNotValuesEquals(String data1, String data2) {
        return !data1.equals(data2);
    }

    public static boolean isValuesEquals(String data1, String data2) {
        // Two nulls are equal, and a null and a non-null value are not.
        return data1 == null ? data2 == null : data1.equals(data2);
    }

    public static boolean isNotValidEmail(String data) {
        return !Patterns.EMAIL_ADDRESS.matcher(data).matches();
    }

    public static boolean hastEmptySpace(String data) {
        int space = 0;
        for (int i = 0; i < data.length(); i++) {
            // Only the plain space character is counted; tabs and other whitespace are not.
            if (data.charAt(i) == ' ')
                space++;
        }
        return (space > 0);
    }


}
