package com.varunest.sparkbutton;

import android.widget.ImageView;

/**
 * Stand-in for the SparkButton library's listener, which no registry serves: a is called with the
 * new state after each tap; b and c are the animation's end and start, which this stand-in does
 * not have.
 */
public interface SparkEventListener {

    void a(ImageView button, boolean buttonState);

    /**
     * Never called in this stub, unlike the library, which calls b and c around its animation.
     */
    void b(ImageView button, boolean buttonState);

    void c(ImageView button, boolean buttonState);
}
