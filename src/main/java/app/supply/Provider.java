package app.supply;

/**
 * Supplies a value of type {@code T}.
 */
public interface Provider<T> {

    /**
     * Returns the value.
     */
    T get();
}
