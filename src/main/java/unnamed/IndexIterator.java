/*
 * Iterator over a script value chosen by kind: 0 walks a ScriptString's indices, 1 its characters
 * as one-character strings, and any other kind a ScriptArray's elements, with position as the
 * cursor advanced by next.
 */
package unnamed;

import java.util.Iterator;

public final class IndexIterator implements Iterator {

    /**
     * Selects both the cast applied to source and the branch taken in hasNext and next.
     */
    public final int kind;

    public final Object source;

    /**
     * Index of the next item; starts at 0 and only grows.
     */
    public int position;

    public IndexIterator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        return switch (this.kind) {
            case 0, 1 -> this.position < ((ScriptString) this.source).text.length();
            default ->this.position < ((ScriptArray) this.source).size();
        };
    }

    @Override
    public final Object next() {
        Object obj = null;
        switch(this.kind) {
            case 0: {
                // yields the indices of the string, not its characters
                String text = ((ScriptString) this.source).text;
                int pos = this.position;
                if (pos < text.length()) {
                    this.position = pos + 1;
                    // For the text "ab" this yields "0" and then "1", each as a ScriptString.
                    obj = new ScriptString(String.valueOf(pos));
                } else {
                    // Past the end, control goes to IteratorErrors.noSuchElement and position is
                    // not advanced.
                    IteratorErrors.noSuchElement();
                }
                return obj;

            }
            case 1: {
                ScriptString string = (ScriptString) this.source;
                int pos = this.position;
                if (pos < string.text.length()) {
                    char element = string.text.charAt(pos);
                    this.position = pos + 1;
                    obj = new ScriptString(String.valueOf(element));
                } else {
                    IteratorErrors.noSuchElement();
                }
                return obj;
            }
            default: {
                ScriptArray array = (ScriptArray) this.source;
                int pos = this.position;
                if (pos < array.size()) {
                    this.position = pos + 1;
                    obj = array.get(pos);
                } else {
                    // Past the end of the array, an out-of-bounds message containing the index is
                    // passed to BufferUtils.raise; the builder is presized from the digit count of
                    // the index plus 21.
                    BufferUtils.raise(StringSteps.formatIndex(pos, "Out of bounds index: ", new StringBuilder(String.valueOf(pos).length() + 21)));
                }
                return obj;
            }
        }
    }
}
