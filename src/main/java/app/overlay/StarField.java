/*
 * Decodes the stars_1 to stars_13 drawables once, in order, into an array that Hud reads by index
 * when drawing. Hud.layout later moves x and y into its shared right-hand column.
 */
package app.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorel.farmanimalclub.R;

/**
 * Holds thirteen star images; index 0 to 12 is chosen by the caller through Hud.starIndex, and the
 * draw position is kept in x and y.
 */
public final class StarField {
    /**
     * Entry i holds drawable stars_(i+1). Hud.draw indexes it directly with no bounds check, so an
     * index outside 0 to 12 throws ArrayIndexOutOfBoundsException.
     */
    public Bitmap[] starFrames;
    /**
     * Set by Hud.layout to its column x and its scaled star row y; both stay at 0 until then.
     */
    public int x;
    public int y;

    /**
     * Runs 26 resource decodes on the calling thread: 13 for the first fill and 13 for the star
     * images.
     */
    public StarField(Resources res) {
        starFrames = new Bitmap[13];
        // Fills all 13 entries with decodes of R.drawable.init first, so each slot holds a bitmap
        // before the star images below replace them one by one.
        for (int i = 0; i < 13; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            ResourceHelper.helper.requireBitmap(bitmap, "decodeResource(res, R.drawable.init)");
            starFrames[i] = bitmap;
        }
        // Each decode is handed to ResourceHelper.helper.requireBitmap, together with a label
        // naming its call, before it is stored. The explicit sequence of blocks fixes which image
        // lands at which index, so adding a frame means growing the array as well as adding a
        // block.
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.stars_1);
        ResourceHelper.helper.requireBitmap(bitmap, "decodeResource(res, R.drawable.stars_1)");
        starFrames[0] = bitmap;
        Bitmap bitmap1 = BitmapFactory.decodeResource(res, R.drawable.stars_2);
        ResourceHelper.helper.requireBitmap(bitmap1, "decodeResource(res, R.drawable.stars_2)");
        starFrames[1] = bitmap1;
        Bitmap bitmap2 = BitmapFactory.decodeResource(res, R.drawable.stars_3);
        ResourceHelper.helper.requireBitmap(bitmap2, "decodeResource(res, R.drawable.stars_3)");
        starFrames[2] = bitmap2;
        Bitmap bitmap3 = BitmapFactory.decodeResource(res, R.drawable.stars_4);
        ResourceHelper.helper.requireBitmap(bitmap3, "decodeResource(res, R.drawable.stars_4)");
        starFrames[3] = bitmap3;
        Bitmap bitmap4 = BitmapFactory.decodeResource(res, R.drawable.stars_5);
        ResourceHelper.helper.requireBitmap(bitmap4, "decodeResource(res, R.drawable.stars_5)");
        starFrames[4] = bitmap4;
        Bitmap bitmap5 = BitmapFactory.decodeResource(res, R.drawable.stars_6);
        ResourceHelper.helper.requireBitmap(bitmap5, "decodeResource(res, R.drawable.stars_6)");
        starFrames[5] = bitmap5;
        Bitmap bitmap6 = BitmapFactory.decodeResource(res, R.drawable.stars_7);
        ResourceHelper.helper.requireBitmap(bitmap6, "decodeResource(res, R.drawable.stars_7)");
        starFrames[6] = bitmap6;
        Bitmap bitmap7 = BitmapFactory.decodeResource(res, R.drawable.stars_8);
        ResourceHelper.helper.requireBitmap(bitmap7, "decodeResource(res, R.drawable.stars_8)");
        starFrames[7] = bitmap7;
        Bitmap bitmap8 = BitmapFactory.decodeResource(res, R.drawable.stars_9);
        ResourceHelper.helper.requireBitmap(bitmap8, "decodeResource(res, R.drawable.stars_9)");
        starFrames[8] = bitmap8;
        Bitmap bitmap9 = BitmapFactory.decodeResource(res, R.drawable.stars_10);
        ResourceHelper.helper.requireBitmap(bitmap9, "decodeResource(res, R.drawable.stars_10)");
        starFrames[9] = bitmap9;
        Bitmap bitmap10 = BitmapFactory.decodeResource(res, R.drawable.stars_11);
        ResourceHelper.helper.requireBitmap(bitmap10, "decodeResource(res, R.drawable.stars_11)");
        starFrames[10] = bitmap10;
        Bitmap bitmap11 = BitmapFactory.decodeResource(res, R.drawable.stars_12);
        ResourceHelper.helper.requireBitmap(bitmap11, "decodeResource(res, R.drawable.stars_12)");
        starFrames[11] = bitmap11;
        // The last slot, index 12, takes stars_13, and 12 is the highest value Hud.starIndex may
        // hold.
        Bitmap bitmap12 = BitmapFactory.decodeResource(res, R.drawable.stars_13);
        ResourceHelper.helper.requireBitmap(bitmap12, "decodeResource(res, R.drawable.stars_13)");
        starFrames[12] = bitmap12;
    }
}
