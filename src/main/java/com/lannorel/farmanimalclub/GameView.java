/*
 * Runs one level of the fruit game on a SurfaceView. surfaceCreated starts a thread whose run loop
 * locks the canvas and calls drawFrame under lock, passing the milliseconds since the last frame;
 * surfaceDestroyed and release stop it by clearing drawing and joining. Each frame first hands the
 * gesture's newest picks to pick, which hides matched fruits, scores a star once a round's wanted
 * fruits are all found and deals the next round through startRound. It then draws the layers and,
 * once the countdown has stopped with no round pending, keeps the level's best score and opens
 * NextActivity, guarded by nextOrReplay. saveTo and loadFrom keep the levels and the settings in
 * SharedPreferences.
 */
package com.lannorel.farmanimalclub;

import app.overlay.BoardState;
import app.overlay.ClickTarget;
import app.overlay.CountdownDisplay;
import app.overlay.ExplosionAnimation;
import app.overlay.FruitBoard;
import app.overlay.Hud;
import app.overlay.InvalidAnimation;
import app.overlay.ResourceHelper;
import app.overlay.RevealAnimation;
import app.overlay.ScrollingBackground;
import app.overlay.Selection;
import app.overlay.SoundManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import core.Globals;
import util.Util;

/**
 * The play screen's view. Its own thread draws a frame at a time under lock and runs the rounds
 * of a level: the reveal, then the countdown while the wanted fruits are picked from the board.
 */
public final class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * One level: the prefix of its saved keys, its countdown start, its number of wanted fruits,
     * its stored stars and its lock.
     */
    public static final class Level {
        /**
         * "Level" joined with the 1-based number, such as "Level1"; saveTo and loadFrom add
         * "_mScore" and "_mLocked" to it.
         */
        public String key;
        public int seconds;
        public int count;
        /**
         * Best star count reached in the level; drawFrame and saveTo only ever raise it.
         */
        public int score;
        public boolean locked;
    }

    /**
     * Guards the game state between the drawing thread, which holds it through each drawFrame, and
     * onSizeChanged on the UI thread.
     */
    public final Object lock = new Object();
    public Resources resources;
    public Level[] levels = new Level[20];
    /**
     * level is the 0-based index into levels and is shown as level + 1; nextRoundCounter counts
     * the wanted fruits matched in the current round and is cleared by startRound.
     */
    public int level, score, startSeconds, nextRoundCounter;
    /**
     * idle freezes time by zeroing dt; restored asks onSizeChanged to reload slot bitmaps;
     * roundPending is true from startRound until the reveal reports it has finished; nextOrReplay
     * keeps the end of a level from opening NextActivity more than once.
     */
    public boolean musicOn = true, soundOn = true, idle, restored, roundPending, nextOrReplay;
    public FruitBoard board;
    public RevealAnimation reveal;
    public InvalidAnimation invalid;
    public ExplosionAnimation explosion;
    public CountdownDisplay countdown;
    public ScrollingBackground scroll;
    public Hud hud;
    public SoundManager sounds;
    public BoardState gesture = new BoardState();
    public PlayActivity playActivity;
    public Thread thread;
    /**
     * Volatile because endThread clears it from another thread while run reads it on each pass of
     * its loop.
     */
    public volatile boolean drawing;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        resources = context.getResources();
        // Later levels want more fruits (1 to 6) in fewer seconds (9 to 5).
        for (int i = 0; i < 20; i++) {
            levels[i] = new Level();
            levels[i].key = Globals.concat("Level", i + 1);
            // Integer division spreads the counts: index 0 gives 1, index 4 gives 1 + 24 / 20 = 2,
            // index 8 gives 3 and index 19 gives 1 + 114 / 20 = 6.
            levels[i].count = 1 + i * 6 / 20;
            // Indexes 0 to 3 get 9 seconds, and indexes 16 to 19 get 9 - 4 = 5.
            levels[i].seconds = 9 - i / 4;
        }
        // Six wanted slots at first; the level's own count is set when the level is prepared or
        // restored.
        board = new FruitBoard(resources, 6);
        reveal = new RevealAnimation(resources, 6);
        invalid = new InvalidAnimation(resources);
        explosion = new ExplosionAnimation(resources);
        countdown = new CountdownDisplay(resources, 9, levels[0].seconds);
        scroll = new ScrollingBackground(resources);
        scroll.speed = 40;
        scroll.interval = 50;
        hud = new Hud(resources);
        sounds = new SoundManager(context);
        // The gesture state gets the board's own slot array, not a copy, and a count of fifteen
        // slots.
        gesture.slots = board.fruitSlots;
        gesture.count = 15;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Held so the layout and the bitmap swap never run while the drawing thread is inside
        // drawFrame.
        synchronized (lock) {
            // Slot indexes put back from the instance state get their bitmaps here.
            if (restored) {
                board.reload(resources);
                restored = false;
            }
            board.layout(w, h);
            reveal.layoutSlots(w, h);
            // Must run before the lines below read hud.columnX, hud.hourglass and hud.hourglassY.
            hud.layout(w, h, score, level + 1);
            // The countdown stands beside the hourglass.
            Globals.playLeft = hud.columnX + hud.hourglass.bitmap.getWidth() + hud.xOffset;
            Globals.playTop = hud.hourglassY;
            countdown.layout();
            // The background is stretched to the view and width follows it; scrollX2 = scrollX - w
            // puts the second copy one full width to the left, e.g. -100 when scrollX is 0 and w
            // is 100.
            scroll.image = Bitmap.createScaledBitmap(scroll.getImage(), w, h, true);
            scroll.width = w;
            scroll.scrollX2 = scroll.scrollX - w;
        }
    }

    /**
     * Draws one frame and advances the game by dt milliseconds; the drawing thread calls it
     * holding lock.
     */
    public void drawFrame(Canvas canvas, float dt) {
        // With idle set, a dt of 0 holds the countdown and every animation still while frames keep
        // being drawn.
        if (idle) {
            dt = 0;
        }
        // Picks count only while the countdown runs; the others are dropped.
        boolean live = countdown.running && !roundPending;
        // Both selections are passed even when not live, so picks made during the reveal or after
        // the end are used up rather than handled later.
        pick(gesture.selectionA, live);
        pick(gesture.selectionB, live);

        scroll.drawBackground(canvas, dt);
        board.drawBoard(canvas);
        if (reveal.running) {
            // Util.soundReveal is a one-shot flag: startRound sets it and clearing it here plays
            // the sound on the first reveal frame only; the explosion and invalid flags below work
            // the same way with pick.
            if (Util.soundReveal) {
                Util.soundReveal = false;
                play(getSounds().revealSoundIds[0]);
            }
            reveal.draw(canvas, dt);
        }
        // The countdown can run again only after the reveal has set revealFinished, which
        // startRound clears.
        if (roundPending && ResourceHelper.helper.revealFinished) {
            roundPending = false;
        }
        if (explosion.playing) {
            if (Util.soundExplosion) {
                Util.soundExplosion = false;
                // nextInt(4) picks one of the first four explosion sounds, index 0 to 3.
                play(getSounds().explosionSoundIds[getSounds().random.nextInt(4)]);
            }
            explosion.drawAnimation(canvas, dt);
        }
        if (invalid.playing) {
            if (Util.soundInvalid) {
                Util.soundInvalid = false;
                play(getSounds().revealSoundIds[1]);
            }
            invalid.drawAnimation(canvas, dt);
        }
        // Set on every frame so the hud shows the current stars and the 1-based level.
        hud.starIndex = score;
        hud.levelNumber = level + 1;
        hud.draw(canvas);
        // Passing 0 outside a live round keeps the countdown from ticking during the reveal.
        countdown.drawCountdown(canvas, live ? dt : 0);

        // The countdown ran out or the twelfth star stopped it: the level is over.
        if (!countdown.running && !roundPending && !nextOrReplay) {
            // Set first so that the following frames, which still see the stopped countdown, do
            // not open NextActivity again.
            nextOrReplay = true;
            // Only a higher score replaces the stored best, so a weaker replay keeps it.
            if (levels[level].score < score) {
                levels[level].score = score;
            }
            // drawFrame runs on the drawing thread, so the activity is started on the UI thread;
            // its result comes back to the activity under request code 3399492.
            final PlayActivity activity = playActivity;
            activity.runOnUiThread(() ->
                    activity.startActivityForResult(new Intent(activity, NextActivity.class), 3399492));
        }
    }

    /**
     * Handles a selection's newest pick once: a visible board fruit that a still wanted fruit
     * matches is found, any other pick is invalid.
     */
    private void pick(Selection selection, boolean live) {
        // Equal counts mean no pick has arrived since the last call.
        if (selection.matchCount == selection.pickCount) {
            return;
        }
        // Catches up before the live check, so a dropped pick is never handled in a later frame.
        selection.matchCount = selection.pickCount;
        if (!live) {
            return;
        }
        ClickTarget fruit = selection.getSlot();
        // Only the first selectCount wanted slots are in play; a pick on a fruit already hidden,
        // or on one that no still visible wanted fruit matches, falls through to the invalid
        // animation.
        for (int i = 0; i < board.selectCount; i++) {
            ClickTarget wanted = board.selectSlots[i];
            // Hiding the wanted slot as well keeps a second board fruit of the same kind from
            // counting for it.
            if (fruit.visible && wanted.visible && wanted.slotIndex == fruit.slotIndex) {
                fruit.visible = false;
                wanted.visible = false;
                explosion.x = fruit.left;
                explosion.y = fruit.top;
                explosion.frameIndex = 0;
                explosion.elapsed = 0;
                explosion.playing = true;
                Util.soundExplosion = true;
                // The round is won when the counter reaches selectCount: at level 5, whose count
                // is 2, the second match makes it 2.
                if (++nextRoundCounter == board.selectCount) {
                    // Capped at 12: the twelfth star stops the countdown instead of dealing again,
                    // and the end check later in the same drawFrame then opens NextActivity.
                    score = Math.min(score + 1, 12);
                    if (score == 12) {
                        countdown.running = false;
                    } else {
                        // Otherwise a new board, the level's start seconds and a new reveal begin
                        // the next round.
                        board.shuffle(resources);
                        countdown.reset(startSeconds);
                        startRound();
                    }
                }
                return;
            }
        }
        invalid.x = fruit.left;
        invalid.y = fruit.top;
        invalid.frameIndex = 0;
        invalid.elapsed = 0;
        invalid.playing = true;
        Util.soundInvalid = true;
    }

    private void play(int soundId) {
        if (soundOn) {
            // SoundPool.play at full volume on both sides, priority 1, no loop and normal rate.
            getSounds().soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }

    /**
     * Begins a round on the dealt board: the reveal plays with its sound, and the countdown waits
     * until it has finished.
     */
    public void startRound() {
        reveal.frameIndex = 0;
        reveal.elapsed = 0;
        reveal.running = true;
        // Cleared so the previous round's finished reveal does not end roundPending at once.
        ResourceHelper.helper.revealFinished = false;
        Util.soundReveal = true;
        roundPending = true;
        nextRoundCounter = 0;
    }

    /**
     * Sets the level's seconds and wanted count before the board is dealt and the first round
     * starts; the score is left for the caller to set afterwards.
     */
    private void prepareLevel() {
        startSeconds = levels[level].seconds;
        board.selectCount = levels[level].count;
        reveal.slotCount = levels[level].count;
        board.shuffle(resources);
        countdown.reset(startSeconds);
        startRound();
    }

    public void setMLevel(int level) {
        this.level = level;
        prepareLevel();
        // The score starts from the level's stored best, so a level kept at 3 stars restarts at 3.
        score = levels[level].score;
    }

    public void saveTo(SharedPreferences.Editor pref) {
        // The best is raised first so that the loop below stores it.
        if (levels[level].score < score) {
            levels[level].score = score;
        }
        for (Level entry : levels) {
            // Keys such as "Level1_mScore" and "Level1_mLocked", one pair for each of the twenty
            // levels.
            pref.putInt(Util.concat(entry.key, "_mScore"), entry.score);
            pref.putBoolean(Util.concat(entry.key, "_mLocked"), entry.locked);
        }
        pref.putInt("mLevel", level);
        pref.putBoolean("mMusic", musicOn);
        pref.putBoolean("mSound", soundOn);
        pref.putInt("mScore", score);
        // commit writes synchronously, so the values are stored by the time saveTo returns.
        pref.commit();
    }

    public void loadFrom(SharedPreferences pref) {
        for (Level entry : levels) {
            // Missing keys give 0 stars and an unlocked level.
            entry.score = pref.getInt(Util.concat(entry.key, "_mScore"), 0);
            entry.locked = pref.getBoolean(Util.concat(entry.key, "_mLocked"), false);
        }
        musicOn = pref.getBoolean("mMusic", true);
        soundOn = pref.getBoolean("mSound", true);
        level = pref.getInt("mLevel", 0);
        prepareLevel();
        // The saved current score, not the level's best, replaces the one prepareLevel left.
        score = pref.getInt("mScore", 0);
    }

    public boolean getMMusic() {
        return musicOn;
    }

    public void setMMusic(boolean musicOn) {
        this.musicOn = musicOn;
    }

    public boolean getMSound() {
        return soundOn;
    }

    public void setMSound(boolean soundOn) {
        this.soundOn = soundOn;
    }

    /**
     * The music and the sound effects; release() frees them, and they are made again when the
     * screen comes back.
     */
    public SoundManager getSounds() {
        // Made again on first use after release has set it to null.
        if (sounds == null) {
            sounds = new SoundManager(getContext());
        }
        return sounds;
    }

    public void setMDoNothing(boolean idle) {
        this.idle = idle;
    }

    public void setMNextOrReplay(boolean nextOrReplay) {
        this.nextOrReplay = nextOrReplay;
    }

    public void setMPlayActivity(PlayActivity playActivity) {
        this.playActivity = playActivity;
    }

    public BoardState getMGesture() {
        return gesture;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before the start, so the new thread's loop does not exit at once.
        drawing = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Joins the thread, so no frame is drawn on the surface after this returns.
        endThread();
    }

    @Override
    public void run() {
        // The first frame's dt spans from here to the start of that frame.
        long last = SystemClock.uptimeMillis();
        while (drawing) {
            Canvas canvas = getHolder().lockCanvas();
            if (canvas == null) {
                // A null canvas, as when no surface is available, ends the loop.
                break;
            }
            long now = SystemClock.uptimeMillis();
            try {
                synchronized (lock) {
                    drawFrame(canvas, now - last);
                }
            } finally {
                // Posted in finally so the canvas is released even when drawFrame throws.
                getHolder().unlockCanvasAndPost(canvas);
            }
            last = now;
        }
    }

    private void endThread() {
        drawing = false;
        if (thread != null) {
            try {
                // Waits for the current frame to finish; if the wait is interrupted, the interrupt
                // status is set again.
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    /**
     * Ends the drawing thread and frees the music and the sound pool.
     */
    public void release() {
        endThread();
        if (sounds != null) {
            sounds.music.release();
            sounds.soundPool.release();
            sounds = null;
        }
    }
}
