/*
 * Checks the FormField readers that turn a TextView's text into values for the server. Labels in
 * English or Spanish map to one-letter codes, blank text to an empty code, and unknown labels to
 * NA. Rates are monthly figures times 12, and numbers accept grouping commas. Blank numbers give
 * zero, and dates are read day first into year-month-day form.
 */
package lanrenix.com.od.moneylender;

import static lanrenix.com.od.moneylender.Helpers.FormField.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormFieldTest {
    /** pairs: field text, expected result. */
    private static void eq(Function<TextView, Object> f, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            TextView v = new TextView(RuntimeEnvironment.getApplication());
            v.setText((String) pairs[i]);
            assertEquals("" + pairs[i], pairs[i + 1], f.apply(v));
        }
    }

    @Test
    public void labelsInBothLanguagesGiveOneCode() {
        eq(f -> getFrequency(f), "Weekly", "S", "Semanal", "S", "Monthly", "M", "Mensual", "M",
                "Daily inter", "I", "Interdiario", "I", "Biweekly", "Q", "Quincenal", "Q",
                "Diary", "D", "Diario", "D", "", "", "Yearly", "NA");
        eq(f -> getModality(f), "Fixed Capital", "C", "Capital Fijo", "C", "Only Interest", "V",
                "Solo Interes", "V", "Insolute", "I", "Insoluto", "I", "Absolute", "A",
                "Absoluto", "A", "", "", "Fixed", "NA");
        eq(f -> getCivilStatus(f), "Casado (a)", "C", "Married", "C", "Soltero (a)", "S",
                "Unión Libre", "U", "Free union", "U", "", "", "Divorciado", "NA");
    }

    @Test
    public void monthlyRateBecomesAnnual() {
        // Worked example: 5 x 12 = 60.0, and 1,250 parses as 1250, giving 15000.0.
        eq(f -> getRate(f), "5", 60.0, "1,250", 15000.0, "0", 0.0);
    }

    @Test
    public void blankAndFilledFields() {
        eq(f -> getDouble(f), "", 0.0, "1,234.5", 1234.5);
        eq(f -> getInt(f), "", 0);
        eq(f -> getString(f), "", "");
        // A blank date gives the placeholder date that InputValidator.isEmpty also treats as
        // empty.
        eq(f -> getDate(f), "", "1753-01-01", "05/01/2026", "2026-01-05");
    }
}
