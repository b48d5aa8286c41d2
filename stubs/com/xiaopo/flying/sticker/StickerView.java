package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sticker library's view, which no registry serves. addSticker puts a sticker in
 * the middle of the view; unlocked, the sticker being edited has a border and a drag moves the
 * touched sticker. setLocked(true) locks it: no border, touches pass through to the views below.
 */
public class StickerView extends View {
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker current;
    private boolean locked;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFFE91E63);
    }

    public StickerView addSticker(Sticker sticker) {
        // Uses the current size, so before layout the sticker lands at a negative offset. The
        // library instead posts the add until the view is laid out, and also scales the sticker to
        // fit.
        sticker.x = (getWidth() - sticker.getWidth()) / 2f;
        sticker.y = (getHeight() - sticker.getHeight()) / 2f;
        stickers.add(sticker);
        current = sticker;
        invalidate();
        return this;
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.translate(sticker.x, sticker.y);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (!locked && current != null) {
            canvas.drawRect(current.x, current.y, current.x + current.getWidth(), current.y + current.getHeight(), borderPaint);
        }
    }

    /**
     * Handles one-finger drag only. The library's view also pinch-zooms and rotates stickers and
     * draws corner icons for delete and zoom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            current = null;
            for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                if (stickers.get(i).contains(x, y)) {
                    current = stickers.get(i);
                }
            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && current != null) {
            current.x += x - lastX;
            current.y += y - lastY;
            invalidate();
        }
        lastX = x;
        lastY = y;
        // A touch that misses every sticker goes on to the mirror view below.
        return current != null;
    }
}
