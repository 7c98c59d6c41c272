package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A payment of a loan. Loan holds a list of them and is Serializable, so this is too.
 */
public class Payment implements Serializable {

    @SerializedName("Option")
    private int option;

    @SerializedName("PaymentID")
    private int paymentID;

    @SerializedName("UserID")
    private int userID;

    @SerializedName("LoanID")
    private int loanID;

    @SerializedName("ClientID")
    private int clientID;

    @SerializedName("Date")
    private String date;

    @SerializedName("Amount")
    private double amount;

    @SerializedName("Capital")
    private double capital;

    @SerializedName("Interest")
    private double interest;

    @SerializedName("LatePayment")
    private double latePayment;

    @SerializedName("Concept")
    private String concept;

    public void setOption(int option) {
        this.option = option;
    }

    public int getPaymentID() {
        return paymentID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setLoanID(int loanID) {
        this.loanID = loanID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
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

    public void setLatePayment(double latePayment) {
        this.latePayment = latePayment;
    }

    public String getConcept() {
        return concept;
    }
}
