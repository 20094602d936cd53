/*
 * Loads the tickets for one email through ListUtils.runInDatabase, using a query task of kind 4
 * and flags true and false, and returns the result as a List.
 */
package unnamed;

import java.util.List;

public final class TicketListLoader {
    public final Database database;
    public final Cache cache;
    /** The tickets' insert adapter, as SwitchCallback kind 3 inserts through it. */
    public final TicketInsertAdapter dao = new TicketInsertAdapter(0, this);

    public TicketListLoader(Database database) {
        this.database = database;
        this.cache = new Cache(1);
    }

    public final List loadTickets(String email) {
        // A null email throws NullPointerException before the database is touched.
        email.getClass();
        return (List) ListUtils.runInDatabase(
                this.database,
                true,
                false,
                new WorkSpecQueryTask(4, email)
        );
    }
}
