/*
 * Keeps CachedItem records in one SQLite table, items. Every write goes through insert or update,
 * which compile the SQL and bind each argument by position. Every read goes through query, which
 * copies each cursor row into a list and closes the cursor. Rows are mapped by column position, so
 * the column order in onCreate, the item mapper and the full-row inserts must stay in step.
 */
package offline

import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import io.reactivex.Flowable
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The offline store in the app's SQLite database: one table, one row per record, with the fields
 * that insertFullRecord writes plus a download's url and expected value and its course's name. The streams run their
 * query when they are subscribed to.
 */
@Singleton
class OfflineCourseStoreImpl @Inject constructor(context: Context) :
    SQLiteOpenHelper(context, "offline_courses.db", null, 1), OfflineCourseStore {

    override fun onCreate(db: SQLiteDatabase) {
        // There is no primary key, so saving the same item id twice keeps two rows. Status falls
        // back to 0 when an insert leaves it out, as the partial inserts do.
        db.execSQL("CREATE TABLE items (item_id TEXT, course_id TEXT, idx INTEGER, offset_ INTEGER, length INTEGER, total INTEGER, " +
                "status INTEGER NOT NULL DEFAULT 0, version INTEGER, path TEXT, updated_at INTEGER, name TEXT, flags INTEGER, url TEXT, expected TEXT, course_name TEXT)")
    }

    /**
     * Does nothing, so a raised schema version leaves the existing table as it was.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Binds args to parameters 1, 2, … in order and returns the new rowid, narrowed to Int.
     */
    private fun insert(sql: String, vararg args: Any?): Int = writableDatabase.compileStatement(sql).use { st ->
        args.forEachIndexed { i, arg -> DatabaseUtils.bindObjectToProgram(st, i + 1, arg) }
        st.executeInsert().toInt()
    }

    /**
     * Returns how many rows were changed; deletes use it too, and then that is the number removed.
     */
    private fun update(sql: String, vararg args: Any?): Int = writableDatabase.compileStatement(sql).use { st ->
        args.forEachIndexed { i, arg -> DatabaseUtils.bindObjectToProgram(st, i + 1, arg) }
        st.executeUpdateDelete()
    }

    /**
     * Fills the list by moving to each position from 0 to count-1; no matching rows gives an empty
     * list.
     */
    private fun <T> query(sql: String, args: Array<String>, row: (Cursor) -> T): MutableList<T> =
        readableDatabase.rawQuery(sql, args).use { c -> MutableList(c.count) { c.moveToPosition(it); row(c) } }

    /**
     * These keep SQL NULL as null, where getInt and getLong would give 0.
     */
    private fun Cursor.int(i: Int) = if (isNull(i)) null else getInt(i)

    private fun Cursor.long(i: Int) = if (isNull(i)) null else getLong(i)

    /**
     * Reads columns 0 to 14 in onCreate's order. The video and document fields of CachedItem are
     * not stored, so they stay null or false.
     */
    private fun item(c: Cursor) = CachedItem().apply {
        id = c.getString(0); courseId = c.getString(1); index = c.int(2); offset = c.long(3); length = c.long(4)
        total = c.long(5); status = c.int(6); version = c.int(7); path = c.getString(8); updatedAt = c.long(9)
        name = c.getString(10); flags = c.int(11); url = c.getString(12); expected = c.getString(13); courseName = c.getString(14)
    }

    private fun items(where: String, vararg args: String): Flowable<MutableList<CachedItem?>?>? =
        Flowable.fromCallable { query<CachedItem?>("SELECT * FROM items WHERE $where", arrayOf(*args), ::item) }

    override fun saveItem(item: CachedItem?) {
        // A null item is ignored. A null status is written as 0 to satisfy the NOT NULL column.
        item ?: return
        insert("INSERT INTO items VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", item.id, item.courseId, item.index, item.offset,
            item.length, item.total, item.status ?: 0, item.version, item.path, item.updatedAt, item.name, item.flags, item.url, item.expected, item.courseName)
    }

    /**
     * Removes every row with this item id, since ids may repeat.
     */
    override fun deleteByKey(key: String?) {
        update("DELETE FROM items WHERE item_id = ?", key)
    }

    /**
     * A null course id is searched as the empty string, so it never matches a row whose course_id
     * is NULL.
     */
    override fun getItemsByCourse(courseId: String?, state: Int) = items("course_id = ? AND status = ?", courseId.orEmpty(), state.toString())

    /**
     * Returns null when nothing matches; with duplicate ids, LIMIT 1 returns just one of them.
     */
    override fun getItem(itemId: String?): CachedItem? =
        query("SELECT * FROM items WHERE item_id = ? LIMIT 1", arrayOf(itemId.orEmpty()), ::item).firstOrNull()

    override fun updateStatus(itemId: String?, state: Int, courseId: String?, updatedAt: Long) =
        update("UPDATE items SET status = ?, updated_at = ? WHERE item_id = ? AND course_id = ?", state, updatedAt, itemId, courseId)

    override fun updateTimestamp(itemId: String?, courseId: String?, updatedAt: Long) =
        update("UPDATE items SET updated_at = ? WHERE item_id = ? AND course_id = ?", updatedAt, itemId, courseId)

    /**
     * COUNT(*) always yields exactly one row, so first() cannot throw; no matches gives 0.
     */
    override fun countByCourse(courseId: String?) =
        query("SELECT COUNT(*) FROM items WHERE course_id = ?", arrayOf(courseId.orEmpty())) { it.getInt(0) }.first()

    /**
     * Deletes by SQLite's implicit rowid, the value that insert returns, not by item_id.
     */
    override fun deleteById(id: Int) {
        update("DELETE FROM items WHERE rowid = ?", id)
    }

    override fun getItemsByStatus(state: Int) = items("status = ?", state.toString())

    override fun getAllItems() = items("1 = 1")

    /** The items whose name holds the words searched for. */
    override fun getItemsByName(itemName: String?) = items("name LIKE ?", "%" + itemName.orEmpty() + "%")

    override fun getItemsByCourse(courseId: String?) = items("course_id = ?", courseId.orEmpty())

    override fun deleteByCourse(courseId: String?, state: Int) =
        update("DELETE FROM items WHERE course_id = ? AND status = ?", courseId, state)

    override fun updateSize(itemId: String?, courseId: String?, totalSize: Int) =
        update("UPDATE items SET total = ? WHERE item_id = ? AND course_id = ?", totalSize, itemId, courseId)

    override fun updateVersion(itemId: String?, courseId: String?, version: Int) =
        update("UPDATE items SET version = ? WHERE item_id = ? AND course_id = ?", version, itemId, courseId)

    /**
     * Gives one summary per course_id: the row count, the id parsed as Int (0 if null or not
     * numeric), and the largest stored name. For example, three rows of course "12" give (3, 12,
     * name).
     */
    override val courseSummaries: Flowable<MutableList<OfflineCourseItem?>?>?
        get() = Flowable.fromCallable {
            query<OfflineCourseItem?>("SELECT COUNT(*), course_id, MAX(course_name) FROM items GROUP BY course_id", arrayOf()) {
                OfflineCourseItem(it.getInt(0), it.getString(1)?.toIntOrNull() ?: 0, it.getString(2))
            }
        }

    override fun clearAll() {
        update("DELETE FROM items")
    }

    /**
     * The partial inserts leave the other columns NULL, except status, which takes its default of
     * 0.
     */
    override fun insertDownload(itemId: String?, courseId: String?, url: String?, expected: String?) =
        insert("INSERT INTO items (item_id, course_id, url, expected) VALUES (?, ?, ?, ?)", itemId, courseId, url, expected)

    override fun insertFile(itemId: String?, courseId: String?, offset: Long, length: Long) =
        insert("INSERT INTO items (item_id, course_id, offset_, length) VALUES (?, ?, ?, ?)", itemId, courseId, offset, length)

    override fun insertChunk(itemId: String?, courseId: String?, index: Long, total: Long, expected: Long) =
        insert("INSERT INTO items (item_id, course_id, idx, total, expected) VALUES (?, ?, ?, ?, ?)", itemId, courseId, index, total, expected)

    /**
     * Writes the first twelve columns and NULL for url, expected and course_name. The course id is
     * stored as decimal text, so 42 becomes "42".
     */
    override fun insertFullRecord(
        itemId: String?, courseId: Int, index: Int,
        offset: Long, length: Long, total: Long,
        status: Int, version: Int, path: String?,
        updatedAt: Long, name: String?, flags: Int
    ) = insert("INSERT INTO items VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, NULL, NULL, NULL)", itemId, courseId.toString(), index, offset,
        length, total, status, version, path, updatedAt, name, flags)

    /**
     * Chunk records (those with an index) whose status is still 0.
     */
    override val pendingChunks: Flowable<MutableList<CachedItem?>?>?
        get() = items("idx IS NOT NULL AND status = 0")
}
