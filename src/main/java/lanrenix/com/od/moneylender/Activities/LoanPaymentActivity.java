/*
 * Lets a user enter and submit a payment on a loan that arrives through the launching Intent,
 * along with display strings for unpaid fees and the late charge. onCreate fills the form. Four
 * radio options set the amount from the fee, the overdue fees or the balance, each plus the late
 * charge, and any edit of the late text reruns that calculation. Distribute and Apply both build
 * the same Payment from the form and, when online, run a network call on an AsyncTask behind one
 * shared progress dialog. Distribute fills the capital, interest and late breakdown and enables
 * Apply; Apply posts the payment, then offers to share or print the receipt.
 */
package lanrenix.com.od.moneylender.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.mazenrashed.printooth.Printooth;
import com.mazenrashed.printooth.data.printable.Printable;
import com.mazenrashed.printooth.data.printable.RawPrintable;
import com.muddzdev.styleabletoast.StyleableToast;

import lanrenix.com.od.moneylender.Adapters.FeeAdapter;
import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.PaymentInterface;
import lanrenix.com.od.moneylender.Data.Models.Fee;
import lanrenix.com.od.moneylender.Data.Models.Loan;
import lanrenix.com.od.moneylender.Data.Models.Payment;
import lanrenix.com.od.moneylender.Data.Models.Receipt;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.FormField;
import lanrenix.com.od.moneylender.Helpers.InputValidator;
import lanrenix.com.od.moneylender.Helpers.Network;
import lanrenix.com.od.moneylender.Helpers.Printer.Template.PrinterPayment;
import lanrenix.com.od.moneylender.Helpers.Utils;
import lanrenix.com.od.moneylender.R;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class LoanPaymentActivity extends AppCompatActivity  {

    /**
     * FormField.getDouble reads tFee, tTotalFeesNotPayment and tLatePayment back as numbers, so
     * their displayed text is the input to every amount calculation. The detail views are filled
     * by DistributePaymentAsync.
     */
    TextView tName, tDate, tFee, tTotalFeesNotPayment, tLatePayment,
            tCapitalDetails, tInterestDetails, tLatePaymentDetails, tTotalPaymentDetails, tConcept;

    /**
     * AddPayment parses this text into the Payment amount, whether it was computed by a radio
     * option or typed by the user.
     */
    EditText eAmountPayment;

    Button btnCurrentFees, btnDistribute, btnApply;

    /**
     * The "PrefSetting" preferences, read for the IsAddLateToFee flag and for the token entries
     * sent with each request.
     */
    SharedPreferences prefSetting;

    /**
     * These are not held in a group. Each click handler in eventUI checks its own button and
     * unchecks the other three, and CalcularTotal branches on whichever one is checked.
     */
    RadioButton rFeeValue, rOverdueValue, rPayDebts, rOtherAmount;

    /**
     * One dialog is reused for every request. AddPayment shows it, and each task's onPostExecute
     * dismisses it.
     */
    private ProgressDialog progress;
    private PaymentInterface paymentInterface;
    /**
     * Raw strings from the Intent extras, shown as given and never parsed here.
     */
    private String totalFeesNotPayment, latePayment;

    /**
     * Read from the "loan" extra in onCreate. It supplies the IDs, fee, balance and fee list, and
     * it is sent back unchanged as the result when a payment completes.
     */
    private Loan loan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_payment);

        // bindUI must run before the extras are shown, because it finds the views and loads
        // prefSetting, which the IsAddLateToFee check reads.
        setToolbar();
        bindUI();

        loan = (Loan)getIntent().getSerializableExtra("loan");
        totalFeesNotPayment = getIntent().getStringExtra("totalFeesNotPayment");
        latePayment = getIntent().getStringExtra("latePayment");

        if(loan != null){
            // With IsAddLateToFee on, the prefilled amount includes the first fee's late charge
            // while tFee still shows the bare fee. For example, fee 500.00 and late 25.00 prefill
            // 525.00.
            if(prefSetting.getBoolean("IsAddLateToFee", false)){
                tFee.setText(Utils.formatMoney(loan.getFee()));
                eAmountPayment.setText(Utils.formatMoney(loan.getFee() + getFirstLate()));
            }else{
                tFee.setText(Utils.formatMoney(loan.getFee()));
                eAmountPayment.setText(Utils.formatMoney(loan.getFee()));
            }
            tName.setText(loan.getFullName());
            tTotalFeesNotPayment.setText(totalFeesNotPayment);
            // Setting this text fires the TextWatcher added in eventUI, so CalcularTotal
            // recomputes the amount from the checked option. With no option checked, the value set
            // above stays.
            tLatePayment.setText(latePayment);

            /** Oculta por Defecto el Teclado de Pantalla**/
            ShowHiddenKeyboard(false);
        }
    }

    /** Mora de la Primera Cuota, o 0 si no hay Cuotas **/
    private double getFirstLate(){
        // The body returns on the first pass, so only the first element of the fee list is ever
        // read.
        for(Fee fee : loan.getFees()){

            return fee.getLate();
        }

        return 0.0;
    }

    /** Toolbar Customized **/
    private void setToolbar() {
        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.loan_payment_toolbar_title);
        toolbar.setSubtitle(R.string.loan_payment_toolbar_subtitle);
        toolbar.setSubtitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        // setSupportActionBar has to come first, so that getSupportActionBar returns the toolbar
        // installed on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /** Enlaza Objetos del Layout con Objetos de la Clase **/
    private void bindUI() {
        // Loaded first because onCreate reads it right after bindUI returns, and the request
        // methods read it later.
        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);

        tName = findViewById(R.id.tName);
        tDate = findViewById(R.id.tDate);
        tFee = findViewById(R.id.tFee);
        tTotalFeesNotPayment = findViewById(R.id.tTotalFeesNotPayment);
        tLatePayment = findViewById(R.id.tLatePayment);

        eAmountPayment = findViewById(R.id.eAmountPayment);

        btnDistribute = findViewById(R.id.btnDistribute);
        btnApply = findViewById(R.id.btnApply);

        tCapitalDetails = findViewById(R.id.tCapitalDetails);
        tInterestDetails = findViewById(R.id.tInterestDetails);
        tLatePaymentDetails = findViewById(R.id.tLatePaymentDetails);
        tTotalPaymentDetails = findViewById(R.id.tTotalPaymentDetails);
        tConcept = findViewById(R.id.tConcept);

        btnCurrentFees = findViewById(R.id.btnCurrentFees);

        rFeeValue = findViewById(R.id.rFeeValue);
        rOverdueValue = findViewById(R.id.rOverdueValue);
        rPayDebts = findViewById(R.id.rPayDebts);
        rOtherAmount = findViewById(R.id.rOtherAmount);

        /** Set Fecha Actual **/
        tDate.setText(Utils.getDate());
        /** Inicializa la Variable de la Interface de Pagos **/
        paymentInterface = ApiClient.getApiClient().create(PaymentInterface.class);

        /** Progress Dialog**/
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        // The dialog is built here once and only shown or dismissed afterwards.
        progress.setMessage(getResources().getString(R.string.message_waiting));

        /** Activa Eventos de la Pantalla**/
        eventUI();
    }

    /** Listener para Eventos de Pantallas **/
    private void eventUI() {
        // Both buttons go through AddPayment with the same form data. The flag only selects which
        // task, and so which endpoint, runs.
        btnDistribute.setOnClickListener(view -> AddPayment(false));

        btnApply.setOnClickListener(view -> AddPayment(true));

        btnCurrentFees.setOnClickListener(view -> currentFeeDialog());

        // The handler sets the amount directly instead of calling CalcularTotal. It uses the same
        // fee plus late sum, and then hides the keyboard because nothing needs to be typed.
        rFeeValue.setOnClickListener(view -> {
            /** Checked and UnChecked Radio Components**/
            rFeeValue.setChecked(true);
            rOverdueValue.setChecked(false);
            rPayDebts.setChecked(false);
            rOtherAmount.setChecked(false);

            /** Get Values**/
            double feeValue = FormField.getDouble(tFee);
            double lateValue = FormField.getDouble(tLatePayment);

            /** Set Amount**/
            eAmountPayment.setText(Utils.formatMoney(feeValue + lateValue));
            eAmountPayment.requestFocus();
            ShowHiddenKeyboard(false);
        });

        // Amount is the overdue fees text plus the late text. For example, 1000.00 and 40.00 give
        // 1040.00.
        rOverdueValue.setOnClickListener(view -> {
            /** Checked and UnChecked Radio Components**/
            rOverdueValue.setChecked(true);
            rFeeValue.setChecked(false);
            rPayDebts.setChecked(false);
            rOtherAmount.setChecked(false);

            /** Get Values**/
            double overdueValue = FormField.getDouble(tTotalFeesNotPayment);
            double lateValue = FormField.getDouble(tLatePayment);

            /** Set Amount**/
            eAmountPayment.setText(Utils.formatMoney(overdueValue + lateValue));
            eAmountPayment.requestFocus();
            ShowHiddenKeyboard(false);
        });

        rPayDebts.setOnClickListener(view -> {
            /** Checked and UnChecked Radio Components**/
            rPayDebts.setChecked(true);
            rOverdueValue.setChecked(false);
            rFeeValue.setChecked(false);
            rOtherAmount.setChecked(false);

            /** Get Values**/
            double balance = loan.getBalance();
            double lateValue = FormField.getDouble(tLatePayment);

            /** Set Amount**/
            eAmountPayment.setText(Utils.formatMoney(balance + lateValue));
            eAmountPayment.requestFocus();
            ShowHiddenKeyboard(false);
        });

        // Other amount clears the field and shows the keyboard for typing. CalcularTotal returns
        // early for this option, so a later change to the late text leaves the typed amount alone.
        rOtherAmount.setOnClickListener(view -> {
            /** Checked and UnChecked Radio Components**/
            rOtherAmount.setChecked(true);
            rPayDebts.setChecked(false);
            rOverdueValue.setChecked(false);
            rFeeValue.setChecked(false);

            /** Clear Field**/
            eAmountPayment.setText("");
            eAmountPayment.requestFocus();
            ShowHiddenKeyboard(true);
        });

        // tDate is handed to AlertHelper.Calendar, and AddPayment later reads the payment date
        // back from tDate's text with FormField.getDate.
        tDate.setOnClickListener(view -> {
            /** Abre Componente Dialog Calendar**/
            AlertHelper.Calendar(this, tDate, true);
        });

        // Only afterTextChanged does any work. The other two callbacks exist because the interface
        // requires them.
        tLatePayment.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                CalcularTotal();
            }
        });
    }

    /**
     * Computes fee, overdue fees or balance, each plus late. For example, overdue 1000.00 and late
     * 40.00 give 1040.00. With Other amount or nothing checked, the amount in the field stays.
     */
    private void CalcularTotal(){
        double fee = FormField.getDouble(tFee);
        // The balance is read from the loan on every call, even when another option is checked.
        double balance = loan.getBalance();
        double feesNotPaid = FormField.getDouble(tTotalFeesNotPayment);
        double late = FormField.getDouble(tLatePayment);

        double total = 0;

        if(rFeeValue.isChecked()){
            total = fee + late;
        }else if (rOverdueValue.isChecked()){
            total = feesNotPaid + late;
        }else if (rPayDebts.isChecked()){
            total = balance + late;
        }else{
            // Returning here leaves whatever the user typed in the amount field untouched.
            return;
        }

        eAmountPayment.setText(Utils.formatMoney(total));
    }

    /**
     * The Payment always carries option 1, the loan's user, loan and client IDs, and the date,
     * late charge and amount read from the form. A failed check in isValidateForm stops the method
     * before any network check or dialog.
     */
    private void AddPayment(boolean apply){
        Payment payment = new Payment();
        payment.setOption(1);
        payment.setUserID(loan.getUserID());
        payment.setLoanID(loan.getLoanID());
        payment.setClientID(loan.getClientID());
        payment.setDate(FormField.getDate(tDate));
        payment.setLatePayment(FormField.getDouble(tLatePayment));
        payment.setAmount(FormField.getDouble(eAmountPayment));

        // When offline, an alert is shown instead: the progress dialog never appears and no task
        // starts.
        if (isValidateForm(payment)){
            if (Network.isOnline(getApplicationContext())) {
                /** Mostrar Progress Dialog**/
                progress.show();

                // Both tasks dismiss the progress dialog in onPostExecute, whatever the result.
                if(apply){
                    /** Ejecuta Peticion de Aplicar Pago**/
                    new AppyPaymentAsync().execute(payment);
                }else{
                    /** Ejecuta Peticion de Distribuir Pago**/
                    new DistributePaymentAsync().execute(payment);
                }
            } else {
                AlertHelper.Alert(this, getResources().getString(R.string.message_not_internet));
            }
        }
    }

    /** Aplica Pago de Prestamo **/
    private Receipt doAddPayment(Payment payment){
        // The header value is the token type, a space, and the token. For example, "Bearer" and
        // "xyz" give "Bearer xyz".
        String accessToken = prefSetting.getString("AccessToken", "");
        String tokenParam = prefSetting.getString("TokenType", "") + " " + accessToken;

        Call<Receipt> call = paymentInterface.postAddPayment(payment, tokenParam);
        Receipt receipt = null;

        try{
            // call.execute blocks until the response arrives, which is why this runs only from
            // AppyPaymentAsync.doInBackground. A non-2xx status or an IOException leaves receipt
            // null, and onPostExecute reports that as a failed request.
            Response<Receipt> response = call.execute();
            if(response.isSuccessful() && response != null) {
                receipt = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return receipt;
    }

    /**
     * Sends the bytes unchanged as a single RawPrintable through Printooth. Without a paired
     * printer the method does nothing and shows no message.
     */
    private void print(byte[] bytes) {
        if(Printooth.INSTANCE.hasPairedPrinter()){
            final ArrayList<Printable> printables = new ArrayList<>();
            printables.add(new RawPrintable.Builder(bytes).build());
            Printooth.INSTANCE.printer().print(printables);
       }
    }

    /** Distribuye el Pago del Prestamo **/
    private Payment doDistributePayment(Payment payment){
        String accessToken = prefSetting.getString("AccessToken", "");
        String tokenParam = prefSetting.getString("TokenType", "") + " " + accessToken;

        // Token handling and error handling match doAddPayment, but this endpoint answers with a
        // Payment carrying the capital, interest, late and concept breakdown. Null means the
        // request failed.
        Call<Payment> call = paymentInterface.postDistributePayment(payment, tokenParam);
        Payment data = null;

        try{
            Response<Payment> response = call.execute();
            if(response.isSuccessful() && response != null) {
                data = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    /** Mostrar/Oculta Teclado de Pantalla**/
    private void ShowHiddenKeyboard(boolean show){
        // Both branches act on the amount field. Showing uses SHOW_IMPLICIT, and hiding uses the
        // field's window token.
        if (show)
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(eAmountPayment, InputMethodManager.SHOW_IMPLICIT);
        else
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(eAmountPayment.getWindowToken(), 0);
    }

    /** Cerra Teclado de Pantalla**/
    private void hiddenKeyboard(View view) {
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Valida Datos en Formulario**/
    private boolean isValidateForm(Payment payment){
        // What counts as empty for the amount is decided by InputValidator.isEmpty. On failure,
        // focus moves to the amount and the keyboard is hidden before the Snackbar appears, and
        // returning false stops AddPayment.
        if(InputValidator.isEmpty(payment.getAmount())){
            eAmountPayment.requestFocus();
            hiddenKeyboard(eAmountPayment);
            final Snackbar snackbar = Snackbar.make(eAmountPayment, getResources().getString(R.string.loan_payment_message_amount_empty), Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
            return false;
        }

        return true;
    }

    /** Muestra Cuotas Pendientes de Pago**/
    private void currentFeeDialog(){
        // The dialog lists loan.getFees() through FeeAdapter. Because it is not cancelable, back
        // and outside taps are ignored, and btnClose is the only way to close it.
        View mView = LayoutInflater.from(this).inflate(R.layout.list_current_fees_dialog,null);
        ImageView btnClose = mView.findViewById(R.id.btnClose);
        FeeAdapter adapter = new FeeAdapter(getApplicationContext(), loan.getFees());
        ListView listView = mView.findViewById(R.id.list);
        listView.setAdapter(adapter);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);

        alert.setView(mView);
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();

        // btnClose lives in the inflated view, so its listener can be set after show and still
        // reaches this dialog.
        btnClose.setOnClickListener(view -> alertDialog.cancel());
    }

    /********************************************************/
    /******************** CLASES ASYNC **********************/
    /********************************************************/

    /** Clase Async Distribuir Pagos **/
    public class DistributePaymentAsync extends AsyncTask<Payment, Payment, Payment> {

        @Override
        protected Payment doInBackground(Payment... params) {
            // Runs off the main thread. params[0] is the single Payment that AddPayment passes to
            // execute.
            return doDistributePayment(params[0]);
        }

        /** Al Finalizar el Proceso **/
        @Override
        protected void onPostExecute(Payment data) {
            super.onPostExecute(data);

            /** Ocultar ProgressDialog**/
            progress.dismiss();

            // Only a non-null result fills the breakdown and enables Apply, so applying always
            // follows a successful distribution. On failure an alert says so.
            if(data != null){
                tCapitalDetails.setText(Utils.formatMoney(data.getCapital()));
                tInterestDetails.setText(Utils.formatMoney(data.getInterest()));
                tLatePaymentDetails.setText(Utils.formatMoney(data.getLatePayment()));
                tTotalPaymentDetails.setText(Utils.formatMoney(data.getAmount()));
                tConcept.setText(data.getConcept());

                // Apply is enabled only here and disabled again in AppyPaymentAsync.onPostExecute,
                // so each apply needs a fresh distribution first.
                btnApply.setTextColor(getResources().getColor(R.color.boton_enabled));
                btnApply.setEnabled(true);
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(eAmountPayment.getWindowToken(), 0);
            }else{
                AlertHelper.Alert(LoanPaymentActivity.this, getResources().getString(R.string.message_request_failed));
            }
        }
    }

    /** Clase Async Aplicar Pagos**/
    public class AppyPaymentAsync extends AsyncTask<Payment, Receipt, Receipt> {

        @Override
        protected Receipt doInBackground(Payment... params) {
            // Runs off the main thread. Its receipt, or null, goes to onPostExecute.
            return doAddPayment(params[0]);
        }

        @Override
        protected void onPostExecute(Receipt receipt) {
            super.onPostExecute(receipt);

            /** Ocultar ProgressDialog**/
            progress.dismiss();

            // Apply is disabled and the breakdown reset before the result is checked, so even a
            // failed apply needs a new distribution before it can be tried again.
            btnApply.setEnabled(false);
            btnApply.setTextColor(getResources().getColor(R.color.boton_disabled));

            tCapitalDetails.setText("0.00");
            tInterestDetails.setText("0.00");
            tLatePaymentDetails.setText("0.00");
            tConcept.setText("");

            // A failed payment is not offered as a receipt: an alert says so instead.
            if(receipt == null){
                AlertHelper.Alert(LoanPaymentActivity.this, getResources().getString(R.string.message_request_failed));
                return;
            }

            /** Nuevo Dialogo de Confirmacion **/
            AlertDialog.Builder alert = new AlertDialog.Builder(LoanPaymentActivity.this);
            // Not cancelable, so the user has to answer yes or no.
            alert.setCancelable(false);
            alert.setMessage(R.string.message_share_receipt);
            // Yes opens ShareReceiptActivity with the receipt and keeps this screen open. No
            // prints if possible, shows success, returns the loan with RESULT_OK and finishes.
            alert.setPositiveButton(R.string.yes_response, (dialogInterface, i) -> {
                /** Compartir Recibo **/
                if(receipt != null){
                    Intent intent = new Intent(LoanPaymentActivity.this, ShareReceiptActivity.class);
                    intent.putExtra("receipt", receipt);
                    startActivity(intent);
                }
            });

            alert.setNegativeButton(R.string.no_response, (dialogInterface, i) -> {
                if(receipt != null){
                    /** Imprimir ticket si existe Bluetooth **/
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // Printing is tried only while Bluetooth is on (null where the phone has none),
                    // and print additionally requires a paired printer.
                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
                        // PrinterPayment.getTemplate turns the receipt into the bytes that print
                        // sends.
                        print(PrinterPayment.getTemplate(getApplicationContext(), receipt));
                    }

                    /** Muestra Mensaje de Exito del Pago**/
                    StyleableToast.makeText(getApplicationContext(),
                            getResources().getString(R.string.loan_payment_title_apply_message),
                            R.style.applyPayment).show();

                    /** Ocultar ProgressDialog**/
                    progress.dismiss();

                    // The same loan object read in onCreate is returned under the "loan" key with
                    // RESULT_OK. Choosing yes never reaches this point.
                    Intent intent = new Intent()
                            .putExtra("loan", loan);

                    setResult(RESULT_OK,intent);
                    finish();
                }
            });

            alert.create().show();
        }
    }
}
