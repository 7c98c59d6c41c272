/*
 * Carries four interest totals from a JSON reply (projected, paid, not paid and overdue) as
 * floats, with an Error string. Only Gson sets them, and an absent key leaves 0 or null.
 */
package lanrenix.com.od.moneylender.Data.Models;

import com.google.gson.annotations.SerializedName;

public class InterestProjected {

    @SerializedName("Error")
    private String Error;

    @SerializedName("IntProjected")
    private float IntProjected;
    @SerializedName("IntPaid")
    private float IntPaid;
    @SerializedName("IntNotPaid")
    private float IntNotPaid;
    @SerializedName("IntOverdue")
    private float IntOverdue;

    public String getError() {
        return Error;
    }

    public float getIntProjected() {
        return IntProjected;
    }

    public float getIntPaid() {
        return IntPaid;
    }

    public float getIntNotPaid() {
        return IntNotPaid;
    }

    public float getIntOverdue() {
        return IntOverdue;
    }


}
