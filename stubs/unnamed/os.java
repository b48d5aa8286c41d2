package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.xiaopo.flying.sticker.Sticker;

/**
 * Stand-in for the sticker library's text sticker, which no registry serves. a(Drawable) sets the
 * background, a(String) the text, a(Typeface) and a(int) its typeface and colour; i() sizes the
 * sticker to its text.
 */
public class os extends Sticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private Drawable background;
    private String text = "";
    private int width, height;

    public os(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(32 * density);
        padding = 8 * density;
    }

    public os a(Drawable background) {
        this.background = background;
        return this;
    }

    public os a(String text) {
        this.text = text;
        return this;
    }

    public os a(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public os a(int color) {
        paint.setColor(color);
        return this;
    }

    public os i() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        width = (int) Math.ceil(paint.measureText(text) + 2 * padding);
        height = (int) Math.ceil(metrics.descent - metrics.ascent + 2 * padding);
        return this;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        canvas.drawText(text, padding, padding - paint.getFontMetrics().ascent, paint);
    }
}
