package com.varunest.sparkbutton;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SparkButton library, which no registry serves: a checkable image button, red
 * when checked and grey when not, that flips its state on each tap and tells its listener.
 */
public class SparkButton extends ImageView {

    private boolean checked;
    private SparkEventListener listener;

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
        setOnClickListener(v -> {
            setChecked(!checked);
            if (listener != null) {
                listener.a(this, checked);
            }
        });
    }

    public void setEventListener(SparkEventListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // The library shows active and inactive images and animates; this stub shows a plain
        // colour.
        setImageDrawable(new ColorDrawable(checked ? 0xFFE53935 : 0xFFBDBDBD));
    }
}
