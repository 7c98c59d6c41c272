/*
 * Holds the account settings from the login reply: company details, printer, paper size, version
 * flag, branch and two option flags, with the nested Subscription. UserLayer.doGetLogin copies
 * some of these into preferences and reads the Subscription from here. Fields bind to JSON keys
 * through SerializedName. Four of them are public, so they can also change without their setters.
 */
package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Setting implements Serializable {

    @SerializedName("Address")
    private String address;

    @SerializedName("Company")
    private String company;

    @SerializedName("DiameterOfPapel")
    private int diameterOfPapel;

    @SerializedName("Phone")
    private String phone;

    @SerializedName("Printer")
    private String printer;

    @SerializedName("Slogan")
    private String slogan;

    @SerializedName("Subscription")
    private Subscription subscription;

    @SerializedName("UserID")
    private int userID;

    @SerializedName("IsUpdate")
    private boolean isUpdate;

    @SerializedName("Version")
    private String version;

    @SerializedName("BranchID")
    public int branchID;

    @SerializedName("BranchName")
    public String BranchName;

    @SerializedName("IsAddLateToFee")
    public boolean isAddLateToFee;

    @SerializedName("IsAuthorization")
    public boolean isAuthorization;

    public Setting() {
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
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

    public String getPrinter() {
        return printer;
    }

    public void setPrinter(String printer) {
        this.printer = printer;
    }

    public void setDiameterOfPapel(int diameterOfPapel) {
        this.diameterOfPapel = diameterOfPapel;
    }

    public int getDiameterOfPapel() {
        return diameterOfPapel;
    }

    /**
     * setUpdate and isUpdate read and write the isUpdate field, which doGetLogin stores under
     * IsNewVersion.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    /**
     * There is no setter, so the Subscription comes only from deserialization.
     */
    public Subscription getSubscription() {
        return subscription;
    }


    /**
     * Parses a decimal string, so "12" gives 12. A null or non-numeric string throws
     * NumberFormatException and leaves branchID unchanged.
     */
    public void setBranchID(String s) {
        this.branchID = Integer.parseInt(s);
    }

    public int getBranchID() {
        return branchID;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setAddLateToFee(boolean addLateToFee) {
        isAddLateToFee = addLateToFee;
    }

    public boolean isAddLateToFee() {
        return isAddLateToFee;
    }

    public boolean isAuthorization() {
        return isAuthorization;
    }

    public void setAuthorization(boolean authorization) {
        isAuthorization = authorization;
    }
}
