/*
 * Holds one slice of a byte array, readable from pos to limit, as a node in a circular doubly
 * linked list. pop and push unlink and link nodes beside this one. sharedCopy gives a second view
 * of the same array. writeTo moves bytes from this slice into another slice, which must be an
 * owner.
 */
package unnamed;

public final class BufferSegment {
    public BufferSegment next;
    public BufferSegment prev;
    public final byte[] data;
    public final boolean owner;
    public boolean shared;
    public int pos;
    public int limit;

    public BufferSegment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    public BufferSegment() {
        // A new segment owns an empty 8192-byte array, the same size that writeTo treats as the
        // upper bound.
        this(new byte[8192], 0, 0, false, true);
    }

    public final BufferSegment pop() {
        // A node whose next is itself is alone in its ring, so null is returned.
        BufferSegment result = this.next != this ? this.next : null;
        BufferSegment bufferSegment = this.prev;
        BufferSegment next = this.next;
        bufferSegment.next = next;
        next = this.next;
        next.prev = this.prev;
        this.next = null;
        this.prev = null;
        return result;
    }

    public final void push(BufferSegment segment) {
        segment.prev = this;
        segment.next = this.next;
        BufferSegment next = this.next;
        next.prev = segment;
        this.next = segment;
    }

    public final BufferSegment sharedCopy() {
        // Marks the original as shared too, so neither view compacts the array. The copy is not an
        // owner and cannot receive bytes.
        this.shared = true;
        int pos = this.pos;
        int limit = this.limit;
        return new BufferSegment(this.data, pos, limit, true, false);
    }

    public final void writeTo(BufferSegment sink, int byteCount) {
        byte[] sinkData = sink.data;
        if (sink.owner) {
            int sinkLimit = sink.limit;
            int sinkLimitAfter = sinkLimit + byteCount;
            // For example, a sink with pos 1000 and limit 8000 receiving 500 bytes: 8500 exceeds
            // 8192, so the 7000 live bytes move to index 0, the new bytes land at 7000 and limit
            // ends at 7500. With pos 100 the same write would need 8400 and fails.
            if (sinkLimitAfter > 8192) {
                // Not enough room at the tail: move the sink's bytes to the front unless it is shared.
                if (sink.shared) {
                    Failures.illegalArgument("Failed requirement.");
                    return;
                }
                int sinkPos = sink.pos;
                if (sinkLimitAfter - sinkPos > 8192) {
                    Failures.illegalArgument("Failed requirement.");
                    return;
                }
                Memory.copy(0, sinkPos, sinkLimit, sinkData, sinkData);
                sink.limit -= sink.pos;
                sink.pos = 0;
            }
            int destOffset = sink.limit;
            int srcPos = this.pos;
            Memory.copy(destOffset, srcPos, srcPos + byteCount, this.data, sinkData);
            sink.limit += byteCount;
            this.pos += byteCount;
            return;
        }
        Failures.illegalState("only owner can write");
    }
}
