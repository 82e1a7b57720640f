/*
 * Shows a list of watch faces as cards in a RecyclerView, lets the user open a detail screen or
 * toggle a favorite on each card, and narrows the list through a Filter. The adapter keeps two
 * lists: items, which every filter pass reads, and filteredItems, which the rows, the click
 * handlers and getItemCount read. A filter pass reads static state on MainActivity (tags, excluded
 * feature codes, the favourites flag and the search bar text) and builds a new list. When that
 * list is published, the shown list is replaced, sorted through MainActivity, redrawn, and
 * FilterListener is told. Favorites are stored through PrefsStore under an id cut from each item's
 * label.
 */
package zenrivan.bips;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.ArrayList;
import java.util.Date;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import zenrivan.bips.watchfaces.R;

public class WatchFaceAdapter extends RecyclerView.Adapter
        implements Filterable {

    /**
     * Full list given by the caller; every filter pass reads it, and no code here assigns it a new
     * list.
     */
    private ArrayList<ItemInfo> items;
    /**
     * List the rows show. It starts as the same object as items and is replaced by each
     * publishResults, so positions in click handlers and bindHolder index into this list, not into
     * items.
     */
    private ArrayList<ItemInfo> filteredItems;
    /**
     * Stays null until the first inflateHolder call; bindHolder needs it set before it can load
     * images.
     */
    private Context context = null;
    PrefsStore prefs;
    /**
     * Interface to be implemented by classes to handle Filter search results after query
     */
    public interface FilterListener {

        void onFilterFinished();
    }
    FilterListener listener; //reference to Listener, to be called when filtering finished

    /**
     * Until the first filter result is published, filteredItems and items refer to one list
     * object, so a removal through filteredItems also shows up in items.
     */
    public WatchFaceAdapter(ArrayList<ItemInfo> items, FilterListener listener) {
        this.items = items;
        filteredItems = items;
        prefs = new PrefsStore();
        this.listener = listener;
    }

    /**
     * The detail screen's intent for one watch face; MainActivity uses it for a link id too.
     */
    static Intent detailIntent(Context context, ItemInfo selectedItem) {
        // Copies the item's fields into extras under fixed keys, with the label sent as the URL,
        // together with the current static theme colors from MainActivity.
        Intent intent = new Intent(context, WatchFaceActivity.class);
        intent.putExtra("WATCHFACE_CARATTERISTICHE", selectedItem.getSubtitle());
        intent.putExtra("WATCHFACE_TAGS", selectedItem.getTag());
        intent.putExtra("WATCHFACE_AUTORE", selectedItem.getKey());
        intent.putExtra("WATCHFACE_URL", selectedItem.getLabel());
        intent.putExtra("WATCHFACE_NAZIONE", selectedItem.getTitle());
        intent.putExtra("WATCHFACE_NOME", selectedItem.getDescription());

        //colori
        intent.putExtra("COLORE_PRIMARIO", MainActivity.primaryColor);
        intent.putExtra("COLORE_SECONDARIO", MainActivity.secondaryColor);
        intent.putExtra("COLORE_TESTO", MainActivity.textColor);

        return intent;
    }

    /**
     * Builds one card and attaches its click and favorite listeners once, so a recycled holder
     * keeps them; those listeners look up their item at event time instead of capturing it.
     */
    public WatchFaceAdapter.WatchFaceHolder inflateHolder(ViewGroup parent, int viewType) {

        View view;

        // The context is taken from the first parent the adapter sees
        if (context == null) {
            context = parent.getContext();
        }

        // Layout size selected in preferences
        int param = prefs.loadViewType(context);
        // The country filter layout takes priority over the saved size preference; only a stored
        // value of 2 gives small thumbnails, and any other value gives large ones.
        if (MainActivity.countryFilterActive) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_watchface_cor, parent, false);
        } else if (param == 2) { // view for small thumbnails
            view = LayoutInflater.from(context).inflate(R.layout.layout_watchface, parent, false);
        } else { // view for large thumbnails
            view = LayoutInflater.from(context).inflate(R.layout.layout_watchface_grande, parent, false);
        }

        // Declared final so the anonymous listeners below can read its current adapter position.
        final WatchFaceAdapter.WatchFaceHolder holder = new WatchFaceAdapter.WatchFaceHolder(view);

        /** onClick */
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 /*
               se sono state fatte ricerche o impostati filtri, l'indice della lista cambia, quindi corregge
             */
                int filteredPosition = holder.getAdapterPosition();//0-based
                // The position is read at click time, after any filtering or removal, so it points
                // into the current filteredItems rather than the list as it was when the card was
                // made.
                ItemInfo selectedItem = filteredItems.get(filteredPosition);

                context.startActivity(detailIntent(context, selectedItem));

            }
        });

        /** onClickFavorite */
        SparkButton button;
        // Same view as holder.favoriteButton, looked up again from the inflated layout.
        button = view.findViewById(R.id.preferito);
        button.setEventListener(new SparkEventListener() {
            @Override
            public void a(ImageView button, boolean buttonState) {
                // A true state stores the favorite and marks the item; a false state removes it
                // and unmarks the item.
                if (buttonState) {
                    int filteredPosition = holder.getAdapterPosition();//0-based
                    ItemInfo selectedItem = filteredItems.get(filteredPosition);

                    // Button is active
                    String text = selectedItem.getLabel();// record id preso dal label.
                    int posizione = text.lastIndexOf("/");
                    // The id is the text after the last slash with its last four characters
                    // dropped, for example a label "a/b/face01.jpg" has its last slash at index 3,
                    // so substring(4, 10) gives "face01".
                    String favoriteId = text.substring(posizione + 1, text.length() - 4);
                    //nome file utilizzato come id preferiti
                    prefs.addWfId(context, favoriteId);

                    // Keeps the item's flag in step with the stored favorites, so bindHolder
                    // checks the button again after recycling and the favourites filter can test
                    // isEnabled.
                    selectedItem.setEnabled(true);
                } else {
                    // Button is inactive
                    int filteredPosition = holder.getAdapterPosition();//0-based
                    ItemInfo selectedItem = filteredItems.get(filteredPosition);
                    String text = selectedItem.getLabel();// id preso dal label.
                    int posizione = text.lastIndexOf("/");
                    String favoriteId = text.substring(posizione + 1, text.length() - 4);
                    prefs.removeWfId(context, favoriteId);

                    selectedItem.setEnabled(false);

                    /*
                    Se viene rimosso il preferito, rimuovilo dalla view
                     */
                    if (MainActivity.favouritesOnly) {
                        // In favourites-only mode an unmarked item leaves the shown list at once,
                        // and the whole list is redrawn.
                        filteredItems.remove(filteredPosition);
                        WatchFaceAdapter.this.notifyDataSetChanged();
                    }
                }
            }

            // The other two callbacks of the listener are left empty; only the first one acts on
            // the button state.
            @Override
            public void b(ImageView button, boolean buttonState) {

            }

            @Override
            public void c(ImageView button, boolean buttonState) {

            }
        });

        return holder;
    }

    public void bindHolder(WatchFaceAdapter.WatchFaceHolder holder, int position) {

        // Fills a holder from filteredItems; every view is set in both states, because a recycled
        // holder would otherwise keep what the previous item set.
        ItemInfo item = filteredItems.get(position);

        // The label is used as the image source here and also as the source of the favorite id.
        Glide.with(context).load(item.getLabel()).into(holder.thumbnail);

        // isEnabled is the favorite mark set by the button listener.
        if (item.isEnabled()) {
            holder.favoriteButton.setChecked(true);
        } else {
            holder.favoriteButton.setChecked(false);
        }

        if (item.getSelected())
            holder.newBadge.setVisibility(View.VISIBLE);
        else
            holder.newBadge.setVisibility(View.INVISIBLE);

        // The comments badge shows only for a non-null update time later than a fixed cutoff
        // instant; a null time hides it.
        if (item.getUpdatedAt() != null && item.getUpdatedAt().after(new Date(631148400000L)))
            holder.commentsBadge.setVisibility(View.VISIBLE);
        else
            holder.commentsBadge.setVisibility(View.INVISIBLE);

        holder.ratingBar.setRating(item.getRating());

        //Download count
        holder.downloadCount.setText(Integer.toString(item.getPriority()));

        //Watchface name
        holder.nameText.setText(item.getDescription());

        //Country Flag code is a two letter code (upper case)
        int flagCode;
        // Maps the two-letter title code to an index and then to a drawable; any code not listed
        // gives -1 and no flag.
        switch (item.getTitle()) {
            case "IT":
                flagCode = 0;
                break;
            case "EN":
                flagCode = 1;
                break;
            case "ES":
                flagCode = 2;
                break;
            case "DE":
                flagCode = 3;
                break;
            case "RU":
                flagCode = 4;
                break;
            case "FR":
                flagCode = 5;
                break;
            case "PO":
                flagCode = 6;
                break;
            case "CZ":
                flagCode = 7;
                break;
            case "HU":
                flagCode = 8;
                break;
            case "UC":
                flagCode = 9;
                break;
            case "IN":
                flagCode = 10;
                break;
            case "TU":
                flagCode = 11;
                break;
            case "OL":
                flagCode = 12;
                break;
            case "NO":
                flagCode = 13;
                break;
            case "FI":
                flagCode = 14;
                break;
            case "ET":
                flagCode = 15;
                break;
            case "SV":
                flagCode = 16;
                break;
            case "RO":
                flagCode = 17;
                break;
            case "GR":
                flagCode = 18;
                break;
            case "CH":
                flagCode = 19;
                break;
            case "JP":
                flagCode = 20;
                break;
            case "KO":
                flagCode = 21;
                break;
            case "TH":
                flagCode = 22;
                break;
            case "SK":
                flagCode = 23;
                break;
            case "PB":
                flagCode = 24;
                break;
            case "EU":
                flagCode = 25;
                break;

            default:
                flagCode = -1;// Unknown flag
        }

        // For -1 the flag is cleared, so a recycled holder shows no earlier flag.
        switch (flagCode) {
            case 0:
                holder.flagImage.setImageResource(R.drawable.flag_it);
                break;
            case 1:
                holder.flagImage.setImageResource(R.drawable.flag_en);
                break;
            case 2:
                holder.flagImage.setImageResource(R.drawable.flag_es);
                break;
            case 3:
                holder.flagImage.setImageResource(R.drawable.flag_de);
                break;
            case 4:
                holder.flagImage.setImageResource(R.drawable.flag_ru);
                break;
            case 5:
                holder.flagImage.setImageResource(R.drawable.flag_fr);
                break;
            case 6:
                holder.flagImage.setImageResource(R.drawable.flag_po);
                break;
            case 7:
                holder.flagImage.setImageResource(R.drawable.flag_cz);
                break;
            case 8:
                holder.flagImage.setImageResource(R.drawable.flag_hu);
                break;
            case 9:
                holder.flagImage.setImageResource(R.drawable.flag_uc);
                break;
            case 10:
                holder.flagImage.setImageResource(R.drawable.flag_in);
                break;
            case 11:
                holder.flagImage.setImageResource(R.drawable.flag_tu);
                break;
            case 12:
                holder.flagImage.setImageResource(R.drawable.flag_ol);
                break;
            case 13:
                holder.flagImage.setImageResource(R.drawable.flag_no);
                break;
            case 14:
                holder.flagImage.setImageResource(R.drawable.flag_fi);
                break;
            case 15:
                holder.flagImage.setImageResource(R.drawable.flag_et);
                break;
            case 16:
                holder.flagImage.setImageResource(R.drawable.flag_sv);
                break;
            case 17:
                holder.flagImage.setImageResource(R.drawable.flag_ro);
                break;
            case 18:
                holder.flagImage.setImageResource(R.drawable.flag_gr);
                break;
            case 19:
                holder.flagImage.setImageResource(R.drawable.flag_ci);
                break;
            case 20:
                holder.flagImage.setImageResource(R.drawable.flag_jp);
                break;
            case 21:
                holder.flagImage.setImageResource(R.drawable.flag_ko);
                break;
            case 22:
                holder.flagImage.setImageResource(R.drawable.flag_th);
                break;
            case 23:
                holder.flagImage.setImageResource(R.drawable.flag_sk);
                break;
            case 24:
                holder.flagImage.setImageResource(R.drawable.flag_pb);
                break;
            case 25:
                holder.flagImage.setImageResource(R.drawable.flag_eu);
                break;
            default:
                holder.flagImage.setImageDrawable(null);


        }

        // The template badge is set only outside the country filter layout; a stored color other
        // than 0 to 3 leaves whatever image the holder already had.
        if (!MainActivity.countryFilterActive) {
            //Watchface template color variants
            switch (prefs.loadBipColor(context)) {

                case 0:
                    holder.templateBadge.setImageResource(R.drawable.bip_nero_ok);
                    break;
                case 1:
                    holder.templateBadge.setImageResource(R.drawable.bip_bianco_ok);
                    break;
                case 2:
                    holder.templateBadge.setImageResource(R.drawable.bip_arancio_ok);
                    break;
                case 3:
                    holder.templateBadge.setImageResource(R.drawable.bip_verde_ok);
                    break;
            }
        }

    }

    /**
     * Returns the list object itself, not a copy.
     */
    public ArrayList<ItemInfo> getItems() {
        return items;
    }

    /**
     * Returns the shown list object itself, so changes made through it change the rows until
     * notifyDataSetChanged is called.
     */
    public ArrayList<ItemInfo> getFilteredItems() {
        return filteredItems;
    }

    @Override
    public Filter getFilter() {

        // A new Filter is made on each call; the CharSequence constraint is not read, since the
        // criteria come from MainActivity's static fields.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String s1;
                String[] tags;
                String[] name;
                boolean filtersMatch = true;
                // The pattern is escaped because split takes a regular expression; an empty string
                // gives one empty element, which the checks below treat as no criterion.
                tags = MainActivity.searchTags.split("\\|");
                name = MainActivity.featureCodes.split("\\|");

                boolean filterPref = MainActivity.favouritesOnly;
                String ft = MainActivity.searchBar.getText().toString();

                // performFiltering runs on a worker thread, while publishResults runs on the main
                // thread, so only publishResults changes the shown list.

                ArrayList<ItemInfo> filterList = new ArrayList<>();
                for (ItemInfo ci : items) {

                    filtersMatch = true;
                    // Every tag must occur in the subtitle: with tags "A|B" and subtitle "xAyB"
                    // match is 2, which equals tags.length and passes; a null subtitle counts no
                    // matches and fails.
                    if (tags.length > 0 && !tags[0].equals("")) {

                        int match = 0;
                        for (int k = 0; k < tags.length; k++) {

                            if (ci.getSubtitle() != null)
                                if (ci.getSubtitle().contains(tags[k]))
                                    match++;

                        }

                        if (match == tags.length) {
                            filtersMatch = true;
                        } else {
                            filtersMatch = false;
                        }
                    }

                    int matchNames = 0;
                    // Feature codes work the other way: one code found in the subtitle is enough
                    // to exclude the item; a null subtitle excludes nothing.
                    if (name.length > 0 && !name[0].equals("")) {

                        for (int j = 0; j < name.length; j++) {

                            if (ci.getSubtitle() != null)
                                if (ci.getSubtitle().contains(name[j]))
                                    matchNames++;

                        }

                    }

                    // Any excluded feature drops the item
                    if (matchNames > 0) {
                        filtersMatch = false;
                    }

                    // Matching ignores case by uppercasing both sides; an empty search text passes
                    // every item, since any string contains the empty string.
                    s1 = ft.toUpperCase();

                    boolean textMatches = false;//Default

                    if (ci.getTag().toUpperCase().contains(s1)
                            || ci.getDescription().toUpperCase().contains(s1)
                            || ci.getKey().toUpperCase().contains(s1))//autore
                        textMatches = true;

                    // An item needs the text match and the tag and feature checks before the
                    // favourites flag is applied.
                    if (textMatches && filtersMatch) {
                        // When favouritesOnly is set, only favorites pass; otherwise every
                        // matching item passes.
                        if (filterPref) {//solo preferiti
                            if (ci.isEnabled())
                                filterList.add(ci);
                        } else {//refresh non attivo
                            filterList.add(ci);
                        }
                    }

                }

                FilterResults fr = new FilterResults();
                fr.values = filterList;
                return fr;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list with the new one instead of editing the old one, then
                // sorts by the current mode before redrawing, so the rows appear already sorted.
                filteredItems = (ArrayList<ItemInfo>) results.values;

                //Ordina secondo la modalità corrente.
                MainActivity.sortWatchfaces(MainActivity.sortMode);

                //Mostra risultato del filtering.
                WatchFaceAdapter.this.notifyDataSetChanged();

                // Runs after the redraw, when getFilteredItems already returns the new list.
                listener.onFilterFinished();

            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts only the shown items, so rows removed by a filter or by unmarking a favorite are
        // not bound.
        return filteredItems.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from inflateHolder, so the cast to WatchFaceHolder holds.
        bindHolder((WatchFaceHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Holds the view lookups for one card so binding does not search the layout each time.
     */
    static class WatchFaceHolder extends RecyclerView.ViewHolder {

        //elementi da mostrare nel layout file...
        CardView card; //card view container
        ImageView thumbnail,
                newBadge, commentsBadge, templateBadge, flagImage; //immagine anteprima watchface
        SparkButton favoriteButton;
        TextView downloadCount,nameText;
        MaterialRatingBar ratingBar;//valutazione

        /**
         * The root of each inflated layout must be a CardView for the cast. bindHolder uses these
         * views without null checks, so the layouts need these ids, except the template badge,
         * which is left alone in country filter mode.
         */
        private WatchFaceHolder(View itemView) {
            super(itemView);
            //Card container
            this.card = (CardView) itemView;
            //Watchface preview
            this.thumbnail = itemView.findViewById(R.id.imageview_watchFace);
            //Favorite button
            this.favoriteButton = itemView.findViewById(R.id.preferito);
            //New badge
            this.newBadge = itemView.findViewById(R.id.novita);
            //Comments Badge
            this.commentsBadge = itemView.findViewById(R.id.commenti_inseriti);
            //Watchface template color variants
            this.templateBadge = itemView.findViewById(R.id.imageview_watchFace_template);
            //Rating bar
            this.ratingBar = itemView.findViewById(R.id.rating_bar);
            //Watchface name
            this.nameText = itemView.findViewById(R.id.nomeWatchface);
            //Download count
            this.downloadCount = itemView.findViewById(R.id.numero_download);
            //Country flag
            this.flagImage = itemView.findViewById(R.id.immagineBandiera);
        }
    }


}
