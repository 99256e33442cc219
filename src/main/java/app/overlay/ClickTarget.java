/*
 * Models a rectangular hit area at a top-left position whose size comes from the static slotWidth
 * and slotHeight shared by every instance. Its slot index and visibility can be saved to and
 * restored from a Bundle under keys prefixed by its tag.
 */
package app.overlay;

import android.os.Bundle;

import core.Globals;

public class ClickTarget
{
   public static int slotWidth;
   public static int slotHeight;
   public int slotIndex;
   public boolean visible = true;
   public boolean selected;
   public int top;
   public int left;
   public String tag = "";

   /**
    * Every edge is inclusive, so a point exactly at left + slotWidth still counts as inside.
    */
   public boolean contains (int eventX, int eventY)
   {
      return eventX >= left &&
             eventX <= (left + slotWidth) &&
             eventY >= top &&
             eventY <= (top + slotHeight);
   }

   public void saveState (Bundle bundle)
   {
      bundle.putInt (Globals.concat(tag, "_mId"), slotIndex);
      bundle.putBoolean (Globals.concat(tag, "_mIsVisible"), visible);
   }

   /**
    * The tag must match the one used when saving, or the keys miss and the current values are kept
    * as defaults.
    */
   public void restoreState (Bundle save)
   {
      slotIndex = save.getInt (Globals.concat(tag, "_mId"), slotIndex);
      visible = save.getBoolean (Globals.concat(tag, "_mIsVisible"), visible);
   }

   public void setTag (String tag)
   {
      this.tag = tag;
   }
}
