package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.utils.PairComparator;

public class CollectionUtils {
/**
 * Checks if the collection is null or empty
 */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    // ==================== EQUALITY METHODS ====================

/**
 * Compares two lists for equality using default equals() method
 */
    public static <T> boolean equalsList(List<T> list1, List<T> list2) {
        // Elements are compared in order with equals(). A null element matches only another null.
        return equalsWithComparator(list1, list2, (t, r) -> inequalityScore(t, r));
    }

    private static int inequalityScore(Object t, Object r) {
        // t is never null here, because equalsWithComparator returns before calling the comparator
        // when either element is null.
        return t.equals(r) ? 0 : 1;
    }

    public static <T> boolean notEqualsList(List<T> list1, List<T> list2) {
        return !equalsList(list1, list2);
    }

/**
 * Compares two Sets for equality using default equals() method
 */
    public static <T> boolean equalsSet(Set<T> set1, Set<T> set2) {
        return equalsSetWithComparator(set1, set2, (t, r) -> inequalityScoreSet(t, r));
    }

    private static int inequalityScoreSet(Object t, Object r) {
        return t.equals(r) ? 0 : 1;
    }

    public static <T> boolean notEqualsSet(Set<T> set1, Set<T> set2) {
        return !equalsSet(set1, set2);
    }

    /**
     * 比较两个列表是否相等
     *
     * @param list1      第一个列表
     * @param list2      第二个列表
     * @param comparator 比较函数
     * @param <T>        第一个列表的元素类型
     * @param <R>        第二个列表的元素类型
     * @return 列表是否相等
     */
    public static <T, R> boolean equalsWithComparator(
            List<T> list1,
            List<R> list2,
            PairComparator<T, R> comparator
    ) {
        // The same reference, including both null, counts as equal. A single null list is never
        // equal.
        if (list1 == list2) return true;
        if (list1 == null || list2 == null) return false;
        if (list1.size() != list2.size()) return false;

        Iterator<T> t = list1.iterator();
        Iterator<R> r = list2.iterator();
        while (t.hasNext() && r.hasNext()) {
            T oldData = t.next();
            R newData = r.next();
            // Identical references, including two nulls, skip the comparator. A single null fails
            // without calling it, so the comparator never sees null.
            if (oldData != newData) {
                if (oldData == null || newData == null) {
                    return false;
                }
                int result = comparator.compare(oldData, newData);
                if (result != 0) {
                    return false;
                }
            }
        }
        // Sizes already matched, so this holds whenever both iterators yield exactly size()
        // elements.
        return !t.hasNext() && !r.hasNext();
    }
    // 比较两个 Set 是否想等
    public static <T, R> boolean equalsSetWithComparator(
            Set<T> set1,
            Set<R> set2,
            PairComparator<T, R> comparator) {
        // Runs in O(n*m) comparator calls. A null comparator is only rejected once the reference,
        // null and size checks have passed.
        if (set1 == set2) return true;
        if (set1 == null || set2 == null) return false;
        if (set1.size() != set2.size()) return false;
        if (comparator == null) {
            throw new IllegalArgumentException("Comparator cannot be null");
        }
        // 统计 set2 中每个元素的出现次数
        Map<R, Integer> counts = new HashMap<>();
        for (R r : set2) {
            Integer count = counts.get(r);
            // Set elements are distinct under equals(), so every count here is 1. Counting still
            // keeps one entry of set2 from being matched twice.
            counts.put(r, count == null ? 1 : count + 1);
        }
        // 遍历 set1 的元素，尝试从统计中消耗一个相同的项
        for (T t : set1) {
            // Set only when t consumes an entry. It stays false if no remaining entry compares
            // equal.
            final boolean[] matched = {false};
            for (Iterator<Map.Entry<R, Integer>> iterator = counts.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<R, Integer> next = iterator.next();
                R r = next.getKey();
                int cnt = next.getValue();
                // 先比较引用，不同时再使用比较器
                boolean areEqual;
                // Unlike the list version, a null element in one set may reach the comparator
                // here.
                if (t == r) {
                    areEqual = true;
                } else {
                    areEqual = comparator.compare(t, r) == 0;
                }
                // Each match consumes the entry. Example: set1 {a, b}, set2 {x, y}, where the
                // comparator matches both a and b only to x. Then a takes x, b finds nothing, and
                // the result is false.
                if (areEqual) {
                    if (cnt == 1) {
                        iterator.remove();
                    } else {
                        // Replacing the value of an existing key is not a structural change, so
                        // the iterator stays valid.
                        counts.put(r, cnt - 1);
                    }
                    matched[0] = true;
                    break;
                }
            }
            if (!matched[0]) {
                return false;
            }
        }
        // Sizes match and every set1 element consumed one entry, so this is empty whenever every
        // element matched.
        return counts.isEmpty();
    }

    public static <T, R> boolean notEqualsListWithComparator(
            List<T> list1,
            List<R> list2,
            PairComparator<T, R> comparator
    ) {
        return !equalsWithComparator(list1, list2, comparator);
    }

/**
 * Checks whether two Sets differ using a custom ValueComparator
 *
 * @param set1 The first set to compare
 * @param set2 The second set to compare
 * @param comparator The function to determine element equality
 */
    public static <T, R> boolean notEqualsSetWithComparator(
            Set<T> set1,
            Set<R> set2,
            PairComparator<T, R> comparator
    ) {
        return !equalsSetWithComparator(set1, set2, comparator);
    }

    // 拼接
    public static <T> List<T> concat(List<T> list1, List<T> list2) {
        // Always a new list. A null input counts as empty.
        List<T> result = new ArrayList<>();

        if (list1 != null) {
            result.addAll(list1);
        }

        if (list2 != null) {
            result.addAll(list2);
        }

        return  result;
    }

    /**
     * 在遍历集合的时候删除元素
     *
     * @param collection 集合
     * @param predicate  元素匹配条件
     */
    public static <T, C extends Collection<T>> C filter(C collection, Filter<T> predicate) {
        // Removes in place and returns the same collection. Needs a non-null collection whose
        // iterator supports remove().
        Iterator<T> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (!predicate.accept(iterator.next())) {
                iterator.remove();
            }
        }
        return collection;
    }

/**
 * Returns a new list containing only the first occurrence of each element
 */
    public static <T> List<T> distinct(List<T> list) {
        // contains() makes this quadratic. It keeps first-occurrence order and at most one null.
        ArrayList<T> result = new ArrayList<>();

        if (list != null) {
            for (T item : list) {
                if (!result.contains(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

/**
 * Returns a new list containing only non-null elements
 */
    public static <T> List<T> nonNull(List<T> list) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

/**
 * Returns all elements of the first list followed by the elements of the second list not already present
 */
    public static <T> List<T> union(List<T> list1, List<T> list2) {
        // Duplicates within list1 are kept, and only list2 items are checked against the result.
        // Example: [a, a] union [a, b] = [a, a, b].
        List<T> result = new ArrayList<>();

        if (list1 != null) {
            result.addAll(list1);
        }
        if (list2 != null) {
            for (T item : list2) {
                if (!result.contains(item)) {
                    result.add(item);
                }
            }
        }

        return result;
    }

/**
 * Returns the elements of the first list that are also present in the second
 */
    public static <T> List<T> intersection(List<T> list1, List<T> list2) {
        // Keeps list1 order and duplicates: [a, a, b] intersect [a] = [a, a]. Either list null
        // gives an empty list.
        List<T> result = new ArrayList<>();

        if (list1 != null && list2 != null) {
            for (T item : list1) {
                if (list2.contains(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

/**
 * Returns a copy of the first list with one occurrence removed for each element of the second
 */
    public static <T> List<T> difference(List<T> list1, List<T> list2) {
        // remove(Object) drops only the first equal element per call: [a, a, b] minus [a] = [a,
        // b].
        List<T> result = new ArrayList<>();

        if (list1 != null) {
            result.addAll(list1);
        }

        if (list2 != null) {
            for (T item : list2) {
                result.remove(item);
            }
        }
    return result;
}
}
