/*
 * Formats an 84-bit sequence as text. The base-class helpers append an item number and a weight
 * field, then an optional date follows. remainderOf and appendPrefixed split an integer at 100000:
 * the last five digits are the remainder, and the quotient goes in parentheses after the prefix.
 */
package unnamed;

public final class TimeCodeFormatter extends BaseFormatter {

    public final String prefix;
    public final String suffix;

    public TimeCodeFormatter(BitSequence bits, String prefix, String suffix) {
        super(bits);
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public final int remainderOf(int i) {
        // Keeps the last five decimal digits; for example, 1234567 gives 34567.
        return i % 100000;
    }

    @Override
    public final void appendPrefixed(int i, StringBuilder stringBuilder) {
        stringBuilder.append('(');
        stringBuilder.append(this.prefix);
        // Writes the quotient by 100000, so 1234567 appends "(", then the prefix, then "12)".
        stringBuilder.append(i / 100000);
        stringBuilder.append(')');
    }

    @Override
    public final String format() throws InvalidFormatException {
        // Only a sequence of exactly 84 bits is accepted; any other size throws.
        if (((BitSequence) this.source).size == 84) {
            StringBuilder stringBuilder = new StringBuilder();
            appendItemNumber(8, stringBuilder);
            appendWeightField(stringBuilder, 48, 20);
            int l = ReminderSyncHelper.extractValue(68, 16, (BitSequence) ((ReminderSyncHelper) this.helper).primary);
            // A field value of exactly 38400 means no date is written, and the result ends after
            // the weight field.
            if (l != 38400) {
                stringBuilder.append('(');
                stringBuilder.append(this.suffix);
                stringBuilder.append(')');
                // The packed value holds year, month and day; each is written as two digits.
                int i = l % 32;
                l /= 32;
                // Example: l = 5000 gives day 5000 % 32 = 8, then 156 % 12 + 1 = month 1, then 156
                // / 12 = year 13, written as "130108".
                int i2 = (l % 12) + 1;
                l /= 12;
                // Only values below 10 get a leading zero, so every part is at least two digits
                // wide.
                if (l / 10 == 0) {
                    stringBuilder.append('0');
                }
                stringBuilder.append(l);
                if (i2 / 10 == 0) {
                    stringBuilder.append('0');
                }
                stringBuilder.append(i2);
                if (i / 10 == 0) {
                    stringBuilder.append('0');
                }
                stringBuilder.append(i);
            }
            return stringBuilder.toString();
        }
        throw InvalidFormatException.instance();
    }
}
