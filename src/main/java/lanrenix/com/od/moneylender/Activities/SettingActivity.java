/*
 * Loads the signed-in user's settings from the server, lets the user edit them, and saves them
 * back. bindUI finds the views and reads the "PrefSetting" preferences. When online, it shows the
 * progress dialog and runs GetSettingAsync, which calls doGetSetting on a background thread, then
 * fills the form and stores the result in mSetting. The menu's update item calls updateSetting,
 * which needs that mSetting, builds a new Setting from the form and validates it.
 * UpdateSettingAsync then sends it through doSettingUpdate and caches the server's reply in
 * preferences. The printer and branch pickers report back through onActivityResult, which updates
 * the labels and, for a printer, the Printooth printer.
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
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.mazenrashed.printooth.Printooth;

import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.SettingInterface;
import lanrenix.com.od.moneylender.Data.Models.Setting;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.FormField;
import lanrenix.com.od.moneylender.Helpers.InputValidator;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Both AsyncTasks are inner (non-static) classes, so they read and write this activity's fields
 * and views directly from onPostExecute.
 */
public class SettingActivity extends AppCompatActivity {

    private EditText eCompany, eSlogan, ePhone, eAddress;
    private Switch sAuth;
    /**
     * eBranch is a TextView, not an input: its text is only the branch name, and the ID that is
     * sent lives in branchID.
     */
    private TextView tDiameterOfPapel, tPrinter, eBranch, tPrinterName;
    private ProgressDialog progress;
    private SettingInterface settingInterface;
    /**
     * Last Setting returned by the server; it stays null until a fetch or update succeeds, and
     * updateSetting refuses to send while it is null.
     */
    private Setting mSetting;
    /**
     * Request codes that onActivityResult uses to tell the printer picker's result from the branch
     * picker's.
     */
    private final int SELECT_PRINTER = 1;
    private static final int SELECT_BRANCH_ACTIVITY = 2;
    /**
     * Holds the auth values (UserID, TokenType, AccessToken), PrinterName, and the settings cached
     * after a successful update.
     */
    private SharedPreferences prefSetting;
    /**
     * Kept as a String: filled from the fetched setting via String.valueOf, or from the branch
     * picker's "branchID" extra.
     */
    private String branchID;
    private String printerMac;
    private String printerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindUI starts the fetch, so the layout and toolbar are set up before any view lookup or
        // callback runs.
        setContentView(R.layout.activity_setting);
        setToolbar();
        bindUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflar el menu ; esto agrega elementos a la barra de acción si está presente.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case R.id.nav_update_setting:
                // Returning true consumes the tap so the superclass does not handle it again.
                updateSetting();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting_toolbar_title);
        toolbar.setSubtitle(R.string.setting_toolbar_subtitle);
        setSupportActionBar(toolbar);
        // Safe to dereference only because setSupportActionBar has just installed the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void eventUI() {

        tPrinter.setOnClickListener(view -> {

            Intent intent = new Intent(SettingActivity.this, SelectPrinterActivity.class);
            // The chosen printer comes back in onActivityResult under SELECT_PRINTER.
            startActivityForResult(intent, SELECT_PRINTER);
        });

        tDiameterOfPapel.setOnClickListener(view -> {
            // The same label is later read as a number by FormField.getInt in updateSetting.
            AlertHelper.Dialog(SettingActivity.this, tDiameterOfPapel, getResources().getStringArray(R.array.diameterOfPapels));
        });

        eBranch.setOnClickListener(v -> startActivityForResult(new Intent(SettingActivity.this, SelectBranchActivity.class), SELECT_BRANCH_ACTIVITY));

    }

    private void bindUI() {

        // Every preference read and write in this activity goes through this one private file.
        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);

        eCompany = findViewById(R.id.eCompany);
        eSlogan = findViewById(R.id.eSlogan);
        ePhone = findViewById(R.id.ePhone);
        eAddress = findViewById(R.id.eAddress);
        tPrinter = findViewById(R.id.tPrinter);
        tPrinterName = findViewById(R.id.tPrinterName);
        tDiameterOfPapel = findViewById(R.id.tDiameterOfPapel);
        eBranch = findViewById(R.id.eBranch);
        sAuth = findViewById(R.id.sAuth);
        // Retrofit proxy whose calls are executed synchronously inside the AsyncTasks'
        // doInBackground.
        settingInterface = ApiClient.getApiClient().create(SettingInterface.class);

        // Falls back to an empty label when no PrinterName was ever stored.
        tPrinterName.setText(prefSetting.getString("PrinterName", ""));

        // One dialog is shared by both tasks: it is shown before each request and dismissed in
        // both branches of onPostExecute.
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.message_waiting));

        // Listeners are attached before the fetch, so the pickers work while loading and even when
        // offline.
        eventUI();

        if (Network.isOnline(getApplicationContext())) {

            progress.show();
            new GetSettingAsync().execute();
        } else {
            AlertHelper.Alert(SettingActivity.this, getResources().getString(R.string.message_not_internet));
        }

    }

    /**
     * Builds a fresh Setting from the form. The user ID is taken from the last loaded mSetting, so
     * without a prior successful fetch nothing is sent and the failure alert is shown.
     */
    private void updateSetting() {

        if (mSetting == null) {
            AlertHelper.Alert(SettingActivity.this, getResources().getString(R.string.message_request_failed));
            return;
        }

        // Only the fields set below are filled in; nothing else from mSetting is copied into the
        // outgoing object.
        Setting setting = new Setting();
        setting.setUserID(mSetting.getUserID());
        setting.setCompany(FormField.getString(eCompany));
        setting.setSlogan(FormField.getString(eSlogan));
        setting.setAddress(FormField.getString(eAddress));
        setting.setPhone(FormField.getString(ePhone));
        // tPrinter holds either the fetched printer or the value the picker returned as "result",
        // which is also kept in printerMac.
        setting.setPrinter(FormField.getString(tPrinter));
        setting.setDiameterOfPapel(FormField.getInt(tDiameterOfPapel));
        setting.setAuthorization(FormField.getBoolean(sAuth));
        // Not null here, because the only way mSetting first becomes non-null is a successful
        // fetch, and that fetch also sets branchID.
        setting.setBranchID(branchID);

        // On the first empty field, validation shows its own snackbar and nothing is sent.
        if (isValidateForm(setting)) {
            if (Network.isOnline(getApplicationContext())) {

                progress.show();
                // tPrinter is passed only so onPostExecute has a window token for hiding the
                // keyboard.
                new UpdateSettingAsync(tPrinter).execute(setting);

            } else {
                AlertHelper.Alert(SettingActivity.this, getResources().getString(R.string.message_not_internet));
            }
        }
    }

    /**
     * Blocking call for the background thread; it returns null on a non-2xx response or an
     * IOException, and callers treat null as failure.
     */
    private Setting doSettingUpdate(Setting setting) {

        String accessToken = prefSetting.getString("AccessToken", "");
        // Header is TokenType, a space, then the token, e.g. "Bearer" and "abc" give "Bearer abc";
        // with neither stored it is a single space.
        String bearer = prefSetting.getString("TokenType", "") + " " + accessToken;

        Call<Setting> callUpdateSetting = settingInterface.putUpdateSetting(setting, bearer);

        Setting data = null;
        try {

            // execute() blocks until the server replies, which is why this runs only from
            // doInBackground.
            Response<Setting> response = callUpdateSetting.execute();

            if (response.isSuccessful()) {
                if (response != null) {
                    data = response.body();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    private Setting doGetSetting() {

        // A missing UserID is sent as 0.
        int userID = prefSetting.getInt("UserID", 0);
        String accessToken = prefSetting.getString("AccessToken", "");
        String bearer = prefSetting.getString("TokenType", "") + " " + accessToken;

        Call<Setting> callGetSetting = settingInterface.getSettings(userID, bearer);

        Setting data = null;
        try {

            Response<Setting> response = callGetSetting.execute();

            if (response.isSuccessful()) {
                if (response != null) {
                    data = response.body();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    private void hiddenKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Checks company, slogan, phone and address, in that order, stopping at the first empty one;
     * printer, paper diameter and branch are not checked.
     */
    private boolean isValidateForm(Setting setting) {

        if (InputValidator.isEmpty(setting.getCompany())) {

            // Focus moves to the offending field while the keyboard is hidden, so the snackbar is
            // not covered.
            eCompany.requestFocus();

            // Ocultar teclado
            hiddenKeyboard(eCompany);

            Snackbar mSnackBar = Snackbar.make(eCompany, getResources().getString(R.string.setting_message_company_empty), Snackbar.LENGTH_LONG);
            mSnackBar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            mSnackBar.show();
            return false;
        }

        if (InputValidator.isEmpty(setting.getSlogan())) {

            eSlogan.requestFocus();

            // Ocultar teclado
            hiddenKeyboard(eSlogan);

            Snackbar mSnackBar = Snackbar.make(eSlogan, getResources().getString(R.string.setting_message_slogan_empty), Snackbar.LENGTH_LONG);
            mSnackBar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            mSnackBar.show();
            return false;
        }

        if (InputValidator.isEmpty(setting.getPhone())) {

            ePhone.requestFocus();

            // Ocultar teclado
            hiddenKeyboard(ePhone);

            Snackbar mSnackBar = Snackbar.make(ePhone, getResources().getString(R.string.setting_message_phone_empty), Snackbar.LENGTH_LONG);
            mSnackBar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            mSnackBar.show();
            return false;
        }

        if (InputValidator.isEmpty(setting.getAddress())) {

            eAddress.requestFocus();

            // Ocultar teclado
            hiddenKeyboard(eAddress);

            Snackbar mSnackBar = Snackbar.make(eAddress, getResources().getString(R.string.setting_message_address_empty), Snackbar.LENGTH_LONG);
            mSnackBar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            mSnackBar.show();
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SELECT_PRINTER) {
            if (resultCode == RESULT_OK) {
                // The picker returns the display name under "printerName" and the printer address
                // under "result".
                String name = data.getStringExtra("printerName");
                printerName = name;
                String result = data.getStringExtra("result");
                printerMac = result;
                tPrinter.setText(result);
                tPrinterName.setText(name);
                // The old printer is removed before the new one is set, so Printooth keeps only
                // the latest choice.
                Printooth.INSTANCE.removeCurrentPrinter();
                Printooth.INSTANCE.setPrinter(printerName, printerMac);

            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled picker is reported to the user as Bluetooth not being enabled.
                AlertHelper.Alert(SettingActivity.this, getResources().getString(R.string.select_printer_bluetooth_not_enable));
            }
        } else if (requestCode == SELECT_BRANCH_ACTIVITY) {
            // A cancelled branch pick is ignored, keeping the previous branchID and label.
            if (resultCode == RESULT_OK) {
                branchID = data.getStringExtra("branchID");
                String branchName = data.getStringExtra("name");
                eBranch.setText(branchName);
            }
        }

    }

    /**
     * Only the View constructor is used here, and onPostExecute reads that view for the keyboard
     * token.
     */
    public class UpdateSettingAsync extends AsyncTask<Setting, Setting, Setting> {

        private Context context;
        private View view;

        public UpdateSettingAsync(Context context) {
            this.context = context;
        }

        public UpdateSettingAsync(View view) {
            this.view = view;
        }

        @Override
        protected Setting doInBackground(Setting... settings) {
            return doSettingUpdate(settings[0]);
        }

        @Override
        protected void onPostExecute(Setting newSetting) {
            super.onPostExecute(newSetting);

            // On a null result nothing is written to preferences and the failure alert is shown.
            if (newSetting != null) {

                progress.dismiss();

                // Replacing mSetting with the server's reply means the next update reuses the user
                // ID the server returned.
                SettingActivity.this.mSetting = newSetting;

                //Actualizar Shared Preferences
                SharedPreferences.Editor editor = prefSetting.edit();
                // Company, Slogan and Phone are the keys ShareReceiptActivity reads to print the
                // receipt header.
                editor.putString("Company", mSetting.getCompany());
                editor.putString("Slogan", mSetting.getSlogan());
                editor.putString("Address", mSetting.getAddress());
                editor.putString("Phone", mSetting.getPhone());
                editor.putString("Printer", mSetting.getPrinter());
                editor.putInt("DiameterOfPapel", mSetting.getDiameterOfPapel());
                editor.putInt("BranchID", mSetting.getBranchID());
                editor.putBoolean("IsNewVersion", mSetting.isUpdate());
                editor.putBoolean("IsAddLateToFee", mSetting.isAddLateToFee());
                editor.putBoolean("IsAuthorization", mSetting.isAuthorization());
                // apply() writes to disk asynchronously; the values are visible in memory at once.
                editor.apply();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // Mostrar snackbar
                Snackbar mSnackBar = Snackbar.make(ePhone, getResources().getString(R.string.setting_update_correct), Snackbar.LENGTH_LONG);
                mSnackBar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                mSnackBar.show();
            } else {
                progress.dismiss();
                AlertHelper.Alert(SettingActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }

    }

    public class GetSettingAsync extends AsyncTask<Void, Setting, Setting> {

        @Override
        protected Setting doInBackground(Void... voids) {

            return doGetSetting();
        }

        @Override
        protected void onPostExecute(Setting setting) {
            super.onPostExecute(setting);

            // A null result, from an HTTP error or an IOException, leaves mSetting and the form
            // untouched.
            if (setting != null) {

                progress.dismiss();

                SettingActivity.this.mSetting = setting;

                SettingActivity.this.eCompany.setText(mSetting.getCompany());
                SettingActivity.this.eSlogan.setText(mSetting.getSlogan());
                SettingActivity.this.ePhone.setText(mSetting.getPhone());
                SettingActivity.this.eAddress.setText(mSetting.getAddress());
                // Stored as text so updateSetting can send it unchanged if the user never opens
                // the branch picker.
                SettingActivity.this.branchID = String.valueOf(mSetting.getBranchID());
                SettingActivity.this.eBranch.setText(mSetting.getBranchName());
                SettingActivity.this.sAuth.setChecked(mSetting.isAuthorization());

                // Without a printer paired in Printooth, a zeroed address is shown instead of the
                // server's printer value.
                if (Printooth.INSTANCE.hasPairedPrinter()) {
                    SettingActivity.this.tPrinter.setText(mSetting.getPrinter());
                } else {
                    SettingActivity.this.tPrinter.setText("00:00:00:00:00:00");
                }

                // The int diameter is turned into text here and parsed back by FormField.getInt
                // when saving.
                SettingActivity.this.tDiameterOfPapel.setText(String.valueOf(mSetting.getDiameterOfPapel()));

                SettingActivity.this.eCompany.requestFocus();
            } else {
                progress.dismiss();
                AlertHelper.Alert(SettingActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }

    }

}
