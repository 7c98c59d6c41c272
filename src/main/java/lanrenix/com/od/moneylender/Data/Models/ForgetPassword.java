package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

public class ForgetPassword {

    @SerializedName("Email")
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
