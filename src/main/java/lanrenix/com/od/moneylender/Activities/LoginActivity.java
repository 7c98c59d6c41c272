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
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.TokenInterface;
import lanrenix.com.od.moneylender.ApiService.UserInterface;
import lanrenix.com.od.moneylender.Data.Layers.UserLayer;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.FormField;
import lanrenix.com.od.moneylender.Helpers.InputValidator;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.R;

/**
 * The launcher: logs in with username and password, as RegisterActivity's auto-login does, and
 * links to registration and to the forgotten password screen.
 */
public class LoginActivity extends AppCompatActivity {

    //sharedpreference
    SharedPreferences prefSetting;
    SharedPreferences prefSubscription;

    //components ui
    private EditText eUsername, ePassword;
    private Button buttonLogin;
    private TextView tRegister, tForgetPassword;

    //Service
    private UserInterface userInterface;
    private TokenInterface tokenInterface;

    //dialog
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setToolbar();
        bindUI();
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.login_title);
        setSupportActionBar(toolbar);
    }

    private void bindUI() {

        //sharepreference
        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
        prefSubscription = getSharedPreferences("PrefSubscription", 0);

        eUsername = findViewById(R.id.eUsername);
        ePassword = findViewById(R.id.ePassword);
        buttonLogin = findViewById(R.id.buttonLogin);
        tRegister = findViewById(R.id.tRegister);
        tForgetPassword = findViewById(R.id.tForgetPassword);

        userInterface = ApiClient.getApiClient().create(UserInterface.class);
        tokenInterface = ApiClient.getApiClient().create(TokenInterface.class);

        //progress dialog
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.message_waiting));

        eventUI();
    }

    private void eventUI() {

        buttonLogin.setOnClickListener(v -> {

            String username = FormField.getString(eUsername);
            String password = FormField.getString(ePassword);

            if (isValidateForm(username, password)) {

                if (Network.isOnline(getApplicationContext())) {

                    progress.show();
                    new LoginAsync(LoginActivity.this).execute(username, password);

                } else {
                    //Alert
                    AlertHelper.Alert(LoginActivity.this, getResources().getString(R.string.message_not_internet));
                }
            }
        });

        tRegister.setOnClickListener(v -> startActivity(new Intent(this, RegisterActivity.class)));

        tForgetPassword.setOnClickListener(v -> startActivity(new Intent(this, ForgetPasswordActivity.class)));
    }

    private void hiddenKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private boolean isValidateForm(String username, String password) {

        if (InputValidator.isEmpty(username)) {
            showMessage(eUsername, R.string.register_message_username_empty);
            return false;
        }

        if (InputValidator.isEmpty(password)) {
            showMessage(ePassword, R.string.register_message_password_empty);
            return false;
        }

        return true;
    }

    private void showMessage(EditText field, int message) {

        field.requestFocus();
        hiddenKeyboard(field);

        Snackbar snackbar = Snackbar.make(field, getResources().getString(message), Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    public class LoginAsync extends AsyncTask<String, Boolean, Boolean> {

        private Context context;

        public LoginAsync(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... login) {

            boolean isSuccess = UserLayer.doGetToken(tokenInterface, prefSetting, login[0], login[1]);
            if (isSuccess) {
                isSuccess = UserLayer.doGetLogin(userInterface, prefSetting, prefSubscription, login[0], login[1]);
            }

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);

            progress.dismiss();

            if (isSuccess) {
                goToMain();
            } else {
                //Alert
                AlertHelper.Alert(context, getResources().getString(R.string.login_message_login_failed));
            }
        }
    }

    private void goToMain() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
