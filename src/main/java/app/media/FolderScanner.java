/*
 * A callback that receives a filled FolderData, plus an empty marker interface.
 */
package app.media;

public interface FolderScanner {

    interface ScanListener {

        void onMediaLoaded(FolderData arg);

    }

    public interface Marker {
    }

}
