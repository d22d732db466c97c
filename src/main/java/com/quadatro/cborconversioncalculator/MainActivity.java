package com.quadatro.cborconversioncalculator;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The app's start. It shows InputFragment, which names the stored test in the bar through
 * setToolbarText.
 */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation the fragment manager restores InputFragment
        // itself, and adding it again would stack a second copy.
        if(savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new InputFragment()).commit();
        }
    }

    public void setToolbarText(String text){
        setTitle(text);
    }
}
