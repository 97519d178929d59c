package collections;

/**
 * Functional interface for filtering collection elements
 */
public interface Filter<T> {
    /**
     * Return true to keep the item. CollectionUtils.filter removes every item that returns false.
     */
    boolean accept(T item);
}
