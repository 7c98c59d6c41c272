package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The credentials of a log-in. The same values go to the token form post, whose grant type is
 * "password", and to the log-in call of UserInterface.
 */
public class Login {

    @SerializedName("Username")
    private String username;

    @SerializedName("Password")
    private String password;

    @SerializedName("GrantType")
    private String grantType = "password";

    public Login() {
    }

    public Login(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGrantType() {
        return grantType;
    }
}
