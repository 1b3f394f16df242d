package models;

import java.io.Serializable;

/**
 * One video of the MediaStore, as the scanners fill it and the lists and the player read it.
 */
public class VideoInfo implements Serializable {

    public String name;
    public String path;
    public String bucket;
    public String bucketId;
    public String id;
    public String mediaId;
    public String size;
    public String mimeType;
    public String date;
    public long dateTaken;
    public String thumbPath;
    public String details;
    public int duration;
    public int width;
    public int height;
    public int viewType = 1;

}
