/*
 * Shows a recommended bundle as one RecyclerView list: an optional header row, then the courses
 * from the bundle's keys lists, then an optional section row, then the courses from its value
 * lists. loadBundle flattens both groups into one keys list and records the inner-list index of
 * each course id in two maps. getItemViewType and onBindViewHolder use those maps to turn row
 * positions into list indexes. Course rows read and change the shared selectedIds set through
 * their add and remove buttons, and each tap is reported to the hosting activity as a
 * SelectionListener. Picking a course drops earlier picks from the matching section of the other
 * group.
 */
package app.bundle.recommend

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.bundlerecommendation.Data
import co.valmera.app.data.model.bundlerecommendation.Key
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity
import co.thanos.kftpn.R
import databinding.ItemHeaderBundleLayoutBinding
import databinding.ItemRecommendCourseBinding
import databinding.ItemSectionLayoutBinding
import app.util.AppLogger
import app.util.CommonUtils
import app.util.ViewUtils

class BundleCourseAdapter(
    val context: Context,
    private val overview: GetOverviewModel.OverViewCourseModel?
) : RecyclerView.Adapter<BundleCourseAdapter.BaseBundleViewHolder>() {

    private lateinit var inflater: LayoutInflater
    private var bundle: BaseBundleModel? = null
    /**
     * Ids of the picked courses. The same set object is passed to the listener and returned by
     * getSelectedIds, so holders of it see later changes.
     */
    private val selectedIds = hashSetOf<Int>()
    /**
     * headerCount and sectionCount are each 0 or 1. They count the extra non-course rows placed
     * around keys.
     */
    private var headerCount = 0
    private var sectionCount = 0
    /**
     * The cast runs at construction, so context must be a RecommendBundleCourseActivity or a
     * ClassCastException is thrown. That activity receives the selection changes reported by
     * toggleCourse.
     */
    private var listener: SelectionListener? = context as RecommendBundleCourseActivity
    /**
     * Maps a course id from data.keys to the index of the inner list it came from;
     * valueSectionIndex does the same for data.value. Example: keys [[a,b],[c]] gives a→0, b→0,
     * c→1.
     */
    private var courseSectionIndex: HashMap<Int, Int> = hashMapOf()
    private var valueSectionIndex: HashMap<Int, Int> = hashMapOf()

    /**
     * Flattened course list: every keys course in order, followed by every value course. Row
     * positions map into it after skipping the header and section rows.
     */
    private var  keys: ArrayList<Key> = arrayListOf()

    /**
     * Resets counts, indexes, keys and picks but keeps bundle.
     */
    fun clear() {
        // With keys empty and both counts zero, getItemCount returns 0. No rows show until
        // loadBundle runs again, even though bundle is still set.
        courseSectionIndex.clear()
        valueSectionIndex.clear()
        headerCount = 0
        sectionCount = 0
        keys.clear()
        selectedIds.clear()
        notifyDataSetChanged()
    }

    interface SelectionListener {
        fun onSelectionChanged(selectedIds: HashSet<Int>)
    }

    inner class HeaderViewHolder(private val itemBinding: ItemHeaderBundleLayoutBinding) :
        BaseBundleViewHolder(itemBinding) {
        /**
         * Fills the header from data.heading; the key argument is not read.
         */
        override fun bind(data: Data?, key: Key?) {
            itemBinding.isMentorRequired = data?.heading?.text
            itemBinding.showMentor = data?.heading?.emblem?.text
        }
    }

    inner class SectionViewHolder(private val itemBinding: ItemSectionLayoutBinding) :
        BaseBundleViewHolder(itemBinding) {

        override fun bind(data: Data?, key: Key?) {
            itemBinding.emblemText.text = data?.divisionEmblem?.text
        }
    }

    inner class CourseViewHolder(private val binding: ItemRecommendCourseBinding) :
        BaseBundleViewHolder(binding) {
        override fun bind(data: Data?, key: Key?) {
            binding.key = key

            // Button state is taken from selectedIds on every bind, so recycled rows show the
            // current pick after notifyDataSetChanged.
            if (selectedIds.contains(key?.id)) {
                updateButton(binding.tvAction, binding.ivAction, ButtonState.RemoveState)
            } else {
                updateButton(binding.tvAction, binding.ivAction, ButtonState.AddState)
            }
            val labelBgImage = AppLogger.getDrawable(R.drawable.rectangle, context)
            AppLogger.getDrawable(R.drawable.bg_left_label_triangle, context)
            val labelText = key?.label?.text
            // A null or empty label hides both the label and the triangle; the tag block below may
            // show the triangle again.
            if (labelText.isNullOrEmpty()) {
                binding.tvLabel.visibility = View.GONE
                binding.ivTriangle.visibility = View.GONE
            } else {
                binding.tvLabel.visibility = View.VISIBLE
                binding.ivTriangle.visibility = View.VISIBLE
                ViewUtils.setBackgroundTint(labelBgImage, binding.tvTag, key?.label?.bgColor, "#000000")
                ViewUtils.setTextColor(binding.tvTag, key?.label?.color, "#000000")
            }

            val tagTriangleColor = key?.tag?.bgTriangleColor
            Log.d("TAG_VALUE", "check: $tagTriangleColor")
            // The badge is hidden on every bind.
            binding.ivBadge.visibility = View.GONE
            val labelTextTag = key?.tag?.text
            // The tag block shows only when the tag text is non-empty.
            if (!labelTextTag.isNullOrEmpty()) {
                binding.layoutTag.visibility = View.VISIBLE
                binding.tvTag.text = key?.tag?.text
                val tagTriangleColor = key?.tag?.bgTriangleColor
                Log.d("TAG_VALUE", "check: ${tagTriangleColor}")
                key?.tag?.let { tag ->
                    val triangleColor = runCatching { Color.parseColor(tag.bgTriangleColor) }.getOrNull()
                    if (triangleColor != null) {
                        binding.ivTriangle.visibility = View.VISIBLE
                        binding.ivTriangle.setColorFilter(triangleColor)
                    } else {
                        binding.ivTriangle.visibility = View.INVISIBLE
                    }
                } ?: run {
                    binding.ivTriangle.visibility = View.INVISIBLE

                }

                binding.tvTag.let {
                    ViewUtils.setBackgroundColor(it, key?.tag?.bgColor, "#FF5454")
                    ViewUtils.setTextColor(it, key?.tag?.color, "#FF5454")
                }
            }else{
                binding.layoutTag.visibility = View.GONE
            }
            ViewUtils.loadImage(binding.ivCourse, key?.imageUrl, R.drawable.course_placeholder)
            binding.tvLabel?.let {
                ViewUtils.setTextColor(it, key?.label?.color, "#ffffff")
            }
            binding.tvFinalPrice.text = formatPriceText(context, key?.finalPrice)
            // A negative discount hides the struck-through original price and the percentage. A
            // null discount leaves the visibility of both views unchanged from the row's previous
            // bind.
            key?.discount?.let { discount ->
                if (discount < 0.0f) {
                    binding.tvPrice.visibility = View.GONE
                    binding.tvDiscount.visibility = View.GONE
                } else {
                    binding.tvPrice.visibility = View.VISIBLE
                    binding.tvDiscount.visibility = View.VISIBLE
                    binding.tvPrice.paintFlags = binding.tvFinalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
            binding.apply {
                tvPrice.text = formatPriceText(context, key?.price?.toFloat())
                tvDiscount.text = discountPercentText(key?.price, key?.discount)

                // Icon and text both toggle the same course. The lambdas capture this bind's key,
                // so each rebind replaces them.
                ivAction.setOnClickListener {
                    toggleCourse(key?.name, key?.id, tvAction, ivAction)
                }
                tvAction.setOnClickListener {
                    toggleCourse(key?.name, key?.id, tvAction, ivAction)
                }
            }
        }
    }

    /**
     * Percentage is discount divided by price, times 100, truncated toward zero. Example: price
     * 2000 and discount 500 give 500 / 2000 * 100 = 25. A missing price or discount gives an empty
     * string. A price of 0 makes the float division infinite, which toInt turns into
     * Int.MAX_VALUE.
     */
    private fun discountPercentText(price: Int?, discount: Float?): String {
        if (price == null || discount == null) return ""
        val percentage = (discount / price * 100).toInt()
        return context.getString(R.string.percentage_off, percentage)
    }

    private fun formatPriceText(context: Context, price: Float?): String {
        // The float is turned into its string form before formatting, so 499f reaches formatPrice
        // as "499.0"; null gives an empty string.
        return price?.toString()?.let { CommonUtils.getInstance().formatPrice(it) } ?: ""
    }

    /**
     * Switches the text, icon and text colour of a course row's action pair between add and
     * remove. primaryButton must not be null, because the colour calls use !!.
     */
    fun updateButton(primaryButton: TextView?, secondaryButton: ImageView?, state: ButtonState) {
        when (state) {
            is ButtonState.AddState -> {
                primaryButton?.text = context.getString(R.string.add)
                ViewUtils.setIconImage(secondaryButton, null, AppLogger.getDrawable(R.drawable.mdi_add, context))
                ViewUtils.setTextColor(primaryButton!!, "#52B062", "#ffffff")
            }

            is ButtonState.RemoveState -> {
                primaryButton?.text = context.getString(R.string.remove)
                ViewUtils.setIconImage(
                    secondaryButton,
                    null,
                    AppLogger.getDrawable(R.drawable.remove_item, context)
                )
                ViewUtils.setTextColor(primaryButton!!, "#FF4058", "#ffffff")
            }
        }
    }

    /**
     * Removing only updates this row's buttons in place. Adding calls notifyDataSetChanged,
     * because removeFromSections may drop picks shown on other rows. A null courseId adds nothing
     * but still notifies the listener and redraws.
     */
    private fun toggleCourse(name: String?, courseId: Int?, primaryButton: TextView?, secondaryButton: ImageView?) {
        if (selectedIds.contains(courseId)) {
            selectedIds.remove(courseId)
            updateButton(primaryButton, secondaryButton, ButtonState.AddState)
            Toast.makeText(context, context.getString(R.string.name_removed), Toast.LENGTH_SHORT).show()
            listener?.onSelectionChanged(selectedIds)
        } else {
            courseId?.let {
                Toast.makeText(context, String.format(context.getString(R.string.name_added), name), Toast.LENGTH_SHORT)
                    .show()
                selectedIds.add(it)
            }
            removeFromSections(courseId)
            listener?.onSelectionChanged(selectedIds)
            notifyDataSetChanged()
        }
    }

    // A course picked from one list drops the picks made in the same section of the other list
    fun removeFromSections(courseId: Int?) {
        // The picked id's own section index decides which section of the other group is cleared,
        // and an id in neither map clears nothing. Example: choosing id 7 with
        // courseSectionIndex[7] = 1 removes every selected id whose valueSectionIndex entry is 1.
        if (courseSectionIndex.containsKey(courseId)) {
            removeValueSection(courseSectionIndex[courseId])
        } else if (valueSectionIndex.containsKey(courseId)) {
            removeCourseSection(valueSectionIndex[courseId])
        }
    }

    fun removeCourseSection(sectionInt: Int?) {
        if (sectionInt != null) {
            // Only ids in this map whose section equals sectionInt are removed, and a null section
            // removes nothing; removeValueSection works the same way on the value map.
            val result = courseSectionIndex.filterValues { it == sectionInt }
            result.keys.forEach { key ->
                if (selectedIds.contains(key)) selectedIds.remove(key)
            }

        }

    }

    fun removeValueSection(sectionInt: Int?) {
        if (sectionInt != null) {
            val result = valueSectionIndex.filterValues { it == sectionInt }
            result.keys.forEach { key ->
                if (selectedIds.contains(key)) selectedIds.remove(key)
            }
        }
    }


    override fun getItemCount(): Int {
        // Counts every course plus at most one header row and one section row.
        return keys.size + headerCount + sectionCount
    }

    fun getSelectedIds(): HashSet<Int> = selectedIds

    /**
     * Replaces all content and drops every pick without calling the listener.
     */
    fun loadBundle(list: BaseBundleModel) {
        this.bundle = list
        courseSectionIndex.clear()
        valueSectionIndex.clear()
        selectedIds.clear()
        keys.clear() 


        list.data?.keys?.let { allData ->
            for (i in allData.indices ) {
                for(k in allData[i]){
                    courseSectionIndex[k.id] = i
                    keys.add(k)
                }
            }
        }

        // The header row exists only when the keys group has at least one course id; the section
        // row below likewise needs at least one value course id.
        headerCount = if (courseSectionIndex.isEmpty()) 0 else 1

        list.data?.value?.let { allData ->
            for (i in allData.indices ) {
                for(k in allData[i]){
                    valueSectionIndex[k.id] = i
                    keys.add(k)
                }
            }
        }
        sectionCount = if (valueSectionIndex.isEmpty()) 0 else 1
        Log.d("BUNDLE_LIST", "size : ${keys.size}");
        notifyDataSetChanged()
    }

    /**
     * Row types are layout ids, which onCreateViewHolder passes straight to inflate. Example: with
     * the header on and three keys courses, the section row sits at position 3 + 1 = 4 and value
     * courses start at position 5.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            // Position 0 is the header when headerCount is 1.
            position == 0 && headerCount > 0 -> R.layout.item_header_bundle_layout
            valueSectionIndex.size > 0 && position == courseSectionIndex.size + headerCount -> R.layout.item_section_layout
            else -> R.layout.item_recommend_course
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBundleViewHolder {
        if (!::inflater.isInitialized) {
            inflater = LayoutInflater.from(parent.context)
        }
        // viewType must be one of the three layouts returned by getItemViewType, since the holder
        // is assigned only in those branches.
        lateinit var holder: BaseBundleViewHolder
        when (viewType) {
            R.layout.item_header_bundle_layout -> holder = HeaderViewHolder(
                DataBindingUtil.inflate(inflater, viewType, parent, false) as ItemHeaderBundleLayoutBinding
            )

            R.layout.item_section_layout -> holder = SectionViewHolder(
                DataBindingUtil.inflate(inflater, viewType, parent, false) as ItemSectionLayoutBinding
            )

            R.layout.item_recommend_course -> holder = CourseViewHolder(
                DataBindingUtil.inflate(inflater, viewType, parent, false) as ItemRecommendCourseBinding
            )
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseBundleViewHolder, i: Int) {
        // Course rows take the key at their position; header and section rows get none
        val secKey = if (holder is CourseViewHolder) {
            // The index skips the header row and, for value keys, the section row.
            val sectionRow = if (sectionCount > 0 && i > courseSectionIndex.size + headerCount) 1 else 0
            // Example with the header on and three keys courses: row 2 reads keys[1], and row 5
            // comes after the section row at 4 and reads keys[5 - 1 - 1] = keys[3], the first
            // value course. getOrNull gives null rather than throwing if the index is out of
            // range.
            keys.getOrNull(i - headerCount - sectionRow)
        } else {
            null
        }

        // Every holder gets the whole bundle data, and header and section rows read their text
        // from it.
        holder.bind(bundle?.data, secKey)
    }

    /**
     * Sealed, so the when in updateButton must cover every state.
     */
    sealed class ButtonState {
        object AddState : ButtonState()
        object RemoveState : ButtonState()
    }

    /**
     * Each row type binds from the same data and an optional key, so onBindViewHolder can treat
     * all holders alike.
     */
    abstract class BaseBundleViewHolder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(data: Data?, key: Key?)
    }
}
