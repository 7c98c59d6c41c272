/*
 * Reply with counts of customers and loans and an Error string, filled by Gson, where absent
 * counts stay 0.
 */
package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

public class RecordCount {

    @SerializedName("Error")
    private String error;

    @SerializedName("Customers")
    private int customers;

    @SerializedName("Loans")
    private int loans;

    public RecordCount() {
    }

    public String getError() {
        return error;
    }

    public int getCustomers() {
        return customers;
    }

    public int getLoans() {
        return loans;
    }
}
