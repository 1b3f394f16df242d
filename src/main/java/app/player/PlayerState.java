/*
 * Static ready flag and album playlist, one copy per process.
 */
package app.player;

import models.AlbumItem;

import java.util.ArrayList;

public class PlayerState {

    public static boolean isReady = false;
    public static ArrayList<AlbumItem> playlist = new ArrayList<AlbumItem>();

}
