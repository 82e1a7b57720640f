package me.jfenn.attribouter;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Attribouter library, which no registry serves: show() opens AboutScreen, which
 * lists what the given XML file holds.
 */
public class Attribouter {

    private final Context context;
    private int file;

    private Attribouter(Context context) {
        this.context = context;
    }

    public static Attribouter from(Context context) {
        return new Attribouter(context);
    }

    public Attribouter withFile(int xmlResource) {
        file = xmlResource;
        return this;
    }

    public void show() {
        // The library's screen also shows contributors and licences fetched from GitHub.
        context.startActivity(new Intent(context, AboutScreen.class).putExtra(AboutScreen.EXTRA_FILE, file));
    }
}
