/*
 * Empty generic interface: D is a type parameter, but it declares no methods.
 */
package app.callback;

public interface Payload<D> {
}
