/*
 * Shows the result of a finished quiz, records the play with a server, and pays coins for correct
 * answers once an ad has been watched. onResume scores the quiz through QuizScorer. With no
 * correct answers it builds the result at once; otherwise, after a five second delay, it tries to
 * show an interstitial and builds the result with generate_result. generate_result posts the play
 * count, and a successful reply updates local counters and enables the submit button. Pressing
 * submit either posts the reward directly or plays a rewarded video whose onRewarded callback
 * posts it. Integer flag fields shared by all the callbacks (r_ad_flag, rw_done, count_YN, retry)
 * decide which step runs next, and onResume only does work while r_ad_flag and rw_done are both 0.
 */
package com.alsadex.earn.money.learn;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.alsadex.earn.money.learn.helper.CardAdapter;
import com.alsadex.earn.money.learn.helper.DatabaseHandler;
import com.alsadex.earn.money.learn.helper.Functions;
import com.alsadex.earn.money.learn.helper.SharedPreference;
import com.alsadex.earn.money.learn.helper.Utility;
import com.alsadex.earn.money.learn.scoring.QuestionScorer;
import com.alsadex.earn.money.learn.scoring.QuizScorer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the listener for its rewarded video ad, so the ad callbacks below run on
 * this instance and read and write the same flag fields as the button and network handlers.
 */
public class ActivityPostQuizR2 extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Intent extra holding the quiz size; onResume falls back to 10 when it is absent.
     */
    public static final String KEY_QUIZ_SIZE = "quizSize";
    /**
     * Intent extra read into mQuizNumber, defaulting to 0; onResume passes it to
     * QuizScorer.getInstance together with the quiz size.
     */
    public static final String KEY_QUIZ_NUMBER = "questionScorers";
    private static final String TAG = "PostQuizActivity";
    private Button submitquiz;
    private RecyclerView mRecyclerView;
    TextView scoreView;
    TextView quizLen;
    SharedPreference sharedPreference;
    private AdView adView;
    private AdView adView1;
    private InterstitialAd fullpagead;
    private InterstitialAd fullpagead1;
    private ArrayList<QuestionScorer> mQuestionScorers;
    private CardAdapter mCardAdapter;
    private QuizScorer mQuizScorer;
    private int mQuizSize;
    private int mQuizNumber;
    /**
     * Number of correct answers as text, set in onResume and shown in scoreView by
     * generate_result.
     */
    String scorecoin;
    DatabaseHandler db;
    HashMap<String, String> user = new HashMap<>();
    private ProgressDialog pDialog;
    private TextView tv_mandatemsg;
    private RewardedVideoAd mRewardedVideoAd;
    String cate, lang, post_cate;
    /**
     * Reward amount posted by add_quizcoin; it is computed in generate_result and stays null until
     * that method has run.
     */
    String earn_coin;
    /**
     * Set to 1 once the result path has started, either by the delayed runnable or by the
     * rewarded-ad fallback. From then on onResume skips its setup, and the submit button posts the
     * reward without another video.
     */
    int r_ad_flag = 0;
    /**
     * Correct answers returned by scoreQuiz; it keeps its previous value, 0 on the first pass, if
     * scoring throws.
     */
    int no_trueans = 0;
    String email = "";
    int q_count = 0;
    /**
     * Set to 1 once the reward has been requested; it stops onResume from redoing setup and stops
     * generate_result from posting the play count again.
     */
    int rw_done = 0;
    /**
     * Set to 1 by add_quizCount after the server accepted the play count; later calls to
     * generate_result then neither rebuild the result nor post the count.
     */
    int count_YN = 0;
    /**
     * Set to 1 when the user picks retry in show_dialog; a second rewarded-ad load failure then
     * falls back to the interstitial instead of asking again.
     */
    int retry = 0;
    /**
     * Runs the delayed step posted by onResume; onDestroy clears its queue.
     */
    private final Handler handler = new Handler();

    /**
     * Builds an instance directly and presets mQuestionScorers. onResume replaces that list with
     * the one from QuizScorer whenever it reaches the connected branch.
     */
    public static ActivityPostQuizR2 getInstance(ArrayList<QuestionScorer> mQuestionScorers) {
        ActivityPostQuizR2 activity = new ActivityPostQuizR2();
        activity.mQuestionScorers = mQuestionScorers;
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_quiz);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Functions.FLAG_Counted = 1;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The stored user email goes with both server requests, so the play count and the reward
        // are recorded against it.
        db = new DatabaseHandler(getApplicationContext());
        user = db.getUserDetails();
        email = user.get("email");

        // UI Widget Initializations
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        submitquiz = findViewById(R.id.submit_qz);
        tv_mandatemsg = findViewById(R.id.tv_mandate_msg);
        mRecyclerView = findViewById(R.id.cards_listview);
        scoreView = findViewById(R.id.scoreTextView);
        quizLen = findViewById(R.id.quizLengthTextView);

        sharedPreference = new SharedPreference();
        lang = sharedPreference.getValue(ActivityPostQuizR2.this);
        cate = sharedPreference.get_playing_cat(ActivityPostQuizR2.this);

        // With language "2" the category sent to the server gets an "h_" prefix, for example
        // "science" becomes "h_science"; add_quizCount uses the plain cate and lang separately.
        if(lang.equals("2")){
            post_cate = "h_"+cate;
        }else{
            post_cate= cate;
        }

        submitquiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // r_ad_flag 1 means the interstitial path was already taken, so the reward is
                // posted without a video. rw_done is set right after the request is queued, so a
                // later resume does not restart the flow.
                if(r_ad_flag == 1){
                    add_quizcoin(email, earn_coin);
                    rw_done = 1;
                }else{
                    // Here the reward is posted later, only by onRewarded after the video has run;
                    // if no video is loaded, pressing the button does nothing.
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    }
                }

            }});
    }

    public void generate_result() {
        // The whole method is skipped once count_YN is 1.
        if (count_YN == 0) {
            // Reward is correct answers times the per-question rate; for example, if COIN_PER_QUE
            // were 2, 7 correct answers would give "14".
            earn_coin = Integer.toString(no_trueans * Functions.COIN_PER_QUE);
            scoreView.setText(scorecoin);
            quizLen.setText(Integer.toString(mQuestionScorers.size()));
            mCardAdapter = new CardAdapter(this, mQuestionScorers);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            SnapHelper snapHelper = new LinearSnapHelper();
            mRecyclerView.setAdapter(mCardAdapter);
            mRecyclerView.setLayoutManager(layoutManager);
            // attachToRecyclerView throws IllegalStateException when a fling listener is already
            // set, so clearing it first lets this method run more than once without crashing.
            mRecyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(mRecyclerView);
            mRecyclerView.setHasFixedSize(true);
            TextView timeRight = findViewById(R.id.timeright_textview);
            timeRight.setText(getString(R.string.format_seconds,
                    mQuizScorer.getTimeAverageCorrect()));

            TextView timeWrong = findViewById(R.id.timewrong_textview);
            timeWrong.setText(getString(R.string.format_seconds,
                    mQuizScorer.getTimeAverageWrong()));

            // The play count is posted only while no reward has been requested.
            if (rw_done == 0) {
                add_quizcount_server(email);
            }
        }
    }

    /**
     * Reached only from the retry button in show_dialog. The listener is registered before
     * loading, so the load and fail callbacks arrive at this activity.
     */
    public void load_reward_ads(){
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(ActivityPostQuizR2.this);
        loadRewardedVideoAd();
    }
    /**
     * Loads the video from ad unit resource reward1; it is also called after a video closes to
     * preload the next one.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getResources().getString(R.string.reward1),
                new AdRequest.Builder()
                        .addTestDevice("98F336464BF9921CF7D78420D8959CC9")
                        .addTestDevice("D3DEBD2CB59FDC641686BD8BCAC9C5AA")
                        .addTestDevice("4DDCCAFA5875FB90C2F785E70C3243E7")
                        .build());
    }

    /**
     * A loaded video is the cue to close the loading dialog and build the result; the video itself
     * plays only when submit is pressed.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        hideDialog();
        generate_result();
    }

    /**
     * rw_done is set before posting, so a generate_result call made after the reward no longer
     * posts the play count; earn_coin must already have been set by generate_result.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        rw_done = 1;
        add_quizcoin(email, earn_coin); // Rewards
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
        Toast.makeText(ActivityPostQuizR2.this, "Do not close until Rewarded.", Toast.LENGTH_LONG).show();

    }

    /**
     * After a video closes, the next one is preloaded and submit is disabled so the same flow
     * cannot be started again. A successful reward hides the button anyway in add_quizcoin.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
        submitquiz.setBackground(getResources().getDrawable(R.drawable.gradient_correct_disabled));
        submitquiz.setTextColor(getResources().getColor(R.color.light_gray));
        submitquiz.setEnabled(false);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * The first failure asks the user to retry or exit. A failure after a retry sets r_ad_flag, so
     * submit pays directly, and then tries the interstitial. The isFinishing check avoids showing
     * a dialog on a closing activity, which would fail.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        hideDialog();

        if (retry == 1) {
            r_ad_flag = 1;
            showfullpagead1();
        }else{
            if(!isFinishing()) {
                show_dialog();
            }
        }
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    private void add_quizCount() {
        // The total quiz count goes up on every accepted play, whatever the language or category.
        int tot_q_count = sharedPreference.get_totalquiz(ActivityPostQuizR2.this) + 1;
        sharedPreference.save_totalquiz(ActivityPostQuizR2.this, tot_q_count);
        // Language "1" has seven category counters and language "2" has only general and current;
        // any other category or language changes only the total.
        if (lang.equals("1")) {
            switch (cate) {
                case "general":
                    q_count = sharedPreference.get_general(ActivityPostQuizR2.this);
                    q_count = q_count + 1;
                    sharedPreference.save_general(ActivityPostQuizR2.this, q_count);
                    break;
                case "science":
                    q_count = sharedPreference.get_science(ActivityPostQuizR2.this);
                    q_count = q_count + 1;
                    sharedPreference.save_science(ActivityPostQuizR2.this, q_count);
                    break;
                case "entertainment":
                    q_count = sharedPreference.get_entertainment(ActivityPostQuizR2.this);
                    q_count = q_count + 1;
                    sharedPreference.save_entertainment(ActivityPostQuizR2.this, q_count);
                    break;
                case "world":
                    q_count = sharedPreference.get_world(ActivityPostQuizR2.this);
                    q_count = q_count + 1;
                    sharedPreference.save_world(ActivityPostQuizR2.this, q_count);
                    break;
                case "history":
                    q_count = sharedPreference.get_history(ActivityPostQuizR2.this);
                    q_count = q_count + 1;
                    sharedPreference.save_history(ActivityPostQuizR2.this, q_count);
                    break;
                case "sports":
                    q_count = sharedPreference.get_sports(ActivityPostQuizR2.this);
                    q_count = q_count + 1;
                    sharedPreference.save_sports(ActivityPostQuizR2.this, q_count);
                    break;
                case "current":
                    q_count = sharedPreference.get_current(ActivityPostQuizR2.this);
                    q_count = q_count + 1;
                    sharedPreference.save_current(ActivityPostQuizR2.this, q_count);
                    break;
            }
        }else if(lang.equals("2")){
            switch (cate) {
                case "general":
                    q_count = sharedPreference.get_h_general(ActivityPostQuizR2.this);
                    q_count = q_count + 1;
                    sharedPreference.save_h_general(ActivityPostQuizR2.this, q_count);
                    break;
                case "current":
                    q_count = sharedPreference.get_h_current(ActivityPostQuizR2.this);
                    q_count = q_count + 1;
                    sharedPreference.save_h_current(ActivityPostQuizR2.this, q_count);
                    break;
            }
        }
        // Marks the count as recorded and enables submit with its active styling; until this runs,
        // another generate_result call would post the count again.
        count_YN = 1;
        submitquiz.setBackground(getResources().getDrawable(R.drawable.gradient_correct));
        submitquiz.setTextColor(getResources().getColor(R.color.cardTitle));
        submitquiz.setEnabled(true);

    }
    /**
     * Form-encoded POST tagged add_quizcount. A JSON reply with "error" false triggers
     * add_quizCount. A true flag, a parse failure or a network error leave count_YN at 0 and
     * submit unchanged.
     */
    private void add_quizcount_server(final String email) {
        pDialog.setMessage("generating result ...");
        showDialog();
        // Tag used to cancel the request
        String tag_string_req = "req_add_qcount";
        StringRequest strReq = new StringRequest(Request.Method.POST, Functions.OTP_VERIFY_URL2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "QuizCount Response: " + response);
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
                        add_quizCount();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog; the user sees no message.
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "add_quizcount");
                params.put("email", email);
                // post_cate carries the "h_" prefix when the language is "2".
                params.put("cat_played", post_cate);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
    /**
     * Posts the reward amount tagged add_reward. On success the server returns new coin totals,
     * which replace the local ones.
     */
    private void add_quizcoin(final String email, final String quiz_reward) {
        pDialog.setMessage("adding rewards ...");
        showDialog();
        // Tag used to cancel the request
        String tag_string_req = "req_add_reward";
        StringRequest strReq = new StringRequest(Request.Method.POST, Functions.OTP_VERIFY_URL2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
                        String earned_coin = jObj.getString("earned_coin");
                        String quiz_coin = jObj.getString("quiz_coin");

                        // Both totals are stored exactly as the strings the server returned, for
                        // this email.
                        db.UpdateData_Coin(earned_coin, email);
                        db.UpdateQuiz_Coin(quiz_coin, email);

                        // Hides submit and its message so the reward cannot be claimed again from
                        // this screen.
                        submitquiz.setVisibility(View.GONE);
                        tv_mandatemsg.setVisibility(View.GONE);
                        new SweetAlertDialog(ActivityPostQuizR2.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Rewarded")
                                .setContentText(ActivityPostQuizR2.this.getResources().getString(R.string.done_quiz))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {

                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        // When "error" is true, the server's "message" is shown; submit stays
                        // visible, so the user can press it again.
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
                // No server reply: the connection message is shown, and rw_done stays 1, so
                // onResume will not restart the flow.
                hideDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_conn_msg), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "add_reward");
                params.put("email", email);
                params.put("quiz_reward", quiz_reward);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
    /**
     * Shows the dialog only if it is not already up; both requests and the ad callbacks share this
     * one dialog.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Whichever request or callback finishes first closes the shared dialog.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Initialises Mobile Ads and loads the first banner, which is shown only after it loads and
     * hidden on failure. It then sets up fullpagead, which reloads itself on close so it is ready
     * for the next exit.
     */
    @SuppressLint("MissingPermission")
    private void initAds() {

        MobileAds.initialize(getApplicationContext(),
                getResources().getString(R.string.admobappid));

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
        // fullpagead is only ever shown from onBackClick.
        fullpagead = new InterstitialAd(this);
        fullpagead.setAdUnitId(getString(R.string.fullpage1));
        fullpagead.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestfullpagead();
            }
        });
        requestfullpagead();
    }
    @SuppressLint("MissingPermission")
    private void requestfullpagead() {
        AdRequest interstitialRequest = new AdRequest.Builder()
                .addTestDevice("98F336464BF9921CF7D78420D8959CC9")
                .addTestDevice("D3DEBD2CB59FDC641686BD8BCAC9C5AA")
                .addTestDevice("4DDCCAFA5875FB90C2F785E70C3243E7")
                .build();
        fullpagead.loadAd(interstitialRequest);
    }
    /**
     * When the ad is not loaded, this only logs, so leaving the screen never waits on an ad.
     */
    private void showfullpagead() {
        if (fullpagead != null && fullpagead.isLoaded()) {
            fullpagead.show();
        } else {
            Log.d("ad", "Ad did not load");
        }
    }
    /**
     * Second banner with the same show-on-load, hide-on-failure rules; no interstitial is set up
     * here.
     */
    @SuppressLint("MissingPermission")
    private void initAds1() {

        MobileAds.initialize(getApplicationContext(),
                getResources().getString(R.string.admobappid));

        adView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice("98F336464BF9921CF7D78420D8959CC9")
                .addTestDevice("D3DEBD2CB59FDC641686BD8BCAC9C5AA")
                .addTestDevice("4DDCCAFA5875FB90C2F785E70C3243E7")
                .build();
        adView1.loadAd(adRequest1);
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
    /**
     * Creates a new fullpagead1 on each call, from onResume and from show_dialog, replacing any
     * previous instance, and loads it; closing the ad triggers a reload.
     */
    private void fullpage1() {
        fullpagead1 = new InterstitialAd(this);
        fullpagead1.setAdUnitId(getString(R.string.fullpage2));
        fullpagead1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestfullpagead1();
            }
        });
        requestfullpagead1();
    }

    @SuppressLint("MissingPermission")
    private void requestfullpagead1() {
        AdRequest interstitialRequest1 = new AdRequest.Builder()
                .addTestDevice("98F336464BF9921CF7D78420D8959CC9")
                .addTestDevice("D3DEBD2CB59FDC641686BD8BCAC9C5AA")
                .addTestDevice("4DDCCAFA5875FB90C2F785E70C3243E7")
                .build();
        fullpagead1.loadAd(interstitialRequest1);
    }

    /**
     * When the interstitial is loaded, the result is built right after show() is called, while the
     * ad is on screen; otherwise a retry-or-exit dialog appears unless the activity is finishing.
     */
    private void showfullpagead1() {
        if (fullpagead1 != null && fullpagead1.isLoaded()) {
            fullpagead1.show();
                // Building the result here also posts the play count while rw_done is still 0.
                generate_result();
        } else {
            if(!isFinishing()) {
                show_dialog_full();
            }
            Log.d("ad", "Ad did not load");
        }
    }

    /**
     * onBackClick already calls finish; super then handles the press as usual.
     */
    @Override
    public void onBackPressed() {
        onBackClick();
        super.onBackPressed();
    }

    /**
     * Tries the exit interstitial and finishes whether or not it was shown.
     */
    public void onBackClick() {
            showfullpagead();
            finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_direct_wallet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_wallet:
                startActivity(new Intent(getApplicationContext(), WalletActivity.class));
                return true;
            // The toolbar home button exits the same way as back, but without calling
            // super.onBackPressed.
            case android.R.id.home:
                onBackClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // onResume also runs after the interstitial or the rewarded video closes; the flags make
        // those later resumes skip this setup.
        if (r_ad_flag == 0) {
            if (rw_done == 0) {
                pDialog.setMessage("Loading ...");
                showDialog();
                // Without a connection, an alert appears whose retry button calls onResume again
                // directly, repeating this check.
                boolean isConnected = Utility.internetConnectionCheck(ActivityPostQuizR2.this);
                if (isConnected) {

                    // The ads start loading before the delay, which gives fullpagead1 five seconds
                    // to load before showfullpagead1 needs it.
                    initAds();
                    initAds1();
                    fullpage1();
                    Intent intent = getIntent();
                    mQuizSize = intent.getIntExtra(KEY_QUIZ_SIZE, 10);
                    mQuizNumber = intent.getIntExtra(KEY_QUIZ_NUMBER, 0);
                    mQuizScorer = QuizScorer.getInstance(this, mQuizSize, mQuizNumber);
                    mQuestionScorers = mQuizScorer.getQuestionScorers();
                    // If scoring throws, its message is shown and no_trueans keeps its earlier
                    // value, which on a first pass leads into the zero-answers branch.
                    try {
                        no_trueans = mQuizScorer.scoreQuiz(mQuestionScorers);
                    } catch (Exception e) {
                        Toast.makeText(ActivityPostQuizR2.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    scorecoin = Integer.toString(no_trueans);
                    // With no correct answers there is nothing to pay, so submit and its message
                    // are hidden and the result is built at once; the play count is still posted.
                    if (no_trueans == 0) {
                        submitquiz.setVisibility(View.GONE);
                        tv_mandatemsg.setVisibility(View.GONE);
                        generate_result();
                        hideDialog();
                    } else {
                        // r_ad_flag is set only when the runnable fires, so later resumes, such as
                        // the one after the interstitial closes, skip this whole block.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                r_ad_flag =1;
                                showfullpagead1();
                            }
                        }, 5000);
                    }
                } else {
                    hideDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPostQuizR2.this);
                    builder.setTitle(getResources().getString(R.string.no_internet));
                    builder.setMessage(getResources().getString(R.string.no_conn_msg));
                    builder.setPositiveButton(getResources().getString(R.string.retry),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ActivityPostQuizR2.this.onResume();
                                }
                            });
                    builder.show();
                }
            }
        }

        super.onResume();
    }
    /**
     * Shown after the first rewarded-ad failure. It reloads fullpagead1 so the fallback
     * interstitial can be ready if the retry also fails.
     */
    public void show_dialog() {
        fullpage1();
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPostQuizR2.this);
        builder.setTitle(getResources().getString(R.string.ra_result));
        builder.setMessage(getResources().getString(R.string.ra_result_msg));
        builder.setPositiveButton(getResources().getString(R.string.retry),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        pDialog.setMessage("Loading ...");
                        showDialog();
                        // retry is set before loading so that a second failure takes the
                        // interstitial path instead of reopening this dialog.
                        retry = 1;
                        load_reward_ads();
                    }
                });

        builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onBackClick();
            }
        });
        builder.show();
    }
    /**
     * Shown when fullpagead1 is not loaded. Its retry button calls showfullpagead1 again, so this
     * dialog keeps returning until the ad has loaded or the user exits.
     */
    public void show_dialog_full() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPostQuizR2.this);
        builder.setTitle(getResources().getString(R.string.ra_result));
        builder.setMessage(getResources().getString(R.string.ra_result_msg_full));
        builder.setPositiveButton(getResources().getString(R.string.retry),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        showfullpagead1();
                    }
                });

        builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onBackClick();
            }
        });
        builder.show();
    }
    /**
     * Releases both banners and the rewarded ad; the rewarded ad is null if load_reward_ads never
     * ran.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (adView1 != null) {
            adView1.destroy();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }
        // Removing pending callbacks stops the delayed result step from touching a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
