/*
 * Plays the part of Android and the user in Robolectric tests: it starts the activity an intent
 * asked for, taps menu and dialog entries, runs queued main-looper work and registers launchable
 * packages. All of it goes through Robolectric shadows, so these helpers work only inside a
 * Robolectric test.
 */
package zenrivan.bips;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Test helpers: follow the screens that the app opens, wait for its filter thread. */
final class Screens {

    private Screens() {
    }

    /** Starts the activity that from started last, as Android would. */
    static Activity next(Activity from) throws ClassNotFoundException {
        // Takes the intent off the shadow's queue, so the next call on from gets the start after
        // it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        // Only an explicit intent that names an Activity subclass works here; setup runs create
        // through resume, and passing the intent lets the screen read its extras.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Picks an entry of the single-choice dialog that a menu item opens. */
    static void choose(Activity screen, int menuItem, int position) {
        shadowOf(screen).clickMenuItem(menuItem);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    /** Runs the main looper until done holds, while the filter's own thread works. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s, after which it returns quietly, so callers must
        // assert their condition themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs what the filter thread posted, which Robolectric's paused main looper holds
            // until idle is called.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Makes a package launchable, as an installed app is. */
    static void installApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        // Registered for the launcher intent limited to this package, so a lookup of that
        // package's launch intent resolves, e.g. com.example to com.example.Main.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), info);
    }

    /** The first view of the given type under root, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // Children are searched in index order, each child's whole subtree before its next
        // sibling.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
