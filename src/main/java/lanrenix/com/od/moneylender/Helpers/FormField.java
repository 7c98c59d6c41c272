/*
 * Reads form widgets and turns their text into the values the app stores: plain strings,
 * one-letter codes, yyyy-MM-dd dates and numbers. Choice fields accept either the English or the
 * Spanish label and map both to the same code. They give "" for an empty field and "NA" for text
 * they do not recognise. Empty date and number fields get fixed defaults ("1753-01-01" and 0)
 * instead of null, and InputValidator.isEmpty treats that date as empty. Each method reads the
 * field's current text on every call.
 */
package lanrenix.com.od.moneylender.Helpers;

import android.widget.Switch;
import android.widget.TextView;

public class FormField {

    public static String getSubString(TextView field) {
        // Returns only the first character, or "" when the field is empty.
        return (field.getText().toString().length() > 0) ? field.getText().toString().substring(0, 1) : "";
    }

    public static int getDiameterOfPapel(TextView field) {
        // Parses the first two characters as a number, so "12 cm" gives 12; an empty field gives
        // 0.
        return (field.getText().toString().length() > 0) ? Integer.parseInt(field.getText().toString().substring(0, 2)) : 0;
    }

    public static String getModality(TextView field) {

        String data = field.getText().toString();

        String output = "";

        // An empty field skips the switch and returns "", while any other unmatched text becomes
        // "NA".
        if (!data.equals("")) {
            switch (data) {
                case "Fixed Capital":
                case "Capital Fijo":
                    output = "C";
                    break;
                case "Only Interest":
                case "Solo Interes":
                    output = "V";
                    break;
                case "Insolute":
                case "Insoluto":
                    output = "I";
                    break;
                case "Absolute":
                case "Absoluto":
                    output = "A";
                    break;
                default:
                    output = "NA";
                    break;
            }
        }
        return output;
    }

    public static String getFrequency(TextView field) {

        String data = field.getText().toString();

        String output = "";

        if (!data.equals("")) {
            switch (data) {
                case "Weekly":
                case "Semanal":
                    output = "S";
                    break;
                case "Mensual":
                case "Monthly":
                    output = "M";
                    break;
                case "Interdiario":
                case "Daily inter":
                    output = "I";
                    break;
                case "Quincenal":
                case "Biweekly":
                    output = "Q";
                    break;
                case "Diary":
                case "Diario":
                    output = "D";
                    break;
                default:
                    output = "NA";
                    break;
            }
        }
        return output;
    }

    public static String getCivilStatus(TextView field) {

        // Only the first letter is matched, so the label "Casado (a)" from Utils.getCivilStatus
        // gives "C". Each code here maps back to one of that method's labels.
        String data = (field.getText().toString().length() > 0) ? field.getText().toString().substring(0, 1) : "";

        String output = "";

        if (!data.equals("")) {
            switch (data) {
                case "C":
                case "M":
                    output = "C";
                    break;
                case "S":
                    output = "S";
                    break;
                case "F":
                case "U":
                    output = "U";
                    break;
                default:
                    output = "NA";
                    break;
            }
        }
        return output;
    }


    public static String getString(TextView field) {
        return (field.getText().toString().length() > 0) ? field.getText().toString() : "";
    }

    public static String getDate(TextView field) {

        String output;

        if (field.getText().toString().length() > 0) {
            // Expects dd/MM/yyyy text, as the pickers in AlertHelper write it, and reorders the
            // three parts into yyyy-MM-dd.
            String[] items = field.getText().toString().split("/");
            output = items[2] + "-" + items[1] + "-" + items[0];
        } else
            output = "1753-01-01";

        return output;
    }

    public static boolean getBoolean(Switch field) {
        return field.isChecked();
    }

    public static double getRate(TextView field) {

        double data = 0;

        int length = field.getText().toString().length();

        if (length > 0) {
            String value = field.getText().toString();
            // Commas are removed as thousands separators, so "1,200" is read as 1200.
            value = value.contains(",") ? value.replace(",", "") : value;
            // Zero or negative input keeps 0. A positive monthly rate is made annual, so "5" gives
            // 60.0, as the help page in HelpHtml explains.
            if (Double.parseDouble(value) > 0)
                data = Double.parseDouble(value) * 12;
        }

        return data;
    }

    public static double getDouble(TextView field) {

        double data = 0;

        int length = field.getText().toString().length();

        if (length > 0) {
            String value = field.getText().toString();
            value = value.contains(",") ? value.replace(",", "") : value;
            // "1,200.50" gives 1200.5; text that is still not a number after comma removal makes
            // parseDouble throw.
            data = Double.parseDouble(value);
        }

        return data;
    }

    public static int getInt(TextView field) {

        int data = 0;

        int length = field.getText().toString().length();

        if (length > 0) {
            // Unlike getDouble, commas are not removed here, so "1,200" makes parseInt throw.
            data = Integer.parseInt(field.getText().toString());
        }

        return data;
    }
}
