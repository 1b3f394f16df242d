package app.runtime;

/**
 * The context a ServiceHolder keeps; no members are called.
 */
public interface ServiceContext {
}
