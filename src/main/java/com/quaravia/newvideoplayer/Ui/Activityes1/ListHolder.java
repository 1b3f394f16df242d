package com.quaravia.newvideoplayer.Ui.Activityes1;

/**
 * Held by VideoPlayActivity1; no member is used.
 */
public class ListHolder {
}
