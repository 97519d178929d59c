/*
 * Builds mutable HashMaps from one to five key-value pairs. Each method puts the pairs in argument
 * order, so a repeated key keeps the value given last.
 */
package util.json;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    public static Map<String, Object> singletonMap(String key, Object value) {
        // The capacity is only a sizing hint, and the returned map can still grow through further
        // puts.
        Map<String, Object> map = new HashMap<>(1);
        map.put(key, value);
        // Null keys and null values are both stored, since HashMap accepts them.
        return map;
    }

    public static Map<String, Object> pairMap(String key1, Object value1, String key2, Object value2) {
        Map<String, Object> map = new HashMap<>(2);
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static Map<String, Object> tripleMap(String key1, Object value1, String key2, Object value2, String key3, Object value3) {
        Map<String, Object> map = new HashMap<>(3);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        return map;
    }

    /**
     * With a duplicate key, for example key1 and key3 both "a", the map holds three entries and
     * "a" maps to value3.
     */
    public static Map<String, Object> quadMap(String key1, Object value1, String key2, Object value2, String key3, Object value3, String key4, Object value4) {
        Map<String, Object> map = new HashMap<>(4);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        return map;
    }

    public static Map<String, Object> quintMap(String key1, Object value1, String key2, Object value2,
                                               String key3, Object value3, String key4, Object value4, String key5, Object value5) {
        Map<String, Object> map = new HashMap<>(5);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        map.put(key5, value5);
        return map;
    }
}
