/*
 * Lets a signed-in user change their password. The menu action gathers the three password fields
 * into a new User that carries the ID of the User passed in the launching Intent, and checks the
 * fields against that User and against each other. When the device is online, it sends them to the
 * server on a background task, using an authorization string built from the token type and access
 * token stored in "PrefSetting". The progress dialog is shown before the task starts and dismissed
 * in onPostExecute, which replaces mUser with the server's reply on success.
 */
package lanrenix.com.od.moneylender.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.UserInterface;
import lanrenix.com.od.moneylender.Data.Models.User;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.FormField;
import lanrenix.com.od.moneylender.Helpers.InputValidator;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {

    private UserInterface userInterface;
    private ProgressDialog progress;
    SharedPreferences prefSetting;

    private EditText eCurrentPassword, eNewPassword, eConfirmNewPassword;
    /**
     * User received as the "user" Intent extra. Its ID is sent with every update, and its password
     * is what the current-password field must match. It is replaced by the server's reply after a
     * successful update.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setToolbar();
        bindUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_change_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.nav_update_password) {
            updatePassword();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.change_password_toolbar_title);
        toolbar.setSubtitle(R.string.change_password_toolbar_subtitle);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line above makes getSupportActionBar return this toolbar's
        // bar, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindUI(){
        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
        eCurrentPassword = findViewById(R.id.eCurrentPassword);
        eNewPassword = findViewById(R.id.eNewPassword);
        eConfirmNewPassword = findViewById(R.id.eConfirmNewPassword);
        userInterface = ApiClient.getApiClient().create(UserInterface.class);
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.message_waiting));
        // updatePassword and isValidatePasswordForm both dereference mUser, so the launching
        // Intent has to supply this extra.
        mUser = (User) getIntent().getSerializableExtra("user");
        eventUI();
    }

    private void updatePassword(){

        // A separate User leaves mUser untouched. Only the ID is copied, so the request carries
        // that ID plus the three form values.
        User loggedUser = new User();
        loggedUser.setUserID(mUser.getUserID());
        loggedUser.setCurrentPassword(FormField.getString(eCurrentPassword));
        loggedUser.setPassword(FormField.getString(eNewPassword));
        loggedUser.setConfirmPassword(FormField.getString(eConfirmNewPassword));

        // Validation runs before the network check, so an invalid form shows its snackbar even
        // when offline, and no request is sent.
        if(isValidatePasswordForm(loggedUser)){
            if(Network.isOnline(getApplicationContext())) {
                progress.show();
                new UpdatePasswordAsync(ChangePasswordActivity.this).execute(loggedUser);
            } else {
                AlertHelper.Alert(this, getResources().getString(R.string.message_not_internet));
            }
        }

    }

    /**
     * Runs on UpdatePasswordAsync's worker thread because Call.execute blocks. Returns the
     * server's User on a successful response, and null on an error status, an IOException or an
     * empty body.
     */
    private User doPasswordUpdate(User user){
        String AccessToken = prefSetting.getString("AccessToken", "");
        String TokenType = prefSetting.getString("TokenType", "");
        // Example: TokenType "Bearer" and AccessToken "abc" give "Bearer abc"; with nothing stored
        // the header is a single space.
        String Authentication = TokenType + " " + AccessToken;

        Call<User> callUser = userInterface.putUpdatePassword(user, Authentication);
        User updatedUser = null;
        try {
            Response<User> response = callUser.execute();
            if (response.isSuccessful() && response != null){
                updatedUser = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return updatedUser;
    }

    /**
     * Takes the Activity as the Context for the success alert. Its callbacks use the outer
     * activity's progress dialog and mUser directly.
     */
    public class UpdatePasswordAsync extends AsyncTask<User, User, User> {

        private Context context;

        public UpdatePasswordAsync(Context context) {
            this.context = context;
        }

        @Override
        protected User doInBackground(User... params) {
            return doPasswordUpdate(params[0]);
        }

        @Override
        protected void onPostExecute(User user) {
            super.onPostExecute(user);
            progress.dismiss();
            if(user != null){
                // Later updates take their user ID and current-password check from this returned
                // User.
                mUser = user;
                AlertHelper.Alert(context, getResources().getString(R.string.user_profile_password_update_correct));
            } else {
                AlertHelper.Alert(ChangePasswordActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }
    }

    /**
     * Hides the soft keyboard attached to the given view's window.
     */
    private void hiddenKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Checks in a fixed order and stops at the first failure: current password equals mUser's
     * password, new password not empty, confirmation not empty, then new password equals
     * confirmation. Each failure focuses its field, hides the keyboard and shows a long snackbar
     * in the primary colour. Example: a correct current password with a blank confirmation gives
     * the third message, and the mismatch check never runs.
     */
    private boolean isValidatePasswordForm(User formUser){
        if(InputValidator.isNotValuesEquals(formUser.getCurrentPassword(), mUser.getPassword())){
            eCurrentPassword.requestFocus();
            hiddenKeyboard(eCurrentPassword);
            Snackbar snackbar = Snackbar.make(eCurrentPassword,
                    getResources().getString(R.string.user_profile_message_current_password_empty),
                    Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
            return false;
        }

        if(InputValidator.isEmpty(formUser.getPassword())){
            eNewPassword.requestFocus();
            hiddenKeyboard(eNewPassword);
            Snackbar snackbar = Snackbar.make(eNewPassword,
                    getResources().getString(R.string.user_profile_message_password_empty),
                    Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
            return false;
        }

        if(InputValidator.isEmpty(formUser.getConfirmPassword())){
            eConfirmNewPassword.requestFocus();
            hiddenKeyboard(eConfirmNewPassword);
            Snackbar snackbar = Snackbar.make(eConfirmNewPassword,
                    getResources().getString(R.string.user_profile_message_confirm_password_empty),
                    Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
            return false;
        }

        if(InputValidator.isNotValuesEquals(formUser.getPassword(), formUser.getConfirmPassword())){
            eConfirmNewPassword.requestFocus();
            hiddenKeyboard(eConfirmNewPassword);
            Snackbar snackbar = Snackbar.make(eConfirmNewPassword,
                    getResources().getString(R.string.user_profile_message_password_not_equal),
                    Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
            return false;
        }

        return true;

    }

    private void eventUI(){

    }
}
