/*
 * Sends a message from the signed-in user to the server, tagged with a type chosen by radio
 * buttons. The send menu action builds a Message from the stored UserID, GetType and the text
 * field, and checks that the text is not empty. When online, it posts the message on MessageAsync
 * with the token pair from "PrefSetting". On a true reply the form resets to the suggestions type
 * with empty text and shows a confirmation snackbar; a false reply or a failed request shows an
 * alert instead. The progress dialog is shown before the task and dismissed when it ends.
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.MessageInterface;
import lanrenix.com.od.moneylender.Data.Models.Message;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.FormField;
import lanrenix.com.od.moneylender.Helpers.InputValidator;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ContactActivity extends AppCompatActivity {

    private RadioButton rError, rSuggestions, rInformation;
    private EditText eMessage;
    private TextView tUsername;

    private MessageInterface messageInterface;
    private SharedPreferences prefSetting;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setToolbar();
        bindUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.nav_send) {
            sendMessage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.contact_toolbar_title);
        toolbar.setSubtitle(R.string.contact_toolbar_subtitle);
        toolbar.setSubtitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindUI(){
        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
        tUsername = findViewById(R.id.tUsername);
        eMessage = findViewById(R.id.eMessage);
        rError = findViewById(R.id.rError);
        rSuggestions = findViewById(R.id.rSuggestions);
        rInformation = findViewById(R.id.rInformation);
        messageInterface = ApiClient.getApiClient().create(MessageInterface.class);
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.message_waiting));
        // Shows the stored username, or an empty label when none is stored.
        tUsername.setText(prefSetting.getString("Username", ""));
        eventUI();
    }

    /**
     * Runs on MessageAsync's worker thread because execute blocks. Returns false on an error
     * status or an IOException; otherwise it returns the Boolean the server sent.
     */
    private boolean doMessage(Message message){
        String AccessToken = prefSetting.getString("AccessToken", "");
        String TokenType = prefSetting.getString("TokenType", "");
        String Authentication = TokenType + " " + AccessToken;

        Call<Boolean> call = messageInterface.postMessage(message, Authentication);
        boolean result = false;
        try {
            Response<Boolean> callResponse = call.execute();
            if (callResponse.isSuccessful() && callResponse != null){
                result = callResponse.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps the checked radio button to a type code, testing in this order: error 1, suggestions 2,
     * information 3; 0 when none is checked. Example: with only rInformation checked, the result
     * is 3.
     */
    private int GetType(){
        int type = 0;
        if(rError.isChecked()){ type = 1; }
        else if(rSuggestions.isChecked()){ type = 2; }
        else if(rInformation.isChecked()){ type = 3; }
        return type;
    }

    private void sendMessage() {

        // UserID falls back to 0 when nothing is stored.
        int userID = prefSetting.getInt("UserID", 0);

        Message message = new Message();
        message.setUserID(userID);
        message.setTypeID(GetType());
        message.setDescription(FormField.getString(eMessage));

        // Validation runs first, so an empty message shows its snackbar even when offline.
        if(isValidateForm(message)){
            if(Network.isOnline(getApplicationContext())) {
                progress.show();
                // eMessage is the view the task uses to hide the keyboard and to anchor the
                // success snackbar.
                new MessageAsync(eMessage).execute(message);
            } else {
                AlertHelper.Alert(this, getResources().getString(R.string.message_not_internet));
            }
        }

    }

    /**
     * doMessage returns a primitive boolean, so onPostExecute always receives a non-null Boolean
     * to test.
     */
    public class MessageAsync extends AsyncTask<Message, Boolean, Boolean> {

        private View view;

        public MessageAsync(View view) {
            this.view = view;
        }

        @Override
        protected Boolean doInBackground(Message... params) {
            return doMessage(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progress.dismiss();
            if(result){
                // Resetting to the suggestions type and clearing the text leaves the form ready
                // for a new message.
                rSuggestions.setChecked(true);
                eMessage.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                Snackbar snackbar = Snackbar.make(view,
                        getResources().getString(R.string.contact_update_correct), Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                snackbar.show();
            } else {
                AlertHelper.Alert(ContactActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }
    }

    private void hiddenKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Only the description is checked, so a type of 0 or a user ID of 0 still passes.
     */
    private boolean isValidateForm(Message formMessage){
        if(InputValidator.isEmpty(formMessage.getDescription())){
            eMessage.requestFocus();
            hiddenKeyboard(eMessage);
            Snackbar snackbar = Snackbar.make(eMessage,
                    getResources().getString(R.string.contact_message_empty),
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
