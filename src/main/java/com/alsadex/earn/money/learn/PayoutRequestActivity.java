/*
 * Collects a coin amount and a mobile number for a payout request. It checks the amount against a
 * minimum, against the withdrawable cap passed in by PayoutActivity, and against a required
 * multiple, then posts the request to the server through Volley. The intent supplies the title,
 * the withdrawable amount and the option name, while email, mobile and quiz coins come from the
 * local DatabaseHandler. On success, the balances returned by the server are written back to the
 * database and Functions.FLAG_DONE_RQ is set for PayoutActivity to read on resume. po_flag blocks
 * a second submission while a request is in flight.
 */
package com.alsadex.earn.money.learn;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.alsadex.earn.money.learn.helper.DatabaseHandler;
import com.alsadex.earn.money.learn.helper.Functions;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PayoutRequestActivity extends AppCompatActivity {

    private static final String TAG = PayoutRequestActivity.class.getSimpleName();
    DatabaseHandler db;
    HashMap<String, String> user = new HashMap<>();

    CheckBox check_mob;
    String email = "";
    /**
     * This is the option name from the intent, sent unchanged as the po_option form field.
     */
    String po_option = "";
    /**
     * This is the withdrawable cap as text from PayoutActivity; it must parse as an int for the
     * amount checks and the share split.
     */
    String with_amt = "";
    String mobile = "";
    String quizcoin = "";
    /**
     * It is 1 while a request is pending and is reset to 0 by both the success and error
     * listeners.
     */
    int po_flag = 0;

    TextView tv_earned, tv_tf, tv_convert, tv_payoutamt, tv_noreward, tv_minpay;
    EditText ed_pocoin, ed_mobile;
    private ProgressDialog pDialog;

    private AdView adView, adView1;
    private InterstitialAd fullpagead;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout_request);

        tv_earned = findViewById(R.id.tv_walletcoins);
        tv_tf = findViewById(R.id.tv_payout);
        ed_pocoin = findViewById(R.id.payout_amt);
        ed_mobile = findViewById(R.id.pout_contact);
        tv_convert = findViewById(R.id.tv_rs_amt);
        tv_payoutamt = findViewById(R.id.tv_payout_amt);
        tv_noreward = findViewById(R.id.no_reward);
        tv_minpay = findViewById(R.id.min_pay);

        String payout_title = getIntent().getStringExtra("payout_title");
        with_amt = getIntent().getStringExtra("payout_amt");
        po_option = getIntent().getStringExtra("option");

        Toolbar toolbar = findViewById(R.id.toolbar);
        check_mob = findViewById(R.id.checkbox_mobile);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // requireNonNull throws if there is no action bar, but setSupportActionBar above installs
        // one from the toolbar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(payout_title);

        pDialog = new ProgressDialog(this);
        // The dialog is not cancellable, so the user cannot dismiss the progress dialog while the
        // request is pending.
        pDialog.setCancelable(false);

        initAds();
        initAds1();

        db = new DatabaseHandler(getApplicationContext());
        user = db.getUserDetails();
        email = user.get("email");
        mobile = user.get("mobile");
        quizcoin = user.get("quiz_coin");

        tv_earned.setText(with_amt);
        // The registered mobile is prefilled; the checkbox listener below can lock it in or clear
        // it for manual entry.
        ed_mobile.setText(mobile);

        String min_pay_msg = getString(R.string.minimum_payout) + " " + Functions.MIN_PAY_AMT + " Coins";
        tv_minpay.setText(min_pay_msg);

        tv_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String po_pts = ed_pocoin.getText().toString();
                final String po_mobile = ed_mobile.getText().toString();

                // The checks run in order (mobile present, mobile valid, amount present, minimum,
                // cap, multiple), and only the first failure is reported.
                if (!po_mobile.isEmpty()) {
                    if (Functions.isValidMobile(po_mobile)) {

                        if (!po_pts.isEmpty()) {

                            if (Integer.parseInt(po_pts) < Functions.MIN_PAY_AMT) {
                                tv_payoutamt.setText(getResources().getString(R.string.msg_greater));
                                tv_payoutamt.setTextColor(getResources().getColor(R.color.wrongAnswerRed));
                            } else if (Integer.parseInt(po_pts) > Integer.parseInt(with_amt)) {
                                tv_payoutamt.setText(getResources().getString(R.string.msg_enough));
                                tv_payoutamt.setTextColor(getResources().getColor(R.color.wrongAnswerRed));
                            } else if ((Integer.parseInt(po_pts) % Functions.MULTIPLE) != 0) {
                                String multi_msg = getResources().getString(R.string.msg_multi) + " " + Functions.MULTIPLE;
                                tv_payoutamt.setText(multi_msg);
                                tv_payoutamt.setTextColor(getResources().getColor(R.color.wrongAnswerRed));
                            } else {

                                // Setting the flag before the network call means repeated taps
                                // send only one request until a listener clears it.
                                if (po_flag == 0) {
                                    po_flag = 1;
                                    // The reward coins available are the withdrawable amount minus
                                    // quiz coins. For example, with 500 withdrawable and 300 quiz
                                    // coins, tot_reward is 200. Requesting 500 at PO_PERCENT 50
                                    // gives quiz_share 250 and reward_share 250; since 250 exceeds
                                    // 200, quiz_share becomes 300.
                                    int tot_reward = Integer.parseInt(with_amt) - Integer.parseInt(quizcoin);
                                    int quiz_share = (Integer.parseInt(po_pts) * Functions.PO_PERCENT) / 100;
                                    int reward_share = (Integer.parseInt(po_pts) - quiz_share);
                                    // The part not covered by the remaining reward coins is taken from quiz coins
                                    if (tot_reward < reward_share) {
                                        quiz_share = quiz_share + (reward_share - tot_reward);
                                    }
                                    // Coins are divided by MUL, then 95% is kept, all in integer
                                    // steps. For example, with MUL 100, 450 coins gives 4, then 4
                                    // * 95 / 100 = 3. This matches the preview in the text watcher
                                    // and is sent as po_amount.
                                    String rate = ((Integer.parseInt(po_pts) / Functions.MUL) * 95 / 100) + "";
                                    // Clears the red error colour left by an earlier failed check.
                                    tv_payoutamt.setTextColor(getResources().getColor(R.color.light_gray));

                                    payout_request(email, rate, po_pts, Integer.toString(quiz_share), po_mobile);
                                }
                            }
                        } else {
                            tv_payoutamt.setText(getResources().getString(R.string.msg_fillamt));
                            tv_payoutamt.setTextColor(getResources().getColor(R.color.wrongAnswerRed));
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter valid mobile number!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter mobile No or select Registered mobile!", Toast.LENGTH_LONG).show();
                }
            }
        });

        ed_pocoin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.length() > 0) {
                        // The live preview uses the same formula as the submitted rate; a parse
                        // failure, such as an overflowing number, is caught and shown as a toast
                        // instead of crashing.
                        int rupees = (Integer.parseInt(ed_pocoin.getText().toString()) / Functions.MUL) * 95 / 100;
                        String rate = getResources().getString(R.string.Rs) + " " + rupees;
                        tv_convert.setText(rate);
                    } else {
                        // An empty field shows a bare 0, without the currency prefix.
                        tv_convert.setText("0");
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        check_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checked, the field is locked to the registered mobile; unchecking clears it
                // and allows a different number.
                if (check_mob.isChecked()) {
                    ed_mobile.setEnabled(false);
                    ed_mobile.setText(mobile);
                } else {
                    ed_mobile.setEnabled(true);
                    ed_mobile.setText("");
                }
            }
        });
    }

    /**
     * Shows the progress dialog, then posts the fields from getParams as a form. The response
     * listener expects JSON with a boolean "error", plus "earned_coin" and "quiz_coin" on success
     * or "message" on failure.
     */
    private void payout_request(final String email, final String amount, final String po_coins, final String q_coin, final String po_mobile) {
        pDialog.setMessage("Checking in ...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Functions.OTP_VERIFY_URL2, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();
                // The flag is cleared on any reply, including an error reply or bad JSON, so the
                // user can submit again.
                po_flag = 0;
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");

                    if (!error) {
                        String earned_coin = jObj.getString("earned_coin");
                        String quiz_coin = jObj.getString("quiz_coin");
                        // Both balances are stored under the user's email, so PayoutActivity's
                        // onResume reads the new values after finish.
                        db.UpdateData_Coin(earned_coin, email);
                        db.UpdateQuiz_Coin(quiz_coin, email);
                        // This tells PayoutActivity to show the submitted notice when it resumes.
                        Functions.FLAG_DONE_RQ = 1;
                        showfullpagead();
                        finish();

                    } else {
                        String errorMsg = jObj.getString("message");
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure, the dialog is hidden and the flag is cleared so
                // the form can be resubmitted.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
                po_flag = 0;
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The content type matches the URL-encoded form body that Volley builds from
                // getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters of the payout request
                Map<String, String> params = new HashMap<>();
                params.put("tag", "payout_request");
                params.put("email", email);
                params.put("po_option", po_option);
                params.put("po_amount", amount);
                params.put("po_coins", po_coins);
                params.put("po_q_coin", q_coin);
                params.put("po_mobile", po_mobile);
                return params;
            }
        };
        // The request goes on the app-wide queue under the tag req_payout.
        MyApplication.getInstance().addToRequestQueue(strReq, "req_payout");
    }


    /**
     * The isShowing checks make repeated show or hide calls harmless.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    @Override
    public void onResume() {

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
        // This uses a different interstitial unit from the one PayoutActivity uses.
        fullpagead.setAdUnitId(getString(R.string.fullpage1));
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
     * Called only after a successful request; if no ad has loaded yet, the screen just logs and
     * finishes.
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
        switch (item.getItemId()) {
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
        onBackClick();
        super.onBackPressed();
    }

    /**
     * Unlike PayoutActivity, leaving this screen by back or up does not show the interstitial.
     */
    public void onBackClick() {
        finish();
    }

}
