/*
 * Submits one database operation per source name, each wrapping a TagEntry of that name and the
 * shared type.
 */
package unnamed;

import java.util.Set;

public final class AssetSubmitter {
    public final DatabaseHandle database;
    public final InsertAdapter pending;

    public AssetSubmitter(DatabaseHandle database) {
        this.database = database;
        this.pending = new InsertAdapter(8);
    }

    /**
     * An empty set submits nothing, and one name is never submitted twice in a call because
     * sources is a Set.
     */
    public final void submitAll(String type, Set sources) {
        for (String sourceName : (Iterable<String>) sources) {
            TagEntry source = new TagEntry(sourceName, type);
            SwitchCallback operation = new SwitchCallback(this, 22, source);
            ListUtils.performBlocking(this.database, false, true, operation);
        }
    }
}
