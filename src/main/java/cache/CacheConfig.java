/*
 * Runtime-retained annotation that selects a CacheType, which is HASH_MAP unless another is given.
 */
package cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CacheConfig {
    CacheType cache() default CacheType.HASH_MAP;
}
