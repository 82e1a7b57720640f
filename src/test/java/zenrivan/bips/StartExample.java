/*
 * Runs the app as a launcher tap or a tapped link would, inside Robolectric, and reports what ends
 * up on screen instead of asserting anything. Preferences are written before the splash is built,
 * the looper clock is then moved past the splash delay, and each chained start is turned into a
 * live activity until the newest one starts nothing.
 */
package zenrivan.bips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start example, not part of the test run: starts SplashActivity (with the link given
 * as -Dlink, if any, and with the tutorial already seen if -Dtutorial=seen), lets its 2 s pass,
 * follows the screens it opens, prints the open screen's class and texts and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    /**
     * NATIVE graphics mode on the class makes Canvas draw real pixels into the Bitmap that becomes
     * the PNG.
     */
    @Test
    public void start() throws Exception {
        if ("seen".equals(System.getProperty("tutorial"))) {
            new PrefsStore().markTutorialSeen(RuntimeEnvironment.getApplication());
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Advances the paused looper's clock by 2 s and runs all that falls due by then, which
        // includes the splash's start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Activity screen = splash;
        // peek leaves the intent queued for Screens.next, which takes it; e.g. splash, then
        // MainActivity, then a link's detail screen.
        while (shadowOf(screen).peekNextStartedActivity() != null) {
            screen = Screens.next(screen);
        }
        // Glide loads the images on its own threads
        for (int i = 0; i < 20; i++) {
            // Waits the whole second whether or not loading has finished, idling after each step
            // so that results posted to the main thread are applied.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Open screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);

        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must already exist, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }

    private static void printTexts(View view) {
        // isShown also needs every ancestor to be visible, so texts inside hidden containers are
        // skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
