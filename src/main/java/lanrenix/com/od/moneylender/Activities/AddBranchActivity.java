/*
 * Shows a form for creating or editing a branch, chosen by the boolean "isEdit" intent extra, and
 * sends it to a remote service through Retrofit calls built from BranchInterface. In edit mode the
 * branch named by the "branchID" extra is loaded first, copied into the form and kept in mBranch
 * for a later delete. The save and delete menu items validate the form or ask for confirmation,
 * check connectivity, show the shared progress dialog and start an AsyncTask. Each task's
 * doInBackground runs one blocking request. Its onPostExecute either returns a RESULT_OK intent
 * and finishes, or shows a failure alert. Every request reads the user id and token pair from the
 * "PrefSetting" preferences.
 */
package lanrenix.com.od.moneylender.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.BranchInterface;
import lanrenix.com.od.moneylender.Data.Models.Branch;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.FormField;
import lanrenix.com.od.moneylender.Helpers.InputValidator;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.Helpers.Widget;
import lanrenix.com.od.moneylender.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class AddBranchActivity extends AppCompatActivity {

    /**
     * One dialog is shared by every request, and each task's onPostExecute dismisses it on both
     * success and failure.
     */
    private ProgressDialog progress;
    private SharedPreferences prefSetting;
    private BranchInterface branchInterface;

    private EditText eBranch, ePhone, eAddress;
    private Switch sActive;

    /**
     * Set only when GetBranchAsync receives a non-null branch. QuestionDelete takes its user and
     * branch IDs from here, so a delete starts only after that load has succeeded.
     */
    private Branch mBranch;

    /**
     * isEdit is read once in onCreate and decides three things: whether the delete item is
     * visible, whether the branch is loaded at start, and whether save updates or creates.
     * branchID keeps its default 0 unless the edit path reads the extra, so a new branch is sent
     * with ID 0.
     */
    private boolean isEdit;
    private int branchID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_branch);

        // Read before bindUI, because bindUI uses it to decide whether to load an existing branch.
        // onCreateOptionsMenu reads it later as well.
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        setToolbar();
        bindUI();
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_branch_toolbar_title);
        toolbar.setSubtitle(R.string.add_branch_toolbar_subtitle);
        toolbar.setSubtitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar here only because setSupportActionBar was called
        // just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_branch, menu);

        // Delete is offered only when editing, since it works on the branch loaded in edit mode.
        if (isEdit)
            menu.findItem(R.id.nav_delete_branch).setVisible(true);
        else
            menu.findItem(R.id.nav_delete_branch).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Any other id, including the up button enabled in setToolbar, falls through to the
        // superclass.
        switch (id) {
            case R.id.nav_save_branch:
                AddBranch();
                return true;
            case R.id.nav_delete_branch:
                QuestionDelete();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindUI() {
        // The same preferences file holds the user id and the token pair that each request method
        // reads.
        prefSetting = getSharedPreferences("PrefSetting", MODE_PRIVATE);

        eBranch = findViewById(R.id.eBranch);
        ePhone = findViewById(R.id.ePhone);
        eAddress = findViewById(R.id.eAddress);
        sActive = findViewById(R.id.sActive);

        // This proxy is shared by the four request methods.
        branchInterface = ApiClient.getApiClient().create(BranchInterface.class);

        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.message_waiting));

        eventUI();

        // In edit mode the form starts empty and is filled by GetBranchAsync. Without a connection
        // it stays empty and only an alert is shown.
        if (isEdit) {
            if (Network.isOnline(getApplicationContext())) {
                progress.show();

                // The default 0 is used when the extra is absent.
                branchID = getIntent().getIntExtra("branchID", 0);
                new GetBranchAsync().execute(branchID);
            } else {
                AlertHelper.Alert(AddBranchActivity.this, getResources().getString(R.string.message_not_internet));
            }
        }
    }

    private void eventUI() {
        disableCopyPaste();
    }

    private void disableCopyPaste() {
        Widget.disableCopyPaste(eBranch);
        Widget.disableCopyPaste(ePhone);
        Widget.disableCopyPaste(eAddress);
        Widget.disableCopyPaste(sActive);
    }

    private void AddBranch() {
        // Defaults to 0 when no user id is stored.
        int userID = prefSetting.getInt("UserID", 0);

        Branch branch = new Branch();
        branch.setUserID(userID);
        // branchID is the loaded id in edit mode and 0 otherwise.
        branch.setBranchID(branchID);
        branch.setName(FormField.getString(eBranch));
        branch.setAddress(FormField.getString(eAddress));
        branch.setPhone(FormField.getString(ePhone));
        branch.setActive(FormField.getBoolean(sActive));

        // Validation runs before the connectivity check, so an empty field is reported even when
        // offline.
        if (isValidateForm(branch)) {
            if (Network.isOnline(getApplicationContext())) {
                progress.show();

                if (isEdit) {
                    new UpdateBranchAsync().execute(branch);
                } else {
                    new AddBranchAsync().execute(branch);
                }
            } else {
                AlertHelper.Alert(AddBranchActivity.this, getResources().getString(R.string.message_not_internet));
            }
        }
    }

    /**
     * Checks name, then phone, then address, and stops at the first empty one. It focuses that
     * field, hides the keyboard and shows a long Snackbar anchored to it in colorPrimary. For
     * example, with the name filled and both phone and address empty, only the phone message
     * appears and false is returned.
     */
    private boolean isValidateForm(Branch branch) {
        if (InputValidator.isEmpty(branch.getName())) {
            eBranch.requestFocus();
            hiddenKeyboard(eBranch);
            Snackbar snackbar = Snackbar
                    .make(eBranch, getResources().getString(R.string.setting_message_company_empty), Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
            return false;
        } else if (InputValidator.isEmpty(branch.getPhone())) {
            ePhone.requestFocus();
            hiddenKeyboard(ePhone);
            Snackbar snackbar = Snackbar
                    .make(ePhone, getResources().getString(R.string.setting_message_phone_empty), Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
            return false;
        } else if (InputValidator.isEmpty(branch.getAddress())) {
            eAddress.requestFocus();
            hiddenKeyboard(eAddress);
            Snackbar snackbar = Snackbar
                    .make(eAddress, getResources().getString(R.string.setting_message_address_empty), Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
            return false;
        }
        return true;
    }

    private void hiddenKeyboard(View v) {
        // The window token of the given field identifies the window whose soft keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Runs on the AsyncTask background thread because call.execute() blocks. It returns null on a
     * non-success status or an IOException, and onPostExecute then shows the failure alert.
     */
    private Branch doAddBranch(Branch model) {
        Response<Branch> response;
        Branch branch = null;

        String type = prefSetting.getString("TokenType", "");
        String token = prefSetting.getString("AccessToken", "");
        // The credential passed to the call is the type and token joined by one space, so type
        // "Bearer" and token "xyz" give "Bearer xyz".
        String accessToken = type + " " + token;

        Call<Branch> call = branchInterface.postCreateBranch(model, accessToken);
        try {
            response = call.execute();

            // Only a successful status keeps the body. Any other status leaves branch null.
            if (response.isSuccessful())
                if (response != null)
                    branch = response.body();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return branch;
    }

    /**
     * Follows the same pattern as doAddBranch. Because the call blocks, it is run only from
     * GetBranchAsync's doInBackground. It yields null on a non-success status or an IOException.
     * The user id sent comes from preferences, not from the intent.
     */
    private Branch doGetBranch(int id) {
        Response<Branch> response;
        Branch branch = null;

        int userID = prefSetting.getInt("UserID", 0);
        String token = prefSetting.getString("AccessToken", "");
        String type = prefSetting.getString("TokenType", "");
        String accessToken = type + " " + token;

        Call<Branch> call = branchInterface.getBranchById(userID, id, accessToken);
        try {
            response = call.execute();

            if (response.isSuccessful())
                if (response != null)
                    branch = response.body();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return branch;
    }

    /**
     * Blocking, and called from UpdateBranchAsync. It returns the body from a successful response
     * and null otherwise, and the task turns null into the failure alert.
     */
    private Branch doUpdateBranch(Branch model) {
        Response<Branch> response;
        Branch branch = null;

        String token = prefSetting.getString("AccessToken", "");
        String type = prefSetting.getString("TokenType", "");
        String accessToken = type + " " + token;

        Call<Branch> call = branchInterface.putUpdateBranch(model, accessToken);
        try {
            response = call.execute();

            if (response.isSuccessful())
                if (response != null)
                    branch = response.body();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return branch;
    }

    /**
     * Starts as false, so an IOException or a non-success status reports the delete as not done.
     * On success, the response body decides the result.
     */
    private boolean doDeleteBranch(int userID, int branchID) {
        Response<Boolean> response;
        boolean isDelete = false;

        String token = prefSetting.getString("AccessToken", "");
        String type = prefSetting.getString("TokenType", "");
        String accessToken = type + " " + token;

        Call<Boolean> call = branchInterface.getBranchDelete(userID, branchID, accessToken);
        try {
            response = call.execute();

            if (response.isSuccessful()) {
                if (response != null) {
                    isDelete = response.body();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return isDelete;
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. Yes checks connectivity
     * and starts the delete only if mBranch has been loaded. No just closes the dialog.
     */
    public void QuestionDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddBranchActivity.this);
        builder.setCancelable(false);

        builder.setMessage(R.string.add_client_message_delete);
        builder.setPositiveButton(R.string.yes_response, (dialog, which) -> {
            if (Network.isOnline(getApplicationContext())) {
                if (mBranch != null) {
                    progress.show();
                    new DeleteBranchAsync().execute(mBranch.getUserID(), mBranch.getBranchID());
                }
            } else {
                AlertHelper.Alert(AddBranchActivity.this, getResources().getString(R.string.message_not_internet));
            }
        });
        builder.setNegativeButton(R.string.no_response, (dialog, which) -> dialog.cancel());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Expects two Integer params in the order user ID then branch ID, as QuestionDelete passes
     * them.
     */
    public class DeleteBranchAsync extends AsyncTask<Integer, Boolean, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... param) {
            int userID = param[0];
            int branchID = param[1];

            return doDeleteBranch(userID, branchID);
        }

        @Override
        protected void onPostExecute(Boolean isDelete) {
            super.onPostExecute(isDelete);

            // On success the caller gets the deleted branch under "branch" with "isDelete" set to
            // true. That flag tells it apart from the update result, which uses the same keys.
            if (isDelete) {
                progress.dismiss();

                Intent goBack = new Intent();
                goBack.putExtra("branch", mBranch);
                goBack.putExtra("isDelete", true);
                setResult(RESULT_OK, goBack);

                AddBranchActivity.this.finish();
            } else {
                progress.dismiss();
                AlertHelper.Alert(AddBranchActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }
    }

    public class UpdateBranchAsync extends AsyncTask<Branch, Branch, Branch> {
        @Override
        protected Branch doInBackground(Branch... param) {
            Branch model = param[0];
            return doUpdateBranch(model);
        }

        @Override
        protected void onPostExecute(Branch model) {
            super.onPostExecute(model);

            // Returns the server's copy of the updated branch, with "isDelete" set to false.
            if (model != null) {
                progress.dismiss();

                Intent intent = new Intent();
                intent.putExtra("branch", model);
                intent.putExtra("isDelete", false);
                AddBranchActivity.this.setResult(RESULT_OK, intent);
                AddBranchActivity.this.finish();
            } else {
                progress.dismiss();
                AlertHelper.Alert(AddBranchActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }
    }

    public class GetBranchAsync extends AsyncTask<Integer, Branch, Branch> {
        @Override
        protected Branch doInBackground(Integer... param) {
            int id = param[0];
            return doGetBranch(id);
        }

        @Override
        protected void onPostExecute(Branch model) {
            super.onPostExecute(model);

            // Keeps the loaded branch for a later delete, then copies its fields into the form.
            // The switch mirrors isActive.
            if (model != null) {
                mBranch = model;

                progress.dismiss();
                eBranch.setText(model.getName());
                eAddress.setText(model.getAddress());
                ePhone.setText(model.getPhone());
                sActive.setChecked(model.isActive());
            } else {
                progress.dismiss();
                AlertHelper.Alert(AddBranchActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }
    }

    public class AddBranchAsync extends AsyncTask<Branch, Branch, Branch> {
        @Override
        protected Branch doInBackground(Branch... param) {
            Branch branch = param[0];
            return doAddBranch(branch);
        }

        @Override
        protected void onPostExecute(Branch result) {
            super.onPostExecute(result);

            // Unlike the update and delete results, this intent carries only "branch" and no
            // "isDelete" extra.
            if (result != null) {
                progress.dismiss();

                Intent goBack = new Intent()
                        .putExtra("branch", result);
                AddBranchActivity.this.setResult(RESULT_OK, goBack);

                AddBranchActivity.this.finish();
            } else {
                progress.dismiss();
                AlertHelper.Alert(AddBranchActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }
    }
}
