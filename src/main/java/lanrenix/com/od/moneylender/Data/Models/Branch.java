package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A branch of the lender. It is returned to callers as an intent extra, so it is Serializable.
 */
public class Branch implements Serializable {

    @SerializedName("BranchID")
    private int branchID;

    @SerializedName("UserID")
    private int userID;

    @SerializedName("Name")
    private String name;

    @SerializedName("Address")
    private String address;

    @SerializedName("Phone")
    private String phone;

    @SerializedName("IsActive")
    private boolean active;

    public int getBranchID() {
        return branchID;
    }

    public void setBranchID(int branchID) {
        this.branchID = branchID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
