package app.resource;

/**
 * A held resource: its class, the value, its size in bytes, and release.
 */
public interface Resource<T> {
    Class<T> getResourceClass();

    Object get();

    int getSize();

    void release();
}
