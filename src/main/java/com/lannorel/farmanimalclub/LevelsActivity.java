/*
 * Lets the player pick one of twenty levels and hands the choice back to the activity that started
 * it. onCreate inflates the layout and binds the back button and the twenty level buttons through
 * findClickableView, and onClick then matches the tapped view against those fields. A level tap
 * stores that button's zero-based index in the shared resultIntent under "mLevel", calls setResult
 * with RESULT_OK and finishes. The back button finishes without setting a result. MenuActivity
 * starts this screen for a result and reads "mLevel" from the returned intent.
 */
package com.lannorel.farmanimalclub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.overlay.ViewFinder;

public final class LevelsActivity extends Activity implements View.OnClickListener {
    /**
     * Created once per activity instance and reused by every level branch. The activity finishes
     * after the first handled tap, so the intent carries at most one "mLevel" value.
     */
    public Intent resultIntent = new Intent();
    public Button mBackButton;
    /**
     * Field number N stands for the level with index N - 1. That mapping is made in the onClick
     * branches, not by the field or id names.
     */
    public Button mLevelButton1, mLevelButton2, mLevelButton3, mLevelButton4, mLevelButton5;
    public Button mLevelButton6, mLevelButton7, mLevelButton8, mLevelButton9, mLevelButton10;
    public Button mLevelButton11, mLevelButton12, mLevelButton13, mLevelButton14, mLevelButton15;
    public Button mLevelButton16, mLevelButton17, mLevelButton18, mLevelButton19, mLevelButton20;

    @Override
    public void onClick(View v) {
        // Stays false when v matches none of the buttons, so an unknown view leaves the activity
        // open.
        boolean clicked = false;
        // Starts at 0, the same index as the first level, but it only reaches the intent inside a
        // level branch, so the back button never sends it.
        int selectedLevel = 0;

        // Compares v with each field in order and the first match wins. Because equals is called
        // on the field itself, every field tested before the match must already have been set by
        // onCreate.
        if (mBackButton.equals(v)) {
            // Back calls no setResult, so the caller receives RESULT_CANCELED and no "mLevel"
            // extra.
            clicked = true;
        }
        else if (mLevelButton1.equals(v)) {
            clicked = true;
            // Each branch subtracts one from the button number: mLevelButton1 gives 0, and
            // mLevelButton7 further down gives 6.
            selectedLevel = 0;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            // setResult has to run before finish so that the caller's onActivityResult sees
            // RESULT_OK together with this intent.
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton2.equals(v)) {
            clicked = true;
            selectedLevel = 1;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton3.equals(v)) {
            clicked = true;
            selectedLevel = 2;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton4.equals(v)) {
            clicked = true;
            selectedLevel = 3;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton5.equals(v)) {
            clicked = true;
            selectedLevel = 4;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton6.equals(v)) {
            clicked = true;
            selectedLevel = 5;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton7.equals(v)) {
            clicked = true;
            selectedLevel = 6;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton8.equals(v)) {
            clicked = true;
            selectedLevel = 7;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton9.equals(v)) {
            clicked = true;
            selectedLevel = 8;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton10.equals(v)) {
            clicked = true;
            selectedLevel = 9;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton11.equals(v)) {
            clicked = true;
            selectedLevel = 10;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton12.equals(v)) {
            clicked = true;
            selectedLevel = 11;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton13.equals(v)) {
            clicked = true;
            selectedLevel = 12;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton14.equals(v)) {
            clicked = true;
            selectedLevel = 13;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton15.equals(v)) {
            clicked = true;
            selectedLevel = 14;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton16.equals(v)) {
            clicked = true;
            selectedLevel = 15;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton17.equals(v)) {
            clicked = true;
            selectedLevel = 16;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton18.equals(v)) {
            clicked = true;
            selectedLevel = 17;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton19.equals(v)) {
            clicked = true;
            selectedLevel = 18;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }
        else if (mLevelButton20.equals(v)) {
            clicked = true;
            selectedLevel = 19;
            this.resultIntent.putExtra("mLevel", selectedLevel);
            setResult(RESULT_OK, resultIntent);
        }

        // Finishing after setResult is what delivers the result to the caller.
        if (clicked) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, since findViewById searches only the current content
        // view.
        setContentView(R.layout.activity_levels);

        mBackButton = findClickableView(R.id.b_back, this);
        // Ids b_level_1 through b_level_20 fill the matching numbered fields, which onClick turns
        // into indices 0 through 19.
        mLevelButton1 = findClickableView(R.id.b_level_1, this);
        mLevelButton2 = findClickableView(R.id.b_level_2, this);
        mLevelButton3 = findClickableView(R.id.b_level_3, this);
        mLevelButton4 = findClickableView(R.id.b_level_4, this);
        mLevelButton5 = findClickableView(R.id.b_level_5, this);
        mLevelButton6 = findClickableView(R.id.b_level_6, this);
        mLevelButton7 = findClickableView(R.id.b_level_7, this);
        mLevelButton8 = findClickableView(R.id.b_level_8, this);
        mLevelButton9 = findClickableView(R.id.b_level_9, this);
        mLevelButton10 = findClickableView(R.id.b_level_10, this);
        mLevelButton11 = findClickableView(R.id.b_level_11, this);
        mLevelButton12 = findClickableView(R.id.b_level_12, this);
        mLevelButton13 = findClickableView(R.id.b_level_13, this);
        mLevelButton14 = findClickableView(R.id.b_level_14, this);
        mLevelButton15 = findClickableView(R.id.b_level_15, this);
        mLevelButton16 = findClickableView(R.id.b_level_16, this);
        mLevelButton17 = findClickableView(R.id.b_level_17, this);
        mLevelButton18 = findClickableView(R.id.b_level_18, this);
        mLevelButton19 = findClickableView(R.id.b_level_19, this);
        mLevelButton20 = findClickableView(R.id.b_level_20, this);
    }

    // Looks up a button by id and registers the given click listener on it.
    private Button findClickableView(int id, View.OnClickListener listener) {
        // The cast assumes the view with this id is a Button; any other view type throws
        // ClassCastException.
        Button button = (Button) findViewById(id);
        return (Button) ViewFinder.findClickableView(button, this, id, "findViewById(id)");
    }
}
