/*
 * Declares one Retrofit call that posts a Message body with an Authorization header and reads back
 * a Boolean reply.
 */
package lanrenix.com.od.moneylender.ApiService;

import lanrenix.com.od.moneylender.Data.Models.Message;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface MessageInterface {
    @POST("api/v1/messages/create")
    Call<Boolean> postMessage(@Body Message message, @Header("Authorization") String Token );
}
