package m4;

/**
 * Held by VideoPlayActivity1; no member is used.
 */
public class ListHolder {
}
