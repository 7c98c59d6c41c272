/*
 * Holds one instalment row of a loan schedule as Gson reads it from JSON, with each field bound to
 * the key named in its SerializedName. Only getters exist, so values are set only by
 * deserialization. Loan keeps a list of these rows, and being Serializable lets them travel with
 * it.
 */
package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Fee implements Serializable {

    @SerializedName("Number")
    private int number;

    @SerializedName("LoanID")
    private int loanID;

    @SerializedName("Date")
    private String date;

    /**
     * A missing numeric key leaves its field at 0, and a missing string key leaves it null.
     */
    @SerializedName("ExpiredDays")
    private int expiredDays;

    @SerializedName("Capital")
    private double capital;

    @SerializedName("Interest")
    private double interest;

    @SerializedName("Value")
    private double value;

    @SerializedName("Balance")
    private double balance;

    @SerializedName("Debt")
    private double debt;

    @SerializedName("Late")
    private double late;

    public int getNumber() {
        return number;
    }

    public int getLoanID() {
        return loanID;
    }

    public String getDate() {
        return date;
    }

    public int getExpiredDays() {
        return expiredDays;
    }

    public double getCapital() {
        return capital;
    }

    public double getInterest() {
        return interest;
    }

    public double getValue() {
        return value;
    }

    public double getBalance() {
        return balance;
    }

    public double getDebt() {
        return debt;
    }

    public double getLate() {
        return late;
    }
}
