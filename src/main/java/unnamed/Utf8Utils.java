/*
 * Chooses a UTF-8 processor once, when the class loads. It also computes the UTF-8 byte length of
 * a string and packs the trailing bytes of an incomplete UTF-8 sequence into one int.
 */
package unnamed;

public abstract class Utf8Utils {

    public static final Utf8Processor PROCESSOR;

    static {
        Utf8Processor processor;
        // Variant 1 is chosen only when both unsafe array and unsafe memory operations are
        // available and the platform check is false; otherwise variant 0 is used.
        if (!UnsafeSupport.arrayOpsAvailable || !UnsafeSupport.memoryOpsAvailable || PlatformCheck.restricted()) {
            processor = new Utf8ProcessorImpl(0);
        } else {
            processor = new Utf8ProcessorImpl(1);
        }

        PROCESSOR = processor;
    }

    /**
     * The count starts at one byte per char and adds extra bytes for wider chars; a leading run of
     * chars below 128 adds nothing.
     */
    public static int encodedLength(String sequence) {
        int length = sequence.length();
        int i = 0;
        while (i < length && sequence.charAt(i) < '\u0080') {
            i++;
        }

        int i2 = length;
        while (true) {
            if (i >= length) {
                break;
            }

            char charAt = sequence.charAt(i);

            if (charAt < '\u0800') {
                // (127 - c) >>> 31 is 1 when c is above 127 and 0 otherwise; for example, 'é'
                // (233) adds one extra byte, making two.
                i2 += (127 - charAt) >>> 31;
                i++;
            } else {
                int length2 = sequence.length();
                int i3 = 0;
                // After the first char at 0x800 or above, this inner loop consumes the rest of the
                // string, so the outer loop ends right after it.
                while (i < length2) {
                    char charAt2 = sequence.charAt(i);

                    if (charAt2 < '\u0800') {
                        i3 += (127 - charAt2) >>> 31;
                    } else {
                        // Chars at 0x800 or above add two extra bytes, for three in total. A valid
                        // surrogate pair also adds two extra bytes and skips its low half, so the
                        // pair costs four bytes.
                        i3 += 2;

                        // A surrogate must start a valid pair.
                        if ('\ud800' <= charAt2 && charAt2 <= '\udfff') {
                            // codePointAt returns a value below 65536 for a lone or misplaced
                            // surrogate, and that case throws.
                            if (Character.codePointAt(sequence, i) < 65536) {
                                throw new UnpairedSurrogateException(i, length2);
                            }
                            i++;
                        }
                    }

                    i++;
                }

                i2 += i3;
            }
        }

        // If the total wrapped past Integer.MAX_VALUE, it ends up smaller than the char count;
        // adding 2^32 to it recovers the true length for the message.
        if (i2 < length) {
            Failures.illegalArgument(TextJoiner.join("UTF-8 length does not fit in int: ", i2 + 4294967296L));
            return 0;
        }

        return i2;
    }

    public static int partialIsValidUtf8(final byte[] bytes, final int i, final int remaining) {
        final int i2;
        // Reads the byte just before i; the number of bytes left, remaining - i, decides whether
        // zero, one or two more bytes are packed with it.
        final byte offsetByte = bytes[i - 1];

        switch (remaining - i) {
            case 0:
                return (offsetByte <= -12) ? offsetByte : -1;
            case 1:
                i2 = twoByteSequence(offsetByte, bytes[i]);
                break;
            case 2:
                i2 = threeByteSequence(offsetByte, bytes[i], bytes[i + 1]);
                break;
            default:
                throw new AssertionError();
        }

        return i2;
    }

    public static int twoByteSequence(final int b1, final int b2) {
        // Returns -1 when the first byte is above -12 or the second is above -65; otherwise the
        // two bytes are combined with b1 in the low bits.
        if (b1 > -12 || b2 > -65) {
            return -1;
        }
        return (b2 << 8) ^ b1;
    }

    public static int threeByteSequence(final int b1, final int b2, final int b3) {
        if (b1 > -12 || b2 > -65 || b3 > -65) {
            return -1;
        }
        // Combines the three bytes by shifted XOR: b1 unshifted, b2 shifted left by 8, and b3
        // shifted left by 16.
        return (b3 << 16) ^ ((b2 << 8) ^ b1);
    }
}
