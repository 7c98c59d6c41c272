/*
 * Declares the Retrofit endpoints for loans. A Loan body is posted either to the calculate path or
 * to create a loan, and the remaining GET calls fetch loan lists, projections, summaries and
 * search results keyed by the user id in the path. Each call sends the given Authorization value
 * as a header. As with any Retrofit Call, nothing is sent until execute or enqueue runs.
 */
package lanrenix.com.od.moneylender.ApiService;

import lanrenix.com.od.moneylender.Data.Models.InterestProjected;
import lanrenix.com.od.moneylender.Data.Models.ListLoan;
import lanrenix.com.od.moneylender.Data.Models.Loan;
import lanrenix.com.od.moneylender.Data.Models.LoanSummary;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LoanInterface {
    /**
     * Despite the get prefix this is a POST, and the Loan that comes back is read from the
     * calculate path's response body.
     */
    @POST("api/v1/loans/calculate")
    Call<Loan> getLoanCalculate(@Body Loan loan, @Header("Authorization") String Token );

    @POST("api/v1/loans")
    Call<Loan> postAddLoan(@Body Loan loan, @Header("Authorization") String Token );

    @GET("api/v1/loans/{UserID}")
    Call<List<Loan>> getLoans(@Path("UserID") int UserID, @Header("Authorization") String Token );

    @GET("api/v1/loans/{UserID}/home")
    Call<List<Loan>> getHomeLoans(@Path("UserID") int UserID, @Header("Authorization") String Token );

    @GET("api/v1/loans/{UserID}/collections")
    Call<List<Loan>> getCollectionsList(@Path("UserID") int UserID, @Header("Authorization") String Token );

    @GET("api/v1/loans/{UserID}/interestprojected")
    Call<InterestProjected> getInterestProjected(@Path("UserID") int UserID, @Header("Authorization") String Token );

    /**
     * Date is sent as text in a path segment; Retrofit percent-encodes it but applies no date
     * formatting of its own.
     */
    @GET("api/v1/loans/{UserID}/summary/{Date}")
    Call<LoanSummary> GetLoanSummary(@Path("UserID") int UserID, @Path("Date") String Date, @Header("Authorization") String Token );

    @GET("api/v1/loans/{UserID}/{LoanID}/loan")
    Call<Loan> getLoanById(@Path("UserID") int UserID, @Path("LoanID") int LoanID, @Header("Authorization") String Token );

    /**
     * Shares the /loan suffix with getLoanById and is told apart from it only by the extra
     * NumFeePayments segment.
     */
    @GET("api/v1/loans/{UserID}/{LoanID}/{NumFeePayments}/loan")
    Call<Boolean> getLoanDelete(@Path("UserID") int UserID, @Path("LoanID") int LoanID, @Path("NumFeePayments") int NumFeePayments, @Header("Authorization") String AuthText);

    @GET("api/v1/loans/filter/{UserID}/{Filters}")
    Call<List<Loan>> getFilterLoans(@Path("UserID") int UserID, @Path("Filters") String Filters, @Header("Authorization") String Token );

    @GET("api/v1/loans/filter/{UserID}/{Filters}/home")
    Call<List<Loan>> getHomeFilterLoans(@Path("UserID") int UserID, @Path("Filters") String Filters, @Header("Authorization") String Token );

    /**
     * Both search calls return ListLoan rows rather than full Loan objects.
     */
    @GET("api/v1/loans/search/{UserID}")
    Call<List<ListLoan>> GetListLoan(@Path("UserID") int UserID, @Header("Authorization") String Token );

    @GET("api/v1/loans/search/{UserID}/branch/{BranchID}")
    Call<List<ListLoan>> GetListLoansByBranch(@Path("UserID") int UserID, @Path("BranchID") int BranchID, @Header("Authorization") String Token );
}
