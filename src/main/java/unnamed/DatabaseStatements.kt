package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

// The connection and statement names that the generated DAO bodies (WorkSpecQueryTask, SwitchCallback)
// are written against, on the DatabaseConnection / QueryCursor pair over room-runtime 2.6.1.

/** A connection as WorkSpecQueryTask names it: z0 prepares a statement. */
class j24(database: SupportSQLiteDatabase) : DatabaseConnection(database) {
    fun z0(sql: String): p24 = p24(database, sql)
}

/** A prepared statement as WorkSpecQueryTask names it: j binds null, e0 binds text, q0 steps, w reads text. */
class p24(database: SupportSQLiteDatabase, sql: String) : QueryCursor(database, sql) {
    fun j(index: Int) = bindNull(index)

    fun e0(index: Int, value: String) = bindText(index, value)

    fun q0(): Boolean = step()

    fun w(index: Int): String = getText(index)
}

/** A statement made by DatabaseConnection.prepare. */
open class SqlStatement(database: SupportSQLiteDatabase, sql: String) : QueryCursor(database, sql)

/** A statement made by DatabaseConnection.compileStatement. */
class SQLiteStatement(database: SupportSQLiteDatabase, sql: String) : QueryCursor(database, sql)

object SQLiteAdapter {
    @JvmStatic
    fun getColumnIndexOf(statement: QueryCursor, name: String): Int = statement.columnIndex(name)
}

/** The rows changed by the connection's last write (SQLite changes()). */
object SQLiteDatabaseKt {
    @JvmStatic
    fun getChanges(connection: DatabaseConnection): Int =
        connection.database.query("SELECT changes()").use { if (it.moveToFirst()) it.getInt(0) else 0 }
}

object UpdateRowCounter {
    @JvmStatic
    fun changedRows(connection: DatabaseConnection): Int = SQLiteDatabaseKt.getChanges(connection)
}
