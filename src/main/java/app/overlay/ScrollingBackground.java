/*
 * Scrolls the play background sideways by drawing two copies of one bitmap at scrollX and
 * scrollX2. Both copies are moved by the same step once interval time has accumulated.
 */
package app.overlay;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.farmanimalclub.R;

import core.Globals;

public final class ScrollingBackground
  extends ScrollLayer
{
   public ScrollingBackground (Resources res)
   {
      super();
      var bg = BitmapFactory.decodeResource (res, R.drawable.bg_play_h);
      Globals.checkNotNullValue (bg, "decodeResource(res, R.drawable.bg_play_h)");
      image = bg;
   }

   public void drawBackground (Canvas canvas, float dt)
   {
      elapsed += dt;
      if (elapsed >= interval)
      {
         // The step is speed per 1000 units of elapsed time. For example, speed 120 with elapsed
         // 50 moves the copies by 6 pixels.
         var step = Globals.roundToInt (speed / 1000 * elapsed);
         scrollX += step;
         scrollX2 += step;
         elapsed = 0;
         // wrap around once the second copy has reached the left edge
         if (scrollX2 >= 0)
         {
            scrollX = scrollX2;
            scrollX2 = scrollX2 - width;
         }
      }

      canvas.drawBitmap (getImage (), scrollX, 0, null);
      canvas.drawBitmap (getImage (), scrollX2, 0, null);
   }
}
