/*
 * Declares the Retrofit endpoints for customer records under api/v1/customers, following the same
 * shape as the branch calls. Create and update send a Client body, reads and deletes put ids in
 * the path, and every call carries an Authorization header.
 */
package lanrenix.com.od.moneylender.ApiService;

import lanrenix.com.od.moneylender.Data.Models.Client;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ClientInterface {
    @POST("api/v1/customers/create")
    Call<Client> postCreateClient(@Body Client client, @Header("Authorization") String Token );

    @PUT("api/v1/customers/update")
    Call<Client> putUpdateClient(@Body Client client, @Header("Authorization") String Token );

    /**
     * The Java parameter is named id but binds to the UserID placeholder, so it holds the user's
     * id, not a customer's.
     */
    @GET("api/v1/customers/{UserID}")
    Call<List<Client>> getCustomers(@Path("UserID") int id, @Header("Authorization") String Token );

    @GET("api/v1/customers/filter/{UserID}/{Filters}")
    Call<List<Client>> getFilterCustomers(@Path("UserID") int UserID, @Path("Filters") String Filters, @Header("Authorization") String Token );

    @GET("api/v1/customers/{UserID}/{ClientID}")
    Call<Client> getCustomerById(@Path("UserID") int UserID, @Path("ClientID") int ClientID, @Header("Authorization") String Token);

    /**
     * Deletion is requested with a GET, and the Boolean comes from the response body.
     */
    @GET("api/v1/customers/{UserID}/{ClientID}/delete")
    Call<Boolean> getClientDelete(@Path("UserID") int UserID, @Path("ClientID") int ClientID, @Header("Authorization") String Token);
}
