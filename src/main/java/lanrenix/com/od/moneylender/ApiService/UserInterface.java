/*
 * Declares the Retrofit endpoints for user accounts. Registration, the username check and the
 * forgotten-password request carry no Authorization header. Login, profile and password updates
 * and the user lookup each send one.
 */
package lanrenix.com.od.moneylender.ApiService;

import lanrenix.com.od.moneylender.Data.Models.ForgetPassword;
import lanrenix.com.od.moneylender.Data.Models.Login;
import lanrenix.com.od.moneylender.Data.Models.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserInterface {
    @POST("api/v1/users/register")
    Call<User> postRegister(@Body User user);

    @PUT("api/v1/users/update")
    Call<User> putUpdate(@Body User user, @Header("Authorization") String Token );

    @PUT("api/v1/users/update/password")
    Call<User> putUpdatePassword(@Body User user, @Header("Authorization") String Token );

    /**
     * Login posts a Login body and, unlike registration, also takes an Authorization header value.
     */
    @POST("api/v1/users")
    Call<User> postLogin(@Body Login login, @Header("Authorization") String Token );

    /**
     * The username goes into the path, where Retrofit percent-encodes it.
     */
    @GET("api/v1/users/{Username}/check")
    Call<Boolean> getCheckUsername(@Path("Username") String Username);

    /**
     * Sent without a token too; answers whether an account has the e-mail.
     */
    @POST("api/v1/users/forgetpassword")
    Call<Boolean> postForgetPassword(@Body ForgetPassword forgetPassword);

    @GET("api/v1/users/{UserID}")
    Call<User> getUser(@Path("UserID") int UserID, @Header("Authorization") String Token );
}
