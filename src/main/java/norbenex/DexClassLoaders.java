/*
 * Builds an InMemoryDexClassLoader that loads dex code straight from the buffer and delegates to
 * the given parent; this class exists from API 26.
 */
package norbenex;

import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

public final class DexClassLoaders {

    public static InMemoryDexClassLoader create(ByteBuffer buffer, ClassLoader parent) {
        return new InMemoryDexClassLoader(buffer, parent);
    }
}
