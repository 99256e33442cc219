/*
 * Plays six invalid-move frames once at (x, y), advancing one frame per 100 units of accumulated
 * time. It sets Globals.invalidDone after the last frame's time runs out. Each call draws the
 * current frame before advancing, so every frame is shown at least once, and on finishing it
 * rewinds to frame 0 and clears playing.
 */
package app.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.farmanimalclub.R;

import core.Globals;

public final class InvalidAnimation
{
   public Bitmap[] frames;
   public int[] frameIds;
   public int x, y;
   public int frameCount;
   public int[] frameOrder;
   public int frameIndex;
   public float elapsed;
   public boolean playing;

   public void drawAnimation (Canvas canvas, float dt)
   {
      canvas.drawBitmap(
         frames[frameOrder[frameIndex]], x, y, null);
      elapsed += dt;
      if (elapsed > 100)
      {
         // When the step past the last frame happens, elapsed is zeroed rather than carried, and
         // invalidDone is set. This is the only place in this class that sets it.
         if (++frameIndex >= frameCount)
         {
            frameIndex = 0;
            elapsed = 0;
            playing = false;
            Globals.invalidDone = true;
         }
         else
         {
            elapsed -= 100;
         }
      }
   }

   public InvalidAnimation (Resources res)
   {
      frames = new Bitmap[6];
      for (var i = 0; i < 6; i++)
      {
         var bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
         Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.init)");
         frames[i] = bitmap;
      }

      frameCount = 6;
      // frameOrder maps each step to a frame index. Here the six frames play in their stored
      // order.
      frameOrder = new int[] {0, 1, 2, 3, 4, 5};
      frameIds = new int[6];
      frameIds[0] = R.drawable.invalid_1;
      frameIds[1] = R.drawable.invalid_2;
      frameIds[2] = R.drawable.invalid_3;
      frameIds[3] = R.drawable.invalid_4;
      frameIds[4] = R.drawable.invalid_5;
      frameIds[5] = R.drawable.invalid_6;
      for (var i = 0; i < 6; i++)
      {
         var bitmap = BitmapFactory.decodeResource(res, frameIds[i]);
         Globals.checkNotNullValue(bitmap, "decodeResource(res, frameIds[i])");
         frames[i] = bitmap;
      }

   }
}
