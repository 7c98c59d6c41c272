/*
 * Lists a loan's payments with date, capital, interest and amount, and gives each row a print
 * button and a share button. The print button fetches that payment's receipt through the Retrofit
 * PaymentInterface, using credentials read from the PrefSetting preferences. It then sends a
 * PrinterPayment template to the printer paired in Printooth. The share button instead opens
 * ShareReceiptActivity with the payment id.
 */
package lanrenix.com.od.moneylender.Adapters;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mazenrashed.printooth.Printooth;
import com.mazenrashed.printooth.data.printable.Printable;
import com.mazenrashed.printooth.data.printable.RawPrintable;

import lanrenix.com.od.moneylender.Activities.ShareReceiptActivity;
import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.PaymentInterface;
import lanrenix.com.od.moneylender.Data.Models.Payment;
import lanrenix.com.od.moneylender.Data.Models.Receipt;
import lanrenix.com.od.moneylender.Helpers.Printer.BluetoothService;
import lanrenix.com.od.moneylender.Helpers.Printer.Template.PrinterPayment;
import lanrenix.com.od.moneylender.Helpers.Utils;
import lanrenix.com.od.moneylender.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentAdapter extends BaseAdapter {

    private List<Payment> paymentArrayList;
    private LayoutInflater mInflater;
    private Context mContext;

    private PaymentInterface paymentInterface;
    SharedPreferences prefSetting;

    //PRINTER
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * This field is static, so one BluetoothService reference is shared by all PaymentAdapter
     * instances, and stopPrinterService acts on it only when it is non-null.
     */
    private static BluetoothService mService = null;
    private String btDeviceMac;

    public PaymentAdapter(Context context, List<Payment> payments) {
        paymentArrayList = payments;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // One PaymentInterface proxy is built per adapter and reused for every receipt request.
        paymentInterface = ApiClient.getApiClient().create(PaymentInterface.class);

        // This must run before any print click, because GetReceiptById reads prefSetting without a
        // null check.
        loadSettingPrinter();
    }

    public void stopPrinterService() {
        if (mService != null)
            mService.stop();
    }

    @Override
    public int getCount() {
        return paymentArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return paymentArrayList.get(position);
    }

    @Override
    public long getItemId(int position) { return position;}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_history_payment_item_dialog, null);
            holder = new ViewHolder();
            holder.tDate =convertView.findViewById(R.id.tDate);
            holder.tCapital = convertView.findViewById(R.id.tCapital);
            holder.tInterest = convertView.findViewById(R.id.tInterest);
            holder.tPayment = convertView.findViewById(R.id.tPayment);
            holder.btnPrinter = convertView.findViewById(R.id.btnPrinter);
            holder.btnShare = convertView.findViewById(R.id.btnShare);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tDate.setText(Utils.getDate(paymentArrayList.get(position).getDate()));
        holder.tCapital.setText(getDouble(paymentArrayList.get(position).getCapital()));
        holder.tInterest.setText(getDouble(paymentArrayList.get(position).getInterest()));
        holder.tPayment.setText(getDouble(paymentArrayList.get(position).getAmount()));

        // The row's payment is captured in a final local so that each listener targets the payment
        // bound now. Rebinding a recycled row replaces both listeners.
        final Payment payment = paymentArrayList.get(position);

        holder.btnPrinter.setOnClickListener((v) -> GetReceiptById(payment.getPaymentID()));
        holder.btnShare.setOnClickListener((v) -> {
            Intent intent = new Intent(mContext, ShareReceiptActivity.class);
            // ShareReceiptActivity receives only the id, under the "paymentId" extra key, so both
            // sides must use that same key name.
            intent.putExtra("paymentId", payment.getPaymentID());
            mContext.startActivity(intent);
        });
        return convertView;
    }

    private String getDouble(double value) { return Utils.formatMoney(value); }

    private void loadSettingPrinter() {
        prefSetting = mContext.getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
    }

    private void GetReceiptById(int paymentID) {
        // Missing keys fall back to user id 0 and empty strings. The header is the token type, a
        // space and the token, so "Bearer" and "abc" give "Bearer abc".
        int userID = prefSetting.getInt("UserID", 0);
        String token = prefSetting.getString("AccessToken", "");
        String tokenType = prefSetting.getString("TokenType", "");
        String auth = tokenType + " " + token;

        // The call runs asynchronously, and Retrofit delivers these callbacks on Android's main
        // thread, so they can show Toasts and use the context directly.
        paymentInterface.getReceiptById(userID, paymentID, auth).enqueue(new Callback<Receipt>() {
            @Override
            public void onResponse(Call<Receipt> call, Response<Receipt> response) {

                // An error status, such as an expired token, brings no receipt to print.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.message_request_failed), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Printing happens only with Bluetooth on and a printer paired in Printooth. With
                // Bluetooth off or absent, nothing is printed and no message is shown.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    if (Printooth.INSTANCE.hasPairedPrinter()) {
                        Receipt receipt = response.body();
                        // PrinterPayment.getTemplate renders the receipt into raw printer bytes
                        // before printing.
                        byte[] template = PrinterPayment.getTemplate(mContext, receipt);
                        print(template);
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.message_printer_not_setting_dialog), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<Receipt> call, Throwable t) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.message_request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wraps the bytes in a single RawPrintable inside a one-element list, which is the form that
     * Printooth's printer().print accepts.
     */
    private void print(byte[] dataToPrint) {
        ArrayList<Printable> printable = new ArrayList<>();
        printable.add(new RawPrintable.Builder(dataToPrint).build());
        Printooth.INSTANCE.printer().print(printable);
    }

    /**
     * Caches a row's four TextViews and its two ImageButtons for reuse when the row is recycled.
     */
    static class ViewHolder {
        TextView tDate;
        TextView tCapital;
        TextView tInterest;
        TextView tPayment;
        ImageButton btnPrinter;
        ImageButton btnShare;
    }
}
