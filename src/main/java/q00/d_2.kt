package q00

/** Text joining under the name the code gives it: i() joins the items with the separator. */
object d_2 {
    fun i(items: Iterable<*>, separator: String): String = items.joinToString(separator)
}
