/*
 * Drives the whole play screen under Robolectric in an 800 by 480 landscape window. Each test
 * opens PlayActivity from the intent that the menu's Play button starts, then calls drawFrame
 * itself on a test canvas rather than waiting for the drawing thread. Slots are tapped through
 * dispatched touch events, and the screens the play screen opens are answered by feeding their
 * result intents back to it. The tests cover one round, the end-of-level choices, the pause
 * options, the data reset, kept progress and two-finger picks.
 */
package com.lannorel.farmanimalclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.overlay.ClickTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The play screen, started with the menu's Play and driven by touches, frames and results. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class PlayTest {
    private final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(screen);
    private MenuActivity menu;

    @Before
    public void setUp() {
        // Every media source reports a length of 1000 ms with no preparation delay, so the play
        // screen's music can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        menu = Robolectric.setupActivity(MenuActivity.class);
    }

    private ActivityController<PlayActivity> play() {
        menu.findViewById(R.id.b_play).performClick();
        // The activity is built from the very intent the menu started.
        return Robolectric.buildActivity(PlayActivity.class, shadowOf(menu).getNextStartedActivityForResult().intent).setup();
    }

    private void frames(GameView view, int count, float dt) {
        for (int i = 0; i < count; i++) {
            view.drawFrame(canvas, dt);
        }
    }

    private void tap(GameView view, ClickTarget slot) {
        // Five pixels in from the slot's top-left corner, inside the slot.
        int x = slot.left + 5, y = slot.top + 5;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The frame drawn between down and up is the one that handles the pick, which the checks
        // after each tap rely on.
        view.drawFrame(canvas, 0);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A board fruit that matches the first still wanted fruit, or with matching false one that none does. */
    private static ClickTarget boardFruit(GameView view, boolean matching) {
        for (ClickTarget fruit : view.board.fruitSlots) {
            boolean wanted = false;
            for (int i = 0; i < view.board.selectCount; i++) {
                // Accumulates over all wanted slots, so a fruit counts as wanted if any visible
                // wanted slot shares its index.
                wanted |= view.board.selectSlots[i].visible && view.board.selectSlots[i].slotIndex == fruit.slotIndex;
            }
            if (fruit.visible && wanted == matching) {
                return fruit;
            }
        }
        return null;
    }

    private void finishReveal(GameView view) {
        // 17 frames of 60 ms, 1020 ms in all, which the tests rely on to end the reveal.
        frames(view, 17, 60);
    }

    private static Intent choose(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // The result the button set, ready to be fed back to the screen that opened this one.
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void playARound() {
        PlayActivity activity = play().get();
        GameView view = activity.gameView;
        assertTrue(view.reveal.running);
        // The test bitmap is still untouched here; the frames below must paint it.
        int background = screen.getPixel(0, 0);
        finishReveal(view);
        assertFalse(view.reveal.running);
        assertNotEquals(background, screen.getPixel(0, 0));
        // The wanted fruit and its match on the board look alike.
        ClickTarget wanted = view.board.selectSlots[0];
        ClickTarget match = boardFruit(view, true);
        // Twenty-four pixels in from each corner, both slots should show the same fruit.
        assertEquals(screen.getPixel(wanted.left + 24, wanted.top + 24), screen.getPixel(match.left + 24, match.top + 24));

        ClickTarget wrong = boardFruit(view, false);
        // A fruit that no wanted fruit matches is rejected and stays on the board.
        tap(view, wrong);
        assertTrue(view.invalid.playing);
        assertTrue(wrong.visible);

        // Level 1 wants one fruit, so this single match wins the round: a star and a new reveal.
        tap(view, match);
        assertTrue(view.explosion.playing);
        assertEquals(1, view.score);
        assertTrue(view.reveal.running);

        finishReveal(view);
        // Ninety-two frames of 101 ms, more than the ninety tenths of level 1's nine seconds, run
        // the countdown out.
        frames(view, 9 * 10 + 2, 101);
        assertFalse(view.countdown.running);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3399492, next.requestCode);
        assertEquals(NextActivity.class.getName(), next.intent.getComponent().getClassName());
        // nextOrReplay stays set, so further frames start nothing.
        frames(view, 2, 101);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void endOfRoundChoicesComeBackToThePlayScreen() {
        ActivityController<PlayActivity> controller = play();
        PlayActivity activity = controller.get();
        GameView view = activity.gameView;
        view.levels[1].score = 3;
        view.score = 5;
        // A stopped countdown with no round pending makes the next frame end level 1 at once.
        view.countdown.running = false;
        view.roundPending = false;
        view.drawFrame(canvas, 0);
        ShadowActivity.IntentForResult ended = shadowOf(activity).getNextStartedActivityForResult();
        // 5 is above the stored best, so it replaces it.
        assertEquals(5, view.levels[0].score);

        NextActivity next = Robolectric.buildActivity(NextActivity.class, ended.intent).setup().get();
        // Next moves to index 1 and starts from its stored 3 stars with a freshly dealt board.
        shadowOf(activity).receiveResult(ended.intent, Activity.RESULT_OK, choose(next, R.id.b_next));
        assertEquals(1, view.level);
        assertEquals(3, view.score);
        assertEquals(view.levels[1].count, view.board.selectCount);
        assertTrue(view.reveal.running);

        next = Robolectric.buildActivity(NextActivity.class, ended.intent).setup().get();
        // Replay stays on the level and clears both the current and the stored stars.
        shadowOf(activity).receiveResult(ended.intent, Activity.RESULT_OK, choose(next, R.id.b_replay));
        assertEquals(1, view.level);
        assertEquals(0, view.score);
        assertEquals(0, view.levels[1].score);

        // From the last level, index 19, Next wraps round to the first.
        view.level = 19;
        next = Robolectric.buildActivity(NextActivity.class, ended.intent).setup().get();
        shadowOf(activity).receiveResult(ended.intent, Activity.RESULT_OK, choose(next, R.id.b_next));
        assertEquals(0, view.level);

        next = Robolectric.buildActivity(NextActivity.class, ended.intent).setup().get();
        // The main menu choice finishes the screen and leaves the current level saved.
        shadowOf(activity).receiveResult(ended.intent, Activity.RESULT_OK, choose(next, R.id.b_mainmenu));
        assertTrue(activity.isFinishing());
        assertEquals(0, activity.getPreferences(Activity.MODE_PRIVATE).getInt("mLevel", -1));
    }

    @Test
    public void pauseOpensOptionsAndTheirResultSwitchesMusicAndSound() {
        ActivityController<PlayActivity> controller = play();
        PlayActivity activity = controller.get();
        GameView view = activity.gameView;
        // The music starts along with the screen.
        assertTrue(view.sounds.music.isPlaying());
        activity.findViewById(R.id.b_pause).performClick();
        // Pause sets idle, which freezes the frames while the options are open.
        assertTrue(view.idle);
        ShadowActivity.IntentForResult paused = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4950345, paused.requestCode);
        // The options screen receives the current music setting as an extra.
        assertTrue(paused.intent.getBooleanExtra("mMusic", false));

        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, paused.intent).setup().get();
        // Pressing the "on" buttons turns each setting off, and resuming passes that back.
        options.findViewById(R.id.b_musicon).performClick();
        options.findViewById(R.id.b_soundon).performClick();
        shadowOf(activity).receiveResult(paused.intent, Activity.RESULT_OK, choose(options, R.id.b_resume));
        assertFalse(view.musicOn);
        assertFalse(view.soundOn);
        assertFalse(view.sounds.music.isPlaying());

        // The back key opens the options too, now showing both off; turning music on starts it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        paused = shadowOf(activity).getNextStartedActivityForResult();
        assertFalse(paused.intent.getBooleanExtra("mMusic", true));
        options = Robolectric.buildActivity(OptionsActivity.class, paused.intent).setup().get();
        options.findViewById(R.id.b_musicoff).performClick();
        shadowOf(activity).receiveResult(paused.intent, Activity.RESULT_OK, choose(options, R.id.b_resume));
        assertTrue(view.sounds.music.isPlaying());

        // Stopped while the options are open, the screen comes back playing its music.
        activity.findViewById(R.id.b_pause).performClick();
        paused = shadowOf(activity).getNextStartedActivityForResult();
        options = Robolectric.buildActivity(OptionsActivity.class, paused.intent).setup().get();
        // The screen is stopped before the result arrives and restarted after it.
        controller.pause().stop();
        shadowOf(activity).receiveResult(paused.intent, Activity.RESULT_OK, choose(options, R.id.b_resume));
        controller.restart().resume();
        assertTrue(view.sounds.music.isPlaying());

        activity.findViewById(R.id.b_pause).performClick();
        paused = shadowOf(activity).getNextStartedActivityForResult();
        options = Robolectric.buildActivity(OptionsActivity.class, paused.intent).setup().get();
        shadowOf(activity).receiveResult(paused.intent, Activity.RESULT_OK, choose(options, R.id.b_mainmenu));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetDataStartsLevelOneAgain() {
        PlayActivity activity = play().get();
        GameView view = activity.gameView;
        // Level index 6, with a stored best on another level, to show that the reset clears both.
        view.setMLevel(6);
        view.levels[3].score = 7;
        view.score = 4;
        activity.findViewById(R.id.b_pause).performClick();
        ShadowActivity.IntentForResult paused = shadowOf(activity).getNextStartedActivityForResult();
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, paused.intent).setup().get();
        options.findViewById(R.id.b_resetdata).performClick();
        ShadowActivity.IntentForResult confirm = shadowOf(options).getNextStartedActivityForResult();
        ResetDataActivity reset = Robolectric.buildActivity(ResetDataActivity.class, confirm.intent).setup().get();
        // Yes on the confirm screen answers the options, whose resume then carries the reset to
        // the play screen.
        shadowOf(options).receiveResult(confirm.intent, Activity.RESULT_OK, choose(reset, R.id.b_yes));
        shadowOf(activity).receiveResult(paused.intent, Activity.RESULT_OK, choose(options, R.id.b_resume));

        assertEquals(0, view.level);
        assertEquals(0, view.score);
        assertEquals(0, view.levels[3].score);
        assertEquals(view.levels[0].count, view.board.selectCount);
        assertTrue(view.reveal.running);
    }

    @Test
    public void progressIsKeptAcrossStartsAndRecreation() {
        ActivityController<PlayActivity> controller = play();
        GameView view = controller.get().gameView;
        // Index 8 wants three fruits, so one match leaves the counter at 1 without ending the
        // round.
        view.setMLevel(8);
        view.score = 2;
        finishReveal(view);
        tap(view, boardFruit(view, true));
        int[] board = new int[15];
        for (int i = 0; i < 15; i++) {
            board[i] = view.board.fruitSlots[i].slotIndex;
        }
        int[] wanted = {view.board.selectSlots[0].slotIndex, view.board.selectSlots[1].slotIndex, view.board.selectSlots[2].slotIndex};

        // recreate builds a new activity and view from the saved instance state.
        controller.recreate();
        GameView again = controller.get().gameView;
        assertNotEquals(view, again);
        assertEquals(8, again.level);
        assertEquals(2, again.score);
        assertEquals(1, again.nextRoundCounter);
        for (int i = 0; i < 15; i++) {
            assertEquals(board[i], again.board.fruitSlots[i].slotIndex);
            assertEquals(view.board.fruitSlots[i].visible, again.board.fruitSlots[i].visible);
        }
        // Level 9 wants three fruits, and the same three again.
        assertEquals(3, again.board.selectCount);
        for (int i = 0; i < 3; i++) {
            assertEquals(wanted[i], again.board.selectSlots[i].slotIndex);
        }

        // Destroying the screen saves to preferences, which a fresh start from the menu reads
        // back.
        again.musicOn = false;
        controller.pause().stop().destroy();
        GameView later = play().get().gameView;
        assertEquals(8, later.level);
        assertEquals(2, later.score);
        assertFalse(later.musicOn);
        assertFalse(later.sounds.music.isPlaying());
    }

    @Test
    public void twoFingersFindTwoFruitsAndTheTwelfthStarEndsTheLevel() {
        PlayActivity activity = play().get();
        GameView view = activity.gameView;
        // Index 4 wants two fruits; at 11 stars, one more round gives the twelfth.
        view.setMLevel(4);
        view.score = 11;
        finishReveal(view);
        assertEquals(2, view.board.selectCount);
        ClickTarget[] match = new ClickTarget[2];
        for (int i = 0; i < 2; i++) {
            for (ClickTarget fruit : view.board.fruitSlots) {
                // The fruit != match[0] check gives the second finger a different fruit even when
                // both wanted fruits share an index.
                if (match[i] == null && fruit != match[0] && fruit.slotIndex == view.board.selectSlots[i].slotIndex) {
                    match[i] = fruit;
                }
            }
        }
        ClickTarget first = match[0], second = match[1];

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = first.left + 5;
        at[0].y = first.top + 5;
        at[1].x = second.left + 5;
        at[1].y = second.top + 5;
        // The first pointer goes down, then the second at pointer index 1, so each finger makes
        // its own pick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // One frame handles both picks: the second match wins the round, the twelfth star stops
        // the countdown, and the same frame opens NextActivity with 12 as the level's best.
        view.drawFrame(canvas, 0);
        assertFalse(first.visible);
        assertFalse(second.visible);
        assertEquals(12, view.score);
        assertEquals(3399492, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(12, view.levels[4].score);
    }
}
