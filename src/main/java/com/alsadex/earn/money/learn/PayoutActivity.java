/*
 * Shows the user's coin balances and how much of them can be withdrawn, and opens the payout
 * request screen for either of two payout options. onResume reloads the balances from the local
 * DatabaseHandler every time the screen comes back to the front. It splits earned coins into quiz
 * coins and the remainder, works out the withdrawable amount, and enables the option buttons only
 * at or above Functions.MIN_PAY_AMT. The withdrawable figure shown on screen is what gets passed
 * to PayoutRequestActivity. Banner and interstitial ads are set up in onCreate, and the
 * interstitial is shown when the user leaves.
 */
package com.alsadex.earn.money.learn;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.alsadex.earn.money.learn.helper.DatabaseHandler;
import com.alsadex.earn.money.learn.helper.Functions;

import java.util.HashMap;

public class PayoutActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Both db and user are refreshed in onResume; user maps stored column names such as
     * earned_coin and quiz_coin to their string values.
     */
    DatabaseHandler db;
    HashMap<String, String> user = new HashMap<>();
    String ttl_coin = "";
    String quizcoin = "";
    /**
     * These are the parsed totals behind the bonus and withdrawable figures, and they are
     * recalculated on each onResume.
     */
    int ttl_reward = 0;
    int iquizcoin = 0;

    TextView tvpaytm_tf, tvgpay_tf, tv_earned,tv_noreward, tv_minpay, tv_withdrawable, tv_pay_submit, tv_quizcoin, tv_bonus, tv_term;

    private AdView adView,adView1;
    /**
     * The interstitial is reloaded after every close, so a fresh one can be ready the next time
     * the user leaves.
     */
    private InterstitialAd fullpagead;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout);

        tv_earned = findViewById(R.id.tv_walletcoins);
        tvpaytm_tf = findViewById(R.id.tv_payout_paytm);
        tvgpay_tf = findViewById(R.id.tv_payout_gpay);
        tv_noreward = findViewById(R.id.no_reward);
        tv_minpay = findViewById(R.id.min_pay);
        tv_pay_submit = findViewById(R.id.pay_submit);
        tv_withdrawable = findViewById(R.id.withdrawable);
        tv_quizcoin = findViewById(R.id.quiz_coin);
        tv_bonus = findViewById(R.id.refer_coin);
        tv_term = findViewById(R.id.tv_tnc);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // initAds also creates the interstitial, so showfullpagead has an object to check by the
        // time any back navigation happens.
        initAds();
        initAds1();

        String min_pay_msg = getString(R.string.minimum_payout) + " " + Functions.MIN_PAY_AMT +" Coins";

        tv_minpay.setText(min_pay_msg);

        tvpaytm_tf.setOnClickListener(this);
        tvgpay_tf.setOnClickListener(this);
        tv_term.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_payout_paytm:
                Intent intent = new Intent(getApplicationContext(), PayoutRequestActivity.class);
                intent.putExtra("payout_title", getResources().getString(R.string.payouttitleptm));
                // The text set in onResume is passed as the cap, and PayoutRequestActivity rejects
                // any request above it.
                intent.putExtra("payout_amt", tv_withdrawable.getText().toString());
                intent.putExtra("option","Paytm");
                startActivity(intent);
                break;
            case R.id.tv_payout_gpay:
                Intent intent1 = new Intent(getApplicationContext(), PayoutRequestActivity.class);
                intent1.putExtra("payout_title", getResources().getString(R.string.payouttitlegpay));
                intent1.putExtra("payout_amt", tv_withdrawable.getText().toString());
                intent1.putExtra("option","GPay");
                startActivity(intent1);
                break;
            case R.id.tv_tnc:
                // The terms dialog is built on every click, and its close icon can only be looked
                // up after setContentView has filled it.
                final Dialog dialog = new Dialog(PayoutActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_tnc);
                dialog.show();

                ImageView iv_close =  dialog.findViewById(R.id.icon_close);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        // The balances are read here rather than once in onCreate, so coin totals that
        // PayoutRequestActivity writes after a successful request appear on return.
        db = new DatabaseHandler(getApplicationContext());
        user = db.getUserDetails();
        ttl_coin = user.get("earned_coin");
        quizcoin = user.get("quiz_coin");

        tv_quizcoin.setText(quizcoin);
        tv_earned.setText(ttl_coin);
        // Both stored values must be integer strings, because a null or non-numeric value makes
        // parseInt throw here.
        iquizcoin = Integer.parseInt(quizcoin);

        ttl_reward = Integer.parseInt(ttl_coin);

        // The bonus is total earned minus quiz coins; for example, 500 earned with 300 quiz coins
        // shows 200.
        tv_bonus.setText(""+(ttl_reward - iquizcoin));

        // Quiz coins are scaled up by 100 / PO_PERCENT with integer division. For example, with
        // PO_PERCENT 50, 300 quiz coins give 600, and the check below then caps this at
        // ttl_reward, so 500 earned coins show 500.
        int withdrawable = (iquizcoin * 100) / Functions.PO_PERCENT;

        if (withdrawable > ttl_reward) {
            tv_withdrawable.setText(Integer.toString(ttl_reward));
        } else
            tv_withdrawable.setText(Integer.toString(withdrawable));

        // FLAG_DONE_RQ is a static flag that PayoutRequestActivity sets after a successful
        // request, so the submitted notice appears once that screen finishes.
        if (Functions.FLAG_DONE_RQ == 1) {
            tv_pay_submit.setVisibility(View.VISIBLE);
        }

        // The buttons are gated on total earned coins, not on the withdrawable figure, so they can
        // be enabled even when the withdrawable amount is below the minimum.
        if (ttl_reward >= Functions.MIN_PAY_AMT) {
            tv_noreward.setVisibility(View.GONE);
            tvgpay_tf.setEnabled(true);
            tvpaytm_tf.setEnabled(true);
        } else {
            tv_noreward.setVisibility(View.VISIBLE);

            tvgpay_tf.setEnabled(false);
            tvpaytm_tf.setEnabled(false);
        }
        super.onResume();
    }

    @SuppressLint("MissingPermission")
    private void initAds() {
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admobappid));
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("98F336464BF9921CF7D78420D8959CC9")
                .addTestDevice("D3DEBD2CB59FDC641686BD8BCAC9C5AA")
                .addTestDevice("4DDCCAFA5875FB90C2F785E70C3243E7")
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }
        });

        fullpagead = new InterstitialAd(this);
        // This uses a different interstitial unit from the one PayoutRequestActivity uses.
        fullpagead.setAdUnitId(getString(R.string.fullpage2));
        fullpagead.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                requestfullpagead();
            }
        });
        requestfullpagead();
    }

    @SuppressLint("MissingPermission")
    private void requestfullpagead(){
        AdRequest adReq = new AdRequest.Builder()
                .addTestDevice("98F336464BF9921CF7D78420D8959CC9")
                .addTestDevice("D3DEBD2CB59FDC641686BD8BCAC9C5AA")
                .addTestDevice("4DDCCAFA5875FB90C2F785E70C3243E7")
                .build();
        fullpagead.loadAd(adReq);
    }

    /**
     * The interstitial is shown only once loaded; otherwise leaving the screen just logs and
     * carries on.
     */
    private void showfullpagead(){
        if(fullpagead != null && fullpagead.isLoaded()){
            fullpagead.show();
        } else {
            Log.d("ad","Ad did not load");
        }
    }

    @SuppressLint("MissingPermission")
    private void initAds1() {
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admobappid));
        adView1 = findViewById(R.id.adView1);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("98F336464BF9921CF7D78420D8959CC9")
                .addTestDevice("D3DEBD2CB59FDC641686BD8BCAC9C5AA")
                .addTestDevice("4DDCCAFA5875FB90C2F785E70C3243E7")
                .build();
        adView1.loadAd(adRequest);
        adView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView1.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        if (adView1 != null) {
            adView1.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // onBackClick shows the interstitial and finishes before the default back handling runs.
        onBackClick();
        super.onBackPressed();
    }

    /**
     * Both the toolbar up arrow and the back key route through here.
     */
    public void onBackClick() {
        showfullpagead();
        finish();
    }
}
