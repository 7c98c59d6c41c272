/*
 * Declares the Retrofit endpoints for a user's settings. They read the settings by user id, update
 * them or the app-level values with a Setting body, and fetch record counts, each with an
 * Authorization header.
 */
package lanrenix.com.od.moneylender.ApiService;

import lanrenix.com.od.moneylender.Data.Models.RecordCount;
import lanrenix.com.od.moneylender.Data.Models.Setting;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface SettingInterface {
    @GET("api/v1/settings/{UserID}")
    Call<Setting> getSettings(@Path("UserID") int UserID, @Header("Authorization") String Token );

    @PUT("api/v1/settings/update")
    Call<Setting> putUpdateSetting(@Body Setting setting, @Header("Authorization") String Token);

    @GET("api/v1/settings/{UserID}/records")
    Call<RecordCount> getRecordCounts(@Path("UserID") int UserID, @Header("Authorization") String Token);

    /**
     * Takes the same Setting body as putUpdateSetting but returns only a Boolean.
     */
    @PUT("api/v1/settings/update/app")
    Call<Boolean> putUpdateApp(@Body Setting setting, @Header("Authorization") String Token);
}
