/*
 * Describes one mirror arrangement: the crop of the photo, two or four target rects with matrices
 * for all but the first, a touch mode and a rect that bounds them all. The crop is kept as a float
 * RectF that callers move in place, plus an integer Rect that is refreshed only by
 * updateSourceRect. A pan therefore edits getSourceBounds, then calls updateSourceRect, and the
 * drawing code reads getSourceRect.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * One mirror layout: a crop of the photo drawn into two or four rects, the first as it is and the
 * others through their matrices. The piece keeps its own copy of the crop, so a drag pans only
 * this piece. touchMode tells clampPiece along which axis a drag pans it, and boundsRect covers
 * all the rects.
 */
public class MirrorPiece {
    public int partCount;
    public RectF firstRect, secondRect, thirdRect, fourthRect;
    public Matrix secondMatrix, thirdMatrix, fourthMatrix;
    public int touchMode;
    public RectF boundsRect;
    private final RectF sourceBounds;
    /**
     * A single Rect is kept and overwritten by each updateSourceRect, so callers that hold it see
     * every later update.
     */
    private final Rect sourceRect = new Rect();

    public MirrorPiece(int partCount, RectF src, RectF first, RectF second, Matrix secondMatrix, int touchMode, RectF bounds) {
        // The two-part form passes null for the third and fourth rects and matrices.
        this(partCount, src, first, second, null, null, secondMatrix, null, null, touchMode, bounds);
    }

    public MirrorPiece(int partCount, RectF src, RectF first, RectF second, RectF third, RectF fourth,
                       Matrix secondMatrix, Matrix thirdMatrix, Matrix fourthMatrix, int touchMode, RectF bounds) {
        this.partCount = partCount;
        this.firstRect = first;
        this.secondRect = second;
        this.thirdRect = third;
        this.fourthRect = fourth;
        this.secondMatrix = secondMatrix;
        this.thirdMatrix = thirdMatrix;
        this.fourthMatrix = fourthMatrix;
        this.touchMode = touchMode;
        this.boundsRect = bounds;
        this.sourceBounds = new RectF(src);
        // Fills sourceRect at once, so getSourceRect is valid right after construction.
        updateSourceRect();
    }

    /**
     * The crop in bitmap pixels; callers edit it in place, then call updateSourceRect.
     */
    public RectF getSourceBounds() {
        return sourceBounds;
    }

    public void updateSourceRect() {
        // RectF.round rounds each edge to the nearest integer. For example, (49.6, 0, 150.4, 200)
        // becomes (50, 0, 150, 200).
        sourceBounds.round(sourceRect);
    }

    /**
     * The crop as drawn by Canvas.drawBitmap, as of the last updateSourceRect.
     */
    public Rect getSourceRect() {
        return sourceRect;
    }
}
