package unnamed;

import androidx.room.RoomDatabase;

import kotlin.jvm.functions.Function1;

/** Room's DBUtil under its obfuscated name: i0 = performBlocking. */
public final class tu5 {
    private tu5() {
    }

    public static Object i0(RoomDatabase db, boolean readOnly, boolean inTransaction, Function1 block) {
        return ListUtils.performBlocking(db, readOnly, inTransaction, block);
    }
}
