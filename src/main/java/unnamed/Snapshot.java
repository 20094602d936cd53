/*
 * Holds a state object, an initialized flag and an index that starts at -1.
 */
package unnamed;

public final class Snapshot {
    public boolean initialized;

    public final StateHolder state = new StateHolder();
    public int index = -1;
}
