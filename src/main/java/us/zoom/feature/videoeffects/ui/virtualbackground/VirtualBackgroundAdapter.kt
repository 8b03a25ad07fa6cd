/*
 * Shows the virtual background items held by the use case in a RecyclerView, with one view holder
 * per item. Item count and per-position lookup read useCase.getState().getItems() on every call,
 * so the adapter keeps no list of its own and the caller must notify it when that state changes.
 * Binding picks the look by item kind, stores a display label on the item, and wires row and
 * delete clicks to the optional listener. A row click also speaks that display label when
 * accessibility is on, so it relies on bind having run first.
 */
package us.zoom.feature.videoeffects.ui.virtualbackground

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.VirtualBackgroundItem
import us.zoom.proguard.VirtualBackgroundItemBinding
import us.zoom.proguard.VirtualBackgroundUseCase
import us.zoom.videomeetings.R

class VirtualBackgroundAdapter(
    val useCase: VirtualBackgroundUseCase) : RecyclerView.Adapter<VirtualBackgroundAdapter.ItemViewHolder>() {

    companion object {
        private const val TAG = "ZmVirtualBackgroundRecyclerAdapter"
    }

    /**
     * Receives row and delete clicks; while it is null, a row click only triggers the
     * accessibility announcement.
     */
    var listener: Listener? = null

    interface Listener {
        fun onItemClicked(item: VirtualBackgroundItem)
        fun onDeleteClicked(item: VirtualBackgroundItem)
    }

    override fun getItemCount(): Int {
        return useCase.getState().getItems().size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = VirtualBackgroundItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // getOrNull returns null for a position past the current list, e.g. position 5 when only 4
        // items remain, and the holder then keeps showing its earlier content.
        val item = useCase.getState().getItems().getOrNull(position) ?: return
        holder.bind(item, position)
        // Listeners are set again on every bind, so a recycled holder reports the item bound last,
        // not one it showed before.
        holder.binding.root.setOnClickListener {
            listener?.onItemClicked(item)
            announceCountryCode(it, item.getDisplayLabel())
        }
        holder.binding.deleteButton.setOnClickListener {
            listener?.onDeleteClicked(item)
        }
    }

    /**
     * Wraps the given text in a string resource and speaks it, but only when AccessibilityUtils
     * reports accessibility as enabled; otherwise it does nothing.
     */
    private fun announceCountryCode(view: View, code: String) {
        val context = view.context ?: return
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            AccessibilityUtils.announceForAccessibility(
                view,
                context.getString(R.string.zm_accessibility_region_country_code_selected_46328, code)
            )
        }
    }

    inner class ItemViewHolder(val binding: VirtualBackgroundItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Checks the none, add and blur kinds in that order, and the first match wins; these show
         * a fixed label, icon and drawable thumbnail, while any other item shows its own name and
         * image source.
         */
        fun bind(item: VirtualBackgroundItem, index: Int) {
            val context = binding.root.context ?: return
            val itemName: String

            if (item.isNoneItem()) {
                itemName = context.getString(R.string.zm_lbl_virtual_background_none_item_262452)

                binding.labelText.apply {
                    visibility = View.VISIBLE
                    setText(R.string.zm_lbl_virtual_background_none_item_262452)
                }

                binding.iconImage.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.icon_ve_none)
                }

                Glide.with(context).load(R.drawable.zm_ve_item_default_bg).into(binding.thumbnailImage)
            } else if (item.isAddItem()) {
                itemName = context.getString(R.string.zm_lbl_virtual_background_add_item_327545)

                binding.labelText.apply {
                    visibility = View.VISIBLE
                    setText(R.string.zm_lbl_virtual_background_add_item_327545) }
                binding.iconImage.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.icon_ve_add)
                }

                Glide.with(context).load(R.drawable.zm_ve_item_default_bg).into(binding.thumbnailImage)
            } else if (item.isBlurItem()) {
                itemName = context.getString(R.string.zm_lbl_virtual_background_blur_item_262452)

                binding.labelText.apply {
                    visibility = View.VISIBLE
                    setText(R.string.zm_lbl_virtual_background_blur_item_262452)
                }

                binding.iconImage.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.icon_ve_blur)
                }

                Glide.with(context).load(R.drawable.zm_ic_vb_blur).into(binding.thumbnailImage)
            } else {
                itemName = item.getName()

                // Label and icon are hidden here because a recycled holder may still show them
                // from a special item bound earlier.
                binding.labelText.visibility = View.GONE
                binding.iconImage.visibility = View.GONE
                Glide.with(context)
                    .p(item.getImageSource())
                    .c()
                    .into(binding.thumbnailImage)
            }

            // Alpha is set in both branches so a recycled view never keeps the dimmed 0.2 of a
            // disabled item.
            if (useCase.isItemDisabled(item)) {
                binding.contentLayout.alpha = 0.2f
            } else {
                binding.contentLayout.alpha = 1.0f
            }

            // Names containing "zmvb" are replaced by a generic image label with the item position
            val tag = itemName.takeIf {
                // Example: a name such as abc_zmvb at index 2 becomes the image string followed by
                // " 2", so the label then depends on position rather than on the name.
                it.contains("zmvb")
            }?.let {
                "${context.getString(R.string.zm_sip_sms_summary_single_image_187397)} $index"
            } ?: itemName

            // The stored label feeds the content descriptions below and the announcement made on a
            // row click.
            item.setDisplayLabel(tag)
            binding.apply {
                thumbnailImage.isSelected = item.isSelected()
                root.isSelected = item.isSelected()
                thumbnailImage.contentDescription = item.getDisplayLabel()
                deleteButton.contentDescription = context.getString(R.string.zm_sip_accessbility_delete_button_61381) + " " +  item.getDisplayLabel()
                deleteButton.visibility = if (useCase.isItemDeletable(item)) View.VISIBLE else View.GONE
                selectedIndicator.visibility = if (item.isSelected()) View.VISIBLE else View.GONE
                extraIndicator.visibility = View.GONE
            }
        }
    }
}
