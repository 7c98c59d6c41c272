/*
 * Collects sign-up details, checks them locally, then registers the user and logs them in without
 * a second form. The button handler builds a User from the fields and runs isValidateForm, which
 * stops at the first failing field. If the form passes and the device is online, it shows the
 * progress dialog and starts RegisterAsync. That task asks the server whether the username exists
 * and registers only if it does not. On success, doAutoLogin runs LoginAsync, which fetches a
 * token and then the login data through UserLayer. A full success sets IsNewUser and replaces the
 * task stack with MainActivity.
 */
package lanrenix.com.od.moneylender.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.TokenInterface;
import lanrenix.com.od.moneylender.ApiService.UserInterface;
import lanrenix.com.od.moneylender.Data.Layers.UserLayer;
import lanrenix.com.od.moneylender.Data.Models.Login;
import lanrenix.com.od.moneylender.Data.Models.User;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.FormField;
import lanrenix.com.od.moneylender.Helpers.InputValidator;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.Helpers.Utils;
import lanrenix.com.od.moneylender.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    //sharedpreference
    SharedPreferences prefSetting;
    /**
     * Opened with mode 0, the same value as MODE_PRIVATE; passed together with prefSetting to
     * UserLayer.doGetLogin.
     */
    SharedPreferences prefSubscription;

    //components ui
    private EditText eUsername, eFirstName, eMobilePhone, eEmail, ePassword, eConfirmPassword;
    private TextView tTerms;
    private CheckBox cTerms;
    private TextView tLogIn;
    private Button buttonRegister;

    //Service
    private UserInterface userInterface;
    /**
     * Used only by doGetToken, through UserLayer.
     */
    private TokenInterface tokenInterface;

    //dialog
    private ProgressDialog progress;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        setToolbar();
        bindUI();

    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.register_title);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Called at the end of bindUI, because the listeners set here use views and services that
     * bindUI assigns.
     */
    private void eventUI() {

        buttonRegister.setOnClickListener(v->{

            // A fresh User is built from the current field values on each click, including the
            // device id and the checkbox state, and validated before any network call.
            User user = new User();
            user.setUsername(FormField.getString(eUsername));
            user.setFirstName(FormField.getString(eFirstName));
            user.setMobilePhone(FormField.getString(eMobilePhone));
            user.setEmail(FormField.getString(eEmail));
            user.setPassword(FormField.getString(ePassword));
            user.setConfirmPassword(FormField.getString(eConfirmPassword));
            user.setDeviceID(Utils.getDeviceID(getApplicationContext()));
            user.setAcceptTerms(cTerms.isChecked());

            if (isValidateForm(user)){

                if (Network.isOnline(getApplicationContext())){

                    // The dialog is shown before the task starts; RegisterAsync.onPostExecute
                    // dismisses it on every outcome.
                    progress.show();
                    new RegisterAsync(RegisterActivity.this).execute(user);

                }else{
                    //Alert
                    AlertHelper.Alert(RegisterActivity.this,getResources().getString(R.string.message_not_internet));
                }

            }

        });

        tLogIn.setOnClickListener(v -> {
            goToLogin();
        });

        tTerms.setOnClickListener(v->{
            goTerms();
        });

    }

    /**
     * Finds every view and creates both Retrofit services and the progress dialog before eventUI
     * registers the listeners that read them.
     */
    private void bindUI() {

        //sharepreference
        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
        prefSubscription = getSharedPreferences("PrefSubscription",0);

        eUsername = findViewById(R.id.eUsername);
        eFirstName = findViewById(R.id.eFirstName);
        eMobilePhone = findViewById(R.id.eMobilePhone);
        eEmail = findViewById(R.id.eEmail);
        ePassword = findViewById(R.id.ePassword);
        eConfirmPassword = findViewById(R.id.eConfirmPassword);

        //link terms and conditions
        tTerms = findViewById(R.id.tTerms);
        cTerms = findViewById(R.id.cTerms);

        //link to login
        tLogIn = findViewById(R.id.tLogIn);

        buttonRegister = findViewById(R.id.buttonRegister);

        userInterface = ApiClient.getApiClient().create(UserInterface.class);
        tokenInterface = ApiClient.getApiClient().create(TokenInterface.class);

        //progress dialog
        progress = new ProgressDialog(this,R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.message_waiting));

        eventUI();

    }

    /**
     * Makes a blocking POST and returns the server's User body. It returns null when the response
     * is unsuccessful or an IOException occurs, which onPostExecute reports as a failed request.
     */
    private User doUserRegister(User user){

        User userResponse = null;

        Call<User> call = userInterface.postRegister(user);
        try {

            Response<User> response = call.execute();

            if (response.isSuccessful()){

                if(response != null){
                    userResponse = response.body();
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return userResponse;
    }

    /**
     * Makes a blocking call; true means the server reports the name as taken. An unsuccessful
     * response or an IOException leaves the result false, so registration is then attempted.
     */
    private boolean doCheckUsername(String username){

        boolean isExistUsername = false;
        Call<Boolean> call = userInterface.getCheckUsername(username);
        try {

            Response<Boolean> response = call.execute();

            if (response.isSuccessful()){

                if(response != null){
                    isExistUsername = response.body();
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return isExistUsername;
    }

    /**
     * Runs the username check and then registration on a background thread. The result is the
     * server's User, a local User carrying only an error, or null.
     */
    public class RegisterAsync extends AsyncTask<User,User,User>{

        private Context context;

        public RegisterAsync(Context context ) {
            this.context = context;
        }

        @Override
        protected User doInBackground(User... users) {

            User user;

            //check username
            if (doCheckUsername(users[0].getUsername())){

                //initialize object
                user = new User();

                //generate custom message
                String message = "Este usuario [ "+users[0].getUsername()+" ] ya existe. Por favor intente con otro nombre de usuario diferente.";
                //add difference message to object
                user.setError(message);

            } else {

                //get service to register user
                user = doUserRegister(users[0]);

            }

            return user;

        }

        @Override
        protected void onPostExecute(User user) {
            super.onPostExecute(user);

            // Dismissed before branching, so every path below, including the start of the
            // auto-login, begins with the dialog closed.
            progress.dismiss();

            if (user != null){

                // No error means registration succeeded; login uses the username and password held
                // by the returned User, not the form fields.
                if(user.getError() == null){

                    doAutoLogin(user.getUsername(),user.getPassword());

                }else{

                    //Alert
                    AlertHelper.Alert(context ,user.getError());

                }

            }else{

                //Alert
                AlertHelper.Alert(RegisterActivity.this,getResources().getString(R.string.message_request_failed));

            }

        }
    }

    /**
     * Starts LoginActivity without finishing this one, so Back returns to the filled form.
     */
    private void goToLogin(){

        //go to activity login
        startActivity(new Intent(this, LoginActivity.class));

    }

    /**
     * Hides the soft keyboard using the window token of the given view; flag 0 passes no extra
     * hide options.
     */
    private void hiddenKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Checks run in this order: username empty, username with a space, first name, phone, email
     * empty, email format, password, confirmation, match, terms. The first failure focuses its
     * field, hides the keyboard, shows a long Snackbar tinted colorPrimary and returns false, so
     * one click shows at most one message. Example: with both the username and the email empty,
     * only the username message appears.
     */
    private boolean isValidateForm(User user){

        if (InputValidator.isEmpty(user.getUsername())){

            eUsername.requestFocus();
            hiddenKeyboard(eUsername);

            Snackbar snackbar = Snackbar.make(eUsername, getResources().getString(R.string.register_message_username_empty), Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();

            return false;
        }

        if (InputValidator.hastEmptySpace(user.getUsername())){

            eUsername.requestFocus();
            hiddenKeyboard(eUsername);

            Snackbar snackbar = Snackbar.make(eUsername, getResources().getString(R.string.register_message_username_has_empty_space), Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();

            return false;
        }

        if (InputValidator.isEmpty(user.getFirstName())){

            eFirstName.requestFocus();
            hiddenKeyboard(eFirstName);

            Snackbar snackbar = Snackbar.make(eFirstName, getResources().getString(R.string.register_message_firstname_empty), Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();

            return false;
        }

        if (InputValidator.isEmpty(user.getMobilePhone())){

            eMobilePhone.requestFocus();
            hiddenKeyboard(eMobilePhone);

            Snackbar snackbar = Snackbar.make(eMobilePhone, getResources().getString(R.string.register_message_phone_empty), Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();

            return false;
        }

        if (InputValidator.isEmpty(user.getEmail())){

            eEmail.requestFocus();
            hiddenKeyboard(eEmail);

            Snackbar snackbar = Snackbar.make(eEmail, getResources().getString(R.string.register_message_email_empty), Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();

            return false;
        }


        if (InputValidator.isNotValidEmail(user.getEmail())){

            eEmail.requestFocus();
            hiddenKeyboard(eEmail);

            Snackbar snackbar = Snackbar.make(eEmail, getResources().getString(R.string.register_message_not_valid_email_empty), Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();

            return false;
        }


        if (InputValidator.isEmpty(user.getPassword())){

            ePassword.requestFocus();
            hiddenKeyboard(ePassword);

            Snackbar snackbar = Snackbar.make(ePassword, getResources().getString(R.string.register_message_password_empty), Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();

            return false;
        }

        if (InputValidator.isEmpty(user.getConfirmPassword())){

            eConfirmPassword.requestFocus();
            hiddenKeyboard(eConfirmPassword);

            Snackbar snackbar = Snackbar.make(eConfirmPassword, getResources().getString(R.string.register_message_confirm_password_empty), Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();

            return false;
        }

        // Reached only when both passwords are non-empty, so a blank confirmation gets its own
        // message rather than the mismatch one.
        if (InputValidator.isNotValuesEquals(user.getPassword(),user.getConfirmPassword())){

            eConfirmPassword.requestFocus();
            hiddenKeyboard(eConfirmPassword);

            Snackbar snackbar = Snackbar.make(eConfirmPassword, getResources().getString(R.string.register_message_password_not_equal), Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();

            return false;
        }


        // The terms checkbox is checked last, so any field error is reported before it.
        if (!user.isAcceptTerms()){

            cTerms.requestFocus();
            hiddenKeyboard(cTerms);

            Snackbar snackbar = Snackbar.make(cTerms, getResources().getString(R.string.register_message_terms_conditions), Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();

            return false;
        }


        return true;
    }

    //get token goLogin
    private boolean doGetToken(String username, String password){
        // Delegates to UserLayer with prefSetting; the boolean decides whether LoginAsync goes on
        // to doGetLogin.
        return UserLayer.doGetToken(tokenInterface, prefSetting, username, password);
    }

    /**
     * The Login object only carries the two values into the execute arguments, where LoginAsync
     * reads index 0 as the username and index 1 as the password.
     */
    private void doAutoLogin(String username,String password){

        Login login = new Login();
        login.setUsername(username);
        login.setPassword(password);

        if(Network.isOnline(getApplicationContext())){
            //Api
            new LoginAsync(this).execute(login.getUsername(),login.getPassword());
        }else{

            // Offline here means the account was just registered but no login is attempted.
            progress.dismiss();

            //Alert
            AlertHelper.Alert(this,getResources().getString(R.string.message_not_internet));
        }

    }

    /**
     * Gets the token first, then the login data; the second call is skipped when the first fails,
     * and the task's result is the outcome of the last step run.
     */
    public class LoginAsync extends AsyncTask<String,Boolean,Boolean> {

        private Context context;

        public LoginAsync(Context context) {
            this.context=context;
        }

        @Override
        protected Boolean doInBackground(String... login) {

            boolean isSuccess = doGetToken(login[0],login[1]);
            if (isSuccess){
                isSuccess = doGetLogin(login[0],login[1]);
            }

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);

            if (isSuccess){

                progress.dismiss();

                // Marks the account as newly created in PrefSetting before MainActivity starts.
                SharedPreferences.Editor editor = prefSetting.edit();
                editor.putBoolean("IsNewUser",true);
                editor.apply();

                goToMain();

            }else{

                progress.dismiss();

                //Alert
                AlertHelper.Alert(context,getResources().getString(R.string.login_message_login_failed));

            }

        }
    }

    /**
     * Passes both preference files to UserLayer; called only after doGetToken returned true.
     */
    private boolean doGetLogin(String username, String password){
        return UserLayer.doGetLogin(userInterface, prefSetting, prefSubscription, username, password);
    }

    private void goTerms(){
        startActivity(new Intent(this, TermsConditionsActivity.class));
    }

    private void goToMain(){

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this screen and any earlier ones from the back
        // stack, so Back from MainActivity does not return to registration.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }
}
