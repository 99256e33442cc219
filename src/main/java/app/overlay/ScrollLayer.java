package app.overlay;

import android.graphics.Bitmap;

import core.Globals;

public class ScrollLayer
{
   public int width;
   public float speed;
   public float interval;
   public float elapsed;
   public int scrollX;
   public int scrollX2;
   public Bitmap image;

   /**
    * Returns the layer bitmap, failing through Globals.throwUninitialized when image was never
    * set; the throw only satisfies the compiler.
    */
   public final Bitmap getImage ()
   {
      var image = this.image;
      if (image == null)
      {
         Globals.throwUninitialized ("image");
         throw null;
      }
      return image;
   }
}
