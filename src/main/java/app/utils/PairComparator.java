package app.utils;

/**
 * 比较两个可能不同类型的值。
 *
 * @param <T> The type of the first argument.
 * @param <R> The type of the second argument.
 */
public interface PairComparator<T, R> {
    /**
     * 比较给定的两个值，并返回比较的结果。
     *
     * @param target      第一个值
     * @param currentPair 第二个值
     * @return 比较结果
     */
    int compare(T target, R currentPair);
}
