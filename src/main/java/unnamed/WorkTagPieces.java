package unnamed;

import androidx.room.RoomDatabase;

/*
 * WorkManager's database pieces that AssetSubmitter (the work-tag DAO) and TicketListLoader use:
 * the Room database, the WorkTag row and its insert adapter.
 */

/** WorkManager's Room database. */
abstract class Database extends RoomDatabase {
}

/** WorkManager's Room database, as the work-tag DAO holds it. */
abstract class DatabaseHandle extends Database {
}

/** A WorkTag row: a tag of a work spec (handed to SwitchCallback kind 22 as its pending row). */
final class TagEntry extends PendingAsset {
    final String tag;
    final String workSpecId;

    TagEntry(String tag, String workSpecId) {
        this.tag = tag;
        this.workSpecId = workSpecId;
    }
}

/** Room's insert adapter of WorkTag rows (kind 8), ignoring a row already there. */
final class InsertAdapter extends InsertStatementAdapter {
    InsertAdapter(int flags) {
        super(flags);
    }

    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
    }

    @Override
    public void bind(QueryCursor statement, Object entity) {
        TagEntry row = (TagEntry) entity;
        statement.bindText(1, row.tag);
        statement.bindText(2, row.workSpecId);
    }
}
