/*
 * Groups loan figures per day and in summary (amount, interest and charged) as floats, with an
 * Error string. There are no SerializedName annotations, so Gson would match JSON keys to these
 * capitalised field names exactly.
 */
package lanrenix.com.od.moneylender.Data.Models;

public class LoanSummary {

    public String Error;

    public float PerDayAmount;

    public float PerDayInterest;

    public float PerDayCharged;

    public float SummaryAmount;

    public float SummaryInterest;

    public float SummaryCharged;

    public LoanSummary() {
    }

    public String getError() {
        return Error;
    }

    public float getPerDayAmount() {
        return PerDayAmount;
    }

    public float getPerDayInterest() {
        return PerDayInterest;
    }

    public float getPerDayCharged() {
        return PerDayCharged;
    }

    public float getSummaryAmount() {
        return SummaryAmount;
    }

    public float getSummaryInterest() {
        return SummaryInterest;
    }

    public float getSummaryCharged() {
        return SummaryCharged;
    }
}
