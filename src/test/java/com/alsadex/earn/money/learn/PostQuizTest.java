/*
 * Starts the quiz result screens, ActivityPostQuiz and ActivityPostQuizR2, with the intent extras
 * and the shared scorer the quiz screen would supply, against a WebApiServer started for each
 * test. Tests check the shown score, times and answer cards, and the play counters kept on the
 * server and in preferences. They also claim the coin reward through the video, retry and
 * full-page-ad routes. Ad and reward callbacks are called directly on the activity, and
 * asynchronous results are awaited with TestSupport.waitFor or by idling the main looper.
 */
package com.alsadex.earn.money.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsadex.earn.money.learn.helper.DatabaseHandler;
import com.alsadex.earn.money.learn.helper.SharedPreference;
import com.alsadex.earn.money.learn.scoring.QuestionScorer;
import com.alsadex.earn.money.learn.scoring.QuizScorer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import cn.pedant.SweetAlert.SweetAlertDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.WebApiServer;

/** The result screens, started as the quiz screen starts them, against the web API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostQuizTest {

    private static final String EMAIL = "player@example.com";

    private Application app;
    private WebApiServer api;
    /**
     * The same preference helper the screens use; tests write the language and category through it
     * and read the play counters back.
     */
    private final SharedPreference prefs = new SharedPreference();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        api = TestSupport.startWebApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** Saves the language and category and fills the quiz's scorer, as the quiz screen does, then starts the screen. */
    private <T extends Activity> T start(Class<T> screen, String lang, String category, QuestionScorer... answers) {
        // The language value decides which counter a play goes to; see
        // resultIsShownAndThePlayCounted.
        prefs.save(app, lang);
        prefs.set_playing_cat(app, category);
        // QuizScorer keeps one scorer for each quiz number in a static map and ignores the size
        // once that scorer exists, so the list is cleared before the new answers are added;
        // otherwise answers left by an earlier test using quiz 7 would be scored too.
        QuizScorer scorer = QuizScorer.getInstance(app, answers.length, 7);
        scorer.getQuestionScorers().clear();
        scorer.getQuestionScorers().addAll(Arrays.asList(answers));
        // The screen gets the same quiz number, 7, so it reads the scorer filled above.
        Intent intent = new Intent(app, screen)
                .putExtra(ActivityPostQuiz.KEY_QUIZ_SIZE, answers.length)
                .putExtra(ActivityPostQuiz.KEY_QUIZ_NUMBER, 7);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static QuestionScorer right(int seconds) {
        // Always right, since the answer and the right answer are both "4".
        return new QuestionScorer("2 + 2?", "4", "4", seconds);
    }

    private static QuestionScorer wrong(int seconds) {
        // Always wrong, since "Rome" does not equal "Paris".
        return new QuestionScorer("Capital of France?", "Rome", "Paris", seconds);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static HashMap<String, String> storedUser(Activity screen) {
        // Reads the local row again on each call, so it reflects what the reward reply wrote.
        return new DatabaseHandler(screen).getUserDetails();
    }

    @Test
    public void resultIsShownAndThePlayCounted() throws Exception {
        TestSupport.storeUser(app, EMAIL, "9876543210", 0, 0);
        // Two of three answers are right, so the score is 2 of 3.
        ActivityPostQuiz screen = start(ActivityPostQuiz.class, "2", "general", right(3), wrong(7), right(5));
        View claim = screen.findViewById(R.id.submit_qz);
        // The claim control is not enabled at once, so the test polls for it before checking
        // anything.
        TestSupport.waitFor(claim::isEnabled);

        assertEquals("2", text(screen, R.id.scoreTextView));
        assertEquals("3", text(screen, R.id.quizLengthTextView));
        // The right answers took 3 and 5 seconds, averaging 4.0; the single wrong answer took 7,
        // so 7.0.
        assertEquals(screen.getString(R.string.format_seconds, 4.0), text(screen, R.id.timeright_textview));
        assertEquals(screen.getString(R.string.format_seconds, 7.0), text(screen, R.id.timewrong_textview));
        RecyclerView cards = screen.findViewById(R.id.cards_listview);
        assertEquals(3, cards.getAdapter().getItemCount());
        // Card 0 holds the first right answer, so its answer line is green.
        TextView answer = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_answer);
        assertEquals(screen.getString(R.string.your_answer, "4"), answer.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.correctAnswerGreen), answer.getCurrentTextColor());

        View root = screen.getWindow().getDecorView();
        // Lays the window out at 480 by 800 so views have real sizes and positions; views that
        // were never measured have zero height.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        for (View shown : new View[] {screen.findViewById(R.id.scoreTextView), claim}) {
            int[] at = new int[2];
            shown.getLocationInWindow(at);
            // The score and the claim control must both have height and end within the 800-pixel
            // window.
            assertTrue(shown.getHeight() > 0 && at[1] + shown.getHeight() <= 800);
        }

        // Under language "2" the play counts as h_general on the server and in preferences, while
        // the plain general counter stays 0.
        assertEquals(1, api.plays(EMAIL, "h_general"));
        assertEquals(1, prefs.get_h_general(app));
        assertEquals(0, prefs.get_general(app));
        // The total quiz count goes up once as well.
        assertEquals(1, prefs.get_totalquiz(app));
    }

    @Test
    public void withNoRightAnswerThereIsNoRewardAndTheResultShowsAtOnce() {
        TestSupport.storeUser(app, EMAIL, "9876543210", 0, 0);
        // With no right answer there is no reward to claim.
        ActivityPostQuiz screen = start(ActivityPostQuiz.class, "1", "world", wrong(2), wrong(4));

        assertEquals("0", text(screen, R.id.scoreTextView));
        // No waiting is needed: the claim control and tv_mandate_msg are already gone when setup
        // returns.
        assertEquals(View.GONE, screen.findViewById(R.id.submit_qz).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_mandate_msg).getVisibility());
    }

    @Test
    public void rewardIsClaimedAfterTheVideo() throws Exception {
        TestSupport.storeUser(app, EMAIL, "9876543210", 0, 0);
        // Two right answers at COIN_PER_QUE 10 each give 20 coins.
        ActivityPostQuiz screen = start(ActivityPostQuiz.class, "1", "science", right(3), right(4), wrong(5));
        View claim = screen.findViewById(R.id.submit_qz);
        TestSupport.waitFor(claim::isEnabled);

        assertTrue(shadowOf(claim).checkedPerformClick());
        // The claim control hides once the reward reply has been applied.
        TestSupport.waitFor(() -> claim.getVisibility() == View.GONE);

        assertEquals("Do not close until Rewarded.", ShadowToast.getTextOfLatestToast());
        // Both earned and quiz coins in the local row go from 0 to 20.
        assertEquals("20", storedUser(screen).get("earned_coin"));
        assertEquals("20", storedUser(screen).get("quiz_coin"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_mandate_msg).getVisibility());
        // The latest dialog is a success dialog titled Rewarded.
        assertEquals("Rewarded", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }

    @Test
    public void refusedRewardToastsTheServersMessage() throws Exception {
        // The stored email is empty, so the server refuses the reward.
        TestSupport.storeUser(app, "", "9876543210", 0, 0);
        ActivityPostQuiz screen = start(ActivityPostQuiz.class, "1", "science", right(3));

        // Calls the rewarded-ad callback directly, with a null reward item, instead of playing a
        // video.
        screen.onRewarded(null);
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Missing email", ShadowToast.getTextOfLatestToast());
        // After a refusal the claim control stays visible, so the reward can be claimed again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.submit_qz).getVisibility());
    }

    @Test
    public void rewardThatFailsOnTheNetworkCanBeClaimedAgain() throws Exception {
        TestSupport.storeUser(app, EMAIL, "9876543210", 0, 0);
        ActivityPostQuiz screen = start(ActivityPostQuiz.class, "1", "science", right(3));
        View claim = screen.findViewById(R.id.submit_qz);
        TestSupport.waitFor(claim::isEnabled);

        // Stopping the server makes the reward request fail on the network.
        api.stop();
        assertTrue(shadowOf(claim).checkedPerformClick());
        // The failure shows an AlertDialog and leaves the claim control disabled while that dialog
        // is open.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(claim.isEnabled());
        // The new server is assigned to api so that tearDown stops it.
        api = TestSupport.startWebApi();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> claim.getVisibility() == View.GONE);
        // One right answer gives 10 coins once the retry succeeds.
        assertEquals("10", storedUser(screen).get("earned_coin"));
    }

    private static boolean waiting() {
        // True while any progress dialog is showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    @Test
    public void withoutInternetRetryChecksAgain() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With no active network, Utility.internetConnectionCheck returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TestSupport.storeUser(app, EMAIL, "9876543210", 0, 0);
        // The full-page-ad screen started offline shows no progress dialog.
        start(ActivityPostQuizR2.class, "1", "sports", right(3));
        assertFalse(waiting());
        ActivityPostQuiz screen = start(ActivityPostQuiz.class, "1", "sports", right(3));

        // Offline, ActivityPostQuiz shows an AlertDialog and no progress dialog.
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        assertFalse(waiting());
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the retry posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog stillOffline = (AlertDialog) ShadowDialog.getLatestDialog();
        // Still offline, the retry shows a new dialog rather than the same one again.
        assertNotSame(offline, stillOffline);

        // A connected Wi-Fi network is now active, so the next retry passes the check.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        stillOffline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View claim = screen.findViewById(R.id.submit_qz);
        TestSupport.waitFor(claim::isEnabled);
        assertEquals("1", text(screen, R.id.scoreTextView));
        // Language "1" counts the play under plain sports, not under an h_ counter.
        assertEquals(1, prefs.get_sports(app));
    }

    @Test
    public void failedVideoOffersRetryThenTheFullPageAdRoute() throws Exception {
        TestSupport.storeUser(app, EMAIL, "9876543210", 0, 0);
        ActivityPostQuiz screen = start(ActivityPostQuiz.class, "1", "history", right(3), right(3));
        View claim = screen.findViewById(R.id.submit_qz);
        TestSupport.waitFor(claim::isEnabled);

        // Calls the ad failure callback directly; the first failure shows a dialog whose negative
        // button is exit.
        screen.onRewardedVideoAdFailedToLoad(3);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.exit), failed.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Retries from the first failure's dialog.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The second failure shows the full-page ad instead, which is then used up: a third finds none.
        Dialog beforeSecondFailure = ShadowDialog.getLatestDialog();
        screen.onRewardedVideoAdFailedToLoad(3);
        // No new dialog appears: the latest dialog is still the one shown before the second
        // failure.
        assertEquals(beforeSecondFailure, ShadowDialog.getLatestDialog());
        screen.onRewardedVideoAdFailedToLoad(3);
        // A third failure, after the full-page ad has been used, shows a new dialog with the same
        // exit button.
        AlertDialog noFullPageAd = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(failed, noFullPageAd);
        assertEquals(screen.getString(R.string.exit), noFullPageAd.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        noFullPageAd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the ad failures the claim control still works and grants the coins.
        assertTrue(shadowOf(claim).checkedPerformClick());
        TestSupport.waitFor(() -> claim.getVisibility() == View.GONE);
        // No toast is shown on this route, unlike in rewardIsClaimedAfterTheVideo.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Two right answers give 20 coins.
        assertEquals("20", storedUser(screen).get("earned_coin"));
    }

    @Test
    public void menuOpensTheWalletAndUpClosesTheScreen() {
        TestSupport.storeUser(app, EMAIL, "9876543210", 0, 0);
        ActivityPostQuiz screen = start(ActivityPostQuiz.class, "1", "current", wrong(3));

        // clickMenuItem returns true when the screen handles the item.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_wallet));
        assertEquals(WalletActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The home item finishes the screen.
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fullPageAdScreenShowsTheResultAfterItsWaitAndClaimsFromTheButton() throws Exception {
        TestSupport.storeUser(app, EMAIL, "9876543210", 0, 0);
        ActivityPostQuizR2 screen = start(ActivityPostQuizR2.class, "1", "entertainment", right(2), wrong(6));
        // This screen leaves the score empty at first and fills it in after a timed wait.
        assertEquals("", text(screen, R.id.scoreTextView));

        // Advancing the main looper's clock by 5 seconds lets that wait end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View claim = screen.findViewById(R.id.submit_qz);
        TestSupport.waitFor(claim::isEnabled);
        assertEquals("1", text(screen, R.id.scoreTextView));
        assertEquals("2", text(screen, R.id.quizLengthTextView));
        // Language "1" counts the play under plain entertainment, both on the server and in
        // preferences.
        assertEquals(1, api.plays(EMAIL, "entertainment"));
        assertEquals(1, prefs.get_entertainment(app));

        assertTrue(shadowOf(claim).checkedPerformClick());
        TestSupport.waitFor(() -> claim.getVisibility() == View.GONE);
        // One right answer gives 10 coins.
        assertEquals("10", storedUser(screen).get("earned_coin"));
    }
}
