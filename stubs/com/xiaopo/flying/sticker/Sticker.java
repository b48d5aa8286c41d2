package com.xiaopo.flying.sticker;

import android.graphics.Canvas;

/**
 * Stand-in for the sticker library, which no registry serves: the common base of TextSticker and
 * DrawableSticker that StickerView holds. x and y are its top-left corner in the view.
 */
public abstract class Sticker {
    /**
     * Just a corner offset here. The library's Sticker keeps a full transform matrix.
     */
    public float x, y;

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the sticker with its top-left corner at the canvas origin.
     */
    public abstract void draw(Canvas canvas);

    public boolean contains(float px, float py) {
        return px >= x && px < x + getWidth() && py >= y && py < y + getHeight();
    }
}
