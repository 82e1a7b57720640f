/*
 * Plain data holder for one item. A constructor fills every field at once; afterwards only scale,
 * priority, enabled, rating and count can change through setters, and the other fields are read
 * through getters. It does nothing beyond storing and returning values. The no-argument
 * constructor leaves numbers at zero, enabled false, and every object field null, including title,
 * selected and both dates.
 */
package zenrivan.bips;

import java.util.Date;

public class ItemInfo {

    public ItemInfo() {
    }

    /**
     * Each argument is assigned by name, so level and size reach their own fields even though the
     * assignments run in a different order from the parameters. The Date objects are stored as
     * given, not copied, so later changes to them show through getCreatedAt and getUpdatedAt.
     */
    public ItemInfo(int priority, int rank, int count, float scale, String title, String subtitle, String description, String url, Boolean selected, String label, boolean enabled, float rating, String key, int level, int size, String tag, Date createdAt, Date updatedAt) {
        this.priority = priority;
        this.rank = rank;
        this.count = count;
        this.scale = scale;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.url = url;
        this.selected = selected;
        this.label = label;
        this.enabled = enabled;
        this.rating = rating;
        this.key = key;
        this.size = size;
        this.level = level;
        this.tag = tag;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    private int priority;
    private int rank;
    private int count;
    private float scale;
    private String title;
    private String subtitle;
    private String description;
    private String url;

    /**
     * Boxed, so it can also be null; getSelected can return null, and unboxing that into a boolean
     * would throw.
     */
    private Boolean selected;
    private String label;
    private boolean enabled = false;
    private float rating;
    private String key;

    private int level;
    private int size;
    private String tag;
    private Date createdAt;
    private Date updatedAt;

    public String getKey() {
        return key;
    }
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
    public void setCount(int count) {
        this.count = count;
    }

    public Boolean getSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPriority() {
        return priority;
    }

    public int getCount() {
        return count;
    }
    public float getScale() {
        return scale;
    }

    public float getRating() {
        return rating;
    }
    public String getTitle() {
        return title;
    }
    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }
    public int getLevel() {
        return level;
    }
    public int getSize() {
        return size;
    }

    public String getTag() {
        return tag;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }



}
