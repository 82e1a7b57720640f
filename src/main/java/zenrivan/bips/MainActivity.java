/*
 * Loads assets/watchfaces.json with Gson, marks each face as a favourite when PrefsStore holds its
 * id, and hands the faces to WatchFaceAdapter. Any change to the search text, the favourites
 * toggle or the picked features runs the adapter's filter again through filter(). The adapter then
 * calls onFilterFinished to refresh the count line. The adapter and searchBar must be assigned
 * before the first filter() call, which is why onCreate sets them up in that order. Sorting
 * reorders only the adapter's filtered list, and the caller then notifies the adapter itself.
 */
package zenrivan.bips;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zenrivan.bips.model.RemoteWatchface;
import zenrivan.bips.watchfaces.R;

/**
 * The catalogue: the watch faces of assets/watchfaces.json shown through WatchFaceAdapter, with
 * search, filters, sort, favourites and the settings that the cards and CaricaBin read. The
 * adapter's filter and CaricaBin read the static fields.
 */
public class MainActivity extends AppCompatActivity implements WatchFaceAdapter.FilterListener {

    /**
     * Toggled from the menu; the adapter is set on the list again afterwards so every card is
     * inflated anew.
     */
    public static boolean countryFilterActive;
    // Favourites only
    public static boolean favouritesOnly;
    // Tags that must all be in a face's features, and features that drop it: "a|b", "" for none
    public static String searchTags = "";
    public static String featureCodes = "";
    /**
     * filter() reads its text, so it stays null until onCreate has run; the tests type into it
     * directly.
     */
    public static EditText searchBar;
    // 0 downloads, 1 rating, 2 newest
    public static int sortMode;
    /**
     * The asset's stock array, replaced on every onCreate; tests show CaricaBin's stock-face
     * picker reading it.
     */
    public static ArrayList<RemoteWatchface> remoteWatchfaces;
    /**
     * These three come from PrefsStore.loadColors on every onCreate, in the order primary,
     * secondary, text; with nothing saved they are 0xFF0091EA, 0xFF0082D3 and 0xFFFFFFFF.
     */
    public static int primaryColor;
    public static int secondaryColor;
    public static int textColor;

    /**
     * Static so that the static sortWatchfaces can reach it; each onCreate replaces it with the
     * adapter of the newest activity.
     */
    private static WatchFaceAdapter adapter;
    private RecyclerView list;
    private TextView countText;
    private PrefsStore prefs = new PrefsStore();

    /** What the asset holds. */
    private static class Catalogue {
        ArrayList<ItemInfo> watchfaces;
        ArrayList<RemoteWatchface> stock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ArrayList<Integer> colors = prefs.loadColors(this);
        primaryColor = colors.get(0);
        secondaryColor = colors.get(1);
        textColor = colors.get(2);

        Catalogue catalogue;
        // try-with-resources closes the asset stream even when parsing fails. UTF-8 is named
        // explicitly so the result does not depend on the platform default.
        try (Reader reader = new InputStreamReader(getAssets().open("watchfaces.json"), StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(reader, Catalogue.class);
        } catch (IOException e) {
            // With no catalogue there is nothing to show, so creation stops with an unchecked
            // exception.
            throw new IllegalStateException("The catalogue asset can't be read", e);
        }
        remoteWatchfaces = catalogue.stock;
        // Restores favourite state: a face is enabled when its favouriteId is among the saved ids.
        for (ItemInfo item : catalogue.watchfaces) {
            item.setEnabled(prefs.containsWfId(this, favouriteId(item)));
        }

        // Passing this as the FilterListener is what makes onFilterFinished run after each filter
        // pass.
        adapter = new WatchFaceAdapter(catalogue.watchfaces, this);
        list = findViewById(R.id.lista);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        countText = findViewById(R.id.conteggio);
        searchBar = findViewById(R.id.barra_ricerca);
        // Each edit triggers a full refilter from afterTextChanged; the other two callbacks are
        // left empty.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        // The first pass fills the filtered list, and onFilterFinished then writes the count, for
        // example "8 watch faces".
        filter();

        // A link's id names a face by its favourite id
        String id = getIntent().getStringExtra("id");
        // Only the first face whose id matches opens its detail screen; an unknown id leaves the
        // catalogue showing.
        if (id != null) {
            for (ItemInfo item : catalogue.watchfaces) {
                if (favouriteId(item).equals(id)) {
                    startActivity(WatchFaceAdapter.detailIntent(this, item));
                    break;
                }
            }
        }
    }

    /** The adapter's favourite id: the image's file name less its last four characters. */
    private static String favouriteId(ItemInfo item) {
        // Example: the label "faces/face07.png" has its last "/" at index 5, so the substring runs
        // from 6 to 16-4=12 and gives "face07". A label with no "/" starts at 0, because
        // lastIndexOf returns -1.
        String label = item.getLabel();
        return label.substring(label.lastIndexOf("/") + 1, label.length() - 4);
    }

    private void filter() {
        // Only the search text is passed in; the tag, feature and favourites settings reach the
        // filter through the static fields.
        adapter.getFilter().filter(searchBar.getText());
    }

    /** Sorts the shown list in place, highest first. */
    public static void sortWatchfaces(int mode) {
        Comparator<ItemInfo> order;
        // b is compared before a to get descending order: ratings 4.2 and 4.8 give
        // Float.compare(4.8, 4.2) > 0, so 4.8 comes first. Dates use their own compareTo, newest
        // first.
        if (mode == 1) {
            order = (a, b) -> Float.compare(b.getRating(), a.getRating());
        } else if (mode == 2) {
            order = (a, b) -> b.getCreatedAt().compareTo(a.getCreatedAt());
        } else {
            // Mode 0, and any other value, orders by priority.
            order = (a, b) -> Integer.compare(b.getPriority(), a.getPriority());
        }
        // Collections.sort is stable, so equal keys keep their earlier order. Only the filtered
        // list is sorted, and the caller must notify the adapter.
        Collections.sort(adapter.getFilteredItems(), order);
    }

    @Override
    public void onFilterFinished() {
        countText.setText(getString(R.string.conteggio, adapter.getItemCount()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs every time the menu opens, so the check marks always follow the static flags and
        // the stored view type.
        menu.findItem(R.id.solo_preferiti).setChecked(favouritesOnly);
        menu.findItem(R.id.vista_nazioni).setChecked(countryFilterActive);
        menu.findItem(R.id.anteprime_piccole).setChecked(prefs.loadViewType(this) == 2);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.solo_preferiti) {
            // Flip the flag, then refilter so the list follows it.
            favouritesOnly = !favouritesOnly;
            filter();
        } else if (id == R.id.vista_nazioni) {
            countryFilterActive = !countryFilterActive;
            // Setting the adapter again inflates the cards anew
            list.setAdapter(adapter);
        } else if (id == R.id.ordina) {
            // The current mode is pre-checked. Picking a mode sorts the shown list and redraws it
            // without filtering again.
            choose(R.string.ordina, R.array.ordinamenti, sortMode, (dialog, which) -> {
                sortMode = which;
                sortWatchfaces(sortMode);
                adapter.notifyDataSetChanged();
            });
        } else if (id == R.id.tag_richiesti || id == R.id.caratteristiche_escluse) {
            // One picker serves both lists; the boolean chooses whether searchTags or featureCodes
            // is written.
            pickFeatures(id == R.id.tag_richiesti);
        } else if (id == R.id.anteprime_piccole) {
            // 2 becomes 1, and anything else becomes 2. Setting the adapter again then rebuilds
            // the cards in the new size.
            prefs.saveViewType(this, prefs.loadViewType(this) == 2 ? 1 : 2);
            list.setAdapter(adapter);
        } else if (id == R.id.colore_bip) {
            // The chosen row index is stored as the colour, and notifying redraws the cards with
            // it.
            choose(R.string.colore_bip, R.array.colori_bip, prefs.loadBipColor(this), (dialog, which) -> {
                prefs.saveBipColor(this, which);
                adapter.notifyDataSetChanged();
            });
        } else if (id == R.id.applicazione) {
            // -1 automatic, 1 Mi Fit, 2 Zepp/Amazfit
            int app = prefs.loadApplication(this);
            // Automatic is stored as -1 but shown as row 0. Rows 1 and 2 are stored as themselves,
            // so the saved value and the list position always map to each other.
            choose(R.string.applicazione, R.array.applicazioni, app == -1 ? 0 : app,
                    (dialog, which) -> prefs.saveApplication(this, which == 0 ? -1 : which));
        } else if (id == R.id.installa_su_wf || id == R.id.installa_mifit) {
            // Both entries open CaricaBin, and exactly one of the two extras is true.
            boolean overStockFace = id == R.id.installa_su_wf;
            startActivity(new Intent(this, CaricaBin.class)
                    .putExtra("binBip", overStockFace)
                    .putExtra("binBipNew", !overStockFace));
        } else if (id == R.id.info) {
            startActivity(new Intent(this, AboutActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * A single-choice dialog without buttons: tapping a row is the confirmation, and checked is
     * the row that starts selected.
     */
    private void choose(int title, int items, int checked, final DialogInterface.OnClickListener onChoice) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    // Dismissing before the callback closes the dialog even if the callback throws
                    // or starts another screen.
                    dialog.dismiss();
                    onChoice.onClick(dialog, which);
                })
                .show();
    }

    /** Picks feature names for the required tags or for the excluded features, joined by "|". */
    private void pickFeatures(final boolean required) {
        final String[] names = getResources().getStringArray(R.array.caratteristiche);
        final boolean[] checked = new boolean[names.length];
        // split takes a regex, so the bar is escaped; "steps|heart rate" becomes ["steps", "heart
        // rate"].
        List<String> current = Arrays.asList((required ? searchTags : featureCodes).split("\\|"));
        for (int i = 0; i < names.length; i++) {
            // A row starts ticked only when its exact name is in the current list.
            checked[i] = current.contains(names[i]);
        }
        new AlertDialog.Builder(this)
                .setTitle(required ? R.string.tag_richiesti : R.string.caratteristiche_escluse)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    List<String> picked = new ArrayList<>();
                    for (int i = 0; i < names.length; i++) {
                        if (checked[i]) {
                            picked.add(names[i]);
                        }
                    }
                    if (required) {
                        // With nothing picked, join gives "", which means no tags.
                        searchTags = TextUtils.join("|", picked);
                    } else {
                        featureCodes = TextUtils.join("|", picked);
                    }
                    // Refilter so the new choice takes effect at once.
                    filter();
                })
                .show();
    }
}
