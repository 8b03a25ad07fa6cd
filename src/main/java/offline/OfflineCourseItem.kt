/*
 * Holds a course id, its name and its count of course items.
 */
package offline

data class OfflineCourseItem(
    val courseItemCount: Int,
    val courseId: Int,
    val courseName: String?
)
