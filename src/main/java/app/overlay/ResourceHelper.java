package app.overlay;

import android.graphics.Bitmap;

import core.Globals;

/**
 * The shared helper of the drawing parts; its checks and strings are handed on to core.Globals.
 */
public final class ResourceHelper {
    public static final ResourceHelper helper = new ResourceHelper();
    /**
     * GameView sets it false when a round starts, and once it reads true it lets the round's
     * countdown run.
     */
    public boolean revealFinished;

    public void requireBitmap(Bitmap bitmap, String desc) {
        Globals.checkNotNullValue(bitmap, desc);
    }

    public String getIndexedString(String prefix, int index) {
        return Globals.concat(prefix, index);
    }

    public int scale(float value) {
        return Globals.roundToInt(value);
    }
}
