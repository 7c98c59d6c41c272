/*
 * Declares the Retrofit endpoints for payments and receipts. Posting a Payment either records it
 * and returns a Receipt, requests a distribution that returns a Payment, or cancels it. The GET
 * calls look up payments and receipts by user, loan, payment id, date range or branch, and every
 * call sends an Authorization header.
 */
package lanrenix.com.od.moneylender.ApiService;

import lanrenix.com.od.moneylender.Data.Models.Payment;
import lanrenix.com.od.moneylender.Data.Models.Receipt;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PaymentInterface {
    @POST("api/v1/payments")
    Call<Receipt> postAddPayment(@Body Payment payment, @Header("Authorization") String Token );

    /**
     * Sends the same Payment type as postAddPayment but gets a Payment back instead of a Receipt.
     */
    @POST("api/v1/payments/distribute")
    Call<Payment> postDistributePayment(@Body Payment payment, @Header("Authorization") String Token );

    @POST("api/v1/payments/cancel")
    Call<String> cancelPayment(@Body Payment payment, @Header("Authorization") String Token );

    @GET("api/v1/payments/{UserID}")
    Call<List<Payment>> getPayments(@Path("UserID") int UserID, @Header("Authorization") String Token );

    @GET("api/v1/payments/{UserID}/loan/{LoanID}")
    Call<List<Payment>> getPaymentByIdLoan(@Path("UserID") int UserID,@Path("LoanID") int LoanID, @Header("Authorization") String Token );

    @GET("api/v1/payments/{UserID}/payment/{PaymentID}")
    Call<Payment> getPaymentById(@Path("UserID") int UserID,@Path("PaymentID") int PaymentID, @Header("Authorization") String Token );

    @GET("api/v1/payments/{UserID}/receipt/{PaymentID}")
    Call<Receipt> getReceiptById(@Path("UserID") int UserID, @Path("PaymentID") int PaymentID, @Header("Authorization") String Token );

    /**
     * Argument order matches the URL, with DateTo before DateFrom, so swapping the arguments sends
     * each date in the other's slot.
     */
    @GET("api/v1/payments/{UserID}/receipts/{DateTo}/{DateFrom}")
    Call<List<Receipt>> getReceipts(@Path("UserID") int UserID, @Path("DateTo") String DateTo, @Path("DateFrom") String DateFrom, @Header("Authorization") String Token );

    /**
     * Uses the same date order as getReceipts, with the branch id appended as the final path
     * segment.
     */
    @GET("api/v1/payments/{UserID}/receipts/{DateTo}/{DateFrom}/branch/{BranchID}")
    Call<List<Receipt>> getReceiptsByBranch(@Path("UserID") int UserID, @Path("DateTo") String DateTo, @Path("DateFrom") String DateFrom, @Path("BranchID") int BranchID, @Header("Authorization") String Token );
}
