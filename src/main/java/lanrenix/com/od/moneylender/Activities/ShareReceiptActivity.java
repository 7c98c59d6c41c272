package lanrenix.com.od.moneylender.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.PaymentInterface;
import lanrenix.com.od.moneylender.Data.Models.Receipt;
import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.Helpers.Utils;
import lanrenix.com.od.moneylender.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows one payment receipt and shares a screenshot of it as an image. The receipt is either
 * passed in the intent or fetched from the server by payment ID.
 */
public class ShareReceiptActivity extends AppCompatActivity {

    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested together, though only write access is checked.
     */
    private static String[] PERMISSION_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private int paymentId;
    private Receipt mReceipt;
    TextView tCompany, tSlogan, tPhone, tCompanyID, tDate, tHour, tFullName, tFee, tTerm, tAmount,
            tLate, tTotal, tConcept;
    private SharedPreferences prefSetting;
    private PaymentInterface paymentInterface;
    Button btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_receipt);
        bindUI();

        //request storage permission on launch.
        verifyStoragePermission(this);
    }

    private void bindUI() {

        // A missing or zero "paymentId" extra means the whole receipt was passed serialized under
        // "receipt".
        paymentId = getIntent().getIntExtra("paymentId", 0);

        if (paymentId == 0 ) {
            mReceipt = (Receipt) getIntent().getSerializableExtra("receipt");
        }

        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
        paymentInterface = ApiClient.getApiClient().create(PaymentInterface.class);

        tCompany = findViewById(R.id.tCompany);
        tSlogan = findViewById(R.id.tSlogan);
        tPhone = findViewById(R.id.tPhone);
        tCompanyID = findViewById(R.id.tCompanyID);
        tDate = findViewById(R.id.tDate);
        tHour = findViewById(R.id.tHour);
        tFullName = findViewById(R.id.tFullName);
        tFee = findViewById(R.id.tFee);
        tTerm = findViewById(R.id.tTerm);
        tAmount = findViewById(R.id.tAmount);
        tLate = findViewById(R.id.tLate);
        tTotal = findViewById(R.id.tTotal);
        tConcept = findViewById(R.id.tConcept);
        btnShare = findViewById(R.id.btnShare);

        // Validar paymentId
        if (paymentId == 0) {
            // A passed-in receipt is shown at once. A fetched one is shown when
            // GetReceiptByIdAsync finishes.
            showInfo(mReceipt);
        } else {
            // Obtener recibo desde el servidor
            new GetReceiptByIdAsync().execute(paymentId);
        }

        eventUI();

    }

    private void eventUI() {

        // The button is hidden before capture so it does not appear in the image, and shown again
        // once the picture is taken. Until a receipt is shown there is nothing to share.
        btnShare.setOnClickListener(v -> {
            if (mReceipt == null) {
                return;
            }
            // Hide Button
            btnShare.setVisibility(View.GONE);
            // Share Screenshot function...
            takeScreenshot();
            btnShare.setVisibility(View.VISIBLE);
        });
    }


    /**
     * Mostrar datos del recibo a la interfaz
     * @param receipt
     */
    private void showInfo(Receipt receipt) {

        tCompany.setText(prefSetting.getString("Company",""));
        tSlogan.setText(prefSetting.getString("Slogan",""));
        tPhone.setText(prefSetting.getString("Phone",""));
        // The company ID is fixed text, not read from settings.
        tCompanyID.setText("0-00000-00");
        tDate.setText("Fecha: " + Utils.getDate(receipt.getDate()));
        tHour.setText("Hora: " + receipt.getCreated());
        tFullName.setText(receipt.getFullName());
        tFee.setText("V. Cuota: " + String.valueOf(receipt.getFee()));
        tTerm.setText("Plazo: " + String.valueOf(receipt.getTerm()));
        tAmount.setText(Utils.formatMoney(receipt.getAmount()));
        tLate.setText(Utils.formatMoney(receipt.getLatePayment()));
        tTotal.setText(Utils.formatMoney(receipt.getAmount()));
        tConcept.setText(receipt.getConcept());
    }

    /**
     * Checks if the app has permission to write to device storage
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity Activity from where this method is called.
     */
    public static void verifyStoragePermission(Activity activity) {
            // Check if we have write permission
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Only write permission is checked. If it is missing, both storage permissions are
            // requested.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSION_STORAGE,  // array that holds the permissions in string.
                        REQUEST_EXTERNAL_STORAGE
                );
            }
    }

    /**
     * Saves a JPEG of the whole window to Downloads/microfinance as "<paymentID>_<hour>.jpg", e.g.
     * payment 42 gives "42_" plus Utils.getHour(). It then opens the share chooser. Any failure is
     * logged and shown in an alert.
     */
    private void takeScreenshot() {


        String mPath = null;
        String strFname = String.valueOf(mReceipt.getPaymentID()) + "_" + Utils.getHour();

        try {
            // create bitmap screen capture
            View rootView = getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);


            // Path to Downloads
            mPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/microfinance";

            File file = new File(mPath);
            if (!file.exists()) {
                // mkdir creates just the last folder, so the Downloads directory must already
                // exist.
                file.mkdir();
            }
            // Fname - ID _ Hour .jpg
            mPath = mPath + "/" + strFname + ".jpg";

            Bitmap bitmap = getBitmapFromView(rootView);

            rootView.setDrawingCacheEnabled(false);

            File screenshotFile  = new File(mPath);
            FileOutputStream fos = new FileOutputStream(screenshotFile);
            // Quality 100 keeps the receipt text sharp.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // Sharing starts only after the stream is flushed and closed, so the file is complete
            // when decoded.
            openScreenshot(screenshotFile);



        } catch (Throwable e) {
            // catch error
            e.printStackTrace();
            AlertHelper.Alert(this, getResources().getString(R.string.message_request_failed));
        }

    }

    /**
     * Renders the view at its current size. A view with zero width or height makes createBitmap
     * throw IllegalArgumentException, which takeScreenshot's catch reports.
     */
    public Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Draw the view on the canvas
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Fills the background colour first, so transparent areas do not come out black once
     * compressed to JPEG.
     */
    public Bitmap getBitmapFromView(View view, int defaultColor) {

        // Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Fill the canvas with the background color
        canvas.drawColor(defaultColor);
        // Draw the view on the canvas
        view.draw(canvas);
        // return the bitmap
        return returnedBitmap;
    }

    /**
     * Re-decodes the saved file and inserts it into the MediaStore. This gives a content URI that
     * other apps can read through ACTION_SEND.
     */
    private void openScreenshot(File imageFile) {

        String imageLocation = imageFile.getPath();
        Bitmap bitmap = BitmapFactory.decodeFile(imageLocation);

        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);

        Uri uri = Uri.parse(path);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    /**
     * Blocking call, run from GetReceiptByIdAsync. Returns null on a non-2xx response or an
     * IOException.
     */
    private Receipt GetReceiptById(int id) {

        int userID = prefSetting.getInt("UserID", 0);
        String accessToken = prefSetting.getString("AccessToken", "");
        String bearer = prefSetting.getString("TokenType", "") + " " + accessToken;

        Call<Receipt> callReceiptById = paymentInterface.getReceiptById(userID, id, bearer);

        Receipt data = null;
        try {

            Response<Receipt> response = callReceiptById.execute();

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


    public class GetReceiptByIdAsync extends AsyncTask<Integer, Receipt, Receipt> {

        @Override
        protected Receipt doInBackground(Integer... integers) {

            return GetReceiptById(integers[0]);

        }

        @Override
        protected void onPostExecute(Receipt receipt) {
            // Stored so takeScreenshot can name the file after the fetched payment ID.
            mReceipt = receipt;
            super.onPostExecute(receipt);

            // A failed fetch, from a non-2xx response or an IOException, leaves the receipt empty.
            if (receipt == null) {
                AlertHelper.Alert(ShareReceiptActivity.this, getResources().getString(R.string.message_request_failed));
                return;
            }

            // Same fields and formatting as showInfo.
            tCompany.setText(prefSetting.getString("Company",""));
            tSlogan.setText(prefSetting.getString("Slogan",""));
            tPhone.setText(prefSetting.getString("Phone",""));
            tCompanyID.setText("0-00000-00");
            tDate.setText("Fecha: " + Utils.getDate(receipt.getDate()));
            tHour.setText("Hora: " + receipt.getCreated());
            tFullName.setText(receipt.getFullName());
            tFee.setText("V. Cuota: " + String.valueOf(receipt.getFee()));
            tTerm.setText("Plazo: " + String.valueOf(receipt.getTerm()));
            tAmount.setText(Utils.formatMoney(receipt.getAmount()));
            tLate.setText(Utils.formatMoney(receipt.getLatePayment()));
            tTotal.setText(Utils.formatMoney(receipt.getAmount()));
            tConcept.setText(receipt.getConcept());

        }
    }

}
