package lanrenix.com.od.moneylender.Activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import lanrenix.com.od.moneylender.Data.Models.ForgetPassword;
import lanrenix.com.od.moneylender.Helpers.FormField;
import lanrenix.com.od.moneylender.Helpers.InputValidator;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.R;

public class ForgetPasswordActivity extends AppCompatActivity {

    EditText eEmail;
    Button buttonSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        bindUI();
    }

    private void bindUI(){
        eEmail = (EditText) findViewById(R.id.eEmail);
        buttonSend = (Button) findViewById(R.id.buttonSend);
        eventUI();
    }

    private void eventUI(){
        buttonSend.setOnClickListener(v -> sendEmail());
    }

    private void sendEmail(){
        ForgetPassword forgetPassword = new ForgetPassword();
        forgetPassword.setEmail(FormField.getString(eEmail));
        if (isValidateForm(forgetPassword)){
            Network.isOnline(getApplicationContext());
        }
    }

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
