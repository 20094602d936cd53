package unnamed;

/**
 * A fixed-capacity circular buffer's storage (kotlin RingBuffer) as BufferedRingIterator reads it:
 * size elements from startIndex on, wrapping at capacity.
 */
public final class RingBuffer {
    public final Object[] elements;
    public final int capacity;
    public int startIndex;
    public int size;

    public RingBuffer(Object[] elements, int size) {
        this.elements = elements;
        this.capacity = elements.length;
        this.size = size;
    }
}
