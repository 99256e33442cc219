package app.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.farmanimalclub.R;

import core.Globals;

public final class ExplosionAnimation
{
   public Bitmap[] mIdleMotion1;
   public int[] mIdleMotion1Id;
   public int x, y;
   public int frameCount;
   public int[] frameOrder;
   public int frameIndex;
   public float elapsed;
   public boolean playing;

   /**
    * Draws the current frame before advancing, so the last frame is shown for a full tick before
    * playing ends.
    */
   public void drawAnimation (Canvas canvas, float dt)
   {
      canvas.drawBitmap (
         mIdleMotion1[frameOrder[frameIndex]], x, y, null);
      elapsed += dt;
      if (elapsed > 100)
      {
         // After the sixth frame the animation rewinds, stops and sets Globals.explosionDone for
         // the caller to observe.
         if (++frameIndex >= frameCount)
         {
            frameIndex = 0;
            elapsed = 0;
            playing = false;
            Globals.explosionDone = true;
         }
         else
         {
            // Subtracting rather than zeroing keeps the frame rate steady when dt overshoots 100.
            elapsed -= 100;
         }
      }
   }

   public ExplosionAnimation (Resources res)
   {
      mIdleMotion1 = new Bitmap[6];
      for (var i = 0; i < 6; i++)
      {
         var bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
         Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.init)");
         mIdleMotion1[i] = bitmap;
      }

      frameCount = 6;
      // frameOrder maps playback steps to bitmap indexes; its length must be at least frameCount.
      frameOrder = new int[] { 0, 1, 2, 3, 4, 5 };
      mIdleMotion1Id = new int[6];
      mIdleMotion1Id[0] = R.drawable.explosion_1;
      mIdleMotion1Id[1] = R.drawable.explosion_2;
      mIdleMotion1Id[2] = R.drawable.explosion_3;
      mIdleMotion1Id[3] = R.drawable.explosion_4;
      mIdleMotion1Id[4] = R.drawable.explosion_5;
      mIdleMotion1Id[5] = R.drawable.explosion_6;
      for (var i = 0; i < 6; i++)
      {
         var bitmap = BitmapFactory.decodeResource(res, mIdleMotion1Id[i]);
         Globals.checkNotNullValue(bitmap, "decodeResource(res, mIdleMotion1Id[i])");
         mIdleMotion1[i] = bitmap;
      }

      mIdleMotion1[0].getWidth();
      mIdleMotion1[0].getHeight();
   }
}
