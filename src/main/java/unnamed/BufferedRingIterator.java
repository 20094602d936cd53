/*
 * Yields a ring buffer's elements in order from its start index, wrapping past the array end. head
 * and remaining are copied at construction, so later changes to the buffer's size or start index
 * are not seen.
 */
package unnamed;

public final class BufferedRingIterator extends BufferedIterator {
    public final RingBuffer buffer;
    public int remaining;
    public int head;

    public BufferedRingIterator(RingBuffer buffer) {
        this.buffer = buffer;
        this.remaining = buffer.size;
        this.head = buffer.startIndex;
    }

    @Override
    public final void computeNext() {
        int currentRemaining = this.remaining;
        // For example, size 3, capacity 4 and start 3 read slots 3, 0 and 1, then stop with state
        // 2.
        if (currentRemaining == 0) {
            this.state = 2;
            return;
        }

        RingBuffer buffer = this.buffer;
        Object[] elements = buffer.elements;
        int currentHead = this.head;
        @SuppressWarnings("unchecked")
        Object result = (Object) elements[currentHead];
        this.nextValue = result;
        this.state = 1;

        // Avanza el índice (Lógica circular)
        this.head = (currentHead + 1) % buffer.capacity;
        this.remaining = currentRemaining - 1;
    }
}
