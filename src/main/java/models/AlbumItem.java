/*
 * Serializable record of one video folder: its bucket name and id, its path, a selection value,
 * and its videos.
 */
package models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One folder (bucket) of videos.
 */
public class AlbumItem implements Serializable {

    /**
     * Starts as an empty list, so callers can add videos without a null check.
     */
    public ArrayList<VideoInfo> videos = new ArrayList<>();
    public String bucketName;
    public String bucketId;
    public String path;
    public int selected;

    public void setSelected(int selected) {
        this.selected = selected;
    }

}
