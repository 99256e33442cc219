/*
 * Lays out and draws a right-hand column holding an hourglass, one of thirteen star images, a
 * level label and the level number beside it. layout must run before draw. It stores the star
 * index and the level, derives every position from the screen size, and pushes those positions
 * into the sprites and the digit renderer, which draw then only reads.
 */
package app.overlay;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.lannorel.farmanimalclub.R;

public final class Hud {
    public Sprite hourglass;
    public Sprite levelSprite;
    public StarField starField;
    public DigitRenderer digits;
    public int columnX;
    public int hourglassY;
    public int starY;
    public int levelSpriteY;
    public int numberY;
    public int xOffset;
    public int levelWidth;
    public int starIndex;
    public int levelNumber;

    public Hud(Resources res) {
        hourglass = new Sprite(res, R.drawable.hourglass);
        levelSprite = new Sprite(res, R.drawable.level);
        starField = new StarField(res);
        levelWidth = levelSprite.bitmap.getWidth();
        digits = new DigitRenderer(res);
    }

    public final void draw(Canvas canvas) {
        canvas.drawBitmap(hourglass.bitmap, hourglass.x, hourglass.y, null);
        canvas.drawBitmap(starField.starFrames[starIndex], starField.x, starField.y, null);
        canvas.drawBitmap(levelSprite.bitmap, levelSprite.x, levelSprite.y, null);
        // Resetting cursor makes the number start at digitOriginX on every frame instead of
        // continuing from the previous frame. A zero or negative level shows a single 0.
        digits.cursor = 0;
        if (levelNumber <= 0) {
            digits.drawDigit(canvas, 0);
        } else if (levelNumber < 10) {
            digits.drawDigit(canvas, levelNumber);
        } else {
            digits.drawNumber(canvas, levelNumber);
        }
    }

    public final void layout(int width, int height, int starIndex, int levelNumber) {
        this.starIndex = starIndex;
        this.levelNumber = levelNumber;
        columnX = ResourceHelper.helper.scale(width * 0.7625f);
        hourglassY = ResourceHelper.helper.scale(height * 0.2917f);
        starY = ResourceHelper.helper.scale(height * 0.6146f);
        levelSpriteY = ResourceHelper.helper.scale(height * 0.7708f);
        numberY = ResourceHelper.helper.scale(height * 0.7833f);
        xOffset = ResourceHelper.helper.scale(width * 0.01f);
        digits.digitStepX = ResourceHelper.helper.scale(width * 0.0f);
        hourglass.x = columnX;
        hourglass.y = hourglassY;
        starField.x = columnX;
        starField.y = starY;
        levelSprite.x = columnX;
        levelSprite.y = levelSpriteY;
        // Digits begin to the right of the level label, at its cached width plus a gap of 1% of
        // the screen width passed through scale.
        digits.digitOriginX = columnX + levelWidth + xOffset;
        digits.digitY = numberY;
    }
}
