/*
 * Mutable holder for the results of one video scan. It keeps the list of video items, the list of
 * file paths, maps from file path to per-file values, and item lists grouped by folder. The
 * scanning code empties and refills these same collections in place on each load.
 */
package app.media;

import models.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderData {

    public HashMap<String, List<VideoInfo>> itemsByBucket = new HashMap<>();

    /**
     * Each key is the parent directory of an item's path, and the value keeps those items in load
     * order.
     */
    public HashMap<String, List<VideoInfo>> itemsByFolder = new HashMap<>();

    public ArrayList<VideoInfo> filteredItems = new ArrayList<>();

    public ArrayList<VideoInfo> items = new ArrayList<>();

    /**
     * Maps keyed by file path keep only the last value stored for a repeated path.
     */
    public HashMap<String, Integer> durations = new HashMap<>();

    public HashMap<String, Integer> heights = new HashMap<>();

    public HashMap<String, Integer> ids = new HashMap<>();

    public ArrayList<String> sourcePaths = new ArrayList<>();

    public ArrayList<String> paths = new ArrayList<>();

    public HashMap<String, Long> sizes = new HashMap<>();

    public HashMap<String, String> displayNames = new HashMap<>();

    public HashMap<String, Integer> widths = new HashMap<>();

    public HashMap<String, List<VideoInfo>> getItemsByFolder() {
        return itemsByFolder;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

}
