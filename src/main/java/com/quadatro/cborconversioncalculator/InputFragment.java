/*
 * Turns one raw test score typed by the user into a percent-impaired figure and a two-letter
 * modifier code. When the view is built, a test name, a numeric test selector and a hint text are
 * read from the default shared preferences, and the name is passed to the host activity's toolbar.
 * Each press of the score button parses the field into value, sets inBounds back to true and calls
 * setup, which picks a range check and formula by testValue and writes percent_int. The click
 * handler then rounds percent_int to two places for display and maps the unrounded figure to a
 * band code. A parse failure or an out-of-range score shows a toast and returns before either
 * result field is written.
 */
package com.quadatro.cborconversioncalculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

/**
 * Inputs and the last result live in fields, so the click listener and setup share them without
 * parameters; setup reads testValue and value and writes percent_int and, through outOfBounds,
 * inBounds.
 */
public class InputFragment extends Fragment{
    /**
     * Selects the case in setup; read only in onCreateView, so a new selection is seen only when
     * the view is created again.
     */
    int testValue;
    /**
     * The last parsed score, written by the click handler just before setup reads it.
     */
    double value;
    /**
     * Unrounded result of the last setup call; the click handler rounds it for the text but tests
     * the bands on this exact value.
     */
    double percent_int;
    /**
     * Set to true before each setup call and cleared only by outOfBounds, so it reflects the
     * current click alone.
     */
    boolean inBounds;
    EditText inputText;
    TextView percent;
    TextView modifier;
    Button score;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.input_fragment, container, false);
        // The three keys are only read here; this fragment never writes them, so their values come
        // from elsewhere in the app.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String name = settings.getString("TestName", null);
        ((MainActivity)getActivity()).setToolbarText(name);
        // With no stored TestValue the default 0 selects case 0, the 0 to 57 range.
        testValue = settings.getInt("TestValue", 0);
        String hints = settings.getString("Hints", null);
        inputText = rootView.findViewById(R.id.inputText);
        percent = rootView.findViewById(R.id.percent);
        modifier = rootView.findViewById(R.id.modifier);
        score = rootView.findViewById(R.id.score);
        // If no Hints value is stored, Java string concatenation turns the null into the word null
        // at the end of the hint.
        inputText.setHint("Input Score Between: " + hints);
        percent.setText("");
        modifier.setText("");

        score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string counts as blank; text made only of spaces reaches
                // parseDouble, which trims it to empty and throws, so it gets the not-a-number
                // toast instead.
                if(!inputText.getText().toString().equals("")) {
                    // Text such as "-" or "." is not a number, so it stops the click like a blank.
                    try {
                        // parseDouble also takes forms such as 5e1, read as 50.0, and a leading
                        // plus sign.
                        value = Double.parseDouble(inputText.getText().toString());
                    }catch(NumberFormatException e){
                        Toast.makeText(getActivity(), "Error: Value is not a number", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else{
                    Toast.makeText(getActivity(), "Error: Cannot leave value blank", Toast.LENGTH_SHORT).show();
                    // A blank field stops the click here, so the fields keep what they showed.
                    return;
                }
                // The reset is needed because inBounds is a field: without it, one out-of-range
                // entry would leave it false and stop every later click.
                inBounds = true;
                setup();
                // An out-of-range score stops the click after its toast, like a blank.
                if(!inBounds){
                    return;
                }
                // Worked case 0 with value 20: 100 - (20 / 57 * 100) = 64.9122..., shown as 64.91,
                // and the band tests below give CL.
                double percent_rounded = round(percent_int, 2, BigDecimal.ROUND_HALF_UP);
                // The double is joined as text by Java, so a whole result such as 50 shows as
                // 50.0% Impaired, not 50.00.
                percent.setText(percent_rounded + "% Impaired");
                // The bands are tested on the unrounded double. 0 or below gives CH and 100 or
                // above gives CN. Everything in between falls into 20-wide bands with
                // a closed lower edge, so 20 gives CJ. A top score that the formula puts a hair
                // below 0 (case 5 at 104.9) still gives CH.
                if(percent_int <= 0){
                    modifier.setText("CH");
                }else if(percent_int > 0 && percent_int < 20){
                    modifier.setText("CI");
                }else if(percent_int >= 20 && percent_int < 40){
                    modifier.setText("CJ");
                }else if(percent_int >= 40 && percent_int < 60){
                    modifier.setText("CK");
                }else if(percent_int >= 60 && percent_int < 80){
                    modifier.setText("CL");
                }else if(percent_int >=80 && percent_int < 100 ){
                    modifier.setText("CM");
                }else if(percent_int >= 100){
                    modifier.setText("CN");
                }
            }
        });
        return rootView;
    }

    /**
     * For each selector, the bounds equal the offset and the offset plus the divisor, so an
     * in-range score maps onto 0 to 100. Most cases invert, with the top score giving 0, and some
     * count upward. A testValue with no case leaves percent_int and inBounds untouched, so the
     * click shows whatever percent_int already held, 0.0 before any computed result.
     */
    public void setup(){
        // Each case is one test: check the score range, then convert the raw score to percent impaired
        switch (testValue){
            case 0:
                // An out-of-range value raises a toast and clears inBounds. The method does not
                // return, so percent_int is still computed, but the click shows none of it.
                if(value > 57 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 57) * 100);
                break;
            case 1:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                // Cases 1, 2 and 3 share this formula; value 30 gives 70, band CL.
                percent_int = 100 - value;
                break;
            case 2:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 3:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 4:
                if(value > 68.28 || value < -6.84){
                    outOfBounds();
                }
                // Worked: value 30.72 gives (30.72 + 6.84) / 75.12 = 0.5, so percent_int is 50,
                // band CK; the bounds -6.84 and 68.28 span exactly the divisor.
                percent_int = 100 - (((value+6.84)/75.12) * 100);
                break;
            case 5:
                if(value > 104.9 || value < -11.95){
                    outOfBounds();
                }
                // The divisor 116.85 is the distance from -11.95 to 104.9, so the lowest score
                // gives 100 and the highest about 0.
                percent_int = 100 - (((value+11.95)/116.85) * 100);
                break;
            case 6:
                if(value > 115.4 || value < -2.73){
                    outOfBounds();
                }
                // The divisor 118.13 is the distance from -2.73 to 115.4.
                percent_int = 100 - (((value+2.73)/118.13) * 100);
                break;
            case 7:
                if(value > 4 || value < 0){
                    outOfBounds();
                }
                // This case counts upward: value 1 gives 25, which falls in the 20-wide band
                // starting at 20, so CJ.
                percent_int = (value / 4) * 100;
                break;
            case 8:
                if(value > 4 || value < 1){
                    outOfBounds();
                }
                // Value 2.5 gives 100 - (1.5 / 3 * 100) = 50; value 1 gives 100, band CN.
                percent_int = 100 - (((value-1)/3) * 100);
                break;
            case 9:
                if(value > 1260 || value < 0){
                    outOfBounds();
                }
                // Value 630 gives 50, band CK; 1260 gives 0, band CH.
                percent_int = 100 - ((value/1260) * 100);
                break;
            case 10:
                if(value > 60 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value/60) * 100);
                break;
            case 11:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 12:
                if(value > 20 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 20) * 100);
                break;
            case 13:
                if(value > 56 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 56) * 100);
                break;
            case 14:
                if(value > 150 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 150) * 100);
                break;
            case 15:
                if(value > 24 || value < 6){
                    outOfBounds();
                }
                // Value 15 gives 100 - (9 / 18 * 100) = 50.
                percent_int = 100 - (((value-6) / 18) * 100);
                break;
            case 16:
                if(value > 224 || value < 32){
                    outOfBounds();
                }
                // Value 128 gives 100 - (96 / 192 * 100) = 50.
                percent_int = 100 - (((value-32) / 192) * 100);
                break;
            case 17:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 18:
                if(value > 105 || value < 15){
                    outOfBounds();
                }
                // Value 60 gives 100 - (45 / 90 * 100) = 50.
                percent_int = 100 - (((value-15) / 90) * 100);
                break;
            case 19:
                if(value > 91 || value < 13){
                    outOfBounds();
                }
                // Value 52 gives 100 - (39 / 78 * 100) = 50.
                percent_int = 100 - (((value-13) / 78) * 100);
                break;
            case 20:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - (value);
                break;
            case 21:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - (value);
                break;
            case 22:
                // The lower bound is the 17 that the formula subtracts; the span is 83.
                if(value > 100 || value < 17){
                    outOfBounds();
                }
                percent_int = 100 - (((value - 17) / 83) * 100);
                break;
            case 23:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 24:
                if(value > 100 || value < 4){
                    outOfBounds();
                }
                // Value 52 gives 100 - (48 / 96 * 100) = 50.
                percent_int = 100 - (((value - 4) / 96) * 100);
                break;
            case 25:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 26:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                // Here the score is used as the percentage unchanged, so 100 gives CN and 0 gives
                // CH.
                percent_int = value;
                break;
            case 27:
                if(value > 24 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value/24) * 100);
                break;
            case 28:
                if(value > 25 || value < 0){
                    outOfBounds();
                }
                percent_int = (value / 25) * 100;
                break;
            case 29:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 30:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 31:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 32:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 33:
                if(value > 97 || value < 5){
                    outOfBounds();
                }
                // Value 51 gives 100 - (46 / 92 * 100) = 50.
                percent_int = 100 - (((value-5) / 92) * 100);
                break;
            case 34:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 35:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 36:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 37:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 38:
                if(value > 24 || value < 5){
                    outOfBounds();
                }
                // Counts upward from 5: value 14.5 gives 9.5 / 19 * 100 = 50.
                percent_int = ((value - 5) / 19) * 100;
                break;
            case 39:
                if(value > 60 || value < 15){
                    outOfBounds();
                }
                // Value 37.5 gives 100 - (22.5 / 45 * 100) = 50.
                percent_int = 100 - (((value - 15) / 45) * 100);
                break;
            case 40:
                if(value > 66 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 66) * 100);
                break;
            case 41:
                if(value > 210 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 210) * 100);
                break;
            case 42:
                if(value > 108 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 108) * 100);
                break;
            case 43:
                if(value > 30 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 30) * 100);
                break;
            case 44:
                if(value > 126 || value < 18){
                    outOfBounds();
                }
                // Value 72 gives 100 - (54 / 108 * 100) = 50.
                percent_int = 100 - (((value - 18) / 108) * 100);
                break;
            case 45:
                if(value > 25 || value < 15){
                    outOfBounds();
                }
                // The span is only 10, so each point is 10%: value 17 gives 80, and the closed
                // lower edge makes that CM.
                percent_int = 100 - (((value - 15) / 10) * 100);
                break;
            case 46:
                if(value > 54 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 54) * 100);
                break;
            case 47:
                // The upper bound is 54, where the divisor 45 reaches 100%.
                if(value > 54 || value < 9){
                    outOfBounds();
                }
                // Value 31.5 gives 22.5 / 45 * 100 = 50.
                percent_int = ((value - 9) / 45) * 100;
                break;
            case 48:
                if(value > 80 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 80) * 100);
                break;
            case 49:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 50:
                if(value > 30 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 30) * 100);
                break;
            case 51:
                if(value > 110 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 110) * 100);
                break;
            case 52:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 53:
                if(value > 20 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 20) * 100);
                break;
            case 54:
                if(value > 54 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 54) * 100);
                break;
            case 55:
                if(value > 50 || value < 0){
                    outOfBounds();
                }
                // Counts upward: value 25 gives 50.
                percent_int = (value / 50) * 100;
                break;
            case 56:
                if(value > 7 || value < 1){
                    outOfBounds();
                }
                // Cases 56 to 61 share this formula on a 1 to 7 scale; value 4 gives 100 - (3 / 6
                // * 100) = 50.
                percent_int = 100 - (((value - 1) / 6) * 100);
                break;
            case 57:
                if(value > 7 || value < 1){
                    outOfBounds();
                }
                percent_int = 100 - (((value - 1) / 6) * 100);
                break;
            case 58:
                if(value > 7 || value < 1){
                    outOfBounds();
                }
                percent_int = 100 - (((value - 1) / 6) * 100);
                break;
            case 59:
                if(value > 7 || value < 1){
                    outOfBounds();
                }
                percent_int = 100 - (((value - 1) / 6) * 100);
                break;
            case 60:
                if(value > 7 || value < 1){
                    outOfBounds();
                }
                percent_int = 100 - (((value - 1) / 6) * 100);
                break;
            case 61:
                if(value > 7 || value < 1){
                    outOfBounds();
                }
                percent_int = 100 - (((value - 1) / 6) * 100);
                break;
            case 62:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 63:
                if(value > 6.8 || value < 1.6){
                    outOfBounds();
                }
                // Decimal bounds: value 4.2 gives 100 - (2.6 / 5.2 * 100) = 50, though such
                // decimals are not exact in binary.
                percent_int = 100 - (((value - 1.6) / 5.2) * 100);
                break;
            case 64:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = value;
                break;
            case 65:
                if(value > 10 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 10) * 100);
                break;
            case 66:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 67:
                if(value > 28 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 28) * 100);
                break;
            case 68:
                if(value > 16 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 16) * 100);
                break;
            case 69:
                if(value > 12 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value / 12) * 100);
                break;
            case 70:
                if(value > 300 || value < 0){
                    outOfBounds();
                }
                percent_int = (value / 300) * 100;
                break;
            case 71:
                if(value > 30 || value < 6){
                    outOfBounds();
                }
                // Counts upward from 6: value 18 gives 12 / 24 * 100 = 50.
                percent_int = ((value - 6) / 24) * 100;
                break;
            case 72:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = value;
                break;
            case 73:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = value;
                break;
            case 74:
                if(value > 8 || value < 1){
                    outOfBounds();
                }
                // Value 4.5 gives 100 - (3.5 / 7 * 100) = 50; value 1 gives 100.
                percent_int = 100 - (((value - 1) / 7) * 100);
                break;
            case 75:
                if(value > 6|| value < 0){
                    outOfBounds();
                }
                percent_int = (value / 6) * 100;
                break;
            case 76:
                if(value > 24 || value < 0){
                    outOfBounds();
                }
                percent_int = (value / 24) * 100;
                break;
            case 77:
                if(value > 114 || value < 34){
                    outOfBounds();
                }
                // Value 74 gives 100 - (40 / 80 * 100) = 50.
                percent_int = 100 - (((value - 34) / 80) * 100);
                break;
            case 78:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 79:
                if(value > 130 || value < 0){
                    outOfBounds();
                }
                percent_int = (value / 130) * 100;
                break;
            case 80:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 81:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 82:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 83:
                if(value > 20 || value < 10){
                    outOfBounds();
                }
                // Counts upward from 10 over a span of 10: value 12 gives 20, band CJ.
                percent_int = ((value-10) / 10) * 100;
                break;
            case 84:
                if(value > 100 || value < 1){
                    outOfBounds();
                }
                // Value 1 gives 0, band CH; value 100 gives 100, band CN.
                percent_int = ((value - 1)/ 99)* 100;
                break;
            case 85:
                if(value > 28 || value < 0){
                    outOfBounds();
                }
                percent_int = 100- ((value/ 28) * 100);
                break;
            case 86:
                if(value > 28 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value/28) * 100);
                break;
            case 87:
                if(value > 98 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value/98) * 100);
                break;
            case 88:
                if(value > 80 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - ((value/80) * 100);
                break;
            case 89:
                if(value > 80 || value < 8){
                    outOfBounds();
                }
                // Value 44 gives 36 / 72 * 100 = 50.
                percent_int = ((value - 8) / 72) *100;
                break;
            case 90:
                if(value > 25 || value < 0){
                    outOfBounds();
                }
                percent_int = (value / 25) * 100;
                break;
            case 91:
                if(value > 21 || value < 1){
                    outOfBounds();
                }
                // Value 11 gives 100 - (10 / 20 * 100) = 50.
                percent_int = 100-(((value - 1) / 20) * 100);
                break;
            case 92:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = 100 - value;
                break;
            case 93:
                if(value > 75 || value < 0){
                    outOfBounds();
                }
                // Division and multiplication bind before the subtraction, so this matches the
                // parenthesized form of the other cases; value 37.5 gives 50.
                percent_int = 100 - (value/75)*100;
                break;
            case 94:
                if(value > 100 || value < 0){
                    outOfBounds();
                }
                percent_int = value;
                break;
        }
    }

    /**
     * This tells the user and clears inBounds, so the click keeps the fields as they were.
     */
    private void outOfBounds(){
        // The flag is what makes the click handler return; setup itself carries on and still
        // writes percent_int.
        inBounds = false;
        // getActivity supplies the context; the toast appears once per click, since each case
        // checks its range once.
        Toast.makeText(getActivity(), "Value out of bounds", Toast.LENGTH_SHORT).show();
    }

    /**
     * Static and stateless; the click handler calls it with precision 2 and ROUND_HALF_UP.
     */
    public static double round(double unrounded, int precision, int roundingMode)
    {
        // The BigDecimal(double) constructor keeps the exact binary value, so a number typed as
        // 1.005 is really slightly below it and rounds to 1.0 rather than 1.01.
        BigDecimal bd = new BigDecimal(unrounded);
        // setScale keeps precision digits after the point and applies roundingMode to the rest;
        // with 2 and half-up, 64.9122 becomes 64.91 and 12.345678 becomes 12.35.
        BigDecimal rounded = bd.setScale(precision, roundingMode);
        // Converting back to double drops trailing zeros when printed, so 50.00 comes out as 50.0.
        return rounded.doubleValue();
    }
}
