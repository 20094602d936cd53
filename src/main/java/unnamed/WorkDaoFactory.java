package unnamed;

import kotlin.jvm.functions.Function0;

import androidx.work.impl.WorkDatabase_Impl;

/**
 * Lazily creates one query object over the work database, chosen by type 0 to 5. Any other value
 * falls to PreferenceQueries rather than failing, so new cases must be added before default.
 */
public final class WorkDaoFactory implements Function0 {
    public final int type;
    public final WorkDatabase_Impl database;

    public WorkDaoFactory(WorkDatabase_Impl workDatabase_Impl, int value) {
        this.type = value;
        this.database = workDatabase_Impl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int value = this.type;
        WorkDatabase_Impl workDatabaseImpl = this.database;
        switch (value) {
            case 0:
                return new WorkSpecQueries(workDatabaseImpl);
            case 1:
                return new TicketListLoader(workDatabaseImpl);
            case 2:
                return new AssetSubmitter(workDatabaseImpl);
            case 3:
                return new SystemIdQueries(workDatabaseImpl);
            case 4:
                return new WorkNameQueries(workDatabaseImpl);
            case 5:
                return new WrapperHolder(workDatabaseImpl);
            default:
                return new PreferenceQueries(workDatabaseImpl);
        }
    }
}
