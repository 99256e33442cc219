/*
 * Draws a five-glyph countdown (two digits, a colon, two digits) from twelve preloaded bitmaps and
 * advances it one step per 100 units of accumulated time. The constructor decodes the frames and
 * measures the digit and colon widths. layout reads those widths with Globals.playLeft and playTop
 * to place the glyphs, so it must run after construction. reset restarts the count, and
 * drawCountdown both ticks and draws on each call.
 */
package app.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.farmanimalclub.R;

import core.Globals;

public final class CountdownDisplay
{
   public Bitmap[] frames;
   public int[] frameIds;
   /**
    * Five x/y pairs place the glyphs left to right on one row at playTop.
    */
   public int x0, y0, x1, y1, x2, y2, x3, y3, x4, y4;
   public int digitWidth, colonWidth;
   /**
    * These are indexes into frames: 0 to 9 are digits, 10 is a second zero image, and colonId is
    * 11, the colon.
    */
   public int secondsTensId, digit1Id, colonId, tenthsId, hundredthsId;
   public int current, startValue;
   public float elapsed;
   public boolean running;

   public void layout ()
   {
      int playLeft = Globals.playLeft;
      int top = Globals.playTop;
      x0 = playLeft + 0;
      y0 = top;
      // For example, with playLeft 0, digitWidth 40 and colonWidth 20, the glyphs land at x 0, 40,
      // 80, 100 and 140, so the colon fills 80 to 100.
      x1 = playLeft + digitWidth;
      y1 = top;
      x2 = playLeft + digitWidth * 2;
      y2 = top;
      x3 = playLeft + digitWidth * 2 + colonWidth;
      y3 = top;
      x4 = playLeft + digitWidth * 3 + colonWidth;
      y4 = top;
   }

   public void drawCountdown (Canvas canvas, float dt)
   {
      elapsed += dt;
      // Subtracting 100 keeps the overshoot: if elapsed is 95 and dt is 30, one tick fires and 25
      // carries into the next call.
      if (elapsed > 100)
      {
         elapsed -= 100;
         // On the first tick the seconds digit drops at once, so from 3 it shows 2 alongside the
         // tenths digit starting at 9.
         if (current == startValue) current--;
         // Starting from 3, the first tick shows 2 and 9. Ten ticks later the tenths digit wraps
         // from 0 to 9 and the seconds digit drops to 1. The count stops when the seconds digit
         // would pass below 0.
         if(--tenthsId < 0)
         {
            tenthsId = 9;
            // When the seconds digit passes below 0 the display resets to index 10 (also the zero
            // image) and stops running.
            if (--current < 0)
            {
               current = 10;
               tenthsId = 10;
               running = false;
               elapsed = 0;
            }
         }
      }

      // Indexes 0 to 11 of frames are bitmaps; current and tenthsId must stay in that
      // range or this throws.
      canvas.drawBitmap (frames[secondsTensId], x0, y0, null);
      canvas.drawBitmap (frames[current], x1, y1, null);
      canvas.drawBitmap (frames[colonId], x2, y2, null);
      canvas.drawBitmap (frames[tenthsId], x3, y3, null);
      canvas.drawBitmap (frames[hundredthsId], x4, y4, null);
   }

   public void reset (int startVal)
   {
      // tenthsId goes back to 10 so the first tick shows 9. elapsed is left as it is.
      current = startVal;
      startValue = startVal;
      tenthsId = 10;
      running = true;
   }

   public CountdownDisplay (Resources res, int max, int countdownVal)
   {
      // Each slot is first filled with the R.drawable.init bitmap, and the loop below then
      // overwrites it with the digit images.
      frames = new Bitmap[12];
      for (var i = 0; i < 12; i++)
      {
         var bitmap = BitmapFactory.decodeResource (res, R.drawable.init);
         Globals.checkNotNullValue (bitmap, "decodeResource(res, R.drawable.init)");
         frames[i] = bitmap;
      }

      frameIds = new int[12];
      frameIds[0] = R.drawable.no_0;
      frameIds[1] = R.drawable.no_1;
      frameIds[2] = R.drawable.no_2;
      frameIds[3] = R.drawable.no_3;
      frameIds[4] = R.drawable.no_4;
      frameIds[5] = R.drawable.no_5;
      frameIds[6] = R.drawable.no_6;
      frameIds[7] = R.drawable.no_7;
      frameIds[8] = R.drawable.no_8;
      frameIds[9] = R.drawable.no_9;
      // Index 10 decodes the same zero image as index 0, and index 11 is the colon.
      frameIds[10] = R.drawable.no_0;
      frameIds[11] = R.drawable.colon;
      for (var i = 0; i < 12; i++)
      {
         var bitmap = BitmapFactory.decodeResource(res, frameIds[i]);
         Globals.checkNotNullValue(bitmap, "decodeResource(res, frameIds[i])");
         frames[i] = bitmap;
      }

      // layout assumes every digit is as wide as frame 0.
      digitWidth = frames[0].getWidth();
      colonWidth = frames[11].getWidth();
      secondsTensId = 10;
      current = countdownVal;
      startValue = countdownVal;
      colonId = 11;
      tenthsId = 10;
      hundredthsId = 10;
   }
}
