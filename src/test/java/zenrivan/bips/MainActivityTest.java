/*
 * Robolectric tests that drive the catalogue from its asset of eight faces. Each test starts the
 * activity, waits for the count text that the filter publishes, and reads names from the adapter's
 * filtered list. Helpers open menu dialogs, tick multi-choice rows and lay out the RecyclerView so
 * its cards exist. The static settings are reset before each test because they are not tied to one
 * activity.
 */
package zenrivan.bips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import zenrivan.bips.watchfaces.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    /**
     * Static settings outlive any single activity, so each test starts from the defaults.
     */
    @Before
    public void resetStaticState() {
        MainActivity.favouritesOnly = false;
        MainActivity.countryFilterActive = false;
        MainActivity.searchTags = "";
        MainActivity.featureCodes = "";
        MainActivity.sortMode = 0;
    }

    private MainActivity start() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The count line is empty until the first filter pass has reported.
        Screens.await(() -> count().length() > 0);
        return main;
    }

    private String count() {
        return ((TextView) main.findViewById(R.id.conteggio)).getText().toString();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.lista);
    }

    /** The shown faces' names, once the filter has published n of them. */
    private List<String> shown(int n) throws InterruptedException {
        // Waiting for this exact count makes the names come from the filter pass that produced it.
        Screens.await(() -> count().equals(n + " watch faces"));
        assertEquals(n + " watch faces", count());
        List<String> names = new ArrayList<>();
        for (ItemInfo item : ((WatchFaceAdapter) list().getAdapter()).getFilteredItems()) {
            names.add(item.getDescription());
        }
        return names;
    }

    private AlertDialog menu(int item) {
        shadowOf(main).clickMenuItem(item);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Ticks each listed row in turn, then confirms with OK, which is the only step that saves.
     */
    private void tick(int item, int... positions) {
        AlertDialog dialog = menu(item);
        for (int position : positions) {
            dialog.getListView().performItemClick(null, position, position);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * A fixed 480x4000 layout makes the RecyclerView create its cards; since the list starts at
     * the top, a child index equals the adapter position.
     */
    private View card(int position) {
        list().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 480, 4000);
        return list().getChildAt(position);
    }

    @Test
    public void searchTextNarrowsTheList() throws Exception {
        start();
        assertEquals(8, shown(8).size());
        // setText fires the TextWatcher, which runs the filter again.
        MainActivity.searchBar.setText("marco");
        assertEquals(List.of("Sport Pro", "Neon Steps"), shown(2));
        MainActivity.searchBar.setText("PINK");
        assertEquals(List.of("Sakura"), shown(1));
    }

    @Test
    public void requiredTagsAndExcludedFeaturesNarrowTheList() throws Exception {
        start();
        // Row 0 of the features array is "steps", and row 1 is "heart rate".
        tick(R.id.tag_richiesti, 0); // steps
        assertEquals(List.of("Sport Pro", "Neon Steps", "Red Square"), shown(3));
        // The exclusion is applied on top of the required tag, so both narrow the list together.
        tick(R.id.caratteristiche_escluse, 1); // heart rate
        assertEquals(List.of("Red Square"), shown(1));
        assertEquals("steps", MainActivity.searchTags);
        assertEquals("heart rate", MainActivity.featureCodes);
    }

    @Test
    public void favouritesOnlyShowsFavouritesAndDropsAnUnfavouritedCard() throws Exception {
        start();
        card(1).findViewById(R.id.preferito).performClick(); // Weather Station
        shadowOf(main).clickMenuItem(R.id.solo_preferiti);
        assertEquals(List.of("Weather Station"), shown(1));
        // In favourites-only view, unfavouriting a card drops it at once and removes its id,
        // face03, from the saved ids.
        card(0).findViewById(R.id.preferito).performClick();
        assertEquals(0, list().getAdapter().getItemCount());
        assertFalse(new PrefsStore().containsWfId(main, "face03"));
    }

    @Test
    public void tappedFavouriteIsSavedAndMarkedAfterARestart() throws Exception {
        start();
        card(0).findViewById(R.id.preferito).performClick(); // Sport Pro
        assertTrue(new PrefsStore().containsWfId(main, "face07"));

        // A second start builds a new activity that reads the favourites back from PrefsStore.
        start();
        for (ItemInfo item : ((WatchFaceAdapter) list().getAdapter()).getItems()) {
            assertEquals(item.getDescription(), item.getDescription().equals("Sport Pro"), item.isEnabled());
        }
    }

    @Test
    public void sortOrders() throws Exception {
        start();
        assertEquals("Sport Pro", shown(8).get(0));
        // Rows 1 and 2 are rating and newest; row 0 brings back the priority order.
        Screens.choose(main, R.id.ordina, 1);
        assertEquals(List.of("Classic Hands", "Sakura", "Neon Steps"), shown(8).subList(0, 3));
        Screens.choose(main, R.id.ordina, 2);
        assertEquals(List.of("Fiesta", "Red Square", "Neon Steps"), shown(8).subList(0, 3));
        Screens.choose(main, R.id.ordina, 0);
        assertEquals(List.of("Sport Pro", "Weather Station", "Neon Steps"), shown(8).subList(0, 3));
    }

    @Test
    public void cardLayoutsAndBadgesFollowTheSettings() throws Exception {
        start();
        // The default view type 1 gives the large card.
        View large = card(1); // Weather Station: DE, comments, not new
        assertEquals("Weather Station", ((TextView) large.findViewById(R.id.nomeWatchface)).getText().toString());
        assertEquals("2310", ((TextView) large.findViewById(R.id.numero_download)).getText().toString());
        assertEquals(R.drawable.flag_de, drawableOf(large, R.id.immagineBandiera));
        assertEquals(R.drawable.bip_nero_ok, drawableOf(large, R.id.imageview_watchFace_template));
        assertEquals(View.VISIBLE, large.findViewById(R.id.commenti_inseriti).getVisibility());
        assertEquals(View.INVISIBLE, large.findViewById(R.id.novita).getVisibility());
        assertEquals(View.VISIBLE, card(2).findViewById(R.id.novita).getVisibility()); // Neon Steps
        int largeHeight = large.findViewById(R.id.imageview_watchFace).getHeight();

        // The toggle stores 2, and the preview becomes shorter than the large one.
        shadowOf(main).clickMenuItem(R.id.anteprime_piccole);
        assertEquals(2, new PrefsStore().loadViewType(main));
        assertTrue(card(1).findViewById(R.id.imageview_watchFace).getHeight() < largeHeight);

        Screens.choose(main, R.id.colore_bip, 2);
        assertEquals(R.drawable.bip_arancio_ok, drawableOf(card(1), R.id.imageview_watchFace_template));

        // The country view leaves out the template image but keeps the flag.
        shadowOf(main).clickMenuItem(R.id.vista_nazioni);
        assertNull(card(1).findViewById(R.id.imageview_watchFace_template));
        assertEquals(R.drawable.flag_de, drawableOf(card(1), R.id.immagineBandiera));
    }

    /**
     * Returns the resource id that Robolectric recorded when the drawable was created.
     */
    private static int drawableOf(View card, int id) {
        return shadowOf(((ImageView) card.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
