package versioning

/** Compares app version names ("1.10.2"): numbered parts from the left, a missing part counting as 0. */
object VersionChecker {

    /** Whether [version] is newer than [than]; null when either has a part that is not a number. */
    fun isVersionHigher(version: String?, than: String?): Boolean? {
        val a = version?.split(".")?.map { it.trim().toIntOrNull() ?: return null } ?: return null
        val b = than?.split(".")?.map { it.trim().toIntOrNull() ?: return null } ?: return null
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }
}
