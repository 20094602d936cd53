package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator that computes its next element on demand (kotlin AbstractIterator): computeNext sets
 * nextValue and state 1 (ready), or state 2 (done); state 0 is not computed yet.
 */
public abstract class BufferedIterator implements Iterator<Object> {
    public int state;
    public Object nextValue;

    public abstract void computeNext();

    @Override
    public boolean hasNext() {
        if (this.state == 0) {
            computeNext();
        }
        return this.state == 1;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 0;
        return this.nextValue;
    }
}
