/*
 * Drives the wallet, payout and payout-request screens under Robolectric, with a user row stored
 * locally and a WebApiServer started before each test and stopped after it. Tests move between
 * screens by clicking a control and then building the next activity from the intent the shadow
 * application recorded, because Robolectric records started activities instead of launching them.
 * Refusals are read from toasts or from the amount error view. Accepted payouts are read from the
 * requests the server kept for the email, together with the updated local row and FLAG_DONE_RQ.
 */
package com.alsadex.earn.money.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.earn.money.learn.helper.DatabaseHandler;
import com.alsadex.earn.money.learn.helper.Functions;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.WebApiServer;

/** The wallet and payout screens, for a signed-in user, against the web API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayoutTest {

    /**
     * MOBILE has ten digits, so it passes isValidMobile, and it is the number the
     * registered-mobile checkbox fills in.
     */
    private static final String EMAIL = "player@example.com";
    private static final String MOBILE = "9876543210";

    private Application app;
    private WebApiServer api;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A server is started before every test, and each test reads recorded payouts from this
        // instance.
        api = TestSupport.startWebApi();
        // A successful payout sets this static flag to 1, and one test sets it directly, so it is
        // reset to 0 before every test.
        Functions.FLAG_DONE_RQ = 0;
    }

    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed, so the server does not outlive the
        // test.
        api.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Takes the earliest started-activity intent not yet read, or null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the payout screen, then the request screen from its Paytm control, as the user does. */
    private PayoutRequestActivity openPaytmRequest() {
        PayoutActivity payout = Robolectric.buildActivity(PayoutActivity.class).setup().get();
        payout.findViewById(R.id.tv_payout_paytm).performClick();
        // The click only records the intent; building the request screen from that intent gives it
        // the option and title extras the payout screen set.
        return Robolectric.buildActivity(PayoutRequestActivity.class, nextStarted()).setup().get();
    }

    private static void submit(PayoutRequestActivity screen, String coins, String mobile) {
        ((EditText) screen.findViewById(R.id.payout_amt)).setText(coins);
        ((EditText) screen.findViewById(R.id.pout_contact)).setText(mobile);
        // Both fields are set before the click, so validation sees them together;
        // eachRefusedRequestSaysWhy shows the order in which the checks run.
        screen.findViewById(R.id.tv_payout).performClick();
    }

    @Test
    public void walletShowsTheCoinsAndOpensThePayoutScreen() {
        TestSupport.storeUser(app, EMAIL, MOBILE, 1500, 800);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();

        // onResume reads the row stored just above, so the wallet shows 1500 earned and 800 quiz
        // coins.
        assertEquals("1500", text(wallet, R.id.tv_walletcoins));
        assertEquals("800", text(wallet, R.id.quiz_coin));
        // checkedPerformClick throws if the control is not shown or not enabled, which plain
        // performClick would not check.
        assertTrue(shadowOf((View) wallet.findViewById(R.id.tv_payout)).checkedPerformClick());
        assertEquals(PayoutActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void payoutScreenShowsTheCoinsAndWhatCanBeWithdrawn() {
        TestSupport.storeUser(app, EMAIL, MOBILE, 1500, 600);
        PayoutActivity screen = Robolectric.buildActivity(PayoutActivity.class).setup().get();

        assertEquals("1500", text(screen, R.id.tv_walletcoins));
        assertEquals("600", text(screen, R.id.quiz_coin));
        // 900 is earned coins less quiz coins: 1500 - 600.
        assertEquals("900", text(screen, R.id.refer_coin));
        // 1200 is not below MIN_PAY_AMT 1000, and both payout controls are enabled; compare the
        // 990 case in the next test.
        assertEquals("1200", text(screen, R.id.withdrawable));
        // The label is the minimum_payout string, a space, MIN_PAY_AMT 1000 and " Coins".
        assertEquals(screen.getString(R.string.minimum_payout) + " 1000 Coins", text(screen, R.id.min_pay));
        assertTrue(screen.findViewById(R.id.tv_payout_paytm).isEnabled());
        assertTrue(screen.findViewById(R.id.tv_payout_gpay).isEnabled());
        assertFalse(screen.findViewById(R.id.no_reward).isShown());
        // With FLAG_DONE_RQ at 0 from setUp and enough coins, neither no_reward nor pay_submit is
        // shown.
        assertFalse(screen.findViewById(R.id.pay_submit).isShown());

        screen.findViewById(R.id.tv_tnc).performClick();
        // The terms dialog is the latest one shown, and its close icon dismisses it.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.icon_close).performClick();
        assertFalse(terms.isShowing());
    }

    @Test
    public void belowTheMinimumThePayoutControlsAreOffAndAfterAPayoutTheNoteShows() {
        TestSupport.storeUser(app, EMAIL, MOBILE, 1500, 900);
        // Lowers earned coins to 990 while quiz coins stay at 900; the screen then shows 990
        // withdrawable, which is under MIN_PAY_AMT 1000.
        new DatabaseHandler(app).UpdateData_Coin("990", EMAIL);
        // Set as it would be after an earlier payout; with the flag at 1, both notes are expected
        // to show.
        Functions.FLAG_DONE_RQ = 1;
        PayoutActivity screen = Robolectric.buildActivity(PayoutActivity.class).setup().get();

        assertEquals("990", text(screen, R.id.withdrawable));
        assertFalse(screen.findViewById(R.id.tv_payout_paytm).isEnabled());
        assertFalse(screen.findViewById(R.id.tv_payout_gpay).isEnabled());
        assertTrue(screen.findViewById(R.id.no_reward).isShown());
        assertTrue(screen.findViewById(R.id.pay_submit).isShown());
    }

    @Test
    public void paytmAndGooglePayOpenTheRequestScreen() {
        TestSupport.storeUser(app, EMAIL, MOBILE, 1500, 800);
        PayoutActivity payout = Robolectric.buildActivity(PayoutActivity.class).setup().get();

        // The second payout control's intent is only inspected here, not built into a screen.
        payout.findViewById(R.id.tv_payout_gpay).performClick();
        Intent gpay = nextStarted();
        assertEquals("GPay", gpay.getStringExtra("option"));
        assertEquals(payout.getString(R.string.payouttitlegpay), gpay.getStringExtra("payout_title"));

        PayoutRequestActivity request = openPaytmRequest();
        // The title matches the string the first control sends as payout_title, just as the second
        // control's extra matched its own title string above.
        assertEquals("Paytm", request.getIntent().getStringExtra("option"));
        assertEquals(request.getString(R.string.payouttitleptm), request.getSupportActionBar().getTitle());
        assertEquals("1500", text(request, R.id.tv_walletcoins));
    }

    @Test
    public void requestScreenConvertsCoinsAndFillsTheRegisteredMobile() {
        TestSupport.storeUser(app, EMAIL, MOBILE, 1500, 800);
        PayoutRequestActivity screen = openPaytmRequest();

        ((EditText) screen.findViewById(R.id.payout_amt)).setText("1500");
        // The rupee view follows the amount text as it changes, before any submit; 1500 coins show
        // as 14.
        assertEquals(screen.getString(R.string.Rs) + " 14", text(screen, R.id.tv_rs_amt));
        ((EditText) screen.findViewById(R.id.payout_amt)).setText("");
        // An empty amount shows a bare 0 without the currency prefix.
        assertEquals("0", text(screen, R.id.tv_rs_amt));

        EditText mobile = screen.findViewById(R.id.pout_contact);
        CheckBox registered = screen.findViewById(R.id.checkbox_mobile);
        mobile.setText("9000000000");
        // Checking the box replaces the typed number with the stored mobile and locks the field;
        // unchecking it clears the field and unlocks it.
        registered.performClick();
        assertEquals(MOBILE, mobile.getText().toString());
        assertFalse(mobile.isEnabled());
        registered.performClick();
        assertEquals("", mobile.getText().toString());
        assertTrue(mobile.isEnabled());
    }

    @Test
    public void eachRefusedRequestSaysWhy() {
        TestSupport.storeUser(app, EMAIL, MOBILE, 1500, 800);
        PayoutRequestActivity screen = openPaytmRequest();

        // The mobile is checked first: an empty mobile is refused by toast even though the
        // 1000-coin amount is valid.
        submit(screen, "1000", "");
        assertEquals("Enter mobile No or select Registered mobile!", ShadowToast.getTextOfLatestToast());
        // Five digits fail the ten-digit pattern in isValidMobile.
        submit(screen, "1000", "98765");
        assertEquals("Please enter valid mobile number!", ShadowToast.getTextOfLatestToast());
        // Amount problems show in tv_payout_amt, not in a toast, and an empty amount is the first
        // of them.
        submit(screen, "", MOBILE);
        assertEquals(screen.getString(R.string.msg_fillamt), text(screen, R.id.tv_payout_amt));
        // 500 is below MIN_PAY_AMT 1000.
        submit(screen, "500", MOBILE);
        assertEquals(screen.getString(R.string.msg_greater), text(screen, R.id.tv_payout_amt));
        // 2000 is more than the 1500 earned coins stored.
        submit(screen, "2000", MOBILE);
        assertEquals(screen.getString(R.string.msg_enough), text(screen, R.id.tv_payout_amt));
        // 1200 passes the minimum and the 1500 balance but is not a multiple of MULTIPLE 500, and
        // the message ends with that value.
        submit(screen, "1200", MOBILE);
        assertEquals(screen.getString(R.string.msg_multi) + " 500", text(screen, R.id.tv_payout_amt));
        // None of the refused submissions reached the server.
        assertTrue(api.payouts(EMAIL).isEmpty());
    }

    /**
     * A user who holds 1500 coins on the server and locally, the given part of them quiz coins, asks
     * for 1000 coins to Paytm; answers the request that the server recorded.
     */
    private Map<String, String> payOut1000(int storedQuizCoin) throws Exception {
        TestSupport.storeUser(app, EMAIL, MOBILE, 1500, storedQuizCoin);
        // Gives the user 1500 quiz coins on the server first; without this, as in the refused test
        // below, the server turns the request down.
        api.handle(Map.of("tag", "add_reward", "email", EMAIL, "quiz_reward", "1500"));
        PayoutRequestActivity screen = openPaytmRequest();

        submit(screen, "1000", MOBILE);
        // The reply arrives asynchronously, so the test polls until the screen finishes itself.
        TestSupport.waitFor(screen::isFinishing);
        // Only the first recorded request is returned, and each caller makes a single successful
        // submission.
        return api.payouts(EMAIL).get(0);
    }

    @Test
    public void validRequestIsPaidOutAndTheScreenCloses() throws Exception {
        Map<String, String> request = payOut1000(600);

        assertEquals("Paytm", request.get("po_option"));
        assertEquals("9", request.get("po_amount"));
        assertEquals("1000", request.get("po_coins"));
        // po_q_coin 500 is PO_PERCENT 50 of the 1000 coins, a share the 600 stored quiz coins
        // cover.
        assertEquals("500", request.get("po_q_coin"));
        assertEquals(MOBILE, request.get("po_mobile"));
        HashMap<String, String> user = new DatabaseHandler(app).getUserDetails();
        // Local earned coins fall by the payout, 1500 - 1000 = 500; quiz coins read 1000, which is
        // the 1500 given on the server less the 500 taken.
        assertEquals("500", user.get("earned_coin"));
        assertEquals("1000", user.get("quiz_coin"));
        // The successful payout leaves the static flag set, and setUp clears it for the next test.
        assertEquals(1, Functions.FLAG_DONE_RQ);
    }

    @Test
    public void refusedRequestToastsTheServersMessageAndCanBeSentAgain() throws Exception {
        TestSupport.storeUser(app, EMAIL, MOBILE, 1500, 600);
        PayoutRequestActivity screen = openPaytmRequest();

        submit(screen, "1000", MOBILE);
        // Without the server reward the reply is a refusal, shown as a toast carrying the server's
        // own text.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Not enough coins for this payout", ShadowToast.getTextOfLatestToast());
        // The screen stays open and the flag stays 0, so the same form can be submitted again.
        assertFalse(screen.isFinishing());
        assertEquals(0, Functions.FLAG_DONE_RQ);

        // Once the server holds enough quiz coins, the same submission succeeds and closes the
        // screen.
        api.handle(Map.of("tag", "add_reward", "email", EMAIL, "quiz_reward", "1500"));
        submit(screen, "1000", MOBILE);
        TestSupport.waitFor(screen::isFinishing);
    }

    @Test
    public void quizCoinsCoverThePartThatTheRemainingRewardCoinsFallShortOf() throws Exception {
        // With 1500 earned and 1500 quiz coins there are no other coins (1500 - 1500 = 0), so quiz
        // coins cover all 1000 coins rather than the 50 percent share.
        assertEquals("1000", payOut1000(1500).get("po_q_coin"));
    }
}
