/*
 * Declares storage operations on CachedItem records, mostly selected by item id and course id.
 * They cover several kinds of insert, updates to status, timestamp, size and version, and deletes
 * by key, id, course or everything. List queries return Flowable streams of items, and
 * courseSummaries streams OfflineCourseItem rows. Updates and inserts return an Int count.
 */
package offline

import io.reactivex.Flowable

interface OfflineCourseDao {
    fun saveItem(item: CachedItem?)

    fun deleteByKey(key: String?)

    /**
     * The overload without state returns a course's items whatever their status.
     */
    fun getItemsByCourse(courseId: String?, state: Int): Flowable<MutableList<CachedItem?>?>?

    fun getItemsByCourse(courseId: String?): Flowable<MutableList<CachedItem?>?>?

    fun deleteById(id: Int)

    fun updateTimestamp(itemId: String?, courseId: String?, updatedAt: Long): Int

    fun updateStatus(itemId: String?, state: Int, courseId: String?, updatedAt: Long): Int

    /**
     * Unlike the other methods, it takes courseId as an Int.
     */
    fun insertFullRecord(
        itemId: String?, courseId: Int, index: Int,
        offset: Long, length: Long, total: Long,
        status: Int, version: Int, path: String?,
        updatedAt: Long, name: String?, flags: Int
    ): Int

    fun getItemsByStatus(state: Int): Flowable<MutableList<CachedItem?>?>?

    fun countByCourse(courseId: String?): Int

    fun getItem(itemId: String?): CachedItem?

    fun clearAll()

    fun updateSize(itemId: String?, courseId: String?, size: Int): Int

    fun updateVersion(itemId: String?, courseId: String?, version: Int): Int

    fun deleteByCourse(courseId: String?, status: Int): Int

    fun insertDownload(
        itemId: String?, courseId: String?, url: String?,
        expected: String?
    ): Int

    fun insertFile(
        itemId: String?, courseId: String?, offset: Long, length: Long
    ): Int

    fun insertChunk(
        itemId: String?, courseId: String?, index: Long, total: Long,
        expected: Long
    ): Int

    /**
     * Exposed as a property stream rather than a query method with parameters.
     */
    val pendingChunks: Flowable<MutableList<CachedItem?>?>?

    val courseSummaries: Flowable<MutableList<OfflineCourseItem?>?>?
}
