package util;

import core.Globals;

/**
 * The activities' checks, handed on to core.Globals, and the sounds still to play.
 */
public final class Util
{
   /**
    * Each flag is set when its animation starts and cleared by the frame that plays the sound, so
    * every sound plays once.
    */
   public static boolean soundReveal = true, soundInvalid = true, soundExplosion = true;

   public static void checkParam (Object value, String name)
   {
      Globals.checkNotNullValue (value, concat ("parameter ", name));
   }

   public static void throwUninitialized (String name)
   {
      Globals.throwUninitialized (name);
   }

   public static String concat (String first, String second)
   {
      return Globals.concat (first, second);
   }
}
