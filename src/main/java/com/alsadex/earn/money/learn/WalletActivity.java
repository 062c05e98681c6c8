/*
 * Shows the stored user's earned and quiz coin counts and opens PayoutActivity from the payout
 * control. The counts are read in onResume rather than onCreate, so they are read again from the
 * local database each time the screen comes back to the front, for example when the user returns
 * from the payout screens.
 */
package com.alsadex.earn.money.learn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alsadex.earn.money.learn.helper.DatabaseHandler;

import java.util.HashMap;

/**
 * The wallet: the signed-in user's coins, and the way to the payout screen.
 */
public class WalletActivity extends AppCompatActivity {

    TextView tv_earned, tv_quizcoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        tv_earned = findViewById(R.id.tv_walletcoins);
        tv_quizcoin = findViewById(R.id.quiz_coin);
        findViewById(R.id.tv_payout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PayoutActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        // getUserDetails returns an empty map when no user row exists; both get calls then return
        // null, and setText(null) shows empty text.
        HashMap<String, String> user = new DatabaseHandler(getApplicationContext()).getUserDetails();
        tv_earned.setText(user.get("earned_coin"));
        tv_quizcoin.setText(user.get("quiz_coin"));
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate only closes this screen and returns to whatever is
        // below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
