/*
 * Lets the user pick a client from a server list and returns the choice as an activity result.
 * bindUI shows a progress dialog and starts ListCustomersAsync, which runs the blocking
 * doCustomers() on a worker thread; each edit of the search box starts FilterCustomersAsync, which
 * runs doCustomers(String) with the text. Both tasks build a new ClientAdapter over a non-null
 * result and set it on the list, and a row tap returns "clientID" and "fullName" with RESULT_OK.
 * Every request reads its user ID and credentials from the "PrefSetting" preferences.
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

import lanrenix.com.od.moneylender.Adapters.ClientAdapter;
import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.ClientInterface;
import lanrenix.com.od.moneylender.Data.Models.Client;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.FormField;
import lanrenix.com.od.moneylender.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SelectClientActivity extends AppCompatActivity {
    SharedPreferences prefSetting;
    /**
     * Replaced by each non-null result from either task.
     */
    private List<Client> listclient;
    private EditText eSearch;
    private ListView listView;
    private ClientAdapter clientAdapter;
    private ClientInterface clientInterface;
    private TextView tEmptyState;
    /**
     * Shown in bindUI and dismissed by whichever task finishes.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_client);
        setToolbar();
        bindUI();
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.select_client_toolbar_title));
        toolbar.setSubtitle(getResources().getString(R.string.select_client_toolbar_subtitle));
        toolbar.setSubtitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void eventUI() {
        // The values come from the tapped row's tClientID and tFullName views, i.e. what the
        // adapter displayed.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            TextView tClientID = view.findViewById(R.id.tClientID);
            TextView tFullName = view.findViewById(R.id.tFullName);

            Intent returnIntent = new Intent();
            returnIntent.putExtra("clientID", FormField.getString(tClientID));
            returnIntent.putExtra("fullName", FormField.getString(tFullName));
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });

        eSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // One request per keystroke; AsyncTask's serial executor runs them in typing
                // order, so the last result applied matches the final text.
                new FilterCustomersAsync().execute(String.valueOf(charSequence));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void bindUI() {
        listclient = new ArrayList<>();
        eSearch = findViewById(R.id.eSearch);
        listView = findViewById(R.id.list);
        tEmptyState = findViewById(R.id.empty_view);
        // The empty view stays visible while the list has no adapter or an empty one.
        listView.setEmptyView(tEmptyState);
        eventUI();

        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
        clientInterface = ApiClient.getApiClient().create(ClientInterface.class);

        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.message_waiting));
        progress.show();

        // The request starts whatever the connection state; a network failure surfaces as an
        // IOException, a null result and the request-failed alert.
        new ListCustomersAsync().execute();
    }

    /**
     * This runs on the worker thread because execute() blocks. The header is TokenType + " " +
     * AccessToken. A failed status, an IOException or a successful response with no body gives
     * null.
     */
    private List<Client> doCustomers() {
        int UserID = prefSetting.getInt("UserID", 0);
        String AccessToken = prefSetting.getString("AccessToken", "");
        String Authentication = prefSetting.getString("TokenType", "") + " " + AccessToken;

        Call<List<Client>> call = clientInterface.getCustomers(UserID, Authentication);
        List<Client> data = null;

        try {
            Response<List<Client>> response = call.execute();
            if (response.isSuccessful() && response != null) {
                data = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Loads the full list once at start-up.
     */
    public class ListCustomersAsync extends AsyncTask<Void, List<Client>, List<Client>> {
        @Override
        protected List<Client> doInBackground(Void... voids) {
            return doCustomers();
        }

        @Override
        protected void onPostExecute(List<Client> client) {
            super.onPostExecute(client);
            progress.dismiss();
            // A null result keeps the previous list, with no adapter on the first load, leaves the
            // empty-state text unchanged and shows the failure alert.
            if (client != null) {
                listclient = client;
                clientAdapter = new ClientAdapter(getApplicationContext(), listclient);
                listView.setAdapter(clientAdapter);
            } else {
                AlertHelper.Alert(SelectClientActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }
    }

    /**
     * Results are null only when a successful response has no body; a failed request gives an
     * empty list, which installs an empty adapter and so shows the empty view.
     */
    public class FilterCustomersAsync extends AsyncTask<String, List<Client>, List<Client>> {
        @Override
        protected List<Client> doInBackground(String... strings) {
            // Calls the String overload, which adds the search term to the request.
            return doCustomers(strings[0]);
        }

        @Override
        protected void onPostExecute(List<Client> client) {
            super.onPostExecute(client);
            progress.dismiss();
            if (client != null) {
                listclient = client;
                clientAdapter = new ClientAdapter(getApplicationContext(), listclient);
                listView.setAdapter(clientAdapter);

            } else {
                // The empty-state text and icon change only on this null branch.
                tEmptyState.setText(getResources().getString(R.string.list_customer_empty));
                tEmptyState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_list_client_empty, 0, 0, 0);
            }
        }
    }

    /**
     * Same credentials and header as doCustomers(), plus the search term. Because data starts as
     * an empty list, a failed status or an IOException returns that empty list, and only a
     * successful response with no body returns null.
     */
    private List<Client> doCustomers(String s) {
        int UserID = prefSetting.getInt("UserID", 0);
        String AccessToken = prefSetting.getString("AccessToken", "");
        String Authentication = prefSetting.getString("TokenType", "") + " " + AccessToken;
        // An empty search is sent to the API as the literal "empty"
        String Search = (s.equals("")) ? "empty" : s;

        Call<List<Client>> call = clientInterface.getFilterCustomers(UserID, Search, Authentication);
        List<Client> data = new ArrayList<>();

        try {
            Response<List<Client>> response = call.execute();
            if (response.isSuccessful() && response != null) {
                data = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }
}
