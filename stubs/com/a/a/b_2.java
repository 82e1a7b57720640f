package com.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * Stand-in for a gif dialog library that no registry serves: a dialog with a title, a message, an
 * image (shown still) and two buttons in the given colours, each calling its listener.
 */
public class b_2 {

    public static class a_2 {

        private final Activity activity;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private String positiveColor;
        private String negativeColor;
        private int image;
        private boolean cancellable;
        private c_2 positiveListener;
        private c_2 negativeListener;

        public a_2(Activity activity) {
            this.activity = activity;
        }

        public a_2 a(String title) {
            this.title = title;
            return this;
        }

        public a_2 b(String message) {
            this.message = message;
            return this;
        }

        public a_2 c(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public a_2 d(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /** The positive button's colour, as "#rrggbb". */
        public a_2 e(String positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public a_2 f(String negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public a_2 a(int image) {
            this.image = image;
            return this;
        }

        public a_2 a(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public a_2 a(c_2 positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public a_2 b(c_2 negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /** Shows the dialog. */
        public AlertDialog a() {
            ImageView picture = new ImageView(activity);
            picture.setImageResource(image);
            picture.setAdjustViewBounds(true);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setView(picture)
                    .setCancelable(cancellable)
                    .setPositiveButton(positiveText, (d, which) -> call(positiveListener))
                    .setNegativeButton(negativeText, (d, which) -> call(negativeListener))
                    .show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(positiveColor));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(negativeColor));
            return dialog;
        }

        private static void call(c_2 listener) {
            if (listener != null) {
                listener.a();
            }
        }
    }
}
