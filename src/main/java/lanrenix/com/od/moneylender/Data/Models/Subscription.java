/*
 * Holds plan details nested inside Setting: plan id and name, loan allowance, owner,
 * billing-period flags and the date ranges of the plan and of its trial. Only getters exist, so
 * the values come from Gson. UserLayer.doGetLogin copies every field except Error into the
 * subscription preferences and passes each of the four date strings through Utils.getDate.
 */
package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Subscription implements Serializable {

    @SerializedName("Error")
    private String error;

    @SerializedName("SubscriptionID")
    private int subscriptionID;

    @SerializedName("PlanID")
    private int planID;

    @SerializedName("PlanName")
    private String planName;

    /**
     * NumOfLoans is kept as given, and nothing here compares it with a count of loans.
     */
    @SerializedName("NumOfLoans")
    private int numOfLoans;

    @SerializedName("UserID")
    private int userID;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("InitialDate")
    private String initialDate;

    @SerializedName("EndDate")
    private String endDate;

    /**
     * IsAnnual and IsMonthly are independent booleans, and nothing here stops both being true or
     * both false.
     */
    @SerializedName("IsAnnual")
    private boolean isAnnual;

    @SerializedName("IsMonthly")
    private boolean isMonthly;

    @SerializedName("IsTrialPeriod")
    private boolean isTrialPeriod;

    @SerializedName("InitialTrial")
    private String initialTrial;

    @SerializedName("EndTrial")
    private String endTrial;

    public String getError() {
        return error;
    }

    public int getSubscriptionID() {
        return subscriptionID;
    }

    public int getPlanID() {
        return planID;
    }

    public String getPlanName() {
        return planName;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getInitialDate() {
        return initialDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getNumOfLoans() {
        return numOfLoans;
    }

    public boolean isAnnual() {
        return isAnnual;
    }

    public boolean isMonthly() {
        return isMonthly;
    }

    public boolean isTrialPeriod() {
        return isTrialPeriod;
    }

    public String getInitialTrial() {
        return initialTrial;
    }

    public String getEndTrial() {
        return endTrial;
    }
}
