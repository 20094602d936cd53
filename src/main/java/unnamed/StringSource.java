/*
 * Captures a `WorkRecord`'s `describe()` text once, at construction; `getText` returns that
 * snapshot and never a fresh description.
 */
package unnamed;

public final class StringSource extends NullSafeEquals {
    public final String text;
    public final WorkRecord source;

    public StringSource(WorkRecord workRecord) {
        super(0);
        this.source = workRecord;
        this.text = workRecord.describe();
    }

    @Override
    public final String getText() {
        return this.text;
    }
}
