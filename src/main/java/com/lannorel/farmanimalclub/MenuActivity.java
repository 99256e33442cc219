/*
 * Main menu that starts the game, opens the level picker, or opens a web page in a browser. A
 * level picked in LevelsActivity arrives in onActivityResult and waits in selectedLevel. Only the
 * next Play tap sends it to PlayActivity.
 */
package com.lannorel.farmanimalclub;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public final class MenuActivity extends Activity implements View.OnClickListener {
    /**
     * 9999999 marks that no level is pending; the Play branch tests for it and onActivityResult
     * falls back to it.
     */
    public int selectedLevel = 9999999;
    public Button mPlayButton, mLevelsButton, mWebsiteButton;

    @Override
    public void onClick(View v) {
        if (mPlayButton.equals(v)) {
            Intent i = new Intent(this, PlayActivity.class);
            if (selectedLevel != 9999999)
            {
                i.putExtra("mLevel", selectedLevel);
                // Resetting here makes the choice one-shot: after picking the level with index 4,
                // the first Play sends 4 and a second Play sends no "mLevel" at all.
                selectedLevel = 9999999;
            }

            startActivity(i);
        }
        else if (mLevelsButton.equals(v)) {
            // This request code must equal the one checked in onActivityResult, or the picked
            // level is ignored.
            startActivityForResult(new Intent(this, LevelsActivity.class), 9347643);
        }
        else if (mWebsiteButton.equals(v)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://www.studio.example"));
            startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        mPlayButton = (Button)findViewById(R.id.b_play);
        mPlayButton.setOnClickListener(this);

        mLevelsButton = (Button)findViewById(R.id.b_levels);
        mLevelsButton.setOnClickListener(this);

        mWebsiteButton = (Button)findViewById(R.id.b_website);
        mWebsiteButton.setOnClickListener(this);

        ImageView mGameNameImage = (ImageView) findViewById(R.id.game_name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaving the picker with its back button yields no RESULT_OK, so any pending level stays
        // as it was.
        if (resultCode == RESULT_OK && requestCode == 9347643) {
            if (data != null) {
                selectedLevel = data.getIntExtra("mLevel", 9999999);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        // Returning false tells Android not to show the options menu, even though it was inflated.
        return false;
    }
}
