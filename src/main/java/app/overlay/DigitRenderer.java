/*
 * Draws a non-negative integer as a row of digit bitmaps from the no_0 to no_9 drawables.
 * drawNumber splits the value recursively so that digits come out most significant first, and
 * drawDigit places each one at the cell given by cursor and then advances it. Callers set the
 * origin, step and y fields and reset cursor to 0 before each number, as Hud does.
 */
package app.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.farmanimalclub.R;

public final class DigitRenderer {
    /**
     * The x of the first digit cell; Hud sets it just to the right of the level label.
     */
    public int digitOriginX;
    public int digitStepX;
    public int digitY;
    /**
     * Taken from the 0 bitmap in the constructor and used as the width of every cell.
     */
    public int digitWidth;
    public int cursor;
    public Bitmap[] digitFrames;

    public DigitRenderer(Resources res) {
        digitFrames = new Bitmap[10];
        // All ten slots first get a decode of R.drawable.init, and each is then replaced below by
        // its own no_N image, so index i ends up holding digit i.
        for (int i = 0; i < 10; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            ResourceHelper.helper.requireBitmap(bitmap, "decodeResource(res, R.drawable.init)");
            digitFrames[i] = bitmap;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.no_0);
        ResourceHelper.helper.requireBitmap(bitmap, "decodeResource(res, R.drawable.no_0)");
        digitFrames[0] = bitmap;
        Bitmap bitmap1 = BitmapFactory.decodeResource(res, R.drawable.no_1);
        ResourceHelper.helper.requireBitmap(bitmap1, "decodeResource(res, R.drawable.no_1)");
        digitFrames[1] = bitmap1;
        Bitmap bitmap2 = BitmapFactory.decodeResource(res, R.drawable.no_2);
        ResourceHelper.helper.requireBitmap(bitmap2, "decodeResource(res, R.drawable.no_2)");
        digitFrames[2] = bitmap2;
        Bitmap bitmap3 = BitmapFactory.decodeResource(res, R.drawable.no_3);
        ResourceHelper.helper.requireBitmap(bitmap3, "decodeResource(res, R.drawable.no_3)");
        digitFrames[3] = bitmap3;
        Bitmap bitmap4 = BitmapFactory.decodeResource(res, R.drawable.no_4);
        ResourceHelper.helper.requireBitmap(bitmap4, "decodeResource(res, R.drawable.no_4)");
        digitFrames[4] = bitmap4;
        Bitmap bitmap5 = BitmapFactory.decodeResource(res, R.drawable.no_5);
        ResourceHelper.helper.requireBitmap(bitmap5, "decodeResource(res, R.drawable.no_5)");
        digitFrames[5] = bitmap5;
        Bitmap bitmap6 = BitmapFactory.decodeResource(res, R.drawable.no_6);
        ResourceHelper.helper.requireBitmap(bitmap6, "decodeResource(res, R.drawable.no_6)");
        digitFrames[6] = bitmap6;
        Bitmap bitmap7 = BitmapFactory.decodeResource(res, R.drawable.no_7);
        ResourceHelper.helper.requireBitmap(bitmap7, "decodeResource(res, R.drawable.no_7)");
        digitFrames[7] = bitmap7;
        Bitmap bitmap8 = BitmapFactory.decodeResource(res, R.drawable.no_8);
        ResourceHelper.helper.requireBitmap(bitmap8, "decodeResource(res, R.drawable.no_8)");
        digitFrames[8] = bitmap8;
        Bitmap bitmap9 = BitmapFactory.decodeResource(res, R.drawable.no_9);
        ResourceHelper.helper.requireBitmap(bitmap9, "decodeResource(res, R.drawable.no_9)");
        digitFrames[9] = bitmap9;
        digitWidth = digitFrames[0].getWidth();
    }

    public final void drawDigit(Canvas canvas, int digit) {
        Bitmap bmp;
        switch (digit) {
            case 0: bmp = digitFrames[0]; break;
            case 1: bmp = digitFrames[1]; break;
            case 2: bmp = digitFrames[2]; break;
            case 3: bmp = digitFrames[3]; break;
            case 4: bmp = digitFrames[4]; break;
            case 5: bmp = digitFrames[5]; break;
            case 6: bmp = digitFrames[6]; break;
            case 7: bmp = digitFrames[7]; break;
            case 8: bmp = digitFrames[8]; break;
            case 9: bmp = digitFrames[9]; break;
            // A value outside 0 to 9, including a negative one passed through drawNumber, draws
            // nothing but still advances cursor, which leaves a blank cell.
            default: {
                cursor++;
                return;
            }
        }
        // The cell's x is digitOriginX + cursor * (digitWidth + digitStepX); with origin 100,
        // width 20, step 0 and cursor 2, the digit lands at x 140.
        canvas.drawBitmap(bmp, digitOriginX + digitWidth * cursor + digitStepX * cursor, digitY, null);
        cursor++;
    }

    public final void drawNumber(Canvas canvas, int value) {
        // Recursion stops at one digit, and the remainder is taken before recursing, so for 307
        // the calls go 307, 30, 3, drawing 3, then 0, then 7 from left to right.
        if (value < 10) {
            drawDigit(canvas, value);
            return;
        }
        int low = value % 10;
        drawNumber(canvas, value / 10);
        drawDigit(canvas, low);
    }
}
