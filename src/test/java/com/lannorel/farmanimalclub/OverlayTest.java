/*
 * Checks single drawing parts on Robolectric resources, drawing into a 100 by 100 bitmap: the
 * shuffle's matches, the countdown's tenths, the slot hit test and its saved state, and the
 * background wrap.
 */
package com.lannorel.farmanimalclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;

import app.overlay.ClickTarget;
import app.overlay.CountdownDisplay;
import app.overlay.FruitBoard;
import app.overlay.ScrollingBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the drawing parts that a round rests on. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

    @Test
    public void shuffleGivesEveryWantedFruitItsOwnBoardMatch() {
        FruitBoard board = new FruitBoard(res, 6);
        for (int round = 0; round < 50; round++) {
            board.shuffle(res);
            // Tallies how many board fruits carry each index; each wanted fruit then takes one,
            // and a negative tally would mean two wanted fruits share one board fruit.
            int[] onBoard = new int[15];
            for (ClickTarget fruit : board.fruitSlots) {
                onBoard[fruit.slotIndex]++;
            }
            for (int i = 0; i < 6; i++) {
                assertTrue(--onBoard[board.selectSlots[i].slotIndex] >= 0);
            }
        }
    }

    @Test
    public void countdownTicksEachTenthAndStopsAtZero() {
        CountdownDisplay countdown = new CountdownDisplay(res, 9, 2);
        countdown.reset(2);
        // 60 + 40 = 100 ms is not yet a tenth, and the next 1 ms makes it one: current goes from 2
        // to 1 with tenthsId 9.
        countdown.drawCountdown(canvas, 60);
        countdown.drawCountdown(canvas, 40);
        assertEquals(2, countdown.current);
        countdown.drawCountdown(canvas, 1);
        assertEquals(1, countdown.current);
        assertEquals(9, countdown.tenthsId);
        // Nineteen more tenths bring current and tenthsId to 0 while the countdown still runs; the
        // next tenth stops it and sets both fields to 10.
        for (int i = 1; i < 20; i++) {
            countdown.drawCountdown(canvas, 100.5f);
        }
        assertTrue(countdown.running);
        assertEquals(0, countdown.current);
        assertEquals(0, countdown.tenthsId);
        countdown.drawCountdown(canvas, 101);
        assertFalse(countdown.running);
        assertEquals(10, countdown.current);
        assertEquals(10, countdown.tenthsId);
    }

    @Test
    public void slotsHitInclusiveEdgesAndKeepStateUnderTheirTag() {
        ClickTarget.slotWidth = 10;
        ClickTarget.slotHeight = 10;
        ClickTarget slot = new ClickTarget();
        slot.left = 20;
        slot.top = 30;
        // With both ends inside, the slot spans 20 to 30 across and 30 to 40 down, so the far
        // corner hits, x = 31 misses and y = 29 misses.
        assertTrue(slot.contains(30, 40));
        assertFalse(slot.contains(31, 35));
        assertFalse(slot.contains(25, 29));

        slot.setTag("FruitXY3");
        slot.slotIndex = 7;
        slot.visible = false;
        Bundle bundle = new Bundle();
        slot.saveState(bundle);
        ClickTarget again = new ClickTarget();
        again.setTag("FruitXY3");
        again.restoreState(bundle);
        assertEquals(7, again.slotIndex);
        assertFalse(again.visible);
        // Restoring under another tag leaves the fields as they were.
        ClickTarget other = new ClickTarget();
        other.setTag("FruitXY4");
        other.slotIndex = 2;
        other.restoreState(bundle);
        assertEquals(2, other.slotIndex);
        assertTrue(other.visible);
    }

    @Test
    public void backgroundWrapsOnceTheTrailingCopyArrives() {
        ScrollingBackground scroll = new ScrollingBackground(res);
        scroll.width = 100;
        scroll.scrollX2 = -100;
        scroll.speed = 1000;
        scroll.interval = 50;
        // 30 ms is under the 50 ms interval, so nothing moves; at 60 ms the image moves 1000 × 60
        // / 1000 = 60 and the copy sits at 60 - 100 = -40.
        scroll.drawBackground(canvas, 30);
        assertEquals(0, scroll.scrollX);
        scroll.drawBackground(canvas, 30);
        assertEquals(60, scroll.scrollX);
        assertEquals(-40, scroll.scrollX2);
        // 60 + 60 = 120 passes the width of 100 and wraps to 20, with the copy at 20 - 100 = -80.
        scroll.drawBackground(canvas, 60);
        assertEquals(20, scroll.scrollX);
        assertEquals(-80, scroll.scrollX2);
    }
}
