/*
 * Stand-in for the maker's utility library (so.util), which no registry serves:
 * it holds only the members this project calls.
 */
package so.util.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class EmptyIterator<T> implements Iterator<T> {

    private static final EmptyIterator<Object> INSTANCE = new EmptyIterator<>();

    private EmptyIterator() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Iterator<T> emptyIterator() {
        return (Iterator<T>) INSTANCE;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public T next() {
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
