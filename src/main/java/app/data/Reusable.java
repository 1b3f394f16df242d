package app.data;

/**
 * Data that can be read again from the start.
 */
public interface Reusable {
    Object rewind();

    void cleanup();

    interface Factory {
        Class<?> getDataClass();

        Reusable build(Object data);
    }
}
