package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("UserID")
    private int userID;

    @SerializedName("TypeID")
    private int typeID;

    @SerializedName("Description")
    private String description;

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
