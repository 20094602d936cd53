package unnamed;

/*
 * The base of TimeCodeFormatter (a GS1 DataBar Expanded field decoder, ZXing's AI013x0x1x decoder):
 * the compressed item number (GTIN) and weight fields, read from the information bits.
 */

/** Decodes a GS1 DataBar Expanded row's compressed fields. */
abstract class BaseFormatter {
    /** The information bits. */
    final Object source;
    /** The general decoder over those bits (its primary is the bit row). */
    final Object helper;

    BaseFormatter(BitSequence bits) {
        this.source = bits;
        this.helper = new ReminderSyncHelper(bits);
    }

    /** The weight value without its code part. */
    public abstract int remainderOf(int weight);

    /** Appends the weight's application identifier, from its code part. */
    public abstract void appendPrefixed(int weight, StringBuilder builder);

    public abstract String format() throws InvalidFormatException;

    private int numericValue(int position, int bits) {
        return ReminderSyncHelper.extractValue(position, bits, (BitSequence) ((ReminderSyncHelper) this.helper).primary);
    }

    /** "(01)9" and the 12 further digits of the item number read at position, then its check digit. */
    final void appendItemNumber(int position, StringBuilder builder) {
        builder.append("(01)");
        int start = builder.length();
        builder.append('9');
        for (int i = 0; i < 4; i++) {
            int block = numericValue(position + 10 * i, 10);
            if (block / 100 == 0) {
                builder.append('0');
            }
            if (block / 10 == 0) {
                builder.append('0');
            }
            builder.append(block);
        }
        int checkDigit = 0;
        for (int i = 0; i < 13; i++) {
            int digit = builder.charAt(i + start) - '0';
            checkDigit += (i & 1) == 0 ? 3 * digit : digit;
        }
        checkDigit = 10 - (checkDigit % 10);
        if (checkDigit == 10) {
            checkDigit = 0;
        }
        builder.append(checkDigit);
    }

    /** The weight read at position (size bits): its identifier, then the value as 6 digits. */
    final void appendWeightField(StringBuilder builder, int position, int size) {
        int original = numericValue(position, size);
        appendPrefixed(original, builder);
        int weight = remainderOf(original);
        int divisor = 100000;
        for (int i = 0; i < 5; i++) {
            if (weight / divisor == 0) {
                builder.append('0');
            }
            divisor /= 10;
        }
        builder.append(weight);
    }
}

/** The bits do not hold a well-formed field. */
final class InvalidFormatException extends Exception {
    private static final InvalidFormatException INSTANCE = new InvalidFormatException();

    static InvalidFormatException instance() {
        return INSTANCE;
    }
}
