/*
 * Stand-in for the maker's utility library (so.util), which no registry serves:
 * it holds only the members this project calls.
 */
package so.util.concurrent;

/** Makes the value for a key. */
public interface Builder<K, V> {

    V make(K key) throws Exception;
}
