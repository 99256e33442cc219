/*
 * Holds the play area's static origin and two done flags, along with the null check, the
 * uninitialized-property exception and the string joins that other classes call.
 */
package core;

/**
 * Shared state of the drawing parts and the checks they fail through.
 */
public final class Globals
{
   /**
    * Top-left of the countdown; GameView.onSizeChanged sets them from the hud's layout.
    */
   public static int playLeft, playTop;
   public static boolean explosionDone, invalidDone;

   public static void throwUninitialized (String name)
   {
      throw new IllegalStateException (concat (concat ("property ", name), " has not been initialized"));
   }

   public static void checkNotNullValue (Object value, String expression)
   {
      if (value == null)
         throw new NullPointerException (concat (expression, " must not be null"));
   }

   public static String concat (String first, String second)
   {
      return first + second;
   }

   public static String concat (String first, int second)
   {
      return first + second;
   }

   public static int roundToInt (float value)
   {
      return Math.round (value);
   }
}
