/*
 * Shows the signed-in user's profile and subscription, lets the user edit first name, mobile phone
 * and email, and opens the change-password screen. onCreate sets up the toolbar and then bindUI,
 * which reads stored credentials, builds the Retrofit UserInterface and, when online, starts
 * GetProfileAsync. That task runs a blocking call in the background and fills the views on the UI
 * thread, storing the reply in mUser. updateUser and goChangePassword both need mUser, so they
 * only act after a load has succeeded. Both tasks share one progress dialog, which is shown before
 * execute and dismissed in onPostExecute whether the call succeeded or failed.
 */
package lanrenix.com.od.moneylender.Activities;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.UserInterface;
import lanrenix.com.od.moneylender.Data.Models.Subscription;
import lanrenix.com.od.moneylender.Data.Models.User;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.FormField;
import lanrenix.com.od.moneylender.Helpers.InputValidator;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class UserProfileActivity extends AppCompatActivity {

    /**
     * Read-only username display; it also serves as the anchor view for the snackbar and as the
     * window-token source for hiding the keyboard.
     */
    private TextView eUsername;
    private Button btnChangePassword;
    private EditText eFirstName, eMobilePhone, eEmail;
    private TextView tPlanValue, tPaymentValue, tDescLoanValue;
    private TextView tSupport;
    /**
     * Last user returned by the server; it stays null until GetProfileAsync succeeds and is
     * replaced by the reply of each successful update.
     */
    private User mUser;
    private UserInterface userInterface;
    /**
     * Shared by the load and update tasks; the caller shows it before execute and onPostExecute
     * dismisses it on both paths.
     */
    private ProgressDialog progress;
    /**
     * Assigned in bindUI, which must run before either background call reads credentials from it.
     */
    SharedPreferences prefSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setToolbar and bindUI look up views with findViewById.
        setContentView(R.layout.activity_user_profile);
        setToolbar();
        bindUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.nav_update_user) {
            updateUser();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setToolbar() {
        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.user_profile_toolbar_title);
        toolbar.setSubtitle(R.string.user_profile_toolbar_subtitle);
        setSupportActionBar(toolbar);
        // The action bar exists at this point because the toolbar was just installed as the
        // support action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void eventUI() {
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goChangePassword();
            }
        });
    }

    private void bindUI() {
        // This file supplies UserID, AccessToken and TokenType for every request here.
        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
        eUsername = findViewById(R.id.eUsername);
        eFirstName  = findViewById(R.id.eFirstName);
        eMobilePhone = findViewById(R.id.eMobilePhone);
        eEmail = findViewById(R.id.eEmail);
        tPlanValue = findViewById(R.id.tPlanValue);
        tPaymentValue = findViewById(R.id.tPaymentValue);
        tDescLoanValue = findViewById(R.id.tDescLoanValue);
        btnChangePassword = findViewById(R.id.btnChangePassword);
        // Retrofit proxy used by doGetUser and doUserUpdate.
        userInterface = ApiClient.getApiClient().create(UserInterface.class);
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.message_waiting));
        eventUI();
        //Starting user loading
        if(Network.isOnline(getApplicationContext())) {
            progress.show();
            new GetProfileAsync().execute();
        } else {
            AlertHelper.Alert(this, getResources().getString(R.string.message_not_internet));
        }
    }

    /**
     * Inner task so its callbacks can reach the activity's views and fields; doInBackground runs
     * off the UI thread, where the blocking Retrofit call is allowed, and onPostExecute runs back
     * on the UI thread.
     */
    public class GetProfileAsync extends AsyncTask<Void, User, User> {
        @Override
        protected User doInBackground(Void... params) {
            return doGetUser();
        }

        @Override
        protected void onPostExecute(User result) {
            super.onPostExecute(result);
            // A null result comes from a failed request, an IOException or an empty body. It
            // leaves every field as it was and shows the failure alert.
            if(result!=null) {
                progress.dismiss();
                mUser = result;
                eUsername.setText(mUser.getUsername());
                eFirstName.setText(mUser.getFirstName());
                eMobilePhone.setText(mUser.getMobilePhone());
                eEmail.setText(mUser.getEmail());
                //Load Subscription plan
                Subscription subscription = mUser.getSetting().getSubscription();
                tPlanValue.setText(subscription.getPlanName());
                //Load plan description
                if(subscription.getPlanName().equals("Bronze")) {
                    tDescLoanValue.setText(getResources().getString(R.string.plan_bronze));
                } else if(subscription.getPlanName().equals("Silver")) {
                    tDescLoanValue.setText(getResources().getString(R.string.plan_silver));
                } else if(subscription.getPlanName().equals("Gold")) {
                    tDescLoanValue.setText(getResources().getString(R.string.plan_gold));
                } else if(subscription.getPlanName().equals("Platinun")) {
                    tDescLoanValue.setText(getResources().getString(R.string.plan_platinum));
                }
                //Load payment
                if(subscription.isTrialPeriod()) {
                    tPaymentValue.setText(getResources().getString(R.string.plan_free));
                    if (tSupport != null) {
                        tSupport.setVisibility(View.GONE);
                    }
                } else if(subscription.isMonthly()) {
                    tPaymentValue.setText(getResources().getString(R.string.plan_monthly));
                } else if(subscription.isAnnual()) {
                    tPaymentValue.setText(getResources().getString(R.string.plan_annual));
                }
                //Change focus
                eFirstName.requestFocus();
            } else {
                progress.dismiss();
                AlertHelper.Alert(UserProfileActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }
    }

    private void updateUser() {
        // Without a loaded mUser there is no ID to send, so the failure alert is shown instead.
        if(mUser == null) {
            AlertHelper.Alert(this, getResources().getString(R.string.message_request_failed));
            return;
        }
        // A fresh User carries only the ID and the three editable fields, so the username and
        // subscription are not sent with the update.
        User user = new User();
        user.setUserID(mUser.getUserID());
        user.setFirstName(FormField.getString(eFirstName));
        user.setMobilePhone(FormField.getString(eMobilePhone));
        user.setEmail(FormField.getString(eEmail));
        // isValidateForm shows its own alert and focuses the bad field, so a false result simply
        // ends here.
        if(isValidateForm(user)) {
            if(Network.isOnline(getApplicationContext())) {
                progress.show();
                new UpdateProfileAsync(this).execute(user);
            } else {
                AlertHelper.Alert(this, getResources().getString(R.string.message_not_internet));
            }
        }
    }

    /**
     * Sends the edited user in the background; on success the server's reply becomes mUser, and on
     * failure the previous mUser is kept.
     */
    public class UpdateProfileAsync extends AsyncTask<User, User, User> {
        private Context context;

        public UpdateProfileAsync(Context context) {
            this.context = context;
        }

        @Override
        protected User doInBackground(User... params) {
            return doUserUpdate(params[0]);
        }

        @Override
        protected void onPostExecute(User result) {
            super.onPostExecute(result);
            if(result!=null) {
                progress.dismiss();
                mUser = result;
                // Any view attached to the window can supply the token, so eUsername is used to
                // close the keyboard after saving.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(eUsername.getWindowToken(), 0);
                Snackbar snackbar = Snackbar.make(eUsername, getResources().getString(R.string.user_profile_update_correct), Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                snackbar.show();
            } else {
                progress.dismiss();
                AlertHelper.Alert(UserProfileActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }
    }

    /**
     * Called from UpdateProfileAsync's background thread. The Authorization value is TokenType, a
     * space and AccessToken; for example, "Bearer" and "abc" give "Bearer abc".
     */
    private User doUserUpdate(User user) {
        String token = prefSetting.getString("AccessToken", "");
        String type = prefSetting.getString("TokenType", "");
        String Authentication = type + " " + token;
        Call<User> call = userInterface.putUpdate(user, Authentication);
        User result = null;
        try {
            // execute blocks until the server answers, which is why it is only called from
            // doInBackground.
            Response<User> response = call.execute();
            // A non-2xx response or an IOException leaves result null, and the caller alerts that
            // the update failed.
            if(response.isSuccessful() && response!=null) {
                result = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Called from GetProfileAsync's background thread; it builds the same header as doUserUpdate,
     * and UserID falls back to 0 when it was never stored.
     */
    private User doGetUser() {
        int userID = prefSetting.getInt("UserID", 0);
        String token = prefSetting.getString("AccessToken", "");
        String type = prefSetting.getString("TokenType", "");
        String Authentication = type + " " + token;
        Call<User> call = userInterface.getUser(userID, Authentication);
        User result = null;
        try {
            Response<User> response = call.execute();
            if(response.isSuccessful() && response!=null) {
                result = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Checks run in order: first name, mobile phone, email empty, then email format. The first
     * failure focuses that field, shows its message and stops, so only one alert appears; the
     * result is true only when all four pass.
     */
    private boolean isValidateForm(User user) {
        boolean result = false;
        if(InputValidator.isEmpty(user.getFirstName())) {
            eFirstName.requestFocus();
            AlertHelper.Alert(this,  getResources().getString(R.string.register_message_firstname_empty));
        } else if(InputValidator.isEmpty(user.getMobilePhone())) {
            eMobilePhone.requestFocus();
            AlertHelper.Alert(this,  getResources().getString(R.string.register_message_phone_empty));
        } else if(InputValidator.isEmpty(user.getEmail())) {
            eEmail.requestFocus();
            AlertHelper.Alert(this,  getResources().getString(R.string.register_message_email_empty));
        } else if (InputValidator.isNotValidEmail(user.getEmail())) {
            eEmail.requestFocus();
            AlertHelper.Alert(this,  getResources().getString(R.string.register_message_not_valid_email_empty));
        } else {
            result = true;
        }
        return result;
    }

    private void goChangePassword() {
        // Without a loaded mUser the password screen has no user to change.
        if(mUser == null) {
            AlertHelper.Alert(this, getResources().getString(R.string.message_request_failed));
            return;
        }
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        // User must be Serializable or Parcelable for this putExtra overload to compile, and the
        // password screen reads it under the key "user".
        intent.putExtra("user", mUser);
        startActivity(intent);
    }

}
