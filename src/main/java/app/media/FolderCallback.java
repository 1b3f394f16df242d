package app.media;

/**
 * Marker interface of PermissionRequester; no members are called.
 */
public interface FolderCallback {
}
