/*
 * Lists the loans due for collection for the signed-in user, and lets the user filter them by
 * client name and open one. bindUI shows the progress dialog, wires the listeners and, when
 * online, starts ListLoansAsync. Its doLoans call fetches the list using the UserID and token read
 * from "PrefSetting". onPostExecute stores the result in loanList, which filterLoans reads on
 * every keystroke. Tapping a row reads the loan ID back from its tLoanID text and opens
 * LoanDetailsActivity with that ID and the stored user ID.
 */
package lanrenix.com.od.moneylender.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import lanrenix.com.od.moneylender.Adapters.CollectionAdapter;
import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.LoanInterface;
import lanrenix.com.od.moneylender.Data.Models.Loan;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CollectionsOfDayActivity extends AppCompatActivity {

    private ListView listView;
    private TextView tEmptyState;
    private EditText eSearch;
    SharedPreferences prefSetting;

    private LoanInterface loanInterface;
    private CollectionAdapter collectionAdapter;
    private ProgressDialog progress;

    /**
     * Full unfiltered list from the last successful load. It starts empty, so typing before the
     * response arrives just shows no rows.
     */
    private List<Loan> loanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections_of_day);
        setToolbar();
        bindUI();
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.collections_of_day_toolbar_title));
        toolbar.setSubtitle(getResources().getString(R.string.collections_of_day_toolbar_subtitle));
        toolbar.setSubtitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void eventUI() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The ID is parsed from the row's visible text, so the adapter must put a plain
            // integer in tLoanID or parseInt throws NumberFormatException. The user ID falls back
            // to 0 when none is stored.
            int loanID = Integer.parseInt(((TextView)view.findViewById(R.id.tLoanID)).getText().toString());
            int userID = prefSetting.getInt("UserID", 0);
            Intent intent = new Intent(CollectionsOfDayActivity.this, LoanDetailsActivity.class);
            intent.putExtra("userID", userID);
            intent.putExtra("loanID", loanID);
            startActivity(intent);
        });

        eSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every change, including deletions. An empty string matches every loan,
                // because contains("") is true.
                filterLoans(String.valueOf(charSequence));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /** Shows the loaded loans whose client's full name holds the text, ignoring case. */
    private void filterLoans(String text) {
        List<Loan> list = new ArrayList<Loan>();
        for (Loan loan : loanList) {
            // String.valueOf turns a null name into "null", so such a loan is compared without an
            // exception; typing "nul" would match it.
            if (String.valueOf(loan.getFullName()).toLowerCase().contains(text.toLowerCase())) {
                list.add(loan);
            }
        }
        // A new adapter is set on each call, and loanList itself is never changed by filtering.
        collectionAdapter = new CollectionAdapter(getApplicationContext(), list);
        listView.setAdapter(collectionAdapter);
    }

    private void bindUI(){
        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
        loanList = new ArrayList<Loan>();
        listView = findViewById(R.id.list);
        tEmptyState = findViewById(R.id.empty_view);
        eSearch = findViewById(R.id.eSearch);
        // The empty view shows whenever the list has no rows: before any adapter is set, after a
        // failed load, or when a filter matches nothing.
        listView.setEmptyView(tEmptyState);
        loanInterface = ApiClient.getApiClient().create(LoanInterface.class);
        collectionAdapter = new CollectionAdapter(getApplicationContext(), loanList);
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.message_waiting));
        // The dialog is shown before the online check, so the offline branch has to dismiss it
        // again.
        progress.show();
        eventUI();
        if(Network.isOnline(getApplicationContext())) {
            new ListLoansAsync().execute();
        } else {
            progress.dismiss();
            AlertHelper.Alert(this, getResources().getString(R.string.message_not_internet));
        }
    }

    private List<Loan> doLoans(){
        // Runs on ListLoansAsync's worker thread because execute blocks. UserID falls back to 0
        // and the tokens to empty strings when nothing is stored.
        int UserID = prefSetting.getInt("UserID", 0);
        String AccessToken = prefSetting.getString("AccessToken", "");
        String TokenType = prefSetting.getString("TokenType", "");
        String Authentication = TokenType + " " + AccessToken;
        Call<List<Loan>> listCall = loanInterface.getCollectionsList(UserID, Authentication);
        // A non-success status, an IOException or a successful response with no body returns null.
        List<Loan> list = null;
        try {
            Response<List<Loan>> response = listCall.execute();
            if (response.isSuccessful() && response != null){
                list = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public class ListLoansAsync extends AsyncTask<Void, List<Loan>, List<Loan>> {

        @Override
        protected List<Loan> doInBackground(Void... params) {
            return doLoans();
        }

        @Override
        protected void onPostExecute(List<Loan> loans) {
            super.onPostExecute(loans);
            progress.dismiss();
            // On null, the empty view switches to the empty-loan text and icon, and loanList keeps
            // its earlier contents for the search to filter.
            if(loans != null){
                loanList = loans;
                collectionAdapter = new CollectionAdapter(getApplicationContext(), loanList);
                listView.setAdapter(collectionAdapter);
            } else {
                tEmptyState.setText(getResources().getString(R.string.list_loan_empty));
                tEmptyState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_list_loan_empty, 0, 0, 0);
                AlertHelper.Alert(CollectionsOfDayActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }
    }

}
