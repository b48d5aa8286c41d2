package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the spark button library, which no registry serves: an ImageView whose
 * playAnimation() pops its image up from a smaller size.
 */
public class SparkButton extends ImageView {

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only scales the image up from half size, without the real library's circle-and-sparks
     * effect.
     */
    public void playAnimation() {
        animate().cancel();
        setScaleX(0.5f);
        setScaleY(0.5f);
        animate().scaleX(1f).scaleY(1f).setDuration(400).start();
    }
}
