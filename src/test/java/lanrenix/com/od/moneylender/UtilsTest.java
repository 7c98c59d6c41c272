/*
 * Checks of the static helpers in Utils, run under Robolectric for the application context that
 * getFrequency takes. They cover money formatting and rounding, conversions between dd/MM/yyyy and
 * SQL dates, and the hour stamp. They also cover the next due date for each frequency code, counts
 * and sums of overdue fees, frequency names, and accent removal.
 */
package lanrenix.com.od.moneylender;

import static lanrenix.com.od.moneylender.Helpers.Utils.*;
import static org.junit.Assert.*;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import lanrenix.com.od.moneylender.Data.Models.Fee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * A fee with no ExpiredDays in the JSON keeps its field's default, and the tests below expect
     * such a fee not to count as overdue.
     */
    private static List<Fee> fees(String json) {
        return Arrays.asList(new Gson().fromJson(json, Fee[].class));
    }

    @Test
    public void moneyFormats() {
        assertEquals("1,234.50", formatMoney(1234.5));
        assertEquals("1,234.50", formatMoney("1234.5"));
        assertEquals(".50", formatMoney("0.5"));
        // The delta is 0, so 1234.567 must round to exactly 1234.57.
        assertEquals(1234.57, formatToMoney(1234.567), 0);
    }

    @Test
    public void dateConversions() {
        // The month is zero-based, as in Calendar, so 0 is January.
        assertEquals("05/01/2026", getDate(2026, 0, 5));
        assertEquals("2026-01-05", getDateSql("05/01/2026"));
        assertEquals("05/01/2026", getDate("2026-01-05T00:00:00"));
        // 1753-01-01, the date the server stub sends when a loan has no payment, is shown as an
        // empty string.
        assertEquals("", getDate("1753-01-01"));
        // A date already in dd/MM/yyyy passes through unchanged.
        assertEquals("05/01/2026", getDate("05/01/2026"));
    }

    /** In a zone where it is 14:xx (15:xx if the hour turns meanwhile) the stamp keeps the 24-hour clock. */
    @Test
    public void hourStampIsOnTheTwentyFourHourClock() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // This shifts the default zone so the local hour is 14. For example, at 09 UTC the zone is
        // GMT+5, and at 20 UTC it is GMT-6. The offsets stay between -9 and +14.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - utcHour)));
        try {
            // Six digits, the hour first, so a 12-hour clock would give 02 and fail.
            assertTrue(getHour(), getHour().matches("1[45]\\d{4}"));
        } finally {
            // The zone is restored even when the check fails, so later tests keep the machine's
            // zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void nextDueDateByFrequency() {
        // Daily adds one day, crossing the year end here.
        assertEquals("01/01/2026", getDate("31/12/2025", "D"));
        assertEquals("07/01/2026", getDate("05/01/2026", "I"));
        assertEquals("12/01/2026", getDate("05/01/2026", "S"));
        // Fortnightly adds 15 days: 20 February plus 15 is 7 March, since February 2026 has 28
        // days.
        assertEquals("07/03/2026", getDate("20/02/2026", "Q"));
        // Monthly clamps to the month end: 31 January becomes 28 February in 2026 and 29 February
        // in the leap year 2024.
        assertEquals("28/02/2026", getDate("31/01/2026", "M"));
        assertEquals("29/02/2024", getDate("31/01/2024", "M"));
        // An unknown code gives today's date.
        assertEquals(getDate(), getDate("05/01/2026", "X"));
    }

    @Test
    public void overdueFeesCountAndTotal() {
        // Only the fees at 3 and 1 expired days count. Their balances give 100.50 + 1000 =
        // 1,100.50, while the fee at 0 days and the fee without the field are ignored.
        List<Fee> due = fees("[{\"ExpiredDays\":3,\"Balance\":100.5},{\"ExpiredDays\":0,\"Balance\":50},"
                + "{\"Balance\":7},{\"ExpiredDays\":1,\"Balance\":1000}]");
        assertTrue(GetFeesNotPayment(due));
        assertEquals("2", GetFeesExpired(due));
        assertEquals("1,100.50", GetTotalFeesExpired(due));
        List<Fee> none = fees("[{\"ExpiredDays\":0,\"Balance\":50},{\"Balance\":7}]");
        assertFalse(GetFeesNotPayment(none));
        assertEquals("0", GetFeesExpired(none));
        assertEquals("0.00", GetTotalFeesExpired(none));
    }

    @Test
    public void frequencyNames() {
        String[] in = {"D", "I", "S", "Q", "M", "NA"};
        String[] out = {"Diario", "Interdiario", "Semanal", "Quincenal", "Mensual", "NA"};
        for (int i = 0; i < in.length; i++)
            assertEquals(out[i], getFrequency(RuntimeEnvironment.getApplication(), in[i]));
    }

    @Test
    public void removeAccentReplacesUppercaseOnly() {
        // Only the uppercase accented vowels and Ñ are replaced, and lowercase á stays. The
        // apostrophe, \n and \r each become a space.
        assertEquals("AEIOUN á   ", removeAccent("ÁÉÍÓÚÑ á'\n\r"));
    }
}
