/*
 * Lets the user pick a branch from a server list and hands the choice back to the caller as an
 * activity result. bindUI shows a progress dialog and, when online, starts ListBranchesAsync,
 * which runs the blocking Retrofit call doBranches on a worker thread and installs the result in
 * onPostExecute. Every change to the search box starts FilterBranchesAsync, which calls doBranchs
 * with the text and replaces the list in the same way. Both paths put a placeholder row at the
 * top, and a row tap returns "branchID" and "name" extras with RESULT_OK.
 */
package lanrenix.com.od.moneylender.Activities;

import android.app.Activity;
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

import lanrenix.com.od.moneylender.Adapters.BranchAdapter;
import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.BranchInterface;
import lanrenix.com.od.moneylender.Data.Models.Branch;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.FormField;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SelectBranchActivity extends AppCompatActivity {
    SharedPreferences prefSetting;
    /**
     * Replaced wholesale by each successful load, never merged.
     */
    private List<Branch> listBranch;
    private EditText eSearch;
    private ListView listView;
    private BranchAdapter branchAdapter;
    /**
     * Retrofit service built once in bindUI and shared by doBranches and doBranchs.
     */
    private BranchInterface branchInterface;
    private TextView tEmptyState;
    /**
     * Shown in bindUI and dismissed by whichever task finishes, or at once when offline.
     */
    private ProgressDialog progress;
    /**
     * Label of the placeholder row, taken from the launching intent's "MsgList" extra;
     * getStringExtra gives null when that extra is absent.
     */
    private String MsgList = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_branch);
        setToolbar();
        bindUI();
        // This runs after bindUI has started the load but is still in time: onPostExecute, which
        // reads it through setEmptyBranch, is posted to the main thread and cannot run until
        // onCreate returns.
        MsgList = getIntent().getStringExtra("MsgList");
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.list_branch_toolbar_title));
        toolbar.setSubtitle(getResources().getString(R.string.list_select_branch_toolbar_subtitle));
        toolbar.setSubtitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void eventUI() {
        eSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke starts its own request; execute() uses AsyncTask's serial
                // executor, so the requests run one at a time in typing order and the last result
                // shown matches the last text.
                new FilterBranchesAsync().execute(String.valueOf(charSequence));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The ID and name come from the tapped row's tBranchID and tName views, so they are
        // whatever the adapter displayed for that row.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            TextView tBranchID = view.findViewById(R.id.tBranchID);
            TextView tName = view.findViewById(R.id.tName);

            Intent returnIntent = new Intent();
            returnIntent.putExtra("branchID", FormField.getString(tBranchID));
            returnIntent.putExtra("name", FormField.getString(tName));
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });
    }

    private void bindUI() {
        listBranch = new ArrayList<>();
        eSearch = findViewById(R.id.eSearch);
        listView = findViewById(R.id.list);
        tEmptyState = findViewById(R.id.empty_view);
        // ListView shows the empty view while its adapter is null or empty, so it stays visible
        // until a load installs an adapter with rows.
        listView.setEmptyView(tEmptyState);

        eventUI();

        // Holds the UserID, AccessToken and TokenType that every request reads.
        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
        branchInterface = ApiClient.getApiClient().create(BranchInterface.class);
        branchAdapter = new BranchAdapter(getApplicationContext(), listBranch);

        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.message_waiting));
        progress.show();

        // Offline, no request is made: the dialog closes, an alert appears and the list keeps no
        // adapter.
        if (Network.isOnline(getApplicationContext())) {
            new ListBranchesAsync().execute();
        } else {
            progress.dismiss();
            AlertHelper.Alert(SelectBranchActivity.this, getResources().getString(R.string.message_not_internet));
        }
    }

    /**
     * Must run off the main thread because execute() blocks, as ListBranchesAsync does. The header
     * is TokenType, a space and AccessToken: TokenType "T" and AccessToken "x" give "T x"; with
     * neither stored, the user ID is 0 and the header is a single space.
     */
    private List<Branch> doBranches() {
        int UserID = prefSetting.getInt("UserID", 0);
        String AccessToken = prefSetting.getString("AccessToken", "");
        String Authentication = prefSetting.getString("TokenType", "") + " " + AccessToken;

        Call<List<Branch>> call = branchInterface.getBranches(UserID, Authentication);
        List<Branch> data = null;

        try {
            Response<List<Branch>> response = call.execute();
            // A non-success status, an IOException or a successful response with no body returns
            // null.
            if (response.isSuccessful() && response != null) {
                data = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Loads the full list once at start-up; its result is null on any failure of doBranches.
     */
    public class ListBranchesAsync extends AsyncTask<Void, List<Branch>, List<Branch>> {
        @Override
        protected List<Branch> doInBackground(Void... voids) {
            return doBranches();
        }

        @Override
        protected void onPostExecute(List<Branch> branches) {
            super.onPostExecute(branches);
            progress.dismiss();
            if (branches != null) {
                // The placeholder is added to the server's list object itself, so it sits at index
                // 0 and every branch shifts down one position.
                listBranch = branches;
                setEmptyBranch(listBranch);
                // The list view gets an adapter only here, a new one per load.
                branchAdapter = new BranchAdapter(getApplicationContext(), listBranch);
                listView.setAdapter(branchAdapter);
            } else {
                // This is reached when the request failed or the response body was null.
                tEmptyState.setText(getResources().getString(R.string.list_branch_empty));
                tEmptyState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_list_client_empty, 0, 0, 0);
                AlertHelper.Alert(SelectBranchActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }
    }

    // Inserts a placeholder entry (ID 0) at the top of the list
    private void setEmptyBranch(List<Branch> branches) {
        // The ID 0 and the MsgList label are what a tap on this row returns, since the click
        // handler reads the row views.
        Branch placeholder = new Branch();
        placeholder.setBranchID(0);
        placeholder.setName(MsgList);
        branches.add(0, placeholder);
    }

    /**
     * Here a null result comes only from a successful response without a body, and it keeps the
     * current list; a failed request yields an empty list, which is shown as just the placeholder
     * row.
     */
    public class FilterBranchesAsync extends AsyncTask<String, List<Branch>, List<Branch>> {
        @Override
        protected List<Branch> doInBackground(String... strings) {
            return doBranchs(strings[0]);
        }

        @Override
        protected void onPostExecute(List<Branch> branches) {
            super.onPostExecute(branches);
            // Runs on every result, including after the first load has already closed the dialog.
            progress.dismiss();
            if (branches != null) {
                listBranch = branches;
                setEmptyBranch(listBranch);
                branchAdapter = new BranchAdapter(getApplicationContext(), listBranch);
                listView.setAdapter(branchAdapter);
            }
        }
    }

    /**
     * Same call as doBranches, with the search text added as a filter. Unlike doBranches, a
     * non-success status or an IOException leaves the empty list.
     */
    private List<Branch> doBranchs(String s) {
        int UserID = prefSetting.getInt("UserID", 0);
        String AccessToken = prefSetting.getString("AccessToken", "");
        String Authentication = prefSetting.getString("TokenType", "") + " " + AccessToken;
        // An empty search is sent to the API as the literal "empty"
        String Search = (s.equals("")) ? "empty" : s;

        Call<List<Branch>> call = branchInterface.getFilterBranches(UserID, Search, Authentication);
        List<Branch> data = new ArrayList<>();

        try {
            Response<List<Branch>> response = call.execute();
            if (response.isSuccessful() && response != null) {
                data = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }
}
