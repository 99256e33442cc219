/*
 * Offers replay, next level or main menu after a level. It reports the choice as a single true
 * boolean extra ("mReplay", "mNext" or "mMainMenu") with RESULT_OK before finishing. The back key
 * reports "mReplay" instead of cancelling.
 */
package com.lannorel.farmanimalclub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public final class NextActivity extends Activity implements View.OnClickListener {
    public Intent resultIntent = new Intent();
    public Button mReplayButton, mNextButton, mMainMenuButton;

    @Override
    public void onClick(View v) {
        boolean clicked = false;

        // Only one flag is set per instance, because every handled tap ends in finish.
        if (mReplayButton.equals(v)) {
            this.resultIntent.putExtra("mReplay", true);
            setResult(RESULT_OK, resultIntent);

            clicked = true;
        }
        else if (mNextButton.equals(v)) {
            this.resultIntent.putExtra("mNext", true);
            setResult(RESULT_OK, resultIntent);

            clicked = true;
        }
        else if (mMainMenuButton.equals(v)) {
            this.resultIntent.putExtra("mMainMenu", true);
            setResult(RESULT_OK, resultIntent);

            clicked = true;
        }
        if (clicked) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next);

        mReplayButton = (Button)findViewById(R.id.b_replay);
        mReplayButton.setOnClickListener(this);
        mNextButton = (Button)findViewById(R.id.b_next);
        mNextButton.setOnClickListener(this);
        mMainMenuButton = (Button)findViewById(R.id.b_mainmenu);
        mMainMenuButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Overriding back means the caller sees RESULT_OK with "mReplay" instead of the default
        // RESULT_CANCELED.
        this.resultIntent.putExtra("mReplay", true);
        setResult(RESULT_OK, resultIntent);

        finish();
    }
}
