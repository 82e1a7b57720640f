/*
 * Checks which screen the app reaches after the splash for a launcher start and for a link, and
 * what a detail screen shows. Each test goes through start, which builds the splash, advances the
 * looper by its 2 s and turns the intent it started into a live activity. Whether the tutorial
 * flag was marked seen first decides between the tutorial and MainActivity.
 */
package zenrivan.bips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import zenrivan.bips.watchfaces.R;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /** Starts the app as the launcher or a link does and lets the splash's 2 s pass. */
    static Activity start(Intent intent) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash must have finished itself within those 2 s.
        assertTrue(splash.isFinishing());
        return Screens.next(splash);
    }

    private static String text(Activity screen, int id) {
        // The id must name a TextView on that screen, or the cast throws instead of an assertion
        // failing.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tutorialOnFirstStartOnlyAndItsButtonOpensTheCatalogue() throws Exception {
        Activity tutorial = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(zenrivan.bips.tutorial.MainActivity.class, tutorial.getClass());

        // This one click must both store the flag and start MainActivity, as the next two lines
        // check.
        tutorial.findViewById(R.id.fatto).performClick();
        assertEquals("S", new PrefsStore().loadTutorial(tutorial));
        assertEquals(MainActivity.class, Screens.next(tutorial).getClass());

        // Still the same test, so the flag stored above is set and the splash now goes straight to
        // MainActivity.
        assertEquals(MainActivity.class, start(new Intent(Intent.ACTION_MAIN)).getClass());
    }

    @Test
    public void linkIdOpensThatFacesDetail() throws Exception {
        new PrefsStore().markTutorialSeen(RuntimeEnvironment.getApplication());
        Activity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("bipwatchfaces://face/face03")));
        // The link's face03 reaches MainActivity as the id extra, and MainActivity then starts
        // that face's detail.
        assertEquals("face03", main.getIntent().getStringExtra("id"));

        Activity detail = Screens.next(main);
        assertEquals(WatchFaceActivity.class, detail.getClass());
        assertEquals("Weather Station", text(detail, R.id.nome));
        assertEquals("Country: DE", text(detail, R.id.nazione));

        Activity unknown = start(new Intent(Intent.ACTION_VIEW, Uri.parse("bipwatchfaces://face/nothing")));
        // An unknown id still lands on MainActivity, but nothing further is started.
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void cardTapOpensItsDetail() throws Exception {
        new PrefsStore().markTutorialSeen(RuntimeEnvironment.getApplication());
        // After setup, the RecyclerView's first laid-out child is the first face's card, and
        // clicking it starts that face's detail.
        Activity main = start(new Intent(Intent.ACTION_MAIN));
        ((RecyclerView) main.findViewById(R.id.lista)).getChildAt(0).performClick();

        Activity detail = Screens.next(main);
        assertEquals("Sport Pro", text(detail, R.id.nome));
        assertEquals("Author: Marco", text(detail, R.id.autore));
        assertEquals("Features: steps|heart rate|weather|battery", text(detail, R.id.caratteristiche));
    }
}
