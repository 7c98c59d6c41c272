/*
 * Only shows the activity_client_details layout; it holds no state and loads no data.
 */
package lanrenix.com.od.moneylender.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lanrenix.com.od.moneylender.R;

public class ClientDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_details);
    }
}
