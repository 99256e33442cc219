/*
 * Decodes one drawable resource into a bitmap and holds the x and y where callers such as Hud draw
 * it.
 */
package app.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class Sprite {
    public Bitmap bitmap;
    public int x;
    public int y;

    public Sprite(Resources res, int id) {
        Bitmap decoded = BitmapFactory.decodeResource(res, id);
        ResourceHelper.helper.requireBitmap(decoded, "decodeResource(res, id)");
        bitmap = decoded;
    }
}
