/*
 * Runs the game screen: it connects a GameView and a pause button, sends touches on the view into
 * a BoardState that tracks up to two picked slots, and opens OptionsActivity on back or pause.
 * onCreate loads game state from preferences or from a saved Bundle. onSaveInstanceState writes it
 * back to the Bundle with the same keys and slot counts. onActivityResult handles the replies from
 * the options screen and from round-end screens. onPause and onStop share isExiting, so a
 * finishing activity saves and releases the view in onPause and onStop skips that step.
 */
package com.lannorel.farmanimalclub;

import app.overlay.BoardState;
import app.overlay.SoundManager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import util.Util;

public final class PlayActivity extends Activity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Taken from the layout in onCreate. Every method reaches it through getGameView, which throws
     * while it is still null.
     */
    public GameView gameView;
    // 9999999 means that no level was requested.
    public int pendingLevel = 9999999;
    /**
     * Set only in onPause when the activity is finishing. onStop reads it to skip a second save
     * and release.
     */
    public boolean isExiting;
    public Button pauseButton;

    /**
     * Request 4950345 is the OptionsActivity launched by onBackPressed and onClick. Request
     * 3399492 carries the mReplay, mNext and mMainMenu flags. Any other result, or a result that
     * is not RESULT_OK, returns at once. Only an mMainMenu flag sets main, which leads to saving,
     * releasing and finishing at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean main = false;

        // A reset wipes the progress of all 20 levels, turns music and sound back on, rewinds the
        // three animations and starts a fresh round at level 0. Execution then goes on to the
        // settings branches below, so the mMusic and mSound extras are still applied afterwards.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 4950345)) {
            if ((data != null) && data.getBooleanExtra("mResetData", false)) {
                GameView gv = getGameView();
                for(int i=0; i< 20; i++){
                    gv.levels[i].score = 0;
                    gv.levels[i].locked = false;
                }
                gv.musicOn = true;
                gv.soundOn = true;
                gv.invalid.frameIndex = 0;
                gv.invalid.elapsed = 0;
                gv.invalid.playing = false;
                Util.soundInvalid = true;
                gv.explosion.frameIndex = 0;
                gv.explosion.elapsed = 0;
                gv.explosion.playing = false;
                Util.soundExplosion = true;
                gv.reveal.frameIndex = 0;
                gv.reveal.elapsed = 0;
                gv.reveal.running = true;
                Util.soundReveal = true;
                gv.nextRoundCounter = 0;
                gv.score = 0;
                // The level must be set to 0 before the lines below index levels[gv.level] for the
                // time limit and the slot counts.
                gv.level = 0;
                gv.startSeconds = gv.levels[gv.level].seconds;
                gv.board.selectCount = gv.levels[gv.level].count;
                gv.reveal.slotCount = gv.levels[gv.level].count;
                gv.board.shuffle(gv.resources);
                gv.countdown.reset(gv.startSeconds);
                Util.soundReveal = true;
                Util.soundInvalid = true;
                Util.soundExplosion = true;
                gv.startRound();
            }
            // Without an intent there are no settings to read, so nothing else happens, and the
            // reset above is the only effect.
            if (data == null) {
                return;
            } else if (data.getBooleanExtra("mMainMenu", false)) {
                getGameView().setMMusic(data.getBooleanExtra("mMusic", true));
                getGameView().setMSound(data.getBooleanExtra("mSound", true));
                main = true;
            } else {
                // The new settings are applied first, then playback is matched to them. For
                // example, music that is playing with musicOn now false is paused, and stopped
                // music with musicOn true is started. When both already agree, nothing changes.
                getGameView().setMMusic(data.getBooleanExtra("mMusic", true));
                getGameView().setMSound(data.getBooleanExtra("mSound", true));

                GameView gameView = getGameView();
                SoundManager sound = gameView.getSounds();
                boolean isMusicEnabled = gameView.musicOn;

                if (sound.music.isPlaying()) {
                    if (!isMusicEnabled) {
                        sound.music.pause();
                    }
                } else {
                    if (isMusicEnabled) {
                        sound.music.start();
                    }
                }
            }
        } else {
            if ((resultCode == Activity.RESULT_OK) && (requestCode == 3399492)) {
                // Replay keeps the current level and its time limit. It clears both the running
                // score and the level's stored score, reshuffles the board and restarts the
                // countdown.
                if ((data != null) && data.getBooleanExtra("mReplay", false)) {
                    GameView gv = getGameView();
                    gv.invalid.playing = false;
                    gv.explosion.playing = false;
                    gv.reveal.running = true;
                    gv.roundPending = true;
                    gv.countdown.reset(gv.startSeconds);
                    gv.board.shuffle(gv.resources);
                    gv.score = 0;
                    gv.levels[gv.level].score = 0;
                    gv.startRound();
                }
                // Next moves to the following level and loads that level's time limit and slot
                // counts before shuffling and starting the round.
                if ((data != null) && data.getBooleanExtra("mNext", false)) {
                    GameView gv = getGameView();
                    gv.invalid.playing = false;
                    gv.explosion.playing = false;
                    gv.reveal.running = true;
                    gv.roundPending = true;
                    // A stored score of exactly 12 on the level being left is cleared to 0. Any
                    // other value is kept.
                    if (gv.levels[gv.level].score == 12){
                        gv.levels[gv.level].score = 0;
                    }
                    // increase level
                    gv.level = gv.level + 1;
                    // Levels wrap after the 20th back to level 0, so the levels index stays within
                    // 0..19.
                    if (gv.level == 20){
                        gv.level = 0;
                    }
                    gv.startSeconds = gv.levels[gv.level].seconds;
                    gv.board.selectCount = gv.levels[gv.level].count;
                    gv.reveal.slotCount = gv.levels[gv.level].count;
                    gv.board.shuffle(gv.resources);
                    gv.countdown.reset(gv.startSeconds);
                    // The new level's running score starts from its stored score. For example, a
                    // level with a stored score of 7 begins the round at 7.
                    gv.score = gv.levels[gv.level].score;
                    gv.startRound();
                }
                if ((data != null) && data.getBooleanExtra("mMainMenu", false)) {
                    main = true;
                }
            } else {
                // Ignore any other result.
                return;
            }
        }

        // The editor from getPreferences is handed to saveTo, then the view is released before
        // finish().
        if (main) {
            SharedPreferences.Editor pref = getPreferences(MODE_PRIVATE).edit();

            getGameView().saveTo(pref);
            getGameView().release();

            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fresh starts and restarts after recreation take different paths. Only a restart after
        // recreation marks the view as restored and reads every field back from the Bundle.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        pauseButton = (Button) findViewById(R.id.b_pause);
        pauseButton.setOnClickListener(this);
        gameView = (GameView) findViewById(R.id.gameview);
        getGameView().setOnTouchListener(this);
        getGameView().setMPlayActivity(this);

        // Do we have a saved instance state?
        if (savedInstanceState == null) {
            // No, we'll pull the state from the saved preferences.
            SharedPreferences  pref = getPreferences(MODE_PRIVATE);

            GameView view = getGameView();
            // loadFrom runs while this thread holds view.lock, so it cannot overlap with other
            // code that synchronizes on the same lock.
            synchronized (view.lock) {
                view.loadFrom(pref);
            }

            // An mLevel extra that is present overrides the level loaded from preferences.
            // pendingLevel is then put back to the sentinel, so it holds a request only briefly.
            pendingLevel = getIntent().getIntExtra("mLevel", 9999999);
            if (pendingLevel != 9999999) {
                getGameView().setMLevel(pendingLevel);
                pendingLevel = 9999999;
            }
        } else {
            GameView mGameView = getGameView();
            mGameView.restored = true;

            // We have a saved instance state.

            for (int i = 0; i < 20; ++ i) {
                // Each getter takes the current field as its default, so a key missing from the
                // Bundle leaves that field unchanged. The per-level keys are built from each
                // level's key plus a suffix, exactly as onSaveInstanceState builds them.
                mGameView.levels[i].score = savedInstanceState.getInt(Util.concat(mGameView.levels[i].key, "_mScore"), mGameView.levels[i].score);
                mGameView.levels[i].locked = savedInstanceState.getBoolean(Util.concat(mGameView.levels[i].key, "_mLocked"), mGameView.levels[i].locked);
            }
            Util.soundReveal = savedInstanceState.getBoolean("mSoundReveal", true);
            Util.soundInvalid = savedInstanceState.getBoolean("mSoundInvalid", true);
            Util.soundExplosion = savedInstanceState.getBoolean("mSoundExplosion", true);
            mGameView.level = savedInstanceState.getInt("mLevel", 0);
            // The time limit and selectCount come from the level table, not from the Bundle. The
            // saved mLevel must therefore lie within 0..19.
            mGameView.startSeconds = mGameView.levels[mGameView.level].seconds;
            mGameView.board.selectCount = mGameView.levels[mGameView.level].count;
            mGameView.musicOn = savedInstanceState.getBoolean("mMusic", true);
            mGameView.soundOn = savedInstanceState.getBoolean("mSound", true);
            mGameView.idle = savedInstanceState.getBoolean("mDoNothing", false);
            mGameView.scroll.scrollX = savedInstanceState.getInt("mX1", 0);
            mGameView.scroll.scrollX2 = savedInstanceState.getInt("mX2", 0);
            mGameView.scroll.elapsed = savedInstanceState.getFloat("mSpeedElapsedX", mGameView.scroll.elapsed);
            mGameView.score = savedInstanceState.getInt("mScore", 0);
            mGameView.nextRoundCounter = savedInstanceState.getInt("mNextRoundCounter", 0);

            // Slot loops use the level's selectCount and the saved slotCount, the counts that
            // onSaveInstanceState wrote them with.
            mGameView.reveal.slotCount = savedInstanceState.getInt("RevealFruits_mSelectFruitsNumber", mGameView.reveal.slotCount);
            for (int x = 0; x < mGameView.board.selectCount; ++ x) {
                mGameView.board.selectSlots[x].restoreState(savedInstanceState);
            }

            for (int x = 0; x < 15; ++ x) {
                mGameView.board.fruitSlots[x].restoreState(savedInstanceState);
            }

            for (int x = 0; x < mGameView.reveal.slotCount; ++ x) {
                mGameView.reveal.selectSlots[x].restoreState(savedInstanceState);
            }

            for (int x = 0; x < 15; ++ x) {
                mGameView.reveal.fruitSlots[x].restoreState(savedInstanceState);
            }

            mGameView.reveal.x = savedInstanceState.getInt("RevealFruits_mX", mGameView.reveal.x);
            mGameView.reveal.y = savedInstanceState.getInt("RevealFruits_mY", mGameView.reveal.y);
            mGameView.reveal.frameIndex = savedInstanceState.getInt("RevealFruits_mCurrentIndex", mGameView.reveal.frameIndex);
            mGameView.reveal.frameTotal = savedInstanceState.getInt("RevealFruits_mCurrentNo", mGameView.reveal.frameTotal);
            mGameView.reveal.elapsed = savedInstanceState.getFloat("RevealFruits_mFrameElapsed", mGameView.reveal.elapsed);
            mGameView.reveal.running = savedInstanceState.getBoolean("RevealFruits_mIsVisible", mGameView.reveal.running);

            mGameView.invalid.x = savedInstanceState.getInt("Invalid_mX", mGameView.invalid.x);
            mGameView.invalid.y = savedInstanceState.getInt("Invalid_mY", mGameView.invalid.y);
            mGameView.invalid.frameIndex = savedInstanceState.getInt("Invalid_mCurrentIndex", mGameView.invalid.frameIndex);
            mGameView.invalid.frameCount = savedInstanceState.getInt("Invalid_mCurrentNo", mGameView.invalid.frameCount);
            mGameView.invalid.elapsed = savedInstanceState.getFloat("Invalid_mFrameElapsed", mGameView.invalid.elapsed);
            mGameView.invalid.playing = savedInstanceState.getBoolean("Invalid_mIsVisible", mGameView.invalid.playing);

            mGameView.explosion.x = savedInstanceState.getInt("Explosion_mX", mGameView.explosion.x);
            mGameView.explosion.y = savedInstanceState.getInt("Explosion_mY", mGameView.explosion.y);
            mGameView.explosion.frameIndex = savedInstanceState.getInt("Explosion_mCurrentIndex", mGameView.explosion.frameIndex);
            mGameView.explosion.frameCount = savedInstanceState.getInt("Explosion_mCurrentNo", mGameView.explosion.frameCount);
            mGameView.explosion.elapsed = savedInstanceState.getFloat("Explosion_mFrameElapsed", mGameView.explosion.elapsed);
            mGameView.explosion.playing = savedInstanceState.getBoolean("Explosion_mIsVisible", mGameView.explosion.playing);

            mGameView.countdown.elapsed = savedInstanceState.getFloat("Countdown_mFrameElapsed", mGameView.countdown.elapsed);
            mGameView.countdown.tenthsId = savedInstanceState.getInt("Countdown_mSec10thIndex", mGameView.countdown.tenthsId);
            mGameView.countdown.current = savedInstanceState.getInt("Countdown_mSec0Index", mGameView.countdown.current);
            mGameView.countdown.startValue = savedInstanceState.getInt("Countdown_mStartSec0Index", mGameView.countdown.startValue);
            mGameView.countdown.running = savedInstanceState.getBoolean("Countdown_mIsVisible", mGameView.countdown.running);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // A finishing activity saves its state and releases the view here, and isExiting tells
        // onStop to skip that step. A pause that is not finishing only pauses the music and sets
        // the do-nothing flag, so the view is not released.
        if (isFinishing()) {
            isExiting = true;
            SharedPreferences.Editor pref = getPreferences(MODE_PRIVATE).edit();

            getGameView().saveTo(pref);
            getGameView().release();
        } else {
            if (getGameView().getMMusic()) {
                getGameView().getSounds().music.pause();
            }
            getGameView().setMDoNothing(true);
        }
    }

    /**
     * Undoes the pause: the music restarts if it is enabled, and the do-nothing and next-or-replay
     * flags are cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getGameView().getMMusic()) {
            getGameView().getSounds().music.start();
        }
        getGameView().setMDoNothing(false);
        getGameView().setMNextOrReplay(false);
    }

    /**
     * Every key written here is read back in onCreate's restore branch. The slot loops use the
     * same selectCount and slotCount, so both sides go over the same slots.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Util.checkParam(outState, "outState");

        super.onSaveInstanceState(outState);

        GameView mGameView = getGameView();

        // The level's stored score only ever rises to the running score. For example, a stored 5
        // with a running 8 becomes 8, while a stored 9 with a running 8 stays 9.
        if (mGameView.levels[mGameView.level].score < mGameView.score) {
            mGameView.levels[mGameView.level].score = mGameView.score;
        }

        for (int i = 0; i < 20; ++ i) {
            outState.putInt(Util.concat(mGameView.levels[i].key, "_mScore"), mGameView.levels[i].score);
            outState.putBoolean(Util.concat(mGameView.levels[i].key, "_mLocked"), mGameView.levels[i].locked);
        }
        outState.putBoolean("mSoundReveal", Util.soundReveal);
        outState.putBoolean("mSoundInvalid", Util.soundInvalid);
        outState.putBoolean("mSoundExplosion", Util.soundExplosion);
        outState.putInt("mLevel", mGameView.level);
        outState.putBoolean("mMusic", mGameView.musicOn);
        outState.putBoolean("mSound", mGameView.soundOn);
        outState.putBoolean("mDoNothing", mGameView.idle);
        outState.putInt("mX1", mGameView.scroll.scrollX);
        outState.putInt("mX2", mGameView.scroll.scrollX2);
        outState.putFloat("mSpeedElapsedX", mGameView.scroll.elapsed);
        outState.putInt("mScore", mGameView.score);
        outState.putInt("mNextRoundCounter", mGameView.nextRoundCounter);

        for (int x = 0; x < mGameView.board.selectCount; ++ x) {
            mGameView.board.selectSlots[x].saveState(outState);
        }

        for (int x = 0; x < 15; ++ x) {
            mGameView.board.fruitSlots[x].saveState(outState);
        }

        for (int x = 0; x < mGameView.reveal.slotCount; ++ x) {
            mGameView.reveal.selectSlots[x].saveState(outState);
        }

        for (int x = 0; x < 15; ++ x) {
            mGameView.reveal.fruitSlots[x].saveState(outState);
        }

        outState.putInt("RevealFruits_mX", mGameView.reveal.x);
        outState.putInt("RevealFruits_mY", mGameView.reveal.y);
        outState.putInt("RevealFruits_mCurrentIndex", mGameView.reveal.frameIndex);
        outState.putInt("RevealFruits_mCurrentNo", mGameView.reveal.frameTotal);
        outState.putInt("RevealFruits_mSelectFruitsNumber", mGameView.reveal.slotCount);
        outState.putFloat("RevealFruits_mFrameElapsed", mGameView.reveal.elapsed);
        outState.putBoolean("RevealFruits_mIsVisible", mGameView.reveal.running);

        outState.putInt("Invalid_mX", mGameView.invalid.x);
        outState.putInt("Invalid_mY", mGameView.invalid.y);
        outState.putInt("Invalid_mCurrentIndex", mGameView.invalid.frameIndex);
        outState.putInt("Invalid_mCurrentNo", mGameView.invalid.frameCount);
        outState.putFloat("Invalid_mFrameElapsed", mGameView.invalid.elapsed);
        outState.putBoolean("Invalid_mIsVisible", mGameView.invalid.playing);

        outState.putInt("Explosion_mX", mGameView.explosion.x);
        outState.putInt("Explosion_mY", mGameView.explosion.y);
        outState.putInt("Explosion_mCurrentIndex", mGameView.explosion.frameIndex);
        outState.putInt("Explosion_mCurrentNo", mGameView.explosion.frameCount);
        outState.putFloat("Explosion_mFrameElapsed", mGameView.explosion.elapsed);
        outState.putBoolean("Explosion_mIsVisible", mGameView.explosion.playing);

        outState.putFloat("Countdown_mFrameElapsed", mGameView.countdown.elapsed);
        outState.putInt("Countdown_mSec10thIndex", mGameView.countdown.tenthsId);
        outState.putInt("Countdown_mSec0Index", mGameView.countdown.current);
        outState.putInt("Countdown_mStartSec0Index", mGameView.countdown.startValue);
        outState.putBoolean("Countdown_mIsVisible", mGameView.countdown.running);
    }

    /**
     * Always returns true, so the view keeps getting the rest of the gesture. Only the first slot
     * that contains the touch point is taken, because done ends the search loop.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean done;

        Util.checkParam(v, "v");
        Util.checkParam(event, "event");

        // selectionA and selectionB hold up to two touched slots. pointerId holds the id of the
        // pointer that picked the slot, which is matched later with findPointerIndex.
        BoardState board = getGameView().getMGesture();

        switch (event.getActionMasked()) {
            default:
                done = true;
                break;

            case MotionEvent.ACTION_DOWN: {
                // A new gesture starts with no selections. The first finger can only fill
                // selectionA.
                board.selectionA.reset();
                board.selectionB.reset();

                final int index = event.getActionIndex();
                final int x = (int) event.getX(index);
                final int y = (int) event.getY(index);

                // The first pointer always goes to the first selection.
                done  = false;
                for (int i = 0;  (!done) && (i < board.count);  ++ i) {
                    if (board.getSlots()[i].contains(x, y)) {
                        board.selectionA.pointerId = event.getPointerId(index);
                        board.selectionA.pickCount++;
                        board.selectionA.setSlot(board.getSlots()[i]);
                        done = true;
                    }
                }
            }

            done = true;
            break;

            // A further finger fills selectionA again if A's pointer has already left the event.
            // Otherwise it fills selectionB if B's pointer is gone. When both pointers are still
            // down, the touch is ignored. For example, finger 0 on a slot takes A, then finger 1
            // on a slot takes B.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getActionIndex();
                final int x = (int) event.getX(index);
                final int y = (int) event.getY(index);

                done  = false;
                for (int i = 0;  (!done) && (i < board.count);  ++ i) {
                    if (board.getSlots()[i].contains(x, y)) {
                        if (event.findPointerIndex(board.selectionA.pointerId) == -1) {
                            board.selectionA.pointerId = event.getPointerId(index);
                            board.selectionA.pickCount++;
                            board.selectionA.setSlot(board.getSlots()[i]);
                        } else {
                            if (event.findPointerIndex(board.selectionB.pointerId) == -1) {
                                board.selectionB.pointerId = event.getPointerId(index);
                                board.selectionB.pickCount++;
                                board.selectionB.setSlot(board.getSlots()[i]);
                            }
                        }
                        done = true;
                    }
                }
            }

            done = true;
            break;

            // ACTION_UP comes when the last pointer lifts, and a cancel ends the gesture, so both
            // clear every selection.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                board.selectionA.reset();
                board.selectionB.reset();
                done = true;
                break;
        }

        return  done;
    }

    /**
     * If gameView is null, the unconditional throw after throwUninitialized makes sure the method
     * never returns null.
     */
    public final GameView getGameView() {
        if (gameView == null) {
            Util.throwUninitialized("gameView");
            throw null;
        }
        return  gameView;
    }

    /**
     * Back does not leave the game. It opens the options screen like the pause button, with the
     * current settings, and marks the view to do nothing until the result comes back.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, OptionsActivity.class);

        intent.putExtra("mMusic", getGameView().getMMusic());
        intent.putExtra("mSound", getGameView().getMSound());
        getGameView().setMDoNothing(true);
        startActivityForResult(intent, 4950345);
    }

    /**
     * Registered only on the pause button, and does the same as onBackPressed.
     */
    @Override
    public void onClick(View view) {
        Util.checkParam(view, "v");

        Intent intent = new Intent(this, OptionsActivity.class);

        intent.putExtra("mMusic", getGameView().getMMusic());
        intent.putExtra("mSound", getGameView().getMSound());
        getGameView().setMDoNothing(true);
        startActivityForResult(intent, 4950345);
    }

    /**
     * Saves and releases the view on every stop that onPause did not already handle for a
     * finishing activity.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (!isExiting) {
            SharedPreferences.Editor pref = getPreferences(MODE_PRIVATE).edit();

            getGameView().saveTo(pref);
            getGameView().release();
        }
    }
}
