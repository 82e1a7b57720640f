/*
 * Gson fills both fields from the catalogue's stock entries; with no setters, their values come
 * only from deserialisation.
 */
package zenrivan.bips.model;

/**
 * A stock watch face of the companion app: its name and the ids of the folders that hold it,
 * joined by ";".
 */
public class RemoteWatchface {

    private String name;
    /**
     * For example "stock03;stock03b" names two folders.
     */
    private String folderIds;

    public String getName() {
        return name;
    }

    public String getFolderIds() {
        return folderIds;
    }
}
