/*
 * Checks that PrefsStore returns its defaults when nothing is saved and reads saved values back
 * unchanged. It also checks that favourite ids are counted per addition and that a re-added rating
 * moves to the end. The last test checks that AppUtils counts a package as installed only when it
 * can be launched.
 */
package zenrivan.bips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import zenrivan.bips.model.RatingEntry;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore();

    @Test
    public void defaultsWhenNothingIsSaved() {
        assertEquals(-1, prefs.loadApplication(context));
        assertEquals(1, prefs.loadViewType(context));
        assertEquals(0, prefs.loadBipColor(context));
        assertEquals(-1, prefs.loadFlag(context));
        assertEquals(-1, prefs.loadInstructions(context));
        assertEquals("N", prefs.loadTutorial(context));
        assertEquals(Arrays.asList(0xFF0091EA, 0xFF0082D3, 0xFFFFFFFF), prefs.loadColors(context));
        assertEquals(2, prefs.getDefaultMode(context));
    }

    @Test
    public void savedValuesReadBack() {
        prefs.saveApplication(context, 2);
        // Spaces and quotes check that the text is stored verbatim.
        prefs.saveBipToggle(context, "0-1 \"x\"");
        prefs.markTutorialSeen(context);
        assertEquals(2, prefs.loadApplication(context));
        assertEquals("0-1 \"x\"", prefs.loadBipToggle(context));
        assertEquals("S", prefs.loadTutorial(context));
    }

    @Test
    public void favouriteIdsAddedTwiceStayAfterOneRemoval() {
        // The id list is null before any write, and removing from it keeps it null. Once something
        // has been added and removed again, it is empty rather than null.
        assertNull(prefs.loadWfIds(context));
        prefs.removeWfId(context, "face01");
        assertNull(prefs.loadWfIds(context));
        prefs.addWfId(context, "face01");
        // After two additions, a single removal still leaves the id present.
        prefs.addWfId(context, "face01");
        prefs.removeWfId(context, "face01");
        assertTrue(prefs.containsWfId(context, "face01"));
        prefs.removeWfId(context, "face01");
        assertFalse(prefs.containsWfId(context, "face01"));
        assertNotNull(prefs.loadWfIds(context));
    }

    @Test
    public void addRatingReplacesTheKeyAndKeepsTheNewestLast() {
        assertTrue(prefs.loadRatings(context).isEmpty());
        // An unknown key rates "0".
        assertEquals("0", prefs.getRatingValue(context, "a"));
        prefs.addRating(context, "a", "3");
        prefs.addRating(context, "b", "4");
        // Adding "a" again replaces its old entry and appends it, so the order becomes b, then a.
        prefs.addRating(context, "a", "5");
        List<RatingEntry> ratings = prefs.loadRatings(context);
        assertEquals(2, ratings.size());
        assertEquals("b", ratings.get(0).getKey());
        assertEquals("a", ratings.get(1).getKey());
        assertEquals("5", prefs.getRatingValue(context, "a"));
        // Saving an empty list clears every rating.
        prefs.saveRatings(context, ratings.subList(0, 0));
        assertTrue(prefs.loadRatings(context).isEmpty());
    }

    @Test
    public void packageInstalledOnlyWhenLaunchable() {
        // Only Mi Fit is registered as launchable, so the Zepp package counts as not installed.
        Screens.installApp("com.xiaomi.hm.health");
        assertTrue(AppUtils.isPackageInstalled(context, "com.xiaomi.hm.health"));
        assertFalse(AppUtils.isPackageInstalled(context, "com.huami.watch.hmwatchmanager"));
    }
}
