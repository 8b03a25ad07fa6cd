/*
 * Keeps a RecyclerView list split into three areas, headers, data and footers, behind one empty
 * placeholder row at position 0. Each area groups its items into keyed sections, and a section can
 * show a header row and can be collapsed. The add, set and replace methods resolve a section name
 * and key for each item, find or create that section in the area's arrival-ordered list or
 * key-sorted map, and place the item by comparator or at the end. Each change becomes row inserts
 * or removals, sent either straight to the inner adapter or to a transaction that is committed
 * later. Each area's count of visible rows fixes where the next area starts, so every row change
 * must keep those counts exact. Subclasses supply view types, view holders and binding, and click
 * listeners are chosen by row kind at click time.
 */
package us.zoom.uicommon.widget.recyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.TreeMap
import us.zoom.proguard.QuickSearchListItem
import us.zoom.proguard.StringCompareUtils
import us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerViewAdapter.ZMViewHolder

/**
 * Subclasses must implement the view type, view holder and bind hooks for data and section rows,
 * and may override the ones for header and footer rows; the type parameters fix which item class
 * each area holds.
 */
@SuppressLint("NewApi")
abstract class ZMQuickSearchAdapter<Header : QuickSearchListItem, Data : QuickSearchListItem, Footer : QuickSearchListItem>(context: Context) {

    /**
     * Row kinds are stored in AdapterItem.viewType; DATA_KIND and DATA_KIND_VALUE both equal 1, so
     * data rows match under either name in the when branches below.
     */
    companion object {
        private const val TAG = "ZMQuickSearchAdapter"
        const val DATA_KIND = 1
        const val SECTION_KIND = 2
        const val HEADER_KIND = 3
        const val FOOTER_KIND = 4
        const val SPARE_KIND = 5
        const val PLACEHOLDER_KIND = 6
        const val INVALID_VIEW_TYPE = -1
        /**
         * Key of the catch-all section; SectionKeyComparator orders it after every other key, and
         * it is also the default data section name.
         */
        const val UNSORTED_KEY = "#"
        const val UNSORTED_CHAR = '#'
        private const val DATA_KIND_VALUE = 1
    }

    /**
     * Ties each area to the row kind its DataItem rows carry: 3 for headers, 4 for footers and 1
     * for data.
     */
    enum class SectionType(val viewType: Int) {
        HEADER(HEADER_KIND),
        FOOTER(FOOTER_KIND),
        DATA(DATA_KIND_VALUE)
    }

    /**
     * Payload of a section header row; equality looks only at key, so headers with a different
     * type or name but the same key compare equal, which the diff callback uses for section rows.
     */
    class SectionHeader(val type: SectionType, val key: String, val name: String?) {

        override fun equals(other: Any?): Boolean {
            if (other !is SectionHeader) return false
            return TextUtils.equals(this.key, other.key)
        }
    }

    /**
     * Optional base for click handlers: only onDataClick must be written, and the other hooks do
     * nothing or return false.
     */
    abstract class ItemClickAdapter<Header : QuickSearchListItem, Data : QuickSearchListItem, Footer : QuickSearchListItem> {

        open fun onHeaderClick(holder: ZMViewHolder, view: View, position: Int, gl: Header?) {
        }

        open fun onHeaderLongClick(holder: ZMViewHolder, view: View, position: Int, gl: Header?): Boolean {
            return false
        }

        abstract fun onDataClick(holder: ZMViewHolder, view: View, position: Int, gl: Data)

        open fun onDataLongClick(holder: ZMViewHolder, view: View, position: Int, gl: Data?): Boolean {
            return false
        }

        open fun onSectionClick(holder: ZMViewHolder, view: View, position: Int, header: SectionHeader?) {
        }

        open fun onSectionLongClick(holder: ZMViewHolder, view: View, position: Int,
                                    header: SectionHeader?): Boolean {
            return false
        }

        open fun onFooterClick(holder: ZMViewHolder, view: View, position: Int, gl: Footer?) {
        }

        open fun onFooterLongClick(holder: ZMViewHolder, view: View, position: Int, gl: Footer?): Boolean {
            return false
        }
    }

    /**
     * Per-kind listener; createViewHolder and invokeItemClickCallback pass the row's data, which
     * is a SectionHeader for section rows and the area item for all other rows.
     */
    interface OnItemClickListener<T> {
        fun onItemClick(holder: ZMViewHolder, view: View, position: Int, item: T)
        fun onItemLongClick(holder: ZMViewHolder, view: View, position: Int, item: T): Boolean
    }

    abstract class BaseItemComparator<T : QuickSearchListItem> : Comparator<T>

    /**
     * Orders items by getSortKey through StringCompareUtils, treating a null sort key as an empty
     * string; a null item sorts before any non-null one.
     */
    class SortKeyComparator<T : QuickSearchListItem> : BaseItemComparator<T>() {

        override fun compare(o1: T?, o2: T?): Int {
            if (o1 == o2) return 0
            if (o1 == null) return -1
            if (o2 == null) return 1
            return StringCompareUtils.compare(o1.getSortKey() ?: "", o2.getSortKey() ?: "")
        }
    }

    /**
     * Orders section keys so that '#' comes after every other key, e.g. "A" before "Z" before "#";
     * two equal keys, including two '#', give 0 before the '#' checks are reached.
     */
    class SectionKeyComparator : Comparator<String> {

        override fun compare(o1: String?, o2: String?): Int {
            if (o1 == o2) return 0
            if (o1 == null) return -1
            if (o2 == null) return 1
            if (UNSORTED_KEY == o1) {
                return 1
            }
            if (UNSORTED_KEY == o2) {
                return -1
            }
            return StringCompareUtils.compare(o1.toString(), o2.toString())
        }
    }

    /**
     * Inner RecyclerView adapter that holds the flat AdapterItem row list and hands view creation,
     * view types and binding back to the outer class.
     */
    inner class ZMQuickSearchAdapterInternal(val context: Context)
        : ZMBaseAdapter<AdapterItem, ZMViewHolder>(ItemDiffCallback()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZMViewHolder {
            return createViewHolder(parent, viewType)
        }

        /**
         * Uses the row's own id, so ids come from the item, from the section key's hash or from
         * the placeholder constant.
         */
        override fun getItemId(position: Int): Long {
            val entry = getItemAt(position)
            return entry?.itemId() ?: super.getItemId(position)
        }

        override fun getItemViewType(position: Int): Int {
            return computeViewType(position)
        }

        override fun onBindViewHolder(holder: ZMViewHolder, position: Int) {
            bindItem(holder, position, null)
        }

        /**
         * RecyclerView calls this overload with the list of pending payloads, which is empty when
         * no partial change is waiting.
         */
        override fun onBindViewHolder(holder: ZMViewHolder, position: Int, payloads: MutableList<Any>) {
            bindItem(holder, position, payloads)
        }
    }

    /**
     * Compares rows during transactions: rows of different kinds are never the same item, section
     * rows compare their SectionHeader by key, item rows ask their items, and the placeholder
     * always matches itself.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<AdapterItem>() {

        override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
            if (oldItem.viewType != newItem.viewType) {
                return false
            }
            return when (newItem.viewType) {
                SECTION_KIND -> {
                    oldItem.data<Any>() == newItem.data<Any>()
                }
                HEADER_KIND, FOOTER_KIND, DATA_KIND_VALUE -> {
                    // The !! holds because header, footer and data rows are always DataItem rows,
                    // whose data is the non-null item.
                    oldItem.data<QuickSearchListItem>()!!.areItemsTheSame(newItem.data<QuickSearchListItem>())
                }
                else -> {
                    true
                }
            }
        }

        /**
         * DiffUtil asks about contents only after areItemsTheSame returned true, so both rows here
         * share a view type.
         */
        override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
            return when (newItem.viewType) {
                SECTION_KIND -> {
                    oldItem.data<Any>() == newItem.data<Any>()
                }
                HEADER_KIND, FOOTER_KIND, DATA_KIND_VALUE -> {
                    oldItem.data<QuickSearchListItem>()!!.areContentsTheSame(newItem.data<QuickSearchListItem>())
                }
                else -> {
                    true
                }
            }
        }

        /**
         * Only item rows can give a partial-change payload; section and placeholder rows get no
         * payload.
         */
        override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Any? {
            return when (newItem.viewType) {
                HEADER_KIND, FOOTER_KIND, DATA_KIND_VALUE -> {
                    oldItem.data<QuickSearchListItem>()!!.getChangePayload(newItem.data<QuickSearchListItem>())
                }
                else -> {
                    null
                }
            }
        }
    }

    /**
     * A run of items that share one section key inside one area; items holds every item even while
     * collapsed, and the rows shown follow from hasSectionHeader and headerVisible.
     */
    class Section<T : QuickSearchListItem> {
        val name: String
        val key: String
        val type: SectionType
        val hasSectionHeader: Boolean
        val items: ArrayList<T>
        /**
         * Acts as the expanded flag: false hides the item rows but keeps the header row, and
         * toggleSection flips it.
         */
        var headerVisible: Boolean

        /**
         * The single-item form takes the header and expanded flags from that item, so the first
         * item put in a section sets them for the section's whole life.
         */
        constructor(name: String, key: String, type: SectionType, item: T) {
            this.name = name
            this.key = key
            this.type = type
            this.items = ArrayList()
            this.items.add(item)
            this.hasSectionHeader = item.showSectionHeader()
            this.headerVisible = item.isSectionExpanded()
        }

        constructor(name: String, key: String, type: SectionType, items: List<T>) {
            this.name = name
            this.key = key
            this.type = type
            this.items = ArrayList()
            this.items.addAll(items)
            // An empty list gives no header row and an expanded state, so totalCount is 0.
            if (items.isEmpty()) {
                this.hasSectionHeader = false
                this.headerVisible = true
            } else {
                this.hasSectionHeader = items[0].showSectionHeader()
                this.headerVisible = items[0].isSectionExpanded()
            }
        }

        fun headerCount(): Int {
            return if (hasSectionHeader) 1 else 0
        }

        /**
         * Rows the section takes up: with a header and 3 items, 4 when expanded and 1 when
         * collapsed.
         */
        fun totalCount(): Int {
            return if (headerVisible) items.size + headerCount() else headerCount()
        }
    }

    /**
     * One row of the flat list: viewType is the row kind, and data returns the payload through an
     * unchecked cast to whatever type the caller asks for.
     */
    abstract class AdapterItem(
            val viewType: Int,
            var sectionName: String?) {

        val isSectionKind: Boolean
            get() = viewType == SECTION_KIND

        abstract fun <T> data(): T?

        abstract fun itemId(): Long
    }

    /**
     * Fixed row at position 0 with null data and an id of Int.MAX_VALUE; computeViewType and
     * bindItem skip position 0.
     */
    class PlaceholderItem : AdapterItem(PLACEHOLDER_KIND, null) {

        override fun <T> data(): T? {
            return null
        }

        override fun itemId(): Long {
            return Integer.MAX_VALUE.toLong()
        }
    }

    /**
     * Header row of a section; its id is the key's hash, so the same key keeps the same id across
     * rebuilds.
     */
    class SectionHeaderItem(sectionName: String?,
                            type: SectionType,
                            val key: String) :
            AdapterItem(SECTION_KIND, sectionName) {

        private val header: SectionHeader = SectionHeader(type, key, sectionName)

        @Suppress("UNCHECKED_CAST")
        override fun <T> data(): T? {
            return header as T
        }

        override fun itemId(): Long {
            return key.hashCode().toLong()
        }
    }

    /**
     * Row for one header, footer or data item; the row kind comes from the area type and the id
     * from the item.
     */
    class DataItem<Data : QuickSearchListItem>(type: SectionType,
                                               sectionName: String?,
                                               val item: Data) :
            AdapterItem(type.viewType, sectionName) {

        @Suppress("UNCHECKED_CAST")
        override fun <T> data(): T? {
            return item as T
        }

        override fun itemId(): Long {
            return item.itemId()
        }
    }

    /**
     * State of one area. normalList keeps unsorted-mode sections in arrival order, and orderedList
     * keeps sorted-mode sections ordered by key; rows of normalList sections come before rows of
     * orderedList sections. count is the number of rows the area has in the list, with header rows
     * included and collapsed items left out.
     */
    class SectionArea<T : QuickSearchListItem>(
            val normalList: ArrayList<Section<T>>,
            val orderedList: TreeMap<String, Section<T>>,
            val type: SectionType,
            var count: Int = 0
    ) {

        /**
         * Returns the live item lists of each section, normal ones first; rebuildSections relies
         * on these lists outliving clear(), which empties only the containers.
         */
        fun lists(): List<List<T>> {
            val list = mutableListOf<MutableList<T>>()
            for (section in normalList) {
                list.add(section.items)
            }
            for (section in orderedList.values) {
                list.add(section.items)
            }
            return list
        }

        /**
         * Counts items, collapsed ones included, unlike count, which counts rows.
         */
        fun totalSize(): Int {
            var size = 0
            for (section in normalList) {
                size += section.items.size
            }
            for (section in orderedList.values) {
                size += section.items.size
            }
            return size
        }

        /**
         * Based on the row count, not on the items.
         */
        fun isEmpty(): Boolean = count <= 0

        fun clear() {
            normalList.clear()
            orderedList.clear()
            count = 0
        }
    }

    /**
     * Adapter position and item of a match from findFirstDataItem.
     */
    data class FindResult<T : QuickSearchListItem>(
            val position: Int,
            val data: T
    )

    /**
     * When set, these override the section sort mode and the item sort mode that each item
     * reports; null defers to the item.
     */
    var mSectionSortMode: SortMode? = null as SortMode?
    var mSortMode: SortMode? = null as SortMode?
    var isSectionHeaderVisible = true

    /**
     * Per-area item comparators; null falls back to SortKeyComparator. Setting one does not
     * reorder items already placed, but rebuildSections re-inserts them under the current
     * comparators.
     */
    var mHeaderComparator: Comparator<QuickSearchListItem>? = null
        set(value) {
            if (field == value) return
            field = value
        }

    var mDataComparator: Comparator<QuickSearchListItem>? = null
        set(value) {
            if (field == value) return
            field = value
        }

    var mFooterComparator: Comparator<QuickSearchListItem>? = null
        set(value) {
            if (field == value) return
            field = value
        }

    /**
     * Name used for header sections whose items give no section name; like the footer and data
     * names, it may only change while the list has no rows past the placeholder, and otherwise the
     * setter throws.
     */
    var mHeaderSectionName: String = ""
        set(value) {
            if (value == field) return
            if (isNotEmpty()) {
                throw IllegalStateException("You should always call this before adding any data into the list")
            }
            field = value
        }

    var mFooterSectionName: String = ""
        set(value) {
            if (value == field) return
            if (isNotEmpty()) {
                throw IllegalStateException("You should always call this before adding any data into the list")
            }
            field = value
        }

    /**
     * Name of the data section that collects items whose name maps to '#' or to no indexer
     * section.
     */
    var mDataSectionName: String = UNSORTED_KEY
        set(value) {
            if (value == field) return
            if (isNotEmpty()) {
                throw IllegalStateException("You should always call this before adding any data into the list")
            }
            field = value
        }

    /**
     * Orders section keys in every orderedList map; the maps read this field on each comparison
     * through their lambdas.
     */
    var mSectionKeyComparator: Comparator<String> = SectionKeyComparator()
        set(value) {
            if (field == value) return
            field = value
        }

    /**
     * When true, data sections are keyed by the first letter or indexer character of the item's
     * section name; when false, by the whole name.
     */
    var mSortEnabled: Boolean = true
    var mSectionIndexer: SectionIndexer = SectionIndexer.getDefault()

    var onHeaderClickListener: OnItemClickListener<Header>? = null
    var onDataClickListener: OnItemClickListener<Data>? = null
    var onFooterClickListener: OnItemClickListener<Footer>? = null
    var onSectionHeaderClickListener: OnItemClickListener<SectionHeader>? = null

    /**
     * The areas sit in list order header, data, footer, and each area's start is derived from the
     * row counts of the areas before it.
     */
    private val mInternalAdapter: ZMQuickSearchAdapterInternal = ZMQuickSearchAdapterInternal(context)
    private val mHeaderArea = SectionArea(
            ArrayList<Section<Header>>(), TreeMap<String, Section<Header>>(Comparator<String> { a, b -> mSectionKeyComparator.compare(a, b) }),
            SectionType.HEADER)
    private val mDataArea = SectionArea(
            ArrayList<Section<Data>>(), TreeMap<String, Section<Data>>(Comparator<String> { a, b -> mSectionKeyComparator.compare(a, b) }),
            SectionType.DATA)
    private val mFooterArea = SectionArea(
            ArrayList<Section<Footer>>(), TreeMap<String, Section<Footer>>(Comparator<String> { a, b -> mSectionKeyComparator.compare(a, b) }),
            SectionType.FOOTER)

    private val mHeaderStartIndex = 1 // 0 is occupied by the placeholder item
    /**
     * Example: with 2 header rows and 5 data rows, data starts at 3 and footers start at 8.
     */
    private val mDataStartIndex: Int
        get() = mHeaderStartIndex + mHeaderArea.count
    private val mFooterStartIndex: Int
        get() = mDataStartIndex + mDataArea.count

    val context: Context
        get() = mInternalAdapter.context

    val adapter: RecyclerView.Adapter<ZMViewHolder>
        get() = mInternalAdapter

    private val mDefaultComparator = SortKeyComparator<QuickSearchListItem>()

    /**
     * Inserts the placeholder straight into the adapter, so every later position is offset by 1.
     */
    init {
        insertEntry(0, PlaceholderItem(), null)
    }

    val itemCount: Int
        get() = mInternalAdapter.itemCount

    /**
     * Counts the placeholder, so a count of 1 means no real rows.
     */
    fun isNull(): Boolean = itemCount <= 1

    fun isNotEmpty(): Boolean = itemCount > 1

    /**
     * These count items, collapsed ones included, not rows.
     */
    val dataCount: Int
        get() = mDataArea.totalSize()

    val headerCount: Int
        get() = mHeaderArea.totalSize()

    val footerCount: Int
        get() = mFooterArea.totalSize()

    /**
     * Refresh the whole RecyclerView.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshAll() {
        mInternalAdapter.notifyDataSetChanged()
    }

    fun refresh() {
        refreshAll()
    }

    /**
     * Takes a snapshot of every section's items, clears all areas and rows, and re-adds the items
     * in one transaction. This recomputes sections and order under the current names, keys, sort
     * modes and comparators.
     */
    fun rebuildSections() {
        if (itemCount <= 0) return

        val oldHeaderList = mHeaderArea.lists()
        val oldDataList = mDataArea.lists()
        val oldFooterList = mFooterArea.lists()

        // Everything between beginTransaction and commit goes to mk instead of straight to the
        // adapter.
        val mk = mInternalAdapter.beginTransaction()
        clearAllSections(mk)

        for (headerSection in oldHeaderList) {
            addListItemsInternal(headerSection, mHeaderArea, mk)
        }
        for (dataSection in oldDataList) {
            addListItemsInternal(dataSection, mDataArea, mk)
        }
        for (footerSection in oldFooterList) {
            addListItemsInternal(footerSection, mFooterArea, mk)
        }
        mk.commit()
    }

    /**
     * Maps a position to its area using the derived starts; position 0 and positions past the end
     * give null. Example: with 2 header and 5 data rows, 3 gives DATA and 8 gives FOOTER when a
     * footer row exists.
     */
    fun getSectionTypeAt(position: Int): SectionType? {
        return when (position) {
            in mHeaderStartIndex until mDataStartIndex -> SectionType.HEADER
            in mDataStartIndex until mFooterStartIndex -> SectionType.DATA
            in mFooterStartIndex until itemCount -> SectionType.FOOTER
            else -> null
        }
    }

    fun getItemEntry(position: Int): AdapterItem? {
        return mInternalAdapter.getItemAt(position)
    }

    /**
     * Section rows give a SectionHeader, item rows give the item and the placeholder gives null.
     */
    fun getItem(position: Int): Any? {
        val entry = getItemEntry(position)
        return entry?.data()
    }

    abstract fun getDataViewType(data: Data, position: Int): Int

    /**
     * Subtype hooks: the value must fit in 0..65535, since computeViewType packs it under the row
     * kind and createViewHolder splits it back out.
     */
    open fun getSectionViewType(section: SectionHeader?, position: Int): Int {
        return 0
    }

    open fun getHeaderViewType(item: Header, position: Int): Int {
        return 0
    }

    open fun getFooterViewType(item: Footer, position: Int): Int {
        return 0
    }

    abstract fun createSectionViewHolder(parent: ViewGroup, viewType: Int): ZMViewHolder

    abstract fun createDataViewHolder(parent: ViewGroup, viewType: Int): ZMViewHolder

    /**
     * The default header and footer holders wrap an empty View.
     */
    open fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): ZMViewHolder {
        return ZMViewHolder(View(context))
    }

    open fun createFooterViewHolder(parent: ViewGroup, viewType: Int): ZMViewHolder {
        return ZMViewHolder(View(context))
    }

    /**
     * Adds one data item into its section, at its sorted or appended place, and updates rows right
     * away.
     */
    fun setDataItem(item: Data) {
        addItemInternal(item, mDataArea, null)
    }

    /**
     * Adds to any data already present without clearing it, and sends the rows straight to the
     * adapter.
     */
    fun setDataItems(items: List<Data>) {
        addListItemsInternal(items, mDataArea, null)
    }

    /**
     * There are four cases: no data and empty input does nothing; no data adds directly; empty
     * input clears; otherwise the old data rows are removed and the new items added in one
     * transaction. dataCount counts items, so collapsed data still takes the transaction path.
     */
    fun replaceDataList(newItems: List<Data>, callback: Runnable? = null) {
        val isEmpty = newItems.isEmpty()
        if (dataCount <= 0) {
            if (isEmpty) return
            setDataItems(newItems)
        } else {
            if (isEmpty) {
                clearData()
            } else {
                val mk = mInternalAdapter.beginTransaction()
                clearSection(mDataArea, mk)
                addListItemsInternal(newItems, mDataArea, mk)
                mk.commit(callback, isSectionHeaderVisible)
            }
        }
    }

    fun appendHeader(item: Header) {
        addItemInternal(item, mHeaderArea, null)
    }

    fun setHeaders(items: List<Header>) {
        addListItemsInternal(items, mHeaderArea, null)
    }

    fun appendFooter(item: Footer) {
        addItemInternal(item, mFooterArea, null)
    }

    fun setFooters(items: List<Footer>) {
        addListItemsInternal(items, mFooterArea, null)
    }

    /**
     * Removal finds the section from the item's current section name, so an item whose name
     * changed since it was added is not found and nothing happens.
     */
    fun removeDataItem(item: Data) {
        removeItemInternal(item, mDataArea, null)
    }

    fun removeFooter(item: Footer) {
        removeItemInternal(item, mFooterArea, null)
    }

    fun removeHeader(item: Header) {
        removeItemInternal(item, mHeaderArea, null)
    }

    fun updateItem(item: QuickSearchListItem) {
        updateItemWith(item, null)
    }

    /**
     * Scans every row in order across all areas and notifies only the first whose data equals
     * item; collapsed items have no row, so they are not notified.
     */
    fun updateItemWith(item: QuickSearchListItem, payload: Any?) {
        val count = itemCount
        for (index in 0 until count) {
            val entry = getItemEntry(index)
            val data = entry?.data<Any>()
            if (data is QuickSearchListItem && data == item) {
                mInternalAdapter.notifyItemChanged(index, payload)
                break
            }
        }
    }

    /**
     * Positions outside the list are ignored.
     */
    fun notifyItemChangedAt(position: Int) {
        if (position < 0 || position >= itemCount) return
        mInternalAdapter.notifyItemChanged(position)
    }

    fun setHasStableIds(hasStableIds: Boolean) {
        mInternalAdapter.setHasStableIds(hasStableIds)
    }

    /**
     * Returns the listener for a row kind; the placeholder kind and unknown kinds give null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getClickListenerForKind(kind: Int): OnItemClickListener<Any?>? {
        return when (kind) {
            DATA_KIND -> onDataClickListener as OnItemClickListener<Any?>?
            SECTION_KIND -> onSectionHeaderClickListener as OnItemClickListener<Any?>?
            HEADER_KIND -> onHeaderClickListener as OnItemClickListener<Any?>?
            FOOTER_KIND -> onFooterClickListener as OnItemClickListener<Any?>?
            else -> null
        }
    }

    /**
     * Runs the click listener for the row at position as if it were clicked, passing a new holder
     * around a detached empty View rather than the bound holder.
     */
    fun invokeItemClickCallback(position: Int) {
        val holder = ZMViewHolder(View(context))
        val entry = getItemEntry(position) ?: return
        val listener = getClickListenerForKind(entry.viewType) ?: return
        listener.onItemClick(holder, holder.itemView, position, entry.data())
    }

    /**
     * Returns the item's adapter position, or -1 when its section or the item is not found.
     */
    fun indexOfDataItem(item: Data): Int {
        return indexOfItem(item, mDataArea)
    }

    /**
     * Walks data-area rows only. Section header rows carry a SectionHeader, which the cast to Data
     * turns into null, so only item rows reach condition.
     */
    fun countMatchingItems(condition: (Data) -> Boolean): Int {
        var count = 0
        for (index in mDataStartIndex until mFooterStartIndex) {
            val entry = getItemEntry(index)
            @Suppress("UNCHECKED_CAST")
            val data = entry?.data<Any>() as? Data
            if (data != null && condition(data)) {
                count++
            }
        }
        return count
    }

    fun notifyMatchingItems(condition: (Data) -> Boolean) {
        for (index in mDataStartIndex until mFooterStartIndex) {
            val entry = getItemEntry(index)
            @Suppress("UNCHECKED_CAST")
            val data = entry?.data<Any>() as? Data
            if (data != null && condition(data)) {
                mInternalAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Stops at the first data item for which condition is true; any effect comes from condition
     * itself.
     */
    fun scanUntilMatch(condition: (Data) -> Boolean) {
        for (index in mDataStartIndex until mFooterStartIndex) {
            val entry = getItemEntry(index)
            @Suppress("UNCHECKED_CAST")
            val data = entry?.data<Any>() as? Data
            if (data != null && condition(data)) {
                break
            }
        }
    }

    /**
     * Returns the first data item row that matches condition, with its adapter position, or null.
     */
    fun findFirstDataItem(condition: (Data) -> Boolean): FindResult<Data>? {
        for (index in mDataStartIndex until mFooterStartIndex) {
            val entry = getItemEntry(index)
            @Suppress("UNCHECKED_CAST")
            val data = entry?.data<Any>() as? Data
            if (data != null && condition(data)) {
                return FindResult(index, data)
            }
        }
        return null
    }

    /**
     * Open so subclasses can extend it; the placeholder row always stays.
     */
    open fun clearAll() {
        clearAllSections(null)
    }

    fun clearData() {
        clearSection(mDataArea, null)
    }

    fun clearHeaders() {
        clearSection(mHeaderArea, null)
    }

    fun clearFooters() {
        clearSection(mFooterArea, null)
    }

    /**
     * Section rows always count as showing a header, item rows ask their item, and the placeholder
     * gives false.
     */
    fun shouldShowSectionHeader(entry: AdapterItem?): Boolean {
        if (entry == null) return false
        return when (entry.viewType) {
            SECTION_KIND -> true
            DATA_KIND, HEADER_KIND, FOOTER_KIND -> entry.data<QuickSearchListItem>()?.showSectionHeader() ?: false
            else -> false
        }
    }

    /**
     * Returns the adapter position of the section's first row, which is its header row if it has
     * one. With exactMatch false, a missing key resolves to the first sorted section whose key
     * orders after it, e.g. "B" with sections "A" and "C" gives C's position. Returns -1 when no
     * section qualifies.
     */
    fun getSectionPosition(sectKey: String, sectType: SectionType, exactMatch: Boolean): Int {
        val (area, start) = when (sectType) {
            SectionType.HEADER -> mHeaderArea to mHeaderStartIndex
            SectionType.DATA -> mDataArea to mDataStartIndex
            SectionType.FOOTER -> mFooterArea to mFooterStartIndex
        }
        val loc = findSection(area, sectKey, exactMatch)
        if (loc.first != null) {
            return start + loc.second
        }
        return -1
    }

    // Expands a collapsed section or collapses an expanded one
    fun toggleSection(head: SectionHeader) {
        val area: SectionArea<out QuickSearchListItem> = when (head.type) {
            SectionType.HEADER -> mHeaderArea
            SectionType.DATA -> mDataArea
            SectionType.FOOTER -> mFooterArea
        }
        // No sort mode is passed, so both the normal list and the ordered map are searched.
        val loc = findSection(area, head.key, true)
        val section = loc.first ?: return
        // globalIndex is the section's first row; adding headerCount skips the header row, so only
        // item rows are removed or inserted.
        val globalIndex = loc.second + getSectionStartIndex(area)
        // The flag is flipped before the rows change; removeSection and showSectionItems work from
        // items.size and keep area.count in step.
        if (section.headerVisible) {
            section.headerVisible = false
            removeSection(area, section, globalIndex + section.headerCount())
        } else {
            section.headerVisible = true
            showSectionItems(area, section, globalIndex + section.headerCount())
        }
    }

    open fun bindHeader(holder: ZMViewHolder, position: Int, item: Header) {}

    abstract fun bindSectionHeader(holder: ZMViewHolder, position: Int, section: SectionHeader?)

    abstract fun bindDataItemView(holder: ZMViewHolder, position: Int, item: Data)

    open fun bindDataItemPayload(holder: ZMViewHolder, position: Int, item: Data, payloads: List<Any>) {
        bindDataItemView(holder, position, item)
    }

    open fun bindHeaderPayload(holder: ZMViewHolder, position: Int, item: Header, payloads: List<Any>) {}

    open fun bindFooter(holder: ZMViewHolder, position: Int, item: Footer) {}

    open fun bindFooterPayload(holder: ZMViewHolder, position: Int, item: Footer, payloads: List<Any>) {}

    /**
     * viewType packs the row kind in bits 16 and up and the subclass subtype in the low 16 bits.
     * Example: data kind 1 with subtype 2 gives 65538, which splits back into kind 1 and subtype
     * 2. The placeholder's plain 6 gives kind 0 and an empty View.
     */
    private fun createViewHolder(parent: ViewGroup, viewType: Int): ZMViewHolder {
        if (viewType == INVALID_VIEW_TYPE) {
            throw IllegalStateException("invalid view type")
        }
        val kind = viewType shr 16
        val resolvedType = viewType and 0xffff
        val holder = when (kind) {
            DATA_KIND -> createDataViewHolder(parent, resolvedType)
            SECTION_KIND -> createSectionViewHolder(parent, resolvedType)
            HEADER_KIND -> createHeaderViewHolder(parent, resolvedType)
            FOOTER_KIND -> createFooterViewHolder(parent, resolvedType)
            else -> ZMViewHolder(View(context))
        }
        run {
            // The listener and position are read when the click happens, because the holder is
            // reused, positions move after inserts and removals, and listeners may be set later.
            holder.itemView.setOnClickListener { view ->
                val listener = getClickListenerForKind(kind) ?: return@setOnClickListener
                val pos = holder.bindingAdapterPosition
                val entry = mInternalAdapter.getItemAt(pos) ?: return@setOnClickListener
                listener.onItemClick(holder, view, pos, entry.data())
            }
            holder.itemView.setOnLongClickListener { view ->
                val listener = getClickListenerForKind(kind) ?: return@setOnLongClickListener false
                val pos = holder.bindingAdapterPosition
                val entry = mInternalAdapter.getItemAt(pos) ?: return@setOnLongClickListener false
                listener.onItemLongClick(holder, view, pos, entry.data())
            }
        }
        return holder
    }

    /**
     * Position 0 returns the unshifted placeholder kind. An item row with null data returns 0,
     * which createViewHolder also turns into an empty View.
     */
    private fun computeViewType(position: Int): Int {
        if (position < 1) {
            return PLACEHOLDER_KIND
        }
        val entry = mInternalAdapter.getItemAt(position) ?: return 0
        val type = when (entry.viewType) {
            DATA_KIND -> getDataViewType(entry.data<Data>()
                    ?: return 0, position)
            SECTION_KIND -> getSectionViewType(entry.data<SectionHeader>(), position)
            HEADER_KIND -> getHeaderViewType(entry.data<Header>()
                    ?: return 0, position)
            FOOTER_KIND -> getFooterViewType(entry.data<Footer>()
                    ?: return 0, position)
            else -> 0
        }
        // XOR acts as OR here as long as type stays within the low 16 bits.
        return (entry.viewType shl 16) xor type
    }

    /**
     * A missing per-area comparator falls back to ordering by sort key.
     */
    private fun getComparatorFor(type: SectionType): Comparator<QuickSearchListItem> {
        return when (type) {
            SectionType.HEADER -> mHeaderComparator
            SectionType.DATA -> mDataComparator
            SectionType.FOOTER -> mFooterComparator
        } ?: mDefaultComparator
    }

    /**
     * Adapter-wide sort modes win over each item's own. The item sort mode orders items inside a
     * section, and the section sort mode chooses between the normal list and the ordered map.
     */
    private fun resolveSortMode(item: QuickSearchListItem): SortMode {
        return mSortMode ?: item.getSortMode()
    }

    private fun resolveSectionSortMode(item: QuickSearchListItem): SortMode {
        return mSectionSortMode ?: item.getSectionSortMode()
    }

    /**
     * Letters map to their upper case, so "apple" gives 'A'. Other first characters count only if
     * the indexer accepts them; everything else, including a null name, goes to '#'. An empty name
     * also goes to '#'.
     */
    private fun resolveIndexChar(sectionName: String?): Char {
        if (sectionName.isNullOrEmpty()) return UNSORTED_CHAR
        val ch = sectionName[0]
        if ((ch in 'a'..'z') || (ch in 'A'..'Z')) {
            return Character.toUpperCase(ch)
        }
        if (mSectionIndexer.isIndexChar(ch)) {
            return ch
        }
        return UNSORTED_CHAR
    }

    /**
     * Chooses the display name of an item's section. Headers and footers use the item's name or
     * the area default. With sorting enabled, data maps the index character through
     * mSectionIndexer and falls back to mDataSectionName for '#' or when the indexer has no name;
     * with sorting disabled it uses the raw name or the default.
     */
    private fun resolveSectionName(sectionName: String?, type: SectionType): String {
        var result = sectionName
        when (type) {
            SectionType.HEADER -> {
                if (result.isNullOrEmpty()) {
                    return mHeaderSectionName
                }
            }
            SectionType.DATA -> {
                if (mSortEnabled) {
                    val ch = resolveIndexChar(result)
                    if (ch == UNSORTED_CHAR) {
                        return mDataSectionName
                    }
                    result = mSectionIndexer.getSectionName(resolveIndexChar(result))
                    if (result == null) {
                        return mDataSectionName
                    }
                } else if (result.isNullOrEmpty()) {
                    return mDataSectionName
                }
            }
            SectionType.FOOTER -> {
                if (result.isNullOrEmpty()) {
                    return mFooterSectionName
                }
            }
        }
        return result ?: ""
    }

    /**
     * Key that groups items into sections. Example with sorting on: "bob" and "Ben" both give "B",
     * while an empty or null name gives "#". With sorting off, and always for headers and footers,
     * the whole name is the key, so "bob" and "Ben" land in separate sections.
     */
    private fun resolveSectionKey(sectionName: String?, type: SectionType): String {
        return when (type) {
            SectionType.HEADER, SectionType.FOOTER -> {
                if (sectionName.isNullOrEmpty()) UNSORTED_KEY else sectionName
            }
            SectionType.DATA -> {
                if (mSortEnabled) {
                    resolveIndexChar(sectionName).toString()
                } else {
                    if (sectionName.isNullOrEmpty()) UNSORTED_KEY else sectionName
                }
            }
        }
    }

    /**
     * Adapter position of the area's first row.
     */
    private fun getSectionStartIndex(area: SectionArea<*>): Int {
        return when (area.type) {
            SectionType.HEADER -> mHeaderStartIndex
            SectionType.DATA -> mDataStartIndex
            SectionType.FOOTER -> mFooterStartIndex
        }
    }

    /**
     * Finds a section and its row offset from the area start. Normal-list sections match on key
     * equality and add their totalCount as the walk goes, and SORT_NONE stops there. Otherwise
     * ordered sections with smaller keys are skipped and the first one not smaller is returned, or
     * null at that offset when exactMatch is set and the keys differ. Example: ordered A (3 rows)
     * and C (4 rows), key B exact gives (null, 3) and inexact gives (C, 3).
     */
    private fun <T : QuickSearchListItem> findSection(
            area: SectionArea<T>,
            key: String,
            exactMatch: Boolean = true,
            mode: SortMode? = null
    ): Pair<Section<T>?, Int> {
        var startPosition = 0
        for (section in area.normalList) {
            if (section.key == key) {
                return Pair(section, startPosition)
            }
            startPosition += section.totalCount()
        }
        if (mode == SortMode.SORT_NONE) {
            return Pair(null, startPosition)
        }
        for (section in area.orderedList.values) {
            val cmp = mSectionKeyComparator.compare(section.key, key)
            if (cmp < 0) {
                startPosition += section.totalCount()
                continue
            }
            val target = if (exactMatch && cmp != 0) null else section
            return Pair(target, startPosition)
        }
        // The key orders past every section, so the offset equals all rows of the area.
        return Pair(null, startPosition)
    }

    /**
     * Finds or creates the section for key in the list that the section sort mode selects, then
     * gives the handler the section, its adapter position and whether it is new; the handler
     * returns the number of rows it added.
     */
    private fun <T : QuickSearchListItem> insertIntoSection(
            key: String,
            mode: SortMode,
            area: SectionArea<T>,
            createSection: () -> Section<T>,
            handler: (section: Section<T>, index: Int, isNewSection: Boolean) -> Int
    ): Int {
        val startIndex = getSectionStartIndex(area)
        return when (mode) {
            SortMode.SORT_NONE -> {
                val loc = findSection(area, key, true, mode)
                // A new unsorted section is appended after findSection ran, so loc.second, the sum
                // over all normal sections, is exactly where its rows go.
                val section = loc.first ?: createSection().apply {
                    area.normalList.add(this)
                }
                handler(section, startIndex + loc.second, loc.first == null)
            }
            SortMode.SORT_DEFAULT -> {
                // A new sorted section goes into the map first so that findSection returns it with
                // its offset among its neighbours; the !! below holds because the key is now
                // present.
                val created = if (area.orderedList[key] == null) {
                    area.orderedList[key] = createSection()
                    true
                } else {
                    false
                }
                val loc = findSection(area, key, true, mode)
                handler(loc.first!!, startIndex + loc.second, created)
            }
        }
    }

    /**
     * The section is built already holding this item, so for a new section addSectionItem only
     * inserts rows; area.count grows by the rows inserted.
     */
    private fun <T : QuickSearchListItem> addItemInternal(
            item: T, area: SectionArea<T>, mk: ZMBaseAdapter.Transaction<AdapterItem>?) {
        val sectionName = resolveSectionName(item.getSectionName(), area.type)
        val sectionKey = resolveSectionKey(item.getSectionName(), area.type)
        area.count += insertIntoSection(sectionKey, resolveSectionSortMode(item), area,
                { Section(sectionName, sectionKey, area.type, item) }
        ) { section, index, isNew ->
            addSectionItem(item, section, sectionName, sectionKey, area.type, index, isNew, mk)
        }
    }

    private fun <T : QuickSearchListItem> addSectionItem(
            item: T,
            section: Section<T>,
            sectionName: String,
            sectionKey: String,
            type: SectionType,
            globalSectionStart: Int,
            newSection: Boolean,
            mk: ZMBaseAdapter.Transaction<AdapterItem>?
    ): Int {
        val dataItem = DataItem(type, sectionName, item)
        // New section: the constructor already stored the item, so only the optional header row
        // and, if expanded, the item row are inserted. Returns 2, 1 or 0.
        if (newSection) {
            var nextPosition = globalSectionStart
            if (section.hasSectionHeader) {
                insertEntry(nextPosition++, SectionHeaderItem(sectionName, type, sectionKey), mk)
            }
            if (section.headerVisible) {
                insertEntry(nextPosition++, dataItem, mk)
            }
            return nextPosition - globalSectionStart
        }

        // In an existing section the item is appended under SORT_NONE or placed by binary search,
        // which assumes the items are already in comparator order.
        val insertIndex: Int = if (resolveSortMode(item) == SortMode.SORT_NONE) {
            section.items.size
        } else {
            var index = section.items.binarySearch(item, getComparatorFor(type))
            // A miss returns -(insertion point) - 1, e.g. -3 means insert at 2; a hit inserts
            // before the equal item that was found.
            if (index < 0) {
                index = -index - 1
            }
            index
        }
        section.items.add(insertIndex, item)
        if (section.headerVisible) {
            // The row is the section start, plus the header row, plus the index within items.
            insertEntry(globalSectionStart + section.headerCount() + insertIndex, dataItem, mk)
            return 1
        } else {
            return 0
        }
    }

    /**
     * Batch form of addSectionItem for items already grouped under one key; returns the rows
     * inserted.
     */
    private fun <T : QuickSearchListItem> addListToSection(
            items: List<T>,
            section: Section<T>,
            sectionName: String,
            sectionKey: String,
            type: SectionType,
            insertedAt: Int,
            newSection: Boolean,
            mk: ZMBaseAdapter.Transaction<AdapterItem>?
    ): Int {
        val entries = mutableListOf<AdapterItem>()
        // New section: the constructor already copied the items, so only rows are built and
        // inserted in one call.
        if (newSection) {
            if (section.hasSectionHeader) {
                entries.add(SectionHeaderItem(sectionName, type, sectionKey))
            }
            if (section.headerVisible) {
                for (item in items) {
                    entries.add(DataItem(type, sectionName, item))
                }
            }
            insertEntries(insertedAt, entries, mk)
            return entries.size
        }

        var insertedCount = 0
        // The first item's sort mode applies to the whole batch; items is never empty because
        // addItemsInternal creates only non-empty groups.
        if (resolveSortMode(items[0]) == SortMode.SORT_NONE) {
            // Computed before addAll, so it points just past the section's current rows.
            var nextPosition = insertedAt + section.totalCount()
            section.items.addAll(items)
            if (section.headerVisible) {
                for (item in items) {
                    entries.add(DataItem(type, sectionName, item))
                }
                insertEntries(nextPosition, entries, mk)
            }
            return entries.size
        } else {
            // Items go in one at a time and each binary search sees the earlier inserts, so
            // nextPos plus index stays the right row.
            var nextPos = insertedAt + section.headerCount()
            for (item in items) {
                var index = section.items.binarySearch(item, getComparatorFor(type))
                if (index < 0) {
                    index = -index - 1 // binary search return (-(insertion points) -1)
                }
                section.items.add(index, item)
                if (section.headerVisible) {
                    insertEntry(nextPos + index, DataItem(type, sectionName, item), mk)
                    insertedCount++
                }
            }
        }
        return insertedCount
    }

    private fun <T : QuickSearchListItem> addItemsInternal(items: List<T>, area: SectionArea<T>,
                                                           mk: ZMBaseAdapter.Transaction<AdapterItem>?) {
        // Groups the input by section key first, so each section is found or created once, and
        // then inserts each group.
        if (items.isEmpty()) return
        // these are all batch data operations, we cluster them
        val sectionedInputs = LinkedHashMap<String, Pair<String, ArrayList<T>>>()
        // LinkedHashMap keeps first-seen order for unsorted sections, and this TreeMap orders
        // sorted sections by key. The first item of a key fixes the section name.
        val orderedInput = TreeMap<String, Pair<String, ArrayList<T>>>(mSectionKeyComparator)
        for (item in items) {
            val sectionName = resolveSectionName(item.getSectionName(), area.type)
            val sectionKey = resolveSectionKey(item.getSectionName(), area.type)
            val sectionMode = resolveSectionSortMode(item)
            when (sectionMode) {
                SortMode.SORT_NONE -> {
                    val pair: Pair<String, ArrayList<T>> =
                            sectionedInputs[sectionKey] ?: Pair(sectionName, arrayListOf<T>())
                                    .also { sectionedInputs[sectionKey] = it }
                    pair.second.add(item)
                }
                SortMode.SORT_DEFAULT -> {
                    val pair: Pair<String, ArrayList<T>> =
                            orderedInput[sectionKey] ?: Pair(sectionName, arrayListOf<T>())
                                    .also { orderedInput[sectionKey] = it }
                    pair.second.add(item)
                }
            }
        }
        // Returns the rows added for one group; under SORT_DEFAULT the group is sorted first, so a
        // new section starts in order.
        val handler = { sectionKey: String, input: Pair<String, ArrayList<T>> ->
            val sectionName: String = input.first
            val itemsInSection: ArrayList<T> = input.second

            // The first item of itemsInSection determines the sort mode, I.E, if it is SORT_NONE,
            // It means all the items except section header should not be sorted.
            val firstItem = itemsInSection[0] // itemsInSection could never be empty

            if (resolveSortMode(firstItem) == SortMode.SORT_DEFAULT) {
                itemsInSection.sortWith(getComparatorFor(area.type)) // sort them at first
            }
            // The first item of itemsInSection determines the section sort mode.
            val sectionModeForSection = resolveSectionSortMode(firstItem)
            insertIntoSection(sectionKey, sectionModeForSection, area,
                    { Section(sectionName, sectionKey, area.type, itemsInSection) }
            ) { section, index, isNew ->
                // insert into one existing section, or create a new one
                addListToSection(itemsInSection, section, sectionName, sectionKey, area.type,
                        index, isNew, mk)
            }
        }
        // Unsorted groups are added before sorted ones, matching how findSection places normal
        // sections ahead of ordered ones. Example: with sorting on and SORT_DEFAULT section mode,
        // "bob", "amy" and "Ben" form groups A with amy and B with bob and Ben, added A then B.
        for ((key, value) in sectionedInputs) {
            area.count += handler(key, value)
        }
        for ((key, value) in orderedInput) {
            area.count += handler(key, value)
        }
    }

    private fun <T : QuickSearchListItem> addListItemsInternal(items: List<T>, area: SectionArea<T>,
                                                               mk: ZMBaseAdapter.Transaction<AdapterItem>?) {
        addItemsInternal(items, area, mk)
    }

    /**
     * Returns how many rows of the area this removal accounts for. This is 2 when the section's
     * last item goes along with its header row, and 1 otherwise. When the section is collapsed,
     * only its header row is removed, and only when the last item goes.
     */
    private fun <T : QuickSearchListItem> removeItemFromSection(
            item: T,
            section: Section<T>?,
            globalSectionStart: Int,
            mk: ZMBaseAdapter.Transaction<AdapterItem>?
    ): Int {
        // Returns 0 when the section is missing or does not hold the item, which is found by
        // equals.
        if (section == null) return 0
        val localIndex = section.items.indexOf(item)
        if (localIndex < 0) return 0

        // Item found
        section.items.remove(item)
        val hasSectionHeader = item.showSectionHeader()
        val itemCount = if (section.items.isEmpty()) {
            // This should be the last item of this section, also remove the section header
            val count = if (hasSectionHeader) 2 else 1
            // Example: an expanded section with a header and one item loses the rows at start and
            // start + 1.
            if (section.headerVisible) {
                notifyRemoveRange(globalSectionStart, count, mk)
                count
            } else {
                val headerRows = if (hasSectionHeader) 1 else 0
                notifyRemoveRange(globalSectionStart, headerRows, mk)
                headerRows
            }
        } else {
            // Example: an expanded section with a header and items [x, y]; removing y removes the
            // row at start + 1 + 1.
            if (section.headerVisible) {
                notifyRemoveRange(
                        globalSectionStart + section.headerCount() + localIndex, 1, mk)
                1
            } else {
                0
            }
        }
        return itemCount
    }

    private fun <T : QuickSearchListItem> removeItemInternal(
            item: T, area: SectionArea<T>, mk: ZMBaseAdapter.Transaction<AdapterItem>?) {
        // Finds the section using the item's current name and sort mode, so both must match what
        // they were when the item was added.
        val sectionKey = resolveSectionKey(item.getSectionName(), area.type)
        val sectionMode = resolveSectionSortMode(item)
        val loc = findSection(area, sectionKey, true, sectionMode)
        val targetSection: Section<T> = loc.first ?: return
        val globalStart: Int = getSectionStartIndex(area)
        val itemCount = removeItemFromSection(item, targetSection,
                loc.second + globalStart, mk)
        // When the section has emptied, it is dropped from its list or map.
        if (targetSection.items.isEmpty()) {
            when (sectionMode) {
                SortMode.SORT_NONE -> {
                    area.normalList.remove(targetSection)
                }
                SortMode.SORT_DEFAULT -> {
                    area.orderedList.remove(sectionKey)
                }
            }
        }
        // Subtracting exactly the rows removed keeps the start positions of later areas right.
        area.count -= itemCount
    }

    /**
     * Computes the adapter position of item from its section's offset, the header row and its
     * index in items; returns -1 when the section or the item is not found.
     */
    private fun <T : QuickSearchListItem> indexOfItem(item: T, area: SectionArea<T>): Int {
        val loc = findSection(
                area,
                resolveSectionKey(item.getSectionName(), area.type),
                true,
                resolveSectionSortMode(item)
        )
        val section: Section<T>? = loc.first
        if (section != null) {
            val index: Int = when (resolveSortMode(item)) {
                SortMode.SORT_NONE -> {
                    section.items.indexOf(item)
                }
                SortMode.SORT_DEFAULT -> {
                    // binarySearch assumes the section is in comparator order; a negative result
                    // means not found.
                    section.items.binarySearch(item, getComparatorFor(area.type))
                }
                else -> -1
            }
            if (index >= 0) {
                return getSectionStartIndex(area) + loc.second + section.headerCount() + index
            }
        }
        return -1
    }

    /**
     * Rebuilds the item rows of a section from its items at globalIndex, directly on the adapter,
     * and adds them to the area count.
     */
    private fun showSectionItems(
            area: SectionArea<*>, section: Section<*>, globalIndex: Int) {
        val entries = mutableListOf<AdapterItem>()
        for (item in section.items) {
            entries.add(DataItem(section.type, section.name, item))
        }
        area.count += entries.size
        insertEntries(globalIndex, entries, null)
    }

    /**
     * Removes the item rows directly on the adapter and leaves the header row in place.
     */
    private fun removeSection(area: SectionArea<*>, section: Section<*>, globalIndex: Int) {
        notifyRemoveRange(globalIndex, section.items.size, null)
        area.count -= section.items.size
    }

    /**
     * Removes the area's rows as one range from its start, then empties its lists and count; later
     * areas shift up by that count.
     */
    private fun <T : QuickSearchListItem> clearSection(area: SectionArea<T>, mk: ZMBaseAdapter.Transaction<AdapterItem>?) {
        if (area.isEmpty()) return
        val globalStart: Int = getSectionStartIndex(area)
        notifyRemoveRange(globalStart, area.count, mk)
        area.clear()
    }

    /**
     * Counts are zeroed first, but removeAllItems reads itemCount from the adapter, so every row
     * after the placeholder is still removed.
     */
    private fun clearAllSections(mk: ZMBaseAdapter.Transaction<AdapterItem>?) {
        mHeaderArea.clear()
        mFooterArea.clear()
        mDataArea.clear()
        removeAllItems(mk)
    }

    private fun removeAllItems(mk: ZMBaseAdapter.Transaction<AdapterItem>?) =
            notifyRemoveRange(mHeaderStartIndex, itemCount - mHeaderStartIndex, mk)

    /**
     * Every row change goes through these helpers: straight to the adapter when mk is null, and
     * otherwise recorded in the transaction. A count of 0 or less does nothing.
     */
    private fun notifyRemoveRange(
            position: Int, count: Int, mk: ZMBaseAdapter.Transaction<AdapterItem>?) {
        if (count <= 0) return
        if (mk == null) {
            mInternalAdapter.removeItems(position, count)
        } else {
            mk.removeItems(position, count)
        }
    }

    private fun moveEntries(
            fromPosition: Int, toPosition: Int, mk: ZMBaseAdapter.Transaction<AdapterItem>?) {
        if (fromPosition == toPosition) return
        if (mk == null) {
            mInternalAdapter.moveItem(fromPosition, toPosition)
        } else {
            mk.moveItem(fromPosition, toPosition)
        }
    }

    private fun insertEntry(
            position: Int, entry: AdapterItem, mk: ZMBaseAdapter.Transaction<AdapterItem>?) {
        if (mk == null) {
            mInternalAdapter.addItems(position, entry)
        } else {
            mk.addItem(position, entry)
        }
    }

    private fun insertEntries(
            position: Int, entries: List<AdapterItem>, mk: ZMBaseAdapter.Transaction<AdapterItem>?) {
        // Empty lists are skipped, so a collapsed new section without a header inserts nothing.
        if (entries.isEmpty()) return
        if (mk == null) {
            mInternalAdapter.addItems(position, entries)
        } else {
            mk.addItems(position, entries)
        }
    }

    /**
     * Position 0 is the placeholder and is never bound. A null payloads list comes only from the
     * two-argument overload, and any list, empty included, goes to the payload variants.
     */
    private fun bindItem(holder: ZMViewHolder, position: Int, payloads: List<Any>?) {
        if (position < 1) return

        val entry = mInternalAdapter.getItemAt(position) ?: return

        when (entry.viewType) {
            DATA_KIND -> {
                val data = entry.data<Data>() ?: return
                bindDataItem(holder, position, data, payloads)
            }
            SECTION_KIND -> {
                val section = entry.data<SectionHeader>()
                bindSectionHeader(holder, position, section)
            }
            HEADER_KIND -> {
                val header = entry.data<Header>() ?: return
                bindHeaderItem(holder, position, header, payloads)
            }
            FOOTER_KIND -> {
                val footer = entry.data<Footer>() ?: return
                bindFooterItem(holder, position, footer, payloads)
            }
        }
    }

    private fun bindDataItem(holder: ZMViewHolder, position: Int, item: Data, payloads: List<Any>?) {
        if (payloads == null) {
            bindDataItemView(holder, position, item)
        } else {
            bindDataItemPayload(holder, position, item, payloads)
        }
    }

    private fun bindHeaderItem(holder: ZMViewHolder, position: Int, item: Header, payloads: List<Any>?) {
        if (payloads == null) {
            bindHeader(holder, position, item)
        } else {
            bindHeaderPayload(holder, position, item, payloads)
        }
    }

    private fun bindFooterItem(holder: ZMViewHolder, position: Int, item: Footer, payloads: List<Any>?) {
        if (payloads == null) {
            bindFooter(holder, position, item)
        } else {
            bindFooterPayload(holder, position, item, payloads)
        }
    }
}
