/*
 * Requests a token by posting username, password and grant_type as a form-encoded body to the
 * token path, without an Authorization header.
 */
package lanrenix.com.od.moneylender.ApiService;

import lanrenix.com.od.moneylender.Data.Models.Token;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TokenInterface {
    @FormUrlEncoded
    @POST("token")
    Call<Token> getToken(@Field("username") String Username, @Field("password") String password, @Field("grant_type") String grant_type );
}
