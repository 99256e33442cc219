/*
 * Options screen whose result tells the caller about music, sound, a main-menu request and a data
 * reset. Music and sound each use a pair of on/off buttons, and only one button of each pair is
 * shown. Tapping the shown button swaps the pair and writes the new state into the shared
 * resultIntent, which keeps every key written so far and is re-sent by each setResult. Resume and
 * main menu finish the screen, while reset data opens ResetDataActivity for a result and stays
 * open to merge a confirmed reset. onStart aligns the buttons with off states passed in the
 * launching intent.
 */
package com.lannorel.farmanimalclub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public final class OptionsActivity extends Activity implements View.OnClickListener {
    /**
     * Shared by every handler, so keys from several taps add up: turning music off and then
     * pressing main menu returns both "mMusic" false and "mMainMenu" true.
     */
    public Intent resultIntent = new Intent();
    public Button mMusicOnButton, mMusicOffButton;
    public Button mSoundOnButton, mSoundOffButton;
    public Button mResumeButton, mMainMenuButton, mResetDataButton;

    @Override
    public void onClick(View v) {
        // Only resume and main menu set this; toggles and reset data keep the screen open.
        boolean clicked = false;

        // The visible button shows the current state, so tapping "on" switches to off and stores
        // false. A later tap on "off" overwrites the key with true.
        if (getMusicOnButton().equals(v)) {
            getMusicOnButton().setVisibility(View.INVISIBLE);
            getMusicOffButton().setVisibility(View.VISIBLE);
            this.resultIntent.putExtra("mMusic", false);

            setResult(RESULT_OK, resultIntent);
        }
        else if (getMusicOffButton().equals(v)) {
            getMusicOffButton().setVisibility(View.INVISIBLE);
            getMusicOnButton().setVisibility(View.VISIBLE);
            this.resultIntent.putExtra("mMusic", true);

            setResult(RESULT_OK, resultIntent);
        }
        else if (getSoundOnButton().equals(v)) {
            getSoundOnButton().setVisibility(View.INVISIBLE);
            getSoundOffButton().setVisibility(View.VISIBLE);
            this.resultIntent.putExtra("mSound", false);

            setResult(RESULT_OK, resultIntent);
        }
        else if (getSoundOffButton().equals(v)) {
            getSoundOffButton().setVisibility(View.INVISIBLE);
            getSoundOnButton().setVisibility(View.VISIBLE);
            this.resultIntent.putExtra("mSound", true);

            setResult(RESULT_OK, resultIntent);
        }
        else if (mResumeButton.equals(v)) {
            // Resume calls no setResult itself. The caller gets whatever result earlier steps set,
            // or RESULT_CANCELED if nothing called setResult.
            clicked = true;
        }
        else if (mMainMenuButton.equals(v)) {
            clicked = true;
            this.resultIntent.putExtra("mMainMenu", true);

            setResult(RESULT_OK, resultIntent);
        }
        else if (mResetDataButton.equals(v)) {
            // The request code must match the one tested in onActivityResult, or a confirmed reset
            // is dropped.
            startActivityForResult(new Intent(this, ResetDataActivity.class), 40830095);

            clicked = false;
        }

        if (clicked) { finish(); }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        // The layout decides which button of each pair starts visible; onStart then corrects this
        // for incoming off states.
        mMusicOnButton = (Button)findViewById(R.id.b_musicon);
        mMusicOnButton.setOnClickListener(this);
        mMusicOffButton = (Button)findViewById(R.id.b_musicoff);
        mMusicOffButton.setOnClickListener(this);

        mSoundOnButton = (Button)findViewById(R.id.b_soundon);
        mSoundOnButton.setOnClickListener(this);
        mSoundOffButton = (Button)findViewById(R.id.b_soundoff);
        mSoundOffButton.setOnClickListener(this);

        mResumeButton = (Button)findViewById(R.id.b_resume);
        mResumeButton.setOnClickListener(this);
        mMainMenuButton = (Button)findViewById(R.id.b_mainmenu);
        mMainMenuButton.setOnClickListener(this);
        mResetDataButton = (Button)findViewById(R.id.b_resetdata);
        mResetDataButton.setOnClickListener(this);
    }

    public final Button getMusicOffButton() {
        return mMusicOffButton;
    }

    public final Button getMusicOnButton() {
        return mMusicOnButton;
    }

    public final Button getSoundOffButton() {
        return mSoundOffButton;
    }

    public final Button getSoundOnButton() {
        return mSoundOnButton;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 40830095) {
            if (data != null) {
                // Only an explicit true is forwarded. A false or missing extra, or a cancelled
                // ResetDataActivity, leaves the result unchanged.
                if (data.getBooleanExtra("mResetData", false)) {
                    this.resultIntent.putExtra("mResetData", true);

                    setResult(RESULT_OK, resultIntent);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing extra counts as on. Only an explicit false switches the buttons and echoes the
        // value into the result, so the caller gets its own off state back even if nothing is
        // toggled. onStart runs again after returning from ResetDataActivity; a value already in
        // the result is kept then.
        if (!this.resultIntent.hasExtra("mSound") && !getIntent().getBooleanExtra("mSound", true)) {
            getSoundOnButton().setVisibility(View.INVISIBLE);
            getSoundOffButton().setVisibility(View.VISIBLE);
            this.resultIntent.putExtra("mSound", false);

            setResult(RESULT_OK, resultIntent);
        }
        if (!this.resultIntent.hasExtra("mMusic") && !getIntent().getBooleanExtra("mMusic", true)) {
            getMusicOnButton().setVisibility(View.INVISIBLE);
            getMusicOffButton().setVisibility(View.VISIBLE);
            this.resultIntent.putExtra("mMusic", false);

            setResult(RESULT_OK, resultIntent);
        }
    }
}
