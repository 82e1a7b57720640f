/*
 * Persists small app settings in SharedPreferences, each in its own private preferences file and
 * key. Gson turns each value into JSON text before it is stored and back into a value after it is
 * read. Each save method writes through an editor and commits. Each matching load method returns a
 * fixed default when its key has never been written, so callers get a value before any save.
 * Ratings are stored differently: each entry is serialized separately and the pieces are joined
 * with a separator into one string. The WF id list and the ratings are changed by
 * read-modify-write: the add and remove methods load the whole list, change it and save it back.
 */
package zenrivan.bips;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenrivan.bips.model.RatingEntry;

public class PrefsStore {


    /**
     * Stores the int as its Gson JSON text, so 3 becomes the string "3"; commit writes before
     * returning.
     */
    public void saveApplication(Context context,int app){
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_APPLICAZIONE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("APPLICAZIONE");
        String jsonInString = new Gson().toJson(app);
        editor.putString("APPLICAZIONE", jsonInString);
        editor.commit();
    }

    /**
     * Decodes the JSON text and unboxes it to int; -1 marks the case where nothing was ever saved.
     */
    public int loadApplication(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_APPLICAZIONE", Context.MODE_PRIVATE);
        if (sharedPref.contains("APPLICAZIONE")){
            String jsonInString = sharedPref.getString("APPLICAZIONE", null);
            int appSelected = new Gson().fromJson(jsonInString,Integer.class);
            return appSelected;
        }else{
            return -1;
        }
    }

    /**
     * Same storage pattern as saveApplication, under its own file and key.
     */
    public void saveViewType(Context context,int viewType){
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_TIPO_VISUALIZZAZIONE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("TIPO_VISUALIZZAZIONE");
        String jsonInString = new Gson().toJson(viewType);
        editor.putString("TIPO_VISUALIZZAZIONE", jsonInString);
        editor.commit();
    }

    public int loadViewType(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_TIPO_VISUALIZZAZIONE", Context.MODE_PRIVATE);
        if (sharedPref.contains("TIPO_VISUALIZZAZIONE")){
            String jsonInString = sharedPref.getString("TIPO_VISUALIZZAZIONE", null);
            int viewType = new Gson().fromJson(jsonInString,Integer.class);
            return viewType;
        }else{
            // Unlike the application setting, an unset view type defaults to 1, not -1.
            return 1;
        }
    }

    public void saveBipColor(Context context,int colorBip){
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_COLORE_BIP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("COLORE_BIP");
        String jsonInString = new Gson().toJson(colorBip);
        editor.putString("COLORE_BIP", jsonInString);
        editor.commit();
    }

    public int loadBipColor(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_COLORE_BIP", Context.MODE_PRIVATE);
        if (sharedPref.contains("COLORE_BIP")){
            String jsonInString = sharedPref.getString("COLORE_BIP", null);
            int colorBipSelected = new Gson().fromJson(jsonInString,Integer.class);
            return colorBipSelected;
        }else{
            // An unset bip colour defaults to 0.
            return 0;
        }
    }

    public void saveFlag(Context context,int flag){
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_BANDIERA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("BANDIERA");
        String jsonInString = new Gson().toJson(flag);
        editor.putString("BANDIERA", jsonInString);
        editor.commit();
    }

    /**
     * Returns the constant 2 regardless of the context or any stored value.
     */
    public int getDefaultMode(Context context) {
        return 2;
              }
    public int loadFlag(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_BANDIERA", Context.MODE_PRIVATE);
        if (sharedPref.contains("BANDIERA")){
            String jsonInString = sharedPref.getString("BANDIERA", null);
            int flagSelected = new Gson().fromJson(jsonInString,Integer.class);
            return flagSelected;
        }else{
            return -1;
        }
    }

    public void saveInstructions(Context context,int istruzioni){
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_ISTRUZIONI", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("ISTRUZIONI");
        String jsonInString = new Gson().toJson(istruzioni);
        editor.putString("ISTRUZIONI", jsonInString);
        editor.commit();
    }

    public  int loadInstructions(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_ISTRUZIONI", Context.MODE_PRIVATE);
        if (sharedPref.contains("ISTRUZIONI")){
            String jsonInString = sharedPref.getString("ISTRUZIONI", null);
            int instructionSelected = new Gson().fromJson(jsonInString,Integer.class);
            return instructionSelected;
        }else{
            return -1;
        }
    }


    /**
     * The string is JSON-encoded again, so the stored text carries quotes and escapes; read it
     * back through loadBipToggle.
     */
    public void saveBipToggle(Context context,String items){
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_TOGGLE_BIP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("TOGGLE_BIP");
        String jsonInString = new Gson().toJson(items);
        editor.putString("TOGGLE_BIP", jsonInString);
        editor.commit();
    }

    public String loadBipToggle(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_TOGGLE_BIP", Context.MODE_PRIVATE);
        if (sharedPref.contains("TOGGLE_BIP")){
            String jsonInString = sharedPref.getString("TOGGLE_BIP", null);
            String toggleBip = new Gson().fromJson(jsonInString,String.class);
            return toggleBip;
        }else{
            // Default when nothing was saved: a run of 1 values separated by dashes.
            return "1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1";
        }
    }

    /**
     * Replaces the whole stored list with the JSON array form of ids; an empty list stores [], so
     * the key then exists and loadWfIds returns an empty list instead of null.
     */
    public void saveWfIds(final Context context, List<String> ids) {
        SharedPreferences sharedPref = context.getSharedPreferences("WF", Context.MODE_PRIVATE);
        String jsonElement = new Gson().toJson(ids);
        sharedPref.edit().putString("WF_ID", jsonElement).commit();
    }

    /**
     * Loads, appends and saves the full list with no duplicate check, so adding the same id twice
     * stores it twice.
     */
    public void addWfId(final Context context, String id) {
        ArrayList<String> wfIds = loadWfIds(context);
        if (wfIds == null) {
            wfIds = new ArrayList<>();
        }
        wfIds.add(id);
        saveWfIds(context, wfIds);
    }

    /**
     * Writes nothing when no list was stored; List.remove(Object) drops only the first equal
     * entry, so one call removes one copy of a duplicated id.
     */
    public void removeWfId(final Context context, String id) {
        ArrayList<String> wfIds = loadWfIds(context);
        if (wfIds != null) {
            wfIds.remove(id);
            saveWfIds(context, wfIds);
        }
    }

    /**
     * Linear scan over the stored ids; false when the key is absent or the list is empty, and a
     * null id never matches because equals(null) is false.
     */
    public boolean containsWfId(Context context, String id) {
        List<String> wfIds = loadWfIds(context);
        if (wfIds != null) {
            for (String i : wfIds) {
                if (i.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the value of the first entry whose key equals key, or "0" when no entry matches,
     * which includes the case where nothing was saved.
     */
    public String getRatingValue(Context context, String key) {
        List<RatingEntry> list = loadRatings(context);
        if (list == null) return "0";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals(key))
                return list.get(i).getValue();
        }
        return "0";
    }
    // Joins the serialized ratings into one preference string
    private static final String SEPARATOR = "\u201a\u2017\u201a";

    /**
     * Works as an upsert by key: the first entry with the same key is removed and the new entry is
     * appended, so an updated rating moves to the end. Example: stored [a, b], then addRating(a,
     * 5) saves [b, a=5].
     */
    public void addRating(final Context context, String key, String value) {
        ArrayList<RatingEntry> list = loadRatings(context);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getKey().equals(key)) {
                    list.remove(i);
                    break;
                }
            }
        } else {
            list = new ArrayList<RatingEntry>();
        }
        list.add(new RatingEntry(key, value));
        saveRatings(context, list);
    }
    /**
     * Each entry becomes its own JSON object, and the objects are joined with SEPARATOR into one
     * string under RATINGS; an empty list stores an empty string.
     */
    public  void saveRatings(Context context, List<RatingEntry> ratings) {
        SharedPreferences mPrefs = context.getSharedPreferences("PREFS_RATING", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();
        ArrayList<String> ratingsJson = new ArrayList<String>();
        for (RatingEntry x : ratings) {
            ratingsJson.add(gson.toJson(x));
        }
        editor.putString("RATINGS", TextUtils.join(SEPARATOR, ratingsJson.toArray(new String[ratingsJson.size()]))).apply();
        editor.commit();
    }

    /**
     * Never returns null: with no RATINGS key, or with an empty stored string, the result is an
     * empty list.
     */
    public ArrayList<RatingEntry> loadRatings(Context context) {
        ArrayList<RatingEntry> ratings = new ArrayList<RatingEntry>();
        SharedPreferences mPrefs = context.getSharedPreferences("PREFS_RATING", Context.MODE_PRIVATE);
        if (mPrefs.contains("RATINGS")) {
            Gson gson = new Gson();
            String jsonString = mPrefs.getString("RATINGS", "");
            // TextUtils.split treats SEPARATOR as a regular expression and returns an empty array
            // for empty text; no serialized entry may contain the separator, or splitting would
            // cut it apart.
            String[] ratingsJson = TextUtils.split(jsonString, SEPARATOR);
            for (String x : ratingsJson) {
                ratings.add(gson.fromJson(x, RatingEntry.class));
            }
        }
        return ratings;
    }

    /**
     * Stores the whole list as one JSON array, replacing any earlier list.
     */
    public  void saveColors(Context context, List<Integer> colors) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "THEME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("COLORS");
        String jsonElement = new Gson().toJson(colors);
        editor.putString("COLORS", jsonElement);
        editor.commit();
    }

    /**
     * Returns a new mutable ArrayList; the items are copied because the list from Arrays.asList
     * has a fixed size.
     */
    public ArrayList<Integer> loadColors(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("THEME", Context.MODE_PRIVATE);
        ArrayList<Integer> list;
        if (sharedPref.contains("COLORS")) {
            String jsonElement = sharedPref.getString("COLORS", null);
            Integer[] array = new Gson().fromJson(jsonElement, Integer[].class);
            List<Integer> items = Arrays.asList(array);
            list = new ArrayList<Integer>(items);
        } else {
            // These three ARGB values are returned until saveColors has run.
            list = new ArrayList<Integer>();
            list.add(0xFF0091EA);
            list.add(0xFF0082D3);
            list.add(0xFFFFFFFF);
        }
        return list;
    }
    /**
     * Stores the JSON string "S", which loadTutorial decodes back to S.
     */
    public void markTutorialSeen(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_TUTORIAL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("TUTORIAL");
        String jsonInString = new Gson().toJson("S");
        editor.putString("TUTORIAL", jsonInString);
        editor.commit();
    }
    /**
     * Returns the stored value, or "N" when markTutorialSeen has never been called.
     */
    public String loadTutorial(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_TUTORIAL", Context.MODE_PRIVATE);
        if (sharedPref.contains("TUTORIAL")) {
            String jsonInString = sharedPref.getString("TUTORIAL", null);
            String tutorial = new Gson().fromJson(jsonInString, String.class);
            return tutorial;
        } else {
            return "N";
        }
    }

    /**
     * Returns null, not an empty list, when no ids were ever saved, so callers must check for it;
     * after saveWfIds has run, an empty list is possible.
     */
    public ArrayList<String> loadWfIds(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("WF", Context.MODE_PRIVATE);
        if (sharedPref.contains("WF_ID")) {
            String jsonElement = sharedPref.getString("WF_ID", null);
            String wfIds[] = new Gson().fromJson(jsonElement, String[].class);
            List<String> items = Arrays.asList(wfIds);
            return new ArrayList<>(items);
        } else {
            return null;
        }
    }

}
