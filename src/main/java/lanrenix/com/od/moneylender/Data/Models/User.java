/*
 * Carries a user's account fields between the app and the server, each mapped by Gson to a
 * capitalised JSON key such as UserID or Setting. Because it implements Serializable, the whole
 * object, including the nested Setting, can be put in an Intent. The Setting field must therefore
 * hold a serializable object when set, or Java serialization throws at run time.
 */
package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user as exchanged with the server. It travels as an intent extra, so it is Serializable, and
 * it carries its Setting (with the Subscription) after log-in.
 */
public class User implements Serializable {

    /**
     * Stays null when the response has no Error key.
     */
    @SerializedName("Error")
    private String error;

    /**
     * A primitive, so it is 0 when the JSON has no UserID.
     */
    @SerializedName("UserID")
    private int userID;

    @SerializedName("Username")
    private String username;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("MobilePhone")
    private String mobilePhone;

    @SerializedName("Email")
    private String email;

    @SerializedName("Password")
    private String password;

    @SerializedName("ConfirmPassword")
    private String confirmPassword;

    @SerializedName("CurrentPassword")
    private String currentPassword;

    /**
     * There is a setter but no getter, so within this class the value only goes out with the
     * object.
     */
    @SerializedName("DeviceID")
    private String deviceID;

    /**
     * A primitive, so it is false when AcceptTerms is missing from the JSON.
     */
    @SerializedName("AcceptTerms")
    private boolean acceptTerms;

    /**
     * No setter exists, so in this class only deserialization of a server response fills it.
     */
    @SerializedName("Setting")
    private Setting setting;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public boolean isAcceptTerms() {
        return acceptTerms;
    }

    public void setAcceptTerms(boolean acceptTerms) {
        this.acceptTerms = acceptTerms;
    }

    public Setting getSetting() {
        return setting;
    }
}
