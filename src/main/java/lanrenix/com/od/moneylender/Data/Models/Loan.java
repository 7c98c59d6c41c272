/*
 * Represents a full loan record exchanged with the server as JSON. Gson fills it from replies, and
 * its setters fill it before it is sent. The nested Payments and Fees lists hold the payment
 * history and the instalment schedule. Java serialization of a Loan also needs Payment, Fee and
 * the list objects to be serializable.
 */
package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Loan implements Serializable {

    /**
     * Error is an int here, while the other reply models read Error as a string.
     */
    @SerializedName("Error")
    private int error;

    @SerializedName("Option")
    private int option;
    @SerializedName("LoanID")
    private int loanID;

    @SerializedName("ClientID")
    private int clientID;

    /**
     * FirstName and LastName are kept apart, and getFullName joins them.
     */
    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("UserID")
    private int userID;

    @SerializedName("Date")
    private String date;

    @SerializedName("FirstDate")
    private String firstDate;

    @SerializedName("Payments")
    private List<Payment> payments;

    /**
     * Returns the stored list itself, which is null if the JSON had no Fees key.
     */
    public List<Fee> getFees() {
        return fees;
    }

    @SerializedName("Fees")
    private List<Fee> fees;

    @SerializedName("Modality")
    private String modality;

    @SerializedName("Term")
    private int term;

    @SerializedName("Frequency")
    private String frequency;

    @SerializedName("InterestRate")
    private double interestRate;

    @SerializedName("LateRate")
    private double lateRate;

    @SerializedName("Amount")
    private double amount;

    @SerializedName("Fee")
    private double fee;

    @SerializedName("Balance")
    private double balance;

    @SerializedName("TotalInterest")
    private double totalInterest;

    @SerializedName("EndDate")
    private String endDate;

    @SerializedName("DateLastPayment")
    private String dateLastPayment;

    @SerializedName("LastPayment")
    private double lastPayment;

    @SerializedName("LatePayment")
    private double latePayment;

    @SerializedName("ValuePaid")
    private double valuePaid;

    @SerializedName("HasFeeToday")
    private boolean hasFeeToday;

    /**
     * NotSaturday and NotSunday are plain flags with their own setters and getters. Nothing in
     * this class applies them to dates.
     */
    @SerializedName("NotSaturday")
    private boolean notSaturday;

    @SerializedName("NotSunday")
    private boolean notSunday;


    public Loan() {
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public int getError() {
        return error;
    }

    public int getLoanID() {
        return loanID;
    }

    public void setLoanID(int loanID) {
        this.loanID = loanID;
    }

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public String getFullName() {
        // Joins the names with one space when firstName is non-empty, so "John" and "Smith" give
        // "John Smith". An empty firstName is returned alone and lastName is dropped. A null
        // firstName throws NullPointerException.
        return (firstName.length() > 0) ? firstName + " " + lastName : firstName;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public String getModality() {
        return modality;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public void setLateRate(double lateRate) {
        this.lateRate = lateRate;
    }

    public double getLateRate() {
        return lateRate;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(double totalInterest) {
        this.totalInterest = totalInterest;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDateLastPayment() {
        return dateLastPayment;
    }

    public void setDateLastPayment(String dateLastPayment) {
        this.dateLastPayment = dateLastPayment;
    }

    public double getLastPayment() {
        return lastPayment;
    }

    public void setLastPayment(double lastPayment) {
        this.lastPayment = lastPayment;
    }

    public double getLatePayment() {
        return latePayment;
    }

    public void setLatePayment(double latePayment) {
        this.latePayment = latePayment;
    }

    public void setValuePaid(double valuePaid) {
        this.valuePaid = valuePaid;
    }

    public double getValuePaid() {
        return valuePaid;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public void setFees(List<Fee> fees) {
        this.fees = fees;
    }

    public List<Payment> getPayments() {
        return payments;
    }


    /**
     * hasFeeToday has no setter and is set only by deserialization.
     */
    public boolean getHasFeeToday() {
        return hasFeeToday;
    }

    public void setNotSaturday(boolean notSaturday) {
        this.notSaturday = notSaturday;
    }

    public void setNotSunday(boolean notSunday) {
        this.notSunday = notSunday;
    }

    public boolean isNotSaturday() {
        return notSaturday;
    }

    public boolean isNotSunday() {
        return notSunday;
    }
}
