/*
 * Asks the player to confirm a data reset and finishes with an mResetData extra that says yes or
 * no. The answer goes out as RESULT_OK in a result intent that is created once in the constructor.
 */
package com.lannorel.farmanimalclub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import util.Util;

public final class ResetDataActivity extends Activity implements View.OnClickListener {
    public Button yesButton;
    public Button noButton;
    public Intent resultIntent;

    public ResetDataActivity() {
        resultIntent = new Intent();
    }

    @Override
    public void onClick(View v) {
        Util.checkParam(v, "v");

        if (yesButton == null) {
            Util.throwUninitialized("yesButton");
            throw null;
        }

        // The view is matched against yesButton before noButton, so each click sets exactly one
        // answer. A click from any other view finishes without setting a result.
        if (yesButton.equals(v)) {
            resultIntent.putExtra("mResetData", true);
            setResult(RESULT_OK, resultIntent);
        } else {
            if (noButton == null) {
                Util.throwUninitialized("noButton");
                throw null;
            }

            if (noButton.equals(v)) {
                resultIntent.putExtra("mResetData", false);
                setResult(RESULT_OK, resultIntent);
            }
        }

        // The screen closes after every click, whether or not a result was set.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetdata);
        yesButton = findViewById(R.id.b_yes);
        yesButton.setOnClickListener(this);
        noButton = findViewById(R.id.b_no);
        noButton.setOnClickListener(this);
    }
}
