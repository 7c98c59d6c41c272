/*
 * Shows the activity_loan_portfolio layout and adds no behaviour of its own.
 */
package lanrenix.com.od.moneylender.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lanrenix.com.od.moneylender.R;

public class LoanPortfolioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_portfolio);
    }
}
