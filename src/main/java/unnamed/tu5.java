package unnamed;

import androidx.room.RoomDatabase;

import kotlin.jvm.functions.Function1;

/** Room's DBUtil under its obfuscated names: i0 = performBlocking, j0 = performSuspending. */
public final class tu5 {
    private tu5() {
    }

    public static Object i0(RoomDatabase db, boolean readOnly, boolean inTransaction, Function1 block) {
        return ListUtils.performBlocking(db, readOnly, inTransaction, block);
    }

    /** DBUtil.performSuspending, run here as a blocking call on the caller's thread. */
    public static Object j0(RoomDatabase db, boolean readOnly, boolean inTransaction, Function1 block) {
        return ListUtils.performBlocking(db, readOnly, inTransaction, block);
    }
}
