package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

public class Client {

    @SerializedName("ClientID")
    private int clientID;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    /**
     * Joins first and last name with a space, as Receipt.getFullName does.
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public int getClientID() {
        return clientID;
    }
}
