package cache;

public enum CacheType {
    HASH_MAP
}
