/*
 * Checks under Robolectric the helper rules the screens rely on: QuizScorer's cached instances,
 * counts and time averages, SharedPreference values that outlive the object that wrote them, and
 * the ten-digit mobile check.
 */
package com.alsadex.earn.money.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alsadex.earn.money.learn.helper.Functions;
import com.alsadex.earn.money.learn.helper.SharedPreference;
import com.alsadex.earn.money.learn.scoring.QuestionScorer;
import com.alsadex.earn.money.learn.scoring.QuizScorer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the screens' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void quizScorerCountsRightAnswersAndAveragesTheirSeconds() {
        QuizScorer scorer = QuizScorer.getInstance(app, 4, 101);
        // The same arguments give back the same scorer, while changing the last one gives another.
        assertSame(scorer, QuizScorer.getInstance(app, 4, 101));
        assertNotSame(scorer, QuizScorer.getInstance(app, 4, 102));

        List<QuestionScorer> answers = scorer.getQuestionScorers();
        // The returned list is live, since the averages read it, so clearing it leaves the
        // correct-answer average at 0.
        answers.clear();
        assertEquals(0.0, scorer.getTimeAverageCorrect(), 0.0);
        answers.add(new QuestionScorer("q1", "a", "a", 2));
        answers.add(new QuestionScorer("q2", "b", "c", 9));
        answers.add(new QuestionScorer("q3", "d", "d", 5));
        // Only q1 and q3 match their expected answers, giving 2; their 2 and 5 seconds average
        // 3.5, and q2's 9 alone is the wrong-answer average.
        assertEquals(2, scorer.scoreQuiz(answers));
        assertEquals(3.5, scorer.getTimeAverageCorrect(), 0.001);
        assertEquals(9.0, scorer.getTimeAverageWrong(), 0.001);

        // With q2 gone no wrong answer is left, so that average is 0 rather than a division by a
        // zero count.
        answers.remove(1);
        assertEquals(0.0, scorer.getTimeAverageWrong(), 0.0);
    }

    @Test
    public void sharedPreferenceKeepsEachCountApartAcrossInstances() {
        SharedPreference first = new SharedPreference();
        // Before anything is saved the defaults are "1", an empty category and 1.
        assertEquals("1", first.getValue(app));
        assertEquals("", first.get_playing_cat(app));
        assertEquals(1, first.get_REWNo(app));

        first.save(app, "2");
        first.set_playing_cat(app, "current");
        first.save_current(app, 3);
        first.save_h_current(app, 5);
        first.save_totalquiz(app, 8);
        first.set_REWNo(app, 4);

        // A new instance reads back what the first wrote, so the values are stored rather than
        // held in the object; the general count, never saved, still reads 0.
        SharedPreference second = new SharedPreference();
        assertEquals("2", second.getValue(app));
        assertEquals("current", second.get_playing_cat(app));
        assertEquals(3, second.get_current(app));
        assertEquals(5, second.get_h_current(app));
        assertEquals(0, second.get_general(app));
        assertEquals(8, second.get_totalquiz(app));
        assertEquals(4, second.get_REWNo(app));
    }

    @Test
    public void onlyTenDigitMobilesAreValid() {
        // Exactly ten digits pass, while nine, eleven, a space or a leading plus sign fail.
        assertTrue(Functions.isValidMobile("9876543210"));
        assertFalse(Functions.isValidMobile("987654321"));
        assertFalse(Functions.isValidMobile("98765432100"));
        assertFalse(Functions.isValidMobile("98765 4321"));
        assertFalse(Functions.isValidMobile("+919876543"));
    }
}
