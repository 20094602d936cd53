package unnamed;

import kotlin.collections.ArraysKt;

/** Byte array copy as BufferSegment calls it: kotlin's copyInto(destination, destinationOffset, startIndex, endIndex). */
public final class Memory {
    private Memory() {}

    public static void copy(int destinationOffset, int startIndex, int endIndex, byte[] source, byte[] destination) {
        ArraysKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }
}
