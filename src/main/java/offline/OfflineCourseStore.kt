/*
 * Offers the same CachedItem operations as OfflineCourseDao, with matching signatures and the same
 * Int results from updates and inserts. It adds two queries that OfflineCourseDao does not
 * declare: getAllItems and getItemsByName. The list reads are Flowable streams, while the count,
 * single-item lookup and writes return directly. It also exposes courseSummaries, a stream of
 * OfflineCourseItem rows.
 */
package offline

import io.reactivex.Flowable

interface OfflineCourseStore {
    fun saveItem(item: CachedItem?)
    fun deleteByKey(key: String?)
    fun getItemsByCourse(courseId: String?, state: Int): Flowable<MutableList<CachedItem?>?>?
    fun getItem(itemId: String?): CachedItem?
    fun updateStatus(itemId: String?, state: Int, courseId: String?, updatedAt: Long): Int
    fun updateTimestamp(itemId: String?, courseId: String?, updatedAt: Long): Int
    fun countByCourse(courseId: String?): Int
    fun deleteById(id: Int)
    fun getItemsByStatus(state: Int): Flowable<MutableList<CachedItem?>?>?
    fun getItemsByCourse(courseId: String?): Flowable<MutableList<CachedItem?>?>?
    fun deleteByCourse(courseId: String?, state: Int): Int
    /**
     * The size parameter is named totalSize here but size in OfflineCourseDao.
     */
    fun updateSize(itemId: String?, courseId: String?, totalSize: Int): Int
    fun updateVersion(itemId: String?, courseId: String?, version: Int): Int
    val courseSummaries: Flowable<MutableList<OfflineCourseItem?>?>?
    fun clearAll()
    fun insertDownload(itemId: String?, courseId: String?, url: String?, expected: String?): Int
    fun insertFile(itemId: String?, courseId: String?, offset: Long, length: Long): Int
    fun insertChunk(itemId: String?, courseId: String?, index: Long, total: Long, expected: Long): Int
    /**
     * courseId is an Int here, while the other methods take a String.
     */
    fun insertFullRecord(
        itemId: String?, courseId: Int, index: Int,
        offset: Long, length: Long, total: Long,
        status: Int, version: Int, path: String?,
        updatedAt: Long, name: String?, flags: Int
    ): Int
    val pendingChunks: Flowable<MutableList<CachedItem?>?>?
    fun getAllItems(): Flowable<MutableList<CachedItem?>?>?
    fun getItemsByName(itemName: String?): Flowable<MutableList<CachedItem?>?>?
}
