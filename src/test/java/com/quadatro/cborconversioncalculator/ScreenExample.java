package com.quadatro.cborconversioncalculator;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric and uses its screen as a person would (see README). It does the
 * host's and the person's part only: the preferences given as -DTestName, -DTestValue and -DHints
 * are stored first, then each of the comma-separated -Dscores is typed in and scored.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenExample {
    @Test
    public void run() {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // An unset property leaves that preference unstored.
        if(System.getProperty("TestName") != null) {
            editor.putString("TestName", System.getProperty("TestName"));
        }
        if(System.getProperty("TestValue") != null) {
            // A non-integer -DTestValue throws NumberFormatException and fails the run before the
            // screen opens.
            editor.putInt("TestValue", Integer.parseInt(System.getProperty("TestValue")));
        }
        if(System.getProperty("Hints") != null) {
            editor.putString("Hints", System.getProperty("Hints"));
        }
        // Committed before the activity is built, so the screen reads these values when it opens.
        editor.commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText inputText = activity.findViewById(R.id.inputText);
        System.out.println("Title: " + activity.getActionBar().getTitle());
        System.out.println("Hint: " + inputText.getHint());
        // A limit of -1 keeps trailing empty entries, so "42," also scores a blank. Without
        // -Dscores, one blank entry is scored.
        for(String score : System.getProperty("scores", "").split(",", -1)) {
            // The count is taken before the click, so only a toast raised by this score is
            // printed, not an earlier one repeated.
            int toasts = ShadowToast.shownToastCount();
            inputText.setText(score);
            activity.findViewById(R.id.score).performClick();
            System.out.println("Score '" + score + "': "
                    + ((TextView) activity.findViewById(R.id.percent)).getText() + " | "
                    + ((TextView) activity.findViewById(R.id.modifier)).getText()
                    + (ShadowToast.shownToastCount() > toasts ? " | toast: " + ShadowToast.getTextOfLatestToast() : ""));
        }
    }
}
