/*
 * Requests a password-reset email for an entered address. The send button validates the email
 * field, checks connectivity and runs ForgetPasswordAsync. Its doForgetPassword call posts the
 * address with no authorization header. A true reply shows a sent snackbar, while a false reply or
 * a failed request shows the not-found alert. The progress dialog is shown before the task and
 * dismissed in onPostExecute.
 */
package lanrenix.com.od.moneylender.Activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.UserInterface;
import lanrenix.com.od.moneylender.Data.Models.ForgetPassword;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.FormField;
import lanrenix.com.od.moneylender.Helpers.InputValidator;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity {

    EditText eEmail;
    Button buttonSend;

    private UserInterface userInterface;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        bindUI();
    }

    private void bindUI(){
        eEmail = findViewById(R.id.eEmail);
        buttonSend = findViewById(R.id.buttonSend);
        userInterface = ApiClient.getApiClient().create(UserInterface.class);
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.message_waiting));
        eventUI();
    }

    private void eventUI(){
        buttonSend.setOnClickListener(v -> sendEmail());
    }

    private void sendEmail(){
        ForgetPassword forgetPassword = new ForgetPassword();
        forgetPassword.setEmail(FormField.getString(eEmail));
        if (isValidateForm(forgetPassword)){
            if (Network.isOnline(getApplicationContext())) {
                progress.show();
                new ForgetPasswordAsync().execute(forgetPassword);
            } else {
                AlertHelper.Alert(this, getResources().getString(R.string.message_not_internet));
            }
        }
    }

    /**
     * Called on the worker thread. Returns the server's Boolean only for a successful response
     * with a non-null body. Any other status, an empty body or an IOException gives false, so the
     * caller always receives a non-null value.
     */
    private boolean doForgetPassword(ForgetPassword forgetPassword){
        Call<Boolean> call = userInterface.postForgetPassword(forgetPassword);
        boolean result = false;
        try {
            Response<Boolean> callResponse = call.execute();
            if (callResponse.isSuccessful() && callResponse.body() != null){
                result = callResponse.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public class ForgetPasswordAsync extends AsyncTask<ForgetPassword, Boolean, Boolean> {

        @Override
        protected Boolean doInBackground(ForgetPassword... params) {
            return doForgetPassword(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progress.dismiss();
            if(result){
                Snackbar snackbar = Snackbar.make(eEmail,
                        getResources().getString(R.string.forget_password_message_sent),
                        Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                snackbar.show();
            } else {
                // Error statuses and network failures also end up here, so this alert covers them
                // as well as an unknown address.
                AlertHelper.Alert(ForgetPasswordActivity.this,
                        getResources().getString(R.string.forget_password_message_not_found));
            }
        }
    }

    /**
     * Emptiness is tested first, so a blank field gets the empty message rather than the
     * invalid-address one. Unlike the other forms, it neither focuses the field nor hides the
     * keyboard.
     */
    private boolean isValidateForm(ForgetPassword forgetPassword){
        if(InputValidator.isEmpty(forgetPassword.getEmail())){
            Snackbar snackbar = Snackbar.make(eEmail,
                    getResources().getString(R.string.register_message_email_empty),
                    Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
            return false;
        }

        if(InputValidator.isNotValidEmail(forgetPassword.getEmail())){
            Snackbar snackbar = Snackbar.make(eEmail,
                    getResources().getString(R.string.register_message_not_valid_email_empty),
                    Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
            return false;
        }

        return true;
    }
}
