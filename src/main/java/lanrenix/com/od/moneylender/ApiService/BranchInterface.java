/*
 * Declares the Retrofit endpoints for branch records. Create and update send a Branch as the
 * request body, while the read, filter and delete calls put the user id, branch id or filter text
 * in the URL path. Each call carries the given Authorization header value.
 */
package lanrenix.com.od.moneylender.ApiService;

import lanrenix.com.od.moneylender.Data.Models.Branch;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface BranchInterface {
    @POST("api/v1/branches/create")
    Call<Branch> postCreateBranch(@Body Branch branch, @Header("Authorization") String Token );

    @PUT("api/v1/branches/update")
    Call<Branch> putUpdateBranch(@Body Branch branch, @Header("Authorization") String Token );

    @GET("api/v1/branches/{UserID}")
    Call<List<Branch>> getBranches(@Path("UserID") int UserID, @Header("Authorization") String Token );

    /**
     * Filters fills one path segment, so Retrofit percent-encodes it, including any slash it
     * contains.
     */
    @GET("api/v1/branches/filter/{UserID}/{Filters}")
    Call<List<Branch>> getFilterBranches(@Path("UserID") int UserID, @Path("Filters") String Filters, @Header("Authorization") String Token );

    @GET("api/v1/branches/{UserID}/{BranchID}")
    Call<Branch> getBranchById(@Path("UserID") int UserID, @Path("BranchID") int BranchID, @Header("Authorization") String Token );

    @GET("api/v1/branches/{UserID}/{BranchID}/delete")
    Call<Boolean> getBranchDelete(@Path("UserID") int UserID, @Path("BranchID") int BranchID, @Header("Authorization") String Token);
}
