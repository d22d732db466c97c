/*
 * Robolectric tests for InputFragment as it runs inside MainActivity. Each case stores a test
 * name, test value and hint range in the default shared preferences, then starts a fresh activity.
 * It types scores and clicks score, then reads back the percent and modifier text or the latest
 * toast. open must run before score, because score reads the activity field that open sets.
 */
package com.quadatro.cborconversioncalculator;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputFragmentTest {
    private MainActivity activity;

    /**
     * Uses commit rather than a later write so the preferences are stored before setup builds the
     * fragment that reads them.
     */
    private void open(int testValue) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("TestName", "Grip Test").putInt("TestValue", testValue)
                .putString("Hints", "0-56").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the score, clicks score and returns the percent and modifier shown. */
    private String score(String input) {
        ((EditText) activity.findViewById(R.id.inputText)).setText(input);
        // The click handler runs on this thread under Robolectric, so the views hold the result by
        // the next line.
        activity.findViewById(R.id.score).performClick();
        // When both views are empty this gives a single space, which the blank-field case expects.
        return ((TextView) activity.findViewById(R.id.percent)).getText() + " "
                + ((TextView) activity.findViewById(R.id.modifier)).getText();
    }

    @Test
    public void openingShowsStoredTestNameAndHint() {
        open(13);
        assertEquals("Grip Test", activity.getActionBar().getTitle());
        assertEquals("Input Score Between: 0-56",
                ((EditText) activity.findViewById(R.id.inputText)).getHint().toString());
    }

    @Test
    public void convertsInvertedUpwardAndOffsetScores() {
        open(13);
        assertEquals("25.0% Impaired CJ", score("42"));
        open(7);
        assertEquals("75.0% Impaired CL", score("3"));
        open(4);
        assertEquals("50.0% Impaired CK", score("30.72"));
    }

    @Test
    public void modifierBandEdgesAndHalfUpRounding() {
        open(26);
        assertEquals("0.0% Impaired CH", score("0"));
        assertEquals("100.0% Impaired CN", score("100"));
        assertEquals("20.0% Impaired CJ", score("20"));
        // Expects 12.125 to show as 12.13, which is half-up rounding to two places.
        assertEquals("12.13% Impaired CI", score("12.125"));
    }

    @Test
    public void blankOrNonNumericFieldShowsToastAndKeepsResult() {
        open(0);
        assertEquals(" ", score(""));
        assertEquals("Error: Cannot leave value blank", ShadowToast.getTextOfLatestToast());
        String shown = score("57");
        // Keeping the earlier text shows that a rejected input leaves the last valid result on
        // screen.
        assertEquals(shown, score(""));
        assertEquals(shown, score("-"));
        assertEquals("Error: Value is not a number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outOfRangeScoreShowsToastAndKeepsResult() {
        open(13);
        assertEquals("25.0% Impaired CJ", score("42"));
        assertEquals("25.0% Impaired CJ", score("60"));
        assertEquals("Value out of bounds", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lowerAndUpperBoundsMatchTheirFormulas() {
        open(22);
        score("16");
        assertEquals("Value out of bounds", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts so the second check can only pass on a toast raised for the
        // score 55.
        ShadowToast.reset();
        open(47);
        score("55");
        assertEquals("Value out of bounds", ShadowToast.getTextOfLatestToast());
    }
}
