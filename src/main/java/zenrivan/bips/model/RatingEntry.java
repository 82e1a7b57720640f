/*
 * An immutable pair of strings, set once in the constructor and only read back through the
 * getters.
 */
package zenrivan.bips.model;

/**
 * One saved rating: the key of a watch face and the value given to it. PrefsStore stores each
 * entry as JSON through Gson.
 */
public class RatingEntry {

    private String key;
    private String value;

    public RatingEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
