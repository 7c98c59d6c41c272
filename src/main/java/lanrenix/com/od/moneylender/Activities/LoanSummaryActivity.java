/*
 * Loads a summary of loan figures for the stored user and today's date, and shows them in six
 * money fields: three per-day values and three summary values. onCreate sets the toolbar and calls
 * bindUI, which finds the views, builds the LoanInterface client and, when online, starts
 * GetLoanSummaryAsync. Its background step calls doGetLoanSummary, and its onPostExecute formats
 * the result into the fields on the main thread. The request takes the user ID and authorization
 * string from the "PrefSetting" preferences, and runs once each time onCreate runs.
 */
package lanrenix.com.od.moneylender.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.LoanInterface;
import lanrenix.com.od.moneylender.Data.Models.LoanSummary;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.Helpers.Utils;
import lanrenix.com.od.moneylender.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class LoanSummaryActivity extends AppCompatActivity {

    /**
     * Written only by GetLoanSummaryAsync.onPostExecute, each through Utils.formatMoney.
     */
    TextView tPerDayAmount, tPerDayInterest, tPerDayCharged, tSummaryAmount, tSummaryInterest, tSummaryCharged;

    SharedPreferences prefSetting;

    private LoanInterface loanInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_summary);

        setToolbar();
        // bindUI also starts the request, so it must run after setContentView has inflated the
        // views it looks up.
        bindUI();
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.loan_summary_toolbar_title));
        toolbar.setSubtitle(getResources().getString(R.string.loan_summary_toolbar_subtitle));
        toolbar.setSubtitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindUI() {
        // Loaded before the request starts, because doGetLoanSummary reads the user ID and token
        // from it.
        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);

        // Created before the task starts, since doGetLoanSummary uses it on the background thread.
        loanInterface = ApiClient.getApiClient().create(LoanInterface.class);

        /* Per Day Section **/
        tPerDayAmount = findViewById(R.id.tPerDayAmount);
        tPerDayInterest = findViewById(R.id.tPerDayInterest);
        tPerDayCharged = findViewById(R.id.tPerDayCharged);

        /** Summary Section**/
        tSummaryAmount = findViewById(R.id.tSummaryAmount);
        tSummaryInterest = findViewById(R.id.tSummaryInterest);
        tSummaryCharged = findViewById(R.id.tSummaryCharged);

        eventUI();

        // When offline, an alert is shown and the six fields keep their layout text.
        if (Network.isOnline(getApplicationContext())) {
            new GetLoanSummaryAsync().execute();
        } else {
            AlertHelper.Alert(this, getResources().getString(R.string.message_not_internet));
        }

    }

    private void eventUI() {

    }

    /*****************************************************************/
    /************************** METODOS ASYNC ************************/
    /*****************************************************************/

    /** Get Loan Summary Data Async **/
    public class GetLoanSummaryAsync extends AsyncTask<Void, LoanSummary, LoanSummary> {

        @Override
        protected LoanSummary doInBackground(Void... params) {
            // Runs off the main thread and hands the summary, or null, to onPostExecute.
            return doGetLoanSummary();
        }

        @Override
        protected void onPostExecute(LoanSummary data) {
            super.onPostExecute(data);

            // A null result, from an unsuccessful response or an IOException, leaves all six
            // fields as they were and says so in an alert.
            if(data != null) {
                tPerDayAmount.setText(Utils.formatMoney(data.getPerDayAmount()));
                tPerDayInterest.setText(Utils.formatMoney(data.getPerDayInterest()));
                tPerDayCharged.setText(Utils.formatMoney(data.getPerDayCharged()));

                tSummaryAmount.setText(Utils.formatMoney(data.getSummaryAmount()));
                tSummaryInterest.setText(Utils.formatMoney(data.getSummaryInterest()));
                tSummaryCharged.setText(Utils.formatMoney(data.getSummaryCharged()));
            } else {
                AlertHelper.Alert(LoanSummaryActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }
    }

    /** Obtiene Datos Resumen de Prestamos**/
    private LoanSummary doGetLoanSummary(){
        // UserID defaults to 0 when it is missing. The header value is the token type, a space,
        // and the access token, for example "Bearer xyz".
        int userID = prefSetting.getInt("UserID", 0);
        String accessToken = prefSetting.getString("AccessToken", "");
        String tokenParam = prefSetting.getString("TokenType", "") + " " + accessToken;

        // The date is taken when the request runs and sent together with the user ID.
        String today = Utils.getDateSql();

        Call<LoanSummary> call = loanInterface.GetLoanSummary(userID, today, tokenParam);
        LoanSummary data = null;

        try{
            // execute blocks until the response arrives, which is why this is called only from
            // doInBackground. A non-2xx status or an IOException leaves data null.
            Response<LoanSummary> response = call.execute();
            if(response.isSuccessful() && response != null) {
                data = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }
}
