/*
 * Stand-in for the maker's utility library (so.util), which no registry serves:
 * it holds only the members this project calls.
 */
package so.util.concurrent;

import java.util.concurrent.ConcurrentHashMap;

/** A thread-safe cache that makes each value once, with its builder, on first request. */
public class LazyConcurrentHashMap<K, V> {

    private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<>();
    private final Builder<K, V> builder;

    public LazyConcurrentHashMap(Builder<K, V> builder) {
        this.builder = builder;
    }

    /** The cached value for the key; the first call makes it, later calls return the same instance. */
    public V getAndCreateIfAbsent(K key) {
        return map.computeIfAbsent(key, k -> {
            try {
                return builder.make(k);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
