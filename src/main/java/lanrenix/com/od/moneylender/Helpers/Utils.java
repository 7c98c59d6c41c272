/*
 * Shared conversions and device checks for the app. Date helpers convert between dd/MM/yyyy for
 * display and yyyy-MM-dd for storage, hiding the "1753-01-01" empty-date value. Code mappers turn
 * the one-letter codes made by FormField back into readable labels. Money helpers format amounts
 * with US grouping and no currency sign. The Fee helpers scan a fee list for entries with positive
 * expired days. The methods keep no state.
 */
package lanrenix.com.od.moneylender.Helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import lanrenix.com.od.moneylender.Data.Models.Fee;
import lanrenix.com.od.moneylender.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    public static String formatMoney(String data) {

        // The integer part is optional in this pattern, so 1234.5 gives "1,234.50" and 0.5 gives
        // ".50".
        DecimalFormat fh = new DecimalFormat("#,###.00");

        return fh.format(Double.parseDouble(data));
    }

    public static String formatMoney(double data) {

        Locale usLocale = Locale.US;

        // US currency format with the dollar sign removed: 1234.5 gives "1,234.50".
        return NumberFormat.getCurrencyInstance(usLocale).format(data).replace("$", "");

    }

    public static double formatToMoney(double data) {
        Locale usLocale = Locale.US;
        // Rounds to cents through the currency format: 1234.567 becomes "1,234.57" and then
        // 1234.57 once the comma is removed.
        String money = NumberFormat.getCurrencyInstance(usLocale).format(data).replace("$", "").replace(",", "");
        return Double.parseDouble(money);
    }

    public static String getDate() {
        Calendar now = Calendar.getInstance();
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(now.getTime());
    }

    public static String getHour() {
        Calendar now = Calendar.getInstance();
        // 24-hour time with no separators.
        DateFormat sdf = new SimpleDateFormat("HHmmss");
        return sdf.format(now.getTime());
    }

    public static String getDateSql() {
        Calendar now = Calendar.getInstance();
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(now.getTime());
    }

    public static String getDate(int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based as date pickers report it, so month 0 becomes "01"; day and
        // month are padded to two digits.
        String month = String.format("%02d", (monthOfYear + 1));
        String day = String.format("%02d", dayOfMonth);
        return day + "/" + month + "/" + year;
    }

    public static String getDateSql(String date) {
        // Fixed positions assume exactly dd/MM/yyyy; shorter text makes substring throw.
        String day = date.substring(0, 2);
        String month = date.substring(3, 5);
        String year = date.substring(6, 10);
        return year + "-" + month + "-" + day;
    }

    public static String getDate(String date) {
        // Only stored yyyy-MM-dd text is converted; text without a dash is returned unchanged.
        if (date.contains("-")) {
            String day = date.substring(8, 10);
            String month = date.substring(5, 7);
            String year = date.substring(0, 4);
            date = day + "/" + month + "/" + year;
            // The empty-date value written by FormField.getDate is shown as an empty string.
            date = (date.equals("01/01/1753")) ? "" : date;
        }
        return date;
    }

    /**
     * Performs the same conversion as getDate(String), including blanking the empty-date value.
     */
    public static String getDateIsNull(String date) {
        if (date.contains("-")) {
            String day = date.substring(8, 10);
            String month = date.substring(5, 7);
            String year = date.substring(0, 4);
            date = day + "/" + month + "/" + year;
            date = (date.equals("01/01/1753")) ? "" : date;
        }
        return date;
    }

    /**
     * Reverses FormField.getFrequency, returning the label for the current language from
     * resources.
     */
    public static String getFrequency(Context context, String fre) {
        switch (fre) {
            case "S":
                return context.getResources().getString(R.string.weekly_title);
            case "I":
                return context.getResources().getString(R.string.dialy_inter_title);
            case "M":
                return context.getResources().getString(R.string.monthly_title);
            case "D":
                return context.getResources().getString(R.string.diary_title);
            case "Q":
                return context.getResources().getString(R.string.biweekly_title);
            default:
                return "NA";
        }
    }

    public static String getGender(String modality) {
        switch (modality) {
            case "M":
                return "Masculino";
            case "F":
                return "Femenino";
            default:
                return "NA";
        }
    }

    /**
     * Several codes share a label: "C" and "M" both read as married, and "U" and "F" both read as
     * common-law.
     */
    public static String getCivilStatus(String status) {
        switch (status) {
            case "S":
                return "Soltero (a)";
            case "C":
            case "M":
                return "Casado (a)";
            case "U":
            case "F":
                return "Unión Libre";
            default:
                return "NA";
        }
    }

    public static boolean IsConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Having no active network counts as offline.
        return activeNetInfo != null && activeNetInfo.isConnected();
    }

    public static String removeAccent(String data) {
        String text = data;
        // Only upper-case accented vowels and Ñ are replaced, so "ÑANDÚ" becomes "NANDU" while
        // lower-case letters stay as they are.
        text = text.replace('Á', 'A');
        text = text.replace('É', 'E');
        text = text.replace('Í', 'I');
        text = text.replace('Ó', 'O');
        text = text.replace('Ú', 'U');
        text = text.replace('Ñ', 'N');
        // Apostrophes and line breaks become spaces.
        text = text.replace('\'', ' ');
        text = text.replace('\n', ' ');
        text = text.replace('\r', ' ');
        return text;
    }

    public static Boolean IsOnline() {
        try {
            // Runs one ping and blocks the calling thread until it exits; exit status 0 means the
            // host answered.
            Process p1 = Runtime.getRuntime().exec("ping -c 1 www.google.es");
            int returnVal = p1.waitFor();
            p1.destroy();
            return (returnVal == 0);
        } catch (Exception e) {
            // Any failure to start or wait for the process is reported as offline.
            e.printStackTrace();
        }
        return false;
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean GetFeesNotPayment(List<Fee> fees) {

        boolean response = false;

        // Stops at the first fee with positive expired days; an empty list gives false.
        for (Fee item : fees)
            if (item.getExpiredDays() > 0) {
                response = true;
                break;
            }

        return response;
    }

    public static String GetFeesExpired(List<Fee> fees) {

        int count = 0;

        for (Fee item : fees) {
            if (item.getExpiredDays() > 0) {
                count++;
            }
        }

        // The count is returned as text.
        return String.valueOf(count);
    }

    public static String GetTotalFeesExpired(List<Fee> fees) {

        double total = 0;

        for (Fee item : fees) {
            if (item.getExpiredDays() > 0) {
                total += item.getBalance();
            }
        }

        // Only balances of fees with positive expired days are added, then formatted through
        // formatMoney(double).
        return formatMoney(total);
    }

    public static String getDate(String date, String frequency) {

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

        Date currentDate = null;

        try {
            currentDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Daily adds one day, weekly seven, interdiario two, biweekly fifteen, and monthly one
        // calendar month. A day past the end of the next month is clamped to that month's last
        // day. Any other code leaves the calendar at the current time, so today's date is
        // returned.
        switch (frequency) {
            case "D":
                calendar.setTime(currentDate);
                calendar.add(java.util.Calendar.DAY_OF_YEAR, 1);
                break;
            case "S":
                calendar.setTime(currentDate);
                calendar.add(java.util.Calendar.DAY_OF_YEAR, 7);
                break;
            case "I":
                calendar.setTime(currentDate);
                calendar.add(java.util.Calendar.DAY_OF_YEAR, 2);
                break;
            case "M":
                calendar.setTime(currentDate);
                calendar.add(java.util.Calendar.MONTH, 1);
                break;
            case "Q":
                calendar.setTime(currentDate);
                calendar.add(java.util.Calendar.DAY_OF_YEAR, 15);
                break;
        }

        return simpleDateFormat.format(calendar.getTime());
    }

    public static String getVersion(Context context) {

        // Stays empty if the package lookup fails.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
