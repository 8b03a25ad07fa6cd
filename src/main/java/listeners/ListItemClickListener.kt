package listeners

/** A row of a list was tapped: [position] is its index in the list. */
interface ListItemClickListener {
    fun onItemClick(position: Int)
}
