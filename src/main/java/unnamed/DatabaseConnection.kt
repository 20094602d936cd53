package unnamed

import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase

// The statement API the generated DAO code is written against (a connection that prepares statements,
// statements that bind, step and read columns), carried onto room-runtime 2.6.1's SupportSQLiteDatabase.

open class DatabaseConnection(@JvmField val database: SupportSQLiteDatabase) {
    fun prepare(sql: String): SqlStatement = SqlStatement(database, sql)

    fun compileStatement(sql: String): SQLiteStatement = SQLiteStatement(database, sql)
}

/** One prepared statement: a query steps through its rows; any other statement runs on its first step. */
open class QueryCursor(private val database: SupportSQLiteDatabase, private val sql: String) : AutoCloseable {
    private val arguments = ArrayList<Any?>()
    private var cursor: Cursor? = null

    private fun bind(index: Int, value: Any?) {
        while (arguments.size < index) arguments.add(null)
        arguments[index - 1] = value
    }

    fun bindText(index: Int, value: String) = bind(index, value)

    fun bindLong(index: Int, value: Long) = bind(index, value)

    fun bindNull(index: Int) = bind(index, null)

    fun bindBlob(index: Int, value: ByteArray) = bind(index, value)

    private fun rows(): Cursor = cursor ?: database.query(SimpleSQLiteQuery(sql, arguments.toTypedArray())).also { cursor = it }

    fun step(): Boolean {
        if (!sql.trimStart().startsWith("SELECT", ignoreCase = true)) {
            database.execSQL(sql, arguments.toTypedArray())
            return false
        }
        return rows().moveToNext()
    }

    fun columnIndex(name: String): Int = rows().getColumnIndex(name)

    fun getText(index: Int): String = rows().getString(index)

    fun getLong(index: Int): Long = rows().getLong(index)

    fun isNull(index: Int): Boolean = rows().isNull(index)

    fun getBlob(index: Int): ByteArray = rows().getBlob(index)

    override fun close() {
        cursor?.close()
    }
}

object CursorColumns {
    @JvmStatic
    fun columnIndexOf(statement: QueryCursor, name: String): Int = statement.columnIndex(name)

    @JvmStatic
    fun columnIndex(statement: QueryCursor, name: String): Int = statement.columnIndex(name)
}

/** A read or write run on a connection. */
fun interface Callable {
    fun call(connection: Any?): Any?
}

/** Room's entity insert adapter: binds one entity into its INSERT statement and runs it. */
abstract class InsertStatementAdapter(val flags: Int) {
    abstract fun bind(statement: QueryCursor, entity: Any?)

    abstract fun createQuery(): String

    fun insert(connection: DatabaseConnection, entity: Any?) {
        val statement = connection.prepare(createQuery())
        try {
            bind(statement, entity)
            statement.step()
        } finally {
            statement.close()
        }
    }

    fun insertAll(connection: DatabaseConnection, entities: List<*>) {
        for (entity in entities) insert(connection, entity)
    }
}
