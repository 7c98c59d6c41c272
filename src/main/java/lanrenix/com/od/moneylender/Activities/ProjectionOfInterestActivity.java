/*
 * Shows the signed-in user's interest figures as a pie chart and four money labels. onCreate sets
 * up the toolbar, then bindUI wires the views, the preferences and the Retrofit service. bindUI
 * starts GetProjectedAsync only when Network reports a connection; otherwise it shows an alert and
 * nothing loads. The task fetches on a background thread through doGetInterestProjected, and
 * onPostExecute turns the four amounts into chart slices and label text on the UI thread. A failed
 * fetch leaves the chart and labels as they were.
 */
package lanrenix.com.od.moneylender.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.LoanInterface;
import lanrenix.com.od.moneylender.Data.Models.InterestProjected;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.Helpers.Utils;
import lanrenix.com.od.moneylender.R;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ProjectionOfInterestActivity extends AppCompatActivity {

    /**
     * Read at request time for the user id and the two token parts; assigned in bindUI before the
     * task starts, so the fetch can rely on it.
     */
    SharedPreferences prefSetting;
    PieChart pieChart;
    TextView tProyectado, tCobrado, tNoCobrado, tVencido;

    //service
    private LoanInterface loanInterface;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projection_of_interest);

        setToolbar();
        bindUI();
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.projection_of_interest_toolbar_title);
        toolbar.setSubtitle(R.string.projection_of_interest_toolbar_subtitle);
        toolbar.setSubtitleTextColor(getResources().getColor( android.R.color.white));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindUI() {

        //sharepreference
        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);

        pieChart = findViewById(R.id.piechart);

        tProyectado = findViewById(R.id.tProyectado);
        tCobrado = findViewById(R.id.tCobrado);
        tNoCobrado = findViewById(R.id.tNoCobrado);
        tVencido = findViewById(R.id.tVencido);

        //ApiClient
        loanInterface = ApiClient.getApiClient().create(LoanInterface.class);

        eventUI();

        // The fetch only starts when online; the offline branch shows an alert and leaves the
        // chart without data.
        if(Network.isOnline(getApplicationContext())){
            //Api
            new GetProjectedAsync().execute();
        }else{
            //Alert
            AlertHelper.Alert(this,getResources().getString(R.string.message_not_internet));
        }

    }

    private void eventUI(){

    }

    /**
     * Wraps the given PieEntry list in one data set coloured from the MATERIAL_COLORS template,
     * with an empty legend label. It hides the chart's description text and animates both axes
     * over 5000 ms each.
     */
    private void showChart(ArrayList dataForSlices){

        PieDataSet pieDataSet = new PieDataSet(dataForSlices,"");
        pieDataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueTextSize(11);


        pieChart.setData(pieData);
        pieChart.getDescription().setEnabled(false);
        pieChart.animateXY(5000, 5000);

    }

    /**
     * Makes a blocking Retrofit call, so it must run off the main thread, as doInBackground does.
     * Returns null when the response is not successful or an IOException is thrown; the exception
     * is only printed.
     */
    private InterestProjected doGetInterestProjected() {

        InterestProjected interestProjected = null;

        // Missing preferences fall back to user id 0 and empty strings, so with nothing stored the
        // token value becomes a single space.
        int userID = prefSetting.getInt("UserID",0);
        String accessToken = prefSetting.getString("AccessToken","");
        String tokenType = prefSetting.getString("TokenType","");
        // Joins the type and the token with one space, e.g. type Bearer and token abc give "Bearer
        // abc".
        String fullToken = tokenType+" "+accessToken;

        Call<InterestProjected> call  = loanInterface.getInterestProjected(userID,fullToken);

        try {

            Response<InterestProjected> response = call.execute();
            if (response.isSuccessful()){

                if (response != null){
                    interestProjected = response.body();
                }

            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        return interestProjected;
    }

    /**
     * Fetches on a background thread and renders the result on the UI thread.
     */
    public class GetProjectedAsync extends AsyncTask<Void, InterestProjected, InterestProjected> {

        @Override
        protected InterestProjected doInBackground(Void... voids) {

            return doGetInterestProjected();

        }

        @Override
        protected void onPostExecute(InterestProjected interestProjected) {
            super.onPostExecute(interestProjected);

            // A null result skips rendering; no alert is shown on this path.
            if (interestProjected != null){

                ArrayList dataForSlices = new ArrayList();

                // Slice order is projected, paid, not paid, overdue, and colours are taken from
                // the template by position, so reordering changes each slice's colour.
                dataForSlices.add(new PieEntry(interestProjected.getIntProjected(), getResources().getString(R.string.projected_title)));
                dataForSlices.add(new PieEntry(interestProjected.getIntPaid(), getResources().getString(R.string.cashed_title)));
                dataForSlices.add(new PieEntry(interestProjected.getIntNotPaid(), getResources().getString(R.string.not_cashed_title)));
                dataForSlices.add(new PieEntry(interestProjected.getIntOverdue(), getResources().getString(R.string.defeated_title)));

                //setup chart
                showChart(dataForSlices);

                // The labels repeat the four chart values, formatted by Utils.formatMoney.
                tProyectado.setText(Utils.formatMoney(interestProjected.getIntProjected()));
                tCobrado.setText(Utils.formatMoney(interestProjected.getIntPaid()));
                tNoCobrado.setText(Utils.formatMoney(interestProjected.getIntNotPaid()));
                tVencido.setText(Utils.formatMoney(interestProjected.getIntOverdue()));

            }



        }
    }
}
