/*
 * Holds a payment receipt as read from JSON: the payment and loan identifiers, the client's names,
 * the loan's frequency, term, amount, fee and balance, and this payment's amount split into
 * capital and interest, late charge, date, concept and creation stamp. Fields are private with
 * getters only, so Gson is the only thing that sets them. Being Serializable lets a Receipt be
 * stored or passed as a whole.
 */
package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Receipt implements Serializable {

    @SerializedName("Error")
    private String error;

    @SerializedName("PaymentID")
    private int paymentID;

    @SerializedName("LoanID")
    private int loanID;

    @SerializedName("ClientID")
    private int clientID;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("Frequency")
    private String frequency;

    @SerializedName("Term")
    private int term;

    @SerializedName("AmountLoan")
    private double amountLoan;

    @SerializedName("Fee")
    private double fee;

    @SerializedName("Balance")
    private double balance;

    @SerializedName("LatePayment")
    private double latePayment;

    @SerializedName("Amount")
    private double amount;

    /**
     * Capital and Interest are separate doubles, and nothing here checks that they add up to
     * Amount.
     */
    @SerializedName("Capital")
    private double capital;

    @SerializedName("Interest")
    private double interest;

    @SerializedName("Date")
    private String date;

    @SerializedName("UserID")
    private int userID;

    @SerializedName("Created")
    private String created;

    @SerializedName("Concept")
    private String concept;

    public String getError() {
        return error;
    }

    public int getPaymentID() {
        return paymentID;
    }

    public int getLoanID() {
        return loanID;
    }

    public int getClientID() {
        return clientID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Always joins the names with one space, unlike Loan.getFullName. A null part becomes the text
     * "null", so a missing last name gives "John null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public int getTerm() {
        return term;
    }

    public String getFrequency() {
        return frequency;
    }

    public double getFee() {
        return fee;
    }

    public double getAmountLoan() {
        return amountLoan;
    }

    public double getBalance() {
        return balance;
    }

    public int getUserID() {
        return userID;
    }

    public String getDate() {
        return date;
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

    public double getLatePayment() {
        return latePayment;
    }

    public String getConcept() {
        return concept;
    }

    public String getCreated() {
        return created;
    }


}
