/*
 * Plays a 16-frame fruit animation on up to six top-row slots and fifteen further slots, with
 * every slot showing the same frame at once. layoutSlots computes slot positions from the frame
 * size and the screen height, and draw advances one frame for each 50 units of accumulated dt.
 * After the last frame it resets to frame 0, clears running and sets
 * ResourceHelper.helper.revealFinished.
 */
package app.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.farmanimalclub.R;

public final class RevealAnimation {
    public int frameTotal;
    public int frameWidth;
    public int frameHeight;
    public int slotCount;
    public Bitmap[] frames;
    public int[] frameIds;
    /**
     * Maps each step to a frame, and draw reads frames through it, so reordering this array
     * changes the playback sequence.
     */
    public int[] frameOrder;
    /**
     * Only the first slotCount entries are drawn, so the constructor's count must not exceed 6.
     */
    public ClickTarget[] selectSlots;
    public ClickTarget[] fruitSlots;
    public int frameIndex;
    public float elapsed;
    public boolean running;
    public int x;
    public int y;

    public RevealAnimation(Resources res, int count) {
        frames = new Bitmap[16];
        for (int i = 0; i < 16; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            ResourceHelper.helper.requireBitmap(bitmap, "decodeResource(res, R.drawable.init)");
            frames[i] = bitmap;
        }
        frameOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        fruitSlots = new ClickTarget[15];
        for (int i = 0; i < 15; i++) {
            fruitSlots[i] = new ClickTarget();
        }
        selectSlots = new ClickTarget[6];
        for (int i = 0; i < 6; i++) {
            selectSlots[i] = new ClickTarget();
        }

        frameIds = new int[16];
        frameIds[0] = R.drawable.reveal_fruit_1;
        frameIds[1] = R.drawable.reveal_fruit_2;
        frameIds[2] = R.drawable.reveal_fruit_3;
        frameIds[3] = R.drawable.reveal_fruit_4;
        frameIds[4] = R.drawable.reveal_fruit_5;
        frameIds[5] = R.drawable.reveal_fruit_6;
        frameIds[6] = R.drawable.reveal_fruit_7;
        frameIds[7] = R.drawable.reveal_fruit_8;
        frameIds[8] = R.drawable.reveal_fruit_9;
        frameIds[9] = R.drawable.reveal_fruit_10;
        frameIds[10] = R.drawable.reveal_fruit_11;
        frameIds[11] = R.drawable.reveal_fruit_12;
        frameIds[12] = R.drawable.reveal_fruit_13;
        frameIds[13] = R.drawable.reveal_fruit_14;
        frameIds[14] = R.drawable.reveal_fruit_15;
        frameIds[15] = R.drawable.reveal_fruit_16;
        slotCount = count;
        // layoutSlots replaces every ClickTarget with a new instance, so tags set in these loops
        // are not carried onto the objects it creates.
        for (int i = 0; i < 6; i++) {
            selectSlots[i].setTag(ResourceHelper.helper.getIndexedString("RevealSelectFruitXY", i));
        }

        for (int i = 0; i < 15; i++) {
            fruitSlots[i].setTag(ResourceHelper.helper.getIndexedString("RevealFruitXY", i));
        }
        for (int i = 0; i < 16; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, frameIds[i]);
            ResourceHelper.helper.requireBitmap(bitmap, "decodeResource(res, frameIds[i])");
            frames[i] = bitmap;
        }
        frameWidth = frames[0].getWidth();
        frameHeight = frames[0].getHeight();
        frameTotal = 16;
    }

    public final void draw(Canvas canvas, float dt) {
        for (int i = 0; i < slotCount; i++) {
            canvas.drawBitmap(frames[frameOrder[frameIndex]], selectSlots[i].left, selectSlots[i].top, null);
        }
        for (int i = 0; i < 15; i++) {
            canvas.drawBitmap(frames[frameOrder[frameIndex]], fruitSlots[i].left, fruitSlots[i].top, null);
        }
        elapsed += dt;
        // At most one frame advances per call, and the surplus is kept: elapsed 45 plus dt 16
        // gives 61, so the frame steps and 11 carries over. On the step past index 15, the frame
        // index and elapsed reset to 0 instead of carrying over.
        if (elapsed > 50.0f) {
            if (++frameIndex >= frameTotal) {
                frameIndex = 0;
                elapsed = 0.0f;
                running = false;
                ResourceHelper.helper.revealFinished = true;
            } else {
                elapsed -= 50.0f;
            }
        }
    }

    public final void layoutSlots(int width, int height) {
        // Gap between slots, derived from the available height
        int spaceY = (height - frameHeight * 4) / 5;
        // Four frame rows share the height with five equal gaps. A height of 480 and a frame
        // height of 96 give (480 - 384) / 5 = 19, so the rows start at y 19, 134, 249 and 364. The
        // same gap is used horizontally, and a height under four frames makes it negative.
        int x = spaceY;
        for (int i = 0; i < 6; i++) {
            selectSlots[i] = new ClickTarget();
            selectSlots[i].left = x;
            selectSlots[i].top = spaceY;
            x += spaceY + frameWidth;
        }

        x = spaceY;
        int y = frameHeight + spaceY * 2;
        for (int row = 0; row < 3; row++) {
            int rx = x;
            for (int col = 0; col < 5; col++) {
                fruitSlots[col + row * 5] = new ClickTarget();
                fruitSlots[col + row * 5].left = rx;
                fruitSlots[col + row * 5].top = y;
                rx += spaceY + frameWidth;
            }
            y += frameHeight + spaceY;
        }
    }
}
