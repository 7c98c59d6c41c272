/*
 * Holds one row of a loan list: identifiers, client name, date, modality, frequency and money
 * totals. Gson fills it from the keys in the SerializedName annotations. The fields are public, so
 * code can also set them directly, and a getter mirrors each one.
 */
package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

public class ListLoan {

    @SerializedName("LoanID")
    public int loanID;

    @SerializedName("ClientID")
    public int clientID;

    /**
     * FullName arrives as a single string, unlike Loan, which joins separate first and last names
     * itself.
     */
    @SerializedName("FullName")
    public String fullName;

    @SerializedName("UserID")
    public int userID;

    @SerializedName("Date")
    public String date;

    @SerializedName("Modality")
    public String modality;

    @SerializedName("Frequency")
    public String frequency;

    @SerializedName("Amount")
    public double amount;

    @SerializedName("Capital")
    public double capital;

    @SerializedName("Interest")
    public double interest;

    @SerializedName("Balance")
    public double balance;

    @SerializedName("Fee")
    public double fee;

    public ListLoan() {
    }

    public int getLoanID() {
        return loanID;
    }

    public int getClientID() {
        return clientID;
    }

    public String getFullName() {
        return fullName;
    }

    public int getUserID() {
        return userID;
    }

    public String getDate() {
        return date;
    }

    public String getModality() {
        return modality;
    }

    public String getFrequency() {
        return frequency;
    }

    public double getAmount() {
        return amount;
    }

    public double getCapital() {
        return capital;
    }

    public double getInterest() {
        return interest;
    }

    public double getBalance() {
        return balance;
    }

    public double getFee() {
        return fee;
    }

}
